/*
 * Keeps the plugin's group and item actions in step with selection changes it receives as property
 * events, matched by property name.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

class SelectionPropertyListener implements PropertyChangeListener {
    private final AdminMgrPlugin panel;

    SelectionPropertyListener (AdminMgrPlugin panel) {
        this.panel = panel;
    }

    public void propertyChange (PropertyChangeEvent ev) {
        if (ev.getPropertyName ().equals ("AdminMgr_SelectedObject")) {
            // enable/disable all actions required
            ResourceTreeNode selectedItem = (ResourceTreeNode)ev.getNewValue ();
            // A cleared selection leaves both actions as they are.
            if (selectedItem == null)
                return;

            // A node with a parent enables both actions; a root node, having none, disables them.
            if (selectedItem.getParent () != null) {
                AdminMgrPlugin.accessEnableGroupAction (panel).setEnabled (true);
                AdminMgrPlugin.accessEnableItemAction (panel).setEnabled (true);
            } else {
                AdminMgrPlugin.accessEnableGroupAction (panel).setEnabled (false);
                AdminMgrPlugin.accessEnableItemAction (panel).setEnabled (false);
            }
        } else if (ev.getPropertyName ().equals ("AdminMgr_PrimaryFocusComponent")) {
            // nothing to do on a focus change
        } else if (ev.getPropertyName ().equals ("AdminMgr_PrimarySelection")) {
            // A primary selection change recomputes the enabled state through the plugin.
            AdminMgrPlugin.accessUpdateEnabledState (panel);
            }
    }
}
