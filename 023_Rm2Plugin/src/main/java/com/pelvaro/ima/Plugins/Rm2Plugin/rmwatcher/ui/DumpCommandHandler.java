package com.pelvaro.ima.Plugins.Rm2Plugin.rmwatcher.ui;

import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;

/**
 * a debug helper for dumping collections
 *
 */
class DumpCommandHandler implements NamedActionHandler
{
	private final RmWatcherDocument owner;

	/**
	 * constructor
	 *
	 * @param outer the document whose collections are dumped
	 */
	DumpCommandHandler(RmWatcherDocument outer)
	{
		owner = outer;	 
	}

	/**
	 * get names of the supported commands
	 *
	 * @return the command names
	 */
	public String[] getNames()
	{
		// These names must match the strings tested in handleAction; a name listed here but not
		// tested there does nothing.
		return new String[]{ "SERVER_ALARMS_DUMP", "APP_ALARMS_DUMP", "RM_ALARMS_DUMP", "SERVER_STATE_DUMP", "FARM_LICENSE_DUMP" };
	}

	/**
	 * execute commands
	 *
	 * @param action the required action
	 */
	public void handleAction(String action)
	{
		// Each command passes its own name and the matching collection of the owner document to
		// clearTableOf. Unknown actions are ignored.
		if (action.equals("SERVER_ALARMS_DUMP"))
		{
			RmWatcherDocument.clearTableOf(owner, "SERVER_ALARMS_DUMP", RmWatcherDocument.serverLicensesOf(owner));
		}
		else if (action.equals("APP_ALARMS_DUMP"))
		{
			RmWatcherDocument.clearTableOf(owner, "APP_ALARMS_DUMP", RmWatcherDocument.appLicensesOf(owner));
		}
		else if (action.equals("RM_ALARMS_DUMP"))
		{
			RmWatcherDocument.clearTableOf(owner, "RM_ALARMS_DUMP", RmWatcherDocument.alarmsByTypeOf(owner));
		}
		else if (action.equals("SERVER_STATE_DUMP"))
		{
			RmWatcherDocument.clearTableOf(owner, "SERVER_STATE_DUMP", RmWatcherDocument.serverLicenseItemsOf(owner));
		}
		else if (action.equals("FARM_LICENSE_DUMP"))
		{
			RmWatcherDocument.clearTableOf(owner, "FARM_LICENSE_DUMP", RmWatcherDocument.farmLicensesOf(owner));
		}
	}
}
