package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickHandler extends MouseAdapter {
	private final FeeProfileSelectionView owner;
	
	DoubleClickHandler(FeeProfileSelectionView owner) {
		this.owner = owner;
	}
    public void mouseClicked(MouseEvent e) {
        // if click count is two then the user has double clicked
        if (e.getClickCount() == 2) {
            // Only a click count of exactly two edits; a triple click, with count three, does
            // nothing.
            FeeProfileSelectionView.editSelectedProfile(owner);
        }
    }
}
