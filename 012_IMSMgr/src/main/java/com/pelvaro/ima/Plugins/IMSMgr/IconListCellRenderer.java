/*
 * Renders ServerEntry items in a JList as their name and icon, with the list's selection or normal
 * colors.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * One label is reused for every cell. Colors are set for every value, but text, icon and font only
 * for ServerEntry values.
 */
class IconListCellRenderer extends JLabel implements ListCellRenderer
{
    private final JobQueue owner;

    public IconListCellRenderer(JobQueue jobQueue)
    {
	owner = jobQueue;
        setOpaque(true);
        setHorizontalAlignment(LEFT);
        setVerticalAlignment(CENTER);
    }

    public Component getListCellRendererComponent(
	JList list,
	Object value,
	int index,
        boolean isSelected,
	boolean cellHasFocus)
    {
	ServerEntry ref = null;
	// Any other value, including null, leaves ref null, so only the colors are set.
	if (value instanceof ServerEntry) {
	    ref = (ServerEntry)value;
        }
	if (isSelected) {
	    setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        }
	else {
	    setBackground(list.getBackground());
            setForeground(list.getForeground());
	}
	if (ref != null) {
	    String jobTitle = ref.getName();
	    setText(jobTitle);

	    ImageIcon icon = ref.getIcon();
	    if (icon != null) {
                setIcon(icon);
            }
	    // The font comes from ResourceStrings rather than from the list.
	    setFont(ResourceStrings.getFont());
	}

	return this;
    }
}
