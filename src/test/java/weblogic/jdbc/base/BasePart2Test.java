package weblogic.jdbc.base;

import static org.junit.jupiter.api.Assertions.*;
import static weblogic.jdbc.base.BaseData.*;

import java.io.*;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.*;
import java.sql.Date;
import java.time.Instant;
import java.util.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.function.Executable;

/**
 * The conversions of BaseData, the parameter sets, and blobs and clobs served in small chunks.
 */
class BasePart2Test {

   private final BaseExceptions ex = new BaseExceptions();

   private static BaseData d(int type, Object value)
   {
      return new BaseData(type, value, null);
   }

   /**
    * ISO-8859-1 maps bytes 0..255 to chars one to one, so byte contents compare as text.
    */
   private static byte[] b(String s)
   {
      return s.getBytes(StandardCharsets.ISO_8859_1);
   }

   private static String s(byte[] b)
   {
      return new String(b, StandardCharsets.ISO_8859_1);
   }

   /** A refusal is an SQLException carrying the base layer's message number. */
   private static void refused(int number, Executable call)
   {
      assertEquals(number, assertThrows(SQLException.class, call).getErrorCode());
   }

   @Test
   void numbersFromTextAndBetweenTypesKeepTheirRange() throws Exception
   {
      // Blanks are trimmed and the fraction is cut: " 12.7 " gives 12.
      assertEquals(12, d(TYPE_STRING, " 12.7 ").getShort(ex));
      // Cut toward zero: -128.9 gives -128, still in byte range.
      assertEquals(-128, d(TYPE_BIGDECIMAL, new BigDecimal("-128.9")).getByte(ex));
      assertEquals(1, d(TYPE_BOOLEAN, true).getInteger(ex));
      // Rounded half up at scale 2: 1.235 gives 1.24.
      assertEquals(new BigDecimal("1.24"), d(TYPE_STRING, "1.235").getBigDecimal(2, ex));
      // A null value reads as 0.
      assertEquals(0, d(TYPE_INTEGER, null).getInteger(ex));
      // 6007 is a value out of range or unparsable; 6008 is a type that does not convert.
      refused(6007, () -> d(TYPE_INTEGER, 40000).getShort(ex));
      refused(6007, () -> d(TYPE_STRING, "9223372036854775808").getLong(ex));
      refused(6007, () -> d(TYPE_STRING, "x").getDouble(ex));
      refused(6008, () -> d(TYPE_DATE, new Date(0)).getInteger(ex));
   }

   @Test
   void booleansFromNumbersAndText() throws Exception
   {
      // " T " is trimmed and read as true.
      assertTrue(d(TYPE_STRING, " T ").getBoolean(ex));
      assertFalse(d(TYPE_STRING, "0").getBoolean(ex));
      // Any number other than 0 is true, 0.5 included.
      assertTrue(d(TYPE_DOUBLE, 0.5).getBoolean(ex));
      refused(6007, () -> d(TYPE_STRING, "yes").getBoolean(ex));
   }

   @Test
   void stringsAndBytesFromEachType() throws Exception
   {
      // Bytes come out as two uppercase hex digits each.
      assertEquals("0AFF", d(TYPE_BYTES, new byte[] {10, -1}).getString(0, ex));
      // Plain notation, not "1E+3".
      assertEquals("1000", d(TYPE_BIGDECIMAL, new BigDecimal("1E+3")).getString(0, ex));
      // A maximum length of 3 cuts the text.
      assertEquals("abc", d(TYPE_STRING, "abcdef").getString(3, ex));
      // ASCII stream bytes are read as Latin-1; the bytes of a string as UTF-8.
      assertEquals("\u00e9", d(TYPE_ASCII_STREAM, new byte[] {(byte)0xE9}).getString(0, ex));
      assertEquals("\u00e9", d(TYPE_STRING, new byte[] {(byte)0xC3, (byte)0xA9}).getString(0, ex));
      assertArrayEquals(new byte[] {(byte)0xC3, (byte)0xA9}, d(TYPE_STRING, "\u00e9").getBytes(0, null, ex));
      assertArrayEquals(new byte[] {1, 2}, d(TYPE_BYTES, new byte[] {1, 2, 3}).getBytes(2, null, ex));
      // The ASCII stream narrows é back to one byte.
      assertArrayEquals(new byte[] {(byte)0xE9}, d(TYPE_STRING, "\u00e9").getAsciiStream(ex).readAllBytes());
      refused(6008, () -> d(TYPE_INTEGER, 1).getBytes(0, null, ex));
   }

   @Test
   void datesTimesAndTimestampsWithAndWithoutCalendar() throws Exception
   {
      Timestamp ts = Timestamp.valueOf("2020-01-02 03:04:05.5");
      assertEquals(Date.valueOf("2020-01-02"), d(TYPE_STRING, "2020-01-02").getDate(ex));
      assertEquals(Time.valueOf("10:11:12"), d(TYPE_STRING, " 10:11:12").getTime(ex));
      assertEquals(ts, d(TYPE_STRING, "2020-01-02 03:04:05.5").getTimestamp(ex).getTimestamp());
      assertEquals(Date.valueOf("2020-01-02"), d(TYPE_TIMESTAMP, ts).getDate(ex));
      refused(6007, () -> d(TYPE_STRING, "2020-13-45").getDate(ex));
      refused(6008, () -> d(TYPE_DATE, new Date(0)).getTime(ex));

      // A wall clock read in the calendar's zone, and one sent to it.
      Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+05:30"));
      Instant utc = Instant.parse("2020-01-01T21:34:05.500Z");
      // 03:04:05.5 at +05:30 is 21:34:05.5 UTC on the day before.
      assertEquals(utc, applyCalender(ts, cal, false).toInstant()); // nanos kept
      assertEquals(utc, d(TYPE_STRING, ts.toString()).getTimestamp(cal, ex).getTimestamp().toInstant());
      BaseData held = d(TYPE_TIMESTAMP, new BaseTimestamp(Timestamp.from(utc), cal));
      // Held with its calendar, the timestamp prints as the wall clock in that zone.
      assertEquals(ts.toString(), held.getString(0, ex));
      assertTrue(d(TYPE_TIMESTAMP, new BaseTimestamp(null, cal)).isNull());
   }

   @Test
   void streamsAreReadOnceAndLobsComeFromPlainValues() throws Exception
   {
      BaseData in = d(TYPE_BINARY_STREAM, new ByteArrayInputStream(new byte[] {1, (byte)0xAB}));
      // The stream is used up by the first get, yet later gets still see the same value.
      assertEquals("01AB", in.getString(0, ex));
      assertArrayEquals(new byte[] {1, (byte)0xAB}, in.getBytes(0, null, ex));
      BaseData reader = d(TYPE_CHARACTER_STREAM, new StringReader("12"));
      assertEquals(12, reader.getInteger(ex));
      assertEquals("12", reader.getString(0, ex));

      Blob blob = d(TYPE_BYTES, new byte[] {1, 2, 3}).getBlob(null, ex);
      // Positions start at 1. A length past the end is cut: 2 and 5 give the last two bytes.
      assertArrayEquals(new byte[] {2, 3}, blob.getBytes(2, 5));
      assertArrayEquals(new byte[] {1, 2, 3}, d(TYPE_BLOB, blob).getBytes(0, null, ex));
      Clob clob = d(TYPE_CHARACTER_STREAM, new StringReader("hello")).getClob(null, ex);
      // getSubString(2, 3) of "hello" is "ell".
      assertEquals("ell", clob.getSubString(2, 3));
      assertEquals("hello", d(TYPE_CLOB, clob).getString(0, ex));
      refused(6008, () -> d(TYPE_BYTES, new byte[1]).getClob(null, ex));
      refused(6008, () -> d(TYPE_STRING, "x").getBlob(null, ex));
   }

   @Test
   void getObjectByTypeCodeAndTheTypeMaps() throws Exception
   {
      // A date read as a timestamp gets midnight.
      assertEquals(Timestamp.valueOf("2020-01-02 00:00:00"),
         d(TYPE_STRING, "2020-01-02").getObject(TYPE_TIMESTAMP, 0, null, ex));
      // Here the 1 limits the bytes to one.
      assertArrayEquals(new byte[] {1}, (byte[])d(TYPE_BYTES, new byte[] {1, 2}).getObject(TYPE_BYTES, 1, null, ex));
      assertNull(d(TYPE_INTEGER, null).getObject(TYPE_TIMESTAMP, 0, null, ex));

      assertEquals(TYPE_INTEGER, mapJDBCTypeToJavaObjectType(Types.SMALLINT));
      assertEquals(TYPE_OBJECT, mapJDBCTypeToJavaObjectType(Types.OTHER));
      assertEquals("[B", mapJDBCTypeToJavaObjectTypeName(Types.VARBINARY));
      assertEquals(TYPE_BYTES, getJavaObjectType(null, Types.BLOB));
      assertEquals(TYPE_NONE, getJavaObjectType(null, Types.NULL));
      InputStream in = InputStream.nullInputStream();
      // For a value that is given, its class decides the type rather than the SQL type: a stream
      // with CLOB gives an ASCII stream.
      assertEquals(TYPE_ASCII_STREAM, getJavaObjectType(in, Types.CLOB));
      assertEquals(TYPE_TIMESTAMP, getJavaObjectType(new Timestamp(0), Types.VARCHAR));
      assertEquals(TYPE_NONE, getJavaObjectType(new Object(), Types.OTHER));
   }

   @Test
   void parametersCopyClearAndNames() throws Exception
   {
      BaseParameters p = new BaseParameters(3, ex, null);
      assertFalse(p.haveMinimalBindings());
      p.getParameter(1).setInteger(5);
      // Registers parameter 2 as NUMERIC with scale 2.
      p.set(2, 2, new BaseParameter(Types.NUMERIC, 0, null, 2, null));
      p.getParameter(3);
      assertFalse(p.haveMinimalBindings()); // an empty input is no binding
      p.getParameter(3).setLong(1);
      assertTrue(p.haveMinimalBindings());
      p.get(2, 2).setData(TYPE_STRING, "1.235");
      assertEquals(new BigDecimal("1.24"), p.get(2, 2).getBigDecimal(ex));

      BaseParameters c = new BaseParameters(p, ex, null);
      // The copy is independent: changing it leaves p's value 5.
      c.getParameter(1).setInteger(9);
      assertEquals(5, p.get(1, 1).getInteger(ex));
      assertEquals(Types.NUMERIC, c.get(2, 2).sqlType);
      assertEquals(0, c.get(2, 2).getType()); // registration without its value

      // false drops output values but keeps their registration; true drops the registration too.
      p.clearOutput(false);
      assertEquals(0, p.get(2, 2).getType());
      assertTrue(p.anyOutputParamsRegistered());
      p.clearOutput(true);
      assertFalse(p.anyOutputParamsRegistered());
      // Inputs are removed, not set to null values.
      p.clearInput();
      assertNull(p.get(1, 1));

      BaseParameters n = new BaseParameters(2, ex, null);
      // Names match in any case, and the first spelling is kept ("B").
      n.getParameter("a").setInteger(1);
      n.getParameter("B").setInteger(2);
      assertEquals(1, n.get("A", 1).getInteger(ex));
      assertEquals("B", n.getName(2));
      assertNull(n.get("c", 1));
      assertEquals(2, new BaseParameters(n, ex, null).get("b", 1).getInteger(ex));
      // A third name in a set of two is refused with 6010, as is index 3.
      refused(6010, () -> n.getParameter("c"));
      refused(6010, () -> n.get(3, 1));
   }

   @Test
   void blobReadsWritesSearchesAndTruncatesThroughItsServices() throws Exception
   {
      BaseBlob blob = new BaseBlob(new BaseImplBlobEmulated(ex, new ByteArrayInputStream(b("abcabcabcabcabcabXYZ"))) {
         // Chunks of three bytes make reads and searches cross chunk boundaries.
         public long getMaxChunkSize() { return 3; }
         public boolean supportsSearch() { return false; }
      }, null, false, ex); // searchable over chunked
      assertEquals("bcabcabcab", s(blob.getBytes(2, 10)));
      assertEquals("XYZ", s(blob.getBytes(18, 99)));
      // 21 is length + 1 and gives an empty array.
      assertEquals(0, blob.getBytes(21, 5).length);
      // "XYZ" at 18..20 spans two chunks.
      assertEquals(18, blob.position(b("XYZ"), 2));
      assertEquals(20, blob.position(b("Z"), 20));
      // Start 2 skips the 'a' at 1.
      assertEquals(4, blob.position(b("a"), 2));
      // A match that would run past the end is not found.
      assertEquals(-1, blob.position(b("XYZa"), 2));
      assertEquals(2, blob.setBytes(5, b("QQ")));
      assertEquals("abcaQQabc", s(blob.getBytes(1, 9)));
      assertEquals(5, blob.position(b("QQ"), 1));
      // 21 is length + 1, so the stream appends.
      OutputStream out = blob.setBinaryStream(21);
      out.write(b("END"));
      assertEquals(21, blob.position(b("END"), 1));
      InputStream in = blob.getBinaryStream();
      assertEquals("abcaQQabcabcabcabXYZEND", s(in.readAllBytes()));
      blob.setBinaryStream(1);
      assertThrows(IOException.class, () -> out.write(1)); // closed by the next one
      in = blob.getBinaryStream();
      blob.truncate(4);
      assertEquals("abca", s(in.readAllBytes())); // opened before the truncate
      blob.getBinaryStream();
      assertThrows(IOException.class, in::read); // closed by the next one
      // 6069 is an argument out of range; 6077 is a position beyond the content, with the length
      // now 4.
      refused(6069, () -> blob.getBytes(0, 1));
      refused(6077, () -> blob.getBytes(6, 1));
      refused(6077, () -> blob.position(b("a"), 5));
      // Offset 1 plus length 2 runs past a two-byte array.
      refused(6069, () -> blob.setBytes(1, new byte[2], 1, 2));
      blob.free();
      // After free, every call fails with 6009.
      refused(6009, blob::length);

      // The emulated blob searches by itself, overlapping starts included.
      Blob plain = d(TYPE_BYTES, b("aaabab")).getBlob(null, ex);
      // The partial match at 1 must not skip the match at 2.
      assertEquals(2, plain.position(b("aab"), 1));
      assertEquals(5, plain.position(b("ab"), 4));
      assertEquals(-1, plain.position(b("abb"), 1));
      // A Blob works as the pattern too.
      assertEquals(4, plain.position(d(TYPE_BYTES, b("ba")).getBlob(null, ex), 1));
   }

   @Test
   @Timeout(value = 20, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
   void clobReadsWritesSearchesAndTruncatesThroughItsServices() throws Exception
   {
      BaseClob clob = new BaseClob(new BaseImplClobEmulated(ex, new StringReader("abcabcabcabcabcab\u0416YZ")) {
         public long getMaxChunkSize() { return 3; }
         public boolean supportsSearch() { return false; }
      }, null, ex); // chunked; searchable from the first search on
      // Positions 2..11 cross four chunks of three chars.
      assertEquals("bcabcabcab", clob.getSubString(2, 10));
      Writer w = clob.setCharacterStream(21);
      w.write("END");
      Reader r = clob.getCharacterStream();
      clob.truncate(20);
      StringWriter all = new StringWriter();
      r.transferTo(all);
      assertEquals("abcabcabcabcabcab\u0416YZ", all.toString()); // opened before the truncate
      assertEquals(18, clob.position("\u0416YZ", 2));
      assertEquals(20, clob.position("Z", 20));
      assertEquals(4, clob.position("a", 2));
      assertEquals(-1, clob.position("ZZ", 2));
      assertEquals(2, clob.setString(5, "QQ"));
      assertEquals("abcaQQabc", clob.getSubString(1, 9));
      assertEquals(5, clob.position("QQ", 1));
      clob.setString(21, "END");
      assertEquals(21, clob.position("END", 1));
      // Writes at position 1, so "ab" becomes "xy".
      clob.setAsciiStream(1).write(b("xy"));
      assertThrows(IOException.class, () -> w.write("x")); // closed by the next one
      assertEquals("xycaQQabcabcabcab?YZEND", s(clob.getAsciiStream().readAllBytes()));
      InputStream a = clob.getAsciiStream();
      clob.truncate(4);
      assertEquals("xyca", s(a.readAllBytes())); // opened before the truncate
      BaseImplClob one = new BaseImplClobCached(new BaseImplClobEmulated(ex, new StringReader("\u0416x")), ex);
      a = new BaseClobInputStream(null, one, ex);
      assertEquals('?', a.read()); // narrowed one byte at a time too
      one.truncate(1);
      assertEquals(-1, a.read(new byte[2])); // no more once truncated, not 0
      refused(6069, () -> clob.getSubString(0, 1));
      refused(6077, () -> clob.getSubString(6, 1));
      // truncate cannot grow the content: 5 is past the length 4.
      refused(6069, () -> clob.truncate(5));
      clob.free();
      refused(6009, clob::length);

      Clob plain = d(TYPE_STRING, "aaabab").getClob(null, ex);
      assertEquals(2, plain.position("aab", 1));
      assertEquals(5, plain.position("ab", 4));
      assertEquals(-1, plain.position("abb", 1));
   }
}
