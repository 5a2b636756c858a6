/*
 * Checked exception for a call or polling wait exceeding its timeout.
 */
package com.ibm.rpa.internal.core.exceptions;

public class TimeoutException extends Exception
{
	public TimeoutException(String message)
	{
		super(message);
	}
}
