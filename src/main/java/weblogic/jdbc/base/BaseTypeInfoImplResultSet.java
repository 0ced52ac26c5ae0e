package weblogic.jdbc.base;

/**
 * The rows of DatabaseMetaData.getTypeInfo, one per BaseTypeInfo, in the JDBC columns. The cursor
 * is 1-based.
 */
public class BaseTypeInfoImplResultSet extends BaseImplResultSet
{
	private static String footprint = "$Revision:   1.0  $";

	/** The type code of each column's value. */
	private static final int[] TYPES = {
		BaseData.TYPE_STRING, BaseData.TYPE_INTEGER, BaseData.TYPE_INTEGER, BaseData.TYPE_STRING,
		BaseData.TYPE_STRING, BaseData.TYPE_STRING, BaseData.TYPE_INTEGER, BaseData.TYPE_BOOLEAN,
		BaseData.TYPE_INTEGER, BaseData.TYPE_BOOLEAN, BaseData.TYPE_BOOLEAN, BaseData.TYPE_BOOLEAN,
		BaseData.TYPE_STRING, BaseData.TYPE_INTEGER, BaseData.TYPE_INTEGER, BaseData.TYPE_INTEGER,
		BaseData.TYPE_INTEGER, BaseData.TYPE_INTEGER};

	private BaseTypeInfos typeInfos;

	public BaseTypeInfoImplResultSet(BaseTypeInfos typeInfos)
	{
		this.typeInfos = typeInfos;
		maxCursorPosition = typeInfos.count();
	}

	public int getColumnAccess()
	{
		return COLUMN_ACCESS_UNLIMITED;
	}

	/**
	 * Reads the column of the row at cursorPosition; a null field is SQL NULL.
	 */
	public BaseData getData(int column, int returnType)
	{
		// cursorPosition is 1-based and the list 0-based.
		BaseTypeInfo info = typeInfos.get(cursorPosition - 1);
		// The array follows the JDBC column order and must stay aligned with TYPES. The boxed
		// primitive fields are never NULL.
		Object[] row = {info.typeName, Integer.valueOf(info.dataType), info.precision,
			info.literalPrefix, info.literalSuffix, info.createParams,
			Integer.valueOf(info.nullable), Boolean.valueOf(info.caseSensitive),
			Integer.valueOf(info.searchable), info.unsignedAttribute,
			Boolean.valueOf(info.fixedPrecScale), info.autoIncrement, info.localTypeName,
			info.minimumScale, info.maximumScale, info.sqlDataType, info.sqlDatetimeSub,
			info.numPrecRadix};

		// column runs from 1 to 18; any other value throws ArrayIndexOutOfBoundsException.
		return new BaseData(TYPES[column - 1], row[column - 1], null);
	}

	/**
	 * Not returned to the connection cache, which holds the driver's own result sets.
	 */
	public void close()
	{
	}
}
