package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

/**
 * action forwarding action 32 to the dialog callback
 *
 */

class MainShowAction extends BaseAction 
{
  /** action owner */
    final private ViewDialog owner;

    /**
     * Class constructor, which needs an owner dialog
     * @param owner reference to the dialog that registered the callback
     */

    MainShowAction(ViewDialog owner)
    {
        this.owner = owner;
    }

    /**
     * Runs callback action 32, if a callback is set
     * @param evt ActionEvent object
     */

    public void actionPerformed(ActionEvent evt)
    { 
        // Action 32 is performed without a hasButton check, unlike the close actions.
        if (owner.buttonBar != null)
            owner.buttonBar.clickButtons(32);
    }

};
