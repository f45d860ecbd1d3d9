/*
 * Keeps the group edit and delete buttons enabled only while at least one group table row is
 * selected; a view that is not editable leaves both buttons untouched.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class GroupTableSelectionListener implements ListSelectionListener
{
	private final SmsConfigView panel;

	GroupTableSelectionListener(SmsConfigView view)
	{
		panel = view;
	}

	public void valueChanged(ListSelectionEvent e)
	{
		if (panel.editable)
		{
			boolean enable = panel.groupTable.getSelectedRows().length > 0 && panel.groupTable.getRowCount() > 0;

			panel.groupEditButton.setEnabled(enable);
			panel.groupDeleteButton.setEnabled(enable);
		}
	}
}
