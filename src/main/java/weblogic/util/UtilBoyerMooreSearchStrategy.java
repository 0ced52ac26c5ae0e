package weblogic.util;

/**
 * Boyer-Moore search with the bad character rule (Horspool's form). The shift table is indexed
 * by the low byte of a char and keeps the smallest shift of the chars that share it, which never
 * skips a match.
 */
public class UtilBoyerMooreSearchStrategy extends UtilSearchStrategy {
   private static String footprint = "$Revision:   1.0  $";

   public int find(char[] text, char[] pattern, int start) throws UtilException
   {
      int last = pattern.length - 1;
      if (last < 0) {
         // An empty pattern matches at start, as long as start does not lie past the end of the
         // text.
         return start <= text.length ? start : -1;
      }
      int[] shift = new int[256];
      for (int k = 0; k < 256; k++) {
         shift[k] = pattern.length;
      }
      // The last pattern char is left out so that no shift is 0. For "abc": 'a' shifts 2, 'b'
      // shifts 1, any other char shifts 3.
      for (int k = 0; k < last; k++) {
         shift[pattern[k] & 0xFF] = Math.min(shift[pattern[k] & 0xFF], last - k);
      }
      int i = start;
      while (i <= text.length - pattern.length) {
         int j = last;
         while (j >= 0 && text[i + j] == pattern[j]) {
            j--;
         }
         if (j < 0) {
            return i;
         }
         // The shift is chosen by the text char under the pattern's last position, whether the
         // compare failed there or earlier.
         i += shift[text[i + last] & 0xFF];
      }
      return -1;
   }
}
