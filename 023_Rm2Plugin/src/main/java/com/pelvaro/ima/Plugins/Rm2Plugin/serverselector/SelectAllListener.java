/*
 * Ties the dialog's select-all check box to its server list: each click checks every server when
 * the box is ticked and unchecks every server when it is cleared.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.serverselector;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllListener implements ActionListener
{
private final ServerSelectorDialog dialog;

SelectAllListener(ServerSelectorDialog dialog)
{
	this.dialog = dialog;
}

/*
 * @see ActionListener#actionPerformed(ActionEvent)
 */
public void actionPerformed(ActionEvent e)
{
	dialog.selector.setEnabledState(dialog.selectAllBox.isSelected());
}
}
