package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.ui.PropertyPanel;
import com.pelvaro.ima.Ext.Framework.ui.fields.NumberSpinner;
import com.pelvaro.ima.Ext.Widgets.input.NumericInputFilter;

/**
 * copy count spinner that keeps the count at 1 or more and refreshes the owning panel's collate
 * check box on every change.
 */
class CopyCountSpinner extends NumberSpinner {
    
    private final PaperSettingsPanel owner;
    
    public CopyCountSpinner(PaperSettingsPanel owner, int digits, int size, int lowerLimit, boolean isReadOnly, PropertyPanel parent) {
        super(digits,size,lowerLimit,isReadOnly,parent);
        this.owner = owner;
        // the minimum goes on both the spinner and its input filter, so stepped and typed values
        // both stay at 1 or above.
        setMinimum(1); //set minimum to 1
        ((NumericInputFilter)getInputFilter()).setMinimum(1);
    }
    
    public void actionPerformed( ActionEvent ae ) {
        super.actionPerformed(ae);
        // runs after the superclass has handled the event, so the refresh sees the new count.
        PaperSettingsPanel.refreshCollateState(owner);
    }
}
