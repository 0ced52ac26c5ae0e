package weblogic.jdbcx.base;

import java.sql.SQLException;

import javax.transaction.xa.XAException;
import javax.transaction.xa.Xid;

import weblogic.jdbc.base.BaseConnection;
import weblogic.jdbc.base.BaseExceptions;

/*
   The basic intent of this is to pull together common (DBMS-specific) 
   xa processes.
*/

public abstract class BaseImplXAResource {
	// Class Instance Data -------------------------------------------------

	private static String footprint =
		"$Revision:   3.6.1.0  $";


	// Instance Data -------------------------------------------------------

	protected BaseConnection connection;
	protected BaseExceptions exceptions;
	protected BaseXAConnection xaConnection;

	/**
	 * Values for requiredLocalAutoCommit, which defaults to LOCAL_AUTOCOMMIT_ALL.
	 */
	protected static final int LOCAL_AUTOCOMMIT_NONE = 0;
	protected static final int LOCAL_AUTOCOMMIT_START_END = 1;
	protected static final int LOCAL_AUTOCOMMIT_ALL = 2;
	protected int requiredLocalAutoCommit = LOCAL_AUTOCOMMIT_ALL;


	/**
	 * Subclasses that override only open() are still reached through this method.
	 */
	protected void open (int flags) throws SQLException {
      // The flags are ignored by default.
		open ();
	}


	protected void open() throws SQLException {
		// Does nothing by default; subclasses may override.
   }


	protected void close() throws SQLException {
		// Does nothing by default; subclasses may override.
   }


	protected void reset() throws SQLException {
		// Does nothing by default.
 	}


	/**
	 * Defaults to true. Subclasses override it to report otherwise.
	 */
	protected boolean recoverReturnsAllXidsAtOnce () {
		return true;
	}


	protected abstract void commit (Xid xid, boolean onePhase) throws XAException;


	protected abstract void end (Xid xid, int flags) throws XAException;


	protected abstract void forget (Xid xid) throws XAException;


	protected abstract int getTransactionTimeout () 
		throws XAException;


	protected abstract int prepare(Xid xid) throws XAException;


	protected abstract Xid[] recover (int flag) throws XAException;


	protected abstract void rollback (Xid xid) throws XAException;


	protected abstract boolean setTransactionTimeout (int seconds) 
		throws XAException;


	protected abstract void start(Xid xid, int flags)
		throws XAException;

	protected abstract String getRmIdentification () throws XAException;
	
	/**
	 * Same resource manager when the identification strings are equal. other must be non-null, and
	 * a null identification from this side throws NullPointerException.
	 */
	protected boolean isSameRM (BaseImplXAResource other) throws XAException {
		return getRmIdentification().equals(other.getRmIdentification());
	}

}
