/*
 * Builds a menu item from a BaseAction and keeps the two linked: clicks go to the action as an
 * ActionListener, and a MenuItemPropertyListener copies the action's name, enabled state, icon and
 * checked state onto the item. The constructor binds at once; unbind breaks the property link,
 * after which getAction returns null.
 */
package com.pelvaro.ima.Ext.Widgets.menu;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.callbacks.ActionProvider;
import com.pelvaro.ima.Ext.Widgets.actions.ButtonUtils;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

//
//Extends JMenuItem to listen for updates to an Action object
//
public class ActionMenuItem extends JMenuItem implements ActionMenuEntry, ActionProvider
{
    private     BaseAction                  action;
    private     boolean                     bound               = false;
    private     PropertyChangeListener      actionListener;    
    
    
    public  ActionMenuItem(BaseAction action)
    {
        super(action.getName(), action.getSmallIcon());
        
        setDisabledIcon(action.getDisabledIcon());
        setDisabledSelectedIcon(action.getDisabledIcon());
    
        this.action = action;
        bind();
    }
    protected void bind()
    {
        setHorizontalTextPosition(SwingConstants.RIGHT);
        setVerticalTextPosition(SwingConstants.CENTER);
        // Enabled state is copied once here; later changes arrive through the property listener
        // added below.
        setEnabled(action.isEnabled());
        addActionListener(action);
        actionListener  = new MenuItemPropertyListener(this);
        action.addPropertyChangeListener(actionListener);

        // Apply the action's accelerator, if any
        if (action.getAccelerator() != null)
        {
            setAccelerator(action.getAccelerator());
        }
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
        // Cleared only after the listener is removed above, because that removal goes through the
        // action.
        action = null;
        

        ((MenuItemPropertyListener)actionListener).setMenuItem(null);
        actionListener = null;
    }
}
