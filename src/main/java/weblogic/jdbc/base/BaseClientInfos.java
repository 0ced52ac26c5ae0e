package weblogic.jdbc.base;

import weblogic.util.UtilVectorUnsynced;

/**
 * The rows of DatabaseMetaData.getClientInfoProperties (NAME, MAX_LEN, DEFAULT_VALUE,
 * DESCRIPTION), kept in insertion order; indexes run from 0 to count() - 1.
 */
public class BaseClientInfos
{

	private static String footprint = "$Revision:   1.0  $";

	// One Object[] {name, Integer maxLen, defaultValue, description} per row.
	UtilVectorUnsynced clientInfos = new UtilVectorUnsynced();

	/**
	 * Rows are only ever appended, so an index below count() stays valid.
	 */
	public void add(String name, int maxLen, String defaultValue, String description)
	{
		// maxLen is boxed so that each row is a plain Object[] of four; getMaxLen unboxes it.
		clientInfos.addElement(new Object[] {name, Integer.valueOf(maxLen), defaultValue, description});
	}

	// The getters leave the range check of index to the caller.
	public String getName(int index)
	{
		return (String) row(index)[0];
	}

	public int getMaxLen(int index)
	{
		return ((Integer) row(index)[1]).intValue();
	}

	public String getDefaultValue(int index)
	{
		return (String) row(index)[2];
	}

	public String getDescription(int index)
	{
		return (String) row(index)[3];
	}

	public int count()
	{
		return clientInfos.size();
	}

	private Object[] row(int index)
	{
		return (Object[]) clientInfos.elementAt(index);
	}
}
