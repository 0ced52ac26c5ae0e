package weblogic.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A byte store addressed by zero based long offsets. It keeps its pages in memory up to a limit;
 * past it, the whole content moves to a temporary file, which is deleted on truncate(true).
 */
public class UtilPagedTempBuffer {
   private static String footprint = "$Revision:   1.0  $";

   private int pageSize;
   private int maxPagesInMemory;
   private ArrayList<byte[]> pages = new ArrayList<byte[]>();
   private File tempFile;
   private RandomAccessFile file;
   private long size;

   /**
    * A buffer that holds up to memoryKB kilobytes in memory, in pages of one kilobyte.
    */
   public UtilPagedTempBuffer(int memoryKB)
   {
      // One kilobyte per page, so memoryKB is also the page limit.
      this(1, memoryKB);
   }

   /**
    * A buffer with pages of pageKB kilobytes, of which up to maxPagesInMemory stay in memory.
    */
   public UtilPagedTempBuffer(int pageKB, int maxPagesInMemory)
   {
      // Overflows int for a pageKB above 2097151.
      this.pageSize = pageKB * 1024;
      this.maxPagesInMemory = maxPagesInMemory;
   }

   public long getSize()
   {
      return size;
   }

   /**
    * Writes length bytes at offset; a gap past the end reads as zeros. Returns length.
    */
   public int write(long offset, byte[] data, int dataOffset, int length) throws UtilException
   {
      long end = offset + length;
      try {
         // The page count is rounded up. With pages of 1024 bytes, an end of 2049 needs 3. The
         // buffer spills once that count passes the limit, and stays in the file until
         // truncate(true).
         if (file == null && (end + pageSize - 1) / pageSize > maxPagesInMemory) {
            spill();
         }
         if (file != null) {
            // Once spilled, every write goes to the file, whatever its size.
            file.seek(offset);
            file.write(data, dataOffset, length);
         } else {
            // Adds zero-filled pages up to end, so copy finds every page and a skipped gap reads
            // as zeros.
            while (pages.size() * (long) pageSize < end) {
               pages.add(new byte[pageSize]);
            }
            copy(offset, data, dataOffset, length, true);
         }
      } catch (IOException e) {
         throw new UtilException(1007, e.getMessage());
      }
      // Only grows; truncate is the only way to shrink.
      size = Math.max(size, end);
      return length;
   }

   /**
    * Reads up to length bytes at offset; returns how many were read, 0 at or past the end.
    */
   public int read(long offset, byte[] data, int dataOffset, int length) throws UtilException
   {
      // Clamped to 0..length. An offset at or past size reads nothing and does not throw.
      int count = (int) Math.max(0, Math.min(length, size - offset));
      try {
         if (file != null) {
            file.seek(offset);
            file.readFully(data, dataOffset, count);
         } else {
            copy(offset, data, dataOffset, count, false);
         }
      } catch (IOException e) {
         throw new UtilException(1007, e.getMessage());
      }
      return count;
   }

   public byte read(long offset) throws UtilException
   {
      byte[] one = new byte[1];
      // 0 means the offset is at or past the end.
      if (read(offset, one, 0, 1) == 0) {
         throw new UtilException(1007, "offset " + offset);
      }
      return one[0];
   }

   /**
    * Cuts the content to newSize bytes; a larger size leaves it as it is.
    */
   public void truncate(long newSize) throws UtilException
   {
      // Never grows the content.
      if (newSize >= size) {
         return;
      }
      try {
         if (file != null) {
            file.setLength(newSize);
         } else {
            // Counts the pages that still hold data, rounded up. A newSize of 1500 with pages of
            // 1024 keeps 2 pages.
            int keep = (int) ((newSize + pageSize - 1) / pageSize);
            while (pages.size() > keep) {
               pages.remove(pages.size() - 1);
            }
            if (keep > 0) {
               // The bytes used in the last kept page: 1500 - 1024 = 476. Bytes 476..1023 are
               // zeroed, so a later write past the end leaves zeros in the gap.
               int used = (int) (newSize - (keep - 1) * (long) pageSize);
               byte[] last = pages.get(keep - 1);
               Arrays.fill(last, used, pageSize, (byte) 0);
            }
         }
      } catch (IOException e) {
         throw new UtilException(1007, e.getMessage());
      }
      size = newSize;
   }

   /**
    * Empties the buffer; with releaseResources its temporary file, if any, is closed and deleted.
    */
   public void truncate(boolean releaseResources) throws UtilException
   {
      // Runs first, so size is 0 even when the file is kept.
      truncate(0);
      if (releaseResources && file != null) {
         try {
            file.close();
         } catch (IOException e) {
            throw new UtilException(1007, e.getMessage());
         } finally {
            // Runs even when close fails. The buffer then holds data in memory again, with no
            // pages and size 0.
            tempFile.delete();
            file = null;
         }
      }
   }

   // Moves the pages held in memory to a new temporary file.
   private void spill() throws IOException
   {
      tempFile = File.createTempFile("UtilPagedTempBuffer", ".tmp");
      // Removes the file at JVM exit if truncate(true) is never called.
      tempFile.deleteOnExit();
      file = new RandomAccessFile(tempFile, "rw");
      for (int i = 0; i < pages.size(); i++) {
         // Writes the last page only up to size. Size 2500 with pages of 1024 writes 1024, 1024
         // and 452 bytes. This runs before the write that caused the spill, so size still has its
         // old value.
         file.write(pages.get(i), 0, (int) Math.min(pageSize, size - i * (long) pageSize));
      }
      pages.clear();
   }

   // Copies between the pages and data, into the pages when toPages is set.
   private void copy(long offset, byte[] data, int dataOffset, int length, boolean toPages)
   {
      while (length > 0) {
         // Offset 2500 with pages of 1024 is page 2, at index 452 in the page.
         byte[] page = pages.get((int) (offset / pageSize));
         int inPage = (int) (offset % pageSize);
         // No copy crosses a page boundary; the loop moves on to the next page.
         int count = Math.min(length, pageSize - inPage);
         if (toPages) {
            System.arraycopy(data, dataOffset, page, inPage, count);
         } else {
            System.arraycopy(page, inPage, data, dataOffset, count);
         }
         offset += count;
         dataOffset += count;
         length -= count;
      }
   }
}
