package weblogic.jdbc.base;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Calendar;
import java.util.Map;

/**
 * The result set a caller holds, over a chain of impl result sets (the driver's, under the
 * client-side services BaseStatement stacks on it). Cursor moves go to the impl's cursor, values
 * come from its getData as BaseData and are converted there, and updates go to its updateData and
 * row hooks. Public calls lock on the connection, as BaseStatement's do.
 * <p>
 * lastColumnAccessed is -1 while there is no current row, 0 on a new row, and then the last
 * column read; BaseStatement hands it on when it keeps this result set open past the next result.
 */
public class BaseResultSet implements ResultSet {
	private static String footprint = "$Revision:   1.0  $";

	// null once closed
	BaseImplResultSet implResultSet;
	BaseColumns columns;
	BaseConnection connection;
	BaseStatement statement;
	BaseWarnings warnings;
	BaseExceptions exceptions;
	int lastColumnAccessed;
	// set for the result of a database metadata query, whose getStatement gives null
	boolean databaseMetaDataResultSet;

	private boolean lastDataWasNull;
	private boolean onInsertRow;
	private int maxFieldSize;
	private int fetchSize;
	private int fetchDirection;

	/**
	 * The impl result set must be fully set up; its postSetupInitialize runs here, and a failure
	 * there lets BaseStatement retry with weaker scrolling or concurrency.
	 */
	public BaseResultSet(BaseStatement statement, BaseColumns columns,
	BaseImplResultSet implResultSet) throws SQLException {
		this.statement = statement;
		this.columns = columns;
		this.implResultSet = implResultSet;
		this.connection = statement.connection;
		this.exceptions = statement.exceptions;
		// Each result set has its own warnings, and every cursor move clears them.
		this.warnings = new BaseWarnings(exceptions.getMessages());
		// -1: there is no current row until the first cursor move.
		this.lastColumnAccessed = -1;
		this.fetchSize = statement.resultSetFetchSize;
		this.fetchDirection = statement.fetchDirection;

		// result sets built outside the statement's execute (arrays) have no impl statement yet
		if ((implResultSet.implStatement == null) && (statement.implStatement != null)) {
			implResultSet.setImplStatement(statement.implStatement);
		}
		// Both the impl statement and the warnings are set before postSetupInitialize, so that
		// call runs with them in place.
		implResultSet.setWarnings(warnings);
		implResultSet.postSetupInitialize();
	}

	//--------------------------------------------------------------------------
	// validation
	//--------------------------------------------------------------------------

	private void validateOpen() throws SQLException {
		// Also fails once the connection has no impl connection, even when this result set was
		// never closed.
		if ((implResultSet == null) || (connection.implConnection == null)) {
			throw exceptions.getException(6009);
		}
	}

	private void validateColumnIndex(int column) throws SQLException {
		if (!columns.isValidColumnOrdinal(column)) {
			String[] args = {String.valueOf(column)};
			throw exceptions.getException(6006, args);
		}
	}

	private SQLException notSupported(String method) {
		String[] args = {"ResultSet." + method};
		return exceptions.getException(6003, args);
	}

	/**
	 * Common start of a cursor move: moves that need scrolling fail on a forward-only result set;
	 * any move leaves the insert row and clears the warnings of the previous row.
	 */
	private void startCursorMove(String method, boolean scrolling) throws SQLException {
		validateOpen();
		// The scroll type is asked on every move, so a forward-only set rejects previous, absolute
		// and the others, while next always passes.
		if (scrolling && (implResultSet.getScrollType() == TYPE_FORWARD_ONLY)) {
			throw notSupported(method);
		}
		// Leaving the insert row discards the values set there that were not inserted.
		if (onInsertRow) {
			onInsertRow = false;
			implResultSet.cancelInsertRow();
		}
		warnings.clear();
	}

	private boolean endCursorMove(boolean found) {
		// 0 on a row, so nothing of the new row has been read; -1 when the cursor is off the rows.
		lastColumnAccessed = found ? 0 : -1;
		return found;
	}

	/**
	 * Updates need an updatable result set and a row to change: the current row or the insert
	 * row.
	 */
	private void validateUpdatable(String method) throws SQLException {
		validateOpen();
		if (implResultSet.getConcurrency() == CONCUR_READ_ONLY) {
			throw notSupported(method);
		}
		// The insert row needs no valid cursor position; the current row does, or the call fails
		// with 6042.
		if (!onInsertRow && !implResultSet.isCursorPositionValid()) {
			throw exceptions.getException(6042);
		}
	}

	//--------------------------------------------------------------------------
	// cursor
	//--------------------------------------------------------------------------

	public boolean next() throws SQLException {
		synchronized (connection) {
			startCursorMove("next", false);
			return endCursorMove(implResultSet.next());
		}
	}

	public boolean previous() throws SQLException {
		synchronized (connection) {
			startCursorMove("previous", true);
			return endCursorMove(implResultSet.previous());
		}
	}

	/**
	 * Row 0 moves before the first row.
	 */
	public boolean absolute(int row) throws SQLException {
		synchronized (connection) {
			startCursorMove("absolute", true);
			// absolute(0) does not reach the impl's absolute. It moves before the first row and
			// always returns false.
			if (row == 0) {
				implResultSet.beforeFirst();
				return endCursorMove(false);
			}
			return endCursorMove(implResultSet.absolute(row));
		}
	}

	public boolean relative(int rows) throws SQLException {
		synchronized (connection) {
			startCursorMove("relative", true);
			return endCursorMove(implResultSet.relative(rows));
		}
	}

	public boolean first() throws SQLException {
		synchronized (connection) {
			startCursorMove("first", true);
			return endCursorMove(implResultSet.first());
		}
	}

	public boolean last() throws SQLException {
		synchronized (connection) {
			startCursorMove("last", true);
			return endCursorMove(implResultSet.last());
		}
	}

	public void beforeFirst() throws SQLException {
		synchronized (connection) {
			startCursorMove("beforeFirst", true);
			implResultSet.beforeFirst();
			// No row is current after beforeFirst or afterLast, so lastColumnAccessed goes back to
			// -1.
			endCursorMove(false);
		}
	}

	public void afterLast() throws SQLException {
		synchronized (connection) {
			startCursorMove("afterLast", true);
			implResultSet.afterLast();
			endCursorMove(false);
		}
	}

	public boolean isBeforeFirst() throws SQLException {
		synchronized (connection) {
			validateOpen();
			return implResultSet.isBeforeFirst();
		}
	}

	public boolean isAfterLast() throws SQLException {
		synchronized (connection) {
			validateOpen();
			return implResultSet.isAfterLast();
		}
	}

	public boolean isFirst() throws SQLException {
		synchronized (connection) {
			validateOpen();
			return implResultSet.isFirst();
		}
	}

	public boolean isLast() throws SQLException {
		synchronized (connection) {
			validateOpen();
			return implResultSet.isLast();
		}
	}

	public int getRow() throws SQLException {
		synchronized (connection) {
			validateOpen();
			// On the insert row getRow reports 0, not the impl's position.
			return onInsertRow ? 0 : implResultSet.getRow();
		}
	}

	//--------------------------------------------------------------------------
	// getters
	//--------------------------------------------------------------------------

	/**
	 * Reads a column of the current row, or of the insert row. javaType is the BaseData type the
	 * caller wants; the impl may hand back another and BaseData converts it.
	 */
	private BaseData getColumnData(int column, int javaType) throws SQLException {
		synchronized (connection) {
			validateOpen();
			validateColumnIndex(column);
			// Reading before the first row, after the last, or off any row fails with 6042.
			if (!onInsertRow && !implResultSet.isCursorPositionValid()) {
				throw exceptions.getException(6042);
			}
			BaseData data = implResultSet.getData(column, javaType);
			// The impl may return null. A null value of the wanted type keeps wasNull and the
			// typed getters working.
			if (data == null) {
				data = new BaseData(javaType, null, connection);
			}
			lastColumnAccessed = column;
			// wasNull answers for this read. A cursor move does not reset it, and it needs no open
			// result set.
			lastDataWasNull = data.isNull();
			return data;
		}
	}

	public boolean wasNull() throws SQLException {
		return lastDataWasNull;
	}

	public String getString(int column) throws SQLException {
		// maxFieldSize limits the returned length; 0 means no limit.
		return getColumnData(column, BaseData.TYPE_STRING).getString(maxFieldSize, exceptions);
	}

	public boolean getBoolean(int column) throws SQLException {
		return getColumnData(column, BaseData.TYPE_BOOLEAN).getBoolean(exceptions);
	}

	public byte getByte(int column) throws SQLException {
		return getColumnData(column, BaseData.TYPE_BYTE).getByte(exceptions);
	}

	public short getShort(int column) throws SQLException {
		return getColumnData(column, BaseData.TYPE_SHORT).getShort(exceptions);
	}

	public int getInt(int column) throws SQLException {
		return getColumnData(column, BaseData.TYPE_INTEGER).getInteger(exceptions);
	}

	public long getLong(int column) throws SQLException {
		return getColumnData(column, BaseData.TYPE_LONG).getLong(exceptions);
	}

	public float getFloat(int column) throws SQLException {
		return getColumnData(column, BaseData.TYPE_FLOAT).getFloat(exceptions);
	}

	public double getDouble(int column) throws SQLException {
		return getColumnData(column, BaseData.TYPE_DOUBLE).getDouble(exceptions);
	}

	public BigDecimal getBigDecimal(int column) throws SQLException {
		return getColumnData(column, BaseData.TYPE_BIGDECIMAL).getBigDecimal(exceptions);
	}

	public BigDecimal getBigDecimal(int column, int scale) throws SQLException {
		return getColumnData(column, BaseData.TYPE_BIGDECIMAL).getBigDecimal(scale, exceptions);
	}

	public byte[] getBytes(int column) throws SQLException {
		BaseData data = getColumnData(column, BaseData.TYPE_BYTES);
		// The column's transliterator is passed along, so the conversion to bytes uses that
		// column's setting.
		return data.getBytes(maxFieldSize, columns.get(column).getTransliterator(), exceptions);
	}

	public Date getDate(int column) throws SQLException {
		return getColumnData(column, BaseData.TYPE_DATE).getDate(exceptions);
	}

	public Date getDate(int column, Calendar cal) throws SQLException {
		return getColumnData(column, BaseData.TYPE_DATE).getDate(cal, exceptions);
	}

	public Time getTime(int column) throws SQLException {
		return getColumnData(column, BaseData.TYPE_TIME).getTime(exceptions);
	}

	public Time getTime(int column, Calendar cal) throws SQLException {
		return getColumnData(column, BaseData.TYPE_TIME).getTime(cal, exceptions);
	}

	public Timestamp getTimestamp(int column) throws SQLException {
		return getTimestamp(column, null);
	}

	public Timestamp getTimestamp(int column, Calendar cal) throws SQLException {
		BaseTimestamp timestamp = getColumnData(column, BaseData.TYPE_TIMESTAMP).
		getTimestamp(cal, exceptions);
		// The BaseTimestamp is unwrapped; SQL NULL stays null.
		return (timestamp == null) ? null : timestamp.getTimestamp();
	}

	public InputStream getAsciiStream(int column) throws SQLException {
		return getColumnData(column, BaseData.TYPE_ASCII_STREAM).getAsciiStream(exceptions);
	}

	public InputStream getBinaryStream(int column) throws SQLException {
		return getColumnData(column, BaseData.TYPE_BINARY_STREAM).getBinaryStream(exceptions);
	}

	public Reader getCharacterStream(int column) throws SQLException {
		return getColumnData(column, BaseData.TYPE_CHARACTER_STREAM).getCharacterStream(exceptions);
	}

	/**
	 * Two bytes per character, high byte first; only where the driver exposes unicode streams.
	 */
	public InputStream getUnicodeStream(int column) throws SQLException {
		validateOpen();
		// The check comes before the read, so a driver without unicode streams fails without
		// touching the row.
		if (!connection.implConnection.shouldExposeGetSetUnicodeStream()) {
			throw notSupported("getUnicodeStream");
		}
		String value = getColumnData(column, BaseData.TYPE_STRING).getString(maxFieldSize, exceptions);
		return (value == null) ? null :
		new ByteArrayInputStream(value.getBytes(StandardCharsets.UTF_16BE));
	}

	public Blob getBlob(int column) throws SQLException {
		return getColumnData(column, BaseData.TYPE_BLOB).getBlob(connection, exceptions);
	}

	public Clob getClob(int column) throws SQLException {
		return getColumnData(column, BaseData.TYPE_CLOB).getClob(connection, exceptions);
	}

	public Array getArray(int column) throws SQLException {
		BaseData data = getColumnData(column, BaseData.TYPE_OBJECT);
		return data.getArray(columns.get(column).type, statement);
	}

	/**
	 * The value as the Java type JDBC maps the column's type to.
	 */
	public Object getObject(int column) throws SQLException {
		int javaType = BaseData.TYPE_OBJECT;
		// An invalid column skips the type lookup and fails in getColumnData with 6006. Array
		// columns return through getArray.
		if (columns.isValidColumnOrdinal(column)) {
			if (columns.get(column).type == Types.ARRAY) {
				return getArray(column);
			}
			javaType = BaseData.mapJDBCTypeToJavaObjectType(columns.get(column).type);
		}
		return getColumnData(column, javaType).getObject(javaType, maxFieldSize, connection,
		exceptions);
	}

	/**
	 * No user-defined types exist here, so the type map is not used.
	 */
	public Object getObject(int column, Map<String, Class<?>> map) throws SQLException {
		return getObject(column);
	}

	/**
	 * The value through the getter of the given class; java.time dates and times come from the
	 * java.sql ones.
	 */
	public <T> T getObject(int column, Class<T> type) throws SQLException {
		Object value;
		if (type == null) {
			String[] args = {"ResultSet.getObject"};
			// A null class fails with 6002 before anything is read.
			throw exceptions.getException(6002, args);
		} else if (type == String.class) {
			value = getString(column);
		} else if (type == Integer.class) {
			// The primitive getters give 0 or false for SQL NULL, so the null check after the
			// chain is what turns that into null.
			value = getInt(column);
		} else if (type == Long.class) {
			value = getLong(column);
		} else if (type == Short.class) {
			value = getShort(column);
		} else if (type == Byte.class) {
			value = getByte(column);
		} else if (type == Boolean.class) {
			value = getBoolean(column);
		} else if (type == Float.class) {
			value = getFloat(column);
		} else if (type == Double.class) {
			value = getDouble(column);
		} else if (type == BigDecimal.class) {
			value = getBigDecimal(column);
		} else if (type == byte[].class) {
			value = getBytes(column);
		} else if (type == Date.class) {
			value = getDate(column);
		} else if (type == Time.class) {
			value = getTime(column);
		} else if (type == Timestamp.class) {
			value = getTimestamp(column);
		} else if (type == LocalDate.class) {
			Date date = getDate(column);
			value = (date == null) ? null : date.toLocalDate();
		} else if (type == LocalTime.class) {
			Time time = getTime(column);
			value = (time == null) ? null : time.toLocalTime();
		} else if (type == LocalDateTime.class) {
			Timestamp timestamp = getTimestamp(column);
			value = (timestamp == null) ? null : timestamp.toLocalDateTime();
		} else if (type == Blob.class) {
			value = getBlob(column);
		} else if (type == Clob.class) {
			value = getClob(column);
		} else if (type == Array.class) {
			value = getArray(column);
		} else if (type == InputStream.class) {
			value = getBinaryStream(column);
		} else if (type == Reader.class) {
			value = getCharacterStream(column);
		} else {
			// Any other class gets getObject's value and must already be an instance of it.
			value = getObject(column);
		}

		// SQL NULL gives null for every class, boxed numbers and Boolean included.
		if (lastDataWasNull) {
			return null;
		}
		// A value of a different class fails with 6008 instead of a ClassCastException.
		if (!type.isInstance(value)) {
			throw exceptions.getException(6008);
		}
		return type.cast(value);
	}

	public String getNString(int column) throws SQLException {
		return getString(column);
	}

	public Reader getNCharacterStream(int column) throws SQLException {
		return getCharacterStream(column);
	}

	public NClob getNClob(int column) throws SQLException {
		throw notSupported("getNClob");
	}

	public Ref getRef(int column) throws SQLException {
		throw notSupported("getRef");
	}

	public URL getURL(int column) throws SQLException {
		throw notSupported("getURL");
	}

	public RowId getRowId(int column) throws SQLException {
		throw notSupported("getRowId");
	}

	public SQLXML getSQLXML(int column) throws SQLException {
		throw notSupported("getSQLXML");
	}

	/**
	 * Matches the column labels first and then the column names, ignoring case.
	 */
	public int findColumn(String columnName) throws SQLException {
		validateOpen();
		int count = columns.count(1);
		// Pass 0 compares labels (names where a column has no label), and pass 1 compares names
		// only. So a label anywhere wins over a name. With column 1 labelled KEY and named ID, and
		// column 2 labelled ID, "id" finds column 2.
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 1; i <= count; i++) {
				BaseColumn column = columns.get(i);
				String name = ((pass == 0) && (column.label != null)) ? column.label : column.name;
				if ((name != null) && name.equalsIgnoreCase(columnName)) {
					return i;
				}
			}
		}
		String[] args = {columnName};
		// No match in either pass fails with 6004, which carries the name asked for.
		throw exceptions.getException(6004, args);
	}

	public String getString(String columnName) throws SQLException { return getString(findColumn(columnName)); }
	public boolean getBoolean(String columnName) throws SQLException { return getBoolean(findColumn(columnName)); }
	public byte getByte(String columnName) throws SQLException { return getByte(findColumn(columnName)); }
	public short getShort(String columnName) throws SQLException { return getShort(findColumn(columnName)); }
	public int getInt(String columnName) throws SQLException { return getInt(findColumn(columnName)); }
	public long getLong(String columnName) throws SQLException { return getLong(findColumn(columnName)); }
	public float getFloat(String columnName) throws SQLException { return getFloat(findColumn(columnName)); }
	public double getDouble(String columnName) throws SQLException { return getDouble(findColumn(columnName)); }
	public BigDecimal getBigDecimal(String columnName) throws SQLException { return getBigDecimal(findColumn(columnName)); }
	public BigDecimal getBigDecimal(String columnName, int scale) throws SQLException { return getBigDecimal(findColumn(columnName), scale); }
	public byte[] getBytes(String columnName) throws SQLException { return getBytes(findColumn(columnName)); }
	public Date getDate(String columnName) throws SQLException { return getDate(findColumn(columnName)); }
	public Date getDate(String columnName, Calendar cal) throws SQLException { return getDate(findColumn(columnName), cal); }
	public Time getTime(String columnName) throws SQLException { return getTime(findColumn(columnName)); }
	public Time getTime(String columnName, Calendar cal) throws SQLException { return getTime(findColumn(columnName), cal); }
	public Timestamp getTimestamp(String columnName) throws SQLException { return getTimestamp(findColumn(columnName)); }
	public Timestamp getTimestamp(String columnName, Calendar cal) throws SQLException { return getTimestamp(findColumn(columnName), cal); }
	public InputStream getAsciiStream(String columnName) throws SQLException { return getAsciiStream(findColumn(columnName)); }
	public InputStream getBinaryStream(String columnName) throws SQLException { return getBinaryStream(findColumn(columnName)); }
	public InputStream getUnicodeStream(String columnName) throws SQLException { return getUnicodeStream(findColumn(columnName)); }
	public Reader getCharacterStream(String columnName) throws SQLException { return getCharacterStream(findColumn(columnName)); }
	public Blob getBlob(String columnName) throws SQLException { return getBlob(findColumn(columnName)); }
	public Clob getClob(String columnName) throws SQLException { return getClob(findColumn(columnName)); }
	public Array getArray(String columnName) throws SQLException { return getArray(findColumn(columnName)); }
	public Object getObject(String columnName) throws SQLException { return getObject(findColumn(columnName)); }
	public Object getObject(String columnName, Map<String, Class<?>> map) throws SQLException { return getObject(findColumn(columnName), map); }
	public <T> T getObject(String columnName, Class<T> type) throws SQLException { return getObject(findColumn(columnName), type); }
	public String getNString(String columnName) throws SQLException { return getNString(findColumn(columnName)); }
	public Reader getNCharacterStream(String columnName) throws SQLException { return getNCharacterStream(findColumn(columnName)); }
	public NClob getNClob(String columnName) throws SQLException { return getNClob(findColumn(columnName)); }
	public Ref getRef(String columnName) throws SQLException { return getRef(findColumn(columnName)); }
	public URL getURL(String columnName) throws SQLException { return getURL(findColumn(columnName)); }
	public RowId getRowId(String columnName) throws SQLException { return getRowId(findColumn(columnName)); }
	public SQLXML getSQLXML(String columnName) throws SQLException { return getSQLXML(findColumn(columnName)); }

	//--------------------------------------------------------------------------
	// updates
	//--------------------------------------------------------------------------

	/**
	 * Hands the new value of a column of the current row or the insert row to the impl.
	 */
	private void updateValue(String method, int column, int javaType, Object value)
	throws SQLException {
		synchronized (connection) {
			// Read-only and no-row checks come before the column check, so a read-only set reports
			// 6003 even for a bad column.
			validateUpdatable(method);
			validateColumnIndex(column);
			implResultSet.updateData(column, new BaseData(javaType, value, connection));
		}
	}

	public void updateNull(int column) throws SQLException {
		// The String type only carries the null. A valid column gets the type JDBC maps its own
		// type to.
		int javaType = BaseData.TYPE_STRING;
		if (columns.isValidColumnOrdinal(column)) {
			javaType = BaseData.mapJDBCTypeToJavaObjectType(columns.get(column).type);
		}
		updateValue("updateNull", column, javaType, null);
	}

	public void updateBoolean(int column, boolean x) throws SQLException {
		updateValue("updateBoolean", column, BaseData.TYPE_BOOLEAN, Boolean.valueOf(x));
	}

	public void updateByte(int column, byte x) throws SQLException {
		updateValue("updateByte", column, BaseData.TYPE_BYTE, Byte.valueOf(x));
	}

	public void updateShort(int column, short x) throws SQLException {
		updateValue("updateShort", column, BaseData.TYPE_SHORT, Short.valueOf(x));
	}

	public void updateInt(int column, int x) throws SQLException {
		updateValue("updateInt", column, BaseData.TYPE_INTEGER, Integer.valueOf(x));
	}

	public void updateLong(int column, long x) throws SQLException {
		updateValue("updateLong", column, BaseData.TYPE_LONG, Long.valueOf(x));
	}

	public void updateFloat(int column, float x) throws SQLException {
		updateValue("updateFloat", column, BaseData.TYPE_FLOAT, Float.valueOf(x));
	}

	public void updateDouble(int column, double x) throws SQLException {
		updateValue("updateDouble", column, BaseData.TYPE_DOUBLE, Double.valueOf(x));
	}

	public void updateBigDecimal(int column, BigDecimal x) throws SQLException {
		updateValue("updateBigDecimal", column, BaseData.TYPE_BIGDECIMAL, x);
	}

	public void updateString(int column, String x) throws SQLException {
		updateValue("updateString", column, BaseData.TYPE_STRING, x);
	}

	public void updateBytes(int column, byte[] x) throws SQLException {
		updateValue("updateBytes", column, BaseData.TYPE_BYTES, x);
	}

	// dates and times are mutable, so copies are kept until the row is written
	public void updateDate(int column, Date x) throws SQLException {
		// The clone is what the impl keeps, so the caller may reuse x before the row is written.
		updateValue("updateDate", column, BaseData.TYPE_DATE, (x == null) ? null : (Date) x.clone());
	}

	public void updateTime(int column, Time x) throws SQLException {
		updateValue("updateTime", column, BaseData.TYPE_TIME, (x == null) ? null : (Time) x.clone());
	}

	public void updateTimestamp(int column, Timestamp x) throws SQLException {
		updateValue("updateTimestamp", column, BaseData.TYPE_TIMESTAMP,
		(x == null) ? null : new BaseTimestamp((Timestamp) x.clone(), null));
	}

	/**
	 * A length of -1 means the stream is read to its end.
	 */
	private BaseInputStreamWrapper wrap(InputStream x, long length) {
		BaseInputStreamWrapper wrapper = null;
		// A null stream is passed on as null, so it is written as SQL NULL.
		if (x != null) {
			wrapper = new BaseInputStreamWrapper(x, length, connection, exceptions);
			wrapper.setIsInputStream();
		}
		return wrapper;
	}

	public void updateAsciiStream(int column, InputStream x, long length) throws SQLException {
		updateValue("updateAsciiStream", column, BaseData.TYPE_ASCII_STREAM, wrap(x, length));
	}

	public void updateBinaryStream(int column, InputStream x, long length) throws SQLException {
		updateValue("updateBinaryStream", column, BaseData.TYPE_BINARY_STREAM, wrap(x, length));
	}

	public void updateCharacterStream(int column, Reader x, long length) throws SQLException {
		BaseCharacterStreamWrapper wrapper = null;
		if (x != null) {
			wrapper = new BaseCharacterStreamWrapper(x, length, connection, exceptions);
			wrapper.setIsInputStream();
		}
		updateValue("updateCharacterStream", column, BaseData.TYPE_CHARACTER_STREAM, wrapper);
	}

	/**
	 * A Blob of another connection is copied through its stream.
	 */
	public void updateBlob(int column, Blob x) throws SQLException {
		// A Blob from another connection, or one that is not a BaseBlob, is copied through its
		// stream with its full length. A BaseBlob of this connection and null go in as they are.
		if ((x != null) && (!(x instanceof BaseBlob) || (((BaseBlob) x).connection != connection))) {
			updateBinaryStream(column, x.getBinaryStream(), x.length());
		} else {
			updateValue("updateBlob", column, BaseData.TYPE_BLOB, x);
		}
	}

	public void updateClob(int column, Clob x) throws SQLException {
		// The same rule as updateBlob, through the character stream.
		if ((x != null) && (!(x instanceof BaseClob) || (((BaseClob) x).connection != connection))) {
			updateCharacterStream(column, x.getCharacterStream(), x.length());
		} else {
			updateValue("updateClob", column, BaseData.TYPE_CLOB, x);
		}
	}

	/**
	 * The value goes in as its own Java type, as PreparedStatement.setObject binds it.
	 */
	public void updateObject(int column, Object x) throws SQLException {
		if (x == null) {
			updateNull(column);
			return;
		}
		// Type 0 means BaseData knows no type for the object's class, and the call fails with
		// 6033.
		int javaType = BaseData.getJavaObjectType(x, 0);
		switch (javaType) {
		case 0:
			throw exceptions.getException(6033);
		case BaseData.TYPE_BLOB:
			updateBlob(column, (Blob) x);
			break;
		case BaseData.TYPE_CLOB:
			updateClob(column, (Clob) x);
			break;
		// Timestamps go through updateTimestamp, so they are copied and wrapped like a direct
		// call.
		case BaseData.TYPE_TIMESTAMP:
			updateTimestamp(column, (Timestamp) x);
			break;
		default:
			// Streams and readers without a length are read to their end.
			if (x instanceof InputStream) {
				updateBinaryStream(column, (InputStream) x, -1);
			} else if (x instanceof Reader) {
				updateCharacterStream(column, (Reader) x, -1);
			} else {
				updateValue("updateObject", column, javaType, x);
			}
		}
	}

	/**
	 * scaleOrLength is the scale of a BigDecimal, or the length of a stream or reader.
	 */
	public void updateObject(int column, Object x, int scaleOrLength) throws SQLException {
		if (x instanceof BigDecimal) {
			// HALF_UP rounding: 2.345 with scaleOrLength 2 goes in as 2.35.
			updateBigDecimal(column, ((BigDecimal) x).setScale(scaleOrLength, RoundingMode.HALF_UP));
		} else if (x instanceof InputStream) {
			updateBinaryStream(column, (InputStream) x, scaleOrLength);
		} else if (x instanceof Reader) {
			updateCharacterStream(column, (Reader) x, scaleOrLength);
		} else {
			// Everything else, null included, ignores scaleOrLength.
			updateObject(column, x);
		}
	}

	public void updateAsciiStream(int column, InputStream x, int length) throws SQLException { updateAsciiStream(column, x, (long) length); }
	public void updateAsciiStream(int column, InputStream x) throws SQLException { updateAsciiStream(column, x, -1L); }
	public void updateBinaryStream(int column, InputStream x, int length) throws SQLException { updateBinaryStream(column, x, (long) length); }
	public void updateBinaryStream(int column, InputStream x) throws SQLException { updateBinaryStream(column, x, -1L); }
	public void updateCharacterStream(int column, Reader x, int length) throws SQLException { updateCharacterStream(column, x, (long) length); }
	public void updateCharacterStream(int column, Reader x) throws SQLException { updateCharacterStream(column, x, -1L); }
	public void updateBlob(int column, InputStream x, long length) throws SQLException { updateBinaryStream(column, x, length); }
	public void updateBlob(int column, InputStream x) throws SQLException { updateBinaryStream(column, x, -1L); }
	public void updateClob(int column, Reader x, long length) throws SQLException { updateCharacterStream(column, x, length); }
	public void updateClob(int column, Reader x) throws SQLException { updateCharacterStream(column, x, -1L); }
	public void updateNString(int column, String x) throws SQLException { updateString(column, x); }
	public void updateNCharacterStream(int column, Reader x, long length) throws SQLException { updateCharacterStream(column, x, length); }
	public void updateNCharacterStream(int column, Reader x) throws SQLException { updateCharacterStream(column, x, -1L); }
	public void updateNClob(int column, NClob x) throws SQLException { updateClob(column, x); }
	public void updateNClob(int column, Reader x, long length) throws SQLException { updateCharacterStream(column, x, length); }
	public void updateNClob(int column, Reader x) throws SQLException { updateCharacterStream(column, x, -1L); }
	public void updateRef(int column, Ref x) throws SQLException { throw notSupported("updateRef"); }
	public void updateArray(int column, Array x) throws SQLException { throw notSupported("updateArray"); }
	public void updateRowId(int column, RowId x) throws SQLException { throw notSupported("updateRowId"); }
	public void updateSQLXML(int column, SQLXML x) throws SQLException { throw notSupported("updateSQLXML"); }

	public void updateNull(String columnName) throws SQLException { updateNull(findColumn(columnName)); }
	public void updateBoolean(String columnName, boolean x) throws SQLException { updateBoolean(findColumn(columnName), x); }
	public void updateByte(String columnName, byte x) throws SQLException { updateByte(findColumn(columnName), x); }
	public void updateShort(String columnName, short x) throws SQLException { updateShort(findColumn(columnName), x); }
	public void updateInt(String columnName, int x) throws SQLException { updateInt(findColumn(columnName), x); }
	public void updateLong(String columnName, long x) throws SQLException { updateLong(findColumn(columnName), x); }
	public void updateFloat(String columnName, float x) throws SQLException { updateFloat(findColumn(columnName), x); }
	public void updateDouble(String columnName, double x) throws SQLException { updateDouble(findColumn(columnName), x); }
	public void updateBigDecimal(String columnName, BigDecimal x) throws SQLException { updateBigDecimal(findColumn(columnName), x); }
	public void updateString(String columnName, String x) throws SQLException { updateString(findColumn(columnName), x); }
	public void updateBytes(String columnName, byte[] x) throws SQLException { updateBytes(findColumn(columnName), x); }
	public void updateDate(String columnName, Date x) throws SQLException { updateDate(findColumn(columnName), x); }
	public void updateTime(String columnName, Time x) throws SQLException { updateTime(findColumn(columnName), x); }
	public void updateTimestamp(String columnName, Timestamp x) throws SQLException { updateTimestamp(findColumn(columnName), x); }
	public void updateAsciiStream(String columnName, InputStream x, int length) throws SQLException { updateAsciiStream(findColumn(columnName), x, length); }
	public void updateAsciiStream(String columnName, InputStream x, long length) throws SQLException { updateAsciiStream(findColumn(columnName), x, length); }
	public void updateAsciiStream(String columnName, InputStream x) throws SQLException { updateAsciiStream(findColumn(columnName), x); }
	public void updateBinaryStream(String columnName, InputStream x, int length) throws SQLException { updateBinaryStream(findColumn(columnName), x, length); }
	public void updateBinaryStream(String columnName, InputStream x, long length) throws SQLException { updateBinaryStream(findColumn(columnName), x, length); }
	public void updateBinaryStream(String columnName, InputStream x) throws SQLException { updateBinaryStream(findColumn(columnName), x); }
	public void updateCharacterStream(String columnName, Reader x, int length) throws SQLException { updateCharacterStream(findColumn(columnName), x, length); }
	public void updateCharacterStream(String columnName, Reader x, long length) throws SQLException { updateCharacterStream(findColumn(columnName), x, length); }
	public void updateCharacterStream(String columnName, Reader x) throws SQLException { updateCharacterStream(findColumn(columnName), x); }
	public void updateBlob(String columnName, Blob x) throws SQLException { updateBlob(findColumn(columnName), x); }
	public void updateBlob(String columnName, InputStream x, long length) throws SQLException { updateBlob(findColumn(columnName), x, length); }
	public void updateBlob(String columnName, InputStream x) throws SQLException { updateBlob(findColumn(columnName), x); }
	public void updateClob(String columnName, Clob x) throws SQLException { updateClob(findColumn(columnName), x); }
	public void updateClob(String columnName, Reader x, long length) throws SQLException { updateClob(findColumn(columnName), x, length); }
	public void updateClob(String columnName, Reader x) throws SQLException { updateClob(findColumn(columnName), x); }
	public void updateObject(String columnName, Object x) throws SQLException { updateObject(findColumn(columnName), x); }
	public void updateObject(String columnName, Object x, int scaleOrLength) throws SQLException { updateObject(findColumn(columnName), x, scaleOrLength); }
	public void updateNString(String columnName, String x) throws SQLException { updateNString(findColumn(columnName), x); }
	public void updateNCharacterStream(String columnName, Reader x, long length) throws SQLException { updateNCharacterStream(findColumn(columnName), x, length); }
	public void updateNCharacterStream(String columnName, Reader x) throws SQLException { updateNCharacterStream(findColumn(columnName), x); }
	public void updateNClob(String columnName, NClob x) throws SQLException { updateNClob(findColumn(columnName), x); }
	public void updateNClob(String columnName, Reader x, long length) throws SQLException { updateNClob(findColumn(columnName), x, length); }
	public void updateNClob(String columnName, Reader x) throws SQLException { updateNClob(findColumn(columnName), x); }
	public void updateRef(String columnName, Ref x) throws SQLException { updateRef(findColumn(columnName), x); }
	public void updateArray(String columnName, Array x) throws SQLException { updateArray(findColumn(columnName), x); }
	public void updateRowId(String columnName, RowId x) throws SQLException { updateRowId(findColumn(columnName), x); }
	public void updateSQLXML(String columnName, SQLXML x) throws SQLException { updateSQLXML(findColumn(columnName), x); }

	//--------------------------------------------------------------------------
	// rows
	//--------------------------------------------------------------------------

	public void updateRow() throws SQLException {
		synchronized (connection) {
			validateUpdatable("updateRow");
			if (onInsertRow) {
				// updateRow, deleteRow and cancelRowUpdates act on the current row only; on the
				// insert row they fail with 6042.
				throw exceptions.getException(6042);
			}
			implResultSet.updateRow();
		}
	}

	public void insertRow() throws SQLException {
		synchronized (connection) {
			validateUpdatable("insertRow");
			// insertRow needs the insert row, and the insert row stays current afterwards.
			if (!onInsertRow) {
				throw exceptions.getException(6042);
			}
			implResultSet.insertRow();
		}
	}

	public void deleteRow() throws SQLException {
		synchronized (connection) {
			validateUpdatable("deleteRow");
			if (onInsertRow) {
				throw exceptions.getException(6042);
			}
			implResultSet.deleteRow();
		}
	}

	public void cancelRowUpdates() throws SQLException {
		synchronized (connection) {
			validateUpdatable("cancelRowUpdates");
			if (onInsertRow) {
				throw exceptions.getException(6042);
			}
			implResultSet.cancelUpdates();
		}
	}

	/**
	 * The current row is remembered by the impl and comes back with moveToCurrentRow.
	 */
	public void moveToInsertRow() throws SQLException {
		synchronized (connection) {
			validateOpen();
			if (implResultSet.getConcurrency() == CONCUR_READ_ONLY) {
				throw notSupported("moveToInsertRow");
			}
			// A second moveToInsertRow does nothing, and the values already set on the insert row
			// stay.
			if (!onInsertRow) {
				implResultSet.prepareInsertRow();
				onInsertRow = true;
			}
		}
	}

	public void moveToCurrentRow() throws SQLException {
		synchronized (connection) {
			validateOpen();
			if (implResultSet.getConcurrency() == CONCUR_READ_ONLY) {
				throw notSupported("moveToCurrentRow");
			}
			if (onInsertRow) {
				onInsertRow = false;
				implResultSet.cancelInsertRow();
			}
		}
	}

	public void refreshRow() throws SQLException {
		synchronized (connection) {
			validateOpen();
			if (implResultSet.getScrollType() == TYPE_FORWARD_ONLY) {
				throw notSupported("refreshRow");
			}
			// refreshRow needs a scrollable set and a current row; the insert row does not count.
			if (onInsertRow || !implResultSet.isCursorPositionValid()) {
				throw exceptions.getException(6042);
			}
			implResultSet.refreshRow();
		}
	}

	// changes are shown in place, and not reported per row
	public boolean rowUpdated() throws SQLException {
		// No lock is taken, and the answer is always false once the set is open.
		validateOpen();
		return false;
	}

	public boolean rowInserted() throws SQLException {
		validateOpen();
		return false;
	}

	public boolean rowDeleted() throws SQLException {
		synchronized (connection) {
			validateOpen();
			// Deleted rows are the only per-row change the impl reports.
			return implResultSet.onDeletedRow();
		}
	}

	//--------------------------------------------------------------------------
	// the result set itself
	//--------------------------------------------------------------------------

	/**
	 * Hands the impl back (to the connection's cache or to the services below it) and tells the
	 * statement, which closes itself when this was a metadata result. A second close does nothing.
	 */
	public void close() throws SQLException {
		synchronized (connection) {
			BaseImplResultSet closing = implResultSet;
			// A second close finds null and returns without telling the statement again.
			if (closing == null) {
				return;
			}
			// Cleared before the impl closes, so this set reads closed even when that close
			// throws. The finally tells the statement in both cases.
			implResultSet = null;
			try {
				closing.close();
			} finally {
				statement.resultSetClosed(this);
			}
		}
	}

	public boolean isClosed() throws SQLException {
		// Only this set's own close counts: after the connection loses its impl this still says
		// false, while the other calls fail with 6009.
		return implResultSet == null;
	}

	public ResultSetMetaData getMetaData() throws SQLException {
		validateOpen();
		return connection.implConnection.createResultSetMetaData(this, exceptions);
	}

	/**
	 * The statement as the caller holds it (its pool wrapper when pooled); null for a metadata
	 * result.
	 */
	public Statement getStatement() throws SQLException {
		validateOpen();
		if (databaseMetaDataResultSet) {
			return null;
		}
		if (statement instanceof BasePreparedStatement) {
			// For a prepared statement the caller gets getExternalReference's answer, not the
			// statement itself.
			return ((BasePreparedStatement) statement).getExternalReference();
		}
		return statement;
	}

	public int getType() throws SQLException {
		validateOpen();
		return implResultSet.getScrollType();
	}

	public int getConcurrency() throws SQLException {
		validateOpen();
		return implResultSet.getConcurrency();
	}

	public int getHoldability() throws SQLException {
		validateOpen();
		// Holdability is the connection's current setting, not a per-result-set value.
		return connection.getHoldability();
	}

	public String getCursorName() throws SQLException {
		validateOpen();
		return implResultSet.getCursorName();
	}

	/**
	 * Longest value getString and getBytes return for character and binary columns; 0 for no
	 * limit. Set from the statement's maxFieldSize.
	 */
	void setMaxFieldSize(int maxFieldSize) {
		this.maxFieldSize = maxFieldSize;
	}

	public void setFetchSize(int rows) throws SQLException {
		synchronized (connection) {
			validateOpen();
			// 0 is accepted; only a negative count fails, with 6002.
			if (rows < 0) {
				String[] args = {"ResultSet.setFetchSize"};
				throw exceptions.getException(6002, args);
			}
			implResultSet.setFetchSize(rows);
			// Stored only after the impl accepts the size, so getFetchSize never reports a size
			// the impl refused.
			this.fetchSize = rows;
		}
	}

	public int getFetchSize() throws SQLException {
		validateOpen();
		// Starts at the statement's fetch size, not a value read from the impl.
		return fetchSize;
	}

	/**
	 * A forward-only result set only takes FETCH_FORWARD.
	 */
	public void setFetchDirection(int direction) throws SQLException {
		validateOpen();
		// Only the three FETCH_ constants are valid, and a forward-only set accepts FETCH_FORWARD
		// alone; all else fails with 6002.
		if (((direction != FETCH_FORWARD) && (direction != FETCH_REVERSE) &&
		(direction != FETCH_UNKNOWN)) ||
		((direction != FETCH_FORWARD) && (getType() == TYPE_FORWARD_ONLY))) {
			String[] args = {"ResultSet.setFetchDirection"};
			throw exceptions.getException(6002, args);
		}
		// Only stored: the impl is not told, and getFetchDirection returns this value.
		this.fetchDirection = direction;
	}

	public int getFetchDirection() throws SQLException {
		validateOpen();
		return fetchDirection;
	}

	public SQLWarning getWarnings() throws SQLException {
		validateOpen();
		return warnings.get();
	}

	public void clearWarnings() throws SQLException {
		validateOpen();
		warnings.clear();
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		// A null iface fails with 6069, not a NullPointerException.
		if ((iface == null) || !iface.isInstance(this)) {
			String[] args = {"ResultSet.unwrap"};
			throw exceptions.getException(6069, args);
		}
		return iface.cast(this);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return (iface != null) && iface.isInstance(this);
	}
}
