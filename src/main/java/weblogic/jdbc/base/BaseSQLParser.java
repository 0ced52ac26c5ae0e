package weblogic.jdbc.base;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Reads SQL text into a BaseSQLTreeNode tree by recursive descent over the scanner's tokens.
 * Every token becomes a node whose value is the token text, in text order, so generating the
 * tree gives the text back; structural nodes have no value, except NODE_PAREN_ROOT, whose value
 * is its "(". Blanks after a keyword or operator hang below that node.
 * <pre>
 * ROOT: STATEMENT_ROOT (STATEMENT_SEPARATOR STATEMENT_ROOT)*
 * STATEMENT_ROOT: blanks, SELECT_STATEMENT | INSERT/UPDATE/DELETE/UNKNOWN_STATEMENT (tokens), blanks
 * SELECT_STATEMENT: QUERY_EXP SETOP_ROOT* ORDERBY_CLAUSE? FOR_CLAUSE? tokens
 * QUERY_EXP: "select" (DISTINCT/ALL below it), LIST_PART, FROM_CLAUSE, WHERE_CLAUSE,
 *            GROUPBY_CLAUSE?, HAVING_CLAUSE?   (FROM and WHERE are always present, maybe empty)
 * clause: blanks, keyword, content (NODE_UNKNOWN; SEARCH_CONDITION for WHERE and HAVING)
 * PAREN_ROOT "(": [SELECT_STATEMENT] tokens ")"
 * escape: "{", keyword(s), name, parameter list ("(" ESCAPE_PARAMETER ("," ESCAPE_PARAMETER)* ")"),
 *         "}"  for {fn}, {call} and {? = call} ("?", "=", "call" as keywords);
 *         "{", keyword, body, "}" for the other escapes
 * </pre>
 * Without PROCESS_STATEMENT every statement is an UNKNOWN_STATEMENT of plain tokens. With
 * PROCESS_PREDICATES each predicate of a search condition becomes a PREDICATE_TYPE_ROOT over a
 * COMPARISON_PREDICATE_ROOT (VALUE_EXPRESSION_ROOT op VALUE_EXPRESSION_ROOT), a
 * BETWEEN_PREDICATE_ROOT (v [not] between v and v), an IN_PREDICATE_ROOT (v [not] in list, the
 * list holding "(", one VALUE_EXPRESSION_ROOT per element with commas between, ")"), a
 * LIKE_PREDICATE_ROOT (v [not] like v [escape v]) or a PREDICATE_ROOT of plain tokens, as
 * BaseSQLPredicateParamProcessor reads them.
 */
public class BaseSQLParser
{
   private static String footprint = "$Revision:   1.0  $";

   private static final String[] NONE = {};
   private static final String[] COMMA = {","};
   private static final String[] SELECT_STOPS =
      {"from", "where", "group", "having", "order", "union", "intersect", "except", "minus", "for"};
   private static final String[] SET_OPERATORS = {"union", "intersect", "except", "minus"};
   private static final String[] COMPARISONS = {"=", "<", ">", "<=", ">=", "<>", "!=", "^="};
   private static final String[] PREDICATE_WORDS = {"not", "between", "in", "like", "is"};
   private static final String[] ESCAPE_WORDS = {"fn", "d", "t", "ts", "oj", "call", "escape"};
   /**
    * Must stay parallel to ESCAPE_WORDS, in the same order and with the same length.
    */
   private static final int[] ESCAPE_TYPES = {
      BaseSQLTreeNode.NODE_FUNCTION_ESCAPE, BaseSQLTreeNode.NODE_DATE_ESCAPE,
      BaseSQLTreeNode.NODE_TIME_ESCAPE, BaseSQLTreeNode.NODE_TIMESTAMP_ESCAPE,
      BaseSQLTreeNode.NODE_OUTER_JOIN_ESCAPE, BaseSQLTreeNode.NODE_CALL_PROCEDURE_ESCAPE,
      BaseSQLTreeNode.NODE_ESCAPE_ESCAPE};

   private BaseEscapeTranslator translator;
   private int processing;
   private BaseSQLScanner scanner;
   private BaseExceptions exceptions;
   private ArrayList<BaseSQLToken> tokens;
   private int pos;

   // the items of the predicate being built, and the next one to place
   private ArrayList<BaseSQLTreeNode> predicateItems;
   private int cursor;

   /**
    * processing stays 0, so every statement is an UNKNOWN_STATEMENT and no escapes are translated.
    * setUp must run before parse.
    */
   public BaseSQLParser()
   {
   }

   /**
    * processing holds BaseSQL.PROCESS_* flags; with PROCESS_ESCAPES and a translator, parse also
    * translates the escapes.
    */
   public BaseSQLParser(BaseEscapeTranslator translator, int processing)
   {
      this.translator = translator;
      this.processing = processing;
   }

   /**
    * scanner is the scanner to read with; null gives a new one.
    */
   public void setUp(BaseSQLScanner scanner, BaseExceptions exceptions)
   {
      this.scanner = (scanner != null) ? scanner : new BaseSQLScanner();
      this.exceptions = exceptions;
   }

   /**
    * Parses sql, with quotingChar enclosing quoted identifiers, and returns the NODE_ROOT of its
    * tree. Unbalanced parentheses or braces raise 6016, an unterminated quote 6017.
    */
   public BaseSQLTreeNode parse(String sql, char quotingChar) throws SQLException
   {
      scanner.setup(sql, '\'', quotingChar);
      tokens = new ArrayList<BaseSQLToken>();
      BaseSQLToken token;
      do
      {
         token = scanner.getNextToken();
         // An unterminated quote stops the scan with 6017 before any tree is built.
         if (token.type == BaseSQLScanner.UNTERMINATED)
            throw exceptions.getException(6017);
         tokens.add(token);
      } while (token.type != BaseSQLScanner.END);
      // The token list always ends with END, which nothing consumes, so significant(),
      // whiteSpace() and tokens.get(pos) stay in range.
      pos = 0;

      ArrayList<BaseSQLTreeNode> statements = new ArrayList<BaseSQLTreeNode>();
      while (true)
      {
         // Each statement stops on END, a separator, ")" or "}". A ")" or "}" here has no opening
         // partner, hence 6016. A trailing separator is followed by one more, empty statement.
         statements.add(statement());
         int type = tokens.get(pos).type;
         if (type == BaseSQLScanner.END)
            break;
         if (type != BaseSQLScanner.SEPARATOR)
            throw exceptions.getException(6016);
         statements.add(leaf());
      }
      BaseSQLTreeNode root = node(BaseSQLTreeNode.NODE_ROOT);
      addAll(root, statements);

      // The tree is built either way; the indexOf test only skips the escape pass for text without
      // "{".
      if ((processing & BaseSQL.PROCESS_ESCAPES) != 0 && translator != null && sql.indexOf('{') != -1)
         new BaseSQLEscapeProcessor().processEscapes(root, translator, exceptions);
      return root;
   }

   private BaseSQLTreeNode statement() throws SQLException
   {
      BaseSQLTreeNode statement = node(BaseSQLTreeNode.NODE_STATEMENT_ROOT);
      // Blanks go first so that isWord(pos, ...) sees the first word. Quoted identifiers never
      // match, since isWord accepts only IDENTIFIER tokens.
      whiteSpace(statement);
      int type = BaseSQLTreeNode.NODE_UNKNOWN_STATEMENT;
      if ((processing & BaseSQL.PROCESS_STATEMENT) != 0)
      {
         if (isWord(pos, "select"))
            type = BaseSQLTreeNode.NODE_SELECT_STATEMENT;
         else if (isWord(pos, "insert"))
            type = BaseSQLTreeNode.NODE_INSERT_STATEMENT;
         else if (isWord(pos, "update"))
            type = BaseSQLTreeNode.NODE_UPDATE_STATEMENT;
         else if (isWord(pos, "delete"))
            type = BaseSQLTreeNode.NODE_DELETE_STATEMENT;
      }
      BaseSQLTreeNode body;
      if (type == BaseSQLTreeNode.NODE_SELECT_STATEMENT)
      {
         body = select();
      }
      else
      {
         body = node(type);
         addAll(body, items(NONE));
      }
      add(statement, body);
      whiteSpace(statement);
      return statement;
   }

   private BaseSQLTreeNode select() throws SQLException
   {
      BaseSQLTreeNode select = node(BaseSQLTreeNode.NODE_SELECT_STATEMENT);
      add(select, query());
      while (true)
      {
         int next = significant(pos);
         if (isWord(next, SET_OPERATORS))
         {
            BaseSQLTreeNode setOperation = node(BaseSQLTreeNode.NODE_SETOP_ROOT);
            whiteSpace(setOperation);
            add(setOperation, keyword());
            if (at("all") || at("distinct"))
               add(setOperation, keyword());
            if (at("select"))
               add(setOperation, query());
            else
               addAll(setOperation, items(SELECT_STOPS));
            add(select, setOperation);
         }
         else if (isWord(next, "order"))
         {
            add(select, clause(BaseSQLTreeNode.NODE_ORDERBY_CLAUSE));
         }
         else if (isWord(next, "for"))
         {
            add(select, clause(BaseSQLTreeNode.NODE_FOR_CLAUSE));
         }
         else if (isStop(next, NONE))
         {
            return select;
         }
         else
         {
            // a clause word out of place: kept as a plain token
            whiteSpace(select);
            // Consuming the out-of-place word is what moves pos on; items(SELECT_STOPS) alone
            // would stop on it again and the loop would never end. In "select a from b having c
            // group by d" the "group" lands here.
            add(select, leaf());
            addAll(select, items(SELECT_STOPS));
         }
      }
   }

   /**
    * pos is on the "select" token itself; every caller has already consumed the blanks before it.
    */
   private BaseSQLTreeNode query() throws SQLException
   {
      BaseSQLTreeNode query = node(BaseSQLTreeNode.NODE_QUERY_EXP);
      BaseSQLTreeNode select = keyword();
      if (at("distinct") || at("all"))
         add(select, keyword());
      add(query, select);
      BaseSQLTreeNode list = node(BaseSQLTreeNode.NODE_LIST_PART);
      // Blanks before the stopping keyword are left for clause(), so they land under the clause
      // node, not the list.
      addAll(list, items(SELECT_STOPS));
      add(query, list);
      add(query, at("from") ? clause(BaseSQLTreeNode.NODE_FROM_CLAUSE)
                            : node(BaseSQLTreeNode.NODE_FROM_CLAUSE));
      add(query, at("where") ? clause(BaseSQLTreeNode.NODE_WHERE_CLAUSE)
                             : node(BaseSQLTreeNode.NODE_WHERE_CLAUSE));
      if (at("group"))
         add(query, clause(BaseSQLTreeNode.NODE_GROUPBY_CLAUSE));
      if (at("having"))
         add(query, clause(BaseSQLTreeNode.NODE_HAVING_CLAUSE));
      return query;
   }

   /**
    * A clause node: the blanks before its keyword, the keyword, and the content below one node,
    * so that the content lies deeper than the keyword.
    */
   private BaseSQLTreeNode clause(int type) throws SQLException
   {
      BaseSQLTreeNode clause = node(type);
      whiteSpace(clause);
      add(clause, keyword());
      ArrayList<BaseSQLTreeNode> content = items(SELECT_STOPS);
      if (type == BaseSQLTreeNode.NODE_WHERE_CLAUSE || type == BaseSQLTreeNode.NODE_HAVING_CLAUSE)
      {
         add(clause, condition(content));
      }
      else
      {
         BaseSQLTreeNode group = node(BaseSQLTreeNode.NODE_UNKNOWN);
         addAll(group, content);
         add(clause, group);
      }
      return clause;
   }

   /**
    * Reads tokens, parenthesized groups and escapes up to the end of the text, a ')', '}' or
    * statement separator, or a word of stops (or a comma when stops holds ","), outside nested
    * groups. Blanks before the stop are left for the caller.
    */
   private ArrayList<BaseSQLTreeNode> items(String[] stops) throws SQLException
   {
      ArrayList<BaseSQLTreeNode> list = new ArrayList<BaseSQLTreeNode>();
      while (true)
      {
         int next = significant(pos);
         if (isStop(next, stops))
            return list;
         while (pos < next)
            list.add(leaf());
         int type = tokens.get(pos).type;
         if (type == BaseSQLScanner.LEFT_PAREN)
            list.add(paren());
         else if (type == BaseSQLScanner.LEFT_BRACE)
            list.add(escape());
         else
            list.add(leaf());
      }
   }

   private BaseSQLTreeNode paren() throws SQLException
   {
      BaseSQLTreeNode paren = new BaseSQLTreeNode(BaseSQLTreeNode.NODE_PAREN_ROOT, tokens.get(pos++).value);
      // Only a SELECT right after "(", blanks allowed, is read as a subquery. A missing ")" raises
      // 6016.
      if ((processing & BaseSQL.PROCESS_STATEMENT) != 0 && at("select"))
      {
         whiteSpace(paren);
         add(paren, select());
      }
      addAll(paren, items(NONE));
      whiteSpace(paren);
      add(paren, close(BaseSQLScanner.RIGHT_PAREN));
      return paren;
   }

   private BaseSQLTreeNode escape() throws SQLException
   {
      BaseSQLTreeNode open = keyword();
      BaseSQLToken token = tokens.get(pos);
      int type = BaseSQLTreeNode.NODE_UNKNOWN;
      if (token.type == BaseSQLScanner.IDENTIFIER)
      {
         // The words all differ, so at most one matches.
         for (int i = 0; i < ESCAPE_WORDS.length; i++)
         {
            if (ESCAPE_WORDS[i].equalsIgnoreCase(token.value))
               type = ESCAPE_TYPES[i];
         }
      }
      else if (token.type == BaseSQLScanner.PARAMETER)
      {
         // For "{? = call ...}" the "=" and "call" are found across blanks.
         int equals = significant(pos + 1);
         if (tokens.get(equals).value.equals("=") && isWord(significant(equals + 1), "call"))
            type = BaseSQLTreeNode.NODE_CALL_FUNCTION_ESCAPE;
      }

      // a brace group that is no escape keeps its tokens under a NODE_UNKNOWN
      BaseSQLTreeNode escape = node(type);
      add(escape, open);
      // "?" and "=" each take their blanks; the next keyword() then takes "call", or the escape
      // word of the other kinds.
      if (type == BaseSQLTreeNode.NODE_CALL_FUNCTION_ESCAPE)
      {
         add(escape, keyword());
         add(escape, keyword());
      }
      if (type != BaseSQLTreeNode.NODE_UNKNOWN)
         add(escape, keyword());

      BaseSQLTreeNode body = node(BaseSQLTreeNode.NODE_UNKNOWN);
      if (type == BaseSQLTreeNode.NODE_FUNCTION_ESCAPE
          || type == BaseSQLTreeNode.NODE_CALL_PROCEDURE_ESCAPE
          || type == BaseSQLTreeNode.NODE_CALL_FUNCTION_ESCAPE)
      {
         int tokenType = tokens.get(pos).type;
         // The name is the run of name tokens right after the keyword. A blank ends it, so in "a .
         // b" only "a" is the name.
         while (tokenType == BaseSQLScanner.IDENTIFIER || tokenType == BaseSQLScanner.QUOTED_IDENTIFIER
                || tokenType == BaseSQLScanner.PERIOD || tokenType == BaseSQLScanner.OTHER)
         {
            add(body, leaf());
            tokenType = tokens.get(pos).type;
         }
         add(escape, body);
         // A fresh body holds what follows the name: blanks, the parameter list when "(" comes
         // next, and any other tokens up to "}".
         body = node(BaseSQLTreeNode.NODE_UNKNOWN);
         whiteSpace(body);
         if (tokens.get(pos).type == BaseSQLScanner.LEFT_PAREN)
            parameters(body);
      }
      addAll(body, items(NONE));
      whiteSpace(body);
      add(escape, body);
      add(escape, close(BaseSQLScanner.RIGHT_BRACE));
      return escape;
   }

   private void parameters(BaseSQLTreeNode list) throws SQLException
   {
      add(list, keyword());
      while (true)
      {
         BaseSQLTreeNode parameter = node(BaseSQLTreeNode.NODE_ESCAPE_PARAMETER);
         addAll(parameter, items(COMMA));
         whiteSpace(parameter);
         boolean comma = (tokens.get(pos).type == BaseSQLScanner.COMMA);
         // "(" and "," take their trailing blanks through keyword(), so an empty parameter has no
         // children and dropping it loses no text. An empty one is kept only before a comma, so
         // "(a,,b)" gives three parameters with the middle one empty, while "()" gives none.
         if (parameter.leftMostChild != null || comma)
            add(list, parameter);
         if (!comma)
            break;
         add(list, keyword());
      }
      add(list, close(BaseSQLScanner.RIGHT_PAREN));
      whiteSpace(list);
   }

   /**
    * A search condition; with PROCESS_PREDICATES, split at AND and OR into predicates.
    */
   private BaseSQLTreeNode condition(ArrayList<BaseSQLTreeNode> content)
   {
      BaseSQLTreeNode condition = node(BaseSQLTreeNode.NODE_SEARCH_CONDITION);
      if ((processing & BaseSQL.PROCESS_PREDICATES) == 0)
      {
         addAll(condition, content);
         return condition;
      }
      ArrayList<BaseSQLTreeNode> term = new ArrayList<BaseSQLTreeNode>();
      boolean between = false;
      for (int i = 0; i < content.size(); i++)
      {
         BaseSQLTreeNode node = content.get(i);
         boolean and = isWord(node, "and");
         // Only top-level AND and OR items split the condition; those inside parentheses sit in
         // one PAREN_ROOT item. In "a between 1 and 2 and b = 3" the first AND stays in the
         // BETWEEN term and the second one splits.
         if ((and && !between) || isWord(node, "or"))
         {
            term(condition, term);
            term = new ArrayList<BaseSQLTreeNode>();
            add(condition, node);
         }
         else
         {
            // the AND of a BETWEEN stays inside its predicate
            if (isWord(node, "between"))
               between = true;
            else if (and)
               between = false;
            term.add(node);
         }
      }
      term(condition, term);
      return condition;
   }

   private void term(BaseSQLTreeNode condition, ArrayList<BaseSQLTreeNode> term)
   {
      // Leading blanks and NOTs go straight under the condition, so typedPredicate never starts on
      // a NOT. A term of only these, as in an empty WHERE, adds no predicate.
      int start = 0;
      while (start < term.size()
             && (term.get(start).type == BaseSQLTreeNode.NODE_WHITESPACE || isWord(term.get(start), "not")))
         add(condition, term.get(start++));
      if (start == term.size())
         return;
      BaseSQLTreeNode first = term.get(start);
      // leftMostChild is never null, since close() always adds the ")". Only a group followed by
      // nothing but blanks is a nested condition; "(a) = 1" is read as a predicate.
      if (first.type == BaseSQLTreeNode.NODE_PAREN_ROOT && significant(term, start + 1) < 0
          && first.leftMostChild.type != BaseSQLTreeNode.NODE_SELECT_STATEMENT)
      {
         // a parenthesized search condition
         ArrayList<BaseSQLTreeNode> inner = children(first);
         // The ")" is taken off and added back after the new SEARCH_CONDITION, so the text order
         // is kept.
         BaseSQLTreeNode close = inner.remove(inner.size() - 1);
         first.removeChildren();
         add(first, condition(inner));
         add(first, close);
         for (int i = start; i < term.size(); i++)
            add(condition, term.get(i));
      }
      else
      {
         BaseSQLTreeNode root = node(BaseSQLTreeNode.NODE_PREDICATE_TYPE_ROOT);
         // A copy, so the typed predicate's indices start at 0 on the first significant item.
         ArrayList<BaseSQLTreeNode> predicate = new ArrayList<BaseSQLTreeNode>(term.subList(start, term.size()));
         BaseSQLTreeNode typed = typedPredicate(predicate);
         // typedPredicate changes nothing when it returns null, so the items can still be placed
         // as plain tokens.
         if (typed == null)
         {
            typed = node(BaseSQLTreeNode.NODE_PREDICATE_ROOT);
            addAll(typed, predicate);
         }
         add(root, typed);
         add(condition, root);
      }
   }

   /**
    * Builds a comparison, BETWEEN, IN or LIKE predicate from r, whose first item is not blank;
    * null, with nothing changed, when r has none of these shapes.
    */
   private BaseSQLTreeNode typedPredicate(ArrayList<BaseSQLTreeNode> r)
   {
      int size = r.size();
      // Item 0 is non-blank and belongs to the left operand, so the search starts at 1. The first
      // comparison or predicate word found decides the shape; "is" always ends in null.
      int op = 1;
      while (op < size && !isComparison(r.get(op)) && !isWord(r.get(op), PREDICATE_WORDS))
         op++;
      if (op == size)
         return null;
      // After NOT, the next non-blank item names the kind, as in "a not in (1)"; kind is -1 when
      // NOT ends the predicate.
      int kind = isWord(r.get(op), "not") ? significant(r, op + 1) : op;
      int split = size;  // the AND of a BETWEEN, the ESCAPE of a LIKE
      int type;
      if (isComparison(r.get(op)))
      {
         type = BaseSQLTreeNode.NODE_COMPARISON_PREDICATE_ROOT;
         if (significant(r, op + 1) < 0)
            return null;
      }
      else if (kind < 0)
      {
         return null;
      }
      else if (isWord(r.get(kind), "between"))
      {
         type = BaseSQLTreeNode.NODE_BETWEEN_PREDICATE_ROOT;
         split = find(r, kind + 1, "and");
         // Both bounds must hold a non-blank item, so "a between and 2" stays a plain predicate.
         if (split < 0 || !hasSignificant(r, kind + 1, split) || significant(r, split + 1) < 0)
            return null;
      }
      else if (isWord(r.get(kind), "like"))
      {
         type = BaseSQLTreeNode.NODE_LIKE_PREDICATE_ROOT;
         split = find(r, kind + 1, "escape");
         if (split < 0)
            split = size;
         // The pattern must be non-blank, and an ESCAPE must be followed by a value.
         if (!hasSignificant(r, kind + 1, split) || (split < size && significant(r, split + 1) < 0))
            return null;
      }
      else if (isWord(r.get(kind), "in"))
      {
         type = BaseSQLTreeNode.NODE_IN_PREDICATE_ROOT;
         int list = significant(r, kind + 1);
         // The list must be one parenthesized item that ends the predicate, with no blank element.
         if (list < 0 || r.get(list).type != BaseSQLTreeNode.NODE_PAREN_ROOT
             || significant(r, list + 1) >= 0 || !isValueList(r.get(list)))
            return null;
      }
      else
      {
         return null;
      }

      // For "a = 1" the items are [a, blank, =, blank, 1]. op and kind are 2, the first operand
      // gets "a" and its blank, "=" takes the next blank, and the second operand gets "1".
      BaseSQLTreeNode predicate = node(type);
      predicateItems = r;
      cursor = 0;
      add(predicate, operand(op));
      // Takes the words from op through kind, each with its blanks: one for a comparison, two for
      // NOT BETWEEN, NOT IN or NOT LIKE.
      while (cursor <= kind)
         add(predicate, word());
      if (type == BaseSQLTreeNode.NODE_IN_PREDICATE_ROOT)
      {
         add(predicate, valueList(r.get(cursor++)));
         return predicate;
      }
      add(predicate, operand(split));
      if (split < size)
      {
         add(predicate, word());
         add(predicate, operand(size));
      }
      return predicate;
   }

   /**
    * The items up to end, as a value expression.
    */
   private BaseSQLTreeNode operand(int end)
   {
      BaseSQLTreeNode operand = node(BaseSQLTreeNode.NODE_VALUE_EXPRESSION_ROOT);
      while (cursor < end)
         add(operand, predicateItems.get(cursor++));
      return operand;
   }

   /**
    * The next item, with the blanks after it below it.
    */
   private BaseSQLTreeNode word()
   {
      BaseSQLTreeNode word = predicateItems.get(cursor++);
      while (cursor < predicateItems.size() && predicateItems.get(cursor).type == BaseSQLTreeNode.NODE_WHITESPACE)
         add(word, predicateItems.get(cursor++));
      return word;
   }

   /**
    * True when no element between the commas of paren is blank.
    */
   private static boolean isValueList(BaseSQLTreeNode paren)
   {
      boolean element = false;
      boolean comma = false;
      // The loop stops before the last child, which is always the ")" added by close(). "()"
      // passes as an empty list; "(a,)" and "(,a)" fail because an element beside a comma is
      // blank.
      for (BaseSQLTreeNode n = paren.leftMostChild; n.rightSibling != null; n = n.rightSibling)
      {
         if (n.type == BaseSQLTreeNode.NODE_COMMA)
         {
            if (!element)
               return false;
            comma = true;
            element = false;
         }
         else if (n.type != BaseSQLTreeNode.NODE_WHITESPACE)
         {
            element = true;
         }
      }
      return element || !comma;
   }

   /**
    * Rebuilds the list of an IN predicate: "(", one value expression per element with the commas
    * between them, and ")"; the blanks after the list go below the ")".
    */
   private BaseSQLTreeNode valueList(BaseSQLTreeNode paren)
   {
      ArrayList<BaseSQLTreeNode> content = children(paren);
      BaseSQLTreeNode close = content.remove(content.size() - 1);
      ArrayList<BaseSQLTreeNode> list = new ArrayList<BaseSQLTreeNode>();
      // The PAREN_ROOT itself is replaced, so its "(" becomes a plain leaf. Blanks before the
      // first element hang below it, and blanks after a comma below that comma, until an element
      // starts.
      BaseSQLTreeNode last = new BaseSQLTreeNode(BaseSQLTreeNode.NODE_UNKNOWN, paren.value);
      list.add(last);
      BaseSQLTreeNode element = null;
      for (int i = 0; i < content.size(); i++)
      {
         BaseSQLTreeNode n = content.get(i);
         if (n.type == BaseSQLTreeNode.NODE_COMMA)
         {
            element = null;
            last = n;
            list.add(n);
         }
         else if (element == null && n.type == BaseSQLTreeNode.NODE_WHITESPACE)
         {
            add(last, n);
         }
         else
         {
            if (element == null)
            {
               element = node(BaseSQLTreeNode.NODE_VALUE_EXPRESSION_ROOT);
               list.add(element);
            }
            add(element, n);
         }
      }
      list.add(close);
      // Only blanks can follow the list, since typedPredicate checked that nothing significant
      // comes after it; they hang below the ")".
      while (cursor < predicateItems.size())
         add(close, predicateItems.get(cursor++));
      BaseSQLTreeNode node = node(BaseSQLTreeNode.NODE_UNKNOWN);
      addAll(node, list);
      return node;
   }

   //--------------------------------------------------------------------------
   // tokens and nodes
   //--------------------------------------------------------------------------

   private BaseSQLTreeNode leaf()
   {
      BaseSQLToken token = tokens.get(pos++);
      int type;
      switch (token.type)
      {
      case BaseSQLScanner.BLANK:
         type = BaseSQLTreeNode.NODE_WHITESPACE;
         break;
      case BaseSQLScanner.PARAMETER:
         type = BaseSQLTreeNode.NODE_PARAMETER;
         break;
      case BaseSQLScanner.COMMA:
         type = BaseSQLTreeNode.NODE_COMMA;
         break;
      case BaseSQLScanner.SEPARATOR:
         type = BaseSQLTreeNode.NODE_STATEMENT_SEPARATOR;
         break;
      default:
         type = BaseSQLTreeNode.NODE_UNKNOWN;
      }
      return new BaseSQLTreeNode(type, token.value);
   }

   /**
    * The next token with the blanks after it below it.
    */
   private BaseSQLTreeNode keyword()
   {
      BaseSQLTreeNode node = leaf();
      whiteSpace(node);
      return node;
   }

   private void whiteSpace(BaseSQLTreeNode parent)
   {
      while (tokens.get(pos).type == BaseSQLScanner.BLANK)
         add(parent, leaf());
   }

   private BaseSQLTreeNode close(int tokenType) throws SQLException
   {
      if (tokens.get(pos).type != tokenType)
         throw exceptions.getException(6016);
      return leaf();
   }

   private int significant(int index)
   {
      while (tokens.get(index).type == BaseSQLScanner.BLANK)
         index++;
      return index;
   }

   private boolean at(String word)
   {
      // Looks past blanks without consuming them.
      return isWord(significant(pos), word);
   }

   private boolean isWord(int index, String word)
   {
      BaseSQLToken token = tokens.get(index);
      return token.type == BaseSQLScanner.IDENTIFIER && token.value.equalsIgnoreCase(word);
   }

   private boolean isWord(int index, String[] words)
   {
      for (int i = 0; i < words.length; i++)
      {
         if (isWord(index, words[i]))
            return true;
      }
      return false;
   }

   private boolean isStop(int index, String[] stops)
   {
      int type = tokens.get(index).type;
      if (type == BaseSQLScanner.END || type == BaseSQLScanner.RIGHT_PAREN
          || type == BaseSQLScanner.RIGHT_BRACE || type == BaseSQLScanner.SEPARATOR)
         return true;
      // Commas stop only for the COMMA array itself, compared by identity. Another array holding
      // "," would not stop, since a comma is no IDENTIFIER token.
      if (type == BaseSQLScanner.COMMA)
         return stops == COMMA;
      return isWord(index, stops);
   }

   private static BaseSQLTreeNode node(int type)
   {
      return new BaseSQLTreeNode(type);
   }

   private static void add(BaseSQLTreeNode parent, BaseSQLTreeNode child)
   {
      // Nodes moved here after addAll linked them still point at their old next sibling; this
      // drops that link.
      child.rightSibling = null;
      parent.setNextChild(child);
   }

   private static void addAll(BaseSQLTreeNode parent, ArrayList<BaseSQLTreeNode> nodes)
   {
      // Each node is linked to the next one and the last one's link is cleared; only the first
      // goes to setNextChild.
      for (int i = 0; i < nodes.size(); i++)
         nodes.get(i).rightSibling = (i + 1 < nodes.size()) ? nodes.get(i + 1) : null;
      if (nodes.size() > 0)
         parent.setNextChild(nodes.get(0));
   }

   /**
    * A snapshot, so callers can relink the nodes while walking the list.
    */
   private static ArrayList<BaseSQLTreeNode> children(BaseSQLTreeNode node)
   {
      ArrayList<BaseSQLTreeNode> list = new ArrayList<BaseSQLTreeNode>();
      for (BaseSQLTreeNode n = node.leftMostChild; n != null; n = n.rightSibling)
         list.add(n);
      return list;
   }

   private static boolean isWord(BaseSQLTreeNode node, String word)
   {
      // Structural NODE_UNKNOWN nodes have a null value, and equalsIgnoreCase(null) is false, so
      // they never match a word.
      return node.type == BaseSQLTreeNode.NODE_UNKNOWN && word.equalsIgnoreCase(node.value);
   }

   private static boolean isWord(BaseSQLTreeNode node, String[] words)
   {
      for (int i = 0; i < words.length; i++)
      {
         if (isWord(node, words[i]))
            return true;
      }
      return false;
   }

   private static boolean isComparison(BaseSQLTreeNode node)
   {
      return isWord(node, COMPARISONS);
   }

   private static int find(ArrayList<BaseSQLTreeNode> r, int from, String word)
   {
      for (int i = from; i < r.size(); i++)
      {
         if (isWord(r.get(i), word))
            return i;
      }
      return -1;
   }

   private static int significant(ArrayList<BaseSQLTreeNode> r, int from)
   {
      for (int i = from; i < r.size(); i++)
      {
         if (r.get(i).type != BaseSQLTreeNode.NODE_WHITESPACE)
            return i;
      }
      return -1;
   }

   private static boolean hasSignificant(ArrayList<BaseSQLTreeNode> r, int from, int to)
   {
      int i = significant(r, from);
      return i >= 0 && i < to;
   }
}
