package com.pelvaro.ima.Ext.Widgets.wizard;

import com.pelvaro.ima.Ext.Framework.callbacks.ActionButton;

import java.awt.Dimension;
import java.awt.MediaTracker;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * Side panel usually containing large icon stating the current wizard step.
 * Image is usually sized correctly for the image itself; the bounding-box
 * around the image is basically just decorative.
 * 
 */

public class ImagePanel extends JPanel {
	JLabel iconLabel;

	/**
	 * Create a default image panel
	 */
	public ImagePanel() {
		setLayout(new ImageLayout());

		iconLabel = new JLabel("");
		iconLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		add(iconLabel);
		setFocusable(false);
	}

	/**
	 * Set the icon represented by the model
	 * 
	 * @param image Current wizard step providing the image
	 */
	public void setStep(ActionButton image) {
		// Both the step and its icon must be non-null.
		ImageIcon icon = image.getIcon();
		iconLabel.setIcon(icon);

		// A 10px margin is added to the icon size for the bevel border, so a 48x48 icon gives
		// 58x58. A failed load collapses the panel to 0x0, and the West region then takes no
		// width.
		if (icon.getImageLoadStatus() != MediaTracker.ERRORED)
			setPreferredSize(new Dimension(icon.getIconWidth() + 10, icon.getIconHeight() + 10));
		else
			setPreferredSize(new Dimension(0, 0));

	}

	/**
	 * After this, setStep throws because iconLabel is null.
	 */
	public void clear() {
		iconLabel = null;
		removeAll();
	}
}
