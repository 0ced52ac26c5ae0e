package weblogic.jdbc.base;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Client-side sensitive scrolling. Only the row ids of the sub result set are cached; each fetch
 * reads the row again by its row id from the base table, so changes made since show, and a row
 * that is gone counts as deleted. The sub result set holds the row id in column rowIdColumn:
 * alone when the select list was replaced by it, or after the selected columns.
 */
public class BaseImplResultSetClientSideSensitive extends BaseImplResultSetService {
    /**
     *  Identify the object with a unique version identifier.
     */
    private static String footprint = "$Revision:   1.0  $";

    private BaseConnection connection;

    private String refetchSQL;

    private PreparedStatement refetchStatement;

    private int rowIdColumn;

    private ArrayList<Object> rowIds = new ArrayList<Object>();

    // the row read by the last fetch, and its row id; currentRow is null when the row is gone
    private BaseData[] currentRow;
    private Object currentRowId;

    public BaseImplResultSetClientSideSensitive(BaseConnection connection, String tableSpecification,
      String selectList, String rowIdColumnName, int rowIdColumn) {
	this.connection = connection;
	this.rowIdColumn = rowIdColumn;
	// One marker, bound to the row id in readRow. readRow reads the columns by index against
	// columns, so the select list must give them in that order.
	refetchSQL = "select " + selectList + " from " + tableSpecification + " where "
	  + rowIdColumnName + " = ?";
    }

    public int getColumnAccess()			{ return COLUMN_ACCESS_UNLIMITED; }

    public int getScrollType()				{ return ResultSet.TYPE_SCROLL_SENSITIVE; }

    /**
     * A column past those read again is the row id the sub result set appended; a deleted row
     * has no data.
     */
    public BaseData getData(int column, int returnType) {
	if(currentRow == null)
	    return null;

	// With 3 columns read again, column 4 or any higher returns the cached row id.
	if(column > currentRow.length)
	    return new BaseData(BaseData.TYPE_OBJECT, currentRowId, connection);

	return currentRow[column - 1];
    }

    public boolean fetchAtPosition(int position)
      throws SQLException {
	// Row ids up to position are read first. Position 0, a negative one or one past the end fails
	// without querying the base table.
	if( ! cacheRowIds(position))
	    return false;

	readRow(rowIds.get(position - 1));
	return true;
    }

    public boolean onDeletedRow() {
	return currentRow == null;
    }

    protected void refreshRow()
      throws SQLException {
	// Only a valid cursor position has a cached row id to read again by.
	if(isCursorPositionValid())
	    readRow(rowIds.get(cursorPosition - 1));
    }

    /**
     * Reads the row ids first, so no row is read again on the way to the end.
     */
    protected void afterLast()
      throws SQLException {
	cacheRowIds(Integer.MAX_VALUE);
	super.afterLast();
    }

    protected boolean isLast()
      throws SQLException {
	// One row id beyond the cursor is cached, so running out of rows sets maxCursorPosition before
	// the base class decides.
	cacheRowIds(cursorPosition + 1);
	return super.isLast();
    }

    public void close()
      throws SQLException {
	// Null when no row was ever fetched.
	if(refetchStatement != null)
	    refetchStatement.close();

	super.close();
    }

    /**
     * Reads row ids from the sub result set until count are cached or the rows run out; true
     * when the row at position count exists.
     */
    private boolean cacheRowIds(int count)
      throws SQLException {
	// maxCursorPosition stays -1 until the sub result set runs out; after that next() is never
	// called on it again.
	while( (rowIds.size() < count) && (maxCursorPosition == -1) ) {
	    if(subImplResultSet.next())
		rowIds.add(plainValue(subImplResultSet.getData(rowIdColumn, BaseData.TYPE_OBJECT)));
	    else
		maxCursorPosition = rowIds.size();
	}

	// With 5 ids cached and the end reached, count 5 gives true and count 6 gives false; count 0
	// or less is never a row.
	return (count >= 1) && (count <= rowIds.size());
    }

    private void readRow(Object rowId)
      throws SQLException {
	// Prepared on the first read and reused for every row; close() releases it.
	if(refetchStatement == null)
	    refetchStatement = connection.prepareStatement(refetchSQL);

	refetchStatement.setObject(1, rowId);

	BaseResultSet resultSet = (BaseResultSet) refetchStatement.executeQuery();

	try {
	    currentRowId = rowId;
	    // Cleared before the check, so a row no longer found reads as deleted and not as the row
	    // read before.
	    currentRow = null;

	    if(resultSet.next()) {
		// Never more entries than the known columns or the returned columns, whichever is fewer.
		BaseData[] row = new BaseData[Math.min(columns.count(0), resultSet.getMetaData().getColumnCount())];

		for(int i = 1; i <= row.length; i++)
		    row[i - 1] = cacheable(resultSet.implResultSet.getData(i,
		      BaseData.mapJDBCTypeToJavaObjectType(columns.get(i).type)));
		currentRow = row;
	    }
	}
	finally {
	    // Closed even when reading fails, so a fetch leaves no query result set open.
	    resultSet.close();
	}
    }
} // class
