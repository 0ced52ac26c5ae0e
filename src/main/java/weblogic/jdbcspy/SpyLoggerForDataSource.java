package weblogic.jdbcspy;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Properties;

import weblogic.jdbcx.base.BaseDataSource;

/**
 * The spy log of a data source's connections. The options come from its spyAttributes
 * ("name=value;..."): log=System.out, or log=a file name to append the lines to; timestamp=yes
 * puts the time before each call. Without log, the lines go to the data source's log writer, or
 * to System.out when it has none.
 */
public class SpyLoggerForDataSource
{
   private static String footprint = "$Revision:   1.0  $";

   private BaseDataSource dataSource;
   private PrintWriter out;
   private boolean timestamp;

   /**
    * A call of a spied object, logged by call.
    */
   interface Call<R, E extends Exception>
   {
      R run() throws E;
   }

   interface Run<E extends Exception>
   {
      void run() throws E;
   }

   public SpyLoggerForDataSource(BaseDataSource dataSource)
   {
      this.dataSource = dataSource;
   }

   public void setOptions(Properties options)
   {
      // Without log, out keeps the writer from an earlier call, or stays null.
      String log = options.getProperty("log");
      if (log != null)
      {
         try
         {
            // The match with System.out ignores case. A file is opened for appending, and both
            // writers flush on println.
            out = log.equalsIgnoreCase("System.out") ? new PrintWriter(System.out, true)
               : new PrintWriter(new FileWriter(log, true), true);
         }
         catch (IOException e)
         {
            // Lets a file that cannot be opened escape from a method that declares no checked
            // exception.
            throw new UncheckedIOException("Cannot open the spy log " + log, e);
         }
      }
      // Set again on each call, so a call without timestamp=yes turns it off.
      timestamp = "yes".equalsIgnoreCase(options.getProperty("timestamp"));
   }

   /**
    * Synchronized so that lines from several threads do not mix and the choice of writer is read
    * under the lock.
    */
   public synchronized void println(String msg)
   {
      // Only lines that start with a newline, as call() writes them, get the time. The newline
      // stays first, for example "\n<time> conn.close()".
      if (timestamp && msg.startsWith("\n"))
         msg = "\n" + new Timestamp(System.currentTimeMillis()) + " " + msg.substring(1);
      // The data source's writer is read on every line, so a writer it is given later takes effect
      // while out is null.
      PrintWriter writer = (out != null) ? out : dataSource.getLogWriter();
      if (writer == null)
         System.out.println(msg);
      else
      {
         writer.println(msg);
         // Flushed on every line so the log is complete if the process stops.
         writer.flush();
      }
   }

   /**
    * Logs e and the exceptions chained to it, and returns e for the caller to throw.
    */
   public SQLException sqlException(SQLException e)
   {
      // Each line is a separate println, so another thread's line can fall between them.
      println("*** SQLException caught ***");
      // Starts with e itself, then follows getNextException to the end of the chain.
      for (SQLException next = e; next != null; next = next.getNextException())
         println("SQLState: " + next.getSQLState() + " Message: " + next.getMessage()
            + " Vendor: " + next.getErrorCode());
      return e;
   }

   /**
    * Logs owner.method(args), runs the call and logs its result or exception.
    */
   <R, E extends Exception> R call(Object owner, String method, Call<R, E> call, Object... args)
      throws E
   {
      // deepToString gives "[a, b]" and the brackets are cut to give "a, b". No arguments give
      // "[]", which becomes an empty list. Nested arrays are shown by their contents.
      String list = Arrays.deepToString(args);
      println("\n" + owner + "." + method + "(" + list.substring(1, list.length() - 1) + ")");
      try
      {
         R result = call.run();
         // A null result, as every run() gives, logs a plain "OK".
         println(result == null ? "OK" : "OK (" + result + ")");
         return result;
      }
      catch (Exception e)
      {
         // Unchecked exceptions are logged and thrown too. Errors are not caught and not logged.
         if (e instanceof SQLException)
            sqlException((SQLException) e);
         else
            println("*** " + e + " ***");
         // Throws the same exception that was caught; the try block throws only E or unchecked
         // exceptions, so the method needs no wider throws clause.
         throw e;
      }
   }

   <E extends Exception> void run(Object owner, String method, Run<E> run, Object... args)
      throws E
   {
      // Turns a void call into one that returns null, so its success logs as "OK".
      call(owner, method, () -> { run.run(); return null; }, args);
   }
}
