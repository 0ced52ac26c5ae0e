package weblogic.jdbcx.base;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Wraps a driver ResultSet the way BaseStatementWrapper wraps a Statement: every call goes through
 * the connection wrapper, a call after close becomes the closed exception, and errors whose
 * SQLState starts with "08" are reported to the pooled connection before being rethrown. Each
 * wrapper registers with its connection wrapper, so closing the connection handle passes the real
 * result set to the pooled connection's reset.
 */
public class BaseResultSetWrapper implements ResultSet, BaseDependent
{
    private static String footprint = "$Revision:   1.0  $";

    // Set to null once the result set is closed.
    private ResultSet realResultSet;

    // The statement wrapper that made this result set; null for a metadata result set.
    private BaseStatementWrapper statementWrapper;

    /**
     * This is the lock for close, the source of the closed exception, and the route to the pooled
     * connection. It is assigned only in the constructor.
     */
    private BaseConnectionWrapper connectionWrapper;

    /**
     * Only a result set still holding its real result set is reported, as in BaseStatementWrapper.
     */
    protected void finalize() throws Throwable
    {
        // A non-null realResultSet here means neither close nor doClose ran, so the wrapper was
        // dropped while still holding an open result set.
        if (realResultSet != null)
            connectionWrapper.notifyResultSetGarbage();
        // The superclass finalizer runs after the report, whether or not one was made.
        super.finalize();
    }

    /* BaseDependent methods */

    public Object realObject() { return realResultSet; }

    // doClose() is called when this object is no longer in use
    public void doClose() { realResultSet = null; }

    /* end of BaseDependent methods */

    BaseResultSetWrapper(BaseStatementWrapper statementWrapper, ResultSet realResultSet,
        BaseConnectionWrapper connectionWrapper)
    {
        // All three fields are set before addDependent. The connection wrapper therefore sees this
        // dependent with its real result set already in place, and realObject() returns it from
        // the start.
        this.statementWrapper = statementWrapper;
        this.realResultSet = realResultSet;
        this.connectionWrapper = connectionWrapper;
        // A null connectionWrapper throws here, so construction fails before the wrapper is handed
        // out. Every other method locks on connectionWrapper or reports through it.
        connectionWrapper.addDependent(this);
    }

    /**
     * A result set from DatabaseMetaData, which has no statement wrapper.
     */
    BaseResultSetWrapper(ResultSet realResultSet, BaseConnectionWrapper connectionWrapper)
    {
        // The null statement wrapper is what getStatement later returns for these result sets.
        this(null, realResultSet, connectionWrapper);
    }

    /**
     * 6009, the code BaseStatementWrapper uses for a closed statement.
     */
    private SQLException closedException()
    {
        // Every method maps a closed wrapper to this one code, whichever method was called.
        return connectionWrapper.exceptions.getException(6009);
    }

    /**
     * Reports an error whose SQLState starts with "08" to the pooled connection, as every call of
     * BaseStatementWrapper does, and returns it for the caller to rethrow.
     */
    private SQLException errorOccurred(SQLException e)
    {
        // A null pooledConnection means there is nothing to notify, but the error is still
        // returned and rethrown. A null SQLState is tested before startsWith, so it can't throw
        // here. For example, "08S01" is reported and "42S02" is not.
        if (connectionWrapper.pooledConnection != null &&
            e.getSQLState() != null &&
            e.getSQLState().startsWith("08"))
            connectionWrapper.pooledConnection.connectionErrorOccurred(e);
        // Returning e itself rather than a new exception keeps the driver's message, SQLState,
        // vendor code and cause chain intact for the caller.
        return e;
    }

    /**
     * Closes the real result set under the connection wrapper's lock and leaves the dependents
     * list, in the order BaseStatementWrapper.close uses. Closing a closed result set does nothing.
     */
    public void close() throws SQLException
    {
        try {
            // Holding the connection wrapper's monitor keeps these three steps from interleaving
            // with any other code that synchronizes on the same connection wrapper.
            synchronized(connectionWrapper)
            {
                // The real close comes first. If it throws a SQLException, the wrapper is still in
                // the dependents list and still holds realResultSet, so a later close can try
                // again.
                realResultSet.close();
                // The wrapper leaves the dependents list before the field is cleared. Any code
                // holding the same monitor therefore sees realObject() non-null for as long as the
                // wrapper is registered.
                connectionWrapper.removeFromDependents(this);
                // From here on, every forwarding method throws the closed exception, isClosed
                // returns true, and finalize reports nothing.
                realResultSet = null;
            }
        } catch (NullPointerException e) {
            // Already closed.
        } catch (SQLException e) {
            // A failing close goes through errorOccurred like any other call, so an "08" SQLState
            // still reaches the pooled connection.
            throw errorOccurred(e);
        }
    }

    /**
     * Returns the statement wrapper, never the driver's statement, so callers can't get past the
     * pooling layer; null for a metadata result set.
     */
    public Statement getStatement() throws SQLException
    {
        // This explicit check is needed because returning statementWrapper never touches
        // realResultSet. No NullPointerException would signal the closed state, and a closed
        // wrapper would still hand out its statement.
        if (realResultSet == null)
            throw closedException();
        // The same statement wrapper object comes back on every call. It is null for a wrapper
        // built by the metadata constructor.
        return statementWrapper;
    }

    /**
     * A closed wrapper reports true rather than throwing, as BaseConnectionWrapper.isClosed does.
     */
    public boolean isClosed() throws SQLException
    {
        try {
            // The driver's answer is returned as is. It can be true while the wrapper still holds
            // the result set, so the wrapper's state and the driver's can differ.
            return realResultSet.isClosed();
        } catch (NullPointerException e) {
            // This is reached when realResultSet is null, and also if the driver call itself
            // throws NullPointerException. Either way isClosed answers instead of throwing.
            return true;
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * This wrapper answers for the interfaces it implements; other interfaces are asked of the
     * real result set.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        // This check runs before and outside the try. Asking for ResultSet, BaseDependent or any
        // other interface this class implements returns this wrapper even after close. A null
        // iface throws NullPointerException to the caller rather than the closed exception.
        if (iface.isInstance(this))
            return iface.cast(this);
        try {
            // Anything else comes from the driver. The object returned is not wrapped, so calls on
            // it skip both the closed check and errorOccurred.
            return realResultSet.unwrap(iface);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
        try {
            // On a closed wrapper this still answers true for this class's own interfaces without
            // touching the driver. It throws the closed exception only when the driver has to be
            // asked. A null iface throws inside the try, so it is reported as the closed
            // exception.
            return iface.isInstance(this) || realResultSet.isWrapperFor(iface);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * Every forwarding method from here on has the same shape. A null realResultSet, left by close
     * or doClose, makes the call throw NullPointerException, and that becomes the closed
     * exception. An NPE raised inside the driver's own method is caught by the same clause and
     * reported the same way. A SQLException goes through errorOccurred and is rethrown as the same
     * object. Any other exception passes through unchanged. The row number is passed unchanged:
     * under JDBC a negative row counts from the end and 0 moves before the first row.
     */
    public boolean absolute(int row) throws SQLException
    {
        try {
            return realResultSet.absolute(row);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void afterLast() throws SQLException
    {
        try {
            realResultSet.afterLast();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void beforeFirst() throws SQLException
    {
        try {
            realResultSet.beforeFirst();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void cancelRowUpdates() throws SQLException
    {
        try {
            realResultSet.cancelRowUpdates();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void clearWarnings() throws SQLException
    {
        try {
            realResultSet.clearWarnings();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void deleteRow() throws SQLException
    {
        try {
            realResultSet.deleteRow();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * An unknown label fails in the driver. That SQLException reaches the pooled connection only
     * if its SQLState starts with "08".
     */
    public int findColumn(String columnLabel) throws SQLException
    {
        try {
            return realResultSet.findColumn(columnLabel);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public boolean first() throws SQLException
    {
        try {
            return realResultSet.first();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * The driver's Array is returned as is. It is not registered as a dependent, so closing this
     * wrapper or its connection handle does nothing to it here.
     */
    public Array getArray(int columnIndex) throws SQLException
    {
        try {
            return realResultSet.getArray(columnIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Array getArray(String columnLabel) throws SQLException
    {
        try {
            return realResultSet.getArray(columnLabel);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * The stream is the driver's own object. Whether it can still be read after this wrapper
     * closes is up to the driver alone.
     */
    public InputStream getAsciiStream(int columnIndex) throws SQLException
    {
        try {
            return realResultSet.getAsciiStream(columnIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public InputStream getAsciiStream(String columnLabel) throws SQLException
    {
        try {
            return realResultSet.getAsciiStream(columnLabel);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public BigDecimal getBigDecimal(int columnIndex) throws SQLException
    {
        try {
            return realResultSet.getBigDecimal(columnIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public BigDecimal getBigDecimal(String columnLabel) throws SQLException
    {
        try {
            return realResultSet.getBigDecimal(columnLabel);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * The scale is passed unchanged for the driver to apply. No rounding is done in this class.
     */
    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException
    {
        try {
            return realResultSet.getBigDecimal(columnIndex, scale);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException
    {
        try {
            return realResultSet.getBigDecimal(columnLabel, scale);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public InputStream getBinaryStream(int columnIndex) throws SQLException
    {
        try {
            return realResultSet.getBinaryStream(columnIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public InputStream getBinaryStream(String columnLabel) throws SQLException
    {
        try {
            return realResultSet.getBinaryStream(columnLabel);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * The Blob is the driver's own and is not tracked as a dependent. Closing this wrapper does
     * not free it.
     */
    public Blob getBlob(int columnIndex) throws SQLException
    {
        try {
            return realResultSet.getBlob(columnIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Blob getBlob(String columnLabel) throws SQLException
    {
        try {
            return realResultSet.getBlob(columnLabel);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public boolean getBoolean(int columnIndex) throws SQLException
    {
        try {
            return realResultSet.getBoolean(columnIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public boolean getBoolean(String columnLabel) throws SQLException
    {
        try {
            return realResultSet.getBoolean(columnLabel);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public byte getByte(int columnIndex) throws SQLException
    {
        try {
            return realResultSet.getByte(columnIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public byte getByte(String columnLabel) throws SQLException
    {
        try {
            return realResultSet.getByte(columnLabel);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public byte[] getBytes(int columnIndex) throws SQLException
    {
        try {
            return realResultSet.getBytes(columnIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public byte[] getBytes(String columnLabel) throws SQLException
    {
        try {
            return realResultSet.getBytes(columnLabel);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Reader getCharacterStream(int columnIndex) throws SQLException
    {
        try {
            return realResultSet.getCharacterStream(columnIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Reader getCharacterStream(String columnLabel) throws SQLException
    {
        try {
            return realResultSet.getCharacterStream(columnLabel);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * As with getBlob, the Clob is returned unwrapped and untracked.
     */
    public Clob getClob(int columnIndex) throws SQLException
    {
        try {
            return realResultSet.getClob(columnIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Clob getClob(String columnLabel) throws SQLException
    {
        try {
            return realResultSet.getClob(columnLabel);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public int getConcurrency() throws SQLException
    {
        try {
            return realResultSet.getConcurrency();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public String getCursorName() throws SQLException
    {
        try {
            return realResultSet.getCursorName();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Date getDate(int columnIndex) throws SQLException
    {
        try {
            return realResultSet.getDate(columnIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Date getDate(String columnLabel) throws SQLException
    {
        try {
            return realResultSet.getDate(columnLabel);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Date getDate(int columnIndex, Calendar cal) throws SQLException
    {
        try {
            return realResultSet.getDate(columnIndex, cal);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Date getDate(String columnLabel, Calendar cal) throws SQLException
    {
        try {
            return realResultSet.getDate(columnLabel, cal);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public double getDouble(int columnIndex) throws SQLException
    {
        try {
            return realResultSet.getDouble(columnIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public double getDouble(String columnLabel) throws SQLException
    {
        try {
            return realResultSet.getDouble(columnLabel);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public int getFetchDirection() throws SQLException
    {
        try {
            return realResultSet.getFetchDirection();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public int getFetchSize() throws SQLException
    {
        try {
            return realResultSet.getFetchSize();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public float getFloat(int columnIndex) throws SQLException
    {
        try {
            return realResultSet.getFloat(columnIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public float getFloat(String columnLabel) throws SQLException
    {
        try {
            return realResultSet.getFloat(columnLabel);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public int getHoldability() throws SQLException
    {
        try {
            return realResultSet.getHoldability();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public int getInt(int columnIndex) throws SQLException
    {
        try {
            return realResultSet.getInt(columnIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public int getInt(String columnLabel) throws SQLException
    {
        try {
            return realResultSet.getInt(columnLabel);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public long getLong(int columnIndex) throws SQLException
    {
        try {
            return realResultSet.getLong(columnIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public long getLong(String columnLabel) throws SQLException
    {
        try {
            return realResultSet.getLong(columnLabel);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * The metadata object is the driver's, not wrapped. Its calls don't pass through
     * errorOccurred, and it keeps working or failing on the driver's terms after this wrapper
     * closes.
     */
    public ResultSetMetaData getMetaData() throws SQLException
    {
        try {
            return realResultSet.getMetaData();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Reader getNCharacterStream(int columnIndex) throws SQLException
    {
        try {
            return realResultSet.getNCharacterStream(columnIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Reader getNCharacterStream(String columnLabel) throws SQLException
    {
        try {
            return realResultSet.getNCharacterStream(columnLabel);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public NClob getNClob(int columnIndex) throws SQLException
    {
        try {
            return realResultSet.getNClob(columnIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public NClob getNClob(String columnLabel) throws SQLException
    {
        try {
            return realResultSet.getNClob(columnLabel);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public String getNString(int columnIndex) throws SQLException
    {
        try {
            return realResultSet.getNString(columnIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public String getNString(String columnLabel) throws SQLException
    {
        try {
            return realResultSet.getNString(columnLabel);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * The value is whatever object the driver builds for the column. It is not converted or
     * wrapped here.
     */
    public Object getObject(int columnIndex) throws SQLException
    {
        try {
            return realResultSet.getObject(columnIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Object getObject(String columnLabel) throws SQLException
    {
        try {
            return realResultSet.getObject(columnLabel);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException
    {
        try {
            return realResultSet.getObject(columnIndex, type);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * The type map is handed to the driver as given, including a null or empty map.
     */
    public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException
    {
        try {
            return realResultSet.getObject(columnIndex, map);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException
    {
        try {
            return realResultSet.getObject(columnLabel, type);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException
    {
        try {
            return realResultSet.getObject(columnLabel, map);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Ref getRef(int columnIndex) throws SQLException
    {
        try {
            return realResultSet.getRef(columnIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Ref getRef(String columnLabel) throws SQLException
    {
        try {
            return realResultSet.getRef(columnLabel);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * The row number is the driver's own. It is 0 when there is no current row.
     */
    public int getRow() throws SQLException
    {
        try {
            return realResultSet.getRow();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public RowId getRowId(int columnIndex) throws SQLException
    {
        try {
            return realResultSet.getRowId(columnIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public RowId getRowId(String columnLabel) throws SQLException
    {
        try {
            return realResultSet.getRowId(columnLabel);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public SQLXML getSQLXML(int columnIndex) throws SQLException
    {
        try {
            return realResultSet.getSQLXML(columnIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public SQLXML getSQLXML(String columnLabel) throws SQLException
    {
        try {
            return realResultSet.getSQLXML(columnLabel);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public short getShort(int columnIndex) throws SQLException
    {
        try {
            return realResultSet.getShort(columnIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public short getShort(String columnLabel) throws SQLException
    {
        try {
            return realResultSet.getShort(columnLabel);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public String getString(int columnIndex) throws SQLException
    {
        try {
            return realResultSet.getString(columnIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public String getString(String columnLabel) throws SQLException
    {
        try {
            return realResultSet.getString(columnLabel);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Time getTime(int columnIndex) throws SQLException
    {
        try {
            return realResultSet.getTime(columnIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Time getTime(String columnLabel) throws SQLException
    {
        try {
            return realResultSet.getTime(columnLabel);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Time getTime(int columnIndex, Calendar cal) throws SQLException
    {
        try {
            return realResultSet.getTime(columnIndex, cal);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Time getTime(String columnLabel, Calendar cal) throws SQLException
    {
        try {
            return realResultSet.getTime(columnLabel, cal);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Timestamp getTimestamp(int columnIndex) throws SQLException
    {
        try {
            return realResultSet.getTimestamp(columnIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Timestamp getTimestamp(String columnLabel) throws SQLException
    {
        try {
            return realResultSet.getTimestamp(columnLabel);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException
    {
        try {
            return realResultSet.getTimestamp(columnIndex, cal);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException
    {
        try {
            return realResultSet.getTimestamp(columnLabel, cal);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public int getType() throws SQLException
    {
        try {
            return realResultSet.getType();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public URL getURL(int columnIndex) throws SQLException
    {
        try {
            return realResultSet.getURL(columnIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public URL getURL(String columnLabel) throws SQLException
    {
        try {
            return realResultSet.getURL(columnLabel);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public InputStream getUnicodeStream(int columnIndex) throws SQLException
    {
        try {
            return realResultSet.getUnicodeStream(columnIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public InputStream getUnicodeStream(String columnLabel) throws SQLException
    {
        try {
            return realResultSet.getUnicodeStream(columnLabel);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * The warning chain is the driver's. clearWarnings on this wrapper clears the same chain.
     */
    public SQLWarning getWarnings() throws SQLException
    {
        try {
            return realResultSet.getWarnings();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * The row goes from the driver's insert row. A failure with an "08" SQLState is reported to
     * the pooled connection before it is rethrown.
     */
    public void insertRow() throws SQLException
    {
        try {
            realResultSet.insertRow();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public boolean isAfterLast() throws SQLException
    {
        try {
            return realResultSet.isAfterLast();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public boolean isBeforeFirst() throws SQLException
    {
        try {
            return realResultSet.isBeforeFirst();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public boolean isFirst() throws SQLException
    {
        try {
            return realResultSet.isFirst();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public boolean isLast() throws SQLException
    {
        try {
            return realResultSet.isLast();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public boolean last() throws SQLException
    {
        try {
            return realResultSet.last();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void moveToCurrentRow() throws SQLException
    {
        try {
            realResultSet.moveToCurrentRow();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void moveToInsertRow() throws SQLException
    {
        try {
            realResultSet.moveToInsertRow();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * On a closed wrapper this throws instead of returning false. A loop over next() that outlives
     * close or doClose ends with the closed exception, not a quiet end of rows.
     */
    public boolean next() throws SQLException
    {
        try {
            return realResultSet.next();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public boolean previous() throws SQLException
    {
        try {
            return realResultSet.previous();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void refreshRow() throws SQLException
    {
        try {
            realResultSet.refreshRow();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * The count is passed unchanged: negative moves backward and 0 stays on the current row, as
     * the driver defines.
     */
    public boolean relative(int rows) throws SQLException
    {
        try {
            return realResultSet.relative(rows);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public boolean rowDeleted() throws SQLException
    {
        try {
            return realResultSet.rowDeleted();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public boolean rowInserted() throws SQLException
    {
        try {
            return realResultSet.rowInserted();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public boolean rowUpdated() throws SQLException
    {
        try {
            return realResultSet.rowUpdated();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setFetchDirection(int direction) throws SQLException
    {
        try {
            realResultSet.setFetchDirection(direction);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * The value is not checked here. A driver that rejects it throws a SQLException, which is
     * rethrown and reported only for an "08" SQLState.
     */
    public void setFetchSize(int rows) throws SQLException
    {
        try {
            realResultSet.setFetchSize(rows);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * Update methods change the driver's copy of the current or insert row only. Nothing reaches
     * the database until updateRow or insertRow on this wrapper.
     */
    public void updateArray(int columnIndex, Array x) throws SQLException
    {
        try {
            realResultSet.updateArray(columnIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateArray(String columnLabel, Array x) throws SQLException
    {
        try {
            realResultSet.updateArray(columnLabel, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException
    {
        try {
            realResultSet.updateAsciiStream(columnIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException
    {
        try {
            realResultSet.updateAsciiStream(columnLabel, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * Each int or long length overload calls the driver overload of the same type, so the length
     * is neither widened nor narrowed here.
     */
    public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException
    {
        try {
            realResultSet.updateAsciiStream(columnIndex, x, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException
    {
        try {
            realResultSet.updateAsciiStream(columnIndex, x, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException
    {
        try {
            realResultSet.updateAsciiStream(columnLabel, x, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException
    {
        try {
            realResultSet.updateAsciiStream(columnLabel, x, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException
    {
        try {
            realResultSet.updateBigDecimal(columnIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException
    {
        try {
            realResultSet.updateBigDecimal(columnLabel, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException
    {
        try {
            realResultSet.updateBinaryStream(columnIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException
    {
        try {
            realResultSet.updateBinaryStream(columnLabel, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException
    {
        try {
            realResultSet.updateBinaryStream(columnIndex, x, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException
    {
        try {
            realResultSet.updateBinaryStream(columnIndex, x, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException
    {
        try {
            realResultSet.updateBinaryStream(columnLabel, x, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException
    {
        try {
            realResultSet.updateBinaryStream(columnLabel, x, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateBlob(int columnIndex, Blob x) throws SQLException
    {
        try {
            realResultSet.updateBlob(columnIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException
    {
        try {
            realResultSet.updateBlob(columnIndex, inputStream);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateBlob(String columnLabel, Blob x) throws SQLException
    {
        try {
            realResultSet.updateBlob(columnLabel, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException
    {
        try {
            realResultSet.updateBlob(columnLabel, inputStream);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException
    {
        try {
            realResultSet.updateBlob(columnIndex, inputStream, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException
    {
        try {
            realResultSet.updateBlob(columnLabel, inputStream, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateBoolean(int columnIndex, boolean x) throws SQLException
    {
        try {
            realResultSet.updateBoolean(columnIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateBoolean(String columnLabel, boolean x) throws SQLException
    {
        try {
            realResultSet.updateBoolean(columnLabel, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateByte(int columnIndex, byte x) throws SQLException
    {
        try {
            realResultSet.updateByte(columnIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateByte(String columnLabel, byte x) throws SQLException
    {
        try {
            realResultSet.updateByte(columnLabel, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateBytes(int columnIndex, byte[] x) throws SQLException
    {
        try {
            realResultSet.updateBytes(columnIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateBytes(String columnLabel, byte[] x) throws SQLException
    {
        try {
            realResultSet.updateBytes(columnLabel, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateCharacterStream(int columnIndex, Reader x) throws SQLException
    {
        try {
            realResultSet.updateCharacterStream(columnIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException
    {
        try {
            realResultSet.updateCharacterStream(columnLabel, reader);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException
    {
        try {
            realResultSet.updateCharacterStream(columnIndex, x, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException
    {
        try {
            realResultSet.updateCharacterStream(columnIndex, x, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException
    {
        try {
            realResultSet.updateCharacterStream(columnLabel, reader, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
    {
        try {
            realResultSet.updateCharacterStream(columnLabel, reader, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateClob(int columnIndex, Clob x) throws SQLException
    {
        try {
            realResultSet.updateClob(columnIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateClob(int columnIndex, Reader reader) throws SQLException
    {
        try {
            realResultSet.updateClob(columnIndex, reader);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateClob(String columnLabel, Clob x) throws SQLException
    {
        try {
            realResultSet.updateClob(columnLabel, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateClob(String columnLabel, Reader reader) throws SQLException
    {
        try {
            realResultSet.updateClob(columnLabel, reader);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateClob(int columnIndex, Reader reader, long length) throws SQLException
    {
        try {
            realResultSet.updateClob(columnIndex, reader, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateClob(String columnLabel, Reader reader, long length) throws SQLException
    {
        try {
            realResultSet.updateClob(columnLabel, reader, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateDate(int columnIndex, Date x) throws SQLException
    {
        try {
            realResultSet.updateDate(columnIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateDate(String columnLabel, Date x) throws SQLException
    {
        try {
            realResultSet.updateDate(columnLabel, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateDouble(int columnIndex, double x) throws SQLException
    {
        try {
            realResultSet.updateDouble(columnIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateDouble(String columnLabel, double x) throws SQLException
    {
        try {
            realResultSet.updateDouble(columnLabel, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateFloat(int columnIndex, float x) throws SQLException
    {
        try {
            realResultSet.updateFloat(columnIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateFloat(String columnLabel, float x) throws SQLException
    {
        try {
            realResultSet.updateFloat(columnLabel, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateInt(int columnIndex, int x) throws SQLException
    {
        try {
            realResultSet.updateInt(columnIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateInt(String columnLabel, int x) throws SQLException
    {
        try {
            realResultSet.updateInt(columnLabel, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateLong(int columnIndex, long x) throws SQLException
    {
        try {
            realResultSet.updateLong(columnIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateLong(String columnLabel, long x) throws SQLException
    {
        try {
            realResultSet.updateLong(columnLabel, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException
    {
        try {
            realResultSet.updateNCharacterStream(columnIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException
    {
        try {
            realResultSet.updateNCharacterStream(columnLabel, reader);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException
    {
        try {
            realResultSet.updateNCharacterStream(columnIndex, x, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
    {
        try {
            realResultSet.updateNCharacterStream(columnLabel, reader, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateNClob(int columnIndex, NClob nClob) throws SQLException
    {
        try {
            realResultSet.updateNClob(columnIndex, nClob);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateNClob(int columnIndex, Reader reader) throws SQLException
    {
        try {
            realResultSet.updateNClob(columnIndex, reader);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateNClob(String columnLabel, NClob nClob) throws SQLException
    {
        try {
            realResultSet.updateNClob(columnLabel, nClob);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateNClob(String columnLabel, Reader reader) throws SQLException
    {
        try {
            realResultSet.updateNClob(columnLabel, reader);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException
    {
        try {
            realResultSet.updateNClob(columnIndex, reader, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException
    {
        try {
            realResultSet.updateNClob(columnLabel, reader, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateNString(int columnIndex, String nString) throws SQLException
    {
        try {
            realResultSet.updateNString(columnIndex, nString);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateNString(String columnLabel, String nString) throws SQLException
    {
        try {
            realResultSet.updateNString(columnLabel, nString);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * Sets the column to SQL NULL in the driver's row buffer. No value is checked here.
     */
    public void updateNull(int columnIndex) throws SQLException
    {
        try {
            realResultSet.updateNull(columnIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateNull(String columnLabel) throws SQLException
    {
        try {
            realResultSet.updateNull(columnLabel);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateObject(int columnIndex, Object x) throws SQLException
    {
        try {
            realResultSet.updateObject(columnIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateObject(String columnLabel, Object x) throws SQLException
    {
        try {
            realResultSet.updateObject(columnLabel, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * scaleOrLength goes to the driver as given. What it means depends on the type of x, and the
     * driver decides.
     */
    public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException
    {
        try {
            realResultSet.updateObject(columnIndex, x, scaleOrLength);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException
    {
        try {
            realResultSet.updateObject(columnLabel, x, scaleOrLength);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateRef(int columnIndex, Ref x) throws SQLException
    {
        try {
            realResultSet.updateRef(columnIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateRef(String columnLabel, Ref x) throws SQLException
    {
        try {
            realResultSet.updateRef(columnLabel, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * This writes the pending updates through the driver. A failing write with an "08" SQLState is
     * reported like any other call.
     */
    public void updateRow() throws SQLException
    {
        try {
            realResultSet.updateRow();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateRowId(int columnIndex, RowId x) throws SQLException
    {
        try {
            realResultSet.updateRowId(columnIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateRowId(String columnLabel, RowId x) throws SQLException
    {
        try {
            realResultSet.updateRowId(columnLabel, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException
    {
        try {
            realResultSet.updateSQLXML(columnIndex, xmlObject);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException
    {
        try {
            realResultSet.updateSQLXML(columnLabel, xmlObject);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateShort(int columnIndex, short x) throws SQLException
    {
        try {
            realResultSet.updateShort(columnIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateShort(String columnLabel, short x) throws SQLException
    {
        try {
            realResultSet.updateShort(columnLabel, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateString(int columnIndex, String x) throws SQLException
    {
        try {
            realResultSet.updateString(columnIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateString(String columnLabel, String x) throws SQLException
    {
        try {
            realResultSet.updateString(columnLabel, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateTime(int columnIndex, Time x) throws SQLException
    {
        try {
            realResultSet.updateTime(columnIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateTime(String columnLabel, Time x) throws SQLException
    {
        try {
            realResultSet.updateTime(columnLabel, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException
    {
        try {
            realResultSet.updateTimestamp(columnIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException
    {
        try {
            realResultSet.updateTimestamp(columnLabel, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * This answers for the last getter forwarded to the real result set. Each getter here makes
     * exactly one driver call, so the answer matches the caller's last get on this wrapper.
     */
    public boolean wasNull() throws SQLException
    {
        try {
            return realResultSet.wasNull();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }
}
