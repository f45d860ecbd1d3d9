package com.pelvaro.ima.Plugins.AdminUserMgr;

import com.pelvaro.ima.Ext.Framework.Tools.Trace;
import com.pelvaro.ima.Ext.Framework.interfaces.PluginInfo;
import com.pelvaro.ima.Ext.Framework.interfaces.PrivilegeProvider;
import com.pelvaro.ima.Ext.Framework.privileges.PrivilegeList;
import com.pelvaro.ima.Ext.Framework.privileges.PrivilegeMapping;
import com.pelvaro.ima.Ext.Framework.privileges.PrivilegeMappings;

public class PrivilegeRegistry
    implements PrivilegeProvider
{
    private PrivilegeList privileges = new PrivilegeList();
    
    /**
     * Starts with every privilege from a new PrivilegeMappings list.
     */
    public PrivilegeRegistry ()
    {
        final PrivilegeMappings mapping = new PrivilegeMappings();
        privileges.addAll(mapping.getList());
    }


    public void addMatchingPrivileges (PrivilegeMappings mapping,
                                       PluginInfo node)
    {
        final PrivilegeList mappings = mapping.getList();
        
        for (int i = 0; i < mappings.size(); i++)
        {
            PrivilegeMapping apm = (PrivilegeMapping) mappings.get(i);
            // Only mappings for this plugin's id are considered. An id that is already registered
            // is logged and skipped, so the first registration wins.
            if (apm.getPluginId() == node.GetID())
            {
                if (privileges.find(apm.getPrivilegeId()) != null)
                {
                    // A privilege with the same id is already registered.
                    Trace.log("An AdminUserDetailedPrivilege object already exists with the same Privilege ID. Ignore the action. ");
                }
                else
                {
                    privileges.addMapping(apm);
                }
            }
        }
    }


    public PrivilegeList getPrivileges()
    {
        return privileges;
    }
}
