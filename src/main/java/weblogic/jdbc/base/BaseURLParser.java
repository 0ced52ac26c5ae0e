/*
 * Declares the URL parsing contract: parse fills the given connection properties from a JDBC URL
 * and reports whether the URL was accepted.
 */
package weblogic.jdbc.base;

import java.sql.SQLException;

public interface BaseURLParser
{
	public static final String footprint = "$Revision:   3.2.8.0  $"; 

	//----------------------------------------------------------------------------------
	// Returns: true if parsing succeeded; else false
	boolean
	parse(String className, String url, BaseConnectionProperties props) throws SQLException;

}
