package weblogic.jdbc.base;

import java.io.IOException;
import java.io.Reader;

/**
 * BaseCharacterStreamWrapper passes reads on to a character stream and stops once the given
 * length has been read.  It wraps the readers a caller binds as parameters (setCharacterStream,
 * setObject) and the readers handed out by Clob.
 * <p>
 * A reader handed out by the driver reads under the connection's lock and fails once the
 * connection is closed; a caller's reader, marked by setIsInputStream, is read as it stands.
 */
public class BaseCharacterStreamWrapper extends Reader
{
   private static String footprint = "$Revision:   1.0  $";

   private Reader reader;
   // Number of characters the reader holds, or -1 when unknown (read to the end).
   private long length;
   private long position = 0;
   private BaseConnection connection;
   private BaseExceptions exceptions;
   private boolean isInputStream = false;

   public BaseCharacterStreamWrapper(
      Reader reader,
      long length,
      BaseConnection connection,
      BaseExceptions exceptions)
   {
      // Reader's lock is the connection, so reads share the connection's monitor.
      super((connection != null) ? (Object)connection : new Object());
      this.reader = reader;
      this.length = length;
      this.connection = connection;
      this.exceptions = exceptions;
   }

   /**
    * Marks the reader as one a caller bound as parameter data.
    */
   public void setIsInputStream()
   {
      isInputStream = true;
   }

   public int read(char[] buffer, int offset, int count) throws IOException
   {
      synchronized (lock)
      {
         // This check comes before the zero-count shortcut, so even an empty read fails on a
         // closed connection.
         checkConnection();
         if (count == 0)
         {
            return 0;
         }
         // Clip the request to what is left of the given length.
         if (length >= 0)
         {
            // Example: with length 10, position 8 and count 5, at most 2 chars are read. At
            // position 10 this reports end of stream, even if the reader holds more.
            long left = length - position;
            if (left <= 0)
            {
               return -1;
            }
            if (left < count)
            {
               // left is below count here, so the cast cannot overflow.
               count = (int)left;
            }
         }
         int charsRead = reader.read(buffer, offset, count);
         // A -1 or 0 from the reader leaves position as it was.
         if (charsRead > 0)
         {
            position += charsRead;
         }
         return charsRead;
      }
   }

   public void close() throws IOException
   {
      synchronized (lock)
      {
         // checkConnection is not called here, so a reader on a closed connection still closes.
         reader.close();
      }
   }

   /**
    * Driver readers fail with message 6009 once their connection has been closed.
    */
   private void checkConnection() throws IOException
   {
      // A caller's reader is never checked, and neither is a reader without a connection.
      if (!isInputStream && connection != null && connection.implConnection == null)
      {
         throw new IOException(exceptions.getException(6009).getMessage());
      }
   }
}
