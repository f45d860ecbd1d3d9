package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

import java.util.Calendar;

/**
 * One time slot: hour, minute, interval and a single-bit day flag, from Sunday 0x01 to Saturday
 * 0x40.
 */
public class WeekdayMask
{
  public static final byte DAY_FLAG_1 = 0x01; // sunday
  public static final byte DAY_FLAG_2 = 0x02; // monday
  public static final byte DAY_FLAG_4 = 0x04; // tuesday
  public static final byte DAY_FLAG_8 = 0x08; // wednesday
  public static final byte DAY_FLAG_12 = 0x01;
  public static final byte DAY_FLAG_22 = 0x02;
  public static final byte DAY_FLAG_42 = 0x04;
  public static final byte DAY_FLAG_82 = 0x08;

  public static final byte DAY_FLAG_16 = 0x10; // thursday
  public static final byte DAY_FLAG_32 = 0x20; // friday
  public static final byte DAY_FLAG_64 = 0x40; // saturday

  // members
  public byte hour;
  public byte minute;
  public byte interval;
  /**
   * Holds exactly one flag; 0 (the default) or a combined mask makes getDayNumber throw.
   */
  public byte dayOfWeek;  // day flag

  public WeekdayMask()
  {
  }

  public WeekdayMask(WeekdayMask source)
  {
    hour = source.hour;
    minute = source.minute;
    interval = source.interval;
    dayOfWeek = source.dayOfWeek;
  }

  /** Returns the dayOfWeek, as a number between 1 and 7 */
  public int getDayNumber()
  {
    return toDayNumber(dayOfWeek);
  }

  /** Sets the dayOfWeek from a number between 1 and 7 (inclusive). */
  public void setDayNumber(int number)
  {
    dayOfWeek = toDayFlag(number);
  }

  /** Returns the day number (between 1 and 7) for a day flag */
  public static int toDayNumber(byte flag)
  {
    // Only single flags match, so 0x03 throws. Example: 0x08 maps to Calendar.WEDNESDAY, which is
    // 4.
    switch (flag)
    {
      case DAY_FLAG_1:
        return Calendar.SUNDAY;
      case DAY_FLAG_2:
        return Calendar.MONDAY;
      case DAY_FLAG_4:
        return Calendar.TUESDAY;
      case DAY_FLAG_8:
        return Calendar.WEDNESDAY;
      case DAY_FLAG_16:
        return Calendar.THURSDAY;
      case DAY_FLAG_32:
        return Calendar.FRIDAY;
      case DAY_FLAG_64:
        return Calendar.SATURDAY;
      default:
        throw new IllegalStateException("Bad day of week: " + flag);

    }
  }

  /** Returns the day flag for a day number (between 1 and 7). */
  public static byte toDayFlag(int number)
  {
    // Inverse of toDayNumber over Calendar's 1 (SUNDAY) to 7 (SATURDAY); anything else throws
    // IllegalArgumentException.
    switch (number)
    {
      case Calendar.SUNDAY:
        return DAY_FLAG_1;
      case Calendar.MONDAY:
        return DAY_FLAG_2;
      case Calendar.TUESDAY:
        return DAY_FLAG_4;
      case Calendar.WEDNESDAY:
        return DAY_FLAG_8;
      case Calendar.THURSDAY:
        return DAY_FLAG_16;
      case Calendar.FRIDAY:
        return DAY_FLAG_32;
      case Calendar.SATURDAY:
        return DAY_FLAG_64;
      default:
        throw new IllegalArgumentException("Bad day of week: " + number);
    }
  }

  /** Compares all fields for equality */
  public boolean equals(Object obj)
  {
    // A null or another type yields false, never an exception.
    if (!(obj instanceof WeekdayMask))
      return false;
    WeekdayMask that = ((WeekdayMask) obj);
    return this.hour == that.hour
           && this.minute == that.minute
           && this.interval == that.interval
           && this.dayOfWeek == that.dayOfWeek;
  }

  /** Combines all fields compared by equals */
  public int hashCode()
  {
    return ((hour & 0xff) << 24)
           | ((minute & 0xff) << 16)
           | ((interval & 0xff) << 8)
           | (dayOfWeek & 0xff);
  }
}
