/*
 * Answers webservice calls from static data. submit stores the AGENT_DATA entry for an equal
 * command in RESULTS and returns its index, so an unknown command stores null and the client polls
 * until it times out. RESULTS is never cleared and keeps growing over the test run.
 */
package com.ibm.tivoli.transperf.report.datalayer.dataquery;

import com.ibm.tivoli.transperf.report.datalayer.dataquery.beans.TmtpPolicyStatusOnHost;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.axis.AxisFault;
import org.apache.axis.configuration.XMLStringProvider;
import org.apache.axis.transport.http.SimpleAxisServer;

/**
 * Stand-in for the midlayer server's DataQuery webservice, which commands the agents on other
 * machines: an Axis SimpleAxisServer on a free loopback port, answering from the static
 * collections that its starter fills.
 */
public class DataQueryServer
{
	public static final Map USERS = new HashMap();
	public static final Vector POLICIES = new Vector();
	public static final Vector HOSTS = new Vector();
	public static final Map TRANSACTIONS = new HashMap();
	public static final Map VERSIONS = new HashMap();
	public static final Map AGENT_DATA = new HashMap();
	private static final Vector RESULTS = new Vector();

	public static SimpleAxisServer start() throws Exception
	{
		SimpleAxisServer server = new SimpleAxisServer();
		server.setMyConfig(new XMLStringProvider("<deployment xmlns='http://xml.apache.org/axis/wsdd/'"
				+ " xmlns:java='http://xml.apache.org/axis/wsdd/providers/java'><service name='DataQuery' provider='java:RPC'>"
				+ "<parameter name='className' value='" + DataQueryServer.class.getName() + "'/><parameter name='allowedMethods' value='*'/>"
				+ "<beanMapping xmlns:q='DataQuery' qname='q:TmtpPolicyStatusOnHost' languageSpecificType='java:"
				+ TmtpPolicyStatusOnHost.class.getName() + "'/></service></deployment>"));
		server.setServerSocket(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()));
		server.start(true);
		return server;
	}

	public boolean authenticate(String user, String password)
	{
		return password.equals(USERS.get(user));
	}

	public Vector getAllManagementPolicies(Date start, Date end)
	{
		Vector policies = new Vector();
		for (Object policy : POLICIES) {
			Date time = ((TmtpPolicyStatusOnHost) policy).getTime();
			if (!time.before(start) && !time.after(end)) {
				policies.add(policy);
			}
		}
		return policies;
	}

	public Vector getHosts(Vector filters)
	{
		Vector hosts = new Vector(filters);
		hosts.retainAll(HOSTS);
		return hosts;
	}

	public Vector getTransactionDetails(TmtpPolicyStatusOnHost status, Date start, Date end)
	{
		Vector transactions = (Vector) TRANSACTIONS.get(status.getPolicyName() + "@" + status.getHostName());
		return transactions == null ? new Vector() : transactions;
	}

	public String getVersionInfo(String ipAddress, String processName) throws AxisFault
	{
		String agent = ipAddress + "/" + processName;
		String version = (String) VERSIONS.get(agent);
		if (version == null) {
			throw new AxisFault("No agent answers at " + agent);
		}
		return version;
	}

	public int submitInstanceQuery(Map command, Map options)
	{
		return submit(command);
	}

	public int submitAggregateQuery(Vector command, Date from, Date to, Map options)
	{
		return submit(command);
	}

	public String getQueryResult(int id)
	{
		return (String) RESULTS.get(id);
	}

	private static synchronized int submit(Object command)
	{
		RESULTS.add(AGENT_DATA.get(command));
		return RESULTS.size() - 1;
	}
}
