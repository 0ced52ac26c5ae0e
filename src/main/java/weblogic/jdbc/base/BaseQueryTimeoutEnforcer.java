package weblogic.jdbc.base;

import java.sql.SQLException;

/**
 * A daemon thread, one per statement that has a query timeout but no socket to time out on. It
 * starts with the object, is armed by startTimeoutPeriod before an execute and disarmed by
 * resetTimeoutPeriod after it; when an armed period passes it marks the statement
 * (timeoutEnforcerCanceledExecution, so the cancel is reported as a timeout) and cancels it.
 * exit ends the thread.
 */
final class BaseQueryTimeoutEnforcer extends Thread
{

	private static String footprint = "$Revision:   1.0  $";

	// The statement of the armed period; null while disarmed.
	private BaseStatement statement;
	private long deadline;
	private boolean exiting = false;

	BaseQueryTimeoutEnforcer()
	{
		super("BaseQueryTimeoutEnforcer");
		setDaemon(true);
		// The thread starts inside the constructor and is a daemon, so it never keeps the JVM
		// alive.
		start();
	}

	synchronized void startTimeoutPeriod(BaseStatement statement, int seconds)
	{
		this.statement = statement;
		// 1000L makes the product long: in int, 3,000,000 seconds times 1000 would overflow past
		// 2,147,483,647.
		this.deadline = System.currentTimeMillis() + seconds * 1000L;
		notifyAll();
	}

	synchronized void resetTimeoutPeriod()
	{
		this.statement = null;
		notifyAll();
	}

	synchronized void exit()
	{
		this.exiting = true;
		this.statement = null;
		notifyAll();
	}

	public void run()
	{
		while (true) {
			BaseStatement expired;
			synchronized (this) {
				try {
					while (!exiting) {
						if (statement == null) {
							// The loop re-checks after every wake-up, because a wait can end early
							// and the period may have been re-armed or disarmed meanwhile.
							wait();
						} else {
							long remaining = deadline - System.currentTimeMillis();
							if (remaining <= 0) {
								// The only way out of the loop with an expired period: statement
								// is non-null and the deadline has passed.
								break;
							}
							wait(remaining);
						}
					}
				} catch (InterruptedException e) {
					// An interrupt ends the thread the same way exit does.
					return;
				}
				if (exiting) {
					return;
				}
				expired = statement;
				// Disarmed before the cancel, so one period cancels at most once.
				statement = null;
			}

			// The cancel is sent without holding this lock: the executing thread holds the
			// connection and may be waiting in resetTimeoutPeriod meanwhile.
			if (expired.executeState == BaseStatement.EXECUTE_STATE_EXECUTING) {
				// Only a statement that is still executing is canceled; one that has already
				// finished is left alone.
				expired.timeoutEnforcerCanceledExecution = true;
				try {
					expired.cancel();
				} catch (SQLException e) {
					// The execute ends on its own; a failed cancel leaves nothing to report here.
				}
			}
		}
	}
}
