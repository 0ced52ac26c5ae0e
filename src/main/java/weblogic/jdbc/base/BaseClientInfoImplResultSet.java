package weblogic.jdbc.base;

/**
 * The rows of DatabaseMetaData.getClientInfoProperties (NAME, MAX_LEN, DEFAULT_VALUE,
 * DESCRIPTION), one per row of BaseClientInfos. The cursor is 1-based.
 */
public class BaseClientInfoImplResultSet extends BaseImplResultSet
{
	private static String footprint = "$Revision:   1.0  $";

	private BaseClientInfos clientInfos;

	public BaseClientInfoImplResultSet(BaseClientInfos clientInfos)
	{
		this.clientInfos = clientInfos;
		// The count is set once, so rows added to clientInfos later lie past the last cursor
		// position.
		maxCursorPosition = clientInfos.count();
	}

	public int getColumnAccess()
	{
		return COLUMN_ACCESS_UNLIMITED;
	}

	public BaseData getData(int column, int returnType)
	{
		// The cursor is 1-based and clientInfos is 0-based. Column 4 and any higher column give
		// DESCRIPTION.
		int row = cursorPosition - 1;

		switch (column)
		{
		case 1:
			return new BaseData(BaseData.TYPE_STRING, clientInfos.getName(row), null);
		case 2:
			return new BaseData(BaseData.TYPE_INTEGER,
				Integer.valueOf(clientInfos.getMaxLen(row)), null);
		case 3:
			return new BaseData(BaseData.TYPE_STRING, clientInfos.getDefaultValue(row), null);
		default:
			return new BaseData(BaseData.TYPE_STRING, clientInfos.getDescription(row), null);
		}
	}

	/**
	 * Not returned to the connection cache, which holds the driver's own result sets.
	 */
	public void close()
	{
	}
}
