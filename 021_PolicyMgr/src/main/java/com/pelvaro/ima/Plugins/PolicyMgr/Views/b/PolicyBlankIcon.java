/*
 * Draws nothing but reports the partial icon's size, so rows without the partial marker reserve
 * the same space in the partial column.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views.b;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class PolicyBlankIcon implements Icon {
	public int getIconHeight() {
		return PolicyRow.getPartialIcon().getIconHeight();
	}

	public int getIconWidth() {
		return PolicyRow.getPartialIcon().getIconWidth();
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {}	
	
}
