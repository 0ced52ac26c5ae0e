package weblogic.jdbc.base;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Result set over an array with one value per row. The cursor is 1-based.
 */
public class BaseArrayImplResultSet extends BaseImplResultSet
{
	private static String footprint = "$Revision:   1.1.1.0  $";

	private Object[] arrayData;
	private int elementType;

	public BaseArrayImplResultSet( Object[] arrayData, int elementType )
	{
		this.arrayData = arrayData;
		this.elementType = elementType;

		// The cursor starts before the first row. With an empty array there are no rows at all.
		cursorPosition =  0;
		maxCursorPosition = this.arrayData.length;
	}


	public int getColumnAccess( )
	{
		return COLUMN_ACCESS_UNLIMITED;
	}

	/**
	 * Reads the row at cursorPosition - 1 and ignores columnId, since each row holds a single
	 * value. Moving the cursor is left to the caller.
	 */
	public BaseData getData(
        int columnId,
        int trueJdbcType)
        throws SQLException
	{
		BaseData retData = null;
		Object data = null;

		// You won't find cursorPosition incrementation here.

		if ( elementType == BaseData.TYPE_TIMESTAMP )
		{
			// Values of element type 13 are cast to Timestamp and wrapped in BaseTimestamp. Values
			// of any other type are passed through unchanged.
			retData = new BaseData(elementType, new BaseTimestamp(
				(Timestamp) arrayData[cursorPosition-1], null), null);
		}
		else
		{
			retData = new BaseData( elementType, arrayData[cursorPosition-1], null );
		}

		return retData;
	}

	public int getScrollType( )
	{
		return ResultSet.TYPE_SCROLL_INSENSITIVE;
	}


	public int getConcurrency( )
	{
		return ResultSet.CONCUR_READ_ONLY;
	}

	// The elements belong to the array, so closing keeps this result set out of the
	// connection's cache of driver result sets.
	public void close( )
	{
	}
}
