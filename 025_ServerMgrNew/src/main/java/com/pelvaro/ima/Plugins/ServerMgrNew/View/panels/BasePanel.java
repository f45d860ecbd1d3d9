/*
 * Abstract base that passes both constructor forms, with and without a table id, unchanged to
 * SettingsPanelBase.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

public abstract class BasePanel extends SettingsPanelBase
{
	public BasePanel() {super();}
	public BasePanel(int tableId) {super(tableId);}
}
