/*
 * Implements the JDBC Statement on top of a driver-level BaseImplStatement that the owning
 * connection creates, adding lifecycle tracking, result-set emulation and batch handling. A
 * statement moves through UNPREPARED, PREPARED, EXECUTED and CLOSED via commonTransitionToState,
 * which closes open results and resets per-execution fields along the way. An execute call first
 * validates the text. preProcessSQL then picks a concurrency and a scrolling strategy and rewrites
 * the select list for the emulated ones, and commonExecute wraps the driver call with timeout
 * setup and teardown. Each result set from the driver is wrapped by chainInServiceImplResultSets
 * in the client-side filter, sorter, insensitive, sensitive or updatable layers the strategies
 * require. A failing execution may lower a strategy and run again. Many public methods lock
 * synchronizer, which is the owning connection, while cancel first takes only cancelSyncObject.
 */
package weblogic.jdbc.base;

import java.net.Socket;
import java.net.SocketException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Stack;

import weblogic.jdbc.extensions.ExtStatement;
import weblogic.util.UtilVectorUnsynced;

public class BaseStatement implements Statement, ExtStatement {
	private final static String footprint =
	"$Revision:   3.98.1.2  $";

	/**
	 * The owning connection. It supplies the driver-level implConnection, the shared exception
	 * factory and the connectProps settings, and it also serves as synchronizer.
	 */
	BaseConnection connection;
	/**
	 * True only while a native batch runs. executeBatch sets it before commonExecute, which then
	 * calls implStatement.executeBatch instead of execute; leaving the PREPARED or EXECUTED state
	 * clears it.
	 */
	protected boolean nativeBatchExecute;
	/**
	 * Holds the statements queued by addBatch. It is created on the first addBatch and emptied by
	 * clearBatchInternal after every execute and every executeBatch, so queued entries do not
	 * survive a plain execute.
	 */
	protected BaseSQL batchSQL;
	/**
	 * The driver statement that does the real work. close sets it to null, and many methods treat
	 * null here as the closed state and throw 6009.
	 */
	protected BaseImplStatement implStatement;
	/**
	 * Fetched from the connection the first time text containing '{' is seen, then kept for later
	 * statements; null until then.
	 */
	protected BaseEscapeTranslator escapeTranslator;
	private boolean poolable;

	protected static final int STATE_UNPREPARED = 1;
	protected static final int STATE_PREPARED = 2;
	protected static final int STATE_EXECUTED = 3;
	protected static final int STATE_CLOSED = 4;
	/**
	 * Current lifecycle state. sendCancelRequest reads it while holding only cancelSyncObject,
	 * possibly on another thread, so the field is volatile to make the latest write visible there.
	 */
	protected volatile int state;

	protected static final int EXECUTE_STATE_IDLE = 1;
	protected static final int EXECUTE_STATE_EXECUTING = 2;
	/**
	 * EXECUTING only between preImplExecute and postImplExecute. sendCancelRequest forwards a
	 * cancel to the driver only inside that window.
	 */
	protected int executeState;

	protected static final int CS_NOT_SET = 0;
	protected static final int CS_READONLY = 1;
	protected static final int CS_NATIVE = 2;
	protected static final int CS_FRWK_ADD_ROWID = 3;
	protected static final int CS_FRWK_ALL_COLUMNS_IN_BASE_TABLE = 4;
	/**
	 * Set by determineConcurrencyStrategy and kept across executes until a transition resets
	 * strategies. The emulated values step down from FRWK_ADD_ROWID to
	 * FRWK_ALL_COLUMNS_IN_BASE_TABLE to READONLY through downgradeConcurrency; NATIVE and READONLY
	 * cannot step down.
	 */
	protected int concurrencyStrategy;

	protected static final int SS_NOT_SET = 0;
	protected static final int SS_FORWARD_ONLY = 1;
	protected static final int SS_FRWK_INSENSITIVE = 2;
	protected static final int SS_NATIVE_INSENSITIVE = 3;
	protected static final int SS_FRWK_SENSITIVE_REPLACE_WITH_ROWID = 4;
	protected static final int SS_FRWK_SENSITIVE_ADD_ROWID = 5;
	protected static final int SS_NATIVE_SENSITIVE = 6;
	/**
	 * Set by determineScrollingStrategy. downgradeScrolling steps native sensitive to the row-id
	 * emulation, either row-id emulation to native insensitive, native insensitive to emulated
	 * insensitive, and that to forward only.
	 */
	protected int scrollingStrategy;

	/**
	 * Number of base-table columns that getColumnList appended to the select list. describeColumns
	 * uses it to find where the appended key columns start; it is zero when nothing was appended.
	 */
	private int numberOfColumnsInBaseTable;
	private String tableSpecification;
	/**
	 * Second form of the single FROM table, passed only to the client-side updatable layer.
	 */
	private String tableSpecificationForUpdatableRSEmulation;
	/**
	 * Select list before the row-id rewrite, handed to the client-side sensitive layer.
	 */
	private String originalSelectList;

	// attributes that we need even if there is a problem in the status transition
	int resultSetScrollType;
	int resultSetConcurrency;
	int resultSetFetchSize;
	int fetchDirection;
	/**
	 * Zero means no row limit, as in JDBC.
	 */
	int maxRows;

	// attributes maintained throughout a sequence of executes
	int currentResultType;

	final int ROWS_AFFECTED_UNINITIALIZED = -2;
	final int ROWS_AFFECTED_NONE = -1;
	/**
	 * Update count of the current result, cached by getUpdateCount. UNINITIALIZED (-2) means not
	 * fetched yet, so repeated getUpdateCount calls read the driver count only once per result;
	 * closeCurrentResults resets it.
	 */
	int currentRowsAffectedCount;

	/**
	 * Open result sets, newest on top. KEEP_CURRENT_RESULT leaves older entries open underneath
	 * while later results are read.
	 */
	Stack currentResultSets;
	BaseColumns currentColumns;

	/**
	 * Set by getMoreResults when it moves to anything other than the end of results. On the
	 * EXECUTED to PREPARED transition it decides whether the described columns are dropped.
	 */
	private boolean multipleResultsReturned;

	/**
	 * Nonzero code while this statement serves a DatabaseMetaData query. It keeps supplied columns
	 * across transitions, lets some execution errors become empty results, and makes the statement
	 * close with its result set.
	 */
	private int databaseMetaDataResultSet;
	/**
	 * Set by postProcessExceptionFromCommonExecute when a failed metadata query should yield an
	 * empty result; commonGetNextResultSet then substitutes an empty client-side result.
	 */
	private boolean generateEmptyDatabaseMetaDataResultSet;
	/**
	 * Data for an emulated metadata result. When it is non-null, commonExecute skips the driver
	 * and getEmulatedDatabaseMetaDataImplResultSet builds the rows from it.
	 */
	private Object databaseMetaDataResultSetInfo;

	// attributes maintained across executes
	private int maxFieldSize;
	protected BaseResultSetFilterDescriptor filterDescriptor;
	protected BaseResultSetSortDescriptor sortDescriptor;
	/**
	 * Seconds; 0 means no timeout. The value -1 can only come from the queryTimeout connection
	 * property, because setQueryTimeout rejects negatives, and it makes setQueryTimeout ignore
	 * every later call.
	 */
	private int queryTimeout;
	private int longDataCacheSize;
	/**
	 * Background timer used when the driver can cancel but offers neither a native timeout nor a
	 * socket; setQueryTimeout creates it on demand.
	 */
	BaseQueryTimeoutEnforcer queryTimeoutEnforcer;
	/**
	 * Socket whose read timeout enforces the query timeout when the driver exposes one.
	 * preImplExecute arms it and postImplExecute disarms it.
	 */
	Socket queryTimeoutSocket;
	/**
	 * When true, an operation-canceled error is reported as a timeout rather than a user cancel.
	 * Leaving PREPARED or EXECUTED clears it.
	 */
	boolean timeoutEnforcerCanceledExecution;

	protected BaseWarnings warnings;
	protected BaseExceptions exceptions;
	/**
	 * Lock for many public calls. The constructor sets it to the connection, so statements sharing
	 * a connection take turns in those sections.
	 */
	protected Object synchronizer;
	/**
	 * Guards only isCancelPending. It is kept apart from synchronizer so a cancel can start while
	 * an execution holds the connection lock.
	 */
	Object cancelSyncObject = this;
	/**
	 * True while a cancel is in progress; a second cancel arriving meanwhile returns without
	 * acting.
	 */
	boolean isCancelPending;

	/**
	 * When false, finalize leaves the statement open.
	 */
	public boolean cleanUpDuringFinalization;
	/**
	 * Result of connection.finalizeTxnMode taken just before the current execution. The failure
	 * path uses it to decide whether to clear the connection's manualTxnWorkStarted flag.
	 */
	private boolean preExecuteManualTxnWorkStarted;

	/**
	 * The order of steps matters here. exceptions and warnings must exist before
	 * setupImplStatement hands warnings to the driver statement. The driver statement must exist
	 * before setQueryTimeout and setLongDataCacheSize use it.
	 */
	public BaseStatement(BaseConnection connection,
	int resultSetScrollType, int resultSetConcurrency) throws SQLException {

		// if anything goes wrong, a SQLException is thrown. Otherwise, the
		// result is a new BaseStatement in the state UNPREPARED.

		this.nativeBatchExecute = false;
		this.state = STATE_UNPREPARED;
		this.executeState = EXECUTE_STATE_IDLE;

		this.concurrencyStrategy = CS_NOT_SET;
		this.scrollingStrategy = SS_NOT_SET;

		this.numberOfColumnsInBaseTable = 0;

		this.resultSetFetchSize = 0;
		this.fetchDirection = ResultSet.FETCH_UNKNOWN;
		this.maxRows = 0;

		this.currentResultType = 1;
		this.currentRowsAffectedCount = ROWS_AFFECTED_UNINITIALIZED;
		this.currentResultSets = new Stack();

		this.multipleResultsReturned = false;

		this.databaseMetaDataResultSet = 0;

		this.maxFieldSize = 0;
		this.queryTimeout = 0;
		this.timeoutEnforcerCanceledExecution = false;

		this.isCancelPending = false;
		this.cleanUpDuringFinalization = true;

		this.connection = connection;
		this.resultSetScrollType = resultSetScrollType;
		this.resultSetConcurrency = resultSetConcurrency;
		this.exceptions = connection.exceptions;
		this.warnings = new BaseWarnings(exceptions.getMessages());
		setupImplStatement();
		this.synchronizer = connection;

		// The property is stored first and applied only when positive. For example, "30" goes
		// through setQueryTimeout(30), "0" leaves no timeout, and "-1" is stored without being
		// applied, which locks the timeout against later changes.
		queryTimeout = Integer.parseInt(
		connection.connectProps.get("queryTimeout"));
		if (queryTimeout > 0) {
			setQueryTimeout(queryTimeout);
		}

		// pick up the longDataCacheSize from the connection.
		longDataCacheSize = connection.getLongDataCacheSize();

		// set up the long data cache.
		implStatement.setLongDataCacheSize(longDataCacheSize);
	}

	public BaseImplStatement getImplStatement() {
		return implStatement;
	}

	/**
	 * Runs a query on behalf of DatabaseMetaData. The descriptors are stored before executing
	 * because describeColumns, commonExecute and chainInServiceImplResultSets read them. The
	 * driver statement sees them first, and the client-side filter and sorter are added later only
	 * when the descriptors report themselves unsatisfied. A null sqlText skips parsing, as for
	 * results built entirely from databaseMetaDataResultSetInfo.
	 */
	final ResultSet executeDatabaseMetaDataQuery(String sqlText,
	BaseColumns currentColumns, int databaseMetaDataResultSet,
	BaseResultSetFilterDescriptor filterDescriptor,
	BaseResultSetSortDescriptor sortDescriptor,
	Object databaseMetaDataResultSetInfo) throws SQLException {
		this.currentColumns = currentColumns;
		this.databaseMetaDataResultSet = databaseMetaDataResultSet;
		this.filterDescriptor = filterDescriptor;
		this.sortDescriptor = sortDescriptor;
		this.databaseMetaDataResultSetInfo = databaseMetaDataResultSetInfo;
		implStatement.setupDatabaseMetaDataResultSet(databaseMetaDataResultSet,
		filterDescriptor, sortDescriptor);
		if (sqlText != null) {
			preProcessSQL(sqlText);
		}
		return executeQueryInternal();
	}

	/**
	 * implStatement is also null after close, so a statement that is already closed skips close
	 * here as well.
	 */
	protected void finalize() throws Throwable {
		// If the constructor failed there is nothing to clean up, and
		// closing would throw an NPE.
		if (implStatement == null) {
			super.finalize();
			return;
		}

		try {
			if (cleanUpDuringFinalization) {
				close();
			}
		} finally {
			super.finalize();
		}
	}

	//--------------------------------------------------------------------------
	// state transition control
	//--------------------------------------------------------------------------

	protected final void commonTransitionToUnpreparedState(
	boolean resetStrategies) throws SQLException {
		switch (state) {
		case STATE_EXECUTED:
			closeCurrentResults(CLOSE_ALL_RESULTS, true);
			this.currentResultType = 0;
		//  Fall through
		case STATE_PREPARED:
			this.currentColumns = null;
			this.timeoutEnforcerCanceledExecution = false;
			this.nativeBatchExecute = false;
			this.implStatement.autoGeneratedKeysRequested = false;
			this.implStatement.requestedKeyColumns = null;
			this.implStatement.requestedKeyColumnDescriptions = null;
		case STATE_UNPREPARED:
			break;
		default:
		}
		// The retry paths pass false, so a strategy just lowered by a downgrade survives into the
		// next preProcessSQL.
		if (resetStrategies) {
			this.concurrencyStrategy = CS_NOT_SET;
			this.scrollingStrategy = SS_NOT_SET;
		}
		this.state = STATE_UNPREPARED;
	}

	/**
	 * The parameter shadows the field: 'state' is the target and 'this.state' is the current one.
	 * The finally block records CLOSED even when closing results or the driver statement throws,
	 * so a failed close still leaves the statement closed.
	 */
	protected final void commonTransitionToState(int state)
	throws SQLException {
		try {
			transition:
			switch (state) {
			case STATE_UNPREPARED:
				commonTransitionToUnpreparedState(true);
				break;
			case STATE_PREPARED:
				switch (this.state) {
				case STATE_EXECUTED:
					// Described columns are dropped only when getMoreResults moved past the first
					// result; otherwise they stay, and describeColumns may reuse them on the next
					// execution.
					closeCurrentResults(CLOSE_ALL_RESULTS,
					multipleResultsReturned);
					this.timeoutEnforcerCanceledExecution = false;
					this.nativeBatchExecute = false;
					this.multipleResultsReturned = false;
				default:
				}
				break;
			case STATE_EXECUTED:
				switch (this.state) {
				case STATE_UNPREPARED:
					// Metadata queries keep the columns passed to executeDatabaseMetaDataQuery;
					// other statements describe their columns afresh.
					if (databaseMetaDataResultSet == 0) {
						this.currentColumns = null;
					}
				//  Fall through
				case STATE_PREPARED:
					// The first result type is read here, so callers can test currentResultType as
					// soon as commonExecute returns. prepareExecuteMode goes back to 0 after the
					// row-id mode that setupScrollingMayAlterExposedMetaData may have set.
					this.currentResultType = implStatement.getNextResultType();
					this.implStatement.prepareExecuteMode = 0;
				default:
				}
				break;
			case STATE_CLOSED:
				switch (this.state) {
				case STATE_UNPREPARED:
				case STATE_PREPARED:
					break;
				case STATE_EXECUTED:
					closeCurrentResults(CLOSE_ALL_RESULTS, true);
					break;
				// Already CLOSED: the labeled break skips releasing the driver statement a second
				// time, so close can be called repeatedly. The finally block still sets CLOSED.
				default:
					// already closed: nothing left to release
					break transition;
				}
				// Setting the timeout to zero stops and drops a timeout enforcer, or clears the
				// driver's native timeout, before the driver statement goes away.
				if (queryTimeout > 0) {
					setQueryTimeout(0);
				}
				implStatement.close();
				// A null driver statement is what isClosed and the closed-statement checks test
				// for.
				implStatement = null;
				break;
			default:
			}
			this.state = state;
		} finally {
			if (state == STATE_CLOSED) {
				this.state = STATE_CLOSED;
			}
		}
	}

	//--------------------------------------------------------------------------
	// Statement interface
	//--------------------------------------------------------------------------

	public final Connection getConnection() {		
			return connection;	
	}

	public final int getFetchSize() throws SQLException {
		return this.resultSetFetchSize;
	}

	/**
	 * Validation and the driver call come before the field is stored, so a rejected value leaves
	 * getFetchSize returning the previous one. setMaxFieldSize and setMaxRows follow the same
	 * order.
	 */
	public final void setFetchSize(int resultSetFetchSize)
	throws SQLException {
		synchronized (synchronizer) {
			if ((implStatement == null) || (connection.implConnection == null)) {
				throw exceptions.getException(6009);
			}
			this.validateNotNegativeParameter(
			"Statement.setFetchSize", resultSetFetchSize);
			implStatement.setFetchSize(resultSetFetchSize);
			this.resultSetFetchSize = resultSetFetchSize;
		}
	}

	public final int getMaxFieldSize() throws SQLException {
		return this.maxFieldSize;
	}

	/**
	 * The stored value also becomes the long-field cache limit of every insensitive cache whenever
	 * the connection reports 0 for that limit.
	 */
	public final void setMaxFieldSize(int maxFieldSize)
	throws SQLException {
		synchronized (synchronizer) {
			if ((implStatement == null) || (connection.implConnection == null)) {
				throw exceptions.getException(6009);
			}
			this.validateNotNegativeParameter(
			"Statement.setMaxFieldSize", maxFieldSize);
			implStatement.setMaxFieldSize(maxFieldSize);
			this.maxFieldSize = maxFieldSize;
		}
	}

	public final int getMaxRows() throws SQLException {
		return this.maxRows;
	}

	public final void setMaxRows(int maxRows) throws SQLException {
		synchronized (synchronizer) {
			if ((implStatement == null) || (connection.implConnection == null)) {
				throw exceptions.getException(6009);
			}
			this.validateNotNegativeParameter("Statement.setMaxRows", maxRows);
			implStatement.setMaxRows(maxRows);
			this.maxRows = maxRows;
		}
	}

	public final int getQueryTimeout() throws SQLException {
		return this.queryTimeout;
	}

	/**
	 * Picks one of three ways to enforce the timeout: the driver's native timeout, a read timeout
	 * on a socket the driver exposes, or a background BaseQueryTimeoutEnforcer that cancels
	 * through the driver. Drivers offering none of these raise 6003. For example, with no native
	 * support, a socket available and a value of 10, the value is stored and preImplExecute later
	 * sets a 10000 ms read timeout.
	 */
	public final void setQueryTimeout(int queryTimeout)
	throws SQLException {
		synchronized (synchronizer) {
			// a timeout of -1 locks the query timeout against further changes.
			if (this.queryTimeout == -1) {
				return;
			}

			if (connection.implConnection.supportsQueryTimeout()) {
				this.validateNotNegativeParameter("Statement.setQueryTimeout", queryTimeout);
				this.queryTimeout = queryTimeout;
				this.implStatement.setQueryTimeout(this.queryTimeout);
			} else if (connection.implConnection.supportsCancel()) {
				this.validateNotNegativeParameter("Statement.setQueryTimeout", queryTimeout);
				this.queryTimeout = queryTimeout;
				this.queryTimeoutSocket = connection.implConnection.
				getQueryTimeoutSocket();
				// With a socket, the read timeout is applied per execution by preImplExecute, so
				// only the reference is kept here; a zero timeout drops it.
				if (this.queryTimeoutSocket != null) {
					if (this.queryTimeout == 0) {
						this.queryTimeoutSocket = null;
					}
				} else {
					if (this.queryTimeout == 0) {
						// A zero timeout stops and discards the enforcer. A positive value creates
						// one if none exists, inside doPrivileged so that the creation runs with
						// this code's own permissions rather than the caller's.
						if (queryTimeoutEnforcer != null) {
							queryTimeoutEnforcer.exit();
							queryTimeoutEnforcer = null;
						}
					} else {
						if (queryTimeoutEnforcer == null) {
							queryTimeoutEnforcer = (BaseQueryTimeoutEnforcer)
							AccessController.doPrivileged(new PrivilegedAction() {
										public Object run() {
											return (new BaseQueryTimeoutEnforcer());
										}
									});
						}
					}
				}
			} else {
				String[] args = {"Statement.setQueryTimeout"};
				throw connection.exceptions.
				getException(6003, args);
			}
		}
	}

	/**
	 * commonGetNextResultSet builds a result set only while currentResultType is 2 and then sets
	 * it to 0. Calling getResultSet again therefore returns the same result set from the top of
	 * the stack instead of reading another.
	 */
	public final ResultSet getResultSet() throws SQLException {
		synchronized (synchronizer) {
			if ((implStatement == null) || (connection.implConnection == null)) {
				throw exceptions.getException(6009);
			}
			// this method cannot transition to any state other than EXECUTED
			if (state != STATE_EXECUTED) {
				return null;
			} else {
				this.commonGetNextResultSet();

				if (!currentResultSets.empty()) {
					return (ResultSet) currentResultSets.peek();
				} else {
					return null;
				}
			}
		}
	}

	/**
	 * Named cursors are not supported: after the closed check this always throws 6003.
	 */
	public final void setCursorName(String cursorName)
	throws SQLException {
		synchronized (synchronizer) {
			if ((implStatement == null) || (connection.implConnection == null)) {
				throw exceptions.getException(6009);
			}

			String[] args = {"Statement.setCursorName"};
			throw connection.exceptions.
			getException(6003, args);
		}
	}

	// escape processing is handled through BaseSQL, so this is a no-op
	public final void setEscapeProcessing(boolean enable) throws SQLException {
	}

	public final int getFetchDirection() throws SQLException {
		return this.fetchDirection;
	}

	/**
	 * Only records the hint; the value is not passed to the driver statement, and no closed check
	 * is made. Any value other than the three ResultSet fetch constants raises 6002.
	 */
	public final void setFetchDirection(int fetchDirection)
	throws SQLException {
		String[] args;

		switch (fetchDirection) {
		case ResultSet.FETCH_FORWARD:
		case ResultSet.FETCH_REVERSE:
		case ResultSet.FETCH_UNKNOWN:
			this.fetchDirection = fetchDirection;
			break;
		default:
			args = new String[1];
			args[0] = "setFetchDirection";
			throw exceptions.getException(6002, args);
		}
	}

	public final int getResultSetType() throws SQLException {
		synchronized (synchronizer) {
			if ((implStatement == null) || (connection.implConnection == null)) {
				throw exceptions.getException(6009);
			}

			return this.resultSetScrollType;
		}
	}

	public final int getResultSetConcurrency() throws SQLException {
		synchronized (synchronizer) {
			if ((implStatement == null) || (connection.implConnection == null)) {
				throw exceptions.getException(6009);
			}

			return this.resultSetConcurrency;
		}
	}

	/**
	 * determineLongDataCacheSize reconciles the requested size with the connection-wide size, and
	 * the result goes to the driver statement. getLongDataCacheSize returns that reconciled value,
	 * not the argument.
	 */
	public final void setLongDataCacheSize(int size) throws SQLException {
		longDataCacheSize = connection.determineLongDataCacheSize(size,
		connection.getLongDataCacheSize());
		implStatement.setLongDataCacheSize(longDataCacheSize);
	}

	public final int getLongDataCacheSize() throws SQLException {
		return longDataCacheSize;
	}

	//--------------------------------------------------------------------------
	// BaseWarnings
	//--------------------------------------------------------------------------

	public final SQLWarning getWarnings() throws SQLException {
		synchronized (synchronizer) {
			return this.warnings.get();
		}
	}

	public final void clearWarnings() throws SQLException {
		synchronized (synchronizer) {
			this.warnings.clear();
		}
	}

	//--------------------------------------------------------------------------
	// close
	//--------------------------------------------------------------------------

	public void close() throws SQLException {
		// always goes to CLOSED state
		synchronized (synchronizer) {
			commonTransitionToState(STATE_CLOSED);
		}
	}

	//--------------------------------------------------------------------------
	// common validation and and transition routines
	//--------------------------------------------------------------------------

	final void validateNotNegativeParameter(String methodName, int parameter)
	throws SQLException {
		// Zero is accepted; only a negative value raises 6002, naming the calling method.
		if (parameter < 0) {
			String[] args = new String[1];
			args[0] = methodName;
			throw exceptions.getException(6002, args);
		}
	}

	final void validateInExecutedState() throws SQLException {
		if (state != STATE_EXECUTED) {
			throw exceptions.getException(6014);
		}
	}

	//--------------------------------------------------------------------------
	// execute
	//--------------------------------------------------------------------------

	public boolean execute(String sqlText) throws SQLException {
		synchronized (synchronizer) {
			if ((implStatement == null) || (connection.implConnection == null)) {
				throw exceptions.getException(6009);
			}
			// Moving to UNPREPARED closes the previous execution's results and resets the
			// strategies before the new text is validated, so even a null or empty text closes
			// them.
			commonTransitionToState(STATE_UNPREPARED);
			commonValidateSQL(sqlText);
			preProcessSQL(sqlText);
			return executeInternal();
		}
	}

	/**
	 * Drops pending batch entries, executes, and returns true when the first result is a result
	 * set (type 2). Errors that postProcessExceptionFromCommonExecute does not throw lead to
	 * downgradeAndRetryExecute. That method calls back into this one until an execution succeeds
	 * or no strategy is left to lower.
	 */
	protected final boolean executeInternal() throws SQLException {
		clearBatchInternal();
		try {
			commonExecute();
		} catch (SQLException e) {
			postProcessExceptionFromCommonExecute(e);
			Object[] results = downgradeAndRetryExecute(e, 0);
			return ((Boolean) results[0]).booleanValue();
		}
		return (this.currentResultType == 2);
	}

	/** @return true if an empty database metadata result set will be exposed
	 *      in place of the failure; false if the caller has to deal with the
	 *      exception itself.  Timeouts, cancels, fatal errors and failing
	 *      database metadata queries are thrown.
	 */
	protected boolean postProcessExceptionFromCommonExecute(SQLException e) throws SQLException {
		boolean emptyResultSetExposed = false;
		// The finally block runs postImplExecute(false) on every path. It resets the execute state
		// and disarms the timeout without entering EXECUTED.
		try {
			// Handles a socket read timeout. A cancel is sent with status 1, and if it succeeds
			// the connection is told to expect the cancel response. It waits up to the query
			// timeout only when enableCancelTimeout is set to something other than false, and with
			// 0 otherwise. Either way the caller gets 6085 with SQLState HYT00.
			if (e.getMessage().indexOf("SOCKETTIMEOUT") != -1) {
				if (sendCancelRequest(1 /* socket timeout */)) {
					int queryTimeout = this.queryTimeout;
					String cancelTimeoutSetting = connection.connectProps.get("enableCancelTimeout");
					if (cancelTimeoutSetting == null || cancelTimeoutSetting.equalsIgnoreCase("false")) {
						queryTimeout = 0;
					}
					connection.implConnection.setCancelResponsePending(connection, implStatement, queryTimeout);
				}
				throw exceptions.getException(6085, "HYT00");
			}
			else if (e.getMessage().indexOf("DDTEK1") != -1) {
				// DDTEK1 marks a fatal error on the connection; close it now
				// instead of running further statements on it.
				connection.close();
				// The state is set directly rather than through commonTransitionToState, so the
				// driver statement is not closed here.
				state = STATE_CLOSED;

				throw exceptions.getException(6099, "08000");
			}
			else {
				// HYT00 and HY008 pass straight through, except that a cancel triggered by the
				// timeout enforcer is reported as timeout 6085 instead.
				if (e.getSQLState().equals("HYT00")) {            // timeout expired
					throw e;
				} else if (e.getSQLState().equals("HY008")) {     // operation canceled

					if (timeoutEnforcerCanceledExecution) {       // canceled by the timeout enforcer, not the user
						e = exceptions.getException(6085, "HYT00");
					}
					throw e;
				}
				// The failed execution clears the connection's manual-transaction flag unless work
				// had already started before it.
				if (!preExecuteManualTxnWorkStarted) {
					connection.manualTxnWorkStarted = false;
				}
				boolean tmpdirError = false;
				if (e.getSQLState().equals("TMPDIR") == true) {
					tmpdirError = true;
				}
				// A TMPDIR error never becomes an empty metadata result. When no empty result is
				// exposed, the error is reduced to SQLState HY000 with the same message and
				// chained exceptions, and the new exception carries vendor code 0.
				if (databaseMetaDataResultSet == 0) {
					// not a metadata query: leave the exception to the caller
				} else {
					if (!tmpdirError && connection.implConnection.exposeEmptyDBMDResultSetOnExecutionError()) {
						generateEmptyDatabaseMetaDataResultSet = true;
						currentResultType = 2;
						emptyResultSetExposed = true;
					} else {
						// collapse into a generic HY000 exception, keeping the chain.
						SQLException nextException = e.getNextException();
						e = new SQLException(e.getLocalizedMessage(), "HY000");
						e.setNextException(nextException);
					}
					if (! emptyResultSetExposed) {
						throw e;
					}
				}
			}
		} finally
		{
			postImplExecute(false);
		}

		return emptyResultSetExposed;
	}

	/**
	 * Tries one lowered strategy and re-runs the whole execution. Scrolling is lowered first; only
	 * when it is already forward only is concurrency lowered, after which scrolling is recomputed
	 * from the requested type. Mode 0 re-runs executeInternal and mode 1 re-runs
	 * executeQueryInternal, returning a Boolean or a ResultSet in element 0. For example, a
	 * SCROLL_INSENSITIVE query whose native execution fails moves to emulated insensitive
	 * scrolling and runs again.
	 */
	private Object[] downgradeAndRetryExecute(SQLException e, int mode)
	throws SQLException {
		if (downgradeScrolling()) {
			// after the scrolling strategy is downgraded... call describe again
		} else if (downgradeConcurrency()) {
			scrollingStrategy = SS_NOT_SET;
			determineScrollingStrategy();
		} else {
			throw e;
		}
		// either the scrolling strategy or the concurrency strategy changed
		commonTransitionToUnpreparedState(false);
		// The transition keeps the lowered strategies. The text is re-parsed from the driver
		// statement's original SQL because preProcessSQL rewrites the select list differently for
		// each strategy.
		preProcessSQL(this.implStatement.sql.getOriginal());
		Object[] results = new Object[1];
		switch (mode) {
		case 0:
			results[0] = new Boolean(executeInternal());
			break;
		case 1:
			results[0] = executeQueryInternal();
			break;
		default:
		}
		return results;
	}

	/**
	 * Only the two emulated strategies can be lowered; NATIVE, READONLY and NOT_SET return false
	 * and stay unchanged.
	 */
	protected final boolean downgradeConcurrency() {
		boolean downgraded = true;
		switch (concurrencyStrategy) {
		case CS_FRWK_ADD_ROWID:
			concurrencyStrategy = CS_FRWK_ALL_COLUMNS_IN_BASE_TABLE;
			break;
		case CS_FRWK_ALL_COLUMNS_IN_BASE_TABLE:
			concurrencyStrategy = CS_READONLY;
			break;
		default:
			downgraded = false;
		}
		return downgraded;
	}

	//--------------------------------------------------------------------------
	// preprocess - parse the SQL and prepare the strategies.
	//--------------------------------------------------------------------------

	final void preProcessSQL(String sqlText) throws SQLException {
		try {
			// Cleared for each statement so that a table or a column count from earlier text does
			// not carry over into this one.
			numberOfColumnsInBaseTable = 0;
			tableSpecification = null;

			// establish read only, native or emulated updatability
			determineConcurrencyStrategy();

			// establish forward only, native or emulated scrolling
			determineScrollingStrategy();

			BaseSQL sql;
			if ((this.implStatement.autoGeneratedKeysRequested == true) || (this.implStatement.requestedKeyColumns != null)) {
				// auto-generated keys require the statement to be fully
				// processed so it can be checked for suitability.
				sql = new BaseSQL(sqlText,
				4,
				connection.implConnection.quotingChar,
				connection.implConnection.intoIsOptional,
				getEscapeTranslator(sqlText),
				exceptions);
				// When the statement cannot yield keys, both requests are dropped, so a later
				// getGeneratedKeys raises 6093 instead of returning keys.
				if (sql.isStatementSuitableForAutoGeneratedKeys() != true) {
					// not suitable: ignore the requested auto-generated keys
					this.implStatement.autoGeneratedKeysRequested = false;
					this.implStatement.requestedKeyColumns = null;
				}
			} else {
				sql = new BaseSQL(sqlText,
				getRequiredSQLProcessing(sqlText),
				connection.implConnection.quotingChar,
				connection.implConnection.intoIsOptional,
				getEscapeTranslator(sqlText),
				exceptions);
			}

			// for emulated updatability, add the row id or all columns of the
			// base table to the select list.
			setupConcurrency(sql);

			// for emulated sensitivity, check whether the statement is simple
			// enough and add the row id where an order by is present.
			setupScrollingNoAlteringExposedMetaData(sql);

			prepareSQL(sql, false);

			// for emulated sensitivity, replace the select list with the row id.
			setupScrollingMayAlterExposedMetaData(sql);
		} catch (SQLException e) {
			if (downgradeScrolling()) {
				// after the scrolling strategy is downgraded... call describe again
			} else if (downgradeConcurrency()) {
				scrollingStrategy = SS_NOT_SET;
				determineScrollingStrategy();
			} else {
				throw e;
			}

			// either the scrolling strategy or the concurrency strategy changed
			preProcessSQL(sqlText);
		}
	}

	/**
	 * With prepare true, the statement returns to UNPREPARED without resetting strategies, the
	 * driver prepares the text, and the state becomes PREPARED. With false, the text is only
	 * stored for a later execute.
	 */
	void prepareSQL(BaseSQL sql, boolean prepare) throws SQLException {
		if (prepare) {
			commonTransitionToUnpreparedState(false);
			this.implStatement.setSQL(sql);
			this.implStatement.prepare(null);
			commonTransitionToState(STATE_PREPARED);
		} else {
			this.implStatement.setSQL(sql);
		}
	}

	/**
	 * Starts from the current strategy, so a value lowered by an earlier retry is rechecked rather
	 * than reset. For example, CONCUR_UPDATABLE with a driver that cannot update and reports no
	 * row-id column goes from NATIVE to FRWK_ADD_ROWID to FRWK_ALL_COLUMNS_IN_BASE_TABLE, which is
	 * accepted as it is.
	 */
	private void determineConcurrencyStrategy() throws SQLException {
		// picks the best concurrency strategy the driver can support for the
		// requested result set concurrency.
		boolean ready = false;

		if (concurrencyStrategy == CS_NOT_SET) {
			if (this.resultSetConcurrency == ResultSet.CONCUR_READ_ONLY) {
				concurrencyStrategy = CS_READONLY;
				ready = true;
			} else {
				concurrencyStrategy = CS_NATIVE;
			}
		}

		while (!ready) {
			switch (concurrencyStrategy) {
			case CS_NATIVE:
				if (implStatement.supportsUpdates()) {
					ready = true;
				} else {
					concurrencyStrategy = CS_FRWK_ADD_ROWID;
				}
				break;
			case CS_FRWK_ADD_ROWID:
				if (implStatement.getRowIdColumnName() != null) {
					ready = true;
				} else {
					concurrencyStrategy = CS_FRWK_ALL_COLUMNS_IN_BASE_TABLE;
				}
				break;
			case CS_FRWK_ALL_COLUMNS_IN_BASE_TABLE:
				ready = true;
				break;
			case CS_READONLY:
				ready = true;
				break;
			default:
			}
		}
	}

	/**
	 * Maps the requested scroll type on first use, then lowers with downgradeScrolling until the
	 * strategy is usable. For example, SCROLL_SENSITIVE on a driver with neither sensitive
	 * scrolling nor a row-id column goes NATIVE_SENSITIVE, FRWK_SENSITIVE_REPLACE_WITH_ROWID,
	 * NATIVE_INSENSITIVE. It stops at FRWK_INSENSITIVE if native insensitive scrolling is also
	 * missing.
	 */
	private void determineScrollingStrategy() throws SQLException {
		boolean ready = false;

		if (scrollingStrategy == SS_NOT_SET) {
			if (this.resultSetScrollType == ResultSet.TYPE_FORWARD_ONLY) {
				scrollingStrategy = SS_FORWARD_ONLY;
			} else if (this.resultSetScrollType
			== ResultSet.TYPE_SCROLL_INSENSITIVE) {
				scrollingStrategy = SS_NATIVE_INSENSITIVE;
			} else if (this.resultSetScrollType
			== ResultSet.TYPE_SCROLL_SENSITIVE) {
				scrollingStrategy = SS_NATIVE_SENSITIVE;
			}
		}

		while (!ready) {
			switch (scrollingStrategy) {
			case SS_FORWARD_ONLY:
				ready = true;
				break;
			case SS_FRWK_INSENSITIVE:
				ready = true;
				break;
			case SS_FRWK_SENSITIVE_REPLACE_WITH_ROWID:
			case SS_FRWK_SENSITIVE_ADD_ROWID:
				if (implStatement.getRowIdColumnName() != null) {
					ready = true;
				} else {
					ready = false;
				}
				break;
			case SS_NATIVE_INSENSITIVE:
				if (implStatement.supportsScrolling(ResultSet.TYPE_SCROLL_INSENSITIVE)) {
					ready = true;
				} else {
					ready = false;
				}
				break;
			case SS_NATIVE_SENSITIVE:
				if (implStatement.supportsScrolling(ResultSet.TYPE_SCROLL_SENSITIVE)) {
					ready = true;
				} else {
					ready = false;
				}
				break;
			default:
			}
			if (!ready) {
				downgradeScrolling();
			}
		}
	}

	/**
	 * Returns false only at FORWARD_ONLY. Both row-id emulations step back to NATIVE_INSENSITIVE,
	 * from which the chain continues to emulated insensitive and then forward only.
	 */
	private boolean downgradeScrolling() {
		boolean canDowngrade = true;
		switch (scrollingStrategy) {
		case SS_NATIVE_SENSITIVE:
			scrollingStrategy = SS_FRWK_SENSITIVE_REPLACE_WITH_ROWID;
			break;
		case SS_NATIVE_INSENSITIVE:
			scrollingStrategy = SS_FRWK_INSENSITIVE;
			break;
		case SS_FRWK_INSENSITIVE:
			scrollingStrategy = SS_FORWARD_ONLY;
			break;
		case SS_FRWK_SENSITIVE_REPLACE_WITH_ROWID:
		case SS_FRWK_SENSITIVE_ADD_ROWID:
			scrollingStrategy = SS_NATIVE_INSENSITIVE;
			break;
		case SS_FORWARD_ONLY:
			canDowngrade = false;
			break;
		default:
		}
		return canDowngrade;
	}

	/**
	 * The emulated updatable strategies and both row-id sensitivity strategies ask for the value
	 * 4. Otherwise the driver statement chooses the value from the text.
	 */
	private int getRequiredSQLProcessing(String sqlText) throws SQLException {
		// the emulated strategies need the statement fully processed.
		int required = 0;
		switch (concurrencyStrategy) {
		case CS_FRWK_ADD_ROWID:
		case CS_FRWK_ALL_COLUMNS_IN_BASE_TABLE:
			required = 4;
			break;
		default:
			required = implStatement.getRequiredSQLProcessing(sqlText);
		}
		if (required != 4) {
			switch (scrollingStrategy) {
			case SS_FRWK_SENSITIVE_REPLACE_WITH_ROWID:
			case SS_FRWK_SENSITIVE_ADD_ROWID:
				required = 4;
				break;
			default:
			}
		}
		return required;
	}

	// decides whether the result set can be made updatable by emulation and
	// extends the select list accordingly; otherwise falls back to read only.
	private void setupConcurrency(BaseSQL sql) throws SQLException {
		// Updatability is emulated only for a single FROM table and a plain select list. An
		// aggregate or parameter in the list, GROUP BY, HAVING, a set operation or DISTINCT makes
		// the statement read only instead. The first table form feeds getColumnList and the
		// sensitive layer; the second goes to the updatable layer.
		if ((concurrencyStrategy == CS_FRWK_ADD_ROWID) ||
		(concurrencyStrategy == CS_FRWK_ALL_COLUMNS_IN_BASE_TABLE)) {
			tableSpecification = sql.getSingleTableFromSpecification(true);
			tableSpecificationForUpdatableRSEmulation = sql.getSingleTableFromSpecification(false);

			if ((tableSpecification == null) ||
			(sql.hasAggregateOrParameterInSelectList(connection.implConnection.getAggregateFunctions())) ||
			(sql.hasGroupBy()) ||
			(sql.hasHaving()) ||
			(sql.hasSetOperation()) ||
			(sql.hasSelectDistinct())) {
				concurrencyStrategy = CS_READONLY;
			} else {
				if (concurrencyStrategy == CS_FRWK_ADD_ROWID) {
					addRowIdToSelectList(sql);
				} else if (concurrencyStrategy == CS_FRWK_ALL_COLUMNS_IN_BASE_TABLE) {
					addAllSearchableColumnsToSelectList(sql);
				}
			}
		}
	}

	/**
	 * Appends the searchable base-table columns to the last select specification unless it already
	 * contains *. For example, select list a, b over a table whose searchable columns are id and
	 * name, with " as the quote string, gains ", "id", "name"", and numberOfColumnsInBaseTable
	 * becomes 2. With *, nothing is added and the count stays 0.
	 */
	private boolean addAllSearchableColumnsToSelectList(BaseSQL sql)
	throws SQLException {
		boolean added = false;
		// a select list containing * already has all columns of the base table
		int index = sql.getSelectColumnSpecificationCount() - 1;
		UtilVectorUnsynced selectColumnSpecification = sql.
		getSelectColumnSpecification(index);
		if (!sql.selectColumnSpecificationContainsValue(selectColumnSpecification, "*")) {
			// select list becomes: select list, searchable base table columns
			int size = selectColumnSpecification.size();
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < size; i++) {
				buffer.append((String) selectColumnSpecification.elementAt(i));
			}
			buffer.append(", ");
			buffer.append(getColumnList(tableSpecification, sql, true).toString());
			sql.setSelectColumnSpecification(index, buffer.toString());
			added = true;
		}
		return added;
	}

	/**
	 * Appends the driver's row-id column to the last select specification. A lone SELECT * on a
	 * server that cannot accept "*, column" first expands * into the quoted base-table columns.
	 * For example, select * from t with row-id column ROWID and two columns becomes "c1", "c2",
	 * ROWID.
	 */
	private void addRowIdToSelectList(BaseSQL sql) throws SQLException {
		String rowIdColumnName = implStatement.getRowIdColumnName();
		int index = sql.getSelectColumnSpecificationCount() - 1;
		UtilVectorUnsynced selectColumnSpecification = sql.
		getSelectColumnSpecification(index);

		if ((index == 0) &&
		(sql.selectColumnSpecificationContainsValue(selectColumnSpecification, "*")) &&
		(!connection.implConnection.supportsSelectStarCommaColumn()) ) {

			// select list needs to become columnlist(tablespec),rowidcolumnname
			sql.setSelectColumnSpecification(index,
			(new StringBuffer().append(getColumnList(tableSpecification, sql, false).
					toString())).append(", ").
			append(rowIdColumnName).toString());

		} else {
			// select list needs to become selectlist,rowidcolumnname
			int size = selectColumnSpecification.size();
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < size; i++) {
				buffer.append((String) selectColumnSpecification.elementAt(i));
			}
			buffer.append(", ");
			buffer.append(rowIdColumnName);
			sql.setSelectColumnSpecification(index, buffer.toString());
		}
	}

	/**
	 * Only the REPLACE_WITH_ROWID emulation is checked here. It is lowered, and the strategies
	 * rechecked, when combined with ALL_COLUMNS_IN_BASE_TABLE or when the text is not a plain
	 * single-table select. With ORDER BY, the select list is kept and the row id appended instead,
	 * unless ADD_ROWID concurrency already appended it, and the strategy becomes ADD_ROWID.
	 */
	private void setupScrollingNoAlteringExposedMetaData(BaseSQL sql)
	throws SQLException {
		if ((concurrencyStrategy == CS_FRWK_ALL_COLUMNS_IN_BASE_TABLE) &&
		(scrollingStrategy == SS_FRWK_SENSITIVE_REPLACE_WITH_ROWID)) {
			// this combination cannot be emulated
			downgradeScrolling();
			determineScrollingStrategy();
		} else {
			if (scrollingStrategy == SS_FRWK_SENSITIVE_REPLACE_WITH_ROWID) {
				tableSpecification = sql.getSingleTableFromSpecification(true);
				originalSelectList = sql.getSelectList();
				if ((tableSpecification == null) || (originalSelectList == null) ||
				(sql.hasAggregateOrParameterInSelectList(connection.implConnection.getAggregateFunctions())) ||
				(sql.hasGroupBy()) ||
				(sql.hasHaving()) ||
				(sql.hasSetOperation()) ||
				(sql.hasSelectDistinct())) {
					downgradeScrolling();
					determineScrollingStrategy();
				} else {
					if (sql.hasOrderBy() == true) {
						if (concurrencyStrategy != CS_FRWK_ADD_ROWID) {
							addRowIdToSelectList(sql);
						}
						scrollingStrategy = SS_FRWK_SENSITIVE_ADD_ROWID;
					}
				}
			}
		}
	}

	/**
	 * For REPLACE_WITH_ROWID, the original select list is prepared and described first, so
	 * currentColumns hold its columns. The list is then replaced by the row-id column alone and
	 * re-prepared, and the driver statement is put in prepareExecuteMode 1, which the EXECUTED
	 * transition resets to 0.
	 */
	private void setupScrollingMayAlterExposedMetaData(BaseSQL sql)
	throws SQLException {
		if (scrollingStrategy == SS_FRWK_SENSITIVE_REPLACE_WITH_ROWID) {
			if (state == STATE_UNPREPARED) {
				prepareSQL(sql, true);
			}
			describeColumns();

			originalSelectList = sql.getSelectList();

			sql.replaceSelectListWithString(implStatement.getRowIdColumnName());

			implStatement.setSQL(sql);
			implStatement.prepare(null);
			implStatement.describeColumns(null);
			implStatement.prepareExecuteMode = 1;
		}
	}

	/**
	 * Prepares the text, describes it, and replaces the first select specification with the
	 * described column names joined by ", ". Any SQLException makes it return false, leaving
	 * whatever state the prepare had reached.
	 */
	private boolean expandSelectStar(BaseSQL sql) throws SQLException {
		try {
			implStatement.setSQL(sql);
			implStatement.prepare(null);
			commonTransitionToState(STATE_PREPARED);
			BaseColumns columns = implStatement.describeColumns(null);
			int columnCount = columns.count(1);
			StringBuffer buffer = new StringBuffer();
			for (int i = 1; i <= columnCount; i++) {
				if (i != 1) {
					buffer.append(", ");
				}
				buffer.append(columns.get(i).name);
			}
			sql.setSelectColumnSpecification(0, buffer.toString());
		} catch (SQLException e) {
			return false;
		}

		return true;
	}

	/**
	 * Learns a table's columns by executing select * from T where 0=1, which matches no rows, and
	 * describing the result. When excludeNonSearchable is set, columns that are neither SEARCHABLE
	 * nor EXCEPT_LIKE are skipped, and each kept name is wrapped in the identifier quote string.
	 * The finally block closes the probe result and restores the caller's SQL on the driver
	 * statement, even when the probe fails.
	 */
	private StringBuffer getColumnList(String tableSpecification,
	BaseSQL originalSQL, boolean excludeNonSearchable) throws SQLException {
		StringBuffer buffer;
		BaseImplResultSet implResultSet = null;

		BaseSQL sql = new BaseSQL(
		new StringBuffer().append("select * from ").
		append(tableSpecification).append(" where 0=1").toString(),
		originalSQL // just copies several fields
		);

		try {
			this.implStatement.setSQL(sql);
			this.implStatement.execute();
			this.implStatement.getNextResultType();
			implResultSet = this.implStatement.getNextResultSet();
			implResultSet.setImplStatement(implStatement);
			BaseColumns columns = implStatement.describeColumns(null);

			int columnCount = columns.count(1);
			buffer = new StringBuffer();
			BaseColumn column;
			int numberOfValidColumns = 0;
			for (int i = 1; i <= columnCount; i++) {
				column = columns.get(i);
				if (excludeNonSearchable &&
				(column.isSearchable != BaseColumn.SEARCHABLE) &&
				(column.isSearchable != BaseColumn.EXCEPT_LIKE)) {
					continue;
				}
				if (numberOfValidColumns > 0) {
					buffer.append(", ");
				}
				buffer.append(connection.getMetaData().getIdentifierQuoteString());
				buffer.append(columns.get(i).name);
				buffer.append(connection.getMetaData().getIdentifierQuoteString());
				numberOfValidColumns++;
			}
			// Recorded for the all-columns emulation, where describeColumns marks this many
			// trailing columns as keys.
			numberOfColumnsInBaseTable = numberOfValidColumns;
		} finally {
			if (implResultSet != null) {
				implResultSet.close();
			}

			implStatement.setSQL(originalSQL);
		}

		return buffer;
	}

	/**
	 * Null raises 6018, and an empty string raises 6036 with SQLState 42000. Whitespace-only text
	 * passes this check.
	 */
	protected final void commonValidateSQL(String sqlText) throws SQLException {
		if (sqlText == null) {
			throw exceptions.getException(6018);
		}

		if (sqlText.equals("")) {
			String[] args = new String[3];
			args[0] = "0";
			args[1] = "0";
			args[2] = "0";

			throw exceptions.getException(6036, args, "42000");
		}
	}

	//--------------------------------------------------------------------------
	// common execute
	//--------------------------------------------------------------------------

	final boolean getNextResultType() throws SQLException {
		boolean isEntryAResultSet = false;

		currentResultType = this.implStatement.getNextResultType();
		switch (this.currentResultType) {
		case 1:
			isEntryAResultSet = false;
			this.currentRowsAffectedCount = ROWS_AFFECTED_NONE;
			break;
		case 2:
			isEntryAResultSet = true;
			break;
		case 3:
			isEntryAResultSet = false;
			break;
		default:
		}

		return isEntryAResultSet;
	}

	public ResultSet executeQuery(String sqlText) throws SQLException {
		synchronized (synchronizer) {
			if ((implStatement == null) || (connection.implConnection == null)) {
				throw exceptions.getException(6009);
			}

			commonTransitionToState(STATE_UNPREPARED);
			commonValidateSQL(sqlText);
			preProcessSQL(sqlText);
			return executeQueryInternal();
		}
	}

	/**
	 * When the failure handler exposes an empty metadata result, it returns true and execution
	 * continues with type 2; otherwise a downgrade retry supplies the result. Leading update
	 * counts are skipped with warning 6084 each. For example, results [count 5, result set] give
	 * one warning and return the result set, while results with no result set reach type 1 and
	 * raise 6012.
	 */
	protected final ResultSet executeQueryInternal() throws SQLException {
		clearBatchInternal();
		try {
			commonExecute();
		} catch (SQLException e) {
			if (postProcessExceptionFromCommonExecute(e) == false) {
				// Downgrade by default
				Object[] results = downgradeAndRetryExecute(e, 1);
				return (ResultSet) results[0];
			}
		}

		// skip update counts
		while (this.currentResultType == 3) {
			warnings.add(6084);
			getNextResultType();
		}

		switch (this.currentResultType) {
		case 2:
			commonGetNextResultSet();
			break;
		case 1:
			throw exceptions.getException(6012);
		default:
		}

		if (!currentResultSets.empty()) {
			if (this.databaseMetaDataResultSet != 0) {
				((BaseResultSet) currentResultSets.peek()).databaseMetaDataResultSet = true;
			}

			return (ResultSet) currentResultSets.peek();
		}

		return null;
	}

	/**
	 * Emulated metadata results skip the driver and the timeout handling, and the state is not
	 * moved to EXECUTED on that path. Otherwise the driver call is bracketed by preImplExecute and
	 * postImplExecute, the latter entering EXECUTED and reading the first result type.
	 */
	final void commonExecute() throws SQLException {
		if (emulatedDatabaseMetaDataResultSet()) {
			currentResultType = 2;
		} else {
			preImplExecute();  // the prep steps
			if (nativeBatchExecute) {
				implStatement.executeBatch();
			} else {
				implStatement.execute();
			}
			postImplExecute(true); // the aftermath..
		}
	}

	void preImplExecute() throws SQLException {

		// Warnings are reset for each execution, and the transaction mode is finalized before the
		// driver call; its result is kept for the failure path.
		this.warnings.clear();

		preExecuteManualTxnWorkStarted = connection.finalizeTxnMode(true);

		this.executeState = EXECUTE_STATE_EXECUTING;

		// set up to trap timeout situations....
		if (queryTimeout != 0) {
			// The timeout is in seconds and the socket takes milliseconds, so 30 becomes 30000.
			// socketActivityPostCancel is called first when a cancel is pending on the connection.
			// A failure to set the timeout raises 6105 with SQLState 08001.
			if (queryTimeoutSocket != null) {
				try {
					if (connection.implConnection.cancelPending) {
						connection.implConnection.socketActivityPostCancel();
					}

					// the socket read timeout enforces the query timeout
					queryTimeoutSocket.setSoTimeout(queryTimeout * 1000);
				} catch (SocketException e) {
					String[] args = new String[1];
					args[0] = e.getMessage();
					throw exceptions.getException(6105, args,
					"08001");
				}
			} else if (queryTimeoutEnforcer != null) {
				queryTimeoutEnforcer.startTimeoutPeriod(this, queryTimeout);
			}
		}
	}

	/**
	 * Called with true after success and with false from the failure path. The socket timeout
	 * returns to 0 after every execution, so reads on the connection outside an execution are not
	 * cut short; errors while resetting it are ignored.
	 */
	void postImplExecute(boolean transitionToExecuted) throws SQLException {
		if (transitionToExecuted == true) {  // whether to transit
			commonTransitionToState(STATE_EXECUTED);
		}

		this.executeState = EXECUTE_STATE_IDLE;

		// disable the timeout again
		if (queryTimeout != 0) {
			if (queryTimeoutSocket != null) {
				try {
					queryTimeoutSocket.setSoTimeout(0);
				} catch (SocketException e) {
				}
			} else if (queryTimeoutEnforcer != null) {
				queryTimeoutEnforcer.resetTimeoutPeriod();
			}
		}
	}

	//--------------------------------------------------------------------------
	// close reset
	//--------------------------------------------------------------------------

	protected final void closeCurrentResults(int closeType, boolean clearColumns)
	throws SQLException {
		this.currentRowsAffectedCount = ROWS_AFFECTED_UNINITIALIZED;

		try {
			if (!currentResultSets.empty()) {
				switch (closeType) {
				case CLOSE_CURRENT_RESULT:
					// close only the current result set
					((BaseResultSet) currentResultSets.peek()).close();
					break;
				case KEEP_CURRENT_RESULT:
					// keep the current result set open while moving on
					BaseResultSet resultSet = (BaseResultSet) currentResultSets.peek();
					BaseImplResultSet implResultSet = resultSet.implResultSet;
					int lastColumnAccessed = 0;
					// The last accessed column is passed on only for in-order column access or
					// when it is -1; otherwise 0 is passed.
					if ((implResultSet.getColumnAccess() == BaseImplResultSet.COLUMN_ACCESS_IN_ORDER) ||
					(resultSet.lastColumnAccessed == -1)) {
						lastColumnAccessed = resultSet.lastColumnAccessed;
					}

					if (!implResultSet.setupForNextResultSetInMultipleResult(lastColumnAccessed)) {
						// put in the insensitivity.
						BaseImplResultSetClientSideInsensitive insensitivity =
						new BaseImplResultSetClientSideInsensitive(connection);
						insensitivity.setImplStatement(implStatement);
						insensitivity.setSubResultSet(implResultSet);
						insensitivity.setColumns(currentColumns);

						int maxLongDataFieldCacheSize = connection.implConnection.getMaxLongDataFieldCacheSize();
						// The cache limit is the connection's long-field cache size, or
						// maxFieldSize when that is 0; for example, 0 and 8192 give 8192.
						insensitivity.setMaxLongDataFieldCacheSize(0 != maxLongDataFieldCacheSize ?
						maxLongDataFieldCacheSize : maxFieldSize);
						((BaseResultSet) currentResultSets.peek()).implResultSet = insensitivity;
						insensitivity.setWarnings(
						((BaseResultSet) currentResultSets.peek()).warnings);
						insensitivity.setupForNextResultSetInMultipleResult(
						lastColumnAccessed);
					}
					break;
				case CLOSE_ALL_RESULTS:
					// close all open result sets
					while (!currentResultSets.empty()) {
						((BaseResultSet) currentResultSets.peek()).close();
					}
					break;
				default:
				}
			}
		} finally {
			if (clearColumns) {
				this.currentColumns = null;
			}
		}
	}

	//--------------------------------------------------------------------------
	// get result set  --  leaves with no resultSet/any count in the case of no results
	//--------------------------------------------------------------------------

	private void commonGetNextResultSet() throws SQLException {
		// Does nothing unless the current result is a result set (2). The driver result, or an
		// empty one after a metadata failure, is wrapped by chainInServiceImplResultSets and
		// pushed as a new BaseResultSet. If building it fails, the failure handler runs and a
		// downgrade retry's result set is pushed instead. currentResultType becomes 0 in every
		// case.
		if (this.currentResultType == 2) {
			BaseImplResultSet implResultSet;
			if (generateEmptyDatabaseMetaDataResultSet) {
				implResultSet = new BaseImplResultSetClientSideEmpty();
			} else {
				implResultSet = getNextImplResultSet();
				if (implResultSet != null) {
					describeColumns();
				}
			}

			implResultSet = chainInServiceImplResultSets(implResultSet);
			try {
				currentResultSets.push(new BaseResultSet(this,
				currentColumns, implResultSet));
			} catch (SQLException se) {
				if( postProcessExceptionFromCommonExecute(se)==false){
					Object[] results = downgradeAndRetryExecute(se, 1);
					currentResultSets.push(results[0]);
				}
			} finally {
				currentResultType = 0;
			}

			BaseResultSet resultSet = (BaseResultSet) currentResultSets.peek();
			resultSet.setMaxFieldSize(maxFieldSize);
			// Warnings 6047 and 6046 record a concurrency or scroll type that differs from the one
			// requested.
			if (resultSet.getConcurrency() != this.resultSetConcurrency) {
				warnings.add(6047);
			}
			if (resultSet.getType() != this.resultSetScrollType) {
				warnings.add(6046);
			}
		}
	}

	/**
	 * Wraps the driver result in client-side layers, innermost first. A filter handles
	 * restrictions not yet satisfied, and an insensitive cache plus sorter handles an unsatisfied
	 * sort. Then comes either an optional insensitive cache or a sensitive layer, and last an
	 * updatable layer for the emulated concurrency strategies. An empty client-side result is
	 * returned unwrapped, and the sorter's cache also serves scrolling, so no second cache is
	 * added.
	 */
	private BaseImplResultSet chainInServiceImplResultSets(BaseImplResultSet implResultSet) throws SQLException {
		BaseImplResultSet implResultSetChain = implResultSet;

		BaseImplResultSetService optionalInsensitive = null;
		BaseImplResultSetService requiredInsensitive = null;

		if (implResultSet instanceof BaseImplResultSetClientSideEmpty) {
			return implResultSet;
		}

		// filter before anything else...
		if ((filterDescriptor != null) &&
		(!filterDescriptor.allRestrictionsSatified())) {
			BaseImplResultSetClientSideFilter filter =
			new BaseImplResultSetClientSideFilter();
			filter.setImplStatement(implStatement);
			filter.setSubResultSet(implResultSetChain);
			filter.setColumns(currentColumns);
			filter.setFilterCriteria(filterDescriptor);

			implResultSetChain = filter;
		}

		// sorting needs an insensitive cache underneath the sorter
		if ((sortDescriptor != null) && (!sortDescriptor.getSatisfied())) {
			requiredInsensitive =
			new BaseImplResultSetClientSideInsensitive(connection);
			requiredInsensitive.setImplStatement(implStatement);
			requiredInsensitive.setSubResultSet(implResultSetChain);
			requiredInsensitive.setColumns(currentColumns);
			implResultSetChain = requiredInsensitive;
			BaseImplResultSetClientSideSorter sorter =
			new BaseImplResultSetClientSideSorter();
			sorter.setImplStatement(implStatement);
			sorter.setSubResultSet(implResultSetChain);
			sorter.setColumns(currentColumns);
			sorter.setSortCriteria(sortDescriptor);
			implResultSetChain = sorter;
		}

		// Native sensitive scrolling that the driver did not deliver falls back to emulated
		// insensitivity with warning 6046. Native insensitive scrolling that came back forward
		// only falls back without a warning.
		if (   (scrollingStrategy == SS_NATIVE_SENSITIVE)
		&& (   implResultSet.getScrollType() != ResultSet.TYPE_SCROLL_SENSITIVE
		)
		) {
			this.warnings.add(6046);
			scrollingStrategy = SS_FRWK_INSENSITIVE;
		}

		if (   (scrollingStrategy == SS_NATIVE_INSENSITIVE)
		&& (   implResultSet.getScrollType() == ResultSet.TYPE_FORWARD_ONLY
		)
		) {
			// fall back to emulated insensitivity without a warning
			scrollingStrategy = SS_FRWK_INSENSITIVE;
		}

		if (scrollingStrategy == SS_FRWK_INSENSITIVE) {
			if (requiredInsensitive == null) {
				// Any insensitiveResultSetBufferSize of zero or more is passed to the cache as its
				// buffer size.
				int bufferSize = Integer.parseInt(connection.connectProps.get("insensitiveResultSetBufferSize"));
				// a negative buffer size keeps the whole result set in memory
				if (bufferSize < 0) {
					optionalInsensitive = new BaseImplResultSetClientSideInsensitiveMemory();
				} else {
					optionalInsensitive = new BaseImplResultSetClientSideInsensitive(
					bufferSize,
					connection);
				}

				optionalInsensitive.setImplStatement(implStatement);
				optionalInsensitive.setSubResultSet(implResultSetChain);
				optionalInsensitive.setColumns(currentColumns);
				implResultSetChain = optionalInsensitive;
			}
		} else if ((scrollingStrategy == SS_FRWK_SENSITIVE_REPLACE_WITH_ROWID) ||
		(scrollingStrategy == SS_FRWK_SENSITIVE_ADD_ROWID)) {
			// The sensitive layer's final argument is 1 when the select list was replaced by the
			// row id, and otherwise whatever currentColumns.count(0) returns.
			BaseImplResultSetClientSideSensitive sensitivity =
			new BaseImplResultSetClientSideSensitive(connection,
			tableSpecification, originalSelectList,
			implStatement.getRowIdColumnName(),
			(scrollingStrategy ==
			SS_FRWK_SENSITIVE_REPLACE_WITH_ROWID) ?
			1 : currentColumns.count(0) // synthesized
			);

			sensitivity.setImplStatement(implStatement);
			sensitivity.setSubResultSet(implResultSetChain);
			sensitivity.setColumns(currentColumns);
			implResultSetChain = sensitivity;
		}

		if ((concurrencyStrategy == CS_FRWK_ADD_ROWID) ||
		(concurrencyStrategy == CS_FRWK_ALL_COLUMNS_IN_BASE_TABLE)) {

			BaseImplResultSetClientSideUpdatable updatable =
			new BaseImplResultSetClientSideUpdatable(connection,
			tableSpecificationForUpdatableRSEmulation, currentColumns,
			connection.getMetaData().getIdentifierQuoteString());

			updatable.setImplStatement(implStatement);
			updatable.setSubResultSet(implResultSetChain);
			implResultSetChain = updatable;
		}

		// The long-field cache limit goes to whichever insensitive cache was added, with the
		// sorter's cache taking precedence.
		BaseImplResultSetService insensitivity =
		(requiredInsensitive != null) ? requiredInsensitive : optionalInsensitive;
		if (insensitivity != null) {
			int maxLongDataFieldCacheSize = connection.
			implConnection.
			getMaxLongDataFieldCacheSize();

			insensitivity.setMaxLongDataFieldCacheSize(
			0 != maxLongDataFieldCacheSize ?
			maxLongDataFieldCacheSize : maxFieldSize);
		}

		return implResultSetChain;
	}

	protected final void describeColumns() throws SQLException {
		// Existing columns are kept for metadata queries and for SQL of type 1, and non-emulated
		// metadata columns are refreshed from the driver. Otherwise columns are described afresh
		// and the columns the emulations appended are marked as keys. For example, the all-columns
		// emulation with select list a, b plus three appended columns gives count(1) = 5 and marks
		// keys from column 5 - 3 + 1 = 3. With nothing appended, marking starts at column 1 with
		// false.
		if ((this.currentColumns != null) &&
		((this.databaseMetaDataResultSet != 0) ||
		(this.implStatement.sql.getType() == 1))) {

			if ((this.databaseMetaDataResultSet != 0) &&
			(!emulatedDatabaseMetaDataResultSet())) {
				currentColumns = implStatement.describeColumns(currentColumns);
			}
		} else {
			currentColumns = implStatement.describeColumns(null);

			if (currentColumns != null) {
				if ((concurrencyStrategy == CS_FRWK_ADD_ROWID) ||
				(scrollingStrategy == SS_FRWK_SENSITIVE_ADD_ROWID)) {
					currentColumns.markColumnsAsKeyStartingAt(
					currentColumns.count(0), true);

				} else if (concurrencyStrategy == CS_FRWK_ALL_COLUMNS_IN_BASE_TABLE) {
					if (numberOfColumnsInBaseTable == 0) {
						currentColumns.markColumnsAsKeyStartingAt(
						1, // from left to right
						false);
					} else {
						currentColumns.markColumnsAsKeyStartingAt(
						(currentColumns.count(1) -
						numberOfColumnsInBaseTable + 1), true);
					}
				}
			}
		}
	}

	//--------------------------------------------------------------------------
	// execute update
	//--------------------------------------------------------------------------

	public int executeUpdate(String sqlText) throws SQLException {
		synchronized (synchronizer) {
			if ((implStatement == null) || (connection.implConnection == null)) {
				throw exceptions.getException(6009);
			}

			commonTransitionToState(STATE_UNPREPARED);
			commonValidateSQL(sqlText);

			preProcessSQL(sqlText);
			return executeUpdateInternal();
		}
	}

	/**
	 * Skips result sets with warning 6083 until an update count or the end of results. For
	 * example, [count 5] returns 5, and [result set, count 3] warns once and returns 3. [result
	 * set, end] raises 6013, and an immediate end returns 0, because a count of -1 becomes 0.
	 */
	protected int executeUpdateInternal() throws SQLException {
		boolean rowsWereAffected = true;
		int count = ROWS_AFFECTED_NONE;

		clearBatchInternal();
		try {
			commonExecute();
		} catch (SQLException e) {
			// Unlike execute and executeQuery, a failure here is never retried with a lowered
			// strategy.
			postProcessExceptionFromCommonExecute(e);
			throw e;
		}

		while ((currentResultType != 3) &&
		(currentResultType != 1)) {
			rowsWereAffected = false;
			warnings.add(6083);
			getNextResultType();
		}
		if (currentResultType == 3) {
			count = commonGetUpdateCount();
		} else if (!rowsWereAffected) {
			throw exceptions.getException(6013);
		}

		// no real changes.
		if (count == ROWS_AFFECTED_NONE) {
			count = 0;
		}

		return count;
	}

	/**
	 * Returns -1 unless the statement is EXECUTED and the current result is an update count. The
	 * state test comes before the closed check, so a closed statement returns -1 instead of
	 * throwing. The count is read from the driver once and cached until closeCurrentResults resets
	 * the cache.
	 */
	public final int getUpdateCount() throws SQLException {
		synchronized (synchronizer) {
			int count = ROWS_AFFECTED_NONE;

			if (state != STATE_EXECUTED) {
				return count;
			} else if ((implStatement == null) || (connection.implConnection == null)) {
				throw exceptions.getException(6009);
			} else {
				switch (this.currentResultType) {
				case 0:
				case 1:
				case 2:
					currentRowsAffectedCount = ROWS_AFFECTED_NONE;
					break;
				case 3:
					if (this.currentRowsAffectedCount ==
					ROWS_AFFECTED_UNINITIALIZED) {
						this.currentRowsAffectedCount = commonGetUpdateCount();
					}
					break;
				default:
				}
				return this.currentRowsAffectedCount;
			}
		}
	}

	/**
	 * Reads the driver's next row count only for type 3. Each call consumes one count, which is
	 * why getUpdateCount caches it.
	 */
	private int commonGetUpdateCount() throws SQLException {
		int rowsAffectedCount = ROWS_AFFECTED_NONE;

		switch (this.currentResultType) {
		case 1:
		case 2:
			rowsAffectedCount = ROWS_AFFECTED_NONE;
			break;

		case 3:
			rowsAffectedCount = this.implStatement.getNextRowsAffectedCount();

			break;

		default:
		}

		return rowsAffectedCount;
	}

	//--------------------------------------------------------------------------
	// execute batch
	//--------------------------------------------------------------------------

	public int[] executeBatch() throws SQLException {

		// Every error leaves as a BatchUpdateException, and other SQLExceptions are wrapped with
		// an empty count array. The batch is cleared in finally on every path. An empty or
		// never-created batch returns a zero-length array without reaching the driver.
		int[] counts = null;

		synchronized (synchronizer) {
			try {
				if ((implStatement == null) || (connection.implConnection == null)) {
					throw exceptions.getException(6009);
				}

				commonTransitionToState(STATE_UNPREPARED);

				if ((batchSQL == null) || (batchSQL.batchSize() == 0)) {
					counts = new int[0];
				} else if (implStatement.supportsBatchStatements() &&        // native
						   (!overrideNativeBatchSupport())) {
					// Native path: the whole queued batch goes to the driver in one commonExecute,
					// and the counts come from the driver statement.
					implStatement.setSQL(batchSQL);
					nativeBatchExecute = true;
					try {
						commonExecute();
					} catch (SQLException e) {
						postProcessExceptionFromCommonExecute(e);
						throw e;
					}
					counts = implStatement.getBatchRowsAffectedCount();
				} else {
					counts = executeBatchEmulation(null);
				}
			} catch (SQLException e) {
				if (e instanceof BatchUpdateException) {
					throw e;
				} else {
					throw new BaseBatchUpdateException(e, new int[0]);
				}
			} finally {
				clearBatchInternal();
			}
		}

		// A null count array raises 6090, wrapped in a BatchUpdateException with no counts.
		if (counts == null) {
			throw new BaseBatchUpdateException(
			exceptions.getException(6090),
			new int[0]);
		} else {
			return counts;
		}
	}

	/**
	 * Native batches are refused when the connection reports non-compliant batch behaviour and
	 * either exposeCtsIncompatibleOptions is false or batchPerformanceWorkaround is explicitly
	 * false. When that property is absent or has any other value, the native path stays.
	 */
	protected final boolean overrideNativeBatchSupport() {
		boolean override = false;

		if (!connection.getBatchIsJDBCCompliant()) {
			if (!BaseClassUtility.exposeCtsIncompatibleOptions()) {
				override = true;
			} else {
				String batchPerformanceWorkaround = connection.connectProps.
				get("batchPerformanceWorkaround");
				if ((batchPerformanceWorkaround != null) &&
				(batchPerformanceWorkaround.equalsIgnoreCase("false"))) {
					override = true;
				}
			}
		}
		return override;
	}

	/**
	 * The driver statement decides whether the batch is sent as one joined text or statement by
	 * statement. The queue argument is passed through unchanged; executeBatch passes null.
	 */
	protected final int[] executeBatchEmulation(UtilVectorUnsynced traceablePreparedQueues)
	throws SQLException {

		if (this.implStatement.useStatementConcatenationForBatchEmulation
		(traceablePreparedQueues)) {
			return executeAllStatementsAtOnce();
		} else {
			return executeOneStatementAtATime();
		}
	}

	/**
	 * Runs the queued statements one by one. Each time it moves the cursor in batchSQL, hands the
	 * text to the driver, and returns to UNPREPARED, which closes the previous statement's
	 * results. Type 0 counts as SUCCESS_NO_INFO, the end of results as 0, an update count as its
	 * value, and a result set raises 6053. For example, three statements where the second fails
	 * produce a BatchUpdateException carrying one count.
	 */
	protected int[] executeOneStatementAtATime() throws SQLException {
		int statementsInBatch = batchSQL.batchSize();
		int[] counts = new int[statementsInBatch];
		int statementsRun = 0;

		try {
			while (statementsRun < statementsInBatch) {
				batchSQL.nextBatchStatement();
				implStatement.setSQL(batchSQL);
				commonTransitionToState(STATE_UNPREPARED);
				try {
					commonExecute();
				} catch (SQLException e) {
					postProcessExceptionFromCommonExecute(e);
					throw e;
				}

				switch (this.currentResultType) {
				case 0:
					counts[statementsRun] = Statement.SUCCESS_NO_INFO;
					break;
				case 1:
					counts[statementsRun] = 0;
					break;
				case 2:
					throw exceptions.getException(6053);
				case 3:
					counts[statementsRun] = implStatement.getNextRowsAffectedCount();
					break;
				default:
				}
				statementsRun++;
			}
			return counts;
		} catch (SQLException e) {
			int[] partialCounts = null;
			partialCounts = new int[statementsRun];

			for (int idx = 0; idx < statementsRun; ++idx) {
				partialCounts[idx] = counts[idx];
			}

			throw new BaseBatchUpdateException(e, partialCounts);
		}
	}

	// runs the whole batch as one concatenated statement
	protected int[] executeAllStatementsAtOnce()
	throws SQLException {
		// Joins the formatted statements with the driver's separator (for example, A and B with
		// separator ; give A;B). The joined text is parsed once with the connection's escape
		// translator and executed, and one count per statement is then read from the result
		// stream.
		int statementsInBatch = batchSQL.batchSize();
		StringBuffer buffer;

		if (statementsInBatch == 0) {
			return new int[0];
		}

		buffer = new StringBuffer();
		for (int idx = 0; idx < statementsInBatch; idx++) {
			batchSQL.nextBatchStatement();
			if (idx != 0) {
				buffer.append(implStatement.getStatementSeparator());
			}
			buffer.append(batchSQL.getFormatted());
		}
		String statementText = buffer.toString();
		commonTransitionToState(STATE_UNPREPARED);
		BaseSQL combinedSQL = new BaseSQL(statementText,
		implStatement.getRequiredSQLProcessing(statementText),
		connection.implConnection.quotingChar,
		connection.implConnection.intoIsOptional,
		connection.getEscapeTranslator(),
		exceptions);
		implStatement.setSQL(combinedSQL);

		try {
			commonExecute();
		} catch (SQLException e) {
			postProcessExceptionFromCommonExecute(e);
			throw e;
		}
		return constructUpdateCountArray(statementsInBatch);
	}

	/**
	 * Walks the results until the end (type 1), storing update counts in order; a result set
	 * raises 6053. More counts than statements set every entry to SUCCESS_NO_INFO, so two
	 * statements and three counts give [-2, -2]; fewer counts leave the remaining entries 0. Any
	 * SQLException becomes a BatchUpdateException with no counts.
	 */
	protected final int[] constructUpdateCountArray
	(int statementsInBatch) throws BaseBatchUpdateException {
		int[] counts = new int[statementsInBatch];
		int statementsRun = 0;
		boolean batchFinished = false;
		while (this.currentResultType != 1) {
			try {
				switch (this.currentResultType) {
				case 2:
					throw exceptions.getException(6053);
				case 3:
					if (statementsRun < statementsInBatch) {
						int rowsAffectedCount = this.implStatement.
						getNextRowsAffectedCount();
						counts[statementsRun++] = rowsAffectedCount;
					} else {
						batchFinished = true;
					}
					break;
				default:
				}

				this.currentResultType = implStatement.getNextResultType();
			} catch (SQLException e) {
				throw new BaseBatchUpdateException(e, new int[0]);
			}
		}

		// more counts than statements: the individual counts are unreliable
		if (batchFinished) {
			for (int idx = 0; idx < statementsInBatch; idx++) {
				counts[idx] = Statement.SUCCESS_NO_INFO;
			}
		}

		return counts;
	}

	public final boolean getMoreResults() throws SQLException {
		return this.getMoreResults(CLOSE_ALL_RESULTS);
	}

	/**
	 * Queues text in batchSQL, creating it on first use without an escape translator. A translator
	 * is attached only when getEscapeTranslator returns one, which first happens for text
	 * containing '{'. The parsing level for each entry comes from the driver statement.
	 */
	public void addBatch(String sqlText) throws SQLException {
		synchronized (synchronizer) {
			if ((implStatement == null) || (connection.implConnection == null)) {
				throw exceptions.getException(6009);
			}

			if (batchSQL == null) {
				batchSQL = new BaseSQL(
				connection.implConnection.quotingChar,
				connection.implConnection.intoIsOptional,
				null,
				exceptions);
			}

			BaseEscapeTranslator escapeTranslator = getEscapeTranslator(sqlText);
			if (escapeTranslator != null) {
				batchSQL.setEscapeTranslator(escapeTranslator);
			}
			batchSQL.addToBatch(sqlText,
			implStatement.getRequiredSQLProcessing(sqlText));
		}
	}

	public void clearBatch() throws SQLException {
		synchronized (synchronizer) {
			if ((implStatement == null) || (connection.implConnection == null)) {
				throw exceptions.getException(6009);
			}
			clearBatchInternal();
		}
	}

	void clearBatchInternal() throws SQLException {
		if (batchSQL != null) {
			batchSQL.clearBatch();
		}
	}

	/**
	 * Does not take synchronizer, so another thread can cancel while an execution holds it. A
	 * failed cancel whose message is exactly SOCKETTIMEOUT becomes 6107 with SQLState 08S01.
	 */
	public final void cancel() throws SQLException {
		if ((connection == null) || (connection.implConnection == null)) {
			throw exceptions.getException(6009);
		}

		if (!connection.implConnection.supportsCancel()) {
			String[] args = {"Statement.cancel"};
			throw connection.exceptions.getException(6003,
			args);
		} else {
			try {
				sendCancelRequest(0 /* user */);
			} catch (SQLException e) {
				SQLException realException = e;
				if (realException.getMessage().compareTo("SOCKETTIMEOUT") == 0) {
					realException = exceptions.getException(6107,
					"08S01");
				}
				throw realException;
			}
		}
	}

	/**
	 *  @return true if a cancel was sent to the executing statement and
	 *          reported success; false otherwise, including when another
	 *          cancel is already pending.
	 */
	private boolean sendCancelRequest(int status) throws SQLException {

		// Only one cancel runs at a time. The pending flag is tested and set under
		// cancelSyncObject, and a concurrent caller returns false. Status 0 comes from cancel and
		// 1 from the socket-timeout path.
		synchronized (cancelSyncObject) {
			if (isCancelPending) {
				return false;
			}
			isCancelPending = true;
		}
		boolean success = false;
		try {
			if ((state != STATE_CLOSED) && (connection.implConnection != null)) {
				if (executeState == EXECUTE_STATE_EXECUTING) {
					success = implStatement.cancelWithStatus(status);
				} else {
					// nothing executing: on a user cancel with cancelBehavior=1,
					// drain all remaining results.
					if (status == 0 /* User API */) {
						String cancelBehavior = connection.connectProps.get("cancelBehavior");
						if ((cancelBehavior != null) && cancelBehavior.equals("1")) {
							synchronized (synchronizer) {
								// The drain loop ends only when getMoreResults returns false and
								// the update count is -1, which is the end of results.
								while (this.getMoreResults() ||
								(this.getUpdateCount() != ROWS_AFFECTED_NONE)) {
								}
							}
						}
					}
				}

			}
		} finally {
			// Always released, also when the cancel fails, so a later cancel can proceed.
			synchronized (cancelSyncObject) {
				isCancelPending = false;
			}
		}

		return success;
	}

	/**
	 * Creates the driver statement for the requested scroll type and concurrency, then pushes the
	 * current fetch size, field size and row limit to it; when called from the constructor these
	 * are all 0.
	 */
	private final void setupImplStatement() throws SQLException {
		implStatement = connection.implConnection.createImplStatement(
		resultSetScrollType, resultSetConcurrency);
		implStatement.setup(connection.implConnection, warnings);
		implStatement.setFetchSize(resultSetFetchSize);
		implStatement.setMaxFieldSize(maxFieldSize);
		implStatement.setMaxRows(maxRows);
	}

	private BaseEscapeTranslator getEscapeTranslator(String sqlText)
	throws SQLException {
		// The translator is fetched once, the first time the text contains '{', and given this
		// statement's warnings and exceptions. After that it is reused for every text, reset
		// before each use and pointed at the current driver statement. Until a '{' has been seen,
		// null is returned.
		if ((escapeTranslator == null) && (sqlText.indexOf('{') != -1)) {
			escapeTranslator = connection.getEscapeTranslator();

			if (escapeTranslator != null) {
				escapeTranslator.setWarnings(warnings);
				escapeTranslator.setExceptions(exceptions);
			}

			implStatement.setEscapeTranslator(escapeTranslator);
		}

		if (escapeTranslator != null) {
			// clear state left from the previous statement
			escapeTranslator.reset();
			escapeTranslator.setImplStatement(implStatement);
		}

		return escapeTranslator;
	}

	/**
	 * Emulated metadata results are built locally. Otherwise the connection's cached driver result
	 * set of the next type is reused and set up when one exists, and a new one is fetched only
	 * when none is cached.
	 */
	public final BaseImplResultSet getNextImplResultSet() throws SQLException {
		BaseImplResultSet implResultSet = null;

		if (emulatedDatabaseMetaDataResultSet()) {
			implResultSet = getEmulatedDatabaseMetaDataImplResultSet();
		} else {
			int resultSetType = implStatement.getNextResultSetType();
			implResultSet = implStatement.implConnection.
			getCachedImplResultSet(resultSetType);
			if (implResultSet == null) {
				implResultSet = implStatement.getNextResultSet(resultSetType);
			} else {
				implStatement.setupNextResultSet(resultSetType, implResultSet);
			}
		}

		if (implResultSet != null) {
			implResultSet.setImplStatement(implStatement);
		}

		return implResultSet;
	}

	protected final void resultSetClosed(BaseResultSet resultSet) {
		// Removing the entry is what lets the CLOSE_ALL loop in closeCurrentResults finish. A
		// failure of the metadata statement's own close is ignored.
		currentResultSets.removeElement(resultSet);

		// a database metadata statement is closed together with its result set
		if (this.databaseMetaDataResultSet != 0) {
			try {
				this.close();
			} catch (SQLException e) {
			}
		}
	}

	private BaseImplResultSet getEmulatedDatabaseMetaDataImplResultSet()
	throws SQLException {
		// Builds an emulated metadata result from the code. Three codes wrap their info object in
		// a dedicated result set, four codes yield an empty result, and any other code uses the
		// info object itself as the driver result set.
		BaseImplResultSet implResultSet = null;

		switch (databaseMetaDataResultSet) {
		case 3:
			implResultSet = new BaseTypeInfoImplResultSet(
			(BaseTypeInfos) databaseMetaDataResultSetInfo);
			break;
		case 4:
			implResultSet = new BaseTableTypesImplResultSet(
			(BaseTableTypes) databaseMetaDataResultSetInfo);
			break;
		case 17:
		case 19:
		case 20:
		case 21:
			implResultSet = new BaseImplResultSetClientSideEmpty();
			break;
		case 22:
			implResultSet = new BaseClientInfoImplResultSet(
			(BaseClientInfos) databaseMetaDataResultSetInfo);
			break;
		default:
			implResultSet = (BaseImplResultSet) databaseMetaDataResultSetInfo;
		}
		implResultSet.setImplStatement(implStatement);

		return implResultSet;
	}

	/**
	 * True when info was supplied or the code is one of the four that always give an empty result;
	 * commonExecute then skips the driver.
	 */
	private boolean emulatedDatabaseMetaDataResultSet() {
		if ((databaseMetaDataResultSetInfo == null) &&
		((databaseMetaDataResultSet != 17) &&
		(databaseMetaDataResultSet != 19) &&
		(databaseMetaDataResultSet != 20) &&
		(databaseMetaDataResultSet != 21))) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns false outside EXECUTED before the closed check, so a closed statement returns false.
	 * Otherwise results are closed as the argument says, the next type is read, and true is
	 * returned only for a result set.
	 */
	public final boolean getMoreResults(int currentResultSetClosed)
	throws SQLException {
		synchronized (synchronizer) {
			if (state != STATE_EXECUTED) {
				return false;
			} else if ((implStatement == null) || (connection.implConnection == null)) {
				throw exceptions.getException(6009);
			} else {
				closeCurrentResults(currentResultSetClosed, true);
				currentColumns = null;

				boolean isResultSet = getNextResultType();
				if (this.currentResultType != 1) {
					multipleResultsReturned = true;
				}

				return isResultSet;
			}
		}
	}

	/**
	 * Not locked on synchronizer. Key column descriptions prepared by the column-array execute
	 * calls are used as they are; otherwise the driver describes the keys. No key columns at all
	 * gives an empty result, and a driver returning no key result raises 6093.
	 */
	public final ResultSet getGeneratedKeys() throws SQLException {
		if ((implStatement == null) || (connection.implConnection == null)) {
			throw exceptions.getException(6009);
		} else {
			BaseResultSet autoKeyResultSet = null;
			BaseImplResultSet autoKeyImplResultSet = null;
			if ((this.implStatement.autoGeneratedKeysRequested != true) &&
			(this.implStatement.requestedKeyColumns == null)) {
				String[] args = {"Statement.getGeneratedKeys"};
				throw exceptions.getException(6093,
				args);
			} else {
				BaseColumns autoColumns = this.implStatement.
				requestedKeyColumnDescriptions;

				if (autoColumns == null) {
					autoColumns = implStatement.describeAutoGeneratedKeyColumns();
				}

				if (autoColumns != null) {
					autoKeyImplResultSet = this.implStatement.
					getAutoGeneratedKeyResultSet();
				} else {
					// no key columns: expose an empty result set
					autoColumns = new BaseColumns();
					autoKeyImplResultSet = new BaseImplResultSetClientSideEmpty();
				}

				if (autoKeyImplResultSet != null) {
					autoKeyResultSet = new BaseResultSet(this, autoColumns, autoKeyImplResultSet);
				}

				if (autoKeyResultSet == null) {
					throw exceptions.getException(6093);
				}
			}

			return autoKeyResultSet;
		}
	}

	// requestAutoKey is RETURN_GENERATED_KEYS or NO_GENERATED_KEYS; any
	// other value is rejected.
	public int executeUpdate(String sqlText, int requestAutoKey)
	throws SQLException {
		if ((implStatement == null) || (connection.implConnection == null)) {
			throw exceptions.getException(6009);
		} else {
			// The key flag is set after the UNPREPARED transition because that transition clears
			// it for a statement that was prepared or executed.
			if (requestAutoKey == RETURN_GENERATED_KEYS) {
				if (connection.getMetaData().supportsGetGeneratedKeys()) {
					commonTransitionToState(STATE_UNPREPARED);
					this.implStatement.autoGeneratedKeysRequested = true;
					commonValidateSQL(sqlText);
					preProcessSQL(sqlText);
					return executeUpdateInternal();
				} else {
					String[] args = {"Statement.executeUpdate"};
					throw exceptions.getException(6003, args);
				}
			} else if (requestAutoKey == NO_GENERATED_KEYS) {
				return executeUpdate(sqlText);
			} else {
				String[] args = {"Statement.executeUpdate"};
				throw exceptions.getException(6069, args);
			}
		}
	}

	/**
	 * Takes one of two routes. A driver that returns results from DML gets the indexes mapped to
	 * column names and descriptions. Otherwise, with the WA_HIBERNATE_GENERATED_KEYS bit set,
	 * exactly one index is accepted and the call becomes RETURN_GENERATED_KEYS, with the index
	 * value unused. For example, {1} behaves like RETURN_GENERATED_KEYS, {1, 2} raises 6118, and
	 * null raises 6069.
	 */
	public final int executeUpdate(String sqlText, int[] columnIndexes)
	throws SQLException {
		if ((implStatement == null) || (this.connection.implConnection == null)) {
			throw exceptions.getException(6009);
		} else {
			if (connection.implConnection.supportsDMLWithResults) {
				if ((columnIndexes == null) || (columnIndexes.length == 0)) {
					String[] args = {"Statement.executeUpdate"};
					throw exceptions.getException(6069, args);
				}
				// The key requests are filled in after this transition, which would otherwise
				// clear them.
				commonTransitionToState(STATE_UNPREPARED);

				// setup columnDescriptions for implConnection
				this.implStatement.requestedKeyColumnDescriptions = new BaseColumns();

				// setup names for client side filtering/positioning
				this.implStatement.requestedKeyColumns = new String[columnIndexes.length];

				// map the column indexes to the names and descriptions of the
				// base table columns
				this.connection.mapKeyColumnIndexesToColumnNamesAndDescriptions(
				sqlText, columnIndexes, this.implStatement.requestedKeyColumns,
				this.implStatement.requestedKeyColumnDescriptions);
				commonValidateSQL(sqlText);

				preProcessSQL(sqlText);
				return executeUpdateInternal();
			} else if (this.connection.getMetaData().supportsGetGeneratedKeys() &&
			(((this.connection.workarounds) &
			BaseConnection.WA_HIBERNATE_GENERATED_KEYS) > 0)) {
				if (columnIndexes == null) {
					String[] args = {"Statement.executeUpdate(String, int[])"};
					throw exceptions.getException(6069, args);
				} else if (columnIndexes.length != 1) {
					String[] args = {"indexes"};
					throw exceptions.getException(6118,
					args);
				} else {
					return executeUpdate(sqlText, RETURN_GENERATED_KEYS);
				}
			} else {
				String[] args = {"Statement.executeUpdate(String, int[])"};
				throw exceptions.getException(6003, args);
			}
		}
	}

	/**
	 * Like the index form, but the names are forwarded as given and descriptions are built only
	 * when the driver requires them; otherwise earlier descriptions are cleared.
	 */
	public final int executeUpdate(String sqlText, String[] columnNames)
	throws SQLException {
		if ((implStatement == null) || (this.connection.implConnection == null)) {
			throw exceptions.getException(6009);
		} else {
			if (this.connection.implConnection.supportsDMLWithResults) {
				if ((columnNames == null) || (columnNames.length == 0)) {
					String[] args = {"Statement.executeUpdate"};
					throw exceptions.getException(6069, args);
				}

				commonTransitionToState(STATE_UNPREPARED);

				// setup column names for forwarding to implConnection
				this.implStatement.requestedKeyColumns = columnNames;

				if (this.connection.implConnection.requiresColDescriptionsForGeneratedKeys()) {
					// setup columnDescriptions for implConnection
					this.implStatement.requestedKeyColumnDescriptions = new BaseColumns();

					this.connection.mapKeyColumnNamesToColumnDescriptions(sqlText, columnNames, this.implStatement.requestedKeyColumnDescriptions);
				} else {
					this.implStatement.requestedKeyColumnDescriptions = null;
				}
				commonValidateSQL(sqlText);

				preProcessSQL(sqlText);
				return executeUpdateInternal();
			} else if (this.connection.getMetaData().supportsGetGeneratedKeys() &&
			(((this.connection.workarounds) & BaseConnection.WA_HIBERNATE_GENERATED_KEYS) > 0)) {
				if (columnNames == null) {
					String[] args = {"Statement.executeUpdate(String, String[])"};
					throw exceptions.getException(6069, args);
				} else if (columnNames.length != 1) {
					String[] args = {"names"};
					throw exceptions.getException(6118,
					args);
				} else {
					return executeUpdate(sqlText, RETURN_GENERATED_KEYS);
				}
			} else {
				String[] args = {"Statement.executeUpdate(String, String[])"};
				throw exceptions.getException(6003, args);
			}

		}
	}

	/**
	 * Same key handling as executeUpdate(String, int), but it finishes through executeInternal, so
	 * the result says whether a result set came first.
	 */
	public boolean execute(String sqlText, int requestAutoKey)
	throws SQLException {
		if ((implStatement == null) || (connection.implConnection == null)) {
			throw exceptions.getException(6009);
		} else {
			if (requestAutoKey == RETURN_GENERATED_KEYS) {
				if (connection.getMetaData().supportsGetGeneratedKeys()) {
					commonTransitionToState(STATE_UNPREPARED);
					this.implStatement.autoGeneratedKeysRequested = true;
					commonValidateSQL(sqlText);
					preProcessSQL(sqlText);
					return executeInternal();
				} else {
					String[] args = {"Statement.execute"};
					throw exceptions.getException(6003, args);
				}
			} else if (requestAutoKey == NO_GENERATED_KEYS) {
				return execute(sqlText);
			} else {
				String[] args = {"Statement.execute"};
				throw exceptions.getException(6069, args);
			}
		}
	}

	/**
	 * Mirrors executeUpdate(String, int[]) but returns executeInternal's answer. In the workaround
	 * route, a single index becomes execute with RETURN_GENERATED_KEYS.
	 */
	public final boolean execute(String sqlText, int[] columnIndexes)
	throws SQLException {
		if ((implStatement == null) || (this.connection.implConnection == null)) {
			throw exceptions.getException(6009);
		} else {
			if (this.connection.implConnection.supportsDMLWithResults) {
				if ((columnIndexes == null) || (columnIndexes.length == 0)) {
					String[] args = {"Statement.executeUpdate"};
					throw exceptions.getException(6069, args);
				}

				commonTransitionToState(STATE_UNPREPARED);

				// setup columnDescriptions for implConnection
				this.implStatement.requestedKeyColumnDescriptions = new BaseColumns();

				// setup names for client side filtering/positioning
				this.implStatement.requestedKeyColumns = new String[columnIndexes.length];

				// map the column indexes to the names and descriptions of the
				// base table columns
				this.connection.mapKeyColumnIndexesToColumnNamesAndDescriptions(
				sqlText, columnIndexes, this.implStatement.requestedKeyColumns,
				this.implStatement.requestedKeyColumnDescriptions);
				commonValidateSQL(sqlText);

				preProcessSQL(sqlText);
				return executeInternal();
			} else if (this.connection.getMetaData().supportsGetGeneratedKeys() &&
			(((this.connection.workarounds) &
			BaseConnection.WA_HIBERNATE_GENERATED_KEYS) > 0)) {
				if (columnIndexes == null) {
					String[] args = {"Statement.execute(String, int[])"};
					throw exceptions.getException(6069, args);
				} else if (columnIndexes.length != 1) {
					String[] args = {"indexes"};
					throw exceptions.getException(6118,
					args);
				} else {
					return execute(sqlText, RETURN_GENERATED_KEYS);
				}
			} else {
				String[] args = {"Statement.execute(String, int[])"};
				throw exceptions.getException(6003, args);
			}

		}
	}

	/**
	 * Mirrors executeUpdate(String, String[]) but returns executeInternal's answer.
	 */
	public final boolean execute(String sqlText, String[] columnNames)
	throws SQLException {
		if ((implStatement == null) || (this.connection.implConnection == null)) {
			throw exceptions.getException(6009);
		} else {
			if (this.connection.implConnection.supportsDMLWithResults) {
				if ((columnNames == null) || (columnNames.length == 0)) {
					String[] args = {"Statement.executeUpdate"};
					throw exceptions.getException(6069, args);
				}
				commonTransitionToState(STATE_UNPREPARED);

				// setup column names for forwarding to implConnection
				this.implStatement.requestedKeyColumns = columnNames;

				if (this.connection.implConnection.requiresColDescriptionsForGeneratedKeys()) {
					// setup columnDescriptions for implConnection
					this.implStatement.requestedKeyColumnDescriptions = new BaseColumns();

					this.connection.mapKeyColumnNamesToColumnDescriptions(sqlText, columnNames,
					this.implStatement.requestedKeyColumnDescriptions);

				} else {
					this.implStatement.requestedKeyColumnDescriptions = null;
				}
				commonValidateSQL(sqlText);

				preProcessSQL(sqlText);
				return executeInternal();
			} else if (this.connection.getMetaData().supportsGetGeneratedKeys() &&
			(((this.connection.workarounds) &
			BaseConnection.WA_HIBERNATE_GENERATED_KEYS) > 0)) {
				if (columnNames == null) {
					String[] args = {"Statement.execute(String, String[])"};
					throw exceptions.getException(6069, args);
				} else if (columnNames.length != 1) {
					String[] args = {"names"};
					throw exceptions.getException(6118,
					args);
				} else {
					return execute(sqlText, RETURN_GENERATED_KEYS);
				}
			} else {
				String[] args = {"Statement.execute(String, String[])"};
				throw exceptions.getException(6003, args);
			}
		}
	}

	/**
	 * Always the connection's holdability; the statement keeps no setting of its own.
	 */
	public final int getResultSetHoldability() throws SQLException {
		return connection.getHoldability();
	}

	/**
	 * Closed when this statement has released its driver statement or the connection no longer has
	 * one.
	 */
	public boolean isClosed() throws SQLException {
		return (implStatement == null) || (connection.implConnection == null);
	}

	public boolean isPoolable() throws SQLException {
		return poolable;
	}

	public void setPoolable(boolean poolable) throws SQLException {
		this.poolable = poolable;
	}

	/**
	 * Not supported; this always raises 6003.
	 */
	public void closeOnCompletion() throws SQLException {
		String[] args = {"Statement.closeOnCompletion"};
		throw exceptions.getException(6003, args);
	}

	public boolean isCloseOnCompletion() throws SQLException {
		return false;
	}

	/**
	 * Only this object's own types count; nothing is delegated to the driver statement.
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface.isInstance(this);
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		// A type this object does not implement raises 6069.
		if (!iface.isInstance(this)) {
			String[] args = {"Statement.unwrap"};
			throw exceptions.getException(6069, args);
		}
		return iface.cast(this);
	}
}
