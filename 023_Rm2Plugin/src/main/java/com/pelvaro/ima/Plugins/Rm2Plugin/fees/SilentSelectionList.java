package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import com.pelvaro.ima.Plugins.Rm2Plugin.combo.EscapeAwareComboBox;

/**
 * Changes the selection while the owner's update handling is switched off.
 * 
 */
class SilentSelectionList extends EscapeAwareComboBox {
	private final FeesDefaultPanel owner;
	
	SilentSelectionList(FeesDefaultPanel owner) {
		this.owner = owner;
	}
    /**
     * Listeners fired by this selection change run with updates off. Updates are switched back on
     * afterwards whatever their earlier state was.
     */
    public void selectIndexSilently(int newIndex) {
        FeesDefaultPanel.setUpdateEnabled(owner, false);
        super.setSelectedIndex(newIndex);
        FeesDefaultPanel.setUpdateEnabled(owner, true);
    }
}
