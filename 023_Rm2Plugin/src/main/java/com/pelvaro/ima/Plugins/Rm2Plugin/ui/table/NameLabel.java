package com.pelvaro.ima.Plugins.Rm2Plugin.ui.table;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.StateChangeListener;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A folder or file name
 */
public class NameLabel extends JLabel implements Comparable, StateChangeListener {
	boolean folder = false;
	String text;
	static ImageIcon folderIcon;

	/** If the label is a folder, it has a folder icon 
	 * @param s label text
	 * @param folder true if has folder icon
	 */
	public NameLabel(String s, boolean folder) {
		super(s);
		this.folder = folder;
		text = s;
		setOpaque(true);
		if (folder) {
			// Loaded once and shared by every folder label.
			if (folderIcon == null) {
				folderIcon = RmPlugin.getInstance().getImage("Resources/folderSmall.gif", "folderSmall");
			}
			setIcon(folderIcon);
		}
	}

	/**
	 * Compare one label to another, folders first.
	 */
	public int compareTo(Object object) {
		// A non-m argument, or a null text on either side, gives -1.
		int result = -1;
		if (object instanceof NameLabel) {
			NameLabel other = (NameLabel) object;
			if ((folder && other.folder) || (!folder && !other.folder)) {
				if (text != null && other.text != null) {
					result = text.compareTo(other.text);
				}
			} else if (folder && !other.folder) {
				result = -1;
			} else if (!folder && other.folder) {
				result = 1;
			}
		}
		return result;
	}

	public boolean isFolder() {
		return folder;
	}

	/**
	 * Overrides Component.getName to return the label text.
	 */
	public String getName() {
		return text;
	}

	public String toString() {
		return text;
	}

	boolean selected = false;

	/**
	 * Apply a new selection state.
	 */
	public void enabledChanged(boolean state) {
		selected = state;
		applyColors();
	}

	Color normalBackground;
	Color normalForeground;
	Color selectedBackground;
	Color selectedForeground;

	/**
	 * Set the selected/unselected background/foreground  colors
	 * @param normalBackground
	 * @param normalForeground
	 * @param selectedBackground
	 * @param selectedForeground
	 */
	public void setColors(Color normalBackground, Color normalForeground, Color selectedBackground, Color selectedForeground) {
		this.normalBackground = normalBackground;
		this.normalForeground = normalForeground;
		this.selectedBackground = selectedBackground;
		this.selectedForeground = selectedForeground;
		applyColors();
	}

	/**
	 * Update the colors 
	 */
	protected void applyColors() {
		if (selected) {
			setBackground(selectedBackground);
			setForeground(selectedForeground);
		} else {
			setBackground(normalBackground);
			setForeground(normalForeground);
		}
		repaint();
	}
}
