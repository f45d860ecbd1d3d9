/*
 * Builds the application group tab from three parts: an AppGroupLightBoard, an AppGroupProcessor
 * given the session, board and license flag, and a ModelItem that render adds to the component
 * registry. The processor is registered with RmPlugin as a handler in the constructor and started
 * each time the tab is selected. On close it is unregistered; the board's column widths are then
 * saved and its license listener removed, and finally the processor is released.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.j.e.appgroup;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.SubscriptionListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FmsMonitor;

/**
 * BaseView that puts the application group light board on one tab and connects its processor to plugin
 * events.
 */
public class AppGroupView extends BaseView implements TabListener {


    AppGroupLightBoard lightBoard;
    ModelItem groupBoard;
    AppGroupProcessor document;


    public AppGroupView(ResourceTreeNode inSession) {

        // The license flag is read once here and handed to the processor at construction.
        boolean hasLicense = ( RmPlugin.isFeatureEnabled(FmsMonitor.getPrimaryFms()) );

        lightBoard = new AppGroupLightBoard();
        document = new AppGroupProcessor(inSession, lightBoard, hasLicense);
        document.addView(this);

        groupBoard = new ModelItem(RmPlugin.getInstance(), RmPlugin.getString("RM_APP_GROUP_NAME"), lightBoard, this);
        groupBoard.setHint("rmsApplication_Status_-_Multiple_Applications");

        // The processor stays registered while the tab is open; onTabClosed unregisters it.
        RmPlugin.registerHandler(document);
    }

    public void render(ComponentRegistry inManager) {
        inManager.addEntry(groupBoard);
    }

    public SubscriptionListener getDocument() {
        return document;
    }

    public void onFocus() {
        return;
    }

    public void setActive2(boolean active) {
        return;
    }

    public void dispose() {
        super.dispose();
    }

    public void tabCreated(String tabname, ResourceTreeNode session) {
    }

    public void onTabSelected(String tabname, ResourceTreeNode session) {
        // start() runs on every selection of the tab, not only the first.
        document.start();
    }

    public boolean canCloseTab(String tabname, ResourceTreeNode session) {
        return true;  // Allow selection
    }

    public boolean setExpanded(boolean state) {
        return true;
    }

    public void onTabClosed(String tabname, ResourceTreeNode session) {

        RmPlugin.unregisterHandler(document);

        // Saves the column widths into AppGroupLightBoard's static fields before the processor is
        // released, so a later board opens with them.
        lightBoard.reloadData();

        LicenseProcessor.removeListener(lightBoard);
        document.release();
    }

    public String toString() {
        return "AppGroupView : ";
    }
}
