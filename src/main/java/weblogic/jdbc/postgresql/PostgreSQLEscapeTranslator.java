package weblogic.jdbc.postgresql;

import java.sql.Connection;
import java.sql.SQLException;

import org.postgresql.core.Parser;

import weblogic.jdbc.base.BaseEscapeTranslator;
import weblogic.jdbc.base.BaseSQLStringGenerator;
import weblogic.jdbc.base.BaseSQLTreeNode;

/**
 * Translates each JDBC escape with the PostgreSQL JDBC driver's own rules (its escape processing,
 * which leaves the parameter markers to the base layer). Call escapes stay as written: the
 * physical connection's prepareCall needs them to know the out parameters.
 */
public class PostgreSQLEscapeTranslator extends BaseEscapeTranslator
{
   private static String footprint = "$Revision:   1.0  $";

   // the text of a call escape, {call ...} or {? = call ...}
   static final String CALL = "(?is)\\{\\s*(\\?\\s*=\\s*)?call\\b.*";

   private Connection pgConnection;

   public PostgreSQLEscapeTranslator(Connection pgConnection)
   {
      this.pgConnection = pgConnection;
   }

   public void translateEscape(BaseSQLTreeNode escape, String where) throws SQLException
   {
      reset();
      // Trimmed so that white space before '{' cannot keep a call escape from matching CALL, which
      // must match the whole text.
      String text = new BaseSQLStringGenerator().generateSQL(escape, false, exceptions).trim();
      if (!text.matches(CALL))
      {
         // getStandardConformingStrings is on the PostgreSQL JDBC driver's own connection class,
         // hence the unwrap.
         org.postgresql.core.BaseConnection pg =
            pgConnection.unwrap(org.postgresql.core.BaseConnection.class);
         // The setting tells whether a backslash inside a literal is an escape or a plain
         // character.
         translation = Parser.replaceProcessing(text, true, pg.getStandardConformingStrings());
      }
   }
}
