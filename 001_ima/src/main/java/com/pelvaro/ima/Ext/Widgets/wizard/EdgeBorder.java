/*
 * Border that etches a two-pixel line along one side of a component, one line a brighter and one a
 * darker shade of its background. The edge picks both the insets and where the lines fall. The
 * style picks which shade comes first and keeps its TYPE_LOWERED default unless a subclass sets
 * the field.
 */
package com.pelvaro.ima.Ext.Widgets.wizard;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * A simple etched border along one edge. Defaults to a lowered NORTH edge.
 */
public class EdgeBorder implements Border, SwingConstants
{
	// style types
	public static final int TYPE_RAISED = 1;

	public static final int TYPE_LOWERED = 2;

	public EdgeBorder()
	{
		this(TYPE_RAISED); // same value as NORTH
	}

	public EdgeBorder(int edge)
	{
		this.edge = edge;
	}

	public Insets getBorderInsets(Component c)
	{
		// Any edge value other than EAST, SOUTH or WEST is treated as NORTH, and SOUTH also
		// reserves 5 pixels at left and right.
		switch (edge)
		{
			case EAST:
				return new Insets(0, 0, 0, 2);
			case SOUTH:
				return new Insets(0, 5, 2, 5);
			case WEST:
				return new Insets(0, 2, 0, 0);
			case NORTH:
			default:
				return new Insets(2, 0, 0, 0);
		}
	}

	public boolean isBorderOpaque()
	{
		return true;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width,
			int height)
	{
		// Raised paints brighter then darker, and lowered the reverse; for NORTH the first line is
		// row y and the second is row y + 1.
		if (style == TYPE_RAISED)
		{
			g.setColor(c.getBackground().brighter());
		}
		else
		{
			g.setColor(c.getBackground().darker());
		}

		switch (edge)
		{
			case EAST:
				g.drawLine(x + width - 2, y, x + width - 2, y + height);
				break;
			case SOUTH:
				g.drawLine(x, y + height - 2, width, y + height - 2);
				break;
			case WEST:
				g.drawLine(x + 1, y, x + 1, y + height);
				break;
			case NORTH:
			default:
				g.drawLine(x, y, x + width, y);
				break;
		}

		if (style == TYPE_RAISED)
		{
			g.setColor(c.getBackground().darker());
		}
		else
		{
			g.setColor(c.getBackground().brighter());
		}

		switch (edge)
		{
			case EAST:
				g.drawLine(x + width - 1, y, x + width - 1, y + height);
				break;
			case SOUTH:
				g.drawLine(x, y + height - 1, width, y + height - 1);
				break;
			case WEST:
				g.drawLine(x + 1, y, x + 1, y + height);
				break;
			case NORTH:
			default:
				g.drawLine(x, y + 1, x + width, y + 1);
				break;
		}
	}

	protected int edge = NORTH;

	protected int style = TYPE_LOWERED;
}
