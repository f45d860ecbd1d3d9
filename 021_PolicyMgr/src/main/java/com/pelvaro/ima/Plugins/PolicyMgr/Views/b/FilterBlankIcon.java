/*
 * Paints nothing but takes the check-mark icon's size, so unchecked filter name cells keep their
 * text aligned with checked ones.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views.b;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class FilterBlankIcon implements Icon {
	public int getIconHeight() {
		return FilterRow.getCheckIcon().getIconHeight();
	}

	public int getIconWidth() {
		return FilterRow.getCheckIcon().getIconWidth();
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {}

}
