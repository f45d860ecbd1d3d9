/*
 * Moves a JList's selection to the first item matched by FilteredJListModel.findIndexByChar for
 * the typed character and scrolls it into view.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.filter;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JList;

class TypeAheadKeyAdapter extends KeyAdapter
{
	public void keyPressed(KeyEvent evt)
	{
		// Key presses with Alt or Ctrl held are ignored, so shortcuts do not move the selection.
		if ((evt.getModifiers() & KeyEvent.ALT_MASK) != 0
   	 		  ||
   	 		  (evt.getModifiers() & KeyEvent.CTRL_MASK) != 0)
			return;
		JList list = (JList)evt.getComponent();
		int index = FilteredJListModel.findIndexByChar(evt.getKeyChar(), list.getModel());
		
		// An index of -1 means no match, and the selection stays unchanged.
		if (index != -1)
		{
			list.ensureIndexIsVisible(index);
			list.setSelectedIndex(index);
		}
	}	
}
