package weblogic.util;

import weblogic.jdbc.base.BaseMessages;

/**
 * A numbered exception of the utility classes. The number selects a message text of BaseMessages
 * (1007: I/O or encoding, 1021: connection, 1028: resource), the parameters fill its {0}-style
 * arguments; BaseExceptions turns it into an SQLException of the same number.
 */
public class UtilException extends Exception {
   private static String footprint = "$Revision:   1.0  $";

   private int number;
   private String[] parameters;

   public UtilException(int number, String parameter)
   {
      // The single parameter becomes a one-element array.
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
      // Returned as held, not copied.
      return parameters;
   }

   /**
    * The text of the number with the parameters filled in, from the base layer's messages.
    */
   public String getMessage()
   {
      // The text is built on every call. false leaves out the "[number] " prefix.
      return new BaseMessages().getMessage(number, parameters, false);
   }
}
