package com.pelvaro.ima.Ext.Widgets.actions;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.accessibility.AccessibleState;
import javax.swing.AbstractButton;
import javax.swing.Icon;

//-------------------------------------------------------------------
// A class to listen for property changes of the action,
// and update the button text, enabled state, icon and selection
//-------------------------------------------------------------------
final class ButtonPropertyListener implements PropertyChangeListener {

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // Names are matched exactly, case included: "Name", "enabled", "SmallIcon" and
        // "AccessibleState". Other properties are ignored.
        String propertyName = e.getPropertyName();


        // if the property name is Name, make the button change text
        if (e.getPropertyName().equals("Name"))
        {
            String newName = (String) e.getNewValue();
            button.setText(newName);
        }
        else if (propertyName.equals("enabled"))
        {
            // The new value must be a non-null Boolean for the unboxing below.
            Boolean enabledState = (Boolean)e.getNewValue();
            button.setEnabled(enabledState.booleanValue());
        }
        else if (e.getPropertyName().equals("SmallIcon"))
        { // if the property name is Icon, repaint and resize the button
            Icon v = (Icon)e.getNewValue();
            button.setIcon(v);
            // invalidate marks the layout stale so the new icon size is taken up; repaint alone
            // would not resize.
            button.invalidate();
            button.repaint();
        }
        else if (e.getPropertyName().equals("AccessibleState")){
            // Only for a toggle button
            if ((e.getNewValue() == AccessibleState.CHECKED)&& !button.isSelected()){
                // Selection changes only when it differs: CHECKED selects and a null value
                // deselects. Any other value is ignored.
                button.setSelected(true);
                button.repaint();
            }
            else
                if (e.getNewValue() == null && button.isSelected()) {
                    button.setSelected(false);
                    button.repaint();
            }

        }

    }

    /**
     * Set at construction; setButton can point the listener at another button.
     */
    AbstractButton  button;

    ButtonPropertyListener(AbstractButton b) {
        setButton(b);
    }

    public void setButton(AbstractButton b) {
        this.button = b;
    }
}
