package com.ibm.rpa.copyright;

public class ICopyright
{
	/**
	 * A compile-time constant, so referencing classes inline this text.
	 */
	public static final String COPYRIGHT =
				"IBM Confidential - OCO Source Materials - IBM Performance Optimization Toolkit - (c) Copyright IBM Corp. 2004, 2006 All Rights Reserved.";
}
