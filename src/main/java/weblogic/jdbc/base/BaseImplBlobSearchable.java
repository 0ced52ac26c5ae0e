package weblogic.jdbc.base;

import java.sql.SQLException;

import weblogic.util.UtilBoyerMooreSearchStrategy;
import weblogic.util.UtilBruteForceSearchStrategy;
import weblogic.util.UtilException;
import weblogic.util.UtilSearchStrategy;

/**
 * BlobImplService that adds Searching to the underlying object.
 *
 * This object keeps a cache of the data, which is searched in memory.
 */

public class BaseImplBlobSearchable extends BaseImplBlobCached {
   private static String footprint = "$Revision:   3.0.8.0  $";

   private UtilSearchStrategy searchStrategy = 
      new UtilBoyerMooreSearchStrategy();

   //
   // Public Interface
   //

   public BaseImplBlobSearchable(
      BaseImplBlob inChainedBlob,
      BaseExceptions exceptions)
   {
      super(inChainedBlob, exceptions);
   }
   
   /**
    * Searches the in memory cache with Boyer-Moore, or brute force for one byte patterns.
    */
   public long find(byte[] pattern, long offset)
      throws SQLException
   {
      UtilSearchStrategy defaultedStrategy = searchStrategy;
      // Single byte patterns use the brute force strategy
      if (pattern.length == 1) {
         defaultedStrategy = new UtilBruteForceSearchStrategy();
      }

      // We must make this check so that the following integer cast will be
      // safe.
      if (offset > Integer.MAX_VALUE) {
         // Rejects offsets that would overflow the int casts below.
         throw exceptions.getException(6068);
      }

      // Reads from offset through the last byte; with a length of 10 and offset 3 this asks for
      // 8 bytes.
      long chunkSizeToRead = new Long(getLength() - (offset - 1)).intValue();

      // This also sets up the byte array being cached
      fetchDataToCache(offset, (int)chunkSizeToRead);

      try {
         // The cached array is indexed by one based position, so the offset is passed to the
         // strategy unchanged.
         return (defaultedStrategy.find(getCachedData(), pattern, new Long(offset).intValue()));
      } catch (UtilException ue) {
         throw exceptions.getException(ue);
      }
   }
   
   public boolean supportsSearch()
   {
      return true;
   }
}
