/*
 * Writes bytes into a clob from a 1-based position, widening them to characters with
 * UtilDataConversions before passing them to implClob. Each write locks on the object BaseClob
 * supplies, so it is serialized with that clob's own calls. close only drops the reference to
 * implClob, so later writes fail with 6009 while the clob itself stays open.
 */
package weblogic.jdbc.base;

import java.io.IOException;
import java.io.OutputStream;

import weblogic.util.UtilDataConversions;

public class BaseClobOutputStream extends OutputStream {

    static private String footprint = "$Revision:   3.2.1.0  $";
    private BaseClob clob;
    private BaseImplClob implClob;
    private Object synchronizer;
    private BaseExceptions exceptions;
    /**
     * Next 1-based position to write.
     */
    private long curPosition;
    private boolean asciiStream;

    public BaseClobOutputStream(BaseClob clob, BaseImplClob implClob, long pos,
        Object synchronizer, BaseExceptions exceptions) {

        this.clob = clob;
        this.implClob = implClob;
        this.synchronizer = synchronizer;
        this.exceptions = exceptions;

        // A pos below 1 is raised to 1; BaseClob already rejects pos <= 0 before building this
        // stream.
        if (pos >= 1)
            this.curPosition = pos;
        else
            this.curPosition = 1;

        asciiStream = false;
    }

    public void write(int b) throws IOException {
        byte data[] = new byte[1];

        // The cast keeps only the low 8 bits of b, as OutputStream.write(int) specifies.
        data[0] = (byte) b;
        write(data, 0, 1);
    }

    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        int result = 0;

        synchronized (synchronizer) {
            validateClosed();

            // An empty write returns before off is checked.
            if (len == 0)
                return;

            // The SQLException text travels inside an IOException because write can only throw
            // IOException.
            if ((off < 0) || (off + len > b.length)) {
                java.sql.SQLException se =
                    exceptions.getException(6069,
                                            new String [] {new String("write")});
                throw new java.io.IOException(se.getMessage());
            }

            try {
                char data[] = UtilDataConversions.AsciiByteArrayToUCS2CharArray(b, off, len);

                result = implClob.writeData(curPosition, data, off, len);
                // The position moves by len, the count requested, before the result is compared.
                curPosition += len;

                if (result != len) {
                    throw exceptions.getException(6079);
                }
            }
            catch (java.sql.SQLException sql) {
                throw new java.io.IOException(sql.getMessage());
            }
        }

    }

    public void close() throws IOException {
        implClob = null;
    }

    void validateClosed() throws IOException {
        if (implClob == null) {
            java.sql.SQLException se =
                exceptions.getException(6009);
            throw new java.io.IOException(se.getMessage());
        }
    }
}
