package weblogic.jdbcx.base;

import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;
import javax.sql.ConnectionPoolDataSource;
import javax.sql.DataSource;
import javax.sql.PooledConnection;

import weblogic.jdbc.base.BaseConnection;
import weblogic.jdbc.base.BaseConnectionProperties;
import weblogic.jdbc.base.BaseDriver;
import weblogic.jdbc.base.BaseDriverPropertyInfos;
import weblogic.jdbc.base.BaseExceptions;
import weblogic.jdbc.base.BaseMessages;
import weblogic.util.UtilDebug;

/**
 * DataSource and ConnectionPoolDataSource of a driver: its weblogic.jdbcx.&lt;root lower&gt;.
 * &lt;Root&gt;DataSource extends this class (or BaseXADataSource), and the root of its class name
 * selects the &lt;Root&gt;Connection it opens and the &lt;Root&gt;DataSourceFactory of its JNDI
 * reference. The attributes are set through the bean setters or by BaseDataSourceFactory; an
 * attribute left null is not passed on, so the connection's default applies.
 */
public class BaseDataSource
  implements DataSource, ConnectionPoolDataSource, Referenceable, Serializable
{
  private static String footprint = "$Revision:   1.0  $";

  // Attributes that are not connect properties.
  private static final List<String> notConnectProperties = Arrays.asList("description",
    "dataSourceName", "spyAttributes", "initialPoolSize", "minPoolSize", "maxPoolSize",
    "maxIdleTime", "propertyCycle");

  protected String serverName, portNumber, databaseName, user, password, roleName, description,
    dataSourceName, spyAttributes, alternateServers, importStatementPool, extendedOptions,
    initializationString, loadLibraryPath;
  protected Integer loginTimeout, connectionRetryCount, connectionRetryDelay, maxPooledStatements,
    initialPoolSize, minPoolSize, maxPoolSize, maxIdleTime, propertyCycle,
    insensitiveResultSetBufferSize, resultsetMetaDataOptions, workarounds, convertNull,
    queryTimeout, catalogOptions;
  protected Boolean loadBalancing, JavaDoubleToString, embedded, batchPerformanceWorkaround;

  // The spy logger (a weblogic.jdbcspy.SpyLoggerForDataSource), made on the first connection when
  // spyAttributes is set.
  protected transient Object spyLogger;
  protected transient UtilDebug debug;
  private transient PrintWriter logWriter;

  //
  // === DataSource and ConnectionPoolDataSource interfaces ===
  //

  public Connection getConnection()
    throws SQLException
  {
    // The spy call starts before openConnection, so the logger already exists when a failure goes
    // through GetSqlException.
    startSpyCall("\nDataSource.getConnection()", false, null);
    // With no arguments, the attribute user and password are used.
    return spyResult(BaseLog.GetSpyConnection(openConnection(user, password), spyLogger));
  }

  public Connection getConnection(String user, String password)
    throws SQLException
  {
    // The user name is logged but the password is masked.
    startSpyCall("\nDataSource.getConnection(String user, String password)", true, user);
    return spyResult(BaseLog.GetSpyConnection(openConnection(user, password), spyLogger));
  }

  public PooledConnection getPooledConnection()
    throws SQLException
  {
    startSpyCall("\nDataSource.getPooledConnection()", false, null);
    // The pooled connection wraps the plain connection, and the spy wrapping goes around the
    // pooled one.
    PooledConnection connection = new BasePooledConnection(openConnection(user, password));
    return spyResult(BaseLog.GetSpyPooledConnection(connection, spyLogger));
  }

  public PooledConnection getPooledConnection(String user, String password)
    throws SQLException
  {
    startSpyCall("\nDataSource.getPooledConnection(String user, String password)", true, user);
    PooledConnection connection = new BasePooledConnection(openConnection(user, password));
    return spyResult(BaseLog.GetSpyPooledConnection(connection, spyLogger));
  }

  public PrintWriter getLogWriter() { return logWriter; }
  public void setLogWriter(PrintWriter logWriter) { this.logWriter = logWriter; }
  public int getLoginTimeout() { return intValue(loginTimeout); }
  public void setLoginTimeout(int seconds) { loginTimeout = seconds; }

  /**
   * The drivers do not log through java.util.logging.
   */
  public Logger getParentLogger()
    throws SQLFeatureNotSupportedException
  {
    String[] args = {"DataSource.getParentLogger"};
    // HYC00 is the SQLState for an optional feature that is not implemented.
    throw new SQLFeatureNotSupportedException(new BaseMessages().getMessage(6003, args, false), "HYC00");
  }

  public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }

  public <T> T unwrap(Class<T> iface)
    throws SQLException
  {
    // unwrap only ever returns this object. Any type it does not implement raises message 6069.
    if (!iface.isInstance(this))
      throw setupExceptionHandling().getException(6069, new String[] {"DataSource.unwrap"});
    return iface.cast(this);
  }

  /**
   * The attributes that are set, under the names BaseDataSourceFactory reads, for the
   * weblogic.jdbcx.&lt;root lower&gt;.&lt;Root&gt;DataSourceFactory.
   */
  public Reference getReference()
  {
    String root = BaseClassUtilityX.getRootName(this);
    // For a root of Foo, the factory is weblogic.jdbcx.foo.FooDataSourceFactory.
    Reference reference = new Reference(getClass().getName(),
      "weblogic.jdbcx." + root.toLowerCase() + "." + root + "DataSourceFactory", null);
    for (Map.Entry<String, Object> attribute : getAttributes().entrySet())
      reference.add(new StringRefAddr(attribute.getKey(), attribute.getValue().toString()));
    return reference;
  }

  //
  // === Bean properties ===
  //

  public String getServerName() { return serverName; }
  public void setServerName(String serverName) { this.serverName = serverName; }
  /**
   * The port is held as a string so it reaches the reference and connect properties in the form
   * given. An unset port reads as 0.
   */
  public int getPortNumber() { return portNumber == null ? 0 : Integer.parseInt(portNumber); }
  public void setPortNumber(int portNumber) { this.portNumber = String.valueOf(portNumber); }
  public String getDatabaseName() { return databaseName; }
  public void setDatabaseName(String databaseName) { this.databaseName = databaseName; }
  public String getUser() { return user; }
  public void setUser(String user) { this.user = user; }
  public String getPassword() { return password; }
  public void setPassword(String password) { this.password = password; }
  public String getRoleName() { return roleName; }
  public void setRoleName(String roleName) { this.roleName = roleName; }
  public String getDescription() { return description; }
  public void setDescription(String description) { this.description = description; }
  public String getDataSourceName() { return dataSourceName; }
  public void setDataSourceName(String dataSourceName) { this.dataSourceName = dataSourceName; }
  public String getSpyAttributes() { return spyAttributes; }
  public void setSpyAttributes(String spyAttributes) { this.spyAttributes = spyAttributes; }
  public String getAlternateServers() { return alternateServers; }
  public void setAlternateServers(String alternateServers) { this.alternateServers = alternateServers; }
  public String getImportStatementPool() { return importStatementPool; }
  public void setImportStatementPool(String importStatementPool) { this.importStatementPool = importStatementPool; }
  public String getExtendedOptions() { return extendedOptions; }
  public void setExtendedOptions(String extendedOptions) { this.extendedOptions = extendedOptions; }
  public String getInitializationString() { return initializationString; }
  public void setInitializationString(String initializationString) { this.initializationString = initializationString; }
  public String getLoadLibraryPath() { return loadLibraryPath; }
  public void setLoadLibraryPath(String loadLibraryPath) { this.loadLibraryPath = loadLibraryPath; }
  /**
   * Once any int or boolean setter has been called, the attribute is no longer null and is passed
   * on, even for 0 or false. The getters return 0 or false when unset, so they cannot tell unset
   * from set to 0 or false.
   */
  public int getConnectionRetryCount() { return intValue(connectionRetryCount); }
  public void setConnectionRetryCount(int count) { connectionRetryCount = count; }
  public int getConnectionRetryDelay() { return intValue(connectionRetryDelay); }
  public void setConnectionRetryDelay(int seconds) { connectionRetryDelay = seconds; }
  public int getMaxPooledStatements() { return intValue(maxPooledStatements); }
  public void setMaxPooledStatements(int max) { maxPooledStatements = max; }
  public int getInitialPoolSize() { return intValue(initialPoolSize); }
  public void setInitialPoolSize(int size) { initialPoolSize = size; }
  public int getMinPoolSize() { return intValue(minPoolSize); }
  public void setMinPoolSize(int size) { minPoolSize = size; }
  public int getMaxPoolSize() { return intValue(maxPoolSize); }
  public void setMaxPoolSize(int size) { maxPoolSize = size; }
  public int getMaxIdleTime() { return intValue(maxIdleTime); }
  public void setMaxIdleTime(int seconds) { maxIdleTime = seconds; }
  public int getPropertyCycle() { return intValue(propertyCycle); }
  public void setPropertyCycle(int seconds) { propertyCycle = seconds; }
  public int getInsensitiveResultSetBufferSize() { return intValue(insensitiveResultSetBufferSize); }
  public void setInsensitiveResultSetBufferSize(int size) { insensitiveResultSetBufferSize = size; }
  public int getResultsetMetaDataOptions() { return intValue(resultsetMetaDataOptions); }
  public void setResultsetMetaDataOptions(int options) { resultsetMetaDataOptions = options; }
  public int getWorkarounds() { return intValue(workarounds); }
  public void setWorkarounds(int workarounds) { this.workarounds = workarounds; }
  public int getConvertNull() { return intValue(convertNull); }
  public void setConvertNull(int convertNull) { this.convertNull = convertNull; }
  public int getQueryTimeout() { return intValue(queryTimeout); }
  public void setQueryTimeout(int seconds) { queryTimeout = seconds; }
  public int getCatalogOptions() { return intValue(catalogOptions); }
  public void setCatalogOptions(int options) { catalogOptions = options; }
  public boolean getLoadBalancing() { return Boolean.TRUE.equals(loadBalancing); }
  public void setLoadBalancing(boolean on) { loadBalancing = on; }
  public boolean getJavaDoubleToString() { return Boolean.TRUE.equals(JavaDoubleToString); }
  public void setJavaDoubleToString(boolean on) { JavaDoubleToString = on; }
  public boolean getEmbedded() { return Boolean.TRUE.equals(embedded); }
  public void setEmbedded(boolean on) { embedded = on; }
  public boolean getBatchPerformanceWorkaround() { return Boolean.TRUE.equals(batchPerformanceWorkaround); }
  public void setBatchPerformanceWorkaround(boolean on) { batchPerformanceWorkaround = on; }

  //
  // PROTECTED
  //

  protected BaseExceptions setupExceptionHandling()
  {
    // A new BaseExceptions is made on each call. Subclasses may override this to supply their own.
    return new BaseExceptions();
  }

  /**
   * The connect properties of the attributes that are set, adjusted by the connection's
   * modifyUserSpecifiedConnectProperties; validate then adds the defaults of infos.
   */
  protected BaseConnectionProperties getConnectionProperties(BaseDriverPropertyInfos infos,
    BaseConnection connection, BaseExceptions exceptions)
    throws SQLException
  {
    BaseConnectionProperties cps = new BaseConnectionProperties();
    for (Map.Entry<String, Object> attribute : getAttributes().entrySet())
      if (!notConnectProperties.contains(attribute.getKey()))
        cps.put(attribute.getKey(), attribute.getValue().toString());
    // This runs while cps still holds the attribute user and password. The call's own values are
    // put only after it returns.
    connection.modifyUserSpecifiedConnectProperties(cps);
    return cps;
  }

  //
  // PRIVATE
  //

  private static int intValue(Integer value)
  {
    return (value == null) ? 0 : value.intValue();
  }

  /**
   * The attributes that are set, by the names BaseDataSourceFactory reads them under.
   */
  private Map<String, Object> getAttributes()
  {
    // The keys are the names BaseDataSourceFactory reads, and they also become the connect
    // property names. The last key is spelled "CatalogOptions", unlike the field. Renaming any key
    // changes the JNDI reference and the connect properties together.
    Object[] pairs = {"serverName", serverName, "portNumber", portNumber, "databaseName",
      databaseName, "user", user, "password", password, "roleName", roleName, "description",
      description, "dataSourceName", dataSourceName, "spyAttributes", spyAttributes,
      "loginTimeout", loginTimeout, "alternateServers", alternateServers, "connectionRetryCount",
      connectionRetryCount, "connectionRetryDelay", connectionRetryDelay, "loadBalancing",
      loadBalancing, "JavaDoubleToString", JavaDoubleToString, "embedded", embedded,
      "batchPerformanceWorkaround", batchPerformanceWorkaround, "maxPooledStatements",
      maxPooledStatements, "importStatementPool", importStatementPool, "initialPoolSize",
      initialPoolSize, "minPoolSize", minPoolSize, "maxPoolSize", maxPoolSize, "maxIdleTime",
      maxIdleTime, "propertyCycle", propertyCycle, "insensitiveResultSetBufferSize",
      insensitiveResultSetBufferSize, "extendedOptions", extendedOptions,
      "resultsetMetaDataOptions", resultsetMetaDataOptions, "initializationString",
      initializationString, "loadLibraryPath", loadLibraryPath, "workarounds", workarounds,
      "convertNull", convertNull, "queryTimeout", queryTimeout, "CatalogOptions", catalogOptions};
    Map<String, Object> attributes = new LinkedHashMap<String, Object>();
    // A null attribute is left out, so toString is never called on null here, in getReference or
    // in getConnectionProperties. The LinkedHashMap keeps the order of pairs.
    for (int i = 0; i < pairs.length; i += 2)
      if (pairs[i + 1] != null)
        attributes.put((String) pairs[i], pairs[i + 1]);
    return attributes;
  }

  /**
   * Makes the spy logger on the first call that finds spyAttributes set, and logs the call; the
   * password is never written.
   */
  private void startSpyCall(String call, boolean withUser, String user)
  {
    // The logger is made only once. Changing spyAttributes after the first connection does not
    // replace it.
    if (spyLogger == null && spyAttributes != null)
      spyLogger = BaseLog.GetSpyLoggerForDataSource(this, spyAttributes);
    BaseLog.Println(spyLogger, call);
    if (withUser)
    {
      BaseLog.Println(spyLogger, "user = " + user);
      BaseLog.Println(spyLogger, "password = ********");
    }
  }

  private <T> T spyResult(T connection)
  {
    // The result is logged through its toString.
    BaseLog.Println(spyLogger, "OK (" + connection + ")");
    return connection;
  }

  /**
   * Opens a connection the way BaseXADataSource does, with user and password in place of the
   * attributes'; a failure is passed through the spy logger.
   */
  private BaseConnection openConnection(String user, String password)
    throws SQLException
  {
    try
    {
      BaseExceptions exceptions = setupExceptionHandling();
      BaseConnection c = BaseClassUtilityX.getConnection(this);
      BaseDriverPropertyInfos dpis = c.getPropertyInfo();
      BaseConnectionProperties cps = getConnectionProperties(dpis, c, exceptions);
      // The call's user and password overwrite the ones taken from the attributes. They are put
      // after modifyUserSpecifiedConnectProperties, so that step saw only the attribute values.
      // They are put before setupDebugging and validate, so both of those see the call's values.
      cps.put("user", user);
      cps.put("password", password);
      // The debug field is replaced on every open and is set before validate runs.
      debug = BaseDriver.setupDebugging(cps);
      cps.validate(dpis, exceptions);
      c.open(cps, exceptions, debug);
      return c;
    }
    catch (SQLException e)
    {
      // Every SQLException from building, validating or opening the connection is passed through
      // the spy logger before it is rethrown.
      throw BaseLog.GetSqlException(spyLogger, e);
    }
  }
}
