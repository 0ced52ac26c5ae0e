package weblogic.jdbc.base;

import java.sql.Timestamp;
import java.util.Calendar;

/**
 * A timestamp with the calendar it was given in. A null calendar means the default time zone;
 * otherwise the value is the wall clock that the timestamp shows in the calendar's time zone
 * (BaseData applies the calendar when it reads the value).
 */
public class BaseTimestamp
{
   private static String footprint = "$Revision:   1.0  $";

   private Timestamp timestamp;
   private Calendar calendar;

   public BaseTimestamp(Timestamp timestamp, Calendar calendar)
   {
      // Both are kept as given, not copied, so a later change to either shows in this value.
      this.timestamp = timestamp;
      this.calendar = calendar;
   }

   public Timestamp getTimestamp()
   {
      return timestamp;
   }

   public Calendar getCalendar()
   {
      return calendar;
   }
}
