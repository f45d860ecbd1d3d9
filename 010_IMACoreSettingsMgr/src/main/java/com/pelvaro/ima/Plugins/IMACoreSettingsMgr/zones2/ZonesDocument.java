/*
 * Supports a zones settings dialog. It loads the zone/server tree, the PN enumeration mode and,
 * when allowed, the share-load-across-zones flag through asynchronous RPCs, records the user's
 * edits, and writes changed values back. Each request is counted with beginEvent under "Read" or
 * "Write". Each interpret* handler, mapped by service and command code in registerHandlers,
 * decrements its counter; when the counter reaches zero, the view is refreshed or the busy state
 * is cleared. Zone additions, renames and removals are kept in three collections so that save
 * sends only their net effect. The plugin and the collator are static and shared by all instances.
 */
package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones2;

import com.pelvaro.ima.Ext.CommSrvSAL.CommSrvRpc;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaRequest;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ParamBuffer;
import com.pelvaro.ima.Ext.Framework.Tools.Utils;
import com.pelvaro.ima.Ext.Framework.document.Document;
import com.pelvaro.ima.Ext.Framework.document.DocumentView;
import com.pelvaro.ima.Ext.Framework.handler.ReplyHandler;
import com.pelvaro.ima.Ext.MFServerSAL.MFServerRpc;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.CoreSettingsMgrPlugin;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.d.ServerNode;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.d.SettingsTreeNode;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.d.ZoneNode;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.d.h;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.rpc.ZonesRpc;

import java.text.Collator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

public class ZonesDocument extends Document implements ReplyHandler {
    /**
     * Static, so each new instance overwrites it for all instances.
     */
    private static CoreSettingsMgrPlugin settings;
    private ZonesRpc zonesRpc;
    private MFServerRpc serverRpc;
    private CommSrvRpc farmRpc;
    private DefaultTreeModel treeModel;
    /**
     * The edited value; originalPnEnumMode holds the loaded value, and save sends the mode only
     * when the two differ.
     */
    private boolean pnEnumMode;
    private boolean originalPnEnumMode;
    /**
     * Keeps this default until a successful GetShareLoadInfoAcrossZones reply replaces it.
     */
    private boolean shareLoadAcrossZones = true;
    private static Collator collator;
    /**
     * Names of zones created in this session that do not yet exist on the server.
     */
    private Vector addedZones = new Vector();
    /**
     * Maps a zone's current name to its name on the server, so a chain of renames is collapsed
     * into one pair.
     */
    private HashMap renamedZones = new HashMap();
    /**
     * Server-side names of zones to delete.
     */
    private Vector removedZones = new Vector();
    /**
     * Cached Class object for the view type h, filled on first use by getViewHandler.
     */
    static Class handlerClass;

    public ZonesDocument(final ImaContext zonesDlg, final CoreSettingsMgrPlugin plugin) {
        super(zonesDlg, false);
        ZonesDocument.settings = plugin;
        this.zonesRpc = new ZonesRpc(plugin);
        this.serverRpc = new MFServerRpc(plugin);
        this.farmRpc = new CommSrvRpc(plugin);
    }

    public static Collator getCollator() {
        return ZonesDocument.collator;
    }

    /**
     * Strength 1 is Collator.SECONDARY, so comparisons ignore case differences but not accents.
     */
    public static void initCollator() {
        (ZonesDocument.collator = Utils.createCollator()).setStrength(1);
    }

    public static CoreSettingsMgrPlugin getSettings() {
        return ZonesDocument.settings;
    }

    public ZonesRpc getZonesRpc() {
        return this.zonesRpc;
    }

    public DefaultTreeModel getTreeModel() {
        return this.treeModel;
    }

    public boolean isPnEnumMode() {
        return this.pnEnumMode;
    }

    public void setPnEnumMode(final boolean pnEnumMode) {
        this.pnEnumMode = pnEnumMode;
    }

    public boolean isShareLoadAcrossZones() {
        return this.shareLoadAcrossZones;
    }

    public void setShareLoadAcrossZones(final boolean shareLoadAcrossZones) {
        this.shareLoadAcrossZones = shareLoadAcrossZones;
    }

    /**
     * Requires a loaded tree; treeModel stays null until an enumeration reply succeeds, and
     * calling this before then throws NullPointerException.
     */
    public Vector getZoneNodes() {
        final SettingsTreeNode settingsTreeNode = (SettingsTreeNode) this.treeModel.getRoot();
        final Vector vector = new Vector(10);
        final Enumeration children = settingsTreeNode.children();
        while (children.hasMoreElements()) {
            vector.add((SettingsTreeNode) children.nextElement());
        }
        return vector;
    }

    /**
     * Clears each node's changed flag as it collects the node, so each edit is taken only once and
     * a second call returns an empty vector until new edits are made.
     */
    public Vector takeChangedServers(final ZoneNode zoneNode) {
        final Vector<ServerNode> vector = new Vector<ServerNode>(10, 10);
        final Enumeration children = zoneNode.children();
        while (children.hasMoreElements()) {
            final ServerNode serverNode = (ServerNode) children.nextElement();
            if (serverNode.isChanged()) {
                vector.add(serverNode);
                serverNode.setChanged(false);
            }
        }
        return vector;
    }

    /**
     * Returns the first child whose name matches under the collator (so "SRV1" matches "srv1"), or
     * null if none matches.
     */
    public ServerNode findServerNode(final ZoneNode zoneNode, final String serverName) {
        final Enumeration children = zoneNode.children();
        while (children.hasMoreElements()) {
            final ServerNode serverNode = (ServerNode) children.nextElement();
            if (ZonesDocument.collator == null) {
                initCollator();
            }
            if (ZonesDocument.collator.compare((String) serverNode.getUserObject(), serverName) == 0) {
                return serverNode;
            }
        }
        return null;
    }

    public void handleReply(final ImaMessage message) {
        super.handleReply(message);
    }

    /**
     * Stops at the first view whose commit fails; views before it have already been marked clean.
     * With no views it returns true.
     */
    public boolean commitAll() {
        final Enumeration elements = this.getViews().elements();
        while (elements.hasMoreElements()) {
            final DocumentView view = (DocumentView) elements.nextElement();
            if (!view.commit(false)) {
                return false;
            }
            view.setDirty(false);
        }
        return true;
    }

    @Override
    protected void OnOK() {
        this.apply();
    }

    @Override
    public void apply() {
        // The document is applied and closed only when every view commits.
        if (this.commitAll()) {
            super.apply();
            this.close();
        }
    }

    @Override
    protected void registerHandlers() {
        // Each entry names one of the interpret* methods below for a service and command code; the
        // 45/304 and 45/303 pairs match the codes ZonesRpc sends.
        this.registerHandler(45, (short) 304, "interpretEnumeration");
        this.registerHandler(45, (short) 303, "interpretChangeZoneForHost");
        this.registerHandler(8, (short) 244, "interpretGetPNEnumMode");
        this.registerHandler(8, (short) 246, "interpretSetPNEnumMode");
        this.registerHandler(28, (short) 112, "interpretUpdateZonesInFarm");
        this.registerHandler(17, (short) 799, "interpretGetShareLoadInfoAcrossZones");
        this.registerHandler(17, (short) 800, "interpretSetShareLoadInfoAcrossZones");
    }

    // Acts only once every outstanding read reply has arrived.
    private void handledReadEvent() {
        if (this.pendingEvents("Read") == 0) {
            // Feature 63 chooses between clearing loading and refreshing, or raising DataUpdated.
            if (Utils.getFeatures().isEnabled(63)) {
                this.loading = false;
                this.refresh();
            }
            else {
                this.DataUpdated();
            }
        }
    }

    private void handledWriteEvent() {
        if (this.pendingEvents("Write") == 0) {
            this.setBusy(false);
        }
    }

    @Override
    public void load() {
        // Each send is followed by beginEvent, so handledReadEvent acts only after the last of the
        // two or three replies.
        this.zonesRpc.enumerateAllServers(this);
        this.beginEvent("Read");
        this.serverRpc.getPNEnumMode(this, true);
        this.beginEvent("Read");
        // The share-load query is sent only when backups are allowed; otherwise the flag keeps its
        // default.
        if (CoreSettingsMgrPlugin.backupAllowed) {
            final ParamBuffer params = new ParamBuffer();
            params.writeBoolean(false);
            final ImaRequest request = ZonesDocument.settings.createRequest((short) 17, (short) (-31969), params, this);
            request.setOptions((short) 4);
            request.setVersion((byte) 1, (byte) 0);
            request.setTimeout(180);
            ZonesDocument.settings.sendRequest(request);
            this.beginEvent("Read");
        }
    }

    private h getViewHandler() {
        // Looks up the registered view of type h, caching its Class; the result may be null when
        // no such view exists.
        return (h) getView((ZonesDocument.handlerClass == null) ? (ZonesDocument.handlerClass = loadClass("com.pelvaro.ima.Plugins.IMACoreSettingsMgr.d.h")) : ZonesDocument.handlerClass);
    }

    /**
     * Builds into a new model and installs it only on success, so a failed reply keeps the
     * previous tree, which is null on the first load.
     */
    public void interpretEnumeration(final ImaMessage message) {
        this.endEvent("Read");
        final SettingsTreeNode root = new SettingsTreeNode("Farm", (short) 0);
        final DefaultTreeModel treeModel = new DefaultTreeModel(root);
        final ImaResult enumerateAllServersInAllZonesReply = this.zonesRpc.EnumerateAllServersInAllZonesReply(message, treeModel);
        if (enumerateAllServersInAllZonesReply.isSuccess()) {
            this.treeModel = treeModel;
            final h viewHandler = this.getViewHandler();
            if (viewHandler != null) {
                viewHandler.setTreeModel(this.treeModel);
                final Vector zoneNodes = this.getZoneNodes();
                // One ZoneUpdater is started per zone, and only when a view exists to show the
                // tree.
                for (int i = 0; i < zoneNodes.size(); ++i) {
                    new ZoneUpdater(this, (ZoneNode) zoneNodes.get(i)).start();
                }
            }
        }
        // Called on failure as well, so the read counter can still reach zero.
        this.handledReadEvent();
    }

    public void interpretGetPNEnumMode(final ImaMessage message) {
        this.endEvent("Read");
        final BooleanHolder holder = new BooleanHolder();
        if (this.serverRpc.GetPNEnumMode_R(message, holder).isSuccess()) {
            // Both fields are set together, so no change is pending straight after a load.
            this.originalPnEnumMode = holder.value;
            this.pnEnumMode = this.originalPnEnumMode;
        }
        this.handledReadEvent();
    }

    public void save() {
        // Returns before any write is sent, including the PN mode and the share flag, if the tree
        // was never loaded.
        if (this.treeModel == null) {
            return;
        }
        final Vector zoneNodes = this.getZoneNodes();
        for (int i = 0; i < zoneNodes.size(); ++i) {
            final ZoneNode zoneNode = (ZoneNode) zoneNodes.get(i);
            final Vector changedServers = this.takeChangedServers(zoneNode);
            if (changedServers != null) {
                // Zones with no changed servers send no request.
                if (changedServers.size() == 0) {
                    continue;
                }
                this.zonesRpc.changeZoneForHost((String)zoneNode.getUserObject(), changedServers.size(), changedServers, this);
                this.beginEvent("Write");
            }
        }
        if (this.pnEnumMode != this.originalPnEnumMode) {
            this.serverRpc.setPNEnumMode(this, this.pnEnumMode);
            this.beginEvent("Write");
        }
        if (CoreSettingsMgrPlugin.masterAllowed) {
            // Renames are sent as pairs of original name followed by new name.
            final Vector vector = new Vector();
            // Example: renaming A to B and then B to C leaves {C: A}, so the vector becomes [A,
            // C].
            for (final Map.Entry entry : (Set<Map.Entry>) this.renamedZones.entrySet()) {
                vector.add(entry.getValue());
                vector.add(entry.getKey());
            }
            if (vector.size() > 0 || this.addedZones.size() > 0 || this.removedZones.size() > 0) {
                this.farmRpc.updateZonesInFarm(this, vector, this.addedZones, this.removedZones);
                this.beginEvent("Write");
            }
        }
        // Sent whenever backups are allowed, even if the flag was not changed.
        if (CoreSettingsMgrPlugin.backupAllowed) {
            final ParamBuffer params = new ParamBuffer();
            params.writeBoolean(this.shareLoadAcrossZones);
            final ImaRequest request = ZonesDocument.settings.createRequest((short) 17, (short) (-31968), params, this);
            request.setOptions((short) 4);
            request.setVersion((byte) 1, (byte)0);
            ZonesDocument.settings.sendRequest(request);
            this.beginEvent("Write");
        }
        // Busy is set only when at least one write is outstanding; handledWriteEvent clears it
        // when the last reply arrives.
        if (this.pendingEvents("Write") != 0) {
            this.setBusy(true);
        }
    }

    public void interpretChangeZoneForHost(final ImaMessage message) {
        this.endEvent("Write");
        // The result is read but ignored; only the counter matters here.
        this.zonesRpc.ChangeZoneForHostReply(message);
        this.handledWriteEvent();
    }

    public void interpretSetPNEnumMode(final ImaMessage message) {
        this.endEvent("Write");
        ImaResult result;
        // Status 2 is mapped to a timeout and status 1 to an unknown failure; any other status
        // reads the result from the message.
        if (message == null) {
            result = new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
        }
        else if (message.getStatus() == 2) {
            result = new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
        }
        else if (message.getStatus() == 1) {
            result = new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        else {
            try {
                result = message.readResult();
            }
            catch (ArrayIndexOutOfBoundsException ex) {
                result = new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
            }
        }
        // Failures are only printed; the write counter still advances.
        if (result.isFailure()) {
            System.out.println("Error in SetPNEnumMode reply: " + result);
        }
        this.handledWriteEvent();
    }

    public void interpretUpdateZonesInFarm(final ImaMessage message) {
        this.endEvent("Write");
        final ImaResult updateZonesInFarm_R = this.farmRpc.UpdateZonesInFarm_R(message);
        if (updateZonesInFarm_R.isFailure()) {
            System.out.println("Error interpreting UpdateZonesInFarm reply: " + updateZonesInFarm_R);
        }
        this.handledWriteEvent();
    }

    public void interpretGetShareLoadInfoAcrossZones(final ImaMessage message) {
        this.endEvent("Read");
        ImaResult result;
        if (message == null) {
            result = new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
        }
        else if (message.getStatus() == 2) {
            result = new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
        }
        else if (message.getStatus() == 1) {
            result = new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        else {
            try {
                result = message.readResult();
                if (result.isSuccess()) {
                    // The flag changes only when the result is a success and the boolean can be
                    // read.
                    this.shareLoadAcrossZones = message.readBoolean();
                }
            }
            catch (ArrayIndexOutOfBoundsException ex) {
                result = new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
            }
        }
        if (result.isFailure()) {
            System.out.println("Error in GetShareLoadInfoAcrossZones reply: " + result);
        }
        this.handledReadEvent();
    }

    public void interpretSetShareLoadInfoAcrossZones(final ImaMessage message) {
        this.endEvent("Write");
        ImaResult result;
        if (message == null) {
            result = new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
        }
        else if (message.getStatus() == 2) {
            result = new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
        }
        else if (message.getStatus() == 1) {
            result = new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        else {
            try {
                result = message.readResult();
            }
            catch (ArrayIndexOutOfBoundsException ex) {
                result = new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
            }
        }
        if (result.isFailure()) {
            System.out.println("Error in SetShareLoadInfoAcrossZones reply: " + result);
        }
        this.handledWriteEvent();
    }

    @Override
    public String toString() {
        return "ZonesDocument";
    }

    public void addZone(final String zoneName) {
        // No check for duplicates or clashes with existing names.
        this.addedZones.add(zoneName);
    }

    public void renameZone(final String oldName, final String newName) {
        // A zone that exists only locally is renamed in place. A zone already renamed is re-keyed
        // but keeps its server name. Otherwise the new name is mapped to the old name.
        if (this.addedZones.contains(oldName)) {
            this.addedZones.remove(oldName);
            this.addedZones.add(newName);
        }
        else {
            final String originalName = (String) this.renamedZones.get(oldName);
            if (originalName != null) {
                this.renamedZones.remove(oldName);
                this.renamedZones.put(newName, originalName);
            }
            else {
                this.renamedZones.put(newName, oldName);
            }
        }
    }

    public void removeZone(final String zoneName) {
        // Removing a zone added in this session simply cancels the addition, and nothing is sent.
        if (this.addedZones.remove(zoneName)) {
            return;
        }
        // A renamed zone is deleted under its server name. Example: after renaming A to C,
        // removing C adds A to removedZones.
        final String originalName = (String) this.renamedZones.remove(zoneName);
        if (originalName != null) {
            this.removedZones.add(originalName);
        }
        else {
            this.removedZones.add(zoneName);
        }
    }

    /**
     * Does not reset the PN mode, the share flag or the servers' changed flags.
     */
    public void clearChanges() {
        this.addedZones.clear();
        this.renamedZones.clear();
        this.removedZones.clear();
    }

    /**
     * Converts the checked ClassNotFoundException into a NoClassDefFoundError.
     */
    static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
