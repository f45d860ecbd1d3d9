/*
 * Static, process-wide support shared by the plugin's other classes. The plugin, message service,
 * data cache and views are registered once through set-once setters and then read back through the
 * getters. localize, ensureCatalogLoaded and isNameUnused read those fields directly, so
 * registration has to happen before they run. Alongside shared constants and busy and dirty flags,
 * it offers locale-bound date formatting and checks for file paths and names. When a check fails,
 * it tells the user with a message box and signals the failure to the caller by returning false,
 * null or an empty string.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Font;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;
import com.pelvaro.ima.Ext.Framework.core.FrameworkServices;
import com.pelvaro.ima.Ext.Framework.core.TextUtil;

public class AppServices
{
	private static IMSMgrPlugin pluginInstance;
	private static ImaMessageService database;
	private static IMSMgrDataCache cache;
	private static IMSMgrViews settings;
	public final static byte MODE_MASK_ALL = (byte)128;
	public final static byte MODE_READ = (byte)1;			/* 0x00000001  */
	public final static byte MODE_WRITE = (byte)2;			/* 0x00000002  */
	public final static byte MODE_EXEC = (byte)4;			/* 0x00000004  */
	public final static byte MODE_NONE = (byte)0;			/* 0x00000000  */
	
	protected static IMSMgrPlugin getPlugin() {
		return pluginInstance; 
	}
	
	protected static ImaMessageService getDatabase() {
		return database;
	}
	
	protected static IMSMgrDataCache getCache() {
		return cache;
	}
	
	protected static IMSMgrViews getSettings() {
		return settings;
	}
	
	/**
	 * Set-once pattern shared by all four setters here and by setDefaultFont: a value is stored
	 * only while the field is still null. Later calls are ignored, so the first registration stays
	 * for the life of the class. Passing null leaves the field empty and open to a later call.
	 */
	protected static void setCache(IMSMgrDataCache value) {
		if (cache == null) {
			cache = value;
		}
	}
	
	protected static void setPlugin(IMSMgrPlugin value) {
		if (pluginInstance == null) {
			pluginInstance = value;
		}
	}
	
	protected static void setDatabase(ImaMessageService value) {
		if (database == null) {
			database = value;
		}
	}
	
	protected static void setSettings(IMSMgrViews value) {
		if (settings == null) {
			settings = value;
		}
	}	
    
	/**
	 * All three keys begin as ObjectId(0L). The fields are final, so resetKeyDefaults changes
	 * these shared objects through their setters instead of replacing them. Every holder of these
	 * references sees the new values, for example DropHandler when it compares against ZERO_KEY.
	 */
	protected static final ObjectId DEFAULT_KEY = new ObjectId(0L);
	protected static final ObjectId ZERO_KEY = new ObjectId(0L);
	protected static final ObjectId ROOT_KEY = new ObjectId(0L);
    
    /**
     * Flags kept only through the accessors below; no method in this class changes them on its
     * own.
     */
    private static boolean busy;
    private static boolean dirty;    
    
	protected static final short ACTION_ADD = (short)54;
	protected static final short ACTION_REMOVE = (short)55;
	protected static final short ACTION_MODIFY = (short)56;
	protected static final short OPTION_FLAG_59 = 59;
    
    protected static final short TYPE_PACKAGE = (short) 112;
    protected static final short TYPE_TRANSFORM = (short) 115;
    protected static final short TYPE_DROP = (short) 116;
    protected static final short TYPE_SELECTION = (short) 122;
    
	protected static final int STATE_IDLE = 0;	
	protected static final int STATE_ONE = 1;
	protected static final int STATE_TWO = 2;
	protected static final int STATE_THREE = 3;
	
	public static final String NETWORK_PATH_KEY = "NetworkPathMessageKey";	
	public static final int LAYOUT_SIZE_B = 100;
	public static final int LAYOUT_SIZE_C = 160;
	public static final int LAYOUT_SIZE_D = 40;
	public static final int LAYOUT_SIZE_E = 240;
	public static final int LAYOUT_SIZE_F = 130;
	public static final int LAYOUT_SIZE_G = 100;
	public static final int LAYOUT_SIZE_H = 60;
	public static final int LAYOUT_SIZE_I = 60;	
	public static final int LAYOUT_SIZE_J = 50;
	public static final int LAYOUT_SIZE_K = 130;
	public static final int LAYOUT_SIZE_L = 80;
	public static final int LAYOUT_SIZE_M = 120;
	public static final int LAYOUT_SIZE_N = 200;	
	public static final int LAYOUT_SIZE_O = 80;
	public static final int LAYOUT_SIZE_P = 100;
	public static final int LAYOUT_SIZE_Q = 80;
	public static final int LAYOUT_SIZE_R = 140;
	public static final int LAYOUT_SIZE_S = 130;
	public static final int LAYOUT_SIZE_T = 120;
    
	/**
	 * Sets ZERO_KEY to value 2 and ROOT_KEY to value 0, both with type 112, the same number as
	 * TYPE_PACKAGE. DEFAULT_KEY keeps the state it was created with.
	 */
	protected static void resetKeyDefaults() {
		ZERO_KEY.setValue(2);
		ZERO_KEY.setType((short) 112);
        ROOT_KEY.setValue(0);
        ROOT_KEY.setType((short) 112);
	}
    
	protected static boolean getBusy()
	{
		return busy;
	}

	protected static void setBusy(boolean argBusy)
	{
		busy = argBusy;
	}

	protected static boolean getDirty()
	{
		return dirty;
	}

	protected static void setDirty(boolean argDirty)
	{
		dirty = argDirty;
	}	
	
    /**
     * One Date reused by every format method: each sets its time from the argument and formats at
     * once, so the returned text reflects that argument rather than an earlier call.
     */
    private static Date lastDate = new Date();
    
    /**
     * Each formatter is created once, at class initialization, with the locale FrameworkServices
     * reports at that moment. FrameworkServices must therefore be usable when this class loads,
     * and a later locale change does not reach these formatters.
     */
    private static final DateFormat SHORT_DATE_TIME = 
        DateFormat.getDateTimeInstance(
            DateFormat.SHORT, DateFormat.SHORT, 
            FrameworkServices.getLocale());
    
    private static final DateFormat MEDIUM_DATE_TIME =
        DateFormat.getDateTimeInstance(
            DateFormat.MEDIUM, DateFormat.MEDIUM, 
            FrameworkServices.getLocale());
    
    private static final DateFormat SHORT_DATE_MEDIUM_TIME =
        DateFormat.getDateTimeInstance(
            DateFormat.SHORT, DateFormat.MEDIUM, 
            FrameworkServices.getLocale());
    
    private static final DateFormat SHORT_DATE_MEDIUM_TIME_ALT =
        DateFormat.getDateTimeInstance(
            DateFormat.SHORT, DateFormat.MEDIUM, 
            FrameworkServices.getLocale());
    
    private static final DateFormat FULL_DATE_SHORT_TIME =
        DateFormat.getDateTimeInstance(
            DateFormat.FULL, DateFormat.SHORT, 
            FrameworkServices.getLocale());
    
    private static final DateFormat SHORT_TIME =
        DateFormat.getTimeInstance(
            DateFormat.SHORT, 
            FrameworkServices.getLocale());
    
    private static Font defaultFont;
    
    public static final short SERVICE_ID = (short)36;
    
    /**
     * The argument is milliseconds since the epoch, as Date.setTime expects. For example, 0
     * formats the epoch instant in the JVM default time zone, using the framework locale's short
     * date and short time styles.
     */
    protected static String formatShortDateTime(final long date)
    {
        lastDate.setTime(date);
        return AppServices.SHORT_DATE_TIME.format(lastDate);
    }

    protected static String formatMediumDateTime(final long date)
    {
        lastDate.setTime(date);
        return AppServices.MEDIUM_DATE_TIME.format(lastDate);
    }
    
    protected static String formatShortDateMediumTime(final long date)
    {
        lastDate.setTime(date);
        return AppServices.SHORT_DATE_MEDIUM_TIME.format(lastDate);
    }    
    
    protected static String formatShortDateMediumTimeAlt(final long date)
    {
        lastDate.setTime(date);
        return AppServices.SHORT_DATE_MEDIUM_TIME_ALT.format(lastDate);
    }     
    
    protected static String formatFullDateShortTime(final long date)
    {
        lastDate.setTime(date);
        return AppServices.FULL_DATE_SHORT_TIME.format(lastDate);
    }            
    
    protected static String formatShortTime(final long date)
    {
        lastDate.setTime(date);
        return AppServices.SHORT_TIME.format(lastDate);
    }
    
    protected static Font getDefaultFont()
    {
        return defaultFont;
    }
    
    /**
     * Depends on setPlugin having run; until then pluginInstance is null and this call throws
     * NullPointerException. Every localized text in this class is looked up through here.
     */
    protected static String localize(final String messageName) {
        return pluginInstance.getLocalizedString(messageName);
    }  
    
    protected static void setDefaultFont(final Font initFont)
    {
        if (defaultFont == null) {
            defaultFont = initFont;
        }
    }
    
    /**
     * Needs both cache and settings to be registered. An empty configured root path is reported to
     * the user as an invalid file share configuration, and the folder view is reset. A non-empty
     * path leaves everything untouched.
     */
    protected static void ensureCatalogLoaded() {
    	
        final String configuredRoot = cache.getConfigData().getRootPath();
        if (configuredRoot.length() == 0) {
        	MessageBox.showInvalidFileShareConfiguration();
        	settings.resetFolderView();
        }             
        
    }   
    	
	/**
	 * Matches the suffix case-insensitively by lowercasing first, so \\srv\pkg\App.MSI passes. Any
	 * other suffix, for example setup.exe, shows the invalid package message before returning
	 * false, so callers need not report the error themselves.
	 */
	protected static boolean isInstallerFile(final String filePath) {  
		
		boolean result = true;
		final String lcPath = filePath.toLowerCase();
		if (lcPath.endsWith(".wfs") || lcPath.endsWith(".msi") || lcPath.endsWith(".msp")) {
			result = true;
		}
		else {
			MessageBox.showInvalidPackageFile();   
			result = false;               
		}
		return result;
	}		
	
	/**
	 * Same flow as isInstallerFile, but accepts only the .mst suffix and shows the invalid
	 * transform message otherwise.
	 */
	protected static boolean isTransformFile(final String filePath) {  
		
		boolean result = true;
		final String lcPath = filePath.toLowerCase();
		if (lcPath.endsWith(".mst")) {
			result = true;
		}
		else {
			MessageBox.showInvalidTransformFile();
			result = false;               
		}
		return result;
	}	
	
	/**
	 * Accepts only paths that begin with two backslash characters, which is what the Java literal
	 * holds, so \\server\share passes. C:\pkg or a relative path instead shows the localized
	 * network file message, with its title passed through TextUtil.formatTitle, and returns false.
	 */
	protected static boolean checkNetworkFilePath(final String filePath) {
		  
		if (filePath.startsWith("\\\\")) {
			return true;
		}
		String title, msg;
		msg = AppServices.localize("NetworkFileMessage");
		title = TextUtil.formatTitle(AppServices.localize("InstallationManagement"));
		FrameworkServices.getInstance().showMessage(msg, title, 0);
		return false;
		
	} 
	
	/**
	 * Identical to checkNetworkFilePath except that it shows the NetworkFileMessage2 text.
	 */
	protected static boolean checkNetworkFilePathAlt(final String filePath) {
		  
		if (filePath.startsWith("\\\\")) {
			return true;
		}
		String title, msg;
		msg = AppServices.localize("NetworkFileMessage2");
		title = TextUtil.formatTitle(AppServices.localize("InstallationManagement"));
		FrameworkServices.getInstance().showMessage(msg, title, 0);
		return false;
		
	}    
	
	/**
	 * Every piece is a localized lookup except objectName, which is inserted as given. The label
	 * is the localized context text, a space, then objectName between the left and right accent
	 * strings. When uncertain is true, the localized question mark is appended after the right
	 * accent.
	 */
	protected static String buildObjectLabel(final String contextName, final String objectName, final boolean uncertain) {  
		
		final String leftAccent = AppServices.localize("ObjectNameAccentL");
		final String rightAccent = AppServices.localize("ObjectNameAccentR");
        String label = AppServices.localize(contextName) + " " + leftAccent + objectName + rightAccent;
        if (uncertain) {
        	final String qm = AppServices.localize("QuestionMark");
        	label += qm;
        }
		return label;
	}		
	
	/**
	 * Three result codes built with the same first argument and SERVICE_ID, differing only in
	 * their last argument.
	 */
	public static final int INSTALL_ERROR_A = ImaResult.makeCode(Integer.MIN_VALUE,SERVICE_ID,2);
	public static final int INSTALL_ERROR_B = ImaResult.makeCode(Integer.MIN_VALUE,SERVICE_ID,6);
	public static final int INSTALL_ERROR_C = ImaResult.makeCode(Integer.MIN_VALUE,SERVICE_ID,7);
	
	/**
	 * Returns the trimmed name on success, or null after showing an error. The bad-character test
	 * runs on the raw input against the localized BAD_CHAR_SET, so a listed character anywhere in
	 * the name rejects it. Otherwise whitespace is trimmed and an empty result is rejected.
	 * Example: "  Tools  " returns "Tools", while "   " shows the empty name error and returns
	 * null.
	 */
	public static String validateName(final String packageName, final String caption) {
		/* 
		 * General pre-validation string check 
		 */
	
        String value = null;
		if (AppServices.containsAnyChar(packageName, AppServices.localize("BAD_CHAR_SET"))) {	
		
        	MessageBox.showIllegalPackageNameError(caption);
		}
        else {
			value = packageName.trim();			
			if (value == null || value.length() == 0) {
				MessageBox.showEmptyPackageNameError(caption);
				value = null;
			}			
		}
        
		return value;
	}	
	
	/**
	 * Same checks and results as validateName, but failures are reported with the folder name
	 * messages.
	 */
	public static String validateDisplayName(final String name, final String caption) {
		
        String value = null;
		/* 
		 * General pre-validation string check 
		 */
		if (AppServices.containsAnyChar(name,AppServices.localize("BAD_CHAR_SET"))) {	
		
        	MessageBox.showIllegalFolderNameError(caption);
		}
        else {
			value = name.trim();            
			if (value == null || value.length() == 0) {
				MessageBox.showEmptyFolderNameError(caption);
				value = null;
			}
		}
        
		return value;	
	}	

	/**
	 * Linear scan of the cached packages; a null list means no name is taken. Two names count as
	 * equal when the framework collator compares them as 0, so matching follows the collator's
	 * rules rather than String.equals.
	 */
	private static boolean isNameUnused(final String input) {
		
		final Vector list = getCache().getPackages();
		if (list == null) {
			return true;
		}					
		
		final Enumeration data = list.elements();
		
		while (data.hasMoreElements()) {
			
			final Package pkg = (Package)data.nextElement();
			if (FrameworkServices.getCollator().compare(pkg.getName(), input) == 0) {
				return false;				
			}			
		}
		
		return true;
	}
	
	/**
	 * Checks each character of charSet in turn and returns true at the first one found anywhere in
	 * input.
	 */
	private static boolean containsAnyChar(final String input, final String charSet) {
		
		for (int i = 0; i < charSet.length(); i++) {
			
			if (input.indexOf(charSet.charAt(i)) >= 0)
				return true;
		}
		return false;
	}
	
	/**
	 * Empty input comes back unchanged, with no message. A non-empty path that fails
	 * checkNetworkFilePath, which shows its own message, comes back as an empty string. A passing
	 * path gets one backslash appended only if its last character is not already one: \\srv\share
	 * becomes \\srv\share\, while \\srv\share\ is returned as is.
	 */
	public static String ensureTrailingBackslash(final String filePath) {
		
		String value = filePath;
		final int pathLength = value.length();
		if (pathLength > 0) { 
			
			if (checkNetworkFilePath(value)) {
				
				if (value.lastIndexOf('\\') != pathLength - 1) {
					
					value += "\\";
				}
			}
			else {
				value = "";
			}
			
		}
		
		return value;
	}	

}
