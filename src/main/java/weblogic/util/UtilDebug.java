package weblogic.util;

/**
 * Debugging support of a connection; assert_ checks an internal condition.
 */
public class UtilDebug {
   private static String footprint = "$Revision:   1.0  $";

   /**
    * Fails with the message when the condition does not hold.
    */
   public static void assert_(String message, boolean condition)
   {
      if (!condition) {
         // Unchecked, so callers need no throws clause.
         throw new IllegalStateException(message);
      }
   }
}
