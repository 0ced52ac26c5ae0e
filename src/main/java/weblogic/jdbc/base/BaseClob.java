/*
 * Exposes a character large object through java.sql.Clob by delegating to a driver-supplied
 * BaseImplClob, which construction may wrap in a chunking layer and a search-emulating layer. Most
 * operations lock on the connection when one is given, otherwise on this clob. They fail with
 * exception 6009 once free has dropped the implementation or the connection's implConnection is
 * null. Each newly issued reader or input stream closes the previously tracked one, and output
 * streams are tracked the same way. free closes both tracked streams and then releases the
 * implementation.
 */
package weblogic.jdbc.base;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.sql.Clob;
import java.sql.SQLException;

import weblogic.util.UtilDebug;

public class BaseClob implements java.sql.Clob {
    static private String footprint = "$Revision:   3.11.1.0  $";

    /**
     * Head of the implementation chain: the driver's object, possibly wrapped by
     * chainInClobServices, and null after free, which every state check treats as closed.
     */
    private BaseImplClob implClob;
    /**
     * Holds either a Reader or an InputStream, hence Object; only the latest one issued is kept.
     */
    private Object lastInputStream;
    private Object lastOutputStream;
    /**
     * While true, the searchable wrapper is left out of the chain; the first position call clears
     * it and chains services again.
     */
    private boolean deferSearchEmulation;

    BaseConnection     connection;
    /**
     * The connection when present, else this clob; also handed to writers and output streams so
     * their writes lock on the same object.
     */
    Object             synchronizer;
    BaseExceptions     exceptions;

    public BaseClob(BaseImplClob implClob, BaseConnection conn,
        BaseExceptions except) throws SQLException {
        // Passes true for deferSearchEmulation, so only the chunking step runs now and the
        // searchable layer waits for the first position call.
        this (implClob, conn, true, except);
        connection = conn;
        if (connection != null) {
            this.synchronizer = conn;
        } else {
            this.synchronizer = this;
        }
    }

    public BaseClob(BaseImplClob implClob, BaseConnection conn,
        boolean deferSearchEmulation, BaseExceptions except) throws SQLException {
        // implClob is dereferenced by chainInClobServices at the end of this constructor, and
        // exceptions by every error path.
        UtilDebug.assert_("Must supply a native Clob implementation", implClob != null);
        UtilDebug.assert_("Must supply a BaseExceptions object", except != null);

        this.implClob = implClob;
        this.deferSearchEmulation = deferSearchEmulation;
        exceptions = except;
        connection = conn;
        if (connection != null) {
            this.synchronizer = conn;
        } else {
            this.synchronizer = this;
        }

        this.lastInputStream = null;
        this.lastOutputStream = null;
        // Must follow the assignment of deferSearchEmulation, because that flag decides whether
        // the searchable wrapper is added now.
        chainInClobServices();
    }

    public BaseImplClob getNativeImplClob() {
        BaseImplClob result = implClob;

        // Peels off each BaseImplClobService layer to reach the driver's object; after free
        // implClob is null, so the loop is skipped and null is returned.
        while (result instanceof BaseImplClobService) {
            result = ((BaseImplClobService) result).getChainedImplClob();
        }

        return result;
    }

    public long length() throws SQLException {
        synchronized (synchronizer) {
            // The check and the call sit inside one lock, so a free that takes the same lock
            // cannot null implClob between them.
            if ((implClob == null) || ((connection != null) && (connection.implConnection == null)))
                throw exceptions.getException(6009);
            return implClob.getLength();
        }
    }

    public String getSubString(long pos, int length) throws SQLException {
        // pos is 1-based. Example: with a clob of 10 characters, pos 8 and length 5 give 7 + 5 =
        // 12 > 10, so length is cut to 10 - 7 = 3 and characters 8 to 10 are returned.
        if ((pos <= 0) || (length < 0))
            throw exceptions.getException
                (6069, new String [] {"Clob.getSubString"});

        synchronized (synchronizer) {
            if ((implClob == null) || ((connection != null) && (connection.implConnection == null)))
                throw exceptions.getException(6009);

            // length() takes the same lock again; Java monitors are reentrant, so this does not
            // block.
            long clobLength = length();
            // pos 11 on a 10-character clob passes (10 is not > 10) and returns an empty string;
            // pos 12 throws 6077.
            if ((pos - 1) > clobLength)
                throw exceptions.getException(6077);
            else if ((pos - 1 + length) > clobLength) {
                try {
                    // Here the remainder is smaller than the requested int length, so it fits in
                    // an int.
                    length = new Long(clobLength - (pos - 1)).intValue();
                }
                catch (Exception e) {
                    throw exceptions.getException(6065);
                }
            }
            char outData[] = new char[length];
            int charsRead = implClob.readData(outData, 0, pos, length);

            // readData may return fewer characters than asked, and only those go into the string.
            return new String(outData, 0, charsRead);
        }
    }

    public java.io.Reader getCharacterStream() throws SQLException {
        synchronized (synchronizer) {
            if ((implClob == null) || ((connection != null) && (connection.implConnection == null)))
                throw exceptions.getException(6009);

            // The reader is buffered, then wrapped together with the length read now; the wrapper
            // is what gets tracked and returned.
            BaseClobReader reader = new BaseClobReader(this, implClob, exceptions);
            BufferedReader buffReader = new BufferedReader(reader);
            long lngLength = implClob.getLength();
            BaseCharacterStreamWrapper result =
                new BaseCharacterStreamWrapper(buffReader, lngLength, connection, exceptions);
            // Closes whatever Reader or InputStream this clob issued before, so only this one
            // stays tracked.
            setLastInputStream(result); // Only allow one active stream.
            return result;
        }
    }

    public java.io.Reader getCharacterStream(boolean closeOnShutdown) throws SQLException {
        synchronized (synchronizer) {
            if ((implClob == null) || ((connection != null) && (connection.implConnection == null)))
                throw exceptions.getException(6009);

            BaseClobReader reader = new BaseClobReader(this, implClob, exceptions);
            // Decides whether closing the underlying BaseClobReader also closes implClob; the
            // no-argument form leaves it false.
            reader.closeImplClobOnClose = closeOnShutdown;
            BufferedReader buffReader = new BufferedReader(reader);
            long lngLength = implClob.getLength();
            BaseCharacterStreamWrapper result =
                new BaseCharacterStreamWrapper(buffReader, lngLength, connection, exceptions);
            setLastInputStream(result); // Only allow one active stream.
            return result;
        }
    }

    public java.io.InputStream getAsciiStream() throws SQLException {
        BaseClobInputStream clobInStream = null;
        BufferedInputStream buffInStream = null;
        BaseInputStreamWrapper result = null;

        synchronized (synchronizer) {
            if ((implClob == null) || ((connection != null) && (connection.implConnection == null)))
                throw exceptions.getException(6009);

            // Same layering as getCharacterStream, but BaseClobInputStream turns each character
            // into one byte.
            clobInStream = new BaseClobInputStream(this, implClob, exceptions);
            buffInStream = new BufferedInputStream(clobInStream);
            long lngLength = implClob.getLength();
            result = new BaseInputStreamWrapper(buffInStream, lngLength, connection, exceptions);
            setLastInputStream(result); // Only allow one active stream.
        }

        return result;
    }

    public java.io.InputStream getAsciiStream(boolean closeOnShutdown) throws SQLException {
        BaseClobInputStream clobInStream = null;
        BufferedInputStream buffInStream = null;
        BaseInputStreamWrapper result = null;

        synchronized (synchronizer) {
            if ((implClob == null) || ((connection != null) && (connection.implConnection == null)))
                throw exceptions.getException(6009);

            clobInStream = new BaseClobInputStream(this, implClob, exceptions);
            // When true, closing the underlying BaseClobInputStream also closes implClob.
            clobInStream.closeImplClobOnClose = closeOnShutdown;

            buffInStream = new BufferedInputStream(clobInStream);
            long lngLength = implClob.getLength();
            result = new BaseInputStreamWrapper(buffInStream, lngLength, connection, exceptions);
            setLastInputStream(result); // Only allow one active stream.
        }

        return result;
    }

    /**
     * start is 1-based and must not pass length(). The search layer is chained in lazily on the
     * first call, under the lock.
     */
    public long position(String pattern, long start) throws SQLException {
        if ((pattern == null) || (start <= 0))
            throw exceptions.getException
                (6069, new String [] {"Clob.position"});
        // length() is checked before taking the lock and takes the lock itself. Example: with a
        // clob of 10 characters, start 10 is allowed and start 11 throws 6077.
        if (start > length())
            throw exceptions.getException(6077);

        synchronized (synchronizer) {
            //if the search string isnt supported by the native method then
            //implement the functionality in generic code
            if(deferSearchEmulation) {
                // Cleared before chaining so that chainInClobServices sees false and adds the
                // searchable layer if the current chain does not search natively. The chunking
                // step also runs again, on the current head of the chain.
                deferSearchEmulation = false;
                chainInClobServices();
            }

            if ((implClob == null) || ((connection != null) && (connection.implConnection == null)))
                throw exceptions.getException(6009);

            // Returns whatever find reports for the 1-based start.
            return implClob.find(pattern, start);
        }
    }

    public long position(Clob pattern, long start) throws SQLException {
        if ((pattern == null) || (start <= 0))
            throw exceptions.getException
                (6069, new String [] {"Clob.position"});
        if (start > length())
            throw exceptions.getException(6077);

        synchronized (synchronizer) {
            //if the search string isnt supported by the native method then
            //implement the functionality in generic code
            if(deferSearchEmulation) {
                deferSearchEmulation = false;
                chainInClobServices();
            }

            if ((implClob == null) || ((connection != null) && (connection.implConnection == null)))
                throw exceptions.getException(6009);

            // The pattern clob is read whole into a String, so its length is narrowed to int
            // first; any exception raised while doing so is reported as 6064.
            int searchLen = 0;
            try {
                searchLen = new Long(pattern.length()).intValue();
            }
            catch (Exception e) {
                throw exceptions.getException(6064);
            }

            // Starting at 1 with the full length takes the whole pattern text.
            return implClob.find(pattern.getSubString(1, searchLen), start);
        }
    }

    public java.io.OutputStream setAsciiStream(long pos) throws SQLException {
        BaseClobOutputStream result;

        synchronized (synchronizer) {

            if ((implClob == null) || ((connection != null) && (connection.implConnection == null)))
                throw exceptions.getException(6009);

            // Unlike getSubString, the state check runs before pos is validated, so a closed clob
            // reports 6009 even for a bad pos.
            if (pos <= 0)
                throw exceptions.getException
                    (6069, new String [] {"setAsciiStream"});

            result = new BaseClobOutputStream(this, implClob, pos,
                synchronizer, exceptions);
            // Closes any earlier tracked Writer or OutputStream first.
            setLastOutputStream(result); // Only allow one active stream.
        }

        return result;
    }

    public java.io.Writer setCharacterStream(long pos) throws SQLException {
        BaseClobWriter result;

        synchronized (synchronizer) {

            if ((implClob == null) || ((connection != null) && (connection.implConnection == null)))
                throw exceptions.getException(6009);

            if (pos <= 0)
                throw exceptions.getException
                    (6069, new String [] {"setCharacterStream"});

            result = new BaseClobWriter(this, implClob, pos, synchronizer, exceptions);
            setLastOutputStream(result); // Only allow one active stream.

        }

        return result;
    }

    public int setString(long pos, String str) throws SQLException {
        // Writes the whole string; a null str throws NullPointerException from str.length() before
        // any check.
        return setString(pos, str, 0, str.length());
    }

    public int setString(long pos, String str, int offset, int len) throws SQLException {
        synchronized (synchronizer) {

            if ((implClob == null) || ((connection != null) && (connection.implConnection == null)))
                throw exceptions.getException(6009);

            // A zero-length write returns 0 before pos and offset are validated, so setString(0,
            // s, -5, 0) succeeds.
            if (len == 0)
                return 0;

            // Example: with a string of 5 characters, offset 3 and len 3 give 6 > 5 and fail,
            // while offset 2 and len 3 pass.
            if ((pos <= 0) || (offset < 0) || (offset + len > str.length()))
                throw exceptions.getException(6069,
                    new String [] {"setString"});

            // The whole string is converted, and writeData picks out the slice; its return value,
            // the count written, is passed back to the caller.
            char data[] = str.toCharArray();
            return implClob.writeData(pos, data, offset, len);
        }
    }

    public void truncate(long len) throws SQLException {
        synchronized (synchronizer) {

            if ((implClob == null) || ((connection != null) && (connection.implConnection == null)))
                throw exceptions.getException(6009);

            // Accepts 0, which empties the clob, up to the current length; anything longer fails
            // with 6069.
            if ((len < 0) || (len > length()))
                throw exceptions.getException(6069,
                                              new String [] {"truncate"});

            implClob.truncate(len);
        }
    }

    // Internal methods

    private void close() throws SQLException {
        // Tracked streams are closed first and the implementation last; free nulls implClob
        // afterwards.
        closeLastInputStream();
        closeLastOutputStream();
        implClob.close();
    }

    private boolean verifyOpen() {
        // Only implClob is tested, so free still closes a clob whose connection has lost its
        // implConnection.
        return (implClob != null);
    }

    /**
     * Chunking is applied first and the searchable layer outside it, so supportsSearch is asked of
     * the chunked head when chunking applies.
     */
    private void chainInClobServices() throws SQLException {
        //Add Chunking first
        int maxChunkSize = new Long(implClob.getMaxChunkSize()).intValue();
        // A maximum chunk size of 0 or less adds no chunking layer; for example, 4096 wraps
        // implClob in BaseImplClobChunked.
        if(maxChunkSize > 0 ) {
            implClob = new BaseImplClobChunked(maxChunkSize, implClob, exceptions);
        }

        //Wrap in search emulation unless deferred or natively supported
        if(!deferSearchEmulation && !implClob.supportsSearch()) {
            implClob = new BaseImplClobSearchable(implClob, exceptions);
        }
    }

    private void setLastInputStream(Object inputStream) {
        // Closing before replacing keeps at most one tracked input open; readers from
        // getCharacterStream(long, long) are not tracked.
        closeLastInputStream();
        lastInputStream = inputStream;
     }

    private void closeLastInputStream() {
        // An IOException from close is swallowed, and the field is cleared either way.
        if (lastInputStream != null) {
            try {
                if (lastInputStream instanceof java.io.InputStream)
                    ((java.io.InputStream) lastInputStream).close();
                else if (lastInputStream instanceof java.io.Reader)
                    ((java.io.Reader) lastInputStream).close();
                else
                    UtilDebug.assert_("Invalid lastInputStream object", false);
            }

            catch (java.io.IOException ioe) {
            }

            lastInputStream = null;
        }
    }

    private void setLastOutputStream(Object outputStream) {
        // Same rule as setLastInputStream, applied to writers and output streams.
        closeLastOutputStream();
        lastOutputStream = outputStream;
     }

    private void closeLastOutputStream() {
        if (lastOutputStream != null) {
            try {
                if (lastOutputStream instanceof java.io.OutputStream)
                    ((java.io.OutputStream) lastOutputStream).close();
                else if (lastOutputStream instanceof java.io.Writer)
                    ((java.io.Writer) lastOutputStream).close();
                else
                    UtilDebug.assert_("Invalid lastOutputStream object", false);
            }

            catch (java.io.IOException ioe) {
            }

            lastOutputStream = null;
        }
    }

    public java.io.Reader getCharacterStream(long pos, long length) throws SQLException {
        // Reads the range eagerly and returns an untracked StringReader. length is cast to int,
        // and getSubString cuts a range that runs past the end.
        return new java.io.StringReader(getSubString(pos, (int) length));
    }

    /**
     * Releases the clob; any later call fails with 6009.
     */
    public void free() throws SQLException {
        synchronized (synchronizer) {
            // A second free finds implClob null and does nothing, so repeated calls are harmless.
            if (verifyOpen()) {
                close();
                implClob = null;
            }
        }
    }
}
