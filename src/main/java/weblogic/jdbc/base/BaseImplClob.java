package weblogic.jdbc.base;

import java.sql.SQLException;

import weblogic.util.UtilDebug;

/**
 * This object defines the set of methods needed to implement a Clob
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
public abstract class BaseImplClob {
   private static String footprint = "$Revision:   3.1.1.0  $";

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
   public BaseImplClob (BaseExceptions exceptions) {
      UtilDebug.assert_("Must supply an exception generator",
         exceptions != null);
      this.exceptions = exceptions;
   }

   /**
    * Default implementation returns false; implementations that support
    * searching override it.
    * <p>
    * @return 	Flag indicating whether the search method is supported on 
    *		this ImplClob implementation.
    */
   public boolean supportsSearch () {
      return (false);
   }

   /**
    * Maximum amount of data to move in a single read or write operation.
    * The default of 0 means no limit.
    * <p>
    * @return 	Maximum chunk size, or 0 for no limit.
    */
   public long getMaxChunkSize () {
      return (0);
   }

   /**
    * Optional search over the Clob contents.  The default implementation
    * throws; implementations that support searching override it.
    * <p>
    * @param pattern	Pattern to search for.
    * @param offset	One based offset into the ImplClob to begin the search.
    * @return 	Offset into the ImplClob where the next matching pattern
    *		occurs, or -1 if no pattern is found.
    * @exception	SQLException 	Thrown when search is not supported.
    */
   public long find (String pattern, long offset)
      throws SQLException
   {
      // Error 6003 signals that the implementation cannot search; callers should check
      // supportsSearch first.
      throw exceptions.getException(6003);
   }

   /**
    * Reads characters from the one based position clobPos into returnBuf.
    */
   abstract public int 
      readData(
         char[] returnBuf,
         int offset,
         long clobPos,
         int numCharsToRead)
      throws SQLException;

   /**
    * Write to the ImplClob.  This accepts an offset into the implementations
    * representation of the Clob's data.
    */
   abstract public int 
      writeData(
         long clobPos,
         char[] inputBuf,
         int offset,
         int numCharsToWrite)
      throws SQLException;

   /**
    * newLength is measured in characters.
    */
   abstract public void truncate (long newLength)
      throws SQLException;
   
   abstract public long getLength ()
      throws SQLException;
   
   /**
    * Releases whatever storage backs the clob; the object is not expected to be used afterwards.
    */
   abstract public void close ()
      throws SQLException;
}
