/*
 * Action that refills the warn-interval combo from items according to the reboot-interval combo's
 * selected index.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

class PopulateItemsAction implements java.awt.event.ActionListener {

	private final ConfigurationPanel dialog;
	private final String[] items;

	PopulateItemsAction(ConfigurationPanel dialog, String[] items) {
		this.dialog = dialog;
		this.items = items;
	}

	public void actionPerformed(java.awt.event.ActionEvent evt) {
		int index = ConfigurationPanel.getRebootIntervalCombo(dialog).getSelectedIndex();
		ConfigurationPanel.getWarnIntervalCombo(dialog).removeAllItems();
		// Indexes 0 to 2 list the first index+2 entries, so 2 to 4 items. Higher indexes list five
		// and need at least five entries in items. No selection (-1) lists one.
		if (index < 3) {
			for (int x = 0; x < index + 2; x++)
				ConfigurationPanel.getWarnIntervalCombo(dialog).addItem(items[x]);
		} else {
			for (int x = 0; x < 5; x++)
				ConfigurationPanel.getWarnIntervalCombo(dialog).addItem(items[x]);
		}
	}

}
