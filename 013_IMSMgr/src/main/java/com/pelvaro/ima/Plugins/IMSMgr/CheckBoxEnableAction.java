package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** a listener for the stagger check box. It enables or disables the end time
    field based on the state of the check box. */
class CheckBoxEnableAction implements ActionListener
{
    private final ScheduleOptionsDlg owner;
    
    CheckBoxEnableAction(ScheduleOptionsDlg owner)
    {
	this.owner = owner;
    }    // CheckBoxEnableAction()
    
    public void actionPerformed(ActionEvent ae)
    {
        // Runs on every toggle, so the end time field is editable exactly while the stagger box is
        // checked.
        owner.endTimeField.setEnabled(owner.intervalCheckBox.isSelected());
        owner.endTimeField.setEditable2(owner.intervalCheckBox.isSelected());
    }
}  // class CheckBoxEnableAction
