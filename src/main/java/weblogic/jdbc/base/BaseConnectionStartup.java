package weblogic.jdbc.base;

import java.sql.SQLException;

/**
 * Runs BaseConnection.connect in a thread of its own while the constructing thread waits at most
 * loginTimeout seconds. The constructor returns once the connect succeeded and throws its error
 * if it failed. On timeout the connection is marked timed out, so the connect loop stops at its
 * next attempt, and 6085 (HYT00, timeout expired) is thrown; a login that still completes after
 * that is closed again.
 */
final class BaseConnectionStartup implements Runnable
{

	private static String footprint = "$Revision:   1.0  $";

	private BaseConnection connection;
	private boolean finished = false;
	private boolean abandoned = false;
	private Throwable failure;

	BaseConnectionStartup(BaseConnection connection, int loginTimeout, BaseExceptions exceptions)
		throws SQLException
	{
		this.connection = connection;
		Thread thread = new Thread(this, "BaseConnectionStartup");
		// The thread is a daemon, so a login still hanging after a timeout does not keep the JVM
		// alive.
		thread.setDaemon(true);

		synchronized (this) {
			// Example: loginTimeout 15 waits until 15000 ms from now, and an early wakeup waits
			// only for the rest. A loginTimeout of 0 or less never waits and always raises 6085.
			long deadline = System.currentTimeMillis() + loginTimeout * 1000L;
			// The thread starts while this monitor is held, so run cannot report before the wait
			// begins and no notify is lost.
			thread.start();
			try {
				long remaining = loginTimeout * 1000L;
				while (!finished && remaining > 0) {
					wait(remaining);
					remaining = deadline - System.currentTimeMillis();
				}
			} catch (InterruptedException e) {
				// An interrupted caller gives up waiting as if the time had run out.
				Thread.currentThread().interrupt();
			}
			if (!finished) {
				// abandoned is set under the monitor. Either run has already stored its result, or
				// it sees abandoned and closes the late login.
				abandoned = true;
				connection.setTimedOut();
				throw exceptions.getException(6085, "HYT00");
			}
		}

		if (failure instanceof SQLException) {
			throw (SQLException) failure;
		}
		if (failure instanceof RuntimeException) {
			throw (RuntimeException) failure;
		}
		if (failure != null) {
			throw (Error) failure;
		}
	}

	public void run()
	{
		Throwable t = null;
		try {
			connection.connect();
		} catch (Throwable e) {
			t = e;
		}

		synchronized (this) {
			if (!abandoned) {
				failure = t;
				finished = true;
				notifyAll();
				return;
			}
		}

		// Nobody waits for this login any more: release a session it may have opened. A connect
		// that stopped before opening leaves nothing to close, so a failing close is ignored.
		if (t == null && connection.implConnection != null) {
			try {
				connection.implConnection.close();
			} catch (Exception e) {
			}
		}
	}
}
