package weblogic.util;

/**
 * Tells which Java version runs the driver.
 */
public class UtilJDKVersionChecker {
   private static String footprint = "$Revision:   1.0  $";

   /**
    * The specification version of the running JVM as a number: 1.8 for "1.8", 17.0 for "17".
    */
   public static float getJVMVersion()
   {
      // "1.8" gives 1.8 and "17" gives 17.0. A value that is not a number throws
      // NumberFormatException.
      return Float.parseFloat(System.getProperty("java.specification.version"));
   }
}
