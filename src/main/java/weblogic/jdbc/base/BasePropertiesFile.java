package weblogic.jdbc.base;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a key of a properties file found at the root of the class path.
 */
public class BasePropertiesFile
{
   private static String footprint = "$Revision:   1.0  $";

   /**
    * The value of key in file, or null when the file is not on the class path, cannot be read,
    * or has no such key.
    */
   public String getProperty(String file, String key)
   {
      // The leading "/" resolves the file at the class path root, not in this class's package. The
      // stream is closed on every path.
      try (InputStream in = BasePropertiesFile.class.getResourceAsStream("/" + file))
      {
         if (in == null)
            return null;
         Properties properties = new Properties();
         properties.load(in);
         return properties.getProperty(key);
      }
      catch (IOException e)
      {
         // A read failure gives null, the same answer as a missing file or a missing key.
         return null;
      }
   }
}
