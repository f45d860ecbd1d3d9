package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This listener makes the state transitions for the fields
 */
class ChangeStateListener implements ChangeListener {
	/** The range panel */
	private final VipRangePanel owner;

	/**
	 * Default constructor
	 * @param owner The VipRangePanel that owns this listener.
	 */
	ChangeStateListener(VipRangePanel owner) {
		this.owner = owner;

	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(ChangeEvent arg0) {
		// Changes that arrive while no edit dialog model exists are ignored.
		if (VipRangePanel.getEditDialogModel(owner) != null) {
			// Action 16 is enabled only while the start, end and mask fields all report complete.
			// Any incomplete field disables it.
			boolean complete = VipRangePanel.getStartIpField(owner).isCompleted()
					&& VipRangePanel.getEndIpField(owner).isCompleted()
					&& VipRangePanel.getMaskField(owner).isCompleted();
			//and now set the state based on it
			VipRangePanel.getEditDialogModel(owner).setButtonsEnabled(16, complete);
		}
	}
}
