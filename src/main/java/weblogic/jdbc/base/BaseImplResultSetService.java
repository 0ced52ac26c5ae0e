package weblogic.jdbc.base;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.sql.SQLException;

/**
 * Base of the client-side services that BaseStatement stacks on a driver's result set. A service
 * reads its rows through subImplResultSet; unless a subclass says otherwise, each call passes on
 * to it, and the service's own cursor moves the sub result set to the same row.
 */
public class BaseImplResultSetService extends BaseImplResultSet {
    /**
     *  Identify the object with a unique version identifier.
     */
    private static String footprint = "$Revision:   1.0  $";

    protected BaseImplResultSet subImplResultSet;

    // all columns of the rows, hidden ones included; column numbers are one-based
    protected BaseColumns columns;

    // longest long data value a caching service keeps, in bytes or characters; 0 for no limit
    protected int maxLongDataFieldCacheSize;

    public void setSubResultSet(BaseImplResultSet subImplResultSet) {
	this.subImplResultSet = subImplResultSet;
    }

    public void setColumns(BaseColumns columns) {
	this.columns = columns;
    }

    public void setMaxLongDataFieldCacheSize(int maxLongDataFieldCacheSize) {
	this.maxLongDataFieldCacheSize = maxLongDataFieldCacheSize;
    }

    public void setWarnings(BaseWarnings warnings) {
	super.setWarnings(warnings);
	// Passed down so every layer adds to the same warnings; skipped while no sub result set is
	// set.
	if(subImplResultSet != null)
	    subImplResultSet.setWarnings(warnings);
    }

    public void postSetupInitialize() throws SQLException {
	subImplResultSet.postSetupInitialize();
    }

    public int getColumnAccess()			{ return subImplResultSet.getColumnAccess(); }

    public int getConcurrency()				{ return subImplResultSet.getConcurrency(); }

    public int getScrollType()				{ return subImplResultSet.getScrollType(); }

    public void setFetchSize(int rows) {
	subImplResultSet.setFetchSize(rows);
    }

    public BaseData getData(int column, int returnType)
      throws SQLException {
	return subImplResultSet.getData(column, returnType);
    }

    /**
     * Moves the sub result set to the position: the next row by next(), any other by absolute().
     */
    public boolean fetchAtPosition(int position)
      throws SQLException {
	// next() serves the row right after the sub result set's current one (position 4 when it is at
	// 3). Any other position, backward ones included, goes through absolute().
	if(position == subImplResultSet.cursorPosition + 1)
	    return subImplResultSet.next();

	return subImplResultSet.absolute(position);
    }

    public boolean onDeletedRow()
      throws SQLException {
	return subImplResultSet.onDeletedRow();
    }

    protected void refreshRow()
      throws SQLException {
	subImplResultSet.refreshRow();
    }

    protected boolean setupForNextResultSetInMultipleResult(int index)
      throws SQLException {
	return subImplResultSet.setupForNextResultSetInMultipleResult(index);
    }

    /**
     * Returns a copy of data that stays valid once the sub result set moves on: a stream or
     * reader is read into bytes or a String, up to maxLongDataFieldCacheSize.
     */
    protected BaseData cacheable(BaseData data)
      throws SQLException {
	// A missing value becomes a TYPE_NONE value with no connection, so callers never get null.
	if(data == null)
	    return new BaseData(BaseData.TYPE_NONE, null, null);

	Object value = data.getData();
	// A size of 0 or less means no limit.
	int limit = (maxLongDataFieldCacheSize > 0) ? maxLongDataFieldCacheSize : Integer.MAX_VALUE;

	try {
	    if(value instanceof InputStream)
		value = ((InputStream) value).readNBytes(limit);
	    else if(value instanceof Reader) {
		StringBuilder text = new StringBuilder();
		char[] buffer = new char[4096];
		int count;

		// Each read asks for at most what is left under the limit. A limit of 10000 reads 4096,
		// 4096, then 1808 characters.
		while((text.length() < limit)
		  && ((count = ((Reader) value).read(buffer, 0, Math.min(buffer.length, limit - text.length()))) != -1))
		    text.append(buffer, 0, count);
		value = text.toString();
	    }
	}
	catch(IOException e) {
	    // Read failures surface as SQLException.
	    throw exceptions.getException(e);
	}

	return new BaseData(data.getType(), value, data.connection);
    }

    /**
     * The value of data as a plain Java object; a BaseTimestamp becomes the Timestamp it stands
     * for.
     */
    static Object plainValue(BaseData data) {
	Object value = (data == null) ? null : data.getData();

	if(value instanceof BaseTimestamp)
	    value = BaseData.applyCalender(((BaseTimestamp) value).getTimestamp(),
	      ((BaseTimestamp) value).getCalendar(), true);

	return value;
    }

    /**
     * Closes the sub result set; a service is not kept in the connection's cache.
     */
    public void close()
      throws SQLException {
	// Resets this service's own state before closing the one beneath.
	reset();
	subImplResultSet.close();
    }
} // class
