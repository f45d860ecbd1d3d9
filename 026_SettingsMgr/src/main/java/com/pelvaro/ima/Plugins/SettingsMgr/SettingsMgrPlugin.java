package com.pelvaro.ima.Plugins.SettingsMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Ext.Framework.tabs.ViewPlugin;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient;
import com.pelvaro.ima.Plugins.SettingsMgr.farm.FarmSettingsModel;
import com.pelvaro.ima.Plugins.SettingsMgr.farmsettings.FarmSettingsPanel;
import com.pelvaro.ima.Plugins.SettingsMgr.farmsettings.WebAccessPanel;
import com.pelvaro.ima.Plugins.SettingsMgr.farmsettings.MaxConnectionsPanel;
import com.pelvaro.ima.Plugins.SettingsMgr.farmsettings.SessionReliabilityPanel;
import com.pelvaro.ima.Plugins.SettingsMgr.farmsettings.SessionSummaryPanel;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Settings plugin for node type 294. Tabs are shown only for that node type, and only when license
 * feature flag 61 or 64 is set. Which tabs appear also depends on the static feature flags and on
 * the server level and version.
 */
public class SettingsMgrPlugin extends ViewPlugin implements TabListener, StringEventListener {
    private FarmSettingsModel settingsModel;
    private static final int settingsNodeType = 294;

    private PluginHolder holder = new PluginHolder(this);
    public PluginHolder getHolder() {
        return holder;
    }

    /**
     * Static and shared by every instance. onInitialize resets it to false, and FirstFlagHandler sets
     * it when a response arrives.
     */
    private static boolean featureOneEnabled = false;

    /**
     *  A static convenience method to tell if Feature 1 is enabled.
     *
     *  @return true if Feature 1 is enabled, false otherwise.
     */
    public static boolean isFeatureOneEnabled() {
        return featureOneEnabled;
    }

    /**
     *  Tells if feature 2 is enabled.
     */
    private static boolean featureTwoEnabled = false;
    public static boolean isFeatureTwoEnabled () {
        return featureTwoEnabled;
    }

    public static int getFeatureLevel() {
        // Stays 0 until feature one is reported enabled, even if the server has an edition.
        // getViews adds the farm information tab only when this reaches 3 or more.
        int result = (isFeatureOneEnabled()) ? ServerVersionRegistry.getMaxMinorLevel() : 0;
        return result;
    }

    public static boolean isAdvancedFeatureEnabled() {
        // Needs both feature one and the license check; with feature one off, ServerVersionRegistry is not
        // asked at all.
        boolean isFeatureEnabled = 
            (isFeatureOneEnabled()) ? ServerVersionRegistry.isMinorAtLeast(256, 1) : false;
        return isFeatureEnabled;
    }

    /**
     * Static, so it is loaded once for all instances. It stays null if no locale is known or the
     * bundle is missing.
     */
    private static ResourceBundle bundle = null;
    
    public int[] getPrimaryTypes(){
        
        return null;
        
    }

    /**
     * 
     * @return the node types this plugin provides tabs for
     */
    public int[] getSecondaryTypes(){
        int[] nodeTypes;
        nodeTypes = new int[1];

        nodeTypes[0] = settingsNodeType;

        return nodeTypes;
    }
    
    public int getMajorVersion(){

            return 4;
        
    }
    
    public int getMinorVersion(){
        
        return 0;
        
    }

    /**
     * 
     * @return the plugin ID
     */
    public short GetID(){
        return 16398;
    }
    
        
    public int getNotifyLevel() {
        return 1000;
    }
    
    
    /**
     * 
     * Loads the resource bundle for the current locale, once.
     */
    public void onStart(){
        // A null bundle means no load has succeeded yet. A null locale or a missing bundle leaves
        // it null, so the next onStart tries again.
        if(bundle == null){
            holder.reset();
            
            Locale locale = null;
            
            locale = ImaContext.getLocale();
            
            if(locale != null){
                try{
                    // The base name goes through getString while bundle is still null.
                    bundle = ResourceBundle.getBundle(getString("com.pelvaro.ima.Plugins.SettingsMgr.Resources.bundle"), locale);
                    
                }catch (MissingResourceException e){
                    Log.log("Failed to load SettingsMgrBundle for locale: " + locale);
                }
            }
        }
    }
    
    public void onInitialize() {
        // With no connection, cached flags are cleared and no handlers are registered.
        if (context != null && context.isAdmin()) {  
            int[] notificationArray = {
                0,
                1
            };
            ServerVersionRegistry.initializeFrom(notificationArray);
            // Both flags are reset before the handlers are registered. Until a response arrives
            // they read false, so no tab relies on a value left over from an earlier connection.
            featureOneEnabled = false;
            featureTwoEnabled = false;
            RuntimeZoneClient runtime = new RuntimeZoneClient(this);

            /*
             * Listen for the First Feature Flag
             */
            Scorer featureOneHandler = new FirstFlagHandler(this, runtime);
            // Feature one and feature two are told apart only by the third argument (1 versus 5).
            // The other arguments are the same for both.
            runtime.changeZoneForHost(featureOneHandler, 0, (short) 1, (short) 8);
            
            /*
             * Listen for the Second Feature Flag
             */
            Scorer featureTwoHandler = new SecondFlagHandler(this, runtime);
            runtime.changeZoneForHost(featureTwoHandler, 0, (short) 5, (short) 8);
        } else {
            featureOneEnabled = false;
            featureTwoEnabled = false;
            ServerVersionRegistry.reset();
        }
    } // onInitialize
    
    /**
     * @param key - String of key to localize
     * @return String
     */
    public static String getString(String key){

        // The key is also passed as the fallback argument.
        return ResourceUtils.getLocalizedString(bundle, key, key);
    }

    /**
     * @param key - String to localize
     * @return String
     */
    public static String getMessage(String key){

        return ResourceUtils.getStringOrDefault(bundle, key, key);
    }

    /**
     * Tells whether this plugin provides views for the node in the given view type.
     * 
     * @return boolean - true for the properties view of a settings node.
     */    
    public boolean canAccess(ResourceTreeNode theNode, int viewType) {

        // The indexes 61 and 64 must match the ones checked in getViews. Otherwise a node could
        // report views that getViews then refuses.
        boolean[] featureFlags = ImaContext.getSettings().getPanelStates();
        boolean farmAdminFlag = featureFlags[61];
        boolean imaNgFlag     = featureFlags[64];
        if (!farmAdminFlag && !imaNgFlag) {
            return false;
        }

        boolean bResult = false;
        
        // This needs viewType to be exactly 2, while getViews only tests bit 2. A combined view
        // value can therefore build tabs here but report no views.
        if((viewType == 2) && (theNode.getType() == 
                              settingsNodeType))
        {
            bResult = true;
        }
        
        return bResult;
    }
    
    /**
     * Generate the list of tabs for the given node.
     * 
     * @return tablist, or null.
     */
    public ComponentRegistry getViews(ResourceTreeNode theNode, int viewType){

        boolean[] featureFlags = ImaContext.getSettings().getPanelStates();
        boolean farmAdminFlag = featureFlags[61];
        boolean imaNgFlag     = featureFlags[64];
        // Returns null only in this case. A node or view that does not match gets an empty list
        // instead.
        if (!farmAdminFlag && !imaNgFlag) {
            return null;
        }
        
        ComponentRegistry tabList = new ComponentRegistry();
        
        if((theNode.getType() == settingsNodeType) && 
           ((viewType  & 2) != 0))
        {
            // One model is created on first use and reused for every later node; setNode repoints
            // it each call.
            if(settingsModel == null){
                settingsModel = new FarmSettingsModel(null, this);
                setWindowHandler(settingsModel);
            }
            
            settingsModel.setDataSource(theNode);
            
            // Re-read on every call, because the feature flags can change after onInitialize.
            settingsModel.setFeatureLevel(getFeatureLevel());
            // A new opening of the pages reads the farm again; the first read starts with its first page.
            if (settingsModel.isLoaded())
                settingsModel.reload();
            
            FarmSettingsPanel farmSettings = new FarmSettingsPanel(2);
            ModelItem farmSettingsTab = new ModelItem(this, getString("FARM_MF_SETTINGS_TAB_TITLE"), 
                                                                   farmSettings, farmSettings, settingsModel.getActionHandler());
            settingsModel.getActionHandler().setFlags(52);
            farmSettingsTab.setHint("jatFarmICABrowser");
            
            MaxConnectionsPanel maxConnectionsSummary = new MaxConnectionsPanel(2);
            ModelItem maxConnectionsSummaryTab = new ModelItem(this, 
                        getString("LIMIT_LOGONS_TABTITLE"),
                                         maxConnectionsSummary, maxConnectionsSummary);
            maxConnectionsSummaryTab.setHint("jatFarmConnectionLimits");
            
            // Each added tab's panel is also added as a view of the model, and in the same order.
            if (farmAdminFlag || imaNgFlag) {
                tabList.addEntry(farmSettingsTab);
                settingsModel.addView(farmSettings);
                
                if(isAdvancedFeatureEnabled()){
                    tabList.addEntry(maxConnectionsSummaryTab);
                    settingsModel.addView(maxConnectionsSummary);
                }
                
                int featureLevel = getFeatureLevel();
                // With feature one off, getFeatureLevel is 0, so this tab is never added.
                if(featureLevel >= 3){
                    SessionSummaryPanel farmSummaryPanel = new SessionSummaryPanel(2);
                    ModelItem farmSummaryTab = new ModelItem(this, 
                            getString("FARM_INFORMATION_TAB_TITLE"),
                                             farmSummaryPanel, farmSummaryPanel);
                    farmSummaryTab.setHint("jatFarmInfo");
                    tabList.addEntry(farmSummaryTab);
                    settingsModel.addView(farmSummaryPanel);
                    
                }
                
                if (ServerVersionRegistry.getMaxMajorIndex() >= 3) {
                    SessionReliabilityPanel farmSessionReliabilityPanel = new SessionReliabilityPanel(2);
                    ModelItem farmSessionReliabilityTab = new ModelItem(this,
                        getString("Session_Reliability_Title"),
                        farmSessionReliabilityPanel,
                        farmSessionReliabilityPanel);
                    farmSessionReliabilityTab.setHint("jatFarmSessionReliability");

                    tabList.addEntry(farmSessionReliabilityTab);
                    settingsModel.addView(farmSessionReliabilityPanel);
                }
                if (ServerVersionRegistry.isVersionSupported("4.0")) {
                    WebAccessPanel webAccessPanel = new WebAccessPanel(2);
                    ModelItem webAccessTab = new ModelItem(this,
                        getString("WEB_ACCESS_TITLE"),
                        webAccessPanel,
                        webAccessPanel);
                    webAccessTab.setHint("MSAM_Connection_Access_Controls");

                    tabList.addEntry(webAccessTab);
                    settingsModel.addView(webAccessPanel);

                }
                
                // Must run after the last addView call, whichever optional tabs were added.
                settingsModel.AllViewsHaveBeenAdded();
                 
            }
        } 
        
        return tabList;
    } // getViews
    
    public void tabCreated(String targetNodeID, ResourceTreeNode objectContext){

    }
    
    public void onTabSelected(String targetNodeID, ResourceTreeNode objectContext){

    }
    
    public void onTabClosed(String targetNodeID, ResourceTreeNode objectContext){
        
    }

    public boolean canCloseTab(String targetNodeID, ResourceTreeNode objectContext){
        return true;
    }
    
    public void onAdd(String nodeID) {
    }

    public void onDelete(String nodeID) {
    }

    public void onRename(String nodeID) {
    }

    public void onSelect(String nodeID) {
    }
    
    public String toString() {
        return "SettingsMgr";
    }

    /**
     *  Sets the first feature flag.
     */
    static boolean setFeatureOneEnabled(boolean newstate) { 
        // Writes the static field, so the change is seen by every instance and by the static
        // getters.
        SettingsMgrPlugin.featureOneEnabled = newstate;
        return newstate; 
    }

    /**
     *  Sets the second feature flag.
     */
    static boolean setFeatureTwoEnabled(boolean newstate) { 
        SettingsMgrPlugin.featureTwoEnabled = newstate;
        return newstate; 
    }

} // SettingsMgrPlugin
