package weblogic.jdbc.base;

import java.sql.SQLException;

import weblogic.util.UtilBoyerMooreSearchStrategy;
import weblogic.util.UtilBruteForceSearchStrategy;
import weblogic.util.UtilException;
import weblogic.util.UtilSearchStrategy;

/**
 * ImplClobService that adds Searching to the underlying object.
 *
 * This object keeps a cache of the data, which is searched in memory.
 */

public class BaseImplClobSearchable extends BaseImplClobCached {
   private static String footprint = "$Revision:   3.2.1.0  $";

   private UtilSearchStrategy searchStrategy = 
      new UtilBoyerMooreSearchStrategy();

   //
   // Public Interface
   //

   public BaseImplClobSearchable(
      BaseImplClob inChainedClob, 
      BaseExceptions exceptions)
   {
      super(inChainedClob, exceptions);
   }
   
   /**
    * Fills the cache from offset to the end and searches it in memory.
    */
   public long find(String pattern, long offset)
      throws SQLException
   {
      UtilSearchStrategy defaultedStrategy = searchStrategy;
      // Single character patterns use the brute force strategy
      if (pattern.length() == 1) {
         defaultedStrategy = new UtilBruteForceSearchStrategy();
      }

      // We must make this check so that the following integer cast will be
      // safe.
      if (offset > Integer.MAX_VALUE) {
         // Rejects offsets that would overflow the int casts below.
         throw exceptions.getException(6068);
      }

      // Counts from offset through the last character; with a length of 10 and offset 3 this is 8.
      long chunkSizeToRead = (getLength() - (offset - 1));

      // This also sets up the char array being cached
      fetchDataToCache(offset, (int)chunkSizeToRead);
      // The cache is indexed by one based position, so the offset is used as an index directly.
      int dataOffset = (new Long(offset)).intValue();

      char[] inputPattern = pattern.toCharArray();

      try {
         return (defaultedStrategy.find(getCachedData(), inputPattern, dataOffset));
      } catch (UtilException ue) {
         throw exceptions.getException(ue);
      }
   }
   
   public boolean supportsSearch()
   {
      return true;
   }
}
