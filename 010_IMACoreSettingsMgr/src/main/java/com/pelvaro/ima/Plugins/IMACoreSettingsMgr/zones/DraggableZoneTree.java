package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones;

import com.pelvaro.ima.Ext.Framework.Tools.DebugLog;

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
* Zone tree supporting drag and drop of its nodes
*/

public class DraggableZoneTree extends ZoneTree implements DropTargetListener, DragSourceListener, DragGestureListener {
    /**
     * Created in the constructor with this tree as both component and listener, so the
     * DropTargetListener methods below receive drags over this tree.
     */
    private DropTarget dropTarget = null;
    /**
     * Starts the move drag from dragGestureRecognized, with this tree as its DragSourceListener.
     */
    private DragSource dragSource = null;
    /**
     * Copies built at the last gesture. It is cleared at each new gesture, read by
     * isValidDropTarget during the drop, and read by dragDropEnd to restore children when the drop
     * fails.
     */
    private Vector draggedNodes = new Vector();
    
    public DraggableZoneTree(com.pelvaro.ima.Ext.Framework.panels.PanelOwner owner) {
        super(owner);
        
        dropTarget = new DropTarget(this, this);
        dragSource = new DragSource();
    }
    
    /**
     * Decides drag feedback from the row under the pointer. It returns false when the point is
     * over no row, or when the row's node is not a SettingsTreeNode of zone type, so farm and
     * server rows never accept a move.
     */
    private boolean canDropAt(DropTargetDragEvent event) {
        TreePath location = getPathForLocation((int)event.getLocation().x, (int)event.getLocation().y);
        if (location == null) {
            return false;
        }
        Object last = location.getLastPathComponent();
        if (!(last instanceof SettingsTreeNode) || ((SettingsTreeNode)last).getType() != SettingsTreeNode.TYPE_ZONE) {
            return false;
        }
        return true;
    }       

    /**
     * Entering, moving over the tree and changing the drop action all run the same check, so
     * acceptance follows whichever row is currently under the pointer.
     */
    public void dragEnter(DropTargetDragEvent event) {
        DebugLog.trace("Dragging over drop site");
        
        if (canDropAt(event)) {
            event.acceptDrag(DnDConstants.ACTION_MOVE);
        }
        else {
           event.rejectDrag();
        }
    }

    public void dragExit(DropTargetEvent event) {
        DebugLog.trace("Drag operation has departed DropTarget without dropping");
    }

    public void dragOver(DropTargetDragEvent event) {
        DebugLog.trace("Drag operation is ongoing on DropTarget");
        
        if (canDropAt(event)) {
            event.acceptDrag(DnDConstants.ACTION_MOVE);
        }
        else {
           event.rejectDrag();
        }
    }

    /**
     * Unlike the drag callbacks, drop does not call canDropAt; it relies on a row being present
     * and on isValidDropTarget.
     */
    public void drop(DropTargetDropEvent event) {
        try {
            Transferable transferable = event.getTransferable();
            // Any other flavor is rejected without reading the data.
            if (transferable.isDataFlavorSupported(ZoneNodeTransfer.ZONE_NODE_FLAVOR)) {
                Vector droppedNodes = (Vector)transferable.getTransferData(ZoneNodeTransfer.ZONE_NODE_FLAVOR);
                Point location = event.getLocation();
                
                // A drop is only valid if there is an existing node at the destination
                TreePath destination = getPathForLocation((int)location.getX(), (int)location.getY());
                if (destination == null) {
                    event.rejectDrop();
                    return;
                }
                
                DefaultMutableTreeNode dest = (DefaultMutableTreeNode)destination.getLastPathComponent();
                // getIndex(dest) asks dest for its own position among its own children, which is
                // -1, so insertIndex is 0. Two dropped nodes therefore go in at positions 0 and 1,
                // ahead of dest's existing children and in dragged order.
                int insertIndex = dest.getIndex(dest) + 1;
                
                // Make sure that the drop target is not under the same tree at which it is being dropped.
                // If so, reject this gesture
                if (!isValidDropTarget(dest)) {
                    event.rejectDrop();
                    return;
                }
                
                // The drop is accepted before the model changes, and dropComplete(true) is sent
                // only after every copy is inserted.
                event.acceptDrop(DnDConstants.ACTION_MOVE);
                for (int index=0; index < droppedNodes.size(); index++) {
                    // Inserting through the DefaultTreeModel gives the view an insertion event for
                    // each copy.
                    DefaultMutableTreeNode dndNode = (DefaultMutableTreeNode)droppedNodes.get(index);
                    ((DefaultTreeModel)getModel()).insertNodeInto(dndNode, dest, insertIndex + index);
                }
                // Success reported here reaches dragDropEnd as getDropSuccess() true, which
                // removes the originals.
                event.getDropTargetContext().dropComplete(true);
                
                DebugLog.trace("Drop has occured");
            }
            else {
                event.rejectDrop();
            }
        }
        catch (IOException ex) {
            // Both exceptions come from getTransferData, before anything is inserted; rejecting
            // lets the source side restore the moved children.
            ex.printStackTrace();
            System.err.println("Exception" + ex.getMessage());
            event.rejectDrop();
        }
        catch (UnsupportedFlavorException ufException) {
            ufException.printStackTrace();
            System.err.println("Exception" + ufException.getMessage());
            event.rejectDrop();
        }
    }

    public void dropActionChanged(DropTargetDragEvent event) {
        DebugLog.trace("User has modified current drop gesture");
        if (canDropAt(event)) {
            event.acceptDrag(DnDConstants.ACTION_MOVE);
        }
        else {
           event.rejectDrag();
        }     
    }

    /**
     * Runs once per drag gesture and builds the payload from the current selection. With nothing
     * selected it returns before startDrag, leaving draggedNodes empty.
     */
    public void dragGestureRecognized(DragGestureEvent event) {
        draggedNodes.removeAllElements();
        TreePath tps[] = getSelectionModel().getSelectionPaths();
        Vector selectedNodes = new Vector();
        
        if (tps == null) {
            return;
        }
        
        for (int index=0; index < tps.length; index++) {
            if (tps[index].getPathCount() != 1) { // Don't copy the root node
                // copyNode moves the original's children into the copy, so the original node in
                // the tree has no children from here until dragDropEnd.
                DefaultMutableTreeNode dndNode = copyNode((DefaultMutableTreeNode)tps[index].getLastPathComponent());
                selectedNodes.addElement(dndNode);
                
                // Keep a copy of all nodes that have been dragged, so that if an error
                // occurs during drag we can insert it back into the source path
                draggedNodes.addElement(dndNode);
            }
        }
        // selectedNodes and draggedNodes hold the same copy objects; only selectedNodes travels in
        // the transferable.
        ZoneNodeTransfer transferable = new ZoneNodeTransfer(selectedNodes);
        // Passing this as listener routes dragDropEnd and the other DragSourceListener callbacks
        // back to this tree.
        dragSource.startDrag(event, DragSource.DefaultMoveDrop, transferable, this);
        
        DebugLog.trace("A drag gesture has been initiated");
    }

    public void dragDropEnd(DragSourceDropEvent event) {
        // Reads the selection again at drop end and pairs it with the copies by position, so it
        // must match the selection the gesture was built from.
        TreePath sources[] = getSelectionModel().getSelectionPaths();
        int index = 0;
        
        if (event.getDropSuccess()) {
            // Remove the original node from the source JTree
            for (index=0; index < sources.length; index++) {
                if (sources[index].getPathCount() == 1) {
                    // The root was never dragged
                    continue;
                }
                // The originals gave their children to the copies at gesture time, so removing
                // them leaves only the inserted copies in the tree.
                DefaultMutableTreeNode dndNode = (DefaultMutableTreeNode)sources[index].getLastPathComponent();
                ((DefaultTreeModel)getModel()).removeNodeFromParent(dndNode);
            }
            DebugLog.trace("DND operation has ended successfully!");
        }
        else {
            // Insert moved nodes back into drag source path in case of error.
            // We have a copy of all of these nodes in the vector of dragged nodes
            for (index=0; index < sources.length; index++) {
                // The i-th selected path is paired with the i-th copy, and the copy's children are
                // moved back into the original node at that path.
                DefaultMutableTreeNode dragged = (DefaultMutableTreeNode)draggedNodes.get(index);
                insertChildrenAt(dragged, sources[index]);
            }
            DebugLog.trace("dragDropEnd failed!");
        }
    }

    /**
     * The source-side drag callbacks only write trace output; acceptance is decided by the
     * drop-target callbacks above.
     */
    public void dragEnter(DragSourceDragEvent event) {
        DebugLog.trace("drag has entered drop site");
    }

    public void dragExit(DragSourceEvent event) {
        DebugLog.trace("drag has exited drop site");
    }

    public void dragOver(DragSourceDragEvent event) {
        DebugLog.trace("drag is occuring over drop site");
    }

    public void dropActionChanged(DragSourceDragEvent event) {
        DebugLog.trace("user has modified the drop gesture");
    }
    
    /**
    * Creates a node with the same user object and moves the children of the given node into it.
    */
    private static DefaultMutableTreeNode copyNode(DefaultMutableTreeNode root) {
        // The user object is passed by reference, so the copy and the original share it.
        DefaultMutableTreeNode dndNode = new DefaultMutableTreeNode(root.getUserObject());
        int count = root.getChildCount();
        for (int index=0; index < count; index++) {
            // Walks the children from last to first and inserts each at 0, which keeps their
            // order. For children A, B, C it takes C, then B, then A, giving A, B, C. The index
            // count - 1 - index stays valid because each insert removes the taken child from the
            // end of root.
            dndNode.insert((DefaultMutableTreeNode)root.getChildAt(count - 1 - index), 0);
        }
        
        return dndNode;
    }
    
    /**
     * Moves every child of parent, in order, into the node at the end of path; parent ends up with
     * no children.
     */
    private static void insertChildrenAt(DefaultMutableTreeNode parent, TreePath path) {
        if (path == null) {
            // Should never happen
            return;
        }
        
        if (path.getPathCount() == 1) {
            // Do not reparent the root
            return;
        }
        
        DefaultMutableTreeNode dest = (DefaultMutableTreeNode)path.getLastPathComponent();
        // Each move removes the child from parent, so the next one to take is always at index 0.
        int count = parent.getChildCount();
        // As in drop, getIndex(dest) is -1, so insertion starts at 0 and the restored children go
        // back at positions 0, 1, 2 in their original order.
        int insertIndex = dest.getIndex(dest) + 1;
        for (int index=0; index < count; index++) {
            dest.insert((DefaultMutableTreeNode)parent.getChildAt(0), insertIndex++);
        }
    }
    
    /**
     * Returns false when any dragged copy is the target itself or one of its ancestors, or when
     * its text equals the target's text. With draggedNodes empty it returns true.
     */
    private boolean isValidDropTarget(DefaultMutableTreeNode target) {
        int index = 0;
        
        for (index=0; index < draggedNodes.size(); index++) {
            DefaultMutableTreeNode dragged = (DefaultMutableTreeNode)draggedNodes.get(index);
            if (target.isNodeAncestor(dragged) || (target.toString().equals(dragged.toString())) || (target == null)) {
                return false;
            }
        }
        
        return true;
    }
}
