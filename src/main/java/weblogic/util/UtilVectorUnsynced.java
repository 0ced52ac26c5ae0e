package weblogic.util;

import java.util.ArrayList;

/**
 * A vector without synchronization, with the Vector style accessors its callers use.
 */
public class UtilVectorUnsynced extends ArrayList<Object> {
   private static String footprint = "$Revision:   1.0  $";

   public UtilVectorUnsynced()
   {
   }

   public UtilVectorUnsynced(int initialCapacity)
   {
      super(initialCapacity);
   }

   public void addElement(Object element)
   {
      add(element);
   }

   public Object elementAt(int index)
   {
      // Throws IndexOutOfBoundsException, as get does.
      return get(index);
   }

   /**
    * Takes the element first and the index second, as Vector does; ArrayList.set takes them the
    * other way round.
    */
   public void setElementAt(Object element, int index)
   {
      set(index, element);
   }
}
