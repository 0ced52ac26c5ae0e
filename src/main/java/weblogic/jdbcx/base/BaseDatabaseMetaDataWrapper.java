package weblogic.jdbcx.base;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;

import weblogic.jdbc.base.BaseDatabaseMetaData;
import weblogic.jdbc.extensions.ExtDatabaseMetaData;

/**
 * Wrap a real Database MetaData object with our own.  This is
 * so that we disable the use of the meta data when
 * a connection is closed and returned to the connection pool.
 */
public class BaseDatabaseMetaDataWrapper implements DatabaseMetaData, BaseDependent, ExtDatabaseMetaData {
    private static String footprint = "$Revision:   3.4.1.0  $";

    /**
     * Set to null by doClose; every delegating call below relies on the resulting
     * NullPointerException to report the closed state.
     */
    private DatabaseMetaData realDatabaseMetaData;
    /**
     * The owning connection wrapper: the source of the closed-state exception, the pooled
     * connection for error reports and the Connection that getConnection returns.
     */
    private BaseConnectionWrapper connectionWrapper;

    /**
     * Tells the owning connection wrapper that this metadata wrapper is being collected, then runs
     * the inherited finalizer.
     */
    protected void finalize() throws Throwable {
	// Runs even after doClose, because doClose only clears the delegate and leaves
	// connectionWrapper set.
	connectionWrapper.notifyMetaDataGarbage();
	super.finalize();
    }

    /**
     * Cuts this wrapper off from the driver's metadata; later calls that go through the delegate
     * then fail with the closed-connection exception instead of reaching a pooled connection now
     * owned by someone else.
     */
    public void doClose() {
	realDatabaseMetaData = null;
    }

    /**
     * Returns null once doClose has run.
     */
    public Object realObject() {
	return realDatabaseMetaData;
    }

    /**
     * Construct new BaseDatabaseMetaDataWrapper
     * @param realDatabaseMetaData real DatabaseMetaData object to be
     * encapsulated in this wrapper.
     */
    BaseDatabaseMetaDataWrapper(DatabaseMetaData realDatabaseMetaData, BaseConnectionWrapper connectionWrapper) {
	// Neither argument is checked; a null delegate here makes the wrapper behave as already closed
	// from the first call.
	this.realDatabaseMetaData = realDatabaseMetaData;
	this.connectionWrapper = connectionWrapper;
    }


    /**
     * Can all the procedures returned by getProcedures be called by the current user?
     */
    public boolean allProceduresAreCallable() throws SQLException {
	// Every delegating method follows this pattern: forward to the driver, turn a
	// NullPointerException into the closed-connection exception, and rethrow any SQLException
	// unchanged.
	try {
	    return realDatabaseMetaData.allProceduresAreCallable();
	}
	catch (java.lang.NullPointerException e) {
	    // A NullPointerException here means doClose has cleared the delegate, so the caller gets
	    // the driver's closed-connection error rather than a bare runtime exception.
	    throw closedException();
	}
	catch (SQLException e) {
	    // SQLSTATE class "08" is the standard connection-exception class; only those errors are
	    // reported to the pooled connection so the pool can stop handing out a broken physical
	    // connection. Other states, such as "42000", are only rethrown.
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		// Reporting happens before the rethrow, so the pool learns of the failure even if the
		// caller swallows the exception.
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    // The original exception is rethrown unchanged, so the caller sees the driver's own state
	    // and message.
	    throw e;
	}
    }

    /**
     * Can all the tables returned by getTable be SELECTed by the current user?
     */
    public boolean allTablesAreSelectable() throws SQLException {
	try {
	    return realDatabaseMetaData.allTablesAreSelectable();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * What's the URL for this database?
     */
    public String getURL() throws SQLException {
	try {
	    return realDatabaseMetaData.getURL();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * What's our user name as known to the database?
     */
    public String getUserName() throws SQLException {
	try {
	    return realDatabaseMetaData.getUserName();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Is the database in read-only mode?
     */
    public boolean isReadOnly() throws SQLException {
	try {
	    return realDatabaseMetaData.isReadOnly();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Are NULL values sorted high?
     */
    public boolean nullsAreSortedHigh() throws SQLException {
	try {
	    return realDatabaseMetaData.nullsAreSortedHigh();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Are NULL values sorted low?
     */
    public boolean nullsAreSortedLow() throws SQLException {
	try {
	    return realDatabaseMetaData.nullsAreSortedLow();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Are NULL values sorted at the start regardless of sort order?
     */
    public boolean nullsAreSortedAtStart() throws SQLException {
	try {
	    return realDatabaseMetaData.nullsAreSortedAtStart();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Are NULL values sorted at the end regardless of sort order?
     */
    public boolean nullsAreSortedAtEnd() throws SQLException {
	try {
	    return realDatabaseMetaData.nullsAreSortedAtEnd();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * What's the name of this database product?
     */
    public String getDatabaseProductName() throws SQLException {
	try {
	    return realDatabaseMetaData.getDatabaseProductName();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * What's the version of this database product?
     */
    public String getDatabaseProductVersion() throws SQLException {
	try {
	    return realDatabaseMetaData.getDatabaseProductVersion();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * What's the name of this JDBC driver?
     */
    public String getDriverName() throws SQLException {
	try {
	    return realDatabaseMetaData.getDriverName();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * What's the version of this JDBC driver?
     */
    public String getDriverVersion() throws SQLException {
	try {
	    return realDatabaseMetaData.getDriverVersion();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * What's this JDBC driver's major version number?
     */
    public int getDriverMajorVersion() {
	// Declares no SQLException, so this and getDriverMinorVersion neither report to the pooled
	// connection nor go through the closed-state translation.
	return realDatabaseMetaData.getDriverMajorVersion();
    }

    /**
     * What's this JDBC driver's minor version number?
     */
    public int getDriverMinorVersion() {
	// Same shape as getDriverMajorVersion: a plain pass-through with no catch clauses.
	return realDatabaseMetaData.getDriverMinorVersion();
    }

    /**
     * Does the database store tables in a local file?
     */
    public boolean usesLocalFiles() throws SQLException {
	try {
	    return realDatabaseMetaData.usesLocalFiles();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Does the database use a file for each table?
     */
    public boolean usesLocalFilePerTable() throws SQLException {
	try {
	    return realDatabaseMetaData.usesLocalFilePerTable();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Does the database treat mixed case unquoted SQL identifiers as
     * case sensitive and as a result store them in mixed case?
     */
    public boolean supportsMixedCaseIdentifiers() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsMixedCaseIdentifiers();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Does the database treat mixed case unquoted SQL identifiers as
     * case insensitive and store them in upper case?
     */
    public boolean storesUpperCaseIdentifiers() throws SQLException {
	try {
	    return realDatabaseMetaData.storesUpperCaseIdentifiers();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Does the database treat mixed case unquoted SQL identifiers as
     * case insensitive and store them in lower case?
     */
    public boolean storesLowerCaseIdentifiers() throws SQLException {
	try {
	    return realDatabaseMetaData.storesLowerCaseIdentifiers();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Does the database treat mixed case unquoted SQL identifiers as
     * case insensitive and store them in mixed case?
     */
    public boolean storesMixedCaseIdentifiers() throws SQLException {
	try {
	    return realDatabaseMetaData.storesMixedCaseIdentifiers();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Does the database treat mixed case quoted SQL identifiers as
     * case sensitive and as a result store them in mixed case?
     */
    public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsMixedCaseQuotedIdentifiers();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Does the database treat mixed case quoted SQL identifiers as
     * case insensitive and store them in upper case?
     */
    public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
	try {
	    return realDatabaseMetaData.storesUpperCaseQuotedIdentifiers();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Does the database treat mixed case quoted SQL identifiers as
     * case insensitive and store them in lower case?
     */
    public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
	try {
	    return realDatabaseMetaData.storesLowerCaseQuotedIdentifiers();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Does the database treat mixed case quoted SQL identifiers as
     * case insensitive and store them in mixed case?
     */
    public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
	try {
	    return realDatabaseMetaData.storesMixedCaseQuotedIdentifiers();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * What's the string used to quote SQL identifiers? This returns
     * a space " " if identifier quoting isn't supported.
     */
    public String getIdentifierQuoteString() throws SQLException {
	try {
	    return realDatabaseMetaData.getIdentifierQuoteString();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Get a comma separated list of all the SQL keywords that are
     * NOT also SQL92 keywords.
     */
    public String getSQLKeywords() throws SQLException {
	try {
	    return realDatabaseMetaData.getSQLKeywords();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Get a comma separated list of math functions.
     */
    public String getNumericFunctions() throws SQLException {
	try {
	    return realDatabaseMetaData.getNumericFunctions();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Get a comma separated list of string functions.
     */
    public String getStringFunctions() throws SQLException {
	try {
	    return realDatabaseMetaData.getStringFunctions();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Get a comma separated list of system functions.
     */
    public String getSystemFunctions() throws SQLException {
	try {
	    return realDatabaseMetaData.getSystemFunctions();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Get a comma separated list of time and date functions.
     */
    public String getTimeDateFunctions() throws SQLException {
	try {
	    return realDatabaseMetaData.getTimeDateFunctions();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * This is the string that can be used to escape '_' or '%' in
     * the string pattern style catalog search parameters.
     * The '_' character represents any single character.
     * The '%' character represents any sequence of zero or
     * more characters.
     */
    public String getSearchStringEscape() throws SQLException {
	try {
	    return realDatabaseMetaData.getSearchStringEscape();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Get all the "extra" characters that can be used in unquoted
     * identifier names (those beyond a-z,0-9 and _.
     */
    public String getExtraNameCharacters() throws SQLException {
	try {
	    return realDatabaseMetaData.getExtraNameCharacters();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Is "ALTER TABLE" with an add column supported?
     */
    public boolean supportsAlterTableWithAddColumn() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsAlterTableWithAddColumn();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Is "ALTER TABLE" with a drop column supported?
     */
    public boolean supportsAlterTableWithDropColumn() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsAlterTableWithDropColumn();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Is column aliasing supported?
     *
     * <P>If so, the SQL AS clause can be used to provide names for
     * computed columns or to provide alias names for columns
     * as required.
     */
    public boolean supportsColumnAliasing() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsColumnAliasing();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Are concatenations between NULL and non-NULL values NULL?
     */
    public boolean nullPlusNonNullIsNull() throws SQLException {
	try {
	    return realDatabaseMetaData.nullPlusNonNullIsNull();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Is the CONVERT function between SQL types supported?
     */
    public boolean supportsConvert() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsConvert();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Is CONVERT between the given SQL types supported?
     * @param fromType the type to convert from
     * @param toType the type to convert to
     * @see java.sql.Types
     */
    public boolean supportsConvert(int fromType, int toType) throws SQLException {
	try {
	    return realDatabaseMetaData.supportsConvert(fromType, toType);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Are table correlation names supported?
     * A <code>true</code> return value means "supported"
     * may support only TABLE_NAME as a correlation name.
     */
    public boolean supportsTableCorrelationNames() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsTableCorrelationNames();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * If table correlation names are supported, then are they
     * restricted to be different from the names of the tables?
     */
    public boolean supportsDifferentTableCorrelationNames() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsDifferentTableCorrelationNames();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Are expressions in "ORDER BY" lists supported?
     *
     * <P>e.g. select col1 from t1 order by a+b;
     */
    public boolean supportsExpressionsInOrderBy() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsExpressionsInOrderBy();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Can an "ORDER BY" clause use columns not in the SELECT?
     */
    public boolean supportsOrderByUnrelated() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsOrderByUnrelated();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Is some form of "GROUP BY" clause supported?
     */
    public boolean supportsGroupBy() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsGroupBy();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Can a "GROUP BY" clause use columns not in the SELECT?
     */
    public boolean supportsGroupByUnrelated() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsGroupByUnrelated();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Can a "GROUP BY" clause add columns not in the SELECT provided
     * it specifies all the columns in the SELECT?
     */
    public boolean supportsGroupByBeyondSelect() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsGroupByBeyondSelect();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Is the escape character in "LIKE" clauses supported?
     */
    public boolean supportsLikeEscapeClause() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsLikeEscapeClause();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Are multiple ResultSets from a single execute supported?
     */
    public boolean supportsMultipleResultSets() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsMultipleResultSets();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Can we have multiple transactions open at once (on different
     * connections)?
     */
    public boolean supportsMultipleTransactions() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsMultipleTransactions();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Can columns be defined as non-nullable.
     */
    public boolean supportsNonNullableColumns() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsNonNullableColumns();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Is the ODBC Minimum SQL grammar supported?
     */
    public boolean supportsMinimumSQLGrammar() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsMinimumSQLGrammar();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Is the ODBC Core SQL grammar supported?
     */
    public boolean supportsCoreSQLGrammar() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsCoreSQLGrammar();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Is the ODBC Extended SQL grammar supported?
     */
    public boolean supportsExtendedSQLGrammar() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsExtendedSQLGrammar();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Is the ANSI92 entry level SQL grammar supported?
     */
    public boolean supportsANSI92EntryLevelSQL() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsANSI92EntryLevelSQL();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Is the ANSI92 intermediate SQL grammar supported?
     */
    public boolean supportsANSI92IntermediateSQL() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsANSI92IntermediateSQL();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Is the ANSI92 full SQL grammar supported?
     */
    public boolean supportsANSI92FullSQL() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsANSI92FullSQL();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Is the SQL Integrity Enhancement Facility supported?
     */
    public boolean supportsIntegrityEnhancementFacility() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsIntegrityEnhancementFacility();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Is some form of outer join supported?
     */
    public boolean supportsOuterJoins() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsOuterJoins();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Are full nested outer joins supported?
     */
    public boolean supportsFullOuterJoins() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsFullOuterJoins();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Is there limited support for outer joins?  (This will be true
     * if supportFullOuterJoins is true.)
     */
    public boolean supportsLimitedOuterJoins() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsLimitedOuterJoins();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * What's the database vendor's preferred term for "schema"?
     */
    public String getSchemaTerm() throws SQLException {
	try {
	    return realDatabaseMetaData.getSchemaTerm();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * What's the database vendor's preferred term for "procedure"?
     */
    public String getProcedureTerm() throws SQLException {
	try {
	    return realDatabaseMetaData.getProcedureTerm();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * What's the database vendor's preferred term for "catalog"?
     */
    public String getCatalogTerm() throws SQLException {
	try {
	    return realDatabaseMetaData.getCatalogTerm();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Does a catalog appear at the start of a qualified table name?
     * (Otherwise it appears at the end)
     */
    public boolean isCatalogAtStart() throws SQLException {
	try {
	    return realDatabaseMetaData.isCatalogAtStart();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * What's the separator between catalog and table name?
     */
    public String getCatalogSeparator() throws SQLException {
	try {
	    return realDatabaseMetaData.getCatalogSeparator();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Can a schema name be used in a data manipulation statement?
     */
    public boolean supportsSchemasInDataManipulation() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsSchemasInDataManipulation();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Can a schema name be used in a procedure call statement?
     */
    public boolean supportsSchemasInProcedureCalls() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsSchemasInProcedureCalls();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Can a schema name be used in a table definition statement?
     */
    public boolean supportsSchemasInTableDefinitions() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsSchemasInTableDefinitions();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Can a schema name be used in an index definition statement?
     */
    public boolean supportsSchemasInIndexDefinitions() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsSchemasInIndexDefinitions();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Can a schema name be used in a privilege definition statement?
     */
    public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsSchemasInPrivilegeDefinitions();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Can a catalog name be used in a data manipulation statement?
     */
    public boolean supportsCatalogsInDataManipulation() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsCatalogsInDataManipulation();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Can a catalog name be used in a procedure call statement?
     */
    public boolean supportsCatalogsInProcedureCalls() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsCatalogsInProcedureCalls();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Can a catalog name be used in a table definition statement?
     */
    public boolean supportsCatalogsInTableDefinitions() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsCatalogsInTableDefinitions();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Can a catalog name be used in an index definition statement?
     */
    public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsCatalogsInIndexDefinitions();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Can a catalog name be used in a privilege definition statement?
     */
    public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsCatalogsInPrivilegeDefinitions();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Is positioned DELETE supported?
     */
    public boolean supportsPositionedDelete() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsPositionedDelete();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Is positioned UPDATE supported?
     */
    public boolean supportsPositionedUpdate() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsPositionedUpdate();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Is SELECT for UPDATE supported?
     */
    public boolean supportsSelectForUpdate() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsSelectForUpdate();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Are stored procedure calls using the stored procedure escape
     * syntax supported?
     */
    public boolean supportsStoredProcedures() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsStoredProcedures();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Are subqueries in comparison expressions supported?
     */
    public boolean supportsSubqueriesInComparisons() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsSubqueriesInComparisons();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Are subqueries in 'exists' expressions supported?
     */
    public boolean supportsSubqueriesInExists() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsSubqueriesInExists();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Are subqueries in 'in' statements supported?
     */
    public boolean supportsSubqueriesInIns() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsSubqueriesInIns();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Are subqueries in quantified expressions supported?
     */
    public boolean supportsSubqueriesInQuantifieds() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsSubqueriesInQuantifieds();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Are correlated subqueries supported?
     */
    public boolean supportsCorrelatedSubqueries() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsCorrelatedSubqueries();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Is SQL UNION supported?
     */
    public boolean supportsUnion() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsUnion();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Is SQL UNION ALL supported?
     */
    public boolean supportsUnionAll() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsUnionAll();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * <p>Can cursors remain open across commits?
     */
    public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsOpenCursorsAcrossCommit();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * <p>Can cursors remain open across rollbacks?
     */
    public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsOpenCursorsAcrossRollback();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * <p>Can statements remain open across commits?
     */
    public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsOpenStatementsAcrossCommit();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * <p>Can statements remain open across rollbacks?
     */
    public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsOpenStatementsAcrossRollback();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * How many hex characters can you have in an inline binary literal?
     */
    public int getMaxBinaryLiteralLength() throws SQLException {
	try {
	    return realDatabaseMetaData.getMaxBinaryLiteralLength();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * What's the max length for a character literal?
     */
    public int getMaxCharLiteralLength() throws SQLException {
	try {
	    return realDatabaseMetaData.getMaxCharLiteralLength();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * What's the limit on column name length?
     */
    public int getMaxColumnNameLength() throws SQLException {
	try {
	    return realDatabaseMetaData.getMaxColumnNameLength();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * What's the maximum number of columns in a "GROUP BY" clause?
     */
    public int getMaxColumnsInGroupBy() throws SQLException {
	try {
	    return realDatabaseMetaData.getMaxColumnsInGroupBy();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * What's the maximum number of columns allowed in an index?
     */
    public int getMaxColumnsInIndex() throws SQLException {
	try {
	    return realDatabaseMetaData.getMaxColumnsInIndex();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * What's the maximum number of columns in an "ORDER BY" clause?
     */
    public int getMaxColumnsInOrderBy() throws SQLException {
	try {
	    return realDatabaseMetaData.getMaxColumnsInOrderBy();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * What's the maximum number of columns in a "SELECT list"?
     */
    public int getMaxColumnsInSelect() throws SQLException {
	try {
	    return realDatabaseMetaData.getMaxColumnsInSelect();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * What's the maximum number of columns in a table?
     */
    public int getMaxColumnsInTable() throws SQLException {
	try {
	    return realDatabaseMetaData.getMaxColumnsInTable();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * How many active connections can we have at a time to this database?
     */
    public int getMaxConnections() throws SQLException {
	try {
	    return realDatabaseMetaData.getMaxConnections();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * What's the maximum cursor name length?
     */
    public int getMaxCursorNameLength() throws SQLException {
	try {
	    return realDatabaseMetaData.getMaxCursorNameLength();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * What's the maximum length of an index (in bytes)?
     */
    public int getMaxIndexLength() throws SQLException {
	try {
	    return realDatabaseMetaData.getMaxIndexLength();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * What's the maximum length allowed for a schema name?
     */
    public int getMaxSchemaNameLength() throws SQLException {
	try {
	    return realDatabaseMetaData.getMaxSchemaNameLength();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * What's the maximum length of a procedure name?
     */
    public int getMaxProcedureNameLength() throws SQLException {
	try {
	    return realDatabaseMetaData.getMaxProcedureNameLength();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * What's the maximum length of a catalog name?
     */
    public int getMaxCatalogNameLength() throws SQLException {
	try {
	    return realDatabaseMetaData.getMaxCatalogNameLength();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * What's the maximum length of a single row?
     */
    public int getMaxRowSize() throws SQLException {
	try {
	    return realDatabaseMetaData.getMaxRowSize();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Did getMaxRowSize() include LONGVARCHAR and LONGVARBINARY
     * blobs?
     */
    public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
	try {
	    return realDatabaseMetaData.doesMaxRowSizeIncludeBlobs();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * What's the maximum length of a SQL statement?
     */
    public int getMaxStatementLength() throws SQLException {
	try {
	    return realDatabaseMetaData.getMaxStatementLength();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * How many active statements can we have open at one time to this
     * database?
     */
    public int getMaxStatements() throws SQLException {
	try {
	    return realDatabaseMetaData.getMaxStatements();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * What's the maximum length of a table name?
     */
    public int getMaxTableNameLength() throws SQLException {
	try {
	    return realDatabaseMetaData.getMaxTableNameLength();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * What's the maximum number of tables in a SELECT?
     */
    public int getMaxTablesInSelect() throws SQLException {
	try {
	    return realDatabaseMetaData.getMaxTablesInSelect();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * What's the maximum length of a user name?
     */
    public int getMaxUserNameLength() throws SQLException {
	try {
	    return realDatabaseMetaData.getMaxUserNameLength();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * What's the database's default transaction isolation level?  The
     * values are defined in java.sql.Connection.
     *
     * @see Connection
     */
    public int getDefaultTransactionIsolation() throws SQLException {
	try {
	    return realDatabaseMetaData.getDefaultTransactionIsolation();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Are transactions supported? If not, commit is a noop
     * and the isolation level is TRANSACTION_NONE.
     */
    public boolean supportsTransactions() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsTransactions();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Does the database support the given transaction isolation level?
     * @param level one of the TRANSACTION* isolation values in
     * java.sql.Connection
     * @see Connection
     */
    public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
	try {
	    return realDatabaseMetaData.supportsTransactionIsolationLevel(level);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }


    /**
     * Are both data definition and data manipulation statements
     * within a transaction supported?
     */
    public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsDataDefinitionAndDataManipulationTransactions();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Are only data manipulation statements within a transaction
     * supported?
     */
    public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsDataManipulationTransactionsOnly();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Does a data definition statement within a transaction force the
     * transaction to commit?
     */
    public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
	try {
	    return realDatabaseMetaData.dataDefinitionCausesTransactionCommit();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Is a data definition statement within a transaction ignored?
     */
    public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
	try {
	    return realDatabaseMetaData.dataDefinitionIgnoredInTransactions();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }


    /**
     * Get a description of stored procedures available in a
     * catalog.
     *
     * <P>Only procedure descriptions matching the schema and
     * procedure name criteria are returned.  They are ordered by
     * PROCEDURE_SCHEM, and PROCEDURE_NAME.
     *
     * <P>Each procedure description has the the following columns:
     *  <OL>
     *	<LI><B>PROCEDURE_CAT</B> String => procedure catalog (may be null)
     *	<LI><B>PROCEDURE_SCHEM</B> String => procedure schema (may be null)
     *	<LI><B>PROCEDURE_NAME</B> String => procedure name
     *  <LI> reserved for future use
     *  <LI> reserved for future use
     *  <LI> reserved for future use
     *	<LI><B>REMARKS</B> String => explanatory comment on the procedure
     *	<LI><B>PROCEDURE_TYPE</B> short => kind of procedure
     *      <UL>
     *      <LI> procedureResultUnknown - Cannot determine if  procedure returns result
     *      <LI> procedureNoResult - Does not return result
     *      <LI> procedureReturnsResult - Returns result
     *      </UL>
     *  </OL>
     *
     * @param catalog a catalog name; "" retrieves those without a catalog
     * @param schemaPattern a schema name pattern; "" retrieves those without a schema
     * @param procedureNamePattern a procedure name pattern
     * @return ResultSet each row is a procedure description
     */
    public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
	try {
	    // Catalog arguments are passed through untouched; null and empty-string semantics are
	    // whatever the driver gives them.
	    ResultSet procedures = realDatabaseMetaData.getProcedures(catalog, schemaPattern, procedureNamePattern);
            // Every ResultSet from the driver is wrapped with the same connection wrapper, so
            // result sets obtained through metadata follow the same closed-connection rules as the
            // rest of the wrapped API.
            return new BaseResultSetWrapper(procedures,connectionWrapper);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Get a description of a catalog's stored procedure parameters
     * and result columns.
     *
     * <P>Only descriptions matching the schema, procedure and
     * parameter name criteria are returned.  They are ordered by
     * PROCEDURE_CAT, PROCEDURE_SCHEM, PROCEDURE_NAME and Specific_Name. Within this, the return value,
     * if any, is first. Next are the parameter descriptions in
     * call order. The column descriptions follow in column number
     * order.
     *
     * <P>Each row in the ResultSet is a parameter description or
     * column description with the following fields:
     *  <OL>
     *	<LI><B>PROCEDURE_CAT</B> String => procedure catalog (may be null)
     *	<LI><B>PROCEDURE_SCHEM</B> String => procedure schema (may be null)
     * <LI><B>PROCEDURE_NAME</B> String => procedure name
     * <LI><B>COLUMN_NAME</B> String => column/parameter name
     * <LI><B>COLUMN_TYPE</B> Short => kind of column/parameter:
     *      <UL>
     *      <LI> procedureColumnUnknown - nobody knows
     *      <LI> procedureColumnIn - IN parameter
     *      <LI> procedureColumnInOut - INOUT parameter
     *      <LI> procedureColumnOut - OUT parameter
     *      <LI> procedureColumnReturn - procedure return value
     *      <LI> procedureColumnResult - result column in ResultSet
     *      </UL>
     * <LI><B>DATA_TYPE</B> short => SQL type from java.sql.Types
     * <LI><B>TYPE_NAME</B> String => SQL type name
     * <LI><B>PRECISION</B> int => precision
     * <LI><B>LENGTH</B> int => length in bytes of data
     * <LI><B>SCALE</B> short => scale
     * <LI><B>RADIX</B> short => radix
     * <LI><B>NULLABLE</B> short => can it contain NULL?
     *      <UL>
     *      <LI> procedureNoNulls - does not allow NULL values
     *      <LI> procedureNullable - allows NULL values
     *      <LI> procedureNullableUnknown - nullability unknown
     *      </UL>
     * <LI><B>REMARKS</B> String => comment describing parameter/column
     * </OL>
     *
     * <P><B>Note:</B> Some databases may not return the column
     * descriptions for a procedure. Additional columns beyond
     * REMARKS can be defined by the database.
     *
     * @param catalog a catalog name; "" retrieves those without a catalog
     * @param schemaPattern a schema name pattern; "" retrieves those without a schema
     * @param procedureNamePattern a procedure name pattern
     * @param columnNamePattern a column name pattern
     * @return ResultSet each row is a stored procedure parameter or column description
     */
    public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
	try {
	    // Wrapped for the same reason as in getProcedures.
	    ResultSet procedureColumns = realDatabaseMetaData.getProcedureColumns(catalog, schemaPattern, procedureNamePattern, columnNamePattern);
            return new BaseResultSetWrapper(procedureColumns,connectionWrapper);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Get a description of tables available in a catalog.
     *
     * <P>Only table descriptions matching the catalog, schema, table
     * name and type criteria are returned. They are ordered by
     * TABLE_TYPE, TABLE_CAT, TABLE_SCHEM and TABLE_NAME.
     *
     * <P>Each table description has the following columns:
     *  <OL>
     *	<LI><B>TABLE_CAT</B> String => table catalog (may be null)
     *	<LI><B>TABLE_SCHEM</B> String => table schema (may be null)
     *	<LI><B>TABLE_NAME</B> String => table name
     *	<LI><B>TABLE_TYPE</B> String => table type.  Typical types are "TABLE", "VIEW",	"SYSTEM TABLE", "GLOBAL TEMPORARY","LOCAL TEMPORARY", "ALIAS", "SYNONYM".
     *	<LI><B>REMARKS</B> String => explanatory comment on the table
     *  <LI><B>TYPE_CAT</B> String => the types catalog (may be null)
     *  <LI><B>TYPE_SCHEM</B> String => the types schema (may be null)
     *  <LI><B>TYPE_NAME</B> String => type name (may be null)
     *  <LI><B>SELF_REFERENCING_COL_NAME</B> String => name of the designated "identifier" column of a typed table (may be null)
     *  <LI><B>REF_GENERATION</B> String => specifies how values in SELF_REFERENCING_COL_NAME are created. Values are
     * "SYSTEM", "USER", "DERIVED". (may be null)
     *  </OL>
     *
     * <P><B>Note:</B> Some databases may not return information
     * for all tables.
     *
     * @param catalog a catalog name; "" retrieves those without a catalog
     * @param schemaPattern a schema name pattern; "" retrieves those without a schema
     * @param tableNamePattern a table name pattern
     * @param types a list of table types to include; null returns all types
     * @return ResultSet each row is a table description
     */
    public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
	try {
	    // A null types array is passed on as is.
	    ResultSet tables = realDatabaseMetaData.getTables(catalog, schemaPattern, tableNamePattern, types);
            return new BaseResultSetWrapper(tables,connectionWrapper);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Get the schema names available in this database.  The results
     * are ordered by schema name.
     *
     * <P>The schema column is:
     *  <OL>
     *	<LI><B>TABLE_SCHEM</B> String => schema name
     *  </OL>
     *
     * @return ResultSet each row has a single String column that is a
     * schema name
     */
    public ResultSet getSchemas() throws SQLException {
	try {
	    // Wrapped so the result set is tied to the logical connection rather than to the physical
	    // one.
	    ResultSet schemas = realDatabaseMetaData.getSchemas();
            return new BaseResultSetWrapper(schemas,connectionWrapper);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Get the catalog names available in this database.  The results
     * are ordered by catalog name.
     *
     * <P>The catalog column is:
     *  <OL>
     *	<LI><B>TABLE_CAT</B> String => catalog name
     *  </OL>
     *
     * @return ResultSet each row has a single String column that is a
     * catalog name
     */
    public ResultSet getCatalogs() throws SQLException {
	try {
	    ResultSet catalogs = realDatabaseMetaData.getCatalogs();
            return new BaseResultSetWrapper(catalogs,connectionWrapper);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Get the table types available in this database.  The results
     * are ordered by table type.
     *
     * <P>The table type is:
     *  <OL>
     *	<LI><B>TABLE_TYPE</B> String => table type.  Typical types are "TABLE","VIEW","SYSTEM TABLE", "GLOBAL TEMPORARY", "LOCAL TEMPORARY", "ALIAS",	"SYNONYM".
     *  </OL>
     *
     * @return ResultSet each row has a single String column that is a
     * table type
     */
    public ResultSet getTableTypes() throws SQLException {
	try {
	    ResultSet tableTypes = realDatabaseMetaData.getTableTypes();
            return new BaseResultSetWrapper(tableTypes,connectionWrapper);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Get a description of table columns available in
     * a catalog.
     *
     * <P>Only column descriptions matching the catalog, schema, table
     * and column name criteria are returned.  They are ordered by
     * TABLE_CAT,TABLE_SCHEM, TABLE_NAME, and ORDINAL_POSITION.
     *
     * <P>Each column description has the following columns:
     *  <OL>
     *	<LI><B>TABLE_CAT</B> String => table catalog (may be null)
     *	<LI><B>TABLE_SCHEM</B> String => table schema (may be null)
     *	<LI><B>TABLE_NAME</B> String => table name
     *	<LI><B>COLUMN_NAME</B> String => column name
     *	<LI><B>DATA_TYPE</B> short => SQL type from java.sql.Types
     *	<LI><B>TYPE_NAME</B> String => Data source dependent type name
     *	<LI><B>COLUMN_SIZE</B> int => column size.  For char or date
     *	    types this is the maximum number of characters, for numeric or
     *	    decimal types this is precision.
     *	<LI><B>BUFFER_LENGTH</B> is not used.
     *	<LI><B>DECIMAL_DIGITS</B> int => the number of fractional digits
     *	<LI><B>NUM_PREC_RADIX</B> int => Radix (typically either 10 or 2)
     *	<LI><B>NULLABLE</B> int => is NULL allowed?
     *      <UL>
     *      <LI> columnNoNulls - might not allow NULL values
     *      <LI> columnNullable - definitely allows NULL values
     *      <LI> columnNullableUnknown - nullability unknown
     *      </UL>
     *	<LI><B>REMARKS</B> String => comment describing column (may be null)
     * 	<LI><B>COLUMN_DEF</B> String => default value (may be null)
     *  <LI><B>SQL_DATA_TYPE</B> int => unused
     *  <LI><B>SQL_DATETIME_SUB</B> int => unused
     *	<LI><B>CHAR_OCTET_LENGTH</B> int => for char types the
     *       maximum number of bytes in the column
     *	<LI><B>ORDINAL_POSITION</B> int	=> index of column in table
     *      (starting at 1)
     *	<LI><B>IS_NULLABLE</B> String  => "NO" if definitely not allowed,
     *       "YES" if might be allowed, "" if nobody knows.
     *  <LI><B>SCOPE_CATLOG</B> String => catalog of table that is the
     *      scope of a reference attribute (null if DATA_TYPE isn't REF)
     *  <LI><B>SCOPE_SCHEMA</B> String => schema of table that is the
     *      scope of a reference attribute (null if DATA_TYPE isn't REF)
     *  <LI><B>SCOPE_TABLE</B> String => table name that is the scope of a
     *      reference attribute (null if the DATA_TYPE isn't REF)
     *  <LI><B>SOURCE_DATA_TYPE</B> short => source type of a distinct type or user-generated Ref type,SQL type from java.sql.Types (null if DATA_TYPE isn't DISTINCT or user-generated REF)
     *   <LI><B>IS_AUTOINCREMENT</B> String  => Indicates whether this column is auto incremented
     *      <UL>
     *      <LI> YES           --- if the column is auto incremented
     *      <LI> NO            --- if the column is not auto incremented
     *      <LI> empty string  --- if it cannot be determined whether the column is auto incremented
     *      </UL>
     *  </OL>
     *
     * <P>The COLUMN_SIZE column the specified column size for the given column.
     * For numeric data, this is the maximum precision.  For character data, this is the length in characters.
     * For datetime datatypes, this is the length in characters of the String representation (assuming the
     * maximum allowed precision of the fractional seconds component). For binary data, this is the length in bytes.  For the ROWID datatype,
     * this is the length in bytes. Null is returned for data types where the
     * column size is not applicable.
     * @param catalog a catalog name; "" retrieves those without a catalog
     * @param schemaPattern a schema name pattern; "" retrieves those without a schema
     * @param tableNamePattern a table name pattern
     * @param columnNamePattern a column name pattern
     * @return ResultSet each row is a column description
     */
    public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
	try {
	    // If the driver call throws, nothing is wrapped and the SQLException path below runs.
	    ResultSet columns = realDatabaseMetaData.getColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);
            return new BaseResultSetWrapper(columns,connectionWrapper);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Get a description of the access rights for a table's columns.
     *
     * <P>Only privileges matching the column name criteria are
     * returned.  They are ordered by COLUMN_NAME and PRIVILEGE.
     *
     * <P>Each privilige description has the following columns:
     *  <OL>
     *	<LI><B>TABLE_CAT</B> String => table catalog (may be null)
     *	<LI><B>TABLE_SCHEM</B> String => table schema (may be null)
     *	<LI><B>TABLE_NAME</B> String => table name
     *	<LI><B>COLUMN_NAME</B> String => column name
     *	<LI><B>GRANTOR</B> => grantor of access (may be null)
     *	<LI><B>GRANTEE</B> String => grantee of access
     *	<LI><B>PRIVILEGE</B> String => name of access (SELECT,INSERT,UPDATE,REFRENCES, ...)
     *	<LI><B>IS_GRANTABLE</B> String => "YES" if grantee is permitted to grant to others; "NO" if not; null if unknown
     *  </OL>
     *
     * @param catalog a catalog name; "" retrieves those without a catalog
     * @param schema a schema name; "" retrieves those without a schema
     * @param table table name
     * @param columnNamePattern a column name pattern
     * @return ResultSet each row is a column privilege description
     */
    public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException {
	try {
	    ResultSet columnPrivileges = realDatabaseMetaData.getColumnPrivileges(catalog, schema, table, columnNamePattern);
            return new BaseResultSetWrapper(columnPrivileges,connectionWrapper);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Get a description of the access rights for each table available
     * in a catalog. Note that a table privilege applies to one or
     * more columns in the table. It would be wrong to assume that
     * this privilege applies to all columns (this may be true for
     * some systems but is not true for all.)
     *
     * <P>Only privileges matching the schema and table name
     * criteria are returned.  They are ordered by TABLE_SCHEM,
     * TABLE_NAME, and PRIVILEGE.
     *
     * <P>Each privilige description has the following columns:
     *  <OL>
     *	<LI><B>TABLE_CAT</B> String => table catalog (may be null)
     *	<LI><B>TABLE_SCHEM</B> String => table schema (may be null)
     *	<LI><B>TABLE_NAME</B> String => table name
     *	<LI><B>GRANTOR</B> => grantor of access (may be null)
     *	<LI><B>GRANTEE</B> String => grantee of access
     *	<LI><B>PRIVILEGE</B> String => name of access (SELECT, INSERT, UPDATE, REFRENCES, ...)
     *	<LI><B>IS_GRANTABLE</B> String => "YES" if grantee is permitted to grant to others; "NO" if not; null if unknown
     *  </OL>
     *
     * @param catalog a catalog name; "" retrieves those without a catalog
     * @param schemaPattern a schema name pattern; "" retrieves those without a schema
     * @param tableNamePattern a table name pattern
     * @return ResultSet each row is a table privilege description
     */
    public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
	try {
	    ResultSet tablePrivileges = realDatabaseMetaData.getTablePrivileges(catalog, schemaPattern, tableNamePattern);
            return new BaseResultSetWrapper(tablePrivileges,connectionWrapper);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Get a description of a table's optimal set of columns that
     * uniquely identifies a row. They are ordered by SCOPE.
     *
     * <P>Each column description has the following columns:
     *  <OL>
     *	<LI><B>SCOPE</B> short => actual scope of result
     *      <UL>
     *      <LI> bestRowTemporary - very temporary, while using row
     *      <LI> bestRowTransaction - valid for remainder of current transaction
     *      <LI> bestRowSession - valid for remainder of current session
     *      </UL>
     *	<LI><B>COLUMN_NAME</B> String => column name
     *	<LI><B>DATA_TYPE</B> short => SQL data type from java.sql.Types
     *	<LI><B>TYPE_NAME</B> String => Data source dependent type name
     *	<LI><B>COLUMN_SIZE</B> int => precision
     *	<LI><B>BUFFER_LENGTH</B> int => not used
     *	<LI><B>DECIMAL_DIGITS</B> short  => scale
     *	<LI><B>PSEUDO_COLUMN</B> short => is this a pseudo column
     *      like an Oracle ROWID
     *      <UL>
     *      <LI> bestRowUnknown - may or may not be pseudo column
     *      <LI> bestRowNotPseudo - is NOT a pseudo column
     *      <LI> bestRowPseudo - is a pseudo column
     *      </UL>
     *  </OL>
     *
     * <P>The COLUMN_SIZE column represents the specified column size for the given column.
     * For numeric data, this is the maximum precision.  For character data, this is the length in characters.
     * For datetime datatypes, this is the length in characters of the String representation (assuming the
     * maximum allowed precision of the fractional seconds component). For binary data, this is the length in bytes.  For the ROWID datatype,
     * this is the length in bytes. Null is returned for data types where the
     * column size is not applicable.
     * @param catalog a catalog name; "" retrieves those without a catalog
     * @param schema a schema name; "" retrieves those without a schema
     * @param table a table name
     * @param scope the scope of interest; use same values as SCOPE
     * @param nullable include columns that are nullable.
     * @return ResultSet each row is a column description
     */
    public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException {
	try {
	    // scope and nullable are forwarded without checking their range.
	    ResultSet bestRowIdentifier = realDatabaseMetaData.getBestRowIdentifier(catalog, schema, table, scope, nullable);
            return new BaseResultSetWrapper(bestRowIdentifier,connectionWrapper);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Get a description of a table's columns that are automatically
     * updated when any value in a row is updated. They are
     * unordered.
     *
     * <P>Each column description has the following columns:
     *  <OL>
     *	<LI><B>SCOPE</B> short => is not used
     *	<LI><B>COLUMN_NAME</B> String => column name
     *	<LI><B>DATA_TYPE</B> short => SQL data type from java.sql.Types
     *	<LI><B>TYPE_NAME</B> String => Data source dependent type name
     *	<LI><B>COLUMN_SIZE</B> int => precision
     *	<LI><B>BUFFER_LENGTH</B> int => length of column value in bytes
     *	<LI><B>DECIMAL_DIGITS</B> short  => scale
     *	<LI><B>PSEUDO_COLUMN</B> short => is this a pseudo column
     *      like an Oracle ROWID
     *      <UL>
     *      <LI> versionColumnUnknown - may or may not be pseudo column
     *      <LI> versionColumnNotPseudo - is NOT a pseudo column
     *      <LI> versionColumnPseudo - is a pseudo column
     *      </UL>
     *  </OL>
     *
     * <P>The COLUMN_SIZE column represents the specified column size for the given column.
     * For numeric data, this is the maximum precision.  For character data, this is the length in characters.
     * For datetime datatypes, this is the length in characters of the String representation (assuming the
     * maximum allowed precision of the fractional seconds component). For binary data, this is the length in bytes.  For the ROWID datatype,
     * this is the length in bytes. Null is returned for data types where the
     * column size is not applicable.
     * @param catalog a catalog name; "" retrieves those without a catalog
     * @param schema a schema name; "" retrieves those without a schema
     * @param table a table name
     * @return ResultSet each row is a column description
     */
    public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
	try {
	    ResultSet versionColumns = realDatabaseMetaData.getVersionColumns(catalog, schema, table);
            return new BaseResultSetWrapper(versionColumns,connectionWrapper);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Get a description of a table's primary key columns.  They
     * are ordered by COLUMN_NAME.
     *
     * <P>Each column description has the following columns:
     *  <OL>
     *	<LI><B>TABLE_CAT</B> String => table catalog (may be null)
     *	<LI><B>TABLE_SCHEM</B> String => table schema (may be null)
     *	<LI><B>TABLE_NAME</B> String => table name
     *	<LI><B>COLUMN_NAME</B> String => column name
     *	<LI><B>KEY_SEQ</B> short => sequence number within primary key
     *	<LI><B>PK_NAME</B> String => primary key name (may be null)
     *  </OL>
     *
     * @param catalog a catalog name; "" retrieves those without a catalog
     * @param schema a schema name; "" retrieves those without a schema
     * @param table a table name
     * @return ResultSet each row is a primary key column description
     */
    public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
	try {
	    ResultSet primaryKeys = realDatabaseMetaData.getPrimaryKeys(catalog, schema, table);
            return new BaseResultSetWrapper(primaryKeys,connectionWrapper);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Get a description of the primary key columns that are
     * referenced by a table's foreign key columns (the primary keys
     * imported by a table).  They are ordered by PKTABLE_CAT,
     * PKTABLE_SCHEM, PKTABLE_NAME, and KEY_SEQ.
     *
     * <P>Each primary key column description has the following columns:
     *  <OL>
     *	<LI><B>PKTABLE_CAT</B> String => primary key table catalog
     *      being imported (may be null)
     *	<LI><B>PKTABLE_SCHEM</B> String => primary key table schema
     *      being imported (may be null)
     *	<LI><B>PKTABLE_NAME</B> String => primary key table name
     *      being imported
     *	<LI><B>PKCOLUMN_NAME</B> String => primary key column name
     *      being imported
     *	<LI><B>FKTABLE_CAT</B> String => foreign key table catalog (may be null)
     *	<LI><B>FKTABLE_SCHEM</B> String => foreign key table schema (may be null)
     *	<LI><B>FKTABLE_NAME</B> String => foreign key table name
     *	<LI><B>FKCOLUMN_NAME</B> String => foreign key column name
     *	<LI><B>KEY_SEQ</B> short => sequence number within foreign key
     *	<LI><B>UPDATE_RULE</B> short => What happens to
     *       foreign key when primary is updated:
     *      <UL>
     *      <LI> importedNoAction - do not allow update of primary
     *               key if it has been imported
     *      <LI> importedKeyCascade - change imported key to agree
     *               with primary key update
     *      <LI> importedKeySetNull - change imported key to NULL if
     *               its primary key has been updated
     *      <LI> importedKeySetDefault - change imported key to default values
     *               if its primary key has been updated
     *      <LI> importedKeyRestrict - same as importedKeyNoAction
     *                                 (for ODBC 2.x compatibility)
     *      </UL>
     *	<LI><B>DELETE_RULE</B> short => What happens to
     *      the foreign key when primary is deleted.
     *      <UL>
     *      <LI> importedKeyNoAction - do not allow delete of primary
     *               key if it has been imported
     *      <LI> importedKeyCascade - delete rows that import a deleted key
     *      <LI> importedKeySetNull - change imported key to NULL if
     *               its primary key has been deleted
     *      <LI> importedKeyRestrict - same as importedKeyNoAction
     *                                 (for ODBC 2.x compatibility)
     *      <LI> importedKeySetDefault - change imported key to default if
     *               its primary key has been deleted
     *      </UL>
     *	<LI><B>FK_NAME</B> String => foreign key name (may be null)
     *	<LI><B>PK_NAME</B> String => primary key name (may be null)
     *	<LI><B>DEFERRABILITY</B> short => can the evaluation of foreign key
     *      constraints be deferred until commit
     *      <UL>
     *      <LI> importedKeyInitiallyDeferred - see SQL92 for definition
     *      <LI> importedKeyInitiallyImmediate - see SQL92 for definition
     *      <LI> importedKeyNotDeferrable - see SQL92 for definition
     *      </UL>
     *  </OL>
     *
     * @param catalog a catalog name; "" retrieves those without a catalog
     * @param schema a schema name; "" retrieves those without a schema
     * @param table a table name
     * @return ResultSet each row is a primary key column description
     * @see #getExportedKeys
     */
    public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
	try {
	    ResultSet importedKeys = realDatabaseMetaData.getImportedKeys(catalog, schema, table);
            return new BaseResultSetWrapper(importedKeys,connectionWrapper);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Get a description of the foreign key columns that reference a
     * table's primary key columns (the foreign keys exported by a
     * table).  They are ordered by FKTABLE_CAT, FKTABLE_SCHEM,
     * FKTABLE_NAME, and KEY_SEQ.
     *
     * <P>Each foreign key column description has the following columns:
     *  <OL>
     *	<LI><B>PKTABLE_CAT</B> String => primary key table catalog (may be null)
     *	<LI><B>PKTABLE_SCHEM</B> String => primary key table schema (may be null)
     *	<LI><B>PKTABLE_NAME</B> String => primary key table name
     *	<LI><B>PKCOLUMN_NAME</B> String => primary key column name
     *	<LI><B>FKTABLE_CAT</B> String => foreign key table catalog (may be null)
     *      being exported (may be null)
     *	<LI><B>FKTABLE_SCHEM</B> String => foreign key table schema (may be null)
     *      being exported (may be null)
     *	<LI><B>FKTABLE_NAME</B> String => foreign key table name
     *      being exported
     *	<LI><B>FKCOLUMN_NAME</B> String => foreign key column name
     *      being exported
     *	<LI><B>KEY_SEQ</B> short => sequence number within foreign key
     *	<LI><B>UPDATE_RULE</B> short => What happens to
     *       foreign key when primary is updated:
     *      <UL>
     *      <LI> importedNoAction - do not allow update of primary
     *               key if it has been imported
     *      <LI> importedKeyCascade - change imported key to agree
     *               with primary key update
     *      <LI> importedKeySetNull - change imported key to NULL if
     *               its primary key has been updated
     *      <LI> importedKeySetDefault - change imported key to default values
     *               if its primary key has been updated
     *      <LI> importedKeyRestrict - same as importedKeyNoAction
     *                                 (for ODBC 2.x compatibility)
     *      </UL>
     *	<LI><B>DELETE_RULE</B> short => What happens to
     *       the foreign key when primary is deleted.
     *      <UL>
     *      <LI> importedKeyNoAction - do not allow delete of primary
     *               key if it has been imported
     *      <LI> importedKeyCascade - delete rows that import a deleted key
     *      <LI> importedKeySetNull - change imported key to NULL if
     *               its primary key has been deleted
     *      <LI> importedKeyRestrict - same as importedKeyNoAction
     *                                 (for ODBC 2.x compatibility)
     *      <LI> importedKeySetDefault - change imported key to default if
     *               its primary key has been deleted
     *      </UL>
     *	<LI><B>FK_NAME</B> String => foreign key name (may be null)
     *	<LI><B>PK_NAME</B> String => primary key name (may be null)
     *	<LI><B>DEFERRABILITY</B> short => can the evaluation of foreign key
     *      constraints be deferred until commit
     *      <UL>
     *      <LI> importedKeyInitiallyDeferred - see SQL92 for definition
     *      <LI> importedKeyInitiallyImmediate - see SQL92 for definition
     *      <LI> importedKeyNotDeferrable - see SQL92 for definition
     *      </UL>
     *  </OL>
     *
     * @param catalog a catalog name; "" retrieves those without a catalog
     * @param schema a schema name; "" retrieves those without a schema
     * @param table a table name
     * @return ResultSet each row is a foreign key column description
     * @see #getImportedKeys
     */
    public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
	try {
	    ResultSet exportedKeys = realDatabaseMetaData.getExportedKeys(catalog, schema, table);
            return new BaseResultSetWrapper(exportedKeys,connectionWrapper);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * <P>A driver may support only some foreign keys.
     *
     * <P>Get a description of the the foreign key columns in the
     * foreign key table that reference the primary key columns of the
     * primary key table.  (describe how one table imports another's key.) This
     * should normally return a single foreign key/primary key pair (most
     * tables only import a foreign key from a table once.)  They
     * are ordered by FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME, and
     * KEY_SEQ.
     *
     * <P>Each foreign key column description has the following columns:
     *  <OL>
     *	<LI><B>PKTABLE_CAT</B> String => primary key table catalog (may be null)
     *	<LI><B>PKTABLE_SCHEM</B> String => primary key table schema (may be null)
     *	<LI><B>PKTABLE_NAME</B> String => primary key table name
     *	<LI><B>PKCOLUMN_NAME</B> String => primary key column name
     *	<LI><B>FKTABLE_CAT</B> String => foreign key table catalog (may be null)
     *      being exported (may be null)
     *	<LI><B>FKTABLE_SCHEM</B> String => foreign key table schema (may be null)
     *      being exported (may be null)
     *	<LI><B>FKTABLE_NAME</B> String => foreign key table name
     *      being exported
     *	<LI><B>FKCOLUMN_NAME</B> String => foreign key column name
     *      being exported
     *	<LI><B>KEY_SEQ</B> short => sequence number within foreign key
     *	<LI><B>UPDATE_RULE</B> short => What happens to foreign key when primary
     *	  is updated:
     *      <UL>
     *      <LI> importedNoAction - do not allow update of primary
     *               key if it has been imported
     *      <LI> importedKeyCascade - change imported key to agree
     *               with primary key update
     *      <LI> importedKeySetNull - change imported key to NULL if
     *               its primary key has been updated
     *      <LI> importedKeySetDefault - change imported key to default values
     *               if its primary key has been updated
     *      <LI> importedKeyRestrict - same as importedKeyNoAction
     *                                 (for ODBC 2.x compatibility)
     *      </UL>
     *	<LI><B>DELETE_RULE</B> short => What happens to
     *       the foreign key when primary is deleted.
     *      <UL>
     *      <LI> importedKeyNoAction - do not allow delete of primary
     *               key if it has been imported
     *      <LI> importedKeyCascade - delete rows that import a deleted key
     *      <LI> importedKeySetNull - change imported key to NULL if
     *               its primary key has been deleted
     *      <LI> importedKeyRestrict - same as importedKeyNoAction
     *                                 (for ODBC 2.x compatibility)
     *      <LI> importedKeySetDefault - change imported key to default if
     *               its primary key has been deleted
     *      </UL>
     *	<LI><B>FK_NAME</B> String => foreign key name (may be null)
     *	<LI><B>PK_NAME</B> String => primary key name (may be null)
     *	<LI><B>DEFERRABILITY</B> short => can the evaluation of foreign key
     *      constraints be deferred until commit
     *      <UL>
     *      <LI> importedKeyInitiallyDeferred - see SQL92 for definition
     *      <LI> importedKeyInitiallyImmediate - see SQL92 for definition
     *      <LI> importedKeyNotDeferrable - see SQL92 for definition
     *      </UL>
     *  </OL>
     *
     * @param primaryCatalog a catalog name; "" retrieves those without a
     * catalog; null means drop catalog name from the selection criteria
     * @param primarySchema a schema name; "" retrieves those without a schema
     * @param primaryTable the name of the table that exports the key
     * @param foreignCatalog a catalog name; "" retrieves those without a
     * catalog; null means drop catalog name from the selection criteria
     * @param foreignSchema a schema name; "" retrieves those without
     * a schema
     * @param foreignTable the name of the table that imports the key
     * @return ResultSet each row is a foreign key column description
     * @see #getImportedKeys
     */
    public ResultSet getCrossReference(String primaryCatalog, String primarySchema,
				       String primaryTable, String foreignCatalog,
				       String foreignSchema, String foreignTable) throws SQLException {
	try {
	    // All six name arguments are forwarded in the same order the JDBC interface declares them.
	    ResultSet crossReference = realDatabaseMetaData.getCrossReference(primaryCatalog, primarySchema, primaryTable, foreignCatalog, foreignSchema, foreignTable);
            return new BaseResultSetWrapper(crossReference,connectionWrapper);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Get a description of all the standard SQL types
     * supported by this database. They are ordered by
     * DATA_TYPE and then by how closely the data type maps to
     * the corresponding JDBC SQL type.
     *
     * <P>Each type description has the following columns:
     *  <OL>
     *	<LI><B>TYPE_NAME</B> String => Type name
     *	<LI><B>DATA_TYPE</B> short => SQL data type from java.sql.Types
     *	<LI><B>PRECISION</B> int => maximum precision
     *	<LI><B>LITERAL_PREFIX</B> String => prefix used to quote a literal
     *      (may be null)
     *	<LI><B>LITERAL_SUFFIX</B> String => suffix used to quote a literal
     (may be null)
     *	<LI><B>CREATE_PARAMS</B> String => parameters used in creating
     *      the type (may be null)
     *	<LI><B>NULLABLE</B> short => can you use NULL for this type?
     *      <UL>
     *      <LI> typeNoNulls - does not allow NULL values
     *      <LI> typeNullable - allows NULL values
     *      <LI> typeNullableUnknown - nullability unknown
     *      </UL>
     *	<LI><B>CASE_SENSITIVE</B> Boolean=> is it case sensitive?
     *	<LI><B>SEARCHABLE</B> short => can you use "WHERE" based on this type:
     *      <UL>
     *      <LI> typePredNone - No support
     *      <LI> typePredChar - Only supported with WHERE .. LIKE
     *      <LI> typePredBasic - Supported except for WHERE .. LIKE
     *      <LI> typeSearchable - Supported for all WHERE ..
     *      </UL>
     *	<LI><B>UNSIGNED_ATTRIBUTE</B> Boolean => is it unsigned?
     *	<LI><B>FIXED_PREC_SCALE</B> Boolean => can it be a money value?
     *	<LI><B>AUTO_INCREMENT</B> Boolean => can it be used for an
     *      auto-increment value?
     *	<LI><B>LOCAL_TYPE_NAME</B> String => localized version of type name
     *      (may be null)
     *	<LI><B>MINIMUM_SCALE</B> short => minimum scale supported
     *	<LI><B>MAXIMUM_SCALE</B> short => maximum scale supported
     *	<LI><B>SQL_DATA_TYPE</B> int => unused
     *	<LI><B>SQL_DATETIME_SUB</B> int => unused
     *	<LI><B>NUM_PREC_RADIX</B> int => usually 2 or 10
     *  </OL>
     *
     * @return ResultSet each row is a SQL type description
     */
    public ResultSet getTypeInfo() throws SQLException {
	try {
	    ResultSet typeInfo = realDatabaseMetaData.getTypeInfo();
            return new BaseResultSetWrapper(typeInfo,connectionWrapper);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Get a description of a table's indices and statistics. They are
     * ordered by NON_UNIQUE, TYPE, INDEX_NAME, and ORDINAL_POSITION.
     *
     * <P>Each index column description has the following columns:
     *  <OL>
     *	<LI><B>TABLE_CAT</B> String => table catalog (may be null)
     *	<LI><B>TABLE_SCHEM</B> String => table schema (may be null)
     *	<LI><B>TABLE_NAME</B> String => table name
     *	<LI><B>NON_UNIQUE</B> boolean => Can index values be non-unique.
     *      false when TYPE is tableIndexStatistic
     *	<LI><B>INDEX_QUALIFIER</B> String => index catalog (may be null);
     *      null when TYPE is tableIndexStatistic
     *	<LI><B>INDEX_NAME</B> String => index name; null when TYPE is
     *      tableIndexStatistic
     *	<LI><B>TYPE</B> short => index type:
     *      <UL>
     *      <LI> tableIndexStatistic - this identifies table statistics that are
     *           returned in conjuction with a table's index descriptions
     *      <LI> tableIndexClustered - this is a clustered index
     *      <LI> tableIndexHashed - this is a hashed index
     *      <LI> tableIndexOther - this is some other style of index
     *      </UL>
     *	<LI><B>ORDINAL_POSITION</B> short => column sequence number
     *      within index; zero when TYPE is tableIndexStatistic
     *	<LI><B>COLUMN_NAME</B> String => column name; null when TYPE is
     *      tableIndexStatistic
     *	<LI><B>ASC_OR_DESC</B> String => column sort sequence, "A" => ascending
     *      "D" => descending, may be null if sort sequence is not supported;
     *      null when TYPE is tableIndexStatistic
     *	<LI><B>CARDINALITY</B> int => When TYPE is
     *      tableIndexStatisic then this is the number of rows
     *      in the table; otherwise it is the number of unique
     *	    values in the index.
     *	<LI><B>PAGES</B> int => When TYPE is  tableIndexStatisic
     *      then this is the number of pages used for the table,
     *	    otherwise it is the number of pages used for the current index.
     *	<LI><B>FILTER_CONDITION</B> String => Filter condition, if any.
     *      (may be null)
     *  </OL>
     *
     * @param catalog a catalog name; "" retrieves those without a catalog
     * @param schema a schema name pattern; "" retrieves those without a schema
     * @param table a table name
     * @param unique when true, return only indices for unique values;
     *     when false, return indices regardless of whether unique or not
     * @param approximate when true, result is allowed to reflect approximate
     *     or out of date values; when false, results are requested to be
     *     accurate
     * @return ResultSet each row is an index column description
     */
    public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
	try {
	    // unique and approximate are forwarded unchanged.
	    ResultSet indexInfo = realDatabaseMetaData.getIndexInfo(catalog, schema, table, unique, approximate);
            return new BaseResultSetWrapper(indexInfo,connectionWrapper);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }


    /**
     * Does the database support the given result set type?
     *
     * @param type defined in java.sql.ResultSet
     * @return true if so; false otherwise
     */
    public boolean supportsResultSetType(int type) throws SQLException {
	try {
	    return realDatabaseMetaData.supportsResultSetType(type);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Does the database support the concurrency type in combination
     * with the given result set type?
     * @param type defined in java.sql.ResultSet
     *
     * @param concurrency defined in java.sql.ResultSet
     * @return true if so; false otherwise
     */
    public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
	try {
	    return realDatabaseMetaData.supportsResultSetConcurrency(type, concurrency);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Are a result set's own updates visible?
     *
     * @param type defined in java.sql.ResultSet
     * @return true if updates are visible for the result set type; false otherwise
     */
    public boolean ownUpdatesAreVisible(int type) throws SQLException {
	try {
	    return realDatabaseMetaData.ownUpdatesAreVisible(type);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Are a result set's own deletes visible?
     *
     * @param type defined in java.sql.ResultSet
     * @return true if deletes are visible for the result set type; false otherwise
     */
    public boolean ownDeletesAreVisible(int type) throws SQLException {
	try {
	    return realDatabaseMetaData.ownDeletesAreVisible(type);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Are a result set's own inserts visible?
     *
     * @param type defined in java.sql.ResultSet
     * @return true if inserts are visible for the result set type; false otherwise
     */
    public boolean ownInsertsAreVisible(int type) throws SQLException {
	try {
	    return realDatabaseMetaData.ownInsertsAreVisible(type);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * <p>Can a result set see others result set changes?
     * @param type defined in java.sql.ResultSet
     *
     * @return true if changes are visible for the result set type;
     * false otherwise
     */
    public boolean othersUpdatesAreVisible(int type) throws SQLException {
	try {
	    return realDatabaseMetaData.othersUpdatesAreVisible(type);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * <p>Can a result set see others result set deletes?
     * @param type defined in java.sql.ResultSet
     *
     * @return true if deletes are visible for the result set type;
     * false otherwise
     */
    public boolean othersDeletesAreVisible(int type) throws SQLException {
	try {
	    return realDatabaseMetaData.othersDeletesAreVisible(type);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * <p>Can a result set see others result set inserts?
     * @param type defined in java.sql.ResultSet
     *
     * @return true if inserts are visible for the result set type;
     * false otherwise
     */
    public boolean othersInsertsAreVisible(int type) throws SQLException {
	try {
	    return realDatabaseMetaData.othersInsertsAreVisible(type);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }


    /**
     * <p>Will updates be detected by the result set?
     * @param type defined in java.sql.ResultSet
     *
     * @return true if changes are detected by the result set type;
     * false otherwise
     */
    public boolean updatesAreDetected(int type) throws SQLException {
	try {
	    return realDatabaseMetaData.updatesAreDetected(type);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * <p>Will deletes be detected by the result set?
     * @param type defined in java.sql.ResultSet
     *
     * @return true if deletes are detected by the result set type;
     * false otherwise
     */
    public boolean deletesAreDetected(int type) throws SQLException {
	try {
	    return realDatabaseMetaData.deletesAreDetected(type);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * <p>Will inserts be detected by the result set?
     * @param type defined in java.sql.ResultSet
     *
     * @return true if inserts are detected by the result set type;
     * false otherwise
     */
    public boolean insertsAreDetected(int type) throws SQLException {
	try {
	    return realDatabaseMetaData.insertsAreDetected(type);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }


  /**
     * Does the driver, database or some combination of the two support batch updates?
     *
     * @return true if so; false otherwise
     */
    public boolean supportsBatchUpdates() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsBatchUpdates();
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }
 
    /**
     * <p>Return type information for user generated types.
     * Note: this doesn't include built in types (returned
     * by getTypeInfo).
     *
     * <P>Only type descriptions matching the catalog, schema, type name
     * criteria are returned.  They are ordered by DATA_TYPE and then
     * by TYPE_NAME.
     *
     * <P>Each type description has the following columns:
     *  <OL>
     *	<LI><B>TYPE_CAT</B> String => the type's catalog (may be null)
     *	<LI><B>TYPE_SCHEM</B> String => type's schema (may be null)
     *	<LI><B>TYPE_NAME</B> String => type name
     *	<LI><B>CLASS_NAME</B> String => Java class name
     *	<LI><B>DATA_TYPE</B> String => one of the following:
     *      <ul>
     *      <li> java.sql.Types.DISTINCT 
     *      <li> java.sql.Types.STRUCT
     *      </ul>
     *	<LI><B>REMARKS</B> String => explanatory comment on the type
     * <LI><B>BASE_TYPE</B> => type code of source type of a
     * DISTINCT type or the type that implements the
     *  user-generated
     * reference type of the SELF_REFERENCING_COLUMN of a structured
     * type as defined in java.sql.Types (null if DATA_TYPE is not DISTINCT or not STRUCT with REFERENCE_GENERATION = USER_DEFINED)
     *  </OL>
     *
     * <P><B>Note:</B> If the driver does not support UDTs, an
     * empty result set is returned.
     *
     * @param catalog a catalog name; "" retrieves those without a catalog
     * @param schemaPattern a schema name pattern; "" retrieves those without a schema
     * @param typeNamePattern a type name pattern; may be a fully qualified
     * name
     * @param types a list of user-generated types to include (JAVA_OBJECT, STRUCT, or 
     *              DISTINCT); null returns all types
     * @return ResultSet each row is a type description with a single
     * String column that is a name of the type
     */
    public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern,
			     int[] types) throws SQLException {
	try {
	    // A null types array is passed on as is.
	    ResultSet udts = realDatabaseMetaData.getUDTs(catalog, schemaPattern, typeNamePattern, types);
            return new BaseResultSetWrapper(udts,connectionWrapper);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }


    /**
     * <P>Retrieves the connection that produced this metadata object.
     * @return the connection that produced this metadata object
     */
    public Connection getConnection() throws SQLException {
	// This method checks for the closed state explicitly, because it never dereferences the
	// delegate and so would not get the NullPointerException the other methods rely on.
	if (realDatabaseMetaData == null) {
	    throw closedException();
	}
	// Returns the wrapper, not the driver's own connection, so callers cannot reach the pooled
	// physical connection through metadata.
	return connectionWrapper;
    }

    /**
     * Builds the closed-connection exception from the connection wrapper's exception factory;
     * every closed-state path in this class goes through here, so they all report the same code.
     */
    SQLException closedException() {
	// 6009 is the message code used for use-after-close throughout this class.
	return connectionWrapper.exceptions.getException(6009);
    }


    /**
     * <p> Retrieves whether this database supports savepoints.
     *
     * @return <code> true </code> if savepoints are supported; <code> false </code> otherwise
     */
    public boolean supportsSavepoints() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsSavepoints();
	} catch (java.lang.NullPointerException e) {
	    throw closedException();
	} catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Retrieves whether this database supports named parameters to callable statements.
     *
     * @return <code> true </code> if named parameters are supported; <code> false </code> otherwise
     */
    public boolean supportsNamedParameters() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsNamedParameters();
	} catch (java.lang.NullPointerException e) {
	    throw closedException();
	} catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Retrieves whether it is possible to have multiple <code>ResultSet</code> objects
     * returned from a <code>CallableStatement</code> object
     * simultaneously. 
     *
     * @return <code> true </code> if a <code>CallableStatment</code> object
     * can return multiple <code> ResultSet </code> objects
     * simultaneously; <code> false </code> otherwise
     */
    public boolean supportsMultipleOpenResults() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsMultipleOpenResults();
	} catch (java.lang.NullPointerException e) {
	    throw closedException();
	} catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Retrieves whether auto-generated keys can be retrieved after 
     * a statement has been executed
     *
     * @return <code> true </code> if auto-generated keys 
     * can be retrieved after 
     * a statement has been executed
     * <code> false </code> otherwise
     */
    public boolean supportsGetGeneratedKeys() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsGetGeneratedKeys();
	} catch (java.lang.NullPointerException e) {
	    throw closedException();
	} catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Retrieves a description of the type hierarchy that is defined 
     * in a particular schema in this database.  
     *
     * <P>Only the immediate super type/ sub type relationship is modeled.
     * <P>Each type description has the following columns:
     *  <OL>
     *	<LI><B>TYPE_CAT</B> String => the type's catalog (may be null)
     *	<LI><B>TYPE_SCHEM</B> String => type's schema (may be null)
     *	<LI><B>TYPE_NAME</B> String => type name
     *	<LI><B>SUPERTYPE_CAT</B> String => the direct super type's catalog 
     *                                     (may be null)
     *	<LI><B>SUPERTYPE_SCHEM</B> String => the direct super type's schema 
     *                                     (may be null)
     *	<LI><B>SUPERTYPE_NAME</B> String => the direct super type's name 
     *  </OL>
     *
     * <P><B>Note:</B> If the driver does not support type
     * hierarchies, an empty result set is returned.
     *
     * @param catalog a catalog name; "" retrieves those without a catalog
     * @param schemaPattern a schema name pattern; "" retrieves those
     * without a schema
     * @param typeNamePattern a type name pattern; may be a fully qualified
     * name
     * @return <code> ResultSet - each row is a type description </code> 
     */
    public ResultSet getSuperTypes(String catalog,
				   String schemaPattern,
				   String typeNamePattern) throws SQLException {
	try {
	    ResultSet superTypes = realDatabaseMetaData.getSuperTypes(catalog, schemaPattern, typeNamePattern);
	    // Wrapped like the other catalog result sets.
	    return new BaseResultSetWrapper(superTypes, connectionWrapper); 
	} catch (java.lang.NullPointerException e) {
	    throw closedException();
	} catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Retrieves a description of the table hierarchy defined in a particular 
     * schema in this database.
     *
     * <P>Only the immediate super table/ sub table hierarchy is modeled.
     * <P>Each type description  has the following columns:
     *  <OL>
     *	<LI><B>TABLE_CAT</B> String => the type's catalog (may be null)
     *	<LI><B>TABLE_SCHEM</B> String => type's schema (may be null)
     *	<LI><B>TABLE_NAME</B> String => type name
     *	<LI><B>SUPERTABLE_NAME</B> String => the direct super type's name
     *  </OL>
     *
     * <br><B>Note:</B> If the driver does not support type hierarchies, an 
     * empty result set is returned.
     *
     * @param catalog a catalog name; "" retrieves those without a catalog
     * @param schemaPattern a schema name pattern; "" retrieves those
     * without a schema
     * @param tableNamePattern a table name pattern; may be a fully qualified
     * name
     * @return <code> ResultSet - each row is a type description </code> 
     */
    public ResultSet getSuperTables(String catalog,
				    String schemaPattern,
				    String tableNamePattern) throws SQLException {
	try {
	    ResultSet superTables = realDatabaseMetaData.getSuperTables(catalog, schemaPattern, tableNamePattern);
	    // Wrapped like the other catalog result sets.
	    return new BaseResultSetWrapper(superTables, connectionWrapper);
	} catch (java.lang.NullPointerException e) {
	    throw closedException();
	} catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Retrieves a description of the given attribute of the given type 
     * for a user-defined type (UDT) that is available in the given schema
     * and catalog.
     * <br>Descriptions are returned only for attributes of UDTs matching the 
     * catalog, schema, type, and attribute name criteria. They are ordered by 
     * TYPE_CAT, TYPE_SCHEM, TYPE_NAME and ORDINAL_POSITION. This description 
     * does not contain inherited attributes.
     *
     * <P>The ResultSet object that is returned has the following columns:
     * <OL>
     * <LI><B>TYPE_CAT</B> String => type catalog (may be <code> null </code>)
     * <LI><B>TYPE_SCHEM</B> String => type schema (may be <code> null </code>)
     * <LI><B>TYPE_NAME</B> String => type name
     * <LI><B>ATTR_NAME</B> String => attribute name
     * <LI><B>DATA_TYPE</B> short => attribute type SQL type from java.sql.Types
     * <LI><B>ATTR_TYPE_NAME</B> String => Data source dependent type name. 
     * 	For a UDT, the type name is fully qualified. For a REF, the type name is
     * 	fully qualified and represents the target type of the reference type. 
     * <LI><B>ATTR_SIZE</B> int => column size.  For char or date 
     * 	    types this is the maximum number of characters, for numeric or 
     * 	    decimal types this is precision. 
     * <LI><B>DECIMAL_DIGITS</B> int => the number of fractional digits
     * <LI><B>NUM_PREC_RADIX</B> int => Radix (typically either 10 or 2) 
     * <LI><B>NULLABLE</B> int => whether NULL is allowed
     *      <UL>
     *      <LI> attributeNoNulls - might not allow NULL values
     *      <LI> attributeNullable - definitely allows NULL values
     *      <LI> attributeNullableUnknown - nullability unknown
     *      </UL>
     * <LI><B>REMARKS</B> String => comment describing column (may be <code> null </code>)
     * <LI><B>ATTR_DEF</B> String => default value (may be <code> null </code>)
     * <LI><B>SQL_DATA_TYPE</B> int => unused 
     * <LI><B>SQL_DATETIME_SUB</B> int => unused 
     * <LI><B>CHAR_OCTET_LENGTH</B> int => for char types the 
     *       maximum number of bytes in the column
     * <LI><B>ORDINAL_POSITION</B> int	=> index of column in table 
     *      (starting at 1)
     * <LI><B>IS_NULLABLE</B> String  => "NO" means column definitely 
     * 	does not allow NULL values; "YES" means the column might allow 
     * 	NULL values. An empty string means nobody knows.
     * <LI><B>SCOPE_CATALOG</B> String => catalog of table that is the
     *       scope of a reference attribute (<code> null </code> if DATA_TYPE isn't REF)
     * <LI><B>SCOPE_SCHEMA</B> String => schema of table that is the
     *       scope of a reference attribute (<code> null </code> if DATA_TYPE isn't REF)
     * <LI><B>SCOPE_TABLE</B> String => table name that is the scope of a
     *       reference attribute (<code> null </code> if the DATA_TYPE isn't REF)
     * <LI><B>SOURCE_DATA_TYPE</B> short => source type of a distinct type or user-generated
     * Ref type,SQL type from java.sql.Types (<code>null </code> if DATA_TYPE 
     *       isn't DISTINCT or user-generated REF)
     *  </OL>
     * @param catalog a catalog name; must match the catalog name as it
     *        is stored in the database; "" retrieves those without a
     *        catalog; <code> null </code> means that the catalog name should not be used to narrow
     *        the search
     * @param schemaPattern a schema name pattern; must match the schema name
     *        as it is stored in the database; "" retrieves those without a
     *        schema; <code> null </code> means that the schema name should not be used to narrow
     *        the search
     * @param typeNamePattern a type name pattern; must match the
     *        type name as it is stored in the database
     * @param attributeNamePattern an attribute name pattern; must match the attribute
     *        name as it is declared in the database
     * @return <code> ResultSet - each row is an attribute description </code>
     */
    public ResultSet getAttributes(String catalog, 
				   String schemaPattern,
				   String typeNamePattern,
				   String attributeNamePattern) throws SQLException {
	try {
	    ResultSet attributes = realDatabaseMetaData.getAttributes(catalog, schemaPattern, typeNamePattern,
		                                                        attributeNamePattern);
	    // Wrapped like the other catalog result sets.
	    return new BaseResultSetWrapper(attributes, connectionWrapper);
	} catch (java.lang.NullPointerException e) {
	    throw closedException();
	} catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Retrieves whether this database supports the given result set holdability.
     */
    public boolean supportsResultSetHoldability(int holdability) throws SQLException {
	try {
	    return realDatabaseMetaData.supportsResultSetHoldability(holdability);
	} catch (java.lang.NullPointerException e) {
	    throw closedException();
	} catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Retrieves this database's default holdability for <code>ResultSet</code> objects.
     */
    public int getResultSetHoldability() throws SQLException {
	try {
	    return realDatabaseMetaData.getResultSetHoldability();
	} catch (java.lang.NullPointerException e) {
	    throw closedException();
	} catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Returns the major version number of this database product.
     */
    public int getDatabaseMajorVersion() throws SQLException {
	try {
	    return realDatabaseMetaData.getDatabaseMajorVersion();
	} catch (java.lang.NullPointerException e) {
	    throw closedException();
	} catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Returns the minor version number of this database product.
     */
    public int getDatabaseMinorVersion() throws SQLException {
	try {
	    return realDatabaseMetaData.getDatabaseMinorVersion();
	} catch (java.lang.NullPointerException e) {
	    throw closedException();
	} catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Returns the major version number of this JDBC API.
     */
    public int getJDBCMajorVersion() throws SQLException {
	try {
	    return realDatabaseMetaData.getJDBCMajorVersion();
	} catch (java.lang.NullPointerException e) {
	    throw closedException();
	} catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Returns the minor version number of this JDBC API.
     */
    public int getJDBCMinorVersion() throws SQLException {
	try {
	    return realDatabaseMetaData.getJDBCMinorVersion();
	} catch (java.lang.NullPointerException e) {
	    throw closedException();
	} catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Indicates whether the SQLSTATEs returned by
     * {@code SQLException.getSQLState} are X/Open or SQL:2003 style.
     */
    public int getSQLStateType() throws SQLException {
	try {
	    return realDatabaseMetaData.getSQLStateType();
	} catch (java.lang.NullPointerException e) {
	    throw closedException();
	} catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Indicates whether updates made to a LOB are made on a copy
     * or directly to the LOB.
     */
    public boolean locatorsUpdateCopy() throws SQLException {
	try {
	    return realDatabaseMetaData.locatorsUpdateCopy();
	} catch (java.lang.NullPointerException e) {
	    throw closedException();
	} catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Indicates whether this data source supports statement pooling.
     */
    public boolean supportsStatementPooling() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsStatementPooling();
	} catch (java.lang.NullPointerException e) {
	    throw closedException();
	} catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }
    
    /**
     * Returns the maximum supported length of the value of the property <code>APPLICATIONNAME</code>.
     */
    public int getClientApplicationNameLength() throws SQLException {
	try {
	    // The delegate must also implement ExtDatabaseMetaData; if it does not, the cast fails
	    // with a ClassCastException, which neither catch clause handles. This applies to all four
	    // client-length methods.
	    return ((ExtDatabaseMetaData)realDatabaseMetaData).getClientApplicationNameLength();
	} catch (java.lang.NullPointerException e) {
	    throw closedException();
	} catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }
    
    /**
     * Returns the maximum supported length of the value of the property <code>CLIENTHOSTNAME</code>.
     */
    public int getClientHostNameLength() throws SQLException {
	try {
	    // Needs the same ExtDatabaseMetaData cast as getClientApplicationNameLength.
	    return ((ExtDatabaseMetaData)realDatabaseMetaData).getClientHostNameLength();
	} catch (java.lang.NullPointerException e) {
	    throw closedException();
	} catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }
    
    /**
     * Returns the maximum supported length of the value of the property <code>CLIENTUSER</code>.
     */
    public int getClientUserLength() throws SQLException {
	try {
	    // Needs the same ExtDatabaseMetaData cast as getClientApplicationNameLength.
	    return ((ExtDatabaseMetaData)realDatabaseMetaData).getClientUserLength();
	} catch (java.lang.NullPointerException e) {
	    throw closedException();
	} catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }
    
    /**
     * Returns the maximum supported length of the value of the property <code>CLIENTACCOUNTINGINFO</code>.
     */
    public int getClientAccountingInfoLength() throws SQLException {
	try {
	    // Needs the same ExtDatabaseMetaData cast as getClientApplicationNameLength.
	    return ((ExtDatabaseMetaData)realDatabaseMetaData).getClientAccountingInfoLength();
	} catch (java.lang.NullPointerException e) {
	    throw closedException();
	} catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }
    
    /**
     * Returns a list containing the name and length of each client info property supported by the driver.
     */
    public ResultSet getClientInfoProperties() throws SQLException {
	try {
	    // Casts to the driver's BaseDatabaseMetaData rather than ExtDatabaseMetaData, so the
	    // delegate must be that class.
	    ResultSet clientInfoProperties = ((BaseDatabaseMetaData) realDatabaseMetaData).getClientInfoProperties();
	    return new BaseResultSetWrapper(clientInfoProperties,connectionWrapper);
	}
	catch (java.lang.NullPointerException e) {
	    throw closedException();
	}
	catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Retrieves whether a SQLException while auto-commit is true closes all open result sets.
     */
    public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
	try {
	    return realDatabaseMetaData.autoCommitFailureClosesAllResultSets();
	} catch (java.lang.NullPointerException e) {
	    throw closedException();
	} catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Retrieves whether a generated key is always returned when asked for.
     */
    public boolean generatedKeyAlwaysReturned() throws SQLException {
	try {
	    return realDatabaseMetaData.generatedKeyAlwaysReturned();
	} catch (java.lang.NullPointerException e) {
	    throw closedException();
	} catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Retrieves whether stored functions can be called with the stored procedure escape syntax.
     */
    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
	try {
	    return realDatabaseMetaData.supportsStoredFunctionsUsingCallSyntax();
	} catch (java.lang.NullPointerException e) {
	    throw closedException();
	} catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * Indicates how long a RowId stays valid.
     */
    public RowIdLifetime getRowIdLifetime() throws SQLException {
	try {
	    return realDatabaseMetaData.getRowIdLifetime();
	} catch (java.lang.NullPointerException e) {
	    throw closedException();
	} catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * The result sets of the JDBC 4 catalog functions are wrapped as in getProcedures.
     */
    public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
	try {
	    ResultSet schemas = realDatabaseMetaData.getSchemas(catalog, schemaPattern);
	    return new BaseResultSetWrapper(schemas,connectionWrapper);
	} catch (java.lang.NullPointerException e) {
	    throw closedException();
	} catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException {
	try {
	    ResultSet functions = realDatabaseMetaData.getFunctions(catalog, schemaPattern, functionNamePattern);
	    return new BaseResultSetWrapper(functions,connectionWrapper);
	} catch (java.lang.NullPointerException e) {
	    throw closedException();
	} catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException {
	try {
	    ResultSet functionColumns = realDatabaseMetaData.getFunctionColumns(catalog, schemaPattern, functionNamePattern, columnNamePattern);
	    return new BaseResultSetWrapper(functionColumns,connectionWrapper);
	} catch (java.lang.NullPointerException e) {
	    throw closedException();
	} catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
	try {
	    ResultSet pseudoColumns = realDatabaseMetaData.getPseudoColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);
	    return new BaseResultSetWrapper(pseudoColumns,connectionWrapper);
	} catch (java.lang.NullPointerException e) {
	    throw closedException();
	} catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    /**
     * This wrapper answers for the interfaces it implements; other interfaces are asked of the
     * driver's metadata.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException {
	if (iface.isInstance(this)) {
	    return iface.cast(this);
	}
	try {
	    return realDatabaseMetaData.unwrap(iface);
	} catch (java.lang.NullPointerException e) {
	    throw closedException();
	} catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
	try {
	    return iface.isInstance(this) || realDatabaseMetaData.isWrapperFor(iface);
	} catch (java.lang.NullPointerException e) {
	    throw closedException();
	} catch (SQLException e) {
	    if (connectionWrapper.pooledConnection != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
		connectionWrapper.pooledConnection.connectionErrorOccurred(e);
	    }
	    throw e;
	}
    }
}
