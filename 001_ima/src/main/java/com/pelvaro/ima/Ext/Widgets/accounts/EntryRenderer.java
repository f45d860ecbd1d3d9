/*
 * Draws list cells for UserEntry and DomainNode values using each value's icon and toString text,
 * and sets an accessible name made of the value's accessible description, a space and that text.
 * Other values keep the plain DefaultListCellRenderer output. A selected cell in a list that lacks
 * focus is recoloured with the list's foreground and the system inactive caption border colour.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import com.pelvaro.ima.Ext.UserSAL.DomainNode;
import com.pelvaro.ima.Ext.UserSAL.UserEntry;

class EntryRenderer extends DefaultListCellRenderer
{
    private final AccountPanel owner;
  
    EntryRenderer(AccountPanel pnl)
    {
        super();
        
        owner = pnl;
    }
    
    
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        // The superclass call first resets colours, border, icon and text for this row; the
        // branches below then replace the icon, text and accessible name.
        super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
        
        if(value instanceof UserEntry)
        {
            UserEntry entry = (UserEntry) value;
            
            this.setIcon(entry.getIcon());
            this.setText(entry.toString());
            this.getAccessibleContext().setAccessibleName(entry.getAccessibleDescription() + " " + entry.toString());
        }
        else if(value instanceof DomainNode)
        {
            DomainNode entry = (DomainNode) value;
            
            this.setIcon(entry.getIcon());
            this.setText(entry.toString());
            this.getAccessibleContext().setAccessibleName(entry.getAccessibleDescription() + " " + entry.toString());
        }
        
        if(isSelected && !list.hasFocus())
        {
            // handle highlight for list losing focus
            setForeground(list.getForeground());
            setBackground(SystemColor.inactiveCaptionBorder);
        }
        
        return this;
    }
}
