/*
 * Keeps a blob's bytes in a paged temporary buffer and serves the base blob operations from it
 * directly, with no chained blob beneath. Public positions are one based and are shifted down by
 * one before they reach the buffer, whose offsets start at zero. The buffer is either supplied or
 * filled from a stream at construction, and close empties it. Errors from the buffer come back as
 * SQLExceptions made by the exception generator.
 */
package weblogic.jdbc.base;

import java.io.InputStream;
import java.sql.SQLException;

import weblogic.util.UtilException;
import weblogic.util.UtilPagedTempBuffer;

/**
 * BlobImpl implementation over Paged Temporary Files.
 */

public class BaseImplBlobEmulated extends BaseImplBlob {
   private static String footprint = "$Revision:   1.3.3.0  $";

   /**
    * Holds the blob's bytes at zero based offsets, and its size is the blob's length.
    */
   private UtilPagedTempBuffer blobData;

   //
   // Public Interface
   //

   public BaseImplBlobEmulated(
      BaseExceptions exceptions,
      UtilPagedTempBuffer blobData)
      throws SQLException
   {
      super(exceptions);
      this.blobData = blobData;
   }

   /**
    * Copies the stream into a new paged buffer 1024 bytes per read. Each chunk is appended at the
    * running write offset until read returns -1, so the blob holds the stream's bytes in order.
    * Any exception during the copy is rethrown as an SQLException.
    */
   public BaseImplBlobEmulated(
      BaseExceptions exceptions,
      InputStream blobData)
      throws SQLException
   {
      super(exceptions);
      try {
         this.blobData = new UtilPagedTempBuffer(2048);
         byte[] tmpData = new byte[1024];
         int bytesRead = blobData.read(tmpData);
         long writeOffset = 0;
         while (bytesRead != -1) {
            this.blobData.write(writeOffset,tmpData,0,bytesRead);
            writeOffset += bytesRead;
            bytesRead = blobData.read(tmpData);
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
    * Matches the pattern byte by byte from inputOffset. On a mismatch it restarts one byte after
    * the last candidate start and scans for the first pattern byte, returning -1 if the end of the
    * blob is reached. Example: for blob "abcab", pattern "ca" and offset 1, 'c' fails against 'a',
    * and the scan finds 'c' at zero based 2. Then 'a' matches at 3, and 2 + 1 = 3 is returned. An
    * empty pattern returns inputOffset.
    */
   public long find(byte[] pattern, long inputOffset)
      throws SQLException
   {  
      long blobSize = getLength();
      long offset = inputOffset - 1;
      int patternSize = pattern.length;
      int j = 0;
      long baseOffset = offset;

      try {
         while (j < patternSize) {
            if(offset == blobSize) {
               // Looking for end of blob
               return(-1);
            }

            if(pattern[j++] != blobData.read(offset++)) {
               // Restart the match: scan forward for the first pattern byte
               j = 0;
               byte firstByte = pattern[j++];
               offset = baseOffset + 1;
               do {
                  if(offset == blobSize) {
                     // Looking for end of blob
                     return(-1);
                  }
               } while (firstByte != blobData.read(offset++));
               baseOffset = offset - 1;
            }
         }
      } catch (Exception e) {
         throw exceptions.getException(e);
      }

      return(baseOffset + 1);

   }

   public int readData(
      byte[] returnBuf,
      int offset,
      long blobPos,
      int numBytesToRead)
      throws SQLException
   {
      
      try {
         // blobPos is one based
         return(
            blobData.read(
               (blobPos-1),
               returnBuf,
               offset,
               numBytesToRead));  
      } catch (UtilException ue) {
         throw exceptions.getException(ue);
      }
   }

   public int writeData(
      long blobPos,
      byte[] inputBuf,
      int offset,
      int numBytesToWrite)
      throws SQLException
   {
      try {
         // blobPos is one based
         return( 
            blobData.write(
               (blobPos-1),
               inputBuf,
               offset,
               numBytesToWrite));
      } catch (UtilException ue) {
         throw exceptions.getException(ue);
      }
   }

   public void truncate(long newLength)
      throws SQLException
   {
      try {
         blobData.truncate(newLength);
      } catch (UtilException ue) {
         throw exceptions.getException(ue);
      } 
   }

   public long getLength() 
      throws SQLException
   {
      return (blobData.getSize());
   }

   public void close()
      throws SQLException
   {
      try {
         // Truncate to '0' also releases any resources and deletes a 
         // temporary file if one was created.
         blobData.truncate(true);
      } catch (UtilException ue) {
         throw exceptions.getException(ue);
      }
   }
}
