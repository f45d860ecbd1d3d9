/*
 * Item listener that passes every item-state change, with its event, to the given UserListPanel's
 * allowAnon_itemStateChanged method.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

	class AllowAnonListener implements ItemListener {

		AllowAnonListener(UserListPanel adaptee) {
			this.adaptee = adaptee;
		}

		@Override
		public void itemStateChanged(ItemEvent e) {
			adaptee.allowAnon_itemStateChanged(e);
		}

		private final UserListPanel adaptee;
	}
