package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

/**
 * OK of the save-as-cost-centre dialog: once the name is valid it is handed to the document,
 * which saves the users under it, and the dialog closes.
 */
class ApplyAction extends BaseAction
{
    private final SaveAsCostCentreView view;

    ApplyAction(SaveAsCostCentreView view, String text)
    {
        super(text);
        this.view = view;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (view.tryCommit(true))
        {
            SaveAsCostCentreView.getModel(view).save();
            view.executePending(false);
        }
    }
}
