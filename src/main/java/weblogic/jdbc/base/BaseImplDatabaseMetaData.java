package weblogic.jdbc.base;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;

/**
 * What a driver supplies for java.sql.DatabaseMetaData; BaseDatabaseMetaData answers from it.
 * <p>
 * The names and versions are the driver's own. The other capability answers default to what the
 * base layer provides itself (batches, scrolling and updatability emulation, generated keys,
 * statement pooling, call escapes) and otherwise to those of an SQL-92 entry level database; a
 * driver overrides what differs for its database.
 * <p>
 * Each catalog function returns where its rows come from: the SQL text of a query that the base
 * runs on a new statement of the connection, or the rows themselves as a BaseImplResultSet (for
 * instance one over a java.sql.ResultSet; for getTypeInfo a BaseTypeInfos, for getTableTypes a
 * BaseTableTypes), or null when there are none. The rows hold the columns that JDBC lists for
 * the function, in that order; BaseDatabaseMetaData describes those columns. A BaseImplResultSet
 * handed back here overrides close(), so that it is not kept in the connection's cache of the
 * driver's own result sets.
 * <p>
 * The base filters the rows by the function's arguments and sorts them in the JDBC order on the
 * client, unless the driver's impl statement marks the filter and sort descriptors it gets
 * through setupDatabaseMetaDataResultSet as satisfied; the kind codes below tell that method
 * which function runs. getUDTs, getSuperTypes, getSuperTables and getAttributes always give no
 * rows and are not asked of the driver.
 */
public abstract class BaseImplDatabaseMetaData
{
    private static String footprint = "$Revision:   1.0  $";

    /**
     * There is one code per catalog function of the matching name, handed to
     * setupDatabaseMetaDataResultSet so the driver knows which function's filter and sort
     * descriptors it gets.
     */
    public static final int CATALOGS = 1;
    public static final int SCHEMAS = 2;
    public static final int TYPE_INFO = 3;
    public static final int TABLE_TYPES = 4;
    public static final int TABLES = 5;
    public static final int COLUMNS = 6;
    public static final int COLUMN_PRIVILEGES = 7;
    public static final int TABLE_PRIVILEGES = 8;
    public static final int BEST_ROW_IDENTIFIER = 9;
    public static final int VERSION_COLUMNS = 10;
    public static final int PRIMARY_KEYS = 11;
    public static final int IMPORTED_KEYS = 12;
    public static final int EXPORTED_KEYS = 13;
    public static final int CROSS_REFERENCE = 14;
    public static final int INDEX_INFO = 15;
    public static final int PROCEDURES = 16;
    public static final int UDTS = 17;
    public static final int PROCEDURE_COLUMNS = 18;
    public static final int SUPER_TYPES = 19;
    public static final int SUPER_TABLES = 20;
    public static final int ATTRIBUTES = 21;
    public static final int CLIENT_INFO_PROPERTIES = 22;
    public static final int FUNCTIONS = 23;
    public static final int FUNCTION_COLUMNS = 24;
    public static final int PSEUDO_COLUMNS = 25;

    /**
     * Both fields are null until setup runs, so answers that read them, such as
     * getIdentifierQuoteString, supportsStatementPooling and getRowIdLifetime, need setup first.
     */
    protected BaseConnection connection;
    protected BaseImplConnection implConnection;

    /**
     * Called once by BaseConnection.getMetaData, on an open connection. Drivers that override it
     * call this first.
     */
    public void setup(BaseConnection connection) throws SQLException
    {
        this.connection = connection;
        // This is taken from the connection once; a later change of the connection's
        // implConnection is not seen here.
        this.implConnection = connection.implConnection;
    }

    //--------------------------------------------------------------------------
    // names and versions
    //--------------------------------------------------------------------------

    public abstract String getDatabaseProductName() throws SQLException;
    public abstract String getDatabaseProductVersion() throws SQLException;
    public abstract int getDatabaseMajorVersion() throws SQLException;
    public abstract int getDatabaseMinorVersion() throws SQLException;
    public abstract String getDriverName() throws SQLException;
    public abstract String getDriverVersion() throws SQLException;
    /**
     * These are declared without SQLException, as in java.sql.DatabaseMetaData, so an
     * implementation cannot report a failure here as one.
     */
    public abstract int getDriverMajorVersion();
    public abstract int getDriverMinorVersion();

    //--------------------------------------------------------------------------
    // catalog functions: SQL text, the rows, or null for none
    //--------------------------------------------------------------------------

    public abstract Object getProcedures(String catalog, String schemaPattern,
        String procedureNamePattern) throws SQLException;
    public abstract Object getProcedureColumns(String catalog, String schemaPattern,
        String procedureNamePattern, String columnNamePattern) throws SQLException;
    /**
     * As in JDBC, a null types array asks for every table type.
     */
    public abstract Object getTables(String catalog, String schemaPattern, String tableNamePattern,
        String[] types) throws SQLException;
    public abstract Object getSchemas(String catalog, String schemaPattern) throws SQLException;
    public abstract Object getCatalogs() throws SQLException;
    /** SQL text, or a BaseTableTypes. */
    public abstract Object getTableTypes() throws SQLException;
    /**
     * Patterns follow the LIKE syntax, escaped with getSearchStringEscape; the base filters by
     * them unless the driver marks its filter satisfied.
     */
    public abstract Object getColumns(String catalog, String schemaPattern, String tableNamePattern,
        String columnNamePattern) throws SQLException;
    public abstract Object getColumnPrivileges(String catalog, String schema, String table,
        String columnNamePattern) throws SQLException;
    public abstract Object getTablePrivileges(String catalog, String schemaPattern,
        String tableNamePattern) throws SQLException;
    /**
     * scope takes the DatabaseMetaData bestRow scope codes, and nullable asks to include columns
     * that may be null.
     */
    public abstract Object getBestRowIdentifier(String catalog, String schema, String table,
        int scope, boolean nullable) throws SQLException;
    public abstract Object getVersionColumns(String catalog, String schema, String table)
        throws SQLException;
    public abstract Object getPrimaryKeys(String catalog, String schema, String table)
        throws SQLException;
    public abstract Object getImportedKeys(String catalog, String schema, String table)
        throws SQLException;
    public abstract Object getExportedKeys(String catalog, String schema, String table)
        throws SQLException;
    /**
     * The parent table holds the referenced key, and the foreign table holds the key that refers
     * to it.
     */
    public abstract Object getCrossReference(String parentCatalog, String parentSchema,
        String parentTable, String foreignCatalog, String foreignSchema, String foreignTable)
        throws SQLException;
    /** SQL text, or a BaseTypeInfos. */
    public abstract Object getTypeInfo() throws SQLException;
    /**
     * unique limits the rows to unique indexes, and approximate lets statistics be approximate or
     * out of date.
     */
    public abstract Object getIndexInfo(String catalog, String schema, String table,
        boolean unique, boolean approximate) throws SQLException;

    /**
     * Null means no rows, so these three give empty results unless a driver overrides them.
     */
    public Object getFunctions(String catalog, String schemaPattern, String functionNamePattern)
        throws SQLException { return null; }
    public Object getFunctionColumns(String catalog, String schemaPattern,
        String functionNamePattern, String columnNamePattern) throws SQLException { return null; }
    public Object getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern,
        String columnNamePattern) throws SQLException { return null; }

    //--------------------------------------------------------------------------
    // answers the base layer gives
    //--------------------------------------------------------------------------

    public String getIdentifierQuoteString() throws SQLException { return String.valueOf(implConnection.quotingChar); }
    public boolean supportsResultSetType(int type) throws SQLException { return (type == ResultSet.TYPE_FORWARD_ONLY) || (type == ResultSet.TYPE_SCROLL_INSENSITIVE) || (type == ResultSet.TYPE_SCROLL_SENSITIVE); }
    /**
     * This calls supportsResultSetType, so a driver that narrows the types narrows this too; an
     * unknown type is false even for read only.
     */
    public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException { return supportsResultSetType(type) && ((concurrency == ResultSet.CONCUR_READ_ONLY) || (concurrency == ResultSet.CONCUR_UPDATABLE)); }
    public boolean supportsBatchUpdates() throws SQLException { return true; }
    public boolean supportsGetGeneratedKeys() throws SQLException { return true; }
    /**
     * The answer is per connection: true only while this connection has a statement pool.
     */
    public boolean supportsStatementPooling() throws SQLException { return connection.statementPool != null; }
    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { return true; }
    public boolean supportsLikeEscapeClause() throws SQLException { return true; }
    /**
     * VALID_OTHER is the only lifetime claimed, and only when row ids are supported at all.
     */
    public RowIdLifetime getRowIdLifetime() throws SQLException { return implConnection.supportsRowId() ? RowIdLifetime.ROWID_VALID_OTHER : RowIdLifetime.ROWID_UNSUPPORTED; }
    public int getJDBCMajorVersion() throws SQLException { return 4; }
    public int getJDBCMinorVersion() throws SQLException { return 2; }
    /**
     * SQLSTATE values follow the SQL standard rather than X/Open.
     */
    public int getSQLStateType() throws SQLException { return DatabaseMetaData.sqlStateSQL; }
    public int getResultSetHoldability() throws SQLException { return ResultSet.CLOSE_CURSORS_AT_COMMIT; }
    /**
     * This follows getResultSetHoldability, so an override of that one changes which holdability
     * is supported.
     */
    public boolean supportsResultSetHoldability(int holdability) throws SQLException { return holdability == getResultSetHoldability(); }

    //--------------------------------------------------------------------------
    // answers of an SQL-92 entry level database
    //--------------------------------------------------------------------------

    public boolean allProceduresAreCallable() throws SQLException { return false; }
    public boolean allTablesAreSelectable() throws SQLException { return false; }
    /**
     * Exactly one null ordering is claimed, so a driver changing it updates all four answers.
     */
    public boolean nullsAreSortedHigh() throws SQLException { return true; }
    public boolean nullsAreSortedLow() throws SQLException { return false; }
    public boolean nullsAreSortedAtStart() throws SQLException { return false; }
    public boolean nullsAreSortedAtEnd() throws SQLException { return false; }
    public boolean usesLocalFiles() throws SQLException { return false; }
    public boolean usesLocalFilePerTable() throws SQLException { return false; }
    /**
     * Unquoted names fold to upper case. Quoted names keep their case and are compared as written,
     * which JDBC reports as mixed case quoted support, so all three stores...Quoted answers stay
     * false.
     */
    public boolean supportsMixedCaseIdentifiers() throws SQLException { return false; }
    public boolean storesUpperCaseIdentifiers() throws SQLException { return true; }
    public boolean storesLowerCaseIdentifiers() throws SQLException { return false; }
    public boolean storesMixedCaseIdentifiers() throws SQLException { return false; }
    public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { return true; }
    public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { return false; }
    public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { return false; }
    public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { return false; }
    /**
     * These are comma separated lists in JDBC; empty claims no keywords beyond the standard and no
     * escape functions.
     */
    public String getSQLKeywords() throws SQLException { return ""; }
    public String getNumericFunctions() throws SQLException { return ""; }
    public String getStringFunctions() throws SQLException { return ""; }
    public String getSystemFunctions() throws SQLException { return ""; }
    public String getTimeDateFunctions() throws SQLException { return ""; }
    /**
     * This is one backslash; the Java literal doubles it.
     */
    public String getSearchStringEscape() throws SQLException { return "\\"; }
    public String getExtraNameCharacters() throws SQLException { return ""; }
    public boolean supportsAlterTableWithAddColumn() throws SQLException { return true; }
    public boolean supportsAlterTableWithDropColumn() throws SQLException { return true; }
    public boolean supportsColumnAliasing() throws SQLException { return true; }
    public boolean nullPlusNonNullIsNull() throws SQLException { return true; }
    public boolean supportsConvert() throws SQLException { return false; }
    /**
     * This does not consult supportsConvert(), so the two are overridden together.
     */
    public boolean supportsConvert(int fromType, int toType) throws SQLException { return false; }
    public boolean supportsTableCorrelationNames() throws SQLException { return true; }
    public boolean supportsDifferentTableCorrelationNames() throws SQLException { return false; }
    public boolean supportsExpressionsInOrderBy() throws SQLException { return true; }
    public boolean supportsOrderByUnrelated() throws SQLException { return true; }
    public boolean supportsGroupBy() throws SQLException { return true; }
    public boolean supportsGroupByUnrelated() throws SQLException { return true; }
    public boolean supportsGroupByBeyondSelect() throws SQLException { return true; }
    public boolean supportsMultipleResultSets() throws SQLException { return false; }
    public boolean supportsMultipleTransactions() throws SQLException { return true; }
    public boolean supportsNonNullableColumns() throws SQLException { return true; }
    public boolean supportsMinimumSQLGrammar() throws SQLException { return true; }
    public boolean supportsCoreSQLGrammar() throws SQLException { return true; }
    public boolean supportsExtendedSQLGrammar() throws SQLException { return false; }
    public boolean supportsANSI92EntryLevelSQL() throws SQLException { return true; }
    public boolean supportsANSI92IntermediateSQL() throws SQLException { return false; }
    public boolean supportsANSI92FullSQL() throws SQLException { return false; }
    public boolean supportsIntegrityEnhancementFacility() throws SQLException { return false; }
    public boolean supportsOuterJoins() throws SQLException { return true; }
    public boolean supportsFullOuterJoins() throws SQLException { return false; }
    public boolean supportsLimitedOuterJoins() throws SQLException { return true; }
    public String getSchemaTerm() throws SQLException { return "schema"; }
    public String getProcedureTerm() throws SQLException { return "procedure"; }
    public String getCatalogTerm() throws SQLException { return "catalog"; }
    /**
     * These describe names as catalog.schema.table, even though the catalogs-in answers below are
     * false.
     */
    public boolean isCatalogAtStart() throws SQLException { return true; }
    public String getCatalogSeparator() throws SQLException { return "."; }
    public boolean supportsSchemasInDataManipulation() throws SQLException { return true; }
    public boolean supportsSchemasInProcedureCalls() throws SQLException { return true; }
    public boolean supportsSchemasInTableDefinitions() throws SQLException { return true; }
    public boolean supportsSchemasInIndexDefinitions() throws SQLException { return true; }
    public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { return true; }
    public boolean supportsCatalogsInDataManipulation() throws SQLException { return false; }
    public boolean supportsCatalogsInProcedureCalls() throws SQLException { return false; }
    public boolean supportsCatalogsInTableDefinitions() throws SQLException { return false; }
    public boolean supportsCatalogsInIndexDefinitions() throws SQLException { return false; }
    public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException { return false; }
    /**
     * No positioned or FOR UPDATE statements are claimed; updatable result sets come from the base
     * layer's emulation instead.
     */
    public boolean supportsPositionedDelete() throws SQLException { return false; }
    public boolean supportsPositionedUpdate() throws SQLException { return false; }
    public boolean supportsSelectForUpdate() throws SQLException { return false; }
    public boolean supportsStoredProcedures() throws SQLException { return true; }
    public boolean supportsSubqueriesInComparisons() throws SQLException { return true; }
    public boolean supportsSubqueriesInExists() throws SQLException { return true; }
    public boolean supportsSubqueriesInIns() throws SQLException { return true; }
    public boolean supportsSubqueriesInQuantifieds() throws SQLException { return true; }
    public boolean supportsCorrelatedSubqueries() throws SQLException { return true; }
    public boolean supportsUnion() throws SQLException { return true; }
    public boolean supportsUnionAll() throws SQLException { return true; }
    /**
     * Cursors close at commit and rollback, matching CLOSE_CURSORS_AT_COMMIT above, while
     * statements stay open.
     */
    public boolean supportsOpenCursorsAcrossCommit() throws SQLException { return false; }
    public boolean supportsOpenCursorsAcrossRollback() throws SQLException { return false; }
    public boolean supportsOpenStatementsAcrossCommit() throws SQLException { return true; }
    public boolean supportsOpenStatementsAcrossRollback() throws SQLException { return true; }

    /** The getMax answers are 0: no limit, or the limit is not known. */
    public int getMaxBinaryLiteralLength() throws SQLException { return 0; }
    public int getMaxCharLiteralLength() throws SQLException { return 0; }
    public int getMaxColumnNameLength() throws SQLException { return 0; }
    public int getMaxColumnsInGroupBy() throws SQLException { return 0; }
    public int getMaxColumnsInIndex() throws SQLException { return 0; }
    public int getMaxColumnsInOrderBy() throws SQLException { return 0; }
    public int getMaxColumnsInSelect() throws SQLException { return 0; }
    public int getMaxColumnsInTable() throws SQLException { return 0; }
    public int getMaxConnections() throws SQLException { return 0; }
    public int getMaxCursorNameLength() throws SQLException { return 0; }
    public int getMaxIndexLength() throws SQLException { return 0; }
    public int getMaxSchemaNameLength() throws SQLException { return 0; }
    public int getMaxProcedureNameLength() throws SQLException { return 0; }
    public int getMaxCatalogNameLength() throws SQLException { return 0; }
    public int getMaxRowSize() throws SQLException { return 0; }
    public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { return false; }
    public int getMaxStatementLength() throws SQLException { return 0; }
    public int getMaxStatements() throws SQLException { return 0; }
    public int getMaxTableNameLength() throws SQLException { return 0; }
    public int getMaxTablesInSelect() throws SQLException { return 0; }
    public int getMaxUserNameLength() throws SQLException { return 0; }
    public long getMaxLogicalLobSize() throws SQLException { return 0; }

    /**
     * supportsTransactionIsolationLevel claims only this level and follows an override of it.
     */
    public int getDefaultTransactionIsolation() throws SQLException { return Connection.TRANSACTION_READ_COMMITTED; }
    public boolean supportsTransactions() throws SQLException { return true; }
    public boolean supportsTransactionIsolationLevel(int level) throws SQLException { return level == getDefaultTransactionIsolation(); }
    /**
     * DDL in a transaction commits it; these four answers describe one behaviour and change
     * together.
     */
    public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { return false; }
    public boolean supportsDataManipulationTransactionsOnly() throws SQLException { return true; }
    public boolean dataDefinitionCausesTransactionCommit() throws SQLException { return true; }
    public boolean dataDefinitionIgnoredInTransactions() throws SQLException { return false; }

    /**
     * The type argument is ignored, so every result set type gets the same answer.
     */
    public boolean ownUpdatesAreVisible(int type) throws SQLException { return false; }
    public boolean ownDeletesAreVisible(int type) throws SQLException { return false; }
    public boolean ownInsertsAreVisible(int type) throws SQLException { return false; }
    public boolean othersUpdatesAreVisible(int type) throws SQLException { return false; }
    public boolean othersDeletesAreVisible(int type) throws SQLException { return false; }
    public boolean othersInsertsAreVisible(int type) throws SQLException { return false; }
    public boolean updatesAreDetected(int type) throws SQLException { return false; }
    public boolean deletesAreDetected(int type) throws SQLException { return false; }
    public boolean insertsAreDetected(int type) throws SQLException { return false; }

    public boolean supportsSavepoints() throws SQLException { return false; }
    public boolean supportsNamedParameters() throws SQLException { return false; }
    public boolean supportsMultipleOpenResults() throws SQLException { return false; }
    /**
     * Updates made through a LOB go to a copy, not the stored value.
     */
    public boolean locatorsUpdateCopy() throws SQLException { return true; }
    public boolean autoCommitFailureClosesAllResultSets() throws SQLException { return false; }
    /**
     * This is false although supportsGetGeneratedKeys is true: a statement given key columns may
     * still return no keys.
     */
    public boolean generatedKeyAlwaysReturned() throws SQLException { return false; }
    public boolean supportsRefCursors() throws SQLException { return false; }
    public boolean supportsSharding() throws SQLException { return false; }

    /** The longest client names the server keeps (see ExtConnection); 0 when it sets no limit. */
    public int getClientApplicationNameLength() throws SQLException { return 0; }
    public int getClientHostNameLength() throws SQLException { return 0; }
    public int getClientUserLength() throws SQLException { return 0; }
    public int getClientAccountingInfoLength() throws SQLException { return 0; }
}
