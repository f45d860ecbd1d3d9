package com.pelvaro.ima.Ext.Widgets.menu;

import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;

/**
 * Forwards menu key events; key presses are passed on only while
 * the owner's popup menu is visible.
 */
class PopupMenuKeyListener implements MenuKeyListener {
	private final KeyAwareMenuUI ui;
	private final MenuKeyListener delegate;

	PopupMenuKeyListener(KeyAwareMenuUI ui, MenuKeyListener delegate) {
		this.ui = ui;
		this.delegate = delegate;
	}

	/**
	 * Presses are dropped while the popup is hidden. Typed and released events always pass
	 * through.
	 */
	public void menuKeyPressed(MenuKeyEvent e) {
		if(KeyAwareMenuUI.getOwner(ui).getPopupMenu().isVisible())
			delegate.menuKeyPressed(e);
	}

	public void menuKeyTyped(MenuKeyEvent e) {
		delegate.menuKeyTyped(e);
	}

	public void menuKeyReleased(MenuKeyEvent e) {
		delegate.menuKeyReleased(e);
	}
}
