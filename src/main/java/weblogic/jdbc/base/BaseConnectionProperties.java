package weblogic.jdbc.base;

import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.TreeMap;

/**
 * The connect properties of a connection: names match regardless of case ("CatalogOptions" is
 * "catalogOptions") and keep the case they were first put with.
 */
public class BaseConnectionProperties
{
   private static String footprint = "$Revision:   1.0  $";

   /**
    * With CASE_INSENSITIVE_ORDER, names that differ only in case share one key. A later put
    * replaces the value but keeps the first key's case.
    */
   private TreeMap<String, String> properties = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

   public String get(String name)
   {
      return properties.get(name);
   }

   /**
    * A null value removes the property.
    */
   public void put(String name, String value)
   {
      if (value == null)
         properties.remove(name);
      else
         properties.put(name, value);
   }

   public BaseConnectionProperties copy()
   {
      BaseConnectionProperties copy = new BaseConnectionProperties();
      // The values are immutable Strings, so this copy changes independently of the original.
      copy.properties.putAll(properties);
      return copy;
   }

   public Enumeration<String> propertyNames()
   {
      return Collections.enumeration(properties.keySet());
   }

   /**
    * Gives each property of infos that is not set its non-empty default, then checks that every
    * required property has a value and that a property with choices has one of them (in any
    * case); a failure raises 6002 with the property's name. Names infos does not know are kept.
    */
   public void validate(BaseDriverPropertyInfos infos, BaseExceptions exceptions) throws SQLException
   {
      for (DriverPropertyInfo info : infos.infos.values())
      {
         String value = get(info.name);
         // An empty default counts as no default, so a required property whose default is empty
         // still fails.
         if (value == null && info.value != null && info.value.length() > 0)
            put(info.name, value = info.value);

         boolean valid = (value != null && value.length() > 0) || !info.required;
         // The choices test replaces the required test. An explicitly set empty value passes only
         // if "" is one of the choices.
         if (value != null && info.choices != null)
         {
            valid = false;
            for (String choice : info.choices)
               valid |= choice.equalsIgnoreCase(value);
         }
         if (!valid)
            throw exceptions.getException(6002, new String[] {info.name});
      }
   }
}
