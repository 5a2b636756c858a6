/*
 * Eclipse plugin activator that keeps a static reference to its one instance and requests a
 * license when the bundle starts.
 */
package com.ibm.rpa.webservices;

import com.ibm.cic.licensing.common.LicenseCheck;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public class RPAWebservicesPlugin extends Plugin {
	private static RPAWebservicesPlugin plugin;
	
	// -----------------------------------------------------------
	//
	// Constructor and initialisation overrides etc.
	//
	// -----------------------------------------------------------
	
	public RPAWebservicesPlugin() {
		super();
		// Set in the constructor, so getDefault returns this instance even before start has run.
		plugin = this;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The license is requested only after the base class start has completed.
		LicenseCheck
				.requestLicense(this, "com.ibm.rpa.client", "7.0.0"); //$NON-NLS-1$
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		// Cleared on stop, so getDefault returns null once the bundle has stopped.
		plugin = null;
	}
	
	// -----------------------------------------------------------
	//
	// Public API's
	//
	// -----------------------------------------------------------
	
	public static RPAWebservicesPlugin getDefault() {
		// Null before the constructor runs and after stop.
		return plugin;
	}

}
