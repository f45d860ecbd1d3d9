package com.pelvaro.ima.Plugins.Rm2Plugin.ui.table;

import com.pelvaro.ima.Ext.Widgets.theme.Themeable;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.StateChangeListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.view.StatusLight;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;

import javax.accessibility.AccessibleContext;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/** A row in the table 
 */
public class StatusRow extends JPanel implements StateChangeListener, Comparable, Themeable {
	private StatusLight content = new StatusLight();

	/** Normal background color when the row is unselected
	 */
	protected Color normalBackground;
	/** Normal foreground color when the row is unselected
	 */
	protected Color normalForeground;
	/** Background color when the row is selected
	 */
	protected Color selectedBackground;
	/** Foreground color when the row is selected
	 */
	protected Color selectedForeground;
	/** Border color when highlighted
	 */
	protected Color selectedBorder;

	private boolean selected = false;
	private boolean highlighted = false;

	/**
	 * Blank row.
	 */
	public StatusRow() {
		setBackground(SystemColor.window);
		setLayout(new BorderLayout());
		add(content, BorderLayout.CENTER);
	}

	/**
	 * Row of a specific level.
	 * @param level the state level of the row
	 */
	public StatusRow(int level) {
		this();
		setOrder(level);
	}

	/**
	 * Set the font applied to text
	 * @param font the new font
	 */
	public void setFont(Font font) {
		super.setFont(font);
		if (content != null && font != null) {
			content.setFont(font);
		}
	}

	/**
	 * Set the colors for selected/unselected backgrounds and foregrounds
	 * @param normalBackground
	 * @param normalForeground
	 * @param selectedBackground
	 * @param selectedForeground
	 * @param selectedBorder
	 */
	public void setColors(Color normalBackground, Color normalForeground, Color selectedBackground, Color selectedForeground, Color selectedBorder) {
		this.normalBackground = normalBackground;
		this.normalForeground = normalForeground;
		this.selectedBackground = selectedBackground;
		this.selectedForeground = selectedForeground;
		this.selectedBorder = selectedBorder;
		applyColors();
	}

	/**
	 * Apply colors to component based selection state
	 */
	protected void applyColors() {
		// The content shares the row background so the row looks uniform.
		if (selected) {
			setBackground(selectedBackground);
			content.setBackground(selectedBackground);
			content.setForeground(selectedForeground);
		} else {
			setBackground(normalBackground);
			content.setBackground(normalBackground);
			content.setForeground(normalForeground);
		}
		// A border is always drawn. The highlight color wins; otherwise the border matches the
		// background, so highlighting never changes the row's size.
		if (highlighted) {
			setBorder(new LineBorder(selectedBorder));
		} else if (selected) {
			setBorder(new LineBorder(selectedBackground));
		} else {
			setBorder(new LineBorder(normalBackground));
		}
	}

	/**
	 * Access the visual content of the row.
	 */
	public StatusLight getContent() {
		return content;
	}
	/**
	 * The state level shown by the row.
	 * @return the state level
	 */
	public int getLevel() {
		return content.getState();
	}
	/**
	 * The current priority of the row's state
	 * @return the priority
	 */
	public int getOrder() {
		return content.getPriority();
	}
	/**
	 * Sort comparison between to rows
	 */
	public int compareTo(Object object) {
		// Ascending by priority. The argument must be a StatusRow, or the cast throws.
		return getOrder() - ((StatusRow) object).getOrder();
	}

	/**
	 * Change the visible selection state
	 */
	public void enabledChanged(boolean state) {
		selected = state;
		applyColors();
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
		applyColors();
	}

	/**
	 * Update the priority and icon to reflect a new state level
	 * @param level the new state level
	 */
	public void setOrder(int level) {
		content.setState(level);
	}
	/**
	 * The text beside the icon.
	 * @return the text
	 */
	public String getText() {
		return content.getNamePrefix();
	}
	/**
	 * Change the text beside the icon.
	 * @param s text
	 */
	public void setText(String s) {
		content.setNamePrefix(s);
	}
	public AccessibleContext getAccessibleContext() {
		return content.getAccessibleContext();
	}
	public String toString() {
		return content.toString();
	}
}
