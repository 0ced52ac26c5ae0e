package weblogic.jdbc.base;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens connections to the local PostgreSQL server through DriverManager and, as a test may,
 * clears the licence lock of the new connection as if a licence had been found.
 */
public class Licensed {

   public static final String URL = "jdbc:bea:postgresql://127.0.0.1:5432;databaseName=test;user=postgres";

   public static Connection open(String extra) throws SQLException
   {
      return unlock(DriverManager.getConnection(URL + extra));
   }

   public static Connection unlock(Connection connection) throws SQLException
   {
      connection.unwrap(BaseConnection.class).lockedEmbedding = false;
      return connection;
   }
}
