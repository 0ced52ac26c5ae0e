/*
 * Collects every parameter marker node of a statement tree in the order a pre-order traversal
 * reaches them. getParameterNodes installs this object as the visitor of a new traverser and
 * returns the vector that visit() fills.
 */
package weblogic.jdbc.base;

import java.sql.SQLException;

import weblogic.util.UtilVectorUnsynced;

final class BaseSQLParameterProcessor
								implements BaseSQLTreeTraversalVisitor
{
	private static String footprint = "$Revision:   3.2.4.0  $";


	private BaseExceptions exceptions;
	private UtilVectorUnsynced parameterNodes;



	public UtilVectorUnsynced getParameterNodes(BaseSQLTreeNode node,
										BaseExceptions exceptions)
		throws SQLException
	{
		BaseSQLTreePreOrderTraverser traverser =
			new BaseSQLTreePreOrderTraverser();

		this.exceptions = exceptions;

		traverser.setExceptions(exceptions);
		traverser.setVisitor(this);
		traverser.traverse(node);

		return parameterNodes;
	}



	public boolean visit(BaseSQLTreeNode node, int level)
		throws SQLException
	{
		// parameter marker node
		if (node.type == BaseSQLTreeNode.NODE_PARAMETER)
		{
			// The vector is created only at the first match, so a tree without markers yields
			// null, and it is kept across later calls on this instance.
			if (parameterNodes == null)
			{
				parameterNodes = new UtilVectorUnsynced();
			}

			parameterNodes.add(node);
		}

		return true;

	}
		
}
