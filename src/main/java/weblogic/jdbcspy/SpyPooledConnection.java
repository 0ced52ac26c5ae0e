package weblogic.jdbcspy;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

/**
 * A pooled connection that logs each call, with its result or exception, to the spy logger and
 * passes it on to the pooled connection it wraps. Its logical connections are spied too. The
 * wrapped connection's events reach this object's listeners with this object as their source, so
 * that a pool holding the spy recognises them.
 */
public class SpyPooledConnection implements PooledConnection, ConnectionEventListener
{
   private static String footprint = "$Revision:   1.0  $";

   private final PooledConnection pc;
   final SpyLoggerForDataSource log;
   /**
    * Copy on write: listeners may be added or removed while an event is relayed, and forEach goes
    * over a snapshot. Adding a listener twice makes it receive each event twice.
    */
   private final List<ConnectionEventListener> listeners = new CopyOnWriteArrayList<ConnectionEventListener>();

   public SpyPooledConnection(PooledConnection connection, SpyLoggerForDataSource logger)
   {
      pc = connection;
      log = logger;
      // The field initializers have already run, so an event that arrives now finds an empty list,
      // not null.
      pc.addConnectionEventListener(this);
   }

   /**
    * Each logical connection is wrapped anew with the same logger.
    */
   public Connection getConnection() throws SQLException { return log.call(this, "getConnection", () -> new SpyConnection(pc.getConnection(), log)); }
   public void close() throws SQLException { log.run(this, "close", () -> pc.close()); }
   public void addConnectionEventListener(ConnectionEventListener listener) { log.run(this, "addConnectionEventListener", () -> listeners.add(listener), listener); }
   public void removeConnectionEventListener(ConnectionEventListener listener) { log.run(this, "removeConnectionEventListener", () -> listeners.remove(listener), listener); }
   /**
    * Statement listeners go straight to the wrapped connection; their events are not relayed
    * through this object.
    */
   public void addStatementEventListener(StatementEventListener listener) { log.run(this, "addStatementEventListener", () -> pc.addStatementEventListener(listener), listener); }
   public void removeStatementEventListener(StatementEventListener listener) { log.run(this, "removeStatementEventListener", () -> pc.removeStatementEventListener(listener), listener); }

   public void connectionClosed(ConnectionEvent event)
   {
      // Each listener gets a new event whose source is this object, not the wrapped connection.
      log.run(this, "connectionClosed", () -> listeners.forEach(l -> l.connectionClosed(new ConnectionEvent(this))));
   }

   public void connectionErrorOccurred(ConnectionEvent event)
   {
      // One event, carrying the wrapped connection's SQLException, is shared by all listeners.
      ConnectionEvent relayed = new ConnectionEvent(this, event.getSQLException());
      // A listener that throws stops the rest; the exception is logged and reaches the wrapped
      // connection's caller.
      log.run(this, "connectionErrorOccurred", () -> listeners.forEach(l -> l.connectionErrorOccurred(relayed)), event.getSQLException());
   }
}
