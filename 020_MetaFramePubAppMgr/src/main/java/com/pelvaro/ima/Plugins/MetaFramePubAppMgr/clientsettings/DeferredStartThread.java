/*
 * Background thread that yields once, then checks every 50 ms until the document's count for
 * ServerDocument.waitLabel is zero, and then queues a StartDeferredRunnable on the Swing event
 * thread. getOwner lets that runnable reach the panel so it can load its servers.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ServerDocument;

import javax.swing.SwingUtilities;

class DeferredStartThread extends Thread {

	public DeferredStartThread(ServerListPanel owner, ServerDocument model) {
		this.owner = owner;
		this.model = model;
	}

	// Polls until the document reports no active operations, then continues on the event thread.
	@Override
	public void run() {
		Thread.yield();
		int active = ((BaseDocument) model).getCount(ServerDocument.waitLabel);
		while (active != 0) {
			try {
				// An interrupt is swallowed and polling goes on.
				Thread.sleep(50);
			} catch(InterruptedException ie) {
			}
			active = ((BaseDocument) model).getCount(ServerDocument.waitLabel);
		}
		SwingUtilities.invokeLater(new StartDeferredRunnable(this));
	}

	static ServerListPanel getOwner(DeferredStartThread thread) {
		return thread.owner;
	}

	private ServerListPanel owner;
	private ServerDocument model;
}
