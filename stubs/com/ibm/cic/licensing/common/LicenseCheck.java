package com.ibm.cic.licensing.common;

import org.eclipse.core.runtime.Plugin;

/**
 * Stand-in for the licence service, which can't be had here: it always refuses.
 */
public class LicenseCheck
{
	public static boolean requestLicense(Plugin plugin, String featureId, String version)
	{
		return false;
	}
}
