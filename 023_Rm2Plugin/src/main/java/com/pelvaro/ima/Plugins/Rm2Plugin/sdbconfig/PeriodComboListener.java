package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enables the test action while a non-zero item is selected in the combo box.
 */
class PeriodComboListener implements ActionListener
{    
    private final ServerPanel owner;
    
    PeriodComboListener(ServerPanel owner)
    {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        // Assumes the combo holds Integer items. A null selection leaves the action's state
        // unchanged.
        Integer period = (Integer) owner.serverCombo.getSelectedItem();
        
        if (period != null)
        {
            owner.testAction.setEnabled(period.intValue() != 0);
        }
    }
}
