package weblogic.jdbc.base;

import java.sql.SQLException;

/**
 * Implementing this interface allows two things... first it allows client
 * code to get called back at the beginning of the nodes, they also allow
 * us to return false to stop traversal.
 * 
 */
public interface BaseSQLTreeTraversalVisitor {
	
	public static String footprint = "$Revision:   3.0.8.0  $";
	/**
	 * Called once per node with its depth; return false to end the traversal.
	 */
	boolean visit(BaseSQLTreeNode node, int level) throws SQLException;
  
}
