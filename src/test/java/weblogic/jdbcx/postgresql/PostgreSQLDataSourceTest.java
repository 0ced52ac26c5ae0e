package weblogic.jdbcx.postgresql;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.*;
import java.util.ArrayList;
import java.util.List;

import javax.naming.Reference;
import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.XAConnection;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import org.junit.jupiter.api.Test;

import weblogic.jdbc.base.Licensed;

/**
 * Jobs 17 to 20 through the PostgreSQL data source against the local server.
 */
class PostgreSQLDataSourceTest {

   /**
    * A local server on the default port, database "test", user "postgres", with no password set.
    */
   private static PostgreSQLDataSource dataSource()
   {
      PostgreSQLDataSource ds = new PostgreSQLDataSource();
      ds.setServerName("127.0.0.1");
      ds.setPortNumber(5432);
      ds.setDatabaseName("test");
      ds.setUser("postgres");
      return ds;
   }

   /**
    * Reads the first column of the first row; the query must return at least one row.
    */
   private static int count(Connection c, String sql) throws SQLException
   {
      ResultSet rs = c.createStatement().executeQuery(sql);
      rs.next();
      return rs.getInt(1);
   }

   @Test
   void dataSourceConnectsAndSurvivesItsReference() throws Exception
   {
      PostgreSQLDataSource ds = dataSource();
      try (Connection c = Licensed.unlock(ds.getConnection("postgres", ""))) {
         assertEquals("postgres", c.getMetaData().getUserName());
      }
      Reference reference = ds.getReference();
      // The reference names the PostgreSQL factory, so a lookup rebuilds this class and not the
      // base one.
      assertEquals(PostgreSQLDataSourceFactory.class.getName(), reference.getFactoryClassName());
      PostgreSQLDataSource back = (PostgreSQLDataSource) new PostgreSQLDataSourceFactory()
         .getObjectInstance(reference, null, null, null);
      // the attributes of the reference are enough to connect
      try (Connection c = Licensed.unlock(back.getConnection())) {
         assertEquals(1, count(c, "select 1"));
      }
   }

   @Test
   void pooledConnectionsWrapAndResetTheirConnection() throws SQLException
   {
      PooledConnection pooled = dataSource().getPooledConnection();
      List<String> events = new ArrayList<String>();
      pooled.addConnectionEventListener(new ConnectionEventListener() {
         public void connectionClosed(ConnectionEvent event) { events.add("closed"); }
         public void connectionErrorOccurred(ConnectionEvent event) { events.add("error " + event.getSQLException().getSQLState()); }
      });
      Connection c = Licensed.unlock(pooled.getConnection());
      // Both settings move away from the defaults so the next handout can show they were reset.
      c.setAutoCommit(false);
      c.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
      Statement st = c.createStatement();
      ResultSet rs = st.executeQuery("select 1");
      // The result set reports the statement the caller created, not one underneath it.
      assertSame(st, rs.getStatement());
      PreparedStatement ps = c.prepareStatement("select ?::int");
      ps.setInt(1, 5);
      rs = ps.executeQuery();
      rs.next();
      assertEquals(5, rs.getInt(1));
      // Closing the handed-out connection fires exactly one closed event and closes its
      // statements, but the pooled connection stays open.
      c.close();
      assertEquals(List.of("closed"), events);
      assertTrue(st.isClosed());
      assertThrows(SQLException.class, () -> ps.executeQuery());

      Connection again = Licensed.unlock(pooled.getConnection());
      assertTrue(again.getAutoCommit());
      // Read committed is PostgreSQL's default isolation level.
      assertEquals(Connection.TRANSACTION_READ_COMMITTED, again.getTransactionIsolation());
      int pid = count(again, "select pg_backend_pid()");
      // The backend of the pooled session is ended from a second session.
      try (Connection killer = Licensed.open("")) {
         count(killer, "select count(*) from (select pg_terminate_backend(" + pid + ")) t");
      }
      // A retry must fail too; the connection does not come back by itself.
      for (int i = 0; i < 2; i++) {
         assertThrows(SQLException.class, () -> count(again, "select 1"));
      }
      // SQLState class 08 is a connection exception, and only the last event is checked.
      assertTrue(events.get(events.size() - 1).startsWith("error 08"), events.toString());
      pooled.close();
   }

   /**
    * Every branch shares format 7 and global id {1, 2, 3}; the branch number is the single
    * qualifier byte, so it must fit in a byte.
    */
   private record TestXid(int branch) implements Xid {
      public int getFormatId() { return 7; }
      public byte[] getGlobalTransactionId() { return new byte[] {1, 2, 3}; }
      public byte[] getBranchQualifier() { return new byte[] {(byte) branch}; }
   }

   private static Xid xid(int branch)
   {
      return new TestXid(branch);
   }

   @Test
   void xaBranchesPrepareCommitRollBackAndRecover() throws Exception
   {
      PostgreSQLDataSource ds = dataSource();
      XAConnection xa = ds.getXAConnection();
      XAConnection other = ds.getXAConnection();
      Connection c = Licensed.unlock(xa.getConnection());
      Connection o = Licensed.unlock(other.getConnection());
      Statement st = c.createStatement();
      st.execute("drop table if exists xt");
      st.execute("create table xt(id int)");
      try {
         XAResource r = xa.getXAResource();
         XAResource r2 = other.getXAResource();
         // Two connections from the same data source count as one resource manager.
         assertTrue(r.isSameRM(r2));
         // a local transaction with work refuses a branch; once ended, the branch starts
         c.setAutoCommit(false);
         st.executeUpdate("insert into xt values (0)");
         assertThrows(XAException.class, () -> r.start(xid(1), XAResource.TMNOFLAGS));
         c.rollback();
         c.setAutoCommit(true);
         r.start(xid(1), XAResource.TMNOFLAGS);
         st.executeUpdate("insert into xt values (1)");
         // Inside a global branch, a local commit on the connection is refused.
         assertThrows(SQLException.class, c::commit);
         r.end(xid(1), XAResource.TMSUCCESS);
         r2.start(xid(2), XAResource.TMNOFLAGS);
         o.createStatement().executeUpdate("insert into xt values (2)");
         r2.end(xid(2), XAResource.TMSUCCESS);
         assertEquals(XAResource.XA_OK, r.prepare(xid(1)));
         assertEquals(XAResource.XA_OK, r2.prepare(xid(2)));
         List<Integer> recovered = new ArrayList<Integer>();
         // Both scan flags fetch the whole list in one call; format 7 filters out other prepared
         // transactions on the server.
         for (Xid found : r.recover(XAResource.TMSTARTRSCAN | XAResource.TMENDRSCAN)) {
            if (found.getFormatId() == 7) recovered.add((int) found.getBranchQualifier()[0]);
         }
         assertTrue(recovered.containsAll(List.of(1, 2)), recovered.toString());
         // Branch 1 commits in two phases and branch 2 rolls back, leaving only the row with value
         // 1.
         r.commit(xid(1), false);
         r2.rollback(xid(2));
         assertEquals(1, count(c, "select count(*) from xt"));

         r.start(xid(3), XAResource.TMNOFLAGS);
         st.executeUpdate("insert into xt values (3)");
         r.end(xid(3), XAResource.TMSUCCESS);
         // One-phase commit without a prepare; the table then holds rows 1 and 3.
         r.commit(xid(3), true);
         assertEquals(2, count(c, "select count(*) from xt"));
         // Committing a branch the server does not know fails.
         assertThrows(XAException.class, () -> r.commit(xid(9), true));
      } finally {
         st.execute("drop table xt");
         xa.close();
         other.close();
      }
   }

   @Test
   void spyLogsTheCallsOfItsConnections() throws Exception
   {
      Path log = Files.createTempFile("spy", ".log");
      try {
         PostgreSQLDataSource ds = dataSource();
         // The spy setting on the data source reaches both plain and XA connections.
         ds.setSpyAttributes("log=" + log);
         Connection c = Licensed.unlock(ds.getConnection());
         c.createStatement().executeQuery("select 1");
         c.close();
         XAConnection xa = ds.getXAConnection();
         xa.getXAResource();
         xa.close();
         String text = Files.readString(log);
         assertTrue(text.contains("createStatement"), text);
         assertTrue(text.contains("getXAResource"), text);
      } finally {
         Files.delete(log);
      }
   }
}
