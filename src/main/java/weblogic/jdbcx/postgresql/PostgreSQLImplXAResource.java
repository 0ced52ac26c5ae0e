package weblogic.jdbcx.postgresql;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import weblogic.jdbcx.base.BaseImplXAResource;

/**
 * Hands the XA calls on to the XA resource of the PostgreSQL JDBC driver, which runs the
 * server's two-phase commands on the physical connection and turns its auto-commit off for a
 * branch; the base layer brings the session's auto-commit up to date before start.
 */
public class PostgreSQLImplXAResource extends BaseImplXAResource
{
   private static String footprint = "$Revision:   1.0  $";

   /**
    * The driver's own XA resource of the physical connection. Every call below goes straight to
    * it, so flags, return codes and XAExceptions are the driver's.
    */
   private XAResource pgXAResource;

   // server, port and database: branches with the same identification share a resource manager
   private String rmIdentification;

   /**
    * Takes the physical resource and the identification built by PostgreSQLDataSource.
    */
   public PostgreSQLImplXAResource(XAResource pgXAResource, String rmIdentification)
   {
      this.pgXAResource = pgXAResource;
      this.rmIdentification = rmIdentification;
      // Tells the base layer which local auto-commit state this resource needs around start and
      // end; the class comment gives the reason.
      requiredLocalAutoCommit = LOCAL_AUTOCOMMIT_START_END;
   }

   protected void start(Xid xid, int flags) throws XAException
   {
      pgXAResource.start(xid, flags);
   }

   protected void end(Xid xid, int flags) throws XAException
   {
      pgXAResource.end(xid, flags);
   }

   protected int prepare(Xid xid) throws XAException
   {
      return pgXAResource.prepare(xid);
   }

   protected void commit(Xid xid, boolean onePhase) throws XAException
   {
      pgXAResource.commit(xid, onePhase);
   }

   protected void rollback(Xid xid) throws XAException
   {
      pgXAResource.rollback(xid);
   }

   protected void forget(Xid xid) throws XAException
   {
      pgXAResource.forget(xid);
   }

   protected Xid[] recover(int flag) throws XAException
   {
      return pgXAResource.recover(flag);
   }

   protected int getTransactionTimeout() throws XAException
   {
      return pgXAResource.getTransactionTimeout();
   }

   protected boolean setTransactionTimeout(int seconds) throws XAException
   {
      return pgXAResource.setTransactionTimeout(seconds);
   }

   protected String getRmIdentification() throws XAException
   {
      // Fixed at construction, so this never throws.
      return rmIdentification;
   }
}
