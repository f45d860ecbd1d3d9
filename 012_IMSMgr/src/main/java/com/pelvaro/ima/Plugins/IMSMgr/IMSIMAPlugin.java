package com.pelvaro.ima.Plugins.IMSMgr;

import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.ExtendedMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.DataTypes.ParameterList;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResultCode;
import com.pelvaro.ima.Ext.Framework.DataTypes.Uid;
import com.pelvaro.ima.Ext.Framework.Tools.StringTools;
import com.pelvaro.ima.Ext.Framework.Tools.UserInterface;
import com.pelvaro.ima.Ext.MFServerSAL.FarmVersion;
import com.pelvaro.ima.Ext.Profile.PasswordCodec;

public final class IMSIMAPlugin
{
	private IMSMgrPlugin	session;
	private DataCache		callback;

	public String toString()
	{
		return "IMSIMA";
	}

	public IMSIMAPlugin()
	{
		ResourceStrings.register(this);
	}

	protected void initialize()
	{
		callback = ResourceStrings.getDataCache();
		session = ResourceStrings.getPlugin();
	}

	protected int updateConfiguration(Message message)
	{
		if(DebugLog.enabled) DebugLog.log("\nIMSIMA::updateConfiguration");

		ConfigurationData data = new ConfigurationData();
		int result = ResultCode.IMA_RESULT_SUCCESS;

		try
		{
			data.setName(message.readString());
			data.setRetryCount(message.readInt());
			data.setEnabled(message.readBoolean());
			data.setSecure(message.readBoolean());

			if(message.getVersion() >= 257)
			{
				if(DebugLog.enabled) DebugLog.log("\nIMSIMA::updateConfiguration version 1.1");

				int nPassLen = 0;
				byte abArray[] = null;

				nPassLen = message.readInt();
				if(nPassLen > 0)
					abArray = new byte[nPassLen];

				for(int i = 0; i < nPassLen; i++)
				{
					abArray[i] = message.readByte();
				}

				if(abArray != null)
					data.setPassword(data.getCredentials().decrypt(abArray));

				data.setPollInterval(message.readInt());
				data.setTimeout(message.readInt());
				data.setVerbose(message.readBoolean());
				data.setDescription(message.readWideString());
			}

			if(message.getVersion() >= 258)
			{
				if(DebugLog.enabled)
					DebugLog.log("\nIMSIMA::updateConfiguration version 1.2");
				data.setServer(message.readString());

				if(DebugLog.enabled) DebugLog.log("default file share = " + data.getServer());
			}

			data.applyCredentials();
		}
		catch(Exception e)
		{
			if(DebugLog.enabled) DebugLog.log("\tinvalid parameter list");
			e.printStackTrace();
			result = ResultCode.IMA_RESULT_FAILURE;
		}

		callback.onConfigurationUpdated(result, data);
		return result;
	}

	protected int updatePackageProperties(Message message)
	{
		if(DebugLog.enabled) DebugLog.log("\nIMSIMA::updatePackageProperties");

		Vector removed = new Vector();
		Vector added = new Vector();

		int result = ResultCode.IMA_RESULT_SUCCESS;

		try
		{
			// removed packages
			int cRemoved = message.readInt();
			if(DebugLog.enabled)
				DebugLog.log("\tnumber of packages removed = " + cRemoved);
			for(; cRemoved > 0; cRemoved--)
			{
				Uid uid = message.readUid();
				removed.add(uid);
			}

			// added packages
			int cAdded = message.readInt();

			if(DebugLog.enabled)
				DebugLog.log("\tnumber of packages added = " + cAdded);

			for(cAdded = cAdded; cAdded > 0; cAdded--)
			{
				Package pkg = new Package();
				result = readPackageProperties(pkg, message);

				if(message.getVersion() < 257)
					pkg.setFlags((byte) 0);

				if(result == ResultCode.IMA_RESULT_SUCCESS)
				{
					if(DebugLog.enabled)
						DebugLog.log("\tadding package " + pkg.getName());
					added.add(pkg);
				}
			}

			if(result == ResultCode.IMA_RESULT_SUCCESS && message.getVersion() >= 257)
			{
				cAdded = message.readInt();

				if(DebugLog.enabled) DebugLog.log("\tnumber of packages updating = " + cAdded);
				for (int i = 0; i < cAdded; i++)
				{
					message.readUid();
					result = readPackagePropertiesNile((Package) added.elementAt(i), message);
				}
			}

			if(result == ResultCode.IMA_RESULT_SUCCESS && message.getVersion() >= 258)
			{
				for(int cPkg = 0; cPkg < cAdded; cPkg++)
				{
					result = readPackagePropertiesGanges((Package) added.elementAt(cPkg), message);
				}
			}
		}
		catch(Exception e)
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::updatePackageProperties - invalid parameter list");
			e.printStackTrace();
			result = ResultCode.IMA_RESULT_FAILURE;
		}
		callback.onPackagesUpdated(result, removed, added);
		return result;
	}

	protected int updateServers(Message message)
	{
		if(DebugLog.enabled) DebugLog.log("\nIMSIMA::updateServers");

		Vector removed = new Vector();
		Vector added = new Vector();

		int result = ResultCode.IMA_RESULT_SUCCESS;

		try
		{
			// removed servers
			int cRemoved = message.readInt();
			if(DebugLog.enabled) DebugLog.log("\tnumber of servers removed = " + cRemoved);
			for(cRemoved = cRemoved; cRemoved > 0; cRemoved--)
			{
				Uid uid = message.readUid();
				removed.add(uid);
			}

			// added servers
			int cAdded = message.readInt();
			if(DebugLog.enabled) DebugLog.log("\tnumber of servers added = " + cAdded);
			for(cAdded = cAdded; cAdded > 0; cAdded--)
			{
				ConfigurationItem item = new ConfigurationItem();

				result = readServerProperties(item, message);
				if(result == ResultCode.IMA_RESULT_SUCCESS)
					added.add(item);
			}

			if(message.getVersion() >= 257)
			{
				int cServers = message.readInt();
				for (int i = 0; i < cServers; i++)
				{
					message.readUid();
					ConfigurationItem item = (ConfigurationItem) added.elementAt(i);
					if(item == null)
					{
						if(DebugLog.enabled) DebugLog.log("IMSIMA::updateServers - server data null");
					}
					else
						item.setFlags(message.readByte());
				}
			}
		}
		catch(Exception e)
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::updateServers - invalid parameter list");
			e.printStackTrace();

			result = ResultCode.IMA_RESULT_FAILURE;
		}
		callback.onServersUpdated(result, removed, added);
		return result;
	}

	protected int updateApplications(Message message)
	{
		if(DebugLog.enabled) DebugLog.log("\nIMSIMA::updateApplications");

		Vector removed = new Vector();
		Vector added = new Vector();

		int result = ResultCode.IMA_RESULT_SUCCESS;

		try
		{
			// removed applications
			int cRemoved = message.readInt();

			if(DebugLog.enabled) DebugLog.log("\tnumber of apps removed = " + cRemoved);

			for(; cRemoved > 0; cRemoved--)
			{
				Uid uid = message.readUid();
				removed.add(uid);
			}

			// added applications
			int cAdded = message.readInt();
			if(DebugLog.enabled) DebugLog.log("\tnumber of apps added = " + cAdded);
			for(; cAdded > 0; cAdded--)
			{
				ImsItem app = new ImsItem();
				result = readApplicationProperties(app, message);
				if(result == ResultCode.IMA_RESULT_SUCCESS)
				{
					added.add(app);
				}
			}

			if(message.getVersion() >= 257)
			{
				// for version 1.1...
				DebugLog.log("IMSIMA::updateApplications - version 1.1");

				cAdded = message.readInt();
				DebugLog.log("\tNumber of applicatoins " + cAdded);
				for (int j = 0; j < cAdded; j++)
				{
					Uid appData = message.readUid();
					ImsItem app = (ImsItem) added.elementAt(j);
					if(app == null)
					{
						if(DebugLog.enabled) DebugLog.log("\tApplication data  is null");
					}
					else
					{
						if(DebugLog.enabled) DebugLog.log("\tApplication data " + appData.toString());

						Uid packData = message.readUid();
						Package pack = callback.getPackageByUid(packData);
						if(DebugLog.enabled) DebugLog.log("\tPackage data " + packData.toString());
						app.addItemAt(pack, (short) 1);

						packData = message.readUid();
						pack = callback.getPackageByUid(packData);
						if(DebugLog.enabled) DebugLog.log("\tPackage data " + packData.toString());
						app.addItemAt(pack, (short) 2);
					}
				}
			}

			if(message.getVersion() >= 258)
			{
				// for version 1.2...
				DebugLog.log("IMSIMA::updateApplications - version 1.2");

				for(int i = 0; i < cAdded; i++)
				{
					Uid appData = message.readUid();
					ImsItem app = (ImsItem) added.elementAt(i);
					Package pack = callback.getPackageByUid(appData);
					if(DebugLog.enabled) DebugLog.log("\tPackage data .NET " + appData.toString());
					app.addItemAt(pack, (short) 4);
				}
			}
		}
		catch(Exception e)
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::updateApplications - invalid parameter list");
			e.printStackTrace();
			result = ResultCode.IMA_RESULT_FAILURE;
		}

		callback.onApplicationsUpdated(result, removed, added);
		return result;
	}

	protected int updateJobSchedule(Message message)
	{
		Vector removed = new Vector();
		Vector added = new Vector();

		if(DebugLog.enabled) DebugLog.log("\nIMSIMA::updateJobSchedule");

		int result = ResultCode.IMA_RESULT_SUCCESS;

		try
		{
			// removed jobs
			int cRemoved = message.readInt();
			if(DebugLog.enabled) DebugLog.log("\tnumber of jobs removed = " + cRemoved);
			for(cRemoved = cRemoved; cRemoved > 0; cRemoved--)
			{
				Uid uid = message.readUid();
				removed.add(uid);
			}

			// added jobs
			int cAdded = message.readInt();
			if(DebugLog.enabled) DebugLog.log("\tnumber of jobs added = " + cAdded);
			Job jobList[] = new Job[cAdded];
			for(int cTmp = 0; cTmp < cAdded; cTmp++)
			{
				Job tmp = new Job();
				jobList[cTmp] = tmp;
				result = readJobProperties(jobList[cTmp], message);
				if(result == ResultCode.IMA_RESULT_SUCCESS)
				{
					added.add(jobList[cTmp]);
				}
			}

			if(message.getVersion() >= 257)
			{
				int cJobs = message.readInt();
				for (int i = 0; i < cJobs; i++)
				{
					message.readUid();
					Job job = (Job) added.elementAt(i);
					job.setNotifyByEmail(message.readBoolean());
				}
			}
		}
		catch(Exception e)
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::updateJobSchedule - invalid parameter list");
			e.printStackTrace();
			result = ResultCode.IMA_RESULT_FAILURE;
		}

		callback.onJobScheduleUpdated(result, removed, added);
		return result;
	}

	protected int updateJobServer(Message message)
	{
		if(DebugLog.enabled) DebugLog.log("\nIMSIMA::updateJobServer");

		int result = ResultCode.IMA_RESULT_SUCCESS;
		try
		{
			Uid jobUid = message.readUid();
			Uid serverUid = message.readUid();
			int status = message.readInt();

			callback.onJobServerUpdated(jobUid, serverUid, status);
		}
		catch(Exception e)
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::updateJobServer - invalid parameter list");
			e.printStackTrace();
			result = ResultCode.IMA_RESULT_FAILURE;
		}
		return result;
	}

	protected int updateCmcServerGroupInstall(Message message)
	{
		if(DebugLog.enabled) DebugLog.log("\nIMSIMA::UpdateCMCServerGroupInstall");

		int result = ResultCode.IMA_RESULT_SUCCESS;
		try
		{
			Uid jobUid = message.readUid();
			Uid serverUid = message.readUid();
			int status = message.readInt();

			callback.onServerGroupInstallUpdated(jobUid, serverUid, status);
		}
		catch(Exception e)
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::UpdateCMCServerGroupInstall - invalid parameter list");
			e.printStackTrace();
			result = ResultCode.IMA_RESULT_FAILURE;
		}
		return result;
	}

	protected int updateJobServerWithBoth(Message message)
	{
		if(DebugLog.enabled) DebugLog.log("\nIMSIMA::updateJobServer");

		int result = ResultCode.IMA_RESULT_SUCCESS;
		try
		{
			Uid jobUid = message.readUid();
			Uid serverUid = message.readUid();
			Uid packageUid = message.readUid();

			int status = message.readInt();

			callback.onJobServerUpdatedWithBoth(jobUid, serverUid, packageUid, status);
		}
		catch(Exception e)
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::updateJobServer - invalid parameter list");
			e.printStackTrace();
			result = ResultCode.IMA_RESULT_FAILURE;
		}
		return result;
	}

	protected int updateJobStatus(Message message)
	{
		if(DebugLog.enabled) DebugLog.log("\nIMSIMA::updateJobStatus");

		int result = ResultCode.IMA_RESULT_SUCCESS;
		try
		{
			Uid jobUid = message.readUid();
			int status = message.readInt();

			callback.onJobStatusUpdated(jobUid, status);
		}
		catch(Exception e)
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::updateJobStatus - invalid parameter list");
			e.printStackTrace();
			result = ResultCode.IMA_RESULT_FAILURE;
		}
		return result;
	}

	protected int rebootCMCServerHost(Message message)
	{
		if(DebugLog.enabled) DebugLog.log("\nIMSIMA::rebootCMCServerHost");

		int result = ResultCode.IMA_RESULT_SUCCESS;

		String caption = StringTools.toCaption(ResourceStrings.getString("InstallationManagement"));
		String text = ResourceStrings.getString("CMCServerHostRebootMsg");
		UserInterface.getInstance().showMessage(text, caption, 1);

		return result;
	}

	protected void setDefaultPackage(Package pkg, ImsItem app, short platform)
	{
		Uid pkgUid = new Uid(0L);

		if(DebugLog.enabled) DebugLog.log("IMSIMA::setDefaultPackage2");
		if(DebugLog.enabled) DebugLog.log("application name = " + app);
		if(DebugLog.enabled) DebugLog.log("application uid  = " + app.getSource());

		if(null != pkg)
		{
			if(DebugLog.enabled) DebugLog.log("package name = " + pkg);
			if(DebugLog.enabled) DebugLog.log("package uid  = " + pkg.getUid());
			pkgUid = pkg.getUid();
		}

		ParameterList params = new ParameterList();
		params.add(pkgUid);
		params.add(app.getSource());
		if(null != pkg)
		{
			if(DebugLog.enabled) DebugLog.log("package platforms = " + pkg.getPlatforms());
			params.add((short) pkg.getPlatforms());
		}
		else
		{
			if(DebugLog.enabled) DebugLog.log("default platforms = " + platform);
			params.add(platform);
		}

		ExtendedMessage message = null;

		if(IMSMgrPlugin.traceEnabled)
		{
			message = session.createExtendedRequest((short) 36, (short) -31936, params, new SetDefaultPackageReplyHandler(this));
			message.setFlags((short) 3);
		}
		else
			message = session.createExtendedRequest((short) 36, (short) -31991, params, new SetDefaultPackageReplyHandlerAlt(
					this));

		message.setContext(app);
		message.setTimeout(300);
		UserInterface.getInstance().setBusy(true);
		session.send(message);
	}

	protected int setDefaultPackageReply(Message message)
	{
		int res = ResultCode.IMA_RESULT_FAILURE;
		UserInterface.getInstance().setBusy(false);

		if(message.getStatus() == 0)
		{

			try
			{
				res = message.readInt();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.enabled) DebugLog.log("IMSIMA::setDefaultPackageReply - invalid parameter list");
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::setDefaultPackageReply - request timed out");
		}

		callback.setDefaultPackageReply(res, (ImsItem) message.getContext());
		return res;
	}

	protected void addPackage(Package pkg, Uid pkgFolder)
	{
		if(DebugLog.enabled) DebugLog.log("IMSIMA::addPackage");
		Message request = null;

		int transformNum = pkg.getTransformCount();

		Uid folder = pkgFolder;
		if(folder == null)
			folder = new Uid(0L);

		ParameterList params = new ParameterList();
		params.add(pkg.getName());
		if(DebugLog.enabled) DebugLog.log("\tName: " + pkg.getName());

		params.add(pkg.getLocation());
		if(DebugLog.enabled) DebugLog.log("\tLocation: " + pkg.getLocation());

		if(session.supportsExtendedProtocol())
		{
			params.add(folder);
			if(DebugLog.enabled) DebugLog.log("\tFolder: " + folder.toString());

			params.add(pkg.getCommandLine());
			if(DebugLog.enabled) DebugLog.log("\tComandline: " + pkg.getCommandLine());

			params.add(transformNum);
			if(DebugLog.enabled) DebugLog.log("\tTransform nums: " + transformNum);

			for(int i = 0; i < transformNum; i++)
			{
				params.add(pkg.getTransform(i));
			}

			request = session.createRequest((short) 36, PacketCodes.ADD_PACKAGE_2, params, new AddPackageV2ReplyHandler(this));
		}
		else
			request = session.createRequest((short) 36, PacketCodes.ADD_PACKAGE, params, new AddPackageReplyHandler(this));

		request.setTimeout(300);
		request.setContext(pkg.getName());
		session.send(request);
	}

	protected void addPackageToDefaultFolder(Package pkg, Uid pkgFolder)
	{
		if(DebugLog.enabled) DebugLog.log("IMSIMA::addPackage");
		int transformNum = pkg.getTransformCount();

		Uid folder = pkgFolder;
		if(folder == null)
			folder = ResourceStrings.rootFolderUid;

		ParameterList params = new ParameterList();
		params.add(pkg.getName());
		if(DebugLog.enabled) DebugLog.log("\tName: " + pkg.getName());

		params.add(pkg.getLocation());
		if(DebugLog.enabled) DebugLog.log("\tLocation: " + pkg.getLocation());

		params.add(folder);
		if(DebugLog.enabled) DebugLog.log("\tFolder: " + folder.toString());

		params.add(pkg.getServerGroup());

		params.add(pkg.getCommandLine());
		if(DebugLog.enabled) DebugLog.log("\tComandline: " + pkg.getCommandLine());

		params.add(pkg.getCommandLineOptions());

		params.add(transformNum);
		if(DebugLog.enabled) DebugLog.log("\tTransform nums: " + transformNum);

		for(int i = 0; i < transformNum; i++)
		{
			params.add(pkg.getTransform(i));
		}

		Message message = session.createRequest((short) 36, (short) -31472, params, new AddPackageToDefaultFolderReplyHandler(this));
		message.setTimeout(300);
		message.setContext(pkg.getName());
		session.send(message);
	}

	protected int addPackageReply(Message message)
	{
		int res = ResultCode.IMA_RESULT_FAILURE;
		String msg = "";
		if(DebugLog.enabled) DebugLog.log("\nIMSIMA::addPackageReply ");

		if(message.getStatus() == 0)
		{
			try
			{
				res = message.readInt();
				if(res == ResourceStrings.RESULT_DUPLICATE)
					msg = message.readString();
			}
			catch(Exception e)
			{
				e.printStackTrace();

				if(DebugLog.enabled) DebugLog.log("IMSIMA::addPackageReplyHandler - invalid parameter list");
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::addPackageReplyHandler - request timed out");
		}
		else
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::addPackageReplyHandler - event failed");
		}

		callback.addPackageReply(res, (String) message.getContext(), msg);
		return res;
	}

	protected void removePackage(Package pkg, Uid folder, boolean toConfirm)
	{
		if(DebugLog.enabled) DebugLog.log("IMSIMA::removePackage - package = " + pkg.getName());
		if(DebugLog.enabled) DebugLog.log("\tuid = " + pkg.getUid());
		ParameterList params = new ParameterList();
		params.add(pkg.getUid());
		params.add(folder);
		params.add(toConfirm);
		Message message = session.createRequest((short) 36, (short) -31452, params, new RemovePackageReplyHandler(this));
		message.setContext(pkg);
		message.setTimeout(300);
		session.send(message);
	}

	protected int removePackageReply(Message message)
	{
		int res = ResultCode.IMA_RESULT_FAILURE;
		Package pkg;

		if(message.getStatus() == 0)
		{
			try
			{
				res = message.readInt();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.enabled) DebugLog.log("IMSIMA::removePackageReply - invalid parameter list");
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::removePackageReply - request timed out");
		}

		pkg = (Package) message.getContext();
		UserInterface.getInstance().setBusy(false);

		return res;
	}

	protected void schedulePackage(Job job, AsyncRequest query)
	{
		ParameterList params = new ParameterList();
		params.add(job.getUid());
		params.add(job.getName());
		params.add(job.getStartTime());
		params.add(job.getClientTime());
		params.add(job.getPackageUid());
		params.add(job.isEnabled());

		// servers to schedule
		Vector servers = job.getServers();
		params.add(servers.size());
		if(DebugLog.enabled) DebugLog.log("IMSMgr::schedulePackage - scheduled servers = " + servers.size());

		Enumeration enumServers = servers.elements();

		while(enumServers.hasMoreElements())
		{
			ConfigurationItem server = (ConfigurationItem) enumServers.nextElement();
			if(DebugLog.enabled) DebugLog.log("\tname = " + server.getName());
			if(DebugLog.enabled) DebugLog.log("\tuid  = " + server.getUid());

			params.add(server.getUid());
		}

		SchedulePackageReplyHandler processor = new SchedulePackageReplyHandler(this);
		Message request = null;
		if(!session.supportsExtendedProtocol())
			request = session.createRequest((short) 36, PacketCodes.SCHEDULE_PACKAGE, params, processor);
		else
		{
			params.add(job.isNotifyByEmail());
			request = session.createRequest((short) 36, PacketCodes.SCHEDULE_PACKAGE_2, params, processor);
		}

		request.setContext(query);
		request.setTimeout(300);
		session.send(request);
	}

	protected void schedulePackageExtended(Job job, AsyncRequest query)
	{
		ParameterList params = new ParameterList();
		params.add(job.getUid());
		params.add(job.getName());
		params.add(job.getStartTime());
		params.add(job.getClientTime());
		params.add(job.getPackageUid());

		Vector vJobTimes = job.getStartTimes();
		params.add(vJobTimes.size());
		Enumeration enumStartDateTimes = vJobTimes.elements();
		for (; enumStartDateTimes.hasMoreElements();)
		{
			GregorianCalendar oGc = (GregorianCalendar) enumStartDateTimes.nextElement();
			params.add(oGc.getTime().getTime());
		}

		Vector vServers = job.getServers();
		if(FarmVersion.supportsServerGroups())
		{
			Vector vUniqueServers = new Vector();
			Enumeration enumServers = vServers.elements();
			while(enumServers.hasMoreElements())
			{
				ConfigurationItem server = (ConfigurationItem) enumServers.nextElement();
				// type 116 entries stand for their member servers
				if(server.getUid().getType() == 116)
				{
					Enumeration enumPkgs = server.getMembers().elements();
					while(enumPkgs.hasMoreElements())
					{
						Uid oGroupUid = (Uid) enumPkgs.nextElement();
						if(!vUniqueServers.contains(oGroupUid))
							vUniqueServers.add(oGroupUid);
					}
				}
				else
				{
					if(!vUniqueServers.contains(server.getUid()))
						vUniqueServers.add(server.getUid());
				}
			}
			params.add(vUniqueServers.size());
			Enumeration enumUniqueServers = vUniqueServers.elements();
			while(enumUniqueServers.hasMoreElements())
			{
				Uid oServerUid = (Uid) enumUniqueServers.nextElement();
				params.add(oServerUid);

			}

		}
		else
		{
			params.add(vServers.size());
			if(DebugLog.enabled) DebugLog.log("IMSMgr::schedulePackage - scheduled servers = " + vServers.size());

			Enumeration enumServers = vServers.elements();

			while(enumServers.hasMoreElements())
			{
				ConfigurationItem server = (ConfigurationItem) enumServers.nextElement();
				if(DebugLog.enabled) DebugLog.log("\tname = " + server.getName());
				if(DebugLog.enabled) DebugLog.log("\tuid  = " + server.getUid());
				params.add(server.getUid());
			}
		}
		params.add(job.isNotifyByEmail());
		params.add(job.getNotificationTime());
		params.add(true);
		params.add(0);

		params.add(job.isEmailDisabled());

		int newCode = -31470;

		if(FarmVersion.isAtLeast("ENT", "4.0"))
		{
			params.add(job.getServerGroupUid());
			newCode = -31392;
		}

		SchedulePackageExtendedReplyHandler processor = new SchedulePackageExtendedReplyHandler(this);
		Message request = session.createRequest((short) 36, (short) newCode, params, processor);
		request.setContext(query);
		request.setTimeout(300);
		session.send(request);
	}

	protected int schedulePackageReply(Message message)
	{
		int result = ResultCode.IMA_RESULT_FAILURE;
		Object startDateTimes = null;
		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.enabled) DebugLog.log("IMSIMA::schedulePackageReply - invalid parameter list");
				result = ResultCode.IMA_RESULT_FAILURE;
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::schedulePackageReply - request timed out");
		}

		AsyncRequest query = (AsyncRequest) message.getContext();

		if(null != query && null != query.processor)
		{
			query.result = startDateTimes;
			return query.processor.processReply(result, query);
		}
		else
			if(DebugLog.enabled) DebugLog.log("IMSIMA::schedulePackagesReply - invalid query object");
		return result;
	}

	protected int changeConfiguration(ConfigurationData data, AsyncRequest query)
	{
		if(DebugLog.enabled) DebugLog.log("\nIMSIMA::changeConfiguration");

		ParameterList params = new ParameterList();

		byte cfgFlags = data.getChangeFlags();
		if(DebugLog.enabled) DebugLog.log("writing mask = " + cfgFlags);
		params.add(cfgFlags);

		if((cfgFlags & 3) == 3)
		{
			if(DebugLog.enabled) DebugLog.log("writing username = " + data.getName());
			params.add(data.getName());

			writeEncryptedPassword(params, data.getPassword());

			if(IMSMgrPlugin.getFarmIMLevel() > 1)
			{
				if(DebugLog.enabled) DebugLog.log("writing file share location = " + data.getServer());
				params.add(data.getServer());
			}
		}

		if((cfgFlags & 4) == 4)
		{
			params.add(data.getRetryCount());
		}

		if((cfgFlags & 8) == 8)
		{
			params.add(data.isEnabled());
		}

		if((cfgFlags & 0x10) == 16)
		{
			params.add(data.isSecure());
		}

		if((cfgFlags & 0x20) == 32)
		{
			params.add(data.getPollInterval());
		}

		if((cfgFlags & 0x40) == 64)
		{
			params.add(data.getTimeout());
		}

		if((cfgFlags & 0x80) == 128)
		{
			params.add(data.isVerbose());
			params.add(data.getDescription());
		}

		Message request = null;

		if(IMSMgrPlugin.getFarmIMLevel() <= 1)
			request = this.session.createRequest((short) 36, PacketCodes.CHANGE_CONFIGURATION_2, params, new ChangeConfigurationV2ReplyHandler(this));
		else
			request = this.session.createRequest((short) 36, (short) -31870, params, new ChangeConfigurationReplyHandler(this));

		request.setTimeout(300);
		request.setContext(query);
		return this.session.send(request);

	}

	protected int changeConfigurationReply(Message message)
	{
		int result = ResultCode.IMA_RESULT_FAILURE;
		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.enabled) DebugLog.log("IMSIMA::changeConfigurationReply - invalid parameter list");

			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::changeConfigurationReply - request timed out");
		}

		AsyncRequest query = (AsyncRequest) message.getContext();
		if(null != query && null != query.processor)
		{
			query.result = null;
			return query.processor.processReply(result, query);
		}
		else
			if(DebugLog.enabled) DebugLog.log("IMSIMA::changeConfigurationReply - invalid query object");

		return result;
	}

	protected int queryConfiguration()
	{
		if(DebugLog.enabled) DebugLog.log("\tIMSMgrPlugin.getFarmIMLevel() - " + IMSMgrPlugin.getFarmIMLevel());

		Message request = null;
		if(IMSMgrPlugin.getFarmIMLevel() <= 1)
		{
			if(DebugLog.enabled) DebugLog.log("\tqueryConfiguration() - GetConfiguration2");
			request = session.createRequest((short) 36, PacketCodes.GET_CONFIGURATION_2, null, new QueryConfigurationReplyHandler(this));
		}
		else
		{
			if(DebugLog.enabled) DebugLog.log("\tqueryConfiguration() - GetConfiguration3");
			request = session.createRequest((short) 36, (short) -31871, null, new QueryConfigurationReplyHandlerAlt(this));
		}
		request.setTimeout(300);
		request.setBackground(true);
		return session.send(request);
	}

	protected int queryConfigurationReply(Message message)
	{
		ConfigurationData data = null;
		int result = ResultCode.IMA_RESULT_FAILURE;

		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
				if(result == ResultCode.IMA_RESULT_SUCCESS)
				{
					data = new ConfigurationData();
					data.setName(message.readString());

					if(session.supportsExtendedProtocol())
					{
						int nPassLen = 0;
						byte abArray[] = null;

						nPassLen = message.readInt();
						if(nPassLen > 0)
							abArray = new byte[nPassLen];

						for(int i = 0; i < nPassLen; i++)
						{
							abArray[i] = message.readByte();
						}

						if(abArray != null)
							data.setPassword(data.getCredentials().decrypt(abArray));
					}

					data.setRetryCount(message.readInt());
					data.setEnabled(message.readBoolean());
					data.setSecure(message.readBoolean());
					if(session.supportsExtendedProtocol())
					{
						data.setPollInterval(message.readInt());
						data.setTimeout(message.readInt());
						data.setVerbose(message.readBoolean());
						data.setDescription(message.readWideString());
					}
					else
					{
						data.setPollInterval(0);
						data.setTimeout(0);
						data.setVerbose(false);
					}

					if(IMSMgrPlugin.getFarmIMLevel() > 1)
					{
						data.setServer(message.readString());

						if(DebugLog.enabled) DebugLog.log("default file share = " + data.getServer());
					}
					else
					{
						data.setServer("");
					}

					data.applyCredentials();
				}
			}
			catch(Exception e)
			{
				if(DebugLog.enabled) DebugLog.log("IMSIMA::queryConfigurationReply - invalid parameter list");
				e.printStackTrace();
				result = ResultCode.IMA_RESULT_FAILURE;
			}

		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::queryConfigurationReply - request timed out");
		}

		callback.queryConfigurationReply(result, data);
		queryAllFolders();

		return result;
	}

	protected int changePackageProperties(Package pkg, AsyncRequest query)
	{
		Message request = null;

		if(pkg.getChangeFlags() == 0)
		{
			// no changes
			return ResultCode.IMA_RESULT_SUCCESS;
		}

		ParameterList params = new ParameterList();

		// package uid
		params.add(pkg.getUid());

		byte flags = pkg.getChangeFlags();
		params.add(flags);
		if((flags & 1) == 1)
			params.add(pkg.getName());

		if((flags & 2) == 2)
			params.add(pkg.getLocation());

		if((flags & 4) == 4)
		{
			params.add(pkg.getTransformCount());
			for(int i = 0; i < pkg.getTransformCount(); i++)
				params.add(pkg.getTransform(i));
		}

		if((flags & 8) == 8)
		{
			params.add(pkg.getCommandLine());
			params.add(pkg.getCommandLineOptions());
		}

		if((flags & 0x10) == 16)
			params.add(pkg.getServerGroup());

		request = session.createRequest((short) 36, (short) -31482, params, new ChangePackagePropertiesReplyHandler(this));
		request.setTimeout(300);
		request.setContext(query);
		return session.send(request);
	}

	protected int changePackagePropertiesReply(Message message)
	{
		int result = ResultCode.IMA_RESULT_FAILURE;
		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.enabled) DebugLog.log("IMSIMA::changePackagePropertiesReply - invalid parameter list");
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::changePackagePropertiesReply - request timed out");
		}

		if(result != ResultCode.IMA_RESULT_SUCCESS)
		{
			String msg = ResourceStrings.getString("PackagePropertiesCaption");
			MessageBoxes.showError(msg);
		}

		AsyncRequest query = (AsyncRequest) message.getContext();
		if(null != query && null != query.processor)
		{
			query.result = null;
			return query.processor.processReply(result, query);
		}
		else
			if(DebugLog.enabled) DebugLog.log("changePackagePropertiesReply - invalid query object");

		return result;
	}

	protected int queryPackageServers(Package pkg, AsyncRequest query)
	{
		Message request = null;
		ParameterList params = new ParameterList();

		params.add(pkg.getUid());
		request = session.createRequest((short) 36, (short) -32744, params, new QueryPackageServersReplyHandler(this));
		if(query != null)
			request.setContext(query);
		else
			request.setBackground(true);
		request.setTimeout(300);
		return session.send(request);
	}

	protected int queryPackageServersReply(Message message)
	{
		Vector installed = new Vector();
		int result = ResultCode.IMA_RESULT_FAILURE;
		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
				if(result == ResultCode.IMA_RESULT_SUCCESS)
				{
					int cov = message.readInt();
					if(DebugLog.enabled) DebugLog.log("IMSIMA::queryPackageServersReply - num servers = " + cov);
					for(; cov > 0; cov--)
					{
						Uid serverUid = message.readUid();
						long timeStamp = message.readLong();
						ConfigurationItem server = callback.getServerByUid(serverUid);
						if(server != null)
							installed.add(new InstallationEntry(server, timeStamp));
						else if(DebugLog.enabled)
							DebugLog.log("IMSIMA::queryPackageServersReply - no server located,  uid = " + serverUid);
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();

				if(DebugLog.enabled) DebugLog.log("IMSIMA::queryPackageServersReply - invalid parameter list");
				result = ResultCode.IMA_RESULT_FAILURE;
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::queryPackageServersReply - request timed out");
		}

		AsyncRequest query = (AsyncRequest) message.getContext();
		if(null != query)
		{
			if(query.target instanceof Package)
				((Package) query.target).setInstalledServers(installed);
			if(null != query.processor)
			{
				query.result = installed;
				return query.processor.processReply(result, query);
			}
		}
		return result;
	}

	protected int queryServerPackages(Uid serverUid, AsyncRequest query)
	{
		Message request = null;
		if(DebugLog.enabled) DebugLog.log("server uid = " + serverUid);
		ParameterList params = new ParameterList();

		params.add(serverUid);

		request = session.createRequest((short) 36, (short) -32745, params, new QueryServerPackagesReplyHandler(this));
		request.setContext(query);
		request.setTimeout(300);
		return session.send(request);
	}

	protected int queryServerPackagesReply(Message message)
	{
		Vector packs = new Vector();
		int result = ResultCode.IMA_RESULT_FAILURE;

		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
				if(result == ResultCode.IMA_RESULT_SUCCESS)
				{
					int cPkgs = message.readInt();
					if(DebugLog.enabled) DebugLog.log("num packages = " + cPkgs);
					for(; cPkgs > 0; cPkgs--)
					{
						Uid pkgUid = message.readUid();
						long timeStamp = message.readLong();
						if(DebugLog.enabled) DebugLog.log("package UID = " + pkgUid);
						Package pkg = callback.getPackageByUid(pkgUid);
						if(null != pkg)
							packs.add(new PackageEntry(pkg, timeStamp));
						else
							if(DebugLog.enabled) DebugLog.log("IMSIMA::queryServerPackagesReply - null package for uid = " + pkgUid);
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.enabled) DebugLog.log("IMSIMA::queryServerPackagesReply - invalid parameter list");
				result = ResultCode.IMA_RESULT_FAILURE;
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::queryServerPackagesReply - request timed out");
		}

		AsyncRequest query = (AsyncRequest) message.getContext();
		if(null != query && null != query.processor)
		{
			query.result = packs;
			return query.processor.processReply(result, query);
		}
		else
			if(DebugLog.enabled) DebugLog.log("IMSIMA::queryServerPackagesReply - invalid query object");
		return result;
	}

	protected int queryJobEvents(Job job, ConfigurationItem server, AsyncRequest query)
	{
		Message request = null;

		ParameterList params = new ParameterList();
		params.add(job.getUid());
		params.add(server.getUid());

		// send the request
		request = session.createRequest((short) 36, PacketCodes.GET_JOB_EVENTS, params, new QueryJobEventsReplyHandler(this));

		request.setContext(query);
		request.setTimeout(30);
		return session.send(request);
	}

	protected int queryJobEvents(Job job, ConfigurationItem server, Uid serverUid, AsyncRequest query)
	{
		Message request = null;

		ParameterList params = new ParameterList();
		params.add(job.getUid());
		params.add(server.getUid());
		params.add(serverUid);

		// send the request
		request = session.createRequest((short) 36, (short) -31437, params, new QueryJobEventsReplyHandlerAlt(this));

		request.setContext(query);
		request.setTimeout(30);
		return session.send(request);
	}

	protected int queryJobEventsReply(Message message)
	{
		Vector logs = new Vector();
		int result = ResultCode.IMA_RESULT_FAILURE;

		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
				if(result == ResultCode.IMA_RESULT_SUCCESS)
				{
					// read log records
					int cRecs;
					for(cRecs = message.readInt(); cRecs > 0; cRecs--)
					{
						int id = message.readInt();
						long time = message.readLong();
						String text = message.readString();
						logs.add(new EventRecord(time, id, text));
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.enabled) DebugLog.log("IMSIMA::queryJobEventsReply - invalid parameter list");

				result = ResultCode.IMA_RESULT_FAILURE;
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::queryJobEventsReply - request timed out");
		}

		AsyncRequest query = (AsyncRequest) message.getContext();
		if(null != query && null != query.processor)
		{
			query.result = logs;
			return query.processor.processReply(result, query);
		}
		else
			if(DebugLog.enabled) DebugLog.log("IMSIMA::queryJobEventsReply - invalid query object");
		return result;
	}

	protected int queryDetailedLog(Job job, ConfigurationItem server, AsyncRequest query)
	{
		Message request = null;

		ParameterList params = new ParameterList();
		params.add(job.getUid());
		params.add(server.getUid());

		request = session.createRequest((short) 36, (short) -32746, params, new QueryDetailedLogReplyHandler(this));

		request.setContext(query);
		request.setTimeout(300);
		return session.send(request);
	}

	protected int queryDetailedLogReply(Message message)
	{
		String buffer = null;
		int result = ResultCode.IMA_RESULT_FAILURE;

		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
				if(result == ResultCode.IMA_RESULT_SUCCESS)
				{
					int len = message.readInt();

					if(DebugLog.enabled) DebugLog.log("IMSIMA::queryDetailedLogReply - buffer length = " + len);

					buffer = message.readString();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.enabled) DebugLog.log("IMSIMA::queryDetailedLogReply - invalid parameter list");
				result = ResultCode.IMA_RESULT_FAILURE;
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::queryDetailedLogReply - request timed out");
		}

		AsyncRequest query = (AsyncRequest) message.getContext();
		if(null != query && null != query.processor)
		{
			query.result = buffer;
			return query.processor.processReply(result, query);
		}
		else
			if(DebugLog.enabled) DebugLog.log("IMSIMA::queryDetailedLogReply - invalid query object");
		return result;
	}

	protected int queryAllPackages()
	{
		Message request = null;
		if(IMSMgrPlugin.getFarmIMLevel() <= 1)
		{
			if(DebugLog.enabled) DebugLog.log("\tqueryAllPackages() - GetPackages2");
			request = session.createRequest((short) 36, PacketCodes.GET_PACKAGES_2, null, new QueryAllPackagesReplyHandler(this));
		}
		else
		{
			if(DebugLog.enabled) DebugLog.log("\tqueryAllPackages() - GetPackages3");
			request = session.createRequest((short) 36, (short) -31480, null, new QueryAllPackagesReplyHandlerAlt(this));
		}
		request.setBackground(true);
		request.setTimeout(300);
		return session.send(request);
	}

	protected int queryAllPackagesReply(Message message)
	{
		Vector packs = new Vector();
		int result = ResultCode.IMA_RESULT_FAILURE;
		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
				if(result == ResultCode.IMA_RESULT_SUCCESS)
				{
					for(int cPkgs = message.readInt(); cPkgs > 0; cPkgs--)
					{
						Package pkg = new Package();
						result = readPackageProperties(pkg, message);
						if(result == ResultCode.IMA_RESULT_SUCCESS)
							result = readPackagePropertiesNile(pkg, message);
						if(result == ResultCode.IMA_RESULT_SUCCESS && IMSMgrPlugin.getFarmIMLevel() > 1)
							result = readPackagePropertiesGanges(pkg, message);
						if(result == ResultCode.IMA_RESULT_SUCCESS)
							packs.add(pkg);
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.enabled) DebugLog.logEntry("IMSIMA::queryAllPackagesReply - invalid parameter list");
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.enabled) DebugLog.logEntry("IMSIMA::queryAllPackagesReply - request timed out");
		}

		callback.queryAllPackagesReply(result, packs);
		callback.onPackagesLoaded();

		for(int i = 0; i < packs.size(); i++)
		{
			AsyncRequest query = new AsyncRequest(null, packs.elementAt(i), 0);
			queryPackageServers((Package) packs.elementAt(i), query);
		}

		queryAllApplications2();

		return result;
	}

	protected int queryAllFolders()
	{
		Message request = null;
		if(IMSMgrPlugin.getFarmIMLevel() <= 1)
		{
			if(DebugLog.enabled) DebugLog.log("\tqueryAllFolders() - GetFolders");
			request = session.createRequest((short) 36, PacketCodes.GET_FOLDERS, null, new QueryAllFoldersReplyHandler(this));
		}
		else
		{
			if(DebugLog.enabled) DebugLog.log("\tqueryAllFolders() - GetPackageGroupProperties");
			request = session.createRequest((short) 36, (short) -31740, null, new GenericReplyHandler(this));
		}
		request.setBackground(true);
		return session.send(request);
	}

	protected int queryAllFoldersReply(Message message)
	{
		int result = callback.onFoldersReply(message);
		queryAllPackages();

		return result;
	}

	protected int applyConfigurationUpdate(Message message)
	{
		int result = callback.updateConfiguration(message);
		queryAllPackages();

		return result;
	}

	protected void removePackageFolder(Uid folder, String name)
	{
		ParameterList params = new ParameterList();
		params.add(folder);

		Message message = session.createRequest((short) 36, (short) -32510, params, new RemovePackageFolderReplyHandler(this));

		message.setTimeout(300);
		message.setContext(name);
		session.send(message);
	}

	protected int removePackageFolderReply(Message message)
	{
		int result = ResultCode.IMA_RESULT_FAILURE;
		String hint = "";

		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.enabled) DebugLog.log("IMSIMA::removePackageFolderReplyHandler - invalid parameter list");
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::removePackageFolderReplyHandler - request timed out");
		}
		else
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::removePackageFolderReplyHandler - event failed");
		}

		UserInterface.getInstance().setBusy(false);
		MessageBoxes.showResult(result, (String) message.getContext());

		return result;
	}

	protected void renamePackageFolder(Uid folder, String name)
	{
		ParameterList params = new ParameterList();
		params.add(folder);
		params.add(name);

		Message message = session.createRequest((short) 36, PacketCodes.RENAME_PACKAGE_FOLDER, params, new RenamePackageFolderReplyHandler(this));

		message.setTimeout(300);
		session.send(message);
	}

	protected int renamePackageFolderReply(Message message)
	{
		int result = ResultCode.IMA_RESULT_FAILURE;
		String hint = "";

		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.enabled) DebugLog.log("IMSIMA::renamePackageFolderReplyHandler - invalid parameter list");
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::renamePackageFolderReplyHandler - request timed out");
		}
		else
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::renamePackageFolderReplyHandler - event failed");
		}

		UserInterface.getInstance().setBusy(false);

		return result;
	}

	protected void moveOrCopyPackage(Uid pkgUid, Uid fSUid, Uid fDUid, boolean bMove)
	{
		if(DebugLog.enabled) DebugLog.log("bMove = " + bMove);
		if(DebugLog.enabled) DebugLog.log("pUID  = " + pkgUid);
		if(DebugLog.enabled) DebugLog.log("fSUID = " + fSUid);
		if(DebugLog.enabled) DebugLog.log("fDUID = " + fDUid);

		if(pkgUid != null && fSUid != fDUid)
		{
			ParameterList params = new ParameterList();
			params.add(pkgUid);
			params.add(fSUid);
			params.add(fDUid);
			params.add(bMove);

			Message message = session.createRequest((short) 36, (short) -31455, params, new MoveOrCopyPackageReplyHandler(this, bMove));

			message.setTimeout(300);
			session.send(message);
		}
		else
			if(pkgUid == null)
			{
				if(DebugLog.enabled) DebugLog.log("object is null!");
			}
			else
			{
				if(DebugLog.enabled) DebugLog.log("cannot copy to same folder!");
			}
	}

	protected int moveOrCopyPackageReply(Message message, boolean bMove)
	{
		int result = ResultCode.IMA_RESULT_FAILURE;
		String hint = "";

		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
				if(result == ResultCode.IMA_RESULT_SUCCESS)
				{
					// deselect the folder if succcessfully moved
					if(bMove == true)
					{
						ResourceStrings.getFolderView().setSelectedFolder((Uid) null);
					}
				}
				if(DebugLog.enabled) DebugLog.log("status = " + result);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.enabled) DebugLog.log("IMSIMA::moveOrCopyPackageReplyHandler - invalid parameter list");
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::moveOrCopyPackageReplyHandler - request timed out");
		}
		else
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::moveOrCopyPackageReplyHandler - event failed");
		}

		UserInterface.getInstance().setBusy(false);
		return result;
	}

	protected int queryAllApplications2()
	{
		ExtendedMessage request = null;
		if(IMSMgrPlugin.traceEnabled)
		{
			if(DebugLog.enabled) DebugLog.log(("queryAllApplications() - GetApplications3"));
			request = session.createExtendedRequest((short) 36, (short) -31935, null, new QueryAllApplicationsReplyHandler3(this));
			request.setFlags((short) 3);
		}
		else
		{
			if(DebugLog.enabled) DebugLog.log("queryAllApplications() - GetApplications2");
			request = session.createExtendedRequest((short) 36, (short) -31966, null, new QueryAllApplicationsReplyHandler2(this));
		}

		request.setBackground(true);
		request.setTimeout(300);
		return session.send(request);
	}

	protected int queryAllApplicationsV3Reply(Message message)
	{
		Vector appList = new Vector();
		int result = ResultCode.IMA_RESULT_FAILURE;
		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
				if(result == ResultCode.IMA_RESULT_SUCCESS)
				{
					for(int cApps = message.readInt(); cApps > 0; cApps--)
					{
						ImsItem app = new ImsItem();
						result = readApplicationPropertiesV3(app, message);
						if(result == ResultCode.IMA_RESULT_SUCCESS)
							appList.add(app);
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.enabled) DebugLog.logEntry("IMSIMA::queryAllApplicationsReply3- invalid parameter list");
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.enabled) DebugLog.logEntry("IMSIMA::queryAllApplicationsReply3 - request timed out");
		}

		callback.queryAllApplicationsReply(result, appList);
		queryAllJobs();
		return result;
	}

	protected int queryAllApplicationsReply(Message message)
	{
		Vector appList = new Vector();
		int result = ResultCode.IMA_RESULT_FAILURE;
		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
				if(result == ResultCode.IMA_RESULT_SUCCESS)
				{
					for(int cApps = message.readInt(); cApps > 0; cApps--)
					{
						ImsItem app = new ImsItem();
						result = readApplicationPropertiesV2(app, message);
						if(result == ResultCode.IMA_RESULT_SUCCESS)
							appList.add(app);
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.enabled) DebugLog.logEntry("IMSIMA::queryAllApplicationsReply - invalid parameter list");
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.enabled) DebugLog.logEntry("IMSIMA::queryAllApplicationsReply - request timed out");
		}

		callback.queryAllApplicationsReply(result, appList);
		queryAllJobs();
		return result;
	}

	protected int queryAllJobs()
	{
		Message request = null;
		if(IMSMgrPlugin.getFarmIMLevel() <= 1)
		{
			if(DebugLog.enabled) DebugLog.logEntry("queryAllJobs - GetJobs2");
			request = session.createRequest((short) 36, PacketCodes.GET_JOBS_2, null, new QueryAllJobsReplyHandler(this));
		}
		else
		{
			if(DebugLog.enabled) DebugLog.logEntry("queryAllJobs - GetJobsGanges or Colorado");

			int code = -31464;

			if(FarmVersion.isAtLeast("ENT", "4.0"))
			{
				code = -31391;
			}

			request = session.createRequest((short) 36, (short) code, null, new QueryAllJobsReplyHandlerGanges(this));
		}
		request.setBackground(true);
		request.setTimeout(300);
		return session.send(request);
	}

	protected int queryAllJobsReply(Message message)
	{
		Vector jobs = new Vector();
		int result = ResultCode.IMA_RESULT_FAILURE;
		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();

				if(result == ResultCode.IMA_RESULT_SUCCESS)
				{
					int cJobs = message.readInt();
					if(DebugLog.enabled) DebugLog.logEntry("\nIMSIMA::queryAllJobsReply - number of jobs = " + cJobs);
					for(int cTmp = 0; cTmp < cJobs; cTmp++)
					{
						Job tmp = new Job();
						result = readJobPropertiesV2(tmp, message);
						if(result == ResultCode.IMA_RESULT_SUCCESS)
							jobs.add(tmp);
					}
				}
			}
			catch(Exception e)
			{
				if(DebugLog.enabled) DebugLog.logEntry("IMSIMA::queryAllJobsReply - invalid parameter list");
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.enabled) DebugLog.logEntry("IMSIMA::queryAllJobsReply - request timed out");
		}

		callback.queryAllJobsReply(result, jobs);

		return result;
	}

	protected int queryAllJobsExtendedReply(Message message)
	{
		Vector jobs = new Vector();
		int result = ResultCode.IMA_RESULT_FAILURE;
		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();

				if(result == ResultCode.IMA_RESULT_SUCCESS)
				{
					for(int cJobs = message.readInt(); cJobs > 0; cJobs--)
					{
						Job tmp = new Job();
						result = readJobProperties(tmp, message);
						if(result == ResultCode.IMA_RESULT_SUCCESS)
						{
							tmp.setNotifyByEmail(message.readBoolean());
							jobs.add(tmp);
						}
					}
					for(int cJobs = message.readInt(); cJobs > 0; cJobs--)
					{
						Job tmp = new Job();
						if(IMSMgrPlugin.getFarmIMLevel() <= 1)
							result = readJobPropertiesV2(tmp, message);
						else
							result = readJobPropertiesV3(tmp, message);
						if(result == ResultCode.IMA_RESULT_SUCCESS)
							jobs.add(tmp);
					}
					for(int cJobs = message.readInt(); cJobs > 0; cJobs--)
					{
						Job tmp = new Job();
						result = readJobProperties(tmp, message);
						if(result == ResultCode.IMA_RESULT_SUCCESS)
						{
							tmp.setNotifyByEmail(message.readBoolean());
							jobs.add(tmp);
						}
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.enabled) DebugLog.logEntry("IMSIMA::queryAllJobsReplyGanges - invalid parameter list");
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.enabled) DebugLog.logEntry("IMSIMA::queryAllJobsReplyGanges - request timed out");
		}

		callback.queryAllJobsReply(result, jobs);
		if(IMSMgrPlugin.getFarmIMLevel() > 1)
		{
			queryAllServerGroupInstalls();
		}
		return result;
	}

	protected int deleteJob(Job job)
	{
		Message request = null;
		ParameterList params = new ParameterList();

		params.add(job.getUid());

		request = session.createRequest((short) 36, (short) -32749, params, new DeleteJobReplyHandler(this));

		request.setContext(job);
		request.setTimeout(300);

		return session.send(request);
	}

	protected int deleteJobReply(Message message)
	{
		int result = ResultCode.IMA_RESULT_FAILURE;
		Job job = (Job) message.getContext();

		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.enabled) DebugLog.log("IMSIMA::deleteJobReply - invalid parameter list");

			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::deleteJobReply - request timed out");
		}

		callback.deleteJobReply(result, job);

		return result;
	}

	private int readPackageProperties(Package pkg, Message message)
	{
		// Guid, Name, Description, ID, Size, Version, Language, platforms,
		// numTrans
		try
		{
			pkg.setUid(message.readUid());
			pkg.setName(message.readString());
			pkg.setDescription(message.readString());
			pkg.setId(message.readLong());
			pkg.setSize(message.readSize());
			pkg.setVersion(message.readWideString());
			pkg.setLanguage(message.readInt());
			pkg.setPlatforms(message.readInt());
			String trans[] = null;
			int numTrans = message.readInt();
			if(numTrans > 0)
				trans = new String[numTrans];
			for(int i = 0; i < numTrans; i++)
			{
				trans[i] = message.readString();
			}
			pkg.setTransforms(trans);
			pkg.setCommandLine(message.readString());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if(DebugLog.enabled) DebugLog.log("IMSIMA::readPackageProperties - invalid parameter list");
			return ResultCode.IMA_RESULT_FAILURE;
		}
		return ResultCode.IMA_RESULT_SUCCESS;
	}

	private int readPackagePropertiesNile(Package pkg, Message message)
	{
		try
		{
			pkg.setFlags((byte) message.readInt());
			for(int cDeps = message.readInt(); cDeps > 0; cDeps--)
			{
				pkg.addDependency(message.readUid());
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if(DebugLog.enabled) DebugLog.log("IMSIMA::readPackagePropertiesNile - invalid parameter list");
			return ResultCode.IMA_RESULT_FAILURE;
		}
		return ResultCode.IMA_RESULT_SUCCESS;
	}

	private int readPackagePropertiesGanges(Package pkg, Message message)
	{
		try
		{
			pkg.setSelectGroup(message.readString());
			pkg.setExclusionGroups(message.readString());
			pkg.setServerCount(message.readInt());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if(DebugLog.enabled) DebugLog.log("IMSIMA::readPackagePropertiesGanges - invalid parameter list");
			return ResultCode.IMA_RESULT_FAILURE;
		}

		return ResultCode.IMA_RESULT_SUCCESS;
	}

	private int readServerProperties(ConfigurationItem server, Message message)
	{
		try
		{
			server.setUid(message.readUid());
			server.setName(message.readString());
			server.setFlags((byte) 0);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if(DebugLog.enabled) DebugLog.log("IMSIMA::readServerProperties - invalid parameter list");
			return ResultCode.IMA_RESULT_FAILURE;
		}
		return ResultCode.IMA_RESULT_SUCCESS;
	}

	private int readServerPropertiesExtended(ConfigurationItem server, Message message)
	{
		try
		{
			Uid uid = null;

			uid = message.readUid();
			if(FarmVersion.supportsServerGroups())
			{
				uid = new Uid(uid.getId());
			}

			server.setUid(uid);
			server.setName(message.readString());
			server.setFlags(message.readByte());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if(DebugLog.enabled) DebugLog.log("IMSIMA::readServerProperties - invalid parameter list");
			return ResultCode.IMA_RESULT_FAILURE;
		}
		return ResultCode.IMA_RESULT_SUCCESS;
	}

	private int readApplicationProperties(ImsItem app, Message message)
	{
		try
		{
			// read application
			app.setSource(message.readUid());

			// read default package
			Uid packUid = message.readUid();
			app.setPrimaryItem(callback.getPackageByUid(packUid));

			app.setName(message.readString());
			app.setDescription(message.readString());
			app.setPath(message.readString());
			app.setStatus(message.readInt());
			int cNumPackages = message.readInt();

			while(cNumPackages > 0)
			{
				Uid uidTemp = message.readUid();
				Package pkTemp = callback.getPackageByUid(uidTemp);
				if(null != pkTemp)
					app.addItem(pkTemp);
				else
				{
					if(DebugLog.enabled) DebugLog.log("IMSIMA::readApplicationProperties - invalid package UID");
					return ResultCode.IMA_RESULT_FAILURE;
				}
				cNumPackages--;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if(DebugLog.enabled) DebugLog.log("IMSIMA::readApplicationProperties - invalid parameter list");
			return ResultCode.IMA_RESULT_FAILURE;
		}
		return ResultCode.IMA_RESULT_SUCCESS;
	}

	private int readApplicationPropertiesV3(ImsItem app, Message message)
	{
		try
		{
			// read application
			app.setSource(message.readUid());

			// read default package & action groups...
			Uid packUid = message.readUid();
			app.setPrimaryItem(callback.getPackageByUid(packUid));

			packUid = message.readUid();
			app.addItemAt(callback.getPackageByUid(packUid), (short) 1);

			packUid = message.readUid();
			app.addItemAt(callback.getPackageByUid(packUid), (short) 2);

			packUid = message.readUid();// read .net package
			app.addItemAt(callback.getPackageByUid(packUid), (short) 4);

			 if(DebugLog.enabled)
			 DebugLog.log("IMSIMA::readApplicationProperties3 - default package " + app.getPrimaryItem() );

			app.setName(message.readString());

			 if(DebugLog.enabled)
			 DebugLog.log("IMSIMA::readApplicationProperties3 - name " + app.getName() );

			app.setDescription(message.readString());

			 if(DebugLog.enabled)
			 DebugLog.log("IMSIMA::readApplicationProperties3 - ExePath " + app.getDescription() );

			app.setPath(message.readString());

			 if(DebugLog.enabled)
			 DebugLog.log("IMSIMA::readApplicationProperties3 - Version " + app.getPath() );

			app.setStatus(message.readInt());

			 if(DebugLog.enabled)
			 DebugLog.log("IMSIMA::readApplicationProperties3 - Language " + app.getStatus() );

			int cNumPackages = message.readInt();

			 if(DebugLog.enabled)
			 DebugLog.log("IMSIMA::readApplicationProperties3 - numPackages " + cNumPackages );

			while(cNumPackages > 0)
			{
				Uid uidTemp = message.readUid();
				Package pkTemp = callback.getPackageByUid(uidTemp);
				if(null != pkTemp)
					app.addItem(pkTemp);
				else
				{
					 if(DebugLog.enabled)
					 DebugLog.log("IMSIMA::readApplicationProperties3 - invalid package UID " + uidTemp );
					
					return ResultCode.IMA_RESULT_FAILURE;
				}
				cNumPackages--;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			 if(DebugLog.enabled)
			 DebugLog.log(e + "- IMSIMA::readApplicationProperties3 - invalid parameter list") ;
			
			return ResultCode.IMA_RESULT_FAILURE;
		}
		return ResultCode.IMA_RESULT_SUCCESS;
	}

	private int readApplicationPropertiesV2(ImsItem app, Message message)
	{
		try
		{
			// read application
			app.setSource(message.readUid());

			// read default package & action groups...
			Uid packUid = message.readUid();
			app.setPrimaryItem(callback.getPackageByUid(packUid));

			packUid = message.readUid();
			app.addItemAt(callback.getPackageByUid(packUid), (short) 1);

			packUid = message.readUid();
			app.addItemAt(callback.getPackageByUid(packUid), (short) 2);

			if(DebugLog.enabled)
				DebugLog.log("IMSIMA::readApplicationProperties2 - default package " + app.getPrimaryItem());

			app.setName(message.readString());

			if(DebugLog.enabled)
				DebugLog.log("IMSIMA::readApplicationProperties2 - name " + app.getName());

			app.setDescription(message.readString());

			if(DebugLog.enabled)
				DebugLog.log("IMSIMA::readApplicationProperties2 - ExePath " + app.getDescription());

			app.setPath(message.readString());

			if(DebugLog.enabled)
				DebugLog.log("IMSIMA::readApplicationProperties2 - Version " + app.getPath());

			app.setStatus(message.readInt());

			if(DebugLog.enabled)
				DebugLog.log("IMSIMA::readApplicationProperties2 - Language " + app.getStatus());

			int cNumPackages = message.readInt();

			if(DebugLog.enabled)
				DebugLog.log("IMSIMA::readApplicationProperties2 - numPackages " + cNumPackages);

			while(cNumPackages > 0)
			{
				Uid uidTemp = message.readUid();
				Package pkTemp = callback.getPackageByUid(uidTemp);
				if(null != pkTemp)
					app.addItem(pkTemp);
				else
				{
					if(DebugLog.enabled)
						DebugLog.log("IMSIMA::readApplicationProperties2 - invalid package UID " + uidTemp);

					return ResultCode.IMA_RESULT_FAILURE;
				}
				cNumPackages--;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if(DebugLog.enabled)
				DebugLog.log(e + "- IMSIMA::readApplicationProperties2 - invalid parameter list");

			return ResultCode.IMA_RESULT_FAILURE;
		}
		return ResultCode.IMA_RESULT_SUCCESS;
	}

	private int readJobProperties(Job job, Message message)
	{
		// Guid, uName, tStart, bClientTime, packageUid, bEnabled, tEnd
		if(DebugLog.enabled) DebugLog.log("\nIMSIMA::readJobProperties - parsing event");
		try
		{
			job.setUid(message.readUid());
			job.setName(message.readString());
			job.setStartTime(message.readInt());
			job.setClientTime(message.readInt());
			Uid jsUid = message.readUid();
			// type 122 identifies a folder
			if(122 == jsUid.getType())
			{
				job.setFolder(callback.getFolderByUid(jsUid));
			}
			else
				job.setPackage(callback.getPackageByUid(jsUid));

			job.setEnabled(message.readBoolean());
			job.setEndTime(message.readLong());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if(DebugLog.enabled) DebugLog.log("\tinvalid parameter list");
			return ResultCode.IMA_RESULT_FAILURE;
		}
		return ResultCode.IMA_RESULT_SUCCESS;
	}

	private int readJobPropertiesV2(Job job, Message message)
	{
		if(!session.supportsExtendedProtocol())
			return readJobProperties(job, message);

		if(DebugLog.enabled) DebugLog.log("\nIMSIMA::readJobProperties2 - parsing event");
		try
		{
			job.setUid(message.readUid());
			job.setName(message.readString());
			job.setStartTime(message.readInt());
			job.setClientTime(message.readInt());
			job.setPackage(callback.getPackageByUid(message.readUid()));
			job.setEnabled(message.readBoolean());
			job.setEndTime(message.readLong());
			job.setNotifyByEmail(message.readBoolean());
			job.setFormatVersion(1);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if(DebugLog.enabled) DebugLog.log("\tinvalid parameter list");
			return ResultCode.IMA_RESULT_FAILURE;
		}

		return ResultCode.IMA_RESULT_SUCCESS;
	}

	private int readJobPropertiesV3(Job job, Message message)
	{
		if(DebugLog.enabled) DebugLog.log("\nIMSIMA::readJobProperties3 - parsing event");
		try
		{
			job.setUid(message.readUid());
			job.setName(message.readString());
			job.setStartTime(message.readInt());
			job.setClientTime(message.readInt());

			Uid jsUid = message.readUid();
			// type 122 identifies a folder
			if(122 == jsUid.getType())
			{
				job.setFolder(callback.getFolderByUid(jsUid));
			}
			else
				job.setPackage(callback.getPackageByUid(jsUid));

			job.setEnabled(message.readBoolean());
			job.setEndTime(message.readLong());
			job.setNotifyByEmail(message.readBoolean());
			job.setNotificationTime(message.readLong());
			int cStartDateTimes = message.readInt();
			Vector jobTimes = new Vector();
			for(int u = 0; u < cStartDateTimes; u++)
			{
				GregorianCalendar startDateTime = new GregorianCalendar();
				Date date = new Date(message.readLong());

				startDateTime.setTime(date);
				jobTimes.addElement(startDateTime);
			}

			job.setStartTimes(jobTimes);
			// unused fields
			message.readBoolean();
			message.readInt();
			job.setEmailDisabled(message.readBoolean());

			if(FarmVersion.isAtLeast("ENT", "4.0"))
			{
				job.setServerGroupUid(message.readUid());
			}

			job.setFormatVersion(2);

		}
		catch(Exception e)
		{
			if(DebugLog.enabled) DebugLog.log("\tinvalid parameter list");
			e.printStackTrace();
			return ResultCode.IMA_RESULT_FAILURE;
		}

		return ResultCode.IMA_RESULT_SUCCESS;
	}

	protected int queryJobServers(Job job, AsyncRequest query)
	{
		if(DebugLog.enabled) DebugLog.log("\nIMSIMA::queryJobServers");

		Message request = null;
		ParameterList params = new ParameterList();
		params.add(job.getUid());
		request = session.createRequest((short) 36, PacketCodes.GET_JOB_SERVERS, params, new QueryJobServersReplyHandler(this));

		request.setContext(query);
		request.setTimeout(300);
		return session.send(request);
	}

	protected int queryJobServersExtended(Job job, AsyncRequest query)
	{
		if(DebugLog.enabled) DebugLog.log("\nIMSIMA::queryJobServersGanges");

		Message request = null;
		ParameterList params = new ParameterList();
		params.add(job.getUid());
		request = session.createRequest((short) 36, (short) -31440, params, new QueryJobServersExtendedReplyHandler(this));

		request.setContext(query);
		request.setTimeout(300);
		return session.send(request);
	}

	protected int queryJobServersReply(Message message)
	{
		if(DebugLog.enabled) DebugLog.log("\nIMSIMA::queryJobServersReply");

		int result = ResultCode.IMA_RESULT_FAILURE;
		AsyncRequest query = (AsyncRequest) message.getContext();
		if(null == query || null == query.processor)
		{
			if(DebugLog.enabled) DebugLog.log("\tinvalid query object");
			return result;
		}

		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
				if(result == ResultCode.IMA_RESULT_SUCCESS)
					// read job servers
					result = readJobServers((Job) query.target, message);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.enabled) DebugLog.log("\tinvalid parameter list");
				result = ResultCode.IMA_RESULT_FAILURE;
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.enabled) DebugLog.log("\trequest timed out");
		}
		return query.processor.processReply(result, query);
	}

	private int readJobServers(Job job, Message message)
	{
		// read scheduled servers
		// read actual servers
		try
		{
			Uid serverUid;
			ConfigurationItem server;
			int scheduled = message.readInt();

			if(DebugLog.enabled) DebugLog.log("\tscheduled servers = " + scheduled);
			for(scheduled = scheduled; scheduled > 0; scheduled--)
			{
				serverUid = message.readUid();
				server = callback.getServerByUid(serverUid);
				if(server != null)
				{
					if(DebugLog.enabled) DebugLog.log("\t" + serverUid + ", " + server.getName());
					job.addServer(server);
				}
				else if(DebugLog.enabled) DebugLog.log("\tfailed to locate server for uid = " + serverUid);
			}

			int actual = message.readInt();
			if(DebugLog.enabled) DebugLog.log("\tactual servers = " + actual);

			for(actual = actual; actual > 0; actual--)
			{
				serverUid = message.readUid();
				int status = message.readInt();
				server = callback.getServerByUid(serverUid);
				if(server != null)
				{
					if(DebugLog.enabled) DebugLog.log("\t" + serverUid + ", " + server.getName());
					job.addJobServer(new JobServer(server, status));
				}
				else if(DebugLog.enabled) DebugLog.log("\tfailed to locate server for uid = " + serverUid);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();

			if(DebugLog.enabled) DebugLog.log("\tinvalid parameter list");
			return ResultCode.IMA_RESULT_FAILURE;
		}

		job.setJobServersChanged(false);
		return ResultCode.IMA_RESULT_SUCCESS;
	}

	protected int queryJobServersExtendedReply(Message message)
	{
		if(DebugLog.enabled) DebugLog.log("\nIMSIMA::queryJobServersReplyGanges");

		int result = ResultCode.IMA_RESULT_FAILURE;
		AsyncRequest query = (AsyncRequest) message.getContext();
		if(null == query || null == query.processor)
		{
			if(DebugLog.enabled) DebugLog.log("\tinvalid query object");
			return result;
		}

		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
				if(result == ResultCode.IMA_RESULT_SUCCESS)
					// read job servers
					result = readJobServersExtended((Job) query.target, message);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.enabled) DebugLog.log("\tinvalid parameter list");
				result = ResultCode.IMA_RESULT_FAILURE;
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.enabled) DebugLog.log("\trequest timed out");
		}

		return query.processor.processReply(result, query);

	}

	private int readJobServersExtended(Job job, Message message)
	{
		// read scheduled servers
		// read actual servers
		try
		{
			Uid serverUid;
			ConfigurationItem server;
			int scheduled = message.readInt();

			if(DebugLog.enabled) DebugLog.log("\tscheduled servers = " + scheduled);
			job.clearServers();
			for(scheduled = scheduled; scheduled > 0; scheduled--)
			{
				serverUid = message.readUid();
				server = callback.getServerByUid(serverUid);
				if(server != null)
				{
					if(DebugLog.enabled) DebugLog.log("\t" + serverUid + ", " + server.getName());
					job.addServer(server);
				}
				else if(DebugLog.enabled) DebugLog.log("\tfailed to locate server for uid = " + serverUid);
			}
			int actualServerCount = message.readInt();
			int actualPackageCount = message.readInt();

			if(DebugLog.enabled) DebugLog.log("\tactual servers = " + actualServerCount);

			for(actualServerCount = actualServerCount; actualServerCount > 0; actualServerCount--)
			{
				serverUid = message.readUid();

				server = callback.getServerByUid(serverUid);

				if(server != null)
				{
					Vector vStatusEntries = new Vector();
					JobEvent job_event = new JobEvent();
					job_event.setServer(server);
					for(int i = 0; i < actualPackageCount; i++)
					{
						Uid packageUID = message.readUid();
						int status = message.readInt();
						StatusEntry se = new StatusEntry(packageUID);
						se.setStatus(status);
						vStatusEntries.add(se);
					}

					for(Enumeration e = job.getPackages().elements(); e.hasMoreElements();)
					{
						Package pkg = (Package) e.nextElement();

						if(pkg != null)
						{
							for(Enumeration statusEnum = vStatusEntries.elements(); statusEnum.hasMoreElements();)
							{
								StatusEntry se = (StatusEntry) statusEnum.nextElement();
								if(se != null)
								{
									if(se.item.getUid().equals(pkg.getUid()))
									{
										job_event.setStatus(pkg.getUid(), se.getStatus());
									}
								}
							}
						}
					}

					job.addJobEvent(job_event);
				}
				else
					if(DebugLog.enabled) DebugLog.log("\tfailed to locate server for uid = " + serverUid);
			}
		}
		catch(Exception e)
		{
			if(DebugLog.enabled) DebugLog.log("\tinvalid parameter list");
			e.printStackTrace();
			return ResultCode.IMA_RESULT_FAILURE;
		}

		job.setJobServersChanged(false);
		return ResultCode.IMA_RESULT_SUCCESS;
	}

	private void writeEncryptedPassword(ParameterList params, char password[])
	{
		if(null == password)
		{
			params.add(0);
		}
		else
		{
			byte encPass[] = PasswordCodec.toBytes(password);
			PasswordCodec.scramble((byte) 0x53, encPass);
			params.add(encPass.length);
			params.add(encPass);
		}
	}

	protected int queryAllServers(byte flags)
	{
		Message request;
		ParameterList params = new ParameterList();
		if(FarmVersion.supportsServerGroups())
		{
			request = session.createRequest((short) 36, (short) -31406, params, new QueryAllServersExtendedReplyHandler(this));
		}
		else
		{
			params.add(flags);

			if(DebugLog.enabled) DebugLog.log("\tqueryAllServers2 - GetServers2");

			request = session.createRequest((short) 36, (short) -31968, params, new QueryAllServersReplyHandler(this));
		}

		request.setBackground(true);
		request.setTimeout(300);
		return session.send(request);
	}

	protected int queryAllServers2Reply(Message message)
	{
		if(DebugLog.enabled) DebugLog.log("\tqueryAllServers2 - GetServers2 - REPLY");

		Vector servers = new Vector();
		int result = ResultCode.IMA_RESULT_FAILURE;
		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
				if(result == ResultCode.IMA_RESULT_SUCCESS)
				{
					for(int cServers = message.readInt(); cServers > 0; cServers--)
					{
						ConfigurationItem server = new ConfigurationItem();
						result = readServerPropertiesExtended(server, message);
						if(result == ResultCode.IMA_RESULT_SUCCESS)
							servers.add(server);
					}

					if(FarmVersion.supportsServerGroups())
					{
						for(int cGroups = message.readInt(); cGroups > 0; cGroups--)
						{
							ConfigurationItem group = new ConfigurationItem();

							group.setUid(message.readUid());
							group.setName(message.readString());

							Vector members = new Vector();
							for(int cMembers = message.readInt(); cMembers > 0; cMembers--)
							{
								Uid memberUid = message.readUid();
								ConfigurationItem member = new ConfigurationItem();
								member.setUid(memberUid);
								members.add(member);
							}

							group.setMembers(members);
							servers.add(group);
						}
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.enabled) DebugLog.logEntry("IMSIMA::queryAllServersReply - invalid parameter list");
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.enabled) DebugLog.logEntry("IMSIMA::queryAllServersReply - request timed out");
		}

		callback.queryAllServers2Reply(result, servers);
		return result;
	}

	protected void addPackageFolder(String name)
	{
		ParameterList params = new ParameterList();
		params.add(name);

		Message message = session.createRequest((short) 36, PacketCodes.ADD_PACKAGE_FOLDER, params, new AddPackageFolderReplyHandler(this));

		message.setTimeout(300);
		message.setContext(name);
		session.send(message);
	}

	protected int addPackageFolderReply(Message message)
	{
		int result = ResultCode.IMA_RESULT_FAILURE;
		String hint = "";

		if(message.getStatus() == 0)
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::addPackageFolderReplyHandler - success");
			try
			{
				result = message.readInt();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.enabled) DebugLog.log("IMSIMA::addPackageFolderReplyHandler - invalid parameter list");
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::addPackageFolderReplyHandler - request timed out");
		}
		else
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::addPackageFolderReplyHandler - event failed");
		}

		UserInterface.getInstance().setBusy(false);
		return result;
	}

	protected void changePackageGroup(PackageGroup grp, AsyncRequest query)
	{
		short flags;
		ParameterList parms;

		flags = grp.getChangeFlags();
		parms = new ParameterList();
		if(DebugLog.enabled) DebugLog.log("name = " + grp.getName());
		if(DebugLog.enabled) DebugLog.log("UID  = " + grp.getUid());
		parms.add(grp.getUid());
		parms.add(flags);

		if((flags & 0xf) == 15)
		{
			parms.add(grp.getName());
			Enumeration en = grp.getMembers();
			int n = grp.getMemberCount();
			parms.add(n);
			while(en.hasMoreElements())
			{
				n--;
				Package p = (Package) en.nextElement();
				parms.add(p.getUid());
			}
			if(n != 0)
				if(DebugLog.enabled) DebugLog.log("IMSIMA::changePackageGroup - miscount of group members!");
		}
		if((flags & 0xf0) == 240)
		{
			parms.add(grp.hasCredentials());
			if(grp.hasCredentials())
			{
				parms.add(grp.getUserName());
				writeEncryptedPassword(parms, grp.getPassword());
			}
			parms.add(grp.hasServerGroup());
			if(grp.hasServerGroup())
			{
				parms.add(grp.getServerGroup());
			}
		}

		if(!session.supportsExtendedProtocol())
			return;
		Message msg = session.createRequest((short) 36, (short) -31739, parms, new ChangePackageGroupReplyHandler(this));
		msg.setContext(query);
		msg.setTimeout(300);
		session.send(msg);
	}

	protected int changePackageGroupReply(Message reply)
	{
		int status = ResultCode.IMA_RESULT_FAILURE;

		if(reply.getStatus() == 0)
		{
			try
			{
				status = reply.readInt();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.enabled) DebugLog.log("changePackageGroupReply - invalid parameter list");
				status = ResultCode.IMA_RESULT_FAILURE;
			}
		}
		else if(reply.getStatus() == 2)
		{
			if(DebugLog.enabled) DebugLog.log("changePackageGroupReply - request timed out");
		}

		AsyncRequest query = (AsyncRequest) reply.getContext();
		if(null != query && null != query.processor)
		{
			query.result = null;
			return query.processor.processReply(status, query);
		}
		else
			if(DebugLog.enabled) DebugLog.log("changePackageGroupReply - invalid query object");

		return status;
	}

	protected void enumServerGroup(Uid group, ReplyProcessor rp)
	{
		ParameterList params = new ParameterList();
		params.add(group.data);

		Message message = session.createRequest((short) 28, (short) -30648, params, new EnumServerGroupReplyHandler(this));

		message.setContext(rp);
		message.setTimeout(300);
		session.send(message);
	}

	protected int enumServerGroupReply(Message message)
	{
		Vector servers = new Vector();
		int res = ResultCode.IMA_RESULT_FAILURE;

		if(message.getStatus() == 0)
		{
			try
			{
				res = message.readInt();
				if(res == ResultCode.IMA_RESULT_SUCCESS)
				{

					for(int i = message.readInt(); 0 < i; i--)
					{
						ConfigurationItem item = new ConfigurationItem();

						try
						{
							item.setUid(message.readUid());
							item.setName(message.readString());
							if(session.supportsExtendedProtocol() && message.getServiceCode() == 36)
								item.setFlags(message.readByte()); // flags
							else
								item.setFlags((byte) 0); // flags
						}
						catch(Exception e)
						{
							e.printStackTrace();
							return ResultCode.IMA_RESULT_UNKNOWN_FAILURE;
						}

						servers.add(item);
					}

					((ReplyProcessor) message.getContext()).processReply(res, servers);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return ResultCode.IMA_RESULT_UNKNOWN_FAILURE;
			}
		}
		else if(message.getStatus() == 2)
		{
			return ResultCode.IMA_RESULT_TIMEOUT;
		}

		return ResultCode.IMA_RESULT_SUCCESS;
	}

	protected int queryPackageGroupServers(PackageGroup group, AsyncRequest query)
	{
		Message request = null;

		ParameterList params = new ParameterList();
		params.add(group.getUid());
		request = session.createRequest((short) 36, (short) -32744, params, new QueryPackageGroupServersReplyHandler(this));
		if(query != null)
		{
			request.setContext(query);
		}
		else
		{
			request.setBackground(true);
		}
		request.setTimeout(300);
		return session.send(request);
	}

	protected int queryPackageGroupServersReply(Message message)
	{
		Vector installed = new Vector();
		int result = ResultCode.IMA_RESULT_FAILURE;
		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
				if(result == ResultCode.IMA_RESULT_SUCCESS)
				{
					for(int cov = message.readInt(); cov > 0; cov--)
					{
						Uid serverUid = message.readUid();
						long timeStamp = message.readLong();
						ConfigurationItem server = callback.getServerByUid(serverUid);
						if(server != null)
							installed.add(new InstallationEntry(server, timeStamp));
						else if(DebugLog.enabled)
							DebugLog.log("IMSIMA::queryPackageGroupServersReply - no server located,  uid = " + serverUid);
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.enabled) DebugLog.log("IMSIMA::queryPackageGroupServersReply - invalid parameter list");
				result = ResultCode.IMA_RESULT_FAILURE;
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.enabled) DebugLog.log("IMSIMA::queryPackageGroupServersReply - request timed out");
		}

		AsyncRequest query = (AsyncRequest) message.getContext();
		if(null != query)
		{
			if(query.target instanceof PackageGroup)
				((PackageGroup) query.target).setInstalledServers(installed);
			if(null != query.processor)
			{
				query.result = installed;
				return query.processor.processReply(result, query);
			}
		}
		return result;
	}

	protected int queryAllServerGroupInstalls()
	{
		Message request = null;
		request = session.createRequest((short) 36, (short) -31434, null, new QueryAllServerGroupInstallsReplyHandler(this));
		request.setBackground(true);
		request.setTimeout(300);
		return session.send(request);
	}

	protected int queryAllServerGroupInstallsReply(Message message)
	{
		int result = ResultCode.IMA_RESULT_FAILURE;

		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
				if(result == ResultCode.IMA_RESULT_SUCCESS)
				{
					callback.clearServerGroupInstalls();
					for(int cGroupInstalls = message.readInt(); cGroupInstalls > 0; cGroupInstalls--)
					{
						CmcServerGroupInstall groupInstall = new CmcServerGroupInstall();
						groupInstall.setUid(message.readUid());
						for(int cServersInInstall = message.readInt(); cServersInInstall > 0; cServersInInstall--)
						{
							groupInstall.addMember(message.readUid());
						}
						callback.addServerGroupInstall(groupInstall);
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.enabled) DebugLog.logEntry("IMSIMA::queryAllServersReply - invalid parameter list");
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.enabled) DebugLog.logEntry("IMSIMA::queryAllServersReply - request timed out");
		}

		return result;
	}

	protected int updateJobScheduleExtended(Message message, boolean isDatastoreGangesSDK)
	{
		Vector removed = new Vector();
		Vector added = new Vector();

		if(DebugLog.enabled) DebugLog.log("\nIMSIMA::updateJobScheduleGanges");

		int result = ResultCode.IMA_RESULT_SUCCESS;
		try
		{
			// removed jobs
			int cRemoved = message.readInt();
			if(DebugLog.enabled) DebugLog.log("\tnumber of jobs removed = " + cRemoved);
			for(cRemoved = cRemoved; cRemoved > 0; cRemoved--)
			{
				Uid uid = message.readUid();
				removed.add(uid);
			}

			// added jobs
			int cAdded = message.readInt();
			if(DebugLog.enabled) DebugLog.log("\tnumber of jobs added = " + cAdded);
			Job jobList[] = new Job[cAdded];
			for(int cTmp = 0; cTmp < cAdded; cTmp++)
			{
				Job tmp = new Job();
				jobList[cTmp] = tmp;
				result = readJobProperties(jobList[cTmp], message);
				if(result == ResultCode.IMA_RESULT_SUCCESS)
					added.add(jobList[cTmp]);
			}

			if(message.getVersion() >= 257)
			{
				int cJobs = message.readInt();
				for (int i = 0; i < cJobs; i++)
				{
					message.readUid();
					Job job = (Job) added.elementAt(i);
					job.setNotifyByEmail(message.readBoolean());

					job.setNotificationTime(message.readLong());
					int cStartDateTimes = message.readInt();
					Vector vJobTimes = new Vector();
					for(int u = 0; u < cStartDateTimes; u++)
					{
						GregorianCalendar startDateTime = new GregorianCalendar();
						Date date = new Date(message.readLong());
						startDateTime.setTime(date);
						vJobTimes.addElement(startDateTime);
					}
					job.setStartTimes(vJobTimes);

					// unused fields
					message.readBoolean();
					message.readInt();
					job.setEmailDisabled(!message.readBoolean());

					if(isDatastoreGangesSDK)
					{
						job.setServerGroupUid(message.readUid());
					}
					ResourceStrings.getPlugin();
					job.setFormatVersion(2);

				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if(DebugLog.enabled) DebugLog.log("IMSIMA::updateJobScheduleGanges - invalid parameter list");
			result = ResultCode.IMA_RESULT_FAILURE;
		}

		callback.onJobScheduleUpdated(result, removed, added);
		return result;
	}
}
