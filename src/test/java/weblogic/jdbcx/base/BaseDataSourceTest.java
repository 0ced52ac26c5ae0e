package weblogic.jdbcx.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.Reference;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import weblogic.jdbcspy.SpyConnection;
import weblogic.jdbcspy.SpyLoggerForDataSource;

class BaseDataSourceTest {

   @Test
   void referenceRoundTripsThroughTheFactory() throws Exception
   {
      // The factory's root name is "Base", so it builds weblogic.jdbcx.base.BaseDataSource itself.
      BaseDataSource ds = new BaseDataSource();
      ds.setServerName("127.0.0.1");
      ds.setPortNumber(5432);
      ds.setDatabaseName("test");
      ds.setUser("postgres");
      ds.setPassword("secret");
      ds.setDescription("a test");
      ds.setLoginTimeout(7);
      ds.setConnectionRetryCount(3);
      ds.setLoadBalancing(true);
      ds.setJavaDoubleToString(true);
      ds.setMaxPooledStatements(20);
      ds.setCatalogOptions(0);
      ds.setInitializationString("SET search_path TO public");
      ds.setSpyAttributes("log=System.out");

      Reference ref = ds.getReference();
      assertEquals("weblogic.jdbcx.base.BaseDataSource", ref.getClassName());
      assertEquals("weblogic.jdbcx.base.BaseDataSourceFactory", ref.getFactoryClassName());
      assertNull(ref.get("roleName"));

      BaseDataSource copy = (BaseDataSource) new BaseDataSourceFactory().getObjectInstance(ref, null, null, null);
      assertEquals("127.0.0.1", copy.getServerName());
      assertEquals(5432, copy.getPortNumber());
      assertEquals("test", copy.getDatabaseName());
      assertEquals("postgres", copy.getUser());
      assertEquals("secret", copy.getPassword());
      assertEquals("a test", copy.getDescription());
      assertEquals(7, copy.getLoginTimeout());
      assertEquals(3, copy.getConnectionRetryCount());
      assertTrue(copy.getLoadBalancing());
      assertTrue(copy.getJavaDoubleToString());
      assertEquals(20, copy.getMaxPooledStatements());
      assertEquals(0, copy.getCatalogOptions());
      assertEquals("SET search_path TO public", copy.getInitializationString());
      assertEquals("log=System.out", copy.getSpyAttributes());
      assertNull(copy.roleName);
      assertNull(copy.connectionRetryDelay);
   }

   @Test
   void spyOptionsSendTheLogToAFile(@TempDir Path dir) throws Exception
   {
      Path file = dir.resolve("spy.log");
      SpyLoggerForDataSource logger = (SpyLoggerForDataSource)
         BaseLog.GetSpyLoggerForDataSource(new BaseDataSource(), "log=" + file + ";timestamp=yes");
      logger.println("\nDataSource.getConnection()");
      SQLException e = new SQLException("no transaction", "25000", 6006);
      assertSame(e, logger.sqlException(e));

      Connection real = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
         new Class<?>[] {Connection.class}, (proxy, method, args) -> {
            if (method.getName().equals("commit"))
               throw new SQLException("commit failed", "08003");
            return method.getName().equals("getCatalog") ? "test" : null;
         });
      Connection spy = new SpyConnection(real, logger);
      assertEquals("test", spy.getCatalog());
      assertThrows(SQLException.class, spy::commit);

      String log = Files.readString(file);
      assertTrue(log.matches("(?s)\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d.* DataSource\\.getConnection\\(\\)\n.*"), log);
      assertTrue(log.contains("*** SQLException caught ***\nSQLState: 25000 Message: no transaction Vendor: 6006\n"), log);
      assertTrue(log.contains(".getCatalog()\nOK (test)\n"), log);
      assertTrue(log.contains(".commit()\n*** SQLException caught ***\nSQLState: 08003 Message: commit failed"), log);
   }
}
