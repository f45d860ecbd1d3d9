package com.pelvaro.ima.Plugins.IMACoreSettingsMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.tabs.ViewPlugin;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones.ZonesDocument;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones2.ZonesPanel;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ZonesPlugin extends ViewPlugin {

    /**
     * The single node type this plugin lists in getSecondaryTypes and checks for in canAccess and
     * getViews.
     */
    private static final int ZONE_TAB_TYPE = 0x126;
    /**
     * Static, so one bundle is shared by every instance and by the static getString and
     * getRawString.
     */
    private static ResourceBundle bundle;    

    /**
     * Whether the farm allows changing its zones and sharing load across them, as the other
     * version's ZoneMasterCallback and ZoneBackupCallback store them. Nothing in this version
     * registers those callbacks or reads these flags.
     */
    public static boolean masterAllowed = false;
    public static boolean backupAllowed = false;

    /**
     * Created by the first getViews call that passes the checks, then reused by every later
     * call.
     */
    private ZonesDocument zonesTab = null;
    
    public int[] getPrimaryTypes() {
        return null;
    }
     
    public int[] getSecondaryTypes() {
        return new int[] {ZONE_TAB_TYPE};
    }
            
    public int getMajorVersion() {
        return 1;
    }
    
    public int getMinorVersion() {
        return 2;
    }
    
    public short GetID() {
        return 16404;
    }
    
    public int getNotifyLevel() {
        return 1000;
    }
    
    public void onStart() {
        
        // Loads at most once. If the locale is null or the bundle is missing, bundle stays null
        // and the next call tries again.
        if (bundle == null) {
            
            Locale loc = ImaContext.getLocale();
            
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
        return ResourceUtils.getLocalizedString(bundle, key, key);
    }

    public  static String getRawString(String key) {
        return ResourceUtils.getStringOrDefault(bundle, key, key);
    }    
    
    //
    //  Method: canAccess
    //
    //  Returns true if the plugin supports the specified node
    //
    public boolean canAccess(ResourceTreeNode infoNode, int what) {
                
        // what must equal 0x2 exactly, while getViews accepts any value with bit 0x2 set. Either
        // of the two permissions is enough.
        if (what == 0x2 && infoNode.getType() == ZONE_TAB_TYPE) {
            
            if (ImaContext.getSettings().isVisible(0x3F) ||
                    ImaContext.getSettings().isVisible(0x3D)) {
                return true;
            }           
        }        
        return false;
    }
    
    //
    //  Method: getViews
    //
    //  Parameters:
    //      infoNode    -> node to create the tabs for
    //
    //  Return value:   TabList
    //
    public ComponentRegistry getViews(ResourceTreeNode infoNode, int what) {
        
        // Returned empty, never null, when the node type, the flag or the permissions do not
        // match.
        ComponentRegistry panels = new ComponentRegistry();
        
        if ((infoNode.getType() == ZONE_TAB_TYPE) && ((what & 0x2) != 0)) {
            if (ImaContext.getSettings().isVisible(0x3F) ||
                    ImaContext.getSettings().isVisible(0x3D)) {

                //create the zones document only once
                if (zonesTab == null) {
                    zonesTab = new ZonesDocument(null, this);
                    this.setWindowHandler(zonesTab);
                }

                //create the zones panel
                ZonesPanel zPanel = new ZonesPanel(2);
                ModelItem zTab = new ModelItem(this,
                        ZonesPlugin.getString("ZONES_TAB_TITLE"),
                        zPanel, zPanel, zonesTab.getActionHandler());                        
                // Applied to the shared action bar on every call, not only when the document is
                // first created.
                zonesTab.getActionHandler().setFlags(0x34);

                // Every call adds another panel to the same document.
                zonesTab.addFinalView(zPanel);
                zTab.setHint("jatZones");
                panels.addEntry(zTab);
            }
        }
        return (panels);
    }
    
    public String toString() {
        return "IMACoreSettingsMgr";
    }
}
