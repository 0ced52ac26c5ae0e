package weblogic.jdbc.postgresql;

import java.sql.SQLException;

import javax.transaction.xa.XAResource;

import weblogic.jdbc.base.BaseConnection;
import weblogic.jdbc.base.BaseConnectionProperties;
import weblogic.jdbc.base.BaseDriverPropertyInfos;
import weblogic.jdbc.base.BaseEscapeTranslator;
import weblogic.jdbc.base.BaseImplConnection;
import weblogic.jdbc.base.BaseImplDatabaseMetaData;

/**
 * The connection of the PostgreSQL driver: the base layer's connection over a
 * PostgreSQLImplConnection.
 */
public class PostgreSQLConnection extends BaseConnection
{
   private static String footprint = "$Revision:   1.0  $";

   private PostgreSQLImplConnection pgImplConnection;

   protected void getImplPropertyInfo(BaseDriverPropertyInfos props)
   {
      props.put("serverName", "Name or IP address of the server.", "localhost", null, false);
      props.put("portNumber", "TCP port of the server.", "5432", null, false);
      props.put("databaseName", "Name of the database.", "", null, false);
      props.put("user", "User name.", "", null, false);
      props.put("password", "Password.", "", null, false);
      props.put("loginTimeout", "Seconds to wait for the login.", "0", null, false);
   }

   protected BaseImplConnection createImplConnection(BaseConnectionProperties connectProps)
      throws SQLException
   {
      // Kept so that createEscapeTranslator and getPhysicalXAResource can reach the physical
      // connection. Both need this method and open to have run first.
      pgImplConnection = new PostgreSQLImplConnection();
      pgImplConnection.connection = this;
      return pgImplConnection;
   }

   public BaseImplDatabaseMetaData createImplDatabaseMetaData(BaseConnectionProperties connectProps)
      throws SQLException
   {
      return new PostgreSQLImplDatabaseMetaData();
   }

   /**
    * The escapes are turned into PostgreSQL's SQL by the PostgreSQL JDBC driver.
    */
   public BaseEscapeTranslator createEscapeTranslator() throws SQLException
   {
      // pgConnection is null until the session has been opened.
      return new PostgreSQLEscapeTranslator(pgImplConnection.pgConnection);
   }

   /**
    * The XA resource of the physical connection, for a connection opened for XA.
    */
   public XAResource getPhysicalXAResource() throws SQLException
   {
      // pgXAConnection is null unless the session was opened for XA, so this is only for such a
      // connection.
      return pgImplConnection.pgXAConnection.getXAResource();
   }
}
