/*
 * Holds one purge schedule entry: a fixed one-day interval, a period and a purge time in ticks,
 * and a not-found flag. describe turns the period into a localized label: indefinite when the
 * period is zero, otherwise weeks or days.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

public class PurgeData
{
    /**
     * 10,000,000 ticks per second, so TICKS_PER_DAY is 864,000,000,000 and TICKS_PER_WEEK is seven
     * times that.
     */
    static final long TICKS_PER_SECOND = 10000000;
    static final long TICKS_PER_DAY = TICKS_PER_SECOND * 60 * 60 * 24;
    static final long TICKS_PER_WEEK = TICKS_PER_DAY * 7;

    public final long interval;
    public long period;
    boolean notFound;
    public long purgeTime;
    
    private final SummaryDbConfig owner;
    
    public PurgeData(SummaryDbConfig owner)
    {
        this.owner = owner;
        
        // This code always uses one day.
        interval = PurgeData.TICKS_PER_DAY;
        period = 0;
        notFound = false;

        purgeTime = 0;
    }

    public String describe()
    {
        if (period == 0)
        {
            return RmPlugin.getString("DURATIONEDITOR_INDEFINITE");
        }
        
        // Truncated to whole days. A period of 14 days' ticks gives 14, which divides by 7, so the
        // weeks string gets "2". A period of 10 days gives the days string with "10".
        int days = (int) (period / PurgeData.TICKS_PER_DAY);
        
        if (days % 7 == 0)
        {
            long weeks = days / 7;
            return RmPlugin.getFormattedString("SDBCONFIG_MAIN_PERIOD_WEEKS", new String[] { "" + (days / 7) });
        }

        return RmPlugin.getFormattedString("SDBCONFIG_MAIN_PERIOD_DAYS", new String[] { "" + days });
    }
    
    public String toString()
    {
        return "PurgeData[interval=" + interval + ", period=" + period + "]";
    }
}
