package weblogic.jdbc.base;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.Types;
import java.util.StringTokenizer;

import weblogic.jdbc.extensions.ExtDatabaseMetaData;

import static weblogic.jdbc.base.BaseImplDatabaseMetaData.*;

/**
 * DatabaseMetaData of a BaseConnection. The capability answers, names and versions come from the
 * driver's BaseImplDatabaseMetaData, and the connection answers what it holds (URL, user,
 * read-only mode). Each catalog function runs on a new statement of the connection through
 * BaseStatement.executeDatabaseMetaDataQuery, with the JDBC columns of the function, a filter on
 * its arguments and the JDBC sort order; the statement closes with its result set.
 */
public class BaseDatabaseMetaData implements DatabaseMetaData, ExtDatabaseMetaData
{
    private static String footprint = "$Revision:   1.0  $";

    private BaseConnection connection;
    private BaseImplDatabaseMetaData impl;
    private BaseExceptions exceptions;

    /**
     * Shared by getBestRowIdentifier and getVersionColumns, which return the same JDBC columns.
     */
    private static final String ROW_COLUMNS = "SCOPE:S COLUMN_NAME DATA_TYPE:I TYPE_NAME "
        + "COLUMN_SIZE:I BUFFER_LENGTH:I DECIMAL_DIGITS:S PSEUDO_COLUMN:S";
    /**
     * Shared by the imported keys, exported keys and cross reference functions. Columns 1 to 4
     * describe the primary key side, 5 to 8 the foreign key side, and column 9 is KEY_SEQ.
     */
    private static final String KEY_COLUMNS = "PKTABLE_CAT PKTABLE_SCHEM PKTABLE_NAME "
        + "PKCOLUMN_NAME FKTABLE_CAT FKTABLE_SCHEM FKTABLE_NAME FKCOLUMN_NAME KEY_SEQ:S "
        + "UPDATE_RULE:S DELETE_RULE:S FK_NAME PK_NAME DEFERRABILITY:S";

    /**
     * The JDBC columns of each catalog function, indexed by its kind code: names separated by
     * blanks, a name ending in :I, :S, :B or :L being an INTEGER, SMALLINT, BIT or BIGINT column
     * and any other a VARCHAR.
     */
    private static final String[] COLUMN_NAMES = {
        null,
        "TABLE_CAT",
        "TABLE_SCHEM TABLE_CATALOG",
        "TYPE_NAME DATA_TYPE:I PRECISION:I LITERAL_PREFIX LITERAL_SUFFIX CREATE_PARAMS NULLABLE:S "
        + "CASE_SENSITIVE:B SEARCHABLE:S UNSIGNED_ATTRIBUTE:B FIXED_PREC_SCALE:B AUTO_INCREMENT:B "
        + "LOCAL_TYPE_NAME MINIMUM_SCALE:S MAXIMUM_SCALE:S SQL_DATA_TYPE:I SQL_DATETIME_SUB:I "
        + "NUM_PREC_RADIX:I",
        "TABLE_TYPE",
        "TABLE_CAT TABLE_SCHEM TABLE_NAME TABLE_TYPE REMARKS TYPE_CAT TYPE_SCHEM TYPE_NAME "
        + "SELF_REFERENCING_COL_NAME REF_GENERATION",
        "TABLE_CAT TABLE_SCHEM TABLE_NAME COLUMN_NAME DATA_TYPE:I TYPE_NAME COLUMN_SIZE:I "
        + "BUFFER_LENGTH:I DECIMAL_DIGITS:I NUM_PREC_RADIX:I NULLABLE:I REMARKS COLUMN_DEF "
        + "SQL_DATA_TYPE:I SQL_DATETIME_SUB:I CHAR_OCTET_LENGTH:I ORDINAL_POSITION:I IS_NULLABLE "
        + "SCOPE_CATALOG SCOPE_SCHEMA SCOPE_TABLE SOURCE_DATA_TYPE:S IS_AUTOINCREMENT "
        + "IS_GENERATEDCOLUMN",
        "TABLE_CAT TABLE_SCHEM TABLE_NAME COLUMN_NAME GRANTOR GRANTEE PRIVILEGE IS_GRANTABLE",
        "TABLE_CAT TABLE_SCHEM TABLE_NAME GRANTOR GRANTEE PRIVILEGE IS_GRANTABLE",
        ROW_COLUMNS,
        ROW_COLUMNS,
        "TABLE_CAT TABLE_SCHEM TABLE_NAME COLUMN_NAME KEY_SEQ:S PK_NAME",
        KEY_COLUMNS,
        KEY_COLUMNS,
        KEY_COLUMNS,
        "TABLE_CAT TABLE_SCHEM TABLE_NAME NON_UNIQUE:B INDEX_QUALIFIER INDEX_NAME TYPE:S "
        + "ORDINAL_POSITION:S COLUMN_NAME ASC_OR_DESC CARDINALITY:L PAGES:L FILTER_CONDITION",
        "PROCEDURE_CAT PROCEDURE_SCHEM PROCEDURE_NAME RESERVED1 RESERVED2 RESERVED3 REMARKS "
        + "PROCEDURE_TYPE:S SPECIFIC_NAME",
        "TYPE_CAT TYPE_SCHEM TYPE_NAME CLASS_NAME DATA_TYPE:I REMARKS BASE_TYPE:S",
        "PROCEDURE_CAT PROCEDURE_SCHEM PROCEDURE_NAME COLUMN_NAME COLUMN_TYPE:S DATA_TYPE:I "
        + "TYPE_NAME PRECISION:I LENGTH:I SCALE:S RADIX:S NULLABLE:S REMARKS COLUMN_DEF "
        + "SQL_DATA_TYPE:I SQL_DATETIME_SUB:I CHAR_OCTET_LENGTH:I ORDINAL_POSITION:I IS_NULLABLE "
        + "SPECIFIC_NAME",
        "TYPE_CAT TYPE_SCHEM TYPE_NAME SUPERTYPE_CAT SUPERTYPE_SCHEM SUPERTYPE_NAME",
        "TABLE_CAT TABLE_SCHEM TABLE_NAME SUPERTABLE_NAME",
        "TYPE_CAT TYPE_SCHEM TYPE_NAME ATTR_NAME DATA_TYPE:I ATTR_TYPE_NAME ATTR_SIZE:I "
        + "DECIMAL_DIGITS:I NUM_PREC_RADIX:I NULLABLE:I REMARKS ATTR_DEF SQL_DATA_TYPE:I "
        + "SQL_DATETIME_SUB:I CHAR_OCTET_LENGTH:I ORDINAL_POSITION:I IS_NULLABLE SCOPE_CATALOG "
        + "SCOPE_SCHEMA SCOPE_TABLE SOURCE_DATA_TYPE:S",
        "NAME MAX_LEN:I DEFAULT_VALUE DESCRIPTION",
        "FUNCTION_CAT FUNCTION_SCHEM FUNCTION_NAME REMARKS FUNCTION_TYPE:S SPECIFIC_NAME",
        "FUNCTION_CAT FUNCTION_SCHEM FUNCTION_NAME COLUMN_NAME COLUMN_TYPE:S DATA_TYPE:I TYPE_NAME "
        + "PRECISION:I LENGTH:I SCALE:S RADIX:S NULLABLE:S REMARKS CHAR_OCTET_LENGTH:I "
        + "ORDINAL_POSITION:I IS_NULLABLE SPECIFIC_NAME",
        "TABLE_CAT TABLE_SCHEM TABLE_NAME COLUMN_NAME DATA_TYPE:I COLUMN_SIZE:I DECIMAL_DIGITS:I "
        + "NUM_PREC_RADIX:I COLUMN_USAGE REMARKS CHAR_OCTET_LENGTH:I IS_NULLABLE"
    };

    /**
     * Parallel to COLUMN_TYPE_NAMES and indexed by the same code. Positions 0 to 3 follow the
     * letters of "ISBL" in describe, and position 4 is the VARCHAR default, so neither array may
     * be reordered alone.
     */
    private static final int[] COLUMN_TYPES = {Types.INTEGER, Types.SMALLINT, Types.BIT,
        Types.BIGINT, Types.VARCHAR};
    private static final String[] COLUMN_TYPE_NAMES = {"INTEGER", "SMALLINT", "BIT", "BIGINT",
        "VARCHAR"};

    /**
     * Asks the driver where the rows of a catalog function come from.
     */
    private interface Rows
    {
        /**
         * Returns SQL text, a row source, or null for the fallback rows in query.
         */
        Object get() throws SQLException;
    }

    public BaseDatabaseMetaData(BaseConnection connection, BaseImplDatabaseMetaData impl)
    {
        this.connection = connection;
        this.impl = impl;
        // Errors raised here, such as a failed unwrap, come from the connection's exception
        // factory.
        this.exceptions = connection.exceptions;
    }

    //--------------------------------------------------------------------------
    // catalog functions
    //--------------------------------------------------------------------------

    /**
     * Runs a catalog function of the given kind on a new statement. The driver's answer is SQL
     * text to run, or the rows; null stands for no rows. The statement refuses to open on a
     * closed or locked connection, and is closed again when the query fails.
     */
    private ResultSet query(int kind, Rows rows, BaseResultSetFilterDescriptor filter,
        int[] sortColumns) throws SQLException
    {
        // Statement creation, the driver call and the query all run under the connection's lock,
        // so they cannot interleave with other work that locks the same connection.
        synchronized (connection)
        {
            BaseStatement statement = (BaseStatement) connection.createStatement();
            try
            {
                // The statement is created before the driver is asked, so a failure here or in the
                // query below goes through the catch and closes it. If createStatement itself
                // fails, there is nothing to close.
                Object source = rows.get();
                String sql = null;
                // A String answer is SQL text for the statement to run, and no row source is
                // passed with it.
                if (source instanceof String)
                {
                    sql = (String) source;
                    source = null;
                }
                else if (source == null)
                {
                    // With no answer from the driver, type info and table types fall back to
                    // built-in rows, and every other kind gets an empty result that still has the
                    // JDBC columns.
                    source = (kind == TYPE_INFO) ? new BaseTypeInfos() : (kind == TABLE_TYPES)
                        ? new BaseTableTypes() : new BaseImplResultSetClientSideEmpty();
                }
                // The sort columns are 1-based positions in the COLUMN_NAMES entry of the kind. A
                // null array means no sort descriptor, so rows keep the order of their source.
                return statement.executeDatabaseMetaDataQuery(sql, describe(COLUMN_NAMES[kind]),
                    kind, filter, (sortColumns == null) ? null
                    : new BaseResultSetSortDescriptor(sortColumns), source);
            }
            catch (SQLException e)
            {
                // Only failures close the statement. On success it stays open and closes with the
                // returned result set.
                statement.close();
                throw e;
            }
        }
    }

    /**
     * Builds the columns from one entry of COLUMN_NAMES.
     */
    private static BaseColumns describe(String names)
    {
        // Columns are added in token order, which fixes the 1-based positions used by the filter
        // and sort arrays.
        BaseColumns columns = new BaseColumns();
        StringTokenizer tokens = new StringTokenizer(names);
        while (tokens.hasMoreTokens())
        {
            String name = tokens.nextToken();
            int colon = name.indexOf(':');
            // Index 4 is VARCHAR, for a name without a suffix. Otherwise the letter after the
            // colon is looked up in "ISBL", whose order matches the first four entries of
            // COLUMN_TYPES. For example, "KEY_SEQ:S" finds 'S' at 1 and gives a SMALLINT column
            // named KEY_SEQ. A suffix letter must be one of these four, or the lookup gives -1 and
            // the array index fails.
            int code = (colon < 0) ? 4 : "ISBL".indexOf(name.charAt(colon + 1));
            BaseColumn column = new BaseColumn(COLUMN_TYPES[code]);
            column.name = (colon < 0) ? name : name.substring(0, colon);
            column.label = column.name;
            column.typeName = COLUMN_TYPE_NAMES[code];
            columns.add(column);
        }
        return columns;
    }

    public ResultSet getProcedures(String catalog, String schemaPattern,
        String procedureNamePattern) throws SQLException
    {
        // The filter flags are true exactly for the pattern arguments, so catalog is matched as
        // given. The sort is on columns 1, 2, 3 and 9: catalog, schema, name, then SPECIFIC_NAME.
        return query(PROCEDURES, () -> impl.getProcedures(catalog, schemaPattern,
            procedureNamePattern), new BaseResultSetFilterDescriptor(new Object[] {catalog,
            schemaPattern, procedureNamePattern}, new int[] {1, 2, 3},
            new boolean[] {false, true, true}), new int[] {1, 2, 3, 9});
    }

    public ResultSet getProcedureColumns(String catalog, String schemaPattern,
        String procedureNamePattern, String columnNamePattern) throws SQLException
    {
        // Sort column 20 is SPECIFIC_NAME in the twenty-column procedure column layout.
        return query(PROCEDURE_COLUMNS, () -> impl.getProcedureColumns(catalog, schemaPattern,
            procedureNamePattern, columnNamePattern), new BaseResultSetFilterDescriptor(
            new Object[] {catalog, schemaPattern, procedureNamePattern, columnNamePattern},
            new int[] {1, 2, 3, 4}, new boolean[] {false, true, true, true}),
            new int[] {1, 2, 3, 20});
    }

    public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern,
        String[] types) throws SQLException
    {
        // Types are compared as a list and not as a pattern. The sort puts TABLE_TYPE (column 4)
        // first, then catalog, schema and name.
        return query(TABLES, () -> impl.getTables(catalog, schemaPattern, tableNamePattern, types),
            new BaseResultSetFilterDescriptor(new Object[] {catalog, schemaPattern,
            tableNamePattern, types}, new int[] {1, 2, 3, 4},
            new boolean[] {false, true, true, false}), new int[] {4, 1, 2, 3});
    }

    public ResultSet getSchemas() throws SQLException
    {
        // Passes null for both arguments, which JDBC reads as not narrowing the search.
        return getSchemas(null, null);
    }

    public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException
    {
        // The filter and sort use column 2 before column 1 because TABLE_CATALOG is the second
        // column and TABLE_SCHEM the first. The catalog argument therefore narrows column 2, and
        // rows sort by catalog and then by schema.
        return query(SCHEMAS, () -> impl.getSchemas(catalog, schemaPattern),
            new BaseResultSetFilterDescriptor(new Object[] {catalog, schemaPattern},
            new int[] {2, 1}, new boolean[] {false, true}), new int[] {2, 1});
    }

    public ResultSet getCatalogs() throws SQLException
    {
        // No arguments, so no filter; rows sort on the single TABLE_CAT column.
        return query(CATALOGS, () -> impl.getCatalogs(), null, new int[] {1});
    }

    public ResultSet getTableTypes() throws SQLException
    {
        // If the driver gives no answer, query supplies the built-in BaseTableTypes rows.
        return query(TABLE_TYPES, () -> impl.getTableTypes(), null, new int[] {1});
    }

    public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern,
        String columnNamePattern) throws SQLException
    {
        // Sort column 17 is ORDINAL_POSITION, so each table's columns come in table order.
        return query(COLUMNS, () -> impl.getColumns(catalog, schemaPattern, tableNamePattern,
            columnNamePattern), new BaseResultSetFilterDescriptor(new Object[] {catalog,
            schemaPattern, tableNamePattern, columnNamePattern}, new int[] {1, 2, 3, 4},
            new boolean[] {false, true, true, true}), new int[] {1, 2, 3, 17});
    }

    public ResultSet getColumnPrivileges(String catalog, String schema, String table,
        String columnNamePattern) throws SQLException
    {
        // Only the column name is a pattern; catalog, schema and table are matched as given. Rows
        // sort by COLUMN_NAME (4) and then PRIVILEGE (7).
        return query(COLUMN_PRIVILEGES, () -> impl.getColumnPrivileges(catalog, schema, table,
            columnNamePattern), new BaseResultSetFilterDescriptor(new Object[] {catalog, schema,
            table, columnNamePattern}, new int[] {1, 2, 3, 4},
            new boolean[] {false, false, false, true}), new int[] {4, 7});
    }

    public ResultSet getTablePrivileges(String catalog, String schemaPattern,
        String tableNamePattern) throws SQLException
    {
        // Sort column 6 is PRIVILEGE, after catalog, schema and table name.
        return query(TABLE_PRIVILEGES, () -> impl.getTablePrivileges(catalog, schemaPattern,
            tableNamePattern), new BaseResultSetFilterDescriptor(new Object[] {catalog,
            schemaPattern, tableNamePattern}, new int[] {1, 2, 3},
            new boolean[] {false, true, true}), new int[] {1, 2, 3, 6});
    }

    public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope,
        boolean nullable) throws SQLException
    {
        // scope and nullable go only to the driver and are not filtered here. Rows sort on SCOPE,
        // column 1.
        return query(BEST_ROW_IDENTIFIER, () -> impl.getBestRowIdentifier(catalog, schema, table,
            scope, nullable), null, new int[] {1});
    }

    public ResultSet getVersionColumns(String catalog, String schema, String table)
        throws SQLException
    {
        // No filter and no sort, so the rows keep the order the driver gives.
        return query(VERSION_COLUMNS, () -> impl.getVersionColumns(catalog, schema, table), null,
            null);
    }

    public ResultSet getPrimaryKeys(String catalog, String schema, String table)
        throws SQLException
    {
        // new boolean[3] is all false, so all three arguments are matched exactly. Rows sort on
        // COLUMN_NAME, column 4.
        return query(PRIMARY_KEYS, () -> impl.getPrimaryKeys(catalog, schema, table),
            new BaseResultSetFilterDescriptor(new Object[] {catalog, schema, table},
            new int[] {1, 2, 3}, new boolean[3]), new int[] {4});
    }

    public ResultSet getImportedKeys(String catalog, String schema, String table)
        throws SQLException
    {
        // The arguments name the foreign key table, so they filter columns 5 to 7. Rows sort by
        // primary key table and then KEY_SEQ (9).
        return query(IMPORTED_KEYS, () -> impl.getImportedKeys(catalog, schema, table),
            new BaseResultSetFilterDescriptor(new Object[] {catalog, schema, table},
            new int[] {5, 6, 7}, new boolean[3]), new int[] {1, 2, 3, 9});
    }

    public ResultSet getExportedKeys(String catalog, String schema, String table)
        throws SQLException
    {
        // The arguments name the primary key table, so they filter columns 1 to 3. Rows sort by
        // foreign key table and then KEY_SEQ (9).
        return query(EXPORTED_KEYS, () -> impl.getExportedKeys(catalog, schema, table),
            new BaseResultSetFilterDescriptor(new Object[] {catalog, schema, table},
            new int[] {1, 2, 3}, new boolean[3]), new int[] {5, 6, 7, 9});
    }

    public ResultSet getCrossReference(String parentCatalog, String parentSchema,
        String parentTable, String foreignCatalog, String foreignSchema, String foreignTable)
        throws SQLException
    {
        // The parent arguments filter the primary key columns 1 to 3 and the foreign arguments
        // filter columns 5 to 7, all matched exactly. Rows sort by foreign key table and KEY_SEQ.
        return query(CROSS_REFERENCE, () -> impl.getCrossReference(parentCatalog, parentSchema,
            parentTable, foreignCatalog, foreignSchema, foreignTable),
            new BaseResultSetFilterDescriptor(new Object[] {parentCatalog, parentSchema,
            parentTable, foreignCatalog, foreignSchema, foreignTable},
            new int[] {1, 2, 3, 5, 6, 7}, new boolean[6]), new int[] {5, 6, 7, 9});
    }

    public ResultSet getTypeInfo() throws SQLException
    {
        // Sorted on DATA_TYPE, column 2. If the driver gives no answer, query supplies the
        // built-in BaseTypeInfos rows.
        return query(TYPE_INFO, () -> impl.getTypeInfo(), null, new int[] {2});
    }

    public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique,
        boolean approximate) throws SQLException
    {
        // unique and approximate go only to the driver. The sort is on NON_UNIQUE (4), TYPE (7),
        // INDEX_NAME (6) and ORDINAL_POSITION (8).
        return query(INDEX_INFO, () -> impl.getIndexInfo(catalog, schema, table, unique,
            approximate), new BaseResultSetFilterDescriptor(new Object[] {catalog, schema, table},
            new int[] {1, 2, 3}, new boolean[3]), new int[] {4, 7, 6, 8});
    }

    public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern,
        int[] types) throws SQLException
    {
        // The arguments are not used. The answer is always an empty result with the UDT columns,
        // and the same holds for the super types, super tables and attributes functions below.
        return query(UDTS, () -> null, null, null);
    }

    public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern)
        throws SQLException
    {
        return query(SUPER_TYPES, () -> null, null, null);
    }

    public ResultSet getSuperTables(String catalog, String schemaPattern,
        String tableNamePattern) throws SQLException
    {
        return query(SUPER_TABLES, () -> null, null, null);
    }

    public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern,
        String attributeNamePattern) throws SQLException
    {
        return query(ATTRIBUTES, () -> null, null, null);
    }

    /**
     * The client info properties that BaseConnection.setClientInfo takes, with the lengths the
     * driver's server keeps.
     */
    public ResultSet getClientInfoProperties() throws SQLException
    {
        // The rows are built here, not by the driver. Each entry has a name, the maximum length
        // from the driver, an empty default value and a description. Rows sort on NAME, column 1.
        return query(CLIENT_INFO_PROPERTIES, () -> {
            BaseClientInfos infos = new BaseClientInfos();
            infos.add("AccountingInfo", impl.getClientAccountingInfoLength(), "",
                "Accounting information of the client");
            infos.add("ApplicationName", impl.getClientApplicationNameLength(), "",
                "Name of the client application");
            infos.add("ClientHostName", impl.getClientHostNameLength(), "",
                "Host name of the client");
            infos.add("ClientUser", impl.getClientUserLength(), "", "User of the client");
            return infos;
        }, null, new int[] {1});
    }

    public ResultSet getFunctions(String catalog, String schemaPattern,
        String functionNamePattern) throws SQLException
    {
        // Sort column 6 is SPECIFIC_NAME, after catalog, schema and function name.
        return query(FUNCTIONS, () -> impl.getFunctions(catalog, schemaPattern,
            functionNamePattern), new BaseResultSetFilterDescriptor(new Object[] {catalog,
            schemaPattern, functionNamePattern}, new int[] {1, 2, 3},
            new boolean[] {false, true, true}), new int[] {1, 2, 3, 6});
    }

    public ResultSet getFunctionColumns(String catalog, String schemaPattern,
        String functionNamePattern, String columnNamePattern) throws SQLException
    {
        // Sort column 17 is SPECIFIC_NAME in the seventeen-column function column layout.
        return query(FUNCTION_COLUMNS, () -> impl.getFunctionColumns(catalog, schemaPattern,
            functionNamePattern, columnNamePattern), new BaseResultSetFilterDescriptor(
            new Object[] {catalog, schemaPattern, functionNamePattern, columnNamePattern},
            new int[] {1, 2, 3, 4}, new boolean[] {false, true, true, true}),
            new int[] {1, 2, 3, 17});
    }

    public ResultSet getPseudoColumns(String catalog, String schemaPattern,
        String tableNamePattern, String columnNamePattern) throws SQLException
    {
        // Rows sort by catalog, schema, table and column name.
        return query(PSEUDO_COLUMNS, () -> impl.getPseudoColumns(catalog, schemaPattern,
            tableNamePattern, columnNamePattern), new BaseResultSetFilterDescriptor(
            new Object[] {catalog, schemaPattern, tableNamePattern, columnNamePattern},
            new int[] {1, 2, 3, 4}, new boolean[] {false, true, true, true}),
            new int[] {1, 2, 3, 4});
    }

    //--------------------------------------------------------------------------
    // what the connection knows
    //--------------------------------------------------------------------------

    public Connection getConnection() throws SQLException
    {
        return connection;
    }

    /**
     * Built from the connect properties: jdbc:bea:<driver>://serverName[:portNumber].
     */
    public String getURL() throws SQLException
    {
        String port = connection.connectProps.get("portNumber");
        return "jdbc:bea:" + connection.driverName.toLowerCase() + "://"
            + connection.connectProps.get("serverName") + ((port == null) ? "" : ":" + port);
    }

    public String getUserName() throws SQLException
    {
        // This is the user from the connect properties, not a value asked of the server.
        return connection.connectProps.get("user");
    }

    public boolean isReadOnly() throws SQLException
    {
        return connection.isReadOnly();
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
        // Only this object is checked; no underlying object is looked at.
        return iface.isInstance(this);
    }

    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        // Any interface that this object does not implement fails with the driver's exception,
        // which names the method.
        if (!iface.isInstance(this))
        {
            throw exceptions.getException(6069, new String[] {"DatabaseMetaData.unwrap"});
        }
        return iface.cast(this);
    }

    //--------------------------------------------------------------------------
    // answers of the driver
    //--------------------------------------------------------------------------

    public String getDatabaseProductName() throws SQLException { return impl.getDatabaseProductName(); }
    public String getDatabaseProductVersion() throws SQLException { return impl.getDatabaseProductVersion(); }
    public int getDatabaseMajorVersion() throws SQLException { return impl.getDatabaseMajorVersion(); }
    public int getDatabaseMinorVersion() throws SQLException { return impl.getDatabaseMinorVersion(); }
    public String getDriverName() throws SQLException { return impl.getDriverName(); }
    public String getDriverVersion() throws SQLException { return impl.getDriverVersion(); }
    /**
     * These two do not declare SQLException, matching their declaration in DatabaseMetaData.
     */
    public int getDriverMajorVersion() { return impl.getDriverMajorVersion(); }
    public int getDriverMinorVersion() { return impl.getDriverMinorVersion(); }
    public int getJDBCMajorVersion() throws SQLException { return impl.getJDBCMajorVersion(); }
    public int getJDBCMinorVersion() throws SQLException { return impl.getJDBCMinorVersion(); }
    public String getIdentifierQuoteString() throws SQLException { return impl.getIdentifierQuoteString(); }
    public boolean supportsResultSetType(int type) throws SQLException { return impl.supportsResultSetType(type); }
    public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException { return impl.supportsResultSetConcurrency(type, concurrency); }
    public boolean supportsBatchUpdates() throws SQLException { return impl.supportsBatchUpdates(); }
    public boolean supportsGetGeneratedKeys() throws SQLException { return impl.supportsGetGeneratedKeys(); }
    public boolean supportsStatementPooling() throws SQLException { return impl.supportsStatementPooling(); }
    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { return impl.supportsStoredFunctionsUsingCallSyntax(); }
    public boolean supportsLikeEscapeClause() throws SQLException { return impl.supportsLikeEscapeClause(); }
    public RowIdLifetime getRowIdLifetime() throws SQLException { return impl.getRowIdLifetime(); }
    public int getSQLStateType() throws SQLException { return impl.getSQLStateType(); }
    public int getResultSetHoldability() throws SQLException { return impl.getResultSetHoldability(); }
    public boolean supportsResultSetHoldability(int holdability) throws SQLException { return impl.supportsResultSetHoldability(holdability); }
    public boolean allProceduresAreCallable() throws SQLException { return impl.allProceduresAreCallable(); }
    public boolean allTablesAreSelectable() throws SQLException { return impl.allTablesAreSelectable(); }
    public boolean nullsAreSortedHigh() throws SQLException { return impl.nullsAreSortedHigh(); }
    public boolean nullsAreSortedLow() throws SQLException { return impl.nullsAreSortedLow(); }
    public boolean nullsAreSortedAtStart() throws SQLException { return impl.nullsAreSortedAtStart(); }
    public boolean nullsAreSortedAtEnd() throws SQLException { return impl.nullsAreSortedAtEnd(); }
    public boolean usesLocalFiles() throws SQLException { return impl.usesLocalFiles(); }
    public boolean usesLocalFilePerTable() throws SQLException { return impl.usesLocalFilePerTable(); }
    public boolean supportsMixedCaseIdentifiers() throws SQLException { return impl.supportsMixedCaseIdentifiers(); }
    public boolean storesUpperCaseIdentifiers() throws SQLException { return impl.storesUpperCaseIdentifiers(); }
    public boolean storesLowerCaseIdentifiers() throws SQLException { return impl.storesLowerCaseIdentifiers(); }
    public boolean storesMixedCaseIdentifiers() throws SQLException { return impl.storesMixedCaseIdentifiers(); }
    public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { return impl.supportsMixedCaseQuotedIdentifiers(); }
    public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { return impl.storesUpperCaseQuotedIdentifiers(); }
    public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { return impl.storesLowerCaseQuotedIdentifiers(); }
    public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { return impl.storesMixedCaseQuotedIdentifiers(); }
    public String getSQLKeywords() throws SQLException { return impl.getSQLKeywords(); }
    public String getNumericFunctions() throws SQLException { return impl.getNumericFunctions(); }
    public String getStringFunctions() throws SQLException { return impl.getStringFunctions(); }
    public String getSystemFunctions() throws SQLException { return impl.getSystemFunctions(); }
    public String getTimeDateFunctions() throws SQLException { return impl.getTimeDateFunctions(); }
    public String getSearchStringEscape() throws SQLException { return impl.getSearchStringEscape(); }
    public String getExtraNameCharacters() throws SQLException { return impl.getExtraNameCharacters(); }
    public boolean supportsAlterTableWithAddColumn() throws SQLException { return impl.supportsAlterTableWithAddColumn(); }
    public boolean supportsAlterTableWithDropColumn() throws SQLException { return impl.supportsAlterTableWithDropColumn(); }
    public boolean supportsColumnAliasing() throws SQLException { return impl.supportsColumnAliasing(); }
    public boolean nullPlusNonNullIsNull() throws SQLException { return impl.nullPlusNonNullIsNull(); }
    public boolean supportsConvert() throws SQLException { return impl.supportsConvert(); }
    public boolean supportsConvert(int fromType, int toType) throws SQLException { return impl.supportsConvert(fromType, toType); }
    public boolean supportsTableCorrelationNames() throws SQLException { return impl.supportsTableCorrelationNames(); }
    public boolean supportsDifferentTableCorrelationNames() throws SQLException { return impl.supportsDifferentTableCorrelationNames(); }
    public boolean supportsExpressionsInOrderBy() throws SQLException { return impl.supportsExpressionsInOrderBy(); }
    public boolean supportsOrderByUnrelated() throws SQLException { return impl.supportsOrderByUnrelated(); }
    public boolean supportsGroupBy() throws SQLException { return impl.supportsGroupBy(); }
    public boolean supportsGroupByUnrelated() throws SQLException { return impl.supportsGroupByUnrelated(); }
    public boolean supportsGroupByBeyondSelect() throws SQLException { return impl.supportsGroupByBeyondSelect(); }
    public boolean supportsMultipleResultSets() throws SQLException { return impl.supportsMultipleResultSets(); }
    public boolean supportsMultipleTransactions() throws SQLException { return impl.supportsMultipleTransactions(); }
    public boolean supportsNonNullableColumns() throws SQLException { return impl.supportsNonNullableColumns(); }
    public boolean supportsMinimumSQLGrammar() throws SQLException { return impl.supportsMinimumSQLGrammar(); }
    public boolean supportsCoreSQLGrammar() throws SQLException { return impl.supportsCoreSQLGrammar(); }
    public boolean supportsExtendedSQLGrammar() throws SQLException { return impl.supportsExtendedSQLGrammar(); }
    public boolean supportsANSI92EntryLevelSQL() throws SQLException { return impl.supportsANSI92EntryLevelSQL(); }
    public boolean supportsANSI92IntermediateSQL() throws SQLException { return impl.supportsANSI92IntermediateSQL(); }
    public boolean supportsANSI92FullSQL() throws SQLException { return impl.supportsANSI92FullSQL(); }
    public boolean supportsIntegrityEnhancementFacility() throws SQLException { return impl.supportsIntegrityEnhancementFacility(); }
    public boolean supportsOuterJoins() throws SQLException { return impl.supportsOuterJoins(); }
    public boolean supportsFullOuterJoins() throws SQLException { return impl.supportsFullOuterJoins(); }
    public boolean supportsLimitedOuterJoins() throws SQLException { return impl.supportsLimitedOuterJoins(); }
    public String getSchemaTerm() throws SQLException { return impl.getSchemaTerm(); }
    public String getProcedureTerm() throws SQLException { return impl.getProcedureTerm(); }
    public String getCatalogTerm() throws SQLException { return impl.getCatalogTerm(); }
    public boolean isCatalogAtStart() throws SQLException { return impl.isCatalogAtStart(); }
    public String getCatalogSeparator() throws SQLException { return impl.getCatalogSeparator(); }
    public boolean supportsSchemasInDataManipulation() throws SQLException { return impl.supportsSchemasInDataManipulation(); }
    public boolean supportsSchemasInProcedureCalls() throws SQLException { return impl.supportsSchemasInProcedureCalls(); }
    public boolean supportsSchemasInTableDefinitions() throws SQLException { return impl.supportsSchemasInTableDefinitions(); }
    public boolean supportsSchemasInIndexDefinitions() throws SQLException { return impl.supportsSchemasInIndexDefinitions(); }
    public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { return impl.supportsSchemasInPrivilegeDefinitions(); }
    public boolean supportsCatalogsInDataManipulation() throws SQLException { return impl.supportsCatalogsInDataManipulation(); }
    public boolean supportsCatalogsInProcedureCalls() throws SQLException { return impl.supportsCatalogsInProcedureCalls(); }
    public boolean supportsCatalogsInTableDefinitions() throws SQLException { return impl.supportsCatalogsInTableDefinitions(); }
    public boolean supportsCatalogsInIndexDefinitions() throws SQLException { return impl.supportsCatalogsInIndexDefinitions(); }
    public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException { return impl.supportsCatalogsInPrivilegeDefinitions(); }
    public boolean supportsPositionedDelete() throws SQLException { return impl.supportsPositionedDelete(); }
    public boolean supportsPositionedUpdate() throws SQLException { return impl.supportsPositionedUpdate(); }
    public boolean supportsSelectForUpdate() throws SQLException { return impl.supportsSelectForUpdate(); }
    public boolean supportsStoredProcedures() throws SQLException { return impl.supportsStoredProcedures(); }
    public boolean supportsSubqueriesInComparisons() throws SQLException { return impl.supportsSubqueriesInComparisons(); }
    public boolean supportsSubqueriesInExists() throws SQLException { return impl.supportsSubqueriesInExists(); }
    public boolean supportsSubqueriesInIns() throws SQLException { return impl.supportsSubqueriesInIns(); }
    public boolean supportsSubqueriesInQuantifieds() throws SQLException { return impl.supportsSubqueriesInQuantifieds(); }
    public boolean supportsCorrelatedSubqueries() throws SQLException { return impl.supportsCorrelatedSubqueries(); }
    public boolean supportsUnion() throws SQLException { return impl.supportsUnion(); }
    public boolean supportsUnionAll() throws SQLException { return impl.supportsUnionAll(); }
    public boolean supportsOpenCursorsAcrossCommit() throws SQLException { return impl.supportsOpenCursorsAcrossCommit(); }
    public boolean supportsOpenCursorsAcrossRollback() throws SQLException { return impl.supportsOpenCursorsAcrossRollback(); }
    public boolean supportsOpenStatementsAcrossCommit() throws SQLException { return impl.supportsOpenStatementsAcrossCommit(); }
    public boolean supportsOpenStatementsAcrossRollback() throws SQLException { return impl.supportsOpenStatementsAcrossRollback(); }
    public int getMaxBinaryLiteralLength() throws SQLException { return impl.getMaxBinaryLiteralLength(); }
    public int getMaxCharLiteralLength() throws SQLException { return impl.getMaxCharLiteralLength(); }
    public int getMaxColumnNameLength() throws SQLException { return impl.getMaxColumnNameLength(); }
    public int getMaxColumnsInGroupBy() throws SQLException { return impl.getMaxColumnsInGroupBy(); }
    public int getMaxColumnsInIndex() throws SQLException { return impl.getMaxColumnsInIndex(); }
    public int getMaxColumnsInOrderBy() throws SQLException { return impl.getMaxColumnsInOrderBy(); }
    public int getMaxColumnsInSelect() throws SQLException { return impl.getMaxColumnsInSelect(); }
    public int getMaxColumnsInTable() throws SQLException { return impl.getMaxColumnsInTable(); }
    public int getMaxConnections() throws SQLException { return impl.getMaxConnections(); }
    public int getMaxCursorNameLength() throws SQLException { return impl.getMaxCursorNameLength(); }
    public int getMaxIndexLength() throws SQLException { return impl.getMaxIndexLength(); }
    public int getMaxSchemaNameLength() throws SQLException { return impl.getMaxSchemaNameLength(); }
    public int getMaxProcedureNameLength() throws SQLException { return impl.getMaxProcedureNameLength(); }
    public int getMaxCatalogNameLength() throws SQLException { return impl.getMaxCatalogNameLength(); }
    public int getMaxRowSize() throws SQLException { return impl.getMaxRowSize(); }
    public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { return impl.doesMaxRowSizeIncludeBlobs(); }
    public int getMaxStatementLength() throws SQLException { return impl.getMaxStatementLength(); }
    public int getMaxStatements() throws SQLException { return impl.getMaxStatements(); }
    public int getMaxTableNameLength() throws SQLException { return impl.getMaxTableNameLength(); }
    public int getMaxTablesInSelect() throws SQLException { return impl.getMaxTablesInSelect(); }
    public int getMaxUserNameLength() throws SQLException { return impl.getMaxUserNameLength(); }
    public long getMaxLogicalLobSize() throws SQLException { return impl.getMaxLogicalLobSize(); }
    public int getDefaultTransactionIsolation() throws SQLException { return impl.getDefaultTransactionIsolation(); }
    public boolean supportsTransactions() throws SQLException { return impl.supportsTransactions(); }
    public boolean supportsTransactionIsolationLevel(int level) throws SQLException { return impl.supportsTransactionIsolationLevel(level); }
    public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { return impl.supportsDataDefinitionAndDataManipulationTransactions(); }
    public boolean supportsDataManipulationTransactionsOnly() throws SQLException { return impl.supportsDataManipulationTransactionsOnly(); }
    public boolean dataDefinitionCausesTransactionCommit() throws SQLException { return impl.dataDefinitionCausesTransactionCommit(); }
    public boolean dataDefinitionIgnoredInTransactions() throws SQLException { return impl.dataDefinitionIgnoredInTransactions(); }
    public boolean ownUpdatesAreVisible(int type) throws SQLException { return impl.ownUpdatesAreVisible(type); }
    public boolean ownDeletesAreVisible(int type) throws SQLException { return impl.ownDeletesAreVisible(type); }
    public boolean ownInsertsAreVisible(int type) throws SQLException { return impl.ownInsertsAreVisible(type); }
    public boolean othersUpdatesAreVisible(int type) throws SQLException { return impl.othersUpdatesAreVisible(type); }
    public boolean othersDeletesAreVisible(int type) throws SQLException { return impl.othersDeletesAreVisible(type); }
    public boolean othersInsertsAreVisible(int type) throws SQLException { return impl.othersInsertsAreVisible(type); }
    public boolean updatesAreDetected(int type) throws SQLException { return impl.updatesAreDetected(type); }
    public boolean deletesAreDetected(int type) throws SQLException { return impl.deletesAreDetected(type); }
    public boolean insertsAreDetected(int type) throws SQLException { return impl.insertsAreDetected(type); }
    public boolean supportsSavepoints() throws SQLException { return impl.supportsSavepoints(); }
    public boolean supportsNamedParameters() throws SQLException { return impl.supportsNamedParameters(); }
    public boolean supportsMultipleOpenResults() throws SQLException { return impl.supportsMultipleOpenResults(); }
    public boolean locatorsUpdateCopy() throws SQLException { return impl.locatorsUpdateCopy(); }
    public boolean autoCommitFailureClosesAllResultSets() throws SQLException { return impl.autoCommitFailureClosesAllResultSets(); }
    public boolean generatedKeyAlwaysReturned() throws SQLException { return impl.generatedKeyAlwaysReturned(); }
    public boolean supportsRefCursors() throws SQLException { return impl.supportsRefCursors(); }
    public boolean supportsSharding() throws SQLException { return impl.supportsSharding(); }
    public int getClientApplicationNameLength() throws SQLException { return impl.getClientApplicationNameLength(); }
    public int getClientHostNameLength() throws SQLException { return impl.getClientHostNameLength(); }
    public int getClientUserLength() throws SQLException { return impl.getClientUserLength(); }
    public int getClientAccountingInfoLength() throws SQLException { return impl.getClientAccountingInfoLength(); }
}
