package weblogic.util;

/**
 * Compares the pattern at every position in turn.
 */
public class UtilBruteForceSearchStrategy extends UtilSearchStrategy {
   private static String footprint = "$Revision:   1.0  $";

   public int find(char[] text, char[] pattern, int start) throws UtilException
   {
      // An empty pattern matches at start while start <= text.length. A text shorter than the
      // pattern never enters the loop.
      for (int i = start; i <= text.length - pattern.length; i++) {
         int j = 0;
         while (j < pattern.length && text[i + j] == pattern[j]) {
            j++;
         }
         if (j == pattern.length) {
            return i;
         }
      }
      return -1;
   }
}
