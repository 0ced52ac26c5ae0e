package weblogic.jdbc.base;

import java.sql.SQLException;

/**
 * Reports whether one given node object occurs in a tree. Nodes match by identity, not by equal
 * content.
 */
public class BaseSQLNodeLocator
	implements BaseSQLTreeTraversalVisitor
{
	private static String footprint = "$Revision:   3.0.8.0  $";


	private BaseSQLTreeNode searchNode;
	private boolean searchNodeFound;



	public boolean exists(BaseSQLTreeNode node,
						  BaseSQLTreeNode searchNode,
						  BaseExceptions exceptions)
		throws SQLException
	{
		// this also resets the state -- i.e. reused visitor objects
		// must be reinitialized this way and not in a constructor
		BaseSQLTreePreOrderTraverser traverser =
			new BaseSQLTreePreOrderTraverser();

		this.searchNode = searchNode;
		this.searchNodeFound = false;

		traverser.setExceptions(exceptions);
		traverser.setVisitor(this);
		traverser.traverse(node);

		return this.searchNodeFound;
	}



	public boolean visit(BaseSQLTreeNode node, int level)
		throws SQLException
	{
		boolean continueSearch = true;

		// got it, no need to search further
		if (node == searchNode)
		{
			searchNodeFound = true;
			// Stops descending below the match; the flag stays true for the rest of the walk.
			continueSearch = false;
		}

		return continueSearch;
	}
}
