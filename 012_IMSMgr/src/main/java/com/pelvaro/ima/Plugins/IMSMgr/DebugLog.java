/*
 * Gates trace output behind a flag that is read once, in the static initializer, through Debug
 * from debug.properties; if that setup throws, the stack trace is printed and the process exits.
 * trace writes immediately, while traceLater queues a TraceTask on the Swing event thread, and
 * that task calls trace. Callers test traceEnabled first so they skip building message strings.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import javax.swing.SwingUtilities;

/**
 * DebugLog writes trace messages when tracing is enabled through debug.properties.
 */
public final class DebugLog {

	protected static boolean traceEnabled;

	static {
		traceEnabled= false;
		try {
			Debug.loadProperties("debug.properties");
			Debug.setClassName("com.pelvaro.ima.Plugins.IMSMgr.fm");
	    	Debug.loadProperties("debug.properties");
			traceEnabled= Debug.isDebug();
		} catch (Exception io) {
			io.printStackTrace();
			System.exit(1);
		}
	}

	protected static synchronized void trace(String message) {
		if (traceEnabled) Debug.logEntry(message);
	}

	protected static synchronized void traceLater(String message) {
		if (traceEnabled) {
			TraceTask task= new TraceTask(message);
			try {
	    		SwingUtilities.invokeLater(task);
			} catch (Exception e) {
			}
		}
	}

}
