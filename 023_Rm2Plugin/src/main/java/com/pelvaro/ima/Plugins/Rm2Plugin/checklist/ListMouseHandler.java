/*
 * Mouse listener that marks the CheckList2 item under an unmodified press as checked.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.checklist;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 *  listen for mouse presses in lists 
 */
class ListMouseHandler extends MouseAdapter {
	private final CheckList2 list;

	ListMouseHandler( CheckList2 list_ ) {
		list = list_;
	}

	public void mousePressed(MouseEvent evt) {
	
		// Any modifier, or a click count below one, makes the press do nothing.
		if (    evt.isAltDown() 	   || 
				evt.isAltGraphDown() || 
				evt.isMetaDown()     || 
				evt.isControlDown()  || 
				evt.isShiftDown() 	 || 
				evt.getClickCount()<1  ) 
			return;
		int index = list.list.locationToIndex(evt.getPoint());
		if (index == -1)
			return;
		CheckableItem item = (CheckableItem) list.items.elementAt(index);
		// true is passed rather than the item's inverse state.
		list.setItemChecked( item, true );
	}
}
