/*
 * Each action event on this listener calls setActive2(false) on the ICAFileAdvancedPage it was
 * constructed with.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdvancedPageActionListener implements ActionListener {
	
	AdvancedPageActionListener(ICAFileAdvancedPage myPage) {
		page = myPage;
	}

	public void actionPerformed(ActionEvent event) {
		page.setActive2(false);
	}
	
   private final ICAFileAdvancedPage page;
}
