package weblogic.jdbc.base;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The texts of the message numbers, read once from BaseMessages.properties beside this class.
 * Each entry is "number=SQLSTATE text"; {0}, {1}... in the text take the arguments in order.
 */
public class BaseMessages
{
   private static String footprint = "$Revision:   1.0  $";

   private static final Properties texts = new Properties();

   static
   {
      try (InputStream in = BaseMessages.class.getResourceAsStream("BaseMessages.properties"))
      {
         // A read failure makes the class fail to load.
         texts.load(in);
      }
      catch (IOException e)
      {
         throw new IllegalStateException(e.toString());
      }
   }

   /**
    * The text of a message number with its arguments filled in: a missing or null argument leaves
    * its place empty and a colon left at the end is dropped; an unknown number gives "[number]".
    * withNumber puts the number in front: BaseWarnings asks for it when the warning's error code
    * is a vendor code, which then does not show the number.
    */
   public String getMessage(int number, String[] args, boolean withNumber)
   {
      String entry = texts.getProperty(String.valueOf(number));
      if (entry == null)
         return "[" + number + "]";

      // Skips the 5-character SQLSTATE and the space after it: for the entry "42000 Bad {0}" the
      // text is "Bad {0}".
      StringBuilder text = new StringBuilder(entry.substring(6));
      for (int i = text.indexOf("{"); i != -1; i = text.indexOf("{", i))
      {
         // Only one-digit placeholders {0} to {9} are understood; each spans exactly 3 characters.
         int n = text.charAt(i + 1) - '0';
         String arg = (args != null && n < args.length && args[n] != null) ? args[n] : "";
         text.replace(i, i + 3, arg);
         // Continues after the inserted argument, so braces inside it are not taken as
         // placeholders.
         i += arg.length();
      }
      String message = text.toString().trim();
      if (message.endsWith(":"))
         message = message.substring(0, message.length() - 1);
      return (withNumber ? "[" + number + "] " : "") + message;
   }

   /**
    * The SQL state of a message number, "HY000" for an unknown number.
    */
   String getSQLState(int number)
   {
      String entry = texts.getProperty(String.valueOf(number));
      // The SQLSTATE is the first 5 characters of the entry.
      return (entry == null) ? "HY000" : entry.substring(0, 5);
   }
}
