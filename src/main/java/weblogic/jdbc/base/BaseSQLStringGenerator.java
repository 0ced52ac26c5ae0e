package weblogic.jdbc.base;

import java.sql.SQLException;
import java.util.StringTokenizer;

import weblogic.util.UtilStringStream;
import weblogic.util.UtilTransliterator;

/**
 * Renders a tree back to SQL by emitting node values in pre-order, either into a StringBuffer or
 * to a stream.
 */
public class BaseSQLStringGenerator
	implements BaseSQLTreeTraversalVisitor
{
	private static String footprint = "$Revision:   3.4.2.0  $";


	private boolean findVerbOnly;
	private boolean whereZeroEqualOne;
	/**
	 * Otherwise holds the level of the where clause being skipped.
	 */
	int skipUntilBackToLevel = -1; // the -1 means I'm not skipping
	private StringBuffer SQL;
	private UtilStringStream stringStream;
	private UtilTransliterator transliterator;
	private BaseExceptions exceptions;



	public String generateSQL(BaseSQLTreeNode node, boolean findVerbOnly,
							  BaseExceptions exceptions)
		throws SQLException
	{
		BaseSQLTreePreOrderTraverser traverser =
			new BaseSQLTreePreOrderTraverser();

		this.findVerbOnly = findVerbOnly;
		// A non-null buffer makes visit() append here rather than write to the stream.
		SQL = new StringBuffer();

		traverser.setExceptions(exceptions);
		traverser.setVisitor(this);
		traverser.traverse(node);

		try
		{	
			if (findVerbOnly)
			{
				StringTokenizer st =
					new StringTokenizer(SQL.toString(), " \t\n\r\f(");

				String returnValue = st.nextToken();
				// $$NOTE$$ - CREATE TABLE STATEMENTS NEED TO BE HANDLED
				// BETTER THAN THIS CODE DOES...
				if (returnValue.toUpperCase().startsWith("SELECT"))
				{
					returnValue = "select";
				}
				else if (returnValue.toUpperCase().startsWith("CREATE"))
				{
					returnValue = returnValue + " " + st.nextToken();
				}
	
				return returnValue;
			}
		}
		catch(Exception e)
		{
			// Any failure, such as no tokens at all, is reported as error 6018.
			throw exceptions.getException(6018);
		}

		return SQL.toString();
	}


	public void generateSQL(BaseSQLTreeNode node,
							UtilStringStream stringStream,
							UtilTransliterator transliterator,
							BaseExceptions exceptions)
		throws SQLException
	{
		BaseSQLTreePreOrderTraverser traverser =
			new BaseSQLTreePreOrderTraverser();

		this.findVerbOnly = false;
		// A null buffer makes visit() write to the stream.
		SQL = null;
		this.stringStream = stringStream;
		this.transliterator = transliterator;
		this.exceptions = exceptions;

		traverser.setExceptions(exceptions);
		traverser.setVisitor(this);
		traverser.traverse(node);

	}


	public String generateSQLWhereZeroEqualOne(BaseSQLTreeNode node,
										   	   BaseExceptions exceptions)
		throws SQLException
	{
		// this flag will cause the visit() method to emit
		// "where 0 = 1" in place of the where clause in the tree ...
		whereZeroEqualOne = true;

		// The flag is cleared again, so later calls on this instance render the tree as it is.
		try
		{
			return generateSQL(node, false, exceptions);
		}
		finally
		{
			whereZeroEqualOne = false;
		}
	}



	public boolean visit(BaseSQLTreeNode node, int level)
		throws SQLException
	{
		boolean continueTreeTraversal = true;

		if (whereZeroEqualOne)
		{
			// where clause node
			if (node.type == BaseSQLTreeNode.NODE_WHERE_CLAUSE && 
				this.skipUntilBackToLevel == -1)
			{
				if (SQL != null)
				{
					SQL.append(" where 0 = 1 ");
				}
				else
				{
					try
					{
						stringStream.write(" where 0 = 1 ",
										   transliterator);
					}
					catch(Exception e)
					{
						throw exceptions.getException(e);
					}
				}

				// The where node itself is not emitted. Its descendants are dropped until a node
				// at the same or a shallower level shows up.
				this.skipUntilBackToLevel = level;
			}
			else
			{
				// have we visited enough nodes to become unskipped?
				if (this.skipUntilBackToLevel >= level)
				{
					this.skipUntilBackToLevel = -1;
				}

				if (this.skipUntilBackToLevel == -1)
				{
					if (node.value != null)
					{
						// Only the buffer is written here, so this mode works only through the
						// string-returning overloads.
						SQL.append(node.value);
					}
				}
			}

		}
		else
		{
			if (node.value != null)
			{
				if (SQL != null)
				{
					SQL.append(node.value);
				}
				else
				{
					try
					{
						stringStream.write(node.value,
										   transliterator);
					}
					catch(Exception e)
					{
						throw exceptions.getException(e);
					}
				}
			}
		}

		// Verb-only mode stops descending at the first valued node that is not 1020, "create" or
		// "(".
		if (findVerbOnly && node.value != null && node.type != BaseSQLTreeNode.NODE_WHITESPACE &&
			!node.value.equalsIgnoreCase("create") &&
			!node.value.equalsIgnoreCase("("))
		{
			continueTreeTraversal = false;
		}

		return continueTreeTraversal;
	}
					
}
