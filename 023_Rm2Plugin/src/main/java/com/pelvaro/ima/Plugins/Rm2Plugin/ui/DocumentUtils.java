/*
 * Exposes server-cache lookups through one shared instance and relays cache updates to
 * DataUpdateListeners. Every lookup delegates to static RmServerCache methods, so the instance
 * holds only its listener set. After initListeners registers the instance with RmServerCache, each
 * rmServerCacheUpdated call notifies every listener with table id DCS_INDEX. The availability and
 * readiness checks return fixed true.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Plugins.Rm2Plugin.servercache.RmServerCache;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.RmServerCacheListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.LogHandlerProvider;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;

public class DocumentUtils
 implements RmServerCacheListener, LogHandlerProvider {

    public static final int DCS_INDEX = 2;

    /**
     * A set, so a listener added twice is notified once; clearListeners and initListeners replace
     * it rather than empty it, so an iteration already under way keeps walking the old set.
     */
    protected HashSet utilListeners = new HashSet();

    protected static DocumentUtils instance = new DocumentUtils();

    protected DocumentUtils() {}

    public static int getServerId(ResourceTreeNode server) {
        return RmServerCache.getIdOfServer(server);
    }

    public int getIdByName(String serverName) {
        return RmServerCache.getIdByName(serverName);
    }
    public Vector getSortedNames() {
        return RmServerCache.getSortedNames();
    }

    public Vector getSortedIds() {
        return RmServerCache.getSortedIds();
    }

    public HexId getServerByName(String name) {
        return RmServerCache.getServerByName(name);
    }

    public String getNameById(int serverId) {
        return RmServerCache.getNameById(serverId);
    }

    public boolean hasId(int serverId) {
        return RmServerCache.hasId(serverId);
    }

    public String getNameByIdObject(Integer idObj) {
        return RmServerCache.getNameByIdObject(idObj);
    }

    public void refresh() {}

    public boolean isReady() {
        return true;
    }

    public static boolean isAvailable() {
        return true;
    }

    public static boolean isSupported() {
        return true;
    }

    /**
     * The node is ignored; every caller gets the same instance.
     */
    public static DocumentUtils getInstanceFor(ResourceTreeNode anObj) {
        return instance;
    }

    public static DocumentUtils getInstance() {
        return instance;
    }

    public void addListener(DataUpdateListener listener) {
        utilListeners.add(listener);
    }

    public void removeListener(DataUpdateListener listener) {
        utilListeners.remove(listener);
    }

    public void clearListeners() {
        utilListeners = new HashSet();
    }

    public void rmServerCacheUpdated() {
        notifyListeners(DCS_INDEX);
    }

    /**
     * Name and address changes are ignored; only a full cache update notifies listeners.
     */
    public void serverNameChanged(int serverId, String name) {}

    public void serverAddressChanged(int serverId, String name) {}

    /**
     * Order follows the HashSet, not insertion; adding or removing listeners from inside
     * dataUpdated would make the iterator throw ConcurrentModificationException.
     */
    protected void notifyListeners(int tableId) {
        Iterator iter = utilListeners.iterator();
        while (iter.hasNext()) {
            DataUpdateListener listener = (DataUpdateListener) iter.next();
            listener.dataUpdated(tableId);
        }
    }

    /**
     * Discards any listeners already added, so call it before addListener.
     */
    public void initListeners() {
        utilListeners = new HashSet();
        RmServerCache.addListener(this);
    }

    private final String menuLabel = "Show Document Utils Listeners";

    public NamedActionHandler getHandler() {
        return new DocumentUtilsMenu(this);
    }

    public String toString() {
        return "DocumentUtils";
    }
}
