package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is used as a listener for list selection changes in the fee
 * profile selection view; it refreshes the view's buttons.
 */

class SelectionHandler implements ListSelectionListener {

    private final FeeProfileSelectionView panel;

    SelectionHandler(FeeProfileSelectionView panel) {
	this.panel = panel;
    }

    /**
     * Handles a change in the list selection by refreshing the buttons.
     */
    
    public void valueChanged(ListSelectionEvent event) {
	// Buttons are recalculated on every selection event. Events that are still adjusting are not
	// filtered out.
	FeeProfileSelectionView.refreshButtons(panel);
    }

}
