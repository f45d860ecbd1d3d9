/*
 * Key listener for a CheckList2: space toggles the selection's check, and other keys jump to the
 * next item matching the typed character.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.checklist;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 *  Listen for keys 
 */
class ListKeyHandler extends KeyAdapter {
	private final CheckList2 list;

	ListKeyHandler( CheckList2 list_ ) {
		list = list_;
	}

	public void keyPressed(KeyEvent evt) {
		switch(evt.getKeyCode()) {
			case KeyEvent.VK_SPACE:
				list.toggleSelection();
				break;
				
			default:
				// Keys pressed with any modifier are left unhandled here.
				if (evt.isAltDown() 	   || 
					evt.isAltGraphDown() || 
					evt.isMetaDown()     || 
					evt.isControlDown()  || 
					evt.isShiftDown()) 
					break;
				list.selectNextMatching(evt.getKeyChar());
				if (list.list.getSelectedIndex() != -1)
					list.list.ensureIndexIsVisible(list.list.getSelectedIndex());
				break;
		}
	}
}
