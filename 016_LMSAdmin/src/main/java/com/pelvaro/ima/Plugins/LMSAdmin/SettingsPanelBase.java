/*
 * Default settings panel: getKind reports TYPE_THIRD, there is no settings key and no data
 * binding, and the show, hide and save hooks do nothing unless a subclass overrides them.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

import javax.swing.JPanel;

class SettingsPanelBase extends JPanel
{
	static final int TYPE_FIRST = 0;
	static final int TYPE_SECOND = 1;
	static final int TYPE_THIRD = 2;

	LmsPanelController owner = null;
	public void setOwner(LmsPanelController newOwner)
	{
		owner = newOwner;
	}
	public int getKind()
	{
		return TYPE_THIRD;
	}
	public String getSettingsKey()
	{
		return null;
	}

	public InputBinding createData()
	{
		return null;
	}

	public void onShow()
	{
	}

	public void onHide()
	{
	}

	public void onSave()
	{
	}
}
