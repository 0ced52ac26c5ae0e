package weblogic.jdbc.postgresql;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import weblogic.jdbc.base.BaseColumn;
import weblogic.jdbc.base.BaseConnection;
import weblogic.jdbc.base.BaseColumns;
import weblogic.jdbc.base.BaseData;
import weblogic.jdbc.base.BaseImplResultSet;

/**
 * A forward only result set of the PostgreSQL JDBC driver, read row by row; the base layer
 * scrolls, sorts and updates over it.
 */
public class PostgreSQLImplResultSet extends BaseImplResultSet
{
   private static String footprint = "$Revision:   1.0  $";

   /**
    * Null once close has run; set only by the constructor.
    */
   ResultSet pgResultSet;

   // the connection whose settings the values read follow
   private BaseConnection connection;

   // rows read from pgResultSet so far
   private int rowsRead;

   /**
    * Both arguments are kept as given, with no check for null.
    */
   public PostgreSQLImplResultSet(ResultSet pgResultSet, BaseConnection connection)
   {
      this.pgResultSet = pgResultSet;
      this.connection = connection;
   }

   /**
    * getData goes back to pgResultSet on every call, so columns are not read in order or only once
    * here.
    */
   public int getColumnAccess()
   {
      return COLUMN_ACCESS_UNLIMITED;
   }

   /**
    * Reads forward to the row at position; a row already passed cannot be read again.
    */
   public boolean fetchAtPosition(int position) throws SQLException
   {
      // Positions count from 1 and rowsRead starts at 0, so position 1 takes one next(). With
      // rowsRead at 3 and position 5, next() runs twice. If only 4 rows exist, the second call
      // fails and false is returned with rowsRead at 4.
      while (rowsRead < position)
      {
         if (!pgResultSet.next())
            return false;
         rowsRead++;
      }
      // A position at or below rowsRead skips the loop, so only the current row gives true. An
      // earlier one gives false, since pgResultSet cannot move back.
      return rowsRead == position;
   }

   public BaseData getData(int column, int returnType) throws SQLException
   {
      // Reads the row pgResultSet is on now, so fetchAtPosition must have reached the wanted row
      // first.
      return data(pgResultSet, column, returnType, connection);
   }

   /**
    * The value of a column as BaseData of the type its Java class has; an array becomes its
    * elements, and a value of a class BaseData does not know becomes its text. The values follow
    * the settings of connection (javaDoubleToString, convertNull).
    */
   static BaseData data(ResultSet resultSet, int column, int returnType, BaseConnection connection)
      throws SQLException
   {
      // The column number counts from 1, as in JDBC.
      Object value = resultSet.getObject(column);
      // returnType is used only for SQL NULL; any other value takes its type from its own class.
      if (value == null)
         return new BaseData(returnType, null, connection);
      // Tested before getJavaObjectType so that the elements are kept, not the driver's Array
      // handle.
      if (value instanceof Array)
         return new BaseData(BaseData.TYPE_OBJECT, ((Array) value).getArray(), connection);
      int type = BaseData.getJavaObjectType(value, 0);
      if (type == BaseData.TYPE_NONE)
         return new BaseData(BaseData.TYPE_STRING, resultSet.getString(column), connection);
      return new BaseData(type, value, connection);
   }

   /**
    * The base layer's description of the columns of a result; null for no result.
    */
   static BaseColumns columns(ResultSetMetaData md) throws SQLException
   {
      // A result with no columns still gives an empty BaseColumns, not null.
      if (md == null)
         return null;
      BaseColumns columns = new BaseColumns();
      // JDBC metadata counts columns from 1, so the columns are added in that order, one per
      // index.
      for (int i = 1; i <= md.getColumnCount(); i++)
      {
         BaseColumn column = new BaseColumn(md.getColumnType(i));
         column.name = md.getColumnName(i);
         column.label = md.getColumnLabel(i);
         column.typeName = md.getColumnTypeName(i);
         column.tableName = md.getTableName(i);
         column.schemaName = md.getSchemaName(i);
         column.catalogName = md.getCatalogName(i);
         column.precision = md.getPrecision(i);
         column.scale = md.getScale(i);
         column.displaySize = md.getColumnDisplaySize(i);
         column.isNullable = md.isNullable(i);
         column.isAutoIncrement = md.isAutoIncrement(i);
         column.isCaseSensitive = md.isCaseSensitive(i);
         column.isCurrency = md.isCurrency(i);
         column.isSigned = md.isSigned(i);
         column.isReadOnly = md.isReadOnly(i);
         column.isWritable = md.isWritable(i);
         column.isDefinitelyWritable = md.isDefinitelyWritable(i);
         columns.add(column);
      }
      return columns;
   }

   /**
    * Closes the PostgreSQL result set; this object is not kept for reuse.
    */
   public void close() throws SQLException
   {
      // A second close finds null and does nothing. If the driver's close throws, the field keeps
      // its value.
      if (pgResultSet != null)
         pgResultSet.close();
      pgResultSet = null;
   }
}
