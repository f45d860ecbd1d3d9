/*
 * Holds the list of privileges the view knows about. The list starts with every permission from a
 * fresh PermissionRegistry. apply merges in permissions belonging to a given node, and
 * getPrivileges hands the list to callers.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr;

import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;
import com.pelvaro.ima.Ext.Framework.callbacks.ViewUpdater;
import com.pelvaro.ima.Ext.Framework.permissions.PermissionList;
import com.pelvaro.ima.Ext.Framework.permissions.Permission2;
import com.pelvaro.ima.Ext.Framework.permissions.PermissionRegistry;

public class PrivilegeRegistry
    implements ViewUpdater
{
    private PermissionList privileges = new PermissionList();
    
    /**
     * Starts with every privilege from a new PermissionRegistry list.
     */
    public PrivilegeRegistry ()
    {
        final PermissionRegistry mapping = new PermissionRegistry();
        privileges.addAll(mapping.getPermissions());
    }


    public void apply (PermissionRegistry mapping,
                                       DataProvider node)
    {
        final PermissionList mappings = mapping.getPermissions();
        
        for (int i = 0; i < mappings.size(); i++)
        {
            Permission2 apm = (Permission2) mappings.get(i);
            // Only permissions whose high word equals the node's ID are taken. For example, with a
            // node ID of 3, a permission whose high word is 3 qualifies and one whose high word is
            // 4 is skipped.
            if (apm.getHighWord() == node.GetID())
            {
                // A match on code alone counts as a duplicate. The copy already in the list is
                // kept, and the new one is only logged.
                if (privileges.findByCode(apm.getCode()) != null)
                {
                    // A privilege with the same id is already registered.
                    Log.log("An AdminUserDetailedPrivilege object already exists with the same Privilege ID. Ignore the action. ");
                }
                else
                {
                    privileges.add(apm);
                }
            }
        }
    }


    public PermissionList getPrivileges()
    {
        // Returns the field itself, not a copy, so caller changes alter this registry.
        return privileges;
    }
}
