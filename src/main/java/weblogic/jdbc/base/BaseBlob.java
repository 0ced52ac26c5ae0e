package weblogic.jdbc.base;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

import weblogic.util.UtilDebug;

/**
 * BaseBlob is a generic implementation of the JDBC Blob interface.
 * 
 * it is constructed using an ImplBlob existing on a dbms-specific
 * implementation of the ImplResultSet interface.  Then it attempts to 
 * match any capabilities that the ImplBlob lacks.  These include chunking in
 * the case of a non-chunking DBMS and emulating search functionality.  By
 * default, search emulation is deferred until a search is first requested.
 */
public class BaseBlob implements Blob
{
    private static String footprint = 
        "$Revision:   3.11.2.0  $";
    /**
     * implBlob is the outermost wrapper of the service chain; getNativeImplBlob reaches the
     * innermost one.
     */
    private BaseImplBlob implBlob;
    private InputStream lastInputStream;
    private OutputStream lastOutputStream;

    private boolean deferSearchEmulation;
    BaseConnection connection;
    Object synchronizer;
    BaseExceptions exceptions;

    /**
     * main constructor; search emulation is done lazily (as needed).
     *
     * @param implBlob the dbms-specific implementation
     */
    public BaseBlob(BaseImplBlob implBlob,
        BaseConnection connection,
        BaseExceptions exceptions)
    throws SQLException
    {
        this( implBlob, connection, true, exceptions );

        this.connection = connection;
        if ( connection != null )
        {
            synchronizer = connection;
        }
        else
        {
            synchronizer = this;
        }
    }

    /**
     * @param implBlob the dbms-specific implementation
     * @param deferSearchEmulation if true, search emulation is done
     *                             lazily (as needed).
     */
    public BaseBlob(BaseImplBlob implBlob,
        BaseConnection connection,
        boolean deferSearchEmulation,
        BaseExceptions exceptions )
    throws SQLException
    {
        UtilDebug.assert_("Must supply a native Blob implementation",
            implBlob != null);
	    UtilDebug.assert_("Must supply a BaseExceptions object",
		    exceptions != null );

        this.implBlob = implBlob;
        this.deferSearchEmulation = deferSearchEmulation;
	    this.exceptions = exceptions;

        lastInputStream = null;
        lastOutputStream = null;

        this.connection = connection;
        // Calls lock on the connection when there is one, so blobs sharing a connection take the
        // same lock. A blob without a connection locks on itself.
        if ( connection != null )
        {
            synchronizer = connection;
        }
        else
        {
            synchronizer = this;
        }

        // we now chain in the rest of the services - chunking and blob search
        // emulation (if not deferred).
        chainInBlobServices();
    }

    /**
     * this returns the lowest-level ImplBlob in the chain of ImplBlob's
     * that might be "plumbed" together at various stages of construction
     * of a BaseBlob instance.
     *
     * @return the lowest level ImplBlob in the stack
     */
    public BaseImplBlob getNativeImplBlob()
    {
        // Unwraps the BaseImplBlobService layers added by chainInBlobServices until an object that
        // is not a service is reached.
        BaseImplBlob tmp = implBlob;
        while ( tmp instanceof BaseImplBlobService )
        {
            tmp = ((BaseImplBlobService)tmp).getChainedImplBlob();
        }

        return tmp;
    }

    /**
     * sets the connection, which is also used as synchronizer.
     * @param connection the connection
     */
    void setConnection(BaseConnection connection)
    {
        // connection must not be null here, because synchronized on a null synchronizer throws
        // NullPointerException.
        this.connection = connection;
        synchronizer = connection;
    }
     
    /**
     * getLength returns the total # of bytes in the blob
     *     
     * @return the total length of the bytes in the blob.
     *         zero if there are no bytes.
     */
    public long length() throws SQLException
    {
        synchronized ( synchronizer )
        {
            // The blob is unusable once implBlob is gone or the connection has dropped its
            // implConnection. Both cases raise 6009.
            if ( implBlob == null ||
                ( connection != null && connection.implConnection == null ))
            {
                throw exceptions.getException(6009);
            }
	        return implBlob.getLength( );
        }
    }

    /**
     * used to cut bytes out of the Blob.
     *     
     * @param startByte the index of the beginning of byte data to retrieve,
     *            starting from 1.
     * @param numBytes the total number of bytes to retrieve.  If this is greater
     *            than the number of bytes available starting from startByte,
     *            then only the bytes available are returned (no exception.)
     *
     * @return a byte array containing the desired bytes from the blob.
     * @exception SQLException if a problem occurs in accessing the blob
     *            data is encountered.
     */
    public byte[] getBytes( long startByte, int numBytes ) throws SQLException
    {
        // startByte is 1-based. numBytes may be zero, which yields an empty array.
        if ( startByte <= 0 || numBytes < 0 )
        {
            String[] args = new String[1];
            args[0] = "Blob.getBytes";
            throw exceptions.getException(6069, args );
        }

        synchronized ( synchronizer )
        {
            if ( implBlob == null || ( connection != null &&
                connection.implConnection == null ))
            {
                throw exceptions.getException(6009);
            }

			// length() takes the same monitor again, which is allowed because Java locks are
			// reentrant.
			long len = length();
	        // A start exactly one past the end passes this check and yields zero bytes. Example:
	        // with len 10 and startByte 11, numBytes is clipped to 0.
	        if ( ( startByte - 1 ) > len )
	        {
	            throw exceptions.getException(6077);
	        }
	        // Example: with len 10, startByte 8 and numBytes 5, the check 7 + 5 > 10 holds, so
	        // numBytes becomes 3.
	        if ( (startByte - 1) + numBytes > len )
            {
                try
                {
                    // if fewer bytes are left in the data available than
                    // requested - size array appropriately
        	        numBytes =
    		            (new Long(len - (startByte-1))).intValue();
	            }
                catch (Exception e)
                {
    	            throw exceptions.getException(6065);
                }
            }
            byte[] returnArray = new byte[numBytes];
            implBlob.readData( returnArray, 0, startByte, numBytes );

            return returnArray;
        }
    }



    /**
     * this returns a byte stream for reading out the blob's data
     *     
     * @return an InputStream that can read out the data that this blob
     *         contains.
     */
    public InputStream getBinaryStream() throws SQLException
    {
        InputStream inStream = null;
        synchronized ( synchronizer )
        {
            if ( implBlob == null || ( connection != null &&
                connection.implConnection == null ))
            {
    	        throw exceptions.getException(6009);
            }
            else
            {
                BaseBlobInputStream blobInStream =
            	    new BaseBlobInputStream( this, implBlob, exceptions );
                // This overload takes the close-on-close behaviour from implBlob. The overload
                // below takes it from the caller.
                blobInStream.closeImplBlobOnClose =
                    implBlob.getCloseImplBlobOnBinaryStreamClose();

				BufferedInputStream buffInStream = null;
				// buffer with the chunk size if it is larger than 100
				if ((int)getNativeImplBlob().getMaxChunkSize() > 100)
				{
					// The size comes from the native implementation, below any chunking wrapper,
					// so one buffer fill matches one native chunk.
					buffInStream = new BufferedInputStream(blobInStream, 
						(int)getNativeImplBlob( ).getMaxChunkSize( ));
				}
				else
				{
					buffInStream = new BufferedInputStream(blobInStream);
				}

            	// The wrapper is given the length as it is at this moment.
            	long streamLength = implBlob.getLength( );
            	// Closes the stream handed out before, so only the most recent input stream from
            	// this blob stays open.
            	setLastInputStream(new BaseInputStreamWrapper( buffInStream, streamLength, connection, exceptions));
                inStream = lastInputStream;
            }
        }
        
        return inStream;
    }

    /**
     * this returns a byte stream for reading out the blob's data
     *
     * @param closeImplBlobOnClose if true, closing the stream also closes
     *        the underlying implBlob.
     * @return an InputStream that can read out the data that this blob
     *         contains.
     */
    public InputStream getBinaryStream( boolean closeImplBlobOnClose ) throws SQLException
    {
        InputStream inStream = null;
        synchronized ( synchronizer )
        {
            if ( implBlob == null || ( connection != null &&
                connection.implConnection == null ))
            {
    	        throw exceptions.getException(6009);
            }
            else
            {
                BaseBlobInputStream blobInStream =
            	    new BaseBlobInputStream( this, implBlob, exceptions );
                // Same as getBinaryStream() except that the caller decides whether closing the
                // stream closes implBlob.
                blobInStream.closeImplBlobOnClose = closeImplBlobOnClose;

				BufferedInputStream buffInStream = null;
				// buffer with the chunk size if it is larger than 100
				if ((int)getNativeImplBlob().getMaxChunkSize() > 100)
				{
					buffInStream = new BufferedInputStream(blobInStream, 
						(int)getNativeImplBlob( ).getMaxChunkSize( ));
				}
				else
				{
					buffInStream = new BufferedInputStream(blobInStream);
				}

            	long streamLength = implBlob.getLength( );
            	setLastInputStream(new BaseInputStreamWrapper( buffInStream, streamLength, connection, exceptions));
                inStream = lastInputStream;
            }
        }
        
        return inStream;
    }

    /**
     * Returns the position at which the pattern specified begins within
     * Blob.  This function is either done efficiently by implBlob or simulated
     * by implBlobSearchable.
     *     
     * @param pattern the byte array to search for within the blob.
     * @param start the 1-based position at which the search begins.
     * @return the index of the starting position of the pattern (array of bytes)
     *            within the blob.
     */
    public long position( byte[] pattern, long start ) 
    throws SQLException
    {
        if (pattern == null || start <= 0)
        {
            String[] args = new String[1];
            args[0] = "Blob.position";
            throw exceptions.getException(6069, args );
        }
        else
        {
	        // Example: with a length of 10, a start of 11 or more is rejected before any search.
	        if ( start > length( ))
	        {
	            throw exceptions.getException(6077);
	        }
            synchronized ( synchronizer )
            {
	        // The flag is cleared before chaining, under the lock, so this runs once per blob and
	        // later searches reuse the chain built here.
	        if ( deferSearchEmulation )
	        {
	            // search emulation is chained in on first use
	            deferSearchEmulation=false;
	            chainInBlobServices();
	        }

                if ( implBlob == null || ( connection != null &&
                    connection.implConnection == null ))
                {
    	            throw exceptions.getException(6009);
                }
		        return implBlob.find( pattern, start );
            }
        }
    }

    /**
     * Returns the position at which the pattern specified begins within
     * Blob.  This function is either done efficiently by implBlob or simulated
     * by implBlobSearchable.
     *     
     * @param pattern the blob whose bytes are searched for within this blob.
     * @param start the 1-based position at which the search begins.
     * @return the index of the starting position of the pattern (array of bytes)
     *         within the blob.
     */
    public long position( Blob pattern, long start ) throws SQLException
    {
        if (pattern == null || start <= 0)
        {
            String[] args = new String[1];
            args[0] = "Blob.position";
            throw exceptions.getException(6069, args );
        }
        else
        {
	        if ( start > length( ))
	        {
	            throw exceptions.getException(6077);
	        }

            synchronized ( synchronizer )
            {
	        if ( deferSearchEmulation )
	        {
	            // search emulation is chained in on first use
	            deferSearchEmulation=false;
	            chainInBlobServices();
	        }

                if ( implBlob == null || ( connection != null &&
                    connection.implConnection == null ))
                {
	        	    throw exceptions.getException(6009);
        	    }

		        int intSafeLength = 0;
		        try
                {
        	        // A pattern longer than the int range raises 6064. Otherwise the whole pattern
        	        // is read into memory and searched for.
        	        intSafeLength = (new Long( pattern.length()).intValue());
                }
                catch (Exception e)
                {
        	        throw exceptions.getException(6064);
                }

		        return implBlob.find(
		                           pattern.getBytes( 1, intSafeLength ),
			                       start );
            }
        }
    }


    /**
     * This writes a byte array into the blob logically starting
     * at startByte.
     *     
     * @param startByte the byte index in Blob to start writing into, using
     *     a 1-based index (i.e., first byte is 1.)  Here, startByte should
     *     come from length( ) + 1 if you intend to do normal appending
     *     and not write over an existing section of the blob.
     *
     * @param aByteArray the byte array to write within the blob.  The data
     *     will be written starting with the first array index.
     *
     * @return the number of bytes written to the blob.
     */
    public int setBytes( long startByte, byte[] aByteArray ) throws SQLException
    {
        // A null aByteArray throws NullPointerException here, before any lock is taken.
        return setBytes( startByte, aByteArray, 0, aByteArray.length );
    }

    /**
     * This writes a byte array into the blob logically starting
     * at startByte.
     *     
     * @param startByte the byte index in Blob to start writing into, using
     *     a 1-based index (i.e., first byte is 1.)  Here, startByte should
     *     come from length( ) + 1 if you intend to do normal appending
     *     and not write over an existing section of the blob.
     *
     * @param aByteArray the byte array to write within the blob.
     *
     * @param offset the index of aByteArray where data should start to read
     *               into the blob
     *
     * @param length the number of bytes to read from aByteArray
     *
     * @return the number of bytes written to the blob.
     */
    public int setBytes(
        long startByte,
        byte[] aByteArray,
        int offset,
        int length )
    throws SQLException
    {
        synchronized ( synchronizer )
        {
            if ( implBlob == null || ( connection != null &&
                connection.implConnection == null ))
            {
        	    throw exceptions.getException(6009);
	        }

	        // A zero-length write returns before the argument checks, so a bad startByte or offset
	        // is not reported in that case.
	        if ( length == 0 )
	        {
	            return 0;
	        }

	        if ( startByte <= 0 || ( offset < 0 ) ||
	             ( offset + length > aByteArray.length ))
            {
                String[] args = new String[1];
                args[0] = "setBytes";
        	    throw exceptions.getException(6069, args );
            }

	        return implBlob.writeData( startByte, aByteArray, offset, length );
	    }
    }

    /**
     * this writes a byte by byte binary stream into the blob
     *
     * @param startByte the byte index in Blob to start writing into, using
     *     a 1-based index (i.e., first byte is 1.)  Here, startByte should
     *     come from length( ) + 1 if you intend to do normal appending
     *     and not write over an existing section of the blob.
     *
     * @return a byte outputStream that writes into the blob.
     * @exception SQLException if there was a problem in accessing the blob.
     */
    public OutputStream setBinaryStream( long startByte ) throws SQLException
    {
	    OutputStream returnStream;
        synchronized ( synchronizer )
        {
            if ( implBlob == null || ( connection != null &&
                connection.implConnection == null ))
            {
    	        throw exceptions.getException(6009);
	        }
	        if ( startByte <= 0 )
            {
		        String[] args = new String[1];
		        args[0] = "setBinaryStream";
		        throw exceptions.getException(6069, args );
            }
    		// The stream gets this blob's synchronizer, so its writes take the same lock as the
    		// blob methods.
    		returnStream = new BaseBlobOutputStream(
                this,
	    		implBlob,
	    		startByte,
	    		synchronizer,
			    exceptions );
		    // The previous output stream is closed, which only detaches it. Any later write on
		    // that stream fails.
		    setLastOutputStream( returnStream );
	    }
        return returnStream;
    }

    /**
     * this truncates the blob to the given length
     *
     * @param newLength the new length of the blob.  It must not be
     *     negative and not greater than the value of length( ) on the
     *     blob (otherwise an exception will be thrown.)  
     */
    public void truncate( long newLength ) throws SQLException
    {
        synchronized ( synchronizer )
        {
           if ( implBlob == null || ( connection != null &&
                connection.implConnection == null ))
           {
	        	throw exceptions.getException(6009);
		    }
	        
	        // newLength may equal the current length, which leaves the data unchanged.
	        if ( newLength < 0 ||
		        newLength > length( ))
            {
		        String[] args = new String[1];
		        args[0] = "truncate";
                throw exceptions.getException(6069, args );
            }
            implBlob.truncate( newLength );
        }
    }

    /**
     * close leftover open readers
     */
    private void close() throws SQLException
    {
	    // isn't used...
	    setLastInputStream( null );
	    setLastOutputStream( null );
    	implBlob.close();
    }

    /**
     * This method wraps our current member implBlob with the needed
     * services: chunking, and search emulation if not deferred and not
     * supported by the implBlob.
     *     
     *@exception SQLException if there was a problem in accessing the blob.
     */
    private void chainInBlobServices( ) throws SQLException
    {
	    // plumb chunking
        int intSafeChunkSize =
            (new Long(implBlob.getMaxChunkSize( ))).intValue( );
        // A chunk size of zero or less means no chunking wrapper is added.
        if ( intSafeChunkSize > 0 )
        {
		    implBlob =
                new BaseImplBlobChunked( intSafeChunkSize,
	                implBlob,
                    exceptions );
        }

        // The search wrapper goes outside the chunking wrapper. It is added only when emulation is
        // not deferred and the chain cannot search by itself.
        if ( false == deferSearchEmulation && false == implBlob.supportsSearch( ))
        {
            implBlob = new BaseImplBlobSearchable( implBlob, exceptions );
        }
    }

    /**
     * this encapsulates the closing of the previous input stream if neccesary
     */
    private void setLastInputStream(InputStream inStream)
    {
        // Errors from closing the old stream are ignored, so a new stream can always be handed
        // out.
        if (lastInputStream != null)
        {
	        try
    	    {
                lastInputStream.close();
	        }
            catch (IOException e)
            {
            }
        }
        lastInputStream = inStream;
    }

    /**
     * this encapsulates the closing of the previous outputstream if neccesary
     */
    private void setLastOutputStream(OutputStream outStream)
    {
        if (lastOutputStream != null)
        {
	        try
	        {
		        lastOutputStream.close();
	        }
            catch (IOException e)
            {
            }
	    }
        lastOutputStream = outStream;
    }

    public InputStream getBinaryStream( long startByte, long length ) throws SQLException
    {
        return new ByteArrayInputStream( getBytes( startByte, (int) length ) );
    }

    /**
     * Releases the blob; any later call fails with 6009.
     */
    public void free() throws SQLException
    {
        synchronized ( synchronizer )
        {
            if ( implBlob != null )
            {
                close( );
                implBlob = null;
            }
        }
    }
}
