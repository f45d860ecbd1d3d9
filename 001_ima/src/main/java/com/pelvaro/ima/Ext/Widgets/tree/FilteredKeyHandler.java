package com.pelvaro.ima.Ext.Widgets.tree;

import java.awt.event.KeyEvent;

import javax.swing.plaf.basic.BasicTreeUI;

/** filtered key handler for tree.
 *
 */

class FilteredKeyHandler extends BasicTreeUI.KeyHandler {
	private final CheckboxTreeUI checkboxTreeUI;

	FilteredKeyHandler(CheckboxTreeUI checkboxTreeUI) {
        // KeyHandler is an inner class of BasicTreeUI, so it needs this enclosing UI instance.
        checkboxTreeUI.super();
		this.checkboxTreeUI=checkboxTreeUI;
	}

	/** accept non-modif keys only.
	 */

	public void keyTyped(KeyEvent event) {
		// Typed keys with Alt, Ctrl or Meta held never reach the base handler.
		if ((event.getModifiersEx()&(KeyEvent.ALT_DOWN_MASK|KeyEvent.CTRL_DOWN_MASK|KeyEvent.META_DOWN_MASK)) != 0)
			return; // do not accept control key combination

		// An IllegalArgumentException from the base handler is dropped, so the keystroke is simply
		// ignored.
		try {
			super.keyTyped(event);
		} catch (IllegalArgumentException e) {
		}
	}
}
