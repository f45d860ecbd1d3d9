package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

import com.pelvaro.ima.Ext.AdminMgrSAL.SelectionColors;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Listener on sms device table
 *
 *
 */

class SmsDeviceTableFocusListener implements FocusListener
{
	private final SmsConfigView panel;

	SmsDeviceTableFocusListener(SmsConfigView view)
	{
		panel = view;
	}

	public void focusGained(FocusEvent e)
	{
		panel.groupTable.setSelectionBackground(SelectionColors.focusedSelectionBackground);
		panel.groupTable.setSelectionForeground(SelectionColors.focusedSelectionForeground);

		// When the group table has rows but no selection, focus selects its first cell. Otherwise
		// only the column selection is reset to column 0 and the chosen rows stay.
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
		panel.groupTable.setSelectionBackground(SelectionColors.unfocusedSelectionBackground);
		panel.groupTable.setSelectionForeground(SelectionColors.unfocusedSelectionForeground);
	}
}
