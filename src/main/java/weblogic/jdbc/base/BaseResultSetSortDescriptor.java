package weblogic.jdbc.base;

public final
class BaseResultSetSortDescriptor
{
  private static String footprint = "$Revision:   3.0.8.0  $";
  private int[] sortColumns;
  private boolean sortingSatisfied;

  /**
   * The array is kept by reference, so later changes by the caller show through in the ordinals
   * returned.
   */
  public BaseResultSetSortDescriptor(final int sortColumns[])
  {
     this.sortColumns = sortColumns;
     sortingSatisfied = false;
  }

  /**
   * Indicate that the sort described by this descriptor has been provided by
   * the source of the result set.
   */
  public void setSatisfied()
  {
    sortingSatisfied = true;
  }

  /**
   * @return True if the source result set for this descriptor has already been
   * sorted by the sort columns.
   */
  public boolean getSatisfied()
  {
    return sortingSatisfied;
  }

  /**
   * @return The number of sort columns contains in this sort descriptor.
   */
  public int getSortCount()
  {
    int rc = 0;

    if (sortColumns != null)
    {
      rc = sortColumns.length;
    }
    return rc;
  }

  /**
   * Get the column number for the specified sort column.
   *
   * @param sortIndex The zero based sort column ordinal.
   *
   * @return The one based column ordinal in the result set to be sorted.
   */
  public int getSortColumnOrdinal(int sortIndex)
  {
    int rc = 0;

    // An index outside 0 to count-1, or a null array, yields 0, which is never a valid one-based
    // column ordinal.
    if (sortIndex > -1 && sortIndex < getSortCount())
    {
      rc = sortColumns[sortIndex];
    }
    return rc;
  }
}
