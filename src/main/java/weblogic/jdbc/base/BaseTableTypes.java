package weblogic.jdbc.base;

import weblogic.util.UtilVectorUnsynced;

/**
 * The rows of DatabaseMetaData.getTableTypes, one TABLE_TYPE name each, kept in insertion order;
 * indexes run from 0 to count() - 1.
 */
public class BaseTableTypes
{

	private static String footprint = "$Revision:   1.0  $";

	UtilVectorUnsynced tableTypes = new UtilVectorUnsynced();

	public void add(String tableType)
	{
		tableTypes.addElement(tableType);
	}

	// The caller is to ensure that index is not out of range.
	public String getTableType(int index)
	{
		// The cast cannot fail, because add is the only way in and it stores Strings.
		return (String) tableTypes.elementAt(index);
	}

	public int count()
	{
		return tableTypes.size();
	}
}
