package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

/**
 * A dummy button handler used to ignore useless buttons in {@link JobProperties}.
 * 
 * 
 */
class NoOpButtonHandler extends InputBinding
{
    private final JobProperties owner;
    NoOpButtonHandler(JobProperties owner, int button)
    {
        super(button);
        this.owner = owner;
    }

    /**
     * Ignores every button and returns true whatever the id.
     */
    public boolean matches(int button)
    {
        return true;
    }
}
