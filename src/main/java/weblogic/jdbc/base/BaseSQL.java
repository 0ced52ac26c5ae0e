package weblogic.jdbc.base;

import java.sql.SQLException;

import weblogic.util.UtilVectorUnsynced;

/**
 * One SQL statement: the text as given (getOriginal), its parse tree, and the text to send
 * (getFormatted: escapes translated, select list rewritten). The tree is built only as far as the
 * PROCESS_* flags ask. A BaseSQL made for batches also holds a list of statements, each made
 * current in turn by nextBatchStatement.
 */
public class BaseSQL
{
   private static String footprint = "$Revision:   1.0  $";

   /** Translate JDBC escapes (when there is a translator). */
   public static final int PROCESS_ESCAPES = 1;
   /** Count the parameter markers. */
   public static final int PROCESS_PARAMETERS = 2;
   /** Parse statements and clauses (select list, FROM, WHERE, ...); includes the two above. */
   public static final int PROCESS_STATEMENT = 4;
   /** Also parse the predicates of WHERE and HAVING, for getPredicateParamColumnDefinitions. */
   public static final int PROCESS_PREDICATES = 8;

   /** Statement types returned by getType. */
   public static final int TYPE_OTHER = 0;
   public static final int TYPE_SELECT = 1;
   public static final int TYPE_INSERT = 2;

   private static final String[] AGGREGATES = {"AVG", "COUNT", "MAX", "MIN", "SUM"};
   private static final String[] JOIN_WORDS =
      {"join", "inner", "left", "right", "full", "outer", "cross", "natural", "on", "using"};

   private String original;
   private String formatted;
   private BaseSQLTreeNode tree;
   private int processing;
   private int type;
   private boolean insertInto;
   private int parameterCount;

   private char quotingChar;
   private boolean intoIsOptional;
   private BaseEscapeTranslator translator;
   private BaseExceptions exceptions;

   private UtilVectorUnsynced batch;
   private int batchIndex = -1;

   public BaseSQL(String sql, int processing, char quotingChar, boolean intoIsOptional,
                  BaseEscapeTranslator translator, BaseExceptions exceptions)
      throws SQLException
   {
      this(quotingChar, intoIsOptional, translator, exceptions);
      setUp(sql, processing);
   }

   /**
    * Parses sql, fully, with the settings of model.
    */
   public BaseSQL(String sql, BaseSQL model) throws SQLException
   {
      this(model.quotingChar, model.intoIsOptional, model.translator, model.exceptions);
      // This forces a full parse, whatever the model was parsed with.
      setUp(sql, model.processing | PROCESS_STATEMENT);
   }

   /**
    * Parses the text of model again, as processing asks.
    */
   public BaseSQL(BaseSQL model, int processing) throws SQLException
   {
      this(model.quotingChar, model.intoIsOptional, model.translator, model.exceptions);
      // This reparses the original text, which after nextBatchStatement is the current batch
      // entry.
      setUp(model.original, processing);
   }

   /**
    * An empty BaseSQL for a batch; statements are added with addToBatch.
    */
   public BaseSQL(char quotingChar, boolean intoIsOptional, BaseEscapeTranslator translator,
                  BaseExceptions exceptions)
   {
      this.quotingChar = quotingChar;
      this.intoIsOptional = intoIsOptional;
      this.translator = translator;
      this.exceptions = exceptions;
   }

   private void setUp(String sql, int processing) throws SQLException
   {
      // STATEMENT or PREDICATES brings in the lighter flags, so PROCESS_PREDICATES alone still
      // yields a full statement tree.
      if ((processing & (PROCESS_STATEMENT | PROCESS_PREDICATES)) != 0)
         processing |= PROCESS_ESCAPES | PROCESS_PARAMETERS | PROCESS_STATEMENT;
      this.original = sql;
      this.processing = processing;
      // This runs on the raw text before any parsing, so getType is valid even when no tree is
      // built.
      findType();
      tree = null;
      // Escapes start with '{', so text without one has nothing to translate.
      boolean translate = (processing & PROCESS_ESCAPES) != 0 && translator != null
                          && sql.indexOf('{') != -1;
      // With only PROCESS_ESCAPES and no '{' or no translator, no tree is built. The formatted
      // text is then the original and the parameter count stays 0.
      if (translate || (processing & (PROCESS_PARAMETERS | PROCESS_STATEMENT)) != 0)
      {
         BaseSQLParser parser = new BaseSQLParser(translator, processing);
         parser.setUp(null, exceptions);
         tree = parser.parse(sql, quotingChar);
      }
      update();
   }

   /**
    * Regenerates the text and counts the parameter markers after the tree changed.
    */
   private void update() throws SQLException
   {
      // Reset first, so no tree, or a tree without markers, leaves 0 instead of an earlier count.
      parameterCount = 0;
      if (tree == null)
      {
         formatted = original;
         return;
      }
      formatted = new BaseSQLStringGenerator().generateSQL(tree, false, exceptions);
      UtilVectorUnsynced parameters = new BaseSQLParameterProcessor().getParameterNodes(tree, exceptions);
      if (parameters != null)
         parameterCount = parameters.size();
   }

   /**
    * The type from the first words of the text, whatever the processing flags.
    */
   private void findType()
   {
      BaseSQLScanner scanner = new BaseSQLScanner();
      scanner.setup(original, '\'', quotingChar);
      String first = nextWord(scanner);
      String second = nextWord(scanner);
      type = TYPE_OTHER;
      if (first.equalsIgnoreCase("select"))
         type = TYPE_SELECT;
      else if (first.equalsIgnoreCase("insert"))
         type = TYPE_INSERT;
      // This is set for every statement, but isStatementSuitableForAutoGeneratedKeys reads it only
      // together with TYPE_INSERT.
      insertInto = second.equalsIgnoreCase("into");
   }

   private static String nextWord(BaseSQLScanner scanner)
   {
      BaseSQLToken token;
      do
      {
         token = scanner.getNextToken();
      } while (token.type == BaseSQLScanner.BLANK);
      return token.value;
   }

   public String getOriginal()
   {
      return original;
   }

   public String getFormatted()
   {
      return formatted;
   }

   public int getParameterCount()
   {
      return parameterCount;
   }

   /**
    * One of the TYPE_* values.
    */
   public int getType()
   {
      return type;
   }

   public void setEscapeTranslator(BaseEscapeTranslator translator)
   {
      this.translator = translator;
   }

   /**
    * Only an INSERT can return generated keys; without INTO only where the database allows that.
    */
   public boolean isStatementSuitableForAutoGeneratedKeys()
   {
      return type == TYPE_INSERT && (insertInto || intoIsOptional);
   }

   //--------------------------------------------------------------------------
   // batches
   //--------------------------------------------------------------------------

   public void addToBatch(String sql, int processing) throws SQLException
   {
      if (batch == null)
         batch = new UtilVectorUnsynced();
      // Each entry is parsed now, using the translator set at this point.
      batch.add(new BaseSQL(sql, processing, quotingChar, intoIsOptional, translator, exceptions));
   }

   public int batchSize()
   {
      return (batch == null) ? 0 : batch.size();
   }

   public void clearBatch()
   {
      if (batch != null)
         batch.clear();
      // Back to -1, so the next nextBatchStatement starts at the first entry.
      batchIndex = -1;
   }

   /**
    * Makes the next batch statement, after the last the first again, the current one: getOriginal,
    * getFormatted, getParameterCount and the rest then answer for it.
    */
   public void nextBatchStatement()
   {
      // The index starts at -1, so the first call picks entry 0. With 3 entries the calls go 0, 1,
      // 2, 0. Call this only when batchSize() is above 0, because a null list or a size of 0 fails
      // here.
      batchIndex = (batchIndex + 1) % batch.size();
      BaseSQL sql = (BaseSQL) batch.get(batchIndex);
      original = sql.original;
      formatted = sql.formatted;
      // The tree is shared with the batch entry, so select list edits made afterwards change that
      // entry's tree as well.
      tree = sql.tree;
      processing = sql.processing;
      type = sql.type;
      insertInto = sql.insertInto;
      parameterCount = sql.parameterCount;
   }

   //--------------------------------------------------------------------------
   // the outermost query (needs PROCESS_STATEMENT)
   //--------------------------------------------------------------------------

   private BaseSQLTreeNode query() throws SQLException
   {
      // Every query-based method below answers null, false or 0 for a statement that is not a
      // SELECT or that was parsed without a tree.
      if (tree == null || type != TYPE_SELECT)
         return null;
      return new BaseSQLTreeNodeSearch().search(tree, BaseSQLTreeNode.NODE_QUERY_EXP, exceptions);
   }

   private static BaseSQLTreeNode child(BaseSQLTreeNode parent, int nodeType)
   {
      if (parent != null)
      {
         for (BaseSQLTreeNode node = parent.leftMostChild(); node != null; node = node.getRightSibling())
         {
            if (node.type == nodeType)
               return node;
         }
      }
      return null;
   }

   public boolean hasGroupBy() throws SQLException
   {
      return child(query(), BaseSQLTreeNode.NODE_GROUPBY_CLAUSE) != null;
   }

   public boolean hasHaving() throws SQLException
   {
      return child(query(), BaseSQLTreeNode.NODE_HAVING_CLAUSE) != null;
   }

   public boolean hasOrderBy() throws SQLException
   {
      BaseSQLTreeNode query = query();
      // ORDER BY and set operations sit beside the query expression under its parent, not inside
      // it.
      return query != null && child(query.getParent(), BaseSQLTreeNode.NODE_ORDERBY_CLAUSE) != null;
   }

   public boolean hasSetOperation() throws SQLException
   {
      BaseSQLTreeNode query = query();
      return query != null && child(query.getParent(), BaseSQLTreeNode.NODE_SETOP_ROOT) != null;
   }

   /**
    * DISTINCT hangs below the "select" keyword node.
    */
   public boolean hasSelectDistinct() throws SQLException
   {
      BaseSQLTreeNode query = query();
      if (query != null)
      {
         for (BaseSQLTreeNode node = query.leftMostChild().leftMostChild(); node != null; node = node.getRightSibling())
         {
            if ("distinct".equalsIgnoreCase(node.value))
               return true;
         }
      }
      return false;
   }

   /**
    * The select list text, or null when the statement is no parsed SELECT.
    */
   public String getSelectList() throws SQLException
   {
      BaseSQLTreeNode list = child(query(), BaseSQLTreeNode.NODE_LIST_PART);
      if (list == null)
         return null;
      return new BaseSQLStringGenerator().generateSQL(list, false, exceptions).trim();
   }

   /**
    * True when the select list holds a parameter marker or one of aggregates (the standard
    * aggregate functions when null).
    */
   public boolean hasAggregateOrParameterInSelectList(String[] aggregates) throws SQLException
   {
      BaseSQLTreeNode list = child(query(), BaseSQLTreeNode.NODE_LIST_PART);
      return list != null && containsAggregateOrParameter(list, (aggregates != null) ? aggregates : AGGREGATES);
   }

   private static boolean containsAggregateOrParameter(BaseSQLTreeNode parent, String[] aggregates)
   {
      for (BaseSQLTreeNode node = parent.leftMostChild(); node != null; node = node.getRightSibling())
      {
         // The search is depth first, so markers and aggregate names inside nested expressions or
         // subqueries of the list count too.
         if (node.type == BaseSQLTreeNode.NODE_PARAMETER || containsAggregateOrParameter(node, aggregates))
            return true;
         for (int i = 0; i < aggregates.length; i++)
         {
            if (aggregates[i].equalsIgnoreCase(node.value))
               return true;
         }
      }
      return false;
   }

   /**
    * The number of comma-separated entries of the select list; 0 without one.
    */
   public int getSelectColumnSpecificationCount() throws SQLException
   {
      if (child(query(), BaseSQLTreeNode.NODE_LIST_PART) == null)
         return 0;
      // The manipulator finds the select list in the whole tree by itself. The check above only
      // rules out statements without one.
      return new BaseSQLListPartManipulator().countElements(tree, exceptions);
   }

   private BaseSQLListPartManipulator listPart() throws SQLException
   {
      BaseSQLListPartManipulator manipulator = new BaseSQLListPartManipulator();
      // This is called for its effect of locating the list entries. getElement and setElement are
      // used only after it.
      manipulator.countElements(tree, exceptions);
      return manipulator;
   }

   /**
    * The token texts of select list entry index (from 0), blanks included; null when there is none.
    */
   public UtilVectorUnsynced getSelectColumnSpecification(int index) throws SQLException
   {
      return listPart().getElement(index);
   }

   /**
    * Replaces select list entry index by specification, which may hold several entries.
    */
   public void setSelectColumnSpecification(int index, String specification) throws SQLException
   {
      listPart().setElement(index, specification, exceptions);
      // Regenerates the text and parameter count. Without it, getFormatted would still show the
      // old list.
      update();
   }

   public boolean selectColumnSpecificationContainsValue(UtilVectorUnsynced specification, String value)
   {
      if (specification != null)
      {
         for (int i = 0; i < specification.size(); i++)
         {
            // Entries carry their surrounding blanks, hence the trim. The comparison ignores case.
            if (((String) specification.get(i)).trim().equalsIgnoreCase(value))
               return true;
         }
      }
      return false;
   }

   public void replaceSelectListWithString(String selectList) throws SQLException
   {
      new BaseSQLListPartManipulator().replaceSelectList(tree, selectList, exceptions);
      update();
   }

   /**
    * The entries of the select list, or null when there is none.
    */
   BaseSQLColumnSpecification[] getSelectColumns() throws SQLException
   {
      int count = getSelectColumnSpecificationCount();
      if (count == 0)
         return null;
      BaseSQLListPartManipulator manipulator = listPart();
      BaseSQLColumnSpecification[] columns = new BaseSQLColumnSpecification[count];
      for (int i = 0; i < count; i++)
      {
         UtilVectorUnsynced specification = manipulator.getElement(i);
         // One unreadable entry makes the whole result null, not a partial array.
         if (specification == null)
            return null;
         columns[i] = new BaseSQLColumnSpecification(specification);
      }
      return columns;
   }

   /**
    * The BaseSQLTableReferences of the outermost FROM clause, or null when there is none or it
    * holds more than comma-separated table names with correlation names (joins, subqueries,
    * escapes).
    */
   public UtilVectorUnsynced getSelectTables() throws SQLException
   {
      BaseSQLTreeNode from = child(query(), BaseSQLTreeNode.NODE_FROM_CLAUSE);
      if (from == null)
         return null;
      BaseSQLFromSpecificationGenerator generator = new BaseSQLFromSpecificationGenerator();
      generator.generate(from, exceptions);
      int count = generator.getSpecificationObjectCount();
      if (count == 0)
         return null;

      // For "a.b AS x, c" the objects are a . b AS x , c, and the result is two references: a.b
      // with correlation x, and c. A dot is added as a part of the name.
      UtilVectorUnsynced tables = new UtilVectorUnsynced();
      BaseSQLTableReference table = null;
      String previous = null;
      boolean as = false;
      // a "," after the last object closes the last reference
      for (int i = 0; i <= count; i++)
      {
         String object = (i < count) ? generator.getSpecificationObject(i) : ",";
         boolean dot = object.equals(".");
         if (object.equals(","))
         {
            // An empty entry, such as ",," or a leading comma, or an AS with no name after it,
            // rejects the list.
            if (table == null || as)
               return null;
            tables.add(table);
            table = null;
         }
         else if (!dot && !isName(object))
         {
            // Join words, parentheses and escapes do not start a name, so joins, subqueries and
            // escapes reject the list.
            return null;
         }
         else if (table == null)
         {
            if (dot)
               return null;
            table = new BaseSQLTableReference();
            table.addPart(object);
         }
         else if (table.getCorrelation().length() != 0)
         {
            // Nothing may follow the correlation name within one entry, so "t x y" is rejected.
            return null;
         }
         else if (!as && (dot || previous.equals(".")))
         {
            // A dot, or the name right after a dot, extends the qualified name.
            table.addPart(object);
         }
         else if (!as && object.equalsIgnoreCase("as"))
         {
            as = true;
         }
         else if (!dot)
         {
            table.setCorrelation(object);
            as = false;
         }
         else
         {
            return null;
         }
         previous = object;
      }
      return tables;
   }

   private boolean isName(String object)
   {
      for (int i = 0; i < JOIN_WORDS.length; i++)
      {
         if (JOIN_WORDS[i].equalsIgnoreCase(object))
            return false;
      }
      char c = object.charAt(0);
      return c == quotingChar || BaseSQLScanner.isValidFirstCharForIdentifierOrKeyword(c);
   }

   /**
    * The table when the outermost FROM clause names exactly one, followed by its correlation
    * name when withCorrelation is set; otherwise null.
    */
   public String getSingleTableFromSpecification(boolean withCorrelation) throws SQLException
   {
      UtilVectorUnsynced tables = getSelectTables();
      if (tables == null || tables.size() != 1)
         return null;
      BaseSQLTableReference table = (BaseSQLTableReference) tables.get(0);
      String correlation = table.getCorrelation();
      // The correlation is tested by length, so it is an empty string, not null, when absent.
      if (withCorrelation && correlation.length() > 0)
         return table.getFullReference() + " " + correlation;
      return table.getFullReference();
   }

   /**
    * For each parameter marker of a SELECT parsed with PROCESS_PREDICATES, the SELECT statements
    * that describe it (see BaseSQLPredicateParamProcessor); null when they cannot be built.
    */
   public UtilVectorUnsynced getPredicateParamColumnDefinitions()
   {
      if (tree == null || type != TYPE_SELECT)
         return null;
      return new BaseSQLPredicateParamProcessor().getDescribeSelectStatements(tree, exceptions);
   }
}
