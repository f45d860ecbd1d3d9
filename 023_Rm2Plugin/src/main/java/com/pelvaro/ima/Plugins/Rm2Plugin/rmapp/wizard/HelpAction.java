/*
 * Action labelled with the plugin's HELP string that shows the help topic returned by the third
 * wizard page's getTitle2.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

public class HelpAction
    extends BaseAction
{

    private final RmAppWizardStep3 cmdTarget;
    
    public HelpAction(RmAppWizardStep3 target)
    {
        super(RmPlugin.getString("HELP")); 
        cmdTarget = target;  
         
    }

    public void actionPerformed(ActionEvent ev)
    {
        // The topic is read when the action fires, not at construction.
        IMAHelpMgr.showHelp(cmdTarget.getTitle2());
    }
}
