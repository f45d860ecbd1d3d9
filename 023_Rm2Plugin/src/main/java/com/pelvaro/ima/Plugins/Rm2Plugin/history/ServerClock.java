package com.pelvaro.ima.Plugins.Rm2Plugin.history;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * The selected server's clock in the current system view. setRequestHandle takes the server time
 * (a file time) from the snapshot reply and shows it; while the clock runs, the view's server time
 * moves on by one second each second.
 */
class ServerClock implements ActionListener {

	private final CurrentSystemView view;
	private final Timer timer = new Timer(1000, this);
	private long serverTime;

	ServerClock(CurrentSystemView view) {
		this.view = view;
	}

	void setRequestHandle(long fileTime) {
		serverTime = fileTime;
		show();
	}

	boolean isRunning() {
		return timer.isRunning();
	}

	void start() {
		timer.start();
	}

	void stop() {
		timer.stop();
	}

	public void actionPerformed(ActionEvent e) {
		// One second is 10,000,000 file time units.
		serverTime += 10000000L;
		show();
	}

	private void show() {
		view.serverTimeField.setDateMillis((serverTime - 116444736000000000L) / 10000L);
	}
}
