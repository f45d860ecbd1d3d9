package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import java.awt.event.KeyEvent;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Ext.Widgets.menu.EnterKeyMenu;

/** Menu that stops editing of the metric table when its popup is displayed.
 */
class MetricsPopupMenu extends EnterKeyMenu {
	private final AlarmPropertiesPanel panel;

	public MetricsPopupMenu(AlarmPropertiesPanel panel, String name) {
		super(MnemonicUtil.stripMnemonics(RmPlugin.lookupString(name)), false);
		this.panel = panel;
		MnemonicUtil.setHotKey(this, RmPlugin.lookupString(name));
	}

	/**
	 * Editing is stopped before the popup opens, so an open cell edit does not stay active beneath
	 * the menu.
	 */
	public void setPopupMenuVisible(boolean visible) {
		// Stop editing if it's in progress
		if(visible){
			panel.metricTable.stopEditing(false);
		}
		super.setPopupMenuVisible(visible);
		// Focus is requested after every show and every hide, once the superclass has updated the
		// popup.
		requestFocus();
	}

	/** Lets the owning panel forward key events, such as mnemonics,
	* to this menu.
	*/
	public void forwardKeyEvent(KeyEvent e) {
		// processKeyEvent is protected; this exposes it so the panel can forward mnemonics.
		processKeyEvent(e);
	}
}
