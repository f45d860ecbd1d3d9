package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminTree;
import com.pelvaro.ima.Ext.AdminMgrSAL.NodeLoadListener;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.Uid;
import com.pelvaro.ima.Ext.Framework.ui.DataDocument;
import com.pelvaro.ima.Ext.MFPubAppSAL.FileType;
import com.pelvaro.ima.Ext.MFPubAppSAL.PubAppService;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Caches file type lists per application node. The per-app lists hold Uids until the enumeration
 * reply supplies the id-to-FileType map, and then hold FileType objects.
 */
public class FileTypeModel extends DataDocument {

	public FileTypeModel(DataNode appTree,
			PubAppService appService__) {
		super(appTree);
		appService = appService__;
		fileTypesByApp = new Hashtable();
	}

	public Vector getFileTypes() {
		// Shallow copy, so callers cannot reorder or resize the cached list.
		return (Vector) fileTypes.clone();
	}

	public boolean hasFileTypesFor(DataNode appNode) {
		// True only once the enumeration has succeeded and a list for this node has been stored.
		boolean hasters = fileTypesById != null && fileTypesByApp.get(appNode) != null;
		return hasters;
	}

	public Vector getFileTypesFor(DataNode appNode) {
		if (fileTypesById == null)
			return null;
		Vector appGroups = (Vector) fileTypesByApp.get(appNode);
		if (appGroups == null)
			return null;
		else
			return (Vector) appGroups.clone();
	}

	protected void registerCallbacks() {
		// Callbacks are bound by method name, so these strings must match the public methods
		// below.
		registerCallback(29,
				(short) 32,
				"GetAssociatedFileTypesByAppUIDCompleted");
		registerCallback(29,
				(short) 28,
				"EnumerateAssociatedFileTypesCompleted");
	}

	/**
	 * Sends the request only when nothing is cached. Busy stays set until the reply callback
	 * clears it.
	 */
	public void fetchFileTypesForApp(DataNode appNode) {
		if (!hasFileTypesFor(appNode)) {
			setBusy(true);
			beginOperation("GetAssociatedFileTypesByAppUID");
			// property 9 carries the application UID
			appService.GetAssociatedFileTypesByAppUID(appNode
					.getProperty((short) 9).value, this);
		}
	}

	public void GetAssociatedFileTypesByAppUIDCompleted(ImaMessage msg) {
		endOperation("GetAssociatedFileTypesByAppUID");
		setBusy(false);
		Vector fileTypeIds = new Vector();
		ImaResult res = appService
				.interpretAssociatedFileTypesReply(fileTypeIds, msg);
		if (res.failed() == false) {
			// The reply context carries the application id as a Long.
			long appIdLong = ((Long) msg
					.getContext()).longValue();
			Uid appId = new Uid(appIdLong);
			DataNode appNode = AdminTree.findNode(appId,
					getRootNode(), null);
			// If the enumeration has not arrived yet, the ids stay as Uids here, and
			// EnumerateAssociatedFileTypesCompleted converts them later.
			if (fileTypesById != null) {
				resolveFileTypes(fileTypeIds);
			}
			fileTypesByApp.put(appNode, fileTypeIds);
		}
		// Views are notified on failure as well.
		DataUpdated();
	}

	public void startOperation() {
	}

	public void enumerateFileTypes() {
		// Runs at most once after a successful enumeration. A failed reply leaves fileTypesById
		// null, so a later call retries.
		if (fileTypesById != null)
			return;
		beginOperation("EnumerateAssociatedFileTypes");
		appService.enumerateAssociatedFileTypes(this);
		// Fills synchronously from the nodes already loaded. Unloaded folders are filled in later
		// by the listener.
		fileTypes = findFileTypeLeaves(getRootNode());
	}

	public void EnumerateAssociatedFileTypesCompleted(ImaMessage msg) {
		endOperation("EnumerateAssociatedFileTypes");
		Vector fileTypeVector = new Vector();
		ImaResult res = appService.interpretEnumerateFileTypesReply(
				msg, fileTypeVector);
		if (res.failed() == false) {
			fileTypesById = new Hashtable();
			for (Enumeration i = fileTypeVector.elements(); i.hasMoreElements();) {
				FileType fileType = (FileType) i.nextElement();
				// Duplicate ids keep the last FileType seen.
				fileTypesById.put(new Uid(fileType.getId()),
						fileType);
			}

			// Converts every list fetched before this map existed.
			Enumeration appKeys = fileTypesByApp.keys();
			while (appKeys.hasMoreElements()) {
				Vector fileTypeIds = (Vector) fileTypesByApp
						.get(appKeys.nextElement());
				resolveFileTypes(fileTypeIds);
			}
		}
		DataUpdated();
	}

	/**
	 * Depth-first walk collecting leaf nodes that carry property 9. Folders are descended, and a
	 * folder without loaded children starts a load and contributes nothing for now.
	 */
	private Vector findFileTypeLeaves(DataNode tree) {

		Vector fileTypes = new Vector();
		if (!tree.childrenLoaded) {
			// children arrive asynchronously; the listener rebuilds the list
			AdminTree.loadChildren(tree, treeListener);
			return fileTypes;
		}
		if (tree.children() == null)
			return fileTypes;
		for (Enumeration i = tree.children(); i.hasMoreElements();) {
			DataNode appNode = (DataNode) i.nextElement();
			if (appNode.isLeaf()) {
				if (appNode.hasProperty((short) 9))
					fileTypes.add(appNode);
			} else {
				Vector subFileTypes = findFileTypeLeaves(appNode);
				fileTypes.addAll(subFileTypes);
			}
		}

		return fileTypes;
	}

	/**
	 * Replaces each Uid in place with its FileType. An id missing from the map becomes null.
	 */
	private void resolveFileTypes(Vector fileTypeIds) {
		for (int i = 0; i < fileTypeIds.size(); i++) {
			try {
				Uid fileTypeId = (Uid) fileTypeIds
						.get(i);
				fileTypeIds
						.set(i, (FileType) fileTypesById
								.get(fileTypeId));
			} catch (ClassCastException cce) {
				cce.printStackTrace();
			}
		}
	}

	protected Vector fileTypes = new Vector();
	protected PubAppService appService;
	protected Hashtable fileTypesById;
	protected Hashtable fileTypesByApp;
	private NodeLoadListener treeListener = new FileTypeRefreshListener(this);

	static Vector collectFileTypes(FileTypeModel cxt, DataNode appFolder) {
		return cxt.findFileTypeLeaves(appFolder);
	}
}
