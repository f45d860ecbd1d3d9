/*
 * Input binding for the cost-centre wizard host, built with 20 when RmPlugin reports the admin
 * right and 4 otherwise. Code 16 runs tryCommit(true) and, on success, hides the user list, saves
 * the host's document if one exists and passes true to executePending; code 4 passes false to
 * executePending. Other codes, and a refused commit, return false.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.costcentre;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

class WizardButtonHandler extends InputBinding
{

    private final CostCentreWizardHost wizard;

    public WizardButtonHandler(CostCentreWizardHost manager)
    {
        super(RmPlugin.hasRmAdminRight() ? 20 : 4);
        wizard = manager;
    }

    public boolean matches(int i)
    {
        switch(i)
        {
        default:
            break;

        case 16: // '\020'
            if(wizard.tryCommit(true))
            {
                wizard.setUserListVisible(false);
                if (CostCentreWizardHost.getDocument(wizard) != null)
                    CostCentreWizardHost.getDocument(wizard).save();
                wizard.executePending(true);
                return true;
            }
            break;

        case 4: // '\004'
            // Key 4 always returns true; the dirty flag is cleared only when the host was
            // modified.
            if(wizard.isDirty())
                wizard.setDirty(false);
            wizard.executePending(false);
            return true;
        }
        return false;
    }

}
