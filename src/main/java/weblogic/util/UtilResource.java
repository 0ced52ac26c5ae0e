package weblogic.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * A resource found next to a class on the class path.
 */
public class UtilResource {
   private static String footprint = "$Revision:   1.0  $";

   private Class owner;
   private String name;

   public UtilResource(Class owner, String name)
   {
      this.owner = owner;
      this.name = name;
   }

   /**
    * Loads the resource as a properties file; 1028 when there is none.
    */
   public Properties getAsProperties() throws UtilException
   {
      // A name without a leading "/" is looked up in owner's package.
      InputStream in = owner.getResourceAsStream(name);
      if (in == null) {
         // The parameter is the resource name.
         throw new UtilException(1028, name);
      }
      try {
         Properties properties = new Properties();
         properties.load(in);
         in.close();
         return properties;
      } catch (IOException e) {
         throw new UtilException(1007, e.getMessage());
      }
   }
}
