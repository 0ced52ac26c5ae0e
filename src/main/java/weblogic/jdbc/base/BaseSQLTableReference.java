/*
 * Holds a dotted table name as its parts, with the dot separators stored as parts too, plus an
 * optional correlation name; catalog and schema are picked by the total part count.
 */
package weblogic.jdbc.base;

import weblogic.util.UtilVectorUnsynced;

final class BaseSQLTableReference
{
	private static String footprint = "$Revision:   1.2.3.0  $";


	UtilVectorUnsynced parts = new UtilVectorUnsynced();
	private int dots = 0;
	String correlation = "";

	void addPart(String part)
	{
		if (part.equalsIgnoreCase("."))
		{
			dots++;
		}
		parts.add(part);
	}

	void setCorrelation(String correlation)
	{
		this.correlation = correlation;
	}

	String getCorrelation()
	{
		return correlation;
	}

	String getCatalog()
	{
		if (parts.size() >= 4)
		{
			return (String)parts.elementAt(0);
		}

		return "";
	}

	/**
	 * Dots count as parts, so a.b.c gives five parts with schema b, and s.t gives three with
	 * schema s; any other size gives an empty string.
	 */
	String getSchema()
	{
		int size = parts.size();
 		if (size == 5)
		{
			return (String)parts.elementAt(2);
		}
 		else if (size == 3)
		{
			return (String)parts.elementAt(0);
		} 
 
 		return "";
	}


	String getTable()
	{
		return (String)parts.elementAt(parts.size() - 1);
	}

	String getFullReference()
	{
		int size = parts.size();
		StringBuffer sb = new StringBuffer(parts.size());
		for (int i = 0; i < size; i++)
		{
			sb.append((String)parts.elementAt(i));
		}

		return sb.toString();
	}
}
