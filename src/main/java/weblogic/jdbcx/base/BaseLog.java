package weblogic.jdbcx.base;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.PooledConnection;

import weblogic.jdbc.base.BaseConnection;
import weblogic.jdbcspy.SpyConnection;
import weblogic.jdbcspy.SpyLoggerForDataSource;
import weblogic.jdbcspy.SpyPooledConnection;

/*
Helper routines for the Spy logger of a data source.
*/

class BaseLog 
{

	private static final String footprint = 
		"$Revision:   3.1.8.0  $";

	/**
    * Create a specific Spy logger object type.  This specific 
    * implementation is based on the DataSource Object.
    */
	static Object GetSpyLoggerForDataSource (BaseDataSource dataSource, String spyOptions) {
		// Callers hold this only as Object. Every other method casts it back, so a non-null logger
		// of any other type throws ClassCastException.
		SpyLoggerForDataSource logger = new SpyLoggerForDataSource (dataSource);

		SetProperties (logger, spyOptions);

		return logger;
	}



	/**
	 * A null logger means logging is off, and the message is dropped.
	 */
	static void Println (Object logger , String msg) {
		if (logger != null)
			((SpyLoggerForDataSource) logger).println (msg);
	}

	/**
    * Passes the exception through the logger, if there is one.
    */
	static SQLException GetSqlException(Object logger, SQLException e) {

		// Without a logger, the exception is returned unchanged.
		if (logger == null)
			return e;

		return ((SpyLoggerForDataSource) logger).sqlException (e);

	}



	/**
    * Get the Spy Object (Connection Object).  This specific 
    * implementation passes a Spy logger type object.
    */
	static Connection GetSpyConnection (Connection connection, Object logger) {
		// Without a logger, the caller gets the unwrapped connection.
		if (logger == null)
			return connection;
		return new SpyConnection (connection, (SpyLoggerForDataSource) logger);

	}



	/**
    * Get the Spy Object (PooledConnection Object).  This specific 
    * implementation passes a Spy logger type object.
    */
	static PooledConnection GetSpyPooledConnection (PooledConnection connection, Object logger) {

		// Without a logger, the pooled connection is returned unwrapped.
		if (logger == null)
			return connection;
		return new SpyPooledConnection (connection, (SpyLoggerForDataSource) logger);

	}



	/**
    * Set Properties.
    */
   static void SetProperties (Object logger, String spyOptions) {

		// Null or empty options leave the logger's defaults. The logger must be non-null when
		// options are present.
		if (spyOptions != null && spyOptions.length () != 0)
			((SpyLoggerForDataSource) logger).setOptions (BaseConnection.makeSpyProperties (spyOptions));

	}


}
