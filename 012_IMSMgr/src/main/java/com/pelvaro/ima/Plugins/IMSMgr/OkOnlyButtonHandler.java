/*
 * Calls the panel's OnOK only for button id 16 and returns true for every id, including those it
 * ignores.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

/**
 * Defines the behaviour of the OK button.
 */
class OkOnlyButtonHandler extends InputBinding
{
    private final JobDetailsPanel owner;

    OkOnlyButtonHandler(JobDetailsPanel owner, int button)
    {
        super(button);
        this.owner = owner;
    }

    public boolean matches(int buttonID)
    {
        if(buttonID == 16) // OK button
            owner.OnOK();

        return true;
    }
}
