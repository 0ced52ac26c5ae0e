package weblogic.jdbc.extensions;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.List;

import weblogic.jdbc.base.BaseConnection;
import weblogic.jdbc.base.BaseStatementPool;

/**
 * Monitors the statement pool of one connection: its name, maximum and current size, hits and
 * misses, and lets it be emptied or filled from a file. BaseConnection registers it with the
 * platform MBean server under weblogic.jdbc:type=StatementPoolMonitor,name=getName().
 */
public class ExtStatementPoolMonitor implements ExtStatementPoolMonitorMBean
{
	private static String footprint = "$Revision:   1.0  $";

	private BaseStatementPool pool;
	private String name;
	private BaseConnection connection;

	public ExtStatementPoolMonitor(BaseStatementPool pool, String name, BaseConnection connection)
	{
		this.pool = pool;
		this.name = name;
		this.connection = connection;
	}

	public String getName()
	{
		return name;
	}

	public int getMaxSize()
	{
		return pool.getMaxSize();
	}

	public int getCurrentSize()
	{
		return pool.getCurrentSize();
	}

	public long getHitCount()
	{
		return pool.getHitCount();
	}

	public long getMissCount()
	{
		return pool.getMissCount();
	}

	/**
	 * Closes the idle statements of the pool.
	 */
	public void emptyPool()
	{
		pool.empty();
	}

	/**
	 * Prepares the statements listed in a UTF-8 text file and closes them into the pool. Each
	 * non-blank line is the kind, "prepared" or "callable", then white space and the SQL text,
	 * e.g. "prepared SELECT name FROM emp WHERE id = ?". The statements get the default result
	 * set type and concurrency, as prepareStatement(sql) and prepareCall(sql) give them.
	 */
	public void importStatements(String fileName) throws SQLException
	{
		List lines;
		try {
			// The whole file is read first, so an unreadable file prepares nothing. The
			// IOException is kept as the cause.
			lines = Files.readAllLines(Paths.get(fileName), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new SQLException(e.toString(), e);
		}

		for (int i = 0; i < lines.size(); i++) {
			// Trimming lets lines carry leading and trailing white space. A line of white space
			// only is skipped.
			String line = ((String) lines.get(i)).trim();
			if (line.length() == 0) {
				continue;
			}
			// The limit of 2 keeps the SQL's inner white space intact. A kind on its own yields
			// one part and is rejected.
			String[] entry = line.split("\\s+", 2);
			if (entry.length == 2 && entry[0].equalsIgnoreCase("prepared")) {
				// Closing right after preparing is what puts the statement into the pool.
				connection.prepareStatement(entry[1]).close();
			} else if (entry.length == 2 && entry[0].equalsIgnoreCase("callable")) {
				connection.prepareCall(entry[1]).close();
			} else {
				// Statements from earlier lines stay in the pool. The line number counts from 1
				// and includes blank lines.
				throw new SQLException("Invalid entry at line " + (i + 1) + " of " + fileName + ": " + line);
			}
		}
	}
}
