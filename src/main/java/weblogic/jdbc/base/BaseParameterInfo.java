package weblogic.jdbc.base;

import java.sql.ParameterMetaData;
import java.sql.Types;

import weblogic.util.UtilTransliterator;

/**
 * The description of one statement parameter, as ParameterMetaData reports it.  The driver or
 * BasePreparedStatement fills the fields; a parameter nobody described keeps the defaults
 * (unknown mode and nullability, type OTHER).
 */
public class BaseParameterInfo {
   /**
    * The revision marker is only a text constant; nothing in this class reads it.
    */
   private static String footprint = "$Revision:   1.0  $";

   public int mode = ParameterMetaData.parameterModeUnknown;
   public String nativeTypeName;
   public int nullable = ParameterMetaData.parameterNullableUnknown;
   public int precision;
   public int scale;
   public boolean signed;
   public int sqlType = Types.OTHER;
   public UtilTransliterator transliterator;
   public String typeClassName = "java.lang.Object";

   public BaseParameterInfo() {
   }

   /**
    * Sets the JDBC type with the precision, scale and Java class name that BaseData gives for it;
    * callers that know better overwrite them afterwards.
    */
   public void setType(int type) {
      this.sqlType = type;
      int typeInfo[] = BaseData.getInfoForSQLType(type);
      // BaseData gives -1 where the type has no fixed precision or scale, and then the value
      // already in the field stays.
      if (typeInfo[1] != -1) {
         this.precision = typeInfo[1];
      }
      if (typeInfo[2] != -1) {
         this.scale = typeInfo[2];
      }
      // The class name always follows the new type.
      this.typeClassName = BaseData.mapJDBCTypeToJavaObjectTypeName(type);
   }
}
