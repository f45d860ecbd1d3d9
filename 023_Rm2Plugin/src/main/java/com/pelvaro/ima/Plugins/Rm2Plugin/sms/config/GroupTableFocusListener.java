/*
 * Switches the group table's selection colours between the highlight pair while it holds focus and
 * the inactive pair after focus leaves. On focus it selects column 0, and it also selects row 0
 * when rows exist and no row or column is selected yet.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Listener on sms group table
 *
 *
 */

class GroupTableFocusListener implements FocusListener
{
	private final SmsConfigView panel;

	GroupTableFocusListener(SmsConfigView view)
	{
		panel = view;
	}

	public void focusGained(FocusEvent e)
	{
		panel.groupTable.setSelectionBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
		panel.groupTable.setSelectionForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);

		// All three conditions must hold for row 0 to be picked; an existing row or column
		// selection keeps its row and only has its column set to 0.
		if (panel.groupTable.getRowCount() > 0 && panel.groupTable.getSelectedRowCount() == 0
			&& panel.groupTable.getSelectedColumnCount() == 0)
		{
			panel.groupTable.setColumnSelectionInterval(0, 0);
			panel.groupTable.setRowSelectionInterval(0, 0);
		}
		else
		{
			panel.groupTable.setColumnSelectionInterval(0, 0);
		}
	}

	public void focusLost(FocusEvent e)
	{
		panel.groupTable.setSelectionBackground(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
		panel.groupTable.setSelectionForeground(AdminMgr.TREE_FOREGROUND_COLOR);
	}
}
