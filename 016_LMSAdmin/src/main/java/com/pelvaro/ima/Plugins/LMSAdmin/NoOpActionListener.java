/*
 * Action listener for an LmsEvalEditPanel that reads each event's action command and discards it,
 * so every action has no effect.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpActionListener implements ActionListener {
	
	private final LmsEvalEditPanel owner;
		
	NoOpActionListener(final LmsEvalEditPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(final ActionEvent e) {
        
        e.getActionCommand();
    }

}
