/*
 * Client for a SOAP data query webservice, built on Apache Axis. connect first checks that the
 * server is reachable over a plain TCP socket. It then stores the endpoint URL, the timeout and a
 * failure message, and every later call reads these, so connect must come first. Every remote
 * operation goes through invoke, which builds a fresh Axis call and turns faults into timeout,
 * connect or remote exceptions. Listings turn an empty Vector into NoDataException. Queries submit
 * a request, poll for its result string and write that string as UTF-8 into a stream the caller
 * supplies.
 */
package DataQuery;

import com.ibm.rpa.internal.core.exceptions.NoDataException;
import com.ibm.rpa.internal.core.exceptions.TimeoutException;
import com.ibm.rpa.webservices.RPAWebserviceMessages;
import com.ibm.tivoli.transperf.report.datalayer.dataquery.beans.TmtpPolicyStatusOnHost;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.locks.LockSupport;

import javax.naming.AuthenticationException;
import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.osgi.util.NLS;

public class DataQueryClient implements IDataQueryClient
{
	/**
	 * Registered on every call so that TmtpPolicyStatusOnHost travels as an Axis bean under this
	 * XML type, in both requests and replies.
	 */
	private static final QName STATUS_ON_HOST = new QName(DATAQUERY_WEBSERVICE_NAME, "TmtpPolicyStatusOnHost");

	/**
	 * Null until a socket probe succeeds. disconnect resets it to null, and isConnected tests only
	 * this field.
	 */
	private String endpoint;
	/**
	 * Milliseconds. It bounds the socket probe, each Axis call and the polling deadline of a
	 * query.
	 */
	private int timeout;
	/**
	 * Reused whenever a later call fails on I/O. It is null until the first successful connect.
	 */
	private String connectFailure;

	public void connect(String serverName, int port, boolean useSecureSOAP, int timeout) throws ConnectException
	{
		String failure = NLS.bind(RPAWebserviceMessages.DataQueryClientCONNECTFAIL_ERROR_, serverName, port);
		try (Socket socket = new Socket()) {
			// The socket is opened only to prove reachability within the timeout and is closed at
			// once; refusal, timeout or an unresolved name all arrive here as IOException.
			socket.connect(new InetSocketAddress(serverName, port), timeout);
		} catch (IOException e) {
			throw new ConnectException(failure);
		}
		// Fields are assigned only after the probe succeeds, so a failed connect leaves any
		// earlier connection usable; e.g. false, "localhost", 8080 gives NON_SECURE_HTTP +
		// "://localhost:8080" + path + service name.
		endpoint = (useSecureSOAP ? SECURE_HTTP : NON_SECURE_HTTP) + "://" + serverName + ":" + port + TMTP_WEBSERVICE_PATH + DATAQUERY_WEBSERVICE_NAME;
		this.timeout = timeout;
		connectFailure = failure;
	}

	public void connect(String serverName, int port, boolean useSecureSOAP, String userName, String password, int timeout) throws AuthenticationException, ConnectException
	{
		// If authentication then fails, the endpoint stays set, so isConnected still returns true
		// after the exception.
		connect(serverName, port, useSecureSOAP, timeout);
		authenticate(userName, password);
	}

	public boolean isConnected()
	{
		return endpoint != null;
	}

	public void authenticate(String userName, String password) throws AuthenticationException, ConnectException
	{
		Object authenticated;
		try {
			authenticated = invoke("authenticate", userName, password);
		} catch (RemoteException | TimeoutException e) {
			throw new ConnectException(connectFailure);
		}
		// Any reply other than Boolean.TRUE, including false or null, counts as a refused login.
		if (!Boolean.TRUE.equals(authenticated)) {
			throw new AuthenticationException(NLS.bind(RPAWebserviceMessages.DataQueryClientAUTHFAIL_ERROR_, userName));
		}
	}

	public boolean disconnect()
	{
		// Returns whether a connection existed, so two calls in a row give true, then false; the
		// server is not contacted.
		boolean connected = isConnected();
		endpoint = null;
		return connected;
	}

	public Vector getAllManagementPolicies(Date startDate, Date endDate) throws ConnectException, RemoteException, NoDataException, TimeoutException
	{
		return list(RPAWebserviceMessages.DataQueryClientNOPOLICY_ERROR_, "getAllManagementPolicies", startDate, endDate);
	}

	public Vector getHosts(Vector hostFilters) throws ConnectException, RemoteException, NoDataException, TimeoutException
	{
		return list(RPAWebserviceMessages.DataQueryClientNOHOST_ERROR_, "getHosts", hostFilters);
	}

	public Vector getTransactionDetails(TmtpPolicyStatusOnHost statusOnHost, Date startDate, Date endDate) throws ConnectException, RemoteException, NoDataException, TimeoutException
	{
		return list(RPAWebserviceMessages.DataQueryClientNOTXN_ERROR_, "getTransactionDetails", statusOnHost, startDate, endDate);
	}

	public int performInstanceQuery(Map queryCommand, IDataQueryClientDataSinkGenerator sinkGenerator, IProgressMonitor monitor, Map options) throws ConnectException, RemoteException, NoDataException, TimeoutException
	{
		// A null no-data message means an empty instance result is written out as empty output
		// instead of raising NoDataException.
		return query(RPAWebserviceMessages.DataQueryClientIMP_INSTANCE, null, sinkGenerator, monitor, "submitInstanceQuery", queryCommand, options);
	}

	public int performAggregateQuery(Vector queryCommand, Date fromDate, Date toDate, IDataQueryClientDataSinkGenerator sinkGenerator, Map options, IProgressMonitor monitor) throws ConnectException, RemoteException, NoDataException, TimeoutException
	{
		return query(RPAWebserviceMessages.DataQueryClientIMP_AGGREGATE, RPAWebserviceMessages.DataQueryClientNOAGGREGATE_ERROR_, sinkGenerator, monitor, "submitAggregateQuery", queryCommand, fromDate, toDate, options);
	}

	public IProductInfo getVersionInfo(String host, String processName) throws ConnectException, RemoteException, TimeoutException
	{
		String address;
		try {
			address = InetAddress.getByName(host).getHostAddress();
		} catch (UnknownHostException e) {
			throw new ConnectException(NLS.bind(RPAWebserviceMessages.DataQueryClientIPLOOKUPFAIL_ERROR_, host));
		}
		String version = (String) invoke("getVersionInfo", address, processName);
		return () -> version;
	}

	private Vector list(String noData, String operation, Object... arguments) throws ConnectException, RemoteException, NoDataException, TimeoutException
	{
		// An empty Vector becomes NoDataException carrying the message of the operation concerned.
		Vector data = (Vector) invoke(operation, arguments);
		if (data.isEmpty()) {
			throw new NoDataException(noData);
		}
		return data;
	}

	private int query(String task, String noData, IDataQueryClientDataSinkGenerator sinkGenerator, IProgressMonitor monitor, String operation, Object... arguments) throws ConnectException, RemoteException, NoDataException, TimeoutException
	{
		monitor.beginTask(task, IProgressMonitor.UNKNOWN);
		try {
			monitor.subTask(RPAWebserviceMessages.DataQueryClientQUERYING);
			// The submit operation answers with an integer id that identifies the query when
			// polling for its result.
			int id = ((Integer) invoke(operation, arguments)).intValue();
			// The deadline starts after submission, and each poll may itself take up to timeout,
			// so a wait can run past timeout.
			long deadline = System.currentTimeMillis() + timeout;
			String data;
			// A null result means the result is not ready yet; polling every 100 ms (100000000 ns)
			// with a 2000 ms timeout gives about 20 polls before TimeoutException.
			while ((data = (String) invoke("getQueryResult", id)) == null) {
				if (System.currentTimeMillis() > deadline) {
					throw new TimeoutException("Query " + id);
				}
				LockSupport.parkNanos(100000000L);
			}
			if (noData != null && data.isEmpty()) {
				throw new NoDataException(noData);
			}
			monitor.subTask(RPAWebserviceMessages.DataQueryClientPROCESSING);
			// try-with-resources closes the sink, and an IOException from creating, writing or
			// closing it is reported as RemoteException.
			try (OutputStream sink = sinkGenerator.createDataSink()) {
				sink.write(data.getBytes(StandardCharsets.UTF_8));
			} catch (IOException e) {
				throw new RemoteException(RPAWebserviceMessages.DataQueryClientWRITETOSTREAMFAIL_ERROR_, e);
			}
			return id;
		} finally {
			// Runs on every exit, including exceptions, so each beginTask is matched by done.
			monitor.done();
		}
	}

	private Object invoke(String operation, Object... arguments) throws ConnectException, RemoteException, TimeoutException
	{
		// A new Service and Call per invocation keep no Axis state between operations.
		Call call = new Call(new Service());
		call.setTargetEndpointAddress(endpoint);
		call.setTimeout(timeout);
		call.registerTypeMapping(TmtpPolicyStatusOnHost.class, STATUS_ON_HOST, BeanSerializerFactory.class, BeanDeserializerFactory.class);
		call.setOperationName(new QName(DATAQUERY_WEBSERVICE_NAME, operation));
		try {
			return call.invoke(arguments);
		} catch (AxisFault fault) {
			// SocketTimeoutException is an IOException, so this check must come first or timeouts
			// would be reported as connect failures.
			if (fault.getCause() instanceof SocketTimeoutException) {
				throw new TimeoutException(fault.getFaultString());
			}
			if (fault.getCause() instanceof IOException) {
				throw new ConnectException(connectFailure);
			}
			throw new RemoteException(NLS.bind(RPAWebserviceMessages.DataQueryClientWEBSERVICEFAIL_ERROR_, fault.getFaultString()));
		}
	}
}
