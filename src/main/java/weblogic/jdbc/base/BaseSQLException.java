/*
 * Subclass of SQLException that keeps its own message, SQLState and vendor code and returns them
 * from overridden getters, since the implicit super() call leaves the superclass copies empty. The
 * two constructors that take an SQLState also write the message and codes to the DriverManager log
 * writer when one is set.
 */
package weblogic.jdbc.base;

import java.io.PrintWriter;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Exception handling for JDBC driver.
 */
class
BaseSQLException extends SQLException
{
   private static final String footprint = "$Revision:   3.0.8.0  $";

   private String SQLState;
   private int vendorCode;
   private String message;

   public BaseSQLException(String message, String SQLState, int vendorCode)
   {
      this.message = message;
      this.SQLState = SQLState;
      this.vendorCode = vendorCode;
      // logException reads getMessage, so message must be assigned before this call or the log
      // would show null.
      logException(
	"BaseSQLException: SQLState(" + SQLState + ") vendor code(" +
	vendorCode + ")");
   }

   public BaseSQLException(String message, String SQLState)
   {
      this.message = message;
      this.SQLState = SQLState;
      this.vendorCode = 0;
      logException("BaseSQLException: SQLState(" + SQLState + ")");
   }

   /**
    * Unlike the constructors above, this one and the no-argument one write nothing to the log.
    */
   public BaseSQLException(String message)
   {
      this.message = message;
      this.SQLState = null;
      this.vendorCode = 0;
   }

   public BaseSQLException()
   {
      this.message = null;
      this.SQLState = null;
      this.vendorCode = 0;
   }

   public String getSQLState()
   {
      return SQLState;
   }

   public int getErrorCode()
   {
      return vendorCode;
   }

   public String getMessage()
   {
      return message;
   }

   /**
    * Does nothing when DriverManager has no log writer; flushing makes each entry reach the log at
    * once.
    */
   private void logException(String string)
   {
      PrintWriter log;
      log = DriverManager.getLogWriter();
      if (log != null)
      {
         log.println("BaseSQLException: " + getMessage());
         log.println(string);
         log.flush();
      }
   }
}
