/*
 * Keeps the zone panel's buttons in step with the tree selection. On each change it reads the
 * selected paths and enables remove and rename only for a single zone, rank only for a single node
 * that is not a zone, and move only when every selected node is a server. A single selected server
 * also sets the panel's role radios to that server's role.
 */
package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones2;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

class SelectionListener implements TreeSelectionListener
{

	private final ZonesPanel panel;

    SelectionListener(ZonesPanel panel)
	{
		this.panel = panel;
	}

	public void valueChanged(TreeSelectionEvent e)
    {
		// Set true only when exactly one zone is selected; the button decisions below read it.
		boolean flag = false;
		TreePath[] selPaths = ZonesPanel.getZoneTree(panel).getSelectionModel().getSelectionPaths();
		if (selPaths != null) {
			// One item selected
			if (selPaths.length == 1) {
				TypedTreeNode node = (TypedTreeNode) selPaths[0].getLastPathComponent();
				if (node.getNodeType() == 1) {
					// A zone
					flag = true;
				}
				else if (node.getNodeType() == 2) {
					panel.setRadioSelected(((ServerNode) node).getRole());
				}
				ZonesPanel.getRankHostsButton(panel).setEnabled(!flag);
			}
			// At least one item selected
			if (selPaths.length >= 1) {
				boolean allServers = true;
				for (int i = 0; i < selPaths.length; i++) {
					TypedTreeNode node = (TypedTreeNode) selPaths[i].getLastPathComponent();
					if (node.getNodeType() != 2) {
						allServers = false;
						break;
					}
				}
				ZonesPanel.getMoveServersButton(panel).setEnabled(allServers);
				if (selPaths.length > 1)
                {
					ZonesPanel.getRankHostsButton(panel).setEnabled(flag);
				}
			}
		}
		else {
			// No selection
			ZonesPanel.getMoveServersButton(panel).setEnabled(flag);
			ZonesPanel.getRankHostsButton(panel).setEnabled(flag);
		}
		ZonesPanel.getRemoveZoneButton(panel).setEnabled(flag);
		ZonesPanel.getRenameZoneButton(panel).setEnabled(flag);
	}

}
