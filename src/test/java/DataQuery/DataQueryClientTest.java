/*
 * Integration tests run the client against an Axis server started once per class on a loopback
 * port. The server's data lives in static collections filled before any test runs. A fresh client
 * connects as admin with a 2000 ms timeout before each test, so every test starts authenticated.
 */
package DataQuery;

import static org.junit.Assert.*;

import com.ibm.rpa.internal.core.exceptions.NoDataException;
import com.ibm.rpa.internal.core.exceptions.TimeoutException;
import com.ibm.tivoli.transperf.report.datalayer.dataquery.DataQueryServer;
import com.ibm.tivoli.transperf.report.datalayer.dataquery.beans.TmtpPolicyStatusOnHost;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import javax.naming.AuthenticationException;

import org.apache.axis.transport.http.SimpleAxisServer;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class DataQueryClientTest
{
	private static SimpleAxisServer server;
	private final DataQueryClient client = new DataQueryClient();
	private final ByteArrayOutputStream sink = new ByteArrayOutputStream();

	@BeforeClass
	public static void startServer() throws Exception
	{
		server = DataQueryServer.start();
		DataQueryServer.USERS.put("admin", "secret");
		// Times are 1000 and 9000 ms after the epoch, so the 0–5000 interval used below keeps only
		// checkout.
		DataQueryServer.POLICIES.add(status("checkout", 1000));
		DataQueryServer.POLICIES.add(status("login", 9000));
		DataQueryServer.HOSTS.addAll(Arrays.asList("alpha", "beta"));
		// Keyed as policy@host, matching how the server looks up transaction details.
		DataQueryServer.TRANSACTIONS.put("checkout@alpha", new Vector(Arrays.asList("pay")));
		// The key is the resolved address, "/" and the process name, which is exactly what
		// getVersionInfo sends.
		DataQueryServer.VERSIONS.put(InetAddress.getByName("localhost").getHostAddress() + "/ALL", "7.0.0");
		// Results are keyed by the command object itself, so tests must pass an equal map or
		// vector to find this data.
		DataQueryServer.AGENT_DATA.put(Collections.singletonMap("policy", "checkout"), "instance data");
		DataQueryServer.AGENT_DATA.put(new Vector(Arrays.asList("checkout")), "aggregate data");
	}

	@AfterClass
	public static void stopServer()
	{
		server.stop();
	}

	private static TmtpPolicyStatusOnHost status(String policyName, long time)
	{
		TmtpPolicyStatusOnHost status = new TmtpPolicyStatusOnHost();
		status.setPolicyName(policyName);
		status.setHostName("alpha");
		status.setTime(new Date(time));
		return status;
	}

	@Before
	public void connect() throws Exception
	{
		client.connect("localhost", server.getServerSocket().getLocalPort(), false, "admin", "secret", 2000);
	}

	@Test
	public void session() throws Exception
	{
		try {
			// A refused login raises AuthenticationException but leaves the client connected.
			client.authenticate("admin", "wrong");
			fail();
		} catch (AuthenticationException e) {
		}
		assertTrue(client.isConnected());
		assertTrue(client.disconnect());
		assertFalse(client.isConnected());
	}

	@Test
	public void policiesOfAnInterval() throws Exception
	{
		Vector policies = client.getAllManagementPolicies(new Date(0), new Date(5000));
		assertEquals(1, policies.size());
		assertEquals("checkout", ((TmtpPolicyStatusOnHost) policies.get(0)).getPolicyName());
	}

	@Test
	public void hosts() throws Exception
	{
		// The server keeps only the filters it knows: alpha and gamma give alpha; Vector and List
		// compare equal by their elements.
		assertEquals(Arrays.asList("alpha"), client.getHosts(new Vector(Arrays.asList("alpha", "gamma"))));
	}

	@Test
	public void transactionDetails() throws Exception
	{
		Object status = client.getAllManagementPolicies(new Date(0), new Date(5000)).get(0);
		// The bean fetched above round-trips to the server, which finds checkout@alpha and returns
		// pay.
		assertEquals(Arrays.asList("pay"), client.getTransactionDetails((TmtpPolicyStatusOnHost) status, new Date(0), new Date(5000)));
	}

	@Test
	public void versionInfo() throws Exception
	{
		assertEquals("7.0.0", client.getVersionInfo("localhost", "ALL").getVersion());
	}

	@Test
	public void instanceQuery() throws Exception
	{
		client.performInstanceQuery(Collections.singletonMap("policy", "checkout"), () -> sink, new NullProgressMonitor(), null);
		assertEquals("instance data", sink.toString("UTF-8"));
	}

	@Test
	public void aggregateQuery() throws Exception
	{
		client.performAggregateQuery(new Vector(Arrays.asList("checkout")), new Date(0), new Date(5000), () -> sink, null, new NullProgressMonitor());
		assertEquals("aggregate data", sink.toString("UTF-8"));
	}

	@Test(expected = NoDataException.class)
	public void emptyListing() throws Exception
	{
		// gamma matches no known host, so the empty reply becomes NoDataException.
		client.getHosts(new Vector(Arrays.asList("gamma")));
	}

	@Test(expected = TimeoutException.class)
	public void unansweredQuery() throws Exception
	{
		// No data is stored for "nobody", so the result stays null and polling runs into the 2000
		// ms deadline, taking about two seconds.
		client.performAggregateQuery(new Vector(Arrays.asList("nobody")), new Date(0), new Date(5000), () -> sink, null, new NullProgressMonitor());
	}

	@Test(expected = ConnectException.class)
	public void closedPort() throws Exception
	{
		// Binding port 0 and closing it yields a port that is very likely free, so the probe is
		// refused.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		client.connect("localhost", socket.getLocalPort(), false, 2000);
	}

	@Test(expected = ConnectException.class)
	public void unresolvableHost() throws Exception
	{
		// Names under .invalid never resolve, so the local address lookup fails before any call.
		client.getVersionInfo("nohost.invalid", "ALL");
	}

	@Test(expected = RemoteException.class)
	public void failingSink() throws Exception
	{
		// An IOException from the sink generator reaches the caller as RemoteException.
		client.performInstanceQuery(Collections.singletonMap("policy", "checkout"), () -> {
			throw new IOException();
		}, new NullProgressMonitor(), null);
	}
}
