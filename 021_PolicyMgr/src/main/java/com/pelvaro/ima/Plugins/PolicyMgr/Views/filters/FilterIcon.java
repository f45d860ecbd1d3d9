package com.pelvaro.ima.Plugins.PolicyMgr.Views.filters;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Empty icon with the size of the filter icon.
 */
class FilterIcon
	implements Icon
{
	/**
	 * Reports the funnel icon's size, so unfiltered rows keep their text aligned with filtered
	 * ones.
	 */
	public int getIconHeight()
	{
		return PolicyCellRenderer.getFilterIcon().getIconHeight();
	}

	public int getIconWidth()
	{
		return PolicyCellRenderer.getFilterIcon().getIconWidth();
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		// do nothing
	}
}
