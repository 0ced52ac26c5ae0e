package weblogic.jdbc.base;

import java.sql.SQLException;

/**
 * ImplBlobService that implements the chunking pattern for an 
 * ImplBlob, if needed.
 *
 */

public class BaseImplBlobChunked extends BaseImplBlobService {
   private static String footprint = "$Revision:   1.0  $";

   /**
    * This should be positive: each piece asks for min(bytesLeft, maxChunkSize), so 0 asks for
    * nothing.
    */
   private int maxChunkSize;

   //
   // Public Interface
   //

   public BaseImplBlobChunked(
      int maxChunkSize,
      BaseImplBlob inChainedBlob,
      BaseExceptions exceptions)
   {
      super(inChainedBlob, exceptions);
      this.maxChunkSize = maxChunkSize;
   }

   /**
    * Splits a read into pieces of at most maxChunkSize and advances by the count each piece
    * reports.
    */
   public int readData(
      byte[] returnBuf,
      int offset,
      long logicalBlobPos,
      int logicalBytesToRead)
      throws SQLException
   {
      int bytesLeft = logicalBytesToRead;
      long sourceBlobIncrement = logicalBlobPos;
      int bufferOffset = offset;
      // A chained read that returns no bytes ends the loop, so it cannot spin at the end of data.
      while (bytesLeft > 0) {
         int blobReadSize = maxChunkSize;
         if (bytesLeft < maxChunkSize) {
            blobReadSize = bytesLeft;
         }
         // A piece may return fewer bytes than asked, and the next piece starts where it stopped.
         int bytesRead = subImplBlob.readData(
            returnBuf,
            bufferOffset,
            sourceBlobIncrement,
            blobReadSize);
         if (bytesRead <= 0) {
            break;
         }
         bytesLeft -= bytesRead;
         bufferOffset += bytesRead;
         sourceBlobIncrement += bytesRead;
      }
      // This is the count actually read: 10 asked with a chunk size of 4 reads 4, 4 and 2, but if
      // the second piece returns 0 the result is 4.
      return (logicalBytesToRead - bytesLeft);
   }

   /**
    * Splits a write into pieces of at most maxChunkSize, advancing position and buffer offset
    * together.
    */
   public int writeData(
      long logicalBlobPos,
      byte[] inputBuf,
      int offset,
      int numBytesToWrite)
      throws SQLException
   {
      int bytesLeft = numBytesToWrite;
      while (bytesLeft > 0) {
         int blobWriteSize = maxChunkSize;
         if (bytesLeft < maxChunkSize) {
            blobWriteSize = bytesLeft;
         }
         int bytesWritten = subImplBlob.writeData(
            logicalBlobPos, 
            inputBuf, 
            offset, 
            blobWriteSize);
         // A zero count ends the write early, and callers see the short total returned.
         if (bytesWritten <= 0) {
            break;
         }
         bytesLeft -= bytesWritten;
         offset += bytesWritten;
         logicalBlobPos += bytesWritten;
      }

      return (numBytesToWrite - bytesLeft);
   }

   /**
    * Returns 0: no further chunk limit is imposed on callers.
    */
   public long getMaxChunkSize()
   {
      // Chunking is handled here, so wrappers above see no limit.
      return (0);
   }
}
