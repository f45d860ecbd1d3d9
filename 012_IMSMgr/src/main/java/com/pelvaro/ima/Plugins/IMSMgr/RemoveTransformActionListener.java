package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that removes a transform in the AddTransformDialog
 */
class RemoveTransformActionListener implements ActionListener
{
    /**
     * The dialog that performs the removal.
     */
    private final AddTransformDialog owner;
    
    /**
     * Constructor
     * @param caller
     */
    RemoveTransformActionListener(AddTransformDialog caller)
    {
        super();
        owner = caller;
    }

    /**
     * Calls AddTransformDialog.OnRemoveTransform() when an action occurs
     */
    public void actionPerformed(ActionEvent e)
    {
        // The event is ignored. Every action removes through the dialog.
        owner.OnRemoveTransform();
    }

}
