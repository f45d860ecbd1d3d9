package com.pelvaro.ima.Plugins.SettingsMgr.farm;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.MFServerSAL.MetaFrameServerSal;
import com.pelvaro.ima.Ext.RuntimeSAL.HostEntry;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeOpcodes;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient;
import com.pelvaro.ima.Ext.RuntimeSAL.ZoneInfo;
import com.pelvaro.ima.Plugins.SettingsMgr.SettingsMgrPlugin;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The farm-wide settings behind the farm node's Properties pages. Activation asks the server
 * service for the settings and the farm's counts and, from feature level 3 on, the runtime for
 * the zones and each zone's master; committing the pages sends the settings back.
 *
 * Settings request (server service 8, GET_FARM_SETTINGS): no body. Reply: int result, the
 * settings record, then int session count, int published application count, int published
 * desktop count and int published content count.
 * Settings record (also the body of SET_FARM_SETTINGS, whose reply is the result alone):
 * boolean browser responder, boolean RAS responder, boolean per-user time zones, boolean
 * daylight saving for legacy clients off, boolean DNS address resolution, string preferred NDS
 * tree, boolean file type association, boolean remote console, boolean shadow policy merge,
 * int maximum sessions per user (-1 none), boolean log limit events, boolean limit applies to
 * administrators' reconnects, boolean session reliability, int its port, int its timeout
 * (seconds), boolean web access restricted, boolean web access needs a logon.
 */
public class FarmSettingsModel extends BaseDocument {

    /** Request codes on the server service channel (8). */
    public static final short GET_FARM_SETTINGS = 700;
    public static final short SET_FARM_SETTINGS = 701;

    private static final short SERVER_SERVICE = 8;
    private static final short RUNTIME_SERVICE = 45;

    private final MetaFrameServerSal settingsClient;
    private final RuntimeZoneClient zoneClient;
    private int featureLevel;

    private boolean browserEnabled;
    private boolean rasEnabled;
    private boolean perUserTimeZone;
    private boolean perUserDaylightSaving;
    private boolean dnsResolutionEnabled;
    private String ndsPrefTree = "";
    private boolean ftaEnabled;
    private boolean remoteConsoleEnabled;
    private boolean shadowPolicyMerge;
    private int maxUserSessions = -1;
    private boolean sessionLimitEnabled;
    private boolean sessionLimitReconnect;
    private boolean cgpEnabled;
    private int cgpPort = 2598;
    private int cgpTimeout = 180;
    private boolean webAccessEnabled;
    private boolean webAccessLogon;

    private int sessionCount;
    private int serverCount;
    private int publishedAppCount;
    private int hiddenAppCount;
    private int enumeratedContentCount;
    private int pendingMasterQueries;
    private boolean settingsRead;
    /** Zone name to the name of its master server. */
    private Hashtable masterNames = new Hashtable();

    public FarmSettingsModel(ResourceTreeNode node, SettingsMgrPlugin plugin) {
        // The plug-in keeps one model for every opening of the pages, so it stays registered
        // (and keeps its action handler) when the last page goes.
        super(node, false);
        settingsClient = new MetaFrameServerSal(plugin);
        zoneClient = new RuntimeZoneClient(plugin);
        createMapping(SERVER_SERVICE, GET_FARM_SETTINGS, "onFarmSettings");
        createMapping(SERVER_SERVICE, SET_FARM_SETTINGS, "onFarmSettingsSaved");
        createMapping(RUNTIME_SERVICE, RuntimeOpcodes.OP_LIST_SERVERS, "onZones");
        createMapping(RUNTIME_SERVICE, RuntimeOpcodes.OP_GET_ZONE, "onZoneMaster");
    }

    public void setFeatureLevel(int featureLevel) {
        this.featureLevel = featureLevel;
    }

    protected void setupViews() {
    }

    /**
     * Asks for the settings; the views are filled once the reply has been read.
     */
    protected void onActivate() {
        setServiceBusy(true);
        settingsClient.sendMessage(settingsClient.createMessageWithHandle(GET_FARM_SETTINGS, this, new CommandBuffer()));
        synchronized (this) {
            settingsRead = false;
        }
        // The zone table is shown only from feature level 3 on.
        if (featureLevel >= 3) {
            synchronized (this) {
                pendingMasterQueries++;
            }
            zoneClient.listAllServers(this);
        }
    }

    public int onFarmSettings(ImaEvent reply) {
        setServiceBusy(false);
        OperationResult result = readResult(reply);
        if (result.isSuccess()) {
            browserEnabled = reply.readBoolean();
            rasEnabled = reply.readBoolean();
            perUserTimeZone = reply.readBoolean();
            perUserDaylightSaving = reply.readBoolean();
            dnsResolutionEnabled = reply.readBoolean();
            ndsPrefTree = reply.readStringOrEmpty();
            ftaEnabled = reply.readBoolean();
            remoteConsoleEnabled = reply.readBoolean();
            shadowPolicyMerge = reply.readBoolean();
            maxUserSessions = reply.readInt();
            sessionLimitEnabled = reply.readBoolean();
            sessionLimitReconnect = reply.readBoolean();
            cgpEnabled = reply.readBoolean();
            cgpPort = reply.readInt();
            cgpTimeout = reply.readInt();
            webAccessEnabled = reply.readBoolean();
            webAccessLogon = reply.readBoolean();
            synchronized (this) {
                sessionCount = reply.readInt();
                publishedAppCount = reply.readInt();
                hiddenAppCount = reply.readInt();
                enumeratedContentCount = reply.readInt();
                settingsRead = true;
            }
            checkLoaded();
        } else {
            Log.log("SettingsMgr: reading the farm settings failed: " + settingsClient.formatCode(result));
        }
        return 0;
    }

    public int onFarmSettingsSaved(ImaEvent reply) {
        setServiceBusy(false);
        OperationResult result = readResult(reply);
        if (!result.isSuccess()) {
            Log.log("SettingsMgr: saving the farm settings failed: " + settingsClient.formatCode(result));
        }
        return 0;
    }

    /**
     * Lists the zones, then asks for the master of each zone through one of its servers.
     */
    public int onZones(ImaEvent reply) {
        Vector zones = new Vector();
        OperationResult result = zoneClient.EnumerateAllServersInAllZones_R(reply, zones);
        synchronized (this) {
            pendingMasterQueries--;
            if (result.isSuccess()) {
                masterNames.clear();
                serverCount = 0;
                for (int i = 0; i < zones.size(); i++) {
                    ZoneInfo zone = (ZoneInfo) zones.elementAt(i);
                    HostEntry[] hosts = zone.getEntries();
                    serverCount += hosts.length;
                    if (hosts.length > 0) {
                        pendingMasterQueries++;
                        zoneClient.getZone(this, hosts[0].getName(), zone.getName());
                    }
                }
            } else {
                Log.log("SettingsMgr: listing the zones failed: " + zoneClient.formatCode(result));
            }
        }
        checkLoaded();
        return 0;
    }

    public int onZoneMaster(ImaEvent reply) {
        StringValue master = new StringValue();
        OperationResult result = zoneClient.AdminToolQueryMaster_R(reply, master);
        synchronized (this) {
            pendingMasterQueries--;
            if (result.isSuccess() && reply.getPayload() != null) {
                masterNames.put(reply.getPayload(), master.value == null ? "" : master.value);
            }
        }
        checkLoaded();
        return 0;
    }

    /**
     * The pages are filled once the settings and every zone's master have arrived.
     */
    private void checkLoaded() {
        synchronized (this) {
            if (!settingsRead || pendingMasterQueries > 0) {
                return;
            }
        }
        markLoaded();
    }

    /**
     * Stores what the pages hold, then sends the settings to the farm.
     */
    protected void finishViews() {
        super.finishViews();
        if (!isLoaded()) {
            return;
        }
        CommandBuffer settings = new CommandBuffer();
        settings.writeBoolean(browserEnabled);
        settings.writeBoolean(rasEnabled);
        settings.writeBoolean(perUserTimeZone);
        settings.writeBoolean(perUserDaylightSaving);
        settings.writeBoolean(dnsResolutionEnabled);
        settings.writeString(ndsPrefTree);
        settings.writeBoolean(ftaEnabled);
        settings.writeBoolean(remoteConsoleEnabled);
        settings.writeBoolean(shadowPolicyMerge);
        settings.writeInt(maxUserSessions);
        settings.writeBoolean(sessionLimitEnabled);
        settings.writeBoolean(sessionLimitReconnect);
        settings.writeBoolean(cgpEnabled);
        settings.writeInt(cgpPort);
        settings.writeInt(cgpTimeout);
        settings.writeBoolean(webAccessEnabled);
        settings.writeBoolean(webAccessLogon);
        setServiceBusy(true);
        settingsClient.sendMessage(settingsClient.createMessageWithHandle(SET_FARM_SETTINGS, this, settings));
    }

    private static OperationResult readResult(ImaEvent reply) {
        if (reply.getStatus() == 2) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (reply.getStatus() == 1) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            return reply.readBfValue();
        } catch (ArrayIndexOutOfBoundsException e) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    public boolean getBrowserEnabled() { return browserEnabled; }
    public void setBrowserEnabled(boolean value) { browserEnabled = value; }
    public boolean getRasEnabled() { return rasEnabled; }
    public void setRasEnabled(boolean value) { rasEnabled = value; }
    public boolean getPerUserTimeZone() { return perUserTimeZone; }
    public void setPerUserTimeZone(boolean value) { perUserTimeZone = value; }
    public boolean getPerUserDaylightSaving() { return perUserDaylightSaving; }
    public void setPerUserDaylightSaving(boolean value) { perUserDaylightSaving = value; }
    public boolean getDnsResolutionEnabled() { return dnsResolutionEnabled; }
    public void setDnsResolutionEnabled(boolean value) { dnsResolutionEnabled = value; }
    public String getNdsPrefTree() { return ndsPrefTree; }
    public void setNdsPrefTree(String value) { ndsPrefTree = value; }
    public boolean getFtaEnabled() { return ftaEnabled; }
    public void setFtaEnabled(boolean value) { ftaEnabled = value; }
    public boolean getRemoteConsoleEnabled() { return remoteConsoleEnabled; }
    public void setRemoteConsoleEnabled(boolean value) { remoteConsoleEnabled = value; }
    public boolean getShadowPolicyMerge() { return shadowPolicyMerge; }
    public void setShadowPolicyMerge(boolean value) { shadowPolicyMerge = value; }
    public int getMaxUserSessions() { return maxUserSessions; }
    public void setMaxUserSessions(int value) { maxUserSessions = value; }
    public boolean getSessionLimitEnabled() { return sessionLimitEnabled; }
    public void setSessionLimitEnabled(boolean value) { sessionLimitEnabled = value; }
    public boolean getSessionLimitReconnect() { return sessionLimitReconnect; }
    public void setSessionLimitReconnect(boolean value) { sessionLimitReconnect = value; }
    public boolean getCgpEnabled() { return cgpEnabled; }
    public void setCgpEnabled(boolean value) { cgpEnabled = value; }
    public int getCgpPort() { return cgpPort; }
    public void setCgpPort(int value) { cgpPort = value; }
    public int getCgpTimeout() { return cgpTimeout; }
    public void setCgpTimeout(int value) { cgpTimeout = value; }
    public boolean getWebAccessEnabled() { return webAccessEnabled; }
    public void setWebAccessEnabled(boolean value) { webAccessEnabled = value; }
    public boolean getWebAccessLogon() { return webAccessLogon; }
    public void setWebAccessLogon(boolean value) { webAccessLogon = value; }

    public synchronized int getSessionCount() { return sessionCount; }
    public synchronized int getServerCount() { return serverCount; }
    public synchronized int getPublishedAppCount() { return publishedAppCount; }
    public synchronized int getHiddenAppCount() { return hiddenAppCount; }
    public synchronized int getEnumeratedContentCount() { return enumeratedContentCount; }
    public synchronized int getPendingMasterQueries() { return pendingMasterQueries; }
    public synchronized Hashtable getMasterNames() { return masterNames; }

    public String toString() {
        return "FarmSettingsModel";
    }
}
