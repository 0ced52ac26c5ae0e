package weblogic.jdbc.base;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Properties;

import weblogic.util.UtilDebug;

/**
 * Base for a driver's connection. It holds the connect properties, the warning and exception
 * factories, a per-type cache of result-set objects and the state of a cancel whose response has
 * not yet been read.
 */
public abstract class BaseImplConnection
{
    /**
     *  Identify the object with a unique version identifier.
     */
    private static String footprint = "$Revision:   3.31.1.2  $";

    /**
     * Values that getEmptyRowInsertSyntax can return, telling callers how this driver inserts a
     * row that gives no column values.
     */
    public static final int	ERIS_NOT_SUPPORTED		= 0;
    public static final int	ERIS_SQL_92			= 1;
    public static final int	ERIS_EMPTY_VALUES_LIST		= 2;
    public static final int	ERIS_DEFAULT_VALUES_LIST	= 3;
    public static final int	ERIS_NULL_VALUES_LIST		= 4;

    /**
     * Connection states. A new connection and every call to setup start at CONNECTION_UNKNOWN.
     */
    public static final int CONNECTION_ENTACT		= 0;
    public static final int CONNECTION_LOST		= 1;
    public static final int CONNECTION_UNKNOWN		= 2;

    private int connectionStatus		= CONNECTION_UNKNOWN;

    public BaseConnectionProperties connectProps;

    protected boolean readOnlyMode;

    public BaseWarnings warnings;
    public BaseExceptions exceptions;
    public UtilDebug debug;

    public char quotingChar = '"';

    // can drivers apply optional "INTO" in scalar subselects?
    public boolean intoIsOptional = false;

    // can drivers execute DML statements that return results? (works
    // in executeUpdate or executeQuery)
    public boolean supportsDMLWithResults = false;

    // if true, then get the connection to use ASCII sort order
    public boolean useASCIISort = false;

    // stores whether this is an XA connection
    protected boolean isXAConnection;

    /**
     * Subclasses with more than one result-set type must raise this before setup runs, because
     * setup sizes the cache from it. Each BaseImplResultSet.type must then lie in 0 to
     * numImplResultSetTypes - 1.
     */
    protected int numImplResultSetTypes = 1;

    /**
     * Upper bound per type. cacheImplResultSet drops objects once the top index reaches 31.
     */
    private final int IMPL_RESULT_SET_CACHE_SIZE = 32;

    // 2-dimensional:
    //   first index is ImplResultSet type
    //   second index is the slot in the cache for that type
    private BaseImplResultSet[][] implResultSetCache;
    /**
     * Per type, the index of the most recently cached entry, or -1 when nothing is cached. It
     * starts at 0, whose slot is null, so the first lookup for a type returns null.
     */
    private int[] implResultSetCacheNextIndices;

    /**
     * Marker searched for in a SQLException message, to tell that the wait for a cancel response
     * ran out at the socket.
     */
    public static final String INTERNAL_SOCKET_TIMEOUT = "SOCKETTIMEOUT";

    // Cancel support.
    public boolean cancelPending;
    // The following variables keep track of the connection on which a
    // cancel was sent along with the timeout to use while waiting for
    // the cancel response.
    private BaseImplStatement cancelPendingStatement;
    /**
     * Seconds. It is multiplied by 1000 for Socket.setSoTimeout, so 5 becomes 5000 ms. Zero or
     * less leaves the socket timeout untouched.
     */
    private int cancelPendingTimeout;
    private BaseConnection cancelPendingConnection;

    /**
     * Must run before any result set is cached, because it allocates the cache. Calling it again
     * discards every cached result set and resets read-only mode and the connection status.
     */
    protected final void setup(BaseConnectionProperties con, BaseWarnings warnings, BaseExceptions exceptions, UtilDebug debug) {
	this.connectProps = con;
	this.warnings = warnings;
	this.exceptions = exceptions;
	this.debug = debug;

	// defaults
	readOnlyMode				= false;
	connectionStatus			= CONNECTION_UNKNOWN;

	implResultSetCache = new BaseImplResultSet[numImplResultSetTypes][];
	implResultSetCacheNextIndices = new int[numImplResultSetTypes];
	for(int i=0; i<numImplResultSetTypes; i++)
	    implResultSetCache[i] = new BaseImplResultSet[IMPL_RESULT_SET_CACHE_SIZE];
    }

    /*************************** some methods used by the implementing vendor *******************/


    public void setReadOnly(boolean ro) {
	readOnlyMode = ro;
    }

    public void addWarning(int messageNumber, String SQLState, int errorCode) {
	warnings.add(messageNumber, SQLState, errorCode);
    }
    /*************************** Connection Life Cycle method  **********************************/

    /**
     * Perform whatever actions are necessary to open
     * a connection, using the specified connect properties.
     * e.g: Open a socket, allocate necessary resources on that Database etc
     */
    public abstract void open()
      throws SQLException;

    /**
     * Entries already in resultCon under the same name are overwritten by the alternate value.
     * Names not in altCon are kept.
     */
    public void mergeAlternateConnectProps(BaseConnectionProperties altCon,
      BaseConnectionProperties resultCon) throws SQLException {
	// copy every alternate property into the result properties
	Enumeration propNames = altCon.propertyNames();
	while(propNames.hasMoreElements()) {
	    String propName = (String)propNames.nextElement();
	    resultCon.put(propName, altCon.get(propName));
	}
    }

    /**
     * Perform whatever actions are necessary to stop
     * the session with closing the connection, freeing any
     * resources allocated for this session.
     * e.g: Close the socket
     */
    public abstract void close()
      throws SQLException;

    /**
     * Perform whatever actions are necessary to reset this connection.
     */
    public void reset()
      throws SQLException {
    }

    /**
     * Start manual commit mode, leaving auto commit mode.
     */
    protected abstract void startManualTransactionMode()
      throws SQLException;

    /**
     * Rollback the current transaction, opening the next one with
     * whatever isolation level is currently set for this session.
     */
    protected abstract void rollbackTransaction()
      throws SQLException;

    /**
     * Commit the current transaction, opening the next one with
     * whatever isolation level is currently set for this session.
     */
    protected abstract void commitTransaction()
      throws SQLException;

    /** Savepoint support; no-ops by default.
     */
    protected void setSavepoint( String savepoint ) throws SQLException {}
    protected void releaseSavepoint( String savepoint ) throws SQLException {}
    protected void implicitReleaseSavepoint( String savepoint ) throws SQLException {}
    protected void rollbackTransaction( String savepoint )
      throws SQLException {}

    /**
     * set the catalog.
     */
    protected void setCatalog( String catalog )
      throws SQLException {}

    /**
     * get the catalog.
     */
    protected String getCatalog()
      throws SQLException { return null; }

    /**
     * Return the isolation level currently in effect, within the transaction
     * that is about to be opened.<p>
     *
     * By default TRANSACTION_NONE is returned.
     */
    protected int getTransactionIsolation()
      throws SQLException { return 0; }

    /**
     * Set the isolation level for the transaction that is about to be opened.
     */
    protected void setTransactionIsolation(int isolation)
      throws SQLException {}

    /**
     * stop Manual commit mode which we are entering into auto commit mode
     */
    protected abstract void stopManualTransactionMode()
      throws SQLException;

    /*************************** Statement life-cycle methods *************************/

    protected abstract BaseImplStatement createImplStatement(int rst, int rsc)
      throws SQLException;

    /*
     * Create an implementation of JDBC ResultSetMetaData
     */
    protected BaseResultSetMetaData createResultSetMetaData(Object state, BaseExceptions except)
    {
	return new BaseResultSetMetaData(state, except);
    }


    /*************************** methods used by the sub-classes that do DatabaseMetaData *******************/

    // maps the driver's Java type codes to java.sql.Types
    public static int mapJavaTypeToSQLType(int javaType) {
	int ret = Types.NULL;

	switch(javaType) {
	    case BaseData.TYPE_BYTE:	ret = Types.TINYINT;	break;
	    case BaseData.TYPE_BYTES:	ret = Types.BINARY;	break;
	    case BaseData.TYPE_SHORT:	ret = Types.SMALLINT;	break;
	    case BaseData.TYPE_INTEGER:	ret = Types.INTEGER;	break;
	    case BaseData.TYPE_LONG:	ret = Types.BIGINT;	break;
	    case BaseData.TYPE_FLOAT:	ret = Types.REAL;	break;
	    case BaseData.TYPE_DOUBLE:	ret = Types.DOUBLE;	break;
	    case BaseData.TYPE_BIGDECIMAL:	ret = Types.NUMERIC;	break;
	    case BaseData.TYPE_BOOLEAN:	ret = Types.BIT;	break;
	    case BaseData.TYPE_STRING:	ret = Types.CHAR;	break;
	    case BaseData.TYPE_DATE:	ret = Types.DATE;	break;
	    case BaseData.TYPE_TIME:	ret = Types.TIME;	break;
	    case BaseData.TYPE_TIMESTAMP:	ret = Types.TIMESTAMP;	break;
	    case BaseData.TYPE_BLOB:	ret = Types.BLOB;	break;
	    case BaseData.TYPE_CLOB:	ret = Types.CLOB;	break;
	}
	return ret;
    }

    public boolean supportsSelectStarCommaColumn()
    {
	return true;
    }

    public int getEmptyRowInsertSyntax()
    {
	return ERIS_NOT_SUPPORTED;
    }

    public boolean enableStatementPerConnectionGuarding() {
	return true;
    }

    public boolean supportsCancel() {
	return false;
    }

    public boolean supportsQueryTimeout() {
	return false;
    }

    public Socket getQueryTimeoutSocket() {
	return null;
    }

    protected void prepareForXA() {
	isXAConnection = true;
    }

    protected boolean shouldExposeGetSetUnicodeStream() {
	return false;
    }

    protected int getMaxLongDataFieldCacheSize() {
	return 0;
    }

    protected boolean exposeEmptyDBMDResultSetOnExecutionError()
    {
	return true;
    }
    
    protected boolean supportsRowId()
    {
	return false;
    }
    
    protected String[] getAggregateFunctions()
    {
    	return null;
    }

    protected void fixupAutoIncrement(BaseColumn col) throws SQLException
    {
    }

    protected int getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(int status) {
        connectionStatus = status;
    }
    
    protected boolean enableXlobOnLongVarX() {
        return false;
    }

    /**
     * Returns the most recently cached result set of this type, or null when none is cached. The
     * type must be within the range setup allocated, or the array lookup throws.
     */
    public BaseImplResultSet getCachedImplResultSet(int type) {
	BaseImplResultSet[] impls;
	BaseImplResultSet impl = null;
	int nextIndex;

	impls = implResultSetCache[type];
	nextIndex = implResultSetCacheNextIndices[type];

	// -1 means the stack for this type is empty.
	if ( nextIndex >= 0) {
	    impl = impls[nextIndex];
	    implResultSetCacheNextIndices[type] = nextIndex - 1;
	}

	return impl;
    }

    /**
     * Keeps impl for reuse under impl.type, pushing it above the current top. It is silently
     * dropped when the stack is full.
     */
    public void cacheImplResultSet(BaseImplResultSet impl) {
	BaseImplResultSet[] impls;
	int nextIndex;

	impls = implResultSetCache[impl.type];
	nextIndex = implResultSetCacheNextIndices[impl.type];
	if (nextIndex < (IMPL_RESULT_SET_CACHE_SIZE - 1)) {
	    nextIndex++;
	    impls[nextIndex] = impl;
	    implResultSetCacheNextIndices[impl.type] = nextIndex;
	}
    }

    public boolean requiresColDescriptionsForGeneratedKeys() {
	return false;
    }

    public boolean requiresUserId() {
	return true;
    }

    /**
     * Records the cancel so that socketActivityPostCancel can read its response before the
     * connection is used again.
     */
    void setCancelResponsePending(BaseConnection connection, BaseImplStatement implStatement, int timeout) {
	cancelPendingConnection = connection;
	cancelPendingStatement = implStatement;
	cancelPendingTimeout = timeout;
       	cancelPending = true;
    }

    /**
     * Reads the response to a cancel sent earlier. While it waits, the cancel timeout is applied
     * to the query-timeout socket, and the socket's own timeout is put back afterwards.
     */
    public void socketActivityPostCancel()
      throws SQLException {
         Socket soc = null;
	 int originalSoTimeout = 0;
	 try {
	    // Cleared before anything can fail, so the pending state is not left set.
	    cancelPending = false;
	    if (cancelPendingTimeout > 0) {
		soc = getQueryTimeoutSocket();
		originalSoTimeout = soc.getSoTimeout();
		soc.setSoTimeout(cancelPendingTimeout * 1000);
	    }
	    cancelPendingStatement.processCancelResponse();
	 }
	 catch(Exception e) {
	    if(e instanceof SQLException) {
		SQLException se = (SQLException)e;
		// A socket timeout leaves the connection state unknown. The socket is closed, the owning
		// connection drops its implementation, and a communication-link error with SQLState 08S01
		// is thrown instead.
		if ((se.getMessage()).indexOf(INTERNAL_SOCKET_TIMEOUT)
			!= -1) {
		    try {
			soc.close();
		    }
		    catch(IOException ioe) {}
		    cancelPendingConnection.implConnection = null;
		    throw exceptions.getException(6106, "08S01");
		}
		else throw se;
	    }
	    // Any other failure, such as a socket error, is reported too, not dropped.
	    else throw exceptions.getException(e);
	 }
	 finally {
                // Runs in every outcome. After the socket has been closed above, setSoTimeout
                // throws SocketException, which is ignored.
                try {
		    if (soc != null) soc.setSoTimeout(originalSoTimeout);
                }
		catch(SocketException se2) {}
	 }
    }

	protected String setClientApplicationName( String value )
	  throws SQLException {
		 // By default the value is accepted unchanged. The same holds for the other client-info
		 // setters below.
		 return value;    
    }

	protected String setClientHostName( String value )
	  throws SQLException {
		return value;    
     }

	 protected String setClientUser( String value )
	  throws SQLException {
		 return value;
      }

	 protected String setClientAccountingInfo( String value )
	  throws SQLException {
		 return value;
    }
    
    protected int getHoldability() { return -1; }
    
    protected boolean supportsReauthentication() {
	return false;
    }
    
    protected String getCurrentUser() throws SQLException	{
	return "";	
    }
    
     protected void setCurrentUser(String userName, Properties prop) throws SQLException	{
	//No-op by default
    }
    protected void resetUser() throws SQLException	{
	//No-op by default
    }
    
    public int getCancelPendingTimeout() {
	return cancelPendingTimeout;
    }
}
