package weblogic.jdbc.base;

import java.sql.SQLException;
import java.util.Arrays;

/**
 * Client-side sorting by the columns of a BaseResultSetSortDescriptor. The sub result set must
 * scroll (BaseStatement puts an insensitive cache under the sorter): on the first fetch all its
 * rows are read and ordered, and each position then moves the sub result set to its row. Nulls
 * sort first; strings sort by character code with the connection's useASCIISort, otherwise
 * ignoring case. The sort is stable, so rows with equal keys keep their order.
 */
public class BaseImplResultSetClientSideSorter extends BaseImplResultSetService {
    /**
     *  Identify the object with a unique version identifier.
     */
    private static String footprint = "$Revision:   1.0  $";

    private BaseResultSetSortDescriptor sortDescriptor;

    // sub result set position of each sorted row; null until sorted
    private Integer[] sortedPositions;

    public void setSortCriteria(BaseResultSetSortDescriptor sortDescriptor) {
	this.sortDescriptor = sortDescriptor;
    }

    public boolean fetchAtPosition(int position)
      throws SQLException {
	if(sortedPositions == null)
	    sort();

	if( (position < 1) || (position > sortedPositions.length) )
	    return false;

	return subImplResultSet.absolute(sortedPositions[position - 1].intValue());
    }

    private void sort()
      throws SQLException {
	int keyCount = sortDescriptor.getSortCount();
	Object[][] keys = new Object[16][];
	int rowCount = 0;

	subImplResultSet.beforeFirst();
	while(subImplResultSet.next()) {
	    if(rowCount == keys.length)
		keys = Arrays.copyOf(keys, rowCount * 2);

	    keys[rowCount] = new Object[keyCount];
	    for(int i = 0; i < keyCount; i++) {
		int column = sortDescriptor.getSortColumnOrdinal(i);

		keys[rowCount][i] = plainValue(subImplResultSet.getData(column,
		  BaseData.mapJDBCTypeToJavaObjectType(columns.get(column).type)));
	    }
	    rowCount++;
	}

	final Object[][] rowKeys = keys;
	final boolean asciiSort = implStatement.implConnection.useASCIISort;

	sortedPositions = new Integer[rowCount];
	for(int i = 0; i < rowCount; i++)
	    sortedPositions[i] = Integer.valueOf(i + 1);

	Arrays.sort(sortedPositions, (a, b) -> {
	    Object[] keysA = rowKeys[a.intValue() - 1];
	    Object[] keysB = rowKeys[b.intValue() - 1];
	    int result = 0;

	    for(int i = 0; (i < keysA.length) && (result == 0); i++)
		result = compare(keysA[i], keysB[i], asciiSort);

	    return result;
	});

	maxCursorPosition = rowCount;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b, boolean asciiSort) {
	if( (a == null) || (b == null) )
	    return (a == null) ? ((b == null) ? 0 : -1) : 1;

	if( (a instanceof String) && (b instanceof String) && ! asciiSort)
	    return ((String) a).compareToIgnoreCase((String) b);

	if( (a instanceof Comparable) && (a.getClass() == b.getClass()) )
	    return ((Comparable<Object>) a).compareTo(b);

	return 0;
    }
} // class
