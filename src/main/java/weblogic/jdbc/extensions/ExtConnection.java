package weblogic.jdbc.extensions;

import java.sql.SQLException;
import java.util.Properties;

import javax.security.auth.Subject;

/**
 * Extensions to java.sql.Connection
 */
public interface ExtConnection
{
	static final String footprint = "$Revision:   1.5.1.0  $";

	/**
	 * The purpose of ClientApplicationName is to provide it to the server so that DBA utilities can determine the source
	 * of potential problems. It can be set dynamically.
	 * 
	 * @exception SQLException              Thrown on database access error
	 */
	void setClientApplicationName(final String clientApplicationName) throws SQLException;

	/**
	 * Retrieve the ClientApplicationName property.
	 * 
	 * @exception SQLException              Thrown on database access error
	 */
	String getClientApplicationName() throws SQLException;

	/**
	 * Set the ClientHostName property (the name of the client machine).
	 * 
	 * @exception SQLException              Thrown on database access error
	 */
	void setClientHostName(final String clientHostName) throws SQLException;

	/**
	 * Retrieve the ClientHostName property (the name of the client machine).
	 * 
	 * @exception SQLException              Thrown on database access error
	 */
	String getClientHostName() throws SQLException;

	/**
	 * Set the client user (the name of the user for which actions are being performed).
	 * The client user property is used, for example, when multiple client connections are pooled 
	 * to a single RDMS connection. Setting this property allows diagnosis to be performed for 
	 * database actions associated with a particular (conceptual) client connection.
	 * 
	 * @exception SQLException              Thrown on database access error
	 */
	void setClientUser(final String clientUser) throws SQLException;

	/**
	 * Retrieve the client user
	 * 
	 * @exception SQLException              Thrown on database access error
	 */
	String getClientUser() throws SQLException;

	/**
	 * Set the ClientAccountingInfo property.
	 * 
	 * @exception SQLException              Thrown on database access error
	 */
	void setClientAccountingInfo(final String clientAccountingInfo) throws SQLException;

	/**
	 * Retrieve the ClientAccountingInfo property.
	 * The use of ClientAccountingInfo is dependent on the RDMS
	 * 
	 * @exception SQLException              Thrown on database access error
	 */
	String getClientAccountingInfo() throws SQLException;

	/**
	 * Abort all work on the Connection being performed in the associated JVM, and release the Connection back into the pool.
	 * WARNING: this method must not be called if the Connection is active in another thread.
	 * 
	 * @exception SQLException              Thrown on database access error
	 */
	void abortConnection() throws SQLException;

	/*
	 * Reauthentication
	 * 
	 * In the event that a client application reuses a connection over time, it may be necessary to authenticate
	 * on behalf of multiple principals over time. This functionality allows an application to "reset" 
	 * the principal and optionally set accounting information of the underlying connection. 
	 */

	/**
     * Returns the name of current user for this connection, or null if the 
     * current user has not been explicitly set.
     * 
	 * @exception SQLException              Thrown on database access error
	 */
	String getCurrentUser() throws SQLException;

	/**
     * Dissociates the connection from the current user and associates the connection with the specified user.
	 * 
	 * @exception SQLException              Thrown on database access error
     **/
	void setCurrentUser(String user) throws SQLException;

    /** 
     * Dissociates the connection from the current user and associates the connection with the specified user and
     * specified accounting information.
     * 
     * @param user a String specifying the user to be associated with this connection
     * @param acctInfo the accounting information to be associated with this connection
     * @exception SQLException              Thrown on database access error
     */
	void setCurrentUser(String user, Properties acctInfo) throws SQLException;

    /**
     * Dissociates the connection from the current user and reauthenticates the connection for use by 
     * the specified subject.
     *
     * @param subject a subject specifying the Subject to be used for this connection
     * @exception SQLException              Thrown on database access error
     **/
     void setCurrentUser(Subject subject) throws SQLException;

    /** 
     * Dissociates the connection from the current user and reauthenticates the 
     * connection for use by the specified subject and associates the connection 
     * with the specified accounting information.
     *
     * @param subject a subject specifying the Subject to be used for this connection
     * @param acctInfo the accounting information to be associated with this connection
     * @exception SQLException              Thrown on database access error
     */
     void setCurrentUser(Subject subject, Properties acctInfo) throws SQLException;

    /**
     * Dissociates the connection from the current user and reverts to the 
     * default user assigned to this connection during connection configuration.
     *
     * @exception SQLException              Thrown on database access error
     **/
	void resetUser() throws SQLException;

    /**
     * Returns true or false indicating if this connection supports reauthentication.
     *
     * @exception SQLException              Thrown on database access error
     **/
	boolean supportsReauthentication() throws SQLException;

    /**
     * Returns ExtStatementPoolMonitor interface object to get the cache info.
     *
     * @exception SQLException              Thrown on database access error
     **/
	ExtStatementPoolMonitor getStatementPoolMonitor() throws SQLException;

}
