package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

/**
 * Decides whether a report may be fetched and shown whole.
 */
class ReportSizeCheck
{
    /**
     * True when the report's size does not exceed the size limit.
     */
    static boolean check(long size, long limit)
    {
        return size <= limit;
    }
}
