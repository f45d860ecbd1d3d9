/*
 * Builds the plugin's menu actions as static singletons and assembles them into the server context
 * menu. Each getter first checks a setting or version gate through ImaContext.getSettings(),
 * ServerMgrPlugin or ServerVersionRegistry, and returns null when that gate fails. Otherwise it
 * builds its action once and returns the same object on later calls. Getters that take target
 * servers reuse one instance per kind and overwrite its target fields on every call, so the latest
 * caller's targets apply to every holder. buildSessionMenu calls these getters to lay out grouped
 * items with separators and then sets each item's enabled state for the chosen node.
 * setActionsEnabled toggles the plain MenuActionItem fields by reflection.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.callbacks.ApplicationHandler;
import com.pelvaro.ima.Ext.MFServerSAL.ServerCapabilityV2;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;

import java.lang.reflect.Field;

import javax.swing.ImageIcon;

/**
 * Factory class to create and hold shared instances of menu actions.
 */
public class k
{
	/**
	 * Built lazily by their getters. These nine start disabled, and each getter returns null when
	 * canOpen rejects the resolved page for that getter's code.
	 */
	private static MenuActionItem connectAction;
	private static MenuActionItem disconnectAction;
	private static MenuActionItem sendMessageAction;
	private static MenuActionItem shadowAction;
	private static MenuActionItem resetAction;
	private static MenuActionItem statusAction;
	private static MenuActionItem logoffAction;
	private static MenuActionItem terminateAction;
	private static MenuActionItem sessionInformationAction;
	/**
	 * Blank-labelled placeholder with no gate; unlike the other plain actions it is not disabled
	 * when created.
	 */
	private static MenuActionItem emptyAction;

	/**
	 * Sort and filter have no gate and no icon, and they start disabled.
	 */
	private static MenuActionItem sortTableAction;
	private static MenuActionItem filterTableAction;

	/**
	 * These fields are declared with subtypes of MenuActionItem, so setActionsEnabled, which matches the
	 * declared type exactly, never touches them.
	 */
	private static FileTypeUpdateItem fileTypesMultiAction;
	private static FileTypeUpdateItem fileTypesAction;
	private static ServerListMenuItem farmFileTypesAction;
	private static ServerListMenuItem farmFileTypesPopupAction;

	private static MultiServerItem productFeatureArrayAction;
	private static MultiServerMenuItem productVersionAction;
	private static MultiServerMenuItem productVersionArrayAction;

	private static ServerDialogItem desktopSessionAction;
	private static ServerDialogItem desktopSessionArrayAction;

	private static ServerDialogItem pubDesktopSessionAction;
	private static ServerDialogItem pubDesktopSessionArrayAction;

	private static SingleServerMenuItem remoteConsoleAction;
	/**
	 * Also remembers the server from the last successful call, which getRemoteConsoleActionFor
	 * reuses when it is called with null.
	 */
	private static SingleServerMenuItem remoteConsoleSessionAction;

	/**
	 * Last menus built by buildSessionMenu. clearCachedActions drops them, and buildSessionMenu
	 * reads desktopSessionMenuHolder back when it sets the submenu's enabled state.
	 */
	private static ActionNode sessionMenu;
	private static ActionNode desktopSessionMenuHolder;

	/**
	 * Resolved by name through loadClass on first use and then cached. managerClass is used to
	 * reflect over this class's fields, actionClass for the exact type match, and helperClass is
	 * passed to ResourceUtils.loadIcon with each icon path.
	 */
	static Class managerClass;
	static Class actionClass;
	static Class helperClass;

	/** enables the actions held here that are in the given list and disables all others */
    public static void setActionsEnabled(ListenerList inList)
    {
        Field fieldList[];

        if (managerClass == null)
        {
        	// Resolved once; later calls reuse the cached Class, so the lookup by name runs at
        	// most once while the field stays set.
        	managerClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.k");
        }

		// getDeclaredFields includes the private static fields above, whether or not their action
		// has been built yet.
		fieldList = managerClass.getDeclaredFields();

		for (int i=0; i<fieldList.length; i++)
		{
        	// Only fields whose declared type is exactly MenuActionItem are toggled. get(null) works because
        	// all of them are static. A field still null makes setEnabled throw, which the last
        	// catch absorbs.
        	if (fieldList[i].getType() == (actionClass == null ? (actionClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.MenuActionItem")) : actionClass))
        	{
				try
				{
					MenuActionItem action = (MenuActionItem)fieldList[i].get(null);	// get action
					// Twelve fields match: connectAction through emptyAction, plus sortTableAction
					// and filterTableAction. For example, a list holding only connectAction
					// enables it and disables each of the other eleven that has been built.
					boolean enabled = inList.contains(action);	// check if in list
					action.setEnabled(enabled);					// set enabled
				}
				catch (IllegalArgumentException e)
				{
					Log.log(" CIMAActionFactory.java - enableActions() illegal argument exception on iteration " + i);
				}
				catch (IllegalAccessException e)
				{
					Log.log(" CIMAActionFactory.java - enableActions() illegal access exception on iteration " + i);
				}
				catch (NullPointerException e)
				{
					// action not created yet - skip it
				}
        	}
		}
	}
    /**
     * Kept separate from productFeatureArrayAction. This instance carries no targets, and it is
     * the one that buildSessionMenu adds and enables.
     */
    private static MultiServerItem productFeatureAction;

    /**
     * Returns the shared product feature action, registered with MnemonicUtil under its key when
     * first built; null while feature flag 87 is off.
     */
    public static MenuActionItem getProductFeatureAction(ServerMgrPlugin inPlugin)
    {
        // no access to product feature panel if the feature is disabled
        if (!ImaContext.getSettings().getPanelStates()[87])
        	return null;
        
		// Once built, the object is kept. While the flag is off the getter returns null but does
		// not discard the instance, so the same object comes back when the flag is on again.
		if (productFeatureAction == null)
		{			
			// The label is the key passed through stripMnemonics, while setHotKey receives the
			// unstripped key, so both forms are used. The same pattern runs through every
			// registered getter below.
			String key = ServerMgrPlugin.localizeKey("Set_MF_Product_Feature");
			
			productFeatureAction = new MultiServerItem(inPlugin, MnemonicUtil.stripMnemonics(key));
			
			MnemonicUtil.setHotKey(productFeatureAction, key);	// add to list
		}

		return productFeatureAction;
    }

    /**
     * A separate instance from getProductFeatureAction, and not registered with MnemonicUtil. Each
     * call overwrites selectedServers on the one shared object, so the targets of the latest call
     * apply to every holder of it.
     */
    public static MenuActionItem getProductFeatureActionWithTargets(ServerMgrPlugin inPlugin, ResourceTreeNode[] inServers)
    {
        // no access to product feature panel if the feature is disabled
        if (!ImaContext.getSettings().getPanelStates()[87])
        	return null;

        if (productFeatureArrayAction == null)
		{
        	String key = ServerMgrPlugin.localizeKey("Set_MF_Product_Feature");
        	productFeatureArrayAction = new MultiServerItem(inPlugin, MnemonicUtil.stripMnemonics(key));
        }
		// Assigned on every call, including the first, so the returned object always carries the
		// inServers of this call.
		productFeatureArrayAction.selectedServers = inServers;
		return productFeatureArrayAction;
	}

    
	public static MenuActionItem getProductVersionAction(ServerMgrPlugin inPlugin)
    {
        // no access to product setting panel if the feature is disabled
        if (ImaContext.getSettings().getPanelStates()[87] && ServerMgrPlugin.isFeatureEnabled(5))
        {
			if (productVersionAction == null)
			{	
				String key = ServerMgrPlugin.localizeKey("Set_MF_Product_Version");
				
				productVersionAction = new MultiServerMenuItem(inPlugin, MnemonicUtil.stripMnemonics(key));

				MnemonicUtil.setHotKey(productVersionAction, key);	// add to list
			}

			return productVersionAction;
        }
        return null;
    }

	public static MenuActionItem getProductVersionActionWithTargets(ServerMgrPlugin inPlugin, ResourceTreeNode[] inServers)
    {
        // no access to product setting panel if the feature is disabled
        if (ImaContext.getSettings().getPanelStates()[87] && ServerMgrPlugin.isFeatureEnabled(5))
        {
			if (productVersionArrayAction == null)
			{          
				String key = ServerMgrPlugin.localizeKey("Set_MF_Product_Version");
			      
				productVersionArrayAction = new MultiServerMenuItem(inPlugin, MnemonicUtil.stripMnemonics(key));
			}

			// This is servers, not selectedServers as on the feature action. It is overwritten on
			// each call, so every holder sees the latest targets.
			productVersionArrayAction.servers = inServers;
			
			return productVersionArrayAction;
        }
        return null;
    }

	public static MenuActionItem getFileTypesAction(ServerMgrPlugin inPlugin)
    {
        // no access to file types panel if the feature is disabled
        if (!ImaContext.getSettings().isVisible(83))
        	return null;
        	
		if (fileTypesAction == null)
		{			
			String key = ServerMgrPlugin.localizeKey("File_Types_Popup_Update_File_Types");
			
			fileTypesAction = new FileTypeUpdateItem(inPlugin, MnemonicUtil.stripMnemonics(key));
			
			MnemonicUtil.setHotKey(fileTypesAction, key);	// add to list
		}
		// Refreshed from AdminMgr's current selection on every call, overwriting whatever an
		// earlier call stored.
		fileTypesAction.servers = AdminMgr.getSelectedObjects();	// save our list of servers

		return fileTypesAction;
    }

	/**
	 * Returns null as soon as any server's resolved container fails canOpen with code 83. An empty
	 * array passes the loop and still yields the action, and a null array throws
	 * NullPointerException at length.
	 */
	public static MenuActionItem getFileTypesActionWithTargets(ServerMgrPlugin inPlugin, ResourceTreeNode[] inServers)
    {
        // no access to file types panel if the feature is disabled for any server
    	for(int i = 0; i < inServers.length; i++)
    	{
        	// The check uses the type of the node that resolveContainer returns, not the type of
        	// the server node itself.
        	ResourceTreeNode page = ServerMgrPlugin.resolveContainer(inServers[i]);
    
        	if (!ImaContext.getSettings().canOpen(page.getTypeValue(), 83))
        	{
        		return null;
        	}
    	}
    	
		// Unlike getFileTypesAction, this instance is not registered with MnemonicUtil and takes
		// its targets from the argument rather than from the selection.
		if (fileTypesMultiAction == null)
		{
        	String key = ServerMgrPlugin.localizeKey("File_Types_Popup_Update_File_Types");
			fileTypesMultiAction = new FileTypeUpdateItem(inPlugin, MnemonicUtil.stripMnemonics(key));
		}

		fileTypesMultiAction.servers = inServers;	// save our list of servers

		return fileTypesMultiAction;
    }

	/**
	 * Gated by isVisible(83) like getFileTypesAction; this action stores no targets here.
	 */
	public static MenuActionItem getFarmFileTypesPopupAction(ServerMgrPlugin inPlugin)
    {
		if (!ImaContext.getSettings().isVisible(83))
        	return null;
        	
		if (farmFileTypesPopupAction == null)
		{			
			String key = ServerMgrPlugin.localizeKey("Farm_File_Types_Popup_Update_File_Types");
			farmFileTypesPopupAction = new ServerListMenuItem(inPlugin, MnemonicUtil.stripMnemonics(key));
			
			MnemonicUtil.setHotKey(farmFileTypesPopupAction, key);	
		}

		return farmFileTypesPopupAction;
	}

	
	/**
	 * Uses the same label key as the popup variant but holds a separate instance, and only the
	 * popup one is registered with MnemonicUtil.
	 */
	public static MenuActionItem getFarmFileTypesAction(ServerMgrPlugin inPlugin)
    {
        // no access to file types panel if the feature is disabled
        if (!ImaContext.getSettings().isVisible(83))
        	return null;
        	
		if (farmFileTypesAction == null)
		{			
			String key = ServerMgrPlugin.localizeKey("Farm_File_Types_Popup_Update_File_Types");
			farmFileTypesAction = new ServerListMenuItem(inPlugin, MnemonicUtil.stripMnemonics(key));
		}

		return farmFileTypesAction;
    }

    public static MenuActionItem getDesktopSessionAction(ServerMgrPlugin inPlugin)
    {
		// Farm version 3 or higher is required by every desktop-session and remote-console getter.
		// Below it they return null before building anything.
		if (ServerMgrPlugin.getFarmVersion() < 3)
			return null;
		
		if (desktopSessionAction == null)
		{	
			String key = ServerMgrPlugin.localizeKey("Desktop_Session");
			// The third argument is false here and true for the published variant; apart from the
			// label key, that is the only difference between the two constructions.
			desktopSessionAction = new ServerDialogItem(inPlugin, MnemonicUtil.stripMnemonics(key), false);
			MnemonicUtil.setHotKey(desktopSessionAction, key);	// add to list
		}
		return desktopSessionAction;
    }
	
    public static MenuActionItem getPubDesktopSessionAction(ServerMgrPlugin inPlugin)
    {
		if (ServerMgrPlugin.getFarmVersion() < 3)
			return null;
		
		if (pubDesktopSessionAction == null)
		{	
			String key = ServerMgrPlugin.localizeKey("Pub_Desktop_Session");
			pubDesktopSessionAction = new ServerDialogItem(inPlugin, MnemonicUtil.stripMnemonics(key), true);
			MnemonicUtil.setHotKey(pubDesktopSessionAction, key);	// add to list
		}
		return pubDesktopSessionAction;
    }

	/**
	 * One instance is shared across servers: each call repoints server. Unlike the published
	 * variant, it is not registered with MnemonicUtil.
	 */
	public static MenuActionItem getDesktopSessionActionFor(ServerMgrPlugin inPlugin, ResourceTreeNode inServer)
	{
		if (ServerMgrPlugin.getFarmVersion() < 3)
			return null;
		
		if (desktopSessionArrayAction == null)
		{     
			String key = ServerMgrPlugin.localizeKey("Desktop_Session");

			desktopSessionArrayAction = new ServerDialogItem(inPlugin, MnemonicUtil.stripMnemonics(key), false);
		}

		desktopSessionArrayAction.server = inServer;
		
		return desktopSessionArrayAction;
	}
	
	/**
	 * Shares one instance like getDesktopSessionActionFor, but this one is built with true and is
	 * registered with MnemonicUtil when created.
	 */
	public static MenuActionItem getPubDesktopSessionActionFor(ServerMgrPlugin inPlugin, ResourceTreeNode inServer)
	{
		if (ServerMgrPlugin.getFarmVersion() < 3)
			return null;
		
		if (pubDesktopSessionArrayAction == null)
		{
			String key = ServerMgrPlugin.localizeKey("Pub_Desktop_Session");

			pubDesktopSessionArrayAction = new ServerDialogItem(inPlugin, MnemonicUtil.stripMnemonics(key), true);
			
			MnemonicUtil.setHotKey(pubDesktopSessionArrayAction, key);	// add to list
		}

		pubDesktopSessionArrayAction.server = inServer;
		
		return pubDesktopSessionArrayAction;
	}
	
	public static MenuActionItem getRemoteConsoleAction(ServerMgrPlugin inPlugin)
    {
		if (ServerMgrPlugin.getFarmVersion() < 3)
			return null;
		
		if (remoteConsoleAction == null)
		{	
			String key = ServerMgrPlugin.localizeKey("Remote_Console");
			
			remoteConsoleAction = new SingleServerMenuItem(inPlugin, MnemonicUtil.stripMnemonics(key));
			
			MnemonicUtil.setHotKey(remoteConsoleAction, key);	// add to list
		}
		return remoteConsoleAction;
    }

	/**
	 * Returns the shared remote-console action pointed at inServer. It returns null when farm
	 * version is below 3, when the server lacks value 12, or when the version found for that value
	 * is unknown or below 5.1.
	 */
	public static MenuActionItem getRemoteConsoleActionFor(ServerMgrPlugin inPlugin, ResourceTreeNode inServer)
	{
		if (ServerMgrPlugin.getFarmVersion() < 3)
			return null;
		
		// With null, the server from the last successful call is reused. Before any such call
		// there is nothing to reuse, so the method returns null.
		if (inServer == null)
		{
			// no server given - so run with the one we had last
			if (remoteConsoleSessionAction == null)
				return null;
			inServer = remoteConsoleSessionAction.server;
		}

		// The value under key 12 is what ServerVersionRegistry looks up by host; without it no
		// version can be found.
		if (!inServer.hasValue((short)12))
			return null;
		
		// The result is then tested against 5.1. For example, 5.0 fails on the minor test, 5.1 and
		// 5.3 pass, 4.9 fails on the major test, and 6.0 passes whatever its minor.
		ServerCapabilityV2 info = ServerVersionRegistry.findVersionByHost(inServer.findValue((short) 12));
		
		//If the version is unknown or older than 5.1 don't offer the action
		if (info == null || info.getMajorVersion() < 5 || (info.getMajorVersion() == 5 && info.getMinorVersion() < 1))
			return null;
		
		// Built only after every check passes. If the first call fails them, the field stays null
		// and later calls with a null server return null.
		if (remoteConsoleSessionAction == null)
		{
			String key = ServerMgrPlugin.localizeKey("Remote_Console");
			remoteConsoleSessionAction = new SingleServerMenuItem(inPlugin, MnemonicUtil.stripMnemonics(key));
		}
	  
		remoteConsoleSessionAction.server = inServer;
		// Enabled on every successful call; its declared type is not MenuActionItem, so setActionsEnabled never
		// disables it.
		remoteConsoleSessionAction.setEnabled(true);
		
		return remoteConsoleSessionAction;
	}

    /**
     * The no-argument getters check the license against the current selection; the ones taking a
     * ResourceTreeNode resolve that page first. The same holds for each session action below.
     */
    public static MenuActionItem getConnectAction()
    {
    	return getConnectAction(AdminMgr.getPrimarySelection());
    }

    /**
     * Checks canOpen with code 72 against the page that resolveContainer returns for inPage. The
     * action is built once with its icon and starts disabled, so it stays greyed until something
     * such as setActionsEnabled enables it.
     */
    public static MenuActionItem getConnectAction(ResourceTreeNode inPage)
    {
    	ResourceTreeNode page = ServerMgrPlugin.resolveContainer(inPage);
    
    	if (!ImaContext.getSettings().canOpen(page.getTypeValue(), 72))
        	return null;

    	if (connectAction == null)
        {
        	String key = ServerMgrPlugin.localizeKey("Connect");
			// helperClass is resolved once by name and then shared by every icon load in this
			// class.
			ImageIcon icon = ResourceUtils.loadIcon((helperClass == null ? (helperClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin")): helperClass), "Resources/SessionConnect.gif", "");
            connectAction = new MenuActionItem(MnemonicUtil.stripMnemonics(key), icon);
			MnemonicUtil.setHotKey(connectAction, key);	// add to list
			// Disabled only at creation. Later calls return the action in whatever state
			// setActionsEnabled or other callers left it.
			connectAction.setEnabled(false);
		}
		return connectAction;
    }

    public static MenuActionItem getDisconnectAction()
    {
    	return getDisconnectAction(AdminMgr.getPrimarySelection());
    }

    public static MenuActionItem getDisconnectAction(ResourceTreeNode inPage)
    {
    	ResourceTreeNode page = ServerMgrPlugin.resolveContainer(inPage);
    
    	if (!ImaContext.getSettings().canOpen(page.getTypeValue(), 75))
        	return null;

    	if (disconnectAction == null)
        {
        	String key = ServerMgrPlugin.localizeKey("Disconnect");
   			ImageIcon icon = ResourceUtils.loadIcon((helperClass == null? (helperClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin")): helperClass), "Resources/SessionDisconnect.gif", "");
            disconnectAction = new MenuActionItem(MnemonicUtil.stripMnemonics(key), icon);
			MnemonicUtil.setHotKey(disconnectAction, key);
			disconnectAction.setEnabled(false);
		}
		return disconnectAction;
    }

    public static MenuActionItem getShadowAction()
    {
    	return getShadowAction(AdminMgr.getPrimarySelection());
    }

    public static MenuActionItem getShadowAction(ResourceTreeNode inPage)
    {
    	ResourceTreeNode page = ServerMgrPlugin.resolveContainer(inPage);
    
    	// Shadow, status and session information all use code 71, so on a given page they pass or
    	// fail together.
    	if (!ImaContext.getSettings().canOpen(page.getTypeValue(), 71))
        	return null;

    	if (shadowAction == null)
        {
        	String key = ServerMgrPlugin.localizeKey("Shadow");
			ImageIcon icon = ResourceUtils.loadIcon((helperClass == null? (helperClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin")): helperClass), "Resources/SessionShadow.gif", "");
            shadowAction = new MenuActionItem(MnemonicUtil.stripMnemonics(key), icon);
			MnemonicUtil.setHotKey(shadowAction, key);
			shadowAction.setEnabled(false);
		}
		return shadowAction;
	}

    public static MenuActionItem getSendMessageAction()
    {
    	return getSendMessageAction(AdminMgr.getPrimarySelection());
    }

    public static MenuActionItem getSendMessageAction(ResourceTreeNode inPage)
    {
    	ResourceTreeNode page = ServerMgrPlugin.resolveContainer(inPage);
    
    	if (!ImaContext.getSettings().canOpen(page.getTypeValue(), 73))
        	return null;

		if (sendMessageAction == null)
        {
        	String key = ServerMgrPlugin.localizeKey("Send_Message");
			ImageIcon icon = ResourceUtils.loadIcon((helperClass == null? (helperClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin")): helperClass), "Resources/SessionSendMessage.gif", "");
            sendMessageAction = new MenuActionItem(MnemonicUtil.stripMnemonics(key), icon);
			MnemonicUtil.setHotKey(sendMessageAction, key);
            sendMessageAction.setEnabled(false);
		}
		return sendMessageAction;
	}

    public static MenuActionItem getResetAction()
    {
    	return getResetAction(AdminMgr.getPrimarySelection());
    }

    public static MenuActionItem getResetAction(ResourceTreeNode inPage)
    {
    	ResourceTreeNode page = ServerMgrPlugin.resolveContainer(inPage);
    
    	if (!ImaContext.getSettings().canOpen(page.getTypeValue(), 76))
        	return null;

    	if (resetAction == null)
        {
        	String key = ServerMgrPlugin.localizeKey("Reset");
			ImageIcon icon = ResourceUtils.loadIcon((helperClass == null? (helperClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin")): helperClass), "Resources/SessionReset.gif", "");
            resetAction = new MenuActionItem(MnemonicUtil.stripMnemonics(key), icon);
			MnemonicUtil.setHotKey(resetAction, key);
			resetAction.setEnabled(false);
		}
		return resetAction;
	}

    public static MenuActionItem getStatusAction()
    {
    	return getStatusAction(AdminMgr.getPrimarySelection());
    }

    public static MenuActionItem getStatusAction(ResourceTreeNode inPage)
    {
    	ResourceTreeNode page = ServerMgrPlugin.resolveContainer(inPage);
    
    	if (!ImaContext.getSettings().canOpen(page.getTypeValue(), 71))
        	return null;

    	if (statusAction == null)
        {
        	String key = ServerMgrPlugin.localizeKey("Status");            
			ImageIcon icon = ResourceUtils.loadIcon((helperClass == null? (helperClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin")): helperClass), "Resources/SessionStatus.gif", "");
            statusAction = new MenuActionItem(MnemonicUtil.stripMnemonics(key), icon);
			MnemonicUtil.setHotKey(statusAction, key);
           	statusAction.setEnabled(false);
		}
		return statusAction;
	}

    public static MenuActionItem getLogoffAction()
    {
    	return getLogoffAction(AdminMgr.getPrimarySelection());
    }

    public static MenuActionItem getLogoffAction(ResourceTreeNode inPage)
    {
    	ResourceTreeNode page = ServerMgrPlugin.resolveContainer(inPage);
    
    	if (!ImaContext.getSettings().canOpen(page.getTypeValue(), 74))
        	return null;

    	if (logoffAction == null)
        {
        	String key = ServerMgrPlugin.localizeKey("Logoff");
			ImageIcon icon = ResourceUtils.loadIcon((helperClass == null? (helperClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin")): helperClass), "Resources/SessionLogoff.gif", "");
            logoffAction = new MenuActionItem(MnemonicUtil.stripMnemonics(key), icon);
			MnemonicUtil.setHotKey(logoffAction, key);        	
           	logoffAction.setEnabled(false);
		}
		return logoffAction;
	}

    public static MenuActionItem getTerminateAction()
    {
    	return getTerminateAction(AdminMgr.getPrimarySelection());
    }

    public static MenuActionItem getTerminateAction(ResourceTreeNode inPage)
    {
    	ResourceTreeNode page = ServerMgrPlugin.resolveContainer(inPage);
    
    	// Code 86 gates terminate. Its icon is the only one passed through
    	// adjustForDarkBackground.
    	if (!ImaContext.getSettings().canOpen(page.getTypeValue(), 86))
        	return null;

    	if (terminateAction == null)
        {
        	String key = ServerMgrPlugin.localizeKey("Terminate");
			ImageIcon icon = ResourceUtils.adjustForDarkBackground(ResourceUtils.loadIcon(helperClass == null? (helperClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin")): helperClass, "Resources/ProcessTerminate.gif", ""));
            terminateAction = new MenuActionItem(MnemonicUtil.stripMnemonics(key), icon);
			MnemonicUtil.setHotKey(terminateAction, key);
			terminateAction.setEnabled(false);
		}
		return terminateAction;
	}

    public static MenuActionItem getSessionInformationAction()
    {
    	return getSessionInformationAction(AdminMgr.getPrimarySelection());
    }

    public static MenuActionItem getSessionInformationAction(ResourceTreeNode inPage)
    {
        ResourceTreeNode page = ServerMgrPlugin.resolveContainer(inPage);
        
        if (!ImaContext.getSettings().canOpen(page.getTypeValue(), 71))
            return null;

        if (sessionInformationAction == null)
        {
            String key = ServerMgrPlugin.localizeKey("Session_Information");
            ImageIcon icon = ResourceUtils.loadIcon((helperClass == null? (helperClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin")): helperClass), "Resources/PSE_Session_l256_16.gif", "");
            sessionInformationAction = new MenuActionItem(MnemonicUtil.stripMnemonics(key), icon);
            MnemonicUtil.setHotKey(sessionInformationAction, key);
            sessionInformationAction.setEnabled(false);
        }
        return sessionInformationAction;
    }

    public static MenuActionItem getSortTableAction()
    {
    	// No gate: the action is built on the first call and returned every time, so this getter
    	// never returns null.
    	if (sortTableAction == null)
        {
        	String key = ServerMgrPlugin.localizeKey("SORTTABLE");
            sortTableAction = new MenuActionItem(MnemonicUtil.stripMnemonics(key));
			sortTableAction.setEnabled(false);
		}
		return sortTableAction;
	}

    public static MenuActionItem getFilterTableAction()
    {
    	if (filterTableAction == null)
        {
        	String key = ServerMgrPlugin.localizeKey("FILTERTABLE");
            filterTableAction = new MenuActionItem(MnemonicUtil.stripMnemonics(key));
			filterTableAction.setEnabled(false);
		}
		return filterTableAction;
	}

    public static MenuActionItem getEmptyAction()
    {
		if (emptyAction == null)
        {
			// The label is the empty string, and no hot key or icon is set.
			emptyAction = new MenuActionItem("");
		}
    	return emptyAction;
	}

    // clears the cached menus
    public static void clearCachedActions()
    {
    	// Only the menu nodes are dropped. Every action singleton survives, so a rebuilt menu
    	// reuses the same action objects and their enabled states.
    	sessionMenu = null;
    	desktopSessionMenuHolder = null;
	}

    // build the server context menu and enable its items for the given node
    public static ActionNode buildSessionMenu(ServerMgrPlugin inPlugin, ResourceTreeNode inPage)
    {
    	// Builds a fresh submenu on each call in two passes. First it adds each group whose gate
    	// passes; then it sets enabled states from inPage's value under key 12. It returns the
    	// root ActionNode, which is also stored in sessionMenu.
    	ResourceTreeNode page = ServerMgrPlugin.resolveContainer(inPage);
    	
   		ApplicationHandler licensing = ImaContext.getSettings();
   		
        String subMenuKey = ServerMgrPlugin.localizeKey("ServerSub");
        // NoOpItem only labels the submenu. It is registered with MnemonicUtil like the individual
        // actions.
        NoOpItem subMenu = new NoOpItem(MnemonicUtil.stripMnemonics(subMenuKey));
        
        MnemonicUtil.setHotKey(subMenu, subMenuKey);

        // Everything is added to localHolder, which is attached under a new root only after the
        // emptiness test further down.
        ActionNode localHolder = new ActionNode(inPlugin, subMenu);	// holder for sub menu items

        // These flags decide whether a separator goes before the next group and whether anything
        // was added at all.
        boolean hasConfigItems = false;
        boolean hasSessionItems = false;
        boolean hasProcessItems = false;

    	// feature and version items	(server version 3 and above only)
		if (ServerVersionRegistry.getMaxMajorIndex() >= 3)
		{
	     	// Each getter may return null when its own flag is off, so only non-null actions are
	     	// added. Calling them also builds the shared instances the enabling pass touches
	     	// later.
	     	MenuActionItem action = getProductFeatureAction(inPlugin);
	     	if (action != null)
	     	{
	     		localHolder.addAction(action);
				hasConfigItems = true;
			}

			action = getProductVersionAction(inPlugin);
			if (action != null)
			{
	     		localHolder.addAction(action);
				hasConfigItems = true;
            }
	     }

        // desktop session sub menu
		desktopSessionMenuHolder = buildDesktopSessionMenu(inPlugin, inPage, true);
        // The desktop-session submenu counts as a config item, so a separator follows it when
        // session items come next.
        if (desktopSessionMenuHolder != null)
        {
			localHolder.addChild(desktopSessionMenuHolder);
            hasConfigItems = true;
        }

    	// file types item
    	if (licensing.canOpen(page.getTypeValue(), 83))
    	{
    		// File types need canOpen 83, admin mode, a max minor level of at least 2 and
    		// supportsAdvancedFarm, on top of the isVisible(83) check inside getFileTypesAction.
    		// That call also resets the action's servers to the current selection.
    		if (ServerMgrPlugin.isAdminMode())
    		{		
    			if (ServerVersionRegistry.getMaxMinorLevel() >= 2 && ServerMgrPlugin.supportsAdvancedFarm())
	     		{		     	 			
	     			MenuActionItem action = getFileTypesAction(inPlugin);
					if (action != null)
					{
		     			localHolder.addAction(action);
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
			// The group test above calls the no-argument getters, which judge AdminMgr's primary
			// selection, while the actions added below are fetched for inPage. A separator goes in
			// only when config items came before.
			if (hasConfigItems)
      {
				localHolder.addSeparator();
			}

        	localHolder.addAction(getConnectAction(inPage));

	     	localHolder.addAction(getDisconnectAction(inPage));

			localHolder.addAction(getSendMessageAction(inPage));

	     	localHolder.addAction(getShadowAction(inPage));

			localHolder.addAction(getResetAction(inPage));

        	localHolder.addAction(getStatusAction(inPage));

			hasSessionItems = true;
		  }


		if (getLogoffAction() != null ||
		getTerminateAction() != null)
    	{
			// Logoff and terminate form the process group. It is separated from the session group
			// only when that group was added.
			if (hasSessionItems)
      		{
			   	localHolder.addSeparator();
	        }

	     	localHolder.addAction(getLogoffAction(inPage));

	     	localHolder.addAction(getTerminateAction(inPage));

			hasProcessItems = true;
  		}

			// getSortTableAction never returns null, so this block always runs and sort and filter
			// always close the menu, with hasProcessItems set.
			if (getSortTableAction() != null ||
       		getFilterTableAction() != null)
        {
			if (hasProcessItems)
            {
				localHolder.addSeparator();
			}

        	localHolder.addAction(getSortTableAction());
       		localHolder.addAction(getFilterTableAction());
			hasProcessItems = true;
        }


    	if (!hasConfigItems && !hasSessionItems && !hasProcessItems)
    		return null;

        // The root has no action of its own and holds the submenu as its single child. It replaces
        // any earlier sessionMenu.
        sessionMenu = new ActionNode(inPlugin, null);
		sessionMenu.addChild(localHolder);

        // feature and version items	(server version 3 and above only)
		if (ServerVersionRegistry.getMaxMajorIndex() >= 3)
		{
			// Feature and version items are enabled only when canOpen allows code 87 on the
			// resolved page and the major level reported for inPage's value 12 is at least 3. For
			// example, a node whose host reports level 2 shows both items, disabled.
			BaseAction action2 = getProductFeatureAction(inPlugin);
	     	if (action2 != null)
	     		action2.setEnabled(licensing.canOpen(page.getTypeValue(), 87) &&
	     							ServerVersionRegistry.getServerMajorLevelByHost(inPage.findValue((short) 12)) >= 3);

			action2 = getProductVersionAction(inPlugin);
			if (action2 != null)
	     		action2.setEnabled(licensing.canOpen(page.getTypeValue(), 87) &&
	     							ServerVersionRegistry.getServerMajorLevelByHost(inPage.findValue((short) 12)) >= 3);
	    }

    	// file types item
    	if (ServerMgrPlugin.isAdminMode())
    	{
    		if (ServerVersionRegistry.getMaxMinorLevel() >= 2)
    		{
    			// Enabled only when inPage carries a value under key 12, whatever its version.
    			BaseAction action2 = getFileTypesAction(inPlugin);
				if (action2 != null)
					action2.setEnabled(inPage.hasValue((short)12));
			}
		}
		
        if (ServerMgrPlugin.getFarmVersion() >= 3)
        {
            // Desktop and published desktop sessions are enabled only when value 12 is present and
            // its host reports major level 3 or above. A missing value disables both rather than
            // reaching the registry.
            HexId id = inPage.findValue((short)12);
            boolean enabled = id != null && ServerVersionRegistry.getServerMajorLevelByHost(id) >= 3;

            // make sure the desktop session menu is enabled/disabled
            boolean anyMenuItemsEnabled = false;
            // These are the shared inForAll instances, the same objects the submenu built above
            // holds, so the states set here are what that submenu shows.
            BaseAction action2 = getDesktopSessionAction(inPlugin);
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
            // Whether any of the three ends up enabled decides the enabled state of the
            // desktop-session submenu holder.
            if (action2 != null)
            {
                action2.setEnabled(true);
                if (action2.isEnabled())
                    anyMenuItemsEnabled = true;
            }
            // The holder is null when buildDesktopSessionMenu added nothing, and then there is no
            // submenu to toggle.
            if (desktopSessionMenuHolder != null)
                desktopSessionMenuHolder.getAction().setEnabled(anyMenuItemsEnabled);
        }

        return sessionMenu;
	}
    
    /**
     * Returns null when farm version is below 3 or no item passes its checks. With inForAll the
     * label is full and the holder is registered with MnemonicUtil. Otherwise it gets a short label
     * and the per-server actions, which repoint their shared instances at inServer.
     */
    public static ActionNode buildDesktopSessionMenu(ServerMgrPlugin inPlugin, ResourceTreeNode inServer, boolean inForAll)
    {
		if (ServerMgrPlugin.getFarmVersion() >= 3)
		{
            String key = ServerMgrPlugin.localizeKey("Desktop_Session_Menu");
            String keyText = inForAll ? MnemonicUtil.stripMnemonics(key) : MnemonicUtil.stripAcceleratorSuffix(key);
            
            // A new holder pair is created on every call, even when the method ends up returning
            // null.
            StatsHolder itemHolder = new StatsHolder(keyText);	// top level holder
            if (inForAll)
                MnemonicUtil.setHotKey(itemHolder, key);
            ActionNode holder = new ActionNode(inPlugin, itemHolder);
   			boolean showAdvanced = false;
            ResourceTreeNode page = ServerMgrPlugin.resolveContainer(inServer);
            
            // The published item also needs canOpen 81 on the resolved page and isVisible(11). The
            // plain desktop and remote-console items below have no such check here.
            if ((ImaContext.getSettings().canOpen(page.getTypeValue(), 81)) && (ImaContext.getSettings().isVisible(11)))
            {
	     		MenuActionItem userItem;
	     			userItem = inForAll ? getPubDesktopSessionAction(inPlugin) : getPubDesktopSessionActionFor(inPlugin, inServer);

        		if (userItem != null)
				{
					holder.addAction(userItem);
					showAdvanced = true;
				}
	     	}

			// get the actions (either for a particular server or for all)	        	
			MenuActionItem action = (inForAll ? getDesktopSessionAction(inPlugin) : getDesktopSessionActionFor(inPlugin, inServer));
			if (action != null)
			{
				holder.addAction(action);
				showAdvanced = true;
			}

			// In per-server form, getRemoteConsoleActionFor can also return null for a server
			// without value 12 or below 5.1, leaving only the desktop items.
			action = (inForAll ? getRemoteConsoleAction(inPlugin) : getRemoteConsoleActionFor(inPlugin, inServer));
			if (action != null)
			{
				holder.addAction(action);
				showAdvanced = true;
			}

			// showAdvanced is set by any non-null item, so the holder is returned only when it has
			// at least one child.
			if (showAdvanced)
		      return holder;
		}

		return null;
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so the inline
     * lazy lookups above need no try blocks; a missing class stops the calling getter.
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
