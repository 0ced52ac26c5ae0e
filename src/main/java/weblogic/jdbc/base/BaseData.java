package weblogic.jdbc.base;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HexFormat;

import weblogic.util.UtilTransliterator;

/**
 * One typed value as the base layer moves it between a driver and the caller, with the
 * conversions of the JDBC getters.
 * <p>
 * The type is one of the TYPE_ codes below and says what the value is; the value itself may be a
 * boxed number, a String, byte[], Date, Time, Timestamp or BaseTimestamp, a stream or reader,
 * a Blob or a Clob. Character data (String, ascii, unicode and character streams, Clob) may also
 * be held as bytes or a stream, and a LOB as its plain value. A conversion JDBC does not allow
 * raises 6008; a value that cannot be converted (bad number or date text, out of range) raises
 * 6007. A stream or reader is read once: the text or bytes read from it replace it.
 */
public class BaseData
{
   private static String footprint = "$Revision:   1.0  $";

   /** No value yet, or no type known. */
   public static final int TYPE_NONE = 0;
   /**
    * These codes index CLASSES, so they stay dense from 0 to 20 in this order. classType takes the
    * lowest code whose class matches.
    */
   public static final int TYPE_BYTE = 1;
   public static final int TYPE_BYTES = 2;
   public static final int TYPE_SHORT = 3;
   public static final int TYPE_INTEGER = 4;
   public static final int TYPE_LONG = 5;
   public static final int TYPE_FLOAT = 6;
   public static final int TYPE_DOUBLE = 7;
   public static final int TYPE_BIGDECIMAL = 8;
   public static final int TYPE_BOOLEAN = 9;
   public static final int TYPE_STRING = 10;
   public static final int TYPE_DATE = 11;
   public static final int TYPE_TIME = 12;
   public static final int TYPE_TIMESTAMP = 13;
   public static final int TYPE_BINARY_STREAM = 14;
   public static final int TYPE_ASCII_STREAM = 15;
   /** Any other object, handed back as it is. */
   public static final int TYPE_OBJECT = 16;
   public static final int TYPE_UNICODE_STREAM = 17;
   public static final int TYPE_CHARACTER_STREAM = 18;
   public static final int TYPE_BLOB = 19;
   public static final int TYPE_CLOB = 20;

   /** The Java class of each type code, indexed by the code. */
   private static final Class<?>[] CLASSES = {
      Object.class, Byte.class, byte[].class, Short.class, Integer.class, Long.class,
      Float.class, Double.class, BigDecimal.class, Boolean.class, String.class, Date.class,
      Time.class, Timestamp.class, InputStream.class, InputStream.class, Object.class,
      InputStream.class, Reader.class, Blob.class, Clob.class};

   // Kinds of type codes; a getter accepts the kinds named in its mask.
   private static final int NUM = 1;
   /**
    * The kinds are powers of two so they combine into masks; NUM | CHR | OBJ is 69.
    */
   private static final int BIN = 2;
   private static final int CHR = 4;
   private static final int DAT = 8;
   private static final int TIM = 16;
   private static final int TSP = 32;
   private static final int OBJ = 64;

   int type;
   Object data;
   BaseConnection connection;

   /**
    * connection may be null. A null of the wrong kind then always raises 6008, and getString keeps
    * Java's exponent form for doubles.
    */
   public BaseData(int type, Object data, BaseConnection connection)
   {
      this.type = type;
      this.data = data;
      this.connection = connection;
   }

   public int getType()
   {
      return type;
   }

   /**
    * The value as it is held; a timestamp may be a BaseTimestamp.
    */
   public Object getData()
   {
      return data;
   }

   public void setData(int type, Object data)
   {
      this.type = type;
      this.data = data;
   }

   public boolean isNull()
   {
      // A BaseTimestamp that wraps no timestamp also counts as null, so every getter gives its
      // null result for it.
      return data == null
         || (data instanceof BaseTimestamp && ((BaseTimestamp)data).getTimestamp() == null);
   }

   /**
    * Binary data comes as hex digits.
    *
    * @param maxLength longest string returned for character or binary data; 0 or less for no
    * limit
    */
   public String getString(int maxLength, BaseExceptions exceptions) throws SQLException
   {
      if (isNull()) {
         return null;
      }
      Object v = value();
      String s;
      // Text is tested first, so bytes or a stream under a character type decode to text rather
      // than to hex.
      if (isText(v)) {
         s = chars(exceptions);
      } else if (v instanceof byte[] || v instanceof InputStream || v instanceof Blob) {
         // Example: bytes 0x0A, 0xFF give "0AFF". A stream is read to its end, and its bytes
         // replace it.
         s = HexFormat.of().withUpperCase().formatHex(bytes(null, exceptions));
      } else if (v instanceof Float || v instanceof Double) {
         s = v.toString();
         // Without javaDoubleToString, numbers are written without an exponent.
         if (connection != null && !connection.getIsJavaDoubleToString() && s.indexOf('E') >= 0) {
            s = new BigDecimal(s).toPlainString();
         }
         return s;
      } else {
         // toPlainString keeps a BigDecimal out of exponent form: unscaled 1 with scale -3 prints
         // "1000", not "1E+3".
         return (v instanceof BigDecimal) ? ((BigDecimal)v).toPlainString() : v.toString();
      }
      // maxLength counts chars of the text or hex digits, so 4 on "0AFF12" gives "0AFF".
      return (maxLength > 0 && s.length() > maxLength) ? s.substring(0, maxLength) : s;
   }

   /**
    * Numbers are true when not zero; text "true"/"t" and "false"/"f" or a number.
    */
   public boolean getBoolean(BaseExceptions exceptions) throws SQLException
   {
      if (nullValue(NUM | CHR | OBJ, exceptions)) {
         return false;
      }
      Object v = numeric(exceptions);
      if (v instanceof Boolean) {
         return ((Boolean)v).booleanValue();
      }
      if (v instanceof String) {
         String s = (String)v;
         if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("t")) {
            return true;
         }
         if (s.equalsIgnoreCase("false") || s.equalsIgnoreCase("f")) {
            return false;
         }
      }
      // Other text must parse as a number: "0.0" is false, "2" is true, and "yes" raises 6007.
      return decimal(v, exceptions).signum() != 0;
   }

   public byte getByte(BaseExceptions exceptions) throws SQLException
   {
      // integral checks the range and raises 6007 rather than letting the cast wrap, so 300 fails
      // for getByte.
      return (byte)integral(Byte.MIN_VALUE, Byte.MAX_VALUE, exceptions);
   }

   public short getShort(BaseExceptions exceptions) throws SQLException
   {
      return (short)integral(Short.MIN_VALUE, Short.MAX_VALUE, exceptions);
   }

   public int getInteger(BaseExceptions exceptions) throws SQLException
   {
      return (int)integral(Integer.MIN_VALUE, Integer.MAX_VALUE, exceptions);
   }

   public long getLong(BaseExceptions exceptions) throws SQLException
   {
      return integral(Long.MIN_VALUE, Long.MAX_VALUE, exceptions);
   }

   public float getFloat(BaseExceptions exceptions) throws SQLException
   {
      if (nullValue(NUM | CHR | OBJ, exceptions)) {
         return 0;
      }
      Object v = numeric(exceptions);
      // Text is parsed as it stands, so "NaN" and "Infinity" pass here although decimal would
      // reject them.
      if (v instanceof String) {
         try {
            return Float.parseFloat((String)v);
         } catch (NumberFormatException e) {
            throw exceptions.getException(6007);
         }
      }
      // The only non-Number left is a Boolean, which decimal turns into 1 or 0.
      return (v instanceof Number) ? ((Number)v).floatValue()
         : decimal(v, exceptions).floatValue();
   }

   public double getDouble(BaseExceptions exceptions) throws SQLException
   {
      if (nullValue(NUM | CHR | OBJ, exceptions)) {
         return 0;
      }
      Object v = numeric(exceptions);
      if (v instanceof String) {
         try {
            return Double.parseDouble((String)v);
         } catch (NumberFormatException e) {
            throw exceptions.getException(6007);
         }
      }
      return (v instanceof Number) ? ((Number)v).doubleValue()
         : decimal(v, exceptions).doubleValue();
   }

   public BigDecimal getBigDecimal(BaseExceptions exceptions) throws SQLException
   {
      return getBigDecimal(-1, exceptions);
   }

   /**
    * The value rounded half up to scale digits; a scale below 0 leaves it as it is.
    */
   public BigDecimal getBigDecimal(int scale, BaseExceptions exceptions) throws SQLException
   {
      if (nullValue(NUM | CHR | OBJ, exceptions)) {
         return null;
      }
      BigDecimal d = decimal(numeric(exceptions), exceptions);
      // Example: at scale 2, 2.345 gives 2.35 and -2.345 gives -2.35; ties go away from zero.
      return (scale < 0) ? d : d.setScale(scale, RoundingMode.HALF_UP);
   }

   /**
    * Character data is encoded by the transliterator, or as UTF-8 without one.
    *
    * @param maxLength most bytes returned; 0 or less for no limit
    */
   public byte[] getBytes(
      int maxLength,
      UtilTransliterator transliterator,
      BaseExceptions exceptions)
      throws SQLException
   {
      if (nullValue(BIN | CHR | OBJ, exceptions)) {
         return null;
      }
      byte[] b = bytes(transliterator, exceptions);
      return (maxLength > 0 && b.length > maxLength) ? Arrays.copyOf(b, maxLength) : b;
   }

   public Date getDate(BaseExceptions exceptions) throws SQLException
   {
      return getDate(null, exceptions);
   }

   /**
    * The date read in the calendar's time zone; a null calendar means the default zone.
    */
   public Date getDate(Calendar cal, BaseExceptions exceptions) throws SQLException
   {
      if (nullValue(DAT | TSP | CHR | OBJ, exceptions)) {
         return null;
      }
      Object v = value();
      // Other values go through dateTime, which keeps only the date part of a timestamp.
      Date d = (v instanceof Date) ? (Date)v
         : Date.valueOf(dateTime(exceptions).toLocalDateTime().toLocalDate());
      return applyCalender(d, cal, false);
   }

   public Time getTime(BaseExceptions exceptions) throws SQLException
   {
      return getTime(null, exceptions);
   }

   public Time getTime(Calendar cal, BaseExceptions exceptions) throws SQLException
   {
      if (nullValue(TIM | TSP | CHR | OBJ, exceptions)) {
         return null;
      }
      Object v = value();
      Time t = (v instanceof Time) ? (Time)v
         : Time.valueOf(dateTime(exceptions).toLocalDateTime().toLocalTime());
      return applyCalender(t, cal, false);
   }

   /**
    * @return the timestamp (without calendar) or null
    */
   public BaseTimestamp getTimestamp(BaseExceptions exceptions) throws SQLException
   {
      return getTimestamp(null, exceptions);
   }

   public BaseTimestamp getTimestamp(Calendar cal, BaseExceptions exceptions) throws SQLException
   {
      if (nullValue(DAT | TIM | TSP | CHR | OBJ, exceptions)) {
         return null;
      }
      // The calendar is applied already, so the result carries none.
      return new BaseTimestamp(applyCalender(dateTime(exceptions), cal, false), null);
   }

   public InputStream getAsciiStream(BaseExceptions exceptions) throws SQLException
   {
      if (nullValue(BIN | CHR | OBJ, exceptions)) {
         return null;
      }
      // Text is written as ISO-8859-1, where characters above U+00FF become '?'. A unicode stream
      // holds UTF-8 bytes, so it is decoded first rather than handed out.
      if (data instanceof InputStream && type != TYPE_UNICODE_STREAM) {
         // The held stream is handed out, not copied, and reading it uses up the value.
         return (InputStream)data;
      }
      return new ByteArrayInputStream(isText(data)
         ? chars(exceptions).getBytes(StandardCharsets.ISO_8859_1) : bytes(null, exceptions));
   }

   public InputStream getBinaryStream(BaseExceptions exceptions) throws SQLException
   {
      if (nullValue(BIN | CHR | OBJ, exceptions)) {
         return null;
      }
      // A stream under a character type goes through text. Example: an ascii stream byte 0xE9
      // comes back as the UTF-8 bytes 0xC3 0xA9.
      if (data instanceof InputStream && !isText(data)) {
         return (InputStream)data;
      }
      if (data instanceof Blob) {
         return ((Blob)data).getBinaryStream();
      }
      return new ByteArrayInputStream(bytes(null, exceptions));
   }

   public Reader getCharacterStream(BaseExceptions exceptions) throws SQLException
   {
      if (nullValue(BIN | CHR | OBJ, exceptions)) {
         return null;
      }
      if (data instanceof Reader) {
         return (Reader)data;
      }
      if (data instanceof Clob) {
         return ((Clob)data).getCharacterStream();
      }
      // Binary data reaches the reader as hex digits, through getString.
      return new StringReader(getString(-1, exceptions));
   }

   /**
    * A value that is not a Blob yet is emulated over a temporary buffer (BaseImplBlobEmulated).
    */
   public Blob getBlob(BaseConnection connection, BaseExceptions exceptions) throws SQLException
   {
      if (nullValue(BIN | OBJ, exceptions)) {
         return null;
      }
      if (!(data instanceof Blob)) {
         InputStream in = (data instanceof InputStream && !isText(data))
            ? (InputStream)data : new ByteArrayInputStream(bytes(null, exceptions));
         // The Blob replaces the value, so later calls get the same Blob and the stream is not
         // read twice.
         data = new BaseBlob(new BaseImplBlobEmulated(exceptions, in), connection, exceptions);
      }
      return (Blob)data;
   }

   /**
    * A value that is not a Clob yet is emulated over a temporary buffer (BaseImplClobEmulated).
    */
   public Clob getClob(BaseConnection connection, BaseExceptions exceptions) throws SQLException
   {
      if (nullValue(CHR | OBJ, exceptions)) {
         return null;
      }
      if (!(data instanceof Clob)) {
         // Only a TYPE_OBJECT value can get here without being text; such a value raises 6008.
         if (!isText(data)) {
            throw exceptions.getException(6008);
         }
         Reader in = (data instanceof Reader) ? (Reader)data : new StringReader(chars(exceptions));
         // As in getBlob, the Clob replaces the value.
         data = new BaseClob(new BaseImplClobEmulated(exceptions, in), connection, exceptions);
      }
      return (Clob)data;
   }

   /**
    * An Array value as it is, or an object array as a BaseArray whose base type comes from its
    * element class (sqlType when the class has no SQL type).
    */
   public Array getArray(int sqlType, BaseStatement statement) throws SQLException
   {
      if (isNull()) {
         return null;
      }
      if (data instanceof Array) {
         return (Array)data;
      }
      if (!(data instanceof Object[])) {
         throw statement.exceptions.getException(6008);
      }
      // An element class that classType does not know gives TYPE_NONE, and the elements are then
      // kept as TYPE_OBJECT.
      int elementType = classType(data.getClass().getComponentType());
      int baseType = BaseImplConnection.mapJavaTypeToSQLType(elementType);
      return new BaseArray((Object[])data, statement, (baseType == Types.NULL) ? sqlType : baseType,
         (elementType == TYPE_NONE) ? TYPE_OBJECT : elementType);
   }

   /**
    * The value as the Java type code asks (mapJDBCTypeToJavaObjectType gives it for a column or
    * parameter); TYPE_OBJECT and codes without a getter return the value as it is held.
    */
   public Object getObject(
      int javaType,
      int maxLength,
      BaseConnection connection,
      BaseExceptions exceptions)
      throws SQLException
   {
      if (isNull()) {
         return null;
      }
      switch (javaType) {
      case TYPE_BYTE:              return Byte.valueOf(getByte(exceptions));
      case TYPE_BYTES:             return getBytes(maxLength, null, exceptions);
      case TYPE_SHORT:             return Short.valueOf(getShort(exceptions));
      case TYPE_INTEGER:           return Integer.valueOf(getInteger(exceptions));
      case TYPE_LONG:              return Long.valueOf(getLong(exceptions));
      case TYPE_FLOAT:             return Float.valueOf(getFloat(exceptions));
      case TYPE_DOUBLE:            return Double.valueOf(getDouble(exceptions));
      case TYPE_BIGDECIMAL:        return getBigDecimal(exceptions);
      case TYPE_BOOLEAN:           return Boolean.valueOf(getBoolean(exceptions));
      case TYPE_STRING:            return getString(maxLength, exceptions);
      case TYPE_DATE:              return getDate(exceptions);
      case TYPE_TIME:              return getTime(exceptions);
      // This cannot be null: getTimestamp returns null only for a null value, which was ruled out
      // above.
      case TYPE_TIMESTAMP:         return getTimestamp(exceptions).getTimestamp();
      case TYPE_BINARY_STREAM:     return getBinaryStream(exceptions);
      case TYPE_ASCII_STREAM:      return getAsciiStream(exceptions);
      case TYPE_CHARACTER_STREAM:  return getCharacterStream(exceptions);
      case TYPE_BLOB:              return getBlob(connection, exceptions);
      case TYPE_CLOB:              return getClob(connection, exceptions);
      // TYPE_NONE, TYPE_OBJECT and TYPE_UNICODE_STREAM land here, with any BaseTimestamp calendar
      // applied.
      default:                     return value();
      }
   }

   //
   // Statics
   //

   /**
    * The Java type code a value of the JDBC type is returned as by getObject. Codes -8 and -10
    * are the wide CHAR and LONGVARCHAR types of the drivers.
    */
   public static int mapJDBCTypeToJavaObjectType(int sqlType)
   {
      switch (sqlType) {
      case Types.BIT:
      case Types.BOOLEAN:        return TYPE_BOOLEAN;
      case Types.TINYINT:
      case Types.SMALLINT:
      case Types.INTEGER:        return TYPE_INTEGER;
      case Types.BIGINT:         return TYPE_LONG;
      case Types.REAL:           return TYPE_FLOAT;
      case Types.FLOAT:
      case Types.DOUBLE:         return TYPE_DOUBLE;
      case Types.NUMERIC:
      case Types.DECIMAL:        return TYPE_BIGDECIMAL;
      case Types.CHAR:
      case Types.VARCHAR:
      case Types.LONGVARCHAR:
      case Types.NCHAR:
      case Types.NVARCHAR:
      case Types.LONGNVARCHAR:
      case -8:
      case -10:                  return TYPE_STRING;
      case Types.DATE:           return TYPE_DATE;
      case Types.TIME:           return TYPE_TIME;
      case Types.TIMESTAMP:      return TYPE_TIMESTAMP;
      case Types.BINARY:
      case Types.VARBINARY:
      case Types.LONGVARBINARY:  return TYPE_BYTES;
      case Types.BLOB:           return TYPE_BLOB;
      case Types.CLOB:
      case Types.NCLOB:          return TYPE_CLOB;
      default:                   return TYPE_OBJECT;
      }
   }

   /**
    * The class name getObject returns for the JDBC type ("[B" for bytes).
    */
   public static String mapJDBCTypeToJavaObjectTypeName(int sqlType)
   {
      // Every code the map returns is a valid CLASSES index; TYPE_OBJECT gives "java.lang.Object".
      return CLASSES[mapJDBCTypeToJavaObjectType(sqlType)].getName();
   }

   /**
    * The type code of a value given to setObject, from its class; 0 for a class the base layer
    * does not bind. A stream for a character type is an ascii stream. A null value takes its code
    * from sqlType (0 when there is none), a LOB type that of its plain value, since a LOB code
    * stands for a Blob or Clob object.
    */
   public static int getJavaObjectType(Object value, int sqlType)
   {
      int javaType = mapJDBCTypeToJavaObjectType(sqlType);
      if (value == null) {
         // Example: a null for Types.BLOB binds as TYPE_BYTES, and one for Types.NCLOB as
         // TYPE_STRING.
         return (sqlType == Types.NULL) ? TYPE_NONE : (javaType == TYPE_BLOB) ? TYPE_BYTES
            : (javaType == TYPE_CLOB) ? TYPE_STRING : javaType;
      }
      int valueType = classType(value.getClass());
      // classType gives every InputStream TYPE_BINARY_STREAM, the lowest stream code. Only the
      // target type tells whether it carries characters.
      if (valueType == TYPE_BINARY_STREAM && (javaType == TYPE_STRING || javaType == TYPE_CLOB)) {
         return TYPE_ASCII_STREAM;
      }
      return valueType;
   }

   /**
    * Column defaults for a JDBC type: {display size, precision, scale, Java type code}, -1 where
    * the type sets none.
    */
   public static int[] getInfoForSQLType(int sqlType)
   {
      int displaySize = -1;
      int precision = -1;
      int scale = -1;
      switch (sqlType) {
      case Types.BIT:
      case Types.BOOLEAN:   displaySize = 1;  precision = 1;  scale = 0; break;
      // Display sizes leave room for a sign: TINYINT has 3 digits and shows 4, INTEGER 10 and 11,
      // BIGINT 19 and 20.
      case Types.TINYINT:   displaySize = 4;  precision = 3;  scale = 0; break;
      case Types.SMALLINT:  displaySize = 6;  precision = 5;  scale = 0; break;
      case Types.INTEGER:   displaySize = 11; precision = 10; scale = 0; break;
      case Types.BIGINT:    displaySize = 20; precision = 19; scale = 0; break;
      // REAL, FLOAT and DOUBLE set no scale, so it stays -1.
      case Types.REAL:      displaySize = 14; precision = 7;  break;
      case Types.FLOAT:
      case Types.DOUBLE:    displaySize = 24; precision = 15; break;
      case Types.DATE:      displaySize = 10; precision = 10; scale = 0; break;
      case Types.TIME:      displaySize = 8;  precision = 8;  scale = 0; break;
      // 29 is 19 characters of date and time, plus the point and 9 digits of nanoseconds.
      case Types.TIMESTAMP: displaySize = 29; precision = 29; scale = 9; break;
      default:
      }
      return new int[] {displaySize, precision, scale, mapJDBCTypeToJavaObjectType(sqlType)};
   }

   /**
    * An array for elements of the Java type code, typed where the code has a class.
    */
   public static Object[] createObjectArray(int javaType, int length)
   {
      // TYPE_NONE and out-of-range codes give Object[]. Stream codes give InputStream[], and
      // TYPE_BYTES gives byte[][].
      Class<?> c = (javaType > 0 && javaType < CLASSES.length) ? CLASSES[javaType] : Object.class;
      return (Object[])java.lang.reflect.Array.newInstance(c, length);
   }

   /**
    * Moves a date between the default time zone and the calendar's. With toCalendar the result
    * shows in the default zone the wall clock the value shows in the calendar's zone (a value to
    * send); without, the reverse (a value read). A null value or calendar is returned as it is.
    */
   public static Date applyCalender(Date value, Calendar cal, boolean toCalendar)
   {
      return (value == null || cal == null) ? value : new Date(shift(value, cal, toCalendar));
   }

   public static Time applyCalender(Time value, Calendar cal, boolean toCalendar)
   {
      return (value == null || cal == null) ? value : new Time(shift(value, cal, toCalendar));
   }

   public static Timestamp applyCalender(Timestamp value, Calendar cal, boolean toCalendar)
   {
      if (value == null || cal == null) {
         return value;
      }
      // The millisecond constructor keeps only the milliseconds of the fraction, so setNanos
      // restores the full nanoseconds.
      Timestamp t = new Timestamp(shift(value, cal, toCalendar));
      t.setNanos(value.getNanos());
      return t;
   }

   //
   // Private
   //

   private static long shift(java.util.Date value, Calendar cal, boolean toCalendar)
   {
      // Example: default zone UTC, calendar zone UTC+2, toCalendar true. A value at 08:00 UTC
      // shows 10:00 in UTC+2 and comes back as 10:00 UTC. A wall clock that falls in a
      // daylight-saving gap moves forward by the gap.
      ZoneId from = cal.getTimeZone().toZoneId();
      ZoneId to = ZoneId.systemDefault();
      if (!toCalendar) {
         ZoneId zone = from;
         from = to;
         to = zone;
      }
      return LocalDateTime.ofInstant(Instant.ofEpochMilli(value.getTime()), from)
         .atZone(to).toInstant().toEpochMilli();
   }

   private static int classType(Class<?> c)
   {
      // The loop starts at 1 and skips TYPE_OBJECT, since Object matches every class. A Timestamp
      // is not a java.sql.Date, so it reaches TYPE_TIMESTAMP.
      for (int i = 1; i < CLASSES.length; i++) {
         if (i != TYPE_OBJECT && CLASSES[i].isAssignableFrom(c)) {
            return i;
         }
      }
      return TYPE_NONE;
   }

   private static int kind(int type)
   {
      switch (type) {
      case TYPE_BYTE:
      case TYPE_SHORT:
      case TYPE_INTEGER:
      case TYPE_LONG:
      case TYPE_FLOAT:
      case TYPE_DOUBLE:
      case TYPE_BIGDECIMAL:
      case TYPE_BOOLEAN:           return NUM;
      case TYPE_BYTES:
      case TYPE_BINARY_STREAM:
      case TYPE_BLOB:              return BIN;
      case TYPE_STRING:
      case TYPE_ASCII_STREAM:
      case TYPE_UNICODE_STREAM:
      case TYPE_CHARACTER_STREAM:
      case TYPE_CLOB:              return CHR;
      case TYPE_DATE:              return DAT;
      case TYPE_TIME:              return TIM;
      case TYPE_TIMESTAMP:         return TSP;
      // TYPE_NONE, TYPE_OBJECT and unknown codes are OBJ, which every getter's mask accepts.
      default:                     return OBJ;
      }
   }

   /**
    * Raises 6008 when the type is none of the kinds a getter accepts, and tells whether the value
    * is null. With convertNull 0 on the connection a null value passes without the check.
    */
   private boolean nullValue(int kinds, BaseExceptions exceptions) throws SQLException
   {
      boolean isNull = isNull();
      // Example: getInteger on a DATE raises 6008. On a null DATE it returns 0 when the
      // connection's convertNull is 0, and raises 6008 otherwise or without a connection.
      if ((kind(type) & kinds) == 0
         && (!isNull || connection == null || connection.convertNull != 0)) {
         throw exceptions.getException(6008);
      }
      return isNull;
   }

   /**
    * The value with a BaseTimestamp's calendar applied.
    */
   private Object value()
   {
      if (data instanceof BaseTimestamp) {
         BaseTimestamp t = (BaseTimestamp)data;
         // The held timestamp is moved so that, in the default zone, it shows the calendar's wall
         // clock.
         return applyCalender(t.getTimestamp(), t.getCalendar(), true);
      }
      return data;
   }

   private boolean isText(Object v)
   {
      // Bytes or a stream count as text only under a character type; a byte[] under TYPE_OBJECT is
      // binary.
      return v instanceof String || v instanceof Reader || v instanceof Clob
         || (kind(type) == CHR && (v instanceof byte[] || v instanceof InputStream));
   }

   /**
    * Character data as a String. Bytes of an ascii stream are ISO-8859-1, other bytes UTF-8.
    */
   private String chars(BaseExceptions exceptions) throws SQLException
   {
      Object v = data;
      try {
         if (v instanceof Clob) {
            // Positions are 1-based. The Clob stays held, so each call reads it again.
            return ((Clob)v).getSubString(1, (int)((Clob)v).length());
         }
         if (v instanceof Reader) {
            StringWriter w = new StringWriter();
            ((Reader)v).transferTo(w);
            // The text replaces the reader, so a second call finds a String and not an exhausted
            // reader.
            data = w.toString();
         } else if (v instanceof byte[] || v instanceof InputStream) {
            byte[] b = (v instanceof byte[]) ? (byte[])v : ((InputStream)v).readAllBytes();
            data = new String(b, (type == TYPE_ASCII_STREAM)
               ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
         }
      } catch (IOException e) {
         throw exceptions.getException(e);
      }
      return data.toString();
   }

   private byte[] bytes(UtilTransliterator transliterator, BaseExceptions exceptions)
      throws SQLException
   {
      Object v = data;
      if (isText(v)) {
         String s = chars(exceptions);
         return (transliterator != null)
            ? transliterator.encode(s) : s.getBytes(StandardCharsets.UTF_8);
      }
      try {
         if (v instanceof Blob) {
            // Positions are 1-based, and the Blob stays held.
            return ((Blob)v).getBytes(1, (int)((Blob)v).length());
         }
         if (v instanceof InputStream) {
            // The bytes replace the stream, which can be read only once.
            data = ((InputStream)v).readAllBytes();
         }
      } catch (IOException e) {
         throw exceptions.getException(e);
      }
      // Any other object, such as a number under TYPE_OBJECT, raises 6008.
      if (!(data instanceof byte[])) {
         throw exceptions.getException(6008);
      }
      return (byte[])data;
   }

   /**
    * A number, Boolean or trimmed text, for the numeric getters.
    */
   private Object numeric(BaseExceptions exceptions) throws SQLException
   {
      // A Boolean passes as it is: getBoolean reads it, and decimal maps it to 1 or 0.
      if (data instanceof Number || data instanceof Boolean) {
         return data;
      }
      if (!isText(data)) {
         throw exceptions.getException(6008);
      }
      // The text is trimmed, so " 42 " parses. Text such as "3.7" also passes, and integral
      // truncates it.
      return chars(exceptions).trim();
   }

   private static BigDecimal decimal(Object v, BaseExceptions exceptions) throws SQLException
   {
      if (v instanceof BigDecimal) {
         return (BigDecimal)v;
      }
      if (v instanceof Boolean) {
         return ((Boolean)v).booleanValue() ? BigDecimal.ONE : BigDecimal.ZERO;
      }
      try {
         // Float and Double go through toString, so 0.1f gives 0.1 and not its binary expansion.
         // NaN and the infinities raise 6007.
         return new BigDecimal(v.toString());
      } catch (NumberFormatException e) {
         throw exceptions.getException(6007);
      }
   }

   /**
    * The value truncated to a whole number; 6007 outside min..max.
    */
   private long integral(long min, long max, BaseExceptions exceptions) throws SQLException
   {
      if (nullValue(NUM | CHR | OBJ, exceptions)) {
         return 0;
      }
      Object v = numeric(exceptions);
      long l;
      // Boxed whole numbers skip BigDecimal. Everything else truncates toward zero, so 2.9 gives 2
      // and -2.9 gives -2.
      if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) {
         l = ((Number)v).longValue();
      } else {
         BigInteger i = decimal(v, exceptions).toBigInteger();
         // More than 63 bits lies outside long, and longValue would keep only the low 64 bits.
         if (i.bitLength() > 63) {
            throw exceptions.getException(6007);
         }
         l = i.longValue();
      }
      if (l < min || l > max) {
         throw exceptions.getException(6007);
      }
      return l;
   }

   /**
    * Any date, time or timestamp value, or its text, as a Timestamp.
    */
   private Timestamp dateTime(BaseExceptions exceptions) throws SQLException
   {
      Object v = value();
      // Timestamp is tested before java.util.Date so its nanoseconds survive; java.sql.Date and
      // Time keep their milliseconds.
      if (v instanceof Timestamp) {
         return (Timestamp)v;
      }
      if (v instanceof java.util.Date) {
         return new Timestamp(((java.util.Date)v).getTime());
      }
      if (!isText(v)) {
         throw exceptions.getException(6008);
      }
      String s = chars(exceptions).trim();
      try {
         // Text without ':' is read as a date. Text with ':' but no '-' is read as a time on the
         // epoch day. Anything else is read as a full timestamp with an optional fraction.
         if (s.indexOf(':') < 0) {
            return new Timestamp(Date.valueOf(s).getTime());
         }
         if (s.indexOf('-') < 0) {
            return new Timestamp(Time.valueOf(s).getTime());
         }
         return Timestamp.valueOf(s);
      } catch (IllegalArgumentException e) {
         // Each valueOf raises IllegalArgumentException on bad text, and that becomes 6007.
         throw exceptions.getException(6007);
      }
   }
}
