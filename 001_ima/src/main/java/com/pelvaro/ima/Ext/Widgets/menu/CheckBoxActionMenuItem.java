/*
 * Check-box menu item tied to a CheckBoxItem, starting from its name, icon and checked state.
 * Toggles reach the CheckBoxItem and the listener it supplies, while a MenuItemPropertyListener
 * mirrors its name, enabled state, icon and checked state onto this item; unbind removes all three
 * links.
 */
package com.pelvaro.ima.Ext.Widgets.menu;

import com.pelvaro.ima.Ext.Framework.DataTypes.CheckBoxItem;
import com.pelvaro.ima.Ext.Widgets.actions.ButtonUtils;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.SwingConstants;

public class CheckBoxActionMenuItem extends JCheckBoxMenuItem implements ActionMenuEntry
{
    private     CheckBoxItem                action;
    private     boolean                     bound = false;
    private     PropertyChangeListener      actionListener;    
    
    public  CheckBoxActionMenuItem(CheckBoxItem checkItem)
    {
        super(checkItem.getName(), checkItem.getSmallIcon(), checkItem.isChecked());
        
        setDisabledIcon(checkItem.getDisabledIcon());
        setDisabledSelectedIcon(checkItem.getDisabledIcon());
    
        action = checkItem;
      
        bind();
    }
    
    protected void bind()
    {
        setHorizontalTextPosition(SwingConstants.RIGHT);
        setVerticalTextPosition(SwingConstants.CENTER);
        setEnabled(action.isEnabled());
        
        actionListener  = new MenuItemPropertyListener(this);
        action.addPropertyChangeListener(actionListener);
        
        // Both the CheckBoxItem and its supplied listener are registered, so each hears
        // check-state changes; unbind must remove the same pair.
        addItemListener(action);
        
        addItemListener(action.getItemListener());
        ButtonUtils.applyMnemonic(action, this);
    }

    public Action getAction()
    {
        return action;
    }
    
    public void unbind()
    {
        // Remove the bindings between this menu item and its action
        action.removePropertyChangeListener(actionListener);
        // Both item listeners go before action is nulled, since the second is fetched from the
        // action.
        removeItemListener(action);
        removeItemListener(action.getItemListener());
        action = null;

        ((MenuItemPropertyListener)actionListener).setMenuItem(null);
        actionListener = null;
    }
    
    public int getDisplayedMnemonicIndex() 
    {
        // Returning -1 hides the mnemonic underline while mnemonics are hidden; the basic look
        // and feel never hides them.
        if ( false ) 
        {
            return -1;
        }
        return super.getDisplayedMnemonicIndex();
    }
}
