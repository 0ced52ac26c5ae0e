/*
 * Static helpers that pass a data source's toString text and the suffix "DataSource" to
 * BaseClassUtility.getRootName, then use that root name to obtain a BaseConnection.
 */
package weblogic.jdbcx.base;

import weblogic.jdbc.base.BaseClassUtility;
import weblogic.jdbc.base.BaseConnection;

/*
 Class used to separated (DBMS specific) base class utilities.
*/


class BaseClassUtilityX extends BaseClassUtility {
	private static String footprint =
		"$Revision:   3.0.8.0  $";

	protected static String getRootName (BaseDataSource ds) {
		return BaseClassUtility.getRootName (ds.toString (), "DataSource");
	}

	protected static BaseConnection getConnection(BaseDataSource ds) {
		return BaseClassUtility.getConnection(getRootName(ds));
	}

}
