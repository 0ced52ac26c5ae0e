/*
 * Collects warnings in a singly linked list of records and turns them on demand into a chained
 * java.sql.SQLWarning. The add overloads and addExceptionAsWarning each build a record and append
 * it through addToList, which keeps head and tail pointers. get converts the whole list, getLast
 * converts only the final record, and clear empties the list. Message text is looked up from
 * BaseMessages only at conversion time, except for exceptions turned into warnings, whose stored
 * message is used as is.
 */
package weblogic.jdbc.base;

import java.sql.SQLException;
import java.sql.SQLWarning;

public final class BaseWarnings
{
	private static String footprint = "$Revision:   3.3.2.1  $";
	
	private BaseMessages messages;

	private class BaseWarning
	{
		int reasonKey;
		String reasonArgs[];
		String SQLstate;
		Integer vendorCode;
		BaseWarning nextWarning = null;	
		/**
		 * When true, reasonArgs[0] holds the original exception message and reasonKey is not
		 * looked up.
		 */
		boolean exceptionTurnedWarning;

		public BaseWarning(int reasonKey, String reasonArgs[], String SQLstate, Integer vendorCode, boolean exceptionTurnedWarning)
		{
			this.reasonKey = reasonKey;
			this.reasonArgs = reasonArgs;
			this.SQLstate = SQLstate;
			this.vendorCode = vendorCode;
			this.exceptionTurnedWarning = exceptionTurnedWarning;
		}

		public void setNextWarning(BaseWarning nextWarning)
		{
			this.nextWarning = nextWarning;
		}
	}

	/**
	 * Head of the list, read by get; null while the list is empty.
	 */
	private BaseWarning firstWarning;
	/**
	 * Tail of the list, so each append links from here without walking the list.
	 */
	private BaseWarning lastWarning;

	public BaseWarnings(BaseMessages messages) throws SQLException
	{
		this.messages = messages;
		firstWarning = null;	
		lastWarning = null;
	}

	public void add(int messageNumber, String args[], String SQLstate, int vendorError)
	{
		// The vendor code is boxed so that overloads without one can pass null, which selects the
		// SQLWarning constructor without an error code.
		addToList(new BaseWarning(messageNumber, args, SQLstate, new Integer(vendorError), false));
	}

	public void addExceptionAsWarning(SQLException se)
	{
		String args[] = new String[1];
		args[0] = se.getMessage();
		
		// 6001: message number of an exception reported as a warning
		addToList(new BaseWarning(6001, args, se.getSQLState(), new Integer(se.getErrorCode()), true));
	}
	
	public void add(int messageNumber)
	{
		addToList(new BaseWarning(messageNumber, null, null, null, false));
	}

	public void add(int messageNumber, String args[])
	{
		addToList(new BaseWarning(messageNumber, args, null, null, false));
	}

	public void add(int messageNumber, String args[], String SQLstate)
	{
		addToList(new BaseWarning(messageNumber, args, SQLstate, null, false));
	}

	public void add(int messageNumber, String SQLstate)
	{
		addToList(new BaseWarning(messageNumber, null, SQLstate, null, false));
	}

	public void add(int messageNumber, String SQLstate, int vendorError)
	{
		addToList(new BaseWarning(messageNumber, null, SQLstate, new Integer(vendorError), false));
	}

	private void addToList(BaseWarning newWarning)
	{
		// On the first add both pointers end up on the same record; later adds link from the old
		// tail.
		if (null == firstWarning)
			firstWarning = newWarning;

		if (null != lastWarning)
			lastWarning.setNextWarning(newWarning);

		lastWarning = newWarning;
	}

	//----------------------------------------------------------------------------------
	public SQLWarning
	createSQLWarning(
					BaseWarning warning)
	{
		SQLWarning	sqlWarning = null;
		SQLWarning	sqlWarningStart = null;
		SQLWarning	newSqlWarning = null;

		boolean firstTime = true;

		while (warning != null)
		{
			String message = null;
			// A missing SQL state becomes the empty string rather than null.
			String SQLstate = "";

			if (warning.SQLstate != null)
				SQLstate = warning.SQLstate;
		
			if (warning.vendorCode != null) 
			{
				if (warning.exceptionTurnedWarning)
				{
					newSqlWarning = new SQLWarning(warning.reasonArgs[0],
								SQLstate, warning.vendorCode.intValue());
				}
				else
				{
					// The flag passed to getMessage is true here, where a vendor code exists, and
					// false in the branch below.
					message = messages.getMessage(warning.reasonKey, warning.reasonArgs, true);
					newSqlWarning = new SQLWarning(message, SQLstate, warning.vendorCode.intValue());
				}
			}
			else 
			{	
				if (warning.exceptionTurnedWarning)
				{
					newSqlWarning = new SQLWarning(warning.reasonArgs[0], SQLstate);
				}
				else
				{
					message = messages.getMessage(warning.reasonKey, warning.reasonArgs, false);
					newSqlWarning = new SQLWarning(message, SQLstate);
				}
			}

			// The first SQLWarning becomes the returned head; each later one is chained onto the
			// previous, so the chain keeps list order. A null start returns null.
			if (firstTime)
			{
				sqlWarning = newSqlWarning;
				sqlWarningStart = newSqlWarning;
				firstTime = false;
			}
			else
			{	
				sqlWarning.setNextWarning(newSqlWarning);
				sqlWarning = newSqlWarning;
			}

			warning = warning.nextWarning;	// advance to next warning on list

		}	// end of while accumulating warnings

		return sqlWarningStart;
	}

	public SQLWarning
	get()
	{
		return (createSQLWarning(firstWarning));
	}


	public SQLWarning
	getLast()
	{
		BaseWarning warning = firstWarning;
		
		// The tail's nextWarning is null, so the conversion below yields a chain of exactly one
		// warning.
		while (null != warning.nextWarning)
			warning = warning.nextWarning;

		return (createSQLWarning(warning));
	}

	public void clear()
	{
		// Dropping both pointers empties the list; the next add starts a new chain from scratch.
		firstWarning = null;	
		lastWarning = null;
	}
		

}
