package weblogic.jdbc.base;

import java.sql.SQLException;

/**
 * Counts the elements of the first parenthesized list met in a walk and stops at that list's
 * closing parenthesis.
 */
public class BaseSQLParenExpListManipulator extends BaseSQLListManipulator
{
	private static String footprint = "$Revision:   3.0.8.0  $";
	

	/*------------------------ global and state data -------------------------*/

	/* Nesting level of parentheses. Starts out at -1; begins counting this
	   level at first occurrence of '('
	 */
 	private int parenNestingLevel;	

	/*
	 * The number of elements found in a parenthesized expression list;
	 */

	private int listElementCount;
	
	/*
	 * Count the number of elements in a parenthesized expression list.
	 * Only commas at the outermost parenthesis level separate elements.
	 * Results are put into the stored listElements vector.
	 *
	 * @param node - a root node for a traversal
	 * @param exceptions - the exceptions container.
	 *			
	 * @return the number of elements in the parenthesized list.
	 *
	 * @@exception if there was a problem walking the tree due to a malformed
	 * statement.
	 */

	public int countElements(BaseSQLTreeNode node, BaseExceptions exceptions)
		throws SQLException
	{
		BaseSQLTreePreOrderTraverser traverser =
			new BaseSQLTreePreOrderTraverser();

		// set up all state for beginning of traverse
		parenNestingLevel = -1;
		listElementCount = 0;

		traverser.setExceptions(exceptions);
		traverser.setVisitor(this);
		traverser.traverse(node);

		// empty parentheses is zero elements					
		if (listElementCount == 1 && listElements.size() == 0)
		{
			listElementCount = 0;
		}

		return listElementCount;
	}


	/*
	 * Only looks for parentheses and commas at paren nesting level zero.
	 *
	 * @param node - the current node
	 * @param level - the level of the visitor in the tree.
	 *		
	 * @return false once the closing parenthesis of the list is reached,
	 * true otherwise.
	 *
	 * @@exception if there was a problem walking the tree due to a malformed
	 * statement.
	 */
	public boolean visit(BaseSQLTreeNode node, int level)
		throws SQLException
	{
		boolean keepVisiting = true;
		boolean somethingElse = true;

		if (node.value != null)
		{
			char ch = node.value.charAt(0);
			if (ch == '(')
			{
				// is there the potential of a list? 
				parenNestingLevel++;
				if (listElementCount == 0)
				{
					// The first '(' brings nesting from -1 to 0 and opens the list. Nodes before
					// it are never recorded.
					listElementCount = 1;
					somethingElse = false;
				} 
			}
			else if (ch == ')')
			{
				parenNestingLevel--;
				// Returning to -1 means the list's own ')' was reached. The walk ends there, so
				// parentheses later in the statement are not counted.
				if (parenNestingLevel == -1)
				{
					keepVisiting = false;
					somethingElse = false;
				} 
			}
			else if (parenNestingLevel == 0 && ch == ',')
			{
				listElementCount++;
				somethingElse = false;
			}
		
			// unless listElementCount > 0, we haven't found
			// a list. So, don't add anything ...
			if (listElementCount > 0 && somethingElse)
			{
				// Stores (zero-based element index, node) pairs. The list's own parentheses and
				// top-level commas are left out, but inner parentheses are kept.
				listElements.addElement(new Integer(
					listElementCount - 1));
				listElements.addElement(node);
			}
		}

		return keepVisiting;
	}
}
