package weblogic.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class UtilSearchStrategyTest {

   private final UtilSearchStrategy brute = new UtilBruteForceSearchStrategy();
   private final UtilSearchStrategy boyerMoore = new UtilBoyerMooreSearchStrategy();

   private void assertBoth(int expected, String text, String pattern, int start) throws UtilException
   {
      assertEquals(expected, brute.find(text.toCharArray(), pattern.toCharArray(), start));
      assertEquals(expected, boyerMoore.find(text.toCharArray(), pattern.toCharArray(), start));
   }

   @Test
   void strategiesAgreeOnHitsMissesRepeatsAndStarts() throws UtilException
   {
      assertBoth(4, "xxxxabcab", "abc", 0);
      assertBoth(-1, "xxxxabcab", "abd", 0);
      // The partial match at 0 overlaps the real one at 1, so a search must not skip past it.
      assertBoth(1, "aaab", "aab", 0);
      assertBoth(3, "abxab", "ab", 1);
      // From 4 only "b" is left, shorter than the pattern.
      assertBoth(-1, "abxab", "ab", 4);
      // The two middle chars share the low byte 0x41, so they must not be taken as equal.
      assertBoth(4, "a\u0141b a\u0241b", "a\u0241b", 0);
   }

   @Test
   void bytePatternsMatchSignedBytes() throws UtilException
   {
      // 0xFF and 0x80 are negative as Java bytes; the 0xFF at 1 is followed by 2, a near miss.
      byte[] text = {1, (byte) 0xFF, 2, (byte) 0xFF, (byte) 0x80};
      byte[] pattern = {(byte) 0xFF, (byte) 0x80};
      assertEquals(3, brute.find(text, pattern, 0));
      assertEquals(3, boyerMoore.find(text, pattern, 0));
   }
}
