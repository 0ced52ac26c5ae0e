package weblogic.jdbc.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import weblogic.util.UtilException;

/**
 * The rules of the errors, connect properties, class names, driver URLs and the URL parser. The
 * statement pool needs statements of an open connection, so the driver's tests cover it.
 */
class BasePart1Test {

   private final BaseExceptions exceptions = new BaseExceptions();

   @Test
   void messagesFillArgumentsAndSqlStates()
   {
      BaseMessages messages = exceptions.getMessages();
      // Arguments fill {0}, {1} and {2} in order.
      assertEquals("Syntax error in the SQL statement at line 1, column 2, position 3.",
         messages.getMessage(6036, new String[] {"1", "2", "3"}, false));
      // an argument is not filled in again, a missing one leaves its place and colon out
      assertEquals("Column {1} was not found.", messages.getMessage(6004, new String[] {"{1}"}, false));
      assertEquals("Unsupported method", messages.getMessage(6003, null, false));
      // true puts the number in front as "[6009] ".
      assertEquals("[6009] The object has been closed.", messages.getMessage(6009, null, true));
      // Number 5 has no text: the message is only "[5]", and its state is HY000.
      assertEquals("[5]", messages.getMessage(5, null, false));
      assertEquals("HY000", messages.getSQLState(5));
   }

   @Test
   void exceptionsCarryStateVendorCodeAndCause()
   {
      SQLException e = exceptions.getException(6002, new String[] {"user"});
      assertEquals("Missing or invalid value for user.", e.getMessage());
      assertEquals("HY024", e.getSQLState());
      assertEquals(6002, e.getErrorCode());
      // A String second argument sets the SQL state.
      assertEquals("08003", exceptions.getException(6009, "08003").getSQLState());

      SQLException original = new SQLException("boom", "42000", 17);
      // The wrapped exception keeps its own state and becomes both cause and next exception. The
      // error code is the message number unless a vendor code is passed, as below.
      e = exceptions.getException(original, 6018);
      assertEquals("42000", e.getSQLState());
      assertEquals(6018, e.getErrorCode());
      assertSame(original, e.getCause());
      assertSame(original, e.getNextException());
      assertEquals(17, exceptions.getException(original, 17, 6018).getErrorCode());
      // An SQLException comes back unchanged.
      assertSame(original, exceptions.getException((Exception) original));

      UtilException util = new UtilException(6004, "c1");
      e = exceptions.getException((Exception) util);
      assertEquals("Column c1 was not found.", e.getMessage());
      assertSame(util, e.getCause());

      IllegalStateException other = new IllegalStateException("bad");
      // Any other exception becomes 6001 with HY000. Its message holds the class name.
      e = exceptions.getException(other);
      assertEquals("java.lang.IllegalStateException: bad", e.getMessage());
      assertEquals("HY000", e.getSQLState());
      assertEquals(6001, e.getErrorCode());
      assertSame(other, e.getCause());
   }

   @Test
   void propertiesMatchNamesInAnyCaseAndValidate() throws SQLException
   {
      BaseConnectionProperties cps = new BaseConnectionProperties();
      cps.put("CatalogOptions", "2");
      // Same name in another case: the value is replaced, but the first spelling stays, as the
      // next lines check.
      cps.put("CATALOGOPTIONS", "3");
      assertEquals("3", cps.get("catalogoptions"));
      assertEquals(Collections.singletonList("CatalogOptions"), Collections.list(cps.propertyNames()));
      BaseConnectionProperties copy = cps.copy();
      // Putting null removes the name. The copy made before keeps its own value.
      cps.put("catalogOptions", null);
      assertNull(cps.get("CatalogOptions"));
      assertEquals("3", copy.get("CatalogOptions"));

      BaseDriverPropertyInfos infos = new BaseDriverPropertyInfos();
      infos.put("user", "User", "", null, true);
      infos.put("portNumber", "Port", "5432", null, false);
      infos.put("mode", "Mode", "fast", new String[] {"fast", "safe"}, false);
      // The same name in another case adds no entry and keeps the default 5432, so the table has 3
      // rows.
      infos.put("PORTNUMBER", "Common port", "1", null, false);

      cps = new BaseConnectionProperties();
      cps.put("USER", "u");
      cps.put("other", "x");
      // Rows come in registration order. A set value, matched in any case, wins over the default.
      DriverPropertyInfo[] table = infos.getDriverPropertyInfo(cps);
      assertEquals(3, table.length);
      assertEquals("u", table[0].value);
      assertEquals("5432", table[1].value);
      // validate fills in unset defaults and keeps names it does not know.
      cps.validate(infos, exceptions);
      assertEquals("5432", cps.get("portNumber"));
      assertEquals("x", cps.get("other"));
      // A choice is compared ignoring case.
      cps.put("mode", "SAFE");
      cps.validate(infos, exceptions);

      cps.put("mode", "slow");
      assertInvalid(cps, infos, "mode");
      cps.put("mode", null);
      // An empty value of a required property is invalid. mode was removed first, so only user can
      // fail.
      cps.put("user", "");
      assertInvalid(cps, infos, "user");
   }

   private void assertInvalid(BaseConnectionProperties cps, BaseDriverPropertyInfos infos, String name)
   {
      SQLException e = assertThrows(SQLException.class, () -> cps.validate(infos, exceptions));
      assertEquals(6002, e.getErrorCode());
      assertEquals("Missing or invalid value for " + name + ".", e.getMessage());
   }

   @Test
   void classUtilityDerivesRootNames()
   {
      // The root is the simple class name without the suffix. A "@hash" tail is ignored.
      assertEquals("PostgreSQL", BaseClassUtility.getRootName("weblogic.jdbc.postgresql.PostgreSQLConnection", "Connection"));
      assertEquals("PostgreSQL", BaseClassUtility.getRootName("weblogic.jdbcx.postgresql.PostgreSQLDataSource@1b6d3586", "DataSource"));
      // A name without the suffix comes back whole.
      assertEquals("Foo", BaseClassUtility.getRootName("a.b.Foo", "Driver"));
      // An unknown root throws IllegalStateException, not SQLException.
      assertThrows(IllegalStateException.class, () -> BaseClassUtility.getConnection("NoSuch"));
   }

   @Test
   void driverAcceptsOnlyItsOwnUrls() throws SQLException
   {
      BaseDriver driver = new weblogic.jdbc.postgresql.PostgreSQLDriver();
      assertTrue(driver.acceptsURL("jdbc:bea:postgresql://host:5432;databaseName=x"));
      // Prefix and subprotocol are matched ignoring case, and "merant" is accepted as well as
      // "bea".
      assertTrue(driver.acceptsURL("JDBC:merant:PostgreSQL://host"));
      assertFalse(driver.acceptsURL("jdbc:postgresql://host:5432/x"));
      assertFalse(driver.acceptsURL("jdbc:bea:oracle://host:1521"));
      assertFalse(driver.acceptsURL("jdbc:bea:postgresql2://host"));
      assertFalse(driver.acceptsURL("jdbc:bea"));
      assertFalse(driver.acceptsURL(null));

      // A URL of another driver gives null. An own URL that is malformed throws 6098.
      assertNull(driver.connect("jdbc:postgresql://host:5432/x", new Properties()));
      SQLException e = assertThrows(SQLException.class,
         () -> driver.connect("jdbc:bea:postgresql://host:port", new Properties()));
      assertEquals(6098, e.getErrorCode());
   }

   @Test
   void urlParserReadsServerPortAndPairs() throws SQLException
   {
      BaseURLParser parser = BaseClassUtility.getURLParser("PostgreSQL");
      BaseConnectionProperties cps = new BaseConnectionProperties();
      // Blanks after ';' are skipped.
      assertTrue(parser.parse("PostgreSQL", "jdbc:bea:postgresql://host:5432;databaseName=x; user=u;", cps));
      assertEquals("host", cps.get("serverName"));
      assertEquals("5432", cps.get("portNumber"));
      assertEquals("x", cps.get("databaseName"));
      assertEquals("u", cps.get("user"));

      cps = new BaseConnectionProperties();
      // Parentheses keep their inner ';' as part of the value. With no port, portNumber stays
      // unset.
      assertTrue(parser.parse("PostgreSQL", "jdbc:bea:postgresql://host;alternateServers=(h2:2;h3:3);user=u", cps));
      assertEquals("host", cps.get("serverName"));
      assertNull(cps.get("portNumber"));
      assertEquals("(h2:2;h3:3)", cps.get("alternateServers"));
      assertEquals("u", cps.get("user"));

      cps = new BaseConnectionProperties();
      // The brackets are dropped from the server name.
      assertTrue(parser.parse("PostgreSQL", "jdbc:bea:postgresql://[::1]:5433", cps));
      assertEquals("::1", cps.get("serverName"));
      assertEquals("5433", cps.get("portNumber"));
      // an escaped name with an instance, and no pairs after the port
      cps = new BaseConnectionProperties();
      assertTrue(parser.parse("PostgreSQL", "jdbc:bea:postgresql://[::1]\\inst:5434", cps));
      assertEquals("::1\\inst", cps.get("serverName"));
      assertEquals("5434", cps.get("portNumber"));
      // separators and blanks after the last pair
      assertTrue(parser.parse("PostgreSQL", "jdbc:bea:postgresql://host:1;user=u;; ", new BaseConnectionProperties()));

      // no host: the server comes from the properties
      assertTrue(parser.parse("PostgreSQL", "jdbc:bea:postgresql", new BaseConnectionProperties()));
      // A port must be numeric. A pair needs '=', and a '(' needs its ')'.
      assertFalse(parser.parse("PostgreSQL", "jdbc:bea:postgresql://host:port", new BaseConnectionProperties()));
      assertFalse(parser.parse("PostgreSQL", "jdbc:bea:postgresql://host:1;junk", new BaseConnectionProperties()));
      assertFalse(parser.parse("PostgreSQL", "jdbc:bea:postgresql://host:1;a=(b", new BaseConnectionProperties()));
   }
}
