package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminSelection;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.MenuHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.PageData;
import com.pelvaro.ima.Ext.Framework.DataTypes.ServerId;
import com.pelvaro.ima.Ext.Framework.Tools.ErrorLog;
import com.pelvaro.ima.Ext.Framework.Tools.ImageTools;
import com.pelvaro.ima.Ext.Framework.Tools.Licensing;
import com.pelvaro.ima.Ext.Framework.Tools.ListTools;
import com.pelvaro.ima.Ext.Framework.core.LicenseInfo;
import com.pelvaro.ima.Ext.MFServerSAL.ServerInfo;
import com.pelvaro.ima.Ext.MFServerSAL.VersionInfo;

import java.lang.reflect.Field;

import javax.swing.ImageIcon;

/**
 * Factory class to create and hold shared instances of menu actions.
 */
public class k
{
	/**
	 * Each action is built on the first call of its getter and then reused for the life of the
	 * class. Getters return null rather than a disabled action when a license, feature or farm
	 * version check fails. They repeat that check on every call, even once the action exists.
	 */
	private static b connectAction;
	private static b disconnectAction;
	private static b sendMessageAction;
	private static b shadowAction;
	private static b resetAction;
	private static b statusAction;
	private static b logoffAction;
	private static b terminateAction;
	private static b sessionInformationAction;
	private static b emptyAction;

	private static b sortTableAction;
	private static b filterTableAction;

	/**
	 * These fields are declared with subtypes of b, so setActionsEnabled, which matches the
	 * declared type exactly, never touches them.
	 */
	private static FileTypeUpdateItem fileTypesMultiAction;
	private static FileTypeUpdateItem fileTypesAction;
	private static ServerMgrDialog farmFileTypesAction;
	private static ServerMgrDialog farmFileTypesPopupAction;

	private static MultiServerItem productFeatureArrayAction;
	private static MultiServerMenuItem productVersionAction;
	private static MultiServerMenuItem productVersionArrayAction;

	private static ServerDialogItem desktopSessionAction;
	private static ServerDialogItem desktopSessionArrayAction;

	private static ServerDialogItem pubDesktopSessionAction;
	private static ServerDialogItem pubDesktopSessionArrayAction;

	private static SingleServerMenuItem remoteConsoleAction;
	private static SingleServerMenuItem remoteConsoleSessionAction;

	private static MenuHolder sessionMenu;
	private static MenuHolder desktopSessionMenuHolder;

	/**
	 * Looked up by name through loadClass on first use and cached here. managerClass and
	 * actionClass serve setActionsEnabled; helperClass anchors the icon resource paths.
	 */
	static Class managerClass;
	static Class actionClass;
	static Class helperClass;

	/** enables the actions held here that are in the given list and disables all others */
    public static void setActionsEnabled(ListenerList inList)
    {
        Field fieldList[];

        // Resolved by name so the reflection below sees every field declared in this class.
        if (managerClass == null)
        {
        	managerClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.k");
        }

		fieldList = managerClass.getDeclaredFields();

		for (int i=0; i<fieldList.length; i++)
		{
        	// Only fields whose declared type is exactly b are toggled. get(null) works because
        	// all of them are static. A field still null makes setEnabled throw, which the last
        	// catch absorbs.
        	if (fieldList[i].getType() == (actionClass == null ? (actionClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.b")) : actionClass))
        	{
				try
				{
					b action = (b)fieldList[i].get(null);	// get action
					boolean enabled = inList.contains(action);	// check if in list
					action.setEnabled(enabled);					// set enabled
				}
				catch (IllegalArgumentException e)
				{
					ErrorLog.log(" CIMAActionFactory.java - enableActions() illegal argument exception on iteration " + i);
				}
				catch (IllegalAccessException e)
				{
					ErrorLog.log(" CIMAActionFactory.java - enableActions() illegal access exception on iteration " + i);
				}
				catch (NullPointerException e)
				{
					// action not created yet - skip it
				}
        	}
		}
	}
    private static MultiServerItem productFeatureAction;

    /**
     * Returns the shared product feature action, registered with ListTools under its key when
     * first built; null while feature flag 87 is off.
     */
    public static b getProductFeatureAction(j inPlugin)
    {
        // no access to product feature panel if the feature is disabled
        if (!Licensing.getInstance().getFeatureFlags()[87])
        	return null;
        
		if (productFeatureAction == null)
		{			
			String key = j.localizeKey("Set_MF_Product_Feature");
			
			productFeatureAction = new MultiServerItem(inPlugin, ListTools.getLabel(key));
			
			ListTools.addToList(productFeatureAction, key);	// add to list
		}

		return productFeatureAction;
    }

    /**
     * A separate instance from getProductFeatureAction, and not registered with ListTools. Each
     * call overwrites selectedServers on the one shared object, so the targets of the latest call
     * apply to every holder of it.
     */
    public static b getProductFeatureActionWithTargets(j inPlugin, PageData[] inServers)
    {
        // no access to product feature panel if the feature is disabled
        if (!Licensing.getInstance().getFeatureFlags()[87])
        	return null;

        if (productFeatureArrayAction == null)
		{
        	String key = j.localizeKey("Set_MF_Product_Feature");
        	productFeatureArrayAction = new MultiServerItem(inPlugin, ListTools.getLabel(key));
        }
		productFeatureArrayAction.selectedServers = inServers;
		return productFeatureArrayAction;
	}

    
	public static b getProductVersionAction(j inPlugin)
    {
        // no access to product setting panel if the feature is disabled
        if (Licensing.getInstance().getFeatureFlags()[87] && j.isFeatureEnabled(5))
        {
			if (productVersionAction == null)
			{	
				String key = j.localizeKey("Set_MF_Product_Version");
				
				productVersionAction = new MultiServerMenuItem(inPlugin, ListTools.getLabel(key));

				ListTools.addToList(productVersionAction, key);	// add to list
			}

			return productVersionAction;
        }
        return null;
    }

	public static b getProductVersionActionWithTargets(j inPlugin, PageData[] inServers)
    {
        // no access to product setting panel if the feature is disabled
        if (Licensing.getInstance().getFeatureFlags()[87] && j.isFeatureEnabled(5))
        {
			if (productVersionArrayAction == null)
			{          
				String key = j.localizeKey("Set_MF_Product_Version");
			      
				productVersionArrayAction = new MultiServerMenuItem(inPlugin, ListTools.getLabel(key));
			}

			// The shared instance keeps only the targets of the most recent call.
			productVersionArrayAction.servers = inServers;
			
			return productVersionArrayAction;
        }
        return null;
    }

	public static b getFileTypesAction(j inPlugin)
    {
        // no access to file types panel if the feature is disabled
        if (!Licensing.getInstance().isLicensed(83))
        	return null;
        	
		if (fileTypesAction == null)
		{			
			String key = j.localizeKey("File_Types_Popup_Update_File_Types");
			
			fileTypesAction = new FileTypeUpdateItem(inPlugin, ListTools.getLabel(key));
			// The server list is taken from the selection current when the action is first built;
			// later calls return the same object without refreshing it.
			fileTypesAction.servers = AdminSelection.getCurrentNodes();	// save our list of servers
			
			ListTools.addToList(fileTypesAction, key);	// add to list
		}

		return fileTypesAction;
    }

	public static b getFileTypesActionWithTargets(j inPlugin, PageData[] inServers)
    {
        // no access to file types panel if the feature is disabled for any server
    	for(int i = 0; i < inServers.length; i++)
    	{
        	PageData page = j.resolveNode(inServers[i]);
    
        	if (!Licensing.getInstance().isLicensedFor(page.getLicenseContext(), 83))
        	{
        		return null;
        	}
    	}
    	
		if (fileTypesMultiAction == null)
		{
        	String key = j.localizeKey("File_Types_Popup_Update_File_Types");
			fileTypesMultiAction = new FileTypeUpdateItem(inPlugin, ListTools.getLabel(key));
		}

		fileTypesMultiAction.servers = inServers;	// save our list of servers

		return fileTypesMultiAction;
    }

	public static b getFarmFileTypesPopupAction(j inPlugin)
    {
		if (!Licensing.getInstance().isLicensed(83))
        	return null;
        	
		if (farmFileTypesPopupAction == null)
		{			
			String key = j.localizeKey("Farm_File_Types_Popup_Update_File_Types");
			farmFileTypesPopupAction = new ServerMgrDialog(inPlugin, ListTools.getLabel(key));
			
			ListTools.addToList(farmFileTypesPopupAction, key);	
		}

		return farmFileTypesPopupAction;
	}

	
	/**
	 * Uses the same label key as the popup variant but holds a separate instance, and only the
	 * popup one is registered with ListTools.
	 */
	public static b getFarmFileTypesAction(j inPlugin)
    {
        // no access to file types panel if the feature is disabled
        if (!Licensing.getInstance().isLicensed(83))
        	return null;
        	
		if (farmFileTypesAction == null)
		{			
			String key = j.localizeKey("Farm_File_Types_Popup_Update_File_Types");
			farmFileTypesAction = new ServerMgrDialog(inPlugin, ListTools.getLabel(key));
		}

		return farmFileTypesAction;
    }

    public static b getDesktopSessionAction(j inPlugin)
    {
		// Desktop session, published desktop and remote console actions all need farm version 3 or
		// later; below that they return null.
		if (j.getFarmVersion() < 3)
			return null;
		
		if (desktopSessionAction == null)
		{	
			String key = j.localizeKey("Desktop_Session");
			// The third argument is false here and true for the published desktop variants, which
			// are otherwise built alike.
			desktopSessionAction = new ServerDialogItem(inPlugin, ListTools.getLabel(key), false);
			ListTools.addToList(desktopSessionAction, key);	// add to list
		}
		return desktopSessionAction;
    }
	
    public static b getPubDesktopSessionAction(j inPlugin)
    {
		if (j.getFarmVersion() < 3)
			return null;
		
		if (pubDesktopSessionAction == null)
		{	
			String key = j.localizeKey("Pub_Desktop_Session");
			pubDesktopSessionAction = new ServerDialogItem(inPlugin, ListTools.getLabel(key), true);
			ListTools.addToList(pubDesktopSessionAction, key);	// add to list
		}
		return pubDesktopSessionAction;
    }

	/**
	 * One instance is shared across servers: each call repoints server. Unlike the published
	 * variant, it is not registered with ListTools.
	 */
	public static b getDesktopSessionActionFor(j inPlugin, PageData inServer)
	{
		if (j.getFarmVersion() < 3)
			return null;
		
		if (desktopSessionArrayAction == null)
		{     
			String key = j.localizeKey("Desktop_Session");

			desktopSessionArrayAction = new ServerDialogItem(inPlugin, ListTools.getLabel(key), false);
		}

		desktopSessionArrayAction.server = inServer;
		
		return desktopSessionArrayAction;
	}
	
	public static b getPubDesktopSessionActionFor(j inPlugin, PageData inServer)
	{
		if (j.getFarmVersion() < 3)
			return null;
		
		if (pubDesktopSessionArrayAction == null)
		{
			String key = j.localizeKey("Pub_Desktop_Session");

			pubDesktopSessionArrayAction = new ServerDialogItem(inPlugin, ListTools.getLabel(key), true);
			
			ListTools.addToList(pubDesktopSessionArrayAction, key);	// add to list
		}

		pubDesktopSessionArrayAction.server = inServer;
		
		return pubDesktopSessionArrayAction;
	}
	
	public static b getRemoteConsoleAction(j inPlugin)
    {
		if (j.getFarmVersion() < 3)
			return null;
		
		if (remoteConsoleAction == null)
		{	
			String key = j.localizeKey("Remote_Console");
			
			remoteConsoleAction = new SingleServerMenuItem(inPlugin, ListTools.getLabel(key));
			
			ListTools.addToList(remoteConsoleAction, key);	// add to list
		}
		return remoteConsoleAction;
    }

	public static b getRemoteConsoleActionFor(j inPlugin, PageData inServer)
	{
		if (j.getFarmVersion() < 3)
			return null;
		
		// With no server given, the server of the previous successful call is reused. If none has
		// succeeded yet, the call returns null.
		if (inServer == null)
		{
			// no server given - so run with the one we had last
			if (remoteConsoleSessionAction == null)
				return null;
			inServer = remoteConsoleSessionAction.server;
		}

		// Servers without an id of type 12 get no remote console.
		if (!inServer.hasId((short)12))
			return null;
		
		// A null VersionInfo counts as unknown and returns null below. Examples: 4.9 or 5.0 give
		// null; 5.1 and 6.0 pass.
		VersionInfo info = ServerInfo.getVersionInfo(inServer.getServerKey());
		
		//If the version is unknown or older than 5.1 don't offer the action
		if (info == null || info.getMajor() < 5 || (info.getMajor() == 5 && info.getMinor() < 1))
			return null;
		
		if (remoteConsoleSessionAction == null)
		{
			String key = j.localizeKey("Remote_Console");
			remoteConsoleSessionAction = new SingleServerMenuItem(inPlugin, ListTools.getLabel(key));
		}
	  
		remoteConsoleSessionAction.server = inServer;
		// Enabled on every successful call; its declared type is not b, so setActionsEnabled never
		// disables it.
		remoteConsoleSessionAction.setEnabled(true);
		
		return remoteConsoleSessionAction;
	}

    /**
     * The no-argument getters check the license against the current selection; the ones taking a
     * PageData resolve that page first. The same holds for each session action below.
     */
    public static b getConnectAction()
    {
    	return getConnectAction(AdminSelection.getCurrentNode());
    }

    public static b getConnectAction(PageData inPage)
    {
    	PageData page = j.resolveNode(inPage);
    
    	// Shadow, status and session information all use license 71; connect, disconnect, send
    	// message, reset, logoff and terminate each have their own.
    	if (!Licensing.getInstance().isLicensedFor(page.getLicenseContext(), 72))
        	return null;

    	if (connectAction == null)
        {
        	String key = j.localizeKey("Connect");
			// Icons load relative to class j; the cached helperClass is shared by all session
			// action getters.
			ImageIcon icon = ImageTools.loadIcon((helperClass == null ? (helperClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.j")): helperClass), "Resources/SessionConnect.gif", "");
            connectAction = new b(ListTools.getLabel(key), icon);
			ListTools.addToList(connectAction, key);	// add to list
			// Session actions start disabled; setActionsEnabled turns them on when they appear in
			// its list.
			connectAction.setEnabled(false);
		}
		return connectAction;
    }

    public static b getDisconnectAction()
    {
    	return getDisconnectAction(AdminSelection.getCurrentNode());
    }

    public static b getDisconnectAction(PageData inPage)
    {
    	PageData page = j.resolveNode(inPage);
    
    	if (!Licensing.getInstance().isLicensedFor(page.getLicenseContext(), 75))
        	return null;

    	if (disconnectAction == null)
        {
        	String key = j.localizeKey("Disconnect");
   			ImageIcon icon = ImageTools.loadIcon((helperClass == null? (helperClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.j")): helperClass), "Resources/SessionDisconnect.gif", "");
            disconnectAction = new b(ListTools.getLabel(key), icon);
			ListTools.addToList(disconnectAction, key);
			disconnectAction.setEnabled(false);
		}
		return disconnectAction;
    }

    public static b getShadowAction()
    {
    	return getShadowAction(AdminSelection.getCurrentNode());
    }

    public static b getShadowAction(PageData inPage)
    {
    	PageData page = j.resolveNode(inPage);
    
    	if (!Licensing.getInstance().isLicensedFor(page.getLicenseContext(), 71))
        	return null;

    	if (shadowAction == null)
        {
        	String key = j.localizeKey("Shadow");
			ImageIcon icon = ImageTools.loadIcon((helperClass == null? (helperClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.j")): helperClass), "Resources/SessionShadow.gif", "");
            shadowAction = new b(ListTools.getLabel(key), icon);
			ListTools.addToList(shadowAction, key);
			shadowAction.setEnabled(false);
		}
		return shadowAction;
	}

    public static b getSendMessageAction()
    {
    	return getSendMessageAction(AdminSelection.getCurrentNode());
    }

    public static b getSendMessageAction(PageData inPage)
    {
    	PageData page = j.resolveNode(inPage);
    
    	if (!Licensing.getInstance().isLicensedFor(page.getLicenseContext(), 73))
        	return null;

		if (sendMessageAction == null)
        {
        	String key = j.localizeKey("Send_Message");
			ImageIcon icon = ImageTools.loadIcon((helperClass == null? (helperClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.j")): helperClass), "Resources/SessionSendMessage.gif", "");
            sendMessageAction = new b(ListTools.getLabel(key), icon);
			ListTools.addToList(sendMessageAction, key);
            sendMessageAction.setEnabled(false);
		}
		return sendMessageAction;
	}

    public static b getResetAction()
    {
    	return getResetAction(AdminSelection.getCurrentNode());
    }

    public static b getResetAction(PageData inPage)
    {
    	PageData page = j.resolveNode(inPage);
    
    	if (!Licensing.getInstance().isLicensedFor(page.getLicenseContext(), 76))
        	return null;

    	if (resetAction == null)
        {
        	String key = j.localizeKey("Reset");
			ImageIcon icon = ImageTools.loadIcon((helperClass == null? (helperClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.j")): helperClass), "Resources/SessionReset.gif", "");
            resetAction = new b(ListTools.getLabel(key), icon);
			ListTools.addToList(resetAction, key);
			resetAction.setEnabled(false);
		}
		return resetAction;
	}

    public static b getStatusAction()
    {
    	return getStatusAction(AdminSelection.getCurrentNode());
    }

    public static b getStatusAction(PageData inPage)
    {
    	PageData page = j.resolveNode(inPage);
    
    	if (!Licensing.getInstance().isLicensedFor(page.getLicenseContext(), 71))
        	return null;

    	if (statusAction == null)
        {
        	String key = j.localizeKey("Status");            
			ImageIcon icon = ImageTools.loadIcon((helperClass == null? (helperClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.j")): helperClass), "Resources/SessionStatus.gif", "");
            statusAction = new b(ListTools.getLabel(key), icon);
			ListTools.addToList(statusAction, key);
           	statusAction.setEnabled(false);
		}
		return statusAction;
	}

    public static b getLogoffAction()
    {
    	return getLogoffAction(AdminSelection.getCurrentNode());
    }

    public static b getLogoffAction(PageData inPage)
    {
    	PageData page = j.resolveNode(inPage);
    
    	if (!Licensing.getInstance().isLicensedFor(page.getLicenseContext(), 74))
        	return null;

    	if (logoffAction == null)
        {
        	String key = j.localizeKey("Logoff");
			ImageIcon icon = ImageTools.loadIcon((helperClass == null? (helperClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.j")): helperClass), "Resources/SessionLogoff.gif", "");
            logoffAction = new b(ListTools.getLabel(key), icon);
			ListTools.addToList(logoffAction, key);        	
           	logoffAction.setEnabled(false);
		}
		return logoffAction;
	}

    public static b getTerminateAction()
    {
    	return getTerminateAction(AdminSelection.getCurrentNode());
    }

    public static b getTerminateAction(PageData inPage)
    {
    	PageData page = j.resolveNode(inPage);
    
    	if (!Licensing.getInstance().isLicensedFor(page.getLicenseContext(), 86))
        	return null;

    	if (terminateAction == null)
        {
        	String key = j.localizeKey("Terminate");
			ImageIcon icon = ImageTools.copyIcon(ImageTools.loadIcon(helperClass == null? (helperClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.j")): helperClass, "Resources/ProcessTerminate.gif", ""));
            terminateAction = new b(ListTools.getLabel(key), icon);
			ListTools.addToList(terminateAction, key);
			terminateAction.setEnabled(false);
		}
		return terminateAction;
	}

    public static b getSessionInformationAction()
    {
    	return getSessionInformationAction(AdminSelection.getCurrentNode());
    }

    public static b getSessionInformationAction(PageData inPage)
    {
        PageData page = j.resolveNode(inPage);
        
        if (!Licensing.getInstance().isLicensedFor(page.getLicenseContext(), 71))
            return null;

        if (sessionInformationAction == null)
        {
            String key = j.localizeKey("Session_Information");
            ImageIcon icon = ImageTools.loadIcon((helperClass == null? (helperClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.j")): helperClass), "Resources/PSE_Session_l256_16.gif", "");
            sessionInformationAction = new b(ListTools.getLabel(key), icon);
            ListTools.addToList(sessionInformationAction, key);
            sessionInformationAction.setEnabled(false);
        }
        return sessionInformationAction;
    }

    /**
     * Sort and filter have no license check and never return null.
     */
    public static b getSortTableAction()
    {
    	if (sortTableAction == null)
        {
        	String key = j.localizeKey("SORTTABLE");
            sortTableAction = new b(ListTools.getLabel(key));
			sortTableAction.setEnabled(false);
		}
		return sortTableAction;
	}

    public static b getFilterTableAction()
    {
    	if (filterTableAction == null)
        {
        	String key = j.localizeKey("FILTERTABLE");
            filterTableAction = new b(ListTools.getLabel(key));
			filterTableAction.setEnabled(false);
		}
		return filterTableAction;
	}

    public static b getEmptyAction()
    {
		if (emptyAction == null)
        {
			emptyAction = new b("");
		}
    	return emptyAction;
	}

    // clears the cached menus
    public static void clearCachedActions()
    {
    	sessionMenu = null;
    	desktopSessionMenuHolder = null;
	}

    // build the server context menu and enable its items for the given node
    public static MenuHolder buildSessionMenu(j inPlugin, PageData inPage)
    {
    	PageData page = j.resolveNode(inPage);
    	
   		LicenseInfo licensing = Licensing.getInstance();
   		
        String subMenuKey = j.localizeKey("ServerSub");
        NoOpItem subMenu = new NoOpItem(ListTools.getLabel(subMenuKey));
        
        ListTools.addToList(subMenu, subMenuKey);

        MenuHolder localHolder = new MenuHolder(inPlugin, subMenu);	// holder for sub menu items

        boolean hasConfigItems = false;
        boolean hasSessionItems = false;
        boolean hasProcessItems = false;

    	// feature and version items	(server version 3 and above only)
		if (ServerInfo.getMinServerVersion() >= 3)
		{
	     	b action = getProductFeatureAction(inPlugin);
	     	if (action != null)
	     	{
	     		localHolder.addItem(action);
				hasConfigItems = true;
			}

			action = getProductVersionAction(inPlugin);
			if (action != null)
			{
	     		localHolder.addItem(action);
				hasConfigItems = true;
            }
	     }

        // desktop session sub menu
		desktopSessionMenuHolder = buildDesktopSessionMenu(inPlugin, inPage, true);
        if (desktopSessionMenuHolder != null)
        {
			localHolder.addSubMenu(desktopSessionMenuHolder);
            hasConfigItems = true;
        }

    	// file types item
    	if (licensing.isLicensedFor(page.getLicenseContext(), 83))
    	{
    		if (j.isAdminMode())
    		{		
    			// Adding the file types item also needs advanced farm support; the enabling pass
    			// below checks only admin mode and release.
    			if (ServerInfo.getMinServerRelease() >= 2 && j.supportsAdvancedFarm())
	     		{		     	 			
	     			b action = getFileTypesAction(inPlugin);
					if (action != null)
					{
		     			localHolder.addItem(action);
						hasConfigItems = true;
					}
				}
    		}
		}

        // Show action for connect/disconnect etc
		if (getConnectAction() != null ||
		getDisconnectAction() != null ||
		getSendMessageAction() != null ||
		getShadowAction() != null ||
		getResetAction() != null ||
		getStatusAction() != null)
      {
			if (hasConfigItems)
      {
				localHolder.addSeparator();
			}

        	localHolder.addItem(getConnectAction(inPage));

	     	localHolder.addItem(getDisconnectAction(inPage));

			localHolder.addItem(getSendMessageAction(inPage));

	     	localHolder.addItem(getShadowAction(inPage));

			localHolder.addItem(getResetAction(inPage));

        	localHolder.addItem(getStatusAction(inPage));

			hasSessionItems = true;
		  }


		// Same rule as above: tested against the current selection, items fetched for inPage.
		if (getLogoffAction() != null ||
		getTerminateAction() != null)
    	{
			if (hasSessionItems)
      		{
			   	localHolder.addSeparator();
	        }

	     	localHolder.addItem(getLogoffAction(inPage));

	     	localHolder.addItem(getTerminateAction(inPage));

			hasProcessItems = true;
  		}

			// Both getters never return null, so this group is always added and hasProcessItems is
			// true by the check below.
			if (getSortTableAction() != null ||
       		getFilterTableAction() != null)
        {
			if (hasProcessItems)
            {
				localHolder.addSeparator();
			}

        	localHolder.addItem(getSortTableAction());
       		localHolder.addItem(getFilterTableAction());
			hasProcessItems = true;
        }


    	if (!hasConfigItems && !hasSessionItems && !hasProcessItems)
    		return null;

        sessionMenu = new MenuHolder(inPlugin, null);
		sessionMenu.addSubMenu(localHolder);

        // feature and version items	(server version 3 and above only)
		if (ServerInfo.getMinServerVersion() >= 3)
		{
			// Enabled only when the resolved page is licensed for 87 and inPage's server reports
			// version 3 or higher. The getters return the same cached instances added to the menu
			// above.
			ActionItem action2 = getProductFeatureAction(inPlugin);
	     	if (action2 != null)
	     		action2.setEnabled(licensing.isLicensedFor(page.getLicenseContext(), 87) &&
	     							ServerInfo.getServerVersion(inPage.getServerKey()) >= 3);

			action2 = getProductVersionAction(inPlugin);
			if (action2 != null)
	     		action2.setEnabled(licensing.isLicensedFor(page.getLicenseContext(), 87) &&
	     							ServerInfo.getServerVersion(inPage.getServerKey()) >= 3);
	    }

    	// file types item
    	if (j.isAdminMode())
    	{
    		if (ServerInfo.getMinServerRelease() >= 2)
    		{
    			ActionItem action2 = getFileTypesAction(inPlugin);
				if (action2 != null)
					action2.setEnabled(inPage.hasId((short)12));
			}
		}
		
        if (j.getFarmVersion() >= 3)
        {
            ServerId id = inPage.getId((short)12);
            // A page without an id of type 12 disables both desktop session items.
            boolean enabled = id != null && ServerInfo.getServerVersionById(id) >= 3;

            // make sure the desktop session menu is enabled/disabled
            boolean anyMenuItemsEnabled = false;
            ActionItem action2 = getDesktopSessionAction(inPlugin);
            if (action2 != null)
            {
                action2.setEnabled(enabled);
                if (action2.isEnabled())
                    anyMenuItemsEnabled = true;
            }
            
            action2 = getPubDesktopSessionAction(inPlugin);
            if (action2 != null)
            {
                action2.setEnabled(enabled);
                if (action2.isEnabled())
                    anyMenuItemsEnabled = true;
            }
            
            // the remote console is always enabled
            action2 = getRemoteConsoleAction(inPlugin);
            if (action2 != null)
            {
                action2.setEnabled(true);
                if (action2.isEnabled())
                    anyMenuItemsEnabled = true;
            }
            // The submenu is enabled when at least one of its items ended up enabled.
            if (desktopSessionMenuHolder != null)
                desktopSessionMenuHolder.getMenuItem().setEnabled(anyMenuItemsEnabled);
        }

        return sessionMenu;
	}
    
    /**
     * Returns null when farm version is below 3 or no item passes its checks. With inForAll the
     * label is full and the holder is registered with ListTools. Otherwise it gets a short label
     * and the per-server actions, which repoint their shared instances at inServer.
     */
    public static MenuHolder buildDesktopSessionMenu(j inPlugin, PageData inServer, boolean inForAll)
    {
		if (j.getFarmVersion() >= 3)
		{
            String key = j.localizeKey("Desktop_Session_Menu");
            String keyText = inForAll ? ListTools.getLabel(key) : ListTools.getShortLabel(key);
            
            StatsHolder itemHolder = new StatsHolder(keyText);	// top level holder
            if (inForAll)
                ListTools.addToList(itemHolder, key);
            MenuHolder holder = new MenuHolder(inPlugin, itemHolder);
   			boolean showAdvanced = false;
            PageData page = j.resolveNode(inServer);
            
            // Published desktop needs license 81 for the resolved page and the global license 11.
            if ((Licensing.getInstance().isLicensedFor(page.getLicenseContext(), 81)) && (Licensing.getInstance().isLicensed(11)))
            {
	     		b userItem;
	     			userItem = inForAll ? getPubDesktopSessionAction(inPlugin) : getPubDesktopSessionActionFor(inPlugin, inServer);

        		if (userItem != null)
				{
					holder.addItem(userItem);
					showAdvanced = true;
				}
	     	}

			// get the actions (either for a particular server or for all)	        	
			b action = (inForAll ? getDesktopSessionAction(inPlugin) : getDesktopSessionActionFor(inPlugin, inServer));
			if (action != null)
			{
				holder.addItem(action);
				showAdvanced = true;
			}

			action = (inForAll ? getRemoteConsoleAction(inPlugin) : getRemoteConsoleActionFor(inPlugin, inServer));
			if (action != null)
			{
				holder.addItem(action);
				showAdvanced = true;
			}

			if (showAdvanced)
		      return holder;
		}

		return null;
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an Error, so callers need no
     * checked-exception handling.
     */
    static Class loadClass(String inName)
    {
    	try
    	{
    		return Class.forName(inName);
    	}
    	catch (ClassNotFoundException e)
    	{
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    }
}
