package weblogic.jdbc.base;

import java.sql.SQLException;

/**
 * Translates JDBC escapes for a database. A driver whose database does not understand the escape
 * syntax returns one from BaseConnection.createEscapeTranslator, this class or a subclass;
 * without a translator the escapes go to the database as written.
 * <p>
 * This default gives plain SQL: {d 'v'}, {t 'v'} and {ts 'v'} become DATE 'v', TIME 'v' and
 * TIMESTAMP 'v', {escape 'c'} becomes ESCAPE 'c', {fn f(a)} and {oj ...} lose their braces and
 * keyword, {call p(a)} becomes call p(a), and {? = call f(a)} stays as written.
 */
public class BaseEscapeTranslator
{
   private static String footprint = "$Revision:   1.0  $";

   protected BaseExceptions exceptions;
   protected BaseWarnings warnings;
   protected BaseImplStatement implStatement;
   protected String translation;
   protected String newWhere;
   protected BaseSQLStringGenerator generator = new BaseSQLStringGenerator();

   public void setExceptions(BaseExceptions exceptions)
   {
      this.exceptions = exceptions;
   }

   public void setWarnings(BaseWarnings warnings)
   {
      this.warnings = warnings;
   }

   public void setImplStatement(BaseImplStatement implStatement)
   {
      this.implStatement = implStatement;
   }

   /**
    * Forgets the last translation.
    */
   public void reset()
   {
      translation = null;
      newWhere = null;
   }

   /**
    * Translates one escape node (see BaseSQLParser for its children); escapes nested in it are
    * already translated. where is the text of the WHERE clause that follows the FROM clause
    * holding an {oj} escape (null when empty), "" for other escapes. The results are read with
    * getTranslation and getNewWhere.
    */
   public void translateEscape(BaseSQLTreeNode escape, String where) throws SQLException
   {
      // Cleared first, so an early return never leaves the previous escape's translation behind.
      reset();
      // The keyword is the child right after "{".
      BaseSQLTreeNode keyword = escape.leftMostChild().getRightSibling();
      String prefix = "";
      switch (escape.type)
      {
      case BaseSQLTreeNode.NODE_DATE_ESCAPE:
         prefix = "DATE ";
         break;
      case BaseSQLTreeNode.NODE_TIME_ESCAPE:
         prefix = "TIME ";
         break;
      case BaseSQLTreeNode.NODE_TIMESTAMP_ESCAPE:
         prefix = "TIMESTAMP ";
         break;
      case BaseSQLTreeNode.NODE_ESCAPE_ESCAPE:
         prefix = "ESCAPE ";
         break;
      case BaseSQLTreeNode.NODE_FUNCTION_ESCAPE:
      case BaseSQLTreeNode.NODE_OUTER_JOIN_ESCAPE:
         break;
      case BaseSQLTreeNode.NODE_CALL_PROCEDURE_ESCAPE:
         // the call keyword is kept
         translation = text(keyword);
         return;
      default:
         // Other escape types leave translation null, so they reach the database as written.
         return;
      }
      // The keyword is dropped and the prefix put in its place: {d 'v'} gives "DATE 'v'", {fn
      // f(a)} gives "f(a)".
      translation = prefix + text(keyword.getRightSibling());
   }

   /**
    * The text of node and its right siblings, without the last sibling (the "}").
    */
   private String text(BaseSQLTreeNode node) throws SQLException
   {
      StringBuffer text = new StringBuffer();
      // The loop stops before the last sibling, the "}"; a node with no right sibling gives "".
      for (; node != null && node.getRightSibling() != null; node = node.getRightSibling())
         text.append(generator.generateSQL(node, false, exceptions));
      // Trimming removes the space that followed the keyword in the escape.
      return text.toString().trim();
   }

   /**
    * The text replacing the escape, or null to leave it as written.
    */
   public String getTranslation()
   {
      return translation;
   }

   /**
    * The WHERE clause, with its keyword, replacing the one passed to translateEscape, or null to
    * keep it.
    */
   public String getNewWhere()
   {
      return newWhere;
   }
}
