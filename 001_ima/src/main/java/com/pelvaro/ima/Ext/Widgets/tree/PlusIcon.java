package com.pelvaro.ima.Ext.Widgets.tree;

import java.awt.Component;
import java.awt.Graphics;

/** plus icon.
 *
 * displays a checkbox with a 'plus' sign within.
 *
 */

class PlusIcon extends CheckboxIcon {
	public void paintIcon(Component c, Graphics g, int x, int y) {
		super.paintIcon(c,g,x,y);
		// A vertical bar from y+2 to y+6 at the centre column crosses the minus bar to form the
		// plus.
		g.drawLine(x+CENTER,y+2,x+CENTER,y+ICON_SIZE-3);
	}
}
