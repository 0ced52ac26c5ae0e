package weblogic.jdbc.base;

import java.util.ArrayList;

/**
 * The ordered columns of a result, addressed by one based ordinal.  Hidden columns (a row id or
 * key columns the driver appended for its own use) sit at the end, after the columns the
 * application selected.
 */
public class BaseColumns {
   private static String footprint = "$Revision:   1.0  $";

   private ArrayList<BaseColumn> columns = new ArrayList<BaseColumn>();

   public BaseColumns() {
   }

   public void add(BaseColumn column) {
      columns.add(column);
   }

   /**
    * @param ordinal one based column number.
    */
   public BaseColumn get(int ordinal) {
      // Ordinal 0, or one past the size, raises IndexOutOfBoundsException. Check application
      // ordinals with isValidColumnOrdinal first.
      return columns.get(ordinal - 1);
   }

   /**
    * Counts the columns: with visibleOnly 0 every column, including hidden ones; otherwise only
    * the columns the application sees.
    */
   public int count(int visibleOnly) {
      if (visibleOnly == 0) {
         return columns.size();
      }
      int visible = 0;
      for (BaseColumn column : columns) {
         if (!column.isHidden) {
            visible++;
         }
      }
      return visible;
   }

   /**
    * True when ordinal names a column the application sees.
    */
   public boolean isValidColumnOrdinal(int ordinal) {
      // Hidden columns follow the visible ones, so ordinals 1..count(1) are exactly the visible
      // columns.
      return (ordinal >= 1) && (ordinal <= count(1));
   }

   /**
    * Marks the columns from the one based ordinal start through the last one as key columns, and
    * as hidden when they were appended by the driver rather than selected by the application.
    */
   public void markColumnsAsKeyStartingAt(int start, boolean hidden) {
      // A start past the last column marks nothing; a start below 1 fails on get.
      for (int i = start; i <= columns.size(); i++) {
         BaseColumn column = columns.get(i - 1);
         column.isKey = true;
         column.isHidden = hidden;
      }
   }
}
