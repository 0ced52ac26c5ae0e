package weblogic.jdbc.base;

import java.sql.SQLException;

import weblogic.util.UtilDebug;

/**
 * This object defines the set of methods needed to implement a Blob
 * representation, or to add functionality to an existing implementation
 * as a chained service.
 * <p>
 * <b>Public Services Provided</b>
 * <ul>
 * <li>Length
 * <li>Contents
 * <li>Writable/Readable
 * <li>Search
 * </ul>
 */
public abstract class BaseImplBlob {
   private static String footprint = "$Revision:   1.0  $";

   /**
    * Every SQLException raised by an implementation comes from this generator, so it must never be
    * null.
    */
   protected BaseExceptions exceptions;

   /**
    * An Exception generator is used to make this thing as generic as
    * possible.
    * <p>
    * @param exceptions	Exception generator to be used for this object.
    */
   public BaseImplBlob (BaseExceptions exceptions) {
      // The generator is required up front because find and every implementation raise their
      // SQLExceptions through it.
      UtilDebug.assert_("Must supply an exception generator",
         exceptions != null);
      this.exceptions = exceptions;
   }

   /**
    * Default implementation returns false; implementations that support
    * searching override it.
    * <p>
    * @return 	Flag indicating whether the search method is supported on 
    *		this ImplBlob implementation.
    */
   public boolean supportsSearch () {
      // find throws 6003 unless it is overridden, so a subclass that overrides find should also
      // return true here.
      return (false);
   }

   /**
    * Maximum amount of data to move in a single read or write operation.
    * The default of 0 means no limit.
    * <p>
    * @return 	Maximum chunk size, or 0 for no limit.
    */
   public long getMaxChunkSize () {
      // Callers splitting a transfer must read 0 as no limit, not as a chunk of zero bytes.
      return (0);
   }

   /**
    * Whether closing a binary stream obtained from the Blob also closes this
    * ImplBlob.  The default keeps the ImplBlob open, so the Blob stays usable
    * after its stream is closed.
    */
   public boolean getCloseImplBlobOnBinaryStreamClose () {
      // Returning true ties the ImplBlob's life to its stream, so the Blob cannot be read again
      // once that stream is closed.
      return (false);
   }

   /**
    * Optional search over the Blob contents.  The default implementation
    * throws; implementations that support searching override it.
    * <p>
    * @param pattern	Pattern to search for.
    * @param offset	One based offset into the ImplBlob to begin the search.
    * @return 	Offset into the ImplBlob where the next matching pattern
    *		occurs, or -1 if no pattern is found.
    * @exception	SQLException 	Thrown when search is not supported.
    */
   public long find (byte[] pattern, long offset)
      throws SQLException
   {
      // Error 6003 signals that the implementation cannot search; callers should check
      // supportsSearch first.
      throw exceptions.getException(6003);
   }

   /**
    * Reads bytes from the one based position blobPos into returnBuf.
    */
   abstract public int 
      readData(
         byte[] returnBuf,
         int offset,
         long blobPos,
         int numBytesToRead)
      throws SQLException;

   /**
    * Write to the ImplBlob.  This accepts an offset into the implementations
    * representation of the Blob's data.
    */
   abstract public int 
      writeData(
         long blobPos,
         byte[] inputBuf,
         int offset,
         int numBytesToWrite)
      throws SQLException;

   /**
    * newLength is measured in bytes.
    */
   abstract public void truncate (long newLength)
      throws SQLException;
   
   abstract public long getLength ()
      throws SQLException;
   
   /**
    * Releases whatever storage backs the blob; the object is not expected to be used afterwards.
    */
   abstract public void close ()
      throws SQLException;
}
