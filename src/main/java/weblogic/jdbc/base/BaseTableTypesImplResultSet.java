package weblogic.jdbc.base;

/**
 * The rows of DatabaseMetaData.getTableTypes, one TABLE_TYPE column per row of BaseTableTypes.
 * The cursor is 1-based.
 */
public class BaseTableTypesImplResultSet extends BaseImplResultSet
{
	private static String footprint = "$Revision:   1.0  $";

	private BaseTableTypes tableTypes;

	public BaseTableTypesImplResultSet(BaseTableTypes tableTypes)
	{
		this.tableTypes = tableTypes;
		// The row count is read once here, so types added to tableTypes later lie beyond
		// maxCursorPosition.
		maxCursorPosition = tableTypes.count();
	}

	public int getColumnAccess()
	{
		return COLUMN_ACCESS_UNLIMITED;
	}

	public BaseData getData(int column, int returnType)
	{
		// column is not checked because TABLE_TYPE is the one column. The 1-based cursor reads
		// entry cursorPosition - 1.
		return new BaseData(BaseData.TYPE_STRING, tableTypes.getTableType(cursorPosition - 1),
			null);
	}

	/**
	 * Not returned to the connection cache, which holds the driver's own result sets.
	 */
	public void close()
	{
	}
}
