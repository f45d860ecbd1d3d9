/*
 * Keeps one shared record of the servers found by discovery, with each server's version, product
 * level and OS information, and answers queries through static methods that all use the single
 * INSTANCE. Discovery is a chain of asynchronous requests: the service list sets featureLevel and
 * asks for the server list, that reply asks for every server's product level, and the
 * product-level reply asks for OS information. featureLevel picks the older or newer form of each
 * request and reply. Each accepted reply rebuilds the matching maps and the ordered versionTable,
 * then notifies the listeners registered with addChangeListener. Until initialize has run and its
 * replies have arrived, queries see empty tables and return their defaults.
 */
package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

public final class ServerVersionRegistry implements Scorer {
    public static final String STD_LEVEL = "STD";
    public static final String ADV_LEVEL = "ADV";
    public static final String ENT_LEVEL = "ENT";
    public static final String UNK_LEVEL = "UNK";
    /**
     * The order here is the ranking compareProductLevels uses: STD lowest, then ADV, then ENT,
     * with UNK highest among the listed names.
     */
    public static final String[] LEVEL_NAMES = new String[]{"STD", "ADV", "ENT", "UNK"};
    public static final int STD_CODE = 80;
    public static final int ADV_CODE = 256;
    public static final int ENT_CODE = 336;
    public static final int CODE_MASK = 4095;
    public static final int NO_CODE = -1;
    public static final int[] LEVEL_CODES = new int[]{80, 256, 336, -1};
    private static final boolean TRACE_ENABLED = false;
    /**
     * All static methods work on this one instance. Its constructor builds the service clients but
     * sends nothing until initialize runs.
     */
    private static final ServerVersionRegistry INSTANCE = new ServerVersionRegistry();
    /**
     * Created by the first addChangeListener and null until then; fireChangeEvent treats null as
     * having no listeners.
     */
    private List listeners;
    /**
     * Keyed by node UID and by node name, these map each server from the last accepted
     * product-level reply to its ServerCapabilityV2.
     */
    private Map versionsByHost;
    private Map versionsByName;
    /**
     * OS information from the last successful OS-info reply, keyed the same way; a server missing
     * from that reply maps to null.
     */
    private Map levelsByHost;
    private Map levelsByName;
    /**
     * Servers from the last successful enumeration. Product-level replies are matched to it by
     * position, so its order must stay as it was when the request was sent.
     */
    private List servers;
    private boolean initialized = false;
    private boolean enumerated = false;
    /**
     * Highest value in the service list, each value masked to its low 16 bits; it chooses between
     * the older and newer request and reply forms.
     */
    private int featureLevel = 0;
    /**
     * True once a discovery cycle has finished, whether its reply was handled or failed, and false
     * while a request is out. refreshIfReady sends a new cycle only when it is true.
     */
    private boolean responsePending = false;
    private ServerSalClient requester;
    private com.pelvaro.ima.Ext.CommSrvSAL.CommonServerSAL serverEnumerator;
    private com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient runtimeService;
    private static final short CLIENT_TYPE = 16409;
    /**
     * Remembers a refresh that was asked for while a cycle was still out; the product-level
     * handlers check it when the cycle ends.
     */
    private boolean refreshPending = false;
    /**
     * Highest major version, and the highest minor within it, among servers whose productFamily is
     * above 0.
     */
    private int maxMajor = 0;
    private int maxMinor = 0;
    /**
     * Maps each recorded Version to a product level name so that levels never rise as versions
     * rise: each entry holds the highest level of any server at that version or above.
     * clearVersionTables seeds it with 0.0 mapped to STD.
     */
    private SortedMap versionTable;
    /**
     * Five slots indexed by frLevel 0 to 4; slot i holds the highest productFamily of any server
     * whose frLevel is i or above.
     */
    private int[] minorByMajor;
    private int maxMajorIndex = 0;
    /**
     * Class object used as the event source, filled on the first fireChangeEvent that has
     * listeners.
     */
    static Class registryClass;

    public static void initialize() {
        INSTANCE.doInitialize();
    }

    public static int getMaxMajor() {
        return INSTANCE.maxMajor;
    }

    public static int getMaxMinor() {
        return INSTANCE.maxMinor;
    }

    public static String getMaxVersion() {
        return INSTANCE.maxMajor + "." + INSTANCE.maxMinor;
    }

    public static int getMajorVersion(String level) {
        return INSTANCE.findHighestVersion(level).major;
    }

    public static String getNormalizedVersion(String level) {
        Version version = INSTANCE.findHighestVersion(level);
        return version.major + "." + version.minor;
    }

    /**
     * Returns an empty string when no recorded version is at or above the one given; the same
     * happens before initialize seeds the table.
     */
    public static String getLevelNameForVersion(String version) {
        return INSTANCE.findLevelAtOrAbove(version);
    }

    public static boolean isMajorAtLeast(int n) {
        return INSTANCE.maxMajor >= n;
    }

    /**
     * True when the requested version is no higher than maxMajor.maxMinor; before any server is
     * recorded, that limit is 0.0.
     */
    public static boolean isVersionSupported(String version) {
        Version requested = new Version(version);
        Version highest = new Version(INSTANCE.maxMajor, INSTANCE.maxMinor);
        return requested.compareTo(highest) <= 0;
    }

    /**
     * True when level ranks no higher than the level stored at 0.0, which is the highest product
     * level of any recorded server.
     */
    public static boolean isValidVersion(String level) {
        return ServerVersionRegistry.isVersionAtMost(level, "0.0");
    }

    /**
     * Compares level with the highest level of the servers at or above version. When there is no
     * such entry, the empty result ranks lowest, so any non-empty level returns false.
     */
    public static boolean isVersionAtMost(String level, String version) {
        return ServerVersionRegistry.compareProductLevels(level, ServerVersionRegistry.getLevelNameForVersion(version)) <= 0;
    }

    /**
     * Returns -1 when no server of that name is recorded; the ByHost forms below do the same when
     * looked up by node UID.
     */
    public static int getServerMajor(String name) {
        ServerCapabilityV2 serverCapabilityV2 = ServerVersionRegistry.findVersionByName(name);
        return serverCapabilityV2 == null ? -1 : serverCapabilityV2.getMajorVersion();
    }

    public static int getServerMinor(String name) {
        ServerCapabilityV2 serverCapabilityV2 = ServerVersionRegistry.findVersionByName(name);
        return serverCapabilityV2 == null ? -1 : serverCapabilityV2.getMinorVersion();
    }

    public static int getServerMajorByHost(HexId appReference) {
        ServerCapabilityV2 serverCapabilityV2 = ServerVersionRegistry.findVersionByHost(appReference);
        return serverCapabilityV2 == null ? -1 : serverCapabilityV2.getMajorVersion();
    }

    public static int getServerMinorByHost(HexId appReference) {
        ServerCapabilityV2 serverCapabilityV2 = ServerVersionRegistry.findVersionByHost(appReference);
        return serverCapabilityV2 == null ? -1 : serverCapabilityV2.getMinorVersion();
    }

    public static String getServerVersionByHost(HexId appReference) {
        ServerCapabilityV2 serverCapabilityV2 = ServerVersionRegistry.findVersionByHost(appReference);
        return serverCapabilityV2 == null ? "" : serverCapabilityV2.getProductVersion();
    }

    /**
     * An unknown host takes part in the comparison as an empty version string.
     */
    public static boolean isServerAtLeast(HexId appReference, String version) {
        String serverVersion = ServerVersionRegistry.getServerVersionByHost(appReference);
        return ServerVersionRegistry.compareVersions(serverVersion, version) >= 0;
    }

    /**
     * Returns UNK_LEVEL when no server of that name is recorded.
     */
    public static String getProductLevel(String name) {
        ServerCapabilityV2 serverCapabilityV2 = ServerVersionRegistry.findVersionByName(name);
        return serverCapabilityV2 == null ? UNK_LEVEL : serverCapabilityV2.getProductFeature();
    }

    public static String getProductLevelByHost(HexId appReference) {
        ServerCapabilityV2 serverCapabilityV2 = ServerVersionRegistry.findVersionByHost(appReference);
        return serverCapabilityV2 == null ? UNK_LEVEL : serverCapabilityV2.getProductFeature();
    }

    /**
     * Returns null both for an unknown name and for a server that the last OS-info reply did not
     * cover.
     */
    public static OsVersion findProductLevelByName(String name) {
        return (OsVersion)INSTANCE.levelsByName.get(name);
    }

    public static OsVersion findProductLevelByHost(HexId appReference) {
        return (OsVersion)INSTANCE.levelsByHost.get(appReference);
    }

    public static ServerCapabilityV2 findVersionByName(String name) {
        return INSTANCE.lookupVersionByName(name);
    }

    public static ServerCapabilityV2 findVersionByHost(HexId appReference) {
        return INSTANCE.lookupVersionByHost(appReference);
    }

    /**
     * Counts recorded servers whose version equals the target or, when inclusive, is below it;
     * only comparison > 0 is skipped then. With servers at 3.1, 4.0 and 4.0 and target 4.0, the
     * count is 2, or 3 when inclusive.
     */
    public static int countVersionsMatching(String version, boolean inclusive) {
        int n = 0;
        Version target = new Version(version);
        Iterator iterator = INSTANCE.versionsByName.values().iterator();
        while (iterator.hasNext()) {
            ServerCapabilityV2 serverCapabilityV2 = (ServerCapabilityV2)iterator.next();
            Version serverVersion = new Version(serverCapabilityV2);
            int comparison = serverVersion.compareTo(target);
            if (comparison != 0 && (!inclusive || comparison >= 0)) continue;
            ++n;
        }
        return n;
    }

    /**
     * Applies the same rule to product levels: when inclusive, servers ranked below level also
     * count, including those whose level is empty.
     */
    public static int countProductLevelsMatching(String level, boolean inclusive) {
        int n = 0;
        Collection collection = INSTANCE.versionsByName.values();
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            ServerCapabilityV2 serverCapabilityV2 = (ServerCapabilityV2)iterator.next();
            int comparison = ServerVersionRegistry.compareProductLevels(serverCapabilityV2.getProductFeature(), level);
            if (comparison != 0 && (!inclusive || comparison >= 0)) continue;
            ++n;
        }
        return n;
    }

    public static int getServerCount() {
        return INSTANCE.servers.size();
    }

    /**
     * Builds a new array on each call, in enumeration order.
     */
    public static com.pelvaro.ima.Ext.CommSrvSAL.NodeInfo[] getServers() {
        com.pelvaro.ima.Ext.CommSrvSAL.NodeInfo[] entries = new com.pelvaro.ima.Ext.CommSrvSAL.NodeInfo[INSTANCE.servers.size()];
        INSTANCE.servers.toArray(entries);
        return entries;
    }

    public static void addChangeListener(ActionListener actionListener) {
        if (INSTANCE.listeners == null) {
            INSTANCE.listeners = new ArrayList();
        }
        INSTANCE.listeners.add(actionListener);
    }

    public static void removeChangeListener(ActionListener actionListener) {
        if (INSTANCE.listeners != null) {
            INSTANCE.listeners.remove(actionListener);
        }
    }

    public static void refresh() {
        INSTANCE.refreshIfReady();
    }

    /**
     * Stays true until the service list has been read and a discovery cycle has finished; it is
     * false only when both flags are set.
     */
    public static boolean isEnumerationPending() {
        return !(INSTANCE.enumerated && INSTANCE.responsePending);
    }

    /**
     * Null and empty rank below everything and equal each other. Otherwise the first of the two
     * names found in LEVEL_NAMES decides: ADV vs ENT gives -1 at index 1. An unlisted name
     * therefore ranks above a listed one, and two different unlisted names give -99, which tests
     * for < 0 read as lower.
     */
    public static int compareProductLevels(String first, String second) {
        if (first == null || first.equals("")) {
            return second == null || second.equals("") ? 0 : -1;
        }
        if (second == null || second.equals("")) {
            return 1;
        }
        if (first.equals(second)) {
            return 0;
        }
        // Whichever name appears first in LEVEL_NAMES is the lower level
        for (int i = 0; i < LEVEL_NAMES.length; ++i) {
            if (first.equals(LEVEL_NAMES[i])) {
                return -1;
            }
            if (!second.equals(LEVEL_NAMES[i])) continue;
            return 1;
        }
        return -99;
    }

    public static int compareVersions(String first, String second) {
        Version firstVersion = new Version(first);
        Version secondVersion = new Version(second);
        return firstVersion.compareTo(secondVersion);
    }

    public static boolean supportsFeatureLevel5() {
        return INSTANCE.featureLevel >= 5;
    }

    public static boolean supportsFeatureLevel4() {
        return INSTANCE.featureLevel >= 4;
    }

    /**
     * Clears initialized, the version tables and the server list, so the next initialize runs
     * discovery again. featureLevel and enumerated are reset by that doInitialize, and the OS-info
     * maps by the next OS-info reply.
     */
    public static void reset() {
        INSTANCE.initialized = false;
        INSTANCE.clearVersionTables();
        INSTANCE.servers.clear();
    }

    private ServerVersionRegistry() {
        // All three clients share CLIENT_TYPE, the same id under which doInitialize registers this
        // object for replies.
        this.requester = new ServerSalClient(CLIENT_TYPE);
        this.serverEnumerator = new com.pelvaro.ima.Ext.CommSrvSAL.CommonServerSAL(CLIENT_TYPE);
        this.runtimeService = new com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient(CLIENT_TYPE);
        this.versionsByHost = new HashMap();
        this.versionsByName = new HashMap();
        this.levelsByHost = new HashMap();
        this.levelsByName = new HashMap();
        this.servers = new ArrayList();
        this.versionTable = new TreeMap();
    }

    /**
     * Does its work only once. reset() clears initialized, so a later initialize starts discovery
     * again. Replies come back through compare, which also handles the two event numbers
     * subscribed here.
     */
    private void doInitialize() {
        if (!this.initialized) {
            // The flag is set first, so a second initialize call made while replies are still
            // outstanding does nothing.
            this.initialized = true;
            // Clears all discovery state from any earlier run before new requests go out, so
            // replies from this run start from empty tables.
            this.enumerated = false;
            this.featureLevel = 0;
            this.responsePending = false;
            this.servers.clear();
            this.clearVersionTables();
            Vector<Short> vector = new Vector<Short>();
            vector.add(new Short((short)8));
            this.runtimeService.changeZoneForHosts(this, 0, vector);
            com.pelvaro.ima.Ext.RemoteAccessSAL.RemoteAccessClient remoteAccess = new com.pelvaro.ima.Ext.RemoteAccessSAL.RemoteAccessClient(CLIENT_TYPE);
            remoteAccess.query((short)28, (short)4100);
            remoteAccess.query((short)28, (short)4102);
            // Registers under CLIENT_TYPE so that routed replies reach compare.
            ImaContext.getSettings().onCommand(CLIENT_TYPE, this);
        }
    }

    /**
     * Keeps the largest masked value of the list: for 3 and 0x10005 the masked values are 3 and 5,
     * so featureLevel becomes 5. It never lowers featureLevel within a run. It then asks for the
     * server enumeration.
     */
    private void handleEnumServices(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent dataReader) {
        Vector<Integer> vector = new Vector<Integer>();
        this.runtimeService.readIntList(dataReader, vector);
        Enumeration enumeration = vector.elements();
        while (enumeration.hasMoreElements()) {
            int n = (Integer)enumeration.nextElement();
            if ((n &= 65535) <= this.featureLevel) continue;
            this.featureLevel = n;
        }
        this.enumerated = true;
        this.requestEnumeration();
    }

    /**
     * Does nothing below feature level 1. While a cycle is still out, the refresh is only
     * remembered; otherwise both flags are cleared and a new enumeration starts the next cycle.
     */
    private void refreshIfReady() {
        if (!ServerVersionRegistry.hasFeatureLevel1()) {
            return;
        }
        if (!this.responsePending) {
            this.refreshPending = true;
            return;
        }
        this.responsePending = false;
        this.refreshPending = false;
        this.requestEnumeration();
    }

    private void requestEnumeration() {
        // The reply comes back through compare and is handled by handleEnumServerByType.
        this.serverEnumerator.EnumServerByType(this, (short)12);
    }

    /**
     * On success this replaces the server list and, from feature level 1 up, asks for every
     * server's product level. Below that level, or on failure, the cycle ends here and listeners
     * are told while the version tables stay as they were.
     */
    private void handleEnumServerByType(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent dataReader) {
        Vector<com.pelvaro.ima.Ext.CommSrvSAL.NodeInfo> vector = new Vector<com.pelvaro.ima.Ext.CommSrvSAL.NodeInfo>();
        OperationResult imaResult = this.serverEnumerator.EnumServerByType_R(dataReader, vector);
        if (imaResult.isSuccess()) {
            this.servers.clear();
            this.servers.addAll(vector);
            if (ServerVersionRegistry.hasFeatureLevel1()) {
                // Collects node UIDs in server order, which is the order the product-level reply
                // is matched in.
                Vector<HexId> references = new Vector<HexId>(this.servers.size());
                for (com.pelvaro.ima.Ext.CommSrvSAL.NodeInfo server : (List<com.pelvaro.ima.Ext.CommSrvSAL.NodeInfo>)this.servers) {
                    references.add(server.getNodeUID());
                }
                if (ServerVersionRegistry.supportsFeatureLevel5()) {
                    // The list is passed twice: once as the servers to ask about and once as the
                    // context the reply carries back, which requestOsInfo reads through
                    // getPayload.
                    this.requester.requestReferenceVector(this, references, references);
                } else {
                    this.requester.replaceBulkItemsWithData(this, references, references);
                }
            } else {
                this.responsePending = true;
                this.fireChangeEvent();
            }
        } else {
            this.responsePending = true;
            this.fireChangeEvent();
        }
    }

    /**
     * Asks for the OS version of the servers of a product-level reply; the reader's context is the
     * reference vector that was sent with that request.
     */
    private void requestOsInfo(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent dataReader) {
        Vector appReferenceList = (Vector)dataReader.getPayload();
        // With a null payload no OS-info request is made; the calling handler still ends the
        // cycle.
        if (appReferenceList == null) {
            return;
        }
        if (ServerVersionRegistry.supportsFeatureLevel4()) {
            this.requester.sendIdListWithContext(this, appReferenceList, this.servers);
        } else {
            this.requester.requestObjectList((Scorer)this, appReferenceList, this.servers);
        }
    }

    /**
     * Records each server's OS version (asked for after its product level) and tells the
     * listeners.
     */
    private void handleGetServerOSInfo(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent dataReader) {
        Hashtable hashtable = new Hashtable(this.servers.size());
        OperationResult imaResult = ServerVersionRegistry.supportsFeatureLevel5() ? this.requester.GetServerOSInfo2_R(dataReader, hashtable) : this.requester.GetServerOSInfo_R(dataReader, hashtable);
        // On failure the previous OS-info maps stay in place and no event is fired.
        if (imaResult.isSuccess()) {
            this.levelsByHost.clear();
            this.levelsByName.clear();
            for (int i = 0; i < this.servers.size(); ++i) {
                com.pelvaro.ima.Ext.CommSrvSAL.NodeInfo server = (com.pelvaro.ima.Ext.CommSrvSAL.NodeInfo)this.servers.get(i);
                HexId appReference = server.getNodeUID();
                // A server absent from the reply is stored with a null value, so lookups for it
                // return null.
                Object osInfo = hashtable.get(appReference);
                this.levelsByHost.put(appReference, osInfo);
                this.levelsByName.put(server.getNodeName(), osInfo);
            }
            this.fireChangeEvent();
        }
    }

    /**
     * Pairs the i-th capability with the i-th server. If the read fails or the counts differ, the
     * old version tables stay. In either case OS info is requested, the cycle is marked finished
     * and listeners are told.
     */
    private void handleQueryServerProductLevel(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent dataReader) {
        ArrayList<ServerCapability> capabilities = new ArrayList<ServerCapability>();
        OperationResult imaResult = this.requester.readObjectList(dataReader, capabilities);
        if (imaResult.isSuccess() && capabilities.size() == this.servers.size()) {
            this.clearVersionTables();
            int n = this.servers.size();
            for (int i = 0; i < n; ++i) {
                com.pelvaro.ima.Ext.CommSrvSAL.NodeInfo server = (com.pelvaro.ima.Ext.CommSrvSAL.NodeInfo)this.servers.get(i);
                ServerCapability serverCapability = capabilities.get(i);
                // Wraps the older ServerCapability in a ServerCapabilityV2 so that recordVersion
                // handles a single type.
                ServerCapabilityV2 serverCapabilityV2 = new ServerCapabilityV2(serverCapability);
                this.recordVersion(serverCapabilityV2, server);
            }
        }
        this.requestOsInfo(dataReader);
        this.responsePending = true;
        this.fireChangeEvent();
        // A refresh asked for during this cycle is not sent here. Instead a DelayedTask given
        // 60000 is started on its own thread, and refreshPending stays set.
        if (this.refreshPending) {
            Thread thread = new Thread(new DelayedTask(this, 60000));
            thread.start();
        }
    }

    /**
     * Works like handleQueryServerProductLevel, but for the newer reply, whose items are already
     * ServerCapabilityV2.
     */
    private void handleQueryServerProductLevel2(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent dataReader) {
        Vector<ServerCapabilityV2> vector = new Vector<ServerCapabilityV2>();
        OperationResult imaResult = this.requester.readObjectList(dataReader, vector);
        if (imaResult.isSuccess() && vector.size() == this.servers.size()) {
            this.clearVersionTables();
            int n = this.servers.size();
            for (int i = 0; i < n; ++i) {
                com.pelvaro.ima.Ext.CommSrvSAL.NodeInfo server = (com.pelvaro.ima.Ext.CommSrvSAL.NodeInfo)this.servers.get(i);
                ServerCapabilityV2 serverCapabilityV2 = vector.get(i);
                this.recordVersion(serverCapabilityV2, server);
            }
        }
        this.requestOsInfo(dataReader);
        this.responsePending = true;
        this.fireChangeEvent();
        if (this.refreshPending) {
            Thread thread = new Thread(new DelayedTask(this, 60000));
            thread.start();
        }
    }

    /**
     * Leaves only 0.0 mapped to STD in the table, so a lookup at 0.0 gives STD when no server is
     * recorded; minorByMajor becomes a fresh all-zero array.
     */
    private void clearVersionTables() {
        this.maxMajorIndex = 0;
        this.versionsByName.clear();
        this.versionsByHost.clear();
        this.maxMajor = 0;
        this.maxMinor = 0;
        this.minorByMajor = new int[5];
        this.versionTable.clear();
        this.versionTable.put(new Version("0.0"), LEVEL_NAMES[0]);
    }

    private void recordVersion(ServerCapabilityV2 serverCapabilityV2, com.pelvaro.ima.Ext.CommSrvSAL.NodeInfo server) {
        this.versionsByName.put(server.getNodeName(), serverCapabilityV2);
        this.versionsByHost.put(server.getNodeUID(), serverCapabilityV2);
        // Servers with productFamily 0 or below are still stored in the maps and the version
        // table, but they do not change maxMajor, maxMinor, maxMajorIndex or minorByMajor.
        if (serverCapabilityV2.getProductFamily() > 0) {
            // A higher major resets maxMinor to that server's minor, and the next check raises it
            // only for the same major: servers 3.5, then 4.1, then 4.2 end at 4.2.
            if (serverCapabilityV2.getMajorVersion() > this.maxMajor) {
                this.maxMajor = serverCapabilityV2.getMajorVersion();
                this.maxMinor = serverCapabilityV2.getMinorVersion();
            }
            if (serverCapabilityV2.getMajorVersion() == this.maxMajor && serverCapabilityV2.getMinorVersion() > this.maxMinor) {
                this.maxMinor = serverCapabilityV2.getMinorVersion();
            }
            if (serverCapabilityV2.getFrLevel() > this.maxMajorIndex) {
                this.maxMajorIndex = serverCapabilityV2.getFrLevel();
            }
        }
        Version version = new Version(serverCapabilityV2);
        String feature = serverCapabilityV2.getProductFeature();
        String currentFeature = (String)this.versionTable.get(version);
        // For a version not yet in the table, the next higher entry's level wins when it ranks
        // above this server's, which keeps levels from rising as versions rise: with 3.1 at ENT
        // present, a new 2.0 at ADV is stored as ENT.
        if (currentFeature == null) {
            SortedMap higher = this.versionTable.tailMap(version);
            if (!higher.isEmpty() && ServerVersionRegistry.compareProductLevels((String)higher.get(higher.firstKey()), feature) > 0) {
                feature = (String)higher.get(higher.firstKey());
            }
        }
        // A null current level ranks lowest, so a new version is always added when its level is
        // non-empty; an existing entry can only be raised, never lowered.
        if (ServerVersionRegistry.compareProductLevels(feature, currentFeature) > 0) {
            this.versionTable.put(version, feature);
            // Raise every lower version up to this one to at least the same level
            Iterator iterator = this.versionTable.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                if (((Version)entry.getKey()).equals(version)) break;
                if (ServerVersionRegistry.compareProductLevels(feature, (String)entry.getValue()) <= 0) continue;
                this.versionTable.put(entry.getKey(), feature);
            }
        }
        int index = serverCapabilityV2.getFrLevel();
        int value = serverCapabilityV2.getProductFamily();
        if (value > 0) {
            // Fills slots from frLevel downward while the value is larger. Starting from zeros,
            // frLevel 2 with productFamily 7 gives 7,7,7,0,0, and then frLevel 0 with 9 gives
            // 9,7,7,0,0. Stopping at a slot that is already as large keeps slot i the maximum over
            // frLevel i and above.
            while (index >= 0 && value > this.minorByMajor[index]) {
                this.minorByMajor[index] = value;
                --index;
            }
        }
    }

    private void fireChangeEvent() {
        if (this.listeners == null || this.listeners.isEmpty()) {
            return;
        }
        // The event source is the Class object, loaded once and cached.
        ActionEvent actionEvent = new ActionEvent(registryClass == null ? (registryClass = ServerVersionRegistry.loadClass("com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry")) : registryClass, ActionEvent.ACTION_PERFORMED, "update");
        // Walks backward, so a listener that removes itself during its call only shifts entries
        // that have already been called.
        for (int i = this.listeners.size() - 1; i >= 0; --i) {
            ActionListener actionListener = (ActionListener)this.listeners.get(i);
            actionListener.actionPerformed(actionEvent);
        }
    }

    /**
     * Returns the highest table version whose level ranks at or below level, starting from 0.0.
     * With 0.0 and 3.1 at ENT and 4.0 at STD, ADV gives 4.0, since the ENT entries rank above ADV
     * and are skipped.
     */
    private Version findHighestVersion(String level) {
        Version version = new Version(0, 0);
        Iterator iterator = this.versionTable.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            if (ServerVersionRegistry.compareProductLevels(level, (String)entry.getValue()) < 0 || ((Version)entry.getKey()).compareTo(version) <= 0) continue;
            version = (Version)entry.getKey();
        }
        return version;
    }

    private String findLevelAtOrAbove(String version) {
        // tailMap includes the version itself, so an exact match returns its own level and
        // otherwise the next higher version's. Because levels never rise with version, the result
        // is the highest level of any server at or above version.
        SortedMap sortedMap = this.versionTable.tailMap(new Version(version));
        String level = "";
        if (sortedMap.size() > 0) {
            level = (String)sortedMap.get(sortedMap.firstKey());
        }
        return level;
    }

    /**
     * Scans from maxMajorIndex down and returns the first slot whose value is at least n; since
     * slot values never rise with the index, this is the highest such index. With 9,7,7,0,0 and
     * maxMajorIndex 2, n=7 gives 2 and n=8 gives 0. When no slot qualifies, the result is also 0.
     */
    private int findMajorIndexForMinor(int n) {
        for (int i = this.maxMajorIndex; i >= 0; --i) {
            if (this.minorByMajor[i] < n) continue;
            return i;
        }
        return 0;
    }

    private int getMinorAtIndex(int n) {
        // Indexes above maxMajorIndex or below 0 read as 0.
        if (n > this.maxMajorIndex || n < 0) {
            return 0;
        }
        return this.minorByMajor[n];
    }

    private ServerCapabilityV2 lookupVersionByName(String name) {
        return (ServerCapabilityV2)this.versionsByName.get(name);
    }

    private ServerCapabilityV2 lookupVersionByHost(HexId appReference) {
        return (ServerCapabilityV2)this.versionsByHost.get(appReference);
    }

    /**
     * Routes each incoming reply or event by source id and by event id with its top bit masked
     * off. Pairs that match no branch are ignored, and the result is 0 in every case.
     */
    public int compare(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent dataReader) {
        int messageType = dataReader.getEventId() & Short.MAX_VALUE;
        // Only incoming events (replies and the subscription's events) reach this, so the source
        // id names the service; the target id is this client's own id.
        short component = dataReader.getSrcId();
        if (component == 45) {
            if (messageType == 601) {
                this.handleEnumServices(dataReader);
            }
        } else if (component == 8) {
            if (messageType == 193) {
                this.handleQueryServerProductLevel(dataReader);
            } else if (messageType == 547) {
                this.handleQueryServerProductLevel2(dataReader);
            } else if (messageType == 165 || messageType == 608) {
                this.handleGetServerOSInfo(dataReader);
            }
        } else if (component == 28) {
            if (messageType == 59) {
                this.handleEnumServerByType(dataReader);
            } else if (messageType == 4100 || messageType == 4102) {
                // Each of the two subscribed events starts its own DelayedTask thread, so several
                // events in a row start several threads.
                Thread thread = new Thread(new DelayedTask(this, 10000));
                thread.start();
            }
        }
        return 0;
    }

    public static int getMaxMajorIndex() {
        return INSTANCE.maxMajorIndex;
    }

    public static int findMajorForMinor(int n) {
        return INSTANCE.findMajorIndexForMinor(n);
    }

    public static int getMinorForIndex(int n) {
        return INSTANCE.getMinorAtIndex(n);
    }

    public static boolean isMajorIndexAtLeast(int n) {
        return INSTANCE.maxMajorIndex >= n;
    }

    /**
     * True when slot 0, the highest productFamily among all servers whose productFamily is above
     * 0, is at least n.
     */
    public static boolean isMinorSupported(int n) {
        return ServerVersionRegistry.isMinorAtLeast(n, 0);
    }

    /**
     * An out-of-range index reads as 0, so only a minor of 0 or below passes for it.
     */
    public static boolean isMinorAtLeast(int minor, int index) {
        return ServerVersionRegistry.getMinorForIndex(index) >= minor;
    }

    /**
     * Returns 0 for an unknown name, which looks the same as a recorded frLevel of 0.
     */
    public static int getServerMajorLevel(String name) {
        ServerCapabilityV2 serverCapabilityV2 = ServerVersionRegistry.findVersionByName(name);
        return serverCapabilityV2 == null ? 0 : serverCapabilityV2.getFrLevel();
    }

    public static int getServerMajorLevelByHost(HexId appReference) {
        ServerCapabilityV2 serverCapabilityV2 = ServerVersionRegistry.findVersionByHost(appReference);
        return serverCapabilityV2 == null ? 0 : serverCapabilityV2.getFrLevel();
    }

    /**
     * Highest featureLevel among recorded servers; the result is 0 when none are recorded or all
     * report 0 or less.
     */
    public static int getMaxMinorLevel() {
        int n = 0;
        Iterator iterator = INSTANCE.versionsByName.values().iterator();
        while (iterator.hasNext()) {
            ServerCapability serverCapability = (ServerCapability)iterator.next();
            if (serverCapability.getFeatureLevel() <= n) continue;
            n = serverCapability.getFeatureLevel();
        }
        return n;
    }

    public static int getServerMinorLevel(String name) {
        ServerCapabilityV2 serverCapabilityV2 = ServerVersionRegistry.findVersionByName(name);
        return serverCapabilityV2 == null ? 0 : serverCapabilityV2.getFeatureLevel();
    }

    public static int getServerMinorLevelByHost(HexId appReference) {
        ServerCapabilityV2 serverCapabilityV2 = ServerVersionRegistry.findVersionByHost(appReference);
        return serverCapabilityV2 == null ? 0 : serverCapabilityV2.getFeatureLevel();
    }

    /**
     * Returns -1 for an unknown name; the ByHost form below does the same for an unknown node UID.
     */
    public static int getServerPatchLevel(String name) {
        ServerCapabilityV2 serverCapabilityV2 = ServerVersionRegistry.findVersionByName(name);
        return serverCapabilityV2 == null ? -1 : serverCapabilityV2.getProductFamily();
    }

    public static int getServerPatchLevelByHost(HexId appReference) {
        ServerCapabilityV2 serverCapabilityV2 = ServerVersionRegistry.findVersionByHost(appReference);
        return serverCapabilityV2 == null ? -1 : serverCapabilityV2.getProductFamily();
    }

    /**
     * Unlike countVersionsMatching, inclusive here also counts values above n, and only values
     * below n are skipped. With frLevels 1, 2 and 2, n=1 gives 1, or 3 when inclusive, and n=2
     * gives 2 either way.
     */
    public static int countLevelsWithMajor(int n, boolean inclusive) {
        int count = 0;
        Collection collection = INSTANCE.versionsByName.values();
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            ServerCapability serverCapability = (ServerCapability)iterator.next();
            int level = serverCapability.getFrLevel();
            if (level != n && (!inclusive || level < n)) continue;
            ++count;
        }
        return count;
    }

    /**
     * Uses the same counting rule as countLevelsWithMajor, applied to featureLevel;
     * countLevelsWithPatch below applies it to productFamily.
     */
    public static int countLevelsWithMinor(int n, boolean inclusive) {
        int count = 0;
        Collection collection = INSTANCE.versionsByName.values();
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            ServerCapability serverCapability = (ServerCapability)iterator.next();
            int level = serverCapability.getFeatureLevel();
            if (level != n && (!inclusive || level < n)) continue;
            ++count;
        }
        return count;
    }

    public static int countLevelsWithPatch(int n, boolean inclusive) {
        int count = 0;
        Collection collection = INSTANCE.versionsByName.values();
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            ServerCapability serverCapability = (ServerCapability)iterator.next();
            int level = serverCapability.getProductFamily();
            if (level != n && (!inclusive || level < n)) continue;
            ++count;
        }
        return count;
    }

    /**
     * The code of a product level name (LEVEL_CODES runs parallel to LEVEL_NAMES), NO_CODE for a
     * name that is not listed.
     */
    static int codeOf(String level) {
        for (int i = 0; i < LEVEL_NAMES.length; ++i) {
            if (LEVEL_NAMES[i].equals(level)) {
                return LEVEL_CODES[i];
            }
        }
        return NO_CODE;
    }

    /**
     * The product-level code of the server with this host value, NO_CODE when it is not recorded.
     */
    public static int getVersion(HexId appReference) {
        ServerCapabilityV2 serverCapabilityV2 = ServerVersionRegistry.findVersionByHost(appReference);
        return serverCapabilityV2 == null ? NO_CODE : serverCapabilityV2.getVersion();
    }

    /**
     * True when the highest product level of the recorded servers has at least this code.
     */
    public static boolean isFarmVersionAtLeast(int code) {
        // Reads the level stored at 0.0. After initialize with no server recorded, that is the
        // seed STD with code 80, so isFarmVersionAtLeast(80) is true. Before initialize the table
        // is empty, the name is empty and the code is NO_CODE.
        return ServerVersionRegistry.codeOf(ServerVersionRegistry.getLevelNameForVersion("0.0")) >= code;
    }

    /**
     * True when the farm holds servers of the standard level, whose features the console limits.
     */
    public static boolean isRestricted() {
        // Counts servers that rank at or below STD, so a server whose level is empty also makes
        // this true.
        return ServerVersionRegistry.countProductLevelsMatching(STD_LEVEL, true) > 0;
    }

    public static boolean hasFeatureLevel1() {
        return INSTANCE.featureLevel >= 1;
    }

    /**
     * Starts discovery the same way initialize() does.
     */
    public static void initializeFrom(int[] values) {
        ServerVersionRegistry.initialize();
    }

    static Class loadClass(String className) {
        try {
            // A missing class becomes NoClassDefFoundError, an unchecked error, so callers need no
            // handler.
            return Class.forName(className);
        }
        catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }

    static void refreshFrom(ServerVersionRegistry registry) {
        // Lets code in this package run refreshIfReady on a given instance without going through
        // the static refresh.
        registry.refreshIfReady();
    }
}
