/*
 * Handles a button press on the group properties page that ServerGroupPlugin.getViews builds for
 * location 2. For code 16, and only while setting 92 is visible and the form reports a change, the
 * trimmed name must pass the static ServerGroupActions checks and, in restricted mode, at least
 * one server must be assigned; then node, name and assigned list go to addNodeWithView. A failed
 * check returns false, focusing the name field for name errors.
 */
package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;

class ServerGroupPropertiesCommand extends InputBinding
     {
           private final ServerGroupEditPanel groupForm;
           private final ResourceTreeNode node;
           private final ServerGroupPlugin plugin;
           
           ServerGroupPropertiesCommand(final ServerGroupPlugin plugin, 
                                        final ServerGroupEditPanel groupForm, 
                                        final ResourceTreeNode node,
                                        final int buttonId) {
               super(buttonId);
               this.plugin    = plugin;
               this.groupForm = groupForm;
               this.node      = node;
           }
           
           public boolean matches(int whichOne) {            
               if(whichOne == 16)
               {
                   // Setting 92 is the one ServerGroupPlugin reads into serverGroupFeatureEnabled;
                   // while it is hidden, code 16 returns true without saving.
                   if (ImaContext.getSettings().isVisible(92))
                   {
                       // An unchanged form saves nothing and returns true.
                       if (groupForm.hasChanged())
                       {
                           String value = groupForm.getGroupName().trim();
                           
           
                           if (!ServerGroupActions.validateGroupName(value))
                           {
                               groupForm.focusNameField();
                               return false;
                           }
                           
                           // Uniqueness is checked relative to the edited node, where the create
                           // dialog uses isNameFree with no node.
                           if (!ServerGroupActions.isNameAvailableUnder(value, node)) 
                           {
                               ImaContext.getService().showInfo(ServerGroupPlugin.localize("FOLDER_NAME_NOT_UNIQUE_MESSAGE"), ServerGroupPlugin.localize("ServerGroups"), 0);
                               groupForm.focusNameField();
                               return false;
                           }
                           
                           if (ServerVersionRegistry.isRestricted())
                           {
                               if (groupForm.getAssignedList().getSize() == 0)
                               {
                                   ImaContext.getService().showInfo(ServerGroupPlugin.localize("NO_SERVERS_IN_SERVER_GROUP_MESSAGE"), ServerGroupPlugin.localize("ServerGroups"), 0);
                                   return false;
                               }
                           }
           
                           ServerGroupPlugin.addNodeWithView(node, value, groupForm.getAssignedList());
                       }
                   }
               }
               
               // Every path that does not fail a check returns true, including codes other than
               // 16.
               return true;
           }
       }
