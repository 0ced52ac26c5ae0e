package weblogic.jdbcx.base;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

/*
Keeps weak references to BaseDependent objects.
*/

public class BaseDependents {


   // Class Instance Data -------------------------------------------------

   private static String footprint =
      "$Revision:   3.1.3.0  $";



   // Instance Data -------------------------------------------------------

   private LinkedList list = new LinkedList();
   /**
    * Set by notifyGarbage and cleared by cleanupNullObjects.
    */
   private boolean hasGarbage; // whether we have possible dead (null) dependents


   // Public methods ------------------------------------------------------

   /**
    * Marks that some dependents may have been garbage-collected,
    * so that the next add or remove cleans up the list.
    */
   public void notifyGarbage () {
      // Only add and remove prune the list. doClose, getDependent and getRealObjects never do.
      hasGarbage = true;
   }



   /**
    * Adds the BaseDependent object to the list.
    * 
    * @param bd A BaseDependent object.
    */
   public synchronized void add (BaseDependent bd) {

      // Pruning happens before the null check, so even add(null) clears dead entries.
      this.cleanupNullObjects ();
      if (bd == null)
         return;
      // Only a weak reference is held, so this list never keeps a dependent reachable.
      WeakReference wr = new WeakReference (bd);
      this.list.add (wr);
   }



   /**
    * Removes the BaseDependent object from the list.
    * 
    * @param bd A BaseDependent object.
    */
   public synchronized void remove (BaseDependent bd) {

      BaseDependent dep;
      WeakReference wr;

      this.cleanupNullObjects ();

      // Removes only the first entry identical (==) to bd. A dependent added twice needs two
      // removes. Dead entries met before the match are dropped even when hasGarbage was false.
      for (Iterator it = this.list.iterator (); it.hasNext ();) {
         wr = (WeakReference) it.next ();
         dep = (BaseDependent) wr.get ();

         if (dep == null) {
            // If any null objects were missed, remove it here.
            it.remove ();
            continue;
         }
         else if (dep == bd) {
            it.remove ();
            break;
         }
      }
   }



   /**
    * Close all active dependents in this list.
    */
   public synchronized void doClose () {

      BaseDependent dep;
      WeakReference wr;

      // Entries stay in the list after being closed, so a second doClose closes them again.
      for (Iterator it = this.list.iterator (); it.hasNext ();) {
         wr = (WeakReference) it.next ();
         dep = (BaseDependent) wr.get ();

         //
         // If the object has been garbage-collected, it will be
         // removed by cleanupNullObjects ().
         //
         if (dep != null)
            dep.doClose ();
      }
   }



   /**
    * Return the BaseDependent whose real object is the given object.
    * @param base A weblogic.jdbc.base object.
    */
   public synchronized BaseDependent getDependent (Object base) {

      BaseDependent dep;
      WeakReference wr;

      for (Iterator it = list.iterator (); it.hasNext ();) {
         wr = (WeakReference) it.next ();
         // Returns the first live match, or null if none exists or it was collected.
         if ((dep = (BaseDependent) wr.get ()) != null
            && dep.realObject () == base)
            return dep;
      }
      return null;
   }



   /**
    * Return the real objects from the list of BaseDependent objects.
    * 
    * @return LinkedList of weblogic.jdbc.base JDBC objects.
    */
   public synchronized LinkedList getRealObjects () {

      BaseDependent dep;
      WeakReference wr;
      // A fresh list on every call, so callers may change it without affecting this object.
      LinkedList realObjects = new LinkedList ();

      for (Iterator it = list.iterator (); it.hasNext ();) {
         wr = (WeakReference) it.next ();
         if ((dep = (BaseDependent) wr.get ()) != null)
            realObjects.add (dep.realObject ());
      }

      return realObjects;
   }




   // Private methods -----------------------------------------------------

   /**
    * Removes the references whose dependents have been
    * garbage-collected.
    */
   private void cleanupNullObjects() {

      // The full scan runs only after notifyGarbage.
      if (this.hasGarbage) { // if we have dead objects

         BaseDependent dep;

         for (Iterator it = this.list.iterator (); it.hasNext ();) {
            dep = (BaseDependent) (((WeakReference) it.next ()).get ());

            if (dep == null)
               it.remove ();
         }
      }

      // The flag is cleared whether or not a scan ran.
      this.hasGarbage = false; // reset
   }


}
