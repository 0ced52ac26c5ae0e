package weblogic.jdbc.base;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Cursor logic shared by driver result sets. Positions are one-based and rows are loaded by
 * fetchAtPosition. maxCursorPosition stays -1 until the row count is known, either given up front
 * or learned when a fetch fails.
 */
public abstract class BaseImplResultSet {
    /**
     *  Identify the object with a unique version identifier.
     */
    private static String footprint = "$Revision:   3.9.1.0  $";

    public int type;

    protected BaseImplStatement implStatement;

    protected BaseExceptions exceptions;

    protected BaseWarnings warnings;

    // one-based cursor position. Position zero is before the first row.
    protected int cursorPosition;

    // last row of the result set; -1 while unknown, 0 when there are no rows
    protected int maxCursorPosition;

    public BaseImplResultSet() {
	// Starts before the first row with an unknown row count.
	reset();
    }

    // set by resultsets that know the number of rows in advance
    public void setMaxCursorPosition(int val) {
	maxCursorPosition = val;
    }

    public void setImplStatement(BaseImplStatement implStatement) {
	this.implStatement = implStatement;
	// implStatement.implConnection must be set. This restores the exceptions field that reset
	// clears.
	exceptions = implStatement.implConnection.exceptions;
    }

    public void setWarnings(BaseWarnings warnings) {
	this.warnings = warnings;
    }

	public void postSetupInitialize() throws SQLException {
    }

    /****/

    protected final static int COLUMN_ACCESS_IN_ORDER		= 1;
    protected final static int COLUMN_ACCESS_UNLIMITED	= 2;

    // default
    public int getColumnAccess()			{ return COLUMN_ACCESS_IN_ORDER; }

    public int getConcurrency()				{ return ResultSet.CONCUR_READ_ONLY; }

    public String getCursorName()
      throws SQLException {
	String[] args = new String[1];
	args[0] = "ResultSet.getCursorName";

	throw exceptions.getException(6003, args);
    }

    public int getScrollType()				{ return ResultSet.TYPE_FORWARD_ONLY; }

    public void setFetchSize(int rows) {
    }

    /****/

    /**
     * Returns the data of the given column in the current row.
     */
    public abstract BaseData getData(int column, int returnType)
      throws SQLException;

    public void updateData(int column, BaseData data)
      throws SQLException {
    }

    /**
     * implResultSets should implement this.
     */

    public void updateRow()
      throws SQLException {
    }

    /**
     * implResultSets should implement this.
     */

    public void deleteRow()
      throws SQLException {
    }

    /**
     * implResultSets should implement this.
     */

    public void prepareInsertRow()
      throws SQLException {
    }

    /**
     * implResultSets should implement this.
     */

    public void cancelInsertRow()
      throws SQLException {
    }

    /**
     * implResultSets should implement this.
     */

    public void insertRow()
      throws SQLException {
    }

    /**
     * implResultSets should implement this.
     */

    public void cancelUpdates()
      throws SQLException {
    }

    /**
     * fetch data for the row at the specified absolute position in the result
     * set, returning true if data was returned.<p>
     *
     * This method is called by the cursor positioning methods.<p>
     */

    public boolean fetchAtPosition(int position)
      throws SQLException {

	// by default assume the row exists
	return true;
    }

    /**
     * Once the rows run out, the cursor rests one past the last row. With 3 rows, the fourth call
     * leaves cursorPosition 4 and maxCursorPosition 3.
     */
    protected boolean next()
      throws SQLException {

	boolean noMoreRows = false;

	if(maxCursorPosition == 0) {
	    // With no rows, position 1 is already past the end.
	    cursorPosition = 1;
	    noMoreRows = true;
	}
	else if(maxCursorPosition > -1) {	// i.e. a max has been set...

	    // On the known last row, the cursor steps past the end without a fetch.
	    if(maxCursorPosition == cursorPosition) {
		cursorPosition++;
		noMoreRows = true;
	    }
	    else if(maxCursorPosition < cursorPosition)
		noMoreRows = true;
	}

	if( ! noMoreRows) {

	    cursorPosition++;

	    // The first failed fetch is what sets the row count.
	    noMoreRows = ! fetchAtPosition(cursorPosition);

	    // the end was reached: the previous row is the last one

	    if(noMoreRows)
		maxCursorPosition = cursorPosition - 1;
	}

	return ! noMoreRows;
    }

    /**
     * Stepping back from row 1 lands before the first row and returns false without a fetch.
     */
    protected boolean previous()
      throws SQLException {

	boolean noMoreRows = false;

	if(maxCursorPosition == 0)
	    noMoreRows = true;
	else { 	// NOTE: maxCP may still be -1
	    if(cursorPosition > 0)
		cursorPosition--;

	    if(cursorPosition == 0)
		noMoreRows = true;
	    else
		noMoreRows = ! fetchAtPosition(cursorPosition);
	}

	return ! noMoreRows;
    }

    /**
     * Absolute row 1 is the first row, absolute row 2 is the 2nd row. A
     * -ve value indicates that the starting cursor position is at the end
     * of the result set, and moving backwards. Thus -1 is the last row, -2
     * is the 2nd last row etc. If row 0 is specified, an exception is thrown.
     *
     */

    protected boolean absolute(int row)
      throws SQLException {

	// Worked example with 10 rows: absolute(-2) resolves to 10 + (-2) + 1 = 9, and absolute(11)
	// leaves the cursor at 11, after the last row.
	boolean found = true;

	if(row == 0)
	    throw exceptions.getException(6041, "HY107");

	if(maxCursorPosition == 0)
	    found = false;
	else {
	    if(row > 0) {
		if( (maxCursorPosition != -1) && (row > maxCursorPosition) ) {
		    found = false;
		    cursorPosition = maxCursorPosition + 1;
		}

		if(found) {
		    found = fetchAtPosition(row);

		    // past the end: position after the last row, once the row count is known

		    if( ! found) {
			if(maxCursorPosition == -1)
			    afterLast();
			else if(row > maxCursorPosition)
			    cursorPosition = maxCursorPosition + 1;
		    }
		}
	    }
	    else {	// Negative indexing from end.

		// Scans to the end so the row count is known before the negative offset is applied.
		found = last();

		if(found) {
		    row = maxCursorPosition + row + 1;

		    // An offset reaching past the first row, such as -12 with 10 rows, leaves the cursor
		    // before the first row.
		    if(row < 1) {
			found = false;
			cursorPosition = 0;
		    }
		    else
			found = fetchAtPosition(row);
		}
	    }
	}

	if(found)
	    cursorPosition = row;

	return found;
    }

    /**
     * Requires a current row, otherwise HY109 is thrown. A move landing on or before 0 parks the
     * cursor before the first row; other targets go through absolute.
     */
    protected boolean relative(int rows)
      throws SQLException {

	boolean found = true;

	if(maxCursorPosition == 0)
	    throw exceptions.getException(6042, "HY109");

	// there must be a current row
	if( (cursorPosition == 0) || ( (maxCursorPosition > -1) && (cursorPosition > maxCursorPosition) ) )
	    throw exceptions.getException(6042, "HY109");

	if(rows == 0)
	    /* noop */;
	else {
	    int row = cursorPosition + rows;

	    if(row <= 0) {
		cursorPosition = 0;
		found = false;
	    }
	    else
		found = absolute(row);
	}

	return found;
    }

    protected boolean first()
      throws SQLException {
	boolean found = fetchAtPosition(1);

	if(found)
	    cursorPosition = 1;

	return found;
    }

    protected boolean last()
      throws SQLException {

    	boolean found = false;

	// force finish of result set.
	afterLast();

	// afterLast leaves cursorPosition at maxCursorPosition + 1, so a value above 1 means at least
	// one row exists.
	if(cursorPosition > 1) {	// guarantees rows will be in result set, and thus mAP > 0
	    found = fetchAtPosition(maxCursorPosition);

	    if(found)
		cursorPosition = maxCursorPosition;
	}

	return found;
    }

    protected void beforeFirst()
      throws SQLException {
	cursorPosition = 0;
    }

    protected void afterLast()
      throws SQLException {

 	// With an unknown count, next() sets maxCursorPosition when it runs out.
 	if(maxCursorPosition == -1) {	// row count unknown: scan to the end

	    while(next()) {
	    }
	}
	else if(maxCursorPosition != 0) {
	    fetchAtPosition(maxCursorPosition);
	}

	cursorPosition = maxCursorPosition + 1;
    }

    protected boolean isFirst()
      throws SQLException {
	boolean first = false;

	if( (maxCursorPosition != 0) && (cursorPosition == 1) )
	    first = true;

	return first;
    }

    protected boolean isLast()
      throws SQLException {
	boolean last = false;

	if( (maxCursorPosition > 0) && (cursorPosition == maxCursorPosition) )
	    last = true;

	return last;
    }

    protected boolean isBeforeFirst()
      throws SQLException {
	boolean beforeFirst = false;

	if(maxCursorPosition == 0)		// NO ROWS...
	    /* noop */;
	else if(cursorPosition == 0) 		// START POSITION...
	    beforeFirst = true;

	return beforeFirst;
    }

    protected boolean isAfterLast()
      throws SQLException {
	boolean afterLast = false;

	if( (maxCursorPosition > 0) && (cursorPosition > maxCursorPosition) )
	    afterLast = true;

	return afterLast;
    }

    public boolean onDeletedRow()
      throws SQLException {
	// just returns false by default (doesn't support sensitivity as to whether
	// or not a row has been deleted.
	return false;
    }

    /**
     * Returns 0 when there is no current row, whether before the first or after the last.
     */
    protected int getRow()
      throws SQLException {

	int row = 0;

	// no current row before the first or after the last row
	if( (cursorPosition != 0) && ( (maxCursorPosition <= -1) || (cursorPosition <= maxCursorPosition) ) )
	    row = cursorPosition;

	return row;
    }

    protected void refreshRow()
      throws SQLException {
    }

    protected boolean isCursorPositionValid()
      throws SQLException {
	return ( (cursorPosition > 0) && ( (maxCursorPosition == -1) || (cursorPosition <= maxCursorPosition) ) );
    }

    public void writeBlob(RandomAccessFile out, BaseImplBlob val)
      throws SQLException, IOException {
    }

    public BaseImplBlob readBlob(RandomAccessFile in)
      throws SQLException, IOException {
      return null;
      
    }

    public void writeClob(RandomAccessFile out, BaseImplClob val)
      throws SQLException, IOException {
    }

    public BaseImplClob readClob(RandomAccessFile in)
      throws SQLException, IOException {
      return null;
      
    }

    protected boolean setupForNextResultSetInMultipleResult(int index) throws SQLException {
        // default implementation is one resultset per statement.
        return false;
    }


    /**
     * Clears exceptions, so setImplStatement must run again before a reused object can throw.
     */
    public void reset() {
	cursorPosition = 0;
	maxCursorPosition = -1;
	exceptions = null;

	if(warnings != null)
	    warnings.clear();
    }

    /**
     * Hands this object to the connection's cache for its type, so implStatement must still be
     * set.
     */
    public void close()
      throws SQLException {
	reset();

	implStatement.implConnection.cacheImplResultSet(this);
    }
} // class
