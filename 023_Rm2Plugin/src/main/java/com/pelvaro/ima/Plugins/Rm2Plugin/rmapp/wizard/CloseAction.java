/*
 * Action that closes the wizard dialog held by its parent CreateRmAppAction, through the platform
 * service.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

public class CloseAction
    extends BaseAction
{

    private final CreateRmAppAction parent;

    public CloseAction(CreateRmAppAction theParent)
    {
        super("close");
        parent = theParent;
    }

    public void actionPerformed(ActionEvent ev)
    {
        // The dialog exists only after the parent's actionPerformed has run.
        ImaContext.getService().closeDialog(CreateRmAppAction.getWizardDialog(parent));       
    }

}
