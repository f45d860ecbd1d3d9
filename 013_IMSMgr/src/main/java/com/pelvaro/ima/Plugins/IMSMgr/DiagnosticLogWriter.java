/*
 * PrintWriter that writes an environment header as soon as it is constructed: a restart banner,
 * the OS name, architecture and version, the Java version and vendor, and total and free heap
 * memory. Every stream wrapped this way therefore starts with a snapshot of the running
 * environment. Each header line is written with println and carries its own extra carriage return
 * and line feed.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;

class DiagnosticLogWriter
extends PrintWriter
{
    private Socket socket;
    private final Debug owner;
    
    public DiagnosticLogWriter(final Debug owner, final OutputStream out, final boolean autoFlush, final Socket ioSocket) {
        // With autoFlush true, PrintWriter flushes on every println, so each header line reaches
        // the stream as soon as it is written.
        super(out, autoFlush);
        this.owner = owner;
        this.socket = ioSocket;
        this.println("------Logging Restarted------- examplesoft v1.3 ---------\r\n");
        this.println("[os.name]      = [" + System.getProperty("os.name") + "]\r\n");
        this.println("[os.arch]      = [" + System.getProperty("os.arch") + "]\r\n");
        this.println("[os.version]   = [" + System.getProperty("os.version") + "]\r\n");
        this.println("[java.version] = [" + System.getProperty("java.version") + "]\r\n");
        this.println("[java.vendor]  = [" + System.getProperty("java.vendor") + "]\r\n");
        // Memory figures are taken once, at construction, and written in bytes.
        final Runtime rt = Runtime.getRuntime();
        this.println("[total memory] = [" + rt.totalMemory() + " bytes]\r\n");
        this.println("[free memory]  = [" + rt.freeMemory() + " bytes]\r\n");
        this.println("----------------\r\n");
    }
}
