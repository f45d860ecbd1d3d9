/*
 * Builds and shows a right-click menu for the zone tree whose items follow the selection. Empty
 * space offers a new zone, a single zone offers remove and rename, a single server offers its four
 * role radios, and a selection made only of servers offers a move. Each menu is created fresh and
 * stored on the panel as its active dialog, and every item reports to the panel as its action
 * listener.
 */
package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones2;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.popupmenu.CachingPopupMenu;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.ZonesPlugin;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

class TreePopupListener extends MouseAdapter
{

	private final ZonesPanel panel;

    TreePopupListener(ZonesPanel panel)
	{
		this.panel = panel;
	}

	/**
	 * Both press and release are passed on because platforms differ in which of them reports the
	 * popup trigger; showPopup acts only on the one that does.
	 */
	public void mousePressed(MouseEvent e) {
		showPopup(e);
	}

	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}

	private void showPopup(MouseEvent e)
    {
		ButtonGroup bg;
		if (e.isPopupTrigger()) {
			// No menu is shown at all when the settings report this feature as not visible.
			if (!ImaContext.getSettings().isVisible(63)) return;
			ZonesPanel.setActiveDialog(panel, new CachingPopupMenu());

			int row = ZonesPanel.getZoneTree(panel).getRowForLocation(e.getX(), e.getY());
			if (row == -1) {
				// Clicked on empty area of the tree
				ZonesPanel.getZoneTree(panel).clearSelection();
				ZonesPanel.setNewZoneMenuItem(panel, ((JPopupMenu)ZonesPanel.getActiveDialog(panel))
										.add(ZonesPlugin.getString("ZONES_NEW_ZONE_NO_HOTKEY")));
				ZonesPanel.getNewZoneMenuItem(panel).addActionListener(panel);
			}
			else {
				// Right-clicking an unselected row replaces the selection with that row, while
				// right-clicking inside an existing multi-selection keeps it so the menu acts on
				// all of it.
				if (ZonesPanel.getZoneTree(panel).isRowSelected(row) == false) {
					ZonesPanel.getZoneTree(panel).setSelectionRow(row);
				}
				TreePath[] selPaths = ZonesPanel.getZoneTree(panel).getSelectionModel().getSelectionPaths();
				// No zone selected - don't show anything
				if (selPaths != null) {
					// Add menu items based on selection
					if (selPaths.length == 1) {
						TypedTreeNode node = (TypedTreeNode) selPaths[0].getLastPathComponent();
						// A zone
						if (node.getNodeType() == 1) {
							ZonesPanel.setRemoveZoneMenuItem(panel, ((JPopupMenu)ZonesPanel.getActiveDialog(panel)).
							                            add(ZonesPlugin.getString("ZONES_REMOVE_ZONE_NO_HOTKEY")));
							ZonesPanel.getRemoveZoneMenuItem(panel).addActionListener(panel);

							ZonesPanel.setRenameZoneMenuItem(panel, ((JPopupMenu)ZonesPanel.getActiveDialog(panel)).
							                            add(ZonesPlugin.getString("ZONES_RENAME_ZONE_NO_HOTKEY")));
							ZonesPanel.getRenameZoneMenuItem(panel).addActionListener(panel);
						}
						// One server
						else if (node.getNodeType() == 2)
						{
							((JPopupMenu)ZonesPanel.getActiveDialog(panel)).add(ZonesPanel.getMasterRadio(panel));
							// Removing the panel as listener before adding it keeps a single
							// registration, however often a menu is built from the same radios.
							ZonesPanel.getMasterRadio(panel).removeActionListener(panel);
							ZonesPanel.getMasterRadio(panel).addActionListener(panel);
							((JPopupMenu)ZonesPanel.getActiveDialog(panel)).add(ZonesPanel.getBackupRadio(panel));
							ZonesPanel.getBackupRadio(panel).removeActionListener(panel);
							ZonesPanel.getBackupRadio(panel).addActionListener(panel);
							((JPopupMenu)ZonesPanel.getActiveDialog(panel)).add(ZonesPanel.getMemberRadio(panel));
							ZonesPanel.getMemberRadio(panel).removeActionListener(panel);
							ZonesPanel.getMemberRadio(panel).addActionListener(panel);
							((JPopupMenu)ZonesPanel.getActiveDialog(panel)).add(ZonesPanel.getNoMasterRadio(panel));
							ZonesPanel.getNoMasterRadio(panel).removeActionListener(panel);
							ZonesPanel.getNoMasterRadio(panel).addActionListener(panel);
							// A new group makes the four radios mutually exclusive within this
							// menu.
							bg = new ButtonGroup();
							bg.add(ZonesPanel.getMasterRadio(panel));
							bg.add(ZonesPanel.getBackupRadio(panel));
							bg.add(ZonesPanel.getMemberRadio(panel));
							bg.add(ZonesPanel.getNoMasterRadio(panel));
							((JPopupMenu)ZonesPanel.getActiveDialog(panel)).addSeparator();
						}
					}
					// Move is offered only when every selected node is a server, the same rule the
					// selection listener uses for the move button.
					if (selPaths.length >= 1) {
						boolean allServers = true;
						for (int i = 0; i < selPaths.length; i++) {
							TypedTreeNode node = (TypedTreeNode) selPaths[i].getLastPathComponent();
							if (node.getNodeType() != 2) {
								allServers = false;
								break;
							}
						}
						if (allServers) {
							ZonesPanel.setMoveServersMenuItem(panel, ((JPopupMenu)ZonesPanel.getActiveDialog(panel)).
							                             add(ZonesPlugin.getString("ZONES_MOVE_SERVERS_NO_HOTKEY")));
							ZonesPanel.getMoveServersMenuItem(panel).addActionListener(panel);
						}
					}
				}
			}

			// The menu opens at the click point, relative to the component that received the
			// event.
			ZonesPanel.getActiveDialog(panel).show(e.getComponent(),
										 e.getX(), e.getY());
		}
	}

}
