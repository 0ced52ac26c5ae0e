package weblogic.jdbc.base;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

/**
 * Array view over an in-memory Object array. Index arguments are 1-based, as in java.sql.Array,
 * and the map arguments are accepted but never read.
 */
public class BaseArray implements Array
{
	static final String footprint = "$Revision:   1.1.1.0  $";

	private Object[] m_arrayData;
	private int      m_elementType;
	private int      m_baseSQLType;
	private BaseColumn m_colDescForArray;
	private BaseStatement m_baseStatement;

	public BaseArray( Object[] array, BaseStatement baseStatement, int baseTypesMapId, int elementType )
	{
		m_arrayData = array;
		m_baseStatement = baseStatement;
		m_baseSQLType = baseTypesMapId;
		m_elementType = elementType;
	}

	public void setColumnDescription( BaseColumn columnDescription )
	{
		m_colDescForArray = columnDescription;
	}

	public Object getArray() throws SQLException
	{
		// Returns the backing array itself, so changes made by the caller show up in later calls
		// and result sets.
		return m_arrayData;
	}

	/**
	 * Returns up to count elements starting at the 1-based index, clipped at the end of the array.
	 * Example: with length 5, index 4 and count 10, the elements at offsets 3 and 4 are returned.
	 */
	private Object[] createArray( long index, int count ) throws SQLException
	{
		index--; // get 0 based offset

		// The index must name an existing element, so an empty array rejects every index.
		if ( index < 0 || index >= m_arrayData.length )
		{
			String[] args = {"index"};
			throw m_baseStatement.exceptions.getException(6125, args);
		}

		if ( count <= 0 )
		{
			String[] args = {"count"};
			throw m_baseStatement.exceptions.getException(6125, args);
		}

		// A request for the whole array hands back the backing array rather than a copy.
		if ( index == 0 && count == m_arrayData.length )
		{
			return m_arrayData;
		}

		long reallyLength;
		if ( count > (m_arrayData.length - index))
		{
			reallyLength = (m_arrayData.length - index);
		}
		else
		{
			reallyLength = count;
		}

		// reallyLength never exceeds the array length, so the int casts cannot truncate.
		Object[] retArray = BaseData.createObjectArray( m_elementType,
		(int)reallyLength );

		for (int k = 0; k < reallyLength; k++)
		{
			retArray[k] = m_arrayData[(int)index+k];
		}

		return retArray;
	}

	public Object getArray( long index, int count ) throws SQLException
	{
		return createArray( index, count );
	}

	public Object getArray( long index, int count, Map map ) throws SQLException
	{
		return createArray( index, count );
	}

	public Object getArray( Map map ) throws SQLException
	{
		return getArray();
	}

	public int getBaseType() throws SQLException
	{
		return m_baseSQLType;
	}

	/**
	 * Stays empty until a column description is set or a result set has been created from this
	 * array.
	 */
	public String getBaseTypeName() throws SQLException
	{
		if ( m_colDescForArray == null )
		{
			return "";
		}

		return m_colDescForArray.typeName;
	}

	private ResultSet createResultSet( Object[] array ) throws SQLException
	{
		BaseArrayImplResultSet bairs = new BaseArrayImplResultSet(
        	     array,
             	 m_elementType);

	    BaseColumns baseColumns = new BaseColumns();
	    // The column created here is kept so that later getBaseTypeName calls return its type
	    // name.
	    if ( m_colDescForArray == null )
	    {
			// keep info in case getBaseTypeName( ) gets called
			m_colDescForArray = new BaseColumn(
				BaseImplConnection.mapJavaTypeToSQLType( m_elementType ));
		}

	    baseColumns.add( m_colDescForArray );
		return new BaseResultSet( m_baseStatement, baseColumns, bairs );
	}

	public ResultSet getResultSet( ) throws SQLException
	{
		return createResultSet( m_arrayData );
	}

	public ResultSet getResultSet( long index, int count ) throws SQLException
	{
		return createResultSet( createArray( index, count ) );
	}

	public ResultSet getResultSet( long index, int count, Map map ) throws SQLException
	{
		return createResultSet( createArray( index, count ) );
	}

	public ResultSet getResultSet( Map map ) throws SQLException
	{
		return createResultSet( m_arrayData );
	}

	// The elements are held in memory; there is nothing to release.
	public void free() throws SQLException
	{
	}
}
