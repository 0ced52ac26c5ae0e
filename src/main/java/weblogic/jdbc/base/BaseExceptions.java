package weblogic.jdbc.base;

import java.sql.SQLException;

import weblogic.util.UtilException;

/**
 * Turns message numbers, with their arguments and SQL states, and other exceptions into
 * SQLExceptions. The text and the default SQL state of a number come from baseMessages, the
 * vendor code is the number, and once the connection is known its driver name leads the text.
 */
public class BaseExceptions
{
   private static String footprint = "$Revision:   1.0  $";

   BaseMessages baseMessages = new BaseMessages();

   private BaseConnection connection;

   public void setConnection(BaseConnection connection)
   {
      this.connection = connection;
   }

   public BaseMessages getMessages()
   {
      return baseMessages;
   }

   public SQLException getException(int number)
   {
      return getException(number, null, null);
   }

   public SQLException getException(int number, String sqlState)
   {
      return getException(number, null, sqlState);
   }

   public SQLException getException(int number, String[] args)
   {
      return getException(number, args, null);
   }

   /**
    * A null sqlState takes the message number's own.
    */
   public SQLException getException(int number, String[] args, String sqlState)
   {
      // The vendor code is the message number itself.
      return create(number, args, sqlState, number);
   }

   public SQLException getException(SQLException e, int number)
   {
      return getException(e, number, number);
   }

   /**
    * Reports e under the message number, with e's SQL state and the given vendor code; e is kept
    * as the cause and as the next exception.
    */
   public SQLException getException(SQLException e, int vendorCode, int number)
   {
      // e's SQL state replaces the number's default; when e has none, create falls back to the
      // number's.
      SQLException se = create(number, null, e.getSQLState(), vendorCode);
      se.initCause(e);
      // e is reachable through both getCause and getNextException, so callers reading either chain
      // see the original error.
      se.setNextException(e);
      return se;
   }

   public SQLException getException(UtilException e)
   {
      return getException(e, null);
   }

   public SQLException getException(UtilException e, String sqlState)
   {
      // The UtilException's number and parameters choose the text, as if it had been raised by
      // number.
      SQLException se = getException(e.getNumber(), e.getParameters(), sqlState);
      se.initCause(e);
      return se;
   }

   /**
    * An SQLException is returned as it is and a UtilException by its number; any other exception
    * is reported under 6001 with its own text, and kept as the cause.
    */
   public SQLException getException(Exception e)
   {
      // An SQLException is passed on unchanged, so it gets no driver-name prefix.
      if (e instanceof SQLException)
         return (SQLException) e;
      if (e instanceof UtilException)
         return getException((UtilException) e);

      // The text is e.toString(), which includes e's class name; "HY000" is the general-error
      // state.
      SQLException se = getException(6001, new String[] {e.toString()}, "HY000");
      se.initCause(e);
      return se;
   }

   private SQLException create(int number, String[] args, String sqlState, int vendorCode)
   {
      String message = baseMessages.getMessage(number, args, false);
      // The prefix appears only once a connection with a driverName is set: "[name] text".
      if (connection != null && connection.driverName != null)
         message = "[" + connection.driverName + "] " + message;
      // A caller's state always wins over the one stored with the number.
      if (sqlState == null)
         sqlState = baseMessages.getSQLState(number);
      return new BaseSQLException(message, sqlState, vendorCode);
   }
}
