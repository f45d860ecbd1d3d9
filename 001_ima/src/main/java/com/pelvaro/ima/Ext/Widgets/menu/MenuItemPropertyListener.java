package com.pelvaro.ima.Ext.Widgets.menu;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.accessibility.AccessibleState;
import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * Listener for DataTypes.BaseAction property changes
 */
final class MenuItemPropertyListener implements PropertyChangeListener
{
    /**
     * Menu item kept in step with the action's properties
     */
    JMenuItem menuItem;
    
    MenuItemPropertyListener(JMenuItem anItem)
    {
        setMenuItem(anItem);
    }

    /**
     * This method gets called when a bound property is changed.
     * 
     * @param evt A PropertyChangeEvent object describing the event source   
     *          and the property that has changed. 
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        String propName = evt.getPropertyName();
        // "Name" and "SmallIcon" are the values of Action.NAME and Action.SMALL_ICON; "enabled" is
        // the property Swing actions fire for enabled changes.
        if (evt.getPropertyName().equals("Name"))
        {
            String name = (String)evt.getNewValue();

            menuItem.setText(name);
        }
        else if (propName.equals("enabled"))
        {
            Boolean isEnabled = (Boolean)evt.getNewValue();

            menuItem.setEnabled(isEnabled.booleanValue());
        }
        else if (evt.getPropertyName().equals("SmallIcon"))
        {
            Icon icon = (Icon)evt.getNewValue();

            menuItem.setIcon(icon);
            // A new icon can change the item's size, so layout is invalidated before repainting.
            menuItem.invalidate();
            menuItem.repaint();
        }
        else if (evt.getPropertyName().equals("AccessibleState"))
        {
            Object state = evt.getNewValue();

            // Compared by identity: CHECKED selects, null deselects, any other state is ignored.
            // Each branch acts only when the selection actually changes.
            if (state == AccessibleState.CHECKED && !menuItem.isSelected())
            {
                menuItem.setSelected(true);
                menuItem.repaint();
            }
            else if (state == null && menuItem.isSelected())
            {
                // set unchecked
                menuItem.setSelected(false);
                menuItem.repaint();
            }
        }
    }
    
    /**
     * Sets the menu item to update
     */
    public void setMenuItem(JMenuItem item)
    {
        // Set to null on unbind so this listener no longer holds the menu item.
        menuItem = item;
    }
}
