package com.pelvaro.ima.Plugins.IMSMgr;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectUid;
import com.pelvaro.ima.Ext.Framework.DataTypes.ParameterList;
import com.pelvaro.ima.Ext.Framework.plugin.PluginBase;
import com.pelvaro.ima.Ext.Framework.ui.TextUtils;
import com.pelvaro.ima.Ext.Framework.ui.UiServices;
import com.pelvaro.ima.Ext.Profile.PasswordCodec;

/**
 * The functional interface to IMA and the IMS database.
 * 
 */
public final class ImaMessageService {
	private IMSMgrDataCache callback;

	private IMSMgrPlugin session;

	/**
	 * Return the plugin name.
	 * 
	 * @return The plugin name.
	 */
	public String toString() {
		return "IMSIMA";
	}

	/**
	 * Connect the plugin services.
	 */
	public ImaMessageService() {
		AppServices.setDatabase(this);
	}

	/**
	 * Bind the application service interface.
	 */
	protected void bindServices() {
		callback = AppServices.getCache();
		session = AppServices.getPlugin();
	}

	/******************************************************************************
	 * updateConfiguration
	 * 
	 * Update the configuration data maintained by the caching layer.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 ******************************************************************************/
	protected int updateConfiguration(ImaMessage p) {
		if (DebugLog.debugEnabled)
			DebugLog.log("\nIMSIMA::updateConfiguration");

		ConfigurationData cargo = new ConfigurationData();
		int status = ImaResult.IMA_RESULT_SUCCESS;

		try {
			cargo.setName(p.readString());
			cargo.setPort(p.readInt());
			cargo.setSecure(p.readBoolean());
			cargo.setEnabled(p.readBoolean());

			if (p.getVersion() >= 257) {
				if (DebugLog.debugEnabled)
					DebugLog.log("\nIMSIMA::updateConfiguration version 1.1");
				byte[] credentials = null;
				int count = p.readInt();
				if (count > 0)
					credentials = new byte[count];
				for (int xx = 0; xx < count; xx++)
					credentials[xx] = p.readByte();
				if (credentials != null)
					cargo.setSecret(cargo.getWidget().decode(credentials));
				cargo.setRetries(p.readInt());
				cargo.setLimit(p.readInt());
				cargo.setLocked(p.readBoolean());
				cargo.setDescription(p.readText());
			}

			if (p.getVersion() >= 258) {
				if (DebugLog.debugEnabled)
					DebugLog.log("\nIMSIMA::updateConfiguration version 1.2");
				cargo.setAddress(p.readString());
				if (DebugLog.debugEnabled)
					DebugLog.log("default file share = " + cargo.getAddress());
			}
			cargo.applyToWidget();
		} catch (Exception e) {
			if (DebugLog.debugEnabled)
				DebugLog.log("\tinvalid parameter list");
			e.printStackTrace();
			status = ImaResult.IMA_RESULT_FAILURE;
		}

		callback.updateConfigData(status, cargo);
		return status;
	}

	/*******************************************************************************
	 * updatePackageProperties
	 * 
	 * Called when package properties are received. Updates the package data
	 * maintained by the caching layer.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int updatePackageProperties(ImaMessage p) {
		if (DebugLog.debugEnabled)
			DebugLog.log("\nIMSIMA::updatePackageProperties");
		Vector removed = new Vector();
		Vector added = new Vector();
		int status = ImaResult.IMA_RESULT_SUCCESS;

		try {
			int cc = p.readInt();
			if (DebugLog.debugEnabled)
				DebugLog.log("\tnumber of packages removed = " + cc);
			while (cc-- > 0) {
				removed.add(p.readUid());

			}

			cc = p.readInt();
			if (DebugLog.debugEnabled)
				DebugLog.log("\tnumber of packages added = " + cc);
			while (cc-- > 0) {
				Package pkg = new Package();
				status = readPackageProperties(pkg, p);

				if (p.getVersion() < 257)
					pkg.swapPlatform((byte) 0);
				if (status == ImaResult.IMA_RESULT_SUCCESS) {
					if (DebugLog.debugEnabled)
						DebugLog.log("\tadding package " + pkg.getName());
					added.add(pkg);
				}
			}

			//
			// Package options: platform and folder data.
			//
			if ((status == ImaResult.IMA_RESULT_SUCCESS) && (p.getVersion() >= 257)) {
				cc = p.readInt();
				Package pkg;

				if (DebugLog.debugEnabled)
					DebugLog.log("\tnumber of packages updating = " + cc);
				for (int xx = 0; xx < cc; xx++) {
					p.readUid(); // Don't care.
					pkg = (Package) added.elementAt(xx);
					status = readPackageOptions(pkg, p);
				}
			}

			//
			// Setup arguments, comment and flags.
			//
			if ((status == ImaResult.IMA_RESULT_SUCCESS) && (p.getVersion() >= 258)) {
				for (int xx = 0; xx < cc; xx++) {
					status = readPackageGroupProperties((Package) added.elementAt(xx), p);
				}
			}
		} catch (Exception e) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::updatePackageProperties - invalid parameter list");
			e.printStackTrace();
			status = ImaResult.IMA_RESULT_FAILURE;
		}

		callback.updatePackageProperties(status, removed, added);
		return status;
	}

	/*******************************************************************************
	 * updateServers
	 * 
	 * Called when server data is received. Updates the server data maintained
	 * by the caching layer.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int updateServers(ImaMessage p) {
		if (DebugLog.debugEnabled)
			DebugLog.log("\nIMSIMA::updateServers");
		Vector removed = new Vector();
		Vector added = new Vector();
		int status = ImaResult.IMA_RESULT_SUCCESS;

		try {
			int cc = p.readInt();
			if (DebugLog.debugEnabled)
				DebugLog.log("\tnumber of servers removed = " + cc);
			while (cc-- > 0) {
				removed.add(p.readUid());

			}

			cc = p.readInt();
			if (DebugLog.debugEnabled)
				DebugLog.log("\tnumber of servers added = " + cc);
			while (cc-- > 0) {
				ServerEntry server = new ServerEntry();
				status = readServerProperties(server, p);
				if (status == ImaResult.IMA_RESULT_SUCCESS)
					added.add(server);
			}

			if (p.getVersion() >= 257) {
				int count = p.readInt();
				ServerEntry server;

				for (int xx = 0; xx < count; xx++) {
					p.readUid(); // Don't care
					server = (ServerEntry) added.elementAt(xx);
					if (server == null) {
						if (DebugLog.debugEnabled)
							DebugLog.log("IMSIMA::updateServers - server data null");
					} else {
						server.setPlatform(p.readByte());
					}
				}
			}
		} catch (Exception e) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::updateServers - invalid parameter list");
			e.printStackTrace();
			status = ImaResult.IMA_RESULT_FAILURE;
		}

		callback.updateServers(status, removed, added);
		return status;
	}

	/*******************************************************************************
	 * updateApplications
	 * 
	 * Called when application data is received. Updates the application data
	 * maintained by the caching layer.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int updateApplications(ImaMessage p) {
		if (DebugLog.debugEnabled)
			DebugLog.log("\nIMSIMA::updateApplications");
		Vector removed = new Vector();
		Vector added = new Vector();
		int status = ImaResult.IMA_RESULT_SUCCESS;

		try {
			int count = p.readInt();
			if (DebugLog.debugEnabled)
				DebugLog.log("\tnumber of apps removed = " + count);
			while (count-- > 0) {
				removed.add(p.readUid());

			}

			count = p.readInt();
			if (DebugLog.debugEnabled)
				DebugLog.log("\tnumber of apps added = " + count);
			while (count-- > 0) {
				ApplicationData app = new ApplicationData();
				status = readApplicationProperties(app, p);
				if (status == ImaResult.IMA_RESULT_SUCCESS)
					added.add(app);
			}

			if (p.getVersion() >= 257) {
				DebugLog.log("IMSIMA::updateApplications - version 1.1");
				count = p.readInt();
				DebugLog.log("\tNumber of applicatoins " + count);
				ObjectUid appUid, packageUid;
				Package pkg;
				ApplicationData app;
				for (int xx = 0; xx < count; xx++) {
					appUid = p.readUid();
					app = (ApplicationData) added.elementAt(xx);
					if (app == null) {
						if (DebugLog.debugEnabled)
							DebugLog.log("\tApplication data  is null");
					} else {
						if (DebugLog.debugEnabled)
							DebugLog.log("\tApplication data " + appUid.toString());
						packageUid = p.readUid();
						pkg = callback.getPackage(packageUid);
						if (DebugLog.debugEnabled)
							DebugLog.log("\tPackage data " + packageUid.toString());
						app.setSecondaryPackage(pkg);
						packageUid = p.readUid();
						pkg = callback.getPackage(packageUid);
						if (DebugLog.debugEnabled)
							DebugLog.log("\tPackage data " + packageUid.toString());
						app.setTertiaryPackage(pkg);
					}
				}
			}
		} catch (Exception e) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::updateApplications - invalid parameter list");
			e.printStackTrace();
			status = ImaResult.IMA_RESULT_FAILURE;
		}

		callback.updateApplicationsData(status, removed, added);
		return status;
	}

	/*******************************************************************************
	 * updateJobSchedule
	 * 
	 * Called when job data changes. Updates the job data maintained by the
	 * caching layer.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int updateJobSchedule(ImaMessage p) {
		Vector removed = new Vector();
		Vector added = new Vector();

		if (DebugLog.debugEnabled)
			DebugLog.log("\nIMSIMA::updateJobSchedule");
		int status = ImaResult.IMA_RESULT_SUCCESS;

		try {
			int count = p.readInt();
			if (DebugLog.debugEnabled)
				DebugLog.log("\tnumber of jobs removed = " + count);
			while (count-- > 0) {
				removed.add(p.readUid());

			}

			count = p.readInt();
			if (DebugLog.debugEnabled)
				DebugLog.log("\tnumber of jobs added = " + count);
			ScheduledJob[] jobs = new ScheduledJob[count];
			for (int xx = 0; xx < count; xx++) {
				jobs[xx] = new ScheduledJob();
				status = readJobProperties(jobs[xx], p);
				if (status == ImaResult.IMA_RESULT_SUCCESS)
					added.add(jobs[xx]);
			}

			if (p.getVersion() >= 257) {
				count = p.readInt();
				for (int xx = 0; xx < count; xx++) {
					p.readUid(); // Don't care
					((ScheduledJob) added.elementAt(xx)).setActiveState(p.readBoolean());
				}
			}
		} catch (Exception e) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::updateJobSchedule - invalid parameter list");
			e.printStackTrace();
			status = ImaResult.IMA_RESULT_FAILURE;
		}

		callback.updateJobSchedule(status, removed, added);
		return status;
	}

	/*******************************************************************************
	 * updateJobServer
	 * 
	 * Called to add a server to a job.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int updateJobServer(ImaMessage p) {
		if (DebugLog.debugEnabled)
			DebugLog.log("\nIMSIMA::updateJobServer");
		int status = ImaResult.IMA_RESULT_SUCCESS;

		try {
			ObjectUid jobUid = p.readUid();
			ObjectUid serverUid = p.readUid();
			int cmd = p.readInt();
			callback.updateJobServer(jobUid, serverUid, cmd);
		} catch (Exception e) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::updateJobServer - invalid parameter list");
			e.printStackTrace();
			status = ImaResult.IMA_RESULT_FAILURE;
		}

		return status;
	}

	/*******************************************************************************
	 * updateCMCServerGroupInstall
	 * 
	 * Called to update a server group install entry.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int updateCMCServerGroupInstall(ImaMessage p) {
		if (DebugLog.debugEnabled)
			DebugLog.log("\nIMSIMA::UpdateCMCServerGroupInstall");
		int status = ImaResult.IMA_RESULT_SUCCESS;

		try {
			ObjectUid jobUid = p.readUid();
			ObjectUid serverUid = p.readUid();
			int cmd = p.readInt();
			callback.updateEntry(jobUid, serverUid, cmd);
		} catch (Exception e) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::UpdateCMCServerGroupInstall - invalid parameter list");
			e.printStackTrace();
			status = ImaResult.IMA_RESULT_FAILURE;
		}

		return status;
	}

	/*******************************************************************************
	 * updateJobServerExtended
	 * 
	 * Called to add a server of a group to a job.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int updateJobServerExtended(ImaMessage p) {
		if (DebugLog.debugEnabled)
			DebugLog.log("\nIMSIMA::updateJobServer");
		int status = ImaResult.IMA_RESULT_SUCCESS;

		try {
			ObjectUid jobUid = p.readUid();
			ObjectUid serverUid = p.readUid();
			ObjectUid groupUid = p.readUid();
			int cmd = p.readInt();
			callback.updateJobServerGroup(jobUid, serverUid, groupUid, cmd);
		} catch (Exception e) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::updateJobServer - invalid parameter list");
			e.printStackTrace();
			status = ImaResult.IMA_RESULT_FAILURE;
		}

		return status;
	}

	/*******************************************************************************
	 * updateJobStatus
	 * 
	 * Called when the status of a job changes.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int updateJobStatus(ImaMessage p) {
		if (DebugLog.debugEnabled)
			DebugLog.log("\nIMSIMA::updateJobStatus");
		int status = ImaResult.IMA_RESULT_SUCCESS;

		try {
			ObjectUid jobUid = p.readUid();
			int jobStatus = p.readInt();
			callback.updateJobStatus(jobUid, jobStatus);
		} catch (Exception e) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::updateJobStatus - invalid parameter list");
			e.printStackTrace();
			status = ImaResult.IMA_RESULT_FAILURE;
		}

		return status;
	}

	/*******************************************************************************
	 * rebootCMCServerHost.
	 * 
	 * Display the server host reboot message.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int rebootCMCServerHost(ImaMessage p) {
		if (DebugLog.debugEnabled)
			DebugLog.log("\nIMSIMA::rebootCMCServerHost");
		int status = ImaResult.IMA_RESULT_SUCCESS;

		String caption = TextUtils.toCaption(AppServices.localize("InstallationManagement"));
		String text = AppServices.localize("CMCServerHostRebootMsg");
		UiServices.getInstance().showMessage(text, caption, 1);

		return status;
	}

	/*******************************************************************************
	 * setDefaultPackage
	 * 
	 * Request that IMA set the default package of an application.
	 * 
	 * @param cargo - The package of type Package, may be null.
	 * @param appData - The application of type ApplicationData.
	 * @param platform - The platform used when no package is given.
	 *******************************************************************************/
	protected void setDefaultPackage(Package cargo, ApplicationData appData, short platform) {
		ObjectUid packageUid = new ObjectUid(0L);

		if (DebugLog.debugEnabled)
			DebugLog.log("IMSIMA::setDefaultPackage2");
		if (DebugLog.debugEnabled)
			DebugLog.log("application name = " + appData);
		if (DebugLog.debugEnabled)
			DebugLog.log("application uid  = " + appData.getRecord());
		if (cargo != null) {
			if (DebugLog.debugEnabled)
				DebugLog.log("package name = " + cargo);
			if (DebugLog.debugEnabled)
				DebugLog.log("package uid  = " + cargo.getPackageKey());
			packageUid = cargo.getPackageKey();
		}

		ParameterList p = new ParameterList();
		p.add(packageUid);
		p.add(appData.getRecord());
		if (cargo != null) {
			if (DebugLog.debugEnabled)
				DebugLog.log("package platforms = " + cargo.getPlatform());
			p.add((short) cargo.getPlatform());
		} else {
			if (DebugLog.debugEnabled)
				DebugLog.log("default platforms = " + platform);
			p.add(platform);
		}

		int delay = 300;
		ImaMessage msg = ((PluginBase) session).createMessage((short) 36, (short) -31991, p,
				new SetDefaultPackageReplyHandler(this));
		msg.setContext(appData);
		msg.setTimeout(delay);

		UiServices.getInstance().setBusy(true);
		((PluginBase) session).sendMessage(msg);
	}

	/*******************************************************************************
	 * setDefaultPackageReply
	 * 
	 * Handler for the setDefaultPackage request.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int setDefaultPackageReply(ImaMessage p) {
		int status = ImaResult.IMA_RESULT_FAILURE;

		UiServices.getInstance().setBusy(false);
		if (p.getEventResult() == 0) {
			try {
				status = p.readInt();
			} catch (Exception e) {
				e.printStackTrace();
				if (DebugLog.debugEnabled)
					DebugLog.log("IMSIMA::setDefaultPackageReply - invalid parameter list");
			}
		} else if (p.getEventResult() == 2) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::setDefaultPackageReply - request timed out");
		}

		callback.setDefaultPackageReply(status, (ApplicationData) p.getContext());
		return status;
	}

	/*******************************************************************************
	 * addPackage
	 * 
	 * Send the add package request to IMA
	 * 
	 * @param cargo - The cargo id of type Package.
	 * @param folder - The folder id of type ObjectUid.
	 *******************************************************************************/
	protected void addPackage(Package cargo, ObjectUid folder) {
		if (DebugLog.debugEnabled)
			DebugLog.log("IMSIMA::addPackage");
		ImaMessage msg;

		int langs = cargo.getLanguageCount();
		if (folder == null)
			folder = new ObjectUid(0L);

		ParameterList p = new ParameterList();
		p.add(cargo.getName());
		if (DebugLog.debugEnabled)
			DebugLog.log("\tName: " + cargo.getName());
		p.add(cargo.getDescription());
		if (DebugLog.debugEnabled)
			DebugLog.log("\tLocation: " + cargo.getDescription());

		if (session.isAtLeastLevel1()) {
			p.add(folder);
			if (DebugLog.debugEnabled)
				DebugLog.log("\tFolder: " + folder.toString());
			p.add(cargo.getSetupPath());
			if (DebugLog.debugEnabled)
				DebugLog.log("\tComandline: " + cargo.getSetupPath());
			p.add(langs);
			if (DebugLog.debugEnabled)
				DebugLog.log("\tTransform nums: " + langs);
			for (int xx = 0; xx < langs; xx++)
				p.add(cargo.getLanguage(xx));

			msg = ((PluginBase) session).createMessage((short) 36, DispHeaderMgmt.IMA_MSG_ADD_PACK_APPEND, p,
					new AddPackageAltReplyHandler(this));
		} else {
			msg = ((PluginBase) session).createMessage((short) 36, DispHeaderMgmt.IMA_MSG_ADD_PACK_APP, p,
					new AddPackageReplyHandler(this));
		}

		int delay = 300;
		msg.setTimeout(delay);
		msg.setContext(cargo.getName());
		((PluginBase) session).sendMessage(msg);
	}

	/*******************************************************************************
	 * addPackageToFolder
	 * 
	 * Send the add package request to IMA
	 * 
	 * @param cargo - The cargo id of type Package.
	 * @param folder - The folder id of type ObjectUid.
	 *******************************************************************************/
	protected void addPackageToFolder(Package cargo, ObjectUid folder) {
		if (DebugLog.debugEnabled)
			DebugLog.log("IMSIMA::addPackage");
		ImaMessage msg;

		int nums = cargo.getLanguageCount();
		if (folder == null)
			folder = AppServices.ROOT_KEY_PLACEHOLDER_UNUSED;

		ParameterList p = new ParameterList();
		p.add(cargo.getName());
		if (DebugLog.debugEnabled)
			DebugLog.log("\tName: " + cargo.getName());
		p.add(cargo.getDescription());
		if (DebugLog.debugEnabled)
			DebugLog.log("\tLocation: " + cargo.getDescription());
		p.add(folder);
		if (DebugLog.debugEnabled)
			DebugLog.log("\tFolder: " + folder.toString());
		p.add(cargo.getFlags());
		p.add(cargo.getSetupPath());
		if (DebugLog.debugEnabled)
			DebugLog.log("\tComandline: " + cargo.getSetupPath());
		p.add(cargo.getSetupArgs());
		p.add(nums);
		if (DebugLog.debugEnabled)
			DebugLog.log("\tTransform nums: " + nums);
		for (int i = 0; i < nums; i++)
			p.add(cargo.getLanguage(i));

		msg = ((PluginBase) session).createMessage((short) 36, (short) -31472, p, new AddPackageReplyHandler2(
				this));

		int delay = 300;
		msg.setTimeout(delay);
		msg.setContext(cargo.getName());
		((PluginBase) session).sendMessage(msg);
	}

	/*******************************************************************************
	 * addPackageReply
	 * 
	 * Handler for the addPackage request.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int addPackageReply(ImaMessage p) {
		if (DebugLog.debugEnabled)
			DebugLog.log("\nIMSIMA::addPackageReply ");

		int status = ImaResult.IMA_RESULT_FAILURE;
		String cargo = "";

		if (p.getEventResult() == 0) {
			try {
				status = p.readInt();
				if (status == AppServices.INSTALL_ERROR_A) {
					cargo = p.readString();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (DebugLog.debugEnabled)
					DebugLog.log("IMSIMA::addPackageReplyHandler - invalid parameter list");
			}
		} else if (p.getEventResult() == 2) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::addPackageReplyHandler - request timed out");
		} else {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::addPackageReplyHandler - event failed");
		}

		callback.addPackageReply(status, (String) p.getContext(), cargo);
		return status;
	}

	/*******************************************************************************
	 * removePackage
	 * 
	 * Request IMA to remove a package
	 * 
	 * @param cargo - The cargo id of type Package.
	 * @param scratch - The folder id of type ObjectUid.
	 * @param bDelete - The bDelete id of type boolean.
	 *******************************************************************************/
	protected void removePackage(Package cargo, ObjectUid scratch, boolean bDelete) {
		if (DebugLog.debugEnabled)
			DebugLog.log("IMSIMA::removePackage - package = " + cargo.getName());
		if (DebugLog.debugEnabled)
			DebugLog.log("\tuid = " + cargo.getPackageKey());

		ParameterList p = new ParameterList();
		p.add(cargo.getPackageKey());
		p.add(scratch);
		p.add(bDelete);

		ImaMessage msg = ((PluginBase) session).createMessage((short) 36, (short) -31452, p,
				new RemovePackageReplyHandler(this));
		msg.setContext(cargo);
		int delay = 300;
		msg.setTimeout(delay);
		((PluginBase) session).sendMessage(msg);
	}

	/*******************************************************************************
	 * removePackageReply
	 * 
	 * Handler for the removePackage request.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int removePackageReply(ImaMessage p) {
		int status = ImaResult.IMA_RESULT_FAILURE;
		if (p.getEventResult() == 0) {
			try {
				status = p.readInt();
			} catch (Exception e) {
				e.printStackTrace();
				if (DebugLog.debugEnabled)
					DebugLog.log("IMSIMA::removePackageReply - invalid parameter list");
			}
		} else if (p.getEventResult() == 2) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::removePackageReply - request timed out");
		}

		Package pkg = (Package) p.getContext();
		UiServices.getInstance().setBusy(false);
		return status;
	}

	/*******************************************************************************
	 * schedulePackage
	 * 
	 * Send the schedule package request to IMA
	 * 
	 * @param cargo - The cargo id of type ScheduledJob.
	 * @param caller - The caller id of type ServerRequest.
	 *******************************************************************************/
	protected void schedulePackage(ScheduledJob cargo, ServerRequest caller) {
		ParameterList p = new ParameterList();
		p.add(cargo.getUid());
		p.add(cargo.getName());
		p.add(cargo.getActionType());
		p.add(cargo.getApplicationUid());
		p.add(cargo.isEnabled());
		p.add(cargo.getTimestamp());
		Vector servers = cargo.getServerInfos();
		p.add(servers.size());

		if (DebugLog.debugEnabled)
			DebugLog.log("IMSMgr::schedulePackage - scheduled servers = " + servers.size());
		ServerEntry server;
		Enumeration ee = servers.elements();
		while (ee.hasMoreElements()) {
			server = (ServerEntry) ee.nextElement();
			if (DebugLog.debugEnabled)
				DebugLog.log("\tname = " + server.getName());
			if (DebugLog.debugEnabled)
				DebugLog.log("\tuid  = " + server.getDataObject());
			p.add(server.getDataObject());
		}

		ImaMessage msg;
		SchedulePackageReplyHandler replyHandler = new SchedulePackageReplyHandler(this);
		if (!session.isAtLeastLevel1())
			msg = ((PluginBase) session).createMessage((short) 36, DispHeaderMgmt.IMA_MSG_SCHEDULE_PACK_APP, p,
					replyHandler);
		else {
			p.add(cargo.isJobActive());
			msg = ((PluginBase) session).createMessage((short) 36, DispHeaderMgmt.IMA_MSG_SCHEDULE_PACK_APPEND, p,
					replyHandler);
		}

		int delay = 300;
		msg.setContext(caller);
		msg.setTimeout(delay);
		((PluginBase) session).sendMessage(msg);
	}

	/*******************************************************************************
	 * schedulePackageWithTimes
	 * 
	 * Send the schedule package request to IMA
	 * 
	 * @param job - The job id of type ScheduledJob.
	 * @param caller - The caller id of type ServerRequest.
	 *******************************************************************************/
	protected void schedulePackageWithTimes(ScheduledJob job, ServerRequest caller) {
		ParameterList p = new ParameterList();
		p.add(job.getUid());
		p.add(job.getName());
		p.add(job.getActionType());
		p.add(job.getApplicationUid());
		p.add(job.isEnabled());

		Vector times = job.getScheduleTimes();
		p.add(times.size());
		Enumeration ttt = times.elements();
		while (ttt.hasMoreElements()) {
			GregorianCalendar time = (GregorianCalendar) ttt.nextElement();
			p.add(time.getTime().getTime());
		}

		Vector servers = job.getServerInfos();
		p.add(servers.size());

		if (DebugLog.debugEnabled)
			DebugLog.log("IMSMgr::schedulePackage - scheduled servers = " + servers.size());
		ServerEntry server;
		Enumeration ee = servers.elements();
		while (ee.hasMoreElements()) {
			server = (ServerEntry) ee.nextElement();
			if (DebugLog.debugEnabled)
				DebugLog.log("\tname = " + server.getName());
			if (DebugLog.debugEnabled)
				DebugLog.log("\tuid  = " + server.getDataObject());
			p.add(server.getDataObject());
		}

		p.add(job.isJobActive());
		p.add(job.getEventTime());

		p.add(true);
		p.add(0);
		p.add(job.isNotified());

		SchedulePackageAltReplyHandler replyHandler = new SchedulePackageAltReplyHandler(this);
		p.add(job.isJobActive());

		ImaMessage query = ((PluginBase) session).createMessage((short) 36, (short) -31470, p, replyHandler);

		int delay = 300;
		query.setContext(caller);
		query.setTimeout(delay);
		((PluginBase) session).sendMessage(query);
	}

	/*******************************************************************************
	 * schedulePackageReply
	 * 
	 * Handler for the schedulePackage request.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int schedulePackageReply(ImaMessage p) {
		int status = ImaResult.IMA_RESULT_FAILURE;
		Object result = null;
		if (p.getEventResult() == 0) {
			try {
				status = p.readInt();
			} catch (Exception e) {
				e.printStackTrace();
				if (DebugLog.debugEnabled)
					DebugLog.log("IMSIMA::schedulePackageReply - invalid parameter list");
				status = ImaResult.IMA_RESULT_FAILURE;
			}
		} else if (p.getEventResult() == 2) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::schedulePackageReply - request timed out");
		}

		ServerRequest caller = (ServerRequest) p.getContext();
		if ((caller == null) || (caller.handler == null)) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::schedulePackagesReply - invalid query object");
		} else {
			caller.result = result;
			status = caller.handler.processReply(status, caller);
		}

		return status;
	}

	/*******************************************************************************
	 * changeConfiguration
	 * 
	 * Send the change config request to IMA.
	 * 
	 * @param cargo - The cargo id of type ConfigurationData.
	 * @param caller - The caller id of type ServerRequest.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int changeConfiguration(ConfigurationData cargo, ServerRequest caller) {
		if (DebugLog.debugEnabled)
			DebugLog.log("\nIMSIMA::changeConfiguration");
		int status;
		ParameterList p = new ParameterList();

		byte packetMask = cargo.getChangeFlags();
		if (DebugLog.debugEnabled)
			DebugLog.log("writing mask = " + packetMask);
		p.add(packetMask);

		//
		// Both low bits set: write the user name and the credentials.
		//
		if ((packetMask & 3) == 3) {
			if (DebugLog.debugEnabled)
				DebugLog.log("writing username = " + cargo.getName());
			p.add(cargo.getName());
			writeCredentials(p, cargo.getSecret());

			//
			// The file share is only sent above farm IM level 1.
			if (IMSMgrPlugin.getFolderLevel() > 1) {
				if (DebugLog.debugEnabled)
					DebugLog.log("writing file share location = " + cargo.getAddress());
				p.add(cargo.getAddress());
			}
		}

		if ((packetMask & 4) == 4)
			p.add(cargo.getPort());
		if ((packetMask & 8) == 8)
			p.add(cargo.isSecure());
		if ((packetMask & 0x10) == 16)
			p.add(cargo.isEnabled());
		if ((packetMask & 0x20) == 32)
			p.add(cargo.getRetries());
		if ((packetMask & 0x40) == 64)
			p.add(cargo.getLimit());
		if ((packetMask & 0x80) == 128) {
			p.add(cargo.isLocked());
			p.add(cargo.getDescription());
		}

		ImaMessage msg;
		if (IMSMgrPlugin.getFolderLevel() <= 1) {
			msg = ((PluginBase) session).createMessage((short) 36, DispHeaderMgmt.IMA_MSG_MODIFY_CONFIG, p,
					new ChangeConfigurationReplyHandler(this));
		} else {
			msg = ((PluginBase) session).createMessage((short) 36, (short) -31870, p,
					new ChangeConfigurationAltReplyHandler(this));
		}

		int delay = 300;
		msg.setTimeout(delay);
		msg.setContext(caller);
		status = ((PluginBase) session).sendMessage(msg);

		return status;
	}

	/*******************************************************************************
	 * changeConfigurationReply
	 * 
	 * Process the change config reply. Simply check that it works.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int changeConfigurationReply(ImaMessage p) {
		int status = ImaResult.IMA_RESULT_FAILURE;
		if (p.getEventResult() == 0) {
			try {
				status = p.readInt();
			} catch (Exception e) {
				e.printStackTrace();
				if (DebugLog.debugEnabled)
					DebugLog.log("IMSIMA::changeConfigurationReply - invalid parameter list");
			}
		} else if (p.getEventResult() == 2) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::changeConfigurationReply - request timed out");
		}

		ServerRequest caller = (ServerRequest) p.getContext();
		if ((caller == null) || (caller.handler == null)) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::changeConfigurationReply - invalid query object");
		} else {
			caller.result = null;
			status = caller.handler.processReply(status, caller);
		}

		return status;
	}

	/*******************************************************************************
	 * queryConfiguration
	 * 
	 * Request configuration data from IMA.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int queryConfiguration() {
		ImaMessage messageSend;

		if (DebugLog.debugEnabled)
			DebugLog.log("\tIMSMgrPlugin.getFarmIMLevel() - " + IMSMgrPlugin.getFolderLevel());
		if (IMSMgrPlugin.getFolderLevel() <= 1) {
			if (DebugLog.debugEnabled)
				DebugLog.log("\tqueryConfiguration() - GetConfiguration2");
			messageSend = ((PluginBase) session).createMessage((short) 36, DispHeaderMgmt.IMA_MSG_GET_CONFIG, null,
					new QueryConfigurationReplyHandler(this));
		} else {
			if (DebugLog.debugEnabled)
				DebugLog.log("\tqueryConfiguration() - GetConfiguration3");
			messageSend = ((PluginBase) session).createMessage((short) 36, (short) -31871, null,
					new QueryConfigurationAltReplyHandler(this));
		}

		int delay = 300;
		messageSend.setTimeout(delay);
		messageSend.setWait(true);
		return ((PluginBase) session).sendMessage(messageSend);
	}

	/*******************************************************************************
	 * queryConfigurationReply
	 * 
	 * Process the configuration data reply.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int queryConfigurationReply(ImaMessage p) {

		ConfigurationData cargo = null;
		int status = ImaResult.IMA_RESULT_FAILURE;

		if (p.getEventResult() == 0) {
			try {
				status = p.readInt();
				if (status == ImaResult.IMA_RESULT_SUCCESS) {
					cargo = new ConfigurationData();
					cargo.setName(p.readString());

					if (session.isAtLeastLevel1()) {
						int count = p.readInt();
						byte[] credentials = null;
						if (count > 0)
							credentials = new byte[count];
						for (int xx = 0; xx < count; xx++)
							credentials[xx] = p.readByte();

						if (credentials != null)
							cargo.setSecret(cargo.getWidget().decode(credentials));
					}

					cargo.setPort(p.readInt());
					cargo.setSecure(p.readBoolean());
					cargo.setEnabled(p.readBoolean());
					if (session.isAtLeastLevel1()) {
						cargo.setRetries(p.readInt());
						cargo.setLimit(p.readInt());
						cargo.setLocked(p.readBoolean());
						cargo.setDescription(p.readText());
					} else {
						cargo.setRetries(0);
						cargo.setLimit(0);
						cargo.setLocked(false);
					}

					if (IMSMgrPlugin.getFolderLevel() > 1) {
						cargo.setAddress(p.readString());
						if (DebugLog.debugEnabled)
							DebugLog.log("default file share = " + cargo.getAddress());
					} else {
						cargo.setAddress("");
					}

					cargo.applyToWidget();
				}
			} catch (Exception e) {
				if (DebugLog.debugEnabled)
					DebugLog.log("IMSIMA::queryConfigurationReply - invalid parameter list");
				e.printStackTrace();
				status = ImaResult.IMA_RESULT_FAILURE;
			}
		} else if (p.getEventResult() == 2) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::queryConfigurationReply - request timed out");
		}

		callback.queryConfigurationReply(status, cargo);

		// Now query for the incoming data.
		queryAllFolders();

		return status;
	}

	/*******************************************************************************
	 * changePackageProperties
	 * 
	 * Request that IMA change the package data.
	 * 
	 * @param pkg - The pkg id of type package.
	 * @param caller - The caller id of type ServerRequest.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int changePackageProperties(Package pkg, ServerRequest caller) {
		ParameterList p = new ParameterList();
		byte scope = pkg.getScope();
		ImaMessage query;
		int delay;

		if (scope == 0)
			return ImaResult.IMA_RESULT_SUCCESS;

		p.add(pkg.getPackageKey());
		p.add(scope);
		if ((scope & 1) == 1)
			p.add(pkg.getName());
		if ((scope & 2) == 2)
			p.add(pkg.getDescription());
		if ((scope & 4) == 4) {
			p.add(pkg.getLanguageCount());
			for (int xx = 0; xx < pkg.getLanguageCount(); xx++)
				p.add(pkg.getLanguage(xx));
		}
		if ((scope & 8) == 8) {
			p.add(pkg.getSetupPath());
			p.add(pkg.getSetupArgs());
		}
		if ((scope & 0x10) == 16)
			p.add(pkg.getFlags());

		query = ((PluginBase) session).createMessage((short) 36, (short) -31482, p,
				new ChangePackagePropertiesReplyHandler(this));

		delay = 300;
		query.setTimeout(delay);
		query.setContext(caller);
		return ((PluginBase) session).sendMessage(query);
	}

	/*******************************************************************************
	 * changePackagePropertiesReply
	 * 
	 * Called when changePackageProperties completes. Check that the request was
	 * processed.
	 * 
	 * @param p - The message of type ImaMessage.
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int changePackagePropertiesReply(ImaMessage p) {
		int status = ImaResult.IMA_RESULT_FAILURE;

		if (p.getEventResult() == 0) {
			try {
				status = p.readInt();
			} catch (Exception e) {
				e.printStackTrace();
				if (DebugLog.debugEnabled)
					DebugLog.log("IMSIMA::changePackagePropertiesReply - invalid parameter list");
			}
		} else if (p.getEventResult() == 2) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::changePackagePropertiesReply - request timed out");
		}

		if (status != ImaResult.IMA_RESULT_SUCCESS)
			MessageBox.showPackageNotChanged(AppServices.localize("PackagePropertiesCaption"));

		ServerRequest caller = (ServerRequest) p.getContext();
		if ((caller == null) || (caller.handler == null)) {
			if (DebugLog.debugEnabled)
				DebugLog.log("changePackagePropertiesReply - invalid query object");
		} else {
			caller.result = null;
			status = caller.handler.processReply(status, caller);
		}

		return status;
	}

	/*******************************************************************************
	 * queryPackageServers
	 * 
	 * Query for the servers on which a package is installed.
	 * 
	 * @param cargo - The cargo id of type Package.
	 * @param caller - The caller id of type ServerRequest, may be null.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int queryPackageServers(Package cargo, ServerRequest caller) {
		ImaMessage query;

		ParameterList p = new ParameterList();
		p.add(cargo.getPackageKey());

		query = ((PluginBase) session).createMessage((short) 36, (short) -32744, p,
				new QueryPackageServersReplyHandler(this));

		if (caller != null)
			query.setContext(caller);
		else
			query.setWait(true);
		int delay = 300;
		query.setTimeout(delay);
		return ((PluginBase) session).sendMessage(query);
	}

	/*******************************************************************************
	 * queryPackageServersReply
	 * 
	 * Called when queryPackageServers completes. Process the result data and
	 * call back the original requestor.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int queryPackageServersReply(ImaMessage p) {
		Vector servers = new Vector();
		ServerEntry server;
		ObjectUid serverUid;
		long version;
		int status = ImaResult.IMA_RESULT_FAILURE;

		if (p.getEventResult() == 0) {
			try {
				status = p.readInt();
				if (status == ImaResult.IMA_RESULT_SUCCESS) {
					int count = p.readInt();
					if (DebugLog.debugEnabled)
						DebugLog.log("IMSIMA::queryPackageServersReply - num servers = " + count);
					while (count-- > 0) {
						serverUid = p.readUid();
						version = p.readLong();

						server = callback.getServer(serverUid);
						if (null != server)
							servers.add(new PackageGroupServer(server, version));
						else {
							if (DebugLog.debugEnabled)
								DebugLog.log("IMSIMA::queryPackageServersReply - no server located,  uid = "
										+ serverUid);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (DebugLog.debugEnabled)
					DebugLog.log("IMSIMA::queryPackageServersReply - invalid parameter list");
				status = ImaResult.IMA_RESULT_FAILURE;
			}
		} else if (p.getEventResult() == 2) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::queryPackageServersReply - request timed out");
		}

		ServerRequest queued = (ServerRequest) p.getContext();
		if (null != queued) {
			if (queued.data instanceof Package)
				((Package) queued.data).setMembers(servers);
			if (queued.handler != null) {
				queued.result = servers;
				status = queued.handler.processReply(status, queued);
			}
		}
		return status;
	}

	/*******************************************************************************
	 * queryServerPackages
	 * 
	 * Query for the packages installed on a server.
	 * 
	 * @param cargo - The cargo id of type ObjectUid.
	 * @param caller - The caller id of type ServerRequest.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int queryServerPackages(ObjectUid cargo, ServerRequest caller) {
		if (DebugLog.debugEnabled)
			DebugLog.log("server uid = " + cargo);

		ParameterList p = new ParameterList();
		p.add(cargo);
		ImaMessage query = ((PluginBase) session).createMessage((short) 36, (short) -32745, p,
				new QueryServerPackagesReplyHandler(this));

		int delay = 300;
		query.setContext(caller);
		query.setTimeout(delay);
		return ((PluginBase) session).sendMessage(query);
	}

	/*******************************************************************************
	 * queryServerPackagesReply
	 * 
	 * Called when queryServerPackages completes. Process the result data and
	 * call back the original requestor.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int queryServerPackagesReply(ImaMessage p) {
		Vector packages = new Vector();
		Package pkg;
		ObjectUid pUID;
		long version;
		int status = ImaResult.IMA_RESULT_FAILURE;

		if (p.getEventResult() == 0) {
			try {
				status = p.readInt();
				if (status == ImaResult.IMA_RESULT_SUCCESS) {
					int count = p.readInt();
					if (DebugLog.debugEnabled)
						DebugLog.log("num packages = " + count);
					while (count > 0) {
						--count;
						pUID = p.readUid();
						version = p.readLong();
						if (DebugLog.debugEnabled)
							DebugLog.log("package UID = " + pUID);
						pkg = callback.getPackage(pUID);
						if (null != pkg)
							packages.add(new PackageInstallation(pkg, version));
						else {
							if (DebugLog.debugEnabled)
								DebugLog.log("IMSIMA::queryServerPackagesReply - null package for uid = " + pUID);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (DebugLog.debugEnabled)
					DebugLog.log("IMSIMA::queryServerPackagesReply - invalid parameter list");
				status = ImaResult.IMA_RESULT_FAILURE;
			}
		} else if (p.getEventResult() == 2) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::queryServerPackagesReply - request timed out");
		}

		ServerRequest caller = (ServerRequest) p.getContext();
		if ((caller == null) || (caller.handler == null)) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::queryServerPackagesReply - invalid query object");
		} else {
			caller.result = packages;
			status = caller.handler.processReply(status, caller);
		}

		return status;
	}

	/*******************************************************************************
	 * addJobServer
	 * 
	 * Request to add a new entry to a scheduled job.
	 * 
	 * @param job - The job id of type ScheduledJob.
	 * @param server - The server id of type ServerEntry.
	 * @param caller - The caller id of type ServerRequest.
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int addJobServer(ScheduledJob job, ServerEntry server, ServerRequest caller) {
		ImaMessage query;
		ParameterList p = new ParameterList();

		p.add(job.getUid());
		p.add(server.getDataObject());
		query = ((PluginBase) session).createMessage((short) 36, DispHeaderMgmt.IMA_MSG_ADD_JOB_SERVER, p,
				new AddJobServerReplyHandler(this));

		int delay = 30;
		query.setContext(caller);
		query.setTimeout(delay);
		return ((PluginBase) session).sendMessage(query);
	}

	/*******************************************************************************
	 * replaceJobServer
	 * 
	 * Request to replace the server in an existing scheduled job.
	 * 
	 * @param job - The job id of type ScheduledJob.
	 * @param server - The server id of type ServerEntry.
	 * @param replace - The replace id of type ObjectUid.
	 * @param caller - The caller id of type ServerRequest.
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int replaceJobServer(ScheduledJob job, ServerEntry server, ObjectUid replace, ServerRequest caller) {
		ImaMessage query;
		ParameterList p = new ParameterList();

		p.add(job.getUid());
		p.add(server.getDataObject());
		p.add(replace);
		query = ((PluginBase) session).createMessage((short) 36, (short) -31437, p,
				new ReplaceJobServerReplyHandler(this));

		int delay = 30;
		query.setContext(caller);
		query.setTimeout(delay);
		return ((PluginBase) session).sendMessage(query);
	}

	/**********************************************************************
	 * <p>
	 * Process an event query reply.
	 * </p>
	 * <p>
	 * This is the async side of query job events.
	 * </p>
	 * 
	 * @param p The message to process.
	 **********************************************************************/
	protected int queryJobEventsReply(ImaMessage p) {
		Vector events = new Vector();
		int status = ImaResult.IMA_RESULT_FAILURE;

		if (p.getEventResult() == 0) {
			try {
				status = p.readInt();
				if (status == ImaResult.IMA_RESULT_SUCCESS) {
					int event_cc = p.readInt();
					int i_code;
					long date_time;
					String Text;
					while (event_cc-- > 0) {
						i_code = p.readInt();
						date_time = p.readLong();
						Text = p.readString();
						events.add(new Event(date_time, i_code, Text));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (DebugLog.debugEnabled)
					DebugLog.log("IMSIMA::queryJobEventsReply - invalid parameter list");
				status = ImaResult.IMA_RESULT_FAILURE;
			}
		} else if (p.getEventResult() == 2) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::queryJobEventsReply - request timed out");
		}

		ServerRequest caller = (ServerRequest) p.getContext();
		if ((caller == null) || (caller.handler == null)) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::queryJobEventsReply - invalid query object");
		} else {
			caller.result = events;
			status = caller.handler.processReply(status, caller);
		}

		return status;
	}

	/*******************************************************************************
	 * queryJobEvents
	 * 
	 * Send the query job events request to IMA.
	 * 
	 * @param job - The job id of type ScheduledJob.
	 * @param server - The server id of type ServerEntry.
	 * @param caller - The caller id of type ServerRequest.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int queryJobEvents(ScheduledJob job, ServerEntry server, ServerRequest caller) {
		ImaMessage messageSend;
		ParameterList p = new ParameterList();

		p.add(job.getUid());
		p.add(server.getDataObject());
		messageSend = ((PluginBase) session).createMessage((short) 36, (short) -32746, p,
				new QueryJobEventsAltReplyHandler(this));

		int delay = 300;
		messageSend.setContext(caller);
		messageSend.setTimeout(delay);
		return ((PluginBase) session).sendMessage(messageSend);
	}

	/*******************************************************************************
	 * queryDetailedLogReply
	 * 
	 * This is the async side of query detailed log.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int queryDetailedLogReply(ImaMessage p) {

		String reportData = null;
		int status = ImaResult.IMA_RESULT_FAILURE;

		if (p.getEventResult() == 0) {
			try {
				status = p.readInt();
				if (status == ImaResult.IMA_RESULT_SUCCESS) {
					int bufferLength = p.readInt();
					if (DebugLog.debugEnabled)
						DebugLog.log("IMSIMA::queryDetailedLogReply - buffer length = " + bufferLength);
					reportData = p.readString();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (DebugLog.debugEnabled)
					DebugLog.log("IMSIMA::queryDetailedLogReply - invalid parameter list");
				status = ImaResult.IMA_RESULT_FAILURE;
			}
		} else if (p.getEventResult() == 2) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::queryDetailedLogReply - request timed out");
		}

		ServerRequest caller = (ServerRequest) p.getContext();
		if ((caller == null) || (caller.handler == null)) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::queryDetailedLogReply - invalid query object");
		} else {
			caller.result = reportData;
			status = caller.handler.processReply(status, caller);
		}

		return status;
	}

	/*******************************************************************************
	 * queryAllPackages
	 * 
	 * Launch the query package properties request. Its reply launches the
	 * server and application queries.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int queryAllPackages() {
		ImaMessage messageSend;

		if (IMSMgrPlugin.getFolderLevel() <= 1) {
			if (DebugLog.debugEnabled)
				DebugLog.log("\tqueryAllPackages() - GetPackages2");
			messageSend = ((PluginBase) session).createMessage((short) 36, DispHeaderMgmt.IMA_MSG_GET_PACKAGES, null,
					new QueryAllPackagesReplyHandler(this));
		} else {
			if (DebugLog.debugEnabled)
				DebugLog.log("\tqueryAllPackages() - GetPackages3");
			messageSend = ((PluginBase) session).createMessage((short) 36, (short) -31480, null,
					new QueryAllPackagesAltReplyHandler(this));
		}

		messageSend.setWait(true);
		int delay = 300;
		messageSend.setTimeout(delay);
		return ((PluginBase) session).sendMessage(messageSend);
	}

	/*******************************************************************************
	 * queryAllPackagesReply
	 * 
	 * Handler for the queryAllPackages request. This is the completion routine
	 * to process incoming package data.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int queryAllPackagesReply(ImaMessage p) {
		Vector packages = new Vector();
		int status = ImaResult.IMA_RESULT_FAILURE;

		if (p.getEventResult() == 0) {
			try {
				status = p.readInt();
				if (status == ImaResult.IMA_RESULT_SUCCESS) {
					int package_cc = p.readInt();
					Package pkg;
					while (package_cc-- > 0) {
						pkg = new Package();
						status = readPackageProperties(pkg, p);

						//
						// Platform and folder data.
						//
						if (status == ImaResult.IMA_RESULT_SUCCESS)
							status = readPackageOptions(pkg, p);

						//
						// Setup arguments, comment and flags above farm IM level 1.
						//
						if ((status == ImaResult.IMA_RESULT_SUCCESS) && (IMSMgrPlugin.getFolderLevel() > 1)) {
							status = readPackageGroupProperties(pkg, p);
						}

						if (status == ImaResult.IMA_RESULT_SUCCESS)
							packages.add(pkg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (DebugLog.debugEnabled)
					DebugLog.logAsync("IMSIMA::queryAllPackagesReply - invalid parameter list");
			}
		} else if (p.getEventResult() == 2) {
			if (DebugLog.debugEnabled)
				DebugLog.logAsync("IMSIMA::queryAllPackagesReply - request timed out");
		}

		callback.queryAllPackagesReply(status, packages);

		//
		// Query servers and applications.
		//
		queryAllServers2((byte) 0x80);
		queryAllApplications2();

		return status;
	}

	/*******************************************************************************
	 * queryAllFolders
	 * 
	 * Launch the query all folders request. This fetches both the empty and non
	 * empty folders data.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int queryAllFolders() {
		Object result = null;
		ImaMessage messageSend;

		if (IMSMgrPlugin.getFolderLevel() <= 1) {
			if (DebugLog.debugEnabled)
				DebugLog.log("\tqueryAllFolders() - GetFolders");
			messageSend = ((PluginBase) session).createMessage((short) 36, DispHeaderMgmt.IMA_MSG_GET_FOLDERS, null,
					new QueryAllFoldersReplyHandler(this));
		} else {
			if (DebugLog.debugEnabled)
				DebugLog.log("\tqueryAllFolders() - GetPackageGroupProperties");
			messageSend = ((PluginBase) session).createMessage((short) 36, (short) -31740, null,
					new DispatchKReplyHandler(this));
		}

		messageSend.setWait(true);
		return ((PluginBase) session).sendMessage(messageSend);
	}

	/*******************************************************************************
	 * queryAllFoldersReply
	 * 
	 * This is the async side of query all folders (but not the index reference
	 * to them from the packages).
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int queryAllFoldersReply(ImaMessage p) {
		int status = callback.updateFolderList(p);

		// Now query for the incoming data.
		queryAllPackages();
		return status;
	}

	/*******************************************************************************
	 * processPackageFolders
	 * 
	 * This is the async side of query all folder properties. This makes the
	 * folder/package connection to the caching layer.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int processPackageFolders(ImaMessage p) {
		int status = callback.updateFolders(p);

		// Now query for the incoming data.
		queryAllPackages();
		return status;
	}

	/*******************************************************************************
	 * removePackageFolder
	 * 
	 * Sends the remove package folder request to IMA. The folder name is saved
	 * with the message so that the result can name the folder.
	 * 
	 * @param folder - The folder id of type ObjectUid.
	 * @param name - The name id of type String.
	 *******************************************************************************/
	protected void removePackageFolder(ObjectUid folder, String name) {
		ParameterList p = new ParameterList();
		p.add(folder);

		ImaMessage msg = ((PluginBase) session).createMessage((short) 36, (short) -32510, p,
				new RemovePackageFolderReplyHandler(this));
		int delay = 300;
		msg.setTimeout(delay);
		msg.setContext(name);
		((PluginBase) session).sendMessage(msg);
	}

	/*******************************************************************************
	 * removePackageFolderReply
	 * 
	 * Handler for the removePackageFolder request. Checks for the request being
	 * processed by IMA and then reports the result.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int removePackageFolderReply(ImaMessage p) {
		int status = ImaResult.IMA_RESULT_FAILURE;
		String name = "";

		if (p.getEventResult() == 0) {
			try {
				status = p.readInt();
			} catch (Exception e) {
				e.printStackTrace();
				if (DebugLog.debugEnabled)
					DebugLog.log("IMSIMA::removePackageFolderReplyHandler - invalid parameter list");
			}
		} else if (p.getEventResult() == 2) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::removePackageFolderReplyHandler - request timed out");
		} else {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::removePackageFolderReplyHandler - event failed");
		}

		UiServices.getInstance().setBusy(false);
		MessageBox.showRemoveFolderResult(status, (String) p.getContext());
		return status;
	}

	/*******************************************************************************
	 * renamePackageFolder
	 * 
	 * Send the rename package group request to IMA.
	 * 
	 * @param folder - The folder id of type ObjectUid.
	 * @param name - The name id of type String.
	 *******************************************************************************/
	protected void renamePackageFolder(ObjectUid folder, String name) {
		ParameterList p = new ParameterList();
		p.add(folder);
		p.add(name);

		ImaMessage msg = ((PluginBase) session).createMessage((short) 36, DispHeaderMgmt.IMA_MSG_RENAME_FOLDER, p,
				new RenamePackageFolderReplyHandler(this));
		int delay = 300;
		msg.setTimeout(delay);
		((PluginBase) session).sendMessage(msg);
	}

	/*******************************************************************************
	 * renamePackageFolderReply
	 * 
	 * Handler for the renamePackageFolder request. Checks for success.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int renamePackageFolderReply(ImaMessage p) {
		int status = ImaResult.IMA_RESULT_FAILURE;
		String name = "";

		if (p.getEventResult() == 0) {
			try {
				status = p.readInt();
			} catch (Exception e) {
				e.printStackTrace();
				if (DebugLog.debugEnabled)
					DebugLog.log("IMSIMA::renamePackageFolderReplyHandler - invalid parameter list");
			}
		} else if (p.getEventResult() == 2) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::renamePackageFolderReplyHandler - request timed out");
		} else {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::renamePackageFolderReplyHandler - event failed");
		}

		UiServices.getInstance().setBusy(false);
		return status;
	}

	/*******************************************************************************
	 * moveOrCopyPackage
	 * 
	 * Sends the move or copy package request to IMA.
	 * 
	 * @param packageUid - The packageUid id of type ObjectUid.
	 * @param src - The src id of type ObjectUid.
	 * @param dest - The dest id of type ObjectUid.
	 * @param bMove - The bMove id of type boolean.
	 *******************************************************************************/
	protected void moveOrCopyPackage(ObjectUid packageUid, ObjectUid src, ObjectUid dest, boolean bMove) {
		if (DebugLog.debugEnabled)
			DebugLog.log("bMove = " + bMove);
		if (DebugLog.debugEnabled)
			DebugLog.log("pUID  = " + packageUid);
		if (DebugLog.debugEnabled)
			DebugLog.log("fSUID = " + src);
		if (DebugLog.debugEnabled)
			DebugLog.log("fDUID = " + dest);

		if ((null == packageUid) || (src == dest)) {
			if (null == packageUid) {
				if (DebugLog.debugEnabled)
					DebugLog.log("object is null!");
			} else {
				if (DebugLog.debugEnabled)
					DebugLog.log("cannot copy to same folder!");
			}
			return;
		}

		ParameterList p = new ParameterList();
		p.add(packageUid);
		p.add(src);
		p.add(dest);
		p.add(bMove);

		ImaMessage msg = ((PluginBase) session).createMessage((short) 36, (short) -31455, p,
				new MoveOrCopyPackageReplyHandler(this));
		int delay = 300;
		msg.setTimeout(delay);
		((PluginBase) session).sendMessage(msg);
	}

	/*******************************************************************************
	 * moveOrCopyPackageReply
	 * 
	 * Handler for the moveOrCopyPackage request. Checks that the move or copy
	 * succeeded.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int moveOrCopyPackageReply(ImaMessage p) {
		int status = ImaResult.IMA_RESULT_FAILURE;
		String name = "";

		if (p.getEventResult() == 0) {
			try {
				status = p.readInt();
				if (DebugLog.debugEnabled)
					DebugLog.log("status = " + status);
			} catch (Exception e) {
				e.printStackTrace();
				if (DebugLog.debugEnabled)
					DebugLog.log("IMSIMA::moveOrCopyPackageReplyHandler - invalid parameter list");
			}
		} else if (p.getEventResult() == 2) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::moveOrCopyPackageReplyHandler - request timed out");
		} else {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::moveOrCopyPackageReplyHandler - event failed");
		}

		UiServices.getInstance().setBusy(false);
		return status;
	}

	/*******************************************************************************
	 * queryAllApplications2
	 * 
	 * Sends the query applications request to IMA.
	 * 
	 * @return Integer - An integer containing the send request status.
	 *******************************************************************************/
	protected int queryAllApplications2() {
		ImaMessage messageSend;

		if (DebugLog.debugEnabled)
			DebugLog.log("queryAllApplications() - GetApplications2");

		messageSend = ((PluginBase) session).createMessage((short) 36, (short) -31966, null,
				new QueryAllApplicationsReplyHandler(this));

		messageSend.setWait(true);
		int delay = 300;
		messageSend.setTimeout(delay);
		return ((PluginBase) session).sendMessage(messageSend);
	}

	/*******************************************************************************
	 * queryAllApplicationsReply
	 * 
	 * Handler for the query all applications request. Process the application
	 * data and push it into the caching layer.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int queryAllApplicationsReply(ImaMessage p) {
		Vector applications = new Vector();
		int status = ImaResult.IMA_RESULT_FAILURE;

		if (p.getEventResult() == 0) {
			try {
				status = p.readInt();
				if (status == ImaResult.IMA_RESULT_SUCCESS) {
					int app_cc = p.readInt();
					ApplicationData application;
					while (app_cc-- > 0) {
						application = new ApplicationData();
						status = readApplicationProperties2(application, p);
						if (status == ImaResult.IMA_RESULT_SUCCESS)
							applications.add(application);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (DebugLog.debugEnabled)
					DebugLog.logAsync("IMSIMA::queryAllApplicationsReply - invalid parameter list");
			}
		} else if (p.getEventResult() == 2) {
			if (DebugLog.debugEnabled)
				DebugLog.logAsync("IMSIMA::queryAllApplicationsReply - request timed out");
		}

		callback.queryAllApplicationsReply(status, applications);

		// Now query for the incoming data.
		queryAllJobs();
		return status;
	}

	/*******************************************************************************
	 * queryAllJobs
	 * 
	 * Sends the query all jobs request.
	 * 
	 * @return Integer - An integer containing the send request status.
	 *******************************************************************************/
	protected int queryAllJobs() {
		ImaMessage messageSend;

		if (IMSMgrPlugin.getFolderLevel() <= 1) {
			if (DebugLog.debugEnabled)
				DebugLog.logAsync("queryAllJobs - GetJobs2");
			messageSend = ((PluginBase) session).createMessage((short) 36,
					DispHeaderMgmt.IMA_MSG_BULK_GET_JOBS_EXTENDED, null, new QueryAllJobsReplyHandler(this));
		} else {
			if (DebugLog.debugEnabled)
				DebugLog.logAsync("queryAllJobs - GetJobsGanges");
			messageSend = ((PluginBase) session).createMessage((short) 36, (short) -31464, null,
					new DispatchLReplyHandler(this));
		}

		messageSend.setWait(true);
		int delay = 300;
		messageSend.setTimeout(delay);
		return ((PluginBase) session).sendMessage(messageSend);
	}

	/*******************************************************************************
	 * queryAllJobsReply
	 * 
	 * Process the reply for the query all jobs. Jobs are pushed into the
	 * caching layer only if their data read succeeded.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An integer containing the send request status.
	 *******************************************************************************/
	protected int queryAllJobsReply(ImaMessage p) {
		Vector jobs = new Vector();
		int status = ImaResult.IMA_RESULT_FAILURE;

		if (p.getEventResult() == 0) {
			try {
				status = p.readInt();
				if (status == ImaResult.IMA_RESULT_SUCCESS) {
					int job_cc = p.readInt();
					ScheduledJob job;
					if (DebugLog.debugEnabled)
						DebugLog.logAsync("\nIMSIMA::queryAllJobsReply - number of jobs = " + job_cc);

					for (int xx = 0; xx < job_cc; xx++) {
						job = new ScheduledJob();
						status = readJobProperties2(job, p);
						if (status == ImaResult.IMA_RESULT_SUCCESS)
							jobs.add(job);
					}
				}
			} catch (Exception e) {
				if (DebugLog.debugEnabled)
					DebugLog.logAsync("IMSIMA::queryAllJobsReply - invalid parameter list");
			}
		} else if (p.getEventResult() == 2) {
			if (DebugLog.debugEnabled)
				DebugLog.logAsync("IMSIMA::queryAllJobsReply - request timed out");
		}

		callback.queryAllJobsReply(status, jobs);
		return status;
	}

	/*******************************************************************************
	 * queryAllJobsReplyGanges
	 * 
	 * Process the reply for the query all jobs. Jobs are pushed into the
	 * caching layer only if their data read succeeded. Above farm IM level 1
	 * the server group installs are queried next.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int queryAllJobsReplyExtended(ImaMessage p) {
		Vector jobs = new Vector();
		int status = ImaResult.IMA_RESULT_FAILURE;

		if (p.getEventResult() == 0) {
			try {
				status = p.readInt();
				if (status == ImaResult.IMA_RESULT_SUCCESS) {

					int job_cc = p.readInt();
					ScheduledJob job;
					for (int xx = 0; xx < job_cc; xx++) {
						job = new ScheduledJob();
						status = readJobProperties(job, p);
						if (status == ImaResult.IMA_RESULT_SUCCESS) {
							job.setActiveState(p.readBoolean());
							jobs.add(job);
						}
					}

					job_cc = p.readInt();
					for (int xx = 0; xx < job_cc; xx++) {
						job = new ScheduledJob();
						if (IMSMgrPlugin.getFolderLevel() <= 1) {
							status = readJobProperties2(job, p);
						} else {
							status = readJobProperties3(job, p);
						}
						if (status == ImaResult.IMA_RESULT_SUCCESS)
							jobs.add(job);
					}

					job_cc = p.readInt();
					for (int xx = 0; xx < job_cc; xx++) {
						job = new ScheduledJob();
						status = readJobProperties(job, p);
						if (status == ImaResult.IMA_RESULT_SUCCESS) {
							job.setActiveState(p.readBoolean());
							jobs.add(job);
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				if (DebugLog.debugEnabled)
					DebugLog.logAsync("IMSIMA::queryAllJobsReplyGanges - invalid parameter list");
			}
		} else if (p.getEventResult() == 2) {
			if (DebugLog.debugEnabled)
				DebugLog.logAsync("IMSIMA::queryAllJobsReplyGanges - request timed out");
		}

		callback.queryAllJobsReply(status, jobs);

		if (IMSMgrPlugin.getFolderLevel() > 1) {
			queryAllServerGroupInstalls();
		}
		return status;
	}

	/*******************************************************************************
	 * deleteJob
	 * 
	 * Request to delete a scheduled job.
	 * 
	 * @param job - The job id of type ScheduledJob.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int deleteJob(ScheduledJob job) {
		ParameterList p = new ParameterList();
		p.add(job.getUid());
		ImaMessage query = ((PluginBase) session).createMessage((short) 36, (short) -32749, p,
				new DeleteJobReplyHandler(this));
		int delay = 300;
		query.setContext(job);
		query.setTimeout(delay);
		return ((PluginBase) session).sendMessage(query);
	}

	/*******************************************************************************
	 * deleteJobReply
	 * 
	 * This is the async side of delete job. Passes the result to the caching
	 * layer.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int deleteJobReply(ImaMessage p) {
		int status = ImaResult.IMA_RESULT_FAILURE;

		ScheduledJob job = (ScheduledJob) p.getContext();
		if (p.getEventResult() == 0) {
			try {
				status = p.readInt();
			} catch (Exception e) {
				e.printStackTrace();
				if (DebugLog.debugEnabled)
					DebugLog.log("IMSIMA::deleteJobReply - invalid parameter list");
			}
		} else if (p.getEventResult() == 2) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::deleteJobReply - request timed out");
		}

		callback.deleteJobReply(status, job);
		return status;
	}

	/*******************************************************************************
	 * readPackageProperties
	 * 
	 * This method reads a stream of bytes forming a package description.
	 * 
	 * @param p - The p id of type Package.
	 * @param cargo - The cargo id of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	private int readPackageProperties(Package p, ImaMessage cargo) {
		try {
			p.setPackageKey(cargo.readUid());
			p.setName(cargo.readString());
			p.setDescription(cargo.readString());
			p.setVersion(cargo.readLong());

			p.swapPlatform(cargo.readShort());
			p.setVendor(cargo.readText());
			p.setMode(cargo.readInt());

			p.setLcid(cargo.readInt());
			int count = cargo.readInt();
			String[] langs = null;
			if (count > 0)
				langs = new String[count];
			for (int index = 0; index < count; index++) {
				langs[index] = cargo.readString();
			}
			p.setLanguages(langs);
			p.setSetupPath(cargo.readString());
		} catch (Exception e) {
			e.printStackTrace();
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::readPackageProperties - invalid parameter list");
			return ImaResult.IMA_RESULT_FAILURE;
		}

		return ImaResult.IMA_RESULT_SUCCESS;
	}

	/********************************************************************************
	 * readPackagePropertiesNile
	 * 
	 * This is the second call on reading the package properties to get the
	 * platform and folder data.
	 * 
	 * @param p - The p id of type Package.
	 * @param cargo - The cargo id of type ImaMessage.
	 * @return Integer - An Integer.
	 *******************************************************************************/
	private int readPackageOptions(Package p, ImaMessage cargo) {
		try {
			p.swapPlatform((byte) cargo.readInt());
			int count = cargo.readInt();
			while (count-- > 0) { // Only the last folder key is kept.
				p.setFolderKey(cargo.readUid());
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::readPackagePropertiesNile - invalid parameter list");
			return ImaResult.IMA_RESULT_FAILURE;
		}

		return ImaResult.IMA_RESULT_SUCCESS;
	}

	/*******************************************************************************
	 * readPackagePropertiesGanges
	 * 
	 * Reads the setup arguments, comment and flags of a package.
	 * 
	 * @param p - The p id of type Package.
	 * @param cargo - The cargo id of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	private int readPackageGroupProperties(Package p, ImaMessage cargo) {
		try {
			p.setSetupArgs(cargo.readString());
			p.setComment(cargo.readString());
			p.setFlags(cargo.readInt());
		} catch (Exception e) {
			e.printStackTrace();
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::readPackagePropertiesGanges - invalid parameter list");
			return ImaResult.IMA_RESULT_FAILURE;
		}

		return ImaResult.IMA_RESULT_SUCCESS;
	}

	/*******************************************************************************
	 * readServerProperties
	 * 
	 * This method reads a stream of bytes forming a server entry without
	 * platform data.
	 * 
	 * @param server - The server id of type ServerEntry.
	 * @param cargo - The cargo id of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	private int readServerProperties(ServerEntry server, ImaMessage cargo) {
		try {
			server.setDataObject(cargo.readUid());
			server.setName(cargo.readString());
			server.setPlatform((byte) 0);
		} catch (Exception e) {
			e.printStackTrace();
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::readServerProperties - invalid parameter list");
			return ImaResult.IMA_RESULT_FAILURE;
		}

		return ImaResult.IMA_RESULT_SUCCESS;
	}

	/*******************************************************************************
	 * readServerPropertiesExtended
	 * 
	 * This method reads a stream of bytes forming a server entry including the
	 * platform.
	 * 
	 * @param server - The server id of type ServerEntry.
	 * @param cargo - The cargo id of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	private int readServerPropertiesExtended(ServerEntry server, ImaMessage cargo) {
		try {
			server.setDataObject(cargo.readUid());
			server.setName(cargo.readString());
			server.setPlatform(cargo.readByte());
		} catch (Exception e) {
			e.printStackTrace();
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::readServerProperties - invalid parameter list");
			return ImaResult.IMA_RESULT_FAILURE;
		}

		return ImaResult.IMA_RESULT_SUCCESS;
	}

	/*******************************************************************************
	 * readApplicationProperties
	 * 
	 * This method reads a stream of bytes forming an application entry.
	 * 
	 * @param p - The p id of type ApplicationData.
	 * @param cargo - The cargo id of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	private int readApplicationProperties(ApplicationData p, ImaMessage cargo) {
		try {
			p.setRecord(cargo.readUid());
			p.setPrimaryPackage(callback.getPackage(cargo.readUid()));
			p.setName(cargo.readString());
			p.setDescription(cargo.readString());
			p.setPath(cargo.readString());
			p.setStatusFromLcid(cargo.readInt());
			int count = cargo.readInt();
			Package pkg;
			while (count-- > 0) {
				pkg = callback.getPackage(cargo.readUid());
				if (null != pkg)
					p.addPackage(pkg);
				else {
					if (DebugLog.debugEnabled)
						DebugLog.log("IMSIMA::readApplicationProperties - invalid package UID");
					return ImaResult.IMA_RESULT_FAILURE;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::readApplicationProperties - invalid parameter list");
			return ImaResult.IMA_RESULT_FAILURE;
		}

		return ImaResult.IMA_RESULT_SUCCESS;
	}

	/*******************************************************************************
	 * readApplicationProperties2
	 * 
	 * Reads an application entry that also carries the secondary and tertiary
	 * packages.
	 * 
	 * @param p - The p id of type ApplicationData.
	 * @param cargo - The cargo id of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	private int readApplicationProperties2(ApplicationData p, ImaMessage cargo) {

		try {
			p.setRecord(cargo.readUid());

			p.setPrimaryPackage(callback.getPackage(cargo.readUid()));
			p.setSecondaryPackage(callback.getPackage(cargo.readUid()));
			p.setTertiaryPackage(callback.getPackage(cargo.readUid()));

			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::readApplicationProperties2 - default package " + p.getAnyPackage());

			p.setName(cargo.readString());
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::readApplicationProperties2 - name " + p.getName());
			p.setDescription(cargo.readString());
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::readApplicationProperties2 - ExePath " + p.getDescription());

			p.setPath(cargo.readString());
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::readApplicationProperties2 - Version " + p.getPath());

			p.setStatusFromLcid(cargo.readInt());
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::readApplicationProperties2 - Language " + p.getStatus());

			Package pkg;
			int count = cargo.readInt();
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::readApplicationProperties2 - numPackages " + count);
			while (count-- > 0) {
				pkg = callback.getPackage(cargo.readUid());
				if (null != pkg) {
					p.addPackage(pkg);
				} else {
					if (DebugLog.debugEnabled)
						DebugLog.log("IMSIMA::readApplicationProperties2 - invalid package UID " + pkg);
					return ImaResult.IMA_RESULT_FAILURE;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (DebugLog.debugEnabled)
				DebugLog.log(e + "- IMSIMA::readApplicationProperties2 - invalid parameter list");
			return ImaResult.IMA_RESULT_FAILURE;
		}

		return ImaResult.IMA_RESULT_SUCCESS;
	}

	/*******************************************************************************
	 * readJobProperties
	 * 
	 * This method reads a stream of bytes forming a job entry. The target is
	 * either a folder (object type 122) or a package.
	 * 
	 * @param p - The p id of type ScheduledJob.
	 * @param cargo - The cargo id of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	private int readJobProperties(ScheduledJob p, ImaMessage cargo) {
		if (DebugLog.debugEnabled)
			DebugLog.log("\nIMSIMA::readJobProperties - parsing event");
		try {
			p.setUid(cargo.readUid());
			p.setName(cargo.readString());
			p.setStatus(cargo.readInt());
			p.setActionType(cargo.readInt());

			ObjectUid target = cargo.readUid();
			if (122 == target.getObjectType())
				p.setApplicationGroup(callback.getFolder(target));
			else
				p.setApplication(callback.getPackage(target));

			p.setEnabled(cargo.readBoolean());
			p.setTimestamp(cargo.readLong());
		} catch (Exception e) {
			e.printStackTrace();
			if (DebugLog.debugEnabled)
				DebugLog.log("\tinvalid parameter list");
			return ImaResult.IMA_RESULT_FAILURE;
		}

		return ImaResult.IMA_RESULT_SUCCESS;
	}

	/*******************************************************************************
	 * readJobProperties2
	 * 
	 * Reads a job entry that also carries the active state. Falls back to
	 * readJobProperties below level 1.
	 * 
	 * @param p - The p id of type ScheduledJob.
	 * @param cargo - The cargo id of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	private int readJobProperties2(ScheduledJob p, ImaMessage cargo) {
		if (!session.isAtLeastLevel1())
			return readJobProperties(p, cargo);

		if (DebugLog.debugEnabled)
			DebugLog.log("\nIMSIMA::readJobProperties2 - parsing event");
		try {
			p.setUid(cargo.readUid());
			p.setName(cargo.readString());
			p.setStatus(cargo.readInt());
			p.setActionType(cargo.readInt());

			p.setApplication(callback.getPackage(cargo.readUid()));

			p.setEnabled(cargo.readBoolean());
			p.setTimestamp(cargo.readLong());

			p.setActiveState(cargo.readBoolean());

			p.setRetryCount(1);
		} catch (Exception e) {
			e.printStackTrace();
			if (DebugLog.debugEnabled)
				DebugLog.log("\tinvalid parameter list");
			return ImaResult.IMA_RESULT_FAILURE;
		}

		return ImaResult.IMA_RESULT_SUCCESS;
	}

	/*******************************************************************************
	 * readJobProperties3
	 * 
	 * Reads a job entry that also carries the active state, event time,
	 * schedule times and notification data.
	 * 
	 * @param p - The p id of type ScheduledJob.
	 * @param cargo - The cargo id of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	private int readJobProperties3(ScheduledJob p, ImaMessage cargo) {
		if (DebugLog.debugEnabled)
			DebugLog.log("\nIMSIMA::readJobProperties3 - parsing event");
		try {
			p.setUid(cargo.readUid());
			p.setName(cargo.readString());
			p.setStatus(cargo.readInt());
			p.setActionType(cargo.readInt());

			ObjectUid target = cargo.readUid();
			if (122 == target.getObjectType())
				p.setApplicationGroup(callback.getFolder(target));
			else
				p.setApplication(callback.getPackage(target));

			p.setEnabled(cargo.readBoolean());
			p.setTimestamp(cargo.readLong());

			p.setActiveState(cargo.readBoolean());
			p.setEventTime(cargo.readLong());

			int count = cargo.readInt();
			Vector times = new Vector();
			Calendar time;
			for (int xx = 0; xx < count; xx++) {
				time = new GregorianCalendar();
				time.setTime(new Date(cargo.readLong()));
				times.addElement(time);
			}
			p.setScheduleTimes(times);

			//
			// Extended data; the first two fields are skipped.
			//
			cargo.readBoolean();
			cargo.readInt();
			p.setNotified(cargo.readBoolean());

			p.setRetryCount(2);
		} catch (Exception e) {
			if (DebugLog.debugEnabled)
				DebugLog.log("\tinvalid parameter list");
			e.printStackTrace();
			return ImaResult.IMA_RESULT_FAILURE;
		}

		return ImaResult.IMA_RESULT_SUCCESS;
	}

	/*******************************************************************************
	 * queryJobServers
	 * 
	 * Request the server data stored in a scheduled job.
	 * 
	 * @param cargo - The cargo id of type ScheduledJob.
	 * @param caller - The caller id of type ServerRequest.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int queryJobServers(ScheduledJob cargo, ServerRequest caller) {
		if (DebugLog.debugEnabled)
			DebugLog.log("\nIMSIMA::queryJobServers");
		ParameterList p = new ParameterList();
		p.add(cargo.getUid());

		ImaMessage query = ((PluginBase) session).createMessage((short) 36, DispHeaderMgmt.IMA_MSG_GET_JOB_INFO, p,
				new QueryJobServersReplyHandler(this));
		query.setContext(caller);
		int delay = 300;
		query.setTimeout(delay);
		return ((PluginBase) session).sendMessage(query);
	}

	/***************************************************************************
	 * queryJobServersReply
	 * 
	 * This is the async side of query job servers. The caller's ServerRequest
	 * callback is used to return the data to the caller.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 ***************************************************************************/
	protected int queryJobServersReply(ImaMessage p) {
		if (DebugLog.debugEnabled)
			DebugLog.log("\nIMSIMA::queryJobServersReply");
		int status = ImaResult.IMA_RESULT_FAILURE;

		ServerRequest caller = (ServerRequest) p.getContext();
		if ((caller == null) || (caller.handler == null)) {
			if (DebugLog.debugEnabled)
				DebugLog.log("\tinvalid query object");
		} else {
			if (p.getEventResult() == 0) {
				try {
					status = p.readInt();
					if (status == ImaResult.IMA_RESULT_SUCCESS)
						status = readJobServers((ScheduledJob) caller.data, p);
				} catch (Exception e) {
					e.printStackTrace();
					if (DebugLog.debugEnabled)
						DebugLog.log("\tinvalid parameter list");
					status = ImaResult.IMA_RESULT_FAILURE;
				}
			} else if (p.getEventResult() == 2) {
				if (DebugLog.debugEnabled)
					DebugLog.log("\trequest timed out");
			}
			status = caller.handler.processReply(status, caller);
		}

		return status;
	}

	/***************************************************************************
	 * readJobServers
	 * 
	 * Fetch the data from the message stream and insert it into the caller's
	 * job data object.
	 * 
	 * @param job - The job id of type ScheduledJob.
	 * @param cargo - The cargo id of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 ***************************************************************************/
	private int readJobServers(ScheduledJob job, ImaMessage cargo) {
		try {
			int count = cargo.readInt();
			if (DebugLog.debugEnabled)
				DebugLog.log("\tscheduled servers = " + count);

			ObjectUid serverUid;
			ServerEntry server;
			while (count-- > 0) {
				serverUid = cargo.readUid();
				server = callback.getServer(serverUid);
				if (server != null) {
					if (DebugLog.debugEnabled)
						DebugLog.log("\t" + serverUid + ", " + server.getName());
					job.addServerInfo(server);
				} else {
					if (DebugLog.debugEnabled)
						DebugLog.log("\tfailed to locate server for uid = " + serverUid);
				}
			}

			count = cargo.readInt();
			if (DebugLog.debugEnabled)
				DebugLog.log("\tactual servers = " + count);
			int status;
			while (count-- > 0) {
				serverUid = cargo.readUid();
				status = cargo.readInt();
				server = callback.getServer(serverUid);
				if (server != null) {
					if (DebugLog.debugEnabled)
						DebugLog.log("\t" + serverUid + ", " + server.getName());
					job.addActualServer(new JobServerData(server, status));
				} else {
					if (DebugLog.debugEnabled)
						DebugLog.log("\tfailed to locate server for uid = " + serverUid);
				}
			}

			job.setJobServersChanged(false);

		} catch (Exception e) {
			e.printStackTrace();
			if (DebugLog.debugEnabled)
				DebugLog.log("\tinvalid parameter list");
			return ImaResult.IMA_RESULT_FAILURE;
		}

		return ImaResult.IMA_RESULT_SUCCESS;
	}

	/******************************************************************
	 * <p>
	 * Query for the servers bound to a job.
	 * </p>
	 * 
	 * <p>
	 * This method is different in that it reads both desired and actual server
	 * lists.
	 * </p>
	 * 
	 * @param job
	 * @param caller The caller's query context.
	 * @return An integer containing the send request status.
	 ******************************************************************/
	protected int queryJobServersExtended(ScheduledJob job, ServerRequest caller) {
		if (DebugLog.debugEnabled)
			DebugLog.log("\nIMSIMA::queryJobServersGanges");

		ParameterList p = new ParameterList();
		p.add(job.getUid());

		ImaMessage query = ((PluginBase) session).createMessage((short) 36, (short) -31440, p,
				new QueryJobServersAltReplyHandler(this));

		query.setContext(caller);
		int delay = 300;
		query.setTimeout(delay);
		return ((PluginBase) session).sendMessage(query);
	}

	/******************************************************************
	 * <p>
	 * The reply handler for the extended job servers query.
	 * </p>
	 * 
	 * @param p The handler message.
	 * @return Integer - An Integer.
	 ******************************************************************/
	protected int queryJobServersReplyExtended(ImaMessage p) {
		if (DebugLog.debugEnabled)
			DebugLog.log("\nIMSIMA::queryJobServersReplyGanges");
		int status = ImaResult.IMA_RESULT_FAILURE;

		ServerRequest caller = (ServerRequest) p.getContext();
		if ((caller == null) || (caller.handler == null)) {
			if (DebugLog.debugEnabled)
				DebugLog.log("\tinvalid query object");
		} else {
			if (p.getEventResult() == 0) {
				try {
					status = p.readInt();
					if (status == ImaResult.IMA_RESULT_SUCCESS)
						status = readJobServersExtended((ScheduledJob) caller.data, p);
				} catch (Exception e) {
					e.printStackTrace();
					if (DebugLog.debugEnabled)
						DebugLog.log("\tinvalid parameter list");
					status = ImaResult.IMA_RESULT_FAILURE;
				}
			} else if (p.getEventResult() == 2) {
				if (DebugLog.debugEnabled)
					DebugLog.log("\trequest timed out");
			}
			status = caller.handler.processReply(status, caller);
		}

		return status;
	}

	/******************************************************************
	 * <p>
	 * The method used to read both desired and actual server lists for a given
	 * job.
	 * </p>
	 * 
	 * @param job
	 * @param cargo The reply message
	 * @return An integer status code.
	 ******************************************************************/
	private int readJobServersExtended(ScheduledJob job, ImaMessage cargo) {
		try {
			int count = cargo.readInt();
			if (DebugLog.debugEnabled)
				DebugLog.log("\tscheduled servers = " + count);

			ObjectUid serverUid;
			ServerEntry server;
			job.clearServers();
			while (count-- > 0) {
				serverUid = cargo.readUid();
				server = callback.getServer(serverUid);
				if (server != null) {
					if (DebugLog.debugEnabled)
						DebugLog.log("\t" + serverUid + ", " + server.getName());
					job.addServerInfo(server);
				} else {
					if (DebugLog.debugEnabled)
						DebugLog.log("\tfailed to locate server for uid = " + serverUid);
				}
			}

			count = cargo.readInt();
			int status_cc = cargo.readInt();
			if (DebugLog.debugEnabled)
				DebugLog.log("\tactual servers = " + count);
			Vector statuses;
			ApplicationStatus appStatus;
			ExtendedJobServerData serverStatus;
			Enumeration appEnum;
			Package currentPackage;
			Enumeration statusEnum;
			while (count-- > 0) {
				serverUid = cargo.readUid();
				server = callback.getServer(serverUid);
				if (server != null) {
					statuses = new Vector();
					serverStatus = new ExtendedJobServerData();
					serverStatus.setServerInfo(server);
					for (int cnt = 0; cnt < status_cc; cnt++) {
						ObjectUid uid = cargo.readUid();
						int appState = cargo.readInt();
						appStatus = new ApplicationStatus(uid);
						appStatus.setStatus(appState);
						statuses.add(appStatus);
					}
					appEnum = job.getApplications().elements();
					while (appEnum.hasMoreElements()) {
						currentPackage = (Package) appEnum.nextElement();
						if (null != currentPackage) {
							statusEnum = statuses.elements();
							while (statusEnum.hasMoreElements()) {
								appStatus = (ApplicationStatus) statusEnum.nextElement();
								if (appStatus != null) {
									if (appStatus.uid.getUid().equals(currentPackage.getPackageKey())) {
										serverStatus.updateStatus(currentPackage.getPackageKey(), appStatus.getStatus());
									}
								}
							}
						}
					}
					job.addServerStatus(serverStatus);
				} else {
					if (DebugLog.debugEnabled)
						DebugLog.log("\tfailed to locate server for uid = " + serverUid);
				}
			}

			job.setJobServersChanged(false);

		} catch (Exception e) {
			if (DebugLog.debugEnabled)
				DebugLog.log("\tinvalid parameter list");
			e.printStackTrace();
			return ImaResult.IMA_RESULT_FAILURE;
		}

		return ImaResult.IMA_RESULT_SUCCESS;
	}

	/**********************************************************************
	 * <p>
	 * Add the encoded credentials to the parameter list for an outgoing
	 * request. A null credential is written as a zero length.
	 * </p>
	 * 
	 * @param p The parameter list to update
	 * @param credentials The credentials to add.
	 **********************************************************************/
	private void writeCredentials(ParameterList p, char[] credentials) {
		if (credentials == null) {
			p.add(0);
			return;
		}
		byte[] raw = PasswordCodec.toBytes(credentials);
		PasswordCodec.encode((byte) 83, raw);
		p.add(raw.length);
		p.add(raw);
	}

	/*******************************************************************************
	 * queryAllServers2
	 * 
	 * Launch the query all servers request.
	 * 
	 * @param bFoldersOn - The bFoldersOn id of type byte.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int queryAllServers2(byte bFoldersOn) {
		ImaMessage messageSend;
		ParameterList p = new ParameterList();

		p.add(bFoldersOn);
		if (DebugLog.debugEnabled)
			DebugLog.log("\tqueryAllServers2 - GetServers2");

		messageSend = ((PluginBase) session).createMessage((short) 36, (short) -31968, p,
				new QueryAllServers2ReplyHandler(this));

		messageSend.setWait(true);
		int delay = 300;
		messageSend.setTimeout(delay);
		return ((PluginBase) session).sendMessage(messageSend);
	}

	/*******************************************************************************
	 * queryAllServers2Reply
	 * 
	 * Async side of query all servers.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int queryAllServers2Reply(ImaMessage p) {
		if (DebugLog.debugEnabled)
			DebugLog.log("\tqueryAllServers2 - GetServers2 - REPLY");
		Vector servers = new Vector();
		int status = ImaResult.IMA_RESULT_FAILURE;

		if (p.getEventResult() == 0) {
			try {
				status = p.readInt();
				if (status == ImaResult.IMA_RESULT_SUCCESS) {
					int server_cc = p.readInt();
					ServerEntry server;
					while (server_cc-- > 0) {
						server = new ServerEntry();
						status = readServerPropertiesExtended(server, p);
						if (status == ImaResult.IMA_RESULT_SUCCESS)
							servers.add(server);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (DebugLog.debugEnabled)
					DebugLog.logAsync("IMSIMA::queryAllServersReply - invalid parameter list");
			}
		} else if (p.getEventResult() == 2) {
			if (DebugLog.debugEnabled)
				DebugLog.logAsync("IMSIMA::queryAllServersReply - request timed out");
		}

		callback.queryAllServers2Reply(status, servers);
		return status;
	}

	/*******************************************************************************
	 * addPackageFolder
	 * 
	 * Sends the add folder request to IMA.
	 * 
	 * @param folderText - The folderText id of type String.
	 *******************************************************************************/
	protected void addPackageFolder(String folderText) {
		ParameterList p = new ParameterList();
		p.add(folderText);

		ImaMessage msg = ((PluginBase) session).createMessage((short) 36, DispHeaderMgmt.IMA_MSG_ADD_FOLDER, p,
				new AddPackageFolderReplyHandler(this));
		int delay = 300;
		msg.setTimeout(delay);
		msg.setContext(folderText);
		((PluginBase) session).sendMessage(msg);
	}

	/*******************************************************************************
	 * addPackageFolderReply
	 * 
	 * Handler for the addPackageFolder request.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int addPackageFolderReply(ImaMessage p) {
		int status = ImaResult.IMA_RESULT_FAILURE;
		String name = "";

		if (p.getEventResult() == 0) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::addPackageFolderReplyHandler - success");
			try {
				status = p.readInt();
			} catch (Exception e) {
				e.printStackTrace();
				if (DebugLog.debugEnabled)
					DebugLog.log("IMSIMA::addPackageFolderReplyHandler - invalid parameter list");
			}
		} else if (p.getEventResult() == 2) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::addPackageFolderReplyHandler - request timed out");
		} else {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::addPackageFolderReplyHandler - event failed");
		}

		UiServices.getInstance().setBusy(false);
		return status;
	}

	/*******************************************************************************
	 * changePackageGroup
	 * 
	 * Sends the change package group request. The request is only sent at
	 * level 1 and up.
	 * 
	 * @param cargo - The cargo id of type SelectedPackageGroup.
	 * @param caller - The caller id of type ServerRequest.
	 *******************************************************************************/
	protected void changePackageGroup(SelectedPackageGroup cargo, ServerRequest caller) {
		short changeMask = cargo.getChangeMask();
		ParameterList p = new ParameterList();
		if (DebugLog.debugEnabled)
			DebugLog.log("name = " + cargo.getName());
		if (DebugLog.debugEnabled)
			DebugLog.log("UID  = " + cargo.getFolderKey());

		p.add(cargo.getFolderKey());
		p.add(changeMask);
		if ((changeMask & 0xf) == 15) {
			p.add(cargo.getName());
			Enumeration ee = cargo.getPackageEnumeration();
			int count = cargo.getPackageCount();
			p.add(count);
			while (ee.hasMoreElements()) {
				--count;
				p.add(((Package) ee.nextElement()).getPackageKey());
			}
			if (count != 0)
				if (DebugLog.debugEnabled)
					DebugLog.log("IMSIMA::changePackageGroup - miscount of group members!");
		}

		if ((changeMask & 0xf0) == 240) {
			p.add(cargo.isLocked());
			if (cargo.isLocked()) {
				p.add(cargo.getNote());
				writeCredentials(p, cargo.getKeyChars());
			}
			p.add(cargo.isExpanded());
			if (cargo.isExpanded())
				p.add(cargo.getCustomPath());
		}

		if (session.isAtLeastLevel1()) {
			ImaMessage query = ((PluginBase) session).createMessage((short) 36, (short) -31739, p,
					new ChangePackageGroupReplyHandler(this));
			query.setContext(caller);
			int delay = 300;
			query.setTimeout(delay);
			((PluginBase) session).sendMessage(query);
		}
	}

	/*******************************************************************************
	 * changePackageGroupReply
	 * 
	 * Process the change package group reply. Simply handle the error cases
	 * and return a status code.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int changePackageGroupReply(ImaMessage p) {
		int status = ImaResult.IMA_RESULT_FAILURE;

		if (p.getEventResult() == 0) {
			try {
				status = p.readInt();
			} catch (Exception e) {
				e.printStackTrace();
				if (DebugLog.debugEnabled)
					DebugLog.log("changePackageGroupReply - invalid parameter list");
				status = ImaResult.IMA_RESULT_FAILURE;
			}
		} else if (p.getEventResult() == 2) {
			if (DebugLog.debugEnabled)
				DebugLog.log("changePackageGroupReply - request timed out");
		}

		// Now return back to the caller.
		ServerRequest caller = (ServerRequest) p.getContext();
		if ((caller == null) || (caller.handler == null)) {
			if (DebugLog.debugEnabled)
				DebugLog.log("changePackageGroupReply - invalid query object");
		} else {
			caller.result = null;
			status = caller.handler.processReply(status, caller);
		}

		return status;
	}

	/*******************************************************************************
	 * enumServerGroup
	 * 
	 * Send the enumerate machine group request to IMA.
	 * 
	 * @param cargo - The cargo id of type ObjectUid.
	 * @param rh - The rh id of type ReplyHandler2.
	 *******************************************************************************/
	protected void enumServerGroup(ObjectUid cargo, ReplyHandler2 rh) {
		ParameterList p = new ParameterList();
		p.add(cargo.id);
		ImaMessage msg = ((PluginBase) session).createMessage((short) 28, (short) -30648, p,
				new EnumServerGroupReplyHandler(this));
		msg.setContext(rh);
		int delay = 300;
		msg.setTimeout(delay);
		((PluginBase) session).sendMessage(msg);
	}

	/*******************************************************************************
	 * enumServerGroupReply
	 * 
	 * This is the async side of enumerate machine group. This is an
	 * enumeration of the members and not related to package groups.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int enumServerGroupReply(ImaMessage p) {
		Vector servers = new Vector();
		int status = ImaResult.IMA_RESULT_FAILURE;

		if (p.getEventResult() == 0) {
			try {
				status = p.readInt();
				if (status == ImaResult.IMA_RESULT_SUCCESS) {
					int count = p.readInt();
					ServerEntry server;
					while (count-- > 0) {
						server = new ServerEntry();
						try {
							server.setDataObject(p.readUid());
							server.setName(p.readString());
							if ((session.isAtLeastLevel1()) && (p.getMessageType() == 36)) {
								server.setPlatform(p.readByte());
							} else
								server.setPlatform((byte) 0);
						} catch (Exception e) {
							e.printStackTrace();
							return ImaResult.IMA_RESULT_UNKNOWN_FAILURE;
						}
						servers.add(server);
					}
					ReplyHandler2 handler = (ReplyHandler2) p.getContext();
					handler.processReply(status, servers);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return ImaResult.IMA_RESULT_UNKNOWN_FAILURE;
			}
		} else if (p.getEventResult() == 2) {
			return ImaResult.IMA_RESULT_TIMEOUT;
		}

		return ImaResult.IMA_RESULT_SUCCESS;
	}

	/*******************************************************************************
	 * queryPackageGroupServers
	 * 
	 * Query for the servers on which a package group is installed.
	 * 
	 * @param cargo - The cargo id of type SelectedPackageGroup.
	 * @param caller - The caller id of type ServerRequest, may be null.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int queryPackageGroupServers(SelectedPackageGroup cargo, ServerRequest caller) {
		ParameterList p = new ParameterList();
		p.add(cargo.getFolderKey());

		ImaMessage query = ((PluginBase) session).createMessage((short) 36, (short) -32744, p,
				new QueryPackageGroupServersReplyHandler(this));
		if (caller != null)
			query.setContext(caller);
		else
			query.setWait(true);
		int delay = 300;
		query.setTimeout(delay);
		return ((PluginBase) session).sendMessage(query);
	}

	/*******************************************************************************
	 * queryPackageGroupServersReply
	 * 
	 * Called when queryPackageGroupServers completes. Process the result data
	 * and call back the original requestor.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int queryPackageGroupServersReply(ImaMessage p) {
		Vector servers = new Vector();
		ServerEntry server;
		ObjectUid serverUid;
		long version;
		int status = ImaResult.IMA_RESULT_FAILURE;

		if (p.getEventResult() == 0) {
			try {
				status = p.readInt();
				if (status == ImaResult.IMA_RESULT_SUCCESS) {
					int server_cc = p.readInt();
					while (server_cc-- > 0) {
						serverUid = p.readUid();
						version = p.readLong();
						server = callback.getServer(serverUid);
						if (null != server)
							servers.add(new PackageGroupServer(server, version));
						else {
							if (DebugLog.debugEnabled)
								DebugLog.log("IMSIMA::queryPackageGroupServersReply - no server located,  uid = "
										+ serverUid);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (DebugLog.debugEnabled)
					DebugLog.log("IMSIMA::queryPackageGroupServersReply - invalid parameter list");
				status = ImaResult.IMA_RESULT_FAILURE;
			}
		} else if (p.getEventResult() == 2) {
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::queryPackageGroupServersReply - request timed out");
		}

		ServerRequest queued = (ServerRequest) p.getContext();
		if (null != queued) {
			if (queued.data instanceof SelectedPackageGroup)
				((SelectedPackageGroup) queued.data).setPackageKeys(servers);
			if (queued.handler != null) {
				queued.result = servers;
				status = queued.handler.processReply(status, queued);
			}
		}
		return status;
	}

	/*******************************************************************************
	 * queryAllServerGroupInstals
	 * 
	 * Update the cache with the server group installations data.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int queryAllServerGroupInstalls() {
		ImaMessage messageSend;

		messageSend = ((PluginBase) session).createMessage((short) 36, (short) -31434, null,
				new QueryAllServerGroupInstallsReplyHandler(this));

		messageSend.setWait(true);
		int delay = 300;
		messageSend.setTimeout(delay);
		return ((PluginBase) session).sendMessage(messageSend);
	}

	/*******************************************************************************
	 * queryAllServerGroupInstallsReply
	 * 
	 * Fetch the data for server group installations data.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int queryAllServerGroupInstallsReply(ImaMessage p) {
		int status = ImaResult.IMA_RESULT_FAILURE;

		if (p.getEventResult() == 0) {
			try {
				status = p.readInt();
				if (status == ImaResult.IMA_RESULT_SUCCESS) {
					callback.clearEntries();
					int cc = p.readInt();
					while (cc-- > 0) {
						ObjectGroup object = new ObjectGroup();
						object.setObject(p.readUid());
						int members_cc = p.readInt();
						while (members_cc-- > 0) {
							object.addItem(p.readUid());
						}
						callback.putEntry(object);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (DebugLog.debugEnabled)
					DebugLog.logAsync("IMSIMA::queryAllServersReply - invalid parameter list");
			}
		} else if (p.getEventResult() == 2) {
			if (DebugLog.debugEnabled)
				DebugLog.logAsync("IMSIMA::queryAllServersReply - request timed out");
		}

		return status;
	}

	/*******************************************************************************
	 * updateJobScheduleExtended
	 * 
	 * Called when scheduled job data is received. Updates the job data
	 * maintained by the caching layer.
	 * 
	 * @param p - The message of type ImaMessage.
	 * 
	 * @return Integer - An Integer.
	 *******************************************************************************/
	protected int updateJobScheduleExtended(ImaMessage p) {
		Vector removed = new Vector();
		Vector added = new Vector();

		if (DebugLog.debugEnabled)
			DebugLog.log("\nIMSIMA::updateJobScheduleGanges");
		int status = ImaResult.IMA_RESULT_SUCCESS;
		try {
			int count = p.readInt();
			if (DebugLog.debugEnabled)
				DebugLog.log("\tnumber of jobs removed = " + count);
			while (count-- > 0) {
				removed.add(p.readUid());

			}

			count = p.readInt();
			if (DebugLog.debugEnabled)
				DebugLog.log("\tnumber of jobs added = " + count);
			ScheduledJob[] jobs = new ScheduledJob[count];
			for (int xx = 0; xx < count; xx++) {
				jobs[xx] = new ScheduledJob();
				status = readJobProperties(jobs[xx], p);
				if (status == ImaResult.IMA_RESULT_SUCCESS)
					added.add(jobs[xx]);
			}

			if (p.getVersion() >= 257) {
				count = p.readInt();
				ScheduledJob job;
				int xx, yy;
				for (xx = 0; xx < count; xx++) {
					p.readUid(); // Don't care
					job = (ScheduledJob) added.elementAt(xx);
					job.setActiveState(p.readBoolean());
					job.setEventTime(p.readLong());
					yy = p.readInt();
					Vector times = new Vector();
					Calendar time;
					for (int zz = 0; zz < yy; zz++) {
						time = new GregorianCalendar();
						time.setTime(new Date(p.readLong()));
						times.addElement(time);
					}
					job.setScheduleTimes(times);
					p.readBoolean();
					p.readInt();
					job.setNotified(p.readBoolean());
					AppServices.getPlugin();
					job.setRetryCount(2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (DebugLog.debugEnabled)
				DebugLog.log("IMSIMA::updateJobScheduleGanges - invalid parameter list");
			status = ImaResult.IMA_RESULT_FAILURE;
		}

		callback.updateJobSchedule(status, removed, added);
		return status;

	}
}
