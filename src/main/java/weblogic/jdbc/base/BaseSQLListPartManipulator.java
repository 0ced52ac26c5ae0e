package weblogic.jdbc.base;

import java.sql.SQLException;

/**
 * Visitor that counts or replaces the elements of a statement's select list. Walk state lives in
 * fields that each public entry point resets, so an instance serves one walk at a time.
 */
public class BaseSQLListPartManipulator extends BaseSQLListManipulator
{
	private static String footprint = "$Revision:   3.1.7.0  $";


	private int listElementCount;
 	private int parenNestingLevel;
	private int stopLevel;
	private String selectListReplacement;



	//**************************************************************************
	// Name:		replaceSelectList
	//
	// Description:	Walks the statement and replaces its select list with a
	//				single node holding the given replacement string.
	//
	// Arguments:	node - a root node for a walk of the statement
	//				selectListReplacement - string for replacing the select list
	//				exceptions - the exceptions container.
	//
	// Throws:		if there was a problem walking the tree due to a malformed
	//				statement.
	//**************************************************************************

	public void replaceSelectList(BaseSQLTreeNode node,
									String selectListReplacement,
									BaseExceptions exceptions)
		throws SQLException
	{
		// Read by visit() when it reaches the select list. A non-null value makes it replace the
		// list instead of walking into it; countElements clears this field.
		this.selectListReplacement = selectListReplacement;

		BaseSQLTreePreOrderTraverser traverser =
			new BaseSQLTreePreOrderTraverser();

		// set up all state for beginning of traverse
		parenNestingLevel = -1;
		listElementCount = 0;
		stopLevel	= -1;

		traverser.setExceptions(exceptions);
		traverser.setVisitor(this);
		traverser.traverse(node);
	}



	//**************************************************************************
	// Name:		countElements
	//
	// Description:	Counts the number of parts in a select list delimited by
	//				commas, excluding commas nested in parentheses. Results are
	//				put into the stored listElements vector.
	//
	// Arguments:	node - a root node for a walk of the statement
	//				exceptions - the exceptions container.
	//			
	// Returns:		the number of elements in the select list.
	//
	// Throws:		if there was a problem walking the tree due to a malformed
	//				statement.
	//**************************************************************************

	public int countElements(BaseSQLTreeNode node,
							 BaseExceptions exceptions)
		throws SQLException
	{
		BaseSQLTreePreOrderTraverser traverser =
			new BaseSQLTreePreOrderTraverser();

		// set up all state for beginning of traverse
		selectListReplacement = null;
		listElements.clear();
		parenNestingLevel = -1;
		listElementCount = 0;
		stopLevel	= -1;

		traverser.setExceptions(exceptions);
		traverser.setVisitor(this);
		traverser.traverse(node);

		return listElementCount;
	}



	//**************************************************************************
	// Name:		visit
	//
	// Description:	Only looks at the nodes of this level. If this is a comma,
	//				checks to see if the paren nesting level is 0. If it is, it
	//				increments the element count. If it is not a comma, it
	//				records the node as part of the current element.
	//
	// Arguments:	node - the current node
	//				level - the level of the visitor in the tree.
	//			
	// Returns:		false to stop descending at this node, true otherwise.
	//
	// Throws:		if there was a problem walking the tree due to a malformed
	//				statement.
	//**************************************************************************

	public boolean visit(BaseSQLTreeNode node, int level)
		throws SQLException
	{
		boolean keepVisiting = true;

		// select list node; one nested in it (a subquery) belongs to the current element
		if (node.type == BaseSQLTreeNode.NODE_LIST_PART && this.stopLevel == -1)
		{
			// sychronize state with arguments that were passed -- this
			// should only occur once, at the very beginning of the
			// tree-walk
			parenNestingLevel = 0;
			// Starts at 1 because a list with no top-level comma still has one element.
			listElementCount = 1;
			// Records the select list's tree level. Later nodes at this same level are past the
			// list and are not descended into.
			this.stopLevel	= level;

			// stub out list and exit if asked to
			if (selectListReplacement != null)
			{
				// skip the entire list
				keepVisiting = false;

				// replace it with the replacement value
				BaseSQLTreeNode replacement =
					new BaseSQLTreeNode(
						BaseSQLTreeNode.NODE_UNKNOWN,
						" " + selectListReplacement + " ");
				// The replacement is padded with a space on each side, so it stays apart from
				// neighbouring tokens when the tree is rendered; "count(*)" becomes " count(*) ".
				// keepVisiting is already false, so the traverser does not walk the new subtree.
				node.replaceSubTreeWithSingleNode(replacement);
			}
		}
		else if (this.stopLevel == level)
		{
			// back at the level of the select list, do not descend further.
			keepVisiting = false;
		}
		else
		{
			if (node.value != null && listElementCount != -1)
			{
				// Only the first character is tested, and the value must be non-empty.
				char ch = node.value.charAt(0);
				if (ch == '(')
				{
					parenNestingLevel++;
				}
				else if (ch == ')')
				{
					parenNestingLevel--;
				}

				// Parentheses are counted before the comma test, so in "a, f(b, c)" the inner
				// comma sits at nesting 1 and the count is 2.
				if (node.value.charAt(0) == ',' && parenNestingLevel == 0)
				{
					listElementCount++;
				}
				else
				{
					// listElements holds pairs of (zero-based element index, node). Top-level
					// commas are not stored.
					listElements.addElement(new Integer(
						listElementCount - 1));
					listElements.addElement(node);
				}
			}
		}
	
		return keepVisiting;
	}

}
