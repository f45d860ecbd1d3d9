/*
 * Paints list cells for AccountEntry values using their icon and getName, and for DomainNode
 * values using their icon and toString. The accessible name joins the value's accessible
 * description and the shown text with a space. Values of other types keep the default
 * DefaultListCellRenderer output. When the list has lost focus, a selected cell keeps the list's
 * foreground and takes the system inactive caption border colour as its background.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import com.pelvaro.ima.Ext.UserSAL.AccountEntry;
import com.pelvaro.ima.Ext.UserSAL.DomainNode;

class UserRenderer extends DefaultListCellRenderer
{
    private final AccountPanel owner;
  
    UserRenderer(AccountPanel pnl)
    {
        super();
        
        owner = pnl;
    }
    
    
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        // The superclass call resets colours, border, icon and text before the type-specific
        // branches replace the icon, text and accessible name.
        super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
        
        if(value instanceof AccountEntry)
        {
            AccountEntry entry = (AccountEntry) value;
            
            this.setIcon(entry.getIcon());
            this.setText(entry.getName());
            this.getAccessibleContext().setAccessibleName(entry.getAccessibleDescription() + " " + entry.getName());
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
