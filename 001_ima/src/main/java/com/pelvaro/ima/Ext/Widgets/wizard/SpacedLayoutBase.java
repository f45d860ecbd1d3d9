package com.pelvaro.ima.Ext.Widgets.wizard;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

/**
 * Base of layouts that keep a horizontal and a vertical gap around their components. The
 * LayoutManager2 members answer as CardLayout does: no maximum size, centred alignment, no cached
 * state to invalidate.
 */
public abstract class SpacedLayoutBase implements LayoutManager2
{
	protected int hgap;
	protected int vgap;

	protected SpacedLayoutBase(int hgap, int vgap)
	{
		this.hgap = hgap;
		this.vgap = vgap;
	}

	public Dimension maximumLayoutSize(Container target)
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container parent)
	{
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container parent)
	{
		return 0.5f;
	}

	public void invalidateLayout(Container target)
	{
	}
}
