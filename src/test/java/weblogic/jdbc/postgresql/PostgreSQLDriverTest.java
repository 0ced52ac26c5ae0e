package weblogic.jdbc.postgresql;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.*;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import weblogic.jdbc.base.Licensed;

/**
 * Jobs 1 to 8 through DriverManager and the PostgreSQL driver against the local server.
 */
class PostgreSQLDriverTest {

   private Connection c;
   private Statement s;

   @BeforeEach
   void open() throws SQLException
   {
      c = Licensed.open("");
      s = c.createStatement();
      s.execute("drop table if exists jt");
      s.execute("create table jt(id int primary key, v varchar(20), n numeric(8,2), d date, t timestamp, b bytea, f boolean)");
   }

   @AfterEach
   void close() throws SQLException
   {
      s.execute("drop table if exists jt");
      c.close();
   }

   @Test
   void connectsByUrlWithPropertiesAndReportsFailures() throws SQLException, IOException
   {
      Properties info = new Properties();
      info.setProperty("user", "postgres");
      try (Connection other = DriverManager.getConnection("jdbc:bea:postgresql://127.0.0.1:5432;databaseName=test", info)) {
         assertFalse(other.isClosed());
      }
      // the unreachable primary server is left for the alternate, within the login timeout
      try (Connection other = DriverManager.getConnection("jdbc:bea:postgresql://127.0.0.1:1;databaseName=test;"
         + "user=postgres;connectionRetryCount=1;connectionRetryDelay=0;loginTimeout=10;alternateServers=(127.0.0.1:5432)")) {
         assertFalse(other.isClosed());
      }
      // an alternate without a port is tried at the primary's port, not at an earlier alternate's
      try (Connection other = DriverManager.getConnection("jdbc:bea:postgresql://no-such-host.invalid:5432;databaseName=test;"
         + "user=postgres;connectionRetryCount=0;alternateServers=(127.0.0.1:2,127.0.0.1)")) {
         assertFalse(other.isClosed());
      }
      // an alternate that hangs up on its first connection is tried again on the next pass
      try (ServerSocket relay = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
         Thread relaying = new Thread(() -> {
            try {
               relay.accept().close();
               while (true) {
                  Socket client = relay.accept();
                  Socket server = new Socket("127.0.0.1", 5432);
                  pipe(client, server);
                  pipe(server, client);
               }
            } catch (IOException closed) {
               // the relay is closed at the end of the case
            }
         });
         relaying.setDaemon(true);
         relaying.start();
         try (Connection other = DriverManager.getConnection("jdbc:bea:postgresql://127.0.0.1:1;databaseName=test;user=postgres;"
            + "alternateServers=(localhost:" + relay.getLocalPort() + ");connectionRetryCount=1;connectionRetryDelay=0")) {
            assertFalse(other.isClosed());
         }
      }
      DriverPropertyInfo[] infos = DriverManager.getDriver(Licensed.URL).getPropertyInfo(Licensed.URL, new Properties());
      assertTrue(java.util.Arrays.stream(infos).anyMatch(i -> i.name.equals("portNumber") && "5432".equals(i.value)));
      SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection(
         "jdbc:bea:postgresql://127.0.0.1:1;databaseName=test;user=postgres;connectionRetryCount=0"));
      assertTrue(e.getMessage().startsWith("[PostgreSQL]"), e.getMessage());
      assertEquals("08001", e.getSQLState());
      e = assertThrows(SQLException.class, () -> DriverManager.getConnection(
         "jdbc:bea:postgresql://127.0.0.1:5432;databaseName=nosuchdb;user=postgres;connectionRetryCount=0"));
      assertTrue(e.getMessage().contains("nosuchdb"), e.getMessage());
   }

   /** Copies what one socket receives to the other until either closes. */
   private static void pipe(Socket from, Socket to)
   {
      Thread copying = new Thread(() -> {
         try (from; to) {
            from.getInputStream().transferTo(to.getOutputStream());
         } catch (IOException closed) {
            // the other direction or the relay closed the sockets
         }
      });
      copying.setDaemon(true);
      copying.start();
   }

   @Test
   void newConnectionIsLockedAndAWrongKeyKeepsItLocked() throws SQLException
   {
      try (Connection locked = DriverManager.getConnection(Licensed.URL)) {
         SQLException e = assertThrows(SQLException.class, () -> locked.createStatement().executeQuery("select 1"));
         assertEquals(6050, e.getErrorCode());
         assertFalse(((com.ddtek.jdbc.extensions.ExtEmbeddedConnection) locked).unlock("wrong key"));
         assertThrows(SQLException.class, () -> locked.prepareStatement("select 1").executeQuery());
      }
   }

   @Test
   void statementsRunAndReportTheirResults() throws SQLException
   {
      assertEquals(3, s.executeUpdate("insert into jt(id, v) values (1, 'a'), (2, 'b'), (3, 'c')"));
      assertTrue(s.execute("select v from jt order by id"));
      ResultSet rs = s.getResultSet();
      assertTrue(rs.next());
      assertEquals("a", rs.getString(1));
      assertFalse(s.execute("update jt set v = 'x' where id = 3"));
      assertEquals(1, s.getUpdateCount());

      // several results in one execute
      assertTrue(s.execute("select 1; update jt set v = 'y' where id < 3; select 2"));
      assertFalse(s.getMoreResults());
      assertEquals(2, s.getUpdateCount());
      assertTrue(s.getMoreResults());
      rs = s.getResultSet();
      rs.next();
      assertEquals(2, rs.getInt(1));
      assertFalse(s.getMoreResults());
      assertEquals(-1, s.getUpdateCount());

      s.setMaxRows(2);
      rs = s.executeQuery("select id from jt order by id");
      int rows = 0;
      while (rs.next()) rows++;
      assertEquals(2, rows);
      s.setMaxRows(0);

      // the server's warnings
      s.execute("do $$ begin raise warning 'w1'; end $$");
      SQLWarning warning = s.getWarnings();
      assertNotNull(warning);
      assertTrue(warning.getMessage().contains("w1"), warning.getMessage());
      assertEquals("01000", warning.getSQLState());
      s.clearWarnings();
      assertNull(s.getWarnings());

      s.setQueryTimeout(1);
      assertThrows(SQLException.class, () -> s.execute("select pg_sleep(5)"));
      s.setQueryTimeout(0);

      try (Connection init = Licensed.open(";initializationString=(set application_name = 'jobs';set search_path = public)")) {
         ResultSet name = init.createStatement().executeQuery("show application_name");
         name.next();
         assertEquals("jobs", name.getString(1));
      }
   }

   @Test
   void preparedStatementsBindEachType() throws SQLException
   {
      PreparedStatement ps = c.prepareStatement("insert into jt(id, v, n, d, t, b, f) values (?, ?, ?, ?, ?, ?, ?)");
      ps.setInt(1, 1);
      ps.setString(2, "it's");
      ps.setBigDecimal(3, new BigDecimal("12.34"));
      ps.setDate(4, Date.valueOf("2024-02-29"));
      ps.setTimestamp(5, Timestamp.valueOf("2024-02-29 10:11:12.5"));
      ps.setBytes(6, new byte[] {1, 2, (byte) 255});
      ps.setBoolean(7, true);
      assertEquals(1, ps.executeUpdate());
      ps.clearParameters();
      ps.setObject(1, 2);
      ps.setNull(2, Types.VARCHAR);
      ps.setObject(3, "1.5", Types.NUMERIC);
      ps.setNull(4, Types.DATE);
      ps.setNull(5, Types.TIMESTAMP);
      ps.setBinaryStream(6, new java.io.ByteArrayInputStream(new byte[] {9}), 1);
      ps.setObject(7, Boolean.FALSE);
      ps.executeUpdate();

      // a target type decides which function is called
      s.execute("create or replace function jt_k(x int) returns text as $$ select 'int' $$ language sql;"
         + "create or replace function jt_k(x text) returns text as $$ select 'text' $$ language sql");
      try {
         PreparedStatement k = c.prepareStatement("select jt_k(?)");
         k.setObject(1, "42", Types.INTEGER);
         ResultSet rs = k.executeQuery();
         rs.next();
         assertEquals("int", rs.getString(1));
      } finally {
         s.execute("drop function jt_k(int); drop function jt_k(text)");
      }

      ParameterMetaData md = ps.getParameterMetaData();
      assertEquals(7, md.getParameterCount());
      assertEquals(Types.INTEGER, md.getParameterType(1));

      PreparedStatement q = c.prepareStatement("select v, n, d, t, b, f from jt where id = ?");
      q.setInt(1, 1);
      ResultSet rs = q.executeQuery();
      assertTrue(rs.next());
      assertEquals("it's", rs.getString(1));
      assertEquals(new BigDecimal("12.34"), rs.getBigDecimal(2));
      assertEquals(Date.valueOf("2024-02-29"), rs.getDate(3));
      assertEquals(Timestamp.valueOf("2024-02-29 10:11:12.5"), rs.getTimestamp(4));
      assertArrayEquals(new byte[] {1, 2, (byte) 255}, rs.getBytes(5));
      assertTrue(rs.getBoolean(6));
      q.setInt(1, 2);
      rs = q.executeQuery();
      assertTrue(rs.next());
      assertNull(rs.getString(1));
      assertEquals(new BigDecimal("1.50"), rs.getBigDecimal(2));
      assertArrayEquals(new byte[] {9}, rs.getBytes(5));
      assertFalse(rs.getBoolean(6));
   }

   @Test
   void callableStatementsReturnOutParameters() throws SQLException
   {
      s.execute("create or replace function jt_add(a int, b int, out total int, out label text) as $$ begin total := a + b; label := 'sum'; end $$ language plpgsql");
      s.execute("create or replace function jt_twice(a int) returns int as $$ select a * 2 $$ language sql");
      s.execute("create or replace function jt_divmod(a int, b int, out q int, out r int) as $$ select a / b, a % b $$ language sql");
      try {
         CallableStatement cs = c.prepareCall("{call jt_add(?, ?, ?, ?)}");
         cs.setInt(1, 2);
         cs.setInt(2, 3);
         cs.registerOutParameter(3, Types.INTEGER);
         cs.registerOutParameter(4, Types.VARCHAR);
         cs.execute();
         assertEquals(5, cs.getInt(3));
         assertEquals("sum", cs.getString(4));

         cs = c.prepareCall("{? = call jt_twice(?)}");
         cs.registerOutParameter(1, Types.INTEGER);
         cs.setInt(2, 21);
         cs.execute();
         assertEquals(42, cs.getInt(1));
         assertFalse(cs.wasNull());
         // a batch is refused with out parameters; once cleared, the next call returns its values
         cs.addBatch();
         assertEquals(6092, assertThrows(SQLException.class, cs::executeBatch).getErrorCode());
         cs.clearBatch();
         cs.setInt(2, 5);
         cs.execute();
         assertEquals(10, cs.getInt(1));

         cs = c.prepareCall("{? = call jt_twice(?)}");
         cs.registerOutParameter("returnValue", Types.INTEGER);
         cs.setInt("a", 4);
         cs.execute();
         assertEquals(8, cs.getInt("returnValue"));

         // names decide, whatever the order of the calls
         cs = c.prepareCall("{call jt_divmod(?, ?, ?, ?)}");
         cs.registerOutParameter("r", Types.INTEGER);
         cs.setInt("b", 7);
         cs.registerOutParameter("q", Types.INTEGER);
         cs.setInt("a", 45);
         cs.execute();
         assertEquals(6, cs.getInt("q"));
         assertEquals(3, cs.getInt("r"));
         CallableStatement unknown = c.prepareCall("{? = call jt_twice(?)}");
         unknown.registerOutParameter("result", Types.INTEGER);
         unknown.setInt("a", 4);
         assertEquals(6010, assertThrows(SQLException.class, unknown::execute).getErrorCode());
      } finally {
         s.execute("drop function jt_add(int, int); drop function jt_twice(int); drop function jt_divmod(int, int)");
      }
   }

   @Test
   void escapesAreTranslated() throws SQLException
   {
      s.executeUpdate("insert into jt(id, v, d) values (1, 'a_b', {d '2024-01-02'}), (2, 'axb', null)");
      ResultSet rs = s.executeQuery("select {fn ucase(v)}, {fn concat(v, 'z')}, {ts '2024-01-02 03:04:05'} from jt where d = {d '2024-01-02'}");
      assertTrue(rs.next());
      assertEquals("A_B", rs.getString(1));
      assertEquals("a_bz", rs.getString(2));
      assertEquals(Timestamp.valueOf("2024-01-02 03:04:05"), rs.getTimestamp(3));
      rs = s.executeQuery("select count(*) from jt where v like 'a\\_b' {escape '\\'}");
      rs.next();
      assertEquals(1, rs.getInt(1));
      rs = s.executeQuery("select a.id from {oj jt a left outer join jt b on a.id = b.id + 5} order by a.id");
      assertTrue(rs.next());
      assertEquals(1, rs.getInt(1));
      String sql = c.nativeSQL("select {fn ucase(v)} from jt where d = {d '2024-01-02'}");
      assertFalse(sql.contains("{"), sql);
      assertTrue(sql.contains("upper"), sql);

      // parameter markers inside escapes stay markers
      PreparedStatement ps = c.prepareStatement("select {fn ucase(?)}, {fn concat(?, 'z')}");
      ps.setString(1, "pq");
      ps.setString(2, "pq");
      rs = ps.executeQuery();
      assertTrue(rs.next());
      assertEquals("PQ", rs.getString(1));
      assertEquals("pqz", rs.getString(2));
      sql = c.nativeSQL("select {fn abs(?)} where 1 = ?");
      assertTrue(sql.matches("select\\s+abs\\(\\?\\)\\s+where 1 = \\?"), sql);
   }

   @Test
   void batchesRunAndReportFailures() throws SQLException
   {
      s.addBatch("insert into jt(id) values (1)");
      s.addBatch("update jt set v = 'u' where id = 1");
      assertArrayEquals(new int[] {1, 1}, s.executeBatch());
      PreparedStatement ps = c.prepareStatement("insert into jt(id, v) values (?, ?)");
      for (int i = 2; i <= 4; i++) {
         ps.setInt(1, i);
         ps.setString(2, "p" + i);
         ps.addBatch();
      }
      assertArrayEquals(new int[] {1, 1, 1}, ps.executeBatch());
      ps.setInt(1, 5);
      ps.setString(2, "ok");
      ps.addBatch();
      ps.setInt(1, 2);
      ps.setString(2, "duplicate");
      ps.addBatch();
      BatchUpdateException e = assertThrows(BatchUpdateException.class, ps::executeBatch);
      assertArrayEquals(new int[] {1}, e.getUpdateCounts());
      ResultSet rs = s.executeQuery("select count(*) from jt");
      rs.next();
      assertEquals(5, rs.getInt(1));
   }

   @Test
   void resultSetsConvertValuesAndDescribeColumns() throws SQLException
   {
      s.executeUpdate("insert into jt(id, v, n, d, f) values (7, '42', 3.75, '2024-03-04', true), (8, null, null, null, null)");
      ResultSet rs = s.executeQuery("select id, v, n, d, f, t from jt order by id");
      assertTrue(rs.next());
      assertEquals(2, rs.findColumn("V"));
      assertEquals("7", rs.getString("id"));
      assertEquals(42, rs.getInt("v"));
      assertEquals(3.75, rs.getDouble("n"));
      assertEquals("2024-03-04", rs.getString("d"));
      assertEquals(Timestamp.valueOf("2024-03-04 00:00:00"), rs.getTimestamp("d"));
      assertEquals("true", rs.getString("f").toLowerCase());
      assertNull(rs.getTimestamp("t"));
      assertTrue(rs.wasNull());
      SQLException e = assertThrows(SQLException.class, () -> rs.getDate("id"));
      assertEquals(6008, e.getErrorCode());
      assertThrows(SQLException.class, () -> rs.findColumn("nope"));
      assertTrue(rs.next());
      assertEquals(0, rs.getInt("v"));
      assertTrue(rs.wasNull());
      assertFalse(rs.next());

      ResultSetMetaData md = rs.getMetaData();
      assertEquals(6, md.getColumnCount());
      assertEquals("v", md.getColumnName(2));
      assertEquals(Types.VARCHAR, md.getColumnType(2));
      assertEquals(2, md.getScale(3));
      assertEquals("jt", md.getTableName(1));
      assertEquals(ResultSetMetaData.columnNoNulls, md.isNullable(1));

      // doubles without an exponent unless javaDoubleToString is set
      ResultSet d = s.executeQuery("select 1e10::float8");
      d.next();
      assertEquals("10000000000", d.getString(1));
      try (Connection javaDoubles = Licensed.open(";javaDoubleToString=true")) {
         d = javaDoubles.createStatement().executeQuery("select 1e10::float8");
         d.next();
         assertEquals("1.0E10", d.getString(1));
      }
   }
}
