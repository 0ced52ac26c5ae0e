package weblogic.jdbc.base;

/**
 * Derives a driver's root name from the names of its classes and builds its classes from the
 * root: class weblogic.jdbc.postgresql.PostgreSQLConnection has the root "PostgreSQL", and the
 * root "PostgreSQL" gives that class back.
 */
public class BaseClassUtility
{
   private static String footprint = "$Revision:   1.0  $";

   public static String getRootName(BaseConnection connection)
   {
      return getRootName(connection.getClass().getName(), "Connection");
   }

   /**
    * The class name in name (a class name, or an Object.toString() such as
    * "weblogic.jdbcx.postgresql.PostgreSQLDataSource@1b6d3586") without its package, without
    * what follows "@" and without suffix.
    */
   public static String getRootName(String name, String suffix)
   {
      // Example: "a.b.PostgreSQLDataSource@1b6d3586" with suffix "DataSource" gives "PostgreSQL".
      // A name without "@" or "." is kept whole.
      int at = name.indexOf('@');
      if (at != -1)
         name = name.substring(0, at);
      name = name.substring(name.lastIndexOf('.') + 1);
      // A name without the suffix is returned unchanged.
      if (name.endsWith(suffix))
         name = name.substring(0, name.length() - suffix.length());
      return name;
   }

   /**
    * A new, unopened weblogic.jdbc.&lt;root lower case&gt;.&lt;root&gt;Connection; a driver
    * without that class cannot work, so its absence fails with an unchecked exception.
    */
   public static BaseConnection getConnection(String root)
   {
      // Example: root "PostgreSQL" gives weblogic.jdbc.postgresql.PostgreSQLConnection. That class
      // needs an accessible no-argument constructor.
      String className = "weblogic.jdbc." + root.toLowerCase() + "." + root + "Connection";
      try
      {
         return (BaseConnection) Class.forName(className).getDeclaredConstructor().newInstance();
      }
      catch (ReflectiveOperationException e)
      {
         throw new IllegalStateException("Cannot create " + className, e);
      }
   }

   /**
    * Every driver of the family takes URLs of the one form that BaseURLParserConnectDrivers
    * parses; the root is what parse compares with the URL.
    */
   public static BaseURLParser getURLParser(String root)
   {
      // Every call builds a new parser, and root does not choose its class.
      return new BaseURLParserConnectDrivers();
   }

   /**
    * Whether the options that do not pass the JDBC compliance test suite (CTS), such as
    * batchPerformanceWorkaround, are offered; this build keeps to the compliant behaviour.
    */
   public static boolean exposeCtsIncompatibleOptions()
   {
      return false;
   }
}
