/*
 * Visits the start node and its descendants in pre-order without recursion. It goes down leftmost
 * children, visiting each one, then climbs through parents until one has a right sibling. level
 * starts at 0 for the start node. The method returns false both when a visitor stops it and when
 * it finishes, so callers cannot tell the two apart.
 */
package weblogic.jdbc.base;

import java.sql.SQLException;

/**
 * Uses a pre-order traversal algorithm.  This is implemented in a 
 * non-recursive fashion which allows us to do large tree traversals.
 */
public final class BaseSQLTreePreOrderTraverser
    extends BaseSQLTreeTraverser
{
	
    private static String footprint =
        "$Revision:   3.2.3.0  $";

    private boolean notDoneTraversingLeft;

    public boolean traverse(BaseSQLTreeNode n)
        throws SQLException
    {
        if(n == null)
        {
            return false;
        }
        level = 0;
        do
        {
            notDoneTraversingLeft = true;
            do
            {
                if(!visit(n, level))
                {
                    return false;
                }
                if(n.leftMostChild == null)
                {
                    notDoneTraversingLeft = false;
                } else
                {
                    n = n.leftMostChild;
                    level++;
                }
            } while(notDoneTraversingLeft);
            // Climbing stops at level 0, so the start node's own right siblings are never visited.
            // Example: a start node with no children is visited, and then level 0 ends the outer
            // loop.
            for(; n.rightSibling == null && level != 0; level--)
            {
                n = n.parent;
            }

            n = n.rightSibling;
        } while(level != 0);
        return false;
    }
}
