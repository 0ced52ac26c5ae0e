package weblogic.jdbc.base;

/**
 * The restrictions a catalog function puts on the rows of its result set, such as the table name
 * pattern of DatabaseMetaData.getTables. Each restriction has a value (a String, or a String[] of
 * the values allowed), the one based column it applies to and whether the value is a LIKE pattern;
 * a null value restricts nothing. BaseImplResultSetClientSideFilter applies the restrictions the
 * driver has not satisfied itself.
 */
public final
class BaseResultSetFilterDescriptor
{
  private static String footprint = "$Revision:   1.0  $";
  private Object[] restrictions;
  private int[] restrictionColumns;
  private boolean[] patterns;
  private boolean restrictionsSatisfied;

  /**
   * The three arrays run in parallel, one entry per restriction.
   */
  public BaseResultSetFilterDescriptor(Object[] restrictions, int[] restrictionColumns,
    boolean[] patterns)
  {
    // The arrays are kept as given, not copied. All three must be at least as long as
    // restrictions.
    this.restrictions = restrictions;
    this.restrictionColumns = restrictionColumns;
    this.patterns = patterns;
    // Every row counts as unfiltered by the source until setSatisfied is called.
    restrictionsSatisfied = false;
  }

  /**
   * Indicate that the source of the result set has applied all restrictions.
   */
  public void setSatisfied()
  {
    restrictionsSatisfied = true;
  }

  /**
   * @return True when no row needs filtering: the source applied the restrictions, or each is
   * null or the pattern "%".
   */
  public boolean allRestrictionsSatified()
  {
    if (restrictionsSatisfied)
    {
      return true;
    }
    for (int i = 0; i < restrictions.length; i++)
    {
      // A String[] value never equals "%", so it always counts as a restriction. "%" counts as no
      // restriction only when it is marked as a pattern.
      if (restrictions[i] != null && !(patterns[i] && "%".equals(restrictions[i])))
      {
        return false;
      }
    }
    return true;
  }

  public int getRestrictionCount()
  {
    return restrictions.length;
  }

  /**
   * @param index The zero based restriction ordinal.
   */
  public Object getRestrictionByIndex(int index)
  {
    return restrictions[index];
  }

  /**
   * @return The one based column ordinal in the result set that the restriction applies to.
   */
  public int getRestrictionColumnByIndex(int index)
  {
    return restrictionColumns[index];
  }

  public boolean isPatternByIndex(int index)
  {
    return patterns[index];
  }
}
