/*
 * Renders each MetricProperties entry of a JList with this one reused label. The label shows the
 * display name padded with spaces, plus status light icon 3 when the metric is enabled.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

import com.pelvaro.ima.Plugins.Rm2Plugin.view.StatusLight;
class MetricListRenderer extends javax.swing.JLabel implements javax.swing.ListCellRenderer // class that creates a metric entry in a javax.swing.JList
{
	static java.awt.Color normalBackground;
	static java.awt.Color normalForeground;
	/**
	 * The first render captures the list's normal colors into static fields that every renderer
	 * instance shares.
	 */
	static boolean colorsCaptured = false;

	public MetricListRenderer()
	{
		// Opaque so that the background color set for each cell is painted.
		setOpaque(true);
	}

	public java.awt.Component getListCellRendererComponent
	(
			javax.swing.JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean hasFocus
	)
	{
		MetricProperties element = (MetricProperties)value;
		if (colorsCaptured == false)
		{
			colorsCaptured = true;
			normalBackground = list.getBackground();
			normalForeground = list.getForeground();
		}

		setText(new StringBuffer().append(" ").append(element.displayName).append(" ").toString());
		setIcon((element.enabled != false) ? com.pelvaro.ima.Plugins.Rm2Plugin.view.StatusLight.getIcon(3) : null);

		if (isSelected != false)
		{
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		}
		else
		{
			setBackground(normalBackground);
			setForeground(normalForeground);
		}
		return this;
	}
}
