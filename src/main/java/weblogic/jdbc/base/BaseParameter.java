package weblogic.jdbc.base;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;

import weblogic.util.UtilTransliterator;

/**
 * One parameter of a statement: its value with its Java type code (BaseData), the SQL type it is
 * bound or registered as, the scale of a NUMERIC or DECIMAL value (-1 for none) and the
 * transliterator of its character data. Type 0 means no value yet; a registered out parameter
 * starts so until the driver sets the value it received.
 */
public class BaseParameter extends BaseData
{
   private static String footprint = "$Revision:   1.0  $";

   public int sqlType;
   public int scale;
   /** Set by the driver or from the parameter's description; null when unknown. */
   public UtilTransliterator transliterator;

   public BaseParameter(
      int sqlType,
      int type,
      Object data,
      int scale,
      BaseConnection connection)
   {
      // Type 0 means no value yet.
      super(type, data, connection);
      this.sqlType = sqlType;
      this.scale = scale;
   }

   public void setBoolean(boolean value)
   {
      // Each setter replaces the value and its type code; sqlType and scale stay as bound.
      setData(TYPE_BOOLEAN, Boolean.valueOf(value));
   }

   public void setByte(byte value)
   {
      setData(TYPE_BYTE, Byte.valueOf(value));
   }

   public void setShort(short value)
   {
      setData(TYPE_SHORT, Short.valueOf(value));
   }

   public void setInteger(int value)
   {
      setData(TYPE_INTEGER, Integer.valueOf(value));
   }

   public void setLong(long value)
   {
      setData(TYPE_LONG, Long.valueOf(value));
   }

   public void setFloat(float value)
   {
      setData(TYPE_FLOAT, Float.valueOf(value));
   }

   public void setDouble(double value)
   {
      setData(TYPE_DOUBLE, Double.valueOf(value));
   }

   public UtilTransliterator getTransliterator()
   {
      return transliterator;
   }

   /**
    * A NUMERIC or DECIMAL parameter with a scale (as registerOutParameter gives it) returns its
    * value at that scale.
    */
   public BigDecimal getBigDecimal(BaseExceptions exceptions) throws SQLException
   {
      // A DECIMAL registered with scale 2 returns its value at scale 2. Other SQL types, or a
      // scale of -1, go through BaseData's conversion.
      if (scale >= 0 && (sqlType == Types.NUMERIC || sqlType == Types.DECIMAL)) {
         return getBigDecimal(scale, exceptions);
      }
      return super.getBigDecimal(exceptions);
   }
}
