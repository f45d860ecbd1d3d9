/*
 * Checks and saves the create-server-group dialog when its button handler is called with code 16:
 * the trimmed name must pass validation and be unused, and in restricted mode at least one server
 * must be assigned, after which the group goes to ServerGroupPlugin.addNodeWithView and the dialog
 * is closed through nextStep.
 */
package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;

class CreateServerGroupCommand extends InputBinding
{
    private final ServerGroupEditPanel groupForm;
    private final ComponentItem nextStep;
    private final ServerGroupActions helper;
    
    CreateServerGroupCommand(final ServerGroupActions helper,
                             final ServerGroupEditPanel groupForm, 
                             final ComponentItem nextStep,
                             final int buttonId) 
    {
        super(buttonId);
        
        this.helper    = helper;
        this.groupForm = groupForm;
        this.nextStep  = nextStep;
    }
    
    public boolean matches(int whichOne) 
    {            
        if(whichOne == 16)
        {
            // Trimming comes first, so "  Web " is validated, checked and stored as "Web".
            String value = groupForm.getGroupName().trim();
            
            if (!helper.validateGroupName(value))
            {
                groupForm.focusNameField();
                return false;
            }            
            
            if (!helper.isNameFree(value)) 
            {
                ImaContext.getService().showInfo(ServerGroupPlugin.localize("FOLDER_NAME_NOT_UNIQUE_MESSAGE"), ServerGroupPlugin.localize("CreateServerGroup"), 0);
                groupForm.focusNameField();
                return false;
            } 
            
            if (ServerVersionRegistry.isRestricted()) 
            {
                if (groupForm.getAssignedList().getSize() == 0)
                {
                    ImaContext.getService().showInfo(ServerGroupPlugin.localize("NO_SERVERS_IN_SERVER_GROUP_MESSAGE"), ServerGroupPlugin.localize("CreateServerGroup"), 0);
                    return false;
                }
            }
            
            helper.getHost();
            
            // Passes a null parent, where ServerGroupPropertiesCommand passes the edited group
            // node.
            ServerGroupPlugin.addNodeWithView(null, value, groupForm.getAssignedList());
        }
        else if(whichOne == 32)
        {
            // Code 32 returns false without calling closeDialog.
            return false ;
        }
        
        // Reached after a successful save under code 16 and for every code other than 16 and 32.
        ImaContext.getService().closeDialog(nextStep) ;
        return true;
    }
}
