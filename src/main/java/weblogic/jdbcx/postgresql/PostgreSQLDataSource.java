package weblogic.jdbcx.postgresql;

import java.sql.SQLException;

import weblogic.jdbc.base.BaseConnection;
import weblogic.jdbc.postgresql.PostgreSQLConnection;
import weblogic.jdbcx.base.BaseImplXAResource;
import weblogic.jdbcx.base.BaseXADataSource;

/**
 * The DataSource, ConnectionPoolDataSource and XADataSource of the PostgreSQL driver.
 */
public class PostgreSQLDataSource extends BaseXADataSource
{
   private static String footprint = "$Revision:   1.0  $";

   protected BaseImplXAResource createImplXAResource(BaseConnection connection)
      throws SQLException
   {
      return new PostgreSQLImplXAResource(((PostgreSQLConnection) connection).getPhysicalXAResource(),
         getServerName() + ":" + getPortNumber() + "/" + getDatabaseName());
   }
}
