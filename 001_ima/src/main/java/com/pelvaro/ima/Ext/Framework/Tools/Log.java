package com.pelvaro.ima.Ext.Framework.Tools;

import com.pelvaro.ima.Ext.Framework.callbacks.Binder;

import java.util.Vector;

/**
 * Log provides the static logging facility.
 * 
 */

public class Log
{
	public static final boolean ENABLED = false;
	
	public static final int LEVEL_INFO		= 0;
	public static final int LEVEL_WARNING	= 1;
	public static final int LEVEL_ERROR		= 2;
	public static final int LEVEL_DEBUG		= 3;
	
	public static final String TAG_ERROR	=	"Error";
	public static final String TAG_STATUS	=	"Status";
	public static final String TAG_UPDATE	=	"Update";
	public static final String TAG_WARNING	=	"Warning";
	
	public static final int DEFAULT_PRIORITY = 10;			//Expected to show up in logs.

	/**
	 * Also the default threshold. An entry passes when its priority is at or below the threshold,
	 * so DEFAULT_PRIORITY 10 passes and 21 is dropped.
	 */
	public static final int MAX_PRIORITY     = 20;
	public static final int FLAG_ONE         = 1;
	public static final int FLAG_THREE       = 3;
	
	//---
	// Constants used when enabling
	// sets of log output based on a
	// bit mask
	//---
	public static final long MASK_ONE = 1;	// Used for enableMask 
	public static final long MASK_ALL = -1;	// Used for enableMask
	public static final long MASK_NONE = 0;	// Used for enableMask
	
	/**
	 * The mask that tells which log messages should be output
	 */
	static long enabledMask = MASK_NONE;	// Default -> block all.  
	
	/**
	 * Entries logged before the first listener is added are buffered.
     * This is the pointer to the first entry in the buffer.
	 */
	static LogEntry firstEntry;

	/**
	 * Logical state of the logger.  When loading we initialize
	 * as not started.  
	 */
	static boolean started = false;

	/**
	 * Collection of listeners.  They will be notified of each log event
	 * and can perform their own handling.
	 */
	static Vector listeners = null;
	
	/**
	 *  Pointer to the end of the buffer (prior to starting)
	 *  Used to build a linked list before we start.
	 */
	static LogEntry lastEntry;
	
	/**
	 * what priorities to log...<p>
	 * A log message will be output if the message priority
	 * is less then or equal to the threshold setting. 
	 */
	static int threshold = MAX_PRIORITY;
	
	/**
	 * Indicates if we allow logging or simply drop all
	 * entries on the floor.  
	 */
	static boolean loggingEnabled = false;
	
	/**
	 * Whether console output is active.
	 */
	static boolean active = false;	

	public static boolean isActive() {
		return active;
	}
	
	//Indicates if we have already activated the default console output listener
	private static boolean activeListenerAdded = false;
	
	/*
	 * add/remove console output
	 */
	public static synchronized void setActive(boolean turnon) {
		// This removes every ConsoleListener, including ones passed to addListener directly, not
		// just the default one.
		if (turnon == false) {
			// remove all console output
			if (listeners != null) {
				// Walk backwards so that removing by index does not shift entries that are still
				// to be visited.
				for (int i = listeners.size() -1; i >= 0; i--) {
					Object obj = listeners.get(i);
					if (obj instanceof ConsoleListener) {
						listeners.remove(i);
					}
				}
			}
			
			//Mark the default console output listener as not added so that it can be added again
			activeListenerAdded = false;
		}
		else {
			//Enable the default console listener
			if (activeListenerAdded == false) {
				// The flag stops repeated setActive(true) calls from adding a second console
				// listener.
				addListener(new ConsoleListener());
				activeListenerAdded = true;
			}
		}
		
		active = turnon;
		return;
	}

	/**
	 * Enables output if any of the bits in the set are
	 * set to 1.<p>
	 * See: MASK_ONE, MASK_ALL and MASK_NONE<p>
	 * Use With MASK_ONE<br>
	 * enableMask(MASK_ONE)          //Enables bit 0<br>
	 * enableMask(MASK_ONE << 3)     //Enables bit 3<br>
	 * enableMask(MASK_ONE << 15)    //Enables bit 15<br>
	 * 
	 * @param enableMask bits to enable
	 */
	public static void enableMask(long enableMask) {
		// Bits are only ever added here; nothing in this class clears them. Example: with
		// enabledMask 1, enableMask(MASK_ONE << 3) leaves 9, binary 1001.
		enabledMask = enabledMask | enableMask;
		return;
	}

	/**
	 * Add a listener to the list. The listener should implement the Binder
	 * interface. It will be sent all log messages as they are output.
	 * Buffered entries are handed to it right away.
	 * 
	 * @param listener
	 *            Object that implements Binder which will be added to the list
	 *            of listeners
	 */
	public static synchronized void addListener(Binder listener) {

		if (null != listener)
		{
			// Adding any listener switches logging on and marks the logger started, so from here
			// on entries go straight to listeners instead of the buffer.
			loggingEnabled = true;
			started = true;

			if (null == listeners)
			{
				listeners = new Vector(2);
			}
			listeners.add(listener);

			//If we have already buffered, go ahead and log them
				while (null != firstEntry) 
				{
		        	// Buffered entries are replayed only to the listener being added. firstEntry
		        	// ends up null, so listeners added later never see them.
		        	listener.install(firstEntry);
		        	firstEntry = firstEntry.next;
		        }
				
				//clean up
	        	lastEntry  = null;
		}
		return;
	}

	/**
	 * Calls setup on every registered listener.
	 * 
	 */
	public static synchronized void flushListeners() 
	{
		if(null == listeners){
			return;
		}
		
    	for(int i=0;i<listeners.size();i++){
    		Binder listener = (Binder)listeners.elementAt(i);
    		// Runs under the class lock, so no entry is dispatched while the listeners are being
    		// set up.
    		listener.setup();
    	}
    	return;
	}


	/**
	 * Take module, function, and type as objects. Dispatch then make the
	 * log call<b>
	 * <br>
	 * Assumes the DEBUG level and the DEFAULT PRIORITY
	 * 
	 * @param module -
	 *            Object module name
	 * @param function -
	 *            Function name
	 * @param type -
	 *            Entry type
	 */
	public static void log(long bitMask, Object module, Object function, Object type) {
		// toString is called on each argument, so a null module, function or type throws
		// NullPointerException, but only while logging is enabled.
		if (loggingEnabled)
		{
			dispatchEntry(bitMask, new LogEntry(module.toString(), function.toString(), type
					.toString(), LEVEL_DEBUG, DEFAULT_PRIORITY, null));
		}
		return;
	}
	
	/**
	 * Take module, function, and type as objects. Dispatch then make the
	 * log call<b>
	 * <br>
	 * Assumes the DEBUG level and the DEFAULT PRIORITY
	 * 
	 * @param module -
	 *            Object module name
	 * @param function -
	 *            Function name
	 * @param type -
	 *            Entry type
	 *        
	 */
	public static void log(Object module, Object function, Object type) {
		if (loggingEnabled)
		{
			dispatchEntry(new LogEntry(module.toString(), function.toString(), type
					.toString(), LEVEL_DEBUG, DEFAULT_PRIORITY, null));
		}
		return;
	}

	/**
	 * Take module,function, string type,level, and priority Build an entry and
	 * dispatch it to listeners.
	 * 
	 * @param module -
	 *            Module Name
	 * @param function -
	 *            Function name
	 * @param type -
	 *            Type
	 * @param level -
	 *            Entry level
	 * @param priority -
	 *            Entry priority
	 */
	public static void log(long bitMask, String module, String function, String type, int level, int priority) {
		if (loggingEnabled)
		{
			dispatchEntry(bitMask, new LogEntry(module, function, type, level, priority, null));
		}
		return;
	}
	
	/**
	 * Take module,function, string type,level, and priority Build an entry and
	 * dispatch it to listeners.
	 * 
	 * @param module -
	 *            Module Name
	 * @param function -
	 *            Function name
	 * @param type -
	 *            Type
	 * @param level -
	 *            Entry level
	 * @param priority -
	 *            Entry priority
	 */
	public static void log(String module, String function, String type, int level, int priority) {
		if (loggingEnabled)
		{
			dispatchEntry(new LogEntry(module, function, type, level, priority, null));
		}
		return;
	}
	
	/**
	 * Take module,function, string type and priority Build a debug entry and
	 * dispatch it to listeners.
	 * 
	 * @param priority -
	 *            Entry priority
	 * @param module -
	 *            Module Name
	 * @param function -
	 *            Function name
	 * @param type -
	 *            Type
	 */
	public static void log(long bitMask, int priority, String module, String function, String type) {
		if (loggingEnabled)
		{
			dispatchEntry(bitMask, new LogEntry(module, function, type, LEVEL_DEBUG, priority, null));
		}
		return;
	}

	/**
	 * Take module,function, string type and priority Build a debug entry and
	 * dispatch it to listeners.
	 * 
	 * @param priority -
	 *            Entry priority
	 * @param module -
	 *            Module Name
	 * @param function -
	 *            Function name
	 * @param type -
	 *            Type
	 */
	public static void log(int priority, String module, String function, String type) {
		if (loggingEnabled)
		{
			dispatchEntry(new LogEntry(module, function, type, LEVEL_DEBUG, priority, null));
		}
		return;
	}

	/**
	 * Take module,function, string type and level Build an entry and
	 * dispatch it to listeners. Uses the default priority.  
	 * 
	 * @param module -
	 *            Module Name
	 * @param function -
	 *            Function name
	 * @param type -
	 *            Type
	 * @param level -
	 *            Entry level
	 */
	public static void log(long bitMask, String module, String function, String type, int level) {
		if (loggingEnabled)
		{
			dispatchEntry(bitMask, new LogEntry(module, function, type, level, DEFAULT_PRIORITY, null));
		}
		return;
	}
	
	/**
	 * Take module,function, string type and level Build an entry and
	 * dispatch it to listeners. Uses the default priority.  
	 * 
	 * @param module -
	 *            Module Name
	 * @param function -
	 *            Function name
	 * @param type -
	 *            Type
	 * @param level -
	 *            Entry level
	 */
	public static void log(String module, String function, String type, int level) {
		if (loggingEnabled)
		{
			dispatchEntry(new LogEntry(module, function, type, level, DEFAULT_PRIORITY, null));
		}
		return;
	}

	/**
	 * Take module,function, level and priority Dispatch an entry to
	 * listeners.  
	 * 
	 * @param module -
	 *            Module Name
	 * @param function -
	 *            Function name
	 * @param level -
	 *            Entry level
	 * @param priority -
	 *            Entry priority
	 */
	public static void log(long bitMask, String module, String function, int level, int priority) {
		if (loggingEnabled)
		{
			dispatchEntry(bitMask, new LogEntry(module, function, null, level, priority, null));
		}
		return;
	}
	
	/**
	 * Take module,function, level and priority Dispatch an entry to
	 * listeners.  
	 * 
	 * @param module -
	 *            Module Name
	 * @param function -
	 *            Function name
	 * @param level -
	 *            Entry level
	 * @param priority -
	 *            Entry priority
	 */
	public static void log(String module, String function, int level, int priority) {
		if (loggingEnabled)
		{
			dispatchEntry(new LogEntry(module, function, null, level, priority, null));
		}
		return;
	}

	/**
	 * Take module, level and priority Dispatch an entry to listeners.
	 * 
	 * @param module -
	 *            Module Name
	 * @param level -
	 *            Entry level
	 * @param priority -
	 *            Entry priority
	 */
	public static void log(long bitMask, String module, int level, int priority) {
		if (loggingEnabled)
		{
			dispatchEntry(bitMask, new LogEntry(module, null, null, level, priority, null));
		}
		return;
	}
	
	/**
	 * Take module, level and priority Dispatch an entry to listeners.
	 * 
	 * @param module -
	 *            Module Name
	 * @param level -
	 *            Entry level
	 * @param priority -
	 *            Entry priority
	 */
	public static void log(String module, int level, int priority) {
		if (loggingEnabled)
		{
			dispatchEntry(new LogEntry(module, null, null, level, priority, null));
		}
		return;
	}

	/**
	 * Takes string expected to print on console and dispatches it as a traceMsg.
	 * 
	 * @param msg -
	 *            String to output
	 */
	public static void log(String msg) 
	{
		if (loggingEnabled)
		{
			dispatchEntry(new LogEntry(msg));
		}
		return;
	}
	
	/**
	 * Takes string expected to print on console and dispatches it as a traceMsg.
	 * 
	 * @param msg -
	 *            String to output
	 */
	public static void log(long bitMask, String msg) 
	{
		if (loggingEnabled)
		{
			dispatchEntry(bitMask, new LogEntry(msg));
		}
	}
	
	/**
	 * Allows the user to set the threshold for logging. 
	 * @param t The highest priority value that is still logged
	 */
	public static void setThreshold(int t)
	{
		// No range check. A lower value lets fewer entries through, and a negative value drops
		// every entry with priority 0 or more.
		threshold = t;
	}
	
	/**
	 * Returns the logging threshold 
	 */
	public static int getThreshold()
	{
		return threshold;
	}
	
	/**
	 * Turn on or off logging.  
	 */
	public static void setEnabled(boolean enable)
	{
		// Entries are buffered only while logging is enabled and no listener has been added yet.
		// That state is reached only by calling setEnabled(true) before the first addListener.
		loggingEnabled = enable;
		return;
	}

	/**
	 * Determines if logging is enabled.
	 *
	 * @return true if enabled false otherwise.
	 */
	private static boolean isEnabled ()
	{
		return loggingEnabled;
	}
	
	/**
	 * Use the global listener list to log a message.  If we have no listeners
	 * we drop the entry on the floor.
	 * 
	 * @param nextEntry   entry to be added
	 */
	private static synchronized void dispatchEntry(LogEntry nextEntry) 
	{
		//only dispatch when every mask bit is enabled
		if (enabledMask != MASK_ALL) return;
		
		//filter by priority, buffer until started
		if (nextEntry.priority > threshold || bufferUntilStarted(nextEntry) == false)
			return;
		
		//handle null objects
		if(null == listeners){
			return;
		}
		
		//Get all the listeners and dispatch the entry to each
    	for(int i=0;i<listeners.size();i++){
    		Binder listener = (Binder)listeners.elementAt(i);
    		// Listeners run while the class lock is held, so a listener that blocks stalls every
    		// thread that is logging through the same path.
    		listener.install(nextEntry);
    	}		
		return;
	}
	
	/**
	 * Use the global listener list to log a message.  If we have no listeners
	 * we drop the entry on the floor.
	 * 
	 * @param nextEntry   entry to be added
	 */
	private static synchronized void dispatchEntry(long bitMask, LogEntry nextEntry) 
	{
		//assert that we will register in the requested mask
		if ((enabledMask & bitMask) == 0) return;
		
		//filter by priority, buffer until started
		if (nextEntry.priority > threshold || bufferUntilStarted(nextEntry) == false)
			return;
		
		//handle null objects
		if(null == listeners){
			return;
		}
		
		//Get all the listeners and dispatch the entry to each
    	for(int i=0;i<listeners.size();i++){
    		Binder listener = (Binder)listeners.elementAt(i);
    		listener.install(nextEntry);
    	}		
		return;
	}
	
	/**
	 * Utility method use to manage the case 
	 * where no listener has been added yet.
	 * This method buffers the log entry.
	 * Each entry is placed in a linked list for processing
	 * when the output listener registers.
	 * @param entry
	 * @return  true if we are started and can log
	 * 			false if we have buffered and will log later.
	 */
	private static boolean bufferUntilStarted(LogEntry entry) 
	{
		//if we are not in the started mode
		if ( false == started )
		{
			//add to the linked list for later processing
			if (null  == firstEntry) firstEntry = entry;
			// Link the old tail to the new entry before lastEntry moves, or the chain from
			// firstEntry breaks.
			if (null  != lastEntry)  lastEntry.next = entry;
			
			//indicate that we don't want the caller to process the entry.
			lastEntry = entry;
			// Only entries that already passed the mask and priority filters reach the buffer. It
			// has no size limit while the logger is not started.
			return false;
		}
		else
		{
			return true;
		}
	}
}
