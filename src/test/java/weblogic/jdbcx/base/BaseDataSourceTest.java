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
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.Reference;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import weblogic.jdbc.postgresql.PostgreSQLConnection;
import weblogic.jdbcspy.SpyConnection;
import weblogic.jdbcspy.SpyLoggerForDataSource;

class BaseDataSourceTest {

   @Test
   void referenceRoundTripsThroughTheFactory() throws Exception
   {
      // The factory's root name is "Base", so it builds weblogic.jdbcx.base.BaseDataSource itself.
      // Numbers and flags under the factory's names; an unset attribute stays unset.
      BaseDataSource ds = new BaseDataSource();
      // The factory is called with null name, context and environment, so the reference alone must
      // carry every set attribute.
      ds.setLoginTimeout(7);
      ds.setJavaDoubleToString(true);
      ds.setCatalogOptions(2);

      Reference ref = ds.getReference();
      BaseDataSource copy = (BaseDataSource) new BaseDataSourceFactory().getObjectInstance(ref, null, null, null);
      assertEquals(7, copy.getLoginTimeout());
      assertTrue(copy.getJavaDoubleToString());
      assertEquals(2, copy.getCatalogOptions());
      assertNull(copy.roleName);
   }

   @Test
   void spyOptionsSendTheLogToAFile(@TempDir Path dir) throws Exception
   {
      Path file = dir.resolve("spy.log");
      // Options are separated by semicolons; timestamp=yes is what puts the date and time checked
      // below at the start of each entry.
      SpyLoggerForDataSource logger = (SpyLoggerForDataSource)
         BaseLog.GetSpyLoggerForDataSource(new BaseDataSource(), "log=" + file + ";timestamp=yes");
      // The pattern on the read-back expects the stamp after this leading newline and before the
      // text.
      logger.println("\nDataSource.getConnection()");
      SQLException e = new SQLException("no transaction", "25000", 6006);
      // sqlException hands back the same exception it logged, so a caller can throw it on.
      assertSame(e, logger.sqlException(e));

      // commit fails with state 08003, getCatalog answers "test", and every other call returns
      // null.
      Connection real = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
         new Class<?>[] {Connection.class}, (proxy, method, args) -> {
            if (method.getName().equals("commit"))
               throw new SQLException("commit failed", "08003");
            return method.getName().equals("getCatalog") ? "test" : null;
         });
      Connection spy = new SpyConnection(real, logger);
      assertEquals("test", spy.getCatalog());
      // The spy logs the failure and then rethrows the driver's exception.
      assertThrows(SQLException.class, spy::commit);

      // The logger is never closed, so this read relies on each entry being on disk as soon as it
      // is written.
      String log = Files.readString(file);
      assertTrue(log.matches("(?s)\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d.* DataSource\\.getConnection\\(\\)\n.*"), log);
      assertTrue(log.contains("*** SQLException caught ***\nSQLState: 25000 Message: no transaction Vendor: 6006\n"), log);
      // A call that succeeds is logged as its name, then "OK" with the returned value in
      // parentheses.
      assertTrue(log.contains(".getCatalog()\nOK (test)\n"), log);
      assertTrue(log.contains(".commit()\n*** SQLException caught ***\nSQLState: 08003 Message: commit failed"), log);
   }

   @Test
   void wrappersRethrowAnErrorWithoutAConnectionState() throws Exception
   {
      // The wrappers of a pooled connection rethrow an error whose state is null or short as it is.
      BaseConnectionWrapper cw = new BaseConnectionWrapper(new BasePooledConnection(new PostgreSQLConnection()), null);
      for (String state : new String[] {null, "0"}) {
         SQLException e = new SQLException("failed", state);
         Statement st = (Statement) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {Statement.class}, (proxy, method, args) -> { throw e; });
         DatabaseMetaData md = (DatabaseMetaData) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {DatabaseMetaData.class}, (proxy, method, args) -> { throw e; });
         // assertSame proves the original exception comes back, not a different one raised while
         // the wrapper looked at its state.
         assertSame(e, assertThrows(SQLException.class, () -> new BaseStatementWrapper(cw, st).executeQuery("select 1")));
         assertSame(e, assertThrows(SQLException.class, () -> new BaseDatabaseMetaDataWrapper(md, cw).getCatalogs()));
      }
   }
}
