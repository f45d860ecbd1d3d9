/*
 * Passes a popup menu choice back to its handler. The chosen item's action command, such as allow
 * or denyAll, is applied to the node this listener was built for.
 */
package com.pelvaro.ima.Ext.Widgets.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PopupActionListener implements ActionListener {
	private final AccessTreeNode node;
	private final TreeCheckboxHandler ttch;

	PopupActionListener(TreeCheckboxHandler ttch, AccessTreeNode node) {
		this.ttch=ttch;
		this.node=node;
	}

	public void actionPerformed(ActionEvent e) {
		TreeCheckboxHandler.performAction(ttch, e.getActionCommand(), node);
	}
}
