/*
 * Adapts one ImaObject to a user-table row, with column 0 a NameCell, column 1 a privilege label
 * and column 2 an enabled/disabled status text. When the server version is 2 or higher, status and
 * privilege level come from the plugin's folder state, and the row falls back to the object's own
 * privilege when that state reports UNKNOWN_STATE. Below version 2 only the object's privilege is
 * used and the table has two columns. setUser repeats the constructor's lookups for a new object.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaObject;
import com.pelvaro.ima.Ext.Framework.core.RowItem;
import com.pelvaro.ima.Ext.MFServerSAL.ServerInfo;
import com.pelvaro.ima.Ext.Widgets.table.NameCell;
import com.pelvaro.ima.Ext.Widgets.table.TableRow;

/**
 * Wrapper class to present a user object as a row in the user table model
 */

public class AdminUserRow extends TableRow
							implements RowItem
{
	private ImaObject user;
	private int statusCode = 0;
        private int privilegeLevel = 0;
	private String privilegeText;
	private AdminUserRequests requests;
	private String userName;
	/**
	 * Both labels are looked up once, when the class is initialised, and shared by every row.
	 */
	static String enabledText = AdminUserMgrPlugin.getLocalizedText("Enabled2");
	static String disabledText = AdminUserMgrPlugin.getLocalizedText("Disabled2");
	private NameCell nameCell;
	/**
	 * Static and overwritten by every constructor, it is also what getColumnNames reads. Before
	 * any row is built it is 0, so only the two-column header is returned.
	 */
	private static int serverVersion = 0;
        private AdminUserMgrPlugin context;

	public AdminUserRow(AdminUserMgrPlugin parent,ImaObject user )
	{
		
		this.user = user;
		userName = user.getUserName();
		nameCell = new NameCell( user );
		serverVersion = ServerInfo.getVersion();
		context = parent;
		if(serverVersion >= 2)
		{
			statusCode = context.getFolderState().getStatus(user.getName());
                        privilegeLevel = context.getFolderState().getPrivilegeLevel(user.getName());
                        if(privilegeLevel != AdminPrivilegeCache.UNKNOWN_STATE)
                            updatePrivilegeText(privilegeLevel);
                        else
                            updatePrivilegeText(user.getPrivilege());
		}
		else
                        updatePrivilegeText(user.getPrivilege());
		
	}
	
	/**
	 * Maps a privilege level number to its display label through the plugin instance's privilege
	 * list.
	 */
	private void updatePrivilegeText(int i)
	{
		privilegeText = AdminUserMgrPlugin.getPluginInstance().getPrivilegeList().getPrivilege(i).getLabel();
	}
	
	static public String[] getColumnNames()
	{
		if(serverVersion >= 2)
		{
		return(new String[]{	AdminUserMgrPlugin.getLocalizedString("Name2"),
							AdminUserMgrPlugin.getLocalizedString("Privilege2"),
							AdminUserMgrPlugin.getLocalizedString("Status2")
						  });
		}
		else
		{
		return(new String[]{	AdminUserMgrPlugin.getLocalizedString("Name2"),
							AdminUserMgrPlugin.getLocalizedString("Privilege2")
						  });
		}
	}
	
	public Object getValueAt(int col)
	{
		switch(col)
		{
			case 0: return nameCell;
			case 1: return privilegeText;
			case 2: 
					// Any status other than the enabled or disabled state is shown as an empty
					// cell.
					if(statusCode == AdminPrivilegeCache.STATE_ENABLED )
						return enabledText;
					else if(statusCode == AdminPrivilegeCache.STATE_DISABLED)
						return disabledText;
					else
						return "";
			default: return "BAD DATA";
		}
	}
	
	public ImaObject getUser()
	{
		return user;
	}

	/**
	 * Does not re-read ServerInfo: it uses the version last stored by a constructor and the
	 * context given at construction.
	 */
	public void setUser(ImaObject user)
	{
		this.user = user;
		userName = user.getUserName();
		nameCell.setObject(user);
		if(serverVersion >= 2)
		{
			statusCode = context.getFolderState().getStatus(user.getName());
		        privilegeLevel = context.getFolderState().getPrivilegeLevel(user.getName());
                
                        if(privilegeLevel != AdminPrivilegeCache.UNKNOWN_STATE)
			        updatePrivilegeText(privilegeLevel);
                        else
			        updatePrivilegeText(user.getPrivilege());
		}
		else
			updatePrivilegeText(user.getPrivilege());
	}
}
