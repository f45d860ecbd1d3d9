package com.pelvaro.ima.Ext.Widgets.accounts;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Makes the first visible item of the list the default selection.
 */
class FocusSelectFirstListener extends FocusAdapter {

	private final AccountPanel panel;
	
	FocusSelectFirstListener(AccountPanel panel) {
		this.panel = panel;
	}
	
	public void focusGained(FocusEvent e) {
    	// getFirstVisibleIndex gives -1 when nothing is visible, for example an empty list. The
    	// selection is then left unchanged.
    	int i = panel.configuredList.getFirstVisibleIndex();
    	if (i > -1)
    		panel.configuredList.setSelectedIndex(i);    		
	} 
}
