/*
 * Enables the gateway edit and delete buttons while the gateway table has selected rows and
 * disables them otherwise; in a view that is not editable the buttons are left as they are.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class GatewayTableSelectionListener implements ListSelectionListener
{
	private final SmsConfigView panel;

	GatewayTableSelectionListener(SmsConfigView view)
	{
		panel = view;
	}

	public void valueChanged(ListSelectionEvent e)
	{
		if (panel.editable)
		{
			boolean enable = panel.gatewayTable.getSelectedRows().length > 0 && panel.gatewayTable.getRowCount() > 0;

			panel.gatewayEditButton.setEnabled(enable);
			panel.gatewayDeleteButton.setEnabled(enable);
		}
	}
}
