/*
 * Carries out the zone tree edits behind the panel's buttons, keys and menu items: adding,
 * renaming and deleting zones, moving servers between zones and changing a server's role. All
 * fields are static, so the constructor must run before any operation that reads the tree, panel
 * or window service. Names are compared with a shared collator created on first use, and children
 * are kept sorted by inserting at the index getInsertIndex finds. Edits go through the
 * DefaultTreeModel so the tree refreshes, and edited servers are flagged with setChanged.
 */
package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones2;

import com.pelvaro.ima.Ext.Framework.Tools.DialogUtils;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.ZonesPlugin;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.dialogs.MoveServersDialog;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.dialogs.RankServerDialog;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones.ZonesDocument;

import java.text.Collator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

class ZoneController
{

	private static DragDropTree tree;
	private static ZonesPanel panel;
	private static WindowService dialogs;
	private static Collator collator;

	public ZoneController(DragDropTree tree, ZonesPanel panel)
	{
		this.tree = tree;
		this.panel = panel;
		this.dialogs = ImaContext.getService();
	}

	private static void initCollator()
	{
		collator = ImaContext.getCollator();
		// Secondary strength ignores differences the collator ranks as tertiary, typically case,
		// so "Zone" and "zone" count as the same name while accented letters still differ.
		collator.setStrength(Collator.SECONDARY);
	}

	/**
	 * Walks the root's direct children as zones and returns false on the first collator-equal
	 * name; a root with no children gives true.
	 */
	private static boolean isNameUnique(String name) {
		TypedTreeNode root = (TypedTreeNode) ((DefaultTreeModel) tree.getModel()).getRoot();
		Enumeration en = root.children();
		while (en.hasMoreElements()) {
			String currName = (String) ((ZoneNode)en.nextElement()).getUserObject();
			if (collator == null) initCollator();
			if (collator.compare(currName, name) == 0) return false;
		}

		return true;
	}

	public static void addZone()
	{
		DefaultTreeModel tm = (DefaultTreeModel) tree.getModel();
		if (tm == null) return;

		TypedTreeNode root = (TypedTreeNode) tm.getRoot();
		String name = "";

		// Prompts until the name is unique or the user cancels; a rejected name is offered again
		// as the prefill so it can be corrected.
		while (true) {
			name = (String) DialogUtils.showInput(dialogs.getOwnerWindow(),
			                   ZonesPlugin.getString("ZONES_NEW_ZONE_NAME_TEXT"),
			                   ZonesPlugin.getString("ZONES_NEW_ZONE_FRAME_TITLE"),
			                   javax.swing.JOptionPane.PLAIN_MESSAGE,
			                   null, null,
			                   name);

			if (name == null)
				return;

			// validate name
			if (isNameUnique(name)) {
				break;
			}
			else {
				dialogs.setIntProperty(ZonesPlugin.getString("ZONE_NAME_NOT_UNIQUE_MESSAGE"),
				                          1600);
			}
		}

		ZoneNode newNode = new ZoneNode(name);
		int at = getInsertIndex(root, newNode);
		((DefaultTreeModel) tree.getModel()).insertNodeInto(newNode, root, at);
		selectZone(newNode);
		tree.repaint();
	}

	public static void selectZone(ZoneNode node)
	{
		// Only rows whose path has at most two elements are compared, so server rows under
		// expanded zones are skipped; the first row whose node compares equal is selected.
		for (int i = 0; i < tree.getRowCount(); i++) {
			TreePath tp = tree.getPathForRow(i);
			if (tp.getPathCount() <= 2) {
				ZoneNode tn = (ZoneNode)tp.getLastPathComponent();
				if (tn.compareTo(node) == 0) {
					tree.setSelectionPath(tp);
					break;
				}
			}
		}
	}

	public static void renameZone()
	{

		// Sanity checks
		TreePath[] selPaths = tree.getSelectionModel().getSelectionPaths();
		if (selPaths == null) return;
		if (selPaths.length != 1) return;

		ZoneNode node = (ZoneNode) selPaths[0].getLastPathComponent();
		String name = (String) node.getUserObject();

		while (true) {
			name = (String) DialogUtils.showInput(dialogs.getOwnerWindow(),
			                   ZonesPlugin.getString("ZONES_RENAME_ZONE_TEXT"),
			                   ZonesPlugin.getString("ZONES_RENAME_ZONE_FRAME_TITLE"),
			                   javax.swing.JOptionPane.PLAIN_MESSAGE,
			                   null, null,
			                   name);

			if (name == null)
				return;

			// validate name; the zone's own current name does not count as a clash
			if (collator == null) initCollator();
			// Keeping the current name, or one that differs from it only below collator strength,
			// is accepted without a clash check.
			if (collator.compare(name, (String) node.getUserObject()) == 0 || isNameUnique(name)) {
				break;
			}
			else {
				dialogs.setIntProperty(ZonesPlugin.getString("ZONE_NAME_NOT_UNIQUE_MESSAGE"),
				                          1600);
			}
		}

		// name node
		node.setUserObject(name);
		((DefaultTreeModel) tree.getModel()).nodeStructureChanged(node);

		// Mark all servers of the zone as changed
		Enumeration en = node.children();
		while(en.hasMoreElements()) {
			ServerNode sn = (ServerNode) en.nextElement();
			sn.setChanged(true);
		}

		return;
	}

	public static void deleteZone()
	{

		// Sanity checks
		TreePath[] selPaths = tree.getSelectionModel().getSelectionPaths();
		if (selPaths == null) return;
		if (selPaths.length != 1) return;

		ZoneNode node = (ZoneNode) selPaths[0].getLastPathComponent();

		// Only an empty zone can be deleted; a zone that still holds servers reports a message and
		// stays in place.
		if (node.getChildCount() > 0) {
			dialogs.setIntProperty(ZonesPlugin.getString("ZONE_NONEMPTY_MESSAGE"),
			                          1601);

			return;
		}

		int ans = dialogs.showConfirm(ZonesPlugin.getString("ZONES_DELETE_ZONE_TEXT"),
		                                          ZonesPlugin.getString("ZONES_DELETE_ZONE_FRAME_TITLE"),
		                                          2);

		// Only an answer of 0 from the confirm dialog removes the zone; the structure change on
		// the parent then refreshes the tree.
		if (ans == 0)
        {
			TypedTreeNode parent = (TypedTreeNode) node.getParent();
			node.removeFromParent();
			((DefaultTreeModel) tree.getModel()).nodeStructureChanged(parent);
		}

		return;

	}

	private static void selectServerRows(Vector servers, TypedTreeNode zone)
	{

		// Get the model and the zone index
		DefaultTreeModel tm = (DefaultTreeModel) tree.getModel();
		// The zone's index under the root is used as its row, and each server's row is taken as
		// that index plus the server's own index plus one; zone index 2 and server index 0 give
		// row 3.
		int zoneRow = tm.getIndexOfChild(tm.getRoot(), zone);

		tree.expandRow(zoneRow);

		// For each server select it
		for (int i = 0; i < servers.size(); i++) {
			TypedTreeNode server = (TypedTreeNode) servers.get(i);
			int currRow = tm.getIndexOfChild(zone, server);
			tree.addSelectionRow(zoneRow + currRow + 1);
		}
	}

	private static Vector collectZoneNames(Vector servers)
	{

		// Starts from every zone name, then drops the current zone of each server being moved, so
		// the move dialog lists only other zones; with servers in A and B out of zones A, B and C,
		// only C remains.
		Vector result = new Vector(5, 5);

		TypedTreeNode root = (TypedTreeNode) ((DefaultTreeModel) tree.getModel()).getRoot();

		// Select all zones
		Enumeration en = root.children();
		while (en.hasMoreElements()) {
			result.add((String) ((ZoneNode)en.nextElement()).getUserObject());
		}

		if (servers == null) return result;

		// For each server remove its zone from the list
		for (int i = 0; i < servers.size(); i++) {
			ServerNode dmtn = (ServerNode) servers.get(i);
			String zoneName = (String) ((ZoneNode)dmtn.getParent()).getUserObject();
			if (result.contains(zoneName)) result.remove(zoneName);
		}

		return result;
	}

    // Clears the zone's link to its master node
    public static void unlinkZone(ZoneNode zone)
    {
        // Clears the master's modified flag before dropping the link; a zone with no master simply
        // has its link set to null.
        if (zone.getMaster() != null)
            zone.getMaster().setModified(false);
        zone.setMaster(null);
    }

	/**
	 * Returns the index of the first child that compares greater than the new one, or the child
	 * count if none does; with children A and C, a new B gives 1 and a new D gives 2.
	 */
	public static int getInsertIndex(TypedTreeNode parent, TypedTreeNode child) {
		int i;
			for (i = 0; i < parent.getChildCount(); i++) {
				TypedTreeNode objectInList = (TypedTreeNode) parent.getChildAt(i);
				if (objectInList.compareTo(child) > 0)
					return (i);
			}
		return i;
	}

	public static void moveServers()
	{

		// Sanity checks
		TreePath[] selPaths = tree.getSelectionModel().getSelectionPaths();
		// Every selected node is cast to ServerNode, so the selection must hold only servers,
		// which the move button and menu item require.
		if (selPaths == null) return;

		// Ask user to confirm moving the servers
		if (dialogs.showChoice(
		                        ZonesPlugin.getString("ZONE_SERVER_REBOOT"),
		                        ZonesPlugin.getString("SERVER_REBOOT_WINDOW_TITLE"),
		                        0,
		                        2
		                       ) == 1) return;

		Vector serverNames = new Vector(5, 5);
		Vector serverNodes = new Vector(5, 5);

		// Collect a vector of all servers to be moved
		for (int i = 0; i < selPaths.length; i++) {
			ServerNode dmtn = (ServerNode) selPaths[i].getLastPathComponent();
			serverNames.add((String) dmtn.getUserObject());
			serverNodes.add(dmtn);
		}

		// Select the appropriate zone
		String dest =
			(new MoveServersDialog(ZonesDocument.getSettings(),
			                                      serverNames,
			                                      collectZoneNames(serverNodes))).getSelectedZone();

		if (dest == null) return;

		ZonesDocument parentDoc = (ZonesDocument)((BaseView)panel).getOwner();
		Vector zones = parentDoc.getZones();

		// Find the destination zone
		ZoneNode destCM = null;

		// The destination is found by collator comparison of the chosen name against the
		// document's zones.
		for (int i = 0; i < zones.size(); i++)
        {
			destCM = (ZoneNode) zones.get(i);
			if (collator == null) initCollator();
			if (collator.compare(dest, (String) destCM.getUserObject()) == 0)
            {
				break;
			}
		}

        // Unlink the destination zone
        unlinkZone(destCM);

        // Unlink all the zone roots of the added servers
        for (int i = 0; i < serverNodes.size(); i++)
        {
            // Runs before the inserts below, while each server's parent is still its old zone;
            // after insertion getParent would return the destination.
            DefaultMutableTreeNode change = (DefaultMutableTreeNode) serverNodes.get(i);
            unlinkZone((ZoneNode) change.getParent());
        }

		int count = destCM.getChildCount();

		DefaultTreeModel dtm = (DefaultTreeModel) tree.getModel();

		// For each server, change its parent zone
		for (int i = 0; i < serverNodes.size(); i++)
		{
			ServerNode server = (ServerNode) serverNodes.get(i);
			server.setChanged(true);
			// insertNodeInto also detaches the server from its old zone, since a
			// DefaultMutableTreeNode leaves its previous parent on insert; the sorted index keeps
			// the destination in order.
			dtm.insertNodeInto(server, destCM, getInsertIndex(destCM, server));
		}

		// Reload zone structure
		dtm.reload();
		tree.repaint();

		// Now select the rows corresponding to the servers
		selectServerRows(serverNodes, destCM);
	}

	public static void editServerType()
	{

		// Sanity checks
		TreePath[] selPaths = tree.getSelectionModel().getSelectionPaths();
		if (selPaths == null) return;
		if (selPaths.length != 1) return;

		// Get the selected server's node
		ServerNode dmtn = (ServerNode) selPaths[0].getLastPathComponent();

		RankServerDialog rsd =
			new RankServerDialog(ZonesDocument.getSettings(),
			                                          dmtn.getRole());

		// The dialog's rank is applied only when it differs from the current role; the server is
		// then flagged, the panel radios are synced and the node is redrawn.
		byte newRole = rsd.getRank();
		if (newRole != dmtn.getRole()) {
			dmtn.setRole(newRole);
			dmtn.setChanged(true);
			panel.setRadioSelected(newRole);
			((DefaultTreeModel) tree.getModel()).nodeChanged(dmtn);
			tree.repaint();
		}

	}

}
