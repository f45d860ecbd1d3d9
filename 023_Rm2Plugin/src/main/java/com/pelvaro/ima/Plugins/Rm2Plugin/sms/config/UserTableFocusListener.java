/*
 * Gives the user table highlight selection colours while it has focus and inactive colours after
 * focus leaves. On focus it selects column 0, and it selects row 0 too when rows exist and no row
 * or column is selected.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class UserTableFocusListener implements FocusListener
{
	private final SmsConfigView panel;

	UserTableFocusListener(SmsConfigView view)
	{
		panel = view;
	}

	public void focusGained(FocusEvent e)
	{
		panel.userTable.setSelectionBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
		panel.userTable.setSelectionForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);

		// If anything is already selected, only the column is moved to 0, so the chosen row
		// survives a focus change.
		if (panel.userTable.getRowCount() > 0 && panel.userTable.getSelectedRowCount() == 0
			&& panel.userTable.getSelectedColumnCount() == 0)
		{
			panel.userTable.setColumnSelectionInterval(0, 0);
			panel.userTable.setRowSelectionInterval(0, 0);
		}
		else
		{
			panel.userTable.setColumnSelectionInterval(0, 0);
		}
	}

	public void focusLost(FocusEvent e)
	{
		panel.userTable.setSelectionBackground(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
		panel.userTable.setSelectionForeground(AdminMgr.TREE_FOREGROUND_COLOR);
	}
}
