/*
 * Colours the gateway table's selection as active while the table has focus and as inactive once
 * focus leaves. On gaining focus it puts the selection in column 0, and it also selects row 0 when
 * the table has rows and neither rows nor columns are selected.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class GatewayTableFocusListener implements FocusListener
{
	private final SmsConfigView panel;

	GatewayTableFocusListener(SmsConfigView view)
	{
		panel = view;
	}

	public void focusGained(FocusEvent e)
	{
		panel.gatewayTable.setSelectionBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
		panel.gatewayTable.setSelectionForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);

		// Example: with three rows and nothing selected, cell (0,0) is selected; if a row is
		// already selected, only the column is moved to 0 and the row stays.
		if (panel.gatewayTable.getRowCount() > 0 && panel.gatewayTable.getSelectedRowCount() == 0
			&& panel.gatewayTable.getSelectedColumnCount() == 0)
		{
			panel.gatewayTable.setColumnSelectionInterval(0, 0);
			panel.gatewayTable.setRowSelectionInterval(0, 0);
		}
		else
		{
			panel.gatewayTable.setColumnSelectionInterval(0, 0);
		}
	}

	public void focusLost(FocusEvent e)
	{
		panel.gatewayTable.setSelectionBackground(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
		panel.gatewayTable.setSelectionForeground(AdminMgr.TREE_FOREGROUND_COLOR);
	}
}
