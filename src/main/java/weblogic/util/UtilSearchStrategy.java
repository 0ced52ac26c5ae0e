package weblogic.util;

/**
 * Finds a pattern in a text. Both forms return the index in text at which the first match at or
 * after start begins, or -1 when there is none.
 */
public abstract class UtilSearchStrategy {
   private static String footprint = "$Revision:   1.0  $";

   public abstract int find(char[] text, char[] pattern, int start) throws UtilException;

   public int find(byte[] text, byte[] pattern, int start) throws UtilException
   {
      return find(widen(text), widen(pattern), start);
   }

   private static char[] widen(byte[] data)
   {
      char[] result = new char[data.length];
      for (int i = 0; i < data.length; i++) {
         result[i] = (char) (data[i] & 0xFF);
      }
      return result;
   }
}
