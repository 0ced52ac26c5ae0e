package weblogic.jdbcx.base;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.List;

import javax.sql.XAConnection;
import javax.transaction.xa.XAResource;

import weblogic.jdbc.base.BaseConnection;

/**
 * A pooled connection that also takes part in XA global transactions. While inGlobalTransaction is
 * true, local transaction control (commit, rollback, savepoints, turning on auto-commit) is
 * refused with an exception.
 */
public class BaseXAConnection extends BasePooledConnection
  implements XAConnection
{
  private static String footprint = "$Revision:   3.7.1.0  $";

  private BaseXADataSource xaDataSource;
  private BaseXAResource xaResource;
  protected BaseImplXAResource implXAResource;

  // If inGlobalTransaction is true, delegate all transactional methods to
  // the global transaction subsystem.
  private boolean inGlobalTransaction = false;

  // The autoCommit setting prior to starting an XA transaction.  The driver
  // will force auto-commit mode within the global transaction subsystem.
  // When the transaction is done, it will restore the saved autoCommit state.
  private boolean autoCommitModePriorToXaTxnStart;

  public BaseXAConnection(BaseXADataSource xaDataSource,
    BaseConnection connection)
    throws SQLException
  {
    // Do what ever the superclass does.
    super(connection);
    this.xaDataSource = xaDataSource;

    // Initialize the XA resource specific info.
    xaResource = null;
    implXAResource = null;
    try
    {
      // If creating or opening the XA resource fails, the physical connection is closed before
      // rethrowing, so a failed construction leaves no open connection behind.
      implXAResource = xaDataSource.createImplXAResource(connection);
      implXAResource.exceptions = exceptions;
      implXAResource.xaConnection = this;
      // The loginTimeout connect property is passed to open as an int, with 0 used when it is
      // absent. A value that isn't a number throws NumberFormatException, which this catch does
      // not handle, so the connection is not closed in that case.
      String loginTimeout = connection.getConnectProperties().get("loginTimeout"); // set login timeout
      if (loginTimeout != null)
        implXAResource.open(Integer.parseInt(loginTimeout));
      else implXAResource.open(0);

    }
    catch (SQLException ex)
    {
      connection.close();
      throw ex;
    }
  }

  /**
   * The XA resource wrapper is created once and reused for every later call on this connection.
   */
  public synchronized XAResource getXAResource()
    throws SQLException
  {
    if (isClosed())
      throw exceptions.getException(6009);
    if (xaResource == null)
      xaResource = new BaseXAResource(this, implXAResource);
    return xaResource;
  }

  public synchronized void close()
    throws SQLException
  {
    if (isClosed())
      return ;
    try
    {
      implXAResource.close();
    }
    catch (Throwable t)
    {
      // Ignore any failure so the physical connection still gets closed.
    }
    // Close the physical connection only after the XA resource.
    realConnection.closeXA(inGlobalTransaction);
  }

  // Forces auto-commit mode on the physical connection for a global transaction.
  void forceAutoCommitMode() throws SQLException {
    // A local transaction and a global transaction can't run at the
    // same time.
    if(realConnection.getManualTxnWorkStarted())
      throw exceptions.getException(6095);

    // Remember the user's setting of autoCommit so that it can be restored
    // when the global transaction is completed.
    autoCommitModePriorToXaTxnStart = realConnection.getAutoCommit();

    // Turn auto-commit on for the duration of the global transaction.
    if(autoCommitModePriorToXaTxnStart == false)
      realConnection.setAutoCommit(true);

    // Make sure the actual auto-commit state is on as well.
    if(realConnection.getActualAutoCommit() == false)
      realConnection.setActualAutoCommit(true);
  }

  /**
   * Restores only the logical auto-commit flag. The actual auto-commit state forced on in
   * forceAutoCommitMode is not restored here.
   */
  void unforceAutoCommitMode() throws SQLException {
    realConnection.setAutoCommit(autoCommitModePriorToXaTxnStart);
  }

  public synchronized void setGlobalTransaction(boolean enabled)
    throws SQLException
  {
    // Flag routines to delegate functionality to our global transaction
    // subsystem from now on.
    inGlobalTransaction = enabled;
  }

  /**
   * Inside a global transaction auto-commit is reported as off, even though forceAutoCommitMode
   * has set it on underneath.
   */
  public synchronized boolean getAutoCommit() throws SQLException
  {
    if (inGlobalTransaction)
      return false;
    return super.getAutoCommit(); // might be 'false'
  }
  public synchronized void setAutoCommit(boolean enableAutoCommit)
    throws SQLException
  {
    if (inGlobalTransaction)
    {
        if (enableAutoCommit)
            throw exceptions.getException(6072);
        // nothing to do when disabling, since it's already disabled.
    }
    else
      super.setAutoCommit(enableAutoCommit);
  }
  public synchronized void commit() throws SQLException
  {
    if (inGlobalTransaction)
      throw exceptions.getException(6073);
    super.commit();
  }
  public synchronized void rollback() throws SQLException
  {
    if (inGlobalTransaction)
      throw exceptions.getException(6074);
    super.rollback();
  }

  /**
   * Unlike commit and rollback, the savepoint methods are not synchronized.
   */
  public Savepoint setSavepoint()
    throws SQLException
  {
    if (inGlobalTransaction)
      throw exceptions.getException(6086);
    return super.setSavepoint();
  }

  public Savepoint setSavepoint(String name)
    throws SQLException
  {
    if (inGlobalTransaction)
      throw exceptions.getException(6086);
    return super.setSavepoint(name);
  }

  public void rollback(Savepoint savepoint)
    throws SQLException
  {
    if (inGlobalTransaction)
      throw exceptions.getException(6074);
    super.rollback(savepoint);
  }

  public void releaseSavepoint(Savepoint savepoint)
    throws SQLException
  {
    if (inGlobalTransaction)
        throw exceptions.getException(6087);
    super.releaseSavepoint(savepoint);
  }

  /**
   * Resets the connection under the physical connection's lock before it goes back to the pool.
   * The pool is notified outside that lock: as closed on success, or as errored if any reset step
   * fails.
   */
  public void reset(List dependents, List otherDependents)
    {
        try
        {
            synchronized(realConnection)
            {
                commonReset(dependents, otherDependents);
                // Clean up any global transaction state on the connection.
                realConnection.resetXA(inGlobalTransaction);

                // Reset the XA resource as well.
                implXAResource.reset();
            }
            connectionClosed(); // notifies the pool.
        }
        catch (SQLException e)
        {
            connectionErrorOccurred(e); // notifies the pool.
        }
    }
}
