/*
 * Renders each list entry with the cost-centre icon and its toString text, shown in italics when
 * that text equals the localised default cost-centre name. The else branch switches an italic font
 * back to plain for every other entry.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.costcentre;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

public class CostCentreCellRenderer extends DefaultListCellRenderer {

	// StaticIcons
	private static final ImageIcon costCentreIcon;

	// Static Strings
	private static final String defaultName;
	static {
		// The icon and the default name are loaded once, when the class is initialised, so
		// RmPlugin.getInstance() must already be available then.
		costCentreIcon = RmPlugin.getInstance().getImage("Resources/costCentre.gif", ""); // $NON-NLS-1$ $NON-NLS-2$
		defaultName = RmPlugin.getString("BILLING_SDB_USERS_COST_CENTER_NAME"); // $NON-NLS-1$
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		setIcon(costCentreIcon);

		// The default cost centre is shown in italics
		Font currentFont = getFont();

		// The value is compared through toString, so it must not be null, and the match is exact
		// and case-sensitive.
		if (value.toString().equals(defaultName))
			setFont(currentFont.deriveFont(Font.ITALIC));
		else if (currentFont.isItalic())
			setFont(currentFont.deriveFont(Font.PLAIN));
		setText(value.toString());
		return this;
	}
}
