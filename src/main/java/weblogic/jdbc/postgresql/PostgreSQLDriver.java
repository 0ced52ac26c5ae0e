package weblogic.jdbc.postgresql;

import java.sql.DriverManager;
import java.sql.SQLException;

import weblogic.jdbc.base.BaseDriver;

/**
 * The driver of the family for PostgreSQL; it takes URLs such as
 * jdbc:bea:postgresql://127.0.0.1:5432;databaseName=test;user=postgres.
 */
public class PostgreSQLDriver extends BaseDriver
{
   private static String footprint = "$Revision:   1.0  $";

   static
   {
      try
      {
         // Registering as the class loads makes loading it enough. A static block can't throw
         // SQLException, hence the wrapping.
         DriverManager.registerDriver(new PostgreSQLDriver());
      }
      catch (SQLException e)
      {
         throw new ExceptionInInitializerError(e);
      }
   }
}
