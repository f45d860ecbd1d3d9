/*
 * Carries out the commands of the zones tree: adding, renaming and deleting zones, moving servers
 * between zones, and changing a server's rank. Each command reads the tree's current selection,
 * asks the user through a dialog and updates the DefaultTreeModel. Zone add, rename and delete
 * also report to the panel's ZonesDocument, while moves and rank changes only flag the server
 * nodes as changed. All state is kept in static fields that the constructor sets, so an instance
 * must exist before any static method runs, and a later instance replaces those fields for every
 * caller. Children are kept in sorted order through getInsertIndex.
 */
package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones;

import com.pelvaro.ima.Ext.Framework.Tools.FrameworkTools;
import com.pelvaro.ima.Ext.Framework.messages.MessageService;
import com.pelvaro.ima.Ext.Widgets.input.TextInputDialog;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.CoreSettingsMgrPlugin;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.dialogs.MoveServersDialog;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.dialogs.RankServerDialog;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.document.ZonesDocument;

import java.text.Collator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

class ZoneActions {
    /**
     * These fields are set by the constructor and shared by every static method; they stay null
     * until then.
     */
    private static DraggableZoneTree tree = null;
    private static ZonesPanel panel = null;
    private static MessageService messages = null;
    /**
     * The collator is created on the first name comparison rather than in the constructor.
     */
    private static Collator collator = null;

    public ZoneActions(DraggableZoneTree draggableZoneTree, ZonesPanel zonesPanel) {
        tree = draggableZoneTree;
        panel = zonesPanel;
        messages = FrameworkTools.getMessageService();
    }

    private static void initCollator() {
        collator = FrameworkTools.getCollator();
        // Strength 1 is Collator.SECONDARY, so names that differ only in tertiary ways, typically
        // letter case, compare equal and count as duplicates.
        collator.setStrength(1);
    }

    /**
     * Compares the name against every zone directly under the root, so an empty tree makes any
     * name unique.
     */
    private static boolean isZoneNameUnique(String str) {
        Enumeration children = ((SettingsTreeNode) ((DefaultTreeModel) tree.getModel()).getRoot()).children();
        while (children.hasMoreElements()) {
            String str2 = (String) ((ZoneNode) children.nextElement()).getUserObject();
            if (collator == null) {
                initCollator();
            }
            if (collator.compare(str2, str) == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Prompts again until the user enters a unique name or cancels; with a null model it does
     * nothing.
     */
    public static void addZone() {
        DefaultTreeModel defaultTreeModel = (DefaultTreeModel) tree.getModel();
        if (defaultTreeModel != null) {
            SettingsTreeNode settingsTreeNode = (SettingsTreeNode) defaultTreeModel.getRoot();
            String str = "";
            while (true) {
                // A null result is a cancel and ends the command with no change.
                String newName = new TextInputDialog(ZonesDocument.getSettings(), CoreSettingsMgrPlugin.translate("ZONES_NEW_ZONE_FRAME_TITLE"), CoreSettingsMgrPlugin.translateRaw("ZONES_NEW_ZONE_NAME_TEXT"), str, 127, "jatNewZone", true).getInput();
                if (newName != null) {
                    if (!isZoneNameUnique(newName)) {
                        messages.showError(CoreSettingsMgrPlugin.translate("ZONE_NAME_NOT_UNIQUE_MESSAGE"), 1600);
                        // The rejected name is offered again as the starting text of the next
                        // prompt.
                        str = newName;
                    } else {
                        ZoneNode zoneNode = new ZoneNode(newName);
                        ((DefaultTreeModel) tree.getModel()).insertNodeInto(zoneNode, settingsTreeNode, getInsertIndex(settingsTreeNode, zoneNode));
                        selectZoneNode(zoneNode);
                        tree.repaint();
                        ((ZonesDocument) panel.getDocument()).addZone(newName);
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Walks the visible rows and selects the first row at zone depth whose node compares equal to
     * the given one. Server rows, which have longer paths, are skipped. Matching uses compareTo,
     * not identity, and nothing is selected if no visible row matches.
     */
    public static void selectZoneNode(ZoneNode zoneNode) {
        for (int i = 0; i < tree.getRowCount(); i++) {
            TreePath pathForRow = tree.getPathForRow(i);
            if (pathForRow.getPathCount() <= 2 && ((ZoneNode) pathForRow.getLastPathComponent()).compareTo(zoneNode) == 0) {
                tree.setSelectionPath(pathForRow);
                return;
            }
        }
    }

    public static void renameZone() {
        TreePath[] selectionPaths = tree.getSelectionModel().getSelectionPaths();
        if (selectionPaths != null) {
            if (selectionPaths.length == 1) {
                ZoneNode zoneNode = (ZoneNode) selectionPaths[0].getLastPathComponent();
                String str = (String) zoneNode.getUserObject();
                while (true) {
                    // Unlike addZone, each retry starts again from the zone's current name rather
                    // than the rejected one.
                    String newName = new TextInputDialog(ZonesDocument.getSettings(), CoreSettingsMgrPlugin.translate("ZONES_RENAME_ZONE_FRAME_TITLE"), CoreSettingsMgrPlugin.translateRaw("ZONES_RENAME_ZONE_TEXT"), str, 127, "jatRenameZone", true).getInput();
                    if (newName != null) {
                        if (!isZoneNameUnique(newName)) {
                            messages.showError(CoreSettingsMgrPlugin.translate("ZONE_NAME_NOT_UNIQUE_MESSAGE"), 1600);
                        } else {
                            // The node takes the new name before the document is told, and
                            // renameZone receives the old name so the document can find its entry.
                            zoneNode.setUserObject(newName);
                            ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(zoneNode);
                            // Servers of a renamed zone have to be saved again
                            Enumeration children = zoneNode.children();
                            while (children.hasMoreElements()) {
                                ((ServerNode) children.nextElement()).setChanged(true);
                            }
                            ((ZonesDocument) panel.getDocument()).renameZone(str, newName);
                            return;
                        }
                    } else {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Deletes the selected zones only if all of them are empty; a single zone with servers blocks
     * the whole batch with an error and nothing is removed. Each selected node is cast to
     * ZoneNode, so the selection must hold zones only.
     */
    public static void deleteZones() {
        TreePath[] selectionPaths = tree.getSelectionModel().getSelectionPaths();
        if (selectionPaths != null) {
            boolean z = true;
            int i = 0;
            while (true) {
                if (i >= selectionPaths.length) {
                    break;
                } else if (((ZoneNode) selectionPaths[i].getLastPathComponent()).getChildCount() > 0) {
                    z = false;
                    break;
                } else {
                    i++;
                }
            }
            if (!z) {
                messages.showError(CoreSettingsMgrPlugin.translate("ZONE_NONEMPTY_MESSAGE"), 1601);
            } else if (messages.showConfirmDialog(CoreSettingsMgrPlugin.translate("ZONES_DELETE_ZONE_TEXT"), CoreSettingsMgrPlugin.translate("ZONES_DELETE_ZONE_FRAME_TITLE"), 2) == 0) {
                for (int i2 = 0; i2 < selectionPaths.length; i2++) {
                    ZoneNode zoneNode = (ZoneNode) selectionPaths[i2].getLastPathComponent();
                    SettingsTreeNode settingsTreeNode = (SettingsTreeNode) zoneNode.getParent();
                    // The parent is read before removeFromParent so the model can be told which
                    // node's children changed.
                    zoneNode.removeFromParent();
                    ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(settingsTreeNode);
                    ((ZonesDocument) panel.getDocument()).removeZone((String) zoneNode.getUserObject());
                }
            }
        }
    }

    // Expands the target zone and selects the moved servers by row number,
    // relying on the other zones being collapsed after a reload.
    private static void selectMovedServers(Vector vector, SettingsTreeNode settingsTreeNode) {
        DefaultTreeModel defaultTreeModel = (DefaultTreeModel) tree.getModel();
        int indexOfChild = defaultTreeModel.getIndexOfChild(defaultTreeModel.getRoot(), settingsTreeNode);
        tree.expandRow(indexOfChild);
        for (int i = 0; i < vector.size(); i++) {
            int indexOfChild2 = defaultTreeModel.getIndexOfChild(settingsTreeNode, (SettingsTreeNode) vector.get(i));
            // Rows are counted assuming the root row is hidden and every zone is collapsed except
            // the target: the target at index k is row k and its child j is row k+j+1. For
            // example, target index 2 and child index 0 give row 3.
            tree.addSelectionRow(indexOfChild + indexOfChild2 + 1);
        }
    }

    // Names of all zones except those the given servers currently belong to
    private static Vector getTargetZoneNames(Vector vector) {
        Vector vector2 = new Vector(5, 5);
        Enumeration children = ((SettingsTreeNode) ((DefaultTreeModel) tree.getModel()).getRoot()).children();
        while (children.hasMoreElements()) {
            vector2.add((String) ((ZoneNode) children.nextElement()).getUserObject());
        }
        // With no servers to exclude, every zone name is returned.
        if (vector == null) {
            return vector2;
        }
        for (int i = 0; i < vector.size(); i++) {
            // Each server's parent zone name is dropped once; further servers from the same zone
            // find it already gone.
            String str = (String) ((ZoneNode) ((ServerNode) vector.get(i)).getParent()).getUserObject();
            if (vector2.contains(str)) {
                vector2.remove(str);
            }
        }
        return vector2;
    }

    /**
     * Clears the master flag on the zone's master server and then forgets that server; for a zone
     * without a master this only sets the master to null again.
     */
    public static void unlinkZone(ZoneNode zoneNode) {
        if (zoneNode.getMaster() != null) {
            zoneNode.getMaster().setMasterFlag(false);
        }
        zoneNode.setMaster(null);
    }

    /**
     * Returns the index of the first child ordered after the new node, or the child count if there
     * is none, so equal nodes go after existing ones. For example, children A, C and a new B give
     * index 1; children A, B and a new B give 2.
     */
    public static int getInsertIndex(SettingsTreeNode settingsTreeNode, SettingsTreeNode settingsTreeNode2) {
        int i = 0;
        while (true) {
            if (i >= settingsTreeNode.getChildCount()) {
                break;
            } else if (((SettingsTreeNode) settingsTreeNode.getChildAt(i)).compareTo(settingsTreeNode2) > 0) {
                break;
            } else {
                i++;
            }
        }
        return i;
    }

    public static void moveServers() {
        TreePath[] selectionPaths = tree.getSelectionModel().getSelectionPaths();
        // The option dialog is shown first, and a result of 1 stops the command before the move
        // dialog opens.
        if (selectionPaths != null && messages.showOptionDialog(CoreSettingsMgrPlugin.translate("ZONE_SERVER_REBOOT"), CoreSettingsMgrPlugin.translate("SERVER_REBOOT_WINDOW_TITLE"), 0, 2) != 1) {
            // vector holds the selected servers' names for the dialog and vector2 holds the nodes
            // themselves; each selected node is cast to ServerNode.
            Vector vector = new Vector(5, 5);
            Vector vector2 = new Vector(5, 5);
            for (int i = 0; i < selectionPaths.length; i++) {
                ServerNode serverNode = (ServerNode) selectionPaths[i].getLastPathComponent();
                vector.add((String) serverNode.getUserObject());
                vector2.add(serverNode);
            }
            // The dialog lists only zones that none of the selected servers is in, and a null
            // result means no zone was chosen.
            String selectedZone = new MoveServersDialog(ZonesDocument.getSettings(), vector, getTargetZoneNames(vector2)).getSelectedZone();
            if (selectedZone != null) {
                Vector zoneNodes = ((ZonesDocument) panel.getDocument()).getZoneNodes();
                ZoneNode zoneNode = null;
                // Finds the document's zone node whose name the collator matches with the chosen
                // name.
                for (int i2 = 0; i2 < zoneNodes.size(); i2++) {
                    zoneNode = (ZoneNode) zoneNodes.get(i2);
                    if (collator == null) {
                        initCollator();
                    }
                    if (collator.compare(selectedZone, (String) zoneNode.getUserObject()) == 0) {
                        break;
                    }
                }
                // The target zone and every source zone lose their master before any server is
                // moved.
                unlinkZone(zoneNode);
                for (int i3 = 0; i3 < vector2.size(); i3++) {
                    unlinkZone((ZoneNode) ((ServerNode) vector2.get(i3)).getParent());
                }
                zoneNode.getChildCount();
                DefaultTreeModel defaultTreeModel = (DefaultTreeModel) tree.getModel();
                for (int i4 = 0; i4 < vector2.size(); i4++) {
                    ServerNode serverNode2 = (ServerNode) vector2.get(i4);
                    // Each moved server is flagged as changed, which the renderer shows in bold,
                    // and is inserted at its sorted place in the target zone.
                    serverNode2.setChanged(true);
                    defaultTreeModel.insertNodeInto(serverNode2, zoneNode, getInsertIndex(zoneNode, serverNode2));
                }
                // Reload and repaint run before selectMovedServers, so the row numbers it computes
                // refer to the rebuilt rows.
                defaultTreeModel.reload();
                tree.repaint();
                selectMovedServers(vector2, zoneNode);
            }
        }
    }

    /**
     * Opens the rank dialog for the single selected server, preset to its current rank; nothing
     * changes if the same rank comes back. A new rank is stored, flagged as unsaved and passed to
     * the panel through selectType. nodeChanged then makes the tree redraw the node, so its icon
     * and bold font update.
     */
    public static void changeServerState() {
        TreePath[] selectionPaths = tree.getSelectionModel().getSelectionPaths();
        if (selectionPaths != null && selectionPaths.length == 1) {
            ServerNode serverNode = (ServerNode) selectionPaths[0].getLastPathComponent();
            byte rank = new RankServerDialog(ZonesDocument.getSettings(), serverNode.getRank()).getRank();
            if (rank != serverNode.getRank()) {
                serverNode.setRank(rank);
                serverNode.setChanged(true);
                panel.selectType(rank);
                ((DefaultTreeModel) tree.getModel()).nodeChanged(serverNode);
                tree.repaint();
            }
        }
    }
}
