/*
 * Keeps the server edit and test buttons of an editable SmsConfigView in step with the selection
 * in the server list; in a read-only view the buttons are left as they are.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.TapiServer;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listener on tapi enabled server table selection changes
 *
 *
 */

class ServerListSelectionListener implements ListSelectionListener
{
	private final SmsConfigView panel;

	ServerListSelectionListener(SmsConfigView view)
	{
		panel = view;
	}

	/**
	 * the selection in tapi enabled server table
	 *
	 * @param event -
	 *            the event
	 */
	public void valueChanged(ListSelectionEvent event)
	{
		SmsConfigDocument smsDocument = (SmsConfigDocument) panel.getOwner();

		if (panel.editable)
		{
			// Needs both an index in the event and a current selection; once the selection is
			// cleared, both buttons are disabled.
			if ((event.getFirstIndex() > -1) && (panel.serverList.getSelectedIndex() > -1))
			{
				panel.serverEditButton.setEnabled(true);
				// Testing needs the selected server to be flagged and the document to hold at
				// least one SMS gateway.
				if (((TapiServer) panel.serverList.getSelectedValue()).isFlagged()
					&& smsDocument.getSmsGatewayCount() > 0)
				{
					panel.serverTestButton.setEnabled(true);
				}
				else
				{
					panel.serverTestButton.setEnabled(false);
				}
			}
			else
			{
				panel.serverEditButton.setEnabled(false);
				panel.serverTestButton.setEnabled(false);
			}
		}
	}
}
