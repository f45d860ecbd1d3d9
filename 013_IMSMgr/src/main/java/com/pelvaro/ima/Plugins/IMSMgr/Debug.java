package com.pelvaro.ima.Plugins.IMSMgr;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import javax.naming.NamingException;

public final class Debug extends Thread {

	//=======================================================================
	// Class Fields
	//=======================================================================

  static Vector outputs = null;
  static int port = 2000;
	private static boolean allowSocketDebug = false;
	private static boolean append = false;
	private static boolean assertEnabled = false;
	private static int callDepth = 0;
	private static boolean showCaller = true;
	private static String className = "com.pelvaro.ima.Plugins.IMSMgr.id";
	private static String callerClassName = "com.pelvaro.ima.Plugins.IMSMgr.Debug";
	private static boolean debug = false;
	private static boolean exitOnAssert = false;
	private static boolean fixTimeZone = false;
	private static String outputFile = "debug.out";
	private static boolean outputAutoFlush = true;
	private static boolean outputToFile = false;

	private static boolean prefixEachLine = true;
	private static boolean printHeader = false;
	private static boolean quiet = true;
	private static boolean echoToStderr = false;
	private static boolean systemTimer = false;
	private static boolean threads = false;
	private static boolean traceInstructions = false;
	private static boolean traceMethods = false;
	private static int truncate = 0;
	private static final boolean verboseEnabled = false;

	private static PrintStream stdout = System.out;
	private static PrintStream stderr = System.err;
	private static final String buildDate = ":::put build date here:::";
	private static PrintWriter writer = null;
	private static boolean writerOwnsFile = false;
	private static PrintWriter stdWriter = null;
	private static final String indent = "   ";
	private static long startTime = System.currentTimeMillis();
	private static long elapsedMillis = 0L;
	private static long deltaMillis = 0L;

	//=======================================================================
	// Static Initialization & Instance creation
	//=======================================================================

	static {
		try {
			outputs = new Vector();		
 			OutputStreamWriter streamWriter = new OutputStreamWriter(System.out);
 			stdWriter = new PrintWriter(streamWriter, outputAutoFlush);
			loadSystemProperties();
			if (debug) {
				loadProperties("debug.properties");
				if (null == writer) {
					setDebug(debug);
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			System.exit(1);
		}
	}

	public void run() {
		ServerSocket listen = null;
	  try {
	  	listen = new ServerSocket(port);
	  } catch (Exception ex) {
	    writeToLog("Error starting listen socket.");
	    dumpExceptionToLog(ex);
	    return;
	  }
		System.out.println("Listening: " + listen);
		while(true) {
		  try {
		  	System.out.print('.');
		    Socket s = listen.accept();
		    DataOutputStream streamWriter = new DataOutputStream(s.getOutputStream());
		    DiagnosticLogWriter outWriter = 
		    	new DiagnosticLogWriter(this, streamWriter , outputAutoFlush, s);
		    outputs.addElement(outWriter);
		  } catch (Exception ex) {
	    	writeToLog("Error adding output socket.");
	    	dumpExceptionToLog(ex);
		  }// end try
		}// end while
	}

	//=======================================================================
	// Accessors & Mutators
	//=======================================================================

	public static synchronized void setAppend(boolean append) {
		Debug.append = append;
	}

	public static synchronized void setAssert(boolean enable) {
		assertEnabled = enable;
		setExitOnAssert(exitOnAssert);
	}

	public static synchronized void setCallDepth(int depth) {
		callDepth = depth;
	}

	public static synchronized void setShowCaller(boolean showCaller) {
		Debug.showCaller = showCaller;
		setCallDepth(callDepth);
	}

	public static synchronized void setClassName(String name) {
		className = name;
	}

	public static synchronized void setDebug(boolean enabled) {
		debug = enabled;
		if (enabled == true) {
			if (allowSocketDebug) {
				Thread dThread = new Debug();
				dThread.setDaemon(true);
				dThread.start();
			}
			setOutputToFile(outputToFile);
			setFixTimeZone(fixTimeZone);
			setAssert(assertEnabled);
			setTraceInstructions(traceInstructions);
			setTraceMethods(traceMethods);
			writeLine("---New debug session: "
						    +  (new GregorianCalendar()).getTime().toString()
						    + '('+ buildDate + ')', writer);
			dumpProperties();
		}
	}

	public static synchronized void setExitOnAssert(boolean enable) {
		exitOnAssert = enable;
	}

	public static synchronized void setFixTimeZone(boolean enable) {
		fixTimeZone = enable;
		if (enable == true) {
			TimeZone tz = TimeZone.getTimeZone("MST");
			TimeZone.setDefault(tz);
		}
	}

	public static synchronized void setOutputFile(String file) {
		outputFile = file;
	}

	public static synchronized void setOutputAutoFlush(boolean autoFlush) {
		outputAutoFlush = autoFlush;
	}

	public static synchronized void setOutputToFile(boolean enabled) {
		setAppend(append);
		setQuiet(quiet);
		setSystemTimer(systemTimer);
		setThreads(threads);
		setShowCaller(showCaller);
		setClassName(className);
		setPrefixEachLine(prefixEachLine);
		setPrintHeader(printHeader);

		setOutputFile(outputFile);
		setOutputAutoFlush(outputAutoFlush);
		outputToFile = enabled;
		try {
			OutputStream stream;
			if (enabled) {
				stream = new FileOutputStream(outputFile, append);
			} else {
				stream = System.out;
			}
			OutputStreamWriter streamWriter = new OutputStreamWriter(stream);
			if (null != writer && writerOwnsFile) {
				outputs.removeElement(writer);
				writer.close();
			}
			writerOwnsFile = enabled;
			writer = new PrintWriter(streamWriter, outputAutoFlush);
			outputs.addElement(writer);
		} catch (IOException exception) {
			throw new ChainedRuntimeException("Unhandled exception", exception);
		}
	}

	public static synchronized void setPrefixEachLine(boolean enabled) {
		prefixEachLine = enabled;
	}

	public static synchronized void setPrintHeader(boolean enabled) {
		printHeader = enabled;
	}

	public static synchronized void setQuiet(boolean enabled) {
		quiet = enabled;
	}

	public static synchronized void setSystemTimer(boolean enabled) {
		systemTimer = enabled;
	}

	public static synchronized void setThreads(boolean enabled) {
		threads = enabled;
	}


	public static synchronized void setTraceInstructions(boolean enabled) {
		traceInstructions = enabled;
	}

	public static synchronized void setTraceMethods(boolean enabled) {
		traceMethods = enabled;
	}

	public static synchronized void setTruncate(int position) {
		truncate = position;
	}

	public static synchronized boolean isAppend() {
		return append;
	}

	public static synchronized boolean isAssert() {
		return assertEnabled;
	}

	public static synchronized int getCallDepth() {
		return callDepth;
	}

	public static synchronized boolean isShowCaller() {
		return showCaller;
	}

	public static synchronized String getClassName() {
		return className;
	}

	public static synchronized boolean isDebug () {
		return debug;
	}

	public static synchronized boolean isExitOnAssert() {
		return exitOnAssert;
	}

	public static synchronized boolean isFixTimeZone() {
		return fixTimeZone;
	}

	public static synchronized String getOutputFile() {
		return outputFile;
	}

	public static synchronized boolean isOutputAutoFlush() {
		return outputAutoFlush;
	}

	public static synchronized boolean isOutputToFile() {
		return outputToFile;
	}

	public static synchronized boolean isPrefixEachLine() {
		return prefixEachLine;
	}

	public static synchronized boolean isPrintHeader() {
		return printHeader;
	}

	public static synchronized boolean isQuiet() {
		return quiet;
	}

	public static synchronized boolean isSystemTimer() {
		return systemTimer;
	}

	public static synchronized boolean isThreads() {
		return threads;
	}

	public static synchronized boolean isTraceInstructions() {
		return traceInstructions;
	}

	public static synchronized boolean isTraceMethods() {
		return traceMethods;
	}

	public static synchronized int getTruncate() {
		return truncate;
	}

	//=======================================================================
	// Operations
	//=======================================================================

	public static synchronized void dumpProperties() {
		if (debug) {
			buildProperties().list(writer);
		}
	}

	public static synchronized void loadSystemProperties() {
		try {
			if (!debug) {
				debug =
					(new Boolean(
						System.getProperty(className + ".debug", "false")))
					.booleanValue();
			}
		} catch (SecurityException se) {
			System.out.println(
				"Exception reading system properties: " + (Object)se);
		}
	}

	public static synchronized Properties buildProperties() {
		Properties properties = new Properties();
		properties.put("allowSocketDebug", (new Boolean(allowSocketDebug)).toString());
		properties.put("append", (new Boolean(append)).toString());
		properties.put("assert", (new Boolean(assertEnabled)).toString());
		properties.put("callDepth", (new Integer(callDepth)).toString());
		properties.put("showCaller", (new Boolean(showCaller)).toString());
		properties.put("className", className);
		properties.put("debug", (new Boolean(debug)).toString());
		properties.put("exitOnAssert", (new Boolean(exitOnAssert)).toString());
		properties.put("fixTimeZone", (new Boolean(fixTimeZone)).toString());
		properties.put("outputAutoFlush", (new Boolean(outputAutoFlush)).toString());
		properties.put("outputToFile", (new Boolean(outputToFile)).toString());
		properties.put("outputFile", outputFile);
		properties.put("prefixEachLine", (new Boolean(prefixEachLine)).toString());
		properties.put("printHeader", (new Boolean(printHeader)).toString());
		properties.put("quiet", (new Boolean(quiet)).toString());
		properties.put("systemTimer", (new Boolean(systemTimer)).toString());
		properties.put("threads", (new Boolean(threads)).toString());
		properties.put("traceInstructions", (new Boolean(traceInstructions)).toString());
		properties.put("traceMethods", (new Boolean(traceMethods)).toString());
		properties.put("truncate", (new Integer(truncate)).toString());
		return properties;
	}

	public static synchronized void saveProperties(String filename) {
		try (FileOutputStream file = new FileOutputStream(filename)) {
			Properties properties = buildProperties();
			properties.store(file, "Debug properties");
			file.flush();
		} catch (IOException exception) {
			throw new ChainedRuntimeException("Unhandled exception", exception);
		}
	}

	public static synchronized void loadProperties(String filename) {
		try {
			Properties properties = new Properties(buildProperties());
			FileInputStream file = new FileInputStream(filename);
			try {
				properties.load(file);
			} finally {
				file.close();
			}

			allowSocketDebug = new Boolean(properties.getProperty("allowSocketDebug"))
					.booleanValue();
			append = (new Boolean(properties.getProperty("append"))).booleanValue();
			assertEnabled =	(new Boolean(properties.getProperty("assert"))).booleanValue();
			callDepth = (new Integer(properties.getProperty("callDepth"))).intValue();
			showCaller = (new Boolean(properties.getProperty("showCaller"))).booleanValue();
			className = properties.getProperty("className");
			debug = (new Boolean(properties.getProperty("debug"))).booleanValue();
			exitOnAssert = (new Boolean(properties.getProperty("exitOnAssert"))).booleanValue();
			fixTimeZone = (new Boolean(properties.getProperty("fixTimeZone"))).booleanValue();
			outputAutoFlush = (new Boolean(properties.getProperty("outputAutoFlush"))).booleanValue();
			outputToFile = (new Boolean(properties.getProperty("outputToFile"))).booleanValue();
			outputFile = properties.getProperty("outputFile");
			prefixEachLine = (new Boolean(properties.getProperty("prefixEachLine"))).booleanValue();
			printHeader	= (new Boolean(properties.getProperty("printHeader"))).booleanValue();
			quiet = (new Boolean(properties.getProperty("quiet"))).booleanValue();
			systemTimer	= (new Boolean(properties.getProperty("systemTimer"))).booleanValue();
			threads = (new Boolean(properties.getProperty("threads"))).booleanValue();
			traceInstructions	= (new Boolean(properties.getProperty("traceInstructions"))).booleanValue();
			traceMethods = (new Boolean(properties.getProperty("traceMethods"))).booleanValue();
			truncate = (new Integer(properties.getProperty("truncate"))).intValue();
			
			setDebug(debug);
			
		} catch (Exception exception) {
		}
	}
	
	public static synchronized void assertCondition(boolean condition, String message) {
		if (assertEnabled && !condition) {
			logLine("ASSERT FAILURE: " + message);
			if (exitOnAssert) {
				Thread.dumpStack();
				System.exit(-1);
			}
		}
	}

	public static synchronized void disableTracing() {
	}

	public static synchronized void enableTracing() {
	}

	public static synchronized void applyTraceInstructions(boolean enabled) {
		traceInstructions = enabled;
	}

	public static synchronized void applyTraceMethods(boolean enabled) {
		traceMethods = enabled;
	}

	public static synchronized boolean isTraceInstructionsOn() {
		return traceInstructions;
	}

	public static synchronized boolean isTraceMethodsOn() {
		return traceMethods;
	}

	public static synchronized void dumpNestedClasses(Class clazz) {
		if (debug) {
			dumpNestedClasses(clazz, indent);
		}
	}

	public static synchronized void dumpNestedClasses(Class clazz, int indentSize) {
		if (debug) {
			StringBuffer indent = new StringBuffer();
			for (int i = 0; i < indentSize; ++i) {
				indent.append(" ");
			}
			dumpNestedClasses(clazz, indent.toString());
		}
	}

	public static synchronized void dumpNestedClasses(Class clazz, String indent) {
		if (debug) {
			Class[] nests = clazz.getClasses();
			for (int i = 0; i < nests.length; ++i) {
				Class nest = nests[i];
				logLine(indent + nest.getName());
				dumpNestedClasses(nest, indent + Debug.indent);
			}
		}
	}

	public static synchronized void dumpDeclaredClasses(Class clazz) {
		if (debug) {
			dumpDeclaredClasses(clazz, indent);
		}
	}

	public static synchronized void dumpDeclaredClasses(Class clazz, int indentSize) {
		if (debug) {
			StringBuffer indent = new StringBuffer();
			for (int i = 0; i < indentSize; ++i) {
				indent.append(" ");
			}
			dumpDeclaredClasses(clazz, indent.toString());
		}
	}

	public static synchronized void dumpDeclaredClasses(Class clazz, String indent) {
		if (debug) {
		Class[] nests = clazz.getDeclaredClasses();
		for (int i = 0; i < nests.length; ++i) {
			Class nest = nests[i];
			logLine(indent + nest.getName());
			dumpDeclaredClasses(nest, indent + Debug.indent);
		}
		}
	}

	public static synchronized void ignoreException(Throwable what) {
		ignoreException("", what);
	}
	
	public static synchronized void ignoreException(String context, Throwable ex) {
		if (debug) {
			if (quiet) {
				logIgnoredException(context, ex);
			} else {
				logEntry("IGNORING EXCEPTION: " + context + ":");
				dumpException(ex);
			}
		}
	}

	public static synchronized void logIgnoredException(Throwable what) {
		logIgnoredException("", what);
	}

	public static synchronized void logIgnoredException(String context, Throwable what) {
		if (debug) {
			logLine("IGNORING EXCEPTION:" + context +":");
			logLine(what.toString());
		}
	}

	public static synchronized void logBeep(String message) {
		logLine("\u0007" + message);
	}

	public static synchronized void dumpExceptionToLog(Throwable exception) {
		dumpExceptionTrace(exception, writer);
	}

	public static synchronized void dumpExceptionTrace(Throwable exception, PrintWriter writer) {
		dumpExceptionChain(exception, null != writer ? writer : stdWriter, Debug.indent, true);

	}

	public static synchronized void dumpException(Throwable exception) {
		dumpExceptionDetails(exception, writer);
	}

	public static synchronized void dumpExceptionDetails(Throwable exception, PrintWriter writer) {
		if (debug) {
			// Insert a blank line before the exception.
			writeLine("", writer, debug);
			writeLine("---EXCEPTION...", writer, debug);
			dumpExceptionChain(exception, writer, Debug.indent, debug);
		}
	}

	public static synchronized void dumpExceptionChain(Throwable exception,
		PrintWriter writer, String lead, boolean indent) {

		if (indent){
			dumpStackTrace(lead,exception, writer, indent);
			while (null != exception) {
				if (exception instanceof EnumerationSource) {
					Enumeration enumeration = (
						(EnumerationSource)exception).getEnumeration();
					if (enumeration.hasMoreElements())
						writeLine(lead + "Root causes...", writer, indent);
					while (enumeration.hasMoreElements()) {
						Throwable element = (Throwable)enumeration.nextElement();
						dumpExceptionChain(element, writer, lead + Debug.indent, indent);
					}
				}
				// Follow the nested cause, if the exception type carries one.
				if (exception instanceof ThrowableSource) {
					exception = ((ThrowableSource) exception).getThrowable();
				} else if (exception instanceof NamingException) {
					exception = ((NamingException) exception).getRootCause();
				} else if (exception instanceof RemoteException) {
					exception = ((RemoteException) exception).detail;
				} else {
					exception = null;
				}
				if (null != exception) {
					writeLine(lead + "Root cause...", writer, indent);
					dumpStackTrace(lead +Debug.indent, exception, writer, indent);
				}
			}
			writer.flush();
		}
	}

	public static synchronized void dumpStackTrace(String lead,
		Throwable exception, PrintWriter writer, boolean indent){
		if (indent){
			try {
				StringWriter stringWriter = new StringWriter();
				PrintWriter printWriter = new PrintWriter(stringWriter, outputAutoFlush);
				exception.printStackTrace(printWriter);
				StringReader stringReader = new StringReader(stringWriter.getBuffer().toString());
				BufferedReader bufferedReader = new BufferedReader(stringReader);
				String line = bufferedReader.readLine();
				while (null != line) {
					writeLine(lead + line, writer, indent);
					line = bufferedReader.readLine();
				}
			} catch (Throwable ex) {
				Debug.ignoreException("Debug.dumpExceptionCaller(" + (Object)exception + "): ", ex);    
			}		
		}
	}
	
	public static synchronized void dumpCallerStack() {
		dumpCallers(callDepth);
	}

	public static synchronized void dumpCallers(int depth) {
		dumpCallers(depth, writer, debug);
	}

	public static synchronized void dumpCallers(int depth, PrintWriter writer, boolean indent) {
		if (indent) {
			try {
				if (0 > depth) {
					depth = Integer.MAX_VALUE;
				}
				Enumeration lines = getCallerLines().elements();
				String line;
				while (lines.hasMoreElements() && 0 < depth--) {
					line = (String)lines.nextElement();
					Debug.writeLine(line, writer, indent);
				}
			} catch (NoSuchElementException noObj) {
				// Silently return.
			}
		}
	}

	public static synchronized String getCallerLine() {
		Vector lines = getCallerLines();
		String callerLine = null;
		try {
			callerLine = (String)lines.firstElement(); 
			if (0 != truncate) {
				// Truncate the name to the configured number of 'package'
				// levels of nesting, stopping at the method name.
				int start = callerLine.lastIndexOf('.', callerLine.indexOf('('));
				int nestingDepth = truncate;
				int index = 0;
				int begin;
				do {
					begin = index + 1;
					index = callerLine.indexOf('.', begin);
				} while (begin < start && 0 < --nestingDepth && index != -1);
				callerLine = callerLine.substring(begin);
			} else {
				// Drop the four-character prefix of the stack trace line.
				callerLine = callerLine.substring(4);
			}
		} catch (NoSuchElementException nse) {
			Debug.ignoreException("Debug.getCallerLine(): ", nse);
		}
		return callerLine;
	}

	public static synchronized Vector getCallerLines() {
		Vector lines = new Vector();
		try {
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter, outputAutoFlush);
			Throwable exception = null;
			try {
				throw new PluginException();
			} catch (PluginException e) {
				exception = e;
				exception.printStackTrace(printWriter);
			}
			StringReader stringReader = new StringReader(stringWriter.getBuffer().toString());
			BufferedReader bufferedReader = new BufferedReader(stringReader);
			String line = "";
			while (-1 == line.indexOf(callerClassName)) {
	    		line = bufferedReader.readLine();
			}
			// Bridge across methods of this class that must be skipped
			do {
				line = bufferedReader.readLine();
			} while (-1 == line.indexOf(className));
			// Skip the remaining frames of this class
			for (line = bufferedReader.readLine(); -1 != line.indexOf(className); line = bufferedReader.readLine()) {
			}

			for ( ; null != line; line = bufferedReader.readLine()) {
				lines.addElement(line);
			}
			
		} catch (Throwable ex) {
			Debug.ignoreException("Debug.getCallerReader(): ", ex);    
		}
		return lines;
	}

	public static synchronized void dumpCaller(Throwable exception) {
		dumpCaller(exception, 3);
	}
	
	public static synchronized void dumpCaller(Throwable exception, int depth) {
		logLine("Caller: ");
		try {
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter, outputAutoFlush);
			exception.printStackTrace(printWriter);
			StringReader stringReader = new StringReader(stringWriter.getBuffer().toString());
			BufferedReader bufferedReader = new BufferedReader(stringReader);
			String line = bufferedReader.readLine();
			for (int i = 0; i < depth; ++i) {
				line = bufferedReader.readLine();
				logLine(line);
			}
		} catch (Throwable ex) {
			Debug.ignoreException("Debug.dumpExceptionCaller(" + (Object)exception + "): ", ex);    
		}		
	}
	
	public static synchronized void dumpThreads() {
		if (debug) {
			logLine("Current threads:");
			ThreadGroup group = Thread.currentThread().getThreadGroup();
			ThreadGroup parent;
			while (null != (parent = group.getParent())) {
				group = parent;
			}
			Thread[] threads = new Thread[group.activeCount()];
			int count = group.enumerate(threads, true);
			for (int i = 0; i < count; ++i) {
				Thread thread = threads[i];
				logLine("   " + thread.getName());
			}
		}
	}

	public static synchronized String currentThreadId() {
		return "0x" + Integer.toHexString(Thread.currentThread().hashCode());
	}

	public static synchronized void logDebug(String string) {
		if (debug) {
			logLine(string);
		}
	}

	public static synchronized void logLine(String string) {
		if (debug) {
			writeLine(string, writer);
		}
	}

	public static void writeLine(String string, PrintWriter writer) {
		writeLine(string, writer, debug);
	}

	public static void writeLine(String string, PrintWriter writer, boolean indent) {
		if (indent) {
			if (prefixEachLine) {
				string = formatLine(string);
			}
			writer.println(string);
		}
	}

	public static synchronized void logEntry(String string) {
		if (debug) {
			logEntry(string, writer);
		}
	}

	public static void logEntry(String string, PrintWriter writer) {
		logEntry(string, writer, debug);
	}

	public static void updateTimers() {
		long delta, now;
		now = System.currentTimeMillis() - startTime;
		if (now < 0) {
			now += Long.MAX_VALUE;
		}
		delta = now - elapsedMillis; 
		if (delta < 0) {
			delta += Long.MAX_VALUE;
		}
		elapsedMillis = now;
		deltaMillis = delta;
	}

	private static String formatLine(String line) {
		// If the optional timing header was built, prefix the string with it.
		if (Debug.systemTimer) {
			line = "(e:" + Long.toString(elapsedMillis) +
			     ", d:" + Long.toString(deltaMillis) +
			     ") "   + line;
		}
		// If the optional thread header was built, prefix the string with it.
		if (Debug.threads) {
			line = Thread.currentThread().getName() +
			     ": " + line;
		}
		// If the option to print a header was set and there is a header, prefix it.
		if ((Debug.printHeader) && (null != buildDate)) {
			line = buildDate + line;
		}
		return line;
	}

	public static void logEntry(String line, PrintWriter writer, boolean indent) {
		if (indent) {
			updateTimers();
			// If not prefixing each line, the format the line here
			if (!prefixEachLine) {
				line = formatLine(line);
			}
			// Log if enabled.
			if (showCaller) {
				if (callDepth == 0) {
					writeLine(getCallerLine() + ": " + line, writer, indent);
				} else {
					writeLine(line, writer, indent);
					dumpCallers(callDepth, writer, indent);
				}
			} else {
				writeLine(line, writer, indent);
			}
			// Echo to stderr if enabled.
			if (echoToStderr) {
				System.err.println(line);
			}
		}
	}

	public static void writeToLog(String line) {
		writeLine(line, writer, debug);
	}

	public static void writeLineAlways(String line, PrintWriter writer) {
		writeLine(line, writer, true);
	}

	// Intentionally empty hook.
	public static void markBegin() {
	}

	// Intentionally empty hook.
	public static void markEnd() {
	}
}
