/*
 * Keeps two caches filled by asynchronous service replies. One is the full file-type catalog keyed
 * by HexId serial (fileTypesById). The other is the per-application lists keyed by tree node
 * (fileTypesByApp). Each request raises a named counter that its Completed handler lowers, and
 * setupViews routes each reply to its handler. The two replies may arrive in either order: a
 * per-app reply is resolved at once if the catalog is already there, and a late catalog resolves
 * every per-app list stored so far. A separate list of leaf nodes from the data-source tree
 * (fileTypes) is rebuilt by FileTypeRefreshListener whenever the tree is refreshed.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.AdminMgrSAL.UsageCounter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class FileTypeModel extends BaseDocument {

	public FileTypeModel(ResourceTreeNode appTree,
			PublishedAppCommand appService__) {
		super(appTree);
		appService = appService__;
		fileTypesByApp = new Hashtable();
	}

	/**
	 * Callers get a shallow copy, so adding or removing entries does not touch the model's list.
	 */
	public Vector getFileTypes() {
		return (Vector) fileTypes.clone();
	}

	/**
	 * Both caches must be present: until the catalog has arrived this is false, so
	 * fetchFileTypesForApp sends a request again even for an app already stored.
	 */
	public boolean hasFileTypesFor(ResourceTreeNode appNode) {
		return fileTypesById != null && fileTypesByApp.get(appNode) != null;
	}

	/**
	 * Returns null before the catalog arrives or when the node has no entry. Otherwise it returns
	 * a copy whose items are resolved AppEntry objects.
	 */
	public Vector getFileTypesFor(ResourceTreeNode appNode) {
		if (fileTypesById == null)
			return null;
		Vector appGroups = (Vector) fileTypesByApp.get(appNode);
		if (appGroups == null)
			return null;
		else
			return (Vector) appGroups.clone();
	}

	/**
	 * The strings match the names of the Completed handler methods below.
	 */
	protected void setupViews() {
		createMapping(29,
				(short) 32,
				"GetAssociatedFileTypesByAppUIDCompleted");
		createMapping(29,
				(short) 28,
				"EnumerateAssociatedFileTypesCompleted");
	}

	/**
	 * Busy is set here and cleared in GetAssociatedFileTypesByAppUIDCompleted, which also lowers
	 * the counter raised here.
	 */
	public void fetchFileTypesForApp(ResourceTreeNode appNode) {
		if (!hasFileTypesFor(appNode)) {
			setBusy(true);
			increment("GetAssociatedFileTypesByAppUID");
			// property 9 carries the application UID
			appService.GetAssociatedFileTypesByAppUID(appNode
					.findValue((short) 9).value, this);
		}
	}

	public void GetAssociatedFileTypesByAppUIDCompleted(ImaEvent msg) {
		decrement("GetAssociatedFileTypesByAppUID");
		setBusy(false);
		Vector fileTypeIds = new Vector();
		OperationResult res = appService
				.interpretLinkedAppUidsReply(fileTypeIds, msg);
		// The reply's payload is the application ID as a Long. It is used to find the tree node
		// that becomes the key, so each app keeps one list that a later reply replaces.
		if (res.isFailure() == false) {
			long appIdLong = ((Long) msg
					.getPayload()).longValue();
			HexId appId = new HexId(appIdLong);
			ResourceTreeNode appNode = AdminMgr.findObject(appId,
					getDataSource(), null);
			// Without the catalog the list keeps raw HexIds. EnumerateAssociatedFileTypesCompleted
			// resolves them later.
			if (fileTypesById != null) {
				resolveFileTypes(fileTypeIds);
			}
			fileTypesByApp.put(appNode, fileTypeIds);
		}
		DataUpdated();
	}

	public void onActivate() {
	}

	/**
	 * The catalog is requested only while fileTypesById is null. A failed reply leaves it null, so
	 * a later call retries.
	 */
	public void enumerateFileTypes() {
		if (fileTypesById != null)
			return;
		increment("EnumerateAssociatedFileTypes");
		appService.enumFileTypes(this);
		fileTypes = findFileTypeLeaves(getDataSource());
	}

	public void EnumerateAssociatedFileTypesCompleted(ImaEvent msg) {
		decrement("EnumerateAssociatedFileTypes");
		Vector fileTypeVector = new Vector();
		OperationResult res = appService.interpretEnumFileTypesReply(
				msg, fileTypeVector);
		// The catalog is keyed by each entry's serial, wrapped in a HexId. Every list already
		// stored in fileTypesByApp is then resolved against it.
		if (res.isFailure() == false) {
			fileTypesById = new Hashtable();
			for (Enumeration i = fileTypeVector.elements(); i.hasMoreElements();) {
				com.pelvaro.ima.Ext.MFPubAppSAL.AppEntry fileType = (com.pelvaro.ima.Ext.MFPubAppSAL.AppEntry) i.nextElement();
				fileTypesById.put(new HexId(fileType.getSerial()),
						fileType);
			}

			Enumeration appKeys = fileTypesByApp.keys();
			while (appKeys.hasMoreElements()) {
				Vector fileTypeIds = (Vector) fileTypesByApp
						.get(appKeys.nextElement());
				resolveFileTypes(fileTypeIds);
			}
		}
		DataUpdated();
	}

	private Vector findFileTypeLeaves(ResourceTreeNode tree) {

		Vector fileTypes = new Vector();
		// A node whose children are not loaded yet yields an empty list, and its refresh is handed
		// to treeListener.
		if (!tree.sticky) {
			// children arrive asynchronously; the listener rebuilds the list
			AdminMgr.updateObject(tree, treeListener);
			return fileTypes;
		}
		if (tree.children() == null)
			return fileTypes;
		for (Enumeration i = tree.children(); i.hasMoreElements();) {
			ResourceTreeNode appNode = (ResourceTreeNode) i.nextElement();
			// Only leaves that carry property 9 are kept; folders are searched recursively and
			// their results appended.
			if (appNode.isLeaf()) {
				if (appNode.hasValue((short) 9))
					fileTypes.add(appNode);
			} else {
				Vector subFileTypes = findFileTypeLeaves(appNode);
				fileTypes.addAll(subFileTypes);
			}
		}

		return fileTypes;
	}

	/**
	 * Each HexId is replaced in place by its catalog entry. An ID missing from the catalog becomes
	 * null. An item that is not a HexId is left as it is, and the ClassCastException is printed.
	 */
	private void resolveFileTypes(Vector fileTypeIds) {
		for (int i = 0; i < fileTypeIds.size(); i++) {
			try {
				HexId fileTypeId = (HexId) fileTypeIds
						.get(i);
				fileTypeIds
						.set(i, (com.pelvaro.ima.Ext.MFPubAppSAL.AppEntry) fileTypesById
								.get(fileTypeId));
			} catch (ClassCastException cce) {
				cce.printStackTrace();
			}
		}
	}

	protected Vector fileTypes = new Vector();
	protected PublishedAppCommand appService;
	/**
	 * Null means the catalog has not been received.
	 */
	protected Hashtable fileTypesById;
	protected Hashtable fileTypesByApp;
	/**
	 * Built in a field initialiser, so it already exists when the constructor body runs.
	 */
	private UsageCounter treeListener = new FileTypeRefreshListener(this);

	/**
	 * Gives the listener in this package access to the private tree walk.
	 */
	static Vector collectFileTypes(FileTypeModel cxt, ResourceTreeNode appFolder) {
		return cxt.findFileTypeLeaves(appFolder);
	}
}
