package com.pelvaro.ima.Ext.CMCPAL;

/**
 * Receives the texts a plug-in may show about its state: status line, help, title and tooltip.
 */
public interface StatusListener
{
	public void onStatusText(String statusText);

	public void onHelpText(String helpText);

	public void onTitleText(String titleText);

	public void onTooltipText(String tooltipText);
}
