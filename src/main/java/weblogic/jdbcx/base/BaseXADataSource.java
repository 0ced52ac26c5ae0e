/*
 * Hands out XA connections: each call builds a fresh driver connection from this data source's
 * properties, readies it for XA, opens it and wraps it in a BaseXAConnection. When spy attributes
 * are set, a spy logger is created on first use and kept in the inherited spyLogger field. After
 * that, calls and failures are logged and the returned connection is wrapped by BaseXALog. The
 * two-argument form differs only in putting the given user and password into the connection
 * properties before they are validated.
 */
package weblogic.jdbcx.base;

import java.sql.SQLException;

import javax.sql.XAConnection;
import javax.sql.XADataSource;

import weblogic.jdbc.base.BaseConnection;
import weblogic.jdbc.base.BaseConnectionProperties;
import weblogic.jdbc.base.BaseDriver;
import weblogic.jdbc.base.BaseDriverPropertyInfos;
import weblogic.jdbc.base.BaseExceptions;

/**
 * DataSource implementation of the javax.sql.XADataSource interface.
 * The actual work is done by subclasses.
 *   <p>
 * A DataSource is used to get a physical connection to the
 * database (with the method getConnection()).  It is also
 * used to get an XAConnection, which the app server uses
 * for doing distributed transactions.
 *
 * @see weblogic.jdbcx.base.BaseDataSource
 */

public class BaseXADataSource extends BaseDataSource
  implements XADataSource
{
  // PRIVATE

  private static String footprint =
    "$Revision:   3.7.1.0  $";

  //
  // PUBLIC
  //

  public XAConnection getXAConnection()
    throws SQLException
  {
    // The logger is built once, by the first call of either overload that finds spyAttributes set,
    // and later calls reuse it.
    if (spyLogger == null && spyAttributes != null)
      spyLogger = BaseXALog.GetSpyLoggerForDataSource(this, spyAttributes);

    if (spyLogger != null)
      BaseXALog.Println(spyLogger, "\nDataSource.getXAConnection()");

    BaseXAConnection  connection;

    try
    {
      connection = new BaseXAConnection(this, getBaseConnectionPreparedForXA());
    }
    catch (SQLException e)
    {
      // With logging on, the failure goes through the logger and the exception it returns is
      // thrown in place of the original.
      if (spyLogger != null)
        throw BaseXALog.GetSqlException(spyLogger, e);

      throw e;
    }

    // Without logging the caller gets the BaseXAConnection itself; with it, the caller gets the
    // spy wrapper that BaseXALog builds around it.
    if (spyLogger == null)
      return connection;

    XAConnection  spyConnection;

    spyConnection = BaseXALog.GetSpyXAConnection(connection, spyLogger);

    BaseXALog.Println(spyLogger, "OK ("+spyConnection+")");

    return spyConnection;
  }

  public XAConnection getXAConnection(String user, String password)
    throws SQLException
  {
    if (spyLogger == null && spyAttributes != null)
      spyLogger = BaseXALog.GetSpyLoggerForDataSource(this, spyAttributes);

    if (spyLogger != null)
    {
      BaseXALog.Println(spyLogger,
        "\nDataSource.getXAConnection(String user, String password)");
      BaseXALog.Println(spyLogger, "user = "+user);
      // The password is always written as a fixed mask, never as its value.
      BaseXALog.Println(spyLogger, "password = ********");
    }

    BaseXAConnection  connection;

    try
    {
      connection = new BaseXAConnection(this, getBaseConnectionPreparedForXA(user, password));
    }
    catch (SQLException e)
    {
      if (spyLogger != null)
        throw BaseXALog.GetSqlException(spyLogger, e);

      throw e;
    }

    if (spyLogger == null)
      return connection;

    XAConnection  spyConnection;

    spyConnection = BaseXALog.GetSpyXAConnection(connection, spyLogger);

    BaseXALog.Println(spyLogger, "OK ("+spyConnection+")");

    return spyConnection;
  }

  //
  // PROTECTED
  //

  // Can be overridden by subclasses that wish to control the returned
  // BaseImplXAResource class.

  protected BaseImplXAResource createImplXAResource(BaseConnection connection)
    throws SQLException
  {
    return null;
  }

  //----------------------------------------------------------------------

  //
  // PRIVATE
  //

  private BaseConnection getBaseConnectionPreparedForXA()
    throws SQLException
  {
    BaseExceptions  exceptions = setupExceptionHandling();
    BaseConnection  c;
    c = BaseClassUtilityX.getConnection(this);
    BaseDriverPropertyInfos  dpis = c.getPropertyInfo();
    BaseConnectionProperties cps =
      getConnectionProperties(dpis, c, exceptions);
    // Debug settings are read from the gathered properties and stored in the inherited debug
    // field, which open then receives.
    debug = BaseDriver.setupDebugging(cps);
    // The connection is readied for XA before the properties are validated and before it is
    // opened.
    c.prepareForXA();
    cps.validate(dpis, exceptions);
    c.open(cps, exceptions, debug);

    return c;
  }

  private BaseConnection getBaseConnectionPreparedForXA(String user,
    String password)
    throws SQLException
  {
    BaseExceptions  exceptions = setupExceptionHandling();
    BaseConnection  c;
    c = BaseClassUtilityX.getConnection(this);
    BaseDriverPropertyInfos  dpis = c.getPropertyInfo();
    BaseConnectionProperties cps =
      getConnectionProperties(dpis, c, exceptions);
    // The arguments are stored under the keys user and password after the data source's own
    // properties are gathered and before validation, so they are the values checked and used to
    // open the connection.
    cps.put("user", user);
    cps.put("password", password);
    debug = BaseDriver.setupDebugging(cps);
    c.prepareForXA();
    cps.validate(dpis, exceptions);
    c.open(cps, exceptions, debug);

    return c;
  }
}
