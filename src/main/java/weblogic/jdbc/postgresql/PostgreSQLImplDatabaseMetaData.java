package weblogic.jdbc.postgresql;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

import weblogic.jdbc.base.BaseConnection;
import weblogic.jdbc.base.BaseImplDatabaseMetaData;
import weblogic.jdbc.base.BaseTableTypes;
import weblogic.jdbc.base.BaseTypeInfo;
import weblogic.jdbc.base.BaseTypeInfos;

/**
 * The PostgreSQL answers of DatabaseMetaData, taken from the PostgreSQL JDBC driver's metadata;
 * its catalog result sets come back in JDBC's column order.
 */
public class PostgreSQLImplDatabaseMetaData extends BaseImplDatabaseMetaData
{
   private static String footprint = "$Revision:   1.0  $";

   private DatabaseMetaData pg;

   public void setup(BaseConnection connection) throws SQLException
   {
      super.setup(connection);
      // implConnection must be a PostgreSQLImplConnection whose pgConnection is already open.
      pg = ((PostgreSQLImplConnection) implConnection).pgConnection.getMetaData();
   }

   /**
    * The driver's result set is handed on unread. getTableTypes and getTypeInfo copy into the base
    * layer's own row classes instead.
    */
   private PostgreSQLImplResultSet rows(ResultSet resultSet)
   {
      return new PostgreSQLImplResultSet(resultSet, connection);
   }

   public String getDatabaseProductName() throws SQLException { return pg.getDatabaseProductName(); }
   public String getDatabaseProductVersion() throws SQLException { return pg.getDatabaseProductVersion(); }
   public int getDatabaseMajorVersion() throws SQLException { return pg.getDatabaseMajorVersion(); }
   public int getDatabaseMinorVersion() throws SQLException { return pg.getDatabaseMinorVersion(); }
   /**
    * The driver name and version are fixed here, apart from the PostgreSQL JDBC driver underneath.
    * "3.7" must agree with major 3 and minor 7.
    */
   public String getDriverName() throws SQLException { return "PostgreSQL"; }
   public String getDriverVersion() throws SQLException { return "3.7"; }
   public int getDriverMajorVersion() { return 3; }
   public int getDriverMinorVersion() { return 7; }

   /**
    * These answers are fixed, not asked of pg.
    */
   public boolean supportsSavepoints() throws SQLException { return true; }
   public boolean supportsNamedParameters() throws SQLException { return true; }
   public boolean supportsMultipleResultSets() throws SQLException { return true; }
   public boolean supportsTransactionIsolationLevel(int level) throws SQLException
   {
      // Each isolation level is decided by the PostgreSQL JDBC driver.
      return pg.supportsTransactionIsolationLevel(level);
   }

   public Object getProcedures(String catalog, String schemaPattern, String procedureNamePattern)
      throws SQLException
   {
      // Patterns and null arguments go to pg unchanged.
      return rows(pg.getProcedures(catalog, schemaPattern, procedureNamePattern));
   }

   public Object getProcedureColumns(String catalog, String schemaPattern,
      String procedureNamePattern, String columnNamePattern) throws SQLException
   {
      return rows(pg.getProcedureColumns(catalog, schemaPattern, procedureNamePattern, columnNamePattern));
   }

   public Object getFunctions(String catalog, String schemaPattern, String functionNamePattern)
      throws SQLException
   {
      return rows(pg.getFunctions(catalog, schemaPattern, functionNamePattern));
   }

   public Object getFunctionColumns(String catalog, String schemaPattern,
      String functionNamePattern, String columnNamePattern) throws SQLException
   {
      return rows(pg.getFunctionColumns(catalog, schemaPattern, functionNamePattern, columnNamePattern));
   }

   public Object getTables(String catalog, String schemaPattern, String tableNamePattern,
      String[] types) throws SQLException
   {
      return rows(pg.getTables(catalog, schemaPattern, tableNamePattern, types));
   }

   public Object getSchemas(String catalog, String schemaPattern) throws SQLException
   {
      return rows(pg.getSchemas(catalog, schemaPattern));
   }

   public Object getCatalogs() throws SQLException
   {
      return rows(pg.getCatalogs());
   }

   public Object getTableTypes() throws SQLException
   {
      BaseTableTypes tableTypes = new BaseTableTypes();
      // try-with-resources closes the driver's result set once copied. With no rows, the result
      // has no rows either.
      try (ResultSet resultSet = pg.getTableTypes())
      {
         // Column 1 is TABLE_TYPE.
         while (resultSet.next())
            tableTypes.add(resultSet.getString(1));
      }
      return tableTypes;
   }

   public Object getColumns(String catalog, String schemaPattern, String tableNamePattern,
      String columnNamePattern) throws SQLException
   {
      return rows(pg.getColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern));
   }

   public Object getColumnPrivileges(String catalog, String schema, String table,
      String columnNamePattern) throws SQLException
   {
      return rows(pg.getColumnPrivileges(catalog, schema, table, columnNamePattern));
   }

   public Object getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern)
      throws SQLException
   {
      return rows(pg.getTablePrivileges(catalog, schemaPattern, tableNamePattern));
   }

   public Object getBestRowIdentifier(String catalog, String schema, String table, int scope,
      boolean nullable) throws SQLException
   {
      return rows(pg.getBestRowIdentifier(catalog, schema, table, scope, nullable));
   }

   public Object getVersionColumns(String catalog, String schema, String table) throws SQLException
   {
      return rows(pg.getVersionColumns(catalog, schema, table));
   }

   public Object getPrimaryKeys(String catalog, String schema, String table) throws SQLException
   {
      return rows(pg.getPrimaryKeys(catalog, schema, table));
   }

   public Object getImportedKeys(String catalog, String schema, String table) throws SQLException
   {
      return rows(pg.getImportedKeys(catalog, schema, table));
   }

   public Object getExportedKeys(String catalog, String schema, String table) throws SQLException
   {
      return rows(pg.getExportedKeys(catalog, schema, table));
   }

   public Object getCrossReference(String parentCatalog, String parentSchema, String parentTable,
      String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException
   {
      return rows(pg.getCrossReference(parentCatalog, parentSchema, parentTable, foreignCatalog,
         foreignSchema, foreignTable));
   }

   /**
    * The server's types as the base layer's rows, in the order of the JDBC columns.
    */
   public Object getTypeInfo() throws SQLException
   {
      // Each row is copied whole, so the driver's result set is closed before any row is read from
      // typeInfos.
      BaseTypeInfos typeInfos = new BaseTypeInfos();
      try (ResultSet resultSet = pg.getTypeInfo())
      {
         while (resultSet.next())
         {
            BaseTypeInfo info = new BaseTypeInfo();
            // Columns 1 to 18 are read by position, in JDBC's order for getTypeInfo.
            info.typeName = resultSet.getString(1);
            info.dataType = resultSet.getInt(2);
            // getObject with Integer.class keeps SQL NULL as null, where getInt would give 0.
            info.precision = resultSet.getObject(3, Integer.class);
            info.literalPrefix = resultSet.getString(4);
            info.literalSuffix = resultSet.getString(5);
            info.createParams = resultSet.getString(6);
            // The primitive columns are read through getInt and getBoolean, which give 0 and false
            // for NULL.
            info.nullable = resultSet.getInt(7);
            info.caseSensitive = resultSet.getBoolean(8);
            info.searchable = resultSet.getInt(9);
            info.unsignedAttribute = resultSet.getObject(10, Boolean.class);
            info.fixedPrecScale = resultSet.getBoolean(11);
            info.autoIncrement = resultSet.getObject(12, Boolean.class);
            info.localTypeName = resultSet.getString(13);
            info.minimumScale = resultSet.getObject(14, Integer.class);
            info.maximumScale = resultSet.getObject(15, Integer.class);
            info.sqlDataType = resultSet.getObject(16, Integer.class);
            info.sqlDatetimeSub = resultSet.getObject(17, Integer.class);
            info.numPrecRadix = resultSet.getObject(18, Integer.class);
            typeInfos.add(info);
         }
      }
      return typeInfos;
   }

   public Object getIndexInfo(String catalog, String schema, String table, boolean unique,
      boolean approximate) throws SQLException
   {
      return rows(pg.getIndexInfo(catalog, schema, table, unique, approximate));
   }
}
