/*
 * Pairs a package with its schedule time, wrapped in a TimestampedItem that holds the given long
 * time and its short date-time text, formatted once in the constructor.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

/**
 * A package together with its scheduled time.
 */
public class PackageSchedule
{
    private Package softwarePackage;
    private TimestampedItem scheduleTime;

    public PackageSchedule(Package pkg, long timeOfSchedule)
    {
        softwarePackage = pkg;
        scheduleTime = new TimestampedItem(timeOfSchedule, ResourceStrings.formatShortDateTime(timeOfSchedule));
    }

    public Package getSoftwarePackage()
    {
        return softwarePackage;
    }

    public TimestampedItem getScheduleTime()
    {
        return scheduleTime;
    }
}
