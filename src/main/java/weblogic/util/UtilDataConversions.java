package weblogic.util;

/**
 * Conversions between ASCII bytes, UCS-2 chars and the two byte (high byte first) form of chars.
 */
public class UtilDataConversions {
   private static String footprint = "$Revision:   1.0  $";

   /**
    * Widens bytes offset..offset+length-1 to chars at the same indexes of the returned array.
    */
   public static char[] AsciiByteArrayToUCS2CharArray(byte[] data, int offset, int length)
   {
      // The array holds offset + length chars. The first offset chars stay '\0', so every index
      // matches its index in data.
      char[] result = new char[offset + length];
      for (int i = offset; i < offset + length; i++) {
         result[i] = (char) (data[i] & 0xFF);
      }
      return result;
   }

   /**
    * Narrows length chars from source to bytes in target; a char above 0xFF becomes '?'.
    */
   public static void UCS2CharArrayToAsciiByteArray(
      char[] source,
      int sourceOffset,
      byte[] target,
      int targetOffset,
      int length)
   {
      for (int i = 0; i < length; i++) {
         char c = source[sourceOffset + i];
         // Chars 0x80 to 0xFF keep their value as one byte. Only chars above 0xFF become '?'.
         target[targetOffset + i] = (byte) (c > 0xFF ? '?' : c);
      }
   }

   /**
    * Two bytes per char, high byte first.
    */
   public static byte[] UCS2CharArrayToByteArray(char[] data, int offset, int length)
   {
      byte[] result = new byte[length * 2];
      for (int i = 0; i < length; i++) {
         char c = data[offset + i];
         result[2 * i] = (byte) (c >>> 8);
         result[2 * i + 1] = (byte) c;
      }
      return result;
   }
}
