package weblogic.jdbc.extensions;

import java.sql.SQLException;

/**
 * Extensions to java.sql.DatabaseMetaData
 */
public interface ExtDatabaseMetaData
{
	/**
	 * Length limits that callers should keep to when setting the ExtConnection client properties.
	 */
	static final String footprint = "$Revision:   1.1.3.0  $";

	/**
     	 * Returns the maximum possible length of the applicationName
     	 * broadcast via ExtConnection.setClientApplicationName() for this database.
     	 *
     	 * @return the maximum possible length of an applicationName.
	 * @exception SQLException              Thrown on database access error
	 */
	int getClientApplicationNameLength() throws SQLException;

	/**
     	 * Returns the maximum possible length of the hostName
     	 * broadcast via ExtConnection.setClientHostName() for this database.
     	 *
     	 * @return the maximum possible length of a hostname.
	 * @exception SQLException              Thrown on database access error
	 */
	int getClientHostNameLength() throws SQLException;

	/**
     	 * Returns the maximum possible length of the user name
     	 * broadcast via ExtConnection.setClientUser() for this database.
     	 *
     	 * @return the maximum possible length of a user name.
	 * @exception SQLException              Thrown on database access error
	 */
	int getClientUserLength() throws SQLException;

	/**
     	 * Returns the maximum possible length of the accounting information
     	 * broadcast via ExtConnection.setClientAccountingInfo() for this database.
     	 *
     	 * @return the maximum possible length of the accounting information.
	 * @exception SQLException              Thrown on database access error
	 */
	int getClientAccountingInfoLength() throws SQLException;
}
