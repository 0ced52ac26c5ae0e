package weblogic.util;

/**
 * Collects generated text. Text written with a transliterator is kept as that character set can
 * hold it.
 */
public class UtilStringStream {
   private static String footprint = "$Revision:   1.0  $";

   private StringBuilder text = new StringBuilder();

   public void write(String value, UtilTransliterator transliterator)
   {
      if (transliterator != null) {
         // The round trip turns chars the set cannot encode into its replacement bytes. With
         // ISO-8859-1 that is '?'.
         byte[] data = transliterator.encode(value);
         value = transliterator.decode(data, 0, data.length);
      }
      // With no transliterator, the value is appended unchanged.
      text.append(value);
   }

   public String toString()
   {
      return text.toString();
   }
}
