package weblogic.jdbc.base;

import java.sql.SQLException;

import weblogic.util.UtilDebug;

/**
 * ImplClobService that adds clob content caching to a given ImplClob.
 */

public class BaseImplClobCached extends BaseImplClobService {
   private static String footprint = "$Revision:   3.1.1.0  $";

   /**
    * Inclusive one based bounds of the cached range, or -1 for both while nothing has been cached.
    */
   private int cacheStartOffset = -1;
   private int cacheEndOffset = -1;
   // Indexed by the one based clob position, so it holds one extra
   // character.
   private char[] cachedData = null;

   //
   // Public Interface
   //

   public BaseImplClobCached(
      BaseImplClob inChainedClob,
      BaseExceptions exceptions)
   {
      super(inChainedClob, exceptions);
   }

   public int readData(
      char[] returnBuf,
      int offset,
      long clobPos,
      int numCharsToRead)
      throws SQLException
   {
      // A read past the end (a stream opened before a truncate) gets what is left.
      numCharsToRead = (int)Math.max(0, Math.min(numCharsToRead, getLength() - clobPos + 1));
      // Ensures the requested range is in the cache before copying out of it.
      fetchDataToCache(clobPos, numCharsToRead);
      int intClobPos = (new Long(clobPos)).intValue();
      // Copies straight from the one based index because slot 0 of the cache is never filled.
      System.arraycopy(
         cachedData,
         intClobPos,
         returnBuf,
         offset,
         numCharsToRead);
      return (numCharsToRead);
   }

   /**
    * Writes go to the chained clob; the cache is dropped so later reads see the new characters.
    */
   public int writeData(
      long clobPos,
      char[] inputBuf,
      int offset,
      int numCharsToWrite)
      throws SQLException
   {
      clearCache();
      return (subImplClob.writeData(
            clobPos, inputBuf, offset, numCharsToWrite));
   }

   public void truncate(long newLength)
      throws SQLException
   {
      clearCache();
      subImplClob.truncate(newLength);
   }
   
   // Subclasses access the cached char-array representation directly.
   protected char[] getCachedData()
   {
      return (cachedData);
   }
   
   /**
    * Grows the cached range to cover logicalClobPos through logicalClobPos + logicalCharsToRead -
    * 1, reading only the parts not yet present.
    */
   protected void fetchDataToCache(long logicalClobPos, int logicalCharsToRead)
      throws SQLException
   {
      UtilDebug.assert_("clobOffset must be positive",
         (logicalClobPos > 0));
      UtilDebug.assert_("numCharsToRead must be non-negative",
         (logicalCharsToRead >= 0));

      createCacheBuffer();

      // Keeps the sum below Integer.MAX_VALUE/2 so the int conversions below cannot overflow.
      if (logicalClobPos + logicalCharsToRead > Integer.MAX_VALUE/2) {
         // We must make this check so that the following integer cast will be
         // safe.
         throw exceptions.getException(6066);
      }
      int effectiveClobOffset = (new Long(logicalClobPos)).intValue();
      int effectiveClobOffsetEnd = 
         (new Long(logicalClobPos + logicalCharsToRead)).intValue();
      int sourceClobIncrement = effectiveClobOffset;
      int cacheOffset = effectiveClobOffset;
      int clobCharsToRead = effectiveClobOffsetEnd - effectiveClobOffset;
    
      // The cache already holds a range: extend it as needed
      if (this.cacheStartOffset != -1 && this.cacheEndOffset != -1) {
         if (effectiveClobOffset < this.cacheStartOffset) {
            // Extend the cache backwards up to its current start
            clobCharsToRead = this.cacheStartOffset - effectiveClobOffset;
            if (clobCharsToRead > 0) {
               sourceClobIncrement = effectiveClobOffset;
               cacheOffset = effectiveClobOffset;
               subImplClob.readData(
                  cachedData, 
                  cacheOffset,
                  sourceClobIncrement,
                  clobCharsToRead);
               this.cacheStartOffset = cacheOffset;
            }
         }
         if (effectiveClobOffsetEnd > this.cacheEndOffset) {
            // Extend the cache forward from its current end
            sourceClobIncrement = this.cacheEndOffset + 1;
            cacheOffset = sourceClobIncrement;
            clobCharsToRead = effectiveClobOffsetEnd - cacheOffset;
            if (clobCharsToRead > 0) {
               subImplClob.readData(
                  cachedData, 
                  cacheOffset, 
                  sourceClobIncrement,
                  clobCharsToRead);
               // Stored as inclusive, hence the minus one.
               this.cacheEndOffset = effectiveClobOffsetEnd - 1;
            }
         }
      }
      else {
         // Both bounds must be unset together; one set without the other is a corrupted cache.
         UtilDebug.assert_("Invalid Cache State",
            this.cacheStartOffset == -1 && cacheEndOffset == -1);
         clobCharsToRead = effectiveClobOffsetEnd - effectiveClobOffset;
         if (clobCharsToRead > 0) {
            subImplClob.readData(
               cachedData, 
               cacheOffset,
               sourceClobIncrement,
               clobCharsToRead);
            this.cacheStartOffset = cacheOffset;
            this.cacheEndOffset = effectiveClobOffsetEnd - 1;
         }
      }
   }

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
         int cachedSizeLength;
         try {
            cachedSizeLength = (new Long(getLength())).intValue();
         } catch (Exception e) {
            throw exceptions.getException(6066);
         }
         // One extra slot so position getLength() fits in an array indexed from one.
         cachedData = new char[cachedSizeLength + 1];
      }
   }
}
