/*
 * Keeps a clob's characters in a paged temporary buffer, each as two bytes with the high byte
 * first, so one based character position p starts at byte offset (p - 1) * 2. Reads, writes,
 * search, truncate and length all convert between character and byte counts with that factor of
 * two and otherwise delegate to the buffer. The buffer is supplied or filled from a Reader at
 * construction, and close empties it. Buffer errors are rethrown as SQLExceptions from the
 * exception generator.
 */
package weblogic.jdbc.base;

import java.io.Reader;
import java.sql.SQLException;

import weblogic.util.UtilDataConversions;
import weblogic.util.UtilException;
import weblogic.util.UtilPagedTempBuffer;

/**
 * ImplClob over a paged temporary buffer, storing each character as
 * two bytes.
 */

public class BaseImplClobEmulated extends BaseImplClob {
   private static String footprint = "$Revision:   1.5.1.0  $";

   private UtilPagedTempBuffer clobData;

   //
   // Public Interface
   //

   public BaseImplClobEmulated(
      BaseExceptions exceptions,
      UtilPagedTempBuffer clobData)
      throws SQLException
   {
      super(exceptions);
      this.clobData = clobData;
   }

   /**
    * Reads the Reader 1024 characters at a time and splits each character into its high and low
    * bytes in tmpData. Those bytes are appended at the running byte offset until read returns -1.
    * Any exception becomes an SQLException.
    */
   public BaseImplClobEmulated(
      BaseExceptions exceptions,
      Reader clobData)
      throws SQLException
   {
      super(exceptions);
      try {
         this.clobData = new UtilPagedTempBuffer(2,16);
         char[] tmpChunk = new char[1024];
         byte[] tmpData = new byte[2048];
         int charsInChunk = clobData.read(tmpChunk);
         int charsRead;
         int bytesUsed;
         long writeOffset = 0;
         // charsInChunk counts characters; each read of up to 1024 characters becomes up to
         // 2048 bytes in tmpData.
         while (charsInChunk != -1) {
            charsRead = 0;
            bytesUsed = 0;
            while (charsRead < charsInChunk) {
               tmpData[bytesUsed++] = 
                  (byte)((tmpChunk[charsRead] >>> 8) & 0xFF);
               tmpData[bytesUsed++] = 
                  (byte)((tmpChunk[charsRead++] >>> 0) & 0xFF);
            }
            this.clobData.write(writeOffset, tmpData, 0, bytesUsed);
            writeOffset += bytesUsed;
            charsInChunk = clobData.read(tmpChunk);
         }
      } catch (Exception ce) {
         throw exceptions.getException(
            ce);
      }
   }

   public boolean supportsSearch()
   {
      return true;
   }

   /**
    * Compares one pattern character at a time against characters rebuilt from byte pairs. On a
    * mismatch it restarts at the character after the last candidate start and scans for the first
    * pattern character. Example: for clob "xyz", pattern "yz" and offset 1, 'y' fails against 'x',
    * and the scan finds 'y' at byte 2. Then 'z' matches at byte 4, and 2/2 + 1 = 2 is returned. An
    * empty pattern returns inputOffset.
    */
   public long find(String inputPattern, long inputOffset)
      throws SQLException
   {  
      // Work in byte offsets: two bytes per character
      long clobSize = getLength() * 2;
      // This is the byte offset of the one based start position, so position 3 begins at byte 4.
      long offset = (inputOffset - 1) * 2;
      long patternSize = inputPattern.length();
      long j = 0;
      long baseOffset = offset;
      byte[] charBytes = new byte[2];
      char patternChar = 0;
      char dataPoint = 0;

      try {
         while (j < patternSize) {
            if(offset == clobSize) {
               // Looking for end of clob
               return(-1);
            }

            patternChar = inputPattern.charAt((int)j++);
            clobData.read(offset, charBytes, 0, 2);
            offset += 2;
            dataPoint = 
               (char)(((charBytes[0]&0xFF)<<8)
               +((charBytes[1]&0xFF)<<0));
            if(patternChar != dataPoint) {
               // Restart the match: scan forward for the first pattern char
               j = 0;
               patternChar = inputPattern.charAt((int)j++);
               offset = baseOffset + 2;
               do {
                  if(offset >= clobSize) {
                     // Looking for end of clob
                     return(-1);
                  }
                  clobData.read(offset, charBytes, 0, 2);
                  offset += 2;
                  dataPoint = 
                     (char)(((charBytes[0]&0xFF)<<8)
                     +((charBytes[1]&0xFF)<<0));
               } while (patternChar != dataPoint);
               baseOffset = offset - 2;
            }
         }
      } catch (Exception e) {
         throw exceptions.getException(e);
      }

      return((baseOffset/2) + 1);

   }

   /**
    * Reads twice the requested characters' worth of bytes from byte offset (clobPos - 1) * 2 into
    * a scratch array and joins each pair into one character. It returns half the bytes read, which
    * is the number of characters placed in returnBuf.
    */
   public int readData(
      char[] returnBuf,
      int offset,
      long clobPos,
      int numCharsToRead)
      throws SQLException
   {
      try {
         // For the charCount, we read twice as many bytes
         byte[] baseReturnBuf = 
            new byte[numCharsToRead * 2];
         // clobPos is one based
         int bytesRead = clobData.read(
            ((clobPos - 1) * 2), 
            baseReturnBuf, 
            0,
            (numCharsToRead * 2));
         int chunkCounter = 0;
         while (chunkCounter < bytesRead) {
            // loop bytesRead / 2 times, converting and reading 2 bytes 
            // each time
            returnBuf[offset++] = (char)(
               ((baseReturnBuf[chunkCounter] & 0xFF) << 8) 
               | 
               baseReturnBuf[chunkCounter + 1] & 0xFF);
            chunkCounter += 2;
         }
         return (bytesRead/2);
      } catch (Exception ce) {
         throw exceptions.getException(
            ce);
      }
   }

   /**
    * The characters are converted to bytes and written at byte offset (clobPos - 1) * 2, and the
    * byte count the buffer reports is halved to give characters. For clobPos 3 the write starts at
    * byte 4.
    */
   public int writeData(
      long clobPos,
      char[] inputBuf,
      int offset,
      int numCharsToWrite)
      throws SQLException
   {
      try {

         byte[] baseArray = UtilDataConversions.UCS2CharArrayToByteArray(inputBuf, offset, numCharsToWrite);
         // clobPos is one based
         return(
            clobData.write(
               ((clobPos-1)*2),
               baseArray,
               0,
               baseArray.length)
            /2);
      } catch (UtilException ue) {
         throw exceptions.getException(ue);
      }
   }

   public void truncate(long newLength)
      throws SQLException
   {
      try {
         // Two bytes per character
         clobData.truncate((newLength * 2));
      } catch (UtilException ue) {
         throw exceptions.getException(ue);
      }
   }

   public long getLength() 
      throws SQLException
   {
      // Halving the buffer size in bytes gives the length in characters, so a 10 byte buffer is a
      // 5 character clob.
      return (clobData.getSize()/2);
   }

   public void close()
      throws SQLException
   {
      try {
         // Truncate to '0' also releases any resources and deletes a 
         // temporary file if one was created.
         clobData.truncate(true);
      } catch (UtilException ue) {
         throw exceptions.getException(ue);
      }
   }
}
