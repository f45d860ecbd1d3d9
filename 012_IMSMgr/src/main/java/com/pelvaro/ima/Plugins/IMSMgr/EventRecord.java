/*
 * Holds one event's status code and its localized text, a timestamp paired with its formatted
 * display name, and a detail string; setStatus keeps the status and its text in step.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

public class EventRecord
{
    private int status;
    private String statusText;
    private TimeStampedName timestamp;
    private String detail;

    public EventRecord(long l, int i, String s)
    {
        setStatus(i);
        timestamp = new TimeStampedName(l, ResourceStrings.formatDateTime(l));
        detail = s;
    }

    public int getStatus()
    {
        return status;
    }

    public String getStatusText()
    {
        return statusText;
    }

    public TimeStampedName getTimestamp()
    {
        return timestamp;
    }

    public String getDetail()
    {
        return detail;
    }

    public void setStatus(int i)
    {
        status = i;
        // The key is EventStatus_ plus the code in lowercase hex; for example, status 26 looks up
        // EventStatus_1a.
        statusText = ResourceStrings.getString((new StringBuffer()).append("EventStatus_").append(Integer.toString(i, 16)).toString());
    }
}
