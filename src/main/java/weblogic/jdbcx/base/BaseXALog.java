package weblogic.jdbcx.base;

import javax.sql.XAConnection;

import weblogic.jdbcspy.SpyLoggerForDataSource;
import weblogic.jdbcspy.SpyXAConnection;

/**
 * Base class which handles SpyLoggers for XA connections.
 */

class BaseXALog extends BaseLog
{
  // PRIVATE

  private static final String footprint =
    "$Revision:   3.1.8.0  $";

  //
  // PACKAGE-PRIVATE
  //

  static XAConnection GetSpyXAConnection(XAConnection connection,
    Object spyLogger)
  {
    // The logger must be a SpyLoggerForDataSource; any other type throws ClassCastException.
    return new SpyXAConnection(connection, (SpyLoggerForDataSource)spyLogger);
  }
}
