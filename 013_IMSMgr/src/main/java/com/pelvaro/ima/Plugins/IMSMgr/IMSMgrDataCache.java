package com.pelvaro.ima.Plugins.IMSMgr;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

/**
 *	Data cache for the IMS plugin -- holds the package, folder, server,
 *	application, job and access entry data shown by the views.
 */
public final class IMSMgrDataCache
{
	// ****************************************************************************
	// Data
	// ****************************************************************************

	// The database interface
	private IMSIMAPlugin dataStore;

  	// Interface for view notifications
	private IMSMgrViews viewNotifier;

	// Package data - HashTable contains Package objects keyed on their UIDs
	private Hashtable packagesByUid;
	/**
	 * Folder objects keyed on folder UIDs. A folder reload always adds the package root under
	 * DEFAULT_KEY.
	 */
	private Hashtable foldersByUid;

	// Access entries - HashTable contains ObjectGroup objects keyed on their object UIDs
	private Hashtable accessEntries;

	// Server data - HashTable contains server objects keyed on their UIDs
	private Hashtable serversByUid;
	/**
	 * ApplicationData objects keyed on getUid().
	 */
	private Hashtable applicationsByUid;
	/**
	 * ScheduledJob objects keyed on getUid().
	 */
	private Hashtable jobsByUid;

	// IMS plugin configuration settings
	private ConfigurationData configData;

	// Vectors of package keys, keyed on the package's folder name
	private Hashtable packagesByFolder;

	// Connections to the MF and CommSrv servers
	private com.pelvaro.ima.Ext.MFServerSAL.ServerSalClient mfServerClient;
	private com.pelvaro.ima.Ext.CommSrvSAL.CommonServerSAL commServerClient;

	// Whether or not this data cache requires recomputation of it's contents
	private boolean needsRefresh;

	// Bit mask of pending queries
	private BitSet pendingQueries;

	/**
	 * Bit indices into pendingQueries, one per query in a batch.
	 */
	private static final int QUERY_CONFIG = 0;
	private static final int QUERY_FOLDERS = 1;
	private static final int QUERY_PACKAGES = 2;
	private static final int QUERY_SERVERS = 3;
	private static final int QUERY_APPLICATIONS = 4;
	private static final int QUERY_JOBS = 5;

	// Result and sequence of the last folder query
	private int lastResult;
	/**
	 * Sequence of the folder reply whose failure set lastResult. Both are zeroed when a new batch
	 * is requested.
	 */
	private short lastSequence;
	/**
	 * Set when a batch of queries is requested, and read and written through the static accessors.
	 */
	private boolean dataReady;

	public String toString()
	{
		return "IMSMgrData";
	}

	// ****************************************************************************
	//	Constructors/Finalizers
	// ****************************************************************************
	public IMSMgrDataCache()
	{
		// Each QUERY_ constant indexes one bit here. The bit is set when a batch is requested and
		// cleared by the matching reply handler.
		pendingQueries = new EmptyNotifyingBitSet(this);
		lastResult = 0;
		lastSequence = 0;
		dataReady = false;

		// The cache is registered before its tables are created below, so it must not be reached
		// through AppServices until the constructor returns.
		ResourceStrings.setCache(this);

		packagesByUid = new Hashtable(200);
		foldersByUid = new Hashtable(200);
		serversByUid = new Hashtable(100);
		accessEntries = new Hashtable(200);
		applicationsByUid = new Hashtable(200);
		jobsByUid = new Hashtable(100);
		packagesByFolder = new Hashtable(200);
	}


	// ****************************************************************************
	//	Public Methods
	// ****************************************************************************

	/**
	 *	Binds the cache to the database and view interfaces and creates the
	 *	server connections
	 */
	protected void initialize()
	{
		// Must run before any method that uses dataStore, viewNotifier or configData. Until then
		// those fields are null and getConfigData returns null.
		dataStore = ResourceStrings.getImaPlugin();
		viewNotifier = ResourceStrings.getViews();

		configData = new ConfigurationData();

		mfServerClient = new com.pelvaro.ima.Ext.MFServerSAL.ServerSalClient(ResourceStrings.getPlugin());
		commServerClient = new com.pelvaro.ima.Ext.CommSrvSAL.CommonServerSAL(ResourceStrings.getPlugin());
	}

	/**
	 *	Gets the current settings from the configuration cache
	 */
	protected ConfigurationData getConfigData()
	{
		return configData;
	}

	/**
	 *	Copies the current settings from the configuration cache into the given object
	 */
	protected void applyConfigData(ConfigurationData data)
	{
	   data.copyFrom(configData);
	}

	/**
	 *	Caches the results of a successful write request for plugin configuration
	 *
	 *	@param resultCode passed from the database query
	 *	@param data settings to be updated in the cache
	 *	@see ConfigurationData
	 */
	protected void updateConfigData(int resultCode, ConfigurationData data)
	{
		// The cache is merged only on success, and the views are notified only when mergeFrom
		// reports a change. configData must already exist, so initialize must have run.
		if ((resultCode == OperationResult.IMA_RESULT_SUCCESS) &&
           configData.updateFrom(data, (byte)0xFF) == true)
      {
         viewNotifier.refreshFolderTree(configData);
      }
	}

	/**
	 *	Caches the results of a successful write request for package properties
	 *
	 *	@param resultCode passed from the database query
	 *	@param removed vector of the keys of the packages removed
	 *	@param added vector of the packages added or changed
	 *	@see Package
	 */
	protected void updatePackageProperties(int resultCode, Vector removed, Vector added)
	{
		if (resultCode == OperationResult.IMA_RESULT_SUCCESS)
		{
			if (DebugLog.traceEnabled)
			{
				DebugLog.trace("IMSMgrData::updatePackageProperties");
			}

			// Removals run before additions, so a key listed in both ends up cached with the added
			// data.
			removePackages(removed);
			updatePackages(added);
		}
	}

	/**
	 *	Caches the results of a successful write request for application data
	 *
	 *	@param resultCode passed from the database query
	 *	@param removed vector of the keys of the applications removed
	 *	@param added vector of the applications added or changed
	 *	@see ApplicationData
	 */
	protected void updateApplicationsData(int resultCode, Vector removed, Vector added)
	{
		if (resultCode == OperationResult.IMA_RESULT_SUCCESS)
		{
			// Same order as updatePackageProperties; the job view is refreshed afterwards.
			removeApplications(removed);
			updateApplications(added);
			viewNotifier.refreshJobViews();
		}
	}

	/**
	 *	Caches the results of a successful query request for server view data
	 *
	 *	@param resultCode passed from the database query
	 *	@param removed vector of keys of removed servers
	 *	@param added vector of server entries for added servers
	 *	@see ServerEntry
	 */
	protected void updateServers(int resultCode, Vector removed, Vector added)
	{
		if (resultCode == OperationResult.IMA_RESULT_SUCCESS)
		{
			if (DebugLog.traceEnabled)
			{
				DebugLog.trace("IMSMgrData::updateServers");
			}

			// Same order; onShutdown is called only after a successful update.
			removeServers(removed);
			addServers(added);
			viewNotifier.onShutdown();
		}
	}

	/**
	 *	Caches the results of a successful write request for job schedules
	 *
	 *	@param resultCode passed from the database query
	 *	@param removed vector of the keys of the jobs removed
	 *	@param added vector of the jobs added or changed
	 *	@see ScheduledJob
	 */
	protected void updateJobSchedule(int resultCode, Vector removed, Vector added)
	{
		if (resultCode == OperationResult.IMA_RESULT_SUCCESS)
		{
			if (DebugLog.traceEnabled)
			{
				DebugLog.trace("\nIMSMgrData::updateJobSchedule1");
			}

			// Same order: removals before additions.
			removeJobs(removed);
			updateJobs(added);
		}
	}

	/**
	 *	Caches job status updates as they trickle in from individual servers
	 *
	 *	@param jobKey key for the job being updated
	 *	@param serverKey key for the server being updated
	 *	@param status status for this server for the job
	 */
	protected void updateJobServer(HexId jobKey, HexId serverKey, int status)
	{
		if (DebugLog.traceEnabled)
		{
			DebugLog.trace("\nIMSMgrData::updateJobServer");
		}

		ScheduledJob job = getJob(jobKey);

		if (job == null)
		{
			if (DebugLog.traceEnabled)
			{
				DebugLog.trace("\tfailed to locate job for uid = " + jobKey);
			}
			return;
		}

		// A null result means the job did not place the server, and the view is not notified.
		ExtendedJobServerData server = job.getOrAddServerStatus(serverKey, status);

		if (server != null)
		{
			if (DebugLog.traceEnabled)
			{
				DebugLog.trace("\tupdated server status, " + serverKey + ", " + status);
			}

			// update the view
			viewNotifier.onJobServerUpdated(job, server);
		}
		else if (DebugLog.traceEnabled)
		{
			DebugLog.trace("\tfailed to locate server for uid = " + serverKey);
		}
	}

	/**
	 *	Caches job status updates as they trickle in from individual servers
	 *
	 *	@param jobKey key for the job being updated
	 *	@param serverKey key for the server being updated
	 *	@param groupKey second key passed to the job for the server lookup
	 *	@param status status for this server for the job
	 */
	protected void updateJobServerGroup(HexId jobKey, HexId serverKey, HexId groupKey, int status)
	{
		if (DebugLog.traceEnabled)
		{
			DebugLog.trace("\nIMSMgrData::updateJobServerGanges");
		}

		ScheduledJob job = getJob(jobKey);

		if (job == null)
		{
			if (DebugLog.traceEnabled)
			{
				DebugLog.trace("\tfailed to locate job for uid = " + jobKey);
			}
			return;
		}

		// Same as updateJobServer, except that groupKey is also passed to the job.
		ExtendedJobServerData server = job.getOrAddServerStatus(serverKey, groupKey, status);

		if (server != null)
		{
			if (DebugLog.traceEnabled)
			{
				DebugLog.trace("\tupdated server status, " + serverKey + ", " + status);
			}

			// update the view
			viewNotifier.onJobServerUpdated(job, server);
		}
		else
		{
			if (DebugLog.traceEnabled)
			{
				DebugLog.trace("\tfailed to locate server for uid = " + serverKey);
			}
		}
	}

	/**
	 *	Caches job status updates
	 *
	 *	@param jobKey key for the job being updated
	 *	@param status status for the job
	 */
	protected void updateJobStatus(HexId jobKey, int status)
	{
		if (DebugLog.traceEnabled)
		{
			DebugLog.trace("\nIMSMgrData::updateJobStatus");
		}

		ScheduledJob job = getJob(jobKey);

		if (job == null)
		{
			if (DebugLog.traceEnabled)
			{
				DebugLog.trace("\tfailed to locate job for uid = " + jobKey);
			}
			return;
		}

		job.setStatus(status);

		// update the view
		viewNotifier.onJobStatusUpdated(job);

	}

	/**
	 *	Reports the result of a request to set a default package
   	 *
	 *	@param resultCode passed from the database query
	 *	@param data application entry of the request
   	 */
	protected void setDefaultPackageReply(int resultCode, ImsItem data)
	{
		MessageBoxes.showSetDefaultPackage(resultCode);
	}

	/**
	 * Slot for new package requests.  Passes a new package and the key of the
	 * selected folder (or the default key) to the view.
	 */
	protected void addPackage()
	{
		// get the currently selected object from the navigation tree
		ResourceTreeNode selection = ResourceStrings.getViews().getSelectedObject();

		if (DebugLog.traceEnabled)
		{
			DebugLog.trace("addPackage - context = " + selection);
		}

		// get uid of selected folder, or use default UID
		Object current = null;
		HexId uid = ResourceStrings.emptyObjectA;

		if (selection != null)
		{
			// Only a selected node of type 122 supplies the folder key. Any other selection, or
			// none, keeps DEFAULT_KEY.
			if (selection.getType() == 122)
			{
				uid = selection.getTypeValue();
			}
		}

		Package packageData = new Package();

		if (viewNotifier.canDropPackage(packageData, uid) == false)
		 return;

	}

	/**
	 *	Reports the result of an add package request
   	 *
	 *	@param resultCode passed from the callback
	 *	@param features first detail text of the result message
 	 *	@param name second detail text of the result message
	 */
	protected void addPackageReply(int resultCode, String features, String name)
	{
		com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().setWaitCursor(false);
		MessageBoxes.showAddPackageResult(resultCode, features, name);
	}

	/**
	 *	Asks for confirmation and requests the deletion of a job
	 *
	 *	@param jobData job to be deleted
	 */
	protected void deleteJob(ScheduledJob jobData)
	{
		// Ask the user to confirm the deletion
		String message = ResourceStrings.formatObjectName("DeleteJobQuestion", jobData.getName(), true);

		String dialogTitle = com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement"));

		int answer = com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().showConfirm(message, dialogTitle, 0);

		// Only an answer of 0 sends the delete request; any other answer leaves the job in place.
		if (answer == 0)
		{
			dataStore.deleteJob(jobData);
		}
	}

	/**
	 *	Reports the result of a request to delete a job
	 *
	 *	@param resultCode passed from the database query
	 *	@param jobData settings of the job being deleted
	 */
	protected void deleteJobReply(int resultCode, ScheduledJob jobData)
	{
		// A null job still produces a result message, with an empty name.
		String name = "";
		if (jobData != null)
			name = jobData.getName();

		MessageBoxes.showDeleteJobResult(resultCode, name);
	}

	/**
	 *	Caches the results of a request for the plugin configuration
	 *
	 *	@param resultCode passed from the database query
	 *	@param results settings retrieved from the query
	 */
	protected void queryConfigurationReply(int resultCode, ConfigurationData results)
	{
		// update our cached configuration data
		if (resultCode == OperationResult.IMA_RESULT_SUCCESS)
		{
		   // A failed query keeps the previous settings; the bit is cleared either way.
		   configData.updateFrom(results, (byte)0xFF);
		}

		pendingQueries.clear(QUERY_CONFIG);
	}

	/**
	 *	Caches the results of a successful query request for all package information
	 *
	 *	@param resultCode passed from the database query
	 *	@param results vector of Package objects found
	 *	@see Package
	 */
	protected void queryAllPackagesReply(int resultCode, Vector results)
	{
		if (resultCode == OperationResult.IMA_RESULT_SUCCESS)
		{
			// A failed query keeps the previously cached packages; the bit is cleared either way.
			setPackages(results);
		}

		pendingQueries.clear(QUERY_PACKAGES);
	}

	/**
	 *	Caches the results of a successful query request for all server data
	 *
	 *	@param resultCode passed from the database query
	 *	@param results vector of server entry objects found
	 *	@see ServerEntry
	 */
	protected void queryAllServers2Reply(int resultCode, Vector results)
	{
		if (DebugLog.traceEnabled)
		{
			DebugLog.trace("IMSMgrData.queryAllServers2Reply");
		}

		if (resultCode == OperationResult.IMA_RESULT_SUCCESS)
		{
			// A failed query keeps the previously cached servers and folder level.
			setServers(results);
		}

		pendingQueries.clear(QUERY_SERVERS);
	}

	/**
	 *	Caches the results of a successful query request for all application data
	 *
	 *	@param resultCode passed from the database query
	 *	@param results vector of ApplicationData objects found
	 *	@see ApplicationData
	 */
	protected void queryAllApplicationsReply(int resultCode, Vector results)
	{
		if (resultCode == OperationResult.IMA_RESULT_SUCCESS)
		{
			// A failed query keeps the previously cached applications.
			setApplications(results);
		}

		pendingQueries.clear(QUERY_APPLICATIONS);
	}

	/**
	 *	Caches the results of a successful query request for all job data
	 *
	 *	@param resultCode passed from the database query
	 *	@param results vector of job objects found
	 *	@see ScheduledJob
	 */
	protected void queryAllJobsReply(int resultCode, Vector results)
	{
		if (resultCode == OperationResult.IMA_RESULT_SUCCESS)
		{
			// A failed query keeps the previously cached jobs.
			setJobs(results);
		}

		pendingQueries.clear(QUERY_JOBS);
	}

	/**
	 *	Clears all data caches and the configuration, and marks the cache
	 *	so that the next refresh queries everything again
	 */
	protected void reset()
	{
		// Forces the next refresh to query everything and re-register for remote events.
		// pendingQueries and dataReady are left as they are. configData is replaced, so anyone
		// holding the old object keeps the old settings.
		needsRefresh = true;

		packagesByUid.clear();
		foldersByUid.clear();
		accessEntries.clear();
		serversByUid.clear();
		applicationsByUid.clear();
		jobsByUid.clear();
		packagesByFolder.clear();

		configData = new ConfigurationData();
	}

	protected void requestAllQueries()
	{
		if (ResourceStrings.getPlugin().isAtLeastMid())
		{
			// mark all queries as pending
			pendingQueries.set(QUERY_CONFIG);
			pendingQueries.set(QUERY_FOLDERS);
			pendingQueries.set(QUERY_PACKAGES);
			pendingQueries.set(QUERY_SERVERS);
			pendingQueries.set(QUERY_APPLICATIONS);
			pendingQueries.set(QUERY_JOBS);

			// initialize the last request result
			lastResult = 0;
			lastSequence = 0;

			// dataReady is set before bindServices, so anything the binding triggers already sees
			// it as true.
			dataReady = true;
			dataStore.initialize();
			// the configuration's reply asks for the folders, they for the packages, and so on; no reply
			// of that chain asks for the servers and their groups, so they are asked here
			dataStore.queryConfiguration();
			dataStore.queryAllServers(ResourceStrings.FLAG_ALL);
		}
		else
		{
			// Below level 1 no queries are sent and all bits are cleared, so refresh goes straight
			// to fireViewRefresh.
			pendingQueries.clear(QUERY_CONFIG);
			pendingQueries.clear(QUERY_FOLDERS);
			pendingQueries.clear(QUERY_PACKAGES);
			pendingQueries.clear(QUERY_SERVERS);
			pendingQueries.clear(QUERY_APPLICATIONS);
			pendingQueries.clear(QUERY_JOBS);
		}
	}

	/**
	 * 	Refreshes the cached data by launching a new batch of queries.
	 *	A set needsRefresh flag forces the refresh.
	 *
	 *	@param force indicates whether or not the data should be refreshed
	 */
	protected void refresh(boolean force)
	{
		// This early return leaves needsRefresh untouched. A refresh pending after reset is
		// therefore still forced on the next call that gets past this check.
		if (ResourceStrings.isFlagN() == false)
		{
			if (DebugLog.traceEnabled)
			{
				DebugLog.trace("User does not have read access");
			}

			return;
		}

		// A reset forces one full refresh and one re-registration for remote events. The flag is
		// cleared here, so later calls need force to query again.
		if (this.needsRefresh)
		{
			// re-register for remote events
			ResourceStrings.getPlugin().registerRemoteAccessHandlers();
			force = true;
			this.needsRefresh = false;
		}

		if (force)
		{
			if (DebugLog.traceEnabled)
			{
				DebugLog.trace("refreshing data cache");
			}

			// ask for package folders, etc again
			requestAllQueries();

			// now wait for the pending queries to finish
			if (this.pendingQueries.length() > 0)
			{
				com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().setWaitCursor(true);
			}
			else
			{
				fireViewRefresh();
			}
		}
	}

	/**
		*	Enqueues a notification for a refreshed data cache
		*/
	protected void fireDataChanged()
	{
		// The task runs later on the Swing event thread, not on the caller's thread.
		SwingUtilities.invokeLater(new DataCacheRefresher(IMSMgrDataCache.this));
	}

	/**
	 * Asks the views to refresh.
	 */
	protected void fireViewRefresh()
	{
		viewNotifier.reloadViews();
	}

	protected Vector getPackages()
	{
		// Returns a copy of the table's values, so the caller can iterate without the lock. The
		// Package objects themselves are shared with the cache.
		Vector list = new Vector();

		synchronized (packagesByUid)
      {
			Enumeration elements = packagesByUid.elements();

			for (; elements.hasMoreElements(); list.add(elements.nextElement()));
		}

		return list;
	}

	protected Vector getPackagesInFolder(String folder, HexId exclude)
	{
		Vector list = new Vector();

		// instead of enumerating all packages, see if we have a list of package keys for
		// packages in a given folder
		synchronized (packagesByFolder)
      {
			Vector keys = null;

			try
			{
				// Hashtable.get throws on a null key, and the catch turns a null folder into an
				// empty result.
				keys = (Vector)packagesByFolder.get(folder);
			}
			catch (Exception ex)
			{
			}

			if (keys != null)
			{
				Enumeration e = keys.elements();

				while (e.hasMoreElements())
				{
					HexId key = (HexId)e.nextElement();

					// The excluded key is left out of the result; keys no longer in packagesByUid
					// are skipped below.
					if (key.equals(exclude) == false)
					{
						Package pkg = getPackage(key);

						if (pkg != null)
						{
							list.add(pkg);
						}
					}
				}
			}
		}

		return list;
	}

	protected void indexPackage(Package pkg)
	{
		synchronized (packagesByFolder)
      {
			Vector keys = null;

			try
			{
				// The index is keyed on the package comment, and getPackagesInFolder looks folders
				// up by that same string. With a null comment both Hashtable calls throw and are
				// swallowed. The key then goes into a vector that is never stored, so the package
				// stays out of the index.
				keys = (Vector)packagesByFolder.get(pkg.getComment());
			}
			catch (Exception ex)
			{
			}

			if (keys == null)
			{
				keys = new Vector();
				try
				{
					packagesByFolder.put(pkg.getComment(), keys);
				}
				catch (Exception ex)
				{
				}
			}

			// Each key is kept once per comment; indexing the same package again only logs.
			if (keys.contains(pkg.getPackageKey()) == false)
			{
				keys.addElement(pkg.getPackageKey());
			}
			else if (DebugLog.traceEnabled)
			{
				DebugLog.trace("package already exists in hash: " + pkg.getName());
			}
		}
	}

	protected void unindexPackage(Package pkg)
	{
		synchronized (packagesByFolder)
      {
			Vector keys = null;

			try
			{
				// The comment must still be the one the package was indexed under, or its key
				// stays in the old vector. Vectors that become empty are left in the table.
				keys = (Vector)packagesByFolder.get(pkg.getComment());
			}
			catch (Exception ex)
			{
			}

			if (keys != null)
			{
				if (keys.removeElement(pkg.getPackageKey()) == false)
				{
					if (DebugLog.traceEnabled)
					{
						DebugLog.trace("failed to remove package " + pkg.getName());
					}
				}
			}
		}
	}

	protected Vector getFolders()
	{
		Vector list = new Vector();

		synchronized (foldersByUid)
      {
			list.addAll(foldersByUid.values());
		}

		return list;
	}

	protected boolean hasFolderNamed(String name)
	{
		synchronized (foldersByUid)
      {
			Enumeration elements = foldersByUid.elements();

			for (SelectedPackageGroup current; elements.hasMoreElements();)
			{
				current = (SelectedPackageGroup)elements.nextElement();

				// Matching ignores case and includes the root folder entry. name must not be null.
				if (name.equalsIgnoreCase(current.getName()))
				{
					return true;
				}
			}

			return false;
		}
	}

	public boolean containsPackage(HexId uidForPath, String packageName)
	{
		synchronized (packagesByUid)
      {
			Enumeration elements = packagesByUid.elements();

			for (Package current; elements.hasMoreElements();)
			{
				current = (Package)elements.nextElement();

				if (packageName.equalsIgnoreCase(current.getName()))
				{
					// A null uidForPath matches a package of that name in any folder.
					if ((uidForPath == null) || current.isInFolder(uidForPath))
						return true;
				}
			}

			return false;
		}
	}

	public boolean isPackageInFolder(String packageName, HexId folderKey)
	{
		// folderKey must not be null. The root folder is searched through the children of its tree
		// node; other folders are searched through their own package list.
		int found = 0;

		// special case if we're dealing with the Package Folders root folder
		if (folderKey.equals(ResourceStrings.emptyObjectA))
		{
			if (DebugLog.traceEnabled)
			{
				DebugLog.traceLater("\tLooking for package in package root folder");
			}

			ResourceTreeNode folder = ResourceStrings.getPlugin().getPackagesRootObject();

			if (folder == null)
				return false;

			Enumeration elements = folder.children();

			if (elements == null)
				return false;

			for (ResourceTreeNode current; elements.hasMoreElements();)
			{
				current = (ResourceTreeNode)elements.nextElement();

				// if this object is a package, check its name
				HexId key = current.getTypeValue();

				// Only children whose key has object type 55 are looked up as packages; other
				// nodes are skipped.
				if (key.getMid() == 55)
				{
					Package pkg = getPackage(key);

					if (pkg != null)
					{
						if (DebugLog.traceEnabled)
						{
							DebugLog.traceLater("\t\tComparing package " + pkg.getName() +
										   " with " + packageName);
						}

						if (packageName.equalsIgnoreCase(pkg.getName()))
						{
							return true;
						}
					}
				}
			}

			return false;

		}

		// search for the package in the folder matching the given key
		SelectedPackageGroup folder = getFolder(folderKey);

		if (folder == null)
			return false;

		if (DebugLog.traceEnabled)
		{
			DebugLog.traceLater("\tLooking for package in folder " + folder.getName());
		}

		return folder.containsPackageNamed(packageName);
	}

	protected void setPackages(Vector packages)
	{
		synchronized (packagesByUid)
      {
			// Only the package table is cleared here, not packagesByFolder. Keys of packages no
			// longer cached stay in the index; getPackagesInFolder drops them because getPackage
			// returns null. An exception mid-loop leaves only the packages read before it.
			packagesByUid.clear();

			try
			{
				// traverse through the list of package data returned from the database
				Enumeration elements = packages.elements();

				for (Package pkg; elements.hasMoreElements();)
				{
					pkg = (Package)elements.nextElement();

					if (DebugLog.traceEnabled)
					{
						DebugLog.traceLater("\t" + pkg.getPackageKey() + ", " + pkg.getName());
					}

					// newly queried package can replace an existing package
					packagesByUid.put(pkg.getPackageKey(), pkg);

					// now update the folder for the package above
					pkg.updateFolder((HexId)null);

					// now, add the package to the index
					indexPackage(pkg);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				if (DebugLog.traceEnabled)
				{
					DebugLog.traceLater("\tfailed to update m_packagesData");
				}
			}
		}
	}

	/**
	 *	Caches the results of a successful query request for all package folders
	 *
	 *	@param results reply describing the results of the database query
	 *	@return value indicating when the operation completed or failed
	 */
	protected int updateFolders(ImaEvent results)
	{
		int queryResult = results.getStatus();
		// Every return path clears QUERY_FOLDERS, and every failure path records lastResult and
		// lastSequence. A nonzero status is returned as is. A failed payload returns its own code,
		// a read exception returns 1, and success returns 0.
		if (queryResult != 0)
		{
			if (DebugLog.traceEnabled)
			{
				DebugLog.traceLater("IMSMgrData::addAllPackageFoldersData2 Query wasn't successful.");
			}

			// status 2 is a timeout
			if (queryResult == 2)
		     lastResult = OperationResult.IMA_RESULT_TIMEOUT;
			else
				lastResult = OperationResult.IMA_RESULT_FAILURE;

			lastSequence = results.getEventId();
			pendingQueries.clear(QUERY_FOLDERS);


			return queryResult;
		}

		synchronized (foldersByUid)
      {
			// The table is cleared and the root folder re-added before any folder is read. After a
			// read failure it therefore holds the root plus the folders read so far, not its
			// previous contents.
			foldersByUid.clear();

			ResourceTreeNode root = ResourceStrings.getPlugin().getPackagesRootObject();

			setupRootFolder(root);

			// now unpack the folders found
			try
			{
				OperationResult payload = results.readBfValue();

				if (payload.isFailure())
				{
					lastResult = payload.value;
					lastSequence = results.getEventId();
					pendingQueries.clear(QUERY_FOLDERS);

					return payload.value;
				}

				// The fields below are read in wire order. That order is: key, name and locked
				// flag; then note, byte count and bytes, but only for a locked folder; then the
				// expanded flag; then the custom path, only for an expanded folder; finally the
				// package key count and the keys. Skipping or reordering any read shifts every
				// later field.
				int count = results.readInt();

				for (int i = 0; i < count; i++)
				{
					SelectedPackageGroup thisFolder = new SelectedPackageGroup();
					HexId folderKey = results.readBoValue();
					thisFolder.setFolderKey(folderKey);
					thisFolder.setName(results.readString());
					thisFolder.setLocked(results.readBoolean());

					if (thisFolder.isLocked())
					{
						thisFolder.setNote(results.readString());

						// A length of zero or less reads no bytes and leaves the key chars unset.
						// A length of 3 reads exactly three bytes before the expanded flag.
						int length = results.readInt();
						byte[] encoded = null;
						if (length > 0)
						{
							encoded = new byte[length];
						}

						for (int j = 0; j < length; j++)
						{
							encoded[j] = results.readByte();
						}

						if (encoded != null)
						{
							thisFolder.setKeyChars(thisFolder.getSettings().decodeUtf16(encoded));
						}
					}

					// now get the expanded flag and the custom path of an expanded folder
					thisFolder.setExpanded(results.readBoolean());

					if (thisFolder.isExpanded())
					{
						thisFolder.setCustomPath(results.readString());
					}

					// get list of all package keys the folder depends on
					int packageCount = results.readInt();
					// Only package keys are filled in here; the package list starts empty.
					thisFolder.setPackages(new Vector());

					for (int j = 0; j < packageCount; j++)
					{
						thisFolder.addPackageKey(results.readBoValue());
					}

					foldersByUid.put(folderKey, thisFolder);
				}
			}
			catch (Exception passed)
			{
				passed.printStackTrace();
				if (DebugLog.traceEnabled)
				{
					DebugLog.traceLater("\t  Failed to download folders data from event");
				}

				lastResult = OperationResult.IMA_RESULT_READEXCEPTION;
				lastSequence = results.getEventId();
				pendingQueries.clear(QUERY_FOLDERS);

				return 1;
			}
		}

		pendingQueries.clear(QUERY_FOLDERS);
		return 0;
	}

	protected int updatePackageGroupProperties(ImaEvent results)
	{
		if (DebugLog.traceEnabled)
		{
			DebugLog.trace("\nIMSMgrData::updatePackageGroupProperties");
		}

		synchronized (foldersByUid)
      {
			try
			{
				int expected = results.readShort();

				HexId key = results.readBoValue();

				// ensure this folder exists
				SelectedPackageGroup folder = (SelectedPackageGroup)foldersByUid.get(key);

				// An unknown folder returns a failure with the rest of the message unread. This
				// method never touches pendingQueries.
				if (folder == null)
				{
					return OperationResult.IMA_RESULT_UNKNOWN_FAILURE;
				}

				// The mask selects one of two layouts. If all bits of 0xF0 are set (for example
				// 0xF3), the lock and expand block follows. Otherwise, if the low byte is zero
				// (for example 0x100), a package key list follows. Any other value (for example
				// 0x05) reads nothing past the folder key and still returns success.
				if ((expected & 0xF0) == 0xF0)
				{
					folder.setLocked(results.readBoolean());

					if (folder.isLocked())
					{
						folder.setNote(results.readString());

						int length = results.readInt();
						byte[] encoded = null;
						if (length > 0)
						{
							encoded = new byte[length];
						}

						for (int j = 0; j < length; j++)
						{
							encoded[j] = results.readByte();
						}

						if (encoded != null)
						{
							folder.setKeyChars(folder.getSettings().decodeUtf16(encoded));
						}
					}

					folder.setExpanded(results.readBoolean());

					if (folder.isExpanded())
					{
						folder.setCustomPath(results.readString());
					}
				}
				else if ((expected & 0xFF) == 0)
				{
					// reset the objects used to contain folder references
					folder.setPackageKeys(new Vector());
					// Both the key list and the package list are replaced before the new keys are
					// read.
					folder.setPackages(new Vector());

					// get list of all package keys the folder depends on
					int packageCount = results.readInt();
					for (int j = 0; j < packageCount; j++)
					{
						folder.addPackageKey(results.readBoValue());
					}
				}
			}
			catch (Exception passed)
			{
				passed.printStackTrace();
				return OperationResult.IMA_RESULT_UNKNOWN_FAILURE;
			}
		}

		return OperationResult.IMA_RESULT_SUCCESS;
	}

	protected int updateFolderList(ImaEvent results)
	{
		// Result handling matches updateFolders: QUERY_FOLDERS is cleared on every return path.
		int queryResult = results.getStatus();
		if (queryResult != 0)
		{
			if (DebugLog.traceEnabled)
			{
				DebugLog.traceLater("IMSMgrData::addAllPackageFoldersData Query wasn't successful.");
			}

			// status 2 is a timeout
			if (queryResult == 2)
		     lastResult = OperationResult.IMA_RESULT_TIMEOUT;
			else
				lastResult = OperationResult.IMA_RESULT_FAILURE;

			lastSequence = results.getEventId();
			pendingQueries.clear(QUERY_FOLDERS);


			return queryResult;
		}

		synchronized (foldersByUid)
      {
			foldersByUid.clear();

			ResourceTreeNode root = ResourceStrings.getPlugin().getPackagesRootObject();
			setupRootFolder(root);

			try
			{
				OperationResult payload = results.readBfValue();

				if (payload.isFailure())
				{
					lastResult = payload.value;
					lastSequence = results.getEventId();
					pendingQueries.clear(QUERY_FOLDERS);

					return payload.value;
				}

				// Each folder in this reply carries only a key and a name. The rebuilt entries
				// therefore have no lock, expand or package data.
				int count = results.readInt();

				for (int i = 0; i < count; i++)
				{
					SelectedPackageGroup thisFolder = new SelectedPackageGroup();
					HexId folderKey = results.readBoValue();
					thisFolder.setFolderKey(folderKey);
					thisFolder.setName(results.readString());

					foldersByUid.put(folderKey, thisFolder);
				}
			}
			catch (Exception passed)
			{
				passed.printStackTrace();
				if (DebugLog.traceEnabled)
				{
					DebugLog.traceLater("\t  Failed to download folders data from event");
				}

				lastResult = OperationResult.IMA_RESULT_READEXCEPTION;
				lastSequence = results.getEventId();
				pendingQueries.clear(QUERY_FOLDERS);

				return 1;
			}
		}

		pendingQueries.clear(QUERY_FOLDERS);
		return 0;

	}

	/**
	 *	Applies the folder removals, additions and renames of a change event.
	 */
	protected int updateFolderChanges(ImaEvent results)
	{
		Vector added = new Vector();
		Vector removed = new Vector();

		int returnCode = OperationResult.IMA_RESULT_SUCCESS;

		try
		{
			// On a read exception the method returns IMA_RESULT_FAILURE. Removals and additions
			// applied before the failure stay in the table and the tree.
			int nodeCount = results.readInt();

			if (DebugLog.traceEnabled)
			{
				DebugLog.trace("\tnumber of folders removed = " + nodeCount);
			}

			synchronized (foldersByUid)
			{
				while ((nodeCount--) > 0)
				{
					// Keys not in the table are still read and then skipped, so the stream stays
					// aligned.
					HexId key = results.readBoValue();
					SelectedPackageGroup folder = getFolder(key);

					if (folder != null)
					{
						foldersByUid.remove(key);

						ResourceStrings.getPlugin().removeFolderObjectFromTree(key);
					}
				}

				// then the added or renamed folders
				com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.setTreeEnabled(true);
				int count = results.readInt();
				if (DebugLog.traceEnabled)
				{
					DebugLog.trace("\tnumber of folders added = " + count);
				}

				while ((count--) > 0)
				{
					SelectedPackageGroup thisFolder = new SelectedPackageGroup();
					results.readInt();
					// Each added entry starts with an int that is read and discarded so that the
					// key and name are read from the right place.
					HexId folderKey = results.readBoValue();
					String folderName = results.readString();

					thisFolder.setFolderKey(folderKey);
					thisFolder.setName(folderName);

					// if the folder does not already exist in the folder table,
					// then we must add it here
					if (foldersByUid.containsKey(folderKey) == false)
					{
						foldersByUid.put(folderKey, thisFolder);

						// get hooks into the session tree for this folder
						thisFolder.setAdminObject(ResourceStrings.getPlugin().addFolderObjectToTree(thisFolder));
					}
					else
					{
						// otherwise rename the existing folder
						SelectedPackageGroup existing = (SelectedPackageGroup)foldersByUid.get(folderKey);

						if (existing != null)
						{
							if (DebugLog.traceEnabled)
							{
								DebugLog.trace("\nRenaming ... " + folderName);
							}


							// A folder already in the table is only renamed and keeps its lock,
							// expand and package data. Its tree node is then told it changed.
							existing.setName(folderName);
							com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.nodeChanged(existing.getAdminObject());
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (DebugLog.traceEnabled)
			{
				DebugLog.trace("IMSMgrData::updatePackageFolder - invalid parameter list");
			}

			returnCode = OperationResult.IMA_RESULT_FAILURE;
		}

		return returnCode;
	}

	protected void updatePackages(Vector packages)
	{
		synchronized (packagesByUid)
      {
			synchronized (foldersByUid)
			{
				try
				{
					// traverse through the list of package data returned from the database
					Enumeration elements = packages.elements();

					for (Package pkg; elements.hasMoreElements();)
					{
						pkg = (Package)elements.nextElement();

						if (DebugLog.traceEnabled)
						{
							DebugLog.trace(pkg.getPackageKey() + ", " + pkg.getName());
						}

						Package pkgInDatabase = getPackage(pkg.getPackageKey());

						// update a cached package in place
						if (pkgInDatabase != null)
						{
							if (DebugLog.traceEnabled)
							{
								DebugLog.trace("package already exists - " + pkgInDatabase);
							}

							// An existing package is copied into in place so references held
							// elsewhere stay valid, and pkg then points at the cached instance. It
							// is not re-indexed, so it stays under the comment it had when first
							// indexed.
							pkgInDatabase.copyFrom(pkg, true);
							pkg = pkgInDatabase;
						}
						else
						{
							if (DebugLog.traceEnabled)
							{
								DebugLog.trace("package doesn't exist - adding");
							}

							packagesByUid.put(pkg.getPackageKey(), pkg);

							pkg.updateFolder((HexId)null);

							// now, add the package to the index
							indexPackage(pkg);
						}

						// notify the view
						ResourceStrings.getViews().onPackageRemoved(pkg);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					if (DebugLog.traceEnabled)
					{
						DebugLog.trace("failed to update m_packagesData");
					}
				}
			}
		}
	}

	protected void removePackages(Vector keys)
	{
		synchronized (packagesByUid)
      {
			Enumeration e = keys.elements();

			for (HexId key; e.hasMoreElements();)
			{
				key = (HexId)e.nextElement();

				Package pkg = getPackage(key);

				if (pkg != null)
				{
					if (DebugLog.traceEnabled)
					{
						DebugLog.trace("package = " + pkg);
					}

					// remove the package from the cache
					packagesByUid.remove(key);

					// remove the package from the index...
					unindexPackage(pkg);

					// The folder key is cleared before updateFolder receives the previous one. By
					// this point the package has already left both the table and the index.
					HexId folderKey = pkg.getFolderKey();
					pkg.setFolderKey((HexId)null);
					pkg.updateFolder(folderKey);

				}
				else
				{
					if (DebugLog.traceEnabled)
					{
						DebugLog.trace("package is null!!");
					}
				}
			}
		}
	}


	protected Vector getApplications()
	{
		Vector list = new Vector();

		synchronized (applicationsByUid)
      {
			Enumeration elements = applicationsByUid.elements();

			for(; elements.hasMoreElements();list.add(elements.nextElement()));
		}

		return list;
	}

	protected void setApplications(Vector applications)
	{
		synchronized (applicationsByUid)
      {
			applicationsByUid.clear();

			try
			{
				// traverse through the list of application data returned from the database
				Enumeration elements = applications.elements();

				for(;elements.hasMoreElements();)
				{
					ImsItem data = (ImsItem)elements.nextElement();

					applicationsByUid.put(data.getSource(), data);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				if (DebugLog.traceEnabled)
				{
					DebugLog.traceLater("\tfailed to update m_applicationsData");
				}
			}
		}
	}

	/**
	 *	Caches the results of a successful modification of an existing application
	 *	data entry or the addition of a new application data entry
	 *
	 *	@param applications incoming application data to be added or updated
	 *	@see ApplicationData
	 */
	protected void updateApplications(Vector applications)
	{
		synchronized (applicationsByUid)
		{
			try
			{
				// traverse through the list of application data returned from the database
				Enumeration elements = applications.elements();
				for (; elements.hasMoreElements();)
				{
					ImsItem data = (ImsItem)elements.nextElement();

					// if this entry is in the hash, then update it,
					// otherwise add this entry
					ImsItem appInDatabase = getApplication(data.getSource());

					if (appInDatabase != null)
					{
						appInDatabase.copyFrom(data);
					}
					else
					{
						applicationsByUid.put(data.getSource(), data);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				if (DebugLog.traceEnabled)
				{
					DebugLog.trace("\tfailed to update m_applicationsData");
				}
			}
		}
	}

	protected void removeApplications(Vector keys)
	{
		synchronized (applicationsByUid)
      {
			for(Enumeration e = keys.elements();e.hasMoreElements();)
			{
				HexId key = (HexId)e.nextElement();
				ImsItem data = getApplication(key);
				if (data != null)
				{
					applicationsByUid.remove(key);
				}
			}
		}
	}

	protected void getApplicationsForPackage(Package data, Vector results)
	{
		synchronized (applicationsByUid)
		{
			// results is cleared first, so the caller's vector holds only this call's matches.
			results.removeAllElements();

			Enumeration e = applicationsByUid.elements();
			while (e.hasMoreElements())
			{
				ImsItem currentJob = (ImsItem)e.nextElement();
				if ((currentJob != null) && (currentJob.containsItem(data)))
				{
					results.add(currentJob);
				}
			}
		}
	}

	/**
	 *	Collects the applications containing any package of the given folder.
	 *
	 *	@param data folder to use as filter criteria
	 *	@param results receives the applications containing a package of the folder
	 *	@see ApplicationData
	 */
	protected void getApplicationsForFolder(SelectedPackageGroup data, Vector results)
	{
		synchronized (applicationsByUid)
		{
			// Uses the folder's package objects, not its keys. A folder with no packages yields no
			// applications.
			Vector packages = data.getPackages();

			results.removeAllElements();

			Enumeration e = applicationsByUid.elements();
			while (e.hasMoreElements())
			{
				ImsItem currentJob = (ImsItem)e.nextElement();
				if (currentJob != null)
				{
					for (int i = 0; i < packages.size(); i++)
					{
						if (currentJob.containsItem((Package)packages.elementAt(i)))
						{
							results.add(currentJob);
							// Stopping at the first matching package adds each application only
							// once.
							break;
						}
					}
				}
			}
		}
	}

	protected ImsItem getApplication(HexId key)
	{
		synchronized (applicationsByUid)
      {
			ImsItem application = null;

			try
			{
				// A null key makes Hashtable.get throw, and that case returns null.
				application = (ImsItem)applicationsByUid.get(key);
			}
			catch (Exception ex)
			{
			}

			return application;
		}
	}


	/**
	 *	Returns the list of all servers in the console
	 *
	 *	@return the server entires stored in a vector
	 *	@see ServerEntry
	 */
	protected Vector getServers()
	{
		Vector servers = new Vector();

		synchronized (serversByUid)
		{
			Enumeration elements = serversByUid.elements();
			while (elements.hasMoreElements())
			{
				servers.add(elements.nextElement());
			}
		}

		return servers;
	}

	/**
	 *	Replaces the cached servers and updates the server level mask.
	 *
	 *	@param servers vector of server entries
	 */
	public void setServers(Vector servers)
	{
		synchronized (serversByUid)
      {
			serversByUid.clear();
			try
			{
				int level2Count = 0;
				int level1Count = 0;

				Enumeration elements = servers.elements();
				while (elements.hasMoreElements())
				{
					ServerEntry entry = (ServerEntry)elements.nextElement();
					HexId key = entry.getDataObject();

					// A null key gives type 0, so such an entry is still counted by its name's
					// level.
					short type = (key != null)? key.getMid() : 0;
					if (type != 116)
					{
						int version = com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry.getServerMajorLevel(entry.getName().toUpperCase());

						entry.setDefaultValue(version);

						// Servers of type 116 are stored but not counted. Every other server is
						// counted by the level of its upper-cased name. A mix of levels 2 or
						// higher and level 1 gives folder level 2; only 2 or higher gives 3; only
						// 1 gives 1; none gives 0. For example, servers at levels 1, 2 and 2 give
						// folder level 2.
						if (version >= 2)
							level2Count++;
						else
							level1Count++;
					}

					// A null key makes Hashtable.put throw, and the catch ends the loop. The
					// remaining servers, the folder level update and the view refresh are then all
					// skipped.
					serversByUid.put(key, entry);

					// register objects of type 116 for package queries
					registerJobListener(key);
				}

				// updated the LevelMask to the correct value
				if(level2Count !=0)
				{
					if(level1Count !=0)
						IMSMgrPlugin.setSharedLevel(2);
					else
						IMSMgrPlugin.setSharedLevel(3);
				}
				else
				{
					if(level1Count !=0)
						IMSMgrPlugin.setSharedLevel(1);
					else
						IMSMgrPlugin.setSharedLevel(0);
				}

				viewNotifier.reloadViews();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				if (DebugLog.traceEnabled)
				{
					DebugLog.traceLater("\tfailed to update m_serversData");
				}
			}
		}
	}

	/**
	 *	Adds new servers to the cache or updates the cached ones.
	 *
	 *	@param servers vector of server entries
	 */
	protected void addServers(Vector servers)
	{
		if (DebugLog.traceEnabled)
		{
			DebugLog.trace("IMSMgrData::addServersData");
		}

		synchronized (serversByUid)
		{
			try
			{
				Enumeration elements = servers.elements();

				for (ServerEntry data; elements.hasMoreElements();)
				{
					data = (ServerEntry)elements.nextElement();

					if (DebugLog.traceEnabled)
					{
						DebugLog.trace("\t" + data.getDataObject() + ", " + data.getName());
					}

					// if this entry is in the hash, then update it,
					// otherwise add this entry
					ServerEntry serverInDatabase = getServer(data.getDataObject());
					// An existing entry is updated in place, so views holding it see the change.
					// The folder level is not recomputed here.
					if (serverInDatabase != null)
					{
						serverInDatabase.copyFrom(data);
					}
					else
					{
						serversByUid.put(data.getDataObject(), data);

						if (DebugLog.traceEnabled)
						{
							DebugLog.trace("m_serversData.put(data.getUID(), data) - " + data.getDataObject());
						}
					}

					// register objects of type 116 for package queries
					registerJobListener(data.getDataObject());
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();

				if (DebugLog.traceEnabled)
				{
					DebugLog.trace("\tfailed to update m_serversData");
				}

			}
		}
	}

	/**
	 *	Removes the servers with the given keys from the cache.
	 */
	protected void removeServers(Vector uids)
	{
		synchronized (serversByUid)
      {
			try
			{
				Enumeration elements = uids.elements();

				if (DebugLog.traceEnabled)
				{
					DebugLog.trace("IMSMgrData::removeServersData");
				}

				for (HexId key; elements.hasMoreElements();)
				{
					key = (HexId)elements.nextElement();

					if (DebugLog.traceEnabled)
					{
						DebugLog.trace("UID = " + key);
					}

					ServerEntry serverData = getServer(key);

					// if the server does exist in the hash, you have to delete it
					if (serverData != null)
					{
						if (DebugLog.traceEnabled)
						{
							DebugLog.trace("Name = " + serverData.getName());
						}

						if (DebugLog.traceEnabled)
						{
							DebugLog.trace("removing server from hash");
						}

						serversByUid.remove(key);
					}
					else
					{
						if (DebugLog.traceEnabled)
						{
							DebugLog.trace("object not in hash");
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				if (DebugLog.traceEnabled)
				{
					DebugLog.trace("IMSMgrData::removeServersData - failed to remove server from m_serversData");
				}
			}
		}
	}

	/**
	 *	Returns the list of all installer jobs in the console
	 *
	 *	@return the job data entries stored in a vector
	 *	@see ScheduledJob
	 */
	protected Vector getJobs()
	{
		Vector jobs = new Vector();

		synchronized (jobsByUid)
		{
			Enumeration elements = jobsByUid.elements();
			while (elements.hasMoreElements())
			{
				jobs.add(elements.nextElement());
			}
		}

		return jobs;
	}

	protected void setJobs(Vector jobs)
	{
		synchronized (jobsByUid)
      {
			jobsByUid.clear();
			try
			{
				Enumeration elements = jobs.elements();
				while (elements.hasMoreElements())
				{
					ScheduledJob job = (ScheduledJob)elements.nextElement();
					jobsByUid.put(job.getUid(), job);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				if (DebugLog.traceEnabled)
				{
					DebugLog.traceLater("\tfailed to update m_jobsData");
				}
			}
		}
	}

	/**
	 *	Caches the results of a successful modification of an existing schedule
	 *	data entry or the addition of a new schedule data entry
	 *
	 *	@param jobs incoming schedule data to be added or updated
	 *	@see ScheduledJob
	 */
	protected void updateJobs(Vector jobs)
	{
		synchronized (jobsByUid)
		{
			try
			{
				Enumeration elements = jobs.elements();
				while (elements.hasMoreElements())
				{
					ScheduledJob job = (ScheduledJob)elements.nextElement();

					// update the data object with this entry
					ScheduledJob jobInDatabase = getJob(job.getUid());
					// When the job is already cached, the incoming data is copied into the cached
					// instance. The view below is still given the incoming object, not the cached
					// one.
					if (jobInDatabase != null)
					{
						jobInDatabase.copyFrom(job);
					}
					else
					{
						jobsByUid.put(job.getUid(), job);
					}

					// update the object that a change occurred
					viewNotifier.onJobAdded(job);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				if (DebugLog.traceEnabled)
				{
					DebugLog.trace("\tfailed to update m_jobsData");
				}
			}
		}
	}

	/**
	 *	Removes the jobs with the given keys.  Any listed uid that has a
	 *	corresponding job entry in the hash table is removed.
	 *
	 *	@param jobKeys keys of the jobs to be removed
	 *	@see ScheduledJob
	 */
	protected void removeJobs(Vector jobKeys)
	{
		synchronized (jobsByUid)
      {
			try
			{
				Enumeration elements = jobKeys.elements();
				while (elements.hasMoreElements())
				{
					HexId jobKey = (HexId)elements.nextElement();
					ScheduledJob jobData = getJob(jobKey);

					// if the job does exist in the hash, you have to delete it
					if (jobData != null)
					{
						// The view is told only about jobs that were cached; unknown keys are
						// ignored.
						jobsByUid.remove(jobKey);
						viewNotifier.removeScheduledJob(jobData);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				if (DebugLog.traceEnabled)
				{
					DebugLog.trace("IMSMgrData::removeJobsData - failed to remove job from m_jobsData");
				}
			}
		}
	}

	protected Vector getJobsForPackage(Package data)
	{
		HexId key = data.getPackageKey();

		// Returns null when the package has no key, but an empty vector when no job matches;
		// callers must handle both.
		if (key == null)
			return null;

		Vector jobs = new Vector();

		synchronized (jobsByUid)
		{
			Enumeration e = jobsByUid.elements();

			while (e.hasMoreElements())
			{
				ScheduledJob currentJob = (ScheduledJob)e.nextElement();

				if ((currentJob != null) && (key.equals(currentJob.getApplicationUid())))
				{
					jobs.add(currentJob);
				}
			}
		}

		return jobs;
	}

	/**
	 *	Returns the list of jobs for the given folder.
	 *
	 *	@param data folder used as filter criteria
	 *	@return vector of jobs for the folder
	 *	@see ScheduledJob
	 */
	protected Vector getJobsForFolder(SelectedPackageGroup data)
	{
		HexId key = data.getFolderKey();

		// Follows the getJobsForPackage contract: null for a folder without a key, an empty vector
		// when nothing matches. The folder key is compared with each job's application uid.
		if (key == null)
			return null;

		Vector jobs = new Vector();

		synchronized (jobsByUid)
		{
			Enumeration e = jobsByUid.elements();

			while (e.hasMoreElements())
			{
				ScheduledJob currentJob = (ScheduledJob)e.nextElement();

				if ((currentJob != null) && (key.equals(currentJob.getApplicationUid())))
				{
					jobs.add(currentJob);
				}
			}
		}

		return jobs;
	}


	protected ScheduledJob getJob(HexId key)
	{
		synchronized (jobsByUid)
      {
			ScheduledJob currentJob = null;

			try
			{
				currentJob = (ScheduledJob)jobsByUid.get(key);
			}
			catch (Exception e)
			{
			}

			return currentJob;
		}
	}

	protected Package getPackage(HexId uid)
	{
		Package current = null;

		synchronized (packagesByUid)
      {
			// A null uid or an id of 0 returns null without a lookup.
			if ((uid == null) || (uid.value == 0))
				return current;

			try
			{
				current = (Package)packagesByUid.get(uid);
			}
			catch (Exception e)
			{
			}
		}

		if ((null == current) && (DebugLog.traceEnabled))
		{
			DebugLog.trace("IMSMgrData::getPackageData - package not in hash for UID, " + uid);
		}

		return current;
	}

	/**
	 *	The other packages with the given product code, for the properties page; the package with
	 *	the given key is left out.
	 */
	protected Vector findLikePackages(String productCode, HexId exclude)
	{
		Vector like = new Vector();
		synchronized (packagesByUid)
      {
			for (Enumeration e = packagesByUid.elements(); e.hasMoreElements();)
			{
				Package current = (Package)e.nextElement();
				if ((productCode != null) && productCode.equals(current.getVendor())
						&& !current.getPackageKey().equals(exclude))
					like.add(current);
			}
		}
		return like;
	}

	protected boolean hasPackages()
	{
		synchronized (packagesByUid)
      {
			return packagesByUid.size() > 0;
		}
	}

	protected ServerEntry getServer(HexId key)
	{
		ServerEntry server = null;

		// This method does not lock serversByUid; each Hashtable call locks the table on its own.
		// A null key returns null.
		if (key == null)
			return server;

		try
		{
			server = (ServerEntry)serversByUid.get(key);
		}
		catch (Exception e)
		{
		}

		return server;
	}

	protected int addPackageToFolder(HexId folderKey, Package newPackage)
	{
		// folderKey must not be null, because Hashtable.get throws on a null key and nothing here
		// catches it. A missing folder returns 2; otherwise the folder's own result is returned.
		SelectedPackageGroup myGroup = (SelectedPackageGroup)foldersByUid.get(folderKey);

		// 2 when the folder does not exist
		if (myGroup == null)
			return 2;

		return myGroup.addPackage(newPackage);
	}


	protected SelectedPackageGroup getFolder(HexId key)
	{
		SelectedPackageGroup current = null;

		synchronized (foldersByUid)
      {
			try
			{
				current = (SelectedPackageGroup)foldersByUid.get(key);
			}
			catch (Exception e)
			{
			}
		}

		// A null key is swallowed above and returns null without logging.
		if ((current == null) && (key != null))
		{
			if (DebugLog.traceEnabled)
			{
				DebugLog.trace("UID    = " + key);
			}

			if (DebugLog.traceEnabled)
			{
				DebugLog.trace("folder = null");
			}

		}

		return current;
	}

	protected SelectedPackageGroup getFolderByName(String name)
	{
		if (DebugLog.traceEnabled)
		{
			DebugLog.trace("name = " + name);
		}

		synchronized (foldersByUid)
      {
			Enumeration elements = foldersByUid.elements();

			// Matching ignores case and returns the first hit in Hashtable order, which is not
			// defined. If two names differ only in case, either folder may come back.
			for (SelectedPackageGroup current; elements.hasMoreElements();)
			{
				current = (SelectedPackageGroup)elements.nextElement();

				if ((current != null) && (name.equalsIgnoreCase(current.getName())))
				{
					return current;
				}
			}

			return null;
		}
	}

	/**
	 *	Returns the custom path of the expanded folder with the given key,
	 *	or an empty string
	 */
	private String getFolderName(HexId key)
	{
		String folderName = "";
		// The lookup goes through AppServices.getCache() rather than this instance. Returns "" for
		// an unknown folder or one that is not expanded.
		SelectedPackageGroup folder = ResourceStrings.getCache().getFolder(key);
	    if (folder != null && folder.isExpanded())
	    	folderName = folder.getCustomPath();
		return folderName;

	}

	/**
	 * Adds the package root folder, bound to the given tree node, to the folder table.
	 *
	 * @param root tree node of the package root folder
	 */
	private void setupRootFolder(ResourceTreeNode root)
	{
		if (DebugLog.traceEnabled)
		{
			DebugLog.trace("*******\n");
		}

		SelectedPackageGroup thisFolder = new SelectedPackageGroup();
		thisFolder.setFolderKey(ResourceStrings.emptyObjectA);
		thisFolder.setName(ResourceStrings.getString("PackageRootFolderName"));

		// get hooks into the session tree for this folder
		thisFolder.setAdminObject(root);

		try
		{
			// Callers clear foldersByUid first, so after a folder reload the root is always
			// present under DEFAULT_KEY. Its name is the localized PackageRootFolderName text.
			foldersByUid.put(thisFolder.getFolderKey(), thisFolder);
		}
		catch (Exception e)
		{
			if (DebugLog.traceEnabled)
			{
				DebugLog.trace("IMSMgrData::setupRootFolder - "+ e);
			}
		}
 	}

	/**
	 *	Clears the list of access entries
	 */
	public void clearEntries()
	{
		accessEntries.clear();
	}

	/**
	 *	Adds or replaces an entry in the access entries table
	 */
	public void putEntry(ObjectGroup data)
	{
		// Removing first makes the table keep the new key object. Hashtable.put on an existing key
		// keeps the old key and replaces only the value.
		accessEntries.remove(data.getObject());
		accessEntries.put(data.getObject(), data);
	}

	/**
	 *	Updates the access entry of the given object, creating it if needed.
	 *
	 *	@param uid key of the access entry
	 *	@param accountUid account key to add or remove
   *	@param depth zero adds the account, any other value removes it
	 */
	public void updateEntry(HexId uid, HexId accountUid, int depth)
	{
		ObjectGroup entry = (ObjectGroup)accessEntries.get(uid);

		// create the entry if needed
		if (entry == null)
		{
			// An entry is created even for a removal, so an empty entry can exist. isEntryEnabled
			// reports that case through hasItems.
			entry = new ObjectGroup();
			entry.setObject(uid);
			accessEntries.put(entry.getObject(), entry);
		}

		if (depth == 0)
	     entry.addItem(accountUid);
		else
			entry.removeItem(accountUid);
	}

	/**
	 *	Queries that the given access entry is not empty
	 *
	 *	@param uid the package or list uid used as a search key
	 *	@return true if there are accounts in this entry, false otherwise
	 */
	public boolean isEntryEnabled(HexId uid)
	{
		ObjectGroup entry = (ObjectGroup)accessEntries.get(uid);
		return (entry != null)? entry.hasItems() : false;
	}

	/**
	 *	Returns the list of accounts for a given package or list
	 *
	 *	@param uid the access list object used to retrieve the list of accounts
	 *	@return vector of account uids
	 *	@see com.pelvaro.ima.Ext.Framework.DataTypes.ImaUid
	 */
  	public Vector getEntryList(HexId uid)
	{
		ObjectGroup entry = (ObjectGroup)accessEntries.get(uid);
		// Returns null, not an empty vector, when the object has no entry.
		return (entry != null)? entry.getItems() : null;
	}

	/**
 		* Asks the database for the packages of the object with the given uid
		* when it is of type 116.
		*
   	*	@param uid the unique database key for the server to be registered
		*/
 	protected void registerJobListener(HexId uid)
	{
		// skip over objects of other types
		if (uid.getMid() != 116)
			return;

		// This is called for every server, but only objects of type 116 get a package query. The
		// reply goes to a ServerListReply bound to this cache and uid. A null uid throws at the
		// type check.
		ServerListReply caller = new ServerListReply(this, uid);
    ResourceStrings.getImaPlugin().queryServerPackages(uid, new AsyncRequest(caller, null, 0));
	}

	/**
	 * These static accessors read and write the fields without locking, and the setters return the
	 * value they stored.
	 */
	static boolean isDataReady(IMSMgrDataCache cache)
	{
		return cache.dataReady;
	}

	static boolean setDataReady(IMSMgrDataCache cache, boolean dataReady)
	{
		cache.dataReady = dataReady;
		return dataReady;
	}

	static int getLastResult(IMSMgrDataCache cache)
	{
		return cache.lastResult;
	}

	static short getLastSequence(IMSMgrDataCache cache)
	{
		return cache.lastSequence;
	}

	static int setLastResult(IMSMgrDataCache cache, int lastResult)
	{
		cache.lastResult = lastResult;
		return lastResult;
	}

	static short setLastSequence(IMSMgrDataCache cache, short lastSequence)
	{
		cache.lastSequence = lastSequence;
		return lastSequence;
	}
}
