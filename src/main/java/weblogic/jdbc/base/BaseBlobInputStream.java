package weblogic.jdbc.base;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

import weblogic.util.UtilDebug;

/**
 * BaseBlobInputStream lets an interested party read a blob as a byte
 * by byte stream instead of messing with readData( ) and array index.
 * SQL exceptions are reported as I/O exceptions.
 */
public class BaseBlobInputStream extends InputStream
{
	private static String footprint = 
		"$Revision:   3.2.3.0  $";

	private long currentPosition;
	private long dataLength;
	private BaseImplBlob implBlob;
	private BaseBlob blob;
	BaseExceptions exceptions;
	/**
	 * Public so that BaseBlob can set it after construction.
	 */
	public boolean closeImplBlobOnClose;

	/**
	 * creates a blob input stream with an initial index of 1 from the start
	 * of the data.
	 *
	 * @param blob the blob object this was derived from
     * @param implBlob the driver-specific implementation of the blob
	 */
	public BaseBlobInputStream( BaseBlob blob, 
	    BaseImplBlob implBlob,
        BaseExceptions exceptions ) throws SQLException
	{
        UtilDebug.assert_(
            "Must supplay a BaseImplBlob derivative", implBlob != null );
	    UtilDebug.assert_("Must supply an exception generator",
		    exceptions != null );

		// The 1-based position of the next byte to read.
		currentPosition = 1;
		this.blob       = blob;
		this.implBlob   = implBlob;
        // The length is captured once. Data added to the blob later is not read by this stream.
        dataLength		= implBlob.getLength( );
		this.exceptions = exceptions;
	}

	/**
	 * this returns the next byte in the stream.
	 *
	 * @return the next byte, or -1 at the end of the data.
	 */
	public int read( ) throws java.io.IOException
	{
		byte[] bytes = new byte[1];
		if ( currentPosition <= dataLength )
		{
			try {
                int returned = implBlob.readData( bytes, 0, currentPosition, 1);
                // A read that returns zero bytes counts as end of data, even before dataLength is
                // reached.
                if ( returned == 0 )
                {
                    return -1;
                }
                currentPosition += 1;
                // Masked to 0..255, so a byte of 0xFF is not mistaken for the -1 end marker.
                return (bytes[0] & 0xff);
            }
            catch (SQLException se)
            {
                throw new IOException(se.getMessage());
            }
		}
		else
		{
		    return -1;
		}
	}

	/**
	 * this will read bytes into byteArray and returns the number of bytes
	 * successfully read or -1 at the end of the data.  It starts at the
	 * beginning of the array and goes to the array's length
	 *
	 * @param byteArrayToReadInto the array into which data is read.
	 *
	 * @return the number of bytes read
	 */
    public int read( byte[] byteArrayToReadInto ) throws java.io.IOException
	{
		return read(byteArrayToReadInto, 0, byteArrayToReadInto.length);
	}

	/**
	 * this will read bytes into byteArray and returns the number of bytes
	 * successfully read or -1 at the end of the data.
	 *
	 * @param byteArrayToReadInto the array into which data is read.
	 *
	 * @param offset the index of the byte array where the data read
	 *        from the blob is stored.
	 *
	 * @param length the number of bytes that should be read from
	 *        the blob and written into the array.
	 *
	 * @return the number of bytes read
	 */
	public int read( byte[] byteArrayToReadInto, int offset, int length )
		throws java.io.IOException
	{
		if ( currentPosition <= dataLength )
		{
		    // Example: with dataLength 10 and currentPosition 4, 7 bytes are left, so a request
		    // for 20 reads at most 7.
		    long lengthLeft = (dataLength -
								(currentPosition-1));

			// only clip the requested length when the remaining length fits in an int
			if ( lengthLeft < Integer.MAX_VALUE )
			{
				int intSaferToCompare = (new Long(lengthLeft)).intValue( );
				if ( length > intSaferToCompare )
				{
					length = intSaferToCompare;
				}
			}
			
			try
			{
				int returned = implBlob.readData(
                    byteArrayToReadInto, offset, currentPosition, length);
				if ( returned == 0 && length > 0 )
				{
				    return -1;
				}
				// Advances by the bytes actually read, which may be fewer than requested.
				currentPosition = currentPosition + returned;
				return returned;
			}			
			catch (SQLException se)
			{
			    throw new IOException(se.getMessage());
			}
		}
		else
        {
		    return -1;
        }
	}

    /**
     * close - propagate close to implBlob if requested.
     */
    public void close() throws java.io.IOException
    {
        try
        {
			// Close leaves the position untouched. The implBlob is closed only when the flag is
			// set.
			if ( closeImplBlobOnClose )
			{
            	implBlob.close();
			}
        }
        catch (SQLException se)
        {
            throw new IOException(se.getMessage());
        }
    }
}
