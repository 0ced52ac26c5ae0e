package weblogic.jdbc.base;

import java.sql.SQLException;

/**
 * This class processes escapes.
 */
final class
BaseSQLEscapeProcessor
implements BaseSQLTreeTraversalVisitor
{
   private static String footprint = "$Revision:   3.12.6.0  $";

   private BaseExceptions exceptions;
   private BaseEscapeTranslator translator;
   private BaseSQLTreeNode escapeNode = null;
   private BaseSQLTreeNode whereNode;

   /**
    * The post-order traversal reaches child nodes before their parent, so nested escapes are
    * translated before the escape that encloses them.
    */
   public void processEscapes(BaseSQLTreeNode tree,
			      BaseEscapeTranslator translator,
			      BaseExceptions exceptions
			      ) throws SQLException
   {
      BaseSQLTreePostOrderTraverser traverser;
      traverser = new BaseSQLTreePostOrderTraverser();
      this.translator = translator;
      this.exceptions = exceptions;

      traverser.setExceptions(exceptions);
      traverser.setVisitor(this);
      traverser.traverse(tree);
   }

   /**
    * Visit the node in the parse tree.
    */
   public boolean visit(BaseSQLTreeNode node, int level)
   throws SQLException
   {
      boolean returnChildren = true;

      // Nodes with bit 0x2000 set are translated, and their children are replaced during the
      // traversal itself.
      if (node != null && ((node.type & BaseSQLTreeNode.NODE_ESCAPE_ROOT) != 0))
      {
         // Translate the escape sequence; requires generating the sql
         // from where parent, if any for 'where' clause parameter
         escapeNode = node;
         // escapeNode and whereNode are instance fields shared with replaceEscape, so one instance
         // must handle one tree at a time.
         translator.translateEscape(escapeNode, getWhereClause(escapeNode));

         // Replace the escape parse tree node with the result.
         replaceEscape(translator.getTranslation(), translator.getNewWhere());
      }
      return returnChildren;
   }

   /**
    * If this escape has a WHERE clause parameter associated with it, then
    * return a String containing the corresponding 'WHERE xxxx' statement.
    *
    * @param whereNode  node containing the escape sequence
    *
    * @return the where clause related to this sequence, null if none,
    *         empty if the node is not of type 8208
    */
   private String getWhereClause(BaseSQLTreeNode whereNode)
   throws SQLException
   {
      // Only type 8208 looks for a WHERE clause. Other types get "", while an 8208 node with no
      // WHERE found gets null, and the translator may treat the two differently.
      if (whereNode.type != BaseSQLTreeNode.NODE_OUTER_JOIN_ESCAPE) return "";

      boolean searchForWhere;
      searchForWhere = true;
      String whereClause = null;
      // Cleared first so that a WHERE node found for an earlier escape is not rewritten for this
      // one.
      this.whereNode = null;
      // Climbs the ancestors to the first node of type 1008; the clause text is then taken from
      // that node's right sibling.
      while (whereNode != null && searchForWhere)
      {
         whereNode = whereNode.getParent();
         if (whereNode != null
           && whereNode.type == BaseSQLTreeNode.NODE_FROM_CLAUSE)
            searchForWhere = false;
      }
      if (whereNode != null)
      {
         whereNode = whereNode.getRightSibling();
         if (whereNode.type == BaseSQLTreeNode.NODE_WHERE_CLAUSE)
         {
            int count = 0;
         }
      }
      if (whereNode != null)
      {
         this.whereNode = whereNode;

         // Tell the SQL string generator to reduce WHERE clause noise
         // because we might have to use LIKE on the result, and it would
         // have gotten rid of both sides of an equality expression anyway
         BaseSQLStringGenerator generator;
         generator = new BaseSQLStringGenerator();
         whereClause = generator.generateSQL(whereNode, false, exceptions);

         // Don't return an empty clause since much of the escape processing
         // determines whether there is a WHERE clause needed by its
         // existence; if an empty clause comes back who knows which it is.
         if (whereClause.length() == 0)
            whereClause = null;
      }
      return whereClause;
   }

   /**
    * Replace the children of the escape node by a node built from the
    * input string, and the children of the where node by one built from
    * the new where clause.
    *
    * @param string         translated escape text
    * @param where          new where clause, may be null
    */
   private void replaceEscape(
			      String string,
			      String where
			      ) throws SQLException
   {
      // A null translation leaves the escape node and any WHERE node untouched.
      if (string == null) return;

      BaseSQLParser parser = null;

      // See if the strings contain '?' or '('; if they do,
      // they must be parsed.
      boolean qpre = true;
      boolean wqpre = true;
      boolean lppre = true;

      if (string.indexOf('?') == -1) qpre = false;
      if (string.indexOf('(') == -1) lppre = false;
      if (where == null || where.indexOf('?') == -1) wqpre = false;

      // A parser is built only when some text contains '?' or '('; plain text becomes a single
      // node of type 1016.
      if (qpre || lppre || wqpre)
      {
	 parser = new BaseSQLParser(translator, 1);
	 parser.setUp(null, exceptions);
      }

      // Create a new parse tree node
      string = " "+string+" ";
      BaseSQLTreeNode newnode, xnewnode;
      xnewnode = null;
      newnode = null;
      if (!qpre && !lppre)
        xnewnode = new BaseSQLTreeNode(BaseSQLTreeNode.NODE_UNKNOWN, string);
      else
        newnode = parser.parse(string, '"');

      escapeNode.removeChildren();
      escapeNode.setNextChild(qpre || lppre ? newnode : xnewnode);

      // The WHERE node is rewritten only if one was found and the translator produced a new
      // clause.
      if (whereNode != null && where != null)
      {
         where = " "+where+" ";
	 xnewnode = null;
         newnode = null;
         if (wqpre)
	 {
           newnode = parser.parse(where, '"');
         }
         else
         {
	    xnewnode = new BaseSQLTreeNode(BaseSQLTreeNode.NODE_UNKNOWN,
	                                   where);
	 }

	 whereNode.removeChildren();
	 whereNode.setNextChild(wqpre ? newnode : xnewnode);
      }
   }
}
