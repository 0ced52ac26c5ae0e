package weblogic.jdbc.base;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * BaseBlobOutputStream lets an interested party write a blob
 * comfortably instead of burdening them with one of the
 * following:
 *
 * (1) writeData( ) and array index
 * (2) changing of the internal blob pointer on each writeData( ) call
 *
 * SQL exceptions are reported as I/O exceptions.
 */
public class BaseBlobOutputStream extends OutputStream
{
	private static String footprint = 
		"$Revision:   3.1.7.0  $";

	private BaseBlob blob;
	private BaseImplBlob implBlob;
	private Object synchronizer;
	private BaseExceptions exceptions;

	// beginning at 1, we have to be able to keep track of the
	// position of the next byte to write
	private long curPosition;

	/**
	 * this constructs a binary output stream for writing the
	 * blob's data.
	 *
	 * @param blob the blob object this was derived from
	 * @param implBlob the driver-specific implementation
	 * @param curPosition the index of the first new byte that goes into
	 *            the blob.
	 * @param synchronizer the object writes are synchronized on.
	 */
	public BaseBlobOutputStream( BaseBlob blob,
	                             BaseImplBlob implBlob,
								 long curPosition,
								 Object synchronizer,
								 BaseExceptions exceptions )
	{
		this.blob = blob;
		this.implBlob = implBlob;
		this.synchronizer = synchronizer;
		this.exceptions = exceptions;

		// Positions below 1 are raised to 1, so writing starts at the first byte.
		if ( curPosition >= 1 )
		{
			this.curPosition = curPosition;
		}
		else
		{
			this.curPosition = 1;
		}
	}

	/**
	 * writes the byte given to the blob data.
	 *
	 * @param byteToWrite the next byte in the stream.
	 */
	public void write( int byteToWrite ) throws IOException
	{
		byte[] byteToWriteInArray = new byte[1];
		// Only the low 8 bits are kept, as OutputStream.write(int) requires.
		byteToWriteInArray[0] = (byte)byteToWrite;
		write( byteToWriteInArray, 0, 1 );
	}

    /**
	 * this will write the byte list to the blob data.
	 *
	 * @param byteList the array from which data is written.
	 */
    public void write( byte[] byteList ) throws java.io.IOException
	{
		write(byteList, 0, byteList.length);
	}

	/**
	 * this will write the given length of bytes into the blob 
	 *
	 * @param byteList the array from which data is written.
	 *
	 * @param offset the index of the byte array where reading
	 *        begins.
	 *
	 * @param length the number of bytes that should be read from
	 *        the array and written into the blob.
	 */
	public void write( byte[] byteList, int offset, int length )
		throws java.io.IOException
	{
	    // This is the lock supplied by the blob, so stream writes never interleave with blob calls
	    // that hold the same lock.
	    synchronized ( synchronizer )
		{
			// Checked before the zero-length shortcut, so even an empty write on a closed stream
			// fails.
			validateClosed( );
			if ( length == 0 )
			{
				return;
			}

		    if ( ( offset < 0 ) ||
				 ( offset + length > byteList.length ))
			{
				String[] args = new String[1];
				args[0] = new String("write");
				Exception se =
					exceptions.getException(6069, args );
				throw new IOException( se.getMessage( ));
			}
			
			try
			{
				int bytesWritten =
					implBlob.writeData(curPosition, byteList, offset, length);
				// Advances by the bytes written before a short write is reported, so a retry
				// continues after the bytes already written.
				curPosition += bytesWritten;
				if ( bytesWritten != length )
				{
		            // Caught below and rethrown as an IOException with the same message.
		            throw exceptions.getException(6079);
				}
			}
			catch (SQLException se)
			{
			    throw new IOException(se.getMessage());
			}
		}
	}

    /**
     * this releases the implBlob that the stream was tied into.  
     * the stream can never be used again.
     *
     */
    public void close() throws java.io.IOException
    {
		// Only drops the reference. implBlob is not closed, and there is nothing to flush because
		// writes go straight through.
		implBlob = null;
    }

	void validateClosed( ) throws IOException
	{
		if ( implBlob == null )
		{
			Exception se =
 	        	exceptions.getException(6009);
			throw new IOException( se.getMessage( ));
		}
	}
}
