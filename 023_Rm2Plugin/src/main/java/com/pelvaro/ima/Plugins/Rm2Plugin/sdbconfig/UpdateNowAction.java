/*
 * Action that forces a global upload and then stays disabled until the DelayedEnabler created for
 * that click reports done. Requests to enable it while that enabler is pending are ignored.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class UpdateNowAction extends AbstractAction {

	DelayedEnabler pending;
	private final SummaryDbConfigView owner;

	UpdateNowAction(SummaryDbConfigView owner, String label) {
		super(label);
		this.owner = owner;
		pending = null;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		((SummaryDbConfig) owner.getOwner()).forceGlobalUpload();
		// setEnabled(false) cancels any earlier enabler, so pending is null here and a new one is
		// always scheduled.
		setEnabled(false);
		if (pending == null) {
			schedulePending();
		}
	}
	
	@Override
	public void setEnabled(boolean enable) {
		// while a delayed re-enable is pending, enabling waits until it is done
		if (!enable) {
			cancelPending();
			super.setEnabled(false);
		} else if (pending != null) {
			// Enabling takes effect only once the pending enabler reports done; until then the
			// action stays disabled.
			if (pending.done) {
				cancelPending();
				super.setEnabled(true);
			}
		} else {
			cancelPending();
			super.setEnabled(true);
		}
	}

	private synchronized void schedulePending() {
		pending = new DelayedEnabler(this);
	}
	
	private synchronized void cancelPending() {
		if (pending != null) {
			pending.cancel();
			pending = null;
		}
	}
		
}
