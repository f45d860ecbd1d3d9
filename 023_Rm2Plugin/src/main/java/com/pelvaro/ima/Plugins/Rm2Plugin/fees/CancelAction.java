package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import java.awt.event.ActionEvent;

//
// Cancel the changes
//
class CancelAction extends com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction
{
    //
    // Instance Members
    //
    private final FeeProfileSelectionView controller;

    /**
     * Bound to the given view; cancelling closes it through executePending(false), so no edits are
     * applied.
     */
    CancelAction(FeeProfileSelectionView controller, String name)
    {
        // Set the action name
        super(name);

        // Save the controller
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e)
    {
              
        // Close without updating anything        
        controller.executePending(false);            
    }
}
