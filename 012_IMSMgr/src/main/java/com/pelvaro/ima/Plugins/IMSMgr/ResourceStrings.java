/*
 * Static hub shared by the plug-in classes. It holds the plug-in, IMA plug-in, data cache, views
 * and font references, along with constants, locale-bound date formats and input checks that show
 * a message box when they reject input. Each reference is set once through its setter and read
 * through its getter, so setPlugin must run before getString, and setCache and setViews before
 * checkFileShareConfig. The check and validate methods show their own message and return false or
 * null, so callers only need to test the result.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Font;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;

public class ResourceStrings {

	/**
	 * A reference to the plugin.
	 */
	private static IMSMgrPlugin plugin;
	private static IMSIMAPlugin imaPlugin;

	/**
	 * A reference to the IMSMgrDataCache.
	 */
	private static IMSMgrDataCache cache;
	private static IMSMgrViews views;

	/**
	 * Passed by QueryAllServersListener to queryAllServers.
	 */
	public static final byte FLAG_ALL = (byte) 0x80;

	/**
	 * Usual flag values
	 */
    public static final byte FLAG_1 = (byte) 0x01; 
    public static final byte FLAG_2 = (byte) 0x02; 
    public static final byte FLAG_4 = (byte) 0x04; 
    public static final byte FLAG_8 = (byte) 0x08; 
    public static final byte FLAG_NONE = (byte) 0x00; 

	protected static final HexId emptyObjectA = new HexId(0L);
	protected static final HexId emptyObjectB = new HexId(0L);
	protected static final HexId emptyObjectC = new HexId(0L);

	protected static final short CODE_P = (short) 54;
	protected static final short CODE_Q = (short) 55;
	protected static final short CODE_R = (short) 56;
	protected static final short CODE_S = (short) 59;
	protected static final short CODE_T = (short) 112;
	protected static final short CODE_U = (short) 115;
	protected static final short CODE_V = (short) 116;
	protected static final short CODE_W = (short) 122;

	protected static final int MODE_NONE = 0x00;

	protected static final int MODE_ONE = 0x01;

	protected static final int MODE_TWO = 0x02;

	protected static final int MODE_THREE = 0x03;

	public static final String NETWORK_PATH_MESSAGE_KEY = "NetworkPathMessageKey";

	public static final int SIZE_C = 100;
	public static final int SIZE_D = 160;
	public static final int SIZE_E = 40;
	public static final int SIZE_F = 240;
	public static final int SIZE_G = 130;
	public static final int SIZE_H = 100;
	public static final int SIZE_I = 60;
	public static final int SIZE_J = 60;
	public static final int SIZE_K = 50;
	public static final int SIZE_L = 130;
	public static final int SIZE_M = 80;
	public static final int SIZE_N = 120;
	public static final int SIZE_O = 200;
	public static final int SIZE_P = 80;
	public static final int SIZE_Q = 100;
	public static final int SIZE_R = 80;
	public static final int SIZE_S = 160;
	public static final int SIZE_T = 140;
	public static final int SIZE_U = 130;
	public static final int SIZE_V = 120;

	/**
	 * Mutates the shared HexId instances in place, so every holder of emptyObjectB or
	 * emptyObjectC sees the new flags and type.
	 */
	protected static void resetFlags() {
		emptyObjectB.setLow(2);
		emptyObjectB.setMid(CODE_T);
		emptyObjectC.setLow(0);
		emptyObjectC.setMid(CODE_T);
	}

	private static boolean flagN;

	/**
	 * @return Returns the flagN.
	 */
	protected static boolean isFlagN() {
		return flagN;
	}

	/**
	 * @param obFlagN The flagN to set.
	 */
	protected static void setFlagN(boolean obFlagN) {
		flagN = obFlagN;
	}

	private static boolean flagO = false;

	/**
	 * @return Returns the flagO.
	 */
	protected static boolean isFlagO() {
		return flagO;
	}

	/**
	 * @param obFlagO The flagO to set.
	 */
	protected static void setFlagO(boolean obFlagO) {
		flagO = obFlagO;
	}

	/**
	 * Shared by every format method below: each sets it to the given milliseconds since the epoch
	 * and formats it, so no Date is allocated per call.
	 */
	private static Date lastDate = new Date();

    /**
     * The formatters are built once at class load with ImaContext.getLocale(), so a later locale
     * change does not reach them; each style pair gives the date style first and the time style
     * second.
     */
    private static final DateFormat dateTimeFormat = DateFormat.getDateTimeInstance(
            DateFormat.SHORT, DateFormat.SHORT, ImaContext.getLocale());

    private static final DateFormat mediumDateTimeFormat = DateFormat.getDateTimeInstance(
            DateFormat.MEDIUM, DateFormat.MEDIUM, ImaContext.getLocale());

    private static final DateFormat shortDateTimeFormat = DateFormat.getDateTimeInstance(
            DateFormat.SHORT, DateFormat.MEDIUM, ImaContext.getLocale());

    private static final DateFormat smallDateTimeFormat = DateFormat.getDateTimeInstance(
            DateFormat.SHORT, DateFormat.MEDIUM, ImaContext.getLocale());

    private static final DateFormat longDateTimeFormat = DateFormat.getDateTimeInstance(
            DateFormat.FULL, DateFormat.SHORT, ImaContext.getLocale());

    private static final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT,
            ImaContext.getLocale());

	protected static String formatDateTime(long time) {
		lastDate.setTime(time);
		return dateTimeFormat.format(lastDate);
	}

	protected static String formatMediumDateTime(long time) {
		lastDate.setTime(time);
		return mediumDateTimeFormat.format(lastDate);
	}

	protected static String formatShortDateTime(long time) {
		lastDate.setTime(time);
		return shortDateTimeFormat.format(lastDate);
	}

	protected static String formatDateTimeSmall(long time) {
		lastDate.setTime(time);
		return smallDateTimeFormat.format(lastDate);
	}

	protected static String formatLongDateTime(long time) {
		lastDate.setTime(time);
		return longDateTimeFormat.format(lastDate);
	}

	protected static String formatTime(long time) {
		lastDate.setTime(time);
		return timeFormat.format(lastDate);
	}

	/**
	 * The shared font.
	 */
	private static Font font;

	public static final short SERVICE_CODE = 36;

	/**
	 * Returns the shared font.
	 *
	 * @return the font
	 */
	protected static Font getFont() {
		return font;
	}

	/**
	 * Returns the localized string that corresponds to a key.
	 *
	 * @param key the internal project specific key to obtain a localizable string
	 * @return the localized string reference that corresponds to the key
	 */
	protected static String getString(String key) {
		// Requires setPlugin to have run first; while plugin is null, this throws
		// NullPointerException.
		return plugin.getLocalizedString(key);
	}

	/**
	 * Sets the data cache to use.
	 *
	 * @param obCache the new cache
	 */
	protected static void setCache(IMSMgrDataCache obCache) {
		// Only the first non-null value is kept, so setCache(a) followed by setCache(b) leaves a;
		// setPlugin, setImaPlugin, setFont and setViews follow the same rule.
		if (cache == null)
		    cache = obCache;
	}

	/**
	 * @return the plugin
	 */
	protected static IMSMgrPlugin getPlugin() {
		return plugin;
	}
	
	/**
	 * @return the plugin
	 */
	protected static IMSIMAPlugin getImaPlugin() {
		return imaPlugin;
	}

	/**
	 * @return The IMS Data Cache
	 */
	protected static IMSMgrDataCache getCache() {
		return cache;
	}

	protected static IMSMgrViews getViews() {
		return views;
	}

	/**
	 * Sets the plugin to use.
	 *
	 * @param obPlugin the new plugin
	 */
	protected static void setPlugin(IMSMgrPlugin obPlugin) {
		if (plugin == null)
		    plugin = obPlugin;
	}
	
	protected static void setImaPlugin(IMSIMAPlugin obPlugin) {
		if (imaPlugin == null)
			imaPlugin = obPlugin;
	}

	/**
	 * Sets the font to use.
	 *
	 * @param obFont the new font
	 */
	protected static void setFont(Font obFont) {
		if (font == null)
		    font = obFont;
	}

	protected static void setViews(IMSMgrViews obViews) {
		if (views == null)
			views = obViews;
	}

	protected static void checkFileShareConfig() {
		// When the server entry of the cached configuration is empty, the user is told and the
		// folder view is refreshed; callers continue either way.
		if (cache.getConfigData().getServer().length() == 0) {
			MessageBoxes.showInvalidFileShareConfig();
		    views.refreshFolderView();
		}
	}

	protected static boolean checkInstallFile(String obPath) {
		// The extension test ignores case, so "Setup.MSI" lowers to "setup.msi" and passes; any
		// other ending shows the invalid package message and returns false.
		String obLower = obPath.toLowerCase();
		if (obLower.endsWith(".wfs")
				|| obLower.endsWith(".msi")
				|| obLower.endsWith(".msp"))
			return true;
        
		MessageBoxes.showInvalidPackageFile();
		return false;
	}

	protected static boolean checkTransformFile(String obPath) {
		// Accepts only names ending in .mst, in any case; any other ending shows the invalid
		// transform message.
		String obLower = obPath.toLowerCase();
		if (obLower.endsWith(".mst"))
		    return true;
        
		MessageBoxes.showInvalidTransformFile();
		return false;
	}

	protected static boolean checkNetworkPath(String obPath) {
		// Accepts only paths that begin with two backslashes, such as \\host\share; a path like
		// C:\pkg shows the NetworkFileMessage text and returns false.
		if (obPath.startsWith("\\\\"))
		    return true;
        
		ImaContext.getService().showInfo(getString("NetworkFileMessage"), MnemonicUtil.stripMnemonics(getString("InstallationManagement")), 0);
		return false;
	}

	/**
	 * Same test as checkNetworkPath, but it shows the NetworkFileMessage2 text.
	 */
	protected static boolean checkNetworkPath2(String obPath) {
		if (obPath.startsWith("\\\\"))
		    return true;
        
		ImaContext.getService().showInfo(getString("NetworkFileMessage2"),MnemonicUtil.stripMnemonics(getString("InstallationManagement")), 0);
		return false;
	}

	protected static String formatObjectName(String obKey, String obName, boolean quest) {
		String accentL = getString("ObjectNameAccentL");
		String accentR = getString("ObjectNameAccentR");
		// The result is the localized text for obKey, a space, then obName between the two accent
		// strings, with the localized question mark appended when quest is true.
		String obResult = getString(obKey) + " " + accentL + obName + accentR;
		if (quest)
			obResult = obResult +  getString("QuestionMark");
		return obResult;
	}

	public static final int RESULT_CODE_2 = OperationResult.makeResult(Integer.MIN_VALUE, SERVICE_CODE, 2);
    public static final int RESULT_CODE_6 = OperationResult.makeResult(Integer.MIN_VALUE, SERVICE_CODE, 6);
    public static final int RESULT_CODE_7 = OperationResult.makeResult(Integer.MIN_VALUE, SERVICE_CODE, 7);

    public static String validatePackageName(String newName, String scope) {
    	String result = null;
    	// The localized BAD_CHAR_SET is checked against the untrimmed name, and only then is the
    	// name trimmed; either failure shows a message and returns null. For example, " Apps "
    	// gives "Apps", while "   " gives the empty-name error.
    	if (ResourceStrings.containsAnyChar(newName, ResourceStrings.getString("BAD_CHAR_SET"))) {
    		MessageBoxes.showIllegalPackageNameError(scope);
    	} else {
    		String trimmed = newName.trim();
    		if ((trimmed == null) || trimmed.length() == 0) {
    			MessageBoxes.showEmptyPackageNameError(scope);
    		} else {
    			result = trimmed;
    		}
    	}
    	return result;
    }

    public static String validateFolderName(String newName, String scope) {
    	String result = null;
    	// Same rules as validatePackageName, but with the folder-name messages.
    	if (ResourceStrings.containsAnyChar(newName, ResourceStrings.getString("BAD_CHAR_SET"))) {
    		MessageBoxes.showIllegalFolderNameError(scope);
    	} else {
    		String trimmed = newName.trim();
    		if ((trimmed == null) || trimmed.length() == 0) {
    			MessageBoxes.showEmptyFolderNameError(scope);
    		} else {
    			result = trimmed;
    		}
    	}
    	return result;
    }

	private static boolean isPackageNameUnique(String name) {
		Vector all = getCache().getPackages();
		if (all == null) return true;
		Enumeration old = all.elements();
		while (old.hasMoreElements()) {
			Package pkg = (Package) old.nextElement();
			if (ImaContext.getCollator().compare(pkg.getName(), name) == 0) {
                return false;
			}
		}
		return true;
	}

	private static boolean containsAnyChar(String value, String checkSet) {
		// Returns true as soon as any character of checkSet occurs in value; an empty checkSet
		// returns false.
		for (int i=0; i<checkSet.length(); i++) {
			if (value.indexOf(checkSet.charAt(i)) >= 0) {
				return true;
			}
		}
		return false;
	}

    public static String normalizeNetworkPath(String value) {
		// An empty value is returned as is, with no message. A value that fails checkNetworkPath
		// becomes empty after its message, and a valid one gets a trailing backslash when its last
		// character is not one, so \\srv\share becomes \\srv\share\.
		int length = value.length();
		if (0 < length) {
			if (checkNetworkPath(value)) {
				if (value.lastIndexOf('\\') != length - 1) {
				    value = value + "\\";
				}
			} else {
				value = "";
			}
		}
        return value;
	}

}
