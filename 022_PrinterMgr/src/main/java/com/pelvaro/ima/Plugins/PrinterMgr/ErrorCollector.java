/*
 * Accumulates error entries as two parallel lists, numeric codes and display messages, and then
 * hands them together to the framework service in one call. Codes come from the constants here,
 * from a framework result matched by its constant name, or are zero for free-text messages; each
 * coded message is looked up using the code's hex form as its key. show() joins all messages into
 * one text with blank lines between them and passes the non-zero codes alongside. A class-wide
 * flag, shared by all instances, lets a repeated timeout be dropped while an option-pane dialog is
 * already open.
 */
package com.pelvaro.ima.Plugins.PrinterMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.UserInfo;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.Component;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * 
 * This class holds an instance of <code>{@link Component}</code> to
 * notify the user of an error with a visual dialog.  The dialog will be
 * performed by the window service, ImaContext.getService().
 */
public class ErrorCollector {

	/**
	 * Plugin-specific codes; each value, turned into hex by formatCode, is also the key its
	 * message text is looked up under. All of them fit in int range, so the int casts in show and
	 * formatCode keep them intact.
	 */
	public final static long ADD_SERVER_FAILED = -1072496639L;
	public final static long ADD_SERVER_EXISTS  = -1072496638L;
	public final static long ADD_SERVER_EMPTY   = -1072496637L;
	public final static long USER_CRED_INVALID = -1072496636L;
	public final static long DEL_SERVER_FAILED = -1072496635L;
	public final static long REF_SERVER_FAILED = -1072496634L;
	public final static long ENUM_FARM_PRINTERS_FAILED = -1072496633L;
	public final static long ENUM_SRVR_PRINTERS_FAILED = -1072496632L;
	public final static long ENUM_FARM_DRIVERS_FAILED = -1072496631L;
	public final static long ENUM_SRVR_DRIVERS_FAILED = -1072496630L;
	public final static long ENUM_MF_SERVERS_FAILED = -1072496629L;
	public final static long ENUM_DRVR_SERVERS_FAILED = -1072496628L;
	public final static long REPLICATE_FAILED = -1072496627L;
	public final static long REPLICATE_FROM_SERVER_FAILED = -1072496626L;
	public final static long REPLICATE_MIXED_PLATFORMS = -1072496625L;
	public final static long ENUM_FARM_PLATFORMS = -1072496624L;
	public final static long COMPATIBILITY_EXISTS = -1072496623L;
	public final static long COMPATIBILITY_APPLY_FAILED = -1072496622L;
	public final static long MAPPING_ENUM_FAILED = -1072496621L;
	public final static long MAPPING_APPLY_FAILED = -1072496620L;
	public final static long BANDWIDTH_ENUM_FAILED = -1072496619L;
	public final static long BANDWIDTH_APPLY_FAILED = -1072496618L;
	public final static long AUTO_CREATE_ENUM_USERS_FAILED = -1072496616L;
	public final static long AUTO_CREATE_ENUM_DOMAIN_FAILED = -1072496615L;
	public final static long AUTO_CREATE_SET_USERS_FAILED = -1072496614L;
	public final static long AUTO_CREATE_COPY_USERS_FAILED = -1072496612L;
	public final static long CLIENT_PRINTER_ENUM_FAILED = -1072496611L;
	public final static long CLIENT_PRINTER_EXISTS = -1072496610L;
	public final static long CLIENT_PRINTER_PORT_IN_USE = -1072496609L;
	public final static long AUTOREP_ENUM_FAILED = -1072496608L;
	public final static long AUTOREP_APPLY_FAILED = -1072496607L;
	public final static long COMPATIBILITY_ENUM_FAILED = -1072496606L;
	public final static long MAPPING_EXISTS = -1072496605L;
	public final static long AUTO_CREATE_ENUM_DOMAINS_FAILED = -1072496604L;
	public final static long CLIENT_PRINTER_APPLY_FAILED = -1072496603L;
	public final static long GET_PLATFORMS_FAILED = -1072496602L;
	public final static long SUBSYSTEM_UNREACHABLE = -1072496601L;
	public final static long ENUM_PRTR_SERVERS_FAILED = -1072496600L;
	public final static long TRANSLATE_USERS_FAILED = -1072496599L;
	public final static long GET_PLATFORM_FAILED = -1072496598L;
	public final static long NETWORK_SERVER_ENUM_FAILED = -1072496597L;
	public final static long DRIVER_FOR_PRINTER_FAILED = -1072496596L;
	public final static long DOMAIN_NOT_FOUND = -1072496595L;
	public final static long CLIENT_PRINTER_DRIVER_UNALLOWED = -1072496592L;
	public final static long SEARCH_FAILED           = -1072496591L;
	public final static long AUTO_CREATE_COPY_PREFS_FAILED = -1072496590L;

	/* Common results */
	public final static long UNKNOWN_FAILURE = -1072463872L;
	/**
	 * Several common results share one value, so once stored they cannot be told apart and they
	 * get the same message key; getErrorCode still resolves each name on its own.
	 */
	public final static long IMA_RESULT_FAILURE = -1072463871L;
	public final static long IMA_RESULT_BAD_PARAM = -1072463871L;
	public final static long IMA_RESULT_READEXCEPTION = -1072463871L;
	public final static long IMA_RESULT_WRITEEXCEPTION = -1072463871L;
	public final static long IMA_RESULT_OUT_OF_MEMORY = -1072463870L;
	public final static long IMA_RESULT_ALLOCBUFFER_FAILURE = -1072463870L;
	public final static long IMA_RESULT_OUT_OF_RESOURCES = -1072463868L;
	public final static long IMA_RESULT_ENTRY_NOT_FOUND = -1072463867L;
	public final static long IMA_RESULT_FINDITEM_FAILURE = -1072463867L;
	public final static long IMA_RESULT_NODE_NOT_FOUND = -1072463867L;
	public final static long IMA_RESULT_TIMEOUT = -1072463866L;
	public final static long IMA_RESULT_ENUM_FAILED = -1072463865L;
	public final static long IMA_RESULT_ACCESS_DENIED = -1072463864L;
	public final static long IMA_RESULT_NETWORK_FAILURE = -1072463863L;
	public final static long IMA_RESULT_DESTINATION_UNREACHABLE = -1072463862L;
	public final static long IMA_RESULT_NOT_FOUND = -1072463856L;
	public final static long IMA_RESULT_INVALID_ACCOUNT = -1072463854L;
	public final static long IMA_RESULT_DC_NOT_AVAILABLE = -1072463853L;
	public final static long IMA_RESULT_ALREADY_EXISTS = -1072463852L;
	public final static long IMA_RESULT_SERVER_ALREADY_EXISTS = -1072463851L;
	public final static long IMA_RESULT_NW_PRINT_SERVER_ALREADY_EXISTS = -1072463850L;
	public final static long IMA_RESULT_INVALID_ARG = -1072463849L;

	/**
	 * A null context is allowed; show then skips the is-showing check and only the admin check
	 * remains.
	 */
	public ErrorCollector(Component context) {
		this.context = context;
	}

	/** Create an error collector holding one error code */
	public ErrorCollector(long code, Component context) {
		this(context);
		addCode(code);
	}

	public ErrorCollector(long c1, long c2, Component context) {
		this(context);
		addCode(c1);
		addCode(c2);
	}

	/**
	 * Every add method appends exactly one entry to codes and one to messages, so entry i of one
	 * list always belongs to entry i of the other.
	 */
	public void addCode(long code) {
		codes.add(new Long(code));
		messages.add(PrinterMgrPlugin.getString(formatCode(code)));
	} 
	
	/**
	 * Unlike addCode, the code is found by the result's constant name, so a name with no matching
	 * constant here is stored as UNKNOWN_FAILURE.
	 */
	public void addResult(OperationResult result) {
		long code = getErrorCode(result);
		codes.add(new Long(code));
		messages.add(PrinterMgrPlugin.getString(formatCode(code)));
	}

	/**
	 * Code 0 marks a free-text entry: show includes its text but leaves it out of the code array.
	 */
	public void addMessage(String message) { 
		codes.add(new Long(0)); 
		messages.add(message); 
	}

	/**
	 * Uses the same hex key as addCode, but the text goes through the plugin's formatter together
	 * with arg.
	 */
	public void addFormatted(long code, Object arg) {
		codes.add(new Long(code));
		messages.add(PrinterMgrPlugin.getFormatted(formatCode(code), arg));
	}

	/**
	 * Vector.contains compares with equals, so a new Long holding the same value matches a stored
	 * one.
	 */
	protected boolean hasConnectivityError() {
		if(codes.contains(new Long(IMA_RESULT_TIMEOUT)))
			return true;
		if(codes.contains(new Long(IMA_RESULT_DESTINATION_UNREACHABLE)))
			return true;
		return false;
	}


	/**
	 * Nothing is shown if there are no messages or the console state is missing or inactive. With
	 * a context, nothing is shown while the context is not showing.
	 */
	public void show() {
		if (messages.size() == 0) 
			return;
		UserInfo state = PrinterMgrPlugin.getInstance().getContext();
		if (state == null || ! state.isAdmin()) 
			return;
		if (context != null) {
			if ( ! context.isShowing()) 
				return;
		}

		// The array is sized for every entry, but zero codes are skipped, so free-text entries
		// leave zeros at the end; e.g. codes {X, 0, Y} give {X, Y, 0}.
		int[] resultCode = new int [codes.size()];
		int resultCodeIndex = 0; 
		for (Enumeration e = codes.elements(); e.hasMoreElements(); ) {
			int code = (int) ((Long) e.nextElement()).longValue();
			// A suppressed repeat timeout aborts the whole call, dropping every other message
			// collected in this instance too.
			if(isTimeoutDialogShown(code)) 
				return;
			if(code != 0) {
				resultCode[resultCodeIndex++] = code;
			}
		}

		// messages is non-empty here because of the first check, so the first nextElement cannot
		// fail; each later entry is appended after a blank line.
		Enumeration e = messages.elements();
		String message = ""; 
		message = (String) e.nextElement();
		while(e.hasMoreElements()) { 
			message += "\n\n" + (String) e.nextElement();
		}
		ImaContext.getService().setArrayProperty(message, resultCode);
	}	

	/** Looks up the public long constant of this class whose name matches the result's name. */
	protected static long getErrorCode (OperationResult result) {		
		// Returned when no public static long field has the result's name, or when any exception
		// occurs during the lookup, for example a null result.
		long code = UNKNOWN_FAILURE;
		try {
			String name = result.getConstantName(); // get name
			// getFields returns only public fields, so a non-public constant could never match;
			// the name comparison ignores case and the first match found is returned.
			Field[] fields = ErrorCollector.class.getFields();
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				if (Modifier.isStatic(field.getModifiers()) && field.getType().equals(long.class)) {
					try {
						if (field.getName().equalsIgnoreCase(name)) {
							return field.getLong(null);
						}
					} catch (Exception e){
					}
				}
			}
		} catch (Exception e) {
		}
		return code;
	}

	/**
	 * The cast keeps the low 32 bits and toHexString prints them unsigned, so 255 gives 0xFF and
	 * -1 gives 0xFFFFFFFF.
	 */
	public static String formatCode(long code) {
		return "0x" + Integer.toHexString((int) code).toUpperCase();
	}

	/**
	 * Returns true only to suppress a repeat: the first timeout seen by the class sets the flag
	 * and is let through, and later ones are suppressed only while some owned JDialog has a
	 * JOptionPane as its first content component.
	 */
	protected static boolean isTimeoutDialogShown(int code) {
		if(code == (int) IMA_RESULT_TIMEOUT) {
			if(!shownTimeout) {
				shownTimeout = true;
				return false;				 
			} else {
				boolean dialogIsActive = false;
				// Any option-pane dialog counts, not only a timeout one, because the check looks
				// at the component type alone.
				Window[] children = ImaContext.getService().getMainFrame().getOwnedWindows();
				for(int i=0;i<children.length;i++) {
					if(!(children[i] instanceof JDialog))
						continue;
					Component[] component= ((JDialog)children[i]).getContentPane().getComponents();          
					if(component.length >0 && component[0] instanceof JOptionPane)
						dialogIsActive = true;                        
				}    
				if(dialogIsActive)
					//the timeout error dialog is active.  so do nothing
					return true;
			}

		}                       
		return false;
	}

	private Vector codes = new Vector(1);
	private Vector messages = new Vector(1);
	private Component context;

	/**
	 * Shared by every instance; only isTimeoutDialogShown sets it, and nothing in this class
	 * clears it.
	 */
	private static boolean shownTimeout = false;

}
