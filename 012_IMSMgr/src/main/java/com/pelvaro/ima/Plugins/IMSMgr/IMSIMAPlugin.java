/*
 * Converts between the plugin's data objects and the event stream it exchanges with the management
 * service. Request methods write packages, jobs, folders, configuration and server groups into a
 * CommandBuffer and send it through the session. Reply and update methods read fields back from an
 * ImaEvent in exactly the order they were written, then pass the results to the shared data cache
 * or to an AsyncRequest's handler. initialize must run before anything else, because it sets the
 * session and cache fields every method uses. Initial loading is a chain in which each reply
 * issues the next query: configuration, then folders, then packages (plus one server query per
 * package), then applications, then jobs. Protocol level decides which optional sections are
 * written or read; it comes from event opcodes, session checks, the shared level or server-version
 * queries.
 */
package com.pelvaro.ima.Plugins.IMSMgr;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.Profile.ProfileCodec;

/**
 * Holds only the session and cache references set by initialize. Most reply methods treat status 0
 * as a delivered reply and status 2 as a timeout, and keep the failure default for a timeout or
 * any other status.
 */
public final class IMSIMAPlugin
{
	/**
	 * Session used to create and send every request. It is null until initialize runs, so any
	 * request made before that throws a NullPointerException.
	 */
	private IMSMgrPlugin	session;
	/**
	 * Shared data cache. It receives parsed deltas and query results, and it resolves uids to
	 * packages, servers and folders while records are parsed. Set by initialize.
	 */
	private IMSMgrDataCache		callback;

	public String toString()
	{
		return "IMSIMA";
	}

	/**
	 * Registers the new instance with ResourceStrings. The session and cache fields stay null
	 * until initialize is called.
	 */
	public IMSIMAPlugin()
	{
		ResourceStrings.setImaPlugin(this);
	}

	/**
	 * Copies the cache and session references out of ResourceStrings. Every later request or reply
	 * method uses at least one of them, so ResourceStrings must hold both before this is called.
	 */
	protected void initialize()
	{
		callback = ResourceStrings.getCache();
		session = ResourceStrings.getPlugin();
	}

	/**
	 * Parses a configuration push. The base fields are name, retry count, enabled flag and secure
	 * flag, followed by sections gated by the opcode. The ConfigurationData is passed to the cache
	 * even when parsing fails; it then holds only the fields read before the exception, and the
	 * result is failure.
	 */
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

			// Opcodes of 257 and above add the password, poll interval, timeout, verbose flag and
			// description; the trace labels this layout version 1.1.
			if(message.getOpcode() >= 257)
			{
				if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::updateConfiguration version 1.1");

				int nPassLen = 0;
				byte abArray[] = null;

				// The password arrives as a byte count followed by that many bytes. A count of 0
				// or less leaves abArray null, so the loop is skipped and no password is set. A
				// count of 4 reads four bytes, which go to the credentials' decodeUtf16.
				nPassLen = message.readInt();
				if(nPassLen > 0)
					abArray = new byte[nPassLen];

				for(int i = 0; i < nPassLen; i++)
				{
					abArray[i] = message.readByte();
				}

				if(abArray != null)
					data.setPassword(data.getCredentials().decodeUtf16(abArray));

				data.setPollInterval(message.readInt());
				data.setTimeout(message.readInt());
				data.setVerbose(message.readBoolean());
				data.setDescription(message.readString());
			}

			// Opcode 258 and above appends the default file share string after the 1.1 fields. A
			// 258 message therefore passes both gates and carries both sections.
			if(message.getOpcode() >= 258)
			{
				if(DebugLog.traceEnabled)
					DebugLog.trace("\nIMSIMA::updateConfiguration version 1.2");
				data.setServer(message.readString());

				if(DebugLog.traceEnabled) DebugLog.trace("default file share = " + data.getServer());
			}

			// applyCredentials runs only after every field for this opcode has been read; an
			// exception at any earlier read skips it.
			data.applyCredentials();
		}
		catch(Exception e)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("\tinvalid parameter list");
			e.printStackTrace();
			result = OperationResult.IMA_RESULT_FAILURE;
		}

		callback.updateConfigData(result, data);
		return result;
	}

	/**
	 * Applies a package delta in this order: removed uids, then added package records, then, from
	 * opcode 257, a per-package section of flags and folder keys, then, from 258, group strings
	 * and a server count. The later sections are matched to added packages by position, not by any
	 * uid in the stream.
	 */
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
			// Each removed entry is a bare uid; a count of 0 or less reads nothing.
			for(; cRemoved > 0; cRemoved--)
			{
				HexId uid = message.readBoValue();
				removed.add(uid);
			}

			// added packages
			int cAdded = message.readInt();

			if(DebugLog.traceEnabled)
				DebugLog.trace("\tnumber of packages added = " + cAdded);

			for(cAdded = cAdded; cAdded > 0; cAdded--)
			{
				Package pkg = new Package();
				// result is overwritten for each package, so after the loop it reflects only the
				// last record read. A package whose record fails is left out of added.
				result = readPackageProperties(pkg, message);

				// Messages below 257 carry no flags, so the flags are cleared explicitly.
				if(message.getOpcode() < 257)
					pkg.setFlags((byte) 0);

				if(result == OperationResult.IMA_RESULT_SUCCESS)
				{
					if(DebugLog.traceEnabled)
						DebugLog.trace("\tadding package " + pkg.getName());
					added.add(pkg);
				}
			}

			// Runs only when the last added package parsed. cAdded is reused as the count of
			// update entries. Each entry starts with a uid that is read and thrown away, then its
			// flags and folder keys are applied to the added package at the same index. If the
			// count exceeds added.size(), elementAt throws and the whole update reports failure.
			if(result == OperationResult.IMA_RESULT_SUCCESS && message.getOpcode() >= 257)
			{
				cAdded = message.readInt();

				if(DebugLog.traceEnabled) DebugLog.trace("\tnumber of packages updating = " + cAdded);
				for (int i = 0; i < cAdded; i++)
				{
					message.readBoValue();
					result = readPackagePropertiesNile((Package) added.elementAt(i), message);
				}
			}

			// Uses cAdded as the 257 block left it. That block always ran here, because 258
			// implies 257 and both blocks require success, so both sections walk the same number
			// of packages.
			if(result == OperationResult.IMA_RESULT_SUCCESS && message.getOpcode() >= 258)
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
		// The cache receives both vectors even on failure, holding whatever was parsed before the
		// error.
		callback.updatePackageProperties(result, removed, added);
		return result;
	}

	/**
	 * Applies a server delta made of removed uids and added uid/name pairs. From opcode 257, a
	 * trailing list assigns a platform byte to each added server by index; the uid that starts
	 * each entry is read but not used for matching.
	 */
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
				HexId uid = message.readBoValue();
				removed.add(uid);
			}

			// added servers
			int cAdded = message.readInt();
			if(DebugLog.traceEnabled) DebugLog.trace("\tnumber of servers added = " + cAdded);
			for(cAdded = cAdded; cAdded > 0; cAdded--)
			{
				ServerEntry item = new ServerEntry();

				// readServerProperties sets platform 0; the 257 section overwrites it when
				// present.
				result = readServerProperties(item, message);
				if(result == OperationResult.IMA_RESULT_SUCCESS)
					added.add(item);
			}

			// An entry count larger than the number of added servers makes elementAt throw, and
			// the catch reports failure.
			if(message.getOpcode() >= 257)
			{
				int cServers = message.readInt();
				for (int i = 0; i < cServers; i++)
				{
					message.readBoValue();
					ServerEntry item = (ServerEntry) added.elementAt(i);
					if(item == null)
					{
						if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::updateServers - server data null");
					}
					else
						item.setPlatform(message.readByte());
				}
			}
		}
		catch(Exception e)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::updateServers - invalid parameter list");
			e.printStackTrace();

			result = OperationResult.IMA_RESULT_FAILURE;
		}
		callback.updateServers(result, removed, added);
		return result;
	}

	/**
	 * Applies an application delta. Added applications are read with readApplicationProperties,
	 * which resolves package uids through the cache. Packages must therefore already be in the
	 * cache, or the record fails.
	 */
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
				HexId uid = message.readBoValue();
				removed.add(uid);
			}

			// added applications
			int cAdded = message.readInt();
			if(DebugLog.traceEnabled) DebugLog.trace("\tnumber of apps added = " + cAdded);
			// A failing application is skipped, and result keeps the outcome of the last record.
			for(; cAdded > 0; cAdded--)
			{
				ImsItem app = new ImsItem();
				result = readApplicationProperties(app, message);
				if(result == OperationResult.IMA_RESULT_SUCCESS)
				{
					added.add(app);
				}
			}

			if(message.getOpcode() >= 257)
			{
				// for version 1.1...
				DebugLog.trace("IMSIMA::updateApplications - version 1.1");

				// Each version 1.1 entry gives an application uid, which is only traced, then two
				// package uids. They fill item slots 1 and 2 of the application at the same index;
				// for example, entry 0 fills slots 1 and 2 of added[0].
				cAdded = message.readInt();
				DebugLog.trace("\tNumber of applicatoins " + cAdded);
				for (int j = 0; j < cAdded; j++)
				{
					HexId appData = message.readBoValue();
					ImsItem app = (ImsItem) added.elementAt(j);
					if(app == null)
					{
						if(DebugLog.traceEnabled) DebugLog.trace("\tApplication data  is null");
					}
					else
					{
						if(DebugLog.traceEnabled) DebugLog.trace("\tApplication data " + appData.toString());

						HexId packData = message.readBoValue();
						Package pack = callback.getPackage(packData);
						if(DebugLog.traceEnabled) DebugLog.trace("\tPackage data " + packData.toString());
						app.addItemAt(pack, (short) 1);

						packData = message.readBoValue();
						pack = callback.getPackage(packData);
						if(DebugLog.traceEnabled) DebugLog.trace("\tPackage data " + packData.toString());
						app.addItemAt(pack, (short) 2);
					}
				}
			}

			if(message.getOpcode() >= 258)
			{
				// for version 1.2...
				DebugLog.trace("IMSIMA::updateApplications - version 1.2");

				// Version 1.2 reuses the 1.1 entry count and reads one package uid per
				// application, with no leading application uid. It is stored in slot 4, which the
				// trace labels the .NET package.
				for(int i = 0; i < cAdded; i++)
				{
					HexId appData = message.readBoValue();
					ImsItem app = (ImsItem) added.elementAt(i);
					Package pack = callback.getPackage(appData);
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

		callback.updateApplicationsData(result, removed, added);
		return result;
	}

	/**
	 * Applies a job delta. Added jobs use the basic readJobProperties layout, and from opcode 257
	 * a trailing list sets each added job's active state by index.
	 */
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
				HexId uid = message.readBoValue();
				removed.add(uid);
			}

			// added jobs
			int cAdded = message.readInt();
			if(DebugLog.traceEnabled) DebugLog.trace("\tnumber of jobs added = " + cAdded);
			// A negative added count makes this allocation throw NegativeArraySizeException, and
			// the catch turns it into failure. Jobs that fail to parse stay in the array but are
			// not added.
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

			// Each entry is a discarded uid and a boolean. The boolean is applied to the added job
			// at the same position, so the entries must follow the order of the added records.
			if(message.getOpcode() >= 257)
			{
				int cJobs = message.readInt();
				for (int i = 0; i < cJobs; i++)
				{
					message.readBoValue();
					ScheduledJob job = (ScheduledJob) added.elementAt(i);
					job.setActiveState(message.readBoolean());
				}
			}
		}
		catch(Exception e)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::updateJobSchedule - invalid parameter list");
			e.printStackTrace();
			result = OperationResult.IMA_RESULT_FAILURE;
		}

		callback.updateJobSchedule(result, removed, added);
		return result;
	}

	/**
	 * Reads job uid, server uid and status, in that order, and forwards them to the cache. Nothing
	 * is sent back; the return value only reports whether the three fields could be read.
	 */
	protected int updateJobServer(ImaEvent message)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::updateJobServer");

		int result = OperationResult.IMA_RESULT_SUCCESS;
		try
		{
			HexId jobUid = message.readBoValue();
			HexId serverUid = message.readBoValue();
			int status = message.readInt();

			callback.updateJobServer(jobUid, serverUid, status);
		}
		catch(Exception e)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::updateJobServer - invalid parameter list");
			e.printStackTrace();
			result = OperationResult.IMA_RESULT_FAILURE;
		}
		return result;
	}

	/**
	 * Same three-field layout as updateJobServer, but routed to the cache's updateEntry.
	 */
	protected int updateCmcServerGroupInstall(ImaEvent message)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::UpdateCMCServerGroupInstall");

		int result = OperationResult.IMA_RESULT_SUCCESS;
		try
		{
			HexId jobUid = message.readBoValue();
			HexId serverUid = message.readBoValue();
			int status = message.readInt();

			callback.updateEntry(jobUid, serverUid, status);
		}
		catch(Exception e)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::UpdateCMCServerGroupInstall - invalid parameter list");
			e.printStackTrace();
			result = OperationResult.IMA_RESULT_FAILURE;
		}
		return result;
	}

	/**
	 * Extends the job/server layout with a package uid between the server uid and the status.
	 */
	protected int updateJobServerWithBoth(ImaEvent message)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::updateJobServer");

		int result = OperationResult.IMA_RESULT_SUCCESS;
		try
		{
			HexId jobUid = message.readBoValue();
			HexId serverUid = message.readBoValue();
			HexId packageUid = message.readBoValue();

			int status = message.readInt();

			callback.updateJobServerGroup(jobUid, serverUid, packageUid, status);
		}
		catch(Exception e)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::updateJobServer - invalid parameter list");
			e.printStackTrace();
			result = OperationResult.IMA_RESULT_FAILURE;
		}
		return result;
	}

	/**
	 * Job uid, then a status int, forwarded to the cache.
	 */
	protected int updateJobStatus(ImaEvent message)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::updateJobStatus");

		int result = OperationResult.IMA_RESULT_SUCCESS;
		try
		{
			HexId jobUid = message.readBoValue();
			int status = message.readInt();

			callback.updateJobStatus(jobUid, status);
		}
		catch(Exception e)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::updateJobStatus - invalid parameter list");
			e.printStackTrace();
			result = OperationResult.IMA_RESULT_FAILURE;
		}
		return result;
	}

	/**
	 * Ignores the event's contents and shows an informational dialog built from two resource
	 * strings. It always returns success.
	 */
	protected int rebootCMCServerHost(ImaEvent message)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::rebootCMCServerHost");

		int result = OperationResult.IMA_RESULT_SUCCESS;

		// stripMnemonics removes mnemonic markers from the resource text before it is used as the
		// caption.
		String caption = MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement"));
		String text = ResourceStrings.getString("CMCServerHostRebootMsg");
		ImaContext.getService().showInfo(text, caption, 1);

		return result;
	}

	/**
	 * Asks the server to make pkg the default package of app. A null pkg sends a zero uid and the
	 * caller's platform value. Otherwise the package's own uid and platform are sent, and the
	 * platform argument is ignored.
	 */
	protected void setDefaultPackage(Package pkg, ImsItem app, short platform)
	{
		HexId pkgUid = new HexId(0L);

		if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::setDefaultPackage2");
		if(DebugLog.traceEnabled) DebugLog.trace("application name = " + app);
		if(DebugLog.traceEnabled) DebugLog.trace("application uid  = " + app.getSource());

		if(null != pkg)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("package name = " + pkg);
			if(DebugLog.traceEnabled) DebugLog.trace("package uid  = " + pkg.getPackageKey());
			pkgUid = pkg.getPackageKey();
		}

		CommandBuffer params = new CommandBuffer();
		params.writePayload(pkgUid);
		params.writePayload(app.getSource());
		if(null != pkg)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("package platforms = " + pkg.getPlatform());
			params.writeShort((short) pkg.getPlatform());
		}
		else
		{
			if(DebugLog.traceEnabled) DebugLog.trace("default platforms = " + platform);
			params.writeShort(platform);
		}

		ImaEvent2 message = null;

		// IMSMgrPlugin.traceEnabled selects between two request codes and two reply handler
		// classes. Only the first path sets service id 3 on the notification.
		if(IMSMgrPlugin.traceEnabled)
		{
			message = session.createNotificationWithHandler((short) 36, (short) -31936, params, new SetDefaultPackageReplyHandler(this));
			message.setServiceId((short) 3);
		}
		else
			message = session.createNotificationWithHandler((short) 36, (short) -31991, params, new SetDefaultPackageReplyHandlerAlt(
					this));

		// The application travels as the request payload; setDefaultPackageReply reads it back and
		// passes it to the cache together with the result.
		message.setPayload(app);
		message.setTimeout(300);
		// The wait cursor is switched on before sending; setDefaultPackageReply switches it off.
		ImaContext.getService().setWaitCursor(true);
		session.sendEvent(message);
	}

	/**
	 * Clears the wait cursor first, so it is restored whatever the outcome. On status 0 the
	 * server's result int replaces the failure default; a timeout, any other status or an
	 * unreadable int passes failure to the cache.
	 */
	protected int setDefaultPackageReply(ImaEvent message)
	{
		int res = OperationResult.IMA_RESULT_FAILURE;
		ImaContext.getService().setWaitCursor(false);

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

		callback.setDefaultPackageReply(res, (ImsItem) message.getPayload());
		return res;
	}

	/**
	 * Registers a new package. When the session is at least at the mid level, the request carries
	 * the folder uid (zero when null), setup arguments and the language transforms as a count
	 * followed by strings, under CODE_16. Otherwise only name and setup path go out, under
	 * CODE_01. The package name is the payload, which addPackageReply passes to the cache.
	 */
	protected void addPackage(Package pkg, HexId pkgFolder)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::addPackage");
		ImaEvent request = null;

		int transformNum = pkg.getLanguageCount();

		HexId folder = pkgFolder;
		if(folder == null)
			folder = new HexId(0L);

		CommandBuffer params = new CommandBuffer();
		params.writeString(pkg.getName());
		if(DebugLog.traceEnabled) DebugLog.trace("\tName: " + pkg.getName());

		params.writeString(pkg.getSetupPath());
		if(DebugLog.traceEnabled) DebugLog.trace("\tLocation: " + pkg.getSetupPath());

		if(session.isAtLeastMid())
		{
			params.writePayload(folder);
			if(DebugLog.traceEnabled) DebugLog.trace("\tFolder: " + folder.toString());

			params.writeString(pkg.getSetupArgs());
			if(DebugLog.traceEnabled) DebugLog.trace("\tComandline: " + pkg.getSetupArgs());

			params.writeInt(transformNum);
			if(DebugLog.traceEnabled) DebugLog.trace("\tTransform nums: " + transformNum);

			// Writes exactly the count written above, so getLanguageCount and getLanguage must
			// agree or the server misreads the rest of the buffer.
			for(int i = 0; i < transformNum; i++)
			{
				params.writeString(pkg.getLanguage(i));
			}

			request = session.createMessageWithHandler((short) 36, PacketCodes.CODE_16, params, new AddPackageAltReplyHandler(this));
		}
		else
			request = session.createMessageWithHandler((short) 36, PacketCodes.CODE_01, params, new AddPackageReplyHandler(this));

		request.setTimeout(300);
		request.setPayload(pkg.getName());
		session.sendEvent(request);
	}

	/**
	 * Always uses the full layout: name, path, folder, flags, setup arguments, uninstall command
	 * line, then transforms, under a single fixed code. A null folder becomes
	 * ResourceStrings.emptyObjectA rather than the zero uid addPackage uses.
	 */
	protected void addPackageToDefaultFolder(Package pkg, HexId pkgFolder)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::addPackage");
		int transformNum = pkg.getLanguageCount();

		HexId folder = pkgFolder;
		if(folder == null)
			folder = ResourceStrings.emptyObjectA;

		CommandBuffer params = new CommandBuffer();
		params.writeString(pkg.getName());
		if(DebugLog.traceEnabled) DebugLog.trace("\tName: " + pkg.getName());

		params.writeString(pkg.getSetupPath());
		if(DebugLog.traceEnabled) DebugLog.trace("\tLocation: " + pkg.getSetupPath());

		params.writePayload(folder);
		if(DebugLog.traceEnabled) DebugLog.trace("\tFolder: " + folder.toString());

		params.writeInt(pkg.getFlags());

		params.writeString(pkg.getSetupArgs());
		if(DebugLog.traceEnabled) DebugLog.trace("\tComandline: " + pkg.getSetupArgs());

		params.writeString(pkg.getUninstallCommandLine());

		params.writeInt(transformNum);
		if(DebugLog.traceEnabled) DebugLog.trace("\tTransform nums: " + transformNum);

		for(int i = 0; i < transformNum; i++)
		{
			params.writeString(pkg.getLanguage(i));
		}

		ImaEvent message = session.createMessageWithHandler((short) 36, (short) -31472, params, new AddPackageReplyHandler2(this));
		message.setTimeout(300);
		message.setPayload(pkg.getName());
		session.sendEvent(message);
	}

	/**
	 * On status 0, reads the result. When the result equals ResourceStrings.RESULT_CODE_2, a
	 * message string follows and is passed on; otherwise msg stays empty. The cache receives the
	 * result, the package name from the payload and the message.
	 */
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
				if(res == ResourceStrings.RESULT_CODE_2)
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

		callback.addPackageReply(res, (String) message.getPayload(), msg);
		return res;
	}

	/**
	 * Sends package uid, folder uid and the confirm flag. The package is attached as the payload.
	 */
	protected void removePackage(Package pkg, HexId folder, boolean toConfirm)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::removePackage - package = " + pkg.getName());
		if(DebugLog.traceEnabled) DebugLog.trace("\tuid = " + pkg.getPackageKey());
		CommandBuffer params = new CommandBuffer();
		params.writePayload(pkg.getPackageKey());
		params.writePayload(folder);
		params.writeBoolean(toConfirm);
		ImaEvent message = session.createMessageWithHandler((short) 36, (short) -31452, params, new RemovePackageReplyHandler(this));
		message.setPayload(pkg);
		message.setTimeout(300);
		session.sendEvent(message);
	}

	/**
	 * Returns the server's result on status 0 and failure otherwise. It only clears the wait
	 * cursor and does not notify the cache.
	 */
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

		pkg = (Package) message.getPayload();
		ImaContext.getService().setWaitCursor(false);

		return res;
	}

	/**
	 * Writes a job's core fields, then its scheduled servers as a count followed by each server's
	 * uid. Sessions below mid use CODE_02. Mid and later append the active flag after the server
	 * list and use CODE_17, so where that flag sits depends on the session check.
	 */
	protected void schedulePackage(ScheduledJob job, AsyncRequest query)
	{
		CommandBuffer params = new CommandBuffer();
		params.writePayload(job.getUid());
		params.writeString(job.getName());
		params.writeInt(job.getStatus());
		params.writeInt(job.getActionType());
		params.writePayload(job.getApplicationUid());
		params.writeBoolean(job.isEnabled());

		// servers to schedule
		Vector servers = job.getServerInfos();
		// The count comes from the same vector that is enumerated next, so the count and the
		// number of uids written always match.
		params.writeInt(servers.size());
		if(DebugLog.traceEnabled) DebugLog.trace("IMSMgr::schedulePackage - scheduled servers = " + servers.size());

		Enumeration enumServers = servers.elements();

		while(enumServers.hasMoreElements())
		{
			ServerEntry server = (ServerEntry) enumServers.nextElement();
			if(DebugLog.traceEnabled) DebugLog.trace("\tname = " + server.getName());
			if(DebugLog.traceEnabled) DebugLog.trace("\tuid  = " + server.getDataObject());

			params.writePayload(server.getDataObject());
		}

		SchedulePackageReplyHandler processor = new SchedulePackageReplyHandler(this);
		ImaEvent request = null;
		if(!session.isAtLeastMid())
			request = session.createMessageWithHandler((short) 36, PacketCodes.CODE_02, params, processor);
		else
		{
			params.writeBoolean(job.isJobActive());
			request = session.createMessageWithHandler((short) 36, PacketCodes.CODE_17, params, processor);
		}

		// The AsyncRequest travels as the payload, so schedulePackageReply can call its handler.
		request.setPayload(query);
		request.setTimeout(300);
		session.sendEvent(request);
	}

	/**
	 * Extended scheduling request: core job fields, start times, target servers, then a fixed
	 * tail. The tail carries the same fields readJobPropertiesV3 reads back, including a boolean
	 * and an int, sent here as true and 0, that the reader discards.
	 */
	protected void schedulePackageExtended(ScheduledJob job, AsyncRequest query)
	{
		CommandBuffer params = new CommandBuffer();
		params.writePayload(job.getUid());
		params.writeString(job.getName());
		params.writeInt(job.getStatus());
		params.writeInt(job.getActionType());
		params.writePayload(job.getApplicationUid());

		Vector vJobTimes = job.getScheduleTimes();
		params.writeInt(vJobTimes.size());
		Enumeration enumStartDateTimes = vJobTimes.elements();
		for (; enumStartDateTimes.hasMoreElements();)
		{
			GregorianCalendar oGc = (GregorianCalendar) enumStartDateTimes.nextElement();
			// getTime().getTime() converts each calendar to milliseconds since the epoch;
			// readJobPropertiesV3 and updateJobScheduleExtended rebuild calendars from such
			// values.
			params.writeLong(oGc.getTime().getTime());
		}

		Vector vServers = job.getServerInfos();
		// At feature level 4, group entries expand into their children's uids, and each uid is
		// written only once. For servers A, G{A, B} and C, the list becomes A, B, C with count 3;
		// below level 4 the entries go out unchanged.
		if(ServerVersionRegistry.supportsFeatureLevel4())
		{
			Vector vUniqueServers = new Vector();
			Enumeration enumServers = vServers.elements();
			while(enumServers.hasMoreElements())
			{
				ServerEntry server = (ServerEntry) enumServers.nextElement();
				// type 116 entries stand for their member servers
				if(server.getDataObject().getMid() == 116)
				{
					Enumeration enumPkgs = server.getChildren().elements();
					while(enumPkgs.hasMoreElements())
					{
						HexId oGroupUid = (HexId) enumPkgs.nextElement();
						// Vector.contains compares with equals, so HexId equality decides what
						// counts as a duplicate. Each insert scans the list built so far.
						if(!vUniqueServers.contains(oGroupUid))
							vUniqueServers.add(oGroupUid);
					}
				}
				else
				{
					if(!vUniqueServers.contains(server.getDataObject()))
						vUniqueServers.add(server.getDataObject());
				}
			}
			params.writeInt(vUniqueServers.size());
			Enumeration enumUniqueServers = vUniqueServers.elements();
			while(enumUniqueServers.hasMoreElements())
			{
				HexId oServerUid = (HexId) enumUniqueServers.nextElement();
				params.writePayload(oServerUid);

			}

		}
		else
		{
			params.writeInt(vServers.size());
			if(DebugLog.traceEnabled) DebugLog.trace("IMSMgr::schedulePackage - scheduled servers = " + vServers.size());

			Enumeration enumServers = vServers.elements();

			while(enumServers.hasMoreElements())
			{
				ServerEntry server = (ServerEntry) enumServers.nextElement();
				if(DebugLog.traceEnabled) DebugLog.trace("\tname = " + server.getName());
				if(DebugLog.traceEnabled) DebugLog.trace("\tuid  = " + server.getDataObject());
				params.writePayload(server.getDataObject());
			}
		}
		params.writeBoolean(job.isJobActive());
		params.writeLong(job.getEventTime());
		params.writeBoolean(true);
		params.writeInt(0);

		params.writeBoolean(job.isEmailDisabled());

		// Versions at most ENT 4.0 add the server group uid and switch to the alternate code;
		// readJobPropertiesV3 reads that uid under the same version test.
		int newCode = -31470;

		if(ServerVersionRegistry.isVersionAtMost("ENT", "4.0"))
		{
			params.writePayload(job.getServerGroupUid());
			newCode = -31392;
		}

		SchedulePackageAltReplyHandler processor = new SchedulePackageAltReplyHandler(this);
		ImaEvent request = session.createMessageWithHandler((short) 36, (short) newCode, params, processor);
		request.setPayload(query);
		request.setTimeout(300);
		session.sendEvent(request);
	}

	/**
	 * Reads the result. When the payload is an AsyncRequest with a handler, stores null in its
	 * result and returns whatever the handler returns; without a handler, it returns the server
	 * result.
	 */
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

		AsyncRequest query = (AsyncRequest) message.getPayload();

		if(null != query && null != query.handler)
		{
			query.result = startDateTimes;
			return query.handler.processReply(result, query);
		}
		else
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::schedulePackagesReply - invalid query object");
		return result;
	}

	/**
	 * Writes a change-mask byte followed only by the sections whose bits are set, in bit order.
	 * The credentials section needs both low bits (mask 3). For example, mask 0x07 writes name,
	 * password, share path (above shared level 1) and retry count; mask 0x01 alone writes nothing
	 * after the byte.
	 */
	protected int changeConfiguration(ConfigurationData data, AsyncRequest query)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::changeConfiguration");

		CommandBuffer params = new CommandBuffer();

		byte cfgFlags = data.getChangeFlags();
		if(DebugLog.traceEnabled) DebugLog.trace("writing mask = " + cfgFlags);
		params.writeByte(cfgFlags);

		if((cfgFlags & 3) == 3)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("writing username = " + data.getName());
			params.writeString(data.getName());

			writeEncryptedPassword(params, data.getPassword());

			if(IMSMgrPlugin.getSharedLevel() > 1)
			{
				if(DebugLog.traceEnabled) DebugLog.trace("writing file share location = " + data.getServer());
				params.writeString(data.getServer());
			}
		}

		if((cfgFlags & 4) == 4)
		{
			params.writeInt(data.getRetryCount());
		}

		if((cfgFlags & 8) == 8)
		{
			params.writeBoolean(data.isEnabled());
		}

		if((cfgFlags & 0x10) == 16)
		{
			params.writeBoolean(data.isSecure());
		}

		if((cfgFlags & 0x20) == 32)
		{
			params.writeInt(data.getPollInterval());
		}

		if((cfgFlags & 0x40) == 64)
		{
			params.writeInt(data.getTimeout());
		}

		// getChangeFlags returns a byte, so bit 0x80 makes it negative. It widens to 0xFFFFFF80
		// before the AND, and masking with 0x80 still yields 128, so this test still holds.
		if((cfgFlags & 0x80) == 128)
		{
			params.writeBoolean(data.isVerbose());
			params.writeString(data.getDescription());
		}

		ImaEvent request = null;

		// The shared level picks the request code and reply handler, just as it decided above
		// whether the share path was written.
		if(IMSMgrPlugin.getSharedLevel() <= 1)
			request = this.session.createMessageWithHandler((short) 36, PacketCodes.CODE_25, params, new ChangeConfigurationAltReplyHandler(this));
		else
			request = this.session.createMessageWithHandler((short) 36, (short) -31870, params, new ChangeConfigurationReplyHandler(this));

		request.setTimeout(300);
		request.setPayload(query);
		// Returns sendEvent's result, not the server's answer, which changeConfigurationReply
		// reads.
		return this.session.sendEvent(request);

	}

	/**
	 * Result comes from a status 0 reply. null is stored in the query's result, and the handler's
	 * return value is passed back when a handler exists.
	 */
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

		AsyncRequest query = (AsyncRequest) message.getPayload();
		if(null != query && null != query.handler)
		{
			query.result = null;
			return query.handler.processReply(result, query);
		}
		else
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::changeConfigurationReply - invalid query object");

		return result;
	}

	/**
	 * Starts the initial load chain. Shared level 1 or below uses CODE_24; higher levels use the
	 * alternate code. No parameters are sent and there is no payload.
	 */
	protected int queryConfiguration()
	{
		if(DebugLog.traceEnabled) DebugLog.trace("\tIMSMgrPlugin.getFarmIMLevel() - " + IMSMgrPlugin.getSharedLevel());

		ImaEvent request = null;
		if(IMSMgrPlugin.getSharedLevel() <= 1)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("\tqueryConfiguration() - GetConfiguration2");
			request = session.createMessageWithHandler((short) 36, PacketCodes.CODE_24, null, new QueryConfigurationReplyHandler(this));
		}
		else
		{
			if(DebugLog.traceEnabled) DebugLog.trace("\tqueryConfiguration() - GetConfiguration3");
			request = session.createMessageWithHandler((short) 36, (short) -31871, null, new QueryConfigurationReplyHandlerAlt(this));
		}
		request.setTimeout(300);
		request.setExpired(true);
		return session.sendEvent(request);
	}

	/**
	 * Parses the configuration only when the leading result is success; the remaining fields
	 * follow in order, with the password and later sections depending on the session level.
	 */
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

					// Mid-level sessions put a length-prefixed password between the name and the
					// retry count; the same layout appears in updateConfiguration for opcode 257.
					if(session.isAtLeastMid())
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
							data.setPassword(data.getCredentials().decodeUtf16(abArray));
					}

					data.setRetryCount(message.readInt());
					data.setEnabled(message.readBoolean());
					data.setSecure(message.readBoolean());
					// For sessions below mid, poll interval and timeout become 0 and verbose
					// false, and the description stays unset because it isn't in the stream.
					if(session.isAtLeastMid())
					{
						data.setPollInterval(message.readInt());
						data.setTimeout(message.readInt());
						data.setVerbose(message.readBoolean());
						data.setDescription(message.readString());
					}
					else
					{
						data.setPollInterval(0);
						data.setTimeout(0);
						data.setVerbose(false);
					}

					// The file share path is read only above shared level 1; at lower levels it is
					// set to an empty string.
					if(IMSMgrPlugin.getSharedLevel() > 1)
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

		// The cache is told the outcome, and the folder query is issued regardless, so the load
		// chain continues after a failed or timed-out configuration query; data is null in that
		// case.
		callback.queryConfigurationReply(result, data);
		queryAllFolders();

		return result;
	}

	/**
	 * Sends only the changed fields, selected by the package's change mask: 1 name, 2 setup path,
	 * 4 language list, 8 setup arguments plus uninstall command line, 0x10 flags. With mask 0 it
	 * returns success without sending, so the query's handler is never called in that case.
	 */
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
		params.writePayload(pkg.getPackageKey());

		byte flags = pkg.getChangeFlags();
		params.writeByte(flags);
		if((flags & 1) == 1)
			params.writeString(pkg.getName());

		if((flags & 2) == 2)
			params.writeString(pkg.getSetupPath());

		if((flags & 4) == 4)
		{
			params.writeInt(pkg.getLanguageCount());
			// The written count and the loop bound both come from getLanguageCount; the server
			// expects exactly that many strings.
			for(int i = 0; i < pkg.getLanguageCount(); i++)
				params.writeString(pkg.getLanguage(i));
		}

		if((flags & 8) == 8)
		{
			params.writeString(pkg.getSetupArgs());
			params.writeString(pkg.getUninstallCommandLine());
		}

		if((flags & 0x10) == 16)
			params.writeInt(pkg.getFlags());

		request = session.createMessageWithHandler((short) 36, (short) -31482, params, new ChangePackagePropertiesReplyHandler(this));
		request.setTimeout(300);
		request.setPayload(query);
		return session.sendEvent(request);
	}

	/**
	 * Any result other than success, including a timeout, shows a package-not-changed dialog
	 * before the handler runs.
	 */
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
			MessageBoxes.showPackageNotChanged(msg);
		}

		AsyncRequest query = (AsyncRequest) message.getPayload();
		if(null != query && null != query.handler)
		{
			query.result = null;
			return query.handler.processReply(result, query);
		}
		else
			if(DebugLog.traceEnabled) DebugLog.trace("changePackagePropertiesReply - invalid query object");

		return result;
	}

	/**
	 * Requests the servers a package is installed on. Without a query, the request is marked
	 * expired instead of carrying a payload.
	 */
	protected int queryPackageServers(Package pkg, AsyncRequest query)
	{
		ImaEvent request = null;
		CommandBuffer params = new CommandBuffer();

		params.writePayload(pkg.getPackageKey());
		request = session.createMessageWithHandler((short) 36, (short) -32744, params, new QueryPackageServersReplyHandler(this));
		if(query != null)
			request.setPayload(query);
		else
			request.setExpired(true);
		request.setTimeout(300);
		return session.sendEvent(request);
	}

	/**
	 * Each record is a server uid and a long timestamp. Both are read even when the uid isn't in
	 * the cache, so the stream stays aligned, and unknown servers are skipped. The list is stored
	 * on a Package target whether or not a handler exists.
	 */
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
						HexId serverUid = message.readBoValue();
						long timeStamp = message.readLong();
						ServerEntry server = callback.getServer(serverUid);
						if(server != null)
							installed.add(new JobSchedule(server, timeStamp));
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

		AsyncRequest query = (AsyncRequest) message.getPayload();
		if(null != query)
		{
			if(query.target instanceof Package)
				((Package) query.target).setMembers(installed);
			if(null != query.handler)
			{
				query.result = installed;
				return query.handler.processReply(result, query);
			}
		}
		return result;
	}

	/**
	 * Mirrors queryPackageServers, keyed by a server uid; the reply builds PackageSchedule
	 * entries.
	 */
	protected int queryServerPackages(HexId serverUid, AsyncRequest query)
	{
		ImaEvent request = null;
		if(DebugLog.traceEnabled) DebugLog.trace("server uid = " + serverUid);
		CommandBuffer params = new CommandBuffer();

		params.writePayload(serverUid);

		request = session.createMessageWithHandler((short) 36, (short) -32745, params, new QueryServerPackagesReplyHandler(this));
		request.setPayload(query);
		request.setTimeout(300);
		return session.sendEvent(request);
	}

	/**
	 * Records are a package uid and a timestamp. Uids the cache can't resolve are skipped after
	 * both fields are read.
	 */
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
						HexId pkgUid = message.readBoValue();
						long timeStamp = message.readLong();
						if(DebugLog.traceEnabled) DebugLog.trace("package UID = " + pkgUid);
						Package pkg = callback.getPackage(pkgUid);
						if(null != pkg)
							packs.add(new PackageSchedule(pkg, timeStamp));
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

		AsyncRequest query = (AsyncRequest) message.getPayload();
		if(null != query && null != query.handler)
		{
			query.result = packs;
			return query.handler.processReply(result, query);
		}
		else
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryServerPackagesReply - invalid query object");
		return result;
	}

	/**
	 * Asks for the event records of one job on one server, with a 30-second timeout instead of the
	 * 300 used by the other requests.
	 */
	protected int queryJobEvents(ScheduledJob job, ServerEntry server, AsyncRequest query)
	{
		ImaEvent request = null;

		CommandBuffer params = new CommandBuffer();
		params.writePayload(job.getUid());
		params.writePayload(server.getDataObject());

		// send the request
		request = session.createMessageWithHandler((short) 36, PacketCodes.CODE_04, params, new QueryJobEventsReplyHandler(this));

		request.setPayload(query);
		request.setTimeout(30);
		return session.sendEvent(request);
	}

	/**
	 * Adds a third uid after the server's data object and uses a different code and reply handler.
	 */
	protected int queryJobEvents(ScheduledJob job, ServerEntry server, HexId serverUid, AsyncRequest query)
	{
		ImaEvent request = null;

		CommandBuffer params = new CommandBuffer();
		params.writePayload(job.getUid());
		params.writePayload(server.getDataObject());
		params.writePayload(serverUid);

		// send the request
		request = session.createMessageWithHandler((short) 36, (short) -31437, params, new QueryJobEventsReplyHandlerAlt(this));

		request.setPayload(query);
		request.setTimeout(30);
		return session.sendEvent(request);
	}

	/**
	 * Each record is id, time and text, in that order; EventRecord's constructor receives them as
	 * time, id, text. Records are read only when the result is success.
	 */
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

		AsyncRequest query = (AsyncRequest) message.getPayload();
		if(null != query && null != query.handler)
		{
			query.result = logs;
			return query.handler.processReply(result, query);
		}
		else
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryJobEventsReply - invalid query object");
		return result;
	}

	/**
	 * Job uid and server uid select the detailed log; the reply arrives with a result and the log
	 * text.
	 */
	protected int queryDetailedLog(ScheduledJob job, ServerEntry server, AsyncRequest query)
	{
		ImaEvent request = null;

		CommandBuffer params = new CommandBuffer();
		params.writePayload(job.getUid());
		params.writePayload(server.getDataObject());

		request = session.createMessageWithHandler((short) 36, (short) -32746, params, new QueryDetailedLogReplyHandler(this));

		request.setPayload(query);
		request.setTimeout(300);
		return session.sendEvent(request);
	}

	/**
	 * A length int comes before the log text. It is only traced; the text itself is read with
	 * readString.
	 */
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

		AsyncRequest query = (AsyncRequest) message.getPayload();
		if(null != query && null != query.handler)
		{
			query.result = buffer;
			return query.handler.processReply(result, query);
		}
		else
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::queryDetailedLogReply - invalid query object");
		return result;
	}

	/**
	 * Requests every package, choosing the code and handler by shared level. The request is marked
	 * expired and has no payload.
	 */
	protected int queryAllPackages()
	{
		ImaEvent request = null;
		if(IMSMgrPlugin.getSharedLevel() <= 1)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("\tqueryAllPackages() - GetPackages2");
			request = session.createMessageWithHandler((short) 36, PacketCodes.CODE_22, null, new QueryAllPackagesReplyHandler(this));
		}
		else
		{
			if(DebugLog.traceEnabled) DebugLog.trace("\tqueryAllPackages() - GetPackages3");
			request = session.createMessageWithHandler((short) 36, (short) -31480, null, new QueryAllPackagesReplyHandlerAlt(this));
		}
		request.setExpired(true);
		request.setTimeout(300);
		return session.sendEvent(request);
	}

	/**
	 * Each package record is the base fields, then flags and folder keys, then, above shared level
	 * 1, the group fields. A package whose section fails is dropped, and result ends as the
	 * outcome of the last package.
	 */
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
						if(result == OperationResult.IMA_RESULT_SUCCESS && IMSMgrPlugin.getSharedLevel() > 1)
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

		// The cache is updated and its listeners notified before any follow-up request.
		callback.queryAllPackagesReply(result, packs);
		callback.fireDataChanged();

		for(int i = 0; i < packs.size(); i++)
		{
			// Each package gets its own server query, wrapped in an AsyncRequest built with null
			// and the package. queryPackageServersReply stores the server list on a Package
			// target.
			AsyncRequest query = new AsyncRequest(null, packs.elementAt(i), 0);
			queryPackageServers((Package) packs.elementAt(i), query);
		}

		// Applications are requested next, continuing the load chain even when the package list
		// failed.
		queryAllApplications2();

		return result;
	}

	/**
	 * The shared level chooses between the folder-list request and a group-properties request with
	 * a generic handler. No timeout is set here.
	 */
	protected int queryAllFolders()
	{
		ImaEvent request = null;
		if(IMSMgrPlugin.getSharedLevel() <= 1)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("\tqueryAllFolders() - GetFolders");
			request = session.createMessageWithHandler((short) 36, PacketCodes.CODE_19, null, new QueryAllFoldersReplyHandler(this));
		}
		else
		{
			if(DebugLog.traceEnabled) DebugLog.trace("\tqueryAllFolders() - GetPackageGroupProperties");
			request = session.createMessageWithHandler((short) 36, (short) -31740, null, new GenericReplyHandler(this));
		}
		request.setExpired(true);
		return session.sendEvent(request);
	}

	/**
	 * The cache parses the folder list directly from the event. Packages are then requested
	 * whatever the cache returned.
	 */
	protected int queryAllFoldersReply(ImaEvent message)
	{
		int result = callback.updateFolderList(message);
		queryAllPackages();

		return result;
	}

	/**
	 * Same as queryAllFoldersReply, but parsed through the cache's updateFolders.
	 */
	protected int applyConfigurationUpdate(ImaEvent message)
	{
		int result = callback.updateFolders(message);
		queryAllPackages();

		return result;
	}

	/**
	 * The folder name is the payload, so removePackageFolderReply can show it in the result
	 * dialog.
	 */
	protected void removePackageFolder(HexId folder, String name)
	{
		CommandBuffer params = new CommandBuffer();
		params.writePayload(folder);

		ImaEvent message = session.createMessageWithHandler((short) 36, (short) -32510, params, new RemovePackageFolderReplyHandler(this));

		message.setTimeout(300);
		message.setPayload(name);
		session.sendEvent(message);
	}

	/**
	 * Clears the wait cursor and shows a dialog with the result; a timeout or any other status
	 * shows failure.
	 */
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

		ImaContext.getService().setWaitCursor(false);
		MessageBoxes.showRemoveFolderResult(result, (String) message.getPayload());

		return result;
	}

	/**
	 * Sends folder uid and new name with no payload; the reply only clears the wait cursor and
	 * returns the result.
	 */
	protected void renamePackageFolder(HexId folder, String name)
	{
		CommandBuffer params = new CommandBuffer();
		params.writePayload(folder);
		params.writeString(name);

		ImaEvent message = session.createMessageWithHandler((short) 36, PacketCodes.CODE_18, params, new RenamePackageFolderReplyHandler(this));

		message.setTimeout(300);
		session.sendEvent(message);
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

		ImaContext.getService().setWaitCursor(false);

		return result;
	}

	/**
	 * Sends package uid, source folder, destination folder and the move flag only when a package
	 * uid is given and the folders differ. Objects.equals treats two null folders as equal, so
	 * that pair is not sent either. The move flag is also given to the reply handler.
	 */
	protected void moveOrCopyPackage(HexId pkgUid, HexId fSUid, HexId fDUid, boolean bMove)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("bMove = " + bMove);
		if(DebugLog.traceEnabled) DebugLog.trace("pUID  = " + pkgUid);
		if(DebugLog.traceEnabled) DebugLog.trace("fSUID = " + fSUid);
		if(DebugLog.traceEnabled) DebugLog.trace("fDUID = " + fDUid);

		if(pkgUid != null && !java.util.Objects.equals(fSUid, fDUid))
		{
			CommandBuffer params = new CommandBuffer();
			params.writePayload(pkgUid);
			params.writePayload(fSUid);
			params.writePayload(fDUid);
			params.writeBoolean(bMove);

			ImaEvent message = session.createMessageWithHandler((short) 36, (short) -31455, params, new MoveOrCopyPackageReplyHandler(this, bMove));

			message.setTimeout(300);
			session.sendEvent(message);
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

	/**
	 * After a successful move, the views' copy source uid is cleared; a copy keeps it. The wait
	 * cursor is cleared for every status.
	 */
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
						ResourceStrings.getViews().setCopySourceUid((HexId) null);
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

		ImaContext.getService().setWaitCursor(false);
		return result;
	}

	/**
	 * IMSMgrPlugin.traceEnabled chooses the V3 or the V2 application request; only the V3 path
	 * sets service id 3.
	 */
	protected int queryAllApplications2()
	{
		ImaEvent2 request = null;
		if(IMSMgrPlugin.traceEnabled)
		{
			if(DebugLog.traceEnabled) DebugLog.trace(("queryAllApplications() - GetApplications3"));
			request = session.createNotificationWithHandler((short) 36, (short) -31935, null, new QueryAllApplicationsReplyHandler3(this));
			request.setServiceId((short) 3);
		}
		else
		{
			if(DebugLog.traceEnabled) DebugLog.trace("queryAllApplications() - GetApplications2");
			request = session.createNotificationWithHandler((short) 36, (short) -31966, null, new QueryAllApplicationsReplyHandler(this));
		}

		request.setExpired(true);
		request.setTimeout(300);
		return session.sendEvent(request);
	}

	/**
	 * Each application record carries four package uids (default, then slots 1, 2 and 4) before
	 * its name. An application that fails is dropped. The cache is updated and jobs are requested
	 * whatever the outcome.
	 */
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

	/**
	 * Like the V3 reply, but each record carries three package uids, without the slot-4 package.
	 */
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

	/**
	 * Shared level 1 or below uses CODE_23 with the V2 parser. Higher levels use the extended
	 * reply, and the code switches when the server version is at most ENT 4.0, the same test
	 * readJobPropertiesV3 uses for the server group uid.
	 */
	protected int queryAllJobs()
	{
		ImaEvent request = null;
		if(IMSMgrPlugin.getSharedLevel() <= 1)
		{
			if(DebugLog.traceEnabled) DebugLog.trace("queryAllJobs - GetJobs2");
			request = session.createMessageWithHandler((short) 36, PacketCodes.CODE_23, null, new QueryAllJobsReplyHandler(this));
		}
		else
		{
			if(DebugLog.traceEnabled) DebugLog.trace("queryAllJobs - GetJobsGanges or Colorado");

			int code = -31464;

			if(ServerVersionRegistry.isVersionAtMost("ENT", "4.0"))
			{
				code = -31391;
			}

			request = session.createMessageWithHandler((short) 36, (short) code, null, new QueryAllJobsExtendedReplyHandler(this));
		}
		request.setExpired(true);
		request.setTimeout(300);
		return session.sendEvent(request);
	}

	/**
	 * Reads a count and that many V2 job records. Parse exceptions are traced but not printed.
	 */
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

	/**
	 * Reads three counted job sections, all collected into one vector: basic records each followed
	 * by an active flag, then V2 or V3 records depending on shared level, then basic records with
	 * an active flag again.
	 */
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
							// The active flag is read only after a record parsed.
							tmp.setActiveState(message.readBoolean());
							jobs.add(tmp);
						}
					}
					for(int cJobs = message.readInt(); cJobs > 0; cJobs--)
					{
						ScheduledJob tmp = new ScheduledJob();
						if(IMSMgrPlugin.getSharedLevel() <= 1)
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
							tmp.setActiveState(message.readBoolean());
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
		// Above shared level 1, server group installs are requested next; that is the last step of
		// the load chain.
		if(IMSMgrPlugin.getSharedLevel() > 1)
		{
			queryAllServerGroupInstalls();
		}
		return result;
	}

	/**
	 * The job is the payload, so deleteJobReply can tell the cache which job the result belongs
	 * to.
	 */
	protected int deleteJob(ScheduledJob job)
	{
		ImaEvent request = null;
		CommandBuffer params = new CommandBuffer();

		params.writePayload(job.getUid());

		request = session.createMessageWithHandler((short) 36, (short) -32749, params, new DeleteJobReplyHandler(this));

		request.setPayload(job);
		request.setTimeout(300);

		return session.sendEvent(request);
	}

	protected int deleteJobReply(ImaEvent message)
	{
		int result = OperationResult.IMA_RESULT_FAILURE;
		ScheduledJob job = (ScheduledJob) message.getPayload();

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

	/**
	 * Reads the fixed package layout in sequence. On any exception it returns failure, with the
	 * package partly filled. A long and a string are both passed to setVersion overloads, and the
	 * platform arrives as an int narrowed to a byte. A transform count of 0 or less leaves the
	 * language array null.
	 */
	private int readPackageProperties(Package pkg, ImaEvent message)
	{
		// Guid, Name, Description, ID, Size, Version, Language, platforms,
		// numTrans
		try
		{
			pkg.setPackageKey(message.readBoValue());
			pkg.setName(message.readString());
			pkg.setDescription(message.readStringOrEmpty());
			pkg.setVersion(message.readLong());
			pkg.setSize(message.readLong());
			pkg.setVersion(message.readString());
			pkg.setLcid(message.readInt());
			pkg.swapPlatform((byte) message.readInt());
			String trans[] = null;
			int numTrans = message.readInt();
			if(numTrans > 0)
				trans = new String[numTrans];
			for(int i = 0; i < numTrans; i++)
			{
				trans[i] = message.readString();
			}
			pkg.setLanguages(trans);
			pkg.setSetupArgs(message.readString());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::readPackageProperties - invalid parameter list");
			return OperationResult.IMA_RESULT_FAILURE;
		}
		return OperationResult.IMA_RESULT_SUCCESS;
	}

	/**
	 * Reads flags as an int narrowed to a byte, then a counted list of folder uids, each passed to
	 * setFolderKey in turn.
	 */
	private int readPackagePropertiesNile(Package pkg, ImaEvent message)
	{
		try
		{
			pkg.setFlags((byte) message.readInt());
			for(int cDeps = message.readInt(); cDeps > 0; cDeps--)
			{
				pkg.setFolderKey(message.readBoValue());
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

	/**
	 * Reads two group strings and a server count, in that order.
	 */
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

	/**
	 * Basic server record: uid and name, with platform reset to 0.
	 */
	private int readServerProperties(ServerEntry server, ImaEvent message)
	{
		try
		{
			server.setDataObject(message.readBoValue());
			server.setName(message.readString());
			server.setPlatform((byte) 0);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::readServerProperties - invalid parameter list");
			return OperationResult.IMA_RESULT_FAILURE;
		}
		return OperationResult.IMA_RESULT_SUCCESS;
	}

	/**
	 * At feature level 4, the uid is rebuilt from its low part only, the same keying
	 * queryAllServers2Reply uses for group members. The record ends with a platform byte.
	 */
	private int readServerPropertiesExtended(ServerEntry server, ImaEvent message)
	{
		try
		{
			HexId uid = null;

			uid = message.readBoValue();
			if(ServerVersionRegistry.supportsFeatureLevel4())
			{
				uid = new HexId(uid.getLow());
			}

			server.setDataObject(uid);
			server.setName(message.readString());
			server.setPlatform(message.readByte());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::readServerProperties - invalid parameter list");
			return OperationResult.IMA_RESULT_FAILURE;
		}
		return OperationResult.IMA_RESULT_SUCCESS;
	}

	/**
	 * Reads the application uid, a default package resolved through the cache, name, description,
	 * path and locale status, then a counted list of named packages. Returns failure at the first
	 * listed uid the cache can't resolve, leaving the rest of that record unread.
	 */
	private int readApplicationProperties(ImsItem app, ImaEvent message)
	{
		try
		{
			// read application
			app.setSource(message.readBoValue());

			// read default package
			HexId packUid = message.readBoValue();
			app.addItem(callback.getPackage(packUid));

			app.setName(message.readString());
			app.setDescription(message.readString());
			app.setPath(message.readString());
			app.setLocaleStatus(message.readInt());
			int cNumPackages = message.readInt();

			while(cNumPackages > 0)
			{
				HexId uidTemp = message.readBoValue();
				Package pkTemp = callback.getPackage(uidTemp);
				if(null != pkTemp)
					app.addNamedItem(pkTemp);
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

	/**
	 * Same as readApplicationProperties, but with three more package uids after the default,
	 * placed in slots 1, 2 and 4. Only the named-package list is checked for unresolved uids.
	 */
	private int readApplicationPropertiesV3(ImsItem app, ImaEvent message)
	{
		try
		{
			// read application
			app.setSource(message.readBoValue());

			// read default package & action groups...
			HexId packUid = message.readBoValue();
			app.addItem(callback.getPackage(packUid));

			packUid = message.readBoValue();
			app.addItemAt(callback.getPackage(packUid), (short) 1);

			packUid = message.readBoValue();
			app.addItemAt(callback.getPackage(packUid), (short) 2);

			packUid = message.readBoValue();// read .net package
			app.addItemAt(callback.getPackage(packUid), (short) 4);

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

			app.setLocaleStatus(message.readInt());

			 if(DebugLog.traceEnabled)
			 DebugLog.trace("IMSIMA::readApplicationProperties3 - Language " + app.getStatus() );

			int cNumPackages = message.readInt();

			 if(DebugLog.traceEnabled)
			 DebugLog.trace("IMSIMA::readApplicationProperties3 - numPackages " + cNumPackages );

			while(cNumPackages > 0)
			{
				HexId uidTemp = message.readBoValue();
				Package pkTemp = callback.getPackage(uidTemp);
				if(null != pkTemp)
					app.addNamedItem(pkTemp);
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

	/**
	 * Same as the V3 reader without the slot-4 package; updateApplications fills that slot
	 * separately for 1.2 messages.
	 */
	private int readApplicationPropertiesV2(ImsItem app, ImaEvent message)
	{
		try
		{
			// read application
			app.setSource(message.readBoValue());

			// read default package & action groups...
			HexId packUid = message.readBoValue();
			app.addItem(callback.getPackage(packUid));

			packUid = message.readBoValue();
			app.addItemAt(callback.getPackage(packUid), (short) 1);

			packUid = message.readBoValue();
			app.addItemAt(callback.getPackage(packUid), (short) 2);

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

			app.setLocaleStatus(message.readInt());

			if(DebugLog.traceEnabled)
				DebugLog.trace("IMSIMA::readApplicationProperties2 - Language " + app.getStatus());

			int cNumPackages = message.readInt();

			if(DebugLog.traceEnabled)
				DebugLog.trace("IMSIMA::readApplicationProperties2 - numPackages " + cNumPackages);

			while(cNumPackages > 0)
			{
				HexId uidTemp = message.readBoValue();
				Package pkTemp = callback.getPackage(uidTemp);
				if(null != pkTemp)
					app.addNamedItem(pkTemp);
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

	/**
	 * Reads the basic job record. The target uid resolves to a folder when its type is 122,
	 * otherwise to a package.
	 */
	private int readJobProperties(ScheduledJob job, ImaEvent message)
	{
		// Guid, uName, tStart, bClientTime, packageUid, bEnabled, tEnd
		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::readJobProperties - parsing event");
		try
		{
			job.setUid(message.readBoValue());
			job.setName(message.readString());
			job.setStatus(message.readInt());
			job.setActionType(message.readInt());
			HexId jsUid = message.readBoValue();
			// type 122 identifies a folder
			if(122 == jsUid.getMid())
			{
				job.setApplicationGroup(callback.getFolder(jsUid));
			}
			else
				job.setApplication(callback.getPackage(jsUid));

			job.setEnabled(message.readBoolean());
			job.setTimestamp(message.readLong());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if(DebugLog.traceEnabled) DebugLog.trace("\tinvalid parameter list");
			return OperationResult.IMA_RESULT_FAILURE;
		}
		return OperationResult.IMA_RESULT_SUCCESS;
	}

	/**
	 * Falls back to the basic layout for sessions below mid. Otherwise it resolves the target only
	 * as a package, adds the active flag and marks the job as format version 1.
	 */
	private int readJobPropertiesV2(ScheduledJob job, ImaEvent message)
	{
		if(!session.isAtLeastMid())
			return readJobProperties(job, message);

		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::readJobProperties2 - parsing event");
		try
		{
			job.setUid(message.readBoValue());
			job.setName(message.readString());
			job.setStatus(message.readInt());
			job.setActionType(message.readInt());
			job.setApplication(callback.getPackage(message.readBoValue()));
			job.setEnabled(message.readBoolean());
			job.setTimestamp(message.readLong());
			job.setActiveState(message.readBoolean());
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

	/**
	 * Reads the basic record plus active flag, event time, a counted list of start times, two
	 * discarded fields, the email flag and, for versions at most ENT 4.0, the server group uid. It
	 * marks the job as format version 2.
	 */
	private int readJobPropertiesV3(ScheduledJob job, ImaEvent message)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::readJobProperties3 - parsing event");
		try
		{
			job.setUid(message.readBoValue());
			job.setName(message.readString());
			job.setStatus(message.readInt());
			job.setActionType(message.readInt());

			HexId jsUid = message.readBoValue();
			// type 122 identifies a folder
			if(122 == jsUid.getMid())
			{
				job.setApplicationGroup(callback.getFolder(jsUid));
			}
			else
				job.setApplication(callback.getPackage(jsUid));

			job.setEnabled(message.readBoolean());
			job.setTimestamp(message.readLong());
			job.setActiveState(message.readBoolean());
			job.setEventTime(message.readLong());
			int cStartDateTimes = message.readInt();
			Vector jobTimes = new Vector();
			for(int u = 0; u < cStartDateTimes; u++)
			{
				// Each start time becomes a GregorianCalendar in the default time zone, set from
				// the epoch milliseconds read.
				GregorianCalendar startDateTime = new GregorianCalendar();
				Date date = new Date(message.readLong());

				startDateTime.setTime(date);
				jobTimes.addElement(startDateTime);
			}

			job.setScheduleTimes(jobTimes);
			// unused fields
			message.readBoolean();
			message.readInt();
			job.setEmailDisabled(message.readBoolean());

			if(ServerVersionRegistry.isVersionAtMost("ENT", "4.0"))
			{
				job.setServerGroupUid(message.readBoValue());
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

	/**
	 * Asks for a job's scheduled and actual servers under CODE_03.
	 */
	protected int queryJobServers(ScheduledJob job, AsyncRequest query)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::queryJobServers");

		ImaEvent request = null;
		CommandBuffer params = new CommandBuffer();
		params.writePayload(job.getUid());
		request = session.createMessageWithHandler((short) 36, PacketCodes.CODE_03, params, new QueryJobServersReplyHandler(this));

		request.setPayload(query);
		request.setTimeout(300);
		return session.sendEvent(request);
	}

	/**
	 * Same query under the alternate code; queryJobServersExtendedReply parses it.
	 */
	protected int queryJobServersExtended(ScheduledJob job, AsyncRequest query)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::queryJobServersGanges");

		ImaEvent request = null;
		CommandBuffer params = new CommandBuffer();
		params.writePayload(job.getUid());
		request = session.createMessageWithHandler((short) 36, (short) -31440, params, new ServerReplyHandler(this));

		request.setPayload(query);
		request.setTimeout(300);
		return session.sendEvent(request);
	}

	/**
	 * Checks for a handler before reading and returns failure with nothing read when it is
	 * missing. query.target must be the ScheduledJob to fill.
	 */
	protected int queryJobServersReply(ImaEvent message)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::queryJobServersReply");

		int result = OperationResult.IMA_RESULT_FAILURE;
		AsyncRequest query = (AsyncRequest) message.getPayload();
		if(null == query || null == query.handler)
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
		return query.handler.processReply(result, query);
	}

	/**
	 * Appends scheduled servers (uid only), then actual servers (uid plus status), to the job.
	 * Unknown uids are skipped after their fields are read. On success the job's servers-changed
	 * flag is cleared.
	 */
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
				serverUid = message.readBoValue();
				server = callback.getServer(serverUid);
				if(server != null)
				{
					if(DebugLog.traceEnabled) DebugLog.trace("\t" + serverUid + ", " + server.getName());
					job.addServerInfo(server);
				}
				else if(DebugLog.traceEnabled) DebugLog.trace("\tfailed to locate server for uid = " + serverUid);
			}

			int actual = message.readInt();
			if(DebugLog.traceEnabled) DebugLog.trace("\tactual servers = " + actual);

			for(actual = actual; actual > 0; actual--)
			{
				serverUid = message.readBoValue();
				int status = message.readInt();
				server = callback.getServer(serverUid);
				if(server != null)
				{
					if(DebugLog.traceEnabled) DebugLog.trace("\t" + serverUid + ", " + server.getName());
					job.addActualServer(new JobServerData(server, status));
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

	/**
	 * Same shape as queryJobServersReply, but the servers are parsed by readJobServersExtended.
	 */
	protected int queryJobServersExtendedReply(ImaEvent message)
	{
		if(DebugLog.traceEnabled) DebugLog.trace("\nIMSIMA::queryJobServersReplyGanges");

		int result = OperationResult.IMA_RESULT_FAILURE;
		AsyncRequest query = (AsyncRequest) message.getPayload();
		if(null == query || null == query.handler)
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

		return query.handler.processReply(result, query);

	}

	/**
	 * Replaces the job's scheduled servers, unlike readJobServers, which appends. It then reads
	 * the actual servers, each followed by the same number of package/status pairs.
	 */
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
			job.clearServerInfos();
			for(scheduled = scheduled; scheduled > 0; scheduled--)
			{
				serverUid = message.readBoValue();
				server = callback.getServer(serverUid);
				if(server != null)
				{
					if(DebugLog.traceEnabled) DebugLog.trace("\t" + serverUid + ", " + server.getName());
					job.addServerInfo(server);
				}
				else if(DebugLog.traceEnabled) DebugLog.trace("\tfailed to locate server for uid = " + serverUid);
			}
			// The package count is read once and applies to every server. With 2 servers and 3
			// packages, the stream holds 2 × (uid + 3 × (uid, status)).
			int actualServerCount = message.readInt();
			int actualPackageCount = message.readInt();

			if(DebugLog.traceEnabled) DebugLog.trace("\tactual servers = " + actualServerCount);

			for(actualServerCount = actualServerCount; actualServerCount > 0; actualServerCount--)
			{
				serverUid = message.readBoValue();

				server = callback.getServer(serverUid);

				if(server != null)
				{
					Vector vStatusEntries = new Vector();
					ExtendedJobServerData job_event = new ExtendedJobServerData();
					job_event.setServerInfo(server);
					for(int i = 0; i < actualPackageCount; i++)
					{
						HexId packageUID = message.readBoValue();
						int status = message.readInt();
						PackageStatus se = new PackageStatus(packageUID);
						se.setStatus(status);
						vStatusEntries.add(se);
					}

					// Keeps only statuses for packages the job targets. With applications P1 and
					// P2 and entries (P2, 3) and (P9, 1), only P2 gets status 3.
					for(Enumeration e = job.getApplications().elements(); e.hasMoreElements();)
					{
						Package pkg = (Package) e.nextElement();

						if(pkg != null)
						{
							for(Enumeration statusEnum = vStatusEntries.elements(); statusEnum.hasMoreElements();)
							{
								PackageStatus se = (PackageStatus) statusEnum.nextElement();
								if(se != null)
								{
									if(se.pkg.getPackageKey().equals(pkg.getPackageKey()))
									{
										job_event.updateStatus(pkg.getPackageKey(), se.getStatus());
									}
								}
							}
						}
					}

					job.addServerStatus(job_event);
				}
				else
				{
					// An unknown server still has its pairs read, so the next server's uid is read
					// from the right place.
					for(int i = 0; i < actualPackageCount; i++)
					{
						message.readBoValue();
						message.readInt();
					}
					if(DebugLog.traceEnabled) DebugLog.trace("\tfailed to locate server for uid = " + serverUid);
				}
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

	/**
	 * Writes a length-prefixed password. null writes only a length of 0, which the readers treat
	 * as no password. Otherwise the characters go through ProfileCodec.charsToBytes and then
	 * ProfileCodec.xorCipher with a one-byte key, before the length and bytes are written.
	 */
	private void writeEncryptedPassword(CommandBuffer params, char password[])
	{
		if(null == password)
		{
			params.writeInt(0);
		}
		else
		{
			byte encPass[] = ProfileCodec.charsToBytes(password);
			ProfileCodec.xorCipher((byte) 0x53, encPass);
			params.writeInt(encPass.length);
			params.writeBytes(encPass);
		}
	}

	/**
	 * At feature level 4, sends an empty parameter buffer under one code; otherwise sends the
	 * flags byte under another. Both use the same reply handler class.
	 */
	protected int queryAllServers(byte flags)
	{
		ImaEvent request;
		CommandBuffer params = new CommandBuffer();
		if(ServerVersionRegistry.supportsFeatureLevel4())
		{
			request = session.createMessageWithHandler((short) 36, (short) -31406, params, new QueryAllServers2ReplyHandler(this));
		}
		else
		{
			params.writeByte(flags);

			if(DebugLog.traceEnabled) DebugLog.trace("\tqueryAllServers2 - GetServers2");

			request = session.createMessageWithHandler((short) 36, (short) -31968, params, new QueryAllServers2ReplyHandler(this));
		}

		request.setExpired(true);
		request.setTimeout(300);
		return session.sendEvent(request);
	}

	/**
	 * Reads extended server records, then, at feature level 4, a counted list of groups. Each
	 * group has a uid, a name and members rebuilt from the low part of their uid. Groups go into
	 * the same vector as servers, with their members attached as children.
	 */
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

					if(ServerVersionRegistry.supportsFeatureLevel4())
					{
						for(int cGroups = message.readInt(); cGroups > 0; cGroups--)
						{
							ServerEntry group = new ServerEntry();

							group.setDataObject(message.readBoValue());
							group.setName(message.readString());

							Vector members = new Vector();
							for(int cMembers = message.readInt(); cMembers > 0; cMembers--)
							{
								// keyed by the low part, as the servers above are
								HexId memberUid = new HexId(message.readBoValue().getLow());
								ServerEntry member = new ServerEntry();
								member.setDataObject(memberUid);
								members.add(member);
							}

							group.addChildren(members);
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

	/**
	 * The folder name is sent and also kept as the payload.
	 */
	protected void addPackageFolder(String name)
	{
		CommandBuffer params = new CommandBuffer();
		params.writeString(name);

		ImaEvent message = session.createMessageWithHandler((short) 36, PacketCodes.CODE_14, params, new AddPackageFolderReplyHandler(this));

		message.setTimeout(300);
		message.setPayload(name);
		session.sendEvent(message);
	}

	/**
	 * Returns the result and clears the wait cursor; the name payload is not read here.
	 */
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

		ImaContext.getService().setWaitCursor(false);
		return result;
	}

	/**
	 * Writes the folder uid and a short change mask, then sections that apply only when a whole
	 * nibble is set. 0x0F sends the name and member package uids. 0xF0 sends lock state (note and
	 * password when locked) and server group (uid when present). A mask such as 0x07 sends neither
	 * section.
	 */
	protected void changePackageGroup(SelectedPackageGroup grp, AsyncRequest query)
	{
		short flags;
		CommandBuffer parms;

		flags = grp.getChangeMask();
		parms = new CommandBuffer();
		if(DebugLog.traceEnabled) DebugLog.trace("name = " + grp.getName());
		if(DebugLog.traceEnabled) DebugLog.trace("UID  = " + grp.getFolderKey());
		parms.writePayload(grp.getFolderKey());
		parms.writeShort(flags);

		if((flags & 0xf) == 15)
		{
			parms.writeString(grp.getName());
			Enumeration en = grp.getPackageEnumeration();
			int n = grp.getPackageCount();
			parms.writeInt(n);
			while(en.hasMoreElements())
			{
				// n counts down once per enumerated package. A remainder other than zero means
				// getPackageCount and the enumeration disagree; this is only traced, since the
				// count is already written.
				n--;
				Package p = (Package) en.nextElement();
				parms.writePayload(p.getPackageKey());
			}
			if(n != 0)
				if(DebugLog.traceEnabled) DebugLog.trace("IMSIMA::changePackageGroup - miscount of group members!");
		}
		if((flags & 0xf0) == 240)
		{
			parms.writeBoolean(grp.isLocked());
			if(grp.isLocked())
			{
				parms.writeString(grp.getNote());
				writeEncryptedPassword(parms, grp.getKeyChars());
			}
			parms.writeBoolean(grp.hasServerGroup());
			if(grp.hasServerGroup())
			{
				parms.writePayload(grp.getServerGroup());
			}
		}

		// Sessions below mid return here, after the buffer is built but before anything is sent.
		if(!session.isAtLeastMid())
			return;
		ImaEvent msg = session.createMessageWithHandler((short) 36, (short) -31739, parms, new ChangePackageGroupReplyHandler(this));
		msg.setPayload(query);
		msg.setTimeout(300);
		session.sendEvent(msg);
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

		AsyncRequest query = (AsyncRequest) reply.getPayload();
		if(null != query && null != query.handler)
		{
			query.result = null;
			return query.handler.processReply(status, query);
		}
		else
			if(DebugLog.traceEnabled) DebugLog.trace("changePackageGroupReply - invalid query object");

		return status;
	}

	/**
	 * Goes to service 28 instead of 36, and writes the group's raw long value instead of a
	 * payload.
	 */
	protected void enumServerGroup(HexId group, ReplyProcessor rp)
	{
		CommandBuffer params = new CommandBuffer();
		params.writeLong(group.value);

		ImaEvent message = session.createMessageWithHandler((short) 28, (short) -30648, params, new EnumServerGroupReplyHandler(this));

		message.setPayload(rp);
		message.setTimeout(300);
		session.sendEvent(message);
	}

	/**
	 * Builds server entries and passes them to the ReplyProcessor payload only when the result is
	 * success. The return value reports parsing: unknown failure on an exception, timeout for
	 * status 2, and success otherwise, even when the server's result was not success.
	 */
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
							item.setDataObject(message.readBoValue());
							item.setName(message.readString());
							// The platform byte is present only for mid sessions when the reply's
							// source id is 36; otherwise it is set to 0 without reading.
							if(session.isAtLeastMid() && message.getSrcId() == 36)
								item.setPlatform(message.readByte()); // flags
							else
								item.setPlatform((byte) 0); // flags
						}
						catch(Exception e)
						{
							e.printStackTrace();
							return OperationResult.IMA_RESULT_UNKNOWN_FAILURE;
						}

						servers.add(item);
					}

					((ReplyProcessor) message.getPayload()).processReply(res, servers);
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

	/**
	 * Uses the same code as queryPackageServers but is keyed by the group's folder uid, with the
	 * group reply handler.
	 */
	protected int queryPackageGroupServers(SelectedPackageGroup group, AsyncRequest query)
	{
		ImaEvent request = null;

		CommandBuffer params = new CommandBuffer();
		params.writePayload(group.getFolderKey());
		request = session.createMessageWithHandler((short) 36, (short) -32744, params, new QueryPackageGroupServersReplyHandler(this));
		if(query != null)
		{
			request.setPayload(query);
		}
		else
		{
			request.setExpired(true);
		}
		request.setTimeout(300);
		return session.sendEvent(request);
	}

	/**
	 * Same record layout as queryPackageServersReply; the list is stored on a SelectedPackageGroup
	 * target.
	 */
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
						HexId serverUid = message.readBoValue();
						long timeStamp = message.readLong();
						ServerEntry server = callback.getServer(serverUid);
						if(server != null)
							installed.add(new JobSchedule(server, timeStamp));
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

		AsyncRequest query = (AsyncRequest) message.getPayload();
		if(null != query)
		{
			if(query.target instanceof SelectedPackageGroup)
				((SelectedPackageGroup) query.target).setInstalledServers(installed);
			if(null != query.handler)
			{
				query.result = installed;
				return query.handler.processReply(result, query);
			}
		}
		return result;
	}

	/**
	 * Called after the extended job list when the shared level is above 1.
	 */
	protected int queryAllServerGroupInstalls()
	{
		ImaEvent request = null;
		request = session.createMessageWithHandler((short) 36, (short) -31434, null, new QueryAllServerGroupInstallsReplyHandler(this));
		request.setExpired(true);
		request.setTimeout(300);
		return session.sendEvent(request);
	}

	/**
	 * On success, the cache's entries are cleared before each group install (uid plus counted
	 * server uids) is added. A failed or timed-out reply leaves the previous entries in place.
	 */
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
					callback.clearEntries();
					for(int cGroupInstalls = message.readInt(); cGroupInstalls > 0; cGroupInstalls--)
					{
						ObjectGroup groupInstall = new ObjectGroup();
						groupInstall.setObject(message.readBoValue());
						for(int cServersInInstall = message.readInt(); cServersInInstall > 0; cServersInInstall--)
						{
							groupInstall.addItem(message.readBoValue());
						}
						callback.putEntry(groupInstall);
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

	/**
	 * Like updateJobSchedule, but each 257+ entry also carries event time, counted start times,
	 * two discarded fields and the email flag. When isDatastoreGangesSDK is true, the server group
	 * uid follows. Each updated job is marked as format version 2.
	 */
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
				HexId uid = message.readBoValue();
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

			// Entries are matched to added jobs by index; a count larger than the added list makes
			// elementAt throw, which reports failure.
			if(message.getOpcode() >= 257)
			{
				int cJobs = message.readInt();
				for (int i = 0; i < cJobs; i++)
				{
					message.readBoValue();
					ScheduledJob job = (ScheduledJob) added.elementAt(i);
					job.setActiveState(message.readBoolean());

					job.setEventTime(message.readLong());
					int cStartDateTimes = message.readInt();
					Vector vJobTimes = new Vector();
					for(int u = 0; u < cStartDateTimes; u++)
					{
						GregorianCalendar startDateTime = new GregorianCalendar();
						Date date = new Date(message.readLong());
						startDateTime.setTime(date);
						vJobTimes.addElement(startDateTime);
					}
					job.setScheduleTimes(vJobTimes);

					// unused fields
					message.readBoolean();
					message.readInt();
					job.setEmailDisabled(message.readBoolean());

					if(isDatastoreGangesSDK)
					{
						job.setServerGroupUid(message.readBoValue());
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

		callback.updateJobSchedule(result, removed, added);
		return result;
	}
}
