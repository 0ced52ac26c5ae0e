package weblogic.jdbc.base;

/**
 * Splits SQL text into BaseSQLTokens. Every character of the text belongs to exactly one token,
 * so joining the token values gives the text back. Quoted literals, quoted identifiers and
 * dollar-quoted strings are single tokens, and comments count as blanks. A ';' separates
 * statements only outside parentheses.
 */
public class BaseSQLScanner
{
   private static String footprint = "$Revision:   1.0  $";

   static final int LITERAL = 1;
   static final int QUOTED_IDENTIFIER = 2;
   static final int NUMBER = 3;
   static final int PARAMETER = 4;
   static final int COMMA = 5;
   static final int END = 6;
   static final int LEFT_BRACE = 7;
   static final int RIGHT_BRACE = 8;
   static final int IDENTIFIER = 9;       // identifier or keyword
   static final int PERIOD = 10;
   static final int LEFT_PAREN = 11;
   static final int RIGHT_PAREN = 12;
   static final int OPERATOR = 13;
   static final int OTHER = 14;
   static final int SEPARATOR = 15;
   static final int UNTERMINATED = 16;    // quote without its closing quote; runs to the end
   static final int BLANK = 17;           // white space or comment

   private static final String OPERATORS = "=<>!^+-*/|%&~";
   private static final String OPERATOR_PAIRS = " <= >= <> != ^= || ";

   private String text;
   private int pos;
   private int parenDepth;
   private char quote1;
   private char quote2;

   /**
    * quote1 encloses literals, quote2 quoted identifiers.
    */
   public void setup(String text, char quote1, char quote2)
   {
      this.text = text;
      this.quote1 = quote1;
      this.quote2 = quote2;
      pos = 0;
      parenDepth = 0;
   }

   /**
    * Returns the next token; at the end of the text, a token of type END with an empty value.
    */
   public BaseSQLToken getNextToken()
   {
      BaseSQLToken token = new BaseSQLToken();
      int start = pos;
      int length = text.length();
      // Once the text is used up, every call returns END again, so a caller can loop until END
      // without checking the position.
      if (pos >= length)
      {
         token.type = END;
         token.value = "";
         return token;
      }
      char c = text.charAt(pos++);
      // next is 0 past the last character, and 0 matches none of the two-character tests below.
      char next = (pos < length) ? text.charAt(pos) : 0;

      if (isWhiteSpace(c))
      {
         while (pos < length && isWhiteSpace(text.charAt(pos)))
            pos++;
         token.type = BLANK;
      }
      else if (c == '-' && next == '-')
      {
         // A line comment stops before its '\n', which then starts a BLANK of its own. Without a
         // newline the comment runs to the end.
         pos = text.indexOf('\n', pos);
         if (pos < 0)
            pos = length;
         token.type = BLANK;
      }
      else if (c == '/' && next == '*')
      {
         pos = text.indexOf("*/", pos + 1);
         pos = (pos < 0) ? length : pos + 2;
         token.type = BLANK;
      }
      else if (c == quote1 || c == quote2)
      {
         // The quote goes in as a one-character string, so a doubled quote inside the token stands
         // for the quote itself.
         if (!skipQuoted(String.valueOf(c)))
            token.type = UNTERMINATED;
         else
            token.type = (c == quote1) ? LITERAL : QUOTED_IDENTIFIER;
      }
      else if (c == '$' && dollarTagEnd() > 0)
      {
         // dollarTagEnd changes no state, so this call gives the same end as the test above.
         pos = dollarTagEnd();
         token.type = skipQuoted(text.substring(start, pos)) ? LITERAL : UNTERMINATED;
      }
      else if (isValidFirstCharForIdentifierOrKeyword(c))
      {
         while (pos < length && isIdentifierChar(text.charAt(pos)))
            pos++;
         token.type = IDENTIFIER;
      }
      else if (Character.isDigit(c) || (c == '.' && Character.isDigit(next)))
      {
         // Only one decimal point is taken: "1.2.3" scans as "1.2", then ".3" as a second number.
         boolean point = (c == '.');
         while (pos < length && (Character.isDigit(text.charAt(pos))
                                 || (!point && text.charAt(pos) == '.')))
         {
            point |= (text.charAt(pos++) == '.');
         }
         // an exponent only when digits follow it
         if (pos + 1 < length && (text.charAt(pos) == 'e' || text.charAt(pos) == 'E'))
         {
            // Without a digit after the 'e' or its sign, as in "1e" or "2e+x", the number stops
            // before the 'e'.
            int p = pos + 1;
            if (text.charAt(p) == '+' || text.charAt(p) == '-')
               p++;
            if (p < length && Character.isDigit(text.charAt(p)))
            {
               pos = p;
               while (pos < length && Character.isDigit(text.charAt(pos)))
                  pos++;
            }
         }
         token.type = NUMBER;
      }
      else
      {
         switch (c)
         {
         case '(':
            parenDepth++;
            token.type = LEFT_PAREN;
            break;
         case ')':
            // An unmatched ')' makes the depth negative, and a ';' after it is still a SEPARATOR.
            parenDepth--;
            token.type = RIGHT_PAREN;
            break;
         case '{':
            token.type = LEFT_BRACE;
            break;
         case '}':
            token.type = RIGHT_BRACE;
            break;
         case ',':
            token.type = COMMA;
            break;
         case '?':
            token.type = PARAMETER;
            break;
         case '.':
            token.type = PERIOD;
            break;
         case ';':
            token.type = (parenDepth > 0) ? OTHER : SEPARATOR;
            break;
         default:
            if (OPERATORS.indexOf(c) < 0)
            {
               token.type = OTHER;
            }
            else
            {
               token.type = OPERATOR;
               // The spaces let only whole pairs match. "<=" is one token, while "=<" is two.
               if (next != 0 && OPERATOR_PAIRS.indexOf(" " + c + next + " ") >= 0)
                  pos++;
            }
         }
      }
      // The value is the exact slice of the text, which is what lets the tokens join back into it.
      token.value = text.substring(start, pos);
      return token;
   }

   /**
    * Moves past the closing quote; a doubled one-character quote stands for the quote itself.
    * Returns false, at the end of the text, when the closing quote is missing.
    */
   private boolean skipQuoted(String quote)
   {
      while (true)
      {
         int end = text.indexOf(quote, pos);
         if (end < 0)
         {
            pos = text.length();
            return false;
         }
         pos = end + quote.length();
         // A tag longer than one character is never doubled. For a one-character quote, 'it''s'
         // goes on past the doubled quote to the last one.
         if (quote.length() > 1 || pos >= text.length() || text.charAt(pos) != quote.charAt(0))
            return true;
         pos++;
      }
   }

   /**
    * For a '$' just read, the end of a dollar-quote tag such as $$ or $body$, or -1.
    */
   private int dollarTagEnd()
   {
      // A digit may not be the first tag character, so "$1" is no dollar quote and its '$' becomes
      // OTHER. For "$body$" with pos on 'b' this returns pos + 5, and for "$$" it returns pos + 1.
      int end = pos;
      while (end < text.length() && (Character.isLetter(text.charAt(end)) || text.charAt(end) == '_'
                                     || (end > pos && Character.isDigit(text.charAt(end)))))
         end++;
      return (end < text.length() && text.charAt(end) == '$') ? end + 1 : -1;
   }

   public static boolean isWhiteSpace(char c)
   {
      return Character.isWhitespace(c);
   }

   public static boolean isValidFirstCharForIdentifierOrKeyword(char c)
   {
      return Character.isLetter(c) || c == '_' || c == '@' || c == '#';
   }

   private static boolean isIdentifierChar(char c)
   {
      return Character.isLetterOrDigit(c) || c == '_' || c == '@' || c == '#' || c == '$';
   }
}
