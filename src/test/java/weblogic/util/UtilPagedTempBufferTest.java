package weblogic.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class UtilPagedTempBufferTest {

   private static byte[] pattern(int length)
   {
      byte[] data = new byte[length];
      for (int i = 0; i < length; i++) {
         data[i] = (byte) (i * 7);
      }
      return data;
   }

   private static void assertReadsBack(UtilPagedTempBuffer buffer, byte[] expected) throws UtilException
   {
      byte[] read = new byte[expected.length + 10];
      assertEquals(expected.length, buffer.read(0, read, 0, read.length));
      assertArrayEquals(expected, java.util.Arrays.copyOf(read, expected.length));
   }

   @Test
   void readsBackAcrossPagesInMemoryAndAfterSpilling() throws UtilException
   {
      // one kilobyte pages, two of them in memory
      UtilPagedTempBuffer buffer = new UtilPagedTempBuffer(1, 2);
      byte[] data = pattern(1500);
      buffer.write(0, data, 0, 1000);
      // This write runs across the boundary at 1024 between the first and second page.
      buffer.write(1000, data, 1000, 500);
      assertReadsBack(buffer, data);
      // 1023 is the last byte of the first page; 1023 * 7 = 7161 wraps when cast to a byte.
      assertEquals((byte) (1023 * 7), buffer.read(1023));

      byte[] more = pattern(5000);
      // 5000 bytes need five pages, more than the two kept in memory.
      buffer.write(0, more, 0, more.length);
      assertEquals(5000, buffer.getSize());
      assertReadsBack(buffer, more);
      // Reading at the end returns 0, not -1.
      assertEquals(0, buffer.read(5000, new byte[4], 0, 4));
   }

   @Test
   void truncatesInMemoryAndInTheFile() throws UtilException
   {
      // 16 KB keeps all 3000 bytes in memory; 1 KB forces the rest into the file.
      for (int memoryKB : new int[] {16, 1}) {
         UtilPagedTempBuffer buffer = new UtilPagedTempBuffer(memoryKB);
         byte[] data = pattern(3000);
         buffer.write(0, data, 0, data.length);
         buffer.truncate(1100);
         assertEquals(1100, buffer.getSize());
         // the cut part reads as zeros when the buffer grows again
         buffer.write(2000, data, 0, 1);
         byte[] read = new byte[2001];
         buffer.read(0, read, 0, read.length);
         assertEquals(data[1099], read[1099]);
         assertEquals(0, read[1100]);
         assertEquals(0, read[1999]);
         buffer.truncate(true);
         assertEquals(0, buffer.getSize());
      }
   }
}
