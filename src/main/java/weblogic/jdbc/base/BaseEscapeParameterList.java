package weblogic.jdbc.base;

import java.sql.SQLException;

import weblogic.util.UtilVectorUnsynced;

/**
 * The parameters of a {fn} or call escape as BaseSQLParser shapes it: the escape node's children
 * are "{", its keyword(s), the name, the parameter list and "}"; the list holds "(", one
 * NODE_ESCAPE_PARAMETER node per parameter with commas between them, and ")".
 */
public class BaseEscapeParameterList
{
   private static String footprint = "$Revision:   1.0  $";

   protected BaseSQLTreeNode escapeRoot;
   protected BaseExceptions exceptions;
   protected BaseSQLStringGenerator generator = new BaseSQLStringGenerator();
   protected BaseSQLTreeNode leftmostParameter;
   private UtilVectorUnsynced parameters = new UtilVectorUnsynced();

   public BaseEscapeParameterList(BaseSQLTreeNode escapeRoot, BaseExceptions exceptions)
   {
      this.escapeRoot = escapeRoot;
      this.exceptions = exceptions;
      setLeftmostparameter();
      // Commas and parentheses are skipped by the type test. For escapes other than {fn},
      // leftmostParameter is still null here, so no parameters are collected.
      for (BaseSQLTreeNode node = leftmostParameter; node != null; node = node.getRightSibling())
      {
         if (node.type == BaseSQLTreeNode.NODE_ESCAPE_PARAMETER)
            parameters.add(node);
      }
   }

   public final int getEscapeType()
   {
      // The escape node's own type, one of the NODE_*_ESCAPE values.
      return escapeRoot.type;
   }

   /**
    * Finds the first child of the parameter list; only {fn} has one here, the call escapes set
    * theirs in BaseCallEscape.
    */
   void setLeftmostparameter()
   {
      if (getEscapeType() == BaseSQLTreeNode.NODE_FUNCTION_ESCAPE)
      {
         // skip "{", "fn" and the name
         leftmostParameter = escapeRoot.leftMostChild().getRightSibling().getRightSibling().
            getRightSibling().leftMostChild();
      }
   }

   public int getParameterCount()
   {
      return parameters.size();
   }

   /**
    * The text of parameter index (from 0), trimmed; nested escapes come translated when they
    * were processed first.
    */
   public String getParameter(int index) throws SQLException
   {
      // Spaces around a parameter are dropped: in "f( a , b )" parameter 0 is "a".
      return generator.generateSQL((BaseSQLTreeNode) parameters.get(index), false, exceptions).trim();
   }
}
