package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Listener on tapi enabled servers table
 *
 *
 */

class ServerListFocusListener implements FocusListener
{
	private final SmsConfigView panel;

	ServerListFocusListener(SmsConfigView view)
	{
		panel = view;
	}

	/**
	 * called if focus is in the servertable
	 *
	 * @param event -
	 *            the focus event
	 */

	public void focusGained(FocusEvent event)
	{
		// With no servers, focus passes on to the gateway table. Otherwise the first server is
		// selected and scrolled into view.
		if (((SmsConfigDocument) panel.getOwner()).getServers().size() <= 0)
		{
			panel.gatewayTable.requestFocus();
		}
		else
		{
			panel.serverList.setSelectedIndex(0);
			panel.serverList.ensureIndexIsVisible(0);
		}

		// The focused colours are set in both cases, and focusLost restores the unfocused ones.
		panel.serverList.setSelectionBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
		panel.serverList.setSelectionForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);
	}

	/**
	 * called if focus left the servertable
	 *
	 * @param event -
	 *            the focus event
	 */

	public void focusLost(FocusEvent event)
	{
		panel.serverList.setSelectionBackground(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
		panel.serverList.setSelectionForeground(AdminMgr.TREE_FOREGROUND_COLOR);
	}
}
