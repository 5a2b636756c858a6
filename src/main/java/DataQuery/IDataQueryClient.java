package DataQuery;

import com.ibm.rpa.internal.core.exceptions.NoDataException;
import com.ibm.rpa.internal.core.exceptions.TimeoutException;
import com.ibm.rpa.webservices.RPAWebserviceMessages;
import com.ibm.tivoli.transperf.report.datalayer.dataquery.beans.TmtpPolicyStatusOnHost;

import java.net.ConnectException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import javax.naming.AuthenticationException;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Contract for a client of the DataQuery webservice. Timeouts across this interface are in
 * milliseconds.
 */
public interface IDataQueryClient
{
	/**
	 * In milliseconds, like the timeout arguments of connect: 60000 is one minute.
	 */
	public static final int DEFAULT_TIMEOUT = 60000;
	/**
	 * A literal compile-time constant, so its value is inlined into callers; changing it means
	 * recompiling them.
	 */
	public static final String AGENT_TYPE		= "Profiler";
	/**
	 * Read from the localized message bundle, so the value depends on locale. Not a compile-time
	 * constant: it is resolved when this interface initializes, which first runs the bundle
	 * loading in RPAWebserviceMessages.
	 */
	public static final String AGENT_NAME 		= RPAWebserviceMessages.DataQueryClientMANAGEMENT_AGENT;
	/**
	 * Always equal to AGENT_NAME, and so localized too.
	 */
	public static final String PROCESS_NAME 	= IDataQueryClient.AGENT_NAME;
	
	/**
	 * Interface fields are implicitly public, static and final. This scheme and the next one are
	 * the two choices behind the useSecureSOAP flag.
	 */
	static final String SECURE_HTTP = "https";
	static final String NON_SECURE_HTTP = "http";
	/**
	 * Ends with a slash, so a service name can be appended with no separator: "/tmtp/services/" +
	 * DATAQUERY_WEBSERVICE_NAME gives "/tmtp/services/DataQuery".
	 */
	static final String TMTP_WEBSERVICE_PATH = "/tmtp/services/";
	static final String DATAQUERY_WEBSERVICE_NAME = "DataQuery";
	/**
	 * A second service name under the same path, not localized.
	 */
	static final String RAL_WEBSERVICE_NAME = "RAL";
	
	/**
	 * Connect without authenticating into the DataQuery service.
	 * 
	 * @param serverName		Midlayer server name
	 * @param port				Port to contact it on
	 * @param useSecureSOAP		Should the conversation be HTTPs?
	 * @param timeout			How many milliseconds before we give up trying to connect?
	 * 
	 * @throws ConnectException	If the connection fails
	 */
	public void connect(String serverName, int port, boolean useSecureSOAP, int timeout) throws ConnectException;
	
	/**
	 * Connect, then authenticate the user to the DataQuery service.
	 * 
	 * @param serverName		Midlayer server name
	 * @param port				Port to contact it on
	 * @param useSecureSOAP		Use HTTPs to talk to the server?
	 * @param userName			User name for authentication
	 * @param password			Password for authentication
	 * @param timeout			How many milliseconds before we give up trying to connect?
	 * 
	 * @throws ConnectException	If the connection fails
	 * @throws AuthenticationException If the authentication/authorization fails
	 */
	public void connect(String serverName, int port, boolean useSecureSOAP, String userName, String password, int timeout) throws javax.naming.AuthenticationException, ConnectException;
	
	/**
	 * Is the webservice currently connected to the server?
	 */
	public boolean isConnected();

	/**
	 * Authenticate with the DataQuery webservice
	 * 
	 * @param userName
	 * @param password
	 * @throws AuthenticationException
	 * @throws ConnectException
	 */
	public void authenticate (String userName, String password) throws javax.naming.AuthenticationException, ConnectException;
	
	/**
	 * Call this call to shutdown any connectivity and unset any data
	 */
	public boolean disconnect();
	
	/**
	 * @param startDate
	 * @param endDate
	 * @return	A vector of TmtpPolicyStatusOnHosts that match time interval
	 * @throws AuthenticationException 
	 * @throws ConnectException 
	 * @throws RemoteException 
	 * @throws NoDataException 
	 * @throws TimeoutException 
	 */
	public Vector getAllManagementPolicies(Date startDate, Date endDate) throws javax.naming.AuthenticationException, ConnectException, RemoteException, NoDataException, TimeoutException;
	
	/**
	 * Return a list of TmtpHosts that match the HostFilter.
	 * @param hostFilters	A vector of TmtpHostFilter objects
	 * @return				A vector of TmtpHost objects
	 * @throws AuthenticationException 
	 * @throws ConnectException 
	 * @throws RemoteException 
	 * @throws NoDataException 
	 * @throws TimeoutException 
	 */
	public Vector getHosts(Vector hostFilters) throws javax.naming.AuthenticationException, ConnectException, RemoteException, NoDataException, TimeoutException;
	
	/**
	 * Get a list of Transaction Details
	 * 
	 * @param statusOnHost
	 * @param startDate
	 * @param endDate
	 * @throws AuthenticationException 
	 * @throws ConnectException 
	 * @throws RemoteException 
	 * @throws NoDataException 
	 * @throws TimeoutException 
	 */
	public Vector getTransactionDetails(TmtpPolicyStatusOnHost statusOnHost, Date startDate, Date endDate) throws javax.naming.AuthenticationException, ConnectException, RemoteException, NoDataException, TimeoutException;

	/**
	 * Query instance data from the agent.  This method
	 * submits the query asynchronously (with respect to the server) and then polls for
	 * query status.
	 * 
	 * @param queryCommand		A TmtpQueryCommand hashmap containing the parameters of the query
	 * @param sinkGenerator		Creates the output data stream (usually an *instance* stream)
	 * @param monitor			For notifying of progress
	 * @param options			Query options
	 * 
	 * @return					The unique QueryIdentifier (for logging only)
	 * 
	 * @throws RemoteException		Webservice failure
	 * @throws ConnectException		Webservice failure
	 * @throws AuthenticationException Webservice failure
	 * @throws NoDataException 	No Data
	 * @throws TimeoutException Took too long
	 */
	public int performInstanceQuery(Map queryCommand, 
			IDataQueryClientDataSinkGenerator sinkGenerator, 
			IProgressMonitor monitor, 
			Map options) throws javax.naming.AuthenticationException,
						ConnectException,
						RemoteException,						
						NoDataException,
						TimeoutException;
	
	/**
	 * Query aggregate data from the agent.  This method
	 * submits the query asynchronously (with respect to the server) and then polls for
	 * query status.
	 * 
	 * @param queryCommand		The query commands
	 * @param fromDate			Start of the queried interval
	 * @param toDate			End of the queried interval
	 * @param sinkGenerator		Creates the output data stream (usually an *aggregate* stream)
	 * @param options			Query options
	 * @param monitor			For notifying of progress
	 * 
	 * @return					The unique QueryIdentifier (for logging only)
	 * 
	 * @throws RemoteException		Webservice failure
	 * @throws ConnectException		Webservice failure
	 * @throws AuthenticationException Webservice failure
	 * @throws NoDataException 	No Data
	 * @throws TimeoutException Took too long
	 */
	public int performAggregateQuery(Vector queryCommand, 
			Date fromDate,
			Date toDate,
			IDataQueryClientDataSinkGenerator sinkGenerator, 
			Map options,				
			IProgressMonitor monitor) throws javax.naming.AuthenticationException,
						ConnectException,
						RemoteException,
						NoDataException,
						TimeoutException;
	
	/**
	 * Get version information from the agent
	 * @param host		The host to connect to
	 * @param processName	The specific process (or "ALL")
	 * @return			A IProductInfo version object
	 * @throws RemoteException
	 * @throws ConnectException
	 * @throws AuthenticationException
	 * @throws TimeoutException 
	 */
	IProductInfo getVersionInfo(String host, String processName) throws javax.naming.AuthenticationException, ConnectException, RemoteException, TimeoutException;
}
