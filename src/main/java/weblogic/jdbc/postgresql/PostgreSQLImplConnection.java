package weblogic.jdbc.postgresql;

import java.net.Socket;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.HashMap;
import java.util.Properties;

import javax.sql.XAConnection;

import org.postgresql.xa.PGXADataSource;

import weblogic.jdbc.base.BaseConnection;
import weblogic.jdbc.base.BaseImplConnection;
import weblogic.jdbc.base.BaseImplStatement;
import weblogic.util.UtilException;

/**
 * The session with a PostgreSQL server, held as a connection of the PostgreSQL JDBC driver
 * (pgConnection) that is opened from the connect properties; a connection prepared for XA is
 * opened through the PostgreSQL JDBC driver's XA data source.
 */
public class PostgreSQLImplConnection extends BaseImplConnection
{
   private static String footprint = "$Revision:   1.0  $";

   Connection pgConnection;

   // the connection this session serves: the values read from the server follow its settings
   BaseConnection connection;

   // the XA connection that pgConnection belongs to, when the connection is opened for XA
   XAConnection pgXAConnection;

   // the savepoints of the current transaction by name
   private HashMap<String, Savepoint> savepoints = new HashMap<String, Savepoint>();

   public PostgreSQLImplConnection()
   {
      // INSERT ... RETURNING gives the generated keys of named columns
      supportsDMLWithResults = true;
   }

   /**
    * Opens the physical connection. A server that cannot be reached fails with 1021, which the
    * base layer's retry and alternate servers recognise.
    */
   public void open() throws SQLException
   {
      // serverName is kept for the 1021 message as well as for the URL.
      String serverName = connectProps.get("serverName");
      // Strings bound as parameters take the type the server infers for them, and a read-only
      // connection refuses changes in auto-commit mode too.
      String url = "jdbc:postgresql://" + serverName + ":" + connectProps.get("portNumber") + "/"
         + connectProps.get("databaseName") + "?stringtype=unspecified&readOnlyMode=always";
      try
      {
         if (isXAConnection)
         {
            PGXADataSource dataSource = new PGXADataSource();
            dataSource.setUrl(url);
            // The XA data source takes the user and password when connecting, not from the URL.
            pgXAConnection = dataSource.getXAConnection(connectProps.get("user"), connectProps.get("password"));
            pgConnection = pgXAConnection.getConnection();
         }
         else
         {
            Properties info = new Properties();
            // Properties.setProperty refuses null, so an absent user or password is left out.
            for (String name : new String[] {"user", "password"})
               if (connectProps.get(name) != null)
                  info.setProperty(name, connectProps.get(name));
            pgConnection = new org.postgresql.Driver().connect(url, info);
         }
         // This is applied in both paths, once the physical connection exists.
         pgConnection.setReadOnly(readOnlyMode);
      }
      catch (SQLException e)
      {
         // Only SQLState class 08, the connection exceptions, become 1021. Other failures, such as
         // a refused login or one without a state, pass through unchanged.
         if (e.getSQLState() == null || !e.getSQLState().startsWith("08"))
            throw e;
         SQLException se = exceptions.getException(new UtilException(1021, serverName), "08001");
         // The driver's own exception stays reachable as the next exception.
         se.setNextException(e);
         throw se;
      }
   }

   public void close() throws SQLException
   {
      // The logical connection closes before the XA connection it came from.
      if (pgConnection != null)
         pgConnection.close();
      if (pgXAConnection != null)
         pgXAConnection.close();
      pgConnection = null;
      pgXAConnection = null;
   }

   protected void startManualTransactionMode() throws SQLException
   {
      pgConnection.setAutoCommit(false);
   }

   protected void stopManualTransactionMode() throws SQLException
   {
      pgConnection.setAutoCommit(true);
   }

   protected void commitTransaction() throws SQLException
   {
      pgConnection.commit();
      // Savepoints end with their transaction, so their names are forgotten.
      savepoints.clear();
   }

   protected void rollbackTransaction() throws SQLException
   {
      pgConnection.rollback();
      savepoints.clear();
   }

   protected void setSavepoint(String savepoint) throws SQLException
   {
      savepoints.put(savepoint, pgConnection.setSavepoint(savepoint));
   }

   protected void releaseSavepoint(String savepoint) throws SQLException
   {
      // A released savepoint's name is forgotten.
      pgConnection.releaseSavepoint(savepoints.remove(savepoint));
   }

   protected void rollbackTransaction(String savepoint) throws SQLException
   {
      // The savepoint stays known after a rollback to it, so it can be rolled back to again.
      pgConnection.rollback(savepoints.get(savepoint));
   }

   /**
    * Asks the server whether the session is still there, with a check that leaves an open
    * transaction as it is.
    */
   protected int getConnectionStatus()
   {
      try
      {
         // A timeout of 0 means isValid sets no time limit. Any failure counts as a lost session.
         return ((pgConnection != null) && pgConnection.isValid(0)) ? CONNECTION_ENTACT
            : CONNECTION_LOST;
      }
      catch (SQLException e)
      {
         return CONNECTION_LOST;
      }
   }

   /**
    * A PostgreSQL session cannot change its database: only the session's own is accepted.
    */
   protected void setCatalog(String catalog) throws SQLException
   {
      // The comparison is exact and case-sensitive, and a null catalog is refused as well.
      if (!pgConnection.getCatalog().equals(catalog))
         throw exceptions.getException(6069, new String[] {catalog});
   }

   protected String getCatalog() throws SQLException
   {
      return pgConnection.getCatalog();
   }

   protected int getTransactionIsolation() throws SQLException
   {
      return pgConnection.getTransactionIsolation();
   }

   protected void setTransactionIsolation(int isolation) throws SQLException
   {
      pgConnection.setTransactionIsolation(isolation);
   }

   public void setReadOnly(boolean readOnly)
   {
      super.setReadOnly(readOnly);
      try
      {
         // Before open there is no physical connection to update, and open applies the read-only
         // setting itself.
         if (pgConnection != null)
            pgConnection.setReadOnly(readOnly);
      }
      catch (SQLException e)
      {
         // This method cannot throw, so a refusal is kept as a warning.
         warnings.addExceptionAsWarning(e);
      }
   }

   protected BaseImplStatement createImplStatement(int resultSetType, int resultSetConcurrency)
      throws SQLException
   {
      // Every result set type and concurrency gets the same kind of statement.
      return new PostgreSQLImplStatement();
   }

   protected String getCurrentUser() throws SQLException
   {
      return pgConnection.getMetaData().getUserName();
   }

   /**
    * abortConnection closes this socket to end the session at once: closing it aborts the
    * physical connection.
    */
   public Socket getQueryTimeoutSocket()
   {
      // The socket is never connected. Its close is overridden to abort pgConnection instead.
      return new Socket()
      {
         public synchronized void close()
         {
            try
            {
               // Runnable::run makes the abort do its work on the calling thread.
               pgConnection.abort(Runnable::run);
            }
            catch (SQLException e)
            {
               // the session is ended either way
            }
         }
      };
   }

   public boolean supportsCancel()
   {
      return true;
   }

   public boolean supportsQueryTimeout()
   {
      return true;
   }
}
