/*
 * A basic menu UI for a DynamicMenu that wraps each menu key listener the superclass creates in a
 * PopupMenuKeyListener, which reaches the owning menu through getOwner.
 */
package com.pelvaro.ima.Ext.Widgets.menu;

import javax.swing.plaf.basic.BasicMenuUI;

import javax.swing.JComponent;
import javax.swing.event.MenuKeyListener;

/**
 * Menu UI that can hook up menu keystrokes
 */
class KeyAwareMenuUI extends BasicMenuUI {

	// Constructor
	KeyAwareMenuUI(DynamicMenu owner) {
		this.owner = owner;
	}

	protected MenuKeyListener createMenuKeyListener(JComponent c) {
		MenuKeyListener mkl = super.createMenuKeyListener(c);
		mkl = new PopupMenuKeyListener(this, mkl);
		return mkl;
	}
	static DynamicMenu getOwner(KeyAwareMenuUI menuUI) {
		return menuUI.owner;
	}

	private final DynamicMenu owner;
}
