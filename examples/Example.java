import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Connects to the local PostgreSQL server by URL, prints what the database metadata says of the
 * server, and shows what a statement does on a connection that has no licence.
 */
public class Example {
   public static void main(String[] args) throws SQLException
   {
      // Host, port, database and user sit in the one URL, in the form this driver accepts.
      String url = "jdbc:bea:postgresql://127.0.0.1:5432;databaseName=test;user=postgres";
      try (Connection connection = DriverManager.getConnection(url)) {
         DatabaseMetaData metaData = connection.getMetaData();
         System.out.println("Server: " + metaData.getDatabaseProductName() + " "
            + metaData.getDatabaseProductVersion());
         System.out.println("Driver: " + metaData.getDriverName() + " " + metaData.getDriverVersion());
         try {
            // The SQLException is printed with its vendor code instead of ending the program.
            connection.createStatement().executeQuery("select 1");
         } catch (SQLException e) {
            System.out.println("Statement: " + e.getMessage() + " (" + e.getErrorCode() + ")");
         }
      }
   }
}
