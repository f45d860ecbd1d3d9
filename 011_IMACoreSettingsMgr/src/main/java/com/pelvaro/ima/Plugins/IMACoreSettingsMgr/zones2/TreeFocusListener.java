package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones2;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class TreeFocusListener implements FocusListener
{

	private final ZonesPanel panel;

    TreeFocusListener(ZonesPanel panel)
	{
		this.panel = panel;
	}

	public void focusLost(FocusEvent e) {
		ZonesPanel.getTreeScrollPane(panel).repaint();
	}

	public void focusGained(FocusEvent e) {
		// A temporary focus change, such as a popup, keeps the selection; a real focus gain with
		// nothing selected selects row 0.
		if (e.isTemporary() == false && ZonesPanel.getZoneTree(panel).isSelectionEmpty()) {
			ZonesPanel.getZoneTree(panel).setSelectionInterval(0, 0);
			ZonesPanel.getTreeScrollPane(panel).repaint();
		}
	}

}
