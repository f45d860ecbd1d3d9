/*
 * Renders DomainNode values with their icon and toString text, shifted right by 20 pixels per
 * display level; other values keep the default cell.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.border.EmptyBorder;

import com.pelvaro.ima.Ext.UserSAL.DomainNode;

class GroupIndentRenderer extends DefaultListCellRenderer
{
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
        
        if(value instanceof DomainNode)
        {
            DomainNode entry = (DomainNode) value;
            
            this.setIcon(entry.getIcon());
            this.setText(entry.toString());
            
            // Index -1 marks a value drawn outside a list row, as a JComboBox does for its
            // selected item, and gets no indent. Level 2 gives a 40-pixel inset.
            if(index != -1)
            {
                this.setBorder(new EmptyBorder(0,entry.getDisplayLevel() * 20,0,0));
            }
        }
        
        return this;
    }
}
