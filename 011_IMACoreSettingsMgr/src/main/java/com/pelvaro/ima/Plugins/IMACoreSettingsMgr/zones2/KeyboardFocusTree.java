package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones2;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;

import java.awt.event.KeyEvent;

class KeyboardFocusTree extends DragDropTree {
	private final ZonesPanel owner2;

	KeyboardFocusTree(ZonesPanel owner, BaseView own) {
		super(own);
		owner2 = owner;
	}

	/**
	 * Returning true lets Tab reach processComponentKeyEvent instead of moving focus away.
	 */
	public boolean isManagingFocus() {
		return true;
	}

	public void processComponentKeyEvent(KeyEvent ke) {
		// Keys other than Tab pass through untouched.
		if (ke.getKeyCode() != KeyEvent.VK_TAB) {
			return;
		}
		// wrap focus
		//
		if (owner2.zoneTree.hasFocus()) {
			// Tree has focus: select the first row.
			//
			owner2.zoneTree.setSelectionInterval(0, 0);
		} else {
			// Tree has no focus: clear the selection.
			//
			owner2.zoneTree.clearSelection();
		}
		owner2.treeScrollPane.repaint();
		// Consuming the event stops Tab from also moving focus.
		ke.consume(); // Consume the keyboard event.
	}
}
