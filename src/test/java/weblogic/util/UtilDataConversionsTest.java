package weblogic.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class UtilDataConversionsTest {

   @Test
   void asciiAndUcs2RoundTrip()
   {
      byte[] ascii = {'x', 'A', (byte) 0xE9, 'z'};
      // Two bytes from offset 1 land at the same offsets in the char array, and 0xE9 is read as
      // unsigned.
      char[] chars = UtilDataConversions.AsciiByteArrayToUCS2CharArray(ascii, 1, 2);
      assertEquals('A', chars[1]);
      assertEquals('\u00E9', chars[2]);
      byte[] back = new byte[4];
      UtilDataConversions.UCS2CharArrayToAsciiByteArray(chars, 1, back, 0, 2);
      assertArrayEquals(new byte[] {'A', (byte) 0xE9, 0, 0}, back);

      char[] wide = {'a', '\u20AC'};
      byte[] twoByte = UtilDataConversions.UCS2CharArrayToByteArray(wide, 0, 2);
      // Each char becomes two bytes, high byte first.
      assertArrayEquals(new byte[] {0, 'a', 0x20, (byte) 0xAC}, twoByte);
   }
}
