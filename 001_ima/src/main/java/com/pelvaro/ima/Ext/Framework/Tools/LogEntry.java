package com.pelvaro.ima.Ext.Framework.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One log record: where it came from (module, function), what it is (type), its level and
 * priority, and the time it was made. Entries logged before the first listener is added are
 * chained through next.
 */
public class LogEntry
{
    private static final String[] LEVEL_NAMES = { "INFO", "WARNING", "ERROR", "DEBUG" };

    public final long time = System.currentTimeMillis();
    public final String module;
    public final String function;
    public final String type;
    public final int level;
    public final int priority;
    /** Extra data for the listeners, such as an exception; may be null. */
    public final Object detail;

    /** The next buffered entry, set by Log while the logger is not started. */
    LogEntry next;

    public LogEntry(String module, String function, String type, int level, int priority, Object detail)
    {
        this.module = module;
        this.function = function;
        this.type = type;
        this.level = level;
        this.priority = priority;
        this.detail = detail;
    }

    /**
     * A plain message at the info level with the default priority.
     */
    public LogEntry(String msg)
    {
        this(msg, null, null, Log.LEVEL_INFO, Log.DEFAULT_PRIORITY, null);
    }

    /**
     * Gives "time LEVEL module.function: type", leaving out the parts that are null, and the
     * detail on the end.
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(time)));
        buf.append(' ').append(level >= 0 && level < LEVEL_NAMES.length ? LEVEL_NAMES[level] : String.valueOf(level));
        buf.append(' ').append(module);
        if (function != null)
            buf.append('.').append(function);
        if (type != null)
            buf.append(": ").append(type);
        if (detail != null)
            buf.append(" (").append(detail).append(')');
        return buf.toString();
    }
}
