package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that adds a transform in the AddTransformDialog
 */
class AddTransformActionListener implements ActionListener
{
    /**
     * The dialog that performs the add.
     */
    private final AddTransformDialog owner;
    
    /**
     * Constructor 
     * @param caller
     */
    AddTransformActionListener(AddTransformDialog caller)
    {
        super();
        owner = caller;
    }

    /**
     * Calls AddTransformDialog.OnAddTransform when an action occurs 
     */
    public void actionPerformed(ActionEvent e)
    {
        // The event is ignored. Every action adds a transform.
        owner.OnAddTransform();
    }

}
