package weblogic.jdbc.base;

public class BaseImplResultSetClientSideEmpty extends BaseImplResultSet
{
    // Identify the object with a unique version identifier.
    private static String footprint = "$Revision:   3.0.8.0  $";

    /**
     * A row count of 0 makes every cursor move report no row.
     */
    public BaseImplResultSetClientSideEmpty()
    {
	cursorPosition = 0;
	maxCursorPosition = 0;
    }

    /**
     * Not returned to the connection cache.
     */
    public void close()
    {
        // NO-OP
    }

    public BaseData getData(int columnIndex, int returnType)
    {
	return null;
    }
}
