/*
 * Wraps the tokens of one select-list entry and sorts it as a plain column, a bare '*' or a
 * qualified '*'. Metadata discovery uses that to decide how many result columns the entry covers
 * and which FROM tables to probe. getFullSpecification rebuilds the entry's text for a probe
 * query.
 */
package weblogic.jdbc.base;

import weblogic.util.UtilVectorUnsynced;

// This class represents a single column specification in a select list;
// either an expression, a '*', or a qualified '*'.

final class
BaseSQLColumnSpecification
{
   private static String footprint = "$Revision:   1.2.3.0  $";

   UtilVectorUnsynced columnSpec;

   BaseSQLColumnSpecification(UtilVectorUnsynced columnSpec)
   {
      this.columnSpec = columnSpec;
   }

   /**
    * Joins the tokens exactly as stored, whitespace tokens included, so the rebuilt text keeps its
    * original spacing.
    */
   String getFullSpecification()
   {
      int count = columnSpec.size();
      StringBuffer specification = new StringBuffer(count);
      for (int i = 0; i < count; i++)
      {
         specification.append((String)columnSpec.elementAt(i));
      }
      return specification.toString();
   }

   /**
    * The first non-whitespace token must be able to start an identifier, and any later '(' or '*'
    * token rejects the entry; e.g. tokens "t", ".", "c" give true, while "COUNT", "(" give false.
    */
   boolean isTableColumn()
   {
      String string;
      boolean first = true;
      for (int i = 0; i < columnSpec.size(); i++)
      {
         string = (String) columnSpec.elementAt(i);
         if (BaseSQLScanner.isWhiteSpace(string.charAt(0)))
            continue;
         if (first && !BaseSQLScanner.isValidFirstCharForIdentifierOrKeyword(string.charAt(0)))
            return false;
         first = false;

         if (string.charAt(0) == '(')
            return false;
         if (string.charAt(0) == '*')
            return false;
      }
      return true;
   }

   /**
    * True only when every token is a '*' or whitespace and at least one '*' is present; e.g. " ",
    * "*" gives true, while "t", ".", "*" returns false at "t".
    */
   boolean isUnqualifiedStar()
   {
      boolean foundStar = false;
      String string;
      for (int i = 0; i < columnSpec.size(); i++)
      {
         string = (String) columnSpec.elementAt(i);
         if (string.charAt(0) == '*')
            foundStar = true;
         else if (string.charAt(0) == '(')
            return false;
         else if (!BaseSQLScanner.isWhiteSpace(string.charAt(0)))
            return false;
      }
      return foundStar;
   }

   /**
    * Needs a '*' plus at least one other non-whitespace token and no '('; e.g. "t", ".", "*" gives
    * true, while a lone "*" gives false.
    */
   boolean isQualifiedStar()
   {
      boolean foundStar = false;
      boolean foundNonStar = false;
      String string;
      for (int i = 0; i < columnSpec.size(); i++)
      {
         string = (String) columnSpec.elementAt(i);
         if (string.charAt(0) == '*')
            foundStar = true;
         else if (string.charAt(0) == '(')
            return false;
         else if (!BaseSQLScanner.isWhiteSpace(string.charAt(0)))
            foundNonStar = true;
      }
      return foundStar && foundNonStar;
   }
}
