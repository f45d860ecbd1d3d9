/*
 * When the server table gains focus with nothing selected, selects the cell at row 0, column 0;
 * losing focus does nothing.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.serverselector;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FirstRowFocusListener implements FocusListener
{
private final ServerTablePanel panel;

/**
 * Constructor
 * @param panel
 */
FirstRowFocusListener(ServerTablePanel panel)
{
	this.panel = panel;
}

/*
 * @see FocusListener#focusGained(FocusEvent)
 */
public void focusGained(FocusEvent e)
{
	// An empty table is skipped, and any existing row or column selection is left as it is, so
	// regaining focus never replaces it.
	if (panel.serverTable.getRowCount() > 0 && panel.serverTable.getSelectedRowCount() == 0
		&& panel.serverTable.getSelectedColumnCount() == 0)
	{
		panel.serverTable.setColumnSelectionInterval(0, 0);
		panel.serverTable.setRowSelectionInterval(0, 0);
	}
}

/*
 * @see FocusListener#focusLost(FocusEvent)
 */
public void focusLost(FocusEvent e) {}

}
