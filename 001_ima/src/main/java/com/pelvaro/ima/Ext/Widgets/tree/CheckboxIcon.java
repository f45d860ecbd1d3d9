package com.pelvaro.ima.Ext.Widgets.tree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/** checkbox icon.
 *
 * displays a checkbox with a 'minus' sign within.
 *
 */

class CheckboxIcon implements Icon {
	/**
	 * CENTER is the middle pixel of the 9-pixel icon: (9 - 1) / 2 = 4.
	 */
	protected static final int CENTER=4;

	protected static final int ICON_SIZE=9;

	/** paint the icon. */

	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(c.getBackground());
		// drawRect covers width+1 pixels, so ICON_SIZE-1 gives a 9-pixel box.
		g.fillRect(x,y,ICON_SIZE-1,ICON_SIZE-1);
		g.setColor(Color.gray);
		g.drawRect(x,y,ICON_SIZE-1,ICON_SIZE-1);
		g.setColor(c.getForeground());
		// The bar runs from x+2 to x+6, leaving a 1-pixel gap inside the border.
		g.drawLine(x+2,y+CENTER,x+ICON_SIZE-3,y+CENTER);
	}

	/** @return icon width.
	 */

	public int getIconWidth() {
		return ICON_SIZE;
	}

	/** @return icon height.
	 */

	public int getIconHeight() {
		return ICON_SIZE;
	}
}
