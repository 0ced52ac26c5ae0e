package weblogic.jdbc.base;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.SQLException;
import java.util.List;

import org.junit.jupiter.api.Test;

import weblogic.util.UtilStringStream;
import weblogic.util.UtilVectorUnsynced;

/**
 * The rules of the SQL text classes: scanner, parser, BaseSQL and the escape translation.
 */
class BasePart3Test
{
   private static final BaseExceptions EXCEPTIONS = new BaseExceptions();
   private static final BaseEscapeTranslator TRANSLATOR = new BaseEscapeTranslator();

   private static BaseSQL sql(String text, int processing, BaseEscapeTranslator translator) throws SQLException
   {
      return new BaseSQL(text, processing, '"', false, translator, EXCEPTIONS);
   }

   private static BaseSQL select(String text) throws SQLException
   {
      // A null translator leaves escape text untouched. The second assertion in escapesTranslated
      // relies on this.
      return sql(text, BaseSQL.PROCESS_STATEMENT, null);
   }

   private static String scan(String text)
   {
      // The scanner is driven with '\'' for literals and '"' for quoted identifiers.
      BaseSQLScanner scanner = new BaseSQLScanner();
      scanner.setup(text, '\'', '"');
      StringBuilder tokens = new StringBuilder();
      BaseSQLToken token;
      // The END token is appended too, so every result ends with its type and an empty value.
      do
      {
         token = scanner.getNextToken();
         tokens.append(token.type).append('<').append(token.value).append('>');
      } while (token.type != BaseSQLScanner.END);
      return tokens.toString();
   }

   @Test
   void scannerTokens()
   {
      // Comments, blanks and the newline all come back as type 17. A '?' or ';' inside a comment,
      // literal or quoted identifier stays in that token. "<=" is one token and "..5" splits into
      // "." and ".5". A ';' is type 15 at top level and 14 inside parentheses. $q$a'$q$ is one
      // literal despite its inner quote.
      assertEquals("9<select>17< >1<'a;''b'>5<,>2<\"x;y\">17</*c;?*/>17<--d?>17<\n>3<1.5e3>13<<=>4<?>"
                   + "15<;>11<(>14<;>12<)>10<.>3<.5>1<$q$a'$q$>6<>",
                   scan("select 'a;''b',\"x;y\"/*c;?*/--d?\n1.5e3<=?;(;)..5$q$a'$q$"));
   }

   @Test
   void escapesTranslated() throws SQLException
   {
      // A translated escape loses its braces and leaves a blank on each side, and nested escapes
      // are all translated. "{? = call f(?)}" comes back unchanged.
      String[][] cases = {
         {"select {fn ucase(a)} from t", "select  ucase(a)  from t"},
         {"select {fn concat({fn ucase(a)}, 'b')} from t", "select  concat( ucase(a) , 'b')  from t"},
         {"select * from t where d = {d '2020-01-02'}", "select * from t where d =  DATE '2020-01-02' "},
         {"select {t '10:11:12'}, {ts '2020-01-02 10:11:12'} from t",
          "select  TIME '10:11:12' ,  TIMESTAMP '2020-01-02 10:11:12'  from t"},
         {"select * from {oj a left outer join b on a.x = b.x} where a.y = ?",
          "select * from  a left outer join b on a.x = b.x  where a.y = ?"},
         {"{call p(?, 'x')}", " call p(?, 'x') "},
         {"{? = call f(?)}", "{? = call f(?)}"},
         {"select * from t where a like 'x!%' {escape '!'}", "select * from t where a like 'x!%'  ESCAPE '!' "}};
      for (String[] c : cases)
      {
         assertEquals(c[1], sql(c[0], BaseSQL.PROCESS_STATEMENT, TRANSLATOR).getFormatted(), c[0]);
         assertEquals(c[0], sql(c[0], BaseSQL.PROCESS_STATEMENT, null).getFormatted(), c[0]);
      }
      // a marker inside a translated escape still counts
      assertEquals(2, sql("select ? from t where y = {fn abs(?)}", 3, TRANSLATOR).getParameterCount());
      assertEquals(2, sql("{? = call f(?)}", 3, TRANSLATOR).getParameterCount());
   }

   @Test
   void textKeptAndParametersCounted() throws SQLException
   {
      // Only four markers are real: "a.x = ?", "in (1, ?)", "between ?" and "> ?". The rest sit in
      // comments, quoted names, literals or $$...$$.
      String text = " /* ? */ select distinct a.x, \"b?\", 'it''s ?', (select max(y) from u) m -- ?\n"
                    + "from s.a a where (a.x = ? or a.y in (1, ?)) and not a.z between ? and 2 group by a.x"
                    + " having count(*) > ? union select 1, 2, 3, 4 from c order by 1; update t set a = $$?$$";
      // Each of these processing values gives back the text exactly, leading blank and comment
      // included.
      for (int processing : new int[] {1, 2, 4, 12})
         assertEquals(text, sql(text, processing, TRANSLATOR).getFormatted());
      assertEquals(4, sql(text, BaseSQL.PROCESS_PARAMETERS, null).getParameterCount());
      assertEquals(4, sql(text, BaseSQL.PROCESS_PREDICATES, null).getParameterCount());
      assertEquals(0, sql(text, 0, null).getParameterCount());

      // one generator renders in turn to a buffer, to a stream and with "where 0 = 1"
      text = "select a from t where b = 1 order by a";
      BaseSQLParser parser = new BaseSQLParser(null, BaseSQL.PROCESS_STATEMENT);
      parser.setUp(null, EXCEPTIONS);
      BaseSQLTreeNode tree = parser.parse(text, '"');
      BaseSQLStringGenerator generator = new BaseSQLStringGenerator();
      // With true the generator yields only the leading keyword.
      assertEquals("select", generator.generateSQL(tree, true, EXCEPTIONS));
      UtilStringStream stream = new UtilStringStream();
      generator.generateSQL(tree, stream, null, EXCEPTIONS);
      assertEquals(text, stream.toString());
      // The condition becomes "0 = 1" with a blank left where it ended, so two blanks come before
      // "order by".
      assertEquals("select a from t where 0 = 1  order by a",
                   generator.generateSQLWhereZeroEqualOne(tree, EXCEPTIONS));
      // The full text still comes back, so the "where 0 = 1" rendering left the tree unchanged.
      assertEquals(text, generator.generateSQL(tree, false, EXCEPTIONS));
   }

   @Test
   void selectList() throws SQLException
   {
      // Commas inside the nested select do not split the list, which leaves five entries.
      BaseSQL sql = select("select a, t.*, count(*), * , (select b, c from u) x from t");
      assertEquals("a, t.*, count(*), * , (select b, c from u) x", sql.getSelectList());
      assertEquals(5, sql.getSelectColumnSpecificationCount());
      BaseSQLColumnSpecification[] columns = sql.getSelectColumns();
      String[] flags = {"tc", "qs", "", "us", ""};
      for (int i = 0; i < 5; i++)
      {
         String kind = (columns[i].isTableColumn() ? "tc" : "") + (columns[i].isQualifiedStar() ? "qs" : "")
                       + (columns[i].isUnqualifiedStar() ? "us" : "");
         assertEquals(flags[i], kind, columns[i].getFullSpecification());
      }
      // A full specification keeps the blank that follows the comma.
      assertEquals(" (select b, c from u) x", columns[4].getFullSpecification());
      // Indexes are zero-based: entry 1 is the "t.*" entry, held as four parts.
      UtilVectorUnsynced spec = sql.getSelectColumnSpecification(1);
      assertEquals(4, spec.size());
      assertTrue(sql.selectColumnSpecificationContainsValue(spec, "*"));
      // With null any aggregate counts. With a list, only the named aggregates count, so COUNT is
      // ignored.
      assertTrue(sql.hasAggregateOrParameterInSelectList(null));
      assertFalse(sql.hasAggregateOrParameterInSelectList(new String[] {"MAX"}));
      // A marker alone in the select list also counts.
      assertTrue(select("select ? from t").hasAggregateOrParameterInSelectList(null));

      sql = select("select a, b from t where c = ?");
      // The new text is split again, so the count becomes 3.
      sql.setSelectColumnSpecification(1, "b, rowid");
      assertEquals("select a, b, rowid from t where c = ?", sql.getFormatted());
      assertEquals(3, sql.getSelectColumnSpecificationCount());
      // The replacement is padded with a blank on each side. The marker in the where clause is
      // kept, so the parameter count stays 1.
      sql.replaceSelectListWithString("rowid");
      assertEquals("select  rowid  from t where c = ?", sql.getFormatted());
      assertEquals(1, sql.getParameterCount());
      // a manipulator that replaced one select list only counts the next, each count afresh
      BaseSQLParser parser = new BaseSQLParser(null, BaseSQL.PROCESS_STATEMENT);
      parser.setUp(null, EXCEPTIONS);
      BaseSQLListPartManipulator manipulator = new BaseSQLListPartManipulator();
      manipulator.replaceSelectList(parser.parse("select a from t", '"'), "rowid", EXCEPTIONS);
      BaseSQLTreeNode tree = parser.parse("select a, b from t", '"');
      // Neither the earlier replacement nor the first count carries over: each count starts
      // afresh.
      assertEquals(2, manipulator.countElements(tree, EXCEPTIONS));
      assertEquals(2, manipulator.countElements(tree, EXCEPTIONS));
      assertEquals(List.of(" ", "b"), manipulator.getElement(1));
      // Counting leaves the tree as it was.
      assertEquals("select a, b from t", new BaseSQLStringGenerator().generateSQL(tree, false, EXCEPTIONS));
      assertNull(select("update t set a = 1").getSelectList());
   }

   @Test
   void fromTables() throws SQLException
   {
      BaseSQL sql = select("select * from s.t x where a in (select b from u, v)");
      // True keeps the correlation name and false drops it. The tables of the subquery are not
      // counted.
      assertEquals("s.t x", sql.getSingleTableFromSpecification(true));
      assertEquals("s.t", sql.getSingleTableFromSpecification(false));
      // "as" is dropped from the result.
      assertEquals("c.s.t x", select("select * from c.s.t as x").getSingleTableFromSpecification(true));
      assertEquals("\"My T\"", select("select * from \"My T\" order by 1").getSingleTableFromSpecification(true));

      sql = select("select * from t x, u as y");
      UtilVectorUnsynced tables = sql.getSelectTables();
      assertEquals(2, tables.size());
      BaseSQLTableReference second = (BaseSQLTableReference) tables.get(1);
      assertEquals("u", second.getFullReference());
      assertEquals("y", second.getCorrelation());
      // With two tables there is no single table.
      assertNull(sql.getSingleTableFromSpecification(true));
      // Joins, derived tables and a missing from clause give no table list.
      assertNull(select("select * from t x join u y on x.a = y.a").getSelectTables());
      assertNull(select("select * from (select a from t) x").getSelectTables());
      assertNull(select("select 1").getSelectTables());
   }

   @Test
   void clauses() throws SQLException
   {
      BaseSQL sql = select("select distinct a from t group by a having a > 1 union select b from u order by 1");
      assertTrue(sql.hasSelectDistinct() && sql.hasGroupBy() && sql.hasHaving() && sql.hasSetOperation()
                 && sql.hasOrderBy());
      // These clauses are all inside a subquery, and only the outer statement's clauses count.
      sql = select("select a from t where a in (select distinct b from u group by b having b > 1 order by b"
                   + " union select 1)");
      assertFalse(sql.hasSelectDistinct() || sql.hasGroupBy() || sql.hasHaving() || sql.hasSetOperation()
                  || sql.hasOrderBy());
      // Parameter processing alone sets none of the clause flags.
      sql = sql("select distinct a from t order by a", BaseSQL.PROCESS_PARAMETERS, null);
      assertFalse(sql.hasSelectDistinct() || sql.hasOrderBy());
   }

   @Test
   void autoGeneratedKeys() throws SQLException
   {
      // A leading comment and the case of the keyword do not matter. "insert" without "into"
      // qualifies only when the constructor flag is true.
      assertTrue(select("/* k */ INSERT into t values (1)").isStatementSuitableForAutoGeneratedKeys());
      assertFalse(select("insert t values (1)").isStatementSuitableForAutoGeneratedKeys());
      assertTrue(new BaseSQL("insert t values (1)", 0, '"', true, null, EXCEPTIONS)
                 .isStatementSuitableForAutoGeneratedKeys());
      assertFalse(new BaseSQL("update t set a = 1", 0, '"', true, null, EXCEPTIONS)
                  .isStatementSuitableForAutoGeneratedKeys());
   }

   @Test
   void batch() throws SQLException
   {
      BaseSQL batch = new BaseSQL('"', false, null, EXCEPTIONS);
      batch.setEscapeTranslator(TRANSLATOR);
      // Each entry keeps its own processing value. The translator was set first, so the date
      // escape is translated.
      batch.addToBatch("insert into t values ({d '2020-01-01'}, ?)", 3);
      batch.addToBatch("delete from t where a in (?, ?)", 4);
      assertEquals(2, batch.batchSize());
      String[] expected = {"insert into t values ( DATE '2020-01-01' , ?)1", "delete from t where a in (?, ?)2"};
      // Three steps over two entries show that nextBatchStatement wraps back to the first.
      for (int i = 0; i < 3; i++)
      {
         batch.nextBatchStatement();
         assertEquals(expected[i % 2], batch.getFormatted() + batch.getParameterCount());
      }
      assertTrue(batch.isStatementSuitableForAutoGeneratedKeys());
      batch.clearBatch();
      assertEquals(0, batch.batchSize());
      batch.addToBatch("update u set a = ?", 2);
      batch.nextBatchStatement();
      assertEquals("update u set a = ?", batch.getOriginal());
   }

   @Test
   void unbalancedText()
   {
      String[] texts = {"select (a from t", "select a) from t", "select {fn abs(1) from t", "select 'a from t",
                        "select $$a from t"};
      for (int i = 0; i < texts.length; i++)
      {
         String text = texts[i];
         SQLException e = assertThrows(SQLException.class, () -> sql(text, BaseSQL.PROCESS_PARAMETERS, null));
         // Unbalanced parentheses or braces give 6016. An unterminated quoted or dollar literal
         // gives 6017.
         assertEquals((i < 3) ? 6016 : 6017, e.getErrorCode(), text);
      }
   }

   @Test
   void callEscape() throws SQLException
   {
      BaseSQLParser parser = new BaseSQLParser();
      parser.setUp(null, EXCEPTIONS);
      String[] texts = {"{? = call s.f(?, 'a', g(1,2))}", "{ call \"p\" (?, ?) }", "{call p}"};
      String[] names = {"s.f", "\"p\"", "p"};
      int[] counts = {3, 2, 0};
      // The procedure name keeps its schema and quotes, and the count includes literals and nested
      // calls.
      for (int i = 0; i < texts.length; i++)
      {
         BaseCallEscape call = new BaseCallEscape(escape(parser, texts[i]), EXCEPTIONS);
         assertEquals(names[i], call.getProcedureName().toString());
         assertEquals(counts[i], call.getParameterCount());
      }
      // Parameters are zero-based and come back without the blank after the comma.
      assertEquals("g(1,2)", new BaseCallEscape(escape(parser, texts[0]), EXCEPTIONS).getParameter(2));
      // "(2, 3)" counts as one parameter.
      BaseEscapeParameterList function = new BaseEscapeParameterList(escape(parser, "{fn f (1, (2, 3))}"), EXCEPTIONS);
      assertEquals(2, function.getParameterCount());
   }

   private static BaseSQLTreeNode escape(BaseSQLParser parser, String text) throws SQLException
   {
      // The escape node is three levels down the leftmost path of the parse tree.
      return parser.parse(text, '"').leftMostChild().leftMostChild().leftMostChild();
   }
}
