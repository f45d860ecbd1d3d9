/*
 * Pairs a timestamp with a display name and an int state that starts at 2; instances sort by
 * timestamp, while toString shows the name.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

public class TimeStampedName implements Comparable
{
    private long timestamp;
    private String name;
    private int state;

    public String getName()
    {
        return name;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public TimeStampedName()
    {
        state = 2;
        timestamp = 0L;
        name = "";
    }

    public TimeStampedName(long l, String s)
    {
        state = 2;
        setValues(l, s);
    }

    public void setValues(long l, String s)
    {
        timestamp = l;
        name = s;
    }

    /**
     * Orders by timestamp only, ignoring name and state, and treats any other type as equal; for
     * example, 5 against 9 gives -1, and 9 against 9 gives 0.
     */
    public int compareTo(Object obj)
    {
        if(obj instanceof TimeStampedName)
        {
            long l1 = timestamp;
            long l = ((TimeStampedName)obj).timestamp;
            return l1 >= l ? (l1 == l ? 0 : 1) : -1;
        }
        return 0;
    }

    public int getState()
    {
        return state;
    }

    public void setState(int i)
    {
        state = i;
    }

    public String toString()
    {
        return name;
    }
}
