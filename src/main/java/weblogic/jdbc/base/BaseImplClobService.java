package weblogic.jdbc.base;

import java.sql.SQLException;

import weblogic.util.UtilDebug;

/**
 * Implements basic behavior of an ImplClob chain by delegating every
 * call to the chained ImplClob.
 */

public class BaseImplClobService extends BaseImplClob {
   private static String footprint = "$Revision:   3.1.1.0  $";

   /**
    * Target of every delegated call; the constructor asserts it is non-null.
    */
   protected BaseImplClob subImplClob;

   //
   // Public Interface
   //

   public BaseImplClobService(
      BaseImplClob subImplClob,
      BaseExceptions exceptions)
   {
      super(exceptions);
      UtilDebug.assert_("Must supply the Clob to chain to", 
         subImplClob != null);
      this.subImplClob = subImplClob;
   }

   public int writeData(
      long clobPos,
      char[] inputBuf,
      int offset,
      int numCharsToWrite)
      throws SQLException
   {
      return (subImplClob.writeData(
            clobPos, inputBuf, offset, numCharsToWrite));
   }

   public void truncate(long newLength)
      throws SQLException
   {
      subImplClob.truncate(newLength);
   }

   public long getLength()
      throws SQLException
   {
      return (subImplClob.getLength());
   }

   public void close()
      throws SQLException
   {
      // Closing the wrapper closes the whole chain beneath it.
      subImplClob.close();
   }

   /**
    * Reads characters from the chained Clob into a character array.
    * <P>
    *
    * @param	returnBuf		Caller-passed in buffer to read data into
    * @param	offset			offset into the buffer
    * @param	clobPos			offset into the Clob to read
    * @param	numCharsToRead		length to read
    * @return	value returned by the chained Clob
    * @exception	SQLException 	error from the chained Clob
    */
   public int readData(
      char[] returnBuf,
      int offset,
      long clobPos,
      int numCharsToRead)
      throws SQLException
   {
      return (subImplClob.readData(
            returnBuf, offset, clobPos, numCharsToRead));
   }

   public boolean supportsSearch()
   {
      // Search support and limits are those of the chained clob unless a subclass overrides them.
      return (subImplClob.supportsSearch());
   }

   public long find(String pattern, long offset)
      throws SQLException
   {
      return (subImplClob.find(pattern, offset));
   }

   public long getMaxChunkSize()
   {
      return (subImplClob.getMaxChunkSize());
   }

   // There is no need to make this public.  Provide a back door for services
   // that need access to the actual object they are wrapping.
   BaseImplClob getChainedImplClob()
   {
      return (subImplClob);
   }

}
