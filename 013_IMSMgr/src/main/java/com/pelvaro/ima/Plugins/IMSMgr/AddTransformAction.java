package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** the listener for pressing the 'Add Transform' button */
class AddTransformAction implements ActionListener
{
    private final PackagePropertiesPanel owner;

    AddTransformAction(PackagePropertiesPanel owner) { this.owner = owner; }

    /**
     * Delegates to the owner so that the button and the Enter/Space key path run the same add
     * logic.
     */
    public void actionPerformed(ActionEvent ae)
    {
	owner.OnAddTransform();
    }
}   // class AddTransformAction
