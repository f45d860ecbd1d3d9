/*
 * Enables the user edit, delete and test buttons only while user table rows are selected; in a
 * view that is not editable the buttons are left untouched.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class UserTableSelectionListener implements ListSelectionListener
{
	private final SmsConfigView panel;

	UserTableSelectionListener(SmsConfigView view)
	{
		panel = view;
	}

	public void valueChanged(ListSelectionEvent e)
	{
		if (panel.editable)
		{
			boolean enable = panel.userTable.getSelectedRows().length > 0 && panel.userTable.getRowCount() > 0;

			panel.userEditButton.setEnabled(enable);
			panel.userDeleteButton.setEnabled(enable);
			panel.userTestButton.setEnabled(enable);
		}
	}
}
