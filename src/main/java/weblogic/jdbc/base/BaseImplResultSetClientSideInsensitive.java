package weblogic.jdbc.base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import weblogic.util.UtilException;
import weblogic.util.UtilPagedTempBuffer;

/**
 * Client-side insensitive scrolling. Each row read from the sub result set is cached, so any row
 * can be visited again; rows are read only as far as the cursor goes. The rows are serialized
 * into a paged buffer that moves to a temporary file past bufferSize KB, or, with a negative
 * size, kept in memory as they are. Streams are read into the cache (see cacheable).
 */
public class BaseImplResultSetClientSideInsensitive extends BaseImplResultSetService {
    /**
     *  Identify the object with a unique version identifier.
     */
    private static String footprint = "$Revision:   1.0  $";

    /**
     * This connection is passed to every BaseData the cache builds.
     */
    private BaseConnection connection;

    // the rows, when they are kept in memory
    private ArrayList<BaseData[]> memoryRows;

    // otherwise the serialized rows: row i takes the bytes from rowStarts[i] to rowStarts[i + 1]
    private UtilPagedTempBuffer pagedRows;
    /**
     * Entry 0 stays 0, the start of the first row, and entries 0 to rowCount are in use.
     */
    private long[] rowStarts;

    // values that cannot be serialized, such as LOB locators; the paged rows hold their index
    private ArrayList<Object> memoryValues;

    private int rowCount;

    // rows of the sub result set before the first cached one
    private int skippedRows;

    // the row fetchAtPosition loaded last, by its index in the cache
    private BaseData[] currentRow;
    /**
     * -1 matches no index, so the first fetch always loads its row.
     */
    private int currentRowIndex = -1;

    /**
     * Pages the rows past the connection's insensitiveResultSetBufferSize.
     */
    public BaseImplResultSetClientSideInsensitive(BaseConnection connection) {
	// A value that is not an int makes Integer.parseInt throw here.
	this(Integer.parseInt(connection.connectProps.get("insensitiveResultSetBufferSize")), connection);
    }

    public BaseImplResultSetClientSideInsensitive(int bufferSize, BaseConnection connection) {
	this.connection = connection;

	// Exactly one of memoryRows and pagedRows is set, and the rest of the class tests memoryRows
	// to choose between them.
	if(bufferSize < 0)
	    memoryRows = new ArrayList<BaseData[]>();
	else {
	    pagedRows = new UtilPagedTempBuffer(bufferSize);
	    rowStarts = new long[64];
	    memoryValues = new ArrayList<Object>();
	}
    }

    public int getColumnAccess()			{ return COLUMN_ACCESS_UNLIMITED; }

    public int getConcurrency()				{ return ResultSet.CONCUR_READ_ONLY; }

    /**
     * A cache that lost the rows before its first one scrolls no better than its sub result set.
     */
    public int getScrollType() {
	return (skippedRows > 0) ? subImplResultSet.getScrollType() : ResultSet.TYPE_SCROLL_INSENSITIVE;
    }

    public BaseData getData(int column, int returnType) {
	// column is one based, and currentRow is null until fetchAtPosition has returned true.
	return currentRow[column - 1];
    }

    public boolean fetchAtPosition(int position)
      throws SQLException {
	// Position 5 with 2 skipped rows gives index 2, the third cached row.
	int index = position - skippedRows - 1;

	if( ! cacheUpTo(index))
	    return false;

	// Asking for the same row again avoids a second deserialization.
	if(index != currentRowIndex) {
	    currentRow = (memoryRows != null) ? memoryRows.get(index) : readRow(index);
	    currentRowIndex = index;
	}

	return true;
    }

    /**
     * Reads the whole sub result set first, so the last row is fetched once.
     */
    protected void afterLast()
      throws SQLException {
	// No row reaches this index, so the loop stops only when the sub result set runs out.
	cacheUpTo(Integer.MAX_VALUE);
	super.afterLast();
    }

    /**
     * Reads one row ahead, so the last row is known before the cursor passes it.
     */
    protected boolean isLast()
      throws SQLException {
	// This is the index after the current row: position 3 with none skipped caches index 3, one
	// past index 2.
	cacheUpTo(cursorPosition - skippedRows);
	return super.isLast();
    }

    /**
     * Reads all remaining rows, since the sub result set is lost when the statement moves on to
     * its next result. A cache that has read nothing yet starts at the sub result set's current
     * row: its columns are read from lastColumnAccessed on (the earlier ones were read already and
     * may not be readable again), and with -1 that row is left out.
     */
    protected boolean setupForNextResultSetInMultipleResult(int lastColumnAccessed)
      throws SQLException {
	if( (rowCount == 0) && (cursorPosition == 0) && (subImplResultSet.cursorPosition > 0) ) {
	    cursorPosition = subImplResultSet.cursorPosition;
	    skippedRows = cursorPosition - 1;

	    if(subImplResultSet.isCursorPositionValid()) {
		if(lastColumnAccessed == -1)
		    skippedRows++;
		else
		    cacheRow(lastColumnAccessed);
	    }
	}

	cacheUpTo(Integer.MAX_VALUE);
	fetchAtPosition(cursorPosition);
	return true;
    }

    /**
     * Frees the buffer and its temporary file.
     */
    public void close()
      throws SQLException {
	if(pagedRows != null) {
	    try {
		pagedRows.truncate(true);
	    }
	    catch(UtilException e) {
		throw exceptions.getException(e);
	    }
	}

	super.close();
    }

    /**
     * Reads rows from the sub result set until the row at index is cached or the rows run out;
     * the row count is known from then on.
     */
    private boolean cacheUpTo(int index)
      throws SQLException {
	// Once maxCursorPosition is set, next() is never called on the sub result set again.
	while( (index >= rowCount) && (maxCursorPosition == -1) ) {
	    if(subImplResultSet.next())
		cacheRow(1);
	    else
		maxCursorPosition = skippedRows + rowCount;
	}

	// A position before the first cached row gives a negative index and false.
	return (index >= 0) && (index < rowCount);
    }

    /**
     * Caches the current row of the sub result set; columns before firstColumn are left null.
     */
    private void cacheRow(int firstColumn)
      throws SQLException {
	BaseData[] row = new BaseData[columns.count(0)];

	for(int i = 1; i <= row.length; i++) {
	    if(i < firstColumn)
		row[i - 1] = new BaseData(BaseData.TYPE_NONE, null, connection);
	    else
		row[i - 1] = cacheable(subImplResultSet.getData(i,
		  BaseData.mapJDBCTypeToJavaObjectType(columns.get(i).type)));
	}

	if(memoryRows != null)
	    memoryRows.add(row);
	else
	    writeRow(row);

	rowCount++;
    }

    /**
     * Appends the row to the paged buffer: per column its type, then its value, or the index of
     * the value in memoryValues when it cannot be serialized.
     */
    private void writeRow(BaseData[] row)
      throws SQLException {
	try {
	    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    ObjectOutputStream out = new ObjectOutputStream(bytes);

	    for(int i = 0; i < row.length; i++) {
		Object value = plainValue(row[i]);

		out.writeInt(row[i].getType());
		// The flag precedes the value so readRow knows whether an object or an index follows; null
		// counts as serializable.
		out.writeBoolean((value == null) || (value instanceof Serializable));
		if( (value == null) || (value instanceof Serializable) )
		    out.writeObject(value);
		else {
		    out.writeInt(memoryValues.size());
		    memoryValues.add(value);
		}
	    }
	    // Closing flushes the stream's buffered bytes; read before that, the array would be
	    // incomplete.
	    out.close();

	    // The array grows while the next end slot still fits: at length 64 and rowCount 63, it
	    // doubles to 128 before slot 64 is written.
	    if(rowCount + 1 >= rowStarts.length)
		rowStarts = Arrays.copyOf(rowStarts, rowStarts.length * 2);

	    pagedRows.write(rowStarts[rowCount], bytes.toByteArray(), 0, bytes.size());
	    rowStarts[rowCount + 1] = rowStarts[rowCount] + bytes.size();
	}
	catch(Exception e) {
	    throw exceptions.getException(e);
	}
    }

    private BaseData[] readRow(int index)
      throws SQLException {
	BaseData[] row = new BaseData[columns.count(0)];

	try {
	    byte[] bytes = new byte[(int) (rowStarts[index + 1] - rowStarts[index])];

	    pagedRows.read(rowStarts[index], bytes, 0, bytes.length);

	    // Each row is its own stream, so rows can be read back in any order.
	    ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));

	    for(int i = 0; i < row.length; i++) {
		int type = in.readInt();
		// A value from memoryValues comes back as the same object instance.
		Object value = in.readBoolean() ? in.readObject() : memoryValues.get(in.readInt());

		row[i] = new BaseData(type, value, connection);
	    }
	}
	catch(Exception e) {
	    throw exceptions.getException(e);
	}

	return row;
    }
} // class
