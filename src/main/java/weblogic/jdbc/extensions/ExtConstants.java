package weblogic.jdbc.extensions;

/**
 * Extra constants to java.sql.Connection
 */
public class ExtConstants
{
	/**
	 * Holds constants added to those in java.sql.Connection.
	 */
	static final String footprint = "$Revision:   1.0.3.0  $";

	/**
	* Snapshot transaction isolation level
	*/
	public static final int TRANSACTION_SNAPSHOT = 16;
}
