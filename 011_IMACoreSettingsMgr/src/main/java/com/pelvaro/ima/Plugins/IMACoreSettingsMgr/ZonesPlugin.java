package com.pelvaro.ima.Plugins.IMACoreSettingsMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InfoNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.PropertyTab;
import com.pelvaro.ima.Ext.Framework.DataTypes.TabList;
import com.pelvaro.ima.Ext.Framework.plugin.PluginBase;
import com.pelvaro.ima.Ext.Framework.util.BundleHelper;
import com.pelvaro.ima.Ext.Framework.util.Services;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones.ZonesDocument;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.view.ZonesPanel;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ZonesPlugin extends PluginBase {

    /**
     * The single node type this plugin lists in getTypes and checks for in supports and
     * createTabs.
     */
    private static final int ZONE_TAB_TYPE = 0x126;
    /**
     * Static, so one bundle is shared by every instance and by the static getString and
     * getRawString.
     */
    private static ResourceBundle bundle;    

    /**
     * Created by the first createTabs call that passes the checks, then reused by every later
     * call.
     */
    private ZonesDocument zonesTab = null;
    
    public int[] getExtraTypes() {
        return null;
    }
     
    public int[] getTypes() {
        return new int[] {ZONE_TAB_TYPE};
    }
            
    public int getKind() {
        return 1;
    }
    
    public int getLevel() {
        return 2;
    }
    
    public short getFlags() {
        return 16404;
    }
    
    public int getPriority() {
        return 1000;
    }
    
    public void loadBundle() {
        
        // Loads at most once. If the locale is null or the bundle is missing, bundle stays null
        // and the next call tries again.
        if (bundle == null) {
            
            Locale loc = Services.getLocale();
            
            if (loc != null) {
                try {
                    // bundle is still null here, so the bundle name itself is looked up through a
                    // null bundle, with the key passed as fallback.
                    bundle = ResourceBundle.getBundle(getString("com.pelvaro.ima.Plugins.IMACoreSettingsMgr.Resources.bundle"), loc);
                } catch (MissingResourceException e) {}
            }
        }
    }  
    
    //
    //  Method: getString
    //
    //  Called when text is to be displayed in the GUI.
    //
    public  static String getString(String key) {
        // The key is passed as both the lookup key and the fallback argument.
        return BundleHelper.getText(bundle, key, key);
    }

    public  static String getRawString(String key) {
        return BundleHelper.getRawText(bundle, key, key);
    }    
    
    //
    //  Method: supports
    //
    //  Returns true if the plugin supports the specified node
    //
    public boolean supports(InfoNode infoNode, int what) {
                
        // what must equal 0x2 exactly, while createTabs accepts any value with bit 0x2 set. Either
        // of the two permissions is enough.
        if (what == 0x2 && infoNode.getType() == ZONE_TAB_TYPE) {
            
            if (Services.getPermissions().isGranted(0x3F) ||
                    Services.getPermissions().isGranted(0x3D)) {
                return true;
            }           
        }        
        return false;
    }
    
    //
    //  Method: createTabs
    //
    //  Parameters:
    //      infoNode    -> node to create the tabs for
    //
    //  Return value:   TabList
    //
    public TabList createTabs(InfoNode infoNode, int what) {
        
        // Returned empty, never null, when the node type, the flag or the permissions do not
        // match.
        TabList panels = new TabList();
        
        if ((infoNode.getType() == ZONE_TAB_TYPE) && ((what & 0x2) != 0)) {
            if (Services.getPermissions().isGranted(0x3F) ||
                    Services.getPermissions().isGranted(0x3D)) {

                //create the zones document only once
                if (zonesTab == null) {
                    zonesTab = new ZonesDocument(null, this);
                    this.addDocument(zonesTab);
                }

                //create the zones panel
                ZonesPanel zPanel = new ZonesPanel(2);
                PropertyTab zTab = new PropertyTab(this,
                        ZonesPlugin.getString("ZONES_TAB_TITLE"),
                        zPanel, zPanel, zonesTab.getActionBar());                        
                // Applied to the shared action bar on every call, not only when the document is
                // first created.
                zonesTab.getActionBar().setVisibleActions(0x34);

                // Every call adds another panel to the same document.
                zonesTab.addPanel(zPanel);
                zTab.setHelpId("jatZones");
                panels.add(zTab);
            }
        }
        return (panels);
    }
    
    public String toString() {
        return "IMACoreSettingsMgr";
    }
}
