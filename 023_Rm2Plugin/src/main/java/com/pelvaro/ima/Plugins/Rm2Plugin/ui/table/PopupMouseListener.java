package com.pelvaro.ima.Plugins.Rm2Plugin.ui.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Popup a context menu if the user right clicks on the scroll pane.
 */

class PopupMouseListener extends MouseAdapter {
	private final TablePanel owner;

	PopupMouseListener(TablePanel owner) {
		this.owner = owner;
	}

	public void mousePressed(MouseEvent e) {
		showPopupIfTrigger(e);
	}

	public void mouseClicked(MouseEvent e) {
		showPopupIfTrigger(e);
	}

	public void mouseReleased(MouseEvent e) {
		showPopupIfTrigger(e);
	}

	/**
	 * Checked on press, click and release because the platform decides which of these events is
	 * the popup trigger.
	 */
	public void showPopupIfTrigger(MouseEvent e) {
		if (e.isPopupTrigger()) {
			// Coordinates are relative to the scroll pane, which is also the popup's invoker.
			owner.showPopup(TablePanel.getScrollPane(owner), e.getX(), e.getY());
		}
	}
}
