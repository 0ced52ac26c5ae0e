/*
 * Writes characters into a clob from a 1-based start position, straight from the caller's array.
 * Each write locks on the object BaseClob supplies, checks the range and advances the position by
 * the count implClob reports. A short write raises 6079 as an IOException. close drops implClob,
 * after which writes fail with 6009; flush has nothing to do because each write goes straight to
 * implClob.
 */
package weblogic.jdbc.base;

import java.io.IOException;

public class BaseClobWriter extends java.io.Writer {

    static private String footprint = "$Revision:   1.0.1.0  $";
    private BaseClob clob;
    private BaseImplClob implClob;
    private Object synchronizer;
    private BaseExceptions exceptions;
    /**
     * Next 1-based position to write.
     */
    private long curPosition;
    private boolean asciiStream;
    
    public BaseClobWriter(BaseClob clob, BaseImplClob implClob, long pos,
        Object synchronizer, BaseExceptions exceptions) {
        
        this.clob = clob;
        this.implClob = implClob;
        this.synchronizer = synchronizer;
        this.exceptions = exceptions;
        
        // A pos below 1 is raised to 1; BaseClob already rejects pos <= 0 before building this
        // writer.
        if (pos >= 1)
            this.curPosition = pos;
        else
            this.curPosition = 1;

        asciiStream = false;
    }

    public void write(int c) throws IOException {
        char data[] = new char[1];

        // The cast keeps the low 16 bits of c, as Writer.write(int) specifies.
        data[0] = (char) c;
        write(data, 0, 1);
    }

    public void write(char[] cbuf) throws IOException {
        write(cbuf, 0, cbuf.length);
    }

    public void write(char[] cbuf, int off, int len) throws IOException {
        int result = 0;

        synchronized (synchronizer) {
            validateClosed();

            // An empty write returns before off is checked.
            if (len == 0)
                return;
                
            // Example: with a 10-character cbuf, off 8 and len 3 give 11 > 10 and fail.
            if ((off < 0) || (off + len > cbuf.length)) {
                java.sql.SQLException se = 
                    exceptions.getException(6069, 
                                            new String [] {new String("write")});
                throw new java.io.IOException(se.getMessage());
            }   
                            
            try {
                result = implClob.writeData(curPosition, cbuf, off, len);
                
                // Advances by the count actually written, so after a short write the position
                // still matches the clob's content.
                curPosition += result;
                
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
        // Later writes hit validateClosed and fail with 6009; the clob itself stays open.
        implClob = null;
    }

    public void flush() throws IOException {
    }
    
    void validateClosed() throws IOException {
        if (implClob == null) {
            java.sql.SQLException se =
                exceptions.getException(6009);
            throw new java.io.IOException(se.getMessage());
        }
    }
}
