package weblogic.jdbc.base;

import java.sql.DriverPropertyInfo;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * The connect properties a connection knows, in the order they were put, each with its
 * description, default (held as the value), choices and whether it is required: the table behind
 * Driver.getPropertyInfo and BaseConnectionProperties.validate.
 */
public class BaseDriverPropertyInfos
{
   private static String footprint = "$Revision:   1.0  $";

   // lower-case name -> info
   LinkedHashMap<String, DriverPropertyInfo> infos = new LinkedHashMap<String, DriverPropertyInfo>();

   /**
    * The first entry of a name is kept, so a driver's own entry (put first, see
    * BaseConnection.getPropertyInfo) wins over the common one.
    */
   public void put(String name, String description, String defaultValue, String[] choices, boolean required)
   {
      DriverPropertyInfo info = new DriverPropertyInfo(name, defaultValue);
      info.description = description;
      info.choices = choices;
      info.required = required;
      // Keys are lower-cased with Locale.ROOT, so "User" and "user" share one entry whatever the
      // default locale, and the later put is ignored.
      infos.putIfAbsent(name.toLowerCase(Locale.ROOT), info);
   }

   /**
    * The table with each value taken from props, or the default where props has none.
    */
   public DriverPropertyInfo[] getDriverPropertyInfo(BaseConnectionProperties props)
   {
      // The result follows the insertion order of the table.
      DriverPropertyInfo[] result = new DriverPropertyInfo[infos.size()];
      int i = 0;
      for (DriverPropertyInfo info : infos.values())
      {
         String value = props.get(info.name);
         // Each result is a new object, so callers cannot change the stored defaults; the choices
         // array is shared, not copied.
         result[i] = new DriverPropertyInfo(info.name, (value != null) ? value : info.value);
         result[i].description = info.description;
         result[i].choices = info.choices;
         result[i++].required = info.required;
      }
      return result;
   }
}
