package com.pelvaro.ima.Ext.Widgets.wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout of the ImagePanel: each component keeps its preferred size, centred across the panel and
 * the same distance below the top, so the margin the panel adds around the image is even.
 */
class ImageLayout implements LayoutManager
{
	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		Insets insets = parent.getInsets();
		int w = 0;
		int h = 0;
		for (int i = 0; i < parent.getComponentCount(); i++)
		{
			Dimension d = parent.getComponent(i).getPreferredSize();
			w = Math.max(w, d.width);
			h = Math.max(h, d.height);
		}
		return new Dimension(insets.left + insets.right + w, insets.top + insets.bottom + h);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent)
	{
		Insets insets = parent.getInsets();
		int width = parent.getWidth() - insets.left - insets.right;
		for (int i = 0; i < parent.getComponentCount(); i++)
		{
			Component comp = parent.getComponent(i);
			Dimension d = comp.getPreferredSize();
			int margin = Math.max(0, (width - d.width) / 2);
			comp.setBounds(insets.left + margin, insets.top + margin, d.width, d.height);
		}
	}
}
