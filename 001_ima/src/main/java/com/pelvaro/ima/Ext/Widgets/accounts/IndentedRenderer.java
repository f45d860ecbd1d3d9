/*
 * Renders DomainNode and UserEntry values with an icon, a text and an accessible name, and indents
 * list rows by 20 pixels per level. DomainNode rows take their text from toString and their depth
 * from getDisplayLevel, while UserEntry rows use getName and getLevel.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.border.EmptyBorder;

import com.pelvaro.ima.Ext.UserSAL.DomainNode;
import com.pelvaro.ima.Ext.UserSAL.UserEntry;

class IndentedRenderer extends DefaultListCellRenderer
{
    private final UserPickerPanel owner;
    
    IndentedRenderer(UserPickerPanel p)
    {
        owner = p;
    }
    
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        // Calling the superclass first resets the border, so a row that gets no indent here does
        // not keep the inset from a previous row.
        super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
        
        if(value instanceof DomainNode)
        {
            DomainNode entry = (DomainNode) value;
            
            getAccessibleContext().setAccessibleName(entry.getAccessibleDescription() + " " + entry.toString());
            this.setIcon(entry.getIcon());
            this.setText(entry.toString());
            // Index -1 marks a value drawn outside a list row, as a JComboBox does for its
            // selected item, and gets no indent; level 3 gives a 60-pixel left inset.
            if(index != -1)
            {
                this.setBorder(new EmptyBorder(0,entry.getDisplayLevel() * 20,0,0));
            }
        }

        else if(value instanceof UserEntry)
        {
            UserEntry entry = (UserEntry) value;
	    
	    getAccessibleContext().setAccessibleName(entry.getAccessibleDescription() + " " + entry.getName());
	    this.setIcon(entry.getIcon());
            this.setText(entry.getName());
	    
	    // indent by the entry's display level
	    if(index != -1)
            {
                this.setBorder(new EmptyBorder(0,entry.getLevel() * 20,0,0));
            }
        }
        
        return this;
    }
}
