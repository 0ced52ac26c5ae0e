package weblogic.jdbc.base;

import java.sql.SQLException;

import weblogic.util.UtilDebug;

/**
 * Implements basic behavior of an ImplBlob chain by delegating every
 * call to the chained ImplBlob.
 */

public class BaseImplBlobService extends BaseImplBlob {
   private static String footprint = "$Revision:   3.1.2.0  $";

   /**
    * Every call not overridden by a subclass is forwarded to this blob; the constructor asserts it
    * is non-null.
    */
   protected BaseImplBlob subImplBlob;

   //
   // Public Interface
   //

   public BaseImplBlobService(
      BaseImplBlob subImplBlob,
      BaseExceptions exceptions)
   {
      super(exceptions);
      UtilDebug.assert_("Must supply the Blob to chain to", 
         subImplBlob != null);
      this.subImplBlob = subImplBlob;
   }

   public long getLength()
      throws SQLException
   {
      return (subImplBlob.getLength());
   }

   public int readData(
      byte[] returnBuf,
      int offset,
      long blobPos,
      int numBytesToRead)
      throws SQLException
   {
      return (subImplBlob.readData(
            returnBuf, offset, blobPos, numBytesToRead));
   }

   public int writeData(
      long blobPos,
      byte[] inputBuf,
      int offset,
      int numBytesToWrite)
      throws SQLException
   {
      return (subImplBlob.writeData(
            blobPos, inputBuf, offset, numBytesToWrite));
   }

   public void truncate(long newLength)
      throws SQLException
   {
      subImplBlob.truncate(newLength);
   }

   public void close()
      throws SQLException
   {
      // Closing the wrapper closes the whole chain beneath it.
      subImplBlob.close();
   }

   public boolean supportsSearch()
   {
      // Search support and limits are those of the chained blob unless a subclass overrides them.
      return (subImplBlob.supportsSearch());
   }

   public long find(byte[] pattern, long offset)
      throws SQLException
   {
      return (subImplBlob.find(pattern, offset));
   }

   public long getMaxChunkSize()
   {
      // A value of 0 from the chained blob means no chunk limit.
      return (subImplBlob.getMaxChunkSize());
   }

   // There is no need to make this public.  Provide a back door for services
   // that need access to the actual object they are wrapping.
   BaseImplBlob getChainedImplBlob()
   {
      return (subImplBlob);
   }

   public boolean getCloseImplBlobOnBinaryStreamClose()
   {
      // The decision is left to the innermost blob, which owns the data.
      return (subImplBlob.getCloseImplBlobOnBinaryStreamClose());
   }
}
