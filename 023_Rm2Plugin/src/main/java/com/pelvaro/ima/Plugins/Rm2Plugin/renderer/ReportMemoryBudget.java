/*
 * Tracks a process-wide byte total and reservation count behind synchronized static methods, so
 * callers check a size against a limit, reserve it, and release it later.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

public class ReportMemoryBudget {
    private static long totalBytes = 0L;
    private static long reportCount = 0L;

    private ReportMemoryBudget() {
    }

    public static synchronized boolean fitsBudget(long l, long l1) {
        // With 900 reserved, fitsBudget(100, 1000) is true and fitsBudget(101, 1000) false; a
        // non-positive size never fits.
        if (totalBytes + l <= l1 && l > 0L)
            return true;
        else
            return false;
    }

    public static synchronized void reserve(long l) {
        if (l > 0L) {
            reportCount++;
            totalBytes += l;
        }
    }

    /**
     * Both counters are clamped at zero, so releasing more than was reserved cannot drive them
     * negative.
     */
    public static synchronized void release(long l) {
        if (l > 0L) {
            reportCount--;
            if (reportCount < 0L)
                reportCount = 0L;
            totalBytes -= l;
            if (totalBytes < 0L)
                totalBytes = 0L;
        }
    }
}
