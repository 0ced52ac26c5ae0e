package weblogic.jdbc.base;

import java.sql.SQLException;

import weblogic.util.UtilVectorUnsynced;

/**
 * Perform a pass over the parse tree, looking for a FROM clause corresponding
 * to the outermost query.  Return all of the tables in the FROM clause,
 * but not the sub-queries.
 */
public
class BaseSQLFromSpecificationGenerator
implements BaseSQLTreeTraversalVisitor
{
    private static String footprint = "$Revision:   3.1.4.0  $";

    private int fromLevel;
    private UtilVectorUnsynced objectsInSpecification; // Strings in FROM, if any.  Null if no FROM

    /**
     * Generate a From specification array for the outer query in the sql tree.
     *
     * @param tree           tree
     */
    protected void generate(BaseSQLTreeNode tree,
                            BaseExceptions exceptions)
    throws SQLException
    {
        BaseSQLTreePreOrderTraverser traverser;
        traverser = new BaseSQLTreePreOrderTraverser();
        fromLevel = 0;
        traverser.setExceptions(exceptions);
        traverser.setVisitor(this);
        traverser.traverse(tree);
    }

    /**
     * Access the parsed object specification information.
     *
     * @return the number of objects found in the FROM clause.
     */
    protected int getSpecificationObjectCount()
    {
        int count;

        count = 0;
        if (objectsInSpecification != null)
            count = objectsInSpecification.size();
        return count;
    }

    /**
     * Valid only when getSpecificationObjectCount() is above 0, with index from 0 to count-1.
     */
    protected
    String getSpecificationObject(int index)
    {
        return (String)objectsInSpecification.elementAt(index);
    }

   /**
    * Visit the node in the parse tree.
    */
   public boolean visit(BaseSQLTreeNode node, int level)
   throws SQLException
   {
      boolean returnChildren = true;

      // Skip nodes without value, nodes of type 1020 and ';'
      if (node.value == null ||
          node.type == BaseSQLTreeNode.NODE_WHITESPACE ||
          node.value.charAt(0) == ';')
         return returnChildren;

      // The first FROM starts collecting at its tree level. A later FROM drops everything
      // collected and stops descent below it, so the count then reads 0.
      if (node.value.equalsIgnoreCase("FROM"))
      {
         if (objectsInSpecification == null)
         {
            objectsInSpecification = new UtilVectorUnsynced();
            fromLevel = level;
         }
         else
         {
            objectsInSpecification = null;
            // We're finished with this process
            returnChildren = false;
         }
      }
      else if (objectsInSpecification != null)
      {
         // A node at or above the FROM's level ends the clause; only deeper nodes are collected as
         // table text.
         if (level <= fromLevel)
         {
            // Finished with objects at this level
            returnChildren = false;
         }
         else
         {
            // Add spec to the list of objects in the From specification
            objectsInSpecification.addElement(node.value);
         }
      }
      return returnChildren;
   }
}
