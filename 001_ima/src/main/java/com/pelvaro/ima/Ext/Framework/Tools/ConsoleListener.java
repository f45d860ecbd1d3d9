package com.pelvaro.ima.Ext.Framework.Tools;

import com.pelvaro.ima.Ext.Framework.callbacks.Binder;

/**
 * A ConsoleListener simply writes log messages to the standard output stream.
 *
 **/
public class ConsoleListener implements Binder {
    public void setup() {}

    /**
     * Writes the log entry to standard output.
     *
     **/
    public void install(LogEntry le) {
        // le must not be null. Each entry is written on its own line.
        System.out.println(le.toString());
    }
}
