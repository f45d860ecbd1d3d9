/*
 * On OK, compares the package combo's selected index with the stored default index. Only if they
 * differ, it asks the plugin to make the selected package the default for the current package,
 * passing the old default's scope as a short priority. Cancel only traces, and every press returns
 * true.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

/**
 * Handles Ok/Cancel button presses on the application properties page.
 * 
 * 
 */
class ApplicationPropertiesButtonHandler extends InputBinding
{
    private final ApplicationPropertiesPanel owner;
    ApplicationPropertiesButtonHandler(ApplicationPropertiesPanel owner, int button)
    {
        super(button);
        this.owner = owner;
    }

    public boolean matches(int buttonID)
    {
        if (buttonID == 16) // OK button
        {
            // Reset preferred index accordingly.
            int iNewPrefIndex = ApplicationPropertiesPanel.getPackageCombo(owner).getSelectedIndex();
            if (ApplicationPropertiesPanel.getDefaultIndex(owner) != iNewPrefIndex)
            {
                Package pOldDefPackage = null;
                // Index 0 is treated as having no default package, so nothing is fetched for it;
                // e.g. moving from 0 to 3 sends the package at index 3 with an old priority of 0.
                if (ApplicationPropertiesPanel.getDefaultIndex(owner) != 0)
                    pOldDefPackage = (Package) ApplicationPropertiesPanel.getPackageModel(owner).getElementAt(ApplicationPropertiesPanel.getDefaultIndex(owner));
                
                short iOldDefPriority = 0;
                
                if (pOldDefPackage != null)
                    iOldDefPriority = (short) pOldDefPackage.getScope();
                Package pNewDefPackage = null;
                // Selecting index 0 passes null as the new default package.
                if (iNewPrefIndex > 0)
                    pNewDefPackage = (Package) ApplicationPropertiesPanel.getPackageModel(owner).getElementAt(iNewPrefIndex);
                ResourceStrings.getImaPlugin().setDefaultPackage(pNewDefPackage, ApplicationPropertiesPanel.getCurrentPackage(owner), iOldDefPriority);
            }
        }
        else if (buttonID == 4) // Cancel button
        {
            if (DebugLog.traceEnabled)
                DebugLog.trace("ApplicationProperties::cancelButton pressed");
        }
        return true;
    }
}
