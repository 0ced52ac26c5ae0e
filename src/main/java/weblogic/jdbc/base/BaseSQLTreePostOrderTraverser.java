/*
 * Recursively visits each descendant of the given node after that descendant's own children; the
 * start node itself is never passed to visit.
 */
package weblogic.jdbc.base;

import java.sql.SQLException;

public final class BaseSQLTreePostOrderTraverser
         extends BaseSQLTreeTraverser {

	private static String footprint = "$Revision:   3.0.6.0  $";

	public boolean traverse(BaseSQLTreeNode node) throws SQLException {

		boolean continueTraversal = true;
		level++;

		if ((node != null) && (continueTraversal))  {
			BaseSQLTreeNode t = node.leftMostChild();
			while ((t != null) && (continueTraversal)) {
				// The recursive result is ignored, so a false from inside a subtree stops only
				// that child list, and the outer loop still visits t and its siblings.
				traverse(t);
				continueTraversal = visit(t, level); 
				t = t.getRightSibling();
			}
		}

		level--;
		return continueTraversal;
	}	

}
