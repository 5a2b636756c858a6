/*
 * Starts and stops the plugin inside an embedded OSGi framework and checks that getDefault follows
 * its lifecycle. Also checks that every public static String in RPAWebserviceMessages was filled
 * from its bundle.
 */
package com.ibm.rpa.webservices;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.ServiceLoader;

import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

public class RPAWebservicesPluginTest
{
	@Test
	public void startsAndStopsOnEquinox() throws Exception
	{
		// Uses the first FrameworkFactory found on the classpath and keeps framework storage under
		// target/osgi.
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next()
				.newFramework(Collections.singletonMap(Constants.FRAMEWORK_STORAGE, "target/osgi"));
		// init without start is enough to obtain a BundleContext.
		framework.init();
		try {
			BundleContext context = framework.getBundleContext();
			RPAWebservicesPlugin plugin = new RPAWebservicesPlugin();
			plugin.start(context);
			assertSame(plugin, RPAWebservicesPlugin.getDefault());
			plugin.stop(context);
			assertNull(RPAWebservicesPlugin.getDefault());
		} finally {
			framework.stop();
		}
	}

	@Test
	public void fillsEveryMessage() throws Exception
	{
		for (Field field : RPAWebserviceMessages.class.getFields()) {
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
				String message = (String) field.get(null);
				// Values starting with this prefix are treated as unfilled keys, and the field
				// name is given as the failure message.
				assertFalse(field.getName(), message.startsWith("NLS missing message"));
			}
		}
	}
}
