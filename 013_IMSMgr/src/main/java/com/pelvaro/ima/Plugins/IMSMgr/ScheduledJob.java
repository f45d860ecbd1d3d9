/*
 * Holds one install or uninstall job. It keeps the targeted packages (a single package, a package
 * group expanded into the applications list, or a plain list), the target servers, a table of
 * per-server status records keyed by each server's data object, the schedule times and the
 * newer-format options. Every constructor except the copy constructor runs initialize first, which
 * sets defaults and creates the collections that later calls rely on. Status records enter through
 * addActualServer, addServerStatus and getOrAddServerStatus; while the job is in STATUS_RUNNING,
 * existing records keep their status. pruneApplications later drops packages whose status on some
 * server is not terminal.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

public class ScheduledJob {
	/**
	 * setActionType shows the install text only for ACTION_INSTALL; any other value, not just
	 * ACTION_UNINSTALL, gets the uninstall text.
	 */
	public static final int ACTION_INSTALL   = 0;
	public static final int ACTION_UNINSTALL = 1;

	/**
	 * setStatus looks up the display text as "JobStatus_" plus the value in hexadecimal;
	 * STATUS_INITIAL and STATUS_RUNNING also make pruneApplications return without change.
	 */
	public static final int STATUS_PENDING	= 0;
	public static final int STATUS_ACTIVE	= 1;
	public static final int STATUS_INITIAL = 2;
	public static final int STATUS_RUNNING	= 3;

	private HexId		 uid;

	private String 		name;

	private int 			status;

	private int 			actionType;

	private String		actionName;

	private Package		application;

	private SelectedPackageGroup applicationGroup;

	/**
	 * Packages the job acts on; the single-package and group setters rebuild it, while copyFrom
	 * shares the source job's Vector instead of copying it, so changes through either job show in
	 * both.
	 */
	private Vector		applications;

	private boolean		active;
	private boolean		enabled;

	private long			timestamp;

	public String toString() {
		return getName();
	} 	

	/**
	 * Kept in step with timestamp by setTimestamp and used by getFormattedTimes when there are no
	 * schedule times.
	 */
	private TimestampedItem	timestamps = new TimestampedItem();

	private Vector			serverInfos;
	/**
	 * Maps a server's data object to its JobServerData or ExtendedJobServerData record;
	 * pruneApplications needs every value to be the extended type.
	 */
	private Hashtable		serverStatuses;

	private String	statusText;

	private boolean 	jobServersChanged;

	/**
	 * Holds GregorianCalendar entries, as getFormattedTimes casts each one.
	 */
	private Vector	scheduleTimes;

	private long		eventTime;

	private boolean	notified;

	/**
	 * Holds distinct uids only, as addChangeUid skips any uid already present by equals.
	 */
	private Vector	changeUids;

	private int		retryCount;

	public String getStatusText() {
		return statusText;
	}

	public boolean getJobServersChanged() {
		return jobServersChanged;
	}

	public void setJobServersChanged(boolean newValue) {
		jobServersChanged = newValue;
	}

	/**
	 * Compares uid values only, so two jobs still holding the 0 uid set by initialize are equal,
	 * and a job whose uid is null equals nothing.
	 */
	public boolean equals(Object obj) {
		
		if (   null != obj
		    && obj instanceof ScheduledJob
			&& null != this.uid) {
				HexId objUid = ((ScheduledJob) obj).getUid();
				return (this.uid.value == objUid.value);
		}
		return false;
	}

	public ScheduledJob() {
		initialize();
		applications = new Vector();
	}

	public ScheduledJob(int newActionType) {
		initialize();
		applications = new Vector();
		setActionType(newActionType);
	}

	/**
	 * A null package leaves the applications list empty and both application fields null.
	 */
	public ScheduledJob(int newActionType, Package theApplication) {
		initialize();
		setActionType(newActionType);
		application = theApplication;
		applicationGroup = null;
		applications = new Vector();
		if (theApplication != null) {
			applications.addElement(application);
		}		
	}

	public ScheduledJob(int newActionType, Package theApplication, Vector theServers) {
		initialize();
		setActionType(newActionType);
		application = theApplication;
		applicationGroup = null;
		applications = new Vector();
		if (theApplication != null) {
			applications.addElement(application);
		}
		// theServers is copied into a new Vector, so it must not be null, and later changes to the
		// caller's Vector don't reach the job.
		serverInfos = new Vector(theServers);
	}

	public ScheduledJob(int newActionType, SelectedPackageGroup theApplicationGroup,
						Vector theServers) {
		initialize();
		setActionType(newActionType);
		applicationGroup = theApplicationGroup;
		application = null;
		applications = new Vector();
		if (theApplicationGroup != null) { 
			Enumeration packageList = theApplicationGroup.getPackageEnumeration();
			while (packageList.hasMoreElements()) {
	    		Package app = (Package)packageList.nextElement();
	    		if (app != null) {		
					applications.addElement(app);
				}
			}
		}
		serverInfos = new Vector(theServers);
	}

	/**
	 * thePackages must not be null; its first package becomes the single application, so name, uid
	 * and platform lookups use that package while the group stays null.
	 */
	public ScheduledJob(int newActionType, Vector thePackages, Vector theServers) {
		initialize();
		setActionType(newActionType);
		if (thePackages.size() > 0) {
			application = (Package) thePackages.firstElement();
		}
		applications = new Vector(thePackages);
		serverInfos = new Vector(theServers);
	}

	/**
	 * Skips initialize; fields that copyFrom doesn't set, such as the isolation flags and the
	 * reboot and install-now options, keep their declared defaults rather than the source's
	 * values.
	 */
	public ScheduledJob(ScheduledJob newData) {
		copyFrom(newData);
	}

	private void initialize() {
		uid = new HexId(0L);
		name = "";
		setStatus(STATUS_INITIAL);
		setActive(false);
		enabled = true;
		setTimestamp(0L);
		setJobServersChanged(true);
		serverInfos = new Vector();
		serverStatuses = new Hashtable(100);
		scheduleTimes = new Vector();
		setNotified(true);
		changeUids = new Vector();
		ResourceStrings.getPlugin();
		retryCount = 0;
	}

	public void copyFrom(ScheduledJob newData) {
		// The uid is copied into a new HexId, so the two jobs don't share one uid object.
		uid = new HexId(newData.uid);
		name = newData.name;
		setStatus(newData.status);
		setActionType(newData.actionType);
		application = newData.application;
		applicationGroup = newData.applicationGroup;
		eventTime = newData.eventTime;
		// When the source has no schedule times, a job built by the copy constructor keeps
		// scheduleTimes null, which getFormattedTimes treats like an empty list.
		if (newData.scheduleTimes != null) {
			scheduleTimes = new Vector(newData.scheduleTimes);
		}
		applications = newData.applications;
		setActive(newData.active);
		enabled = newData.enabled;
		setNotified(newData.notified);
		retryCount = newData.retryCount;
		setTimestamp(newData.timestamp);
		serverGroupUid = newData.serverGroupUid;
		emailDisabled = newData.emailDisabled;
		formatVersion = newData.formatVersion;
		// copyServers runs last and replaces the server list, status table and change uids with
		// copies of the source's.
		copyServers(newData);
	}

	public void copyServers(ScheduledJob newData) {
		if (DebugLog.traceEnabled) DebugLog.trace("\nJobsData::copyServers");
		jobServersChanged = newData.jobServersChanged;
		// These are new containers, but the status records inside them are the same objects as the
		// source's, so a later setStatus on a record shows in both jobs.
		serverInfos = new Vector(newData.serverInfos);
		serverStatuses = new Hashtable(newData.serverStatuses);
		changeUids = new Vector(newData.changeUids);
		if (DebugLog.traceEnabled) DebugLog.trace("\tnew servers changed flag = " + newData.jobServersChanged);
		if (DebugLog.traceEnabled) DebugLog.trace("\told servers changed flag = " + jobServersChanged);
	}

	public void clearServerInfos() {
				serverInfos.removeAllElements();
	}

	public void addServerInfo(ServerEntry serverInfo) {
					serverInfos.add(serverInfo);
	}

	public void clearServerStatuses() {
				serverStatuses.clear();
	}

	/**
	 * An existing record for the same server keeps its identity and only takes the new status,
	 * unless the job is running. For an unknown server, the given object itself is stored. With a
	 * null data object, get throws, the inner catch treats that as a miss, and put then throws
	 * into the outer catch, so nothing is stored.
	 */
	public void addActualServer(JobServerData actualServerData) {
					try {
						ServerEntry tmp = actualServerData.getServerInfo();
						JobServerData jobServerData = null;
						if (tmp != null) {
							try {
								jobServerData = (JobServerData) serverStatuses.get(tmp.getDataObject());
							}
							catch (Exception ignored) { }
							if (jobServerData != null) {
								if (status != STATUS_RUNNING) {
									jobServerData.setStatus(actualServerData.getStatus());
								}
								else {
									if (DebugLog.traceEnabled) DebugLog.trace("\nJobsData::addActualServer - job is running");
									if (DebugLog.traceEnabled) DebugLog.trace("\texisting status = " + jobServerData.getStatusText());
									if (DebugLog.traceEnabled) DebugLog.trace("\tproposed status = " + actualServerData.getStatusText());
								}
							}
							else {
								serverStatuses.put(tmp.getDataObject(), actualServerData);
							}
						}
						else {
							if (DebugLog.traceEnabled) DebugLog.trace("\nJobsData::addActualServer server data is null");
						}
					}
					catch (Exception ignored) {
						if (DebugLog.traceEnabled) DebugLog.trace("\nJobsData::addActualServer hash failed");
					}
	}

	/**
	 * Works like addActualServer; on a match only the overall status is copied, so the existing
	 * record keeps its own per-package entries.
	 */
	public void addServerStatus(ExtendedJobServerData actualServerData) {
					try {
						ServerEntry tmp = actualServerData.getServerInfo();
						JobServerData jobServerData = null;
						if (tmp != null) {
							try {
								jobServerData = (JobServerData) serverStatuses.get(tmp.getDataObject());
							}
							catch (Exception ignored) { }
							if (jobServerData != null) {
								if (status != STATUS_RUNNING) {
									jobServerData.setStatus(actualServerData.getStatus());
								}
								else {
									if (DebugLog.traceEnabled) DebugLog.trace("job is running");
									if (DebugLog.traceEnabled) DebugLog.trace("existing status = " + jobServerData.getStatusText());
									if (DebugLog.traceEnabled) DebugLog.trace("proposed status = " + actualServerData.getStatusText());
								}
							}
							else {
								serverStatuses.put(tmp.getDataObject(), actualServerData);
							}
						}
						else {
							if (DebugLog.traceEnabled) DebugLog.trace("server data is null");
						}
					}
					catch (Exception ignored) {
						if (DebugLog.traceEnabled) DebugLog.trace("hash failed");
					}
	}

	public HexId getUid() {
	    return uid;
	}

	public String getName() {
	    return name;
	}

	public int getStatus() {
	    return status;
	}

	public int getActionType() {
	    return actionType;
	}

	public String getActionName() {
	    return actionName;
	}

	public Package getApplication() {
	    return application;
	}

	public SelectedPackageGroup getApplicationGroup() {
	    return applicationGroup;
	}

	public Vector getApplications() {
	    return applications;
	}

	/**
	 * A single package wins over a group; with neither the result is null.
	 */
	public HexId getApplicationUid() {
		if (hasApplication()) {
			return application.getPackageKey();
		} else if (hasApplicationGroup()) {
			return applicationGroup.getFolderKey();
		} else {
			return null;
		}
	}

	public String getApplicationName() {
		if (hasApplication()) {
			return application.getName();
		} else if (hasApplicationGroup()) {
			return applicationGroup.getName();
		} else {
			return "";
		}
	}
	public boolean hasApplication() {
	    return application != null;
	}

	public boolean hasApplicationGroup() {
	    return applicationGroup != null;
	}

	/**
	 * Only a single-package job has an id; group jobs get "", the same as jobs with no package.
	 */
	public String getApplicationId() {
		if (application != null) {
			return application.getFormatLabel();
		}
		else {
			return "";
		}
	}

	public boolean isJobActive() {
	    return isActive();
	}

	public boolean isEnabled() {
	    return enabled;
	}

	public long getTimestamp() {
	    return timestamp;
	}

	public TimestampedItem getTimestamps() {
	    return timestamps;
	}

	public Vector getServerInfos() {
	    return serverInfos;
	}

	/**
	 * Hashtable enumeration order is not defined, so callers can't rely on the order of servers.
	 */
	public Enumeration getServerStatuses() {
	    return serverStatuses.elements();
	}

	/**
	 * Writes each schedule date as month/day/year, adding 1 because Calendar months start at 0,
	 * and joins the dates with "; ". It then appends one time of day, taken from timestamp in the
	 * default time zone rather than from the dates.
	 */
	public String getFormattedTimes()
	{
		if (scheduleTimes != null && !scheduleTimes.isEmpty()) {
			int separatorCount = 0;
			StringBuffer result = new StringBuffer();
			GregorianCalendar calendar;
			for (Enumeration dates = scheduleTimes.elements(); dates.hasMoreElements();) {
						calendar = (GregorianCalendar) dates.nextElement();
					if (separatorCount == 0) {
						separatorCount = 1;
					} else {
						result.append("; ");
					}
					result.append(calendar.get(Calendar.MONTH) + 1).append('/');
					result.append(calendar.get(Calendar.DATE)).append('/');
					result.append(calendar.get(Calendar.YEAR));				
		      }
				result.append(' ');
				Calendar timeCalendar = Calendar.getInstance();
				timeCalendar.setTime(new Date(timestamp));
				int hour = timeCalendar.get(Calendar.HOUR);
				// Calendar.HOUR runs from 0 to 11, so 0 prints as 12; a timestamp at 0:07 in the
				// morning gives "12:07 AM".
				if (hour == 0) {
					result.append("12:");
				} else {
					result.append(hour).append(':');										
				}
				int minute = timeCalendar.get(Calendar.MINUTE);
	            // Minutes below 10 get a leading zero, so 7 prints as "07".
	            if (minute > 9) {            
	            	result.append(minute);
	            } else {
	            	result.append('0').append(minute);            
	            }
	            result.append(timeCalendar.get(Calendar.AM_PM)==Calendar.AM ? " AM" : " PM");

			return result.toString();
		} else {
			return timestamps.toString();
		}
	}

	/**
	 * A null uid is ignored, leaving the current one in place.
	 */
	public void setUid(HexId newUid) {
		if (newUid != null) {
			uid = new HexId(newUid);
		}
	}

	public void setName(String newName) {
		name = newName;
	}

	/**
	 * For STATUS_RUNNING (3) the key is "JobStatus_3"; values above 9 use hex digits, e.g. 10
	 * gives "JobStatus_a".
	 */
	public void setStatus(int newStatus) {
		status = newStatus;
		statusText = ResourceStrings.getString("JobStatus_" + Integer.toString(newStatus, 16));
		if ((name != "") && DebugLog.traceEnabled) {
			DebugLog.trace("JobsData.setStatus: " + name + " is now " + statusText);
		}
	}

	public void setActionType(int newActionType) {
		actionType = newActionType;
		if (newActionType==ACTION_INSTALL) {
			actionName = ResourceStrings.getString("PackageInstall");
		} else {
			actionName = ResourceStrings.getString("PackageUninstall");
		}
	}

	/**
	 * Clears any group and rebuilds applications with just this package, or leaves it empty for
	 * null.
	 */
	public void setApplication(Package newApplication) {
		application = newApplication;
		applicationGroup = null;
		applications = new Vector();
		if (application != null) {
			applications.addElement(application);
		}
	}

	/**
	 * Clears the single package and refills applications from the group, skipping null packages.
	 */
	public void setApplicationGroup(SelectedPackageGroup newApplicationGroup) {
		applicationGroup = newApplicationGroup;
		application = null;
		applications = new Vector();
		if (applicationGroup != null) {
			for (Enumeration packageList = applicationGroup.getPackageEnumeration();
					packageList.hasMoreElements();) {
					Package app = (Package)packageList.nextElement();
					if (app != null) {
						applications.addElement(app);
					}
			
		      }
		}
	}
	
	public void pruneApplications() {
		if (!hasApplicationGroup()) {
			return;
		}
		if ((status == STATUS_INITIAL) || (status == STATUS_RUNNING)) {
			return;
		}
		ExtendedJobServerData serverData;
		for (Iterator appIter = applications.iterator();
		     appIter.hasNext();) {
			Package app = (Package)appIter.next();
			// The first server whose status for the application is not valid drops it from the job
    		for (Enumeration serverIterator = serverStatuses.elements();
    		     serverIterator.hasMoreElements();)
    		{
		    	serverData = (ExtendedJobServerData) serverIterator.nextElement();
		    	// Drops the package as soon as one server's entry for it is not terminal, removing
		    	// that server's entry only. This relies on each server record holding an entry for
		    	// every package of the job, as the constructor that takes a job seeds.
		    	if (!serverData.getStatusFor(app).isTerminal()) {
		    		// Removing through the iterator keeps the loop over applications valid.
		    		appIter.remove();
		    		serverData.removeStatusFor(app);
		    		break;
		    	} 
    		}
		}

	}

	public void setActiveState(boolean newState) {
		setActive(newState);
	}

	public void setEnabled(boolean newState) {
	    enabled = newState;
	}

	/**
	 * Updates both the raw value and the formatted text in timestamps, so the two never differ.
	 */
	public void setTimestamp(long newTimestamp) {
	    timestamp = newTimestamp;
	    timestamps.update(timestamp, ResourceStrings.formatLongDateTime(timestamp));
	}

	/**
	 * A null date is ignored.
	 */
	public void setTimestamp(Date newTimestamp) {
		if (newTimestamp != null) {
			setTimestamp(newTimestamp.getTime());
		}
	}

	public void clearChangeUids() {
				changeUids.removeAllElements();
	}

	public void addChangeUid(HexId uid) {
		if (changeUids.contains(uid)) {
			return;
		} else {
			changeUids.add(uid);
		}
	}

	/**
	 * Looks up the record by server uid; an existing record gets the new overall status. Otherwise
	 * the server is resolved from the cache, and a new record seeded with status 2 for each
	 * package is stored through addServerStatus. Returns null when the cache has no such server. A
	 * plain JobServerData stored under that key fails the cast, which is caught and treated as a
	 * miss.
	 */
	public ExtendedJobServerData getOrAddServerStatus(HexId serverObj, int newStatus) {
		ExtendedJobServerData jobServerStatus = null;
		ServerEntry server;
		
		try {
			jobServerStatus = (ExtendedJobServerData) serverStatuses.get(serverObj);
		}
		catch (Exception ignored) { }
		if (jobServerStatus != null) {
			jobServerStatus.setStatus(newStatus);
		} else {
			server = ResourceStrings.getCache().getServer(serverObj);

			if (server != null) {
				jobServerStatus = new ExtendedJobServerData(this);
				jobServerStatus.setServerInfo(server);
				jobServerStatus.setStatus(newStatus);
				this.addServerStatus(jobServerStatus);
			} else {
				if (DebugLog.traceEnabled) DebugLog.trace("failed to locate server for uid =" + serverObj); 
			}
		}
		return jobServerStatus;
	}

	/**
	 * Same lookup, but sets the status of one package inside the server's record instead of the
	 * overall status.
	 */
	public ExtendedJobServerData getOrAddServerStatus(HexId serverObj, HexId packageObj, int newStatus) {
		ExtendedJobServerData jobServerStatus = null;
		ServerEntry server;
		
		try {
			jobServerStatus = (ExtendedJobServerData) serverStatuses.get(serverObj);
		}
		catch (Exception ignored) { }
		if (jobServerStatus != null) {
			jobServerStatus.updateStatus(packageObj, newStatus);
		} else {
			server = ResourceStrings.getCache().getServer(serverObj);

			if (server != null) {
				jobServerStatus = new ExtendedJobServerData(this);
				jobServerStatus.setServerInfo(server);
				jobServerStatus.updateStatus(packageObj, newStatus);
				this.addServerStatus(jobServerStatus);
			} else {
				if (DebugLog.traceEnabled) DebugLog.trace("failed to locate server for uid =" + serverObj); 
			}
		}
		return jobServerStatus;
	}

	public long getEventTime() {
		return eventTime;
	}

	public void setEventTime(long newEventTime) {
		eventTime = newEventTime;
	}

	public Vector getScheduleTimes() {
		return scheduleTimes;
	}

	public void setScheduleTimes(Vector newScheduleTimes) {
		// Stores a shallow copy, so later adds or removes on the caller's Vector don't change the
		// job; a null argument throws.
		scheduleTimes = (Vector)newScheduleTimes.clone();
	}

	public int getChangeUidCount() {
		return changeUids.size();
	}

	public boolean isNotified() {
		return notified;
	}

	public void setNotified(boolean notified) {
		this.notified = notified;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}


	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	/**
	 * Starts at 100, so no servers, or only ranks of 100 or more, yield 100; ranks 40 and 70 yield
	 * 40.
	 */
	public int getMinServerRank() {
		int value = 100;
		Enumeration jobServerList = serverInfos.elements();
		ServerEntry jobServerData;
		while (jobServerList.hasMoreElements())
		{
			jobServerData = (ServerEntry) jobServerList.nextElement();
			int rank = jobServerData.getEffectiveValue();
			if (rank < value) {
				value = rank;
			}
		}
		return value;
	}
	
	/**
	 * Returns the job platforms.
	 * 
	 * @return The job platforms.
	 */
	public byte getPlatforms() {
		// A single package's platform takes priority over the group's combined flags; the result
		// is 0 when the job has neither.
		byte flags = 0;
		if (null != application) {
			flags = application.getPlatform();
		} else if (null != applicationGroup) {
			flags = applicationGroup.getCombinedFlags();
		}
		return flags;
	}

	/**
	 * Returns the members of the job's application or application group.
	 * @return The list of members, else empty vector.
	 */
	public Vector getSupportedPlatforms() {
		// A single package is used before the group.
		Vector supportedApplications = null;
		if (null != application) {
			supportedApplications = application.copyMembers();
		} else if (null != applicationGroup) {
			supportedApplications = applicationGroup.copyMembers();
		} else {
			supportedApplications = new Vector();
		}
		return supportedApplications;
	}

	// Options of the newer job format that the installation wizard and the job pages set and read.
	private HexId serverGroupUid = new HexId(0L);
	private HexId isolationFlags = new HexId(0L);
	private boolean emailDisabled;
	private boolean forceReboot;
	private boolean delayReboot;
	private boolean installNow;
	/**
	 * 0 means no format was recorded; getVersion then falls back to the plugin's level.
	 */
	private int formatVersion;

	public HexId getServerGroupUid() { return serverGroupUid; }
	public void setServerGroupUid(HexId uid) { serverGroupUid = uid; }
	public HexId getIsolationFlags() { return isolationFlags; }
	public void setIsolationFlags(HexId flags) { isolationFlags = flags; }
	public boolean isEmailDisabled() { return emailDisabled; }
	public void setEmailDisabled(boolean disabled) { emailDisabled = disabled; }
	public boolean isForceReboot() { return forceReboot; }
	public void setForceReboot(boolean force) { forceReboot = force; }
	public boolean isDelayReboot() { return delayReboot; }
	public void setDelayReboot(boolean delay) { delayReboot = delay; }
	public boolean isInstallNow() { return installNow; }
	public void setInstallNow(boolean now) { installNow = now; }
	// A job read from the farm keeps the format it came in; a new job takes the plugin's level.
	public int getVersion() { return formatVersion != 0 ? formatVersion : (ResourceStrings.getPlugin().isAtLeastMax() ? 2 : 1); }
	/**
	 * Setting 0 restores that fallback: 2 when the plugin is at its highest level, otherwise 1.
	 */
	public void setFormatVersion(int version) { formatVersion = version; }

	// Several start dates and the schedule options come with the extended scheduling of the
	// highest feature level; a job read from the farm has them when it came in that format.
	public boolean allowsMultipleDates() { return ResourceStrings.getPlugin().isAtLeastMax(); }
	/**
	 * Like allowsMultipleDates, this depends on the plugin's level rather than on this job, and
	 * the two give opposite answers for the same level.
	 */
	public boolean areOptionsHidden() { return !ResourceStrings.getPlugin().isAtLeastMax(); }
	/**
	 * Reads only the stored format, so a new job with format 0 returns false even when getVersion
	 * reports 2.
	 */
	public boolean hasScheduleOptions() { return formatVersion >= 2; }
}
