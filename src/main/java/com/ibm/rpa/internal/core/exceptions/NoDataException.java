/*
 * Checked exception for a listing or query that returned no data.
 */
package com.ibm.rpa.internal.core.exceptions;

public class NoDataException extends Exception
{
	public NoDataException(String message)
	{
		super(message);
	}
}
