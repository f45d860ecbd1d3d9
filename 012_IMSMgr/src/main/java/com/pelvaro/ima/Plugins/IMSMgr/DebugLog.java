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
			id.loadProperties("debug.properties");
			id.setClassName("com.pelvaro.ima.Plugins.IMSMgr.fm");
	    	id.loadProperties("debug.properties");
			traceEnabled= id.isDebug();
		} catch (Exception io) {
			io.printStackTrace();
			System.exit(1);
		}
	}

	protected static synchronized void trace(String message) {
		if (traceEnabled) id.logEntry(message);
	}

	/**
	 * Defers the write to the Swing event thread. traceEnabled is checked here and again when
	 * trace runs.
	 */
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
