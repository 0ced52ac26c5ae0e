/*
 * Serves a clob's characters as a java.io.Reader, reading straight into the caller's buffer. It
 * counts characters consumed from 0 against a length captured at construction, and passes 1-based
 * positions to readData. The end of the stream is reached when that count meets the length or
 * readData returns nothing. Reads do not take the clob's lock.
 */
package weblogic.jdbc.base;

import java.io.IOException;
import java.sql.SQLException;

import weblogic.util.UtilDebug;

public class BaseClobReader extends java.io.Reader {
    static private String footprint = "$Revision:   1.0.1.0  $";
    private long currentPosition;
    /**
     * Fixed at construction, so the reader does not see later changes in the clob's length.
     */
    private long dataLength;
    private BaseImplClob implClob;
    private BaseClob clob;
    BaseExceptions exceptions;
    /**
     * Set by BaseClob's getCharacterStream(boolean); when true, close also closes implClob.
     */
    public boolean closeImplClobOnClose;

    public BaseClobReader(BaseClob clob, BaseImplClob implClob,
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
            else
                result = (int) data[0];

            // Only a real character advances the position.
            if (result != -1)
                currentPosition += 1;

            return result;
        }

        catch (java.sql.SQLException sql) {
            throw new java.io.IOException(sql.getMessage());
        }
    }

    public int read(char[] cbuf) throws IOException {
        return read(cbuf, 0, cbuf.length);
    }

    public int read(char cbuf[], int off, int len) throws IOException {
        if (currentPosition >= dataLength)
            return -1;

        long dataLeft = dataLength - currentPosition;

        // len is clamped only when the remainder fits in an int. Example: with 50 characters,
        // position 40 and len 64, len becomes 10.
        if (dataLeft < Integer.MAX_VALUE) {
            int dataLeftInt = new Long(dataLeft).intValue();

            if (len > dataLeftInt)
                len = dataLeftInt;
        }

        try {
            int result = len;
            long readPos = currentPosition + 1;
            // Reads straight into cbuf at off, with no intermediate buffer.
            result = implClob.readData(cbuf, off, readPos, len);
            // Zero characters for a non-empty request, for instance after the clob shrank since
            // the reader was opened, counts as the end of the stream.
            if (result == 0 && len > 0)
                return -1;

            currentPosition += result;
            return result;
        }

        catch (java.sql.SQLException sql) {
            sql.printStackTrace();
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
