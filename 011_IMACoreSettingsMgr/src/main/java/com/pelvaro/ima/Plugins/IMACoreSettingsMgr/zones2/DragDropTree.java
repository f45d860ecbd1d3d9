package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones2;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.Tools.Log;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Moves selected nodes within this tree by drag and drop. A drop is accepted only on a zone node.
 */
public class DragDropTree extends FarmTree implements DropTargetListener,
		DragSourceListener, DragGestureListener {
	private DropTarget dropTarget = null;

	private DragSource dragSource = null;

	/**
	 * Holds the clones made at drag start, in selection order. dragDropEnd reads it by the same
	 * index as the current selection paths.
	 */
	private Vector draggedNodes = new Vector();

	public DragDropTree(BaseView owner) {
		super(owner);
		dropTarget = new DropTarget(this, this);

		// create Drag Source
		dragSource = new DragSource();
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, this);
	}

	/*
	 * Checks that the node under the mouse location is a zone node.
	 */
	private boolean isZoneDropTarget(DropTargetDragEvent dtde) {
		TreePath path = getPathForLocation(dtde.getLocation().x, dtde
				.getLocation().y);
		if (path == null) {
			return false;
		}
		TypedTreeNode tn = (TypedTreeNode) path.getLastPathComponent();
		if (tn.getNodeType() != TypedTreeNode.TYPE_ZONE) {
			return false;
		}
		return true; // the check are valid for this place
	}

	/*
	 * Drag Event Handlers Implements DropTargetListener interface
	 */
	public void dragEnter(DropTargetDragEvent dtde) {
		Log.log("Dragging over drop site");

		// The same check runs in dragEnter, dragOver and dropActionChanged, so the accept or
		// reject feedback follows the cursor.
		if (isZoneDropTarget(dtde)) {
			dtde.acceptDrag(DnDConstants.ACTION_MOVE);
		} else {
			dtde.rejectDrag();
		}
	}

	public void dragExit(DropTargetEvent dte) {
		Log
				.log("Drag operation has departed DropTarget without dropping");
	}

	public void dragOver(DropTargetDragEvent dtde) {
		Log.log("Drag operation is ongoing on DropTarget");
		if (isZoneDropTarget(dtde)) {
			dtde.acceptDrag(DnDConstants.ACTION_MOVE);
		} else {
			dtde.rejectDrag();
		}

	}

	/*
	 * Drop This is only called on the DropTarget that was registered with
	 * addNotify
	 */
	public void drop(DropTargetDropEvent dtde) {
		try {
			Transferable tr = dtde.getTransferable();
			if (tr
					.isDataFlavorSupported(ZoneNodesTransferable.flavor)) {
				// The cast expects the Vector of clones built in dragGestureRecognized.
				Vector nodes = (Vector) tr
						.getTransferData(ZoneNodesTransferable.flavor);

				Point pt = dtde.getLocation();
				int x = (int) pt.getX();
				int y = (int) pt.getY();

				int index = 0;
				TreePath parentPathInTree = this.getPathForLocation(x, y);

				// A drop on empty space has no parent node, so it is refused.
				if (parentPathInTree == null) {
					dtde.rejectDrop();
					return;
				}

				DefaultMutableTreeNode parentNodeInTree = (DefaultMutableTreeNode) parentPathInTree
						.getLastPathComponent();
				// A node is never its own child, so getIndex returns -1 and index is 0. Dropped
				// nodes go to the front of the target in drag order; for example, two nodes land
				// at 0 and 1.
				index = parentNodeInTree.getIndex(parentNodeInTree) + 1;

				if (canDropNode(parentNodeInTree) == true) {
					// acceptDrop must come before the nodes are inserted, and dropComplete after.
					dtde.acceptDrop(DnDConstants.ACTION_MOVE);
					for (int i = 0; i < nodes.size(); i++) {
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes
								.get(i);
						// A server dropped into a zone is sent with that zone on Apply.
						if (node instanceof ServerNode) ((ServerNode) node).setChanged(true);

						DefaultTreeModel model = (DefaultTreeModel) this
								.getModel();

						// insertNodeInto notifies the model's listeners, so the tree shows the new
						// children right away.
						model.insertNodeInto(node, parentNodeInTree, index + i);
					}
					dtde.getDropTargetContext().dropComplete(true);

					Log.log("Drop has occured");
				} else {
					dtde.rejectDrop();
				}
			} else {
				dtde.rejectDrop();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			System.err.println("Exception" + ioe.getMessage());
			dtde.rejectDrop();
		} catch (UnsupportedFlavorException ufe) {
			ufe.printStackTrace();
			System.err.println("Exception" + ufe.getMessage());
			dtde.rejectDrop();
		}
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {
		Log.log("User has modified current drop gesture");
		if (isZoneDropTarget(dtde)) {
			dtde.acceptDrag(DnDConstants.ACTION_MOVE);
		} else {
			dtde.rejectDrag();
		}
	}

	/*
	 * DragGestureListener --Event Handler
	 */
	public void dragGestureRecognized(DragGestureEvent dge) {
		// Cleared on every new gesture, so clones from an earlier drag are never restored or
		// checked again.
		draggedNodes.removeAllElements();

		TreePath paths[] = getSelectionModel().getSelectionPaths();
		Vector cloneSelection = new Vector();

		// With no selection, startDrag is never called.
		if (paths == null) {
			return;
		}

		for (int i = 0; i < paths.length; i++) {
			if (paths[i].getPathCount() == 1) {
				// user attemping to drag the root tree node-ignore it.
				continue;
			}

			// First clone
			DefaultMutableTreeNode nodeToClone = (DefaultMutableTreeNode) paths[i]
					.getLastPathComponent();

			// The clone takes over the original's children, leaving the original node empty while
			// the drag runs.
			DefaultMutableTreeNode clone = cloneNode(nodeToClone);
			cloneSelection.addElement(clone);

			// Keep reference to the clone. If DND fails, the cloned children
			// are restored in DragSourceListener.dragDropEnd()

			draggedNodes.addElement(clone);
		}
		ZoneNodesTransferable nodes = new ZoneNodesTransferable(cloneSelection);
		dragSource.startDrag(dge, DragSource.DefaultMoveDrop, nodes, this);

		Log.log("A drag gesture has been initiated");

	}

	/*
	 * DragSourceListener -- Event Handler
	 */
	public void dragDropEnd(DragSourceDropEvent dsde) {

		// On success, the now-empty originals are removed from their parents, and their content
		// lives on in the dropped clones. On failure, each clone's children go back under the
		// matching selected node.
		TreePath[] selectedPaths = getSelectionModel().getSelectionPaths();
		if (dsde.getDropSuccess()) {
			for (int i = 0; i < selectedPaths.length; i++) {
				DefaultMutableTreeNode moveNode = (DefaultMutableTreeNode) selectedPaths[i]
						.getLastPathComponent();

				((DefaultTreeModel) getModel()).removeNodeFromParent(moveNode);
			}

			Log.log(
					"DND operation has ended successfully!");
			return;

		} // if dropSuccess, handling move here..

		//on drag cancel, we have to restore the
		// moved nodes

		for (int i = 0; i < selectedPaths.length; i++) {
			restoreNodes((DefaultMutableTreeNode) draggedNodes.get(i),
					selectedPaths[i]);
		}
		Log.log("dragDropEnd failed!");
	}

	public void dragEnter(DragSourceDragEvent dsde) {
		Log.log("drag has entered drop site");
	}

	public void dragExit(DragSourceEvent dse) {
		Log.log("drag has exited drop site");
	}

	public void dragOver(DragSourceDragEvent dsde) {
		Log.log("drag is occuring over drop site");
	}

	public void dropActionChanged(DragSourceDragEvent dsde) {
		Log.log("user has modified the drop gesture");
	}

	/*
	 * Helper function, creates a copy of the treeNode and moves its children
	 * into it.
	 */
	private static DefaultMutableTreeNode cloneNode(
			DefaultMutableTreeNode nodeToClone) {
		// The clone is a node of the same kind (server or zone) with the same user object and
		// fields, so it shows the same text as the original.
		DefaultMutableTreeNode cloneNode = (DefaultMutableTreeNode) nodeToClone.clone();

		int numChildren = nodeToClone.getChildCount();

		// Taking children from the end keeps the lower indices valid as each child moves. With 3
		// children, indices 2, 1 and 0 are taken, and each is inserted at position 0.
		for (int i = 0; i < numChildren; i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) nodeToClone
					.getChildAt(numChildren - 1 - i);
			
			// (Inserting at the front keeps the original order.)
			cloneNode.insert(child, 0);
		}
		return cloneNode;
	}

	/**
	 * Moves the copy's children back under the node at the end of originalPath. A null or
	 * root-only path does nothing.
	 */
	private static void restoreNodes(DefaultMutableTreeNode nodesCopy,
			TreePath originalPath) {
		if (originalPath == null) {
			return;
		}
		int depth = originalPath.getPathCount();
		if (depth == 1) {
			return; // this should not happen since we will never drag the root
					// node
		}

		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) originalPath
				.getLastPathComponent();
		DefaultMutableTreeNode child;

		int numChildren = nodesCopy.getChildCount();

		// getIndex on the node itself returns -1, so insertion starts at position 0.
		int currentIndex = parent.getIndex(parent);
		int insertIndex = currentIndex + 1;

		for (int i = 0; i < numChildren; i++) {
			child = (DefaultMutableTreeNode) nodesCopy.getChildAt(numChildren
					- 1 - i);
			parent.insert(child, insertIndex);
		}
	}

	/**
	 * Refuses a target that has a dragged clone as an ancestor, or whose text equals a dragged
	 * clone's text.
	 */
	private boolean canDropNode(DefaultMutableTreeNode nodeInTree) {
		// Checks the drop target against the dragged nodes
		DefaultMutableTreeNode draggedNode;
		// No dropping a node onto itself.
		for (int i = 0; i < draggedNodes.size(); i++) {
			draggedNode = (DefaultMutableTreeNode) draggedNodes.get(i);
			// Don't allow an ancestor to be dropped in a descendant

			if ((nodeInTree.isNodeAncestor(draggedNode))
					|| (nodeInTree.toString().equals(draggedNode.toString()))) {
				return false;
			}
			if (nodeInTree == null) {
				return false;
			}
		}

		return true;
	}
}
