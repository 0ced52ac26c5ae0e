package weblogic.jdbc.base;

import java.io.IOException;
import java.io.InputStream;

/**
 * BaseInputStreamWrapper passes reads on to a byte stream and stops once the given length has
 * been read.  It wraps the streams a caller binds as parameters (setBinaryStream, setAsciiStream,
 * setUnicodeStream, setObject) and the streams handed out by Blob and Clob.
 * <p>
 * A stream handed out by the driver reads under the connection's lock and fails once the
 * connection is closed; a caller's stream, marked by setIsInputStream, is read as it stands.
 */
public class BaseInputStreamWrapper extends InputStream
{
   private static String footprint = "$Revision:   1.0  $";

   private InputStream stream;
   // Number of bytes the stream holds, or -1 when unknown (read to the end).
   private long length;
   private long position = 0;
   private BaseConnection connection;
   private BaseExceptions exceptions;
   private Object lock;
   private boolean isInputStream = false;

   public BaseInputStreamWrapper(
      InputStream stream,
      long length,
      BaseConnection connection,
      BaseExceptions exceptions)
   {
      this.stream = stream;
      this.length = length;
      this.connection = connection;
      this.exceptions = exceptions;
      // Without a connection the wrapper locks on itself, so reads on it still run one at a time.
      this.lock = (connection != null) ? (Object)connection : this;
   }

   /**
    * Marks the stream as one a caller bound as parameter data.
    */
   public void setIsInputStream()
   {
      isInputStream = true;
   }

   public int read() throws IOException
   {
      byte[] oneByte = new byte[1];
      int bytesRead = read(oneByte, 0, 1);
      // The byte is masked to 0..255, so 0xFF returns 255 and not -1, which would mean end of
      // stream. A read of 0 bytes also counts as the end.
      return (bytesRead <= 0) ? -1 : (oneByte[0] & 0xff);
   }

   public int read(byte[] buffer, int offset, int count) throws IOException
   {
      synchronized (lock)
      {
         // Checked before the zero-count test, so even an empty read fails once the connection is
         // closed.
         checkConnection();
         if (count == 0)
         {
            return 0;
         }
         // Clip the request to what is left of the given length.
         if (length >= 0)
         {
            long left = length - position;
            if (left <= 0)
            {
               return -1;
            }
            if (left < count)
            {
               // The cast cannot overflow because left is below count, which is an int.
               count = (int)left;
            }
         }
         int bytesRead = stream.read(buffer, offset, count);
         // A result of -1 or 0 leaves the position unchanged.
         if (bytesRead > 0)
         {
            position += bytesRead;
         }
         return bytesRead;
      }
   }

   public void close() throws IOException
   {
      synchronized (lock)
      {
         stream.close();
      }
   }

   /**
    * Driver streams fail with message 6009 once their connection has been closed.
    */
   private void checkConnection() throws IOException
   {
      if (!isInputStream && connection != null && connection.implConnection == null)
      {
         throw new IOException(exceptions.getException(6009).getMessage());
      }
   }
}
