/*
 * Presents one pooled physical connection to application code as a java.sql.Connection handle,
 * forwarding nearly every call to a BasePooledConnection and, for the JDBC 4 and later calls, to
 * its realConnection. Statements and database metadata handed out are wrapped, and they and result
 * set wrappers are recorded in three BaseDependents sets, which close uses to give the real
 * objects back through reset. Closing sets pooledConnection to null, so a later forwarded call
 * fails with NullPointerException, which the catch blocks turn into the closed-handle exception. A
 * SQLException whose SQLState is in class 08 is first reported to the pooled connection through
 * connectionErrorOccurred, then rethrown unchanged.
 */
package weblogic.jdbcx.base;

import com.merant.datadirect.jdbc.extensions.ExtEmbeddedConnection;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

import javax.security.auth.Subject;

import weblogic.jdbc.base.BaseExceptions;
import weblogic.jdbc.extensions.ExtConnection;
import weblogic.jdbc.extensions.ExtStatementPoolMonitor;
import weblogic.jdbc.jdbc40.JDBC40Helper;

/**
 * Implements both driver extension interfaces and ExtConnection, so unwrap and isWrapperFor can
 * answer for those interfaces from this object itself without asking the physical connection.
 */
public class BaseConnectionWrapper
  implements Connection, ExtEmbeddedConnection, com.ddtek.jdbc.extensions.ExtEmbeddedConnection, ExtConnection
{
  private static String footprint = "$Revision:   3.11.1.2  $";
  /**
   * Null once close has succeeded; the forwarding methods rely on that null raising
   * NullPointerException to detect a closed handle, so setting it to null anywhere else would make
   * the handle behave as closed.
   */
  protected BasePooledConnection pooledConnection;
  /**
   * Snapshot of the pooled connection's warnings taken by close; getWarnings returns it and
   * clearWarnings nulls it only after the handle is closed, while an open handle uses the pooled
   * connection's own warnings.
   */
  protected SQLWarning warnings;
  /**
   * Holds wrappers of plain, prepared and callable statements created here; the real statements
   * behind them are passed to reset when this handle closes.
   */
  protected BaseDependents statementDependents;
  /**
   * Result set wrappers registered through addDependent; their real result sets also go to reset
   * on close.
   */
  protected BaseDependents resultSetDependents;
  /**
   * Metadata wrappers, looked up by their real DatabaseMetaData in getMetaData so one real object
   * gets one wrapper; closed through doClose at the start of close.
   */
  protected BaseDependents databaseMetaDataDependents;
  /**
   * Source of every exception this class builds itself, by numeric code: 6009 for a closed handle,
   * 6112 in abortConnection and 6126 for the refused user calls.
   */
  BaseExceptions exceptions;

  /**
   * Aborts the physical connection, then reports exception 6112 through connectionErrorOccurred,
   * the same channel a class 08 SQLException uses. It does not null pooledConnection, and on a
   * closed handle it raises NullPointerException, which abort absorbs.
   */
  public final void abortConnection()
    throws SQLException
  {
    this.pooledConnection.abortConnection();
    // Reported only after abortConnection returns, so the pool hears of the failure once the
    // physical connection is already aborted; if the abort throws, no report is made.
    this.pooledConnection.connectionErrorOccurred(this.exceptions.getException(6112));
  }

  /**
   * Synchronized, so two threads closing the same handle cannot both run reset. Once a close has
   * succeeded, a further call fails at the first line with NullPointerException, which is
   * swallowed, so repeated close does nothing.
   */
  public synchronized void close()
    throws SQLException
  {
    try
    {
      // Taken before clearWarnings below wipes them, so getWarnings can still report them after
      // close.
      this.warnings = this.pooledConnection.getWarnings();
      // Metadata wrappers are closed first; statement and result set wrappers are not closed here,
      // only their real objects are handed to reset.
      this.databaseMetaDataDependents.doClose();

      // Passes the real statements and result sets behind the registered wrappers, not the
      // wrappers, to the pooled connection's reset.
      this.pooledConnection.reset(this.statementDependents.getRealObjects(), this.resultSetDependents.getRealObjects());
      this.pooledConnection.clearWarnings();
      // Cleared last: if any earlier step throws SQLException the handle stays open, which lets
      // the catch below still report a class 08 error to the pool and lets close be tried again.
      this.pooledConnection = null;
    }
    catch (NullPointerException ignored)
    {
      // a null pooledConnection means this wrapper is already closed
    }
    catch (SQLException e)
    {
      // Class 08 is the SQL standard connection-exception class. Example: SQLState 08S01 is
      // reported to the pool and then rethrown, while 23505 is only rethrown; a null SQLState is
      // skipped by the second test instead of raising NullPointerException.
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  /**
   * A new handle starts open with three empty dependent sets; passing a null pooledConnection
   * would make it behave as closed from the start.
   */
  protected BaseConnectionWrapper(BasePooledConnection pooledConnection, BaseExceptions exceptions)
  {
    this.pooledConnection = pooledConnection;

    this.exceptions = exceptions;
    this.statementDependents = new BaseDependents();
    this.resultSetDependents = new BaseDependents();
    this.databaseMetaDataDependents = new BaseDependents();
  }

  /**
   * Creates the driver statement through the pooled connection, wraps it with a reference to this
   * handle, and registers the wrapper so close can pass its real statement to reset. Registration
   * follows a successful create, so a failed create leaves no entry.
   */
  public Statement createStatement()
    throws SQLException
  {
    try
    {
      Statement statement = this.pooledConnection.createStatement();

      BaseStatementWrapper wrapper = new BaseStatementWrapper(this, statement);
      this.statementDependents.add(wrapper);
      return wrapper;
    }
    catch (NullPointerException e)
    {
      // Read as a closed handle because pooledConnection is null after close; a
      // NullPointerException thrown inside the pooled connection's own call is reported the same
      // way.
      throw closedException();
    }
    catch (SQLException e)
    {
      // The null test matters because only close is synchronized, so another thread can null
      // pooledConnection between the failed call and this check.
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  /**
   * Same create, wrap and register order as createStatement, using a prepared statement wrapper.
   */
  public PreparedStatement prepareStatement(String sql)
    throws SQLException
  {
    try
    {
      PreparedStatement statement = this.pooledConnection.prepareStatement(sql);
      BasePreparedStatementWrapper wrapper = new BasePreparedStatementWrapper(this, statement);
      this.statementDependents.add(wrapper);
      return wrapper;
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  /**
   * Callable statements get their own wrapper type but share statementDependents with plain and
   * prepared statements, so close treats all three alike.
   */
  public CallableStatement prepareCall(String sql)
    throws SQLException
  {
    try
    {
      CallableStatement statement = this.pooledConnection.prepareCall(sql);
      BaseCallableStatementWrapper wrapper = new BaseCallableStatementWrapper(this, statement);
      this.statementDependents.add(wrapper);
      return wrapper;
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  /**
   * Plain passthrough: the translated SQL is returned as the pooled connection produces it, and
   * nothing is registered.
   */
  public String nativeSQL(String sql)
    throws SQLException
  {
    try
    {
      return this.pooledConnection.nativeSQL(sql);
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  /**
   * This class keeps no copy of the auto-commit flag, so getAutoCommit asks the pooled connection
   * each time.
   */
  public void setAutoCommit(boolean autoCommit)
    throws SQLException
  {
    try
    {
      this.pooledConnection.setAutoCommit(autoCommit);
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public boolean getAutoCommit()
    throws SQLException
  {
    try
    {
      return this.pooledConnection.getAutoCommit();
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  /**
   * commit and rollback do no local bookkeeping; a class 08 failure during them is reported to the
   * pool before being rethrown, like any other forwarded call.
   */
  public void commit()
    throws SQLException
  {
    try
    {
      this.pooledConnection.commit();
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public void rollback()
    throws SQLException
  {
    try
    {
      this.pooledConnection.rollback();
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  /**
   * Unlike most getters, a closed handle answers true here instead of throwing; while open, the
   * pooled connection's isClosed decides.
   */
  public boolean isClosed()
    throws SQLException
  {
    try
    {
      return this.pooledConnection.isClosed();
    }
    catch (NullPointerException e)
    {
      return true;
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  /**
   * Returns one wrapper per distinct real DatabaseMetaData: getDependent finds an existing wrapper
   * for the same real object, so two calls return the same wrapper when the pooled connection
   * returns the same object.
   */
  public DatabaseMetaData getMetaData()
    throws SQLException
  {
    try
    {
      DatabaseMetaData metaData = this.pooledConnection.getMetaData();
      // The cast holds because this method is the only place that adds to
      // databaseMetaDataDependents, and it adds only BaseDatabaseMetaDataWrapper.
      BaseDatabaseMetaDataWrapper wrapper = (BaseDatabaseMetaDataWrapper)this.databaseMetaDataDependents.getDependent(metaData);

      if (wrapper == null)
      {
        // Argument order differs from the statement wrappers: the real object comes first, then
        // this handle.
        wrapper = new BaseDatabaseMetaDataWrapper(metaData, this);
        this.databaseMetaDataDependents.add(wrapper);
      }

      return wrapper;
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  /**
   * The read-only, catalog, isolation and holdability setters forward without local caching, so
   * their getters always reflect the pooled connection.
   */
  public void setReadOnly(boolean readOnly)
    throws SQLException
  {
    try
    {
      this.pooledConnection.setReadOnly(readOnly);
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public boolean isReadOnly()
    throws SQLException
  {
    try
    {
      return this.pooledConnection.isReadOnly();
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public void setCatalog(String catalog)
    throws SQLException
  {
    try
    {
      this.pooledConnection.setCatalog(catalog);
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public String getCatalog()
    throws SQLException
  {
    try
    {
      return this.pooledConnection.getCatalog();
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  /**
   * The level is passed on as given; no range check is done here, so an unsupported value fails,
   * if at all, in the pooled connection.
   */
  public void setTransactionIsolation(int level)
    throws SQLException
  {
    try
    {
      this.pooledConnection.setTransactionIsolation(level);
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public int getTransactionIsolation()
    throws SQLException
  {
    try
    {
      // Returned as the pooled connection reports it, one of the TRANSACTION_ constants of
      // java.sql.Connection under the JDBC contract.
      return this.pooledConnection.getTransactionIsolation();
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  /**
   * After close this returns the snapshot taken by close instead of throwing, so warnings raised
   * before close stay readable.
   */
  public SQLWarning getWarnings()
    throws SQLException
  {
    try
    {
      return this.pooledConnection.getWarnings();
    }
    catch (NullPointerException e)
    {
      return this.warnings;
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  /**
   * After close only the local snapshot is cleared; the pooled connection is not touched.
   */
  public void clearWarnings()
    throws SQLException
  {
    try
    {
      this.pooledConnection.clearWarnings();
    }
    catch (NullPointerException e)
    {
      this.warnings = null;
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  /**
   * Same as createStatement, with result set type and concurrency passed through unchanged.
   */
  public Statement createStatement(int resultSetType, int resultSetConcurrency)
    throws SQLException
  {
    try
    {
      Statement statement = this.pooledConnection.createStatement(resultSetType, resultSetConcurrency);

      BaseStatementWrapper wrapper = new BaseStatementWrapper(this, statement);
      this.statementDependents.add(wrapper);
      return wrapper;
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
    throws SQLException
  {
    try
    {
      PreparedStatement statement = this.pooledConnection.prepareStatement(sql, resultSetType, resultSetConcurrency);

      BasePreparedStatementWrapper wrapper = new BasePreparedStatementWrapper(this, statement);
      this.statementDependents.add(wrapper);
      return wrapper;
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency)
    throws SQLException
  {
    try
    {
      CallableStatement statement = this.pooledConnection.prepareCall(sql, resultSetType, resultSetConcurrency);

      BaseCallableStatementWrapper wrapper = new BaseCallableStatementWrapper(this, statement);
      this.statementDependents.add(wrapper);
      return wrapper;
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  /**
   * This class makes no copy of the map; whatever the pooled connection returns is handed back.
   */
  public Map getTypeMap()
    throws SQLException
  {
    try
    {
      return this.pooledConnection.getTypeMap();
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  /**
   * The map is passed on as given and this class keeps no reference to it.
   */
  public void setTypeMap(Map map)
    throws SQLException
  {
    try
    {
      this.pooledConnection.setTypeMap(map);
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  /**
   * Builds the code 6009 exception anew on each call; every closed-handle path uses it, including
   * the client-info setters, which take only its message.
   */
  protected SQLException closedException()
  {
    return this.exceptions.getException(6009);
  }

  public void setHoldability(int holdability)
    throws SQLException
  {
    try
    {
      this.pooledConnection.setHoldability(holdability);
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public int getHoldability()
    throws SQLException
  {
    try
    {
      return this.pooledConnection.getHoldability();
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  /**
   * Savepoints are returned as the pooled connection produces them, not wrapped or tracked, so
   * close does nothing with them.
   */
  public Savepoint setSavepoint()
    throws SQLException
  {
    try
    {
      return this.pooledConnection.setSavepoint();
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public Savepoint setSavepoint(String name)
    throws SQLException
  {
    try
    {
      return this.pooledConnection.setSavepoint(name);
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  /**
   * Since setSavepoint does not wrap, the savepoint passed in here is the pooled connection's own
   * object and goes straight back to it.
   */
  public void rollback(Savepoint savepoint)
    throws SQLException
  {
    try
    {
      this.pooledConnection.rollback(savepoint);
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public void releaseSavepoint(Savepoint savepoint)
    throws SQLException
  {
    try
    {
      this.pooledConnection.releaseSavepoint(savepoint);
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  /**
   * The three-argument create variants add holdability but keep the same register-after-create
   * order.
   */
  public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
    throws SQLException
  {
    try
    {
      Statement statement = this.pooledConnection.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);

      BaseStatementWrapper wrapper = new BaseStatementWrapper(this, statement);
      this.statementDependents.add(wrapper);
      return wrapper;
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
    throws SQLException
  {
    try
    {
      PreparedStatement statement = this.pooledConnection.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);

      BasePreparedStatementWrapper wrapper = new BasePreparedStatementWrapper(this, statement);
      this.statementDependents.add(wrapper);
      return wrapper;
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
    throws SQLException
  {
    try
    {
      CallableStatement statement = this.pooledConnection.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);

      BaseCallableStatementWrapper wrapper = new BaseCallableStatementWrapper(this, statement);
      this.statementDependents.add(wrapper);
      return wrapper;
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  /**
   * The generated-key variants forward the flag, index array or name array unchanged and wrap the
   * result like the other prepareStatement forms.
   */
  public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
    throws SQLException
  {
    try
    {
      PreparedStatement statement = this.pooledConnection.prepareStatement(sql, autoGeneratedKeys);
      BasePreparedStatementWrapper wrapper = new BasePreparedStatementWrapper(this, statement);
      this.statementDependents.add(wrapper);
      return wrapper;
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public PreparedStatement prepareStatement(String sql, int[] columnIndexes)
    throws SQLException
  {
    try
    {
      PreparedStatement statement = this.pooledConnection.prepareStatement(sql, columnIndexes);
      BasePreparedStatementWrapper wrapper = new BasePreparedStatementWrapper(this, statement);
      this.statementDependents.add(wrapper);
      return wrapper;
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public PreparedStatement prepareStatement(String sql, String[] columnNames)
    throws SQLException
  {
    try
    {
      PreparedStatement statement = this.pooledConnection.prepareStatement(sql, columnNames);
      BasePreparedStatementWrapper wrapper = new BasePreparedStatementWrapper(this, statement);
      this.statementDependents.add(wrapper);
      return wrapper;
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  /**
   * Only the closed-handle case is translated; a SQLException from unlock is rethrown without the
   * class 08 check, so it is not reported to the pool.
   */
  public boolean unlock(String unlockCode)
    throws SQLException
  {
    try
    {
      return this.pooledConnection.unlock(unlockCode);
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
  }

  /**
   * The client application, host, user and accounting setters forward the value as given and keep
   * nothing locally, so the matching getters read back whatever the pooled connection holds.
   */
  public void setClientApplicationName(String name)
    throws SQLException
  {
    try
    {
      this.pooledConnection.setClientApplicationName(name);
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public String getClientApplicationName()
    throws SQLException
  {
    try
    {
      return this.pooledConnection.getClientApplicationName();
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public void setClientHostName(String hostName)
    throws SQLException
  {
    try
    {
      this.pooledConnection.setClientHostName(hostName);
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public String getClientHostName()
    throws SQLException
  {
    try
    {
      return this.pooledConnection.getClientHostName();
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public void setClientUser(String user)
    throws SQLException
  {
    try
    {
      this.pooledConnection.setClientUser(user);
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public String getClientUser()
    throws SQLException
  {
    try
    {
      return this.pooledConnection.getClientUser();
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public void setClientAccountingInfo(String accountingInfo)
    throws SQLException
  {
    try
    {
      this.pooledConnection.setClientAccountingInfo(accountingInfo);
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public String getClientAccountingInfo()
    throws SQLException
  {
    try
    {
      return this.pooledConnection.getClientAccountingInfo();
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  /**
   * Forwarded like the other getters, although every setCurrentUser overload on this handle
   * refuses the change.
   */
  public String getCurrentUser()
    throws SQLException
  {
    try
    {
      return this.pooledConnection.getCurrentUser();
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  /**
   * Always throws exception 6126 naming the method, without touching pooledConnection, so an open
   * and a closed handle fail the same way; the user argument is not read.
   */
  public void setCurrentUser(String user)
    throws SQLException
  {
    String[] args = new String[1];
    args[0] = "setCurrentUser";
    throw this.exceptions.getException(6126, args);
  }

  /**
   * Same refusal as setCurrentUser(String); neither the user nor the options are read.
   */
  public void setCurrentUser(String user, Properties options)
    throws SQLException
  {
    String[] args = new String[1];
    args[0] = "setCurrentUser";
    throw this.exceptions.getException(6126, args);
  }

  /**
   * Same refusal for a Subject; the subject is not inspected.
   */
  public void setCurrentUser(Subject subject)
    throws SQLException
  {
    String[] args = new String[1];
    args[0] = "setCurrentUser";
    throw this.exceptions.getException(6126, args);
  }

  /**
   * Same refusal; the subject and options are ignored.
   */
  public void setCurrentUser(Subject subject, Properties options)
    throws SQLException
  {
    String[] args = new String[1];
    args[0] = "setCurrentUser";
    throw this.exceptions.getException(6126, args);
  }

  /**
   * Refused the same way, with resetUser as the exception argument.
   */
  public void resetUser()
    throws SQLException
  {
    String[] args = new String[1];
    args[0] = "resetUser";
    throw this.exceptions.getException(6126, args);
  }

  /**
   * Forwarded, so the answer comes from the pooled connection even though this handle refuses
   * every setCurrentUser and resetUser call.
   */
  public boolean supportsReauthentication()
    throws SQLException
  {
    try
    {
      return this.pooledConnection.supportsReauthentication();
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  /**
   * The property name is passed on unchecked; an unknown name is left to the pooled connection.
   */
  public String getClientInfo(String name)
    throws SQLException
  {
    try
    {
      return this.pooledConnection.getClientInfo(name);
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public Properties getClientInfo()
    throws SQLException
  {
    // Returns whatever Properties object the pooled connection produces; this class neither copies
    // nor filters it.
    try
    {
      return this.pooledConnection.getClientInfo();
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  /**
   * The signature allows only SQLClientInfoException, so a closed handle is reported as one
   * carrying the closed-handle message and a map that names the single property.
   */
  public void setClientInfo(String name, String value)
    throws SQLClientInfoException
  {
    try
    {
      this.pooledConnection.setClientInfo(name, value);
    }
    catch (NullPointerException e)
    {
      // Example: setClientInfo("ApplicationName", v) on a closed handle throws with the map
      // {ApplicationName=0}.
      throw JDBC40Helper.getSQLClientException(closedException().getMessage(), Collections.singletonMap(name, Integer.valueOf(0)));
    }
    catch (SQLException e)
    {
      // A client info exception carries no SQL state.
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  /**
   * With a whole Properties object no single name is singled out, so the closed-handle exception
   * carries an empty map.
   */
  public void setClientInfo(Properties properties)
    throws SQLClientInfoException
  {
    try
    {
      this.pooledConnection.setClientInfo(properties);
    }
    catch (NullPointerException e)
    {
      throw JDBC40Helper.getSQLClientException(closedException().getMessage(), Collections.EMPTY_MAP);
    }
    catch (SQLException e)
    {
      // A client info exception carries no SQL state.
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  /**
   * Not wrapped in a try: on a closed handle the NullPointerException reaches the caller instead
   * of the closed-handle exception.
   */
  public ExtStatementPoolMonitor getStatementPoolMonitor()
    throws SQLException
  {
    return this.pooledConnection.getStatementPoolMonitor();
  }

  /**
   * A closed handle gives false instead of an exception; the timeout is passed unchanged.
   */
  public boolean isValid(int timeout)
    throws SQLException
  {
    try
    {
      return this.pooledConnection.isValid(timeout);
    }
    catch (NullPointerException e)
    {
      return false;
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  /**
   * The JDBC 4 calls that BasePooledConnection does not forward go to its physical connection,
   * with the same closed-handle and error handling as the other calls.
   */
  public Blob createBlob()
    throws SQLException
  {
    try
    {
      // Goes through realConnection directly; a NullPointerException on this line, whether
      // pooledConnection or realConnection is null, is reported as a closed handle.
      return this.pooledConnection.realConnection.createBlob();
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public Clob createClob()
    throws SQLException
  {
    try
    {
      // Returns the driver's Clob itself; it is not wrapped or registered in any dependents set,
      // so close does not hand it to reset.
      return this.pooledConnection.realConnection.createClob();
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public NClob createNClob()
    throws SQLException
  {
    try
    {
      // Same direct route as createBlob, for national-character LOBs.
      return this.pooledConnection.realConnection.createNClob();
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public SQLXML createSQLXML()
    throws SQLException
  {
    try
    {
      // The SQLXML object comes straight from the physical connection without tracking.
      return this.pooledConnection.realConnection.createSQLXML();
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public Array createArrayOf(String typeName, Object[] elements)
    throws SQLException
  {
    try
    {
      // typeName and elements go to the physical connection as given, and the resulting Array is
      // not wrapped.
      return this.pooledConnection.realConnection.createArrayOf(typeName, elements);
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public Struct createStruct(String typeName, Object[] attributes)
    throws SQLException
  {
    try
    {
      // Same direct route for Struct; the attributes are not inspected here.
      return this.pooledConnection.realConnection.createStruct(typeName, attributes);
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public void setSchema(String schema)
    throws SQLException
  {
    try
    {
      // Set on the physical connection rather than through a BasePooledConnection method, unlike
      // the catalog in setCatalog.
      this.pooledConnection.realConnection.setSchema(schema);
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public String getSchema()
    throws SQLException
  {
    try
    {
      // Read back from the physical connection, the same place setSchema writes to.
      return this.pooledConnection.realConnection.getSchema();
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public void setNetworkTimeout(Executor executor, int milliseconds)
    throws SQLException
  {
    try
    {
      // Both arguments pass unchanged to the physical connection, and getNetworkTimeout reads the
      // value back from there.
      this.pooledConnection.realConnection.setNetworkTimeout(executor, milliseconds);
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public int getNetworkTimeout()
    throws SQLException
  {
    try
    {
      return this.pooledConnection.realConnection.getNetworkTimeout();
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  /**
   * Aborts through abortConnection, so the pool also learns the connection is gone; aborting a
   * closed handle does nothing.
   */
  public void abort(Executor executor)
    throws SQLException
  {
    try
    {
      // The executor argument is not used: abortConnection runs on the calling thread before abort
      // returns.
      abortConnection();
    }
    catch (NullPointerException e)
    {
      // a null pooledConnection means this wrapper is already closed
    }
  }

  /**
   * This wrapper answers for the interfaces it implements; other interfaces are asked of the
   * physical connection.
   */
  public <T> T unwrap(Class<T> iface)
    throws SQLException
  {
    // Checked before touching pooledConnection, so unwrapping to an interface this class
    // implements works even after close; example, unwrap(Connection.class) returns this handle.
    if (iface.isInstance(this))
    {
      return iface.cast(this);
    }

    try
    {
      // Any other interface is resolved by the physical connection, and the object it returns is
      // handed back as is.
      return this.pooledConnection.realConnection.unwrap(iface);
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  public boolean isWrapperFor(Class<?> iface)
    throws SQLException
  {
    try
    {
      // Short-circuits: an interface this class implements yields true without touching
      // pooledConnection, so it answers even after close; only for other interfaces does a closed
      // handle throw.
      return iface.isInstance(this) || this.pooledConnection.realConnection.isWrapperFor(iface);
    }
    catch (NullPointerException e)
    {
      throw closedException();
    }
    catch (SQLException e)
    {
      if ((this.pooledConnection != null) && (e.getSQLState() != null) && (e.getSQLState().startsWith("08")))
      {
        this.pooledConnection.connectionErrorOccurred(e);
      }

      throw e;
    }
  }

  /**
   * Registers a result set wrapper created outside this class, so its real result set is included
   * in the reset done by close.
   */
  void addDependent(BaseResultSetWrapper wrapper)
  {
    this.resultSetDependents.add(wrapper);
  }

  /**
   * Each notify hook forwards to notifyGarbage on the matching BaseDependents set; this class adds
   * no logic of its own.
   */
  void notifyStatementGarbage()
  {
    this.statementDependents.notifyGarbage();
  }

  void notifyResultSetGarbage()
  {
    this.resultSetDependents.notifyGarbage();
  }

  void notifyMetaDataGarbage()
  {
    this.databaseMetaDataDependents.notifyGarbage();
  }

  /**
   * Unregisters a statement wrapper, so close no longer passes its real statement to reset.
   */
  void removeFromDependents(BaseStatementWrapper wrapper)
  {
    this.statementDependents.remove(wrapper);
  }

  /**
   * Result set counterpart, acting on resultSetDependents.
   */
  void removeFromDependents(BaseResultSetWrapper wrapper)
  {
    this.resultSetDependents.remove(wrapper);
  }

  /**
   * Metadata counterpart; once removed, getMetaData no longer finds this wrapper and builds a new
   * one for the same real object.
   */
  void removeFromDependents(BaseDatabaseMetaDataWrapper wrapper)
  {
    this.databaseMetaDataDependents.remove(wrapper);
  }
}
