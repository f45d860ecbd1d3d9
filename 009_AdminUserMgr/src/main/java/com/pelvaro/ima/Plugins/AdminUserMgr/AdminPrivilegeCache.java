package com.pelvaro.ima.Plugins.AdminUserMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.ScopeTree;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.DataTypes.NodeIcon;
import com.pelvaro.ima.Ext.Framework.Interfaces.ResponseHandler;
import com.pelvaro.ima.Ext.Framework.Util.ConsoleContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Timer;

/** This class caches the privilege entries, including the
    "enabled" status, of each Citrix administrator.
 **/
public class AdminPrivilegeCache implements ResponseHandler, ActionListener
 {
   /** Sends our requests for the list of admin users.
    **/
   private AdminUserRequests service;

   /**
    * Keyed by stripped admin name and replaced as a whole after a fully read enumeration, so
    * lookups see either the old or the new list.
    */
   private Hashtable entries = new Hashtable ();
   private Timer refreshTimer;
   private AdminUserMgrPlugin host;

   // Constants values for return from getPriviliegeState()
   public static int UNKNOWN_STATE = -1;
   public static int TOGGLE_PENDING = 0;
   public static int STATE_ENABLED = 1;
   public static int STATE_DISABLED = 2;

   /** Requests the admin user list right away.
    */
   public AdminPrivilegeCache (AdminUserRequests service, AdminUserMgrPlugin host)
    {
		this.host = host;
		this.service = service;
		// Replies come back through handleResponse with this object as handler.
		service.setAutoCreate(this, false);
    }

   /** Schedules a refresh of the admin user list in 5 seconds.
       If a refresh is already pending, its 5 seconds start over.
    **/
   public void scheduleRefresh ()
    {
      // Restarting a running timer pushes the request back, so several changes within 5 seconds
      // produce one request.
      if (refreshTimer != null && refreshTimer.isRunning ())
         refreshTimer.restart ();
      else
       {
         refreshTimer = new Timer (5000, this);
         // One-shot: each schedule yields at most one request.
         refreshTimer.setRepeats (false);
         refreshTimer.start ();
       }
    }

   /** The 5-second pause is over; request the admin user
       list again.
    **/
   public void actionPerformed (ActionEvent evt)
    {
      // Runs on the Swing event thread, where javax.swing.Timer fires its listeners.
      service.setAutoCreate(this, false);
    }

   /** Callback with an admin user list response data set.
    **/
   public void enumerateCitrixAdminsCompleted(Message r)
    {
		// Starts as success so a failed readResult can overwrite the code; an
		// ArrayIndexOutOfBoundsException while reading is mapped to IMA_RESULT_OUT_OF_MEMORY.
		ImaResult result = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
                Hashtable newList = new Hashtable();
                try {
           		result = r.readResult();
                } catch (java.lang.ArrayIndexOutOfBoundsException ex) {
           		result.code = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
                }

                // On any other result the cache, rows and tree are left untouched.
                if (result.code == ImaResult.IMA_RESULT_SUCCESS)
                {
                    // Looked up once before the loop; if absent, entries are still cached but no
                    // icons change.
                    AdminNode adminUserNode = findAdminUserNode ();
                    int nEntries;
           
                    try{
                       // Reply layout per entry: name, description, enabled int (0 is disabled,
                       // anything else enabled), privilege mask, item count, then that many ints.
                       nEntries = r.readInt();

                       for (int i = 0; i < nEntries; i++)
                        {
                          AdminUserEntry entry = new AdminUserEntry();
                          entry.name = r.readString();
                          // Stripped before it becomes the key, so lookups must use the name from
                          // its first '/' on.
                          entry.stripPathPrefix ();
                          entry.description = r.readString();
               
                          if (r.readInt() == 0)
                             entry.enabled = false;
                          else
                             entry.enabled = true;
               
                          entry.privilegeMask = r.readInt();
                          entry.itemCount = r.readInt();
                          // A count of 0 or less leaves items null and reads no items.
                          if (entry.itemCount > 0)
                             entry.items = new int[entry.itemCount];
               
                          for (int item = 0; item < entry.itemCount; item++)
                             entry.items[item] = r.readInt();

                          // A later entry with the same stripped name replaces the earlier one.
                          newList.put (entry.name, entry);
               
                          if (adminUserNode != null)
                          {
                             // Update the icon of the matching node to
                             // the enabled state of the entry.
               
                             AdminNode changedNode = ScopeTree.findNode (adminUserNode.getPath() + '/' + entry.name);                                  
               
                             if (changedNode != null)
                             {
                                NodeIcon icon = (entry.enabled)
                                              ? host.userIcon
                                              : host.userIconDisabled;

                                changedNode.setIcon (new NodeIcon (icon));
                              }
                          }
                        }
                    //
                    // Replace the old list with the new one.
                    //
                	entries = newList;
				} catch (java.lang.ArrayIndexOutOfBoundsException ex) {
            			// Unlike a readResult failure, this still falls through to refreshing rows
            			// and the tree below.
            			result.code = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
				}

                   Enumeration managers = host.getRows().elements();
               
                   while (managers.hasMoreElements())
                    {
                      AdminUserRow userRow = (AdminUserRow)managers.nextElement();
                      // Each row is handed its own user again, which lets it redraw from the
                      // current cache.
                      userRow.setUser(userRow.getUser());
                    }

                // Only when the current node has type 295, the same type findAdminUserNode looks
                // for; getCurrentNode is assumed non-null here.
                if (ScopeTree.getCurrentNode().getNodeType() == 295)
                {
                    // With content showing only the content is updated; otherwise the whole tree
                    // is refreshed.
                    if (ScopeTree.hasContent())
                    {
                        ScopeTree.updateContent((Vector) null );
                    }
                    else
                    {
                        ScopeTree.refreshTree();
                    }
                }
                }
	}


   /** Return the enabled/disabled state of the selected
       administrator, for display to the user.  Return values
       can be:
          STATE_ENABLED   if the user is known to be enabled
          STATE_DISABLED  if the user is known to be disabled
          UNKNOWN_STATE   if either the state is unknown, or we
                          have no user selected
    **/
   public int getPrivilegeState (String adminName)
    {

      // A null, empty or uncached name gives UNKNOWN_STATE; a cached entry reports its last known
      // flag, including one flipped by togglePrivilege before the reply.
      if (adminName != null && !(adminName.equals("")))
       {
         AdminUserEntry entry = (AdminUserEntry)entries.get (adminName);
               
         if (entry != null)
          {
              if ( entry.enabled )
              {
                return STATE_ENABLED;
              }
              else
              {
                return STATE_DISABLED;
              }
            
          }
         else
            return UNKNOWN_STATE;
       }
      else
    	return UNKNOWN_STATE;
   }
   
/***************************************************************************************************************
* getPrivilegeMask - returns the privilege mask if user with user name is found in the entries.
*
* Arguments:
*    user name   
*  
* Returns: 
*    Will return privilege mask for that user if user exists, otherwise returns UNKNOWN_STATE.
***************************************************************************************************************/
   public int getPrivilegeMask(String adminName)
    {
      // Not found returns -1, the same int as a mask with every bit set.
      if (adminName != null && !(adminName.equals("")))
       {
         AdminUserEntry entry = (AdminUserEntry)entries.get (adminName);
               
         if (entry != null)
          {
            return entry.privilegeMask;
          }
         else
            return UNKNOWN_STATE;
       }
      else
    	return UNKNOWN_STATE;
   }

/***************************************************************************************************************
* getPrivilegeItems - returns the privilege ids if user with user name is found in the entries.
*
* Arguments:
*    user name   
*  
* Returns: 
*    Will return privilege item array for that user if user exists, otherwise returns null.
***************************************************************************************************************/    
    public int[] getPrivilegeItems(String adminName)
    {
      if (adminName != null && !(adminName.equals("")))
       {
         AdminUserEntry entry = (AdminUserEntry)entries.get (adminName);
               
         if (entry != null)
          {
            // Returns the cached array itself; null for an entry with no items.
            return entry.items;
          }
         else
            return null;
       }
      else
    	return null;

    }

/***************************************************************************************************************
* togglePrivilege - toggle the selected user's privilege.
*
* Arguments:
*    selectedUser   
*  
* Returns: 
*    Will return TOGGLE_PENDING if success, otherwise returns UNKNOWN_STATE.
***************************************************************************************************************/
   public int togglePrivilege (AdminNode selectedUser)
    {
               String adminName = null;
			
               if (selectedUser != null)
                {
                  adminName = selectedUser.getName();

                  AdminUserEntry entry = 
                     (AdminUserEntry)entries.get (adminName);
                  
                  if (entry != null)
                   {
                     // Sends the inverted flag with the current mask and items; the handle
                     // identifies the node.
                     service.setAccessLevelWithIds (selectedUser.getIdentity().handle, entry.privilegeMask,
                                                    this, !entry.enabled, entry.items);
                     // The cached flag flips at once without waiting for the reply; a failed reply
                     // only shows a message, and the flag stays flipped until the next enumeration
                     // replaces the list.
                     entry.enabled = !entry.enabled;
                     return TOGGLE_PENDING;
                   }
                  else
                     return UNKNOWN_STATE;
                }
               else
                  return UNKNOWN_STATE;
              
    }

/***************************************************************************************************************
* updateEntry - update the privilege mask and enabled flag of the user with the given name, if cached.
*
* Arguments:
*    user name, privilege mask and enabled flag.
*  
* Returns: 
*    void
***************************************************************************************************************/   
	public void updateEntry( String adminName, int privilegeMask, boolean enabled) 
    {

		// Names not in the cache are ignored; a null name throws from Hashtable.
		AdminUserEntry entry = (AdminUserEntry)entries.get (adminName);
		if (entry != null)
		{	
			entry.privilegeMask = privilegeMask;
			entry.enabled = enabled;				
		}
		
	}

 /***************************************************************************************************************
* setUserPrivCompleted - callback method for setting user privilege.
*
* Arguments:
*    reply msg.
*  
* Returns: 
*    Will display message box if the result fails.
***************************************************************************************************************/   
    public void setUserPrivCompleted(Message r)
    {
		// Only failures are reported; success shows nothing.
		ImaResult result = service.checkResult(r);
				
        if (result.code == ImaResult.IMA_RESULT_ENTRY_NOT_FOUND)
          ConsoleContext.getUI().showMessage(AdminUserMgrPlugin.getLocalizedString("UserNotExistForUpdate"), AdminUserMgrPlugin.getLocalizedString("UserMgr"), 0);
        else
        if (result.code == ImaResult.IMA_RESULT_CANNOTCHANGE_LAST_RW)
          ConsoleContext.getUI().showMessage(AdminUserMgrPlugin.getLocalizedString("ChangeLastUser"), AdminUserMgrPlugin.getLocalizedString("UserMgr"), 0);
        else
          if(result.code != ImaResult.IMA_RESULT_SUCCESS)
             ConsoleContext.getUI().showMessage(AdminUserMgrPlugin.getLocalizedString
                ("ModifyUserFailed"), AdminUserMgrPlugin.getLocalizedString("UserMgr"), 0);
 
        // The response after the service.setAccessLevelWithIds() call   
   
	}
	
/** Callback for the responses to our requests.
 **/
   public int handleResponse (Message r)
    {
      // The high bit is masked off before comparing, e.g. 0x804b gives 0x004b, ENUMERATE_ADMINS.
      int opcode = r.getOpcode() & 0x7fff;

      // Other opcodes are ignored; every path returns 0.
      if (opcode == AdminRequestCodes.ENUMERATE_ADMINS)
         enumerateCitrixAdminsCompleted(r);
      else
      if (opcode == AdminRequestCodes.MODIFY_USER_PRIVILEGES)
		 setUserPrivCompleted (r);
      else	
		 return 0;
	  return 0;	
   }


/***************************************************************************************************************
* findAdminUserNode - find the administrators node under the root node.
*
* Returns: 
*    Administrator node, or null if there is none.
***************************************************************************************************************/
   private AdminNode findAdminUserNode ()
    {
        AdminNode rootScopeNode = ScopeTree.getCurrentNode();

        if (rootScopeNode == null)
        {
            return null;
        }

        // Climbs from the current node to the root, then searches only its direct children.
        while (rootScopeNode.getParentNode() != null)
        {
            rootScopeNode = rootScopeNode.getParentNode();
        }

        
		if (rootScopeNode.children() == null)
			return null;
		
      
        Enumeration nodes = rootScopeNode.children();

        while (nodes.hasMoreElements())
        {
            AdminNode nextScopeNode = (AdminNode)nodes.nextElement();

            // The first child of type 295 is returned.
            if (nextScopeNode.getNodeType() == 295)
            {
                return nextScopeNode;
            }
        }

        return null;
    }
 }
