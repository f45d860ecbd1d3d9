/*
 * Each action event on this listener calls setActive2(false) on the ICAFileAudioStep it was
 * constructed with.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AudioStepActionListener implements ActionListener {

	AudioStepActionListener(ICAFileAudioStep myStep) {
		step = myStep;
	}
	
	public void actionPerformed(ActionEvent event) {
		step.setActive2(false);
	}

	private final ICAFileAudioStep step;
}
