package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * Key adapter that limits the values typed into the time fields and lets
 * the up/down arrows on the keyboard click the up/down buttons.
 */
class ArrowKeyAdapter extends KeyAdapter
{
    private final TimePanel owner;
    
    /**
     * Constructor
     * 
     * @param owner
     */
    ArrowKeyAdapter(TimePanel owner)
    {
        super();
        this.owner = owner; 
    }

    /**
     * This is overridden to set the valid range for each field.
     * Hours have a maximum of 12 or 23. Minutes have a maximum of 59.
     */
    public void keyTyped(KeyEvent e)
    {
        Component field = e.getComponent();
        // The AM/PM field is not range-filtered.
        if (field == TimePanel.getAmPmField(owner))
        {
            // ignore
        }
        else 
        {
            // The upper limit depends on the field: minutes stop at 59, and hours stop at 12 or 23
            // depending on owner.twelveHour.
            int        maxVal;
            if (field == TimePanel.getMinuteField(owner))
            {
                // minutes
                maxVal = 59;
            }
            else
            {
                // hours
                if (owner.twelveHour)
                {
                    maxVal = 12;
                }
                else
                {
                    maxVal = 23;
                }
            }
            // The cast assumes this adapter is attached only to JTextFields.
            TimePanel.filterKey(owner, e, (JTextField)field, maxVal);
        }
    }

    /**
     * This is overridden so that the down and up arrow keys click the
     * down and up buttons.
     */
    public void keyPressed(KeyEvent e)
    {
        // Both arrows act through the owner's shared buttons, whichever field has focus.
        if (e.getKeyCode() == KeyEvent.VK_DOWN)
        {
            TimePanel.getDownButton(owner).doClick();
            return;
        }
        if (e.getKeyCode() == KeyEvent.VK_UP)
        {
            TimePanel.getUpButton(owner).doClick();
            return;
        }
    }

}
