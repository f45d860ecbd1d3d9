/*
 * Pairs a ServerEntry with a schedule time, wrapped in a TimestampedItem that keeps the given long
 * time and its short date-time text, formatted once at construction.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

/**
 * A server entry together with its scheduled time.
 */
public class JobSchedule
{
    private ServerEntry job;
    private TimestampedItem scheduleTime;

    public String toString()
    {
        // Shows the entry's name, or the literal text "null" when no entry was given.
        if (job != null)
        {
            return job.getName();
        }
        return "null";
    }

    public JobSchedule(ServerEntry job, long timeOfSchedule)
    {
        this.job = job;
        scheduleTime = new TimestampedItem(timeOfSchedule, ResourceStrings.formatShortDateTime(timeOfSchedule));
    }

    public ServerEntry getJob()
    {
        return job;
    }

    public TimestampedItem getScheduleTime()
    {
        return scheduleTime;
    }
}
