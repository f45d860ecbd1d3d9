package com.pelvaro.ima.Ext.Framework.Tools;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import com.pelvaro.ima.Ext.Framework.callbacks.Binder;

/**
 * Writes log entries to the file named by the "debugFile" setting, one entry a line, appending to
 * what the file already holds. It adds itself to Log as a listener when it is made.
 */
public class FileLogWriter implements Binder
{
    private PrintWriter out;

    public FileLogWriter(String fileName)
    {
        try {
            out = new PrintWriter(new FileWriter(fileName, true));
        } catch (IOException e) {
            // The console runs on without the log file.
            System.err.println("Cannot open log file " + fileName + ": " + e);
        }
        if (out != null)
            Log.addListener(this);
    }

    /**
     * Flushes what has been written so far.
     */
    public synchronized void setup()
    {
        if (out != null)
            out.flush();
    }

    public synchronized void install(LogEntry entry)
    {
        if (out != null) {
            out.println(entry.toString());
            out.flush();
        }
    }

    /**
     * Closes the file; later entries are dropped.
     */
    public synchronized void close()
    {
        if (out != null) {
            out.close();
            out = null;
        }
    }
}
