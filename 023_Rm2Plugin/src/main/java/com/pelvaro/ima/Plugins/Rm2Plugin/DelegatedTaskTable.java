package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import javax.swing.ImageIcon;

/**
 * Fixed table of delegated admin tasks under three tree-folder roots, 100, 106 and 120. Each task
 * names its parent by tag, and child arrays list other task tags. For example, 102, 103, 104 and
 * 105 all reference 101.
 */
class DelegatedTaskTable
{

	VersionedItem[] tasks; // the delegated set

	ImageIcon taskIcon; // icon shared by the task folders

	private final RmPlugin plugin; // The plugin pointer

	/**
	 * Create a delegated task table
	 */

	DelegatedTaskTable(RmPlugin plugin)
	{

		this.plugin = plugin;

		/* common initialization of arrays */
		int noChildren[] = new int[0];
		int tableAdmin101Children[] = new int[1];
		tableAdmin101Children[0] = 101;
		int appgroupServersChildren107[] = new int[1];
		appgroupServersChildren107[0] = 107;
		int appgroupServersChildren123[] = new int[1];
		appgroupServersChildren123[0] = 123;

		// get an image representation of our branches of the delegation tree
		taskIcon = ImaContext.getService().getIconOf(plugin.folderIcon);

		// This is the set of delegation tasks defined by the plugin
		tasks = new VersionedItem[15];

		// Root of Resource Management tasks
		int tnum = 0;
		// The array holds exactly 15 entries: 100 to 109 and 120 to 124. One more task needs a
		// larger array, or the last store throws ArrayIndexOutOfBoundsException. Entries are not
		// in tag order; 109 and 105 come last.
		tasks[tnum++] = new VersionedItem(100, 0, // tag, parent
				4, // tree folder
				noChildren, // child array
				RmPlugin.getString("DELEGATED_ADMIN_TASK_RESOURCE_MANAGEMENT"), // name
				"", // descr
				taskIcon);// icon

		tasks[tnum++] = new VersionedItem(101,
				100, // tag, parent
				1, // functionality node
				noChildren, // no children
				RmPlugin.getString("DELEGATED_ADMIN_TASK_VIEW_RESOURCE_MANAGEMENT") // name
		);

		tasks[tnum++] = new VersionedItem(102,
				100, // tag, parent
				2, // subfunctionality node
				tableAdmin101Children, // child tags
				RmPlugin.getString("DELEGATED_ADMIN_TASK_CONFIGURE_RESOURCE_MANAGEMENT") // name
		);

		// From here on tnum advances on the setVersionRange line, so the version goes to the
		// entry just created. Keep each pair together when editing. Tasks 100, 101 and 102 set no
		// required version, and every later task requires "3.0".
		tasks[tnum] = new VersionedItem(103,
				100, // tag, parent
				1, // functionality node
				tableAdmin101Children, // child tags
				RmPlugin.getString("DELEGATED_ADMIN_TASK_CURRENT_AND_SUMMARY_REPORTS") // name
		);
		tasks[tnum++].setVersionRange("3.0", ""); // req 3.0

		tasks[tnum] = new VersionedItem(104,
				100, // tag, parent
				2, // subfunctionality node
				tableAdmin101Children, // child tags
				RmPlugin.getString("DELEGATED_ADMIN_TASK_BILLING_REPORTS") // name
		);
		tasks[tnum++].setVersionRange("3.0", ""); // req 3.0

		// Root of Resource Manager Application tasks
		tasks[tnum] = new VersionedItem(106,
				0, // tag, parent
				4, // tree folder
				noChildren, // child array
				RmPlugin.getString("DELEGATED_ADMIN_TASK_RESOURCE_MANAGER_APP"), // name
				"", // descr
				taskIcon);
		tasks[tnum++].setVersionRange("3.0", ""); // req 3.0

		tasks[tnum] = new VersionedItem(107,
				106, // parent
				1, // functionality node type
				noChildren, // child tags
				// name
				RmPlugin.getString("DELEGATED_ADMIN_TASK_VIEW_RESOURCE_MANAGER_APP"));
		tasks[tnum++].setVersionRange("3.0", "");

		tasks[tnum] = new VersionedItem(108,
				106, // parent
				2, // subfunctionality
				// node type
				appgroupServersChildren107, // child tags
				// name
				RmPlugin.getString("DELEGATED_ADMIN_TASK_CONFIGURE_RESOURCE_MANAGER_APP"));
		tasks[tnum++].setVersionRange("3.0", "");

		// Root of Resource Manager server tasks
		tasks[tnum] = new VersionedItem(120,
				0, // parent
				4, // tree folder
				noChildren, // child array
				RmPlugin.getString("DELEGATED_ADMIN_TASK_RESOURCE_MANAGER_SERVER_TASKS"), // name
				"", // descr
				taskIcon);
		tasks[tnum++].setVersionRange("3.0", ""); // req 3.0

		tasks[tnum] = new VersionedItem(121,
				120, //  parent
				2, // subfunctionality node type
				noChildren, // child tags, none
				RmPlugin.getString("DELEGATED_ADMIN_TASK_ASSIGN_RM_APPS_TO_SERVERS"));
		tasks[tnum++].setVersionRange("3.0", "");

		tasks[tnum] = new VersionedItem(122,
				120,
				2, appgroupServersChildren123,
				RmPlugin.getString("DELEGATED_ADMIN_TASK_RECEIVE_ALERTS_FROM_SERVERS"));
		tasks[tnum++].setVersionRange("3.0", "");

		tasks[tnum] = new VersionedItem(123,
				120,
				1, noChildren, // no children
				RmPlugin.getString("DELEGATED_ADMIN_TASK_VIEW_RM_METRICS_FROM_SERVERS"));
		tasks[tnum++].setVersionRange("3.0", "");

		tasks[tnum] = new VersionedItem(124,
				120,
				2, appgroupServersChildren123,
				RmPlugin.getString("DELEGATED_ADMIN_TASK_EDIT_RM_METRICS_OF_SERVERS"));
		tasks[tnum++].setVersionRange("3.0", "");

		tasks[tnum] = new VersionedItem(109,
				106,
				2, appgroupServersChildren107,
				RmPlugin.getString("DELEGATED_ADMIN_TASK_RECEIVE_APP_ALERTS"));
		tasks[tnum++].setVersionRange("3.0", "");

		tasks[tnum] = new VersionedItem(105,
				100,
				2, tableAdmin101Children,
				RmPlugin.getString("DELEGATED_ADMIN_TASK_RECEIVE_SUMMARYDB_ALERTS"));
		tasks[tnum++].setVersionRange("3.0", "");

	} // constructor

} // class DelegatedTaskTable

/* EOF: DelegatedTaskTable.java */
