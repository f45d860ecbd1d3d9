package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

/**
 * The buttons of the load-management settings: OK sends the load limit and the poll interval the
 * sliders show to the farm, OK and Cancel close the window.
 */
class ServerConfigActionHandler extends InputBinding
{
	private final LmsSettingsPanel panel;

	ServerConfigActionHandler(LmsSettingsPanel panel, int buttons)
	{
		super(buttons);
		this.panel = panel;
	}

	public boolean matches(int button)
	{
		if (button == 16)
			panel.context.updateServerSetting((short) panel.cpIntervalSlider.getValue(),
				(short) panel.monitorSlider.getValue());
		if (button == 16 || button == 4)
			panel.owner.close();
		return true;
	}
}
