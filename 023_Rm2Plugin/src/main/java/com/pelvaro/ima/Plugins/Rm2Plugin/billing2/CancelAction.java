/*
 * Runs the view's pending action with false and does nothing else, so the name is neither checked
 * nor saved, unlike ApplyAction, which does both first.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

/**
 * Cancel of the save-as-cost-centre dialog: closes it without saving.
 */
class CancelAction extends BaseAction
{
    private final SaveAsCostCentreView view;

    CancelAction(SaveAsCostCentreView view, String text)
    {
        super(text);
        this.view = view;
    }

    public void actionPerformed(ActionEvent e)
    {
        view.executePending(false);
    }
}
