package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;

/**
 * A simple implementation of <code>TabListener</code> that performs
 * no actions.
 */
public class NullTabListener implements TabListener {
    
    /**
     * The current tab was just created
     */
    public void tabCreated(String tabTitle, ResourceTreeNode currentView){}
       
    /**
     * The new tab is being selected 
     */
    public void onTabSelected(String newTabTitle, ResourceTreeNode currentView) {}
    
    /**
     * The current tab is being closed
     */
    public void onTabClosed(String currentTabTitle, ResourceTreeNode currentView) {};
    
    /**
     * Asks if the current tab can be closed
     */
    public boolean canCloseTab(String newTabTitle, ResourceTreeNode currentView) {
        // Never vetoes, so a tab with this listener can always be left; TabListPanel installs it
        // wherever no listener was given.
        return true;
    }

}
