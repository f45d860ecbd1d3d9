/*
 * Key listener for a CalendarDialog that clicks its year buttons on arrow-key presses and ignores
 * typed and released events.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

class ArrowKeyListener implements java.awt.event.KeyListener {

	private final CalendarDialog panel;

	ArrowKeyListener(CalendarDialog panel) {
		this.panel = panel;
	}

	public void keyTyped(java.awt.event.KeyEvent e) {}

	public void keyPressed(java.awt.event.KeyEvent e) {
		// In AWT, key code 40 is the down arrow and 38 is the up arrow.
		if (e.getKeyCode() == 40) {
			panel.yearDownButton.doClick();
			return;
		}
		if (e.getKeyCode() == 38) {
			panel.yearUpButton.doClick();
			return;
		}
	}

	public void keyReleased(java.awt.event.KeyEvent e) {}

}
