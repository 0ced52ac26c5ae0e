/*
 * Forwards each XAResource call to a BaseImplXAResource delegate while holding the
 * BaseXAConnection's monitor, so these calls on one connection run one at a time. The delegate's
 * requiredLocalAutoCommit level decides how the connection's autocommit is handled. Above
 * LOCAL_AUTOCOMMIT_NONE, start forces it and flags a global transaction until end undoes both. At
 * LOCAL_AUTOCOMMIT_ALL, prepare, commit, rollback, forget and recover also force it around their
 * own delegate call. Every call that takes an Xid checks it first, and SQLExceptions from the
 * connection reach the caller as XAExceptions with the same message.
 */
package weblogic.jdbcx.base;

import java.sql.SQLException;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * Implementation of the javax.transaction.xa.XAResource interface.
 * The actual work is done by subclasses.
 *
 * @see weblogic.jdbcx.base.BaseXAConnection
 */


public class BaseXAResource
  implements XAResource
{
  // PRIVATE

  private static String footprint =
    "$Revision:   3.6.4.0  $";

  /**
   * Delegate that does the actual XA work; its requiredLocalAutoCommit level picks which
   * autocommit steps each method takes.
   */
  private BaseImplXAResource implXAResource;
  protected BaseXAConnection xaConnection;
  /**
   * Used only when the delegate returns all Xids at once: true once a scan has ended, so a later
   * TMNOFLAGS or TMENDRSCAN call fails until a new TMSTARTRSCAN clears it.
   */
  private boolean endScan;

  //
  // PACKAGE
  //

  BaseXAResource(BaseXAConnection xaConnection,
    BaseImplXAResource implXAResource)
  {
    this.xaConnection = xaConnection;
    this.implXAResource = implXAResource;

    // Starting false lets a first TMNOFLAGS or TMENDRSCAN call without a prior start scan return
    // an empty array instead of failing.
    endScan = false;
  }

  //
  // === XAResource interface ===
  //

  public void start(Xid xid, int flags)
    throws XAException
  {
    synchronized (xaConnection)
    {
      try
      {
        checkXid(xid);
        try
        {
          // Force the connection's autocommit mode if the driver
          // requires it, then mark the connection as being in a
          // global transaction.

          if (implXAResource.requiredLocalAutoCommit > BaseImplXAResource.LOCAL_AUTOCOMMIT_NONE)
          {
            xaConnection.forceAutoCommitMode();
          }
          xaConnection.setGlobalTransaction(true);
        }
        catch (SQLException e)
        {
          throw new XAException(e.getMessage());
        }
        implXAResource.start(xid, flags);
      }
      catch (XAException e)
      {
        // Any XAException, whether wrapped from the connection or thrown by the delegate's start,
        // returns the connection to local mode. Errors while undoing are ignored so the original
        // exception is the one thrown.
        try
        {
          xaConnection.setGlobalTransaction(false);
          if (implXAResource.requiredLocalAutoCommit > BaseImplXAResource.LOCAL_AUTOCOMMIT_NONE)
            xaConnection.unforceAutoCommitMode();
        }
        catch (SQLException ee) {}
        throw e;
      }
    }
  }

  public void end(Xid xid, int flags)
    throws XAException
  {
    synchronized (xaConnection)
    {
      checkXid(xid);
      // The delegate ends the branch before the global flag is cleared; if it throws, the flag and
      // any forced autocommit stay as start left them.
      implXAResource.end(xid, flags);
      try
      {
        xaConnection.setGlobalTransaction(false);
        if (implXAResource.requiredLocalAutoCommit > BaseImplXAResource.LOCAL_AUTOCOMMIT_NONE)
          xaConnection.unforceAutoCommitMode();
      }
      catch (SQLException e)
      {
        throw new XAException(e.getMessage());
      }
    }
  }

  public int prepare(Xid xid)
    throws XAException
  {
    synchronized (xaConnection)
    {
      checkXid(xid);
      try
      {
        if (implXAResource.requiredLocalAutoCommit == BaseImplXAResource.LOCAL_AUTOCOMMIT_ALL)
          xaConnection.forceAutoCommitMode();
        // The delegate's vote is passed on unchanged.
        int result = implXAResource.prepare(xid);
        if (implXAResource.requiredLocalAutoCommit == BaseImplXAResource.LOCAL_AUTOCOMMIT_ALL)
          xaConnection.unforceAutoCommitMode();
        return result;
      }
      catch (SQLException e)
      {
        throw new XAException(e.getMessage());
      }
    }
  }

  public void commit(Xid xid, boolean onePhase)
    throws XAException
  {
    synchronized (xaConnection)
    {
      checkXid(xid);
      try
      {
        if (implXAResource.requiredLocalAutoCommit == BaseImplXAResource.LOCAL_AUTOCOMMIT_ALL)
          xaConnection.forceAutoCommitMode();
        implXAResource.commit(xid, onePhase);
        if (implXAResource.requiredLocalAutoCommit == BaseImplXAResource.LOCAL_AUTOCOMMIT_ALL)
          xaConnection.unforceAutoCommitMode();
      }
      catch (SQLException e)
      {
        throw new XAException(e.getMessage());
      }
    }
  }

  public void rollback(Xid xid)
    throws XAException
  {
    synchronized (xaConnection)
    {
      checkXid(xid);
      try
      {
        if (implXAResource.requiredLocalAutoCommit == BaseImplXAResource.LOCAL_AUTOCOMMIT_ALL)
          xaConnection.forceAutoCommitMode();
        implXAResource.rollback(xid);
        if (implXAResource.requiredLocalAutoCommit == BaseImplXAResource.LOCAL_AUTOCOMMIT_ALL)
          xaConnection.unforceAutoCommitMode();
      }
      catch (SQLException e)
      {
        throw new XAException(e.getMessage());
      }
    }
  }

  public void forget(Xid xid)
    throws XAException
  {
    synchronized (xaConnection)
    {
      checkXid(xid);

      try
      {
        if (implXAResource.requiredLocalAutoCommit == BaseImplXAResource.LOCAL_AUTOCOMMIT_ALL)
          xaConnection.forceAutoCommitMode();
        implXAResource.forget(xid);
        if (implXAResource.requiredLocalAutoCommit == BaseImplXAResource.LOCAL_AUTOCOMMIT_ALL)
          xaConnection.unforceAutoCommitMode();
      }
      catch (SQLException e)
      {
        throw new XAException(e.getMessage());
      }
    }
  }

  public Xid[] recover(int flag)
    throws XAException
  {
    synchronized (xaConnection)
    {
      try
      {
        if (implXAResource.requiredLocalAutoCommit == BaseImplXAResource.LOCAL_AUTOCOMMIT_ALL)
          xaConnection.forceAutoCommitMode();

        // Example: TMSTARTRSCAN alone returns every Xid and leaves endScan false. A following
        // TMENDRSCAN returns an empty array and sets endScan, and one more TMENDRSCAN then throws
        // XAER_INVAL. With TMSTARTRSCAN plus TMENDRSCAN, the first call already sets endScan.
        if (implXAResource.recoverReturnsAllXidsAtOnce())
        {
          // The two flags are distinct bits, so their sum is the same as both flags set together.
          if (flag == TMSTARTRSCAN || flag == TMSTARTRSCAN + TMENDRSCAN)
          {
            endScan = false;
            Xid[] result = implXAResource.recover(flag);
            if ((flag & TMENDRSCAN) != 0)
              endScan = true;
            if (implXAResource.requiredLocalAutoCommit == BaseImplXAResource.LOCAL_AUTOCOMMIT_ALL)
              xaConnection.unforceAutoCommitMode();
            return result;
          }
          else if (flag == TMENDRSCAN || flag == TMNOFLAGS)
          {
            if (endScan)
              throw new XAException(XAException.XAER_INVAL);
            Xid[] result = new Xid[0];
            endScan = true;
            if (implXAResource.requiredLocalAutoCommit == BaseImplXAResource.LOCAL_AUTOCOMMIT_ALL)
              xaConnection.unforceAutoCommitMode();
            return result;
          }
          // Else fall through to the XAException() below
        }
        else
        {
          // This delegate keeps its own scan position, so each of the four accepted flag values is
          // passed straight to it.
          if (flag == TMSTARTRSCAN || flag == TMSTARTRSCAN + TMENDRSCAN ||
              flag == TMNOFLAGS || flag == TMENDRSCAN)
          {
            Xid[] result = implXAResource.recover(flag);
            if (implXAResource.requiredLocalAutoCommit == BaseImplXAResource.LOCAL_AUTOCOMMIT_ALL)
              xaConnection.unforceAutoCommitMode();
            return result;
          }
          // Else fall through to the XAException() below
        }
        // Reached only for other flag values; autocommit is restored before the XAER_INVAL below.
        if (implXAResource.requiredLocalAutoCommit == BaseImplXAResource.LOCAL_AUTOCOMMIT_ALL)
          xaConnection.unforceAutoCommitMode();
      }
      catch (SQLException e)
      {
        throw new XAException(e.getMessage());
      }
    }
    throw new XAException(XAException.XAER_INVAL);
  }

  public boolean setTransactionTimeout(int seconds)
    throws XAException
  {
    synchronized (xaConnection)
    {
      // Timeouts take no Xid check and no autocommit change; the delegate's answer is returned as
      // is.
      return implXAResource.setTransactionTimeout(seconds);
    }
  }

  public int getTransactionTimeout()
    throws XAException
  {
    synchronized (xaConnection)
    {
      return implXAResource.getTransactionTimeout();
    }
  }

  public boolean isSameRM(XAResource xar)
    throws XAException
  {
    synchronized (xaConnection)
    {
      try
      {
        // A resource of another class makes the cast fail, and that case reports a different
        // resource manager (false).
        return implXAResource.isSameRM(
          ((BaseXAResource)xar).implXAResource);
      }
      catch (ClassCastException e)
      {
      }
      return false;
    }
  }

  //
  // PRIVATE
  //

  private void checkXid(Xid xid)
    throws XAException
  {
    // Example: a branch qualifier of zero bytes, or a global id longer than Xid.MAXGTRIDSIZE, is
    // rejected with XAER_INVAL before the delegate sees it.
    if (xid == null)
      throw new XAException(XAException.XAER_INVAL);

    byte[] gtid = xid.getGlobalTransactionId();
    if (gtid == null || gtid.length == 0 || gtid.length > Xid.MAXGTRIDSIZE)
      throw new XAException(XAException.XAER_INVAL);
    byte[] bq = xid.getBranchQualifier();
    if (bq == null || bq.length == 0 || bq.length > Xid.MAXBQUALSIZE)
      throw new XAException(XAException.XAER_INVAL);
  }
}
