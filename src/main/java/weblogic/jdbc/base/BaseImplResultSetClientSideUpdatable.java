package weblogic.jdbc.base;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Client-side updatable result sets over one base table. updateRow, deleteRow and insertRow run
 * generated SQL with the values as parameters through the connection's prepareStatement. The
 * key columns (BaseColumn.isKey: the row id, or the base table's searchable columns) find the row
 * in the where clause. The new values of an updated row, and deleted rows, are remembered by
 * position and show in this result set.
 */
public class BaseImplResultSetClientSideUpdatable extends BaseImplResultSetService {
    /**
     *  Identify the object with a unique version identifier.
     */
    private static String footprint = "$Revision:   1.0  $";

    private BaseConnection connection;

    private String tableName;

    private String quote;

    // values given by updateData since the last move, by column; the insert row's values
    private BaseData[] pendingValues;

    private boolean onInsertRow;

    // the new values of each updated row by position (null where unchanged), and the positions
    // of deleted rows
    private HashMap<Integer, BaseData[]> updatedRows = new HashMap<Integer, BaseData[]>();
    private HashSet<Integer> deletedRows = new HashSet<Integer>();

    /**
     * quote is the identifier quote string; a blank one quotes nothing.
     */
    public BaseImplResultSetClientSideUpdatable(BaseConnection connection, String tableName,
      BaseColumns columns, String quote) {
	this.connection = connection;
	this.tableName = tableName;
	this.columns = columns;
	// Trimmed, so a blank quote string quotes nothing.
	this.quote = (quote == null) ? "" : quote.trim();
	// One slot per column; column numbers index it one-based.
	pendingValues = new BaseData[columns.count(0)];
    }

    public int getConcurrency()				{ return ResultSet.CONCUR_UPDATABLE; }

    /**
     * A value given since the last move wins, then the values of an updated row; an insert row
     * value not given is null.
     */
    public BaseData getData(int column, int returnType)
      throws SQLException {
	// On the insert row the sub result set's row never shows: a column not given reads as null.
	if( (pendingValues[column - 1] != null) || onInsertRow)
	    return pendingValues[column - 1];

	// Updated values are kept by cursor position, so they show again when the cursor returns to
	// the row.
	BaseData[] row = updatedRows.get(Integer.valueOf(cursorPosition));

	if( (row != null) && (row[column - 1] != null) )
	    return row[column - 1];

	return subImplResultSet.getData(column, returnType);
    }

    public void updateData(int column, BaseData data) {
	pendingValues[column - 1] = data;
    }

    /**
     * Values not yet sent are dropped when the cursor moves.
     */
    public boolean fetchAtPosition(int position)
      throws SQLException {
	// On the insert row, the values being gathered for it survive moves.
	if( ! onInsertRow)
	    cancelUpdates();

	return super.fetchAtPosition(position);
    }

    public boolean onDeletedRow()
      throws SQLException {
	return deletedRows.contains(Integer.valueOf(cursorPosition)) || super.onDeletedRow();
    }

    public void updateRow()
      throws SQLException {
	StringBuilder sql = new StringBuilder("update ").append(tableName).append(" set ");
	int count = 0;

	for(int i = 1; i <= pendingValues.length; i++) {
	    // Only columns given a value are set. Values in columns 2 and 4 give "set c2 = ?, c4 = ?".
	    if(pendingValues[i - 1] != null)
		sql.append( (count++ == 0) ? "" : ", " ).append(name(i)).append(" = ?");
	}

	// With no values given, no statement runs and nothing is remembered.
	if(count == 0)
	    return;

	// Runs before anything is remembered; if no row is found it throws, and the row's state stays
	// as it was.
	run(sql, pendingValues, true);

	BaseData[] row = updatedRows.get(Integer.valueOf(cursorPosition));

	// Merges with the values of earlier updates to the same row.
	if(row == null)
	    row = new BaseData[pendingValues.length];

	// the new values, also in the key columns of the same name, which find the row from now on
	for(int i = 1; i <= row.length; i++) {
	    for(int j = 1; j <= pendingValues.length; j++) {
		// Column 3 as a key named like updated column 1 also takes the new value, so the where
		// clause of the next update or delete matches the row as it now stands.
		if( (pendingValues[j - 1] != null) && ( (i == j) || (columns.get(i).isKey
		  && columns.get(i).name.equalsIgnoreCase(columns.get(j).name)) ) )
		    row[i - 1] = pendingValues[j - 1];
	    }
	}
	updatedRows.put(Integer.valueOf(cursorPosition), row);
	// Cleared only after the values are remembered, because they are copied from pendingValues.
	cancelUpdates();
    }

    public void deleteRow()
      throws SQLException {
	// No values to set, so only the key values are bound.
	run(new StringBuilder("delete from ").append(tableName), null, true);
	// Reached only when a row was deleted, because run throws when no row changed.
	deletedRows.add(Integer.valueOf(cursorPosition));
    }

    public void prepareInsertRow() {
	cancelUpdates();
	onInsertRow = true;
    }

    public void cancelInsertRow() {
	onInsertRow = false;
	cancelUpdates();
    }

    /**
     * Inserts the values given; without any, the row is inserted in the connection's empty row
     * syntax.
     */
    public void insertRow()
      throws SQLException {
	StringBuilder names = new StringBuilder();
	StringBuilder markers = new StringBuilder();
	int syntax = connection.implConnection.getEmptyRowInsertSyntax();

	for(int i = 1; i <= pendingValues.length; i++) {
	    if(pendingValues[i - 1] != null) {
		names.append( (names.length() == 0) ? "" : ", " ).append(name(i));
		markers.append( (markers.length() == 0) ? "?" : ", ?" );
	    }
	}

	StringBuilder sql = new StringBuilder("insert into ").append(tableName);

	// With no values given, the empty-row syntax picks the statement: "default values" in SQL-92
	// form.
	if( (names.length() == 0) && (syntax == BaseImplConnection.ERIS_SQL_92) )
	    sql.append(" default values");
	else if( (names.length() == 0) && (syntax == BaseImplConnection.ERIS_EMPTY_VALUES_LIST) )
	    sql.append(" values ()");
	else {
	    if(names.length() == 0) {
		// Syntaxes with no empty-row form cannot insert a row without values, so message 6003 is
		// raised.
		if( (syntax != BaseImplConnection.ERIS_DEFAULT_VALUES_LIST)
		  && (syntax != BaseImplConnection.ERIS_NULL_VALUES_LIST) ) {
		    String[] args = {"ResultSet.insertRow without values"};
		    throw exceptions.getException(6003, args);
		}
		// Each column takes the literal null or default, so no parameter is bound.
		for(int i = 1; i <= columns.count(1); i++) {
		    names.append( (i == 1) ? "" : ", " ).append(name(i));
		    markers.append( (i == 1) ? "" : ", " )
		      .append( (syntax == BaseImplConnection.ERIS_NULL_VALUES_LIST) ? "null" : "default" );
		}
	    }
	    sql.append(" (").append(names).append(") values (").append(markers).append(")");
	}

	// Not keyed: an insert has no where clause and only the given values are bound.
	run(sql, pendingValues, false);
    }

    public void cancelUpdates() {
	Arrays.fill(pendingValues, null);
    }

    /**
     * The column's name for the SQL, quoted unless it is the row id.
     */
    private String name(int column) {
	String name = columns.get(column).name;

	// The row id column is named as the statement gives it, unquoted.
	if(name.equalsIgnoreCase(implStatement.getRowIdColumnName()))
	    return name;

	return quote + name + quote;
    }

    /**
     * Runs the statement with the non-null values as parameters; keyed, it finds the current row
     * by a where clause on the key columns, with their values as shown as further parameters.
     * Not finding a row is an error.
     */
    private void run(StringBuilder sql, BaseData[] values, boolean keyed)
      throws SQLException {
	BaseData[] keys = new BaseData[pendingValues.length];
	BaseData[] row = updatedRows.get(Integer.valueOf(cursorPosition));
	int keyCount = 0;

	for(int i = 1; keyed && (i <= keys.length); i++) {
	    if( ! columns.get(i).isKey)
		continue;

	    // A key column updated earlier is matched by its new value, because the table row now
	    // holds it.
	    keys[i - 1] = ( (row != null) && (row[i - 1] != null) ) ? row[i - 1]
	      : cacheable(subImplResultSet.getData(i, BaseData.mapJDBCTypeToJavaObjectType(columns.get(i).type)));
	    // A null key is matched with "is null" and takes no marker, since "= ?" bound to null
	    // matches no row in SQL.
	    sql.append( (keyCount++ == 0) ? " where " : " and " ).append(name(i))
	      .append( keys[i - 1].isNull() ? " is null" : " = ?" );
	}

	PreparedStatement statement = connection.prepareStatement(sql.toString());

	try {
	    int index = 0;

	    // Values are bound before keys, in marker order. With 2 values and 1 key, the values take
	    // 1 and 2 and the key takes 3.
	    for(int i = 1; (values != null) && (i <= values.length); i++) {
		if(values[i - 1] != null)
		    bind(statement, ++index, values[i - 1], i);
	    }
	    for(int i = 1; i <= keys.length; i++) {
		if( (keys[i - 1] != null) && ! keys[i - 1].isNull() )
		    bind(statement, ++index, keys[i - 1], i);
	    }

	    // Zero rows changed means the keys found no row; message 6043 names the table.
	    if(statement.executeUpdate() == 0) {
		String[] args = {tableName};
		throw exceptions.getException(6043, args);
	    }
	}
	finally {
	    // Closed on success and on failure alike.
	    statement.close();
	}
    }

    /**
     * Binds data with the column's SQL type, unless a parameter cannot take that type (see
     * BasePreparedStatement.validateSqlType); the value's class then gives it.
     */
    private void bind(PreparedStatement statement, int index, BaseData data, int column)
      throws SQLException {
	int type = columns.get(column).type;
	Object value = plainValue(data);
	// NULL, OTHER and the java.sql.Types codes from JAVA_OBJECT to REF other than BLOB and CLOB
	// (JAVA_OBJECT, DISTINCT, STRUCT, ARRAY, REF) are bound without a type.
	boolean typed = (type != Types.NULL) && (type != Types.OTHER) && ( (type < Types.JAVA_OBJECT)
	  || (type > Types.REF) || (type == Types.BLOB) || (type == Types.CLOB) );

	// A null for an untyped column is bound as Types.NULL.
	if(value == null)
	    statement.setNull(index, typed ? type : Types.NULL);
	else if(typed)
	    statement.setObject(index, value, type);
	else
	    statement.setObject(index, value);
    }
} // class
