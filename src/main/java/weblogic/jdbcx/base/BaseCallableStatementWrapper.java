package weblogic.jdbcx.base;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Wraps a driver CallableStatement the way BasePreparedStatementWrapper wraps a PreparedStatement;
 * the CallableStatement calls below follow the same pattern.
 */
public class BaseCallableStatementWrapper extends BasePreparedStatementWrapper
    implements CallableStatement
{
    private static String footprint = "$Revision:   1.0  $";

    /**
     * realStatement holds the CallableStatement given here, which is why the cast in
     * realCallableStatement always holds.
     */
    BaseCallableStatementWrapper(BaseConnectionWrapper connectionWrapper,
        CallableStatement realStatement)
    {
        super(connectionWrapper, realStatement);
    }

    /**
     * Null once the statement is closed, as in BasePreparedStatementWrapper.
     */
    private CallableStatement realCallableStatement()
    {
        // Casting null gives null without an exception; the NullPointerException comes at the call
        // made on the result.
        return (CallableStatement) realStatement;
    }

    /**
     * OUT parameters count from 1 and are read after execute. The Array is the driver's own,
     * returned unwrapped.
     */
    public Array getArray(int parameterIndex) throws SQLException
    {
        try {
            return realCallableStatement().getArray(parameterIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            // The caller receives whatever errorOccurred returns for the driver's exception, not
            // the driver's exception itself.
            throw errorOccurred(e);
        }
    }

    /**
     * The name is the parameter's name as declared in the procedure, not a position.
     */
    public Array getArray(String parameterName) throws SQLException
    {
        try {
            return realCallableStatement().getArray(parameterName);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public BigDecimal getBigDecimal(int parameterIndex) throws SQLException
    {
        try {
            return realCallableStatement().getBigDecimal(parameterIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public BigDecimal getBigDecimal(String parameterName) throws SQLException
    {
        try {
            return realCallableStatement().getBigDecimal(parameterName);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * The scale goes to the driver unchanged; the driver decides how the value is rounded to it.
     */
    public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException
    {
        try {
            return realCallableStatement().getBigDecimal(parameterIndex, scale);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * The Blob is returned as the driver made it, so calls on it do not pass through this
     * wrapper's closed check or errorOccurred.
     */
    public Blob getBlob(int parameterIndex) throws SQLException
    {
        try {
            return realCallableStatement().getBlob(parameterIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Blob getBlob(String parameterName) throws SQLException
    {
        try {
            return realCallableStatement().getBlob(parameterName);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * For SQL NULL, JDBC gives false here, so only wasNull tells NULL from a stored false.
     */
    public boolean getBoolean(int parameterIndex) throws SQLException
    {
        try {
            return realCallableStatement().getBoolean(parameterIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public boolean getBoolean(String parameterName) throws SQLException
    {
        try {
            return realCallableStatement().getBoolean(parameterName);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * For SQL NULL the primitive getters give 0, so only wasNull tells NULL from 0.
     */
    public byte getByte(int parameterIndex) throws SQLException
    {
        try {
            return realCallableStatement().getByte(parameterIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public byte getByte(String parameterName) throws SQLException
    {
        try {
            return realCallableStatement().getByte(parameterName);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * An array is returned, so SQL NULL comes back as null.
     */
    public byte[] getBytes(int parameterIndex) throws SQLException
    {
        try {
            return realCallableStatement().getBytes(parameterIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public byte[] getBytes(String parameterName) throws SQLException
    {
        try {
            return realCallableStatement().getBytes(parameterName);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * The Reader is the driver's own and is not wrapped.
     */
    public Reader getCharacterStream(int parameterIndex) throws SQLException
    {
        try {
            return realCallableStatement().getCharacterStream(parameterIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Reader getCharacterStream(String parameterName) throws SQLException
    {
        try {
            return realCallableStatement().getCharacterStream(parameterName);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Clob getClob(int parameterIndex) throws SQLException
    {
        try {
            return realCallableStatement().getClob(parameterIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Clob getClob(String parameterName) throws SQLException
    {
        try {
            return realCallableStatement().getClob(parameterName);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Date getDate(int parameterIndex) throws SQLException
    {
        try {
            return realCallableStatement().getDate(parameterIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Date getDate(String parameterName) throws SQLException
    {
        try {
            return realCallableStatement().getDate(parameterName);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * The calendar gives the time zone the driver uses to build the date when the database stores
     * none.
     */
    public Date getDate(int parameterIndex, Calendar cal) throws SQLException
    {
        try {
            return realCallableStatement().getDate(parameterIndex, cal);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Date getDate(String parameterName, Calendar cal) throws SQLException
    {
        try {
            return realCallableStatement().getDate(parameterName, cal);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public double getDouble(int parameterIndex) throws SQLException
    {
        try {
            return realCallableStatement().getDouble(parameterIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public double getDouble(String parameterName) throws SQLException
    {
        try {
            return realCallableStatement().getDouble(parameterName);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public float getFloat(int parameterIndex) throws SQLException
    {
        try {
            return realCallableStatement().getFloat(parameterIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public float getFloat(String parameterName) throws SQLException
    {
        try {
            return realCallableStatement().getFloat(parameterName);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public int getInt(int parameterIndex) throws SQLException
    {
        try {
            return realCallableStatement().getInt(parameterIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public int getInt(String parameterName) throws SQLException
    {
        try {
            return realCallableStatement().getInt(parameterName);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public long getLong(int parameterIndex) throws SQLException
    {
        try {
            return realCallableStatement().getLong(parameterIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public long getLong(String parameterName) throws SQLException
    {
        try {
            return realCallableStatement().getLong(parameterName);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Reader getNCharacterStream(int parameterIndex) throws SQLException
    {
        try {
            return realCallableStatement().getNCharacterStream(parameterIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Reader getNCharacterStream(String parameterName) throws SQLException
    {
        try {
            return realCallableStatement().getNCharacterStream(parameterName);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public NClob getNClob(int parameterIndex) throws SQLException
    {
        try {
            return realCallableStatement().getNClob(parameterIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public NClob getNClob(String parameterName) throws SQLException
    {
        try {
            return realCallableStatement().getNClob(parameterName);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public String getNString(int parameterIndex) throws SQLException
    {
        try {
            return realCallableStatement().getNString(parameterIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public String getNString(String parameterName) throws SQLException
    {
        try {
            return realCallableStatement().getNString(parameterName);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * The Java class of the result is chosen by the driver from the parameter's SQL type.
     */
    public Object getObject(int parameterIndex) throws SQLException
    {
        try {
            return realCallableStatement().getObject(parameterIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Object getObject(String parameterName) throws SQLException
    {
        try {
            return realCallableStatement().getObject(parameterName);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * The driver converts to the class requested or throws, and that exception goes through
     * errorOccurred too.
     */
    public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException
    {
        try {
            return realCallableStatement().getObject(parameterIndex, type);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * The map names the Java classes for user-defined SQL types; it applies to this call only.
     */
    public Object getObject(int parameterIndex, Map<String, Class<?>> map) throws SQLException
    {
        try {
            return realCallableStatement().getObject(parameterIndex, map);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public <T> T getObject(String parameterName, Class<T> type) throws SQLException
    {
        try {
            return realCallableStatement().getObject(parameterName, type);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Object getObject(String parameterName, Map<String, Class<?>> map) throws SQLException
    {
        try {
            return realCallableStatement().getObject(parameterName, map);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Ref getRef(int parameterIndex) throws SQLException
    {
        try {
            return realCallableStatement().getRef(parameterIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Ref getRef(String parameterName) throws SQLException
    {
        try {
            return realCallableStatement().getRef(parameterName);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public RowId getRowId(int parameterIndex) throws SQLException
    {
        try {
            return realCallableStatement().getRowId(parameterIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public RowId getRowId(String parameterName) throws SQLException
    {
        try {
            return realCallableStatement().getRowId(parameterName);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public SQLXML getSQLXML(int parameterIndex) throws SQLException
    {
        try {
            return realCallableStatement().getSQLXML(parameterIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public SQLXML getSQLXML(String parameterName) throws SQLException
    {
        try {
            return realCallableStatement().getSQLXML(parameterName);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public short getShort(int parameterIndex) throws SQLException
    {
        try {
            return realCallableStatement().getShort(parameterIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public short getShort(String parameterName) throws SQLException
    {
        try {
            return realCallableStatement().getShort(parameterName);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public String getString(int parameterIndex) throws SQLException
    {
        try {
            return realCallableStatement().getString(parameterIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public String getString(String parameterName) throws SQLException
    {
        try {
            return realCallableStatement().getString(parameterName);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Time getTime(int parameterIndex) throws SQLException
    {
        try {
            return realCallableStatement().getTime(parameterIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Time getTime(String parameterName) throws SQLException
    {
        try {
            return realCallableStatement().getTime(parameterName);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Time getTime(int parameterIndex, Calendar cal) throws SQLException
    {
        try {
            return realCallableStatement().getTime(parameterIndex, cal);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Time getTime(String parameterName, Calendar cal) throws SQLException
    {
        try {
            return realCallableStatement().getTime(parameterName, cal);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Timestamp getTimestamp(int parameterIndex) throws SQLException
    {
        try {
            return realCallableStatement().getTimestamp(parameterIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Timestamp getTimestamp(String parameterName) throws SQLException
    {
        try {
            return realCallableStatement().getTimestamp(parameterName);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException
    {
        try {
            return realCallableStatement().getTimestamp(parameterIndex, cal);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException
    {
        try {
            return realCallableStatement().getTimestamp(parameterName, cal);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public URL getURL(int parameterIndex) throws SQLException
    {
        try {
            return realCallableStatement().getURL(parameterIndex);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public URL getURL(String parameterName) throws SQLException
    {
        try {
            return realCallableStatement().getURL(parameterName);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * Must come before execute; sqlType is one of the java.sql.Types values.
     */
    public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException
    {
        try {
            realCallableStatement().registerOutParameter(parameterIndex, sqlType);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void registerOutParameter(String parameterName, int sqlType) throws SQLException
    {
        try {
            realCallableStatement().registerOutParameter(parameterName, sqlType);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * The scale counts digits to the right of the decimal point for DECIMAL and NUMERIC.
     */
    public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException
    {
        try {
            realCallableStatement().registerOutParameter(parameterIndex, sqlType, scale);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * The type name is for user-defined and REF parameters, where sqlType alone does not name the
     * type.
     */
    public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException
    {
        try {
            realCallableStatement().registerOutParameter(parameterIndex, sqlType, typeName);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException
    {
        try {
            realCallableStatement().registerOutParameter(parameterName, sqlType, scale);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException
    {
        try {
            realCallableStatement().registerOutParameter(parameterName, sqlType, typeName);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * With no length, the driver reads the stream to its end. The stream is read by the driver,
     * not by this wrapper.
     */
    public void setAsciiStream(String parameterName, InputStream x) throws SQLException
    {
        try {
            realCallableStatement().setAsciiStream(parameterName, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * The int and long length forms are separate driver methods; each is passed on as it is, with
     * no conversion between them.
     */
    public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException
    {
        try {
            realCallableStatement().setAsciiStream(parameterName, x, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException
    {
        try {
            realCallableStatement().setAsciiStream(parameterName, x, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * The named setters set IN parameters of the procedure. A parameter that is also OUT still
     * needs registerOutParameter.
     */
    public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException
    {
        try {
            realCallableStatement().setBigDecimal(parameterName, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setBinaryStream(String parameterName, InputStream x) throws SQLException
    {
        try {
            realCallableStatement().setBinaryStream(parameterName, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException
    {
        try {
            realCallableStatement().setBinaryStream(parameterName, x, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException
    {
        try {
            realCallableStatement().setBinaryStream(parameterName, x, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setBlob(String parameterName, Blob x) throws SQLException
    {
        try {
            realCallableStatement().setBlob(parameterName, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setBlob(String parameterName, InputStream inputStream) throws SQLException
    {
        try {
            realCallableStatement().setBlob(parameterName, inputStream);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setBlob(String parameterName, InputStream inputStream, long length) throws SQLException
    {
        try {
            realCallableStatement().setBlob(parameterName, inputStream, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setBoolean(String parameterName, boolean x) throws SQLException
    {
        try {
            realCallableStatement().setBoolean(parameterName, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setByte(String parameterName, byte x) throws SQLException
    {
        try {
            realCallableStatement().setByte(parameterName, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setBytes(String parameterName, byte[] x) throws SQLException
    {
        try {
            realCallableStatement().setBytes(parameterName, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setCharacterStream(String parameterName, Reader reader) throws SQLException
    {
        try {
            realCallableStatement().setCharacterStream(parameterName, reader);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException
    {
        try {
            realCallableStatement().setCharacterStream(parameterName, reader, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setCharacterStream(String parameterName, Reader reader, long length) throws SQLException
    {
        try {
            realCallableStatement().setCharacterStream(parameterName, reader, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setClob(String parameterName, Clob x) throws SQLException
    {
        try {
            realCallableStatement().setClob(parameterName, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setClob(String parameterName, Reader reader) throws SQLException
    {
        try {
            realCallableStatement().setClob(parameterName, reader);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setClob(String parameterName, Reader reader, long length) throws SQLException
    {
        try {
            realCallableStatement().setClob(parameterName, reader, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setDate(String parameterName, Date x) throws SQLException
    {
        try {
            realCallableStatement().setDate(parameterName, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setDate(String parameterName, Date x, Calendar cal) throws SQLException
    {
        try {
            realCallableStatement().setDate(parameterName, x, cal);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setDouble(String parameterName, double x) throws SQLException
    {
        try {
            realCallableStatement().setDouble(parameterName, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setFloat(String parameterName, float x) throws SQLException
    {
        try {
            realCallableStatement().setFloat(parameterName, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setInt(String parameterName, int x) throws SQLException
    {
        try {
            realCallableStatement().setInt(parameterName, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setLong(String parameterName, long x) throws SQLException
    {
        try {
            realCallableStatement().setLong(parameterName, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setNCharacterStream(String parameterName, Reader value) throws SQLException
    {
        try {
            realCallableStatement().setNCharacterStream(parameterName, value);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setNCharacterStream(String parameterName, Reader value, long length) throws SQLException
    {
        try {
            realCallableStatement().setNCharacterStream(parameterName, value, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setNClob(String parameterName, NClob value) throws SQLException
    {
        try {
            realCallableStatement().setNClob(parameterName, value);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setNClob(String parameterName, Reader reader) throws SQLException
    {
        try {
            realCallableStatement().setNClob(parameterName, reader);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setNClob(String parameterName, Reader reader, long length) throws SQLException
    {
        try {
            realCallableStatement().setNClob(parameterName, reader, length);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setNString(String parameterName, String value) throws SQLException
    {
        try {
            realCallableStatement().setNString(parameterName, value);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * The sqlType tells the driver what type of NULL to send.
     */
    public void setNull(String parameterName, int sqlType) throws SQLException
    {
        try {
            realCallableStatement().setNull(parameterName, sqlType);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * The type name is for user-defined and REF parameters.
     */
    public void setNull(String parameterName, int sqlType, String typeName) throws SQLException
    {
        try {
            realCallableStatement().setNull(parameterName, sqlType, typeName);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setObject(String parameterName, Object x) throws SQLException
    {
        try {
            realCallableStatement().setObject(parameterName, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException
    {
        try {
            realCallableStatement().setObject(parameterName, x, targetSqlType);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * The scale applies only to decimal and numeric target types.
     */
    public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException
    {
        try {
            realCallableStatement().setObject(parameterName, x, targetSqlType, scale);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setRowId(String parameterName, RowId x) throws SQLException
    {
        try {
            realCallableStatement().setRowId(parameterName, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setSQLXML(String parameterName, SQLXML xmlObject) throws SQLException
    {
        try {
            realCallableStatement().setSQLXML(parameterName, xmlObject);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setShort(String parameterName, short x) throws SQLException
    {
        try {
            realCallableStatement().setShort(parameterName, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setString(String parameterName, String x) throws SQLException
    {
        try {
            realCallableStatement().setString(parameterName, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setTime(String parameterName, Time x) throws SQLException
    {
        try {
            realCallableStatement().setTime(parameterName, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setTime(String parameterName, Time x, Calendar cal) throws SQLException
    {
        try {
            realCallableStatement().setTime(parameterName, x, cal);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setTimestamp(String parameterName, Timestamp x) throws SQLException
    {
        try {
            realCallableStatement().setTimestamp(parameterName, x);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException
    {
        try {
            realCallableStatement().setTimestamp(parameterName, x, cal);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    public void setURL(String parameterName, URL val) throws SQLException
    {
        try {
            realCallableStatement().setURL(parameterName, val);
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }

    /**
     * This reports on the last value read by one of the getters above, so it must come after such
     * a call.
     */
    public boolean wasNull() throws SQLException
    {
        try {
            return realCallableStatement().wasNull();
        } catch (NullPointerException e) {
            throw closedException();
        } catch (SQLException e) {
            throw errorOccurred(e);
        }
    }
}
