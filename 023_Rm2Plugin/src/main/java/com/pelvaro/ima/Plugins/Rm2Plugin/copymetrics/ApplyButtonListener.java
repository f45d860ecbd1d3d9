package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

class ApplyButtonListener implements java.awt.event.ActionListener // action listener that pushes the thresholds of the view
{
	private final ServerAlarmThresholdView panel;

	ApplyButtonListener(ServerAlarmThresholdView panel0)
	{
		this.panel = panel0;
	}

	/**
	 * Every click pushes the view's current thresholds to the pollers.
	 */
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		panel.pushThresholdsToPollers();
	}
}
