package weblogic.jdbc.extensions;

import java.sql.SQLException;

/**
 * The management interface of ExtStatementPoolMonitor, as the platform MBean server sees it.
 */
public interface ExtStatementPoolMonitorMBean
{
	static final String footprint = "$Revision:   1.0  $";

	/**
	 * A standard MBean: the interface is named after the class plus MBean, and its getters become
	 * read-only attributes.
	 */
	String getName();

	int getMaxSize();

	int getCurrentSize();

	long getHitCount();

	long getMissCount();

	void emptyPool();

	void importStatements(String fileName) throws SQLException;
}
