/*
 * Loads localized message strings into public static fields once, when the class is first
 * initialized, so callers read them as plain constants.
 */
package com.ibm.rpa.webservices;

import org.eclipse.osgi.util.NLS;

public class RPAWebserviceMessages 
{
	/**
	 * Base name of the properties bundle; NLS fills each public static String field from the
	 * bundle key with the same name.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rpa.webservices.RPAWebservicesMessages";

	public static String DataQueryClientCONNECTFAIL_ERROR_;

	public static String DataQueryClientAUTHFAIL_ERROR_;

	public static String DataQueryClientNOPOLICY_ERROR_;

	public static String DataQueryClientNOHOST_ERROR_;

	public static String DataQueryClientNOTXN_ERROR_;

	public static String DataQueryClientWEBSERVICEFAIL_ERROR_;

	public static String DataQueryClientNOAGGREGATE_ERROR_;

	public static String DataQueryClientWRITETOSTREAMFAIL_ERROR_;

	public static String DataQueryClientIPLOOKUPFAIL_ERROR_;

	public static String DataQueryClientPROCESSING;

	public static String DataQueryClientQUERYING;

	public static String DataQueryClientIMP_INSTANCE;
	
	public static String DataQueryClientIMP_AGGREGATE;
	
	/**
	 * Read by the data query client interface to set its agent name and process name constants.
	 */
	public static String DataQueryClientMANAGEMENT_AGENT;

	static {
		// initialize resource bundles
		NLS.initializeMessages(BUNDLE_NAME, RPAWebserviceMessages.class);
	}

}
