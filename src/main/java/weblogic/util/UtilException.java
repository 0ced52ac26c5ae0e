package weblogic.util;

import java.text.MessageFormat;

/**
 * A numbered exception of the utility classes. The number selects a message text, the parameters
 * fill its {0}-style arguments; BaseExceptions turns it into an SQLException of the same number.
 */
public class UtilException extends Exception {
   private static String footprint = "$Revision:   1.0  $";

   // 1007: an I/O or encoding failure; 1021: a failed connection attempt; 1028: a missing resource.
   private static final int[] NUMBERS = {1007, 1021, 1028};
   private static final String[] TEXTS = {
      "An I/O or encoding error occurred: {0}",
      "Unable to connect to the server {0}.",
      "The resource {0} could not be found."};

   private int number;
   private String[] parameters;

   public UtilException(int number, String parameter)
   {
      this(number, new String[] {parameter});
   }

   public UtilException(int number, String[] parameters)
   {
      this.number = number;
      this.parameters = parameters;
   }

   public int getNumber()
   {
      return number;
   }

   public String[] getParameters()
   {
      return parameters;
   }

   /**
    * The text of the number with the parameters filled in; an unknown number gives its number.
    */
   public String getMessage()
   {
      for (int i = 0; i < NUMBERS.length; i++) {
         if (NUMBERS[i] == number) {
            return MessageFormat.format(TEXTS[i], (Object[]) parameters);
         }
      }
      return "[" + number + "]";
   }
}
