/*
 * Shows the right-click menu of the zones tree. The menu is rebuilt on each popup trigger from the
 * clicked row and the current selection. The menu and its items are held on the ZonesPanel and
 * reached through its static accessors. The panel is the action listener of every item, so the
 * chosen action runs there. Type 1 nodes are zones and type 2 nodes are servers, and the menu
 * offers zone actions, rank choices or a move depending on which of these are selected.
 */
package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones;

import com.pelvaro.ima.Ext.Framework.Tools.FrameworkTools;
import com.pelvaro.ima.Ext.Widgets.menu.ContextPopupMenu;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.CoreSettingsMgrPlugin;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.tree.TreePath;

class TreePopupListener extends MouseAdapter {
    private final ZonesPanel panel;

    TreePopupListener(ZonesPanel zonesPanel) {
        this.panel = zonesPanel;
    }

    /**
     * Both press and release are forwarded because Swing platforms differ in which of the two
     * events reports isPopupTrigger; showPopup ignores whichever one is not the trigger.
     */
    public void mousePressed(MouseEvent mouseEvent) {
        showPopup(mouseEvent);
    }

    public void mouseReleased(MouseEvent mouseEvent) {
        showPopup(mouseEvent);
    }

    // Builds the context menu for the clicked row: new zone on empty space,
    // zone actions for a zone, rank choices for a server, move for servers only.
    private void showPopup(MouseEvent mouseEvent) {
        if (mouseEvent.isPopupTrigger()) {
            // Without permission 63 no menu is built or shown at all.
            if (!FrameworkTools.getPermissions().isGranted(63)) {
                return;
            }
            // A fresh menu replaces the previous one, so items added on an earlier click never
            // carry over to this one.
            ZonesPanel.setPopupMenu(this.panel, new ContextPopupMenu());
            int rowForLocation = ZonesPanel.getTree(this.panel).getRowForLocation(mouseEvent.getX(), mouseEvent.getY());
            // A row of -1 means the press was on empty space beside or below the rows, so the
            // selection is cleared and only the new-zone item is offered.
            if (rowForLocation == -1) {
                ZonesPanel.getTree(this.panel).clearSelection();
                ZonesPanel.setNewZoneItem(this.panel, ZonesPanel.getPopupMenu(this.panel).add(CoreSettingsMgrPlugin.translate("ZONES_NEW_ZONE_NO_HOTKEY")));
                ZonesPanel.getNewZoneItem(this.panel).addActionListener(this.panel);
            } else {
                // Right-clicking outside the current selection reselects just that row.
                // Right-clicking a row that is already selected keeps a multi-selection intact, so
                // the move item can apply to all of it.
                if (!ZonesPanel.getTree(this.panel).isRowSelected(rowForLocation)) {
                    ZonesPanel.getTree(this.panel).setSelectionRow(rowForLocation);
                }
                TreePath[] selectionPaths = ZonesPanel.getTree(this.panel).getSelectionModel().getSelectionPaths();
                if (selectionPaths != null) {
                    if (selectionPaths.length == 1) {
                        // The single selected node decides this block: a zone gets remove and
                        // rename, a server gets the four rank items, and any other type adds
                        // nothing here.
                        SettingsTreeNode settingsTreeNode = (SettingsTreeNode) selectionPaths[0].getLastPathComponent();
                        if (settingsTreeNode.getType() != 1) {
                            if (settingsTreeNode.getType() == 2) {
                                // The rank items are the panel's own instances, reused on every
                                // popup; only the button group below is new each time.
                                ZonesPanel.getPopupMenu(this.panel).add(ZonesPanel.getFirstRankItem(this.panel));
                                ZonesPanel.getFirstRankItem(this.panel).addActionListener(this.panel);
                                ZonesPanel.getPopupMenu(this.panel).add(ZonesPanel.getSecondRankItem(this.panel));
                                ZonesPanel.getSecondRankItem(this.panel).addActionListener(this.panel);
                                ZonesPanel.getPopupMenu(this.panel).add(ZonesPanel.getThirdRankItem(this.panel));
                                ZonesPanel.getThirdRankItem(this.panel).addActionListener(this.panel);
                                ZonesPanel.getPopupMenu(this.panel).add(ZonesPanel.getFourthRankItem(this.panel));
                                ZonesPanel.getFourthRankItem(this.panel).addActionListener(this.panel);
                                // Grouping the four items makes choosing one deselect the others,
                                // so the menu shows a single current rank.
                                ButtonGroup buttonGroup = new ButtonGroup();
                                buttonGroup.add(ZonesPanel.getFirstRankItem(this.panel));
                                buttonGroup.add(ZonesPanel.getSecondRankItem(this.panel));
                                buttonGroup.add(ZonesPanel.getThirdRankItem(this.panel));
                                buttonGroup.add(ZonesPanel.getFourthRankItem(this.panel));
                                ZonesPanel.getPopupMenu(this.panel).addSeparator();
                            }
                        } else {
                            ZonesPanel.setRemoveZoneItem(this.panel, ZonesPanel.getPopupMenu(this.panel).add(CoreSettingsMgrPlugin.translate("ZONES_REMOVE_ZONE_NO_HOTKEY")));
                            ZonesPanel.getRemoveZoneItem(this.panel).addActionListener(this.panel);
                            ZonesPanel.setRenameZoneItem(this.panel, ZonesPanel.getPopupMenu(this.panel).add(CoreSettingsMgrPlugin.translate("ZONES_RENAME_ZONE_NO_HOTKEY")));
                            ZonesPanel.getRenameZoneItem(this.panel).addActionListener(this.panel);
                        }
                    }
                    // This block runs for one or many selected rows, after the single-node items,
                    // so a lone server gets its rank items followed by the move item.
                    if (selectionPaths.length >= 1) {
                        boolean z = true;
                        int i = 0;
                        while (true) {
                            if (i < selectionPaths.length) {
                                // The scan stops at the first node that is not a server. The move
                                // item appears only when every selected node is a server, so a mix
                                // of zones and servers gets no move.
                                if (((SettingsTreeNode) selectionPaths[i].getLastPathComponent()).getType() != 2) {
                                    z = false;
                                    break;
                                }
                                i++;
                            } else {
                                break;
                            }
                        }
                        if (z) {
                            ZonesPanel.setMoveServersItem(this.panel, ZonesPanel.getPopupMenu(this.panel).add(CoreSettingsMgrPlugin.translate("ZONES_MOVE_SERVERS_NO_HOTKEY")));
                            ZonesPanel.getMoveServersItem(this.panel).addActionListener(this.panel);
                        }
                    }
                }
            }
            // The menu is shown at the click point on the component that received the event, even
            // when the selection branches added no item.
            ZonesPanel.getPopupMenu(this.panel).show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
        }
    }
}
