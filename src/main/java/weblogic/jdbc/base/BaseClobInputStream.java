/*
 * Reads a clob's characters as single bytes for getAsciiStream. The stream counts characters
 * consumed from 0 against a length captured at construction, and passes 1-based positions to
 * readData. Reads do not take the clob's lock. The bulk read leaves the byte conversion to
 * UtilDataConversions.
 */
package weblogic.jdbc.base;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

import weblogic.util.UtilDataConversions;
import weblogic.util.UtilDebug;

public class BaseClobInputStream extends InputStream {
    static private String footprint = "$Revision:   3.3.1.0  $";
    /**
     * 0-based count of characters consumed; reads use currentPosition + 1 as the clob position.
     */
    private long currentPosition;
    /**
     * Captured once in the constructor, so characters appended later are not seen by this stream.
     */
    private long dataLength;
    private BaseImplClob implClob;
    private BaseClob clob;
    BaseExceptions exceptions;
    /**
     * Set by BaseClob's getAsciiStream(boolean); when true, close also closes implClob.
     */
    public boolean closeImplClobOnClose;

    public BaseClobInputStream(BaseClob clob, BaseImplClob implClob,
        BaseExceptions exceptions) throws SQLException {

        UtilDebug.assert_("Must supplay a BaseImplClob derivative", implClob != null);
        UtilDebug.assert_("Must supply an exception generator", exceptions != null);

        this.clob = clob;
        this.currentPosition = 0;
        this.implClob = implClob;
        this.exceptions = exceptions;

        this.dataLength = implClob.getLength();
    }

    public int read() throws IOException {
        char data[] = new char[1];

        if (currentPosition >= dataLength)
            return -1;

        try {
            int result = implClob.readData(data, 0, currentPosition + 1, 1);

            if (result == 0)
                result = -1;
            else {
                // Narrowed as in the bulk read: a char above 0xFF becomes '?'.
                result = (data[0] > 0xFF) ? '?' : (int) data[0];
                // Advanced only when a character was actually read, so a zero result leaves the
                // position unchanged.
                currentPosition += 1;
            }
            return result;
        }

        catch (java.sql.SQLException sql) {
            throw new java.io.IOException(sql.getMessage());
        }
    }

    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    public int read(byte b[], int off, int len) throws IOException {
        if (currentPosition >= dataLength)
            return -1;

        long dataLeft = dataLength - currentPosition;

        // len is clamped only when the remainder fits in an int. Example: with 100 characters,
        // position 95 and len 20, len becomes 5.
        if (dataLeft < Integer.MAX_VALUE) {
            int dataLeftInt = new Long(dataLeft).intValue();

            if (len > dataLeftInt)
                len = dataLeftInt;
        }

        try {
            long readPos = currentPosition + 1;
            // Characters land in a temporary buffer first, then are converted into b starting at
            // off.
            char data[] = new char[len];
            int result = implClob.readData(data, 0, readPos, len);
            // Nothing left (the clob was truncated after this stream was opened) is end of stream.
            if (result == 0 && len > 0)
                return -1;

            UtilDataConversions.UCS2CharArrayToAsciiByteArray(data, 0, b, off, result);
            currentPosition += result;
            return result;
        }

        catch (java.sql.SQLException sql) {
            throw new java.io.IOException(sql.getMessage());
        }
    }

    public void close() throws IOException {
        // Unless closeImplClobOnClose is set, close does nothing and later reads still work.
        try {
            if (closeImplClobOnClose) {
                implClob.close();
            }

        }
        catch (java.sql.SQLException sql) {
            throw new java.io.IOException(sql.getMessage());
        }
    }
}
