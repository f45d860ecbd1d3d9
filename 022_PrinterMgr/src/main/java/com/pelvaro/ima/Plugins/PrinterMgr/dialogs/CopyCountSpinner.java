/*
 * A numeric field for the copy count whose minimum is 1; after each action the base field handles,
 * it has the owning paper settings panel re-check whether the collate control can be enabled.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.controls.NumericField;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;

class CopyCountSpinner extends NumericField {
    
    private final PaperSettingsPanel owner;
    
    public CopyCountSpinner(PaperSettingsPanel owner, int digits, int size, int lowerLimit, boolean isReadOnly, BaseView parent) {
        super(digits,size,lowerLimit,isReadOnly,parent);
        this.owner = owner;
        setMinValue(1); //set minimum to 1
    }
    
    public void actionPerformed( ActionEvent ae ) {
        super.actionPerformed(ae);
        PaperSettingsPanel.refreshCollateState(owner);
    }
}
