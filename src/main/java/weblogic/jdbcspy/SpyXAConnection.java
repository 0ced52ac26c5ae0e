package weblogic.jdbcspy;

import java.sql.SQLException;

import javax.sql.XAConnection;
import javax.transaction.xa.XAResource;

/**
 * An XA connection that logs each call to the spy logger and passes it on to the XA connection
 * it wraps; its XA resource is not spied.
 */
public class SpyXAConnection extends SpyPooledConnection implements XAConnection
{
   private static String footprint = "$Revision:   1.0  $";

   /**
    * The same object the superclass wraps, held with its XA type.
    */
   private final XAConnection xc;

   public SpyXAConnection(XAConnection connection, SpyLoggerForDataSource logger)
   {
      // The superclass constructor registers this object as a listener on the connection before xc
      // is set.
      super(connection, logger);
      xc = connection;
   }

   /**
    * The driver's XAResource is returned as is, so calls on it are not logged.
    */
   public XAResource getXAResource() throws SQLException { return log.call(this, "getXAResource", () -> xc.getXAResource()); }
}
