package com.pelvaro.ima.Plugins.IMACoreSettingsMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.TabDefinition;
import com.pelvaro.ima.Ext.Framework.DataTypes.TabList;
import com.pelvaro.ima.Ext.Framework.DataTypes.TabContext;
import com.pelvaro.ima.Ext.Framework.Tools.Environment;
import com.pelvaro.ima.Ext.Framework.Tools.BundleUtils;
import com.pelvaro.ima.Ext.Framework.plugins.Plugin;
import com.pelvaro.ima.Ext.RuntimeSAL.SalClient;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.documents.ZonesDocument;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones.ZonesPanel;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The CoreSettingsMgrPlugin class provides the framework for the Zone Tab
 */
public class CoreSettingsMgrPlugin extends Plugin {
    
    /**
     * Every text lookup goes through this static bundle, so it is shared by all plugin instances.
     */
    private static final String TEXT_BUNDLE = "com.pelvaro.ima.Plugins.IMACoreSettingsMgr.Resources.bundle";
    private static final int ZONES_TAB_ID = 0x126;
    private static ResourceBundle bundle;
    private ZonesDocument zonesTab;
    
    /**
     * These start false and are reset to false each time callbacks are registered. Only the SAL
     * reply callbacks set them to the reported value.
     */
    public static boolean masterAllowed = false;
    public static boolean backupAllowed = false;
    
    /**
     * Default Constructor  
     */
    public CoreSettingsMgrPlugin() {
    }
    
    /**
     * Overrides Plugin.registerCallbacks().
     * Set-up the listeners for the zone master and backup settings.
     */ 
    public void registerCallbacks() {
        //   Register IMA callback
        
        boolean              rtcMatch    = false;
        // Callbacks are registered only when a console exists and reports RTC enabled. Otherwise
        // both flags keep whatever value they already hold.
        if ( console != null && console.isRtcEnabled() ) rtcMatch = true;
        if ( rtcMatch ){
            SalClient      sal           = new SalClient( this );

            //Register for replies about the zone master election setting
            masterAllowed = false;
            // The flag is cleared just before registering, so the setting reads as not allowed
            // until a reply arrives.
            sal.registerCallback( new ZoneMasterCallback(this, sal),
                    0, (short) 5, (short) 28 );
            
            //Register for replies about the zone backup election setting
            backupAllowed = false;
            sal.registerCallback( new ZoneBackupCallback(this, sal),
                    0, (short) 4, (short) 17 );
        }
    }
    /**
     * This plug-in requires no other plug-in functionality, so return null here,
     * instead of an array of tab IDs.
     * @return A null array.
     */
    public int[] getRequiredTabIds() {
        return null;
    }

    /**
     * This method returns an array of IDs of the tabs that this plug-in implements.
     * @return An array of integer tab IDs.
     */
    public int[] getTabIds() {
        int[] tabs = new int[1];
        tabs[0] = ZONES_TAB_ID;

        return tabs;
    }

    /**
     * This method returns the flags for all tabs provided by this plug-in.
     * 
     * @return The flag mask for all tabs.
     */
    public int getTabFlags() {
        int tabFlags = 4;

        return tabFlags;
    }

    /**
     * This method tells the tree view builder where to place this plug-in's tabs.
     * 
     * @return The tree level of the tabs in terms of drop-down options.
     */
    public int getTabLevel() {
        return 0;
    }

    /**
     * This method returns the ID of the plug-in within the framework.
     * 
     * @return The plug-in ID.
     */
    public short GetID() {
        return 16404;
    }

    /**
     * This method returns the sort order of this plug-in's tabs within their
     * placement in the drop-down list.
     * @return The sort order value
     */
    public int getSortOrder() {
        return 1000;
    }

    /**
     * Loads the text bundle for the current locale, if it is not loaded yet.
     */
    public void loadBundle() {
        // The bundle is loaded once. A null locale or a MissingResourceException leaves it null,
        // and the next call tries again.
        if(bundle == null) {
            Locale currentLocale = Environment.getLocale();
    
            if (currentLocale != null) {
                try {
                    // The base name is itself passed through translate, with the name as its own
                    // fallback value.
                    bundle = ResourceBundle.getBundle(CoreSettingsMgrPlugin.translate(TEXT_BUNDLE), currentLocale);
                } catch (MissingResourceException e) {
                }
            }
        }
    }

    /**
     * This method returns the translated string for a given bundle key within the 
     * bundle resource file for this plug-in.
     * @param key The name of the value property in the resource file.
     * @return The translated string.
     */
    public static String translate(String key) {
        // The key doubles as the fallback value when the lookup does not resolve it.
        return BundleUtils.getString(bundle, key, key);
    }

    /**
     * @param key
     * @return String raw data.
     */
    public static String translateRaw(String key) {
        return BundleUtils.getRawString(bundle, key, key);
    }

    /**
     * This method will be called prior to a requested creation of tabs for a given
     * context, mode, and tabId.  If this call returns false, createTabs()
     * will not be called.
     * @return boolean that indicates whether the tab is enabled for creation.
     */
    public boolean isTabEnabled(TabContext rootTab, int modeID) {
    	// This must agree with the test in createTabs: mode 2, the zones tab, and a server at
    	// protocol level 63 or 61.
    	return (modeID == 2 && rootTab.getTabId() == ZONES_TAB_ID && (Environment.getServer().supportsProtocolLevel(63) || Environment.getServer().supportsProtocolLevel(61)));
    }
    
    public TabList createTabs(TabContext parentContext, int viewRole) {
        TabList tabs = new TabList();
        
        // viewRole is a bit mask, and only bit 2 is tested here.
        if(  parentContext.getTabId() == ZONES_TAB_ID && (viewRole & 2) != 0 
                && ( Environment.getServer().supportsProtocolLevel( 63 ) || Environment.getServer().supportsProtocolLevel( 61 )) ) {
            // One ZonesDocument is created and registered per plugin instance. Later calls reuse
            // it and clear its pending changes instead of registering a second document.
            if ( zonesTab == null ) {
        		zonesTab = new ZonesDocument(null, this);
        		registerDocument(zonesTab);
        	} else {
        		zonesTab.clearChanges();
        	}
            
        	// A new panel is built on every call and attached to the shared document, replacing
        	// the previous panel.
        	ZonesPanel zonesPanel = new ZonesPanel(2);
        	//Create a Tab Definition that allows for a command bar
        	TabDefinition tabDef = new TabDefinition (this, CoreSettingsMgrPlugin.translate("ZONES_TAB_TITLE"), zonesPanel, zonesPanel, zonesTab.getCommandBar() );

        	zonesTab.getCommandBar().setCommandFlags(52);
        	zonesTab.setPanel(zonesPanel);

            //Create and incorporate JAT Namespace for Zones panel
        	tabDef.setJatName("jatZones");

        	tabs.add(tabDef);  
        }
        
        // When the context, role or protocol level does not match, this returns an empty list,
        // never null.
        return tabs;
    }
    public String toString() {
    	return "IMACoreSettingsMgr";
    }
}
