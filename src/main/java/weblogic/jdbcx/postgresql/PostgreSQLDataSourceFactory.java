package weblogic.jdbcx.postgresql;

import weblogic.jdbcx.base.BaseDataSourceFactory;

/**
 * Turns a JNDI reference back into a PostgreSQLDataSource.
 */
public class PostgreSQLDataSourceFactory extends BaseDataSourceFactory
{
   /**
    * All of its behaviour comes from BaseDataSourceFactory.
    */
   private static String footprint = "$Revision:   1.0  $";
}
