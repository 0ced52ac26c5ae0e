package weblogic.jdbc.base;

import java.sql.ParameterMetaData;
import java.sql.SQLException;

/**
 * Builds the java.sql.ParameterMetaData of a statement from the BaseParameterInfo entries of its
 * BaseParameters.  A parameter without an entry reports the BaseParameterInfo defaults.
 */
public class BaseParameterMetaDataFactory {
   private static String footprint = "$Revision:   1.0  $";

   public static ParameterMetaData getMetaData(BaseParameters parameters) {
      return new BaseParameterMetaData(parameters);
   }

   /**
    * ParameterMetaData over a snapshot of the infos taken when it is built.
    */
   static class BaseParameterMetaData implements ParameterMetaData {
      private BaseParameterInfo[] infos;
      private BaseExceptions exceptions;

      BaseParameterMetaData(BaseParameters parameters) {
         this.exceptions = parameters.exceptions;
         // The array is filled once, here: infos stored into parameters afterwards are not seen,
         // but an info changed in place is.
         this.infos = new BaseParameterInfo[parameters.count()];
         for (int i = 0; i < infos.length; i++) {
            BaseParameterInfo info = null;
            // parameterMetaData may be null or shorter than the parameter count. Every slot
            // without an info gets a fresh default, so no getter ever meets a null entry.
            if (parameters.parameterMetaData != null && i < parameters.parameterMetaData.length) {
               info = parameters.parameterMetaData[i];
            }
            infos[i] = (info != null) ? info : new BaseParameterInfo();
         }
      }

      /**
       * Returns the info of the one based parameter, or fails with 6010 (SQLState 07009).
       */
      private BaseParameterInfo info(int param) throws SQLException {
         // Indexes are one based: for 3 parameters, 0 and 4 both fail, and 1 to 3 map to infos[0]
         // to infos[2].
         if (param < 1 || param > infos.length) {
            throw exceptions.getException(6010, "07009");
         }
         return infos[param - 1];
      }

      public int getParameterCount() throws SQLException {
         return infos.length;
      }

      public int isNullable(int param) throws SQLException {
         return info(param).nullable;
      }

      public boolean isSigned(int param) throws SQLException {
         return info(param).signed;
      }

      public int getPrecision(int param) throws SQLException {
         return info(param).precision;
      }

      public int getScale(int param) throws SQLException {
         return info(param).scale;
      }

      public int getParameterType(int param) throws SQLException {
         return info(param).sqlType;
      }

      public String getParameterTypeName(int param) throws SQLException {
         return info(param).nativeTypeName;
      }

      public String getParameterClassName(int param) throws SQLException {
         return info(param).typeClassName;
      }

      public int getParameterMode(int param) throws SQLException {
         return info(param).mode;
      }

      public boolean isWrapperFor(Class<?> iface) throws SQLException {
         // A null iface gives false instead of an exception.
         return iface != null && iface.isInstance(this);
      }

      public <T> T unwrap(Class<T> iface) throws SQLException {
         // A null iface or one this object does not implement fails with 6069, which names the
         // method.
         if (!isWrapperFor(iface)) {
            String[] args = {"ParameterMetaData.unwrap"};
            throw exceptions.getException(6069, args);
         }
         return iface.cast(this);
      }
   }
}
