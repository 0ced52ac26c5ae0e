package weblogic.jdbc.base;

import java.sql.SQLException;

/**
 * ImplClobService that implements the chunking pattern for an 
 * ImplClob, if needed.
 *
 */

public class BaseImplClobChunked extends BaseImplClobService {
   private static String footprint = "$Revision:   3.1.1.0  $";

   private int maxChunkSize;

   //
   // Public Interface
   //

   public BaseImplClobChunked(
      int maxChunkSize,
      BaseImplClob inChainedClob,
      BaseExceptions exceptions)
   {
      super(inChainedClob, exceptions);
      this.maxChunkSize = maxChunkSize;
   }

   /**
    * Splits a read into pieces of at most maxChunkSize and advances by the count each piece
    * reports.
    */
   public int readData(
      char[] returnBuf,
      int offset,
      long logicalClobPos,
      int logicalCharsToRead)
      throws SQLException
   {
      int bytesLeft = logicalCharsToRead;
      long sourceClobIncrement = logicalClobPos;
      int bufferOffset = offset;
      // A chained read that returns no chars ends the loop, so it cannot spin at the end of data.
      while (bytesLeft > 0) {
         int clobReadSize = maxChunkSize;
         if (bytesLeft < maxChunkSize) {
            clobReadSize = bytesLeft;
         }
         int bytesRead = subImplClob.readData(
            returnBuf,
            bufferOffset,
            sourceClobIncrement,
            clobReadSize);
         if (bytesRead <= 0) {
            break;
         }
         bytesLeft -= bytesRead;
         bufferOffset += bytesRead;
         sourceClobIncrement += bytesRead;
      }
      return (logicalCharsToRead - bytesLeft);
   }


   /**
    * Splits a write into pieces of at most maxChunkSize, advancing position and buffer offset
    * together.
    */
   public int writeData(
      long logicalClobPos,
      char[] inputBuf,
      int offset,
      int numCharsToWrite)
      throws SQLException
   {
      int bytesLeft = numCharsToWrite;
      while (bytesLeft > 0) {
         int clobWriteSize = maxChunkSize;
         if (bytesLeft < maxChunkSize) {
            clobWriteSize = bytesLeft;
         }
         int bytesWritten = subImplClob.writeData(
            logicalClobPos, 
            inputBuf, 
            offset, 
            clobWriteSize);
         bytesLeft -= bytesWritten;
         offset += bytesWritten;
         logicalClobPos += bytesWritten;
      }

      return (numCharsToWrite);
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
