/*
 * Renders each list cell with this one opaque label, showing the CheckboxItem's icon and label and
 * colouring it by selection and focus state; every element of the list must be a CheckboxItem, or
 * the casts fail.
 */
package com.pelvaro.ima.Ext.Widgets.list2;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;

public class ListItemRenderer extends JLabel implements ListCellRenderer {

    private final ListPanel owner;

    public ListItemRenderer( ListPanel owner ) {
        super();
        this.owner = owner;
        // The label must be opaque for the background colours set per cell to be painted at all.
        setOpaque( true );
    }

    public Component getListCellRendererComponent( JList list,
                                                   Object value,
                                                   int index,
                                                   boolean isSelected,
                                                   boolean cellHasFocus ) {
        Icon icon = ((CheckboxItem)value).getIcon();
        setIcon( icon );

        // When there is no icon, a leading space keeps the text off the cell's left edge.
        setText( (icon != null) ? ((CheckboxItem)value).getLabel() :
                                " " + ((CheckboxItem)value).getLabel() );

        // The same instance draws every cell, so each branch sets both foreground and background
        // to avoid keeping the previous cell's colours.
        if ( isSelected ) {
            if ( cellHasFocus )	{
                setForeground( list.getSelectionForeground() );
                setBackground( list.getSelectionBackground() );
            } // if  cellHasFocus
            else {
                setForeground( AdminMgr.TREE_FOREGROUND_COLOR );
                setBackground( AdminMgr.INACTIVE_CAPTION_BORDER_COLOR );
            } // else

        } // if isSelected
        else {
            setForeground( list.getForeground() );
            setBackground( list.getBackground() );
        } // else

        return this;
    }

} // ListItemRenderer() class
