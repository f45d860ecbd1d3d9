/*
 * Static debug switch: the static initializer decides once whether logging is enabled. log writes
 * immediately when it is, and logAsync defers the write to the Swing event thread through
 * DebugLogTask. Callers also test debugEnabled before building a message, which skips the string
 * work when logging is off.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import javax.swing.SwingUtilities;

public final class fb
{
    protected static boolean debugEnabled;
    
    static {
        // Loads and then re-saves debug.properties at class load. Any exception prints a stack
        // trace and leaves debug logging disabled.
        fb.debugEnabled = false;
        try {
            Debug.loadProperties("debug.properties");
            Debug.setClassName("com.pelvaro.ima.Plugins.IMSMgr.fb");
            Debug.saveProperties("debug.properties");
            fb.debugEnabled = Debug.isDebug();
        }
        catch (Exception e) {
            e.printStackTrace();
            fb.debugEnabled = false;
        }
    }
    
    /**
     * Synchronized on the class, so concurrent calls to log and logAsync run one at a time; a
     * deferred DebugLogTask takes the same lock when it later calls log on the event thread.
     */
    protected static synchronized void log(final String message) {
        if (fb.debugEnabled) {
            Debug.logEntry(message);
        }
    }
    
    protected static synchronized void logAsync(final String message) {
        if (fb.debugEnabled) {
            final DebugLogTask logTask = new DebugLogTask(message);
            try {
                // Any exception from invokeLater is swallowed, and that message is dropped.
                SwingUtilities.invokeLater(logTask);
            }
            catch (Exception ex) {}
        }
    }
}
