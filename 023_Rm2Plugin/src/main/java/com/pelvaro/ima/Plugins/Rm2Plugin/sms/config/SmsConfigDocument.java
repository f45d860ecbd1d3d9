/*
 * Holds the SMS alert configuration and the TAPI-enabled server list for one resource node, loads
 * both from the alert handler and writes edits back. onActivate sends a server request and a
 * configuration request, and their replies arrive through the handler names mapped in setupViews.
 * completeLoadIfReady finishes the load only when both replies are in, whether or not they
 * succeeded. SMS list edits go through the add and remove methods and are written by
 * smsConfigurationUpdated, while edited servers are queued by serverUpdated and written by
 * flushPendingUpdates. Status pushes registered in the constructor arrive through
 * subscriptionChanged.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.AlertHandlerSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.ServerListConfig;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.SmsGateway;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.SmsGroup;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.SmsProtocol;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.SmsUser;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.TapiServer;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.TapiServerStatus;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.SubscriptionStatusListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.AlertsConfigProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FeatureFlags;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.SafeWaitCursor;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;

import java.util.Enumeration;
import java.util.Vector;

public class SmsConfigDocument extends BaseDocument implements SubscriptionStatusListener
{
	ResourceTreeNode data;

	AlertHandlerSal requestSender;

	/**
	 * Set by setupViews once the reply mappings exist.
	 */
	boolean tapiInitialized = false;

	private Vector tapiServers = new Vector();

	private Vector smsProtocols = new Vector();

	private Vector smsDevices = new Vector();

	private Vector smsGateways = new Vector();

	private Vector smsProviders = new Vector();

	private String defaultSmsName;

	/**
	 * Shown on the first activation only and hidden on the first completed load only, guarded by
	 * needsInit and needsActivate.
	 */
	private SafeWaitCursor configState = new SafeWaitCursor();

	private boolean needsInit = true;

	private boolean needsActivate = true;

	int loadedServerCount;

	int loadedSmsCount;

	/**
	 * Each is set when its reply arrives, success or not; completeLoadIfReady acts only once both
	 * are true.
	 */
	boolean serversLoaded;

	boolean smsLoaded;

	boolean pendingRetries;

	/**
	 * Set by smsConfigurationUpdated, cleared when flushPendingUpdates sends the configuration or
	 * when a load completes.
	 */
	boolean smsConfigDirty;

	/**
	 * Servers edited since the last flush, in edit order, with null meaning none; a server edited
	 * twice is queued and sent twice.
	 */
	Vector queuedServers;

	/**
	 * True only after a load in which both replies and all status requests succeeded; reset at the
	 * start of each activation.
	 */
	boolean ready = false;

	/**
	 * Set by any failed decode or failed status request during a load, which keeps ready false.
	 */
	boolean failed = false;

	public boolean isReady()
	{
		return ready;
	}

	/**
	 * Constructor.
	 *
	 * @param dataObject -
	 *            dataobject
	 */
	public SmsConfigDocument(ResourceTreeNode dataObject)
	{
		super(dataObject);

		data = dataObject;

		// Field initializers have run by this point, so the flag reads false and the reply
		// mappings are installed before any listener is registered.
		if (!tapiInitialized)
		{
			setupViews();
		}

		AlertsConfigProcessor processor = RmPlugin.getInstance().getAlertsConfigProcessor(true);

		// Registers four event ids; subscriptionChanged acts only on 19 and 20, and
		// unregisterCallbacks removes the same four.
		processor.addListener(this, 19);
		processor.addListener(this, 20);
		processor.addListener(this, 35);
		processor.addListener(this, 36);
	}

	public void setupViews()
	{
		requestSender = new AlertHandlerSal();

		// reply handlers are looked up by method name
		createMapping(requestSender.getChannel(), (short) 16,
			"getTAPIEnabledServersAndDevicesCompleted");

		// Two reply codes share one handler here, as 17 and 81 do below, so either reply form is
		// decoded by the same method.
		createMapping(requestSender.getChannel(), (short) 80,
			"getTAPIEnabledServersAndDevicesCompleted");

		createMapping(requestSender.getChannel(), (short) 21, "getTAPIServerStatusCompleted");

		createMapping(requestSender.getChannel(), (short) 32, "getSMSConfigurationCompleted");

		createMapping(requestSender.getChannel(), (short) 17, "setTAPIEnabledServerDevicesCompleted");

		createMapping(requestSender.getChannel(), (short) 81, "setTAPIEnabledServerDevicesCompleted");

		createMapping(requestSender.getChannel(), (short) 33, "setSMSConfigurationCompleted");

		createMapping(requestSender.getChannel(), (short) 18, "testTAPIServerCompleted");

		createMapping(requestSender.getChannel(), (short) 34, "testSMSMessageSendCompleted");

		tapiInitialized = true;
	}

	/**
	 * Reloads the model.
	 */
	public void onActivate()
	{
		// Cleared first, so isReady reports false while the new replies are outstanding.
		ready = false;
		failed = false;

		if (needsInit)
		{
			needsInit = false;

			configState.show();
		}

		smsLoaded = false;
		serversLoaded = false;

		// Flag value 0 selects the plain server request and any other value the detailed one;
		// flushPendingUpdates reads the same flag, and there only value 1 selects the write that
		// includes prefixes.
		if (FeatureFlags.getFlag(0, (short) 52, (short) 1) == 0)
		{
			requestSender.requestTapiServers(this);
		}
		else
		{
			requestSender.requestTapiDetails(this);
		}

		// Sent without waiting for the server reply, so the two replies may arrive in either
		// order.
		requestSender.requestSmsConfiguration(this);
	}

	/**
	 * Once the server and the sms configuration requests have both completed, finishes loading.
	 */
	private void completeLoadIfReady()
	{
		if (serversLoaded && smsLoaded)
		{
			if (needsActivate)
			{
				needsActivate = false;

				configState.hide();
			}

			// Pending edits from before this load are discarded on the next lines, so a later
			// flush sends nothing until new edits are made.
			ready = !failed;

			markLoaded();

			smsConfigDirty = false;
			queuedServers = null;
		}
	}

	/**
	 * completed a call for the tapi enabled servers
	 *
	 * @param message -
	 *            return data
	 */
	public void getTAPIEnabledServersAndDevicesCompleted(ImaEvent message)
	{
		// Decodes into a fresh vector, so a failed reply leaves the previous server list in place.
		Vector vector = new Vector();
		OperationResult result = requestSender.decodeTAPIEnabledServersAndDevicesReply(message, vector);

		if (result.isSuccess())
		{
			tapiServers = vector;

			// Status requests are only sent here; their replies arrive later in
			// getTAPIServerStatusCompleted and are not awaited before the load completes.
			if (!requestServerStatuses().isSuccess())
			{
				failed = true;
			}
		}
		else
		{
			failed = true;
		}

		// Marked loaded even on failure so the load can finish, with failed keeping ready false.
		serversLoaded = true;

		completeLoadIfReady();
	}

	/**
	 * Sends one requestTapiServerStatus per server and returns the first failed request's result, or the
	 * last result if none failed. An empty list yields success.
	 */
	OperationResult requestServerStatuses()
	{
		OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		OperationResult firstFailure = null;

		for (Enumeration servers = tapiServers.elements(); servers.hasMoreElements();)
		{
			TapiServer server = (TapiServer) servers.nextElement();

			// Every server is asked even after an earlier request fails, so one bad server does
			// not stop the others being queried.
			result = requestSender.requestTapiServerStatus(server.id, this);

			if (!result.isSuccess() && firstFailure == null)
			{
				firstFailure = result;
			}
		}

		return firstFailure != null ? firstFailure : result;
	}

	public void getTAPIServerStatusCompleted(ImaEvent message)
	{
		TapiServerStatus status = new TapiServerStatus();
		// A reply that fails to decode is ignored and does not set failed.
		OperationResult result = requestSender.decodeIntPairReply(message, status);

		if (result.isSuccess())
		{
			updateServerStatus(status);

			DataUpdated();
		}
	}

	protected void updateServerStatus(TapiServerStatus status)
	{
		boolean updated = false;

		// Linear search by id; only the first match is updated, and a status for an unknown host
		// changes nothing.
		for (Enumeration currentServers = tapiServers.elements(); currentServers.hasMoreElements();)
		{
			TapiServer server = (TapiServer) currentServers.nextElement();

			if (server.id == status.hostId)
			{
				server.setStatusBits(status.status);

				updated = true;

				break;
			}
		}
	}

	public void getSMSConfigurationCompleted(ImaEvent message)
	{
		ServerListConfig serverList = new ServerListConfig();
		OperationResult result = requestSender.decodeSMSConfigurationReply(message, serverList);

		// The lists are taken by reference from the decoded reply; on failure the previous lists
		// stay.
		if (result.isSuccess())
		{
			// The field names on the two sides differ; flushPendingUpdates copies them back with
			// the same pairing, so both places must keep the pairs in step.
			smsProtocols = serverList.gateways;
			smsDevices = serverList.users;
			smsGateways = serverList.groups;
			smsProviders = serverList.hosts;
			defaultSmsName = serverList.version;
		}
		else
		{
			failed = true;
		}

		smsLoaded = true;

		completeLoadIfReady();
	}

	/**
	 * Writes all pending changes. A null list of queued servers and a clear configuration flag mean that there is
	 * nothing to write.
	 */
	public void flushPendingUpdates()
	{
		// servers
		if (queuedServers != null)
		{
			// Sends one write request per queued entry, in queue order.
			for (Enumeration servers = queuedServers.elements(); servers.hasMoreElements();)
			{
				TapiServer server = (TapiServer) servers.nextElement();

				// The flag is read for each server: 1 sends the prefixes as well, and any other
				// value sends the devices only.
				if (FeatureFlags.getFlag(0, (short) 52, (short) 1) == 1)
				{
					requestSender.requestSetTapiDevicesWithPrefixes(this, server.id, server.flags, server.isdnDevice,
						server.analogueDevice, server.isdnPrefix, server.analoguePrefix);
				}
				else
				{
					requestSender.requestSetTapiDevices(this, server.id, server.flags, server.isdnDevice,
						server.analogueDevice);
				}
			}

			// Cleared right after sending, without waiting for the replies, whose handler does
			// nothing.
			queuedServers = null;
		}

		// configuration
		if (smsConfigDirty)
		{
			// Rebuilds the whole configuration from the current lists and sends it as one request.
			ServerListConfig serverList = new ServerListConfig();

			serverList.gateways = smsProtocols;
			serverList.users = smsDevices;
			serverList.groups = smsGateways;
			serverList.hosts = smsProviders;
			serverList.version = defaultSmsName;

			requestSender.requestSetSmsConfiguration(this, serverList);

			smsConfigDirty = false;
		}
	}

	/**
	 * Forces the pending updates to be written.
	 */
	public void commitChanges()
	{
		flushPendingUpdates();
	}

	/**
	 *
	 * @param message -
	 *            call result
	 */
	public void setTAPIEnabledServerDevicesCompleted(ImaEvent message)
	{
		// nothing to do
	}

	/**
	 *
	 * @param message -
	 *            call result
	 */
	public void setSMSConfigurationCompleted(ImaEvent message)
	{
		// nothing to do
	}

	/**
	 * tests the given tapi server
	 *
	 * @param server -
	 *            the server
	 */
	public void testServer(TapiServer server)
	{
		// The status is set locally and views are refreshed before the request goes out; the
		// completion handler does nothing, so any later value comes from a status reply or a
		// status push.
		server.status = 5;
		DataUpdated();

		requestSender.requestTestTapiServer(server.id, this);
	}

	/**
	 *
	 * @param message -
	 *            call result
	 */
	public void testTAPIServerCompleted(ImaEvent message)
	{
		// nothing to do
	}

	/**
	 *
	 * @param smsDevice -
	 *            the sms device
	 * @param str -
	 *            the text sent with the request
	 */
	public void sendTestMessage(SmsUser smsDevice, String str)
	{
		requestSender.requestSendTestMessage(smsDevice.id, str, this);
	}

	/**
	 *
	 * @param message -
	 *            call result
	 */
	public void testSMSMessageSendCompleted(ImaEvent message)
	{
		// nothing to do
	}

	/**
	 * Handles the status messages of the registered message types.
	 *
	 */
	public void subscriptionChanged(ImaEvent msg)
	{
		// Ids 35 and 36 are registered too, but they match no case here and are ignored.
		switch (msg.getEventId())
		{
		case 19:

			// Same decode and update as getTAPIServerStatusCompleted.
			TapiServerStatus status = new TapiServerStatus();
			OperationResult result = requestSender.decodeIntPairReply(msg, status);

			if (result.isSuccess())
			{
				updateServerStatus(status);

				DataUpdated();
			}

			break;

		case 20:

			reload();

			break;
		}
	}

	/**
	 * returns the tapi servers
	 *
	 * @return Vector - List of tapi enabled servers
	 */
	public Vector getServers()
	{
		// Returns the live vector rather than a copy; a successful server reply replaces it with a
		// new one.
		return tapiServers;
	}

	/**
	 * returns the specified tapi server
	 *
	 * @param index -
	 *            specified row
	 * @return TapiServer - returned server
	 */
	public TapiServer getServer(int index)
	{
		// Unlike the SMS getters, there is no bounds check, so an out-of-range index throws from
		// Vector.get.
		return (TapiServer) tapiServers.get(index);
	}

	public void addServer(com.pelvaro.ima.Plugins.Rm2Plugin.alerts.TapiServer item) throws Exception
	{
		// The server list comes only from the server reply; addServer and removeServer always
		// throw.
		throw new Exception("TAPI server addition prohibited");
	}

	public void removeServer(com.pelvaro.ima.Plugins.Rm2Plugin.alerts.TapiServer item) throws Exception
	{
		throw new Exception("TAPI server deletion prohibited");
	}

	/**
	 * Marks the updated server for later write
	 *
	 * @param server -
	 *            updated server
	 */
	public void serverUpdated(TapiServer server)
	{
		// The queue is created on first use, because null means nothing is pending.
		if (queuedServers == null)
		{
			queuedServers = new Vector();
		}

		queuedServers.add(server);
	}

	public int getSmsProviderCount()
	{
		// A null list counts as empty.
		if (smsProviders != null)
		{
			return smsProviders.size();
		}

		return 0;
	}

	public Vector getSmsProviders()
	{
		return smsProviders;
	}

	public SmsProtocol getSmsProvider(int index)
	{
		// Only the upper bound is checked: an index past the end gives null, but a negative index
		// still throws from Vector.get.
		if (smsProviders != null && index < smsProviders.size())
		{
			return (SmsProtocol) smsProviders.get(index);
		}

		return null;
	}

	public SmsProtocol findSmsProvider(int id)
	{
		// No null guard here, unlike the count and index getters.
		for (Enumeration protocols = smsProviders.elements(); protocols.hasMoreElements();)
		{
			SmsProtocol protocol = (SmsProtocol) protocols.nextElement();

			if (protocol.id == id)
			{
				return protocol;
			}
		}

		return null;
	}

	public void addSmsProvider(SmsProtocol p) throws Exception
	{
		throw new Exception("protocol addition prohibited");
	}

	public void removeSmsProvider(SmsProtocol p) throws Exception
	{
		throw new Exception("protocol deletion prohibited");
	}

	public int getSmsGatewayCount()
	{
		if (smsGateways != null)
		{
			return smsGateways.size();
		}

		return 0;
	}

	public Vector getSmsGateways()
	{
		return smsGateways;
	}

	public SmsGateway getSmsGateway(int index)
	{
		if (smsGateways != null && index < smsGateways.size())
		{
			return (SmsGateway) smsGateways.get(index);
		}

		return null;
	}

	public SmsGateway findSmsGateway(int id)
	{
		for (Enumeration gateways = smsGateways.elements(); gateways.hasMoreElements();)
		{
			SmsGateway gateway = (SmsGateway) gateways.nextElement();

			if (gateway.id == id)
			{
				return gateway;
			}
		}

		return null;
	}

	public void addSmsGateway(SmsGateway g)
	{
		// Picks the smallest positive id not yet in use. Example: with ids 1, 2 and 4, the ids 1
		// and 2 are found and 3 is not, so g gets 3. Any id already on g is overwritten.
		int id = 1;

		while (findSmsGateway(id) != null)
		{
			id++;
		}

		g.id = id;

		// Does not mark the configuration dirty; smsConfigurationUpdated must follow for the
		// change to be written.
		smsGateways.add(g);
	}

	public boolean removeSmsGateway(SmsGateway group)
	{
		// Iterates a copy because removeSmsDevice removes from smsDevices, and an enumeration over
		// the live vector would then skip entries.
		for (Enumeration devices = new Vector(smsDevices).elements(); devices.hasMoreElements();)
		{
			SmsUser device = (SmsUser) devices.nextElement();

			// Devices are matched by identity; each one on this gateway is removed first, which
			// also drops it from every group.
			if (device.gateway == group && !removeSmsDevice(device))
			{
				return false;
			}
		}

		smsGateways.remove(group);

		return true;
	}

	public boolean isSmsGatewayUnused(SmsGateway group)
	{
		// Matched by identity, so an equal but distinct gateway object does not count as in use.
		for (Enumeration devices = smsDevices.elements(); devices.hasMoreElements();)
		{
			SmsUser device = (SmsUser) devices.nextElement();

			if (device.gateway == group)
			{
				return false;
			}
		}

		return true;
	}

	public int getSmsDeviceCount()
	{
		if (smsDevices != null)
		{
			return smsDevices.size();
		}

		return 0;
	}

	public Vector getSmsDevices()
	{
		return smsDevices;
	}

	public SmsUser getSmsDevice(int index)
	{
		if (smsDevices != null && index < smsDevices.size())
		{
			return (SmsUser) smsDevices.get(index);
		}

		return null;
	}

	public SmsUser findSmsDevice(int id)
	{
		for (Enumeration devices = smsDevices.elements(); devices.hasMoreElements();)
		{
			SmsUser device = (SmsUser) devices.nextElement();

			if (device.id == id)
			{
				return device;
			}
		}

		return null;
	}

	public void addSmsDevice(SmsUser u)
	{
		// Same smallest-free-id scheme as addSmsGateway.
		int id = 1;

		while (findSmsDevice(id) != null)
		{
			id++;
		}

		u.id = id;

		smsDevices.add(u);
	}

	public boolean removeSmsDevice(SmsUser device)
	{
		// Detaches the device from every group's member list before removing it; groups whose
		// member list is null are skipped.
		for (Enumeration groups = smsProtocols.elements(); groups.hasMoreElements();)
		{
			SmsGroup group = (SmsGroup) groups.nextElement();

			if (group.members != null && group.members.contains(device))
			{
				group.members.remove(device);
			}
		}

		smsDevices.remove(device);

		// A default that names this device is cleared, so it cannot point at a removed entry.
		if (defaultSmsName != null && defaultSmsName.equals(device.name))
		{
			defaultSmsName = null;
		}

		return true;
	}

	public int getSmsProtocolCount()
	{
		if (smsProtocols != null)
		{
			return smsProtocols.size();
		}

		return 0;
	}

	public Vector getSmsProtocols()
	{
		return smsProtocols;
	}

	public SmsGroup getSmsProtocol(int index)
	{
		if (smsProtocols != null && index < smsProtocols.size())
		{
			return (SmsGroup) smsProtocols.get(index);
		}

		return null;
	}

	public SmsGroup findSmsProtocol(int id)
	{
		for (Enumeration groups = smsProtocols.elements(); groups.hasMoreElements();)
		{
			SmsGroup group = (SmsGroup) groups.nextElement();

			if (group.id == id)
			{
				return group;
			}
		}

		return null;
	}

	public void addSmsProtocol(SmsGroup g)
	{
		int id = 1;

		while (findSmsProtocol(id) != null)
		{
			id++;
		}

		g.id = id;

		smsProtocols.add(g);
	}

	public boolean removeSmsProtocol(SmsGroup group)
	{
		// Member devices stay in place; only the group itself and a default naming it are removed.
		smsProtocols.remove(group);

		if (defaultSmsName != null && defaultSmsName.equals(group.name))
		{
			defaultSmsName = null;
		}

		return true;
	}

	public void smsConfigurationUpdated()
	{
		// Marks the configuration dirty and flushes at once, so queued server edits are written
		// too, and the flag is clear again on return.
		smsConfigDirty = true;

		flushPendingUpdates();

		DataUpdated();
	}

	public String getDefaultSmsName()
	{
		// A missing default is reported as an empty string.
		return defaultSmsName == null ? "" : defaultSmsName;
	}

	public boolean setDefaultSmsName(String device)
	{
		// Null or empty clears the default and always succeeds.
		if (device == null || device.compareTo("") == 0)
		{
			defaultSmsName = "";

			return true;
		}

		// Group names are searched before device names, matching exactly and case-sensitively; if
		// neither matches, false is returned and the old value stays.
		for (Enumeration groups = smsProtocols.elements(); groups.hasMoreElements();)
		{
			SmsGroup group = (SmsGroup) groups.nextElement();

			if (group.name.compareTo(device) == 0)
			{
				defaultSmsName = device;

				return true;
			}
		}

		for (Enumeration devices = smsDevices.elements(); devices.hasMoreElements();)
		{
			SmsUser smsDevice = (SmsUser) devices.nextElement();

			if (smsDevice.name.compareTo(device) == 0)
			{
				defaultSmsName = device;

				return true;
			}
		}

		return false;
	}

	/**
	 * Removes all listeners to external data so that the data object can get release.
	 *
	 */
	public void unregisterCallbacks()
	{
		AlertsConfigProcessor proc = RmPlugin.getInstance().getAlertsConfigProcessor(false);

		// The processor may be absent here, in which case nothing is removed or unsubscribed.
		if (proc != null)
		{
			// The same four ids the constructor registered.
			proc.removeListener(this, 19);
			proc.removeListener(this, 20);
			proc.removeListener(this, 35);
			proc.removeListener(this, 36);

			proc.unsubscribeAlerts();
		}
	}

	public String toString()
	{
		StringBuffer buffer = new StringBuffer("SMSConfigDocument[");

		buffer.append(data).append("]");

		return buffer.toString();
	}
}
