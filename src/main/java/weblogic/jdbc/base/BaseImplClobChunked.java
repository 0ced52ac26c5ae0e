/*
 * Splits each read and write into calls on the chained clob of at most maxChunkSize characters.
 * After each call it moves the clob position and the buffer offset on by what that call reports.
 * Reads stop early when a chained read returns nothing and report the count actually read, while
 * writes report the full requested count. Because chunking is done here, callers see no chunk
 * limit.
 */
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

   public int readData(
      char[] returnBuf,
      int offset,
      long logicalClobPos,
      int logicalCharsToRead)
      throws SQLException
   {
      // With maxChunkSize 100 and a request for 250 characters, the chained clob is asked for 100,
      // 100, then 50. If the third call returns 0, the loop breaks and 200 is returned.
      int charsLeft = logicalCharsToRead;
      long sourceClobIncrement = logicalClobPos;
      int bufferOffset = offset;
      // A chained read that returns no chars ends the loop, so it cannot spin at the end of data.
      while (charsLeft > 0) {
         int clobReadSize = maxChunkSize;
         if (charsLeft < maxChunkSize) {
            clobReadSize = charsLeft;
         }
         int charsRead = subImplClob.readData(
            returnBuf,
            bufferOffset,
            sourceClobIncrement,
            clobReadSize);
         if (charsRead <= 0) {
            break;
         }
         charsLeft -= charsRead;
         bufferOffset += charsRead;
         sourceClobIncrement += charsRead;
      }
      return (logicalCharsToRead - charsLeft);
   }


   public int writeData(
      long logicalClobPos,
      char[] inputBuf,
      int offset,
      int numCharsToWrite)
      throws SQLException
   {
      // Each pass writes at the current position, then moves the position, the offset and the
      // remaining count on by the number the chained write reports.
      int charsLeft = numCharsToWrite;
      while (charsLeft > 0) {
         int clobWriteSize = maxChunkSize;
         if (charsLeft < maxChunkSize) {
            clobWriteSize = charsLeft;
         }
         int charsWritten = subImplClob.writeData(
            logicalClobPos, 
            inputBuf, 
            offset, 
            clobWriteSize);
         charsLeft -= charsWritten;
         offset += charsWritten;
         logicalClobPos += charsWritten;
      }

      return (numCharsToWrite);
   }

   /**
    * Returns 0: no further chunk limit is imposed on callers.
    */
   public long getMaxChunkSize()
   {
      return (0);
   }
}
