/*
 * Keeps the zone buttons in step with the tree selection and, for a single selected server, passes
 * that server's rank to the panel through selectType. Rename is on only for exactly one zone, and
 * rank only for a single node that is not a zone. Remove follows whether every selected node is a
 * zone, and move follows whether every selected node is a server.
 */
package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

class TreeSelectionHandler implements TreeSelectionListener {
    private final ZonesPanel panel;

    TreeSelectionHandler(ZonesPanel zonesPanel) {
        this.panel = zonesPanel;
    }

    public void valueChanged(TreeSelectionEvent treeSelectionEvent) {
        TreePath[] selectionPaths = ZonesPanel.getTree(this.panel).getSelectionModel().getSelectionPaths();
        // true only while exactly one zone is selected
        boolean z = false;
        if (selectionPaths != null) {
            if (selectionPaths.length == 1) {
                SettingsTreeNode settingsTreeNode = (SettingsTreeNode) selectionPaths[0].getLastPathComponent();
                if (settingsTreeNode.getType() == 1) {
                    z = true;
                } else if (settingsTreeNode.getType() == 2) {
                    this.panel.selectType(((ServerNode) settingsTreeNode).getRank());
                }
                // For a single node these two buttons are set here first; the loop below then sets
                // remove again, with the same result for one node.
                ZonesPanel.getRemoveZoneButton(this.panel).setEnabled(z);
                ZonesPanel.getRankButton(this.panel).setEnabled(!z);
            }
            if (selectionPaths.length >= 1) {
                boolean z2 = true;
                boolean z3 = true;
                for (int i = 0; i < selectionPaths.length; i++) {
                    SettingsTreeNode settingsTreeNode2 = (SettingsTreeNode) selectionPaths[i].getLastPathComponent();
                    if (settingsTreeNode2.getType() != 2) {
                        z3 = false;
                    }
                    if (settingsTreeNode2.getType() != 1) {
                        z2 = false;
                    }
                }
                ZonesPanel.getRemoveZoneButton(this.panel).setEnabled(z2);
                ZonesPanel.getMoveServersButton(this.panel).setEnabled(z3);
                // With several rows z is still false, so rank is switched off for any
                // multi-selection.
                if (selectionPaths.length > 1) {
                    ZonesPanel.getRankButton(this.panel).setEnabled(z);
                }
            }
        } else {
            // With no selection, move and rank are both switched off, since z is still false here.
            ZonesPanel.getMoveServersButton(this.panel).setEnabled(z);
            ZonesPanel.getRankButton(this.panel).setEnabled(z);
        }
        // Rename follows z in every branch, and z is set only when exactly one zone is selected.
        ZonesPanel.getRenameZoneButton(this.panel).setEnabled(z);
    }
}
