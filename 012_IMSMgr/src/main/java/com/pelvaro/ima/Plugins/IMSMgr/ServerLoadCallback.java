/*
 * Hands a ReplyProcessor reply to SchedulePage.notifyServersLoaded, together with the page and
 * tree node captured at construction, and returns the status unchanged.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import javax.swing.tree.DefaultMutableTreeNode;

class ServerLoadCallback implements ReplyProcessor {

	private final SchedulePage page;
	private final DefaultMutableTreeNode node;

	ServerLoadCallback(SchedulePage obwizard, DefaultMutableTreeNode obTopNode) {
		page = obwizard;
		node = obTopNode;
	}

	public int processReply(int obStatus, Object obReply) {
		SchedulePage.notifyServersLoaded(page, obReply, node);
		return obStatus;
	}

}
