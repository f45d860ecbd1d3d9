package com.pelvaro.ima.Plugins.AdminUserMgr;

import com.pelvaro.ima.Ext.Framework.Interfaces.ExtensionInfo;
import com.pelvaro.ima.Ext.Framework.Interfaces.PrivilegeRegistrar;
import com.pelvaro.ima.Ext.Framework.Privileges.PrivilegeItem;
import com.pelvaro.ima.Ext.Framework.Privileges.PrivilegeItemMap;
import com.pelvaro.ima.Ext.Framework.Privileges.PrivilegeList;
import com.pelvaro.ima.Ext.Framework.Util.DebugLog;

import java.util.Vector;

/**
 * The class registers all advanced Admin privileges and their Ids for use at runtime.
 * It provides the ability to map from a privilege id to the privilege object.
 */

public class PrivilegeRegistry implements PrivilegeRegistrar{
    
    private PrivilegeItemMap privileges;
    
    /**
     * Constructor. It collects all advanced privilege item objects and stores them in a PrivilegeItemMap 
     * private member.
     */
    public PrivilegeRegistry(){
        PrivilegeList  allPrivileges = new PrivilegeList ();
        privileges = new PrivilegeItemMap();
        
        // Seeded with the items of a new PrivilegeList before any extension registers.
        privileges.addAll(allPrivileges.getItems());
    }
    
 
    /**
     * Handle the registration of privileges.
     * @param devPrivileges The privileges container
     * @param owner The extension whose privileges are registered
     */
    public void registerPrivileges(PrivilegeList devPrivileges,ExtensionInfo owner){
        
        Vector ISVPrivs = devPrivileges.getItems();

        for( int i = 0; i < ISVPrivs.size(); i++ ){
            
            PrivilegeItem apriv = (PrivilegeItem) ISVPrivs.get(i);
            
            // Only privileges carrying the registering extension's id are taken; others in the
            // list are skipped without a log entry.
            if(apriv.getExtensionId() != owner.getExtensionId())
            	continue;
           
            // The first registration of a privilege id wins; later duplicates are logged and
            // dropped, not replaced.
            if( privileges.findItem(apriv.getPrivilegeId()) != null ){
                DebugLog.log("An AdminUserDetailedPrivilege object already exists with the same Privilege ID. Ignore the action. ");
            } else {
                privileges.addItem(apriv);
            }
        }
            
    }
    
	/**
	 * Returns the privilege item collection
	 * @return PrivilegeItemMap The privilege registry
	 */
	
	public PrivilegeItemMap getPrivileges (){
		// Returns the map held here, so callers see later registrations.
		return privileges;
	}
}
