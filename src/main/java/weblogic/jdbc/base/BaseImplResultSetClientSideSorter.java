package weblogic.jdbc.base;

import java.sql.SQLException;
import java.util.ArrayList;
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
	// Sorting waits for the first fetch, so setSortCriteria must come before any fetch.
	if(sortedPositions == null)
	    sort();

	if( (position < 1) || (position > sortedPositions.length) )
	    return false;

	return subImplResultSet.absolute(sortedPositions[position - 1].intValue());
    }

    private void sort()
      throws SQLException {
	int keyCount = sortDescriptor.getSortCount();
	ArrayList<Object[]> keys = new ArrayList<Object[]>();

	// Rewinds first, so every row is read even if the sub result set was moved before.
	subImplResultSet.beforeFirst();
	while(subImplResultSet.next()) {
	    Object[] row = new Object[keyCount];

	    for(int i = 0; i < keyCount; i++) {
		int column = sortDescriptor.getSortColumnOrdinal(i);

		// plainValue makes a BaseTimestamp compare as the Timestamp it stands for.
		row[i] = plainValue(subImplResultSet.getData(column,
		  BaseData.mapJDBCTypeToJavaObjectType(columns.get(column).type)));
	    }
	    keys.add(row);
	}

	boolean asciiSort = implStatement.implConnection.useASCIISort;

	sortedPositions = new Integer[keys.size()];
	// Sub result set positions are one-based: 3 rows give 1, 2, 3.
	for(int i = 0; i < sortedPositions.length; i++)
	    sortedPositions[i] = Integer.valueOf(i + 1);

	Arrays.sort(sortedPositions, (a, b) -> {
	    Object[] keysA = keys.get(a.intValue() - 1);
	    Object[] keysB = keys.get(b.intValue() - 1);
	    int result = 0;

	    // A later key is compared only while all earlier keys are equal.
	    for(int i = 0; (i < keysA.length) && (result == 0); i++)
		result = compare(keysA[i], keysB[i], asciiSort);

	    return result;
	});

	// The row count is known once sorted, so the end needs no further reads.
	maxCursorPosition = sortedPositions.length;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b, boolean asciiSort) {
	// Null is lowest: (null, 5) gives -1, (5, null) gives 1, and two nulls give 0.
	if( (a == null) || (b == null) )
	    return (a == null) ? ((b == null) ? 0 : -1) : 1;

	if( (a instanceof String) && (b instanceof String) && ! asciiSort)
	    return ((String) a).compareToIgnoreCase((String) b);

	// Values of different classes, such as Integer and Long, or values that are not Comparable
	// count as equal, so their rows keep their order.
	if( (a instanceof Comparable) && (a.getClass() == b.getClass()) )
	    return ((Comparable<Object>) a).compareTo(b);

	return 0;
    }
} // class
