package weblogic.util;

import java.nio.charset.Charset;

/**
 * Converts text to and from the bytes of one character set.
 */
public class UtilTransliterator {
   private static String footprint = "$Revision:   1.0  $";

   private Charset charset;

   private UtilTransliterator(Charset charset)
   {
      this.charset = charset;
   }

   /**
    * A transliterator for the named character set; 1007 when the set is unknown.
    */
   public static UtilTransliterator GetNewTransliterator(String charsetName) throws UtilException
   {
      try {
         return new UtilTransliterator(Charset.forName(charsetName));
      } catch (RuntimeException e) {
         throw new UtilException(1007, charsetName);
      }
   }

   public byte[] encode(String text)
   {
      // Chars the set cannot encode are replaced, not reported.
      return text.getBytes(charset);
   }

   public String decode(byte[] data, int offset, int length)
   {
      // Bytes the set cannot decode are replaced, not reported.
      return new String(data, offset, length, charset);
   }
}
