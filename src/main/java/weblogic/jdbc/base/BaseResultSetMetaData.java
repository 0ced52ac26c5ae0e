package weblogic.jdbc.base;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import weblogic.util.UtilTransliterator;
import weblogic.util.UtilVectorUnsynced;

/**
 * Column metadata shared by a result set and a prepared statement. Each accessor first checks that
 * the associate is open, then checks the index. A closed associate therefore reports 6009 before a
 * bad index can report 6006.
 */
public class BaseResultSetMetaData implements ResultSetMetaData
{
    private static String footprint = "$Revision:   3.11.1.0  $";

    protected Object associate; // Only BaseResultSet or BasePreparedStatement
    protected BaseColumns columns;
    BaseExceptions exceptions;
    boolean metaDataDiscovered; // true iff discoverMetaData() has been called

    protected BaseResultSetMetaData(Object associate, BaseExceptions exceptions)
    {
        this.associate = associate;
        this.exceptions = exceptions;
        // Keeps the associate's column-set reference as it is now. If the associate later points
        // its field at another set, this object still reads the old one.
        setupColumns();
    }

    private void setupColumns()
    {
        // Any associate that is not a BaseResultSet is cast to BasePreparedStatement, so any other
        // type fails here with ClassCastException.
        if (associate instanceof BaseResultSet)
            columns = ((BaseResultSet)associate).columns;
        else
            columns = ((BasePreparedStatement)associate).currentColumns;
    }

    /**
     * Get the number of columns in this ResultSetMetaData.
     *
     * @return the number of columns
     * @exception SQLException if an error occurs
     * @see java.sql.ResultSetMetaData#getColumnCount
     */
    public int getColumnCount() throws SQLException
    {
        validateClosedState();
        return columns.count(1);
    }

    /**
     * Is the column automatically numbered ?
     *
     * @param columnIndex the first column is 1, the second is 2
     * @return true if so
     * @exception SQLException if an error occurs
     * @see java.sql.ResultSetMetaData#isAutoIncrement
     */
    public boolean isAutoIncrement(int columnIndex) throws SQLException
    {
        validateClosedState();
        validateColumnIndex(columnIndex);
        BaseColumn column = columns.get(columnIndex);
        // Auto-increment is resolved lazily. While the column is flagged, the connection fixes it
        // up, then the flag is cleared so later calls return the stored value without another
        // fixup.
        if (column.isAutoIncrementDeterminedPostDescribe) {
            BaseImplConnection implConnection;
            implConnection = null;
            if (associate instanceof BaseResultSet)
                implConnection = ((BaseResultSet)associate).connection.implConnection;
            else
                implConnection = ((BasePreparedStatement)associate).connection.implConnection;
            // If the fixup throws, the flag stays set and the next call tries again.
            implConnection.fixupAutoIncrement(column);
            column.isAutoIncrementDeterminedPostDescribe = false;
        }
        return column.isAutoIncrement;
    }

    /**
     * Does the column's case matter ?
     *
     * @param columnIndex the first column is 1, the second is 2
     * @return true if so
     * @exception SQLException if an error occurs
     * @see java.sql.ResultSetMetaData#isCaseSensitive
     */
    public boolean isCaseSensitive(int columnIndex) throws SQLException
    {
        validateClosedState();
        validateColumnIndex(columnIndex);
        return columns.get(columnIndex).isCaseSensitive;
    }

    /**
     * Can the column be used in a where clause ?
     *
     * @param columnIndex the first column is 1, the second is 2
     * @return true if so
     * @exception SQLException if an error occurs
     * @see java.sql.ResultSetMetaData#isSearchable
     */
    public boolean isSearchable(int columnIndex) throws SQLException
    {
        validateClosedState();
        validateColumnIndex(columnIndex);
        // Only a searchability code of exactly 1 gives false; every other code, including 0, is
        // reported as searchable.
        return (columns.get(columnIndex).isSearchable != BaseColumn.UNSEARCHABLE ?
          true : false);
    }

    /**
     * Is the column a cash value ?
     *
     * @param columnIndex the first column is 1, the second is 2
     * @return true if so
     * @exception SQLException if an error occurs
     * @see java.sql.ResultSetMetaData#isCurrency
     */
    public boolean isCurrency(int columnIndex) throws SQLException
    {
        validateClosedState();
        validateColumnIndex(columnIndex);
        return columns.get(columnIndex).isCurrency;
    }

    /**
     * Can you put a NULL in this column ?
     *
     * @param columnIndex the first column is 1, the second is 2
     * @return one of the columnNullable values
     * @exception SQLException if an error occurs
     * @see java.sql.ResultSetMetaData#isNullable
     */
    public int isNullable(int columnIndex) throws SQLException
    {
        validateClosedState();
        validateColumnIndex(columnIndex);
        return columns.get(columnIndex).isNullable;
    }

    /**
     * Is the column a signed number ?
     *
     * @param columnIndex the first column is 1, the second is 2
     * @return true if so
     * @exception SQLException if an error occurs
     * @see java.sql.ResultSetMetaData#isSigned
     */
    public boolean isSigned(int columnIndex) throws SQLException
    {
        validateClosedState();
        validateColumnIndex(columnIndex);
        return columns.get(columnIndex).isSigned;
    }

    /**
     * What's the column's normal max width in chars ?
     *
     * @param columnIndex the first column is 1, the second is 2
     * @return max width
     * @exception SQLException if an error occurs
     * @see java.sql.ResultSetMetaData#getColumnDisplaySize
     */
    public int getColumnDisplaySize(int columnIndex) throws SQLException
    {
        validateClosedState();
        validateColumnIndex(columnIndex);
        return columns.get(columnIndex).displaySize;
    }

    /**
     * What's the suggested column title for use in printouts and displays ?
     *
     * @param columnIndex the first column is 1, the second is 2
     * @return column label
     * @exception SQLException if an error occurs
     * @see java.sql.ResultSetMetaData#getColumnLabel
     */
    public String getColumnLabel(int columnIndex) throws SQLException
    {
        validateClosedState();
        validateColumnIndex(columnIndex);
        return columns.get(columnIndex).label;
    }

    /**
     * What's a column's name ?
     *
     * @param columnIndex the first column is 1, the second is 2
     * @return column name
     * @exception SQLException if an error occurs
     * @see java.sql.ResultSetMetaData#getColumnName
     */
    public String getColumnName(int columnIndex) throws SQLException
    {
        validateClosedState();
        validateColumnIndex(columnIndex);
        return columns.get(columnIndex).name;
    }

    /**
     * What's a column's table's schema ?
     *
     * @param columnIndex the first column is 1, the second is 2
     * @return schema name
     * @exception SQLException if an error occurs
     * @see java.sql.ResultSetMetaData#getSchemaName
     */
    public String getSchemaName(int columnIndex) throws SQLException
    {
        validateClosedState();
        validateColumnIndex(columnIndex);
        String schemaName = columns.get(columnIndex).schemaName;
        // A null or empty schema triggers at most one discovery for the whole object. After that
        // the stored value is returned as it is, even if it is still empty.
        if ((schemaName == null || schemaName.length() == 0) && !metaDataDiscovered) {
            discoverMetaData();
            schemaName = columns.get(columnIndex).schemaName;
        }
        return schemaName;
    }

    /**
     * A column's number of decimal digits.
     *
     * @param columnIndex the first column is 1, the second is 2
     * @return precision
     * @exception SQLException if an error occurs
     * @see java.sql.ResultSetMetaData#getPrecision
     */
    public int getPrecision(int columnIndex) throws SQLException
    {
        validateClosedState();
        validateColumnIndex(columnIndex);
        return columns.get(columnIndex).precision;
    }

    /**
     * A column's number of digits to right of the decimal point.
     *
     * @param columnIndex the first column is 1, the second is 2
     * @return scale
     * @exception SQLException if an error occurs
     * @see java.sql.ResultSetMetaData#getScale
     */
    public int getScale(int columnIndex) throws SQLException
    {
        validateClosedState();
        validateColumnIndex(columnIndex);
        return columns.get(columnIndex).scale;
    }

    /**
     * What's a column's table name ?
     *
     * @param columnIndex the first column is 1, the second is 2
     * @return table name
     * @exception SQLException if an error occurs
     * @see java.sql.ResultSetMetaData#getTableName
     */
    public String getTableName(int columnIndex) throws SQLException
    {
        validateClosedState();
        validateColumnIndex(columnIndex);
        String tableName = columns.get(columnIndex).tableName;
        // Same one-time lazy discovery as getSchemaName; a single discovery fills table, schema
        // and catalog for all columns at once.
        if ((tableName == null || tableName.length() == 0) && !metaDataDiscovered) {
            discoverMetaData();
            tableName = columns.get(columnIndex).tableName;
        }
        return tableName;
    }

    /**
     * What's a column's table's catalog name ?
     *
     * @param columnIndex the first column is 1, the second is 2
     * @return catalog name
     * @exception SQLException if an error occurs
     * @see java.sql.ResultSetMetaData#getCatalogName
     */
    public String getCatalogName(int columnIndex) throws SQLException
    {
        validateClosedState();
        validateColumnIndex(columnIndex);
        String catalogName = columns.get(columnIndex).catalogName;
        // Same one-time lazy discovery as getSchemaName.
        if ((catalogName == null || catalogName.length() == 0) && !metaDataDiscovered) {
            discoverMetaData();
            catalogName = columns.get(columnIndex).catalogName;
        }
        return catalogName;

    }

    /**
     * What's a column's SQL Type ?
     *
     * @param columnIndex the first column is 1, the second is 2
     * @return SQL Type
     * @exception SQLException if an error occurs
     * @see java.sql.ResultSetMetaData#getColumnType
     */
    public int getColumnType(int columnIndex) throws SQLException
    {
        validateClosedState();
        validateColumnIndex(columnIndex);
        return columns.get(columnIndex).type;
    }

    /**
     * What's a column's data source specific type name ?
     *
     * @param columnIndex the first column is 1, the second is 2
     * @return type name
     * @exception SQLException if an error occurs
     * @see java.sql.ResultSetMetaData#getColumnTypeName
     */
    public String getColumnTypeName(int columnIndex) throws SQLException
    {
        validateClosedState();
        validateColumnIndex(columnIndex);
        return columns.get(columnIndex).typeName;
    }

    /**
     * A column's transliterator
     *
     * @param columnIndex the first column is 1, the second is 2
     * @return transliterator, null if no transliterator
     * @exception SQLException if an error occurs
     */
    public UtilTransliterator
    getColumnTransliterator(int columnIndex) throws SQLException
    {
        validateClosedState();
        validateColumnIndex(columnIndex);
        return columns.get(columnIndex).transliterator;
    }

    /**
     * Is the column definitely not writable ?
     *
     * @param columnIndex the first column is 1, the second is 2
     * @return true if so
     * @exception SQLException if an error occurs
     * @see java.sql.ResultSetMetaData#isReadOnly
     */
    public boolean isReadOnly(int columnIndex) throws SQLException
    {
        validateClosedState();
        validateColumnIndex(columnIndex);
        return columns.get(columnIndex).isReadOnly;
    }

    /**
     * Is it possible for a write to succeed ?
     *
     * @param columnIndex the first column is 1, the second is 2
     * @return true if so
     * @exception SQLException if an error occurs
     * @see java.sql.ResultSetMetaData#isWritable
     */
    public boolean isWritable(int columnIndex) throws SQLException
    {
        validateClosedState();
        validateColumnIndex(columnIndex);
        return columns.get(columnIndex).isWritable;
    }

    /**
     * Is it definitely possible for a write to succeed ?
     *
     * @param columnIndex the first column is 1, the second is 2
     * @return true if so
     * @exception SQLException if an error occurs
     * @see java.sql.ResultSetMetaData#isDefinitelyWritable
     */
    public boolean isDefinitelyWritable(int columnIndex) throws SQLException
    {
        validateClosedState();
        validateColumnIndex(columnIndex);
        return columns.get(columnIndex).isDefinitelyWritable;
    }

    /**
     * What's the fully-qualified name of the java class whose instances
     * are manufactured if the method ResultSet.getObject is called to
     *  retrieve a value from the column. ResultSet.getObject may return
     * a subclass of the class returned by this method.
     *
     * @param columnIndex the first column is 1, the second is 2
     * @return fully-qualified name of the java class
     * @exception SQLException if an error occurs
     * @see java.sql.ResultSetMetaData#getColumnClassName
     */
    public String getColumnClassName(int columnIndex) throws SQLException
    {
        validateClosedState();
        validateColumnIndex(columnIndex);
        // The class name is derived from the JDBC type code, not from the type name reported by
        // the data source.
        return BaseData.mapJDBCTypeToJavaObjectTypeName(columns.get(columnIndex).type);
    }

    /**
     * Check that the result set is in an open state, throw if not.
     * Used to validate methods.
     */
    protected void validateClosedState() throws SQLException
    {
        // Open means both the associate's impl object and its connection's impl connection are
        // non-null; if either is null, error 6009 is thrown.
        if (associate instanceof BaseResultSet)
        {
            BaseResultSet associateResultSet;
            associateResultSet = (BaseResultSet)associate;
            if (associateResultSet.implResultSet == null ||
                associateResultSet.connection.implConnection == null)
                throw exceptions.getException(6009);
        }
        else
        {
            BasePreparedStatement associateStatement;
            associateStatement = (BasePreparedStatement)associate;
            if (associateStatement.implStatement == null ||
                associateStatement.connection.implConnection == null)
                throw exceptions.getException(6009);
        }
    }

    /**
     * Validate column index.
     *
     * @param columnIndex number of column to validate.
     *
     * @exception SQLException if column index is out of range.
     */
    protected void validateColumnIndex(int columnIndex) throws SQLException
    {
        if (!columns.isValidColumnOrdinal(columnIndex)) {
            // The bad index is passed as text, as the only message argument of error 6006.
            Integer columnNumber = new Integer(columnIndex);
            String args[] = {columnNumber.toString()};
            throw exceptions.getException(6006, args);
        }
    }

    //**********************************************************************

    /**
     * Get table, catalog and schema names lazily from the statement's SQL.
     * <p>
     * Only done if bit 1 of the resultsetMetaDataOptions connect property is set.
     */
    private void discoverMetaData() throws SQLException
    {
        // The flag is set before any work, so a failure in the property lookup or the probing is
        // not retried on later calls.
        metaDataDiscovered = true; // only try to do it once

        BaseStatement statement;
        statement = null;
        // For a prepared statement the associate is itself the statement.
        if (associate instanceof BaseResultSet)
            statement = ((BaseResultSet)associate).statement;
        else
            statement = (BaseStatement) associate;

        // only discover meta data when the option bit is set
        int options = Integer.parseInt(statement.connection.connectProps.get("resultsetMetaDataOptions"));
        // Only the lowest bit enables discovery: an options value of 3 enables it, 2 does not.
        if ((options & 1) == 0)
            return;

        discoverMetaData(statement);
    }

    //**********************************************************************

    private void discoverMetaData(BaseStatement statement) throws SQLException
    {
        BaseSQL tempSQL;
        tempSQL = statement.implStatement.sql;

        // Construct a new tree, so we don't disturb the existing one.
        BaseSQL sql;
        sql = new BaseSQL(tempSQL.getOriginal(), tempSQL);

        // The tables of the FROM clause give the table, schema and catalog
        // names for the columns of the select list.
        UtilVectorUnsynced tables; // BaseSQLTableReference[]
        tables = sql.getSelectTables();

        BaseSQLColumnSpecification selectList[]; // BaseSQLColumnSpecification[]
        selectList = sql.getSelectColumns();

        // If either is missing, the SQL gave no select list or no FROM tables, and the columns
        // keep whatever names the driver already set.
        if (tables == null || selectList == null) {
            return;
        }

        int count = tables.size();
        // One-based result column being filled. It advances by as many columns as each select-list
        // entry produces: for "a, t.*, b" with t having 3 columns, it fills 1, then 2 to 4, then
        // 5.
        int columnIndex = 1;
        for (int i = 0; i < selectList.length; i++)
        {
            BaseSQLColumnSpecification columnSpecification;
            columnSpecification = selectList[i];
            if (columnSpecification.isTableColumn()) {
                // With a single FROM table every plain column belongs to it, so no probe query is
                // run.
                if (count == 1)
                    setMetaData((BaseSQLTableReference) tables.elementAt(0), columnIndex++);
                else
                    columnIndex = getMetaDataFromTables(statement.connection, tables, columnSpecification, true, columnIndex);
            } else if (columnSpecification.isQualifiedStar())
                columnIndex = getMetaDataFromTables(statement.connection, tables, columnSpecification, true, columnIndex);
            else if (columnSpecification.isUnqualifiedStar()) {
                columnIndex = getMetaDataFromTables(statement.connection, tables, columnSpecification, false, columnIndex);
            }
            else
                // if not matching exactly, assume one column here
                columnIndex++;

            // A -1 from getMetaDataFromTables stops the walk; columns filled before it keep their
            // names.
            if (columnIndex == -1) // error in processing select list, so give up
                return;
        }
    }

    //**********************************************************************

    private int getMetaDataFromTables(BaseConnection connection,
            UtilVectorUnsynced tables,
            BaseSQLColumnSpecification columnSpecification,
            boolean matchTableNameNeeded,
            int columnIndex)
    {
        // The idea is to run 'select <columnSpecification> from
        // <table> where 0 = 1'.  This should, on the next output column, fill in
        // that table's data.

        int count = tables.size();
        // For an unqualified star every table is probed in FROM order and each one adds its own
        // columns, the same way * expands. Otherwise the first table whose probe succeeds returns
        // at once.
        for (int i = 0; i < count; i++)
        {
            BaseSQLTableReference table = (BaseSQLTableReference)tables.elementAt(i);
            StringBuffer selectText = new StringBuffer(5);
            selectText.append("SELECT ");
            selectText.append(columnSpecification.getFullSpecification());
            selectText.append(" FROM ");
            // The correlation name is appended so that a qualifier such as alias.* or alias.col
            // still resolves in the probe.
            selectText.append(table.getFullReference() + " " + table.getCorrelation());
            // The always-false condition returns no rows, so only the column count is fetched.
            selectText.append(" WHERE 0 = 1");

            Statement statement = null;
            try {
                statement = connection.createStatement();
                ResultSet resultSet;
                resultSet = statement.executeQuery(selectText.toString());

                // Count the columns and stick the table name in them.
                // When a matching table is needed, the first one that works wins.
                int columnCount = resultSet.getMetaData().getColumnCount();
                resultSet.close();

                for (int j = 0; j < columnCount; j++)
                    setMetaData(table, columnIndex++);

                // Once we have an answer, return it
                if (matchTableNameNeeded)
                    return columnIndex;
            }
            catch (SQLException exception)
            {
                // Try the next table when a matching table is needed and this
                // is not the last one; otherwise give up and return -1.
                if (i == count-1 || !matchTableNameNeeded)
                    return -1;
            }
            finally
            {
                // Close failures are swallowed so they cannot replace the returned index or the
                // -1.
                try { if (statement != null) statement.close(); } catch (SQLException exception) {}
            }
        }

        // return the next column index
        return columnIndex;
    }

    //**********************************************************************

    private void setMetaData(BaseSQLTableReference table, int columnIndex)
    {
        // Only non-empty parts overwrite, so a table reference without a schema keeps any schema
        // the driver already reported.
        BaseColumn column = columns.get(columnIndex);
        String tableName = table.getTable();
        String schema = table.getSchema();
        String catalog = table.getCatalog();
        if (tableName != null && tableName.length() > 0)
            column.tableName = table.getTable();
        if (schema != null && schema.length() > 0)
            column.schemaName = table.getSchema();
        if (catalog != null && catalog.length() > 0)
            column.catalogName = table.getCatalog();
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
        return iface.isInstance(this);
    }

    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        if (!iface.isInstance(this))
        {
            String[] args = new String[] {"ResultSetMetaData.unwrap"};
            throw exceptions.getException(6069, args);
        }
        return iface.cast(this);
    }
}
