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
      // Bytes widen one to one, so a char index is also a byte index. Both arrays are converted
      // again on every call.
      return find(UtilDataConversions.AsciiByteArrayToUCS2CharArray(text, 0, text.length),
         UtilDataConversions.AsciiByteArrayToUCS2CharArray(pattern, 0, pattern.length), start);
   }
}
