/*
 * Finds the first node of a given type in pre-order by acting as its own visitor. search resets
 * foundNode, stores the target type and runs a BaseSQLTreePreOrderTraverser over the node; visit
 * records a match and returns false, which stops the traverser at once. The result is null when no
 * node has the type.
 */
package weblogic.jdbc.base;

import java.sql.SQLException;

import weblogic.util.UtilVectorUnsynced;

/**
 * Finds the first node of a given type using a pre-order traversal.
 */
public class BaseSQLTreeNodeSearch implements BaseSQLTreeTraversalVisitor {
	
	private static String footprint = "$Revision:   3.1.4.0  $";
	
	int searchNodeType;
	BaseSQLTreeNode foundNode;
	
	private UtilVectorUnsynced objectsInSpecification;
	
	protected BaseSQLTreeNode search(BaseSQLTreeNode node, 
	                                 int nodeType,
	                                 BaseExceptions exceptions)
	                                 throws SQLException {
		BaseSQLTreePreOrderTraverser t = 
		  new BaseSQLTreePreOrderTraverser();
		// Reset so that a reused instance does not return a match from an earlier search.
		foundNode = null;
		searchNodeType = nodeType;
		
		t.setExceptions(exceptions);
		t.setVisitor(this);
		t.traverse(node);
		
		return foundNode;
	}
	
	public boolean visit(BaseSQLTreeNode node,
	                     int level) throws SQLException {
		boolean continueSearch = true;                   	
		if (node.type == searchNodeType) {
			continueSearch = false;
			foundNode = node;
		}                   	
		return continueSearch;                   	
	}	
	
}
