package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import com.pelvaro.ima.Ext.Widgets.dateformat.TimeSelector;

/**
 * Checks a report period chosen with two time selectors.
 */
public class TimeComparison
{
    /**
     * True when the end selector's time comes after the start selector's time.
     */
    public static boolean isAfter(TimeSelector start, TimeSelector end)
    {
        return end.getTimeMillis() > start.getTimeMillis();
    }
}
