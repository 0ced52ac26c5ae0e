package weblogic.jdbc.base;

import java.sql.SQLException;

import weblogic.util.UtilDebug;

/**
 * ImplBlobService that adds blob content caching to a given ImplBlob.
 */

public class BaseImplBlobCached extends BaseImplBlobService {
   private static String footprint = "$Revision:   1.0  $";

   /**
    * Inclusive one based bounds of the cached range, or -1 for both while nothing has been cached.
    */
   private int cacheStartOffset = -1;
   private int cacheEndOffset = -1;
   // Indexed by the one based blob position, so it holds one extra
   // byte.
   private byte[] cachedData = null;

   //
   // Public Interface
   //

   public BaseImplBlobCached(
      BaseImplBlob inChainedBlob,
      BaseExceptions exceptions)
   {
      super(inChainedBlob, exceptions);
   }

   /**
    * Returns the count copied, which is short when the range passes the end: with a length of 10,
    * blobPos 8 and 5 asked, 3 bytes (positions 8 to 10) are copied.
    */
   public int readData(
      byte[] returnBuf,
      int offset,
      long blobPos,
      int numBytesToRead)
      throws SQLException
   {
      // A read past the end (a stream opened before a truncate) gets what is left.
      numBytesToRead = (int)Math.max(0, Math.min(numBytesToRead, getLength() - blobPos + 1));
      // Ensures the requested range is in the cache before copying out of it.
      fetchDataToCache(blobPos, numBytesToRead);
      // This narrowing is safe because fetchDataToCache has already thrown when position plus
      // count passes Integer.MAX_VALUE/2.
      int intBlobPos = (int)blobPos;
      // Copies straight from the one based index because slot 0 of the cache is never filled.
      System.arraycopy(
         cachedData,
         intBlobPos,
         returnBuf,
         offset,
         numBytesToRead);
      return (numBytesToRead);
   }
   
   /**
    * Writes go to the chained blob; the cache is dropped so later reads see the new bytes.
    */
   public int writeData(
      long blobPos,
      byte[] inputBuf,
      int offset,
      int numBytesToWrite)
      throws SQLException
   {
      // The cache is cleared before the write, so even a failed write leaves no stale bytes for
      // the next read.
      clearCache();
      return (subImplBlob.writeData(
            blobPos, inputBuf, offset, numBytesToWrite));
   }

   public void truncate(long newLength)
      throws SQLException
   {
      // This also drops the buffer, which was sized from the old length; the next fetch sizes a
      // new one.
      clearCache();
      subImplBlob.truncate(newLength);
   }

   // Subclasses access the cached byte-array representation directly.
   protected byte[] getCachedData()
   {
      // This is the live array. It is null until the first fetch and again after any write or
      // truncate, and slot 0 is unused.
      return (cachedData);
   }
   
   /**
    * Grows the cached range to cover logicalBlobPos through logicalBlobPos + logicalBytesToRead -
    * 1, reading only the parts not yet present.
    */
   protected void fetchDataToCache(long logicalBlobPos, int logicalBytesToRead)
      throws SQLException
   {
      UtilDebug.assert_("blobOffset must be positive",
         (logicalBlobPos > 0));
      UtilDebug.assert_("numBytesToRead must be non-negative",
         (logicalBytesToRead >= 0));

      // This can throw 6066 for a blob of Integer.MAX_VALUE bytes or more, before any range is
      // checked.
      createCacheBuffer();

      // Keeps the sum below Integer.MAX_VALUE/2 so the int conversions below cannot overflow.
      if (logicalBlobPos + logicalBytesToRead > Integer.MAX_VALUE/2) {
         // We must make this check so that the following integer cast will be
         // safe.
         throw exceptions.getException(6066);
      }
      int effectiveBlobOffset = (int)logicalBlobPos;
      // This end is exclusive: position 5 with 10 bytes gives 15, covering positions 5 to 14.
      int effectiveBlobOffsetEnd = (int)(logicalBlobPos + logicalBytesToRead);
      int sourceBlobIncrement = effectiveBlobOffset;
      int cacheOffset = effectiveBlobOffset;
      int blobBytesToRead = effectiveBlobOffsetEnd - effectiveBlobOffset;
    
      // The cache already holds a range: extend it as needed
      if (this.cacheStartOffset != -1 && this.cacheEndOffset != -1) {
         // The read runs from the requested start to the current start, gap included, so the
         // cached range stays one contiguous span: with a cache of 20 to 30, a request for 5 to 10
         // reads 5 to 19.
         if (effectiveBlobOffset < this.cacheStartOffset) {
            // Extend the cache backwards up to its current start
            blobBytesToRead = this.cacheStartOffset - effectiveBlobOffset;
            if (blobBytesToRead > 0) {
               sourceBlobIncrement = effectiveBlobOffset;
               cacheOffset = effectiveBlobOffset;
               subImplBlob.readData(
                  cachedData, 
                  cacheOffset,
                  sourceBlobIncrement,
                  blobBytesToRead);
               this.cacheStartOffset = cacheOffset;
            }
         }
         // This read likewise runs from the current end, gap included: with a cache of 20 to 30, a
         // request for 40 to 45 (end 46) reads 31 to 45.
         if (effectiveBlobOffsetEnd > this.cacheEndOffset) {
            // Extend the cache forward from its current end
            sourceBlobIncrement = this.cacheEndOffset + 1;
            cacheOffset = sourceBlobIncrement;
            blobBytesToRead = effectiveBlobOffsetEnd - cacheOffset;
            if (blobBytesToRead > 0) {
               subImplBlob.readData(
                  cachedData, 
                  cacheOffset, 
                  sourceBlobIncrement,
                  blobBytesToRead);
               // Stored as inclusive, hence the minus one.
               this.cacheEndOffset = effectiveBlobOffsetEnd - 1;
            }
         }
      }
      else {
         // Both bounds must be unset together; one set without the other is a corrupted cache.
         UtilDebug.assert_("Invalid Cache State",
            this.cacheStartOffset == -1 && cacheEndOffset == -1);
         // A zero byte request caches nothing and leaves both bounds at -1.
         if (blobBytesToRead > 0) {
            subImplBlob.readData(
               cachedData, 
               cacheOffset,
               sourceBlobIncrement,
               blobBytesToRead);
            this.cacheStartOffset = cacheOffset;
            this.cacheEndOffset = effectiveBlobOffsetEnd - 1;
         }
      }
   }

   /**
    * The bounds and the buffer are reset together, so they never disagree about whether anything
    * is cached.
    */
   private void clearCache()
   {
      cachedData = null;
      cacheStartOffset = -1;
      cacheEndOffset = -1;
   }

   private void createCacheBuffer()
      throws SQLException
   {
      // The buffer is sized once; later length changes are not reflected.
      if (cachedData == null) {
         long length = getLength();
         // The extra slot must still fit in an int-sized array, so a length of Integer.MAX_VALUE
         // is refused.
         if (length >= Integer.MAX_VALUE) {
            throw exceptions.getException(6066);
         }
         // One extra slot so position getLength() fits in an array indexed from one.
         cachedData = new byte[(int)length + 1];
      }
   }
}
