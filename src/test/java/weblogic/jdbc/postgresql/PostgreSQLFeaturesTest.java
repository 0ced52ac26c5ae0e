package weblogic.jdbc.postgresql;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.io.Reader;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.*;
import java.util.ArrayList;
import java.util.List;

import javax.management.ObjectName;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import weblogic.jdbc.base.Licensed;
import weblogic.jdbc.extensions.ExtConnection;
import weblogic.jdbc.extensions.ExtStatementPoolMonitor;

/**
 * Jobs 9 to 16 and 21 through DriverManager and the PostgreSQL driver against the local server.
 */
class PostgreSQLFeaturesTest {

   private Connection c;
   private Statement s;

   @BeforeEach
   void open() throws SQLException
   {
      c = Licensed.open("");
      s = c.createStatement();
      s.execute("drop table if exists ft");
      s.execute("create table ft(id int primary key, v varchar(20), b bytea, t text)");
   }

   @AfterEach
   void close() throws SQLException
   {
      s.execute("drop table if exists ft");
      c.close();
   }

   private void insertRows(int count) throws SQLException
   {
      s.executeUpdate("insert into ft(id, v) select g, 'v' || g from generate_series(1, " + count + ") g");
   }

   private List<String> column(String sql, int column) throws SQLException
   {
      List<String> values = new ArrayList<String>();
      ResultSet rs = c.createStatement().executeQuery(sql);
      while (rs.next()) values.add(rs.getString(column));
      return values;
   }

   @Test
   void scrollableResultSetsMoveBothWays() throws SQLException
   {
      insertRows(300);
      // in memory, and paged to a temp file past a one kilobyte buffer
      for (String extra : new String[] {"", ";insensitiveResultSetBufferSize=1"}) {
         try (Connection scroll = Licensed.open(extra)) {
            Statement st = scroll.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = st.executeQuery("select id, v from ft order by id");
            assertEquals(ResultSet.TYPE_SCROLL_INSENSITIVE, rs.getType());
            assertTrue(rs.last());
            assertEquals(300, rs.getRow());
            assertTrue(rs.absolute(150));
            assertEquals("v150", rs.getString(2));
            assertTrue(rs.relative(-49));
            assertEquals(101, rs.getInt(1));
            assertTrue(rs.previous());
            assertEquals(100, rs.getInt(1));
         }
      }
      Statement st = c.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
      ResultSet rs = st.executeQuery("select id, v from ft where id <= 3 order by id");
      assertTrue(rs.next());
      s.executeUpdate("update ft set v = 'changed' where id = 2");
      assertTrue(rs.absolute(2));
      int type = rs.getType();
      assertTrue(type == ResultSet.TYPE_SCROLL_SENSITIVE || st.getWarnings() != null);
      if (type == ResultSet.TYPE_SCROLL_SENSITIVE) {
         assertEquals("changed", rs.getString(2));
      }
   }

   @Test
   void updatableResultSetsChangeTheTable() throws SQLException
   {
      insertRows(3);
      Statement st = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
      ResultSet rs = st.executeQuery("select id, v from ft order by id");
      assertEquals(ResultSet.CONCUR_UPDATABLE, rs.getConcurrency());
      assertTrue(rs.absolute(2));
      rs.updateString(2, "two");
      rs.updateRow();
      assertTrue(rs.absolute(3));
      rs.deleteRow();
      rs.moveToInsertRow();
      rs.updateInt(1, 10);
      rs.updateString(2, "ten");
      rs.insertRow();
      assertEquals(List.of("v1", "two", "ten"), column("select v from ft order by id", 1));
   }

   @Test
   void generatedKeysComeBackByFlagNameAndIndex() throws SQLException
   {
      s.execute("drop table if exists fk");
      s.execute("create table fk(id serial primary key, v varchar(10))");
      try {
         assertEquals(1, s.executeUpdate("insert into fk(v) values ('a')", Statement.RETURN_GENERATED_KEYS));
         ResultSet keys = s.getGeneratedKeys();
         assertTrue(keys.next());
         assertEquals(1, keys.getInt("id"));

         PreparedStatement ps = c.prepareStatement("insert into fk(v) values (?)", new String[] {"id"});
         ps.setString(1, "b");
         ps.executeUpdate();
         keys = ps.getGeneratedKeys();
         assertTrue(keys.next());
         assertEquals(2, keys.getInt(1));
         assertEquals(1, keys.getMetaData().getColumnCount());

         ps = c.prepareStatement("insert into fk(v) values (?)", new int[] {1});
         ps.setString(1, "c");
         ps.executeUpdate();
         keys = ps.getGeneratedKeys();
         assertTrue(keys.next());
         assertEquals(3, keys.getInt(1));
      } finally {
         s.execute("drop table fk");
      }
   }

   @Test
   void blobsAndClobsReadWriteSearchAndTruncate() throws Exception
   {
      PreparedStatement ps = c.prepareStatement("insert into ft(id, b, t) values (1, ?, ?)");
      Blob newBlob = c.createBlob();
      newBlob.setBytes(1, "hello blob world".getBytes("US-ASCII"));
      Clob newClob = c.createClob();
      newClob.setString(1, "hello clob world");
      ps.setBlob(1, newBlob);
      ps.setClob(2, newClob);
      ps.executeUpdate();

      ResultSet rs = s.executeQuery("select b, t from ft");
      assertTrue(rs.next());
      Blob blob = rs.getBlob(1);
      assertEquals(16, blob.length());
      assertEquals(7, blob.position("blob".getBytes("US-ASCII"), 1));
      assertArrayEquals("blob".getBytes("US-ASCII"), blob.getBytes(7, 4));
      try (InputStream in = blob.getBinaryStream()) {
         assertEquals('h', in.read());
      }
      blob.truncate(5);
      assertEquals(5, blob.length());

      Clob clob = rs.getClob(2);
      assertEquals(16, clob.length());
      assertEquals(7, clob.position("clob", 1));
      assertEquals("clob", clob.getSubString(7, 4));
      clob.setString(1, "HELLO");
      try (Reader in = clob.getCharacterStream()) {
         char[] start = new char[5];
         assertEquals(5, in.read(start));
         assertEquals("HELLO", new String(start));
      }
      clob.truncate(5);
      assertEquals("HELLO", clob.getSubString(1, 10));

      ps = c.prepareStatement("update ft set b = ?, t = ? where id = 1");
      ps.setBlob(1, blob);
      ps.setClob(2, clob);
      ps.executeUpdate();
      assertEquals(List.of("HELLO"), column("select t from ft", 1));
   }

   @Test
   void transactionsCommitRollBackAndUseSavepoints() throws SQLException
   {
      c.setAutoCommit(false);
      s.executeUpdate("insert into ft(id) values (1)");
      c.commit();
      s.executeUpdate("insert into ft(id) values (2)");
      c.rollback();
      assertEquals(List.of("1"), column("select id from ft", 1));

      s.executeUpdate("insert into ft(id) values (3)");
      Savepoint named = c.setSavepoint("named");
      s.executeUpdate("insert into ft(id) values (4)");
      Savepoint unnamed = c.setSavepoint();
      s.executeUpdate("insert into ft(id) values (5)");
      c.rollback(unnamed);
      assertEquals(List.of("1", "3", "4"), column("select id from ft order by id", 1));
      Savepoint released = c.setSavepoint();
      c.releaseSavepoint(released);
      assertThrows(SQLException.class, () -> c.rollback(released));
      c.rollback(named);
      c.commit();
      c.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
      assertEquals(List.of("1", "3"), column("select id from ft order by id", 1));

      assertEquals(Connection.TRANSACTION_SERIALIZABLE, c.getTransactionIsolation());
      assertEquals(List.of("serializable"), column("show transaction_isolation", 1));
      // a name set again keeps the savepoints after its old one, each with a name of its own,
      // and a commit releases them all
      c.setSavepoint("head");
      Savepoint later = c.setSavepoint();
      s.executeUpdate("insert into ft(id) values (6)");
      c.setSavepoint("head");
      c.setSavepoint();
      c.rollback(later);
      assertEquals(List.of("1", "3"), column("select id from ft order by id", 1));
      c.setSavepoint("head");
      Savepoint kept = c.setSavepoint();
      c.setSavepoint("head");
      c.commit();
      assertThrows(SQLException.class, () -> c.rollback(kept));
      c.setAutoCommit(true);
      c.setReadOnly(true);
      assertThrows(SQLException.class, () -> s.executeUpdate("insert into ft(id) values (9)"));
      c.setReadOnly(false);
      // the session's own database is accepted, another one is refused
      c.setCatalog("test");
      assertThrows(SQLException.class, () -> c.setCatalog("postgres"));
      assertEquals("test", c.getCatalog());
   }

   @Test
   void metadataListsFiltersAndSorts() throws SQLException
   {
      s.execute("create index ft_v on ft(v)");
      s.execute("create or replace procedure ft_proc() language sql as 'select 1'");
      DatabaseMetaData md = c.getMetaData();
      ResultSet rs = md.getTables(null, "public", "f_", new String[] {"TABLE"});
      assertTrue(rs.next());
      assertEquals("ft", rs.getString("TABLE_NAME"));
      assertEquals("TABLE", rs.getString(4));
      rs = md.getColumns(null, "public", "ft", "%");
      List<String> names = new ArrayList<String>();
      while (rs.next()) names.add(rs.getString("COLUMN_NAME") + rs.getInt("ORDINAL_POSITION"));
      assertEquals(List.of("id1", "v2", "b3", "t4"), names);
      rs = md.getPrimaryKeys(null, "public", "ft");
      assertTrue(rs.next());
      assertEquals("id", rs.getString("COLUMN_NAME"));
      rs = md.getIndexInfo(null, "public", "ft", false, true);
      names.clear();
      while (rs.next()) names.add(rs.getString("INDEX_NAME"));
      assertTrue(names.contains("ft_v"), names.toString());
      rs = md.getProcedures(null, "public", "ft\\_pro%");
      assertTrue(rs.next());
      assertEquals("ft_proc", rs.getString("PROCEDURE_NAME"));
      s.execute("drop procedure ft_proc()");
      s.execute("create or replace function ft_f1(x int, y int) returns int language sql as 'select x + y'");
      rs = md.getFunctions(null, "public", "ft_f1");
      assertTrue(rs.next());
      assertEquals("ft_f1", rs.getString("FUNCTION_NAME"));
      rs = md.getFunctionColumns(null, "public", "ft_f1", "%");
      names.clear();
      while (rs.next()) names.add(rs.getInt("COLUMN_TYPE") + rs.getString("COLUMN_NAME"));
      assertEquals(List.of(DatabaseMetaData.functionReturn + "returnValue", "1x", "1y"), names);
      s.execute("drop function ft_f1(int, int)");
      rs = md.getTypeInfo();
      assertTrue(rs.next());
      int previous = rs.getInt("DATA_TYPE");
      while (rs.next()) {
         assertTrue(rs.getInt("DATA_TYPE") >= previous);
         previous = rs.getInt("DATA_TYPE");
      }
      rs = md.getTableTypes();
      names.clear();
      while (rs.next()) names.add(rs.getString(1));
      assertTrue(names.contains("TABLE") && names.contains("VIEW"), names.toString());
      rs = md.getClientInfoProperties();
      names.clear();
      while (rs.next()) names.add(rs.getString("NAME"));
      assertTrue(names.contains("ApplicationName"), names.toString());
   }

   @Test
   void statementPoolReusesStatementsAndImportsAFile() throws Exception
   {
      Path file = Files.createTempFile("pool", ".txt");
      Files.writeString(file, "prepared select v from ft where id = ?\n");
      try (Connection pooled = Licensed.open(";maxPooledStatements=2;importStatementPool=" + file)) {
         ExtStatementPoolMonitor monitor = ((ExtConnection) pooled).getStatementPoolMonitor();
         assertEquals(1, monitor.getCurrentSize());
         ObjectName name = new ObjectName("weblogic.jdbc:type=StatementPoolMonitor,name=" + monitor.getName());
         assertEquals(2, ManagementFactory.getPlatformMBeanServer().getAttribute(name, "MaxSize"));

         PreparedStatement ps = pooled.prepareStatement("select v from ft where id = ?");
         assertEquals(0, monitor.getCurrentSize());
         assertEquals(1, monitor.getHitCount());
         ps.setInt(1, 1);
         ps.executeQuery();
         ps.close();
         assertEquals(1, monitor.getCurrentSize());
         for (String sql : new String[] {"select 1", "select 2", "select 3"}) {
            pooled.prepareStatement(sql).close();
         }
         assertEquals(2, monitor.getCurrentSize());
         monitor.emptyPool();
         assertEquals(0, monitor.getCurrentSize());
         pooled.close();
         assertFalse(ManagementFactory.getPlatformMBeanServer().isRegistered(name));
      } finally {
         Files.delete(file);
      }
   }

   @Test
   void clientInfoAndConnectionExtras() throws SQLException
   {
      c.setClientInfo("ApplicationName", "jobs app");
      assertEquals("jobs app", c.getClientInfo("ApplicationName"));
      ExtConnection ext = (ExtConnection) c;
      ext.setClientUser("tester");
      assertEquals("tester", c.getClientInfo().getProperty("ClientUser"));
      assertEquals("postgres", ext.getCurrentUser());

      // isValid leaves an open transaction alone, and sees a session ended on the server
      c.setAutoCommit(false);
      s.executeUpdate("insert into ft(id) values (1)");
      assertTrue(c.isValid(2));
      s.executeUpdate("insert into ft(id) values (2)");
      c.commit();
      c.setAutoCommit(true);
      assertEquals(List.of("1", "2"), column("select id from ft order by id", 1));
      Connection other = Licensed.open("");
      ResultSet pid = other.createStatement().executeQuery("select pg_backend_pid()");
      pid.next();
      s.execute("select pg_terminate_backend(" + pid.getInt(1) + ")");
      assertFalse(other.isValid(2));
      ((ExtConnection) other).abortConnection();
      assertTrue(other.isClosed());
      assertThrows(SQLClientInfoException.class, () -> other.setClientInfo("ClientHostName", "h"));
   }

   @Test
   void arraysReadAsResultSets() throws SQLException
   {
      ResultSet rs = s.executeQuery("select array[3, 1, 2] as a");
      assertTrue(rs.next());
      Array array = rs.getArray(1);
      assertArrayEquals(new Object[] {3, 1, 2}, (Object[]) array.getArray());
      ResultSet elements = array.getResultSet();
      List<Integer> values = new ArrayList<Integer>();
      // one column: the element of each row
      while (elements.next()) values.add(elements.getInt(1));
      assertEquals(List.of(3, 1, 2), values);
   }
}
