package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.CostCentre;

import java.awt.Component;
import java.util.Iterator;
import java.util.Vector;

/**
 * Asks whether to bill cost centres that have no fee profile (they carry the default profile's
 * id), naming them. showModal answers 16 when the user goes on and 4 when not, the codes of the
 * dialog buttons OK and Cancel.
 */
class BillingWarningDialog
{
    private final Component owner;

    private final Vector costCentres;

    BillingWarningDialog(Component owner, Vector costCentres)
    {
        this.owner = owner;
        this.costCentres = costCentres;
    }

    int showModal()
    {
        StringBuffer message = new StringBuffer(RmPlugin.getString("BILLING_COST_CENTER_NO_FP_CONFIRM"));
        for (Iterator i = costCentres.iterator(); i.hasNext();)
        {
            message.append("\n").append(((CostCentre) i.next()).getName());
        }
        int choice = ImaContext.getService().showChoiceIn(owner, message.toString(),
                RmPlugin.getString("BILLING_COST_CENTER_NO_FP_WARNING_TITLE"), 0, 1);
        return choice == 0 ? 16 : 4;
    }
}
