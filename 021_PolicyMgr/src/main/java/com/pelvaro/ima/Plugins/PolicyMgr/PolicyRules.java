/*
 * Supplies the fixed tables behind the policy tree: the rule descriptors, how folders nest, which
 * filter pages and search panels to show, and which property name each folder or rule name maps
 * to. Every table is a static array built once when the class initializes, the view-class tables
 * by loading each class by name through loadClass. Lookups scan their table linearly and return
 * the first match, falling back to null or to the inherited mapping. What getRules,
 * getFilterClasses and getRuleClasses return depends on PolicyPlugin.serverTier and the maximum
 * server version, both read on each call rather than cached.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Plugins.PolicyMgr.items.PolicyItemDescriptor;

/*
 *  Class containing the policy rule definitions
 */
public class PolicyRules extends PolicyRuleRegistry
{
	/**
	 * Filter page classes in three rows of growing size, indexed 0 to 2 by getFilterClasses; row 2
	 * adds AccessControlFilterPage to the four pages of row 1, and row 0 holds only
	 * UserFilterPage. Because loadClass runs here, each listed class is loaded and initialized
	 * when PolicyRules itself initializes.
	 */
	private static final Class[][] viewClassesA = 
	{
		{
			loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.filters.UserFilterPage")
		},
		{
			loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.filters.ClientIpFilterPanel"),
			loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.filters.ClientNameFilterPage"),
			loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.filters.ServerFilterPage"),
			loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.filters.UserFilterPage")
		},
		{
			loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.filters.ClientIpFilterPanel"),
			loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.filters.ClientNameFilterPage"),
			loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.filters.ServerFilterPage"),
			loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.filters.UserFilterPage"),
			loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.filters.AccessControlFilterPage")
		}
	};
	
	/**
	 * Search panel classes laid out in the same three rows as viewClassesA and chosen by
	 * getRuleClasses under the same conditions, so a row index means the same thing in both
	 * tables.
	 */
	private static final Class[][] viewClassesB = 
	{
		{
			loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.search.UserFilterPanel")
		},
		{
			loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.search.ClientIpSearchPanel"),
			loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.search.ClientNameSearchPanel"),
			loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.search.ServerFilterPanel"),
			loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.search.UserFilterPanel")
		},
		{
			loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.search.ClientIpSearchPanel"),
			loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.search.ClientNameSearchPanel"),
			loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.search.ServerFilterPanel"),
			loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.search.UserFilterPanel"),
			loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.search.AccessControlFilterPanel")
		}
	};
	
	/**
	 * Full rule list in display order. getRules hands out this array itself when the tier is above
	 * 1, so callers share it and a write into it by any caller would change every later result.
	 */
	private static final PolicyItemDescriptor[] policyRules =
	{
		new PolicyItemDescriptor("Visual_Effects_Folder", "TurnOff", "Effects_Wallpaper_Rule", 32, 1),
		new PolicyItemDescriptor("Visual_Effects_Folder", "TurnOff", "Effects_Animations_Rule", 30, 1),
		new PolicyItemDescriptor("Visual_Effects_Folder", "TurnOff", "Effects_Show_Contents_Rule", 31, 1),
		new PolicyItemDescriptor("SpeedScreen_Folder", "ThinImage", "SpeedScreen_ThinImage_Rule", 37, 1),
		new PolicyItemDescriptor("Session_Limits_Folder", "Number", "Limit_Drives_Rule", 26, 1),
		new PolicyItemDescriptor("Session_Limits_Folder", "Number", "Limit_Printer_Rule", 13, 0),
		new PolicyItemDescriptor("Session_Limits_Folder", "Number", "Limit_Audio_Rule", 23, 1),
		new PolicyItemDescriptor("Session_Limits_Folder", "Number", "Limit_Clipboard_Rule", 24, 1),
		new PolicyItemDescriptor("Session_Limits_Folder", "Number", "Limit_LPT_Rule", 27, 1),
		new PolicyItemDescriptor("Session_Limits_Folder", "Number", "Limit_COM_Rule", 25, 1),
		new PolicyItemDescriptor("Session_Limits_Folder", "Number", "Limit_OEM_Rule", 28, 1),
		new PolicyItemDescriptor("Session_Limits_Folder", "Number", "Limit_Overall_Rule", 29, 1),
		new PolicyItemDescriptor("Session_Limits_Folder", "Number", "Limit_Twain_Rule", 48, 2),
		new PolicyItemDescriptor("Audio_Folder", "TurnOnOff", "Audio_Microphones_Rule", 36, 1),
		new PolicyItemDescriptor("Audio_Folder", "TurnOff", "Audio_Speakers_Rule", 4, 0),
		new PolicyItemDescriptor("Audio_Folder", "Combo", "Audio_Sound_Quality_Rule", 34, 1),
		new PolicyItemDescriptor("Drives_Folder", "DisableClientDriveMapping", "Drives_Mappings_Rule", 0, 0),
		new PolicyItemDescriptor("Drives_Folder", "TurnOnOff", "Drives_Connection_Rule", 7, 0),
		new PolicyItemDescriptor("Optimize_Folder", "TurnOff", "CDM_Async_Write_Rule", 44, 2),
		new PolicyItemDescriptor("Ports_Folder", "TurnOff", "Ports_COM_Rule", 3, 0),
		new PolicyItemDescriptor("Ports_Folder", "TurnOff", "Ports_LPT_Rule", 2, 0),
		new PolicyItemDescriptor("PDA_Folder", "TurnOff", "PDA_Devices_Rule", 46, 2),
		new PolicyItemDescriptor("Printing_Folder", "RoamingPrinters", "Client_Printers_Default_Rule", 9, 0),
		new PolicyItemDescriptor("Client_Printers_Folder", "TurnOff", "Client_Printers_Mappings_Rule", 1, 0),
		new PolicyItemDescriptor("Client_Printers_Folder", "Combo", "Client_Printers_Connection_Rule", 8, 0),
		new PolicyItemDescriptor("Client_Printers_Folder", "TurnOnOff", "Client_Printers_Direct_Rule", 33, 1),
		new PolicyItemDescriptor("Client_Printers_Folder", "TurnOnOff", "Client_Printers_Legacy_Rule", 40, 2),
		new PolicyItemDescriptor("Client_Printers_Folder", "Combo", "Client_Printers_Modified_Properties_Rule", 41, 2),
		new PolicyItemDescriptor("Drivers_Folder", "TurnOnOff", "Drivers_Auto_Install_Rule", 42, 2),
		new PolicyItemDescriptor("Drivers_Folder", "Combo", "Drivers_Universal", 35, 1),
		new PolicyItemDescriptor("Other_Folder", "TurnOff", "Other_Clipboard_Rule", 5, 0),
		new PolicyItemDescriptor("Other_Folder", "Twain", "Other_Twain_Rule", 47, 2),
		new PolicyItemDescriptor("Other_Folder", "TurnOff", "Other_OEM_Rule", 6, 0),
		new PolicyItemDescriptor("Maintenance_Folder", "TurnOff", "Maintenance_Auto_Client_Update_Rule", 11, 0),
		new PolicyItemDescriptor("Connections_Folder", "Number", "Connections_Limit_Concurrent_Rule", 12, 0),
		new PolicyItemDescriptor("Connections_Folder", "ZonePreference", "Connections_Zone_Preference_Rule", 1000, 1),
		new PolicyItemDescriptor("Content_Redirection_Folder", "TurnOnOff", "Redirection_Server_To_Client_Rule", 20, 0),
		new PolicyItemDescriptor("Shadowing_Folder", "ShadowFlags", "Shadowing_Configuration_Rule", 22, 0),
		new PolicyItemDescriptor("Shadowing_Folder", "ConfigureShadowers", "Shadowing_Permissions_Rule", 19, 0),
		new PolicyItemDescriptor("Time_Zones_Folder", "TurnOff", "TimeZone_Use_Local_Time_Rule", 14, 0),
		new PolicyItemDescriptor("Time_Zones_Folder", "TurnOff", "TimeZone_Estimate_Local_Time_Rule", 15, 0),
		new PolicyItemDescriptor("Encryption_Folder", "Combo", "Security_SecureICA_Rule", 10, 0),
		new PolicyItemDescriptor("Password_Manager_Folder", "TurnOff", "Password_Manager_Disable_Rule", 38, 1),
		new PolicyItemDescriptor("Password_Manager_Folder", "PwMgrServer", "Password_Manager_Server_Rule", 39, 1)
	};

	/**
	 * Child-to-parent folder pairs forming the folder tree; a folder that appears only on the
	 * right, such as Bandwidth_Folder or Printing_Folder, has no entry and is a root. Example:
	 * Optimize_Folder climbs to Drives_Folder, then Resources_Folder, then Client_Devices_Folder,
	 * where the lookup returns null.
	 */
	private static final String[][] folderParents =
	{
		{"Visual_Effects_Folder",		"Bandwidth_Folder"},
		{"SpeedScreen_Folder",			"Bandwidth_Folder"},
		{"Session_Limits_Folder",		"Bandwidth_Folder"},
		{"Maintenance_Folder",			"Client_Devices_Folder"},
		{"Resources_Folder",			"Client_Devices_Folder"},
		{"Audio_Folder",				"Resources_Folder"},
		{"Drives_Folder",				"Resources_Folder"},
		{"Optimize_Folder",				"Drives_Folder"},
		{"Ports_Folder",				"Resources_Folder"},
		{"Other_Folder",				"Resources_Folder"},
		{"PDA_Folder",					"Resources_Folder"},
		{"Client_Printers_Folder",		"Printing_Folder"},
		{"Drivers_Folder",				"Printing_Folder"},
		{"Connections_Folder",			"User_Workspace_Folder"},
		{"Content_Redirection_Folder",	"User_Workspace_Folder"},
		{"Shadowing_Folder",			"User_Workspace_Folder"},
		{"Time_Zones_Folder",			"User_Workspace_Folder"},
		{"Password_Manager_Folder",		"User_Workspace_Folder"},
		{"Encryption_Folder",			"Security_Folder"}
	};
	
	/**
	 * Maps folder and rule names to property names for toPropertyName; names missing from this
	 * table fall through to the registry's default mapping.
	 */
	private static final String[][] policyNames =
	{
		{"Bandwidth_Folder",							"jatPolBandwidth"},
		{"Session_Limits_Folder",						"jatPolSessionLimits"},
		{"Limit_Audio_Rule",							"jatPolLimitsAudio"},
		{"Limit_COM_Rule",								"jatPolLimitsCOMPorts"},
		{"Limit_Clipboard_Rule",						"jatPolLimitsClipboard"},
		{"Limit_Drives_Rule",							"jatPolLimitsDrives"},
		{"Limit_LPT_Rule",								"jatPolLimitsLPTPorts"},
		{"Limit_OEM_Rule",								"jatPolLimitsOEM"},
		{"Limit_Overall_Rule",							"jatPolLimitsSession"},
		{"Limit_Printer_Rule",							"jatPolLimitsPrinter"},
		{"Limit_Twain_Rule",							"jatPolTWAINRedirection"},
		{"SpeedScreen_Folder",							"jatPolSpeedScreen"},
		{"SpeedScreen_ThinImage_Rule",					"jatPolSpeedwLossy"},
		{"Visual_Effects_Folder",						"jatPolVisualEffects"},
		{"Effects_Wallpaper_Rule",						"jatPolEffectsWallpaper"},
		{"Effects_Animations_Rule",						"jatPolEffectsAnimate"},
		{"Effects_Show_Contents_Rule",					"jatPolEffectsOffWhileDragging"},
		{"Client_Devices_Folder",						"jatPolClientDevices"},
		{"Maintenance_Folder",							"jatPolMaintenance"},
		{"Maintenance_Auto_Client_Update_Rule",			"jatPolTurnOffAutoClientUpdate"},
		{"Resources_Folder",							"jatPolResources"},
		{"Audio_Folder",								"jatPolResAudio"},
		{"Audio_Microphones_Rule",						"jatPolAudMicrophones"},
		{"Audio_Sound_Quality_Rule",					"jatPolAudSoundQuality"},
		{"Audio_Speakers_Rule",							"jatPolAudTurnOffSpeakers"},
		{"Drives_Folder",								"jatPolClientDrives"},
		{"Drives_Connection_Rule",						"jatPolConnectClientDrive"},
		{"Drives_Mappings_Rule",						"jatPolClientDriveMapping"},
		{"Optimize_Folder",								"jatPolOptimizeFolder"},
		{"CDM_Async_Write_Rule",						"DMA_Asynchronous_writes"},
		{"Other_Folder",								"jatPolOtherMap"},
		{"Other_OEM_Rule",								"jatPolTurnOffOEMVirtualChannels"},
		{"Other_Clipboard_Rule",						"jatPolTurnOffClientClipboardMapping"},
		{"Other_Twain_Rule",							"jatPolTWAINConfigureRedirection"},
		{"Ports_Folder",								"jatPolPorts"},
		{"Ports_COM_Rule",								"jatPolTurnOffClientCOMPortMapping"},
		{"Ports_LPT_Rule",								"jatPolTurnOffClientLPTPortMapping"},
		{"PDA_Folder",									"jatPolPDADevicesFolder"},
		{"PDA_Devices_Rule",							"jatPolTurnOnAutomaticVirtualCOMPortMapping"},
		{"Printing_Folder",								"jatPolPrintingFolder"},
		{"Client_Printers_Folder",						"jatPolClientPrinters"},
		{"Client_Printers_Defaults_Rule",				"jatPolClientPrinterDefaults"},
		{"Client_Printers_Mappings_Rule",				"jatPolConfigClientPrintMapping"},
		{"Client_Printers_Connection_Rule",				"jatPolConnectClientPrinter"},
		{"Client_Printers_Default_Rule",				"jatPolDefaultClientMainPrinter"},
		{"Client_Printers_Direct_Rule",					"jatPolPrintJobRouting"},
		{"Client_Printers_Legacy_Rule",					"jatPolPrintingLegacyClient"},
		{"Client_Printers_Caching_Rule",				"jatPolClientPrinterCaching"},
		{"Client_Printers_Modified_Properties_Rule",	"jatPolPrintingPropReten"},
		{"Drivers_Folder",								"jatPolNetworkPrinters"},
		{"Drivers_Universal",							"jatPolPrinterDrivers"},
		{"Drivers_Auto_Install_Rule",					"jatPolPrintingNativePrinter"},
		{"Security_Folder",								"jatPolSecurity"},
		{"Encryption_Folder",							"jatPolSecEncryption"},
		{"Security_SecureICA_Rule",						"jatPolSetRequiredEncryptLevel"},
		{"User_Workspace_Folder",						"jatPolUserWorkspace"},
		{"Connections_Folder",							"jatPolConnections"},
		{"Connections_Limit_Concurrent_Rule",			"jatPolLimitConcurrentLogonSessions"},
		{"Connections_Zone_Preference_Rule",			"jatPolZonePreferAndFailover"},
		{"Content_Redirection_Folder",					"jatPolServerContentRedirection"},
		{"Redirection_Server_To_Client_Rule",			"jatPolUseServerContentRedirect"},
		{"Shadowing_Folder",							"jatPolShadowing"},
		{"Shadowing_Configuration_Rule",				"jatPolConfigUserShadowing"},
		{"Shadowing_Permissions_Rule",					"jatPolAssignShadowingPermissions"},
		{"Time_Zones_Folder",							"jatPolTimeZone"},
		{"TimeZone_Estimate_Local_Time_Rule",			"jatPolDoNotEstimateClientLocalTime"},
		{"TimeZone_Use_Local_Time_Rule",				"jatPolUseLocalTimeICAClients"},
		{"Password_Manager_Folder",						"jatPolPasswordManager"},
		{"Password_Manager_Disable_Rule",				"jatPolDoNotUsePasswordManager"},
		{"Password_Manager_Server_Rule",				"jatPolCentralCredentialStore"}
	};
	
	
	/**
	 * Returns the descriptors whose getMode() is at most PolicyPlugin.serverTier, keeping their
	 * order; above tier 1 the whole shared array is returned without checking any modes.
	 */
	public PolicyItemDescriptor[] getRules()
	{
		if(PolicyPlugin.serverTier > 1)
		{
			return policyRules;
		}
		else
		{
			// keep only the rules available at the current server tier
			int count = 0;
			
			// The first pass only counts matches so the result array can be sized exactly; the
			// second pass repeats the same test to fill it, so the two conditions must stay
			// identical or the fill overruns or leaves null slots.
			for(int i=0; i<policyRules.length; i++)
			{
				if(policyRules[i].getMode() <= PolicyPlugin.serverTier)
				{
					count++;
				}
			}
			// Example: with serverTier 0, only descriptors whose mode is 0 or less are counted and
			// copied; with tier 1, those of mode 2 or more are dropped.
			PolicyItemDescriptor[] tmp = new PolicyItemDescriptor[count];
			int offset = 0;
			for(int i=0; i<policyRules.length; i++)
			{
				if(policyRules[i].getMode() <= PolicyPlugin.serverTier)
				{
					tmp[offset++] = policyRules[i];
				}
			}
			return tmp;
		}
	}
	
	/**
	 * Returns the parent folder of folderName by linear scan of folderParents; root folders,
	 * unknown names and null all yield null, e.g. Audio_Folder gives Resources_Folder and
	 * Resources_Folder gives Client_Devices_Folder.
	 */
	public String getRuleClassName(String folderName)
	{
		for(int i=0; i<folderParents.length; i++)
		{
			if(folderParents[i][0].equals(folderName))
				return folderParents[i][1];
		}
		return null;
	}
	
	/**
	 * Picks the Connection_Policies bundle key when caps is true and Connection_Policy otherwise;
	 * the text itself comes from the plugin's resource bundle.
	 */
	public String getRuleTitle(boolean caps)
	{
		if(caps)
			return PolicyPlugin.getInstance().getBundleString("Connection_Policies");
		else
			return PolicyPlugin.getInstance().getBundleString("Connection_Policy");
	}
	
	/**
	 * The version test comes first, so a maximum server version that compares at or above 4.0 gets
	 * the five-page row even when serverTier is 0; below that, any positive tier gives the
	 * four-page row and tier 0 or less the single page. Example: maximum version 3.0 with tier 1
	 * returns viewClassesA[1], the shared row itself.
	 */
	public Class[] getFilterClasses()
	{
		if((ServerVersionRegistry.compareVersions(ServerVersionRegistry.getMaxVersion(), "4.0") >= 0))
		{
			return viewClassesA[2];
		}
		else if(PolicyPlugin.serverTier > 0)
		{
			return viewClassesA[1];
		}
		else
		{
			return viewClassesA[0];
		}
	}
	
	/**
	 * Same selection as getFilterClasses but from viewClassesB, so the filter pages and search
	 * panels returned for a given version and tier always come from the same row index.
	 */
	public Class[] getRuleClasses()
	{
		if((ServerVersionRegistry.compareVersions(ServerVersionRegistry.getMaxVersion(), "4.0") >= 0))
		{
			return viewClassesB[2];
		}
		else if(PolicyPlugin.serverTier > 0)
			return viewClassesB[1];
		else
			return viewClassesB[0];
	}
	
	/**
	 * Looks className up in policyNames by linear scan and returns the first mapped property name,
	 * e.g. Drives_Folder gives jatPolClientDrives; a null className matches nothing here and is
	 * passed on to the inherited mapping.
	 */
	public String toPropertyName(String className)
	{
		for(int i=0; i<policyNames.length; i++)
		{
			if(policyNames[i][0].equals(className))
				return policyNames[i][1];
		}
		// Any name not in policyNames falls back to PolicyRuleRegistry's mapping, whose result
		// this method does not alter.
		return super.toPropertyName(className);
	}
	
	/**
	 * Called from the static field initializers above, which run in textual order when PolicyRules
	 * initializes; Class.forName with one argument loads through PolicyRules' own class loader and
	 * initializes the named class.
	 */
	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch(ClassNotFoundException e)
		{
			// Rethrowing as an Error lets the static initializers call this without handling a
			// checked exception; since it is an Error it propagates unwrapped, PolicyRules fails
			// to initialize, and later uses of the class fail too.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}
