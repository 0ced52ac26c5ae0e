package weblogic.jdbcx.postgresql;

import java.sql.SQLException;

import weblogic.jdbc.base.BaseConnection;
import weblogic.jdbc.base.BaseConnectionProperties;
import weblogic.jdbc.postgresql.PostgreSQLConnection;
import weblogic.jdbcx.base.BaseImplXAResource;
import weblogic.jdbcx.base.BaseXADataSource;

/**
 * The DataSource, ConnectionPoolDataSource and XADataSource of the PostgreSQL driver.
 */
public class PostgreSQLDataSource extends BaseXADataSource
{
   /**
    * All of its behaviour comes from BaseXADataSource except the XA resource built below.
    */
   private static String footprint = "$Revision:   1.0  $";

   protected BaseImplXAResource createImplXAResource(BaseConnection connection)
      throws SQLException
   {
      // the connect properties hold the defaults of the attributes left unset
      BaseConnectionProperties cps = connection.getConnectProperties();
      // The identification reads "server:port/database", e.g. "host:5432/x", so two connections to
      // the same database count as one resource manager.
      return new PostgreSQLImplXAResource(((PostgreSQLConnection) connection).getPhysicalXAResource(),
         cps.get("serverName") + ":" + cps.get("portNumber") + "/" + cps.get("databaseName"));
   }
}
