/*
 * Renders FilterItem entries in a list as their label and icon in the list's font, choosing
 * selection or normal colors from the list; one label instance serves every row.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class PackagesFilterCellRenderer extends JLabel implements ListCellRenderer
{
    private final PackageGroupProperties filter;

    public String toString()
    {
        return "PackagesFilterCellRenderer";
    }

    public PackagesFilterCellRenderer(PackageGroupProperties filter)
    {
        this.filter = filter;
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
	if(isSelected) {
	    setBackground(list.getSelectionBackground());
	    setForeground(list.getSelectionForeground());
	}
	else {
	    setBackground(list.getBackground());
	    setForeground(list.getForeground());
	}
	// Values that are not FilterItem, null included, only get the colors set above.
	if(value instanceof FilterItem) {
	    FilterItem data = (FilterItem)value;
	    setText(data.label);
	    setFont(list.getFont());
	    setIcon(data.icon);
	}
	return this;
    }
}
