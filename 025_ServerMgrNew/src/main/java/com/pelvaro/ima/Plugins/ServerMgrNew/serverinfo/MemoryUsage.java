/*
 * Holds one server's memory figures as whole multiples of 1024 of the raw stats values. All four
 * start at zero and are replaced together by updateFromStats.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;


public class MemoryUsage extends StatsBase
{
    private Integer totalMb;
    private Integer usedMb;
    private Integer freeMb;
    private Integer peakMb;

    public void updateFromStats(ServerStats stats)
    {
        // Total is derived from available plus used, since no total value is read from the stats.
        // For example, available 3072 and used 1024 give (3072 + 1024) / 1024 = 4.
        setTotalMb(new Integer((stats.getAvailableMemory() + stats.getUsedMemory()) / 1024));
        // Integer division truncates, so 1535 / 1024 gives 1 and any raw value below 1024 gives 0.
        setUsedMb(new Integer(stats.getUsedMemory() / 1024));
        setFreeMb(new Integer(stats.getFreeMemory() / 1024));
        setPeakMb(new Integer(stats.getPeakMemory() / 1024));
    }

    public Integer getTotalMb()
    {
        return totalMb;
    }

    public void setTotalMb(Integer integer)
    {
        totalMb = integer;
    }

    public void setUsedMb(Integer integer)
    {
        usedMb = integer;
    }

    public Integer getUsedMb()
    {
        return usedMb;
    }

    public void setFreeMb(Integer integer)
    {
        freeMb = integer;
    }

    public Integer getFreeMb()
    {
        return freeMb;
    }

    public void setPeakMb(Integer integer)
    {
        peakMb = integer;
    }

    public Integer getPeakMb()
    {
        return peakMb;
    }

    public MemoryUsage()
    {
        totalMb = new Integer(0);
        usedMb = new Integer(0);
        freeMb = new Integer(0);
        peakMb = new Integer(0);
    }
}
