package com.pelvaro.ima.Plugins.IMSMgr;

import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.StringTools;
import com.pelvaro.ima.Ext.Framework.Tools.UserInterface;
import com.pelvaro.ima.Ext.MFServerSAL.FarmVersion;
import com.pelvaro.ima.Ext.Profile.PasswordCodec;

public final class IMSIMAPlugin
{
	private IMSMgrPlugin	session;
	private IMSMgrDataCache		callback;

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

	protected int updateConfiguration(ImaEvent message)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::updateConfiguration");

		ConfigurationData data = new ConfigurationData();
		int result = OperationResult.IMA_RESULT_SUCCESS;

		try
		{
			data.setName(message.readString());
			data.setRetryCount(message.readInt());
			data.setEnabled(message.readBoolean());
			data.setSecure(message.readBoolean());

			if(message.getVersion() >= 257)
			{
				if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::updateConfiguration version 1.1");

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
				if(DebugLog.traceEnabled)
					DebugLog.trace("\nIMSIMA::updateConfiguration version 1.2");
				data.setServer(message.readString());

				if(DebugLog.traceEnabled) DebugLog.trace("default file share = " + data.getServer());
			}

			data.applyCredentials();
		}
		catch(Exception e)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("\tinvalid parameter list");
			e.printStackTrace();
			result = OperationResult.IMA_RESULT_FAILURE;
		}

		callback.onConfigurationUpdated(result, data);
		return result;
	}

	protected int updatePackageProperties(ImaEvent message)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::updatePackageProperties");

		Vector removed = new Vector();
		Vector added = new Vector();

		int result = OperationResult.IMA_RESULT_SUCCESS;

		try
		{
			// removed packages
			int cRemoved = message.readInt();
			if(DebugLog.traceEnabled)
				DebugLog.trace("\tnumber of packages removed = " + cRemoved);
			for(; cRemoved > 0; cRemoved--)
			{
				HexId uid = message.readUid();
				removed.add(uid);
			}

			// added packages
			int cAdded = message.readInt();

			if(DebugLog.traceEnabled)
				DebugLog.trace("\tnumber of packages added = " + cAdded);

			for(cAdded = cAdded; cAdded > 0; cAdded--)
			{
				Package pkg = new Package();
				result = readPackageProperties(pkg, message);

				if(message.getVersion() < 257)
					pkg.setFlags((byte) 0);

				if(result == OperationResult.IMA_RESULT_SUCCESS)
				{
					if(DebugLog.traceEnabled)
						DebugLog.trace("\tadding package " + pkg.getName());
					added.add(pkg);
				}
			}

			if(result == OperationResult.IMA_RESULT_SUCCESS && message.getVersion() >= 257)
			{
				cAdded = message.readInt();

				if(DebugLog.traceEnabled) DebugLog.trace("\tnumber of packages updating = " + cAdded);
				for (int i = 0; i < cAdded; i++)
				{
					message.readUid();
					result = readPackagePropertiesNile((Package) added.elementAt(i), message);
				}
			}

			if(result == OperationResult.IMA_RESULT_SUCCESS && message.getVersion() >= 258)
			{
				for(int cPkg = 0; cPkg < cAdded; cPkg++)
				{
					result = readPackagePropertiesGanges((Package) added.elementAt(cPkg), message);
				}
			}
		}
		catch(Exception e)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::updatePackageProperties - invalid parameter list");
			e.printStackTrace();
			result = OperationResult.IMA_RESULT_FAILURE;
		}
		callback.onPackagesUpdated(result, removed, added);
		return result;
	}

	protected int updateServers(ImaEvent message)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::updateServers");

		Vector removed = new Vector();
		Vector added = new Vector();

		int result = OperationResult.IMA_RESULT_SUCCESS;

		try
		{
			// removed servers
			int cRemoved = message.readInt();
			if(DebugLog.traceEnabled) DebugLog.trace("\tnumber of servers removed = " + cRemoved);
			for(cRemoved = cRemoved; cRemoved > 0; cRemoved--)
			{
				HexId uid = message.readUid();
				removed.add(uid);
			}

			// added servers
			int cAdded = message.readInt();
			if(DebugLog.traceEnabled) DebugLog.trace("\tnumber of servers added = " + cAdded);
			for(cAdded = cAdded; cAdded > 0; cAdded--)
			{
				ServerEntry item = new ServerEntry();

				result = readServerProperties(item, message);
				if(result == OperationResult.IMA_RESULT_SUCCESS)
					added.add(item);
			}

			if(message.getVersion() >= 257)
			{
				int cServers = message.readInt();
				for (int i = 0; i < cServers; i++)
				{
					message.readUid();
					ServerEntry item = (ServerEntry) added.elementAt(i);
					if(item == null)
					{
						if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::updateServers - server data null");
					}
					else
						item.setFlags(message.readByte());
				}
			}
		}
		catch(Exception e)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::updateServers - invalid parameter list");
			e.printStackTrace();

			result = OperationResult.IMA_RESULT_FAILURE;
		}
		callback.onServersUpdated(result, removed, added);
		return result;
	}

	protected int updateApplications(ImaEvent message)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::updateApplications");

		Vector removed = new Vector();
		Vector added = new Vector();

		int result = OperationResult.IMA_RESULT_SUCCESS;

		try
		{
			// removed applications
			int cRemoved = message.readInt();

			if(DebugLog.traceEnabled) DebugLog.trace("\tnumber of apps removed = " + cRemoved);

			for(; cRemoved > 0; cRemoved--)
			{
				HexId uid = message.readUid();
				removed.add(uid);
			}

			// added applications
			int cAdded = message.readInt();
			if(DebugLog.traceEnabled) DebugLog.trace("\tnumber of apps added = " + cAdded);
			for(; cAdded > 0; cAdded--)
			{
				ImsItem app = new ImsItem();
				result = readApplicationProperties(app, message);
				if(result == OperationResult.IMA_RESULT_SUCCESS)
				{
					added.add(app);
				}
			}

			if(message.getVersion() >= 257)
			{
				// for version 1.1...
				DebugLog.trace("IMSIMA::updateApplications - version 1.1");

				cAdded = message.readInt();
				DebugLog.trace("\tNumber of applicatoins " + cAdded);
				for (int j = 0; j < cAdded; j++)
				{
					HexId appData = message.readUid();
					ImsItem app = (ImsItem) added.elementAt(j);
					if(app == null)
					{
						if(DebugLog.traceEnabled) DebugLog.trace("\tApplication data  is null");
					}
					else
					{
						if(DebugLog.traceEnabled) DebugLog.trace("\tApplication data " + appData.toString());

						HexId packData = message.readUid();
						Package pack = callback.getPackageByUid(packData);
						if(DebugLog.traceEnabled) DebugLog.trace("\tPackage data " + packData.toString());
						app.addItemAt(pack, (short) 1);

						packData = message.readUid();
						pack = callback.getPackageByUid(packData);
						if(DebugLog.traceEnabled) DebugLog.trace("\tPackage data " + packData.toString());
						app.addItemAt(pack, (short) 2);
					}
				}
			}

			if(message.getVersion() >= 258)
			{
				// for version 1.2...
				DebugLog.trace("IMSIMA::updateApplications - version 1.2");

				for(int i = 0; i < cAdded; i++)
				{
					HexId appData = message.readUid();
					ImsItem app = (ImsItem) added.elementAt(i);
					Package pack = callback.getPackageByUid(appData);
					if(DebugLog.traceEnabled) DebugLog.trace("\tPackage data .NET " + appData.toString());
					app.addItemAt(pack, (short) 4);
				}
			}
		}
		catch(Exception e)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::updateApplications - invalid parameter list");
			e.printStackTrace();
			result = OperationResult.IMA_RESULT_FAILURE;
		}

		callback.onApplicationsUpdated(result, removed, added);
		return result;
	}

	protected int updateJobSchedule(ImaEvent message)
	{
		Vector removed = new Vector();
		Vector added = new Vector();

		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::updateJobSchedule");

		int result = OperationResult.IMA_RESULT_SUCCESS;

		try
		{
			// removed jobs
			int cRemoved = message.readInt();
			if(DebugLog.traceEnabled) DebugLog.trace("\tnumber of jobs removed = " + cRemoved);
			for(cRemoved = cRemoved; cRemoved > 0; cRemoved--)
			{
				HexId uid = message.readUid();
				removed.add(uid);
			}

			// added jobs
			int cAdded = message.readInt();
			if(DebugLog.traceEnabled) DebugLog.trace("\tnumber of jobs added = " + cAdded);
			ScheduledJob jobList[] = new ScheduledJob[cAdded];
			for(int cTmp = 0; cTmp < cAdded; cTmp++)
			{
				ScheduledJob tmp = new ScheduledJob();
				jobList[cTmp] = tmp;
				result = readJobProperties(jobList[cTmp], message);
				if(result == OperationResult.IMA_RESULT_SUCCESS)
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
					ScheduledJob job = (ScheduledJob) added.elementAt(i);
					job.setNotifyByEmail(message.readBoolean());
				}
			}
		}
		catch(Exception e)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::updateJobSchedule - invalid parameter list");
			e.printStackTrace();
			result = OperationResult.IMA_RESULT_FAILURE;
		}

		callback.onJobScheduleUpdated(result, removed, added);
		return result;
	}

	protected int updateJobServer(ImaEvent message)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::updateJobServer");

		int result = OperationResult.IMA_RESULT_SUCCESS;
		try
		{
			HexId jobUid = message.readUid();
			HexId serverUid = message.readUid();
			int status = message.readInt();

			callback.onJobServerUpdated(jobUid, serverUid, status);
		}
		catch(Exception e)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::updateJobServer - invalid parameter list");
			e.printStackTrace();
			result = OperationResult.IMA_RESULT_FAILURE;
		}
		return result;
	}

	protected int updateCmcServerGroupInstall(ImaEvent message)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::UpdateCMCServerGroupInstall");

		int result = OperationResult.IMA_RESULT_SUCCESS;
		try
		{
			HexId jobUid = message.readUid();
			HexId serverUid = message.readUid();
			int status = message.readInt();

			callback.onServerGroupInstallUpdated(jobUid, serverUid, status);
		}
		catch(Exception e)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::UpdateCMCServerGroupInstall - invalid parameter list");
			e.printStackTrace();
			result = OperationResult.IMA_RESULT_FAILURE;
		}
		return result;
	}

	protected int updateJobServerWithBoth(ImaEvent message)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::updateJobServer");

		int result = OperationResult.IMA_RESULT_SUCCESS;
		try
		{
			HexId jobUid = message.readUid();
			HexId serverUid = message.readUid();
			HexId packageUid = message.readUid();

			int status = message.readInt();

			callback.onJobServerUpdatedWithBoth(jobUid, serverUid, packageUid, status);
		}
		catch(Exception e)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::updateJobServer - invalid parameter list");
			e.printStackTrace();
			result = OperationResult.IMA_RESULT_FAILURE;
		}
		return result;
	}

	protected int updateJobStatus(ImaEvent message)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::updateJobStatus");

		int result = OperationResult.IMA_RESULT_SUCCESS;
		try
		{
			HexId jobUid = message.readUid();
			int status = message.readInt();

			callback.onJobStatusUpdated(jobUid, status);
		}
		catch(Exception e)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::updateJobStatus - invalid parameter list");
			e.printStackTrace();
			result = OperationResult.IMA_RESULT_FAILURE;
		}
		return result;
	}

	protected int rebootCMCServerHost(ImaEvent message)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::rebootCMCServerHost");

		int result = OperationResult.IMA_RESULT_SUCCESS;

		String caption = StringTools.toCaption(ResourceStrings.getString("InstallationManagement"));
		String text = ResourceStrings.getString("CMCServerHostRebootMsg");
		UserInterface.getInstance().showMessage(text, caption, 1);

		return result;
	}

	protected void setDefaultPackage(Package pkg, ImsItem app, short platform)
	{
		HexId pkgUid = new HexId(0L);

		if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::setDefaultPackage2");
		if(DebugLog.traceEnabled) DebugLog.trace("application name = " + app);
		if(DebugLog.traceEnabled) DebugLog.trace("application uid  = " + app.getSource());

		if(null != pkg)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("package name = " + pkg);
			if(DebugLog.traceEnabled) DebugLog.trace("package uid  = " + pkg.getUid());
			pkgUid = pkg.getUid();
		}

		CommandBuffer params = new CommandBuffer();
		params.add(pkgUid);
		params.add(app.getSource());
		if(null != pkg)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("package platforms = " + pkg.getPlatforms());
			params.add((short) pkg.getPlatforms());
		}
		else
		{
			if(DebugLog.traceEnabled) DebugLog.trace("default platforms = " + platform);
			params.add(platform);
		}

		ImaEvent2 message = null;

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

	protected int setDefaultPackageReply(ImaEvent message)
	{
		int res = OperationResult.IMA_RESULT_FAILURE;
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
				if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::setDefaultPackageReply - invalid parameter list");
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::setDefaultPackageReply - request timed out");
		}

		callback.setDefaultPackageReply(res, (ImsItem) message.getContext());
		return res;
	}

	protected void addPackage(Package pkg, HexId pkgFolder)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::addPackage");
		ImaEvent request = null;

		int transformNum = pkg.getTransformCount();

		HexId folder = pkgFolder;
		if(folder == null)
			folder = new HexId(0L);

		CommandBuffer params = new CommandBuffer();
		params.add(pkg.getName());
		if(DebugLog.traceEnabled) DebugLog.trace("\tName: " + pkg.getName());

		params.add(pkg.getLocation());
		if(DebugLog.traceEnabled) DebugLog.trace("\tLocation: " + pkg.getLocation());

		if(session.supportsExtendedProtocol())
		{
			params.add(folder);
			if(DebugLog.traceEnabled) DebugLog.trace("\tFolder: " + folder.toString());

			params.add(pkg.getCommandLine());
			if(DebugLog.traceEnabled) DebugLog.trace("\tComandline: " + pkg.getCommandLine());

			params.add(transformNum);
			if(DebugLog.traceEnabled) DebugLog.trace("\tTransform nums: " + transformNum);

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

	protected void addPackageToDefaultFolder(Package pkg, HexId pkgFolder)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::addPackage");
		int transformNum = pkg.getTransformCount();

		HexId folder = pkgFolder;
		if(folder == null)
			folder = ResourceStrings.rootFolderUid;

		CommandBuffer params = new CommandBuffer();
		params.add(pkg.getName());
		if(DebugLog.traceEnabled) DebugLog.trace("\tName: " + pkg.getName());

		params.add(pkg.getLocation());
		if(DebugLog.traceEnabled) DebugLog.trace("\tLocation: " + pkg.getLocation());

		params.add(folder);
		if(DebugLog.traceEnabled) DebugLog.trace("\tFolder: " + folder.toString());

		params.add(pkg.getServerGroup());

		params.add(pkg.getCommandLine());
		if(DebugLog.traceEnabled) DebugLog.trace("\tComandline: " + pkg.getCommandLine());

		params.add(pkg.getCommandLineOptions());

		params.add(transformNum);
		if(DebugLog.traceEnabled) DebugLog.trace("\tTransform nums: " + transformNum);

		for(int i = 0; i < transformNum; i++)
		{
			params.add(pkg.getTransform(i));
		}

		ImaEvent message = session.createRequest((short) 36, (short) -31472, params, new AddPackageToDefaultFolderReplyHandler(this));
		message.setTimeout(300);
		message.setContext(pkg.getName());
		session.send(message);
	}

	protected int addPackageReply(ImaEvent message)
	{
		int res = OperationResult.IMA_RESULT_FAILURE;
		String msg = "";
		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::addPackageReply ");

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

				if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::addPackageReplyHandler - invalid parameter list");
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::addPackageReplyHandler - request timed out");
		}
		else
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::addPackageReplyHandler - event failed");
		}

		callback.addPackageReply(res, (String) message.getContext(), msg);
		return res;
	}

	protected void removePackage(Package pkg, HexId folder, boolean toConfirm)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::removePackage - package = " + pkg.getName());
		if(DebugLog.traceEnabled) DebugLog.trace("\tuid = " + pkg.getUid());
		CommandBuffer params = new CommandBuffer();
		params.add(pkg.getUid());
		params.add(folder);
		params.add(toConfirm);
		ImaEvent message = session.createRequest((short) 36, (short) -31452, params, new RemovePackageReplyHandler(this));
		message.setContext(pkg);
		message.setTimeout(300);
		session.send(message);
	}

	protected int removePackageReply(ImaEvent message)
	{
		int res = OperationResult.IMA_RESULT_FAILURE;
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
				if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::removePackageReply - invalid parameter list");
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::removePackageReply - request timed out");
		}

		pkg = (Package) message.getContext();
		UserInterface.getInstance().setBusy(false);

		return res;
	}

	protected void schedulePackage(ScheduledJob job, AsyncRequest query)
	{
		CommandBuffer params = new CommandBuffer();
		params.add(job.getUid());
		params.add(job.getName());
		params.add(job.getStartTime());
		params.add(job.getClientTime());
		params.add(job.getPackageUid());
		params.add(job.isEnabled());

		// servers to schedule
		Vector servers = job.getServers();
		params.add(servers.size());
		if(DebugLog.traceEnabled) DebugLog.trace("IMSMgr::schedulePackage - scheduled servers = " + servers.size());

		Enumeration enumServers = servers.elements();

		while(enumServers.hasMoreElements())
		{
			ServerEntry server = (ServerEntry) enumServers.nextElement();
			if(DebugLog.traceEnabled) DebugLog.trace("\tname = " + server.getName());
			if(DebugLog.traceEnabled) DebugLog.trace("\tuid  = " + server.getUid());

			params.add(server.getUid());
		}

		SchedulePackageReplyHandler processor = new SchedulePackageReplyHandler(this);
		ImaEvent request = null;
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

	protected void schedulePackageExtended(ScheduledJob job, AsyncRequest query)
	{
		CommandBuffer params = new CommandBuffer();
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
				ServerEntry server = (ServerEntry) enumServers.nextElement();
				// type 116 entries stand for their member servers
				if(server.getUid().getType() == 116)
				{
					Enumeration enumPkgs = server.getMembers().elements();
					while(enumPkgs.hasMoreElements())
					{
						HexId oGroupUid = (HexId) enumPkgs.nextElement();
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
				HexId oServerUid = (HexId) enumUniqueServers.nextElement();
				params.add(oServerUid);

			}

		}
		else
		{
			params.add(vServers.size());
			if(DebugLog.traceEnabled) DebugLog.trace("IMSMgr::schedulePackage - scheduled servers = " + vServers.size());

			Enumeration enumServers = vServers.elements();

			while(enumServers.hasMoreElements())
			{
				ServerEntry server = (ServerEntry) enumServers.nextElement();
				if(DebugLog.traceEnabled) DebugLog.trace("\tname = " + server.getName());
				if(DebugLog.traceEnabled) DebugLog.trace("\tuid  = " + server.getUid());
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
		ImaEvent request = session.createRequest((short) 36, (short) newCode, params, processor);
		request.setContext(query);
		request.setTimeout(300);
		session.send(request);
	}

	protected int schedulePackageReply(ImaEvent message)
	{
		int result = OperationResult.IMA_RESULT_FAILURE;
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
				if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::schedulePackageReply - invalid parameter list");
				result = OperationResult.IMA_RESULT_FAILURE;
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::schedulePackageReply - request timed out");
		}

		AsyncRequest query = (AsyncRequest) message.getContext();

		if(null != query && null != query.processor)
		{
			query.result = startDateTimes;
			return query.processor.processReply(result, query);
		}
		else
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::schedulePackagesReply - invalid query object");
		return result;
	}

	protected int changeConfiguration(ConfigurationData data, AsyncRequest query)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::changeConfiguration");

		CommandBuffer params = new CommandBuffer();

		byte cfgFlags = data.getChangeFlags();
		if(DebugLog.traceEnabled) DebugLog.trace("writing mask = " + cfgFlags);
		params.add(cfgFlags);

		if((cfgFlags & 3) == 3)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("writing username = " + data.getName());
			params.add(data.getName());

			writeEncryptedPassword(params, data.getPassword());

			if(IMSMgrPlugin.getFarmIMLevel() > 1)
			{
				if(DebugLog.traceEnabled) DebugLog.trace("writing file share location = " + data.getServer());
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

		ImaEvent request = null;

		if(IMSMgrPlugin.getFarmIMLevel() <= 1)
			request = this.session.createRequest((short) 36, PacketCodes.CHANGE_CONFIGURATION_2, params, new ChangeConfigurationV2ReplyHandler(this));
		else
			request = this.session.createRequest((short) 36, (short) -31870, params, new ChangeConfigurationReplyHandler(this));

		request.setTimeout(300);
		request.setContext(query);
		return this.session.send(request);

	}

	protected int changeConfigurationReply(ImaEvent message)
	{
		int result = OperationResult.IMA_RESULT_FAILURE;
		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::changeConfigurationReply - invalid parameter list");

			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::changeConfigurationReply - request timed out");
		}

		AsyncRequest query = (AsyncRequest) message.getContext();
		if(null != query && null != query.processor)
		{
			query.result = null;
			return query.processor.processReply(result, query);
		}
		else
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::changeConfigurationReply - invalid query object");

		return result;
	}

	protected int queryConfiguration()
	{
		if(DebugLog.traceEnabled) DebugLog.trace("\tIMSMgrPlugin.getFarmIMLevel() - " + IMSMgrPlugin.getFarmIMLevel());

		ImaEvent request = null;
		if(IMSMgrPlugin.getFarmIMLevel() <= 1)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("\tqueryConfiguration() - GetConfiguration2");
			request = session.createRequest((short) 36, PacketCodes.GET_CONFIGURATION_2, null, new QueryConfigurationReplyHandler(this));
		}
		else
		{
			if(DebugLog.traceEnabled) DebugLog.trace("\tqueryConfiguration() - GetConfiguration3");
			request = session.createRequest((short) 36, (short) -31871, null, new QueryConfigurationReplyHandlerAlt(this));
		}
		request.setTimeout(300);
		request.setBackground(true);
		return session.send(request);
	}

	protected int queryConfigurationReply(ImaEvent message)
	{
		ConfigurationData data = null;
		int result = OperationResult.IMA_RESULT_FAILURE;

		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
				if(result == OperationResult.IMA_RESULT_SUCCESS)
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

						if(DebugLog.traceEnabled) DebugLog.trace("default file share = " + data.getServer());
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
				if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryConfigurationReply - invalid parameter list");
				e.printStackTrace();
				result = OperationResult.IMA_RESULT_FAILURE;
			}

		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryConfigurationReply - request timed out");
		}

		callback.queryConfigurationReply(result, data);
		queryAllFolders();

		return result;
	}

	protected int changePackageProperties(Package pkg, AsyncRequest query)
	{
		ImaEvent request = null;

		if(pkg.getChangeFlags() == 0)
		{
			// no changes
			return OperationResult.IMA_RESULT_SUCCESS;
		}

		CommandBuffer params = new CommandBuffer();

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

	protected int changePackagePropertiesReply(ImaEvent message)
	{
		int result = OperationResult.IMA_RESULT_FAILURE;
		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::changePackagePropertiesReply - invalid parameter list");
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::changePackagePropertiesReply - request timed out");
		}

		if(result != OperationResult.IMA_RESULT_SUCCESS)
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
			if(DebugLog.traceEnabled) DebugLog.trace("changePackagePropertiesReply - invalid query object");

		return result;
	}

	protected int queryPackageServers(Package pkg, AsyncRequest query)
	{
		ImaEvent request = null;
		CommandBuffer params = new CommandBuffer();

		params.add(pkg.getUid());
		request = session.createRequest((short) 36, (short) -32744, params, new QueryPackageServersReplyHandler(this));
		if(query != null)
			request.setContext(query);
		else
			request.setBackground(true);
		request.setTimeout(300);
		return session.send(request);
	}

	protected int queryPackageServersReply(ImaEvent message)
	{
		Vector installed = new Vector();
		int result = OperationResult.IMA_RESULT_FAILURE;
		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
				if(result == OperationResult.IMA_RESULT_SUCCESS)
				{
					int cov = message.readInt();
					if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryPackageServersReply - num servers = " + cov);
					for(; cov > 0; cov--)
					{
						HexId serverUid = message.readUid();
						long timeStamp = message.readLong();
						ServerEntry server = callback.getServerByUid(serverUid);
						if(server != null)
							installed.add(new InstallationEntry(server, timeStamp));
						else if(DebugLog.traceEnabled)
							DebugLog.trace("IMSIMA::queryPackageServersReply - no server located,  uid = " + serverUid);
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();

				if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryPackageServersReply - invalid parameter list");
				result = OperationResult.IMA_RESULT_FAILURE;
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryPackageServersReply - request timed out");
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

	protected int queryServerPackages(HexId serverUid, AsyncRequest query)
	{
		ImaEvent request = null;
		if(DebugLog.traceEnabled) DebugLog.trace("server uid = " + serverUid);
		CommandBuffer params = new CommandBuffer();

		params.add(serverUid);

		request = session.createRequest((short) 36, (short) -32745, params, new QueryServerPackagesReplyHandler(this));
		request.setContext(query);
		request.setTimeout(300);
		return session.send(request);
	}

	protected int queryServerPackagesReply(ImaEvent message)
	{
		Vector packs = new Vector();
		int result = OperationResult.IMA_RESULT_FAILURE;

		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
				if(result == OperationResult.IMA_RESULT_SUCCESS)
				{
					int cPkgs = message.readInt();
					if(DebugLog.traceEnabled) DebugLog.trace("num packages = " + cPkgs);
					for(; cPkgs > 0; cPkgs--)
					{
						HexId pkgUid = message.readUid();
						long timeStamp = message.readLong();
						if(DebugLog.traceEnabled) DebugLog.trace("package UID = " + pkgUid);
						Package pkg = callback.getPackageByUid(pkgUid);
						if(null != pkg)
							packs.add(new PackageEntry(pkg, timeStamp));
						else
							if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryServerPackagesReply - null package for uid = " + pkgUid);
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryServerPackagesReply - invalid parameter list");
				result = OperationResult.IMA_RESULT_FAILURE;
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryServerPackagesReply - request timed out");
		}

		AsyncRequest query = (AsyncRequest) message.getContext();
		if(null != query && null != query.processor)
		{
			query.result = packs;
			return query.processor.processReply(result, query);
		}
		else
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryServerPackagesReply - invalid query object");
		return result;
	}

	protected int queryJobEvents(ScheduledJob job, ServerEntry server, AsyncRequest query)
	{
		ImaEvent request = null;

		CommandBuffer params = new CommandBuffer();
		params.add(job.getUid());
		params.add(server.getUid());

		// send the request
		request = session.createRequest((short) 36, PacketCodes.GET_JOB_EVENTS, params, new QueryJobEventsReplyHandler(this));

		request.setContext(query);
		request.setTimeout(30);
		return session.send(request);
	}

	protected int queryJobEvents(ScheduledJob job, ServerEntry server, HexId serverUid, AsyncRequest query)
	{
		ImaEvent request = null;

		CommandBuffer params = new CommandBuffer();
		params.add(job.getUid());
		params.add(server.getUid());
		params.add(serverUid);

		// send the request
		request = session.createRequest((short) 36, (short) -31437, params, new QueryJobEventsReplyHandlerAlt(this));

		request.setContext(query);
		request.setTimeout(30);
		return session.send(request);
	}

	protected int queryJobEventsReply(ImaEvent message)
	{
		Vector logs = new Vector();
		int result = OperationResult.IMA_RESULT_FAILURE;

		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
				if(result == OperationResult.IMA_RESULT_SUCCESS)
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
				if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryJobEventsReply - invalid parameter list");

				result = OperationResult.IMA_RESULT_FAILURE;
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryJobEventsReply - request timed out");
		}

		AsyncRequest query = (AsyncRequest) message.getContext();
		if(null != query && null != query.processor)
		{
			query.result = logs;
			return query.processor.processReply(result, query);
		}
		else
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryJobEventsReply - invalid query object");
		return result;
	}

	protected int queryDetailedLog(ScheduledJob job, ServerEntry server, AsyncRequest query)
	{
		ImaEvent request = null;

		CommandBuffer params = new CommandBuffer();
		params.add(job.getUid());
		params.add(server.getUid());

		request = session.createRequest((short) 36, (short) -32746, params, new QueryDetailedLogReplyHandler(this));

		request.setContext(query);
		request.setTimeout(300);
		return session.send(request);
	}

	protected int queryDetailedLogReply(ImaEvent message)
	{
		String buffer = null;
		int result = OperationResult.IMA_RESULT_FAILURE;

		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
				if(result == OperationResult.IMA_RESULT_SUCCESS)
				{
					int len = message.readInt();

					if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryDetailedLogReply - buffer length = " + len);

					buffer = message.readString();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryDetailedLogReply - invalid parameter list");
				result = OperationResult.IMA_RESULT_FAILURE;
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryDetailedLogReply - request timed out");
		}

		AsyncRequest query = (AsyncRequest) message.getContext();
		if(null != query && null != query.processor)
		{
			query.result = buffer;
			return query.processor.processReply(result, query);
		}
		else
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryDetailedLogReply - invalid query object");
		return result;
	}

	protected int queryAllPackages()
	{
		ImaEvent request = null;
		if(IMSMgrPlugin.getFarmIMLevel() <= 1)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("\tqueryAllPackages() - GetPackages2");
			request = session.createRequest((short) 36, PacketCodes.GET_PACKAGES_2, null, new QueryAllPackagesReplyHandler(this));
		}
		else
		{
			if(DebugLog.traceEnabled) DebugLog.trace("\tqueryAllPackages() - GetPackages3");
			request = session.createRequest((short) 36, (short) -31480, null, new QueryAllPackagesReplyHandlerAlt(this));
		}
		request.setBackground(true);
		request.setTimeout(300);
		return session.send(request);
	}

	protected int queryAllPackagesReply(ImaEvent message)
	{
		Vector packs = new Vector();
		int result = OperationResult.IMA_RESULT_FAILURE;
		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
				if(result == OperationResult.IMA_RESULT_SUCCESS)
				{
					for(int cPkgs = message.readInt(); cPkgs > 0; cPkgs--)
					{
						Package pkg = new Package();
						result = readPackageProperties(pkg, message);
						if(result == OperationResult.IMA_RESULT_SUCCESS)
							result = readPackagePropertiesNile(pkg, message);
						if(result == OperationResult.IMA_RESULT_SUCCESS && IMSMgrPlugin.getFarmIMLevel() > 1)
							result = readPackagePropertiesGanges(pkg, message);
						if(result == OperationResult.IMA_RESULT_SUCCESS)
							packs.add(pkg);
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryAllPackagesReply - invalid parameter list");
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryAllPackagesReply - request timed out");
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
		ImaEvent request = null;
		if(IMSMgrPlugin.getFarmIMLevel() <= 1)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("\tqueryAllFolders() - GetFolders");
			request = session.createRequest((short) 36, PacketCodes.GET_FOLDERS, null, new QueryAllFoldersReplyHandler(this));
		}
		else
		{
			if(DebugLog.traceEnabled) DebugLog.trace("\tqueryAllFolders() - GetPackageGroupProperties");
			request = session.createRequest((short) 36, (short) -31740, null, new GenericReplyHandler(this));
		}
		request.setBackground(true);
		return session.send(request);
	}

	protected int queryAllFoldersReply(ImaEvent message)
	{
		int result = callback.onFoldersReply(message);
		queryAllPackages();

		return result;
	}

	protected int applyConfigurationUpdate(ImaEvent message)
	{
		int result = callback.updateConfiguration(message);
		queryAllPackages();

		return result;
	}

	protected void removePackageFolder(HexId folder, String name)
	{
		CommandBuffer params = new CommandBuffer();
		params.add(folder);

		ImaEvent message = session.createRequest((short) 36, (short) -32510, params, new RemovePackageFolderReplyHandler(this));

		message.setTimeout(300);
		message.setContext(name);
		session.send(message);
	}

	protected int removePackageFolderReply(ImaEvent message)
	{
		int result = OperationResult.IMA_RESULT_FAILURE;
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
				if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::removePackageFolderReplyHandler - invalid parameter list");
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::removePackageFolderReplyHandler - request timed out");
		}
		else
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::removePackageFolderReplyHandler - event failed");
		}

		UserInterface.getInstance().setBusy(false);
		MessageBoxes.showResult(result, (String) message.getContext());

		return result;
	}

	protected void renamePackageFolder(HexId folder, String name)
	{
		CommandBuffer params = new CommandBuffer();
		params.add(folder);
		params.add(name);

		ImaEvent message = session.createRequest((short) 36, PacketCodes.RENAME_PACKAGE_FOLDER, params, new RenamePackageFolderReplyHandler(this));

		message.setTimeout(300);
		session.send(message);
	}

	protected int renamePackageFolderReply(ImaEvent message)
	{
		int result = OperationResult.IMA_RESULT_FAILURE;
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
				if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::renamePackageFolderReplyHandler - invalid parameter list");
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::renamePackageFolderReplyHandler - request timed out");
		}
		else
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::renamePackageFolderReplyHandler - event failed");
		}

		UserInterface.getInstance().setBusy(false);

		return result;
	}

	protected void moveOrCopyPackage(HexId pkgUid, HexId fSUid, HexId fDUid, boolean bMove)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("bMove = " + bMove);
		if(DebugLog.traceEnabled) DebugLog.trace("pUID  = " + pkgUid);
		if(DebugLog.traceEnabled) DebugLog.trace("fSUID = " + fSUid);
		if(DebugLog.traceEnabled) DebugLog.trace("fDUID = " + fDUid);

		if(pkgUid != null && fSUid != fDUid)
		{
			CommandBuffer params = new CommandBuffer();
			params.add(pkgUid);
			params.add(fSUid);
			params.add(fDUid);
			params.add(bMove);

			ImaEvent message = session.createRequest((short) 36, (short) -31455, params, new MoveOrCopyPackageReplyHandler(this, bMove));

			message.setTimeout(300);
			session.send(message);
		}
		else
			if(pkgUid == null)
			{
				if(DebugLog.traceEnabled) DebugLog.trace("object is null!");
			}
			else
			{
				if(DebugLog.traceEnabled) DebugLog.trace("cannot copy to same folder!");
			}
	}

	protected int moveOrCopyPackageReply(ImaEvent message, boolean bMove)
	{
		int result = OperationResult.IMA_RESULT_FAILURE;
		String hint = "";

		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
				if(result == OperationResult.IMA_RESULT_SUCCESS)
				{
					// deselect the folder if succcessfully moved
					if(bMove == true)
					{
						ResourceStrings.getFolderView().setSelectedFolder((HexId) null);
					}
				}
				if(DebugLog.traceEnabled) DebugLog.trace("status = " + result);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::moveOrCopyPackageReplyHandler - invalid parameter list");
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::moveOrCopyPackageReplyHandler - request timed out");
		}
		else
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::moveOrCopyPackageReplyHandler - event failed");
		}

		UserInterface.getInstance().setBusy(false);
		return result;
	}

	protected int queryAllApplications2()
	{
		ImaEvent2 request = null;
		if(IMSMgrPlugin.traceEnabled)
		{
			if(DebugLog.traceEnabled) DebugLog.trace(("queryAllApplications() - GetApplications3"));
			request = session.createExtendedRequest((short) 36, (short) -31935, null, new QueryAllApplicationsReplyHandler3(this));
			request.setFlags((short) 3);
		}
		else
		{
			if(DebugLog.traceEnabled) DebugLog.trace("queryAllApplications() - GetApplications2");
			request = session.createExtendedRequest((short) 36, (short) -31966, null, new QueryAllApplicationsReplyHandler2(this));
		}

		request.setBackground(true);
		request.setTimeout(300);
		return session.send(request);
	}

	protected int queryAllApplicationsV3Reply(ImaEvent message)
	{
		Vector appList = new Vector();
		int result = OperationResult.IMA_RESULT_FAILURE;
		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
				if(result == OperationResult.IMA_RESULT_SUCCESS)
				{
					for(int cApps = message.readInt(); cApps > 0; cApps--)
					{
						ImsItem app = new ImsItem();
						result = readApplicationPropertiesV3(app, message);
						if(result == OperationResult.IMA_RESULT_SUCCESS)
							appList.add(app);
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryAllApplicationsReply3- invalid parameter list");
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryAllApplicationsReply3 - request timed out");
		}

		callback.queryAllApplicationsReply(result, appList);
		queryAllJobs();
		return result;
	}

	protected int queryAllApplicationsReply(ImaEvent message)
	{
		Vector appList = new Vector();
		int result = OperationResult.IMA_RESULT_FAILURE;
		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
				if(result == OperationResult.IMA_RESULT_SUCCESS)
				{
					for(int cApps = message.readInt(); cApps > 0; cApps--)
					{
						ImsItem app = new ImsItem();
						result = readApplicationPropertiesV2(app, message);
						if(result == OperationResult.IMA_RESULT_SUCCESS)
							appList.add(app);
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryAllApplicationsReply - invalid parameter list");
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryAllApplicationsReply - request timed out");
		}

		callback.queryAllApplicationsReply(result, appList);
		queryAllJobs();
		return result;
	}

	protected int queryAllJobs()
	{
		ImaEvent request = null;
		if(IMSMgrPlugin.getFarmIMLevel() <= 1)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("queryAllJobs - GetJobs2");
			request = session.createRequest((short) 36, PacketCodes.GET_JOBS_2, null, new QueryAllJobsReplyHandler(this));
		}
		else
		{
			if(DebugLog.traceEnabled) DebugLog.trace("queryAllJobs - GetJobsGanges or Colorado");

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

	protected int queryAllJobsReply(ImaEvent message)
	{
		Vector jobs = new Vector();
		int result = OperationResult.IMA_RESULT_FAILURE;
		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();

				if(result == OperationResult.IMA_RESULT_SUCCESS)
				{
					int cJobs = message.readInt();
					if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::queryAllJobsReply - number of jobs = " + cJobs);
					for(int cTmp = 0; cTmp < cJobs; cTmp++)
					{
						ScheduledJob tmp = new ScheduledJob();
						result = readJobPropertiesV2(tmp, message);
						if(result == OperationResult.IMA_RESULT_SUCCESS)
							jobs.add(tmp);
					}
				}
			}
			catch(Exception e)
			{
				if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryAllJobsReply - invalid parameter list");
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryAllJobsReply - request timed out");
		}

		callback.queryAllJobsReply(result, jobs);

		return result;
	}

	protected int queryAllJobsExtendedReply(ImaEvent message)
	{
		Vector jobs = new Vector();
		int result = OperationResult.IMA_RESULT_FAILURE;
		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();

				if(result == OperationResult.IMA_RESULT_SUCCESS)
				{
					for(int cJobs = message.readInt(); cJobs > 0; cJobs--)
					{
						ScheduledJob tmp = new ScheduledJob();
						result = readJobProperties(tmp, message);
						if(result == OperationResult.IMA_RESULT_SUCCESS)
						{
							tmp.setNotifyByEmail(message.readBoolean());
							jobs.add(tmp);
						}
					}
					for(int cJobs = message.readInt(); cJobs > 0; cJobs--)
					{
						ScheduledJob tmp = new ScheduledJob();
						if(IMSMgrPlugin.getFarmIMLevel() <= 1)
							result = readJobPropertiesV2(tmp, message);
						else
							result = readJobPropertiesV3(tmp, message);
						if(result == OperationResult.IMA_RESULT_SUCCESS)
							jobs.add(tmp);
					}
					for(int cJobs = message.readInt(); cJobs > 0; cJobs--)
					{
						ScheduledJob tmp = new ScheduledJob();
						result = readJobProperties(tmp, message);
						if(result == OperationResult.IMA_RESULT_SUCCESS)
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
				if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryAllJobsReplyGanges - invalid parameter list");
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryAllJobsReplyGanges - request timed out");
		}

		callback.queryAllJobsReply(result, jobs);
		if(IMSMgrPlugin.getFarmIMLevel() > 1)
		{
			queryAllServerGroupInstalls();
		}
		return result;
	}

	protected int deleteJob(ScheduledJob job)
	{
		ImaEvent request = null;
		CommandBuffer params = new CommandBuffer();

		params.add(job.getUid());

		request = session.createRequest((short) 36, (short) -32749, params, new DeleteJobReplyHandler(this));

		request.setContext(job);
		request.setTimeout(300);

		return session.send(request);
	}

	protected int deleteJobReply(ImaEvent message)
	{
		int result = OperationResult.IMA_RESULT_FAILURE;
		ScheduledJob job = (ScheduledJob) message.getContext();

		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::deleteJobReply - invalid parameter list");

			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::deleteJobReply - request timed out");
		}

		callback.deleteJobReply(result, job);

		return result;
	}

	private int readPackageProperties(Package pkg, ImaEvent message)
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
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::readPackageProperties - invalid parameter list");
			return OperationResult.IMA_RESULT_FAILURE;
		}
		return OperationResult.IMA_RESULT_SUCCESS;
	}

	private int readPackagePropertiesNile(Package pkg, ImaEvent message)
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
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::readPackagePropertiesNile - invalid parameter list");
			return OperationResult.IMA_RESULT_FAILURE;
		}
		return OperationResult.IMA_RESULT_SUCCESS;
	}

	private int readPackagePropertiesGanges(Package pkg, ImaEvent message)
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
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::readPackagePropertiesGanges - invalid parameter list");
			return OperationResult.IMA_RESULT_FAILURE;
		}

		return OperationResult.IMA_RESULT_SUCCESS;
	}

	private int readServerProperties(ServerEntry server, ImaEvent message)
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
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::readServerProperties - invalid parameter list");
			return OperationResult.IMA_RESULT_FAILURE;
		}
		return OperationResult.IMA_RESULT_SUCCESS;
	}

	private int readServerPropertiesExtended(ServerEntry server, ImaEvent message)
	{
		try
		{
			HexId uid = null;

			uid = message.readUid();
			if(FarmVersion.supportsServerGroups())
			{
				uid = new HexId(uid.getId());
			}

			server.setUid(uid);
			server.setName(message.readString());
			server.setFlags(message.readByte());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::readServerProperties - invalid parameter list");
			return OperationResult.IMA_RESULT_FAILURE;
		}
		return OperationResult.IMA_RESULT_SUCCESS;
	}

	private int readApplicationProperties(ImsItem app, ImaEvent message)
	{
		try
		{
			// read application
			app.setSource(message.readUid());

			// read default package
			HexId packUid = message.readUid();
			app.setPrimaryItem(callback.getPackageByUid(packUid));

			app.setName(message.readString());
			app.setDescription(message.readString());
			app.setPath(message.readString());
			app.setStatus(message.readInt());
			int cNumPackages = message.readInt();

			while(cNumPackages > 0)
			{
				HexId uidTemp = message.readUid();
				Package pkTemp = callback.getPackageByUid(uidTemp);
				if(null != pkTemp)
					app.addItem(pkTemp);
				else
				{
					if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::readApplicationProperties - invalid package UID");
					return OperationResult.IMA_RESULT_FAILURE;
				}
				cNumPackages--;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::readApplicationProperties - invalid parameter list");
			return OperationResult.IMA_RESULT_FAILURE;
		}
		return OperationResult.IMA_RESULT_SUCCESS;
	}

	private int readApplicationPropertiesV3(ImsItem app, ImaEvent message)
	{
		try
		{
			// read application
			app.setSource(message.readUid());

			// read default package & action groups...
			HexId packUid = message.readUid();
			app.setPrimaryItem(callback.getPackageByUid(packUid));

			packUid = message.readUid();
			app.addItemAt(callback.getPackageByUid(packUid), (short) 1);

			packUid = message.readUid();
			app.addItemAt(callback.getPackageByUid(packUid), (short) 2);

			packUid = message.readUid();// read .net package
			app.addItemAt(callback.getPackageByUid(packUid), (short) 4);

			 if(DebugLog.traceEnabled)
			 DebugLog.trace("IMSIMA::readApplicationProperties3 - default package " + app.getPrimaryItem() );

			app.setName(message.readString());

			 if(DebugLog.traceEnabled)
			 DebugLog.trace("IMSIMA::readApplicationProperties3 - name " + app.getName() );

			app.setDescription(message.readString());

			 if(DebugLog.traceEnabled)
			 DebugLog.trace("IMSIMA::readApplicationProperties3 - ExePath " + app.getDescription() );

			app.setPath(message.readString());

			 if(DebugLog.traceEnabled)
			 DebugLog.trace("IMSIMA::readApplicationProperties3 - Version " + app.getPath() );

			app.setStatus(message.readInt());

			 if(DebugLog.traceEnabled)
			 DebugLog.trace("IMSIMA::readApplicationProperties3 - Language " + app.getStatus() );

			int cNumPackages = message.readInt();

			 if(DebugLog.traceEnabled)
			 DebugLog.trace("IMSIMA::readApplicationProperties3 - numPackages " + cNumPackages );

			while(cNumPackages > 0)
			{
				HexId uidTemp = message.readUid();
				Package pkTemp = callback.getPackageByUid(uidTemp);
				if(null != pkTemp)
					app.addItem(pkTemp);
				else
				{
					 if(DebugLog.traceEnabled)
					 DebugLog.trace("IMSIMA::readApplicationProperties3 - invalid package UID " + uidTemp );
					
					return OperationResult.IMA_RESULT_FAILURE;
				}
				cNumPackages--;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			 if(DebugLog.traceEnabled)
			 DebugLog.trace(e + "- IMSIMA::readApplicationProperties3 - invalid parameter list") ;
			
			return OperationResult.IMA_RESULT_FAILURE;
		}
		return OperationResult.IMA_RESULT_SUCCESS;
	}

	private int readApplicationPropertiesV2(ImsItem app, ImaEvent message)
	{
		try
		{
			// read application
			app.setSource(message.readUid());

			// read default package & action groups...
			HexId packUid = message.readUid();
			app.setPrimaryItem(callback.getPackageByUid(packUid));

			packUid = message.readUid();
			app.addItemAt(callback.getPackageByUid(packUid), (short) 1);

			packUid = message.readUid();
			app.addItemAt(callback.getPackageByUid(packUid), (short) 2);

			if(DebugLog.traceEnabled)
				DebugLog.trace("IMSIMA::readApplicationProperties2 - default package " + app.getPrimaryItem());

			app.setName(message.readString());

			if(DebugLog.traceEnabled)
				DebugLog.trace("IMSIMA::readApplicationProperties2 - name " + app.getName());

			app.setDescription(message.readString());

			if(DebugLog.traceEnabled)
				DebugLog.trace("IMSIMA::readApplicationProperties2 - ExePath " + app.getDescription());

			app.setPath(message.readString());

			if(DebugLog.traceEnabled)
				DebugLog.trace("IMSIMA::readApplicationProperties2 - Version " + app.getPath());

			app.setStatus(message.readInt());

			if(DebugLog.traceEnabled)
				DebugLog.trace("IMSIMA::readApplicationProperties2 - Language " + app.getStatus());

			int cNumPackages = message.readInt();

			if(DebugLog.traceEnabled)
				DebugLog.trace("IMSIMA::readApplicationProperties2 - numPackages " + cNumPackages);

			while(cNumPackages > 0)
			{
				HexId uidTemp = message.readUid();
				Package pkTemp = callback.getPackageByUid(uidTemp);
				if(null != pkTemp)
					app.addItem(pkTemp);
				else
				{
					if(DebugLog.traceEnabled)
						DebugLog.trace("IMSIMA::readApplicationProperties2 - invalid package UID " + uidTemp);

					return OperationResult.IMA_RESULT_FAILURE;
				}
				cNumPackages--;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if(DebugLog.traceEnabled)
				DebugLog.trace(e + "- IMSIMA::readApplicationProperties2 - invalid parameter list");

			return OperationResult.IMA_RESULT_FAILURE;
		}
		return OperationResult.IMA_RESULT_SUCCESS;
	}

	private int readJobProperties(ScheduledJob job, ImaEvent message)
	{
		// Guid, uName, tStart, bClientTime, packageUid, bEnabled, tEnd
		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::readJobProperties - parsing event");
		try
		{
			job.setUid(message.readUid());
			job.setName(message.readString());
			job.setStartTime(message.readInt());
			job.setClientTime(message.readInt());
			HexId jsUid = message.readUid();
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
			if(DebugLog.traceEnabled) DebugLog.trace("\tinvalid parameter list");
			return OperationResult.IMA_RESULT_FAILURE;
		}
		return OperationResult.IMA_RESULT_SUCCESS;
	}

	private int readJobPropertiesV2(ScheduledJob job, ImaEvent message)
	{
		if(!session.supportsExtendedProtocol())
			return readJobProperties(job, message);

		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::readJobProperties2 - parsing event");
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
			if(DebugLog.traceEnabled) DebugLog.trace("\tinvalid parameter list");
			return OperationResult.IMA_RESULT_FAILURE;
		}

		return OperationResult.IMA_RESULT_SUCCESS;
	}

	private int readJobPropertiesV3(ScheduledJob job, ImaEvent message)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::readJobProperties3 - parsing event");
		try
		{
			job.setUid(message.readUid());
			job.setName(message.readString());
			job.setStartTime(message.readInt());
			job.setClientTime(message.readInt());

			HexId jsUid = message.readUid();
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
			if(DebugLog.traceEnabled) DebugLog.trace("\tinvalid parameter list");
			e.printStackTrace();
			return OperationResult.IMA_RESULT_FAILURE;
		}

		return OperationResult.IMA_RESULT_SUCCESS;
	}

	protected int queryJobServers(ScheduledJob job, AsyncRequest query)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::queryJobServers");

		ImaEvent request = null;
		CommandBuffer params = new CommandBuffer();
		params.add(job.getUid());
		request = session.createRequest((short) 36, PacketCodes.GET_JOB_SERVERS, params, new QueryJobServersReplyHandler(this));

		request.setContext(query);
		request.setTimeout(300);
		return session.send(request);
	}

	protected int queryJobServersExtended(ScheduledJob job, AsyncRequest query)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::queryJobServersGanges");

		ImaEvent request = null;
		CommandBuffer params = new CommandBuffer();
		params.add(job.getUid());
		request = session.createRequest((short) 36, (short) -31440, params, new QueryJobServersExtendedReplyHandler(this));

		request.setContext(query);
		request.setTimeout(300);
		return session.send(request);
	}

	protected int queryJobServersReply(ImaEvent message)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::queryJobServersReply");

		int result = OperationResult.IMA_RESULT_FAILURE;
		AsyncRequest query = (AsyncRequest) message.getContext();
		if(null == query || null == query.processor)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("\tinvalid query object");
			return result;
		}

		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
				if(result == OperationResult.IMA_RESULT_SUCCESS)
					// read job servers
					result = readJobServers((ScheduledJob) query.target, message);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.traceEnabled) DebugLog.trace("\tinvalid parameter list");
				result = OperationResult.IMA_RESULT_FAILURE;
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("\trequest timed out");
		}
		return query.processor.processReply(result, query);
	}

	private int readJobServers(ScheduledJob job, ImaEvent message)
	{
		// read scheduled servers
		// read actual servers
		try
		{
			HexId serverUid;
			ServerEntry server;
			int scheduled = message.readInt();

			if(DebugLog.traceEnabled) DebugLog.trace("\tscheduled servers = " + scheduled);
			for(scheduled = scheduled; scheduled > 0; scheduled--)
			{
				serverUid = message.readUid();
				server = callback.getServerByUid(serverUid);
				if(server != null)
				{
					if(DebugLog.traceEnabled) DebugLog.trace("\t" + serverUid + ", " + server.getName());
					job.addServer(server);
				}
				else if(DebugLog.traceEnabled) DebugLog.trace("\tfailed to locate server for uid = " + serverUid);
			}

			int actual = message.readInt();
			if(DebugLog.traceEnabled) DebugLog.trace("\tactual servers = " + actual);

			for(actual = actual; actual > 0; actual--)
			{
				serverUid = message.readUid();
				int status = message.readInt();
				server = callback.getServerByUid(serverUid);
				if(server != null)
				{
					if(DebugLog.traceEnabled) DebugLog.trace("\t" + serverUid + ", " + server.getName());
					job.addJobServer(new JobServer(server, status));
				}
				else if(DebugLog.traceEnabled) DebugLog.trace("\tfailed to locate server for uid = " + serverUid);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();

			if(DebugLog.traceEnabled) DebugLog.trace("\tinvalid parameter list");
			return OperationResult.IMA_RESULT_FAILURE;
		}

		job.setJobServersChanged(false);
		return OperationResult.IMA_RESULT_SUCCESS;
	}

	protected int queryJobServersExtendedReply(ImaEvent message)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::queryJobServersReplyGanges");

		int result = OperationResult.IMA_RESULT_FAILURE;
		AsyncRequest query = (AsyncRequest) message.getContext();
		if(null == query || null == query.processor)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("\tinvalid query object");
			return result;
		}

		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
				if(result == OperationResult.IMA_RESULT_SUCCESS)
					// read job servers
					result = readJobServersExtended((ScheduledJob) query.target, message);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.traceEnabled) DebugLog.trace("\tinvalid parameter list");
				result = OperationResult.IMA_RESULT_FAILURE;
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("\trequest timed out");
		}

		return query.processor.processReply(result, query);

	}

	private int readJobServersExtended(ScheduledJob job, ImaEvent message)
	{
		// read scheduled servers
		// read actual servers
		try
		{
			HexId serverUid;
			ServerEntry server;
			int scheduled = message.readInt();

			if(DebugLog.traceEnabled) DebugLog.trace("\tscheduled servers = " + scheduled);
			job.clearServers();
			for(scheduled = scheduled; scheduled > 0; scheduled--)
			{
				serverUid = message.readUid();
				server = callback.getServerByUid(serverUid);
				if(server != null)
				{
					if(DebugLog.traceEnabled) DebugLog.trace("\t" + serverUid + ", " + server.getName());
					job.addServer(server);
				}
				else if(DebugLog.traceEnabled) DebugLog.trace("\tfailed to locate server for uid = " + serverUid);
			}
			int actualServerCount = message.readInt();
			int actualPackageCount = message.readInt();

			if(DebugLog.traceEnabled) DebugLog.trace("\tactual servers = " + actualServerCount);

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
						HexId packageUID = message.readUid();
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
					if(DebugLog.traceEnabled) DebugLog.trace("\tfailed to locate server for uid = " + serverUid);
			}
		}
		catch(Exception e)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("\tinvalid parameter list");
			e.printStackTrace();
			return OperationResult.IMA_RESULT_FAILURE;
		}

		job.setJobServersChanged(false);
		return OperationResult.IMA_RESULT_SUCCESS;
	}

	private void writeEncryptedPassword(CommandBuffer params, char password[])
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
		ImaEvent request;
		CommandBuffer params = new CommandBuffer();
		if(FarmVersion.supportsServerGroups())
		{
			request = session.createRequest((short) 36, (short) -31406, params, new QueryAllServersExtendedReplyHandler(this));
		}
		else
		{
			params.add(flags);

			if(DebugLog.traceEnabled) DebugLog.trace("\tqueryAllServers2 - GetServers2");

			request = session.createRequest((short) 36, (short) -31968, params, new QueryAllServersReplyHandler(this));
		}

		request.setBackground(true);
		request.setTimeout(300);
		return session.send(request);
	}

	protected int queryAllServers2Reply(ImaEvent message)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("\tqueryAllServers2 - GetServers2 - REPLY");

		Vector servers = new Vector();
		int result = OperationResult.IMA_RESULT_FAILURE;
		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
				if(result == OperationResult.IMA_RESULT_SUCCESS)
				{
					for(int cServers = message.readInt(); cServers > 0; cServers--)
					{
						ServerEntry server = new ServerEntry();
						result = readServerPropertiesExtended(server, message);
						if(result == OperationResult.IMA_RESULT_SUCCESS)
							servers.add(server);
					}

					if(FarmVersion.supportsServerGroups())
					{
						for(int cGroups = message.readInt(); cGroups > 0; cGroups--)
						{
							ServerEntry group = new ServerEntry();

							group.setUid(message.readUid());
							group.setName(message.readString());

							Vector members = new Vector();
							for(int cMembers = message.readInt(); cMembers > 0; cMembers--)
							{
								HexId memberUid = message.readUid();
								ServerEntry member = new ServerEntry();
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
				if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryAllServersReply - invalid parameter list");
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryAllServersReply - request timed out");
		}

		callback.queryAllServers2Reply(result, servers);
		return result;
	}

	protected void addPackageFolder(String name)
	{
		CommandBuffer params = new CommandBuffer();
		params.add(name);

		ImaEvent message = session.createRequest((short) 36, PacketCodes.ADD_PACKAGE_FOLDER, params, new AddPackageFolderReplyHandler(this));

		message.setTimeout(300);
		message.setContext(name);
		session.send(message);
	}

	protected int addPackageFolderReply(ImaEvent message)
	{
		int result = OperationResult.IMA_RESULT_FAILURE;
		String hint = "";

		if(message.getStatus() == 0)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::addPackageFolderReplyHandler - success");
			try
			{
				result = message.readInt();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::addPackageFolderReplyHandler - invalid parameter list");
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::addPackageFolderReplyHandler - request timed out");
		}
		else
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::addPackageFolderReplyHandler - event failed");
		}

		UserInterface.getInstance().setBusy(false);
		return result;
	}

	protected void changePackageGroup(SelectedPackageGroup grp, AsyncRequest query)
	{
		short flags;
		CommandBuffer parms;

		flags = grp.getChangeFlags();
		parms = new CommandBuffer();
		if(DebugLog.traceEnabled) DebugLog.trace("name = " + grp.getName());
		if(DebugLog.traceEnabled) DebugLog.trace("UID  = " + grp.getUid());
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
				if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::changePackageGroup - miscount of group members!");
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
		ImaEvent msg = session.createRequest((short) 36, (short) -31739, parms, new ChangePackageGroupReplyHandler(this));
		msg.setContext(query);
		msg.setTimeout(300);
		session.send(msg);
	}

	protected int changePackageGroupReply(ImaEvent reply)
	{
		int status = OperationResult.IMA_RESULT_FAILURE;

		if(reply.getStatus() == 0)
		{
			try
			{
				status = reply.readInt();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.traceEnabled) DebugLog.trace("changePackageGroupReply - invalid parameter list");
				status = OperationResult.IMA_RESULT_FAILURE;
			}
		}
		else if(reply.getStatus() == 2)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("changePackageGroupReply - request timed out");
		}

		AsyncRequest query = (AsyncRequest) reply.getContext();
		if(null != query && null != query.processor)
		{
			query.result = null;
			return query.processor.processReply(status, query);
		}
		else
			if(DebugLog.traceEnabled) DebugLog.trace("changePackageGroupReply - invalid query object");

		return status;
	}

	protected void enumServerGroup(HexId group, ReplyProcessor rp)
	{
		CommandBuffer params = new CommandBuffer();
		params.add(group.data);

		ImaEvent message = session.createRequest((short) 28, (short) -30648, params, new EnumServerGroupReplyHandler(this));

		message.setContext(rp);
		message.setTimeout(300);
		session.send(message);
	}

	protected int enumServerGroupReply(ImaEvent message)
	{
		Vector servers = new Vector();
		int res = OperationResult.IMA_RESULT_FAILURE;

		if(message.getStatus() == 0)
		{
			try
			{
				res = message.readInt();
				if(res == OperationResult.IMA_RESULT_SUCCESS)
				{

					for(int i = message.readInt(); 0 < i; i--)
					{
						ServerEntry item = new ServerEntry();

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
							return OperationResult.IMA_RESULT_UNKNOWN_FAILURE;
						}

						servers.add(item);
					}

					((ReplyProcessor) message.getContext()).processReply(res, servers);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return OperationResult.IMA_RESULT_UNKNOWN_FAILURE;
			}
		}
		else if(message.getStatus() == 2)
		{
			return OperationResult.IMA_RESULT_TIMEOUT;
		}

		return OperationResult.IMA_RESULT_SUCCESS;
	}

	protected int queryPackageGroupServers(SelectedPackageGroup group, AsyncRequest query)
	{
		ImaEvent request = null;

		CommandBuffer params = new CommandBuffer();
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

	protected int queryPackageGroupServersReply(ImaEvent message)
	{
		Vector installed = new Vector();
		int result = OperationResult.IMA_RESULT_FAILURE;
		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
				if(result == OperationResult.IMA_RESULT_SUCCESS)
				{
					for(int cov = message.readInt(); cov > 0; cov--)
					{
						HexId serverUid = message.readUid();
						long timeStamp = message.readLong();
						ServerEntry server = callback.getServerByUid(serverUid);
						if(server != null)
							installed.add(new InstallationEntry(server, timeStamp));
						else if(DebugLog.traceEnabled)
							DebugLog.trace("IMSIMA::queryPackageGroupServersReply - no server located,  uid = " + serverUid);
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryPackageGroupServersReply - invalid parameter list");
				result = OperationResult.IMA_RESULT_FAILURE;
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryPackageGroupServersReply - request timed out");
		}

		AsyncRequest query = (AsyncRequest) message.getContext();
		if(null != query)
		{
			if(query.target instanceof SelectedPackageGroup)
				((SelectedPackageGroup) query.target).setInstalledServers(installed);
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
		ImaEvent request = null;
		request = session.createRequest((short) 36, (short) -31434, null, new QueryAllServerGroupInstallsReplyHandler(this));
		request.setBackground(true);
		request.setTimeout(300);
		return session.send(request);
	}

	protected int queryAllServerGroupInstallsReply(ImaEvent message)
	{
		int result = OperationResult.IMA_RESULT_FAILURE;

		if(message.getStatus() == 0)
		{
			try
			{
				result = message.readInt();
				if(result == OperationResult.IMA_RESULT_SUCCESS)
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
				if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryAllServersReply - invalid parameter list");
			}
		}
		else if(message.getStatus() == 2)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryAllServersReply - request timed out");
		}

		return result;
	}

	protected int updateJobScheduleExtended(ImaEvent message, boolean isDatastoreGangesSDK)
	{
		Vector removed = new Vector();
		Vector added = new Vector();

		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::updateJobScheduleGanges");

		int result = OperationResult.IMA_RESULT_SUCCESS;
		try
		{
			// removed jobs
			int cRemoved = message.readInt();
			if(DebugLog.traceEnabled) DebugLog.trace("\tnumber of jobs removed = " + cRemoved);
			for(cRemoved = cRemoved; cRemoved > 0; cRemoved--)
			{
				HexId uid = message.readUid();
				removed.add(uid);
			}

			// added jobs
			int cAdded = message.readInt();
			if(DebugLog.traceEnabled) DebugLog.trace("\tnumber of jobs added = " + cAdded);
			ScheduledJob jobList[] = new ScheduledJob[cAdded];
			for(int cTmp = 0; cTmp < cAdded; cTmp++)
			{
				ScheduledJob tmp = new ScheduledJob();
				jobList[cTmp] = tmp;
				result = readJobProperties(jobList[cTmp], message);
				if(result == OperationResult.IMA_RESULT_SUCCESS)
					added.add(jobList[cTmp]);
			}

			if(message.getVersion() >= 257)
			{
				int cJobs = message.readInt();
				for (int i = 0; i < cJobs; i++)
				{
					message.readUid();
					ScheduledJob job = (ScheduledJob) added.elementAt(i);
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
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::updateJobScheduleGanges - invalid parameter list");
			result = OperationResult.IMA_RESULT_FAILURE;
		}

		callback.onJobScheduleUpdated(result, removed, added);
		return result;
	}
}
