package weblogic.jdbc.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The client-side result set services over rows of BaseClientInfoImplResultSet (NAME, MAX_LEN,
 * DEFAULT_VALUE, DESCRIPTION), chained as BaseStatement chains them. The services need only an
 * impl statement whose impl connection gives the exceptions and useASCIISort.
 */
class BasePart4Test {

   private final BaseImplConnection implConnection = new BaseImplConnection() {
      public void open() {}
      public void close() {}
      protected void startManualTransactionMode() {}
      protected void rollbackTransaction() {}
      protected void commitTransaction() {}
      protected void stopManualTransactionMode() {}
      protected BaseImplStatement createImplStatement(int rst, int rsc) { return null; }
   };

   private final BaseImplStatement implStatement = new BaseImplStatement() {
      public void execute() {}
      public int getNextResultType() { return RESULT_TYPE_NO_MORE_RESULTS; }
      public BaseImplResultSet getNextResultSet(int type) { return null; }
      public void setupNextResultSet(int type, BaseImplResultSet implResultSet) {}
      public int getNextRowsAffectedCount() { return -1; }
      public BaseColumns describeColumns(BaseColumns columns) { return columns; }
   };

   private final BaseColumns columns = new BaseColumns();

   BasePart4Test() {
      implConnection.exceptions = new BaseExceptions();
      implStatement.implConnection = implConnection;
      // The column types follow the row layout: name, max length, default value, description.
      for (int type : new int[] {Types.VARCHAR, Types.INTEGER, Types.VARCHAR, Types.VARCHAR}) {
         columns.add(new BaseColumn(type));
      }
   }

   /** Rows of {name, maxLen, defaultValue, description}. */
   private BaseImplResultSet rows(Object[]... rows) {
      BaseClientInfos infos = new BaseClientInfos();
      for (Object[] row : rows) {
         infos.add((String) row[0], (Integer) row[1], (String) row[2], (String) row[3]);
      }
      BaseImplResultSet raw = new BaseClientInfoImplResultSet(infos);
      // Raw rows need the impl statement to reach the exceptions.
      raw.setImplStatement(implStatement);
      return raw;
   }

   private <T extends BaseImplResultSetService> T on(T service, BaseImplResultSet sub) {
      service.setImplStatement(implStatement);
      service.setSubResultSet(sub);
      service.setColumns(columns);
      return service;
   }

   private static Object value(BaseImplResultSet rs, int column) throws SQLException {
      // TYPE_OBJECT reads values back in the form the rows were built from, so they compare
      // directly.
      return rs.getData(column, BaseData.TYPE_OBJECT).getData();
   }

   /** Column 4 of each remaining row. */
   private static List<Object> rest(BaseImplResultSet rs) throws SQLException {
      List<Object> values = new ArrayList<Object>();
      while (rs.next()) {
         values.add(value(rs, 4));
      }
      return values;
   }

   @Test
   void insensitiveScrollsInMemoryAndPagedToTheTempFile() throws SQLException {
      // past the 64 row starts the paged cache begins with
      int n = 70;
      Object[][] data = new Object[n][];
      for (int i = 0; i < n; i++) {
         // every third default value is null; the long description spills past one KB
         data[i] = new Object[] {"n" + (i + 1), i + 1, (i % 3 == 2) ? null : "d" + (i + 1),
            "x".repeat(100)};
      }
      BaseImplResultSet raw = rows(data);
      BaseImplResultSetClientSideInsensitive rs = on(new BaseImplResultSetClientSideInsensitive(1, null), raw);
      assertEquals(ResultSet.TYPE_SCROLL_INSENSITIVE, rs.getScrollType());

      // rows are read only as far as the cursor goes
      assertTrue(rs.absolute(5));
      // The source has been read exactly five rows.
      assertEquals(5, raw.cursorPosition);
      assertTrue(rs.relative(-2));
      assertTrue(rs.relative(0));
      assertEquals(3, rs.getRow());
      // a move past the first row stops before it, not counted from the end
      assertFalse(rs.relative(-5));
      assertTrue(rs.isBeforeFirst());
      // Moving relatively from before the first row throws, and so does absolute(0).
      assertThrows(SQLException.class, () -> rs.relative(1));
      assertThrows(SQLException.class, () -> rs.absolute(0));

      // the last row is known once the cursor stands on it
      assertTrue(rs.absolute(n));
      assertTrue(rs.isLast());
      assertFalse(rs.relative(1));
      assertTrue(rs.isAfterLast());
      // getRow is 0 while after the last row.
      assertEquals(0, rs.getRow());
      assertTrue(rs.previous());
      assertEquals(n, rs.getRow());

      // A position past the end lands after the last row. Negative positions count from the end:
      // -2 gives n - 1, and -n - 1 lands before the first row.
      assertFalse(rs.absolute(n + 5));
      assertTrue(rs.isAfterLast());
      assertTrue(rs.absolute(-2));
      assertEquals(n - 1, rs.getRow());
      assertFalse(rs.absolute(-n - 1));
      assertTrue(rs.isBeforeFirst());

      assertTrue(rs.first());
      assertTrue(rs.isFirst());
      assertFalse(rs.previous());
      assertTrue(rs.last());
      assertEquals(n, rs.getRow());
      rs.beforeFirst();
      assertTrue(rs.next());
      assertEquals(1, rs.getRow());
      rs.close();

      // every value reads back, backwards, from the pages of the temp file and from memory
      for (BaseImplResultSetClientSideInsensitive cache : Arrays.asList(
            new BaseImplResultSetClientSideInsensitive(1, null),
            new BaseImplResultSetClientSideInsensitiveMemory())) {
         on(cache, rows(data));
         // Reading backwards makes every page come back in reverse order.
         for (int i = n; i >= 1; i--) {
            assertTrue(cache.absolute(i));
            assertEquals(Arrays.asList(data[i - 1]),
               Arrays.asList(value(cache, 1), value(cache, 2), value(cache, 3), value(cache, 4)));
         }
         cache.close();
      }

      // a timestamp is paged as its plain value, a null one as null
      java.sql.Timestamp ts = java.sql.Timestamp.valueOf("2024-02-29 10:11:12.5");
      // This changes the shared columns. JUnit makes a new instance for each test, so other tests
      // keep VARCHAR.
      columns.get(1).setType(Types.TIMESTAMP);
      BaseImplResultSet array = new BaseArrayImplResultSet(new Object[] {ts, null}, 13);
      BaseImplResultSetClientSideInsensitive stamps = on(
         new BaseImplResultSetClientSideInsensitive(0, null), array);
      assertFalse(stamps.absolute(3));
      assertTrue(stamps.isAfterLast());

      // a result set that scrolls itself learns its row count from a row past the end
      BaseImplResultSet scrolling = new BaseImplResultSet() {
         // Positions 1 to 3 exist. After absolute(5) fails, previous lands on row 3.
         public boolean fetchAtPosition(int position) { return position <= 3; }
         public BaseData getData(int column, int returnType) { return null; }
      };
      assertFalse(scrolling.absolute(5));
      assertTrue(scrolling.isAfterLast());
      assertTrue(scrolling.previous());
      assertEquals(3, scrolling.getRow());
      assertTrue(stamps.absolute(2));
      assertTrue(stamps.getData(1, BaseData.TYPE_TIMESTAMP).isNull());
      assertTrue(stamps.previous());
      // Equality includes the half second.
      assertEquals(ts, stamps.getData(1, BaseData.TYPE_TIMESTAMP)
         .getObject(BaseData.TYPE_TIMESTAMP, 0, null, null));
      stamps.close();
   }

   @Test
   void sorterOrdersByTheKeysWithNullsFirst() throws SQLException {
      Object[][] data = {
         {"b", 2, null, "r1"}, {"a", 1, "z", "r2"}, {"C", 2, "y", "r3"}, {"a", 3, null, "r4"},
         {null, 0, "x", "r5"}};
      // Case one: null r5 first, then both "a" rows in their original order, then "b" and "C". By
      // character code "C" sorts before "a". Case three: both null defaults come first, ordered by
      // name ("a" r4 before "b" r1), then x, y, z.
      Object[][] cases = {
         // one key, case ignored, equal keys keep their order
         {new int[] {1}, false, Arrays.asList("r5", "r2", "r4", "r1", "r3")},
         // by character code
         {new int[] {1}, true, Arrays.asList("r5", "r3", "r2", "r4", "r1")},
         // two keys: nulls first in the first, the second breaks ties
         {new int[] {3, 1}, false, Arrays.asList("r4", "r1", "r5", "r3", "r2")}};
      BaseImplResultSetClientSideSorter sorter = null;
      for (Object[] c : cases) {
         // The flag is set before each sorter is built.
         implConnection.useASCIISort = (Boolean) c[1];
         sorter = on(new BaseImplResultSetClientSideSorter(),
            on(new BaseImplResultSetClientSideInsensitive(-1, null), rows(data)));
         sorter.setSortCriteria(new BaseResultSetSortDescriptor((int[]) c[0]));
         assertEquals(c[2], rest(sorter));
      }
      // the sorted rows scroll back
      assertTrue(sorter.absolute(-1));
      assertEquals("r2", value(sorter, 4));
      assertTrue(sorter.previous());
      assertEquals("r3", value(sorter, 4));

      BaseImplResultSetClientSideSorter empty = on(new BaseImplResultSetClientSideSorter(),
         on(new BaseImplResultSetClientSideInsensitive(-1, null), rows()));
      empty.setSortCriteria(new BaseResultSetSortDescriptor(new int[] {1}));
      // An empty source gives false without an exception.
      assertFalse(empty.next());
      assertFalse(empty.last());
   }

   @Test
   void filterPassesOnlyTheMatchingRows() throws SQLException {
      Object[][] data = {
         {"abc", 1, "", "r1"}, {"a_c", 2, "v", "r2"}, {"aXc", 3, null, "r3"},
         {"abbc", 4, "v", "r4"}, {"ABC", 5, "w", "r5"}, {null, 6, "w", "r6"}};
      // True matches as a pattern, false as an exact value. "_" stands for one character but not
      // two ("abbc"), case counts ("ABC"), "\\_" is a literal underscore, and "." is literal. A
      // string restriction matches the integer column. An array matches any of its values. A null
      // pattern passes every row, even a null name.
      Object[][] cases = {
         {"a_c", 1, false, Arrays.asList("r2")},
         {"a_c", 1, true, Arrays.asList("r1", "r2", "r3")},
         {"a\\_c", 1, true, Arrays.asList("r2")},
         {"a%", 1, true, Arrays.asList("r1", "r2", "r3", "r4")},
         {"a.c", 1, true, Arrays.asList()},
         {"5", 2, false, Arrays.asList("r5")},
         {new String[] {"w", "v"}, 3, false, Arrays.asList("r2", "r4", "r5", "r6")},
         // an empty restriction matches a null or empty value
         {"", 3, false, Arrays.asList("r1", "r3")},
         {null, 1, true, Arrays.asList("r1", "r2", "r3", "r4", "r5", "r6")}};
      for (Object[] c : cases) {
         BaseResultSetFilterDescriptor filter = new BaseResultSetFilterDescriptor(
            new Object[] {c[0]}, new int[] {(Integer) c[1]}, new boolean[] {(Boolean) c[2]});
         BaseImplResultSetClientSideFilter rs = on(new BaseImplResultSetClientSideFilter(),
            rows(data));
         rs.setFilterCriteria(filter);
         assertEquals(c[3], rest(rs), String.valueOf(c[0]));
      }

      // every restriction must match, and the insensitive cache above scrolls the matches
      BaseImplResultSetClientSideFilter rs = on(new BaseImplResultSetClientSideFilter(),
         rows(data));
      // Both restrictions must hold, which leaves only r2 and r4.
      rs.setFilterCriteria(new BaseResultSetFilterDescriptor(new Object[] {"a%", "v"},
         new int[] {1, 3}, new boolean[] {true, false}));
      BaseImplResultSetClientSideInsensitive scroll = on(
         new BaseImplResultSetClientSideInsensitive(-1, null), rs);
      assertTrue(scroll.last());
      assertEquals(2, scroll.getRow());
      assertEquals("r4", value(scroll, 4));
      assertTrue(scroll.first());
      assertEquals("r2", value(scroll, 4));

      // A "%" pattern and a null restriction count as satisfied from the start. An exact "%"
      // counts only after setSatisfied.
      BaseResultSetFilterDescriptor all = new BaseResultSetFilterDescriptor(
         new Object[] {"%", null}, new int[] {1, 2}, new boolean[] {true, false});
      assertTrue(all.allRestrictionsSatified());
      BaseResultSetFilterDescriptor exact = new BaseResultSetFilterDescriptor(
         new Object[] {"%"}, new int[] {1}, new boolean[] {false});
      assertFalse(exact.allRestrictionsSatified());
      exact.setSatisfied();
      assertTrue(exact.allRestrictionsSatified());
   }
}
