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
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Wraps a driver PreparedStatement the way BaseStatementWrapper wraps a Statement: every call goes
 * through the connection wrapper, a call after close becomes the closed-statement exception, and
 * errors whose SQLState starts with "08" are reported to the pooled connection before being
 * rethrown. The real statement is held in BaseStatementWrapper.realStatement, so closing, the
 * dependents list and the Statement calls work as they do for a plain statement.
 */
public class BasePreparedStatementWrapper extends BaseStatementWrapper implements PreparedStatement
{
    private static String footprint = "$Revision:   1.0  $";

    /**
     * Package-private, so only code in this package builds these wrappers. The statement is typed
     * PreparedStatement, so the cast in realPreparedStatement holds for the statement given here.
     */
    BasePreparedStatementWrapper(BaseConnectionWrapper connectionWrapper,
        PreparedStatement realStatement)
    {
        super(connectionWrapper, realStatement);
    }

    /**
     * Null once the statement is closed, so the call made on it ends in the NullPointerException
     * that becomes the closed-statement exception.
     */
    private PreparedStatement realPreparedStatement()
    {
        // A cast of null gives null without an exception. The NullPointerException therefore comes
        // from the call made on the result, not from here.
        return (PreparedStatement) realStatement;
    }

    /**
     * Reports an error whose SQLState starts with "08" to the pooled connection, as every call of
     * BaseStatementWrapper does, and returns it for the caller to rethrow.
     */
    protected SQLException errorOccurred(SQLException e)
    {
        // getSQLState may return null, so it is checked before startsWith. Class "08" is the
        // SQL-standard connection exception class, and errors of any other class are only
        // returned. With no pooled connection, the error is returned and nobody is told.
        if (connectionWrapper.pooledConnection != null &&
            e.getSQLState() != null &&
            e.getSQLState().startsWith("08"))
            connectionWrapper.pooledConnection.connectionErrorOccurred(e);
        // The exception is returned rather than thrown so that each caller can write "throw
        // errorOccurred(e)" and the compiler sees that path end.
        return e;
    }

    /**
     * The result set is wrapped with this statement as its owner, as in
     * BaseStatementWrapper.executeQuery(String).
     */
    public ResultSet executeQuery() throws SQLException
    {
        // The NullPointerException catch covers the whole try block, as in every method here. One
        // thrown from inside the driver call also comes out as the closed-statement exception.
        try {
            ResultSet resultSet = realPreparedStatement().executeQuery();
            // The wrapper is built only after the driver's executeQuery returns, so a failing
            // query leaves no wrapper behind.
            return new BaseResultSetWrapper(this, resultSet, connectionWrapper);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * Adds the parameters set so far as one batch entry. They stay set afterwards, so the next
     * entry only needs the values that change.
     */
    public void addBatch() throws SQLException
    {
        try {
            realPreparedStatement().addBatch();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * Drops every parameter value; without it, values stay in force for the next execution.
     */
    public void clearParameters() throws SQLException
    {
        try {
            realPreparedStatement().clearParameters();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * True when the first result is a result set. Unlike executeQuery, nothing here wraps a result
     * set.
     */
    public boolean execute() throws SQLException
    {
        try {
            return realPreparedStatement().execute();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public int executeUpdate() throws SQLException
    {
        try {
            return realPreparedStatement().executeUpdate();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * The metadata comes back unwrapped. Calls on it do not pass through the connection wrapper
     * and raise no error event.
     */
    public ResultSetMetaData getMetaData() throws SQLException
    {
        try {
            return realPreparedStatement().getMetaData();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * Also unwrapped, as in getMetaData.
     */
    public ParameterMetaData getParameterMetaData() throws SQLException
    {
        try {
            return realPreparedStatement().getParameterMetaData();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * Parameter indexes start at 1, as in every setter here. An index with no matching marker
     * gives the driver's SQLException, which is reported to the pool only when its SQLState is in
     * class 08.
     */
    public void setArray(int parameterIndex, Array x) throws SQLException
    {
        try {
            realPreparedStatement().setArray(parameterIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException
    {
        try {
            realPreparedStatement().setAsciiStream(parameterIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * The int and long length overloads go to the driver's matching overload. The length is
     * neither widened nor checked here.
     */
    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException
    {
        try {
            realPreparedStatement().setAsciiStream(parameterIndex, x, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException
    {
        try {
            realPreparedStatement().setAsciiStream(parameterIndex, x, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException
    {
        try {
            realPreparedStatement().setBigDecimal(parameterIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * JDBC lets the driver read the stream as needed, so the stream has to stay readable until the
     * statement runs.
     */
    public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException
    {
        try {
            realPreparedStatement().setBinaryStream(parameterIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException
    {
        try {
            realPreparedStatement().setBinaryStream(parameterIndex, x, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException
    {
        try {
            realPreparedStatement().setBinaryStream(parameterIndex, x, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setBlob(int parameterIndex, Blob x) throws SQLException
    {
        try {
            realPreparedStatement().setBlob(parameterIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException
    {
        try {
            realPreparedStatement().setBlob(parameterIndex, inputStream);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException
    {
        try {
            realPreparedStatement().setBlob(parameterIndex, inputStream, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setBoolean(int parameterIndex, boolean x) throws SQLException
    {
        try {
            realPreparedStatement().setBoolean(parameterIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setByte(int parameterIndex, byte x) throws SQLException
    {
        try {
            realPreparedStatement().setByte(parameterIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setBytes(int parameterIndex, byte[] x) throws SQLException
    {
        try {
            realPreparedStatement().setBytes(parameterIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException
    {
        try {
            realPreparedStatement().setCharacterStream(parameterIndex, reader);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException
    {
        try {
            realPreparedStatement().setCharacterStream(parameterIndex, reader, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException
    {
        try {
            realPreparedStatement().setCharacterStream(parameterIndex, reader, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setClob(int parameterIndex, Clob x) throws SQLException
    {
        try {
            realPreparedStatement().setClob(parameterIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setClob(int parameterIndex, Reader reader) throws SQLException
    {
        try {
            realPreparedStatement().setClob(parameterIndex, reader);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setClob(int parameterIndex, Reader reader, long length) throws SQLException
    {
        try {
            realPreparedStatement().setClob(parameterIndex, reader, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setDate(int parameterIndex, Date x) throws SQLException
    {
        try {
            realPreparedStatement().setDate(parameterIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * The calendar gives the time zone the driver uses to build the value; the overload without
     * one uses the JVM default zone. setTime and setTimestamp follow the same rule.
     */
    public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException
    {
        try {
            realPreparedStatement().setDate(parameterIndex, x, cal);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setDouble(int parameterIndex, double x) throws SQLException
    {
        try {
            realPreparedStatement().setDouble(parameterIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setFloat(int parameterIndex, float x) throws SQLException
    {
        try {
            realPreparedStatement().setFloat(parameterIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setInt(int parameterIndex, int x) throws SQLException
    {
        try {
            realPreparedStatement().setInt(parameterIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setLong(int parameterIndex, long x) throws SQLException
    {
        try {
            realPreparedStatement().setLong(parameterIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException
    {
        try {
            realPreparedStatement().setNCharacterStream(parameterIndex, value);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException
    {
        try {
            realPreparedStatement().setNCharacterStream(parameterIndex, value, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setNClob(int parameterIndex, NClob value) throws SQLException
    {
        try {
            realPreparedStatement().setNClob(parameterIndex, value);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setNClob(int parameterIndex, Reader reader) throws SQLException
    {
        try {
            realPreparedStatement().setNClob(parameterIndex, reader);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException
    {
        try {
            realPreparedStatement().setNClob(parameterIndex, reader, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setNString(int parameterIndex, String value) throws SQLException
    {
        try {
            realPreparedStatement().setNString(parameterIndex, value);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * sqlType is a java.sql.Types code naming the column type the null is sent as.
     */
    public void setNull(int parameterIndex, int sqlType) throws SQLException
    {
        try {
            realPreparedStatement().setNull(parameterIndex, sqlType);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * typeName is the fully qualified SQL type name, used for user-defined and REF parameters and
     * ignored for others.
     */
    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException
    {
        try {
            realPreparedStatement().setNull(parameterIndex, sqlType, typeName);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setObject(int parameterIndex, Object x) throws SQLException
    {
        try {
            realPreparedStatement().setObject(parameterIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException
    {
        try {
            realPreparedStatement().setObject(parameterIndex, x, targetSqlType);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * scaleOrLength is the number of digits after the decimal point for DECIMAL and NUMERIC, and
     * the data length for stream and reader values. Other types ignore it.
     */
    public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException
    {
        try {
            realPreparedStatement().setObject(parameterIndex, x, targetSqlType, scaleOrLength);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setRef(int parameterIndex, Ref x) throws SQLException
    {
        try {
            realPreparedStatement().setRef(parameterIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setRowId(int parameterIndex, RowId x) throws SQLException
    {
        try {
            realPreparedStatement().setRowId(parameterIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException
    {
        try {
            realPreparedStatement().setSQLXML(parameterIndex, xmlObject);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setShort(int parameterIndex, short x) throws SQLException
    {
        try {
            realPreparedStatement().setShort(parameterIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setString(int parameterIndex, String x) throws SQLException
    {
        try {
            realPreparedStatement().setString(parameterIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setTime(int parameterIndex, Time x) throws SQLException
    {
        try {
            realPreparedStatement().setTime(parameterIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException
    {
        try {
            realPreparedStatement().setTime(parameterIndex, x, cal);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException
    {
        try {
            realPreparedStatement().setTimestamp(parameterIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException
    {
        try {
            realPreparedStatement().setTimestamp(parameterIndex, x, cal);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setURL(int parameterIndex, URL x) throws SQLException
    {
        try {
            realPreparedStatement().setURL(parameterIndex, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * Kept because java.sql.PreparedStatement still declares it, although it is deprecated there.
     */
    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException
    {
        try {
            realPreparedStatement().setUnicodeStream(parameterIndex, x, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }
}
