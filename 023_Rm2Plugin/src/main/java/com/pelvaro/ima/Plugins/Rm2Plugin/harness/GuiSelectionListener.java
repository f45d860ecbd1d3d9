/*
 * Passes every list selection event, including ones fired while the selection is still adjusting,
 * to showGui with the selected category name, rebuilding the detail tabs each time.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.harness;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class GuiSelectionListener implements ListSelectionListener
{
	private final GuiListPanel owner;
	
	GuiSelectionListener(final GuiListPanel owner)
	{
		super();
		this.owner = owner;
	}
	
	public void valueChanged(ListSelectionEvent event)
	{
		String selectedGui = (String) owner.guiJList.getSelectedValue();
		owner.showGui(selectedGui);
	}
}
