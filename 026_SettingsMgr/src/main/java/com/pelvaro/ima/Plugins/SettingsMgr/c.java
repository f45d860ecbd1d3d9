package com.pelvaro.ima.Plugins.SettingsMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ConsoleNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.PropertyTab;
import com.pelvaro.ima.Ext.Framework.DataTypes.PropertyTabList;
import com.pelvaro.ima.Ext.Framework.Tools.ConsoleContext;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceTools;
import com.pelvaro.ima.Ext.Framework.Tools.TraceLog;
import com.pelvaro.ima.Ext.Framework.api.MessageHandler;
import com.pelvaro.ima.Ext.Framework.api.NodeEventListener;
import com.pelvaro.ima.Ext.Framework.api.TabEventListener;
import com.pelvaro.ima.Ext.Framework.ui.PluginBase;
import com.pelvaro.ima.Ext.MFServerSAL.ServerInfo;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeClient;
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
public class c extends PluginBase implements TabEventListener, NodeEventListener {
    private FarmSettingsModel settingsModel;
    private static final int settingsFeatureId = 294;

    private PluginHolder holder = new PluginHolder(this);
    public PluginHolder getHolder() {
        return holder;
    }

    /**
     * Static and shared by every instance. onStart resets it to false, and FirstFlagHandler sets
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
        // getTabs adds the farm information tab only when this reaches 3 or more.
        int result = (isFeatureOneEnabled()) ? ServerInfo.getEdition() : 0;
        return result;
    }

    public static boolean isAdvancedFeatureEnabled() {
        // Needs both feature one and the license check; with feature one off, ServerInfo is not
        // asked at all.
        boolean isFeatureEnabled = 
            (isFeatureOneEnabled()) ? ServerInfo.hasLicense(256, 1) : false;
        return isFeatureEnabled;
    }

    /**
     * Static, so it is loaded once for all instances. It stays null if no locale is known or the
     * bundle is missing.
     */
    private static ResourceBundle bundle = null;
    
    public int[] getOverrideNodeTypes(){
        
        return null;
        
    }

    /**
     * 
     * @return the node types this plugin provides tabs for
     */
    public int[] getNodeTypes(){
        int[] streamIds;
        streamIds = new int[1];

        streamIds[0] = settingsFeatureId;

        return streamIds;
    }
    
    public int getNodeCategory(){

            return 4;
        
    }
    
    public int getDefaultView(){
        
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
    public void onLoad(){
        // A null bundle means no load has succeeded yet. A null locale or a missing bundle leaves
        // it null, so the next onLoad tries again.
        if(bundle == null){
            holder.reset();
            
            Locale locale = null;
            
            locale = ConsoleContext.getLocale();
            
            if(locale != null){
                try{
                    // The base name goes through getString while bundle is still null.
                    bundle = ResourceBundle.getBundle(getString("com.pelvaro.ima.Plugins.SettingsMgr.Resources.bundle"), locale);
                    
                }catch (MissingResourceException e){
                    TraceLog.write("Failed to load SettingsMgrBundle for locale: " + locale);
                }
            }
        }
    }
    
    public void onStart() {
        // With no connection, cached flags are cleared and no handlers are registered.
        if (connection.isConnected()) {  
            int[] notificationArray = {
                0,
                1
            };
            ServerInfo.requestFlags(notificationArray);
            // Both flags are reset before the handlers are registered. Until a response arrives
            // they read false, so no tab relies on a value left over from an earlier connection.
            featureOneEnabled = false;
            featureTwoEnabled = false;
            RuntimeClient runtime = new RuntimeClient(this);

            /*
             * Listen for the First Feature Flag
             */
            MessageHandler featureOneHandler = new FirstFlagHandler(this, runtime);
            // Feature one and feature two are told apart only by the third argument (1 versus 5).
            // The other arguments are the same for both.
            runtime.registerHandler(featureOneHandler, 0, (short) 1, (short) 8);
            
            /*
             * Listen for the Second Feature Flag
             */
            MessageHandler featureTwoHandler = new SecondFlagHandler(this, runtime);
            runtime.registerHandler(featureTwoHandler, 0, (short) 5, (short) 8);
        } else {
            ServerInfo.clearFlags();
        }
    } // onStart
    
    /**
     * @param key - String of key to localize
     * @return String
     */
    public static String getString(String key){

        // The key is also passed as the fallback argument.
        return ResourceTools.getString(bundle, key, key);
    }

    /**
     * @param key - String to localize
     * @return String
     */
    public static String getMessage(String key){

        return ResourceTools.getMessage(bundle, key, key);
    }

    /**
     * Tells whether this plugin provides views for the node in the given view type.
     * 
     * @return boolean - true for the properties view of a settings node.
     */    
    public boolean hasViews(ConsoleNode theNode, int viewType) {

        // The indexes 61 and 64 must match the ones checked in getTabs. Otherwise a node could
        // report views that getTabs then refuses.
        boolean[] featureFlags = ConsoleContext.getLicense().getFeatureFlags();
        boolean farmAdminFlag = featureFlags[61];
        boolean imaNgFlag     = featureFlags[64];
        if (!farmAdminFlag && !imaNgFlag) {
            return false;
        }

        boolean bResult = false;
        
        // This needs viewType to be exactly 2, while getTabs only tests bit 2. A combined view
        // value can therefore build tabs here but report no views.
        if((viewType == 2) && (theNode.getNodeType() == 
                              settingsFeatureId))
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
    public PropertyTabList getTabs(ConsoleNode theNode, int viewType){

        boolean[] featureFlags = ConsoleContext.getLicense().getFeatureFlags();
        boolean farmAdminFlag = featureFlags[61];
        boolean imaNgFlag     = featureFlags[64];
        // Returns null only in this case. A node or view that does not match gets an empty list
        // instead.
        if (!farmAdminFlag && !imaNgFlag) {
            return null;
        }
        
        PropertyTabList tabList = new PropertyTabList();
        
        if((theNode.getNodeType() == settingsFeatureId) && 
           ((viewType  & 2) != 0))
        {
            // One model is created on first use and reused for every later node; setNode repoints
            // it each call.
            if(settingsModel == null){
                settingsModel = new FarmSettingsModel(null, this);
                addDataModel(settingsModel);
            }
            
            settingsModel.setNode(theNode);
            
            // Re-read on every call, because the feature flags can change after onStart.
            settingsModel.setFeatureLevel(getFeatureLevel());
            
            FarmSettingsPanel farmSettings = new FarmSettingsPanel(2);
            PropertyTab farmSettingsTab = new PropertyTab(this, getString("FARM_MF_SETTINGS_TAB_TITLE"), 
                                                                   farmSettings, farmSettings, settingsModel.getTabLayout());
            settingsModel.getTabLayout().setOffset(52);
            farmSettingsTab.setHelpTopic("jatFarmICABrowser");
            
            MaxConnectionsPanel maxConnectionsSummary = new MaxConnectionsPanel(2);
            PropertyTab maxConnectionsSummaryTab = new PropertyTab(this, 
                        getString("LIMIT_LOGONS_TABTITLE"),
                                         maxConnectionsSummary, maxConnectionsSummary);
            maxConnectionsSummaryTab.setHelpTopic("jatFarmConnectionLimits");
            
            // Each added tab's panel is also added as a view of the model, and in the same order.
            if (farmAdminFlag || imaNgFlag) {
                tabList.addTab(farmSettingsTab);
                settingsModel.addView(farmSettings);
                
                if(isAdvancedFeatureEnabled()){
                    tabList.addTab(maxConnectionsSummaryTab);
                    settingsModel.addView(maxConnectionsSummary);
                }
                
                int featureLevel = getFeatureLevel();
                // With feature one off, getFeatureLevel is 0, so this tab is never added.
                if(featureLevel >= 3){
                    SessionSummaryPanel farmSummaryPanel = new SessionSummaryPanel(2);
                    PropertyTab farmSummaryTab = new PropertyTab(this, 
                            getString("FARM_INFORMATION_TAB_TITLE"),
                                             farmSummaryPanel, farmSummaryPanel);
                    farmSummaryTab.setHelpTopic("jatFarmInfo");
                    tabList.addTab(farmSummaryTab);
                    settingsModel.addView(farmSummaryPanel);
                    
                }
                
                if (ServerInfo.getServerLevel() >= 3) {
                    SessionReliabilityPanel farmSessionReliabilityPanel = new SessionReliabilityPanel(2);
                    PropertyTab farmSessionReliabilityTab = new PropertyTab(this,
                        getString("Session_Reliability_Title"),
                        farmSessionReliabilityPanel,
                        farmSessionReliabilityPanel);
                    farmSessionReliabilityTab.setHelpTopic("jatFarmSessionReliability");

                    tabList.addTab(farmSessionReliabilityTab);
                    settingsModel.addView(farmSessionReliabilityPanel);
                }
                if (ServerInfo.isVersionAtLeast("4.0")) {
                    WebAccessPanel webAccessPanel = new WebAccessPanel(2);
                    PropertyTab webAccessTab = new PropertyTab(this,
                        getString("WEB_ACCESS_TITLE"),
                        webAccessPanel,
                        webAccessPanel);
                    webAccessTab.setHelpTopic("MSAM_Connection_Access_Controls");

                    tabList.addTab(webAccessTab);
                    settingsModel.addView(webAccessPanel);

                }
                
                // Must run after the last addView call, whichever optional tabs were added.
                settingsModel.AllViewsHaveBeenAdded();
                 
            }
        } 
        
        return tabList;
    } // getTabs
    
    public void tabCreated(String targetNodeID, ConsoleNode objectContext){

    }
    
    public void tabSelected(String targetNodeID, ConsoleNode objectContext){

    }
    
    public void tabDeselected(String targetNodeID, ConsoleNode objectContext){
        
    }

    public boolean tabClosing(String targetNodeID, ConsoleNode objectContext){
        return true;
    }
    
    public void nodeAdded(String nodeID) {
    }

    public void nodeRemoved(String nodeID) {
    }

    public void nodeChanged(String nodeID) {
    }

    public void nodeRefreshed(String nodeID) {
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
        c.featureOneEnabled = newstate;
        return newstate; 
    }

    /**
     *  Sets the second feature flag.
     */
    static boolean setFeatureTwoEnabled(boolean newstate) { 
        c.featureTwoEnabled = newstate;
        return newstate; 
    }

} // c
