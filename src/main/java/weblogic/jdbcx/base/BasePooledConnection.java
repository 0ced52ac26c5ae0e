package weblogic.jdbcx.base;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

import weblogic.jdbc.base.BaseConnection;
import weblogic.jdbc.base.BaseExceptions;
import weblogic.jdbc.extensions.ExtStatementPoolMonitor;

/**
 * A pooled connection over one physical BaseConnection. getConnection hands out a
 * BaseConnectionWrapper, whose calls come back here and pass on to realConnection; when the
 * wrapper closes, reset closes what it left open, resets the physical connection and tells the
 * connection event listeners, so the pool can hand the connection out again.
 */
public class BasePooledConnection
  implements PooledConnection
{
  private static String footprint = "$Revision:   1.0  $";

  /**
   * The one physical connection behind every handle that getConnection returns; reset also locks
   * on it.
   */
  protected BaseConnection realConnection;
  protected BaseExceptions exceptions;

  /**
   * The copy-on-write list lets connectionClosed and connectionErrorOccurred iterate a snapshot. A
   * listener may therefore add or remove listeners, itself included, while it is being told, and
   * add and remove need no lock. A listener added twice is in the list twice and hears each event
   * twice.
   */
  private List<ConnectionEventListener> connectionListeners =
    new CopyOnWriteArrayList<ConnectionEventListener>();

  public BasePooledConnection(BaseConnection connection)
  {
    realConnection = connection;
    // A null connection fails here with a NullPointerException, so every instance has a physical
    // connection from the start.
    exceptions = connection.getExceptions();
  }

  //
  // === PooledConnection interface ===
  //

  /**
   * A new logical connection (handle) over the physical connection.
   */
  public Connection getConnection()
    throws SQLException
  {
    // Once the physical connection is closed, no new handle is given out.
    if (isClosed())
      throw exceptions.getException(6009);
    // Each call makes a new wrapper and closes none handed out before, so several handles can be
    // live over the same physical connection.
    return new BaseConnectionWrapper(this, exceptions);
  }

  public synchronized void close()
    throws SQLException
  {
    // Only the physical connection is closed here; no listener is told.
    realConnection.close();
  }

  public boolean isClosed()
    throws SQLException
  {
    return realConnection.isClosed();
  }

  public void addConnectionEventListener(ConnectionEventListener listener)
  {
    connectionListeners.add(listener);
  }

  public void removeConnectionEventListener(ConnectionEventListener listener)
  {
    // Removes one occurrence only; removing a listener that was never added does nothing.
    connectionListeners.remove(listener);
  }

  /**
   * The driver pools its statements itself and raises no statement events, so statement event
   * listeners are not kept.
   */
  public void addStatementEventListener(StatementEventListener listener)
  {
  }

  public void removeStatementEventListener(StatementEventListener listener)
  {
  }

  //
  // === Events and reset ===
  //

  /**
   * Tells the listeners that the logical connection was closed.
   */
  protected void connectionClosed()
  {
    for (ConnectionEventListener listener : connectionListeners)
      listener.connectionClosed(new ConnectionEvent(this));
  }

  /**
   * Tells the listeners of a fatal error: the physical connection is no longer usable.
   */
  protected void connectionErrorOccurred(SQLException e)
  {
    for (ConnectionEventListener listener : connectionListeners)
      listener.connectionErrorOccurred(new ConnectionEvent(this, e));
  }

  /**
   * Called when the logical connection closes: closes the statements (dependents) and result sets
   * (otherDependents) it left open, resets the physical connection and notifies the pool, as
   * closed on success or as errored if a step fails.
   */
  public void reset(List dependents, List otherDependents)
  {
    try
    {
      // Closing the dependents and resetting the connection run as one step under the physical
      // connection's lock. The listeners are told only after that lock is released.
      synchronized(realConnection)
      {
        commonReset(dependents, otherDependents);
        realConnection.reset();
      }
      // Reached only when every close and the reset succeeded, so a closed event always means the
      // connection was reset.
      connectionClosed();
    }
    catch (SQLException e)
    {
      // A failing close or reset skips the closed event, and the pool gets an error event instead.
      // Dependents after the one that failed stay open.
      connectionErrorOccurred(e);
    }
  }

  /**
   * Closes the real result sets in otherDependents, then the real statements in dependents. The
   * physical connection itself is reset by the caller (reset, or resetXA for an XA connection).
   */
  protected void commonReset(List dependents, List otherDependents)
    throws SQLException
  {
    // Result sets are closed before statements, and the first close that throws ends the method.
    // An element of the wrong type throws a ClassCastException, which reset does not catch. Empty
    // lists close nothing.
    for (Object resultSet : otherDependents)
      ((ResultSet) resultSet).close();
    for (Object statement : dependents)
      ((Statement) statement).close();
  }

  //
  // === Calls of the logical connection, passed on to the physical one ===
  //

  public void abortConnection() throws SQLException { realConnection.abortConnection(); }
  /**
   * These calls go straight to realConnection with no closed check, wrapping or error event here,
   * and any exception reaches the caller as thrown.
   */
  public void clearWarnings() throws SQLException { realConnection.clearWarnings(); }
  public SQLWarning getWarnings() throws SQLException { return realConnection.getWarnings(); }
  public Statement createStatement() throws SQLException { return realConnection.createStatement(); }
  public Statement createStatement(int type, int concurrency) throws SQLException { return realConnection.createStatement(type, concurrency); }
  public Statement createStatement(int type, int concurrency, int holdability) throws SQLException { return realConnection.createStatement(type, concurrency, holdability); }
  public PreparedStatement prepareStatement(String sql) throws SQLException { return realConnection.prepareStatement(sql); }
  public PreparedStatement prepareStatement(String sql, int type, int concurrency) throws SQLException { return realConnection.prepareStatement(sql, type, concurrency); }
  public PreparedStatement prepareStatement(String sql, int type, int concurrency, int holdability) throws SQLException { return realConnection.prepareStatement(sql, type, concurrency, holdability); }
  public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException { return realConnection.prepareStatement(sql, autoGeneratedKeys); }
  public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException { return realConnection.prepareStatement(sql, columnIndexes); }
  public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException { return realConnection.prepareStatement(sql, columnNames); }
  public CallableStatement prepareCall(String sql) throws SQLException { return realConnection.prepareCall(sql); }
  public CallableStatement prepareCall(String sql, int type, int concurrency) throws SQLException { return realConnection.prepareCall(sql, type, concurrency); }
  public CallableStatement prepareCall(String sql, int type, int concurrency, int holdability) throws SQLException { return realConnection.prepareCall(sql, type, concurrency, holdability); }
  public String nativeSQL(String sql) throws SQLException { return realConnection.nativeSQL(sql); }
  public DatabaseMetaData getMetaData() throws SQLException { return realConnection.getMetaData(); }
  public boolean getAutoCommit() throws SQLException { return realConnection.getAutoCommit(); }
  public void setAutoCommit(boolean autoCommit) throws SQLException { realConnection.setAutoCommit(autoCommit); }
  public void commit() throws SQLException { realConnection.commit(); }
  public void rollback() throws SQLException { realConnection.rollback(); }
  public void rollback(Savepoint savepoint) throws SQLException { realConnection.rollback(savepoint); }
  public Savepoint setSavepoint() throws SQLException { return realConnection.setSavepoint(); }
  public Savepoint setSavepoint(String name) throws SQLException { return realConnection.setSavepoint(name); }
  public void releaseSavepoint(Savepoint savepoint) throws SQLException { realConnection.releaseSavepoint(savepoint); }
  public String getCatalog() throws SQLException { return realConnection.getCatalog(); }
  public void setCatalog(String catalog) throws SQLException { realConnection.setCatalog(catalog); }
  public int getHoldability() throws SQLException { return realConnection.getHoldability(); }
  public void setHoldability(int holdability) throws SQLException { realConnection.setHoldability(holdability); }
  public boolean isReadOnly() throws SQLException { return realConnection.isReadOnly(); }
  public void setReadOnly(boolean readOnly) throws SQLException { realConnection.setReadOnly(readOnly); }
  public int getTransactionIsolation() throws SQLException { return realConnection.getTransactionIsolation(); }
  public void setTransactionIsolation(int level) throws SQLException { realConnection.setTransactionIsolation(level); }
  public Map getTypeMap() throws SQLException { return realConnection.getTypeMap(); }
  public void setTypeMap(Map map) throws SQLException { realConnection.setTypeMap(map); }
  public boolean isValid(int timeout) throws SQLException { return realConnection.isValid(timeout); }
  public boolean unlock(String unlockCode) throws SQLException { return realConnection.unlock(unlockCode); }
  public String getClientApplicationName() throws SQLException { return realConnection.getClientApplicationName(); }
  public void setClientApplicationName(String name) throws SQLException { realConnection.setClientApplicationName(name); }
  public String getClientHostName() throws SQLException { return realConnection.getClientHostName(); }
  public void setClientHostName(String name) throws SQLException { realConnection.setClientHostName(name); }
  public String getClientUser() throws SQLException { return realConnection.getClientUser(); }
  public void setClientUser(String user) throws SQLException { realConnection.setClientUser(user); }
  public String getClientAccountingInfo() throws SQLException { return realConnection.getClientAccountingInfo(); }
  public void setClientAccountingInfo(String info) throws SQLException { realConnection.setClientAccountingInfo(info); }
  public String getClientInfo(String name) throws SQLException { return realConnection.getClientInfo(name); }
  public Properties getClientInfo() throws SQLException { return realConnection.getClientInfo(); }
  /**
   * Declares only SQLClientInfoException, as java.sql.Connection.setClientInfo does.
   */
  public void setClientInfo(String name, String value) throws SQLClientInfoException { realConnection.setClientInfo(name, value); }
  public void setClientInfo(Properties properties) throws SQLClientInfoException { realConnection.setClientInfo(properties); }
  public String getCurrentUser() throws SQLException { return realConnection.getCurrentUser(); }
  public boolean supportsReauthentication() throws SQLException { return realConnection.supportsReauthentication(); }
  public ExtStatementPoolMonitor getStatementPoolMonitor() throws SQLException { return realConnection.getStatementPoolMonitor(); }
}
