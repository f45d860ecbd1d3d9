package com.pelvaro.ima.Plugins.Rm2Plugin.ui.table;

import java.awt.FlowLayout;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import com.pelvaro.ima.Plugins.Rm2Plugin.view.StatusLight;

/**
 * A raised cell with a sort indicator icon beside a status light. 
 */

public class IconCell extends JPanel {
	JLabel iconLabel = new JLabel();
	StatusLight content = new StatusLight();
	boolean selected = false;

	/**
	 * Create a cell whose status light shows the given state.
	 */
	public IconCell(int icon) {
		super();

		content.setState(icon);
		setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
		add(iconLabel);
		add(content);

		// like a button icon 
		setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, SystemColor.controlLtHighlight, SystemColor.controlHighlight, SystemColor.controlDkShadow, SystemColor.controlShadow));
	}

	/**
	 * Set the sort indicator icon.
	 */
	public void setIcon(ImageIcon iconImage) {
		iconLabel.setIcon(iconImage);
	}
}
