package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A point in time kept as a file time (100 ns units since 1601), the form the farm uses for
 * report keys and time stamps.
 */
public class FileTimeCalendar
{
    /** File time of 1 January 1970. */
    static final long EPOCH = 116444736000000000L;

    private final GregorianCalendar calendar = new GregorianCalendar();

    public FileTimeCalendar(Date date)
    {
        calendar.setTime(date);
    }

    public FileTimeCalendar(long fileTime)
    {
        calendar.setTime(new Date((fileTime - EPOCH) / 10000));
    }

    public FileTimeCalendar(FileTimeCalendar other)
    {
        this(other.getFileTime());
    }

    public long getFileTime()
    {
        return calendar.getTime().getTime() * 10000 + EPOCH;
    }

    /** The farm's servers keep their times in UTC. */
    public void useServerTimeZone()
    {
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public String formatDateTime()
    {
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    public int compareTo(FileTimeCalendar other)
    {
        long a = getFileTime();
        long b = other.getFileTime();
        return a < b ? -1 : (a == b ? 0 : 1);
    }

    /** The time as the names of saved reports carry it, in the form of formatNow(). */
    public String toString()
    {
        DateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    public static String formatNow()
    {
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    }
}
