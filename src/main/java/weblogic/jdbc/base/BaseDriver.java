package weblogic.jdbc.base;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import weblogic.util.UtilDebug;

/**
 * The java.sql.Driver of a driver of the family: its &lt;Root&gt;Driver extends this class and
 * registers itself, and the root of its class name selects the URLs it accepts and the
 * &lt;Root&gt;Connection it opens (see BaseClassUtility).
 */
public abstract class BaseDriver implements Driver
{
   private static String footprint = "$Revision:   1.0  $";

   public boolean acceptsURL(String url) throws SQLException
   {
      String root = getRootName();
      // A null URL is refused before parsing, so connect returns null for it and getPropertyInfo
      // falls back to the defaults.
      return url != null && BaseClassUtility.getURLParser(root).parse(root, url, null);
   }

   /**
    * Opens a connection the way BaseXADataSource does: the properties are the URL's, then those
    * of info the URL does not set, then DriverManager's login timeout; the connection adds its
    * defaults and checks them in validate. Returns null for a URL of another driver.
    */
   public Connection connect(String url, Properties info) throws SQLException
   {
      // Returning null rather than throwing lets DriverManager go on and offer the URL to the next
      // registered driver.
      if (!acceptsURL(url))
         return null;

      BaseExceptions exceptions = new BaseExceptions();
      BaseConnectionProperties cps = getConnectionProperties(url, info);
      // The URL parsed in acceptsURL but can still fail when the parser fills the properties; that
      // is reported as 6098 with the URL.
      if (cps == null)
         throw exceptions.getException(6098, new String[] {url});
      // A loginTimeout from the URL or info wins; DriverManager's is copied only when it is
      // positive.
      if (cps.get("loginTimeout") == null && DriverManager.getLoginTimeout() > 0)
         cps.put("loginTimeout", String.valueOf(DriverManager.getLoginTimeout()));

      BaseConnection c = BaseClassUtility.getConnection(getRootName());
      BaseDriverPropertyInfos dpis = c.getPropertyInfo();
      // The connection may change the properties before validate runs, so its changes are checked
      // along with the user's.
      c.modifyUserSpecifiedConnectProperties(cps);
      UtilDebug debug = setupDebugging(cps);
      cps.validate(dpis, exceptions);
      c.open(cps, exceptions, debug);
      return c;
   }

   /**
    * Connect properties carry no debugging settings, so every connection gets a plain UtilDebug.
    */
   public static UtilDebug setupDebugging(BaseConnectionProperties cps)
   {
      return new UtilDebug();
   }

   /**
    * The connection's property table with the values of url and info, or the defaults.
    */
   public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException
   {
      // A URL this driver refuses, or one that fails to parse, still yields the whole table with
      // its defaults.
      BaseConnectionProperties cps = acceptsURL(url) ? getConnectionProperties(url, info) : null;
      if (cps == null)
         cps = new BaseConnectionProperties();
      return BaseClassUtility.getConnection(getRootName()).getPropertyInfo().getDriverPropertyInfo(cps);
   }

   /**
    * Version 3.7, the product version (307) of this build.
    */
   public int getMajorVersion()
   {
      return 3;
   }

   public int getMinorVersion()
   {
      return 7;
   }

   public boolean jdbcCompliant()
   {
      return true;
   }

   /**
    * The drivers do not log through java.util.logging.
    */
   public Logger getParentLogger() throws SQLFeatureNotSupportedException
   {
      String[] args = {"Driver.getParentLogger"};
      throw new SQLFeatureNotSupportedException(new BaseMessages().getMessage(6003, args, false), "HYC00");
   }

   private String getRootName()
   {
      // The root comes from the runtime class, so each subclass answers for its own URLs and
      // connections.
      return BaseClassUtility.getRootName(getClass().getName(), "Driver");
   }

   /**
    * The properties of url, then those of info that url does not set; null when url does not
    * parse.
    */
   private BaseConnectionProperties getConnectionProperties(String url, Properties info) throws SQLException
   {
      String root = getRootName();
      BaseConnectionProperties cps = new BaseConnectionProperties();
      if (!BaseClassUtility.getURLParser(root).parse(root, url, cps))
         return null;
      // info only fills names the URL leaves unset: user=a in the URL and user=b in info gives
      // user=a.
      if (info != null)
         for (String name : info.stringPropertyNames())
            if (cps.get(name) == null)
               cps.put(name, info.getProperty(name));
      return cps;
   }
}
