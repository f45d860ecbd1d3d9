package com.pelvaro.ima.Ext.Widgets.menu;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * EnterKeyMenu:
 * A more sensible enter-handling menu.
 */
public class EnterKeyMenu extends JMenu {

	public EnterKeyMenu() {
		super();
	}

	public EnterKeyMenu(Action action) {
		super(action);
	}

	public EnterKeyMenu(String text) {
		super(text);
	}

	public EnterKeyMenu(String text, boolean tearOff) {
		super(text, tearOff);
	}

	/**
	 * Pass all keystrokes but enter to the original component.
	 * Swallow enter and, if it was pressed, click the selected menu item.
	 *
	 * @param event the key event
	 */
	public void processKeyEvent(KeyEvent event) {
		// Both the '\n' key char and VK_ENTER count as enter.
		if ((event.getKeyChar() == '\n') || (event.getKeyCode() == KeyEvent.VK_ENTER)) {
			if (event.getID() == KeyEvent.KEY_PRESSED) {
				MenuElement[] menuElements = MenuSelectionManager.defaultManager().getSelectedPath();
				// Only the last element of the selected path is clicked, and only if it is a
				// JMenuItem. Clicking also clears the menu selection.
				if ((menuElements.length > 0) && (menuElements[(menuElements.length - 1)] instanceof JMenuItem)) {
					JMenuItem item = (JMenuItem) menuElements[(menuElements.length - 1)];
					event.consume();
					item.doClick();
					MenuSelectionManager.defaultManager().clearSelectedPath();
				}
			}
			// Every enter event is consumed, including typed and released ones, so none of them
			// reaches the default menu handling.
			event.consume();
		}
		else {
			super.processKeyEvent(event);
		}

		return;
	}

}// EnterKeyMenu
