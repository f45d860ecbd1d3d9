/*
 * Connects one component, reached through its DropSite owner, to Swing drag and drop. It starts
 * drags of the items under the mouse and decides whether a drop is allowed on the item under the
 * pointer. Drop rules are kept in a static table keyed by object type, so every handler instance
 * shares the rules registered by any of them. During a drag, the drop-target callbacks look up
 * rules for the hovered item's value types and accept when one matches the drop action and an
 * offered flavor. On drop, all rules for the item go to a DropProcessor thread, while
 * findDropTargets and findDnDsFor search the same table from the dragged items' side.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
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
import java.awt.dnd.InvalidDnDOperationException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import com.pelvaro.ima.Ext.DnD.DnDRule;
import com.pelvaro.ima.Ext.DnD.transfer.AdminObjectArrayTransferable;
import com.pelvaro.ima.Ext.DnD.transfer.AdminObjectFlavor;
import com.pelvaro.ima.Ext.DnD.transfer.AdminObjectTransferable;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

public class DragDropHandler implements DropTargetListener, DragSourceListener, DragGestureListener {

    private DropTarget dropTarget;
    private DragSource dragSource;
    private DropSite owner;
    /**
     * Copy or move: a gesture whose action shares no bit with this mask starts no drag.
     */
    private final static int dragActions = DnDConstants.ACTION_COPY_OR_MOVE;

    /**
     * Makes the owner's component both a drag source, through the default gesture recognizer, and
     * an active drop target; both send their callbacks to this instance.
     */
    public DragDropHandler (DropSite owner) {
        this.owner = owner;

        dragSource = DragSource.getDefaultDragSource ();
        dragSource.createDefaultDragGestureRecognizer (owner.asComponent (),
                                                       dragActions,
                                                       this);

        dropTarget = new DropTarget (owner.asComponent (), this);
        dropTarget.setActive (true);
    }

    /**
     * Files the rule under the Integer of its object type, creating the table on first use and a
     * vector per type; a rule already present under that type is not added again, since contains
     * compares with equals.
     */
    public void register (DnDRule dropHandler) {
        if (dndByType == null)
            dndByType = new Hashtable (INITIAL_CAPACITY);
        Vector handlers = (Vector)dndByType.get (new Integer (dropHandler.getObjectType ()));
        if (handlers == null) {
            handlers = new Vector (5, 5);
            dndByType.put (new Integer (dropHandler.getObjectType ()), handlers);
        }

        if (!handlers.contains (dropHandler))
            handlers.add (dropHandler);
    }

    /**
     * Does nothing if no rule was ever registered or the type has no vector; an emptied vector
     * stays in the table, and the lookups simply find nothing in it.
     */
    public void unregister (DnDRule dropHandler) {
        if (dndByType == null)
            return;
        Vector handlers = (Vector)dndByType.get (new Integer (dropHandler.getObjectType ()));
        if (handlers == null)
            return;

        if (handlers.contains (dropHandler))
            handlers.remove (dropHandler);
    }

    /**
     * True when at least one of the item's value types equals the object type of one of the
     * flavors; for example types {3, 7} against flavors of types {7, 9} match on 7. Every flavor
     * must be an AdminObjectFlavor, as each is cast.
     */
    private boolean supportsFlavors (ResourceTreeNode item, DataFlavor[] flavors) {
        boolean matched = false;

        short[] types = item.getValueTypes ();
        for (int i = 0; i < types.length; i++) {
            for (int j = 0; j < flavors.length; j++) {
                AdminObjectFlavor flavor = (AdminObjectFlavor)flavors[j];
                if (types[i] == flavor.getObjectType ()) {
                    matched = true;
                    break;
                }
            }
            if (matched)
                break;
        }
        return matched;
    }

    /**
     * Returns the distinct object types, as Integers, of rules whose flavors cover every dragged
     * item; rules with no flavors are skipped. With no dragged items at all, every rule with
     * flavors matches. Returns null when no rule is registered or none matches.
     */
    public Vector findDropTargets (ResourceTreeNode[] draggedItems, boolean allowConsole) {
        Vector foundTargets = null;

        if (dndByType == null)
            return null;

        for (Enumeration curGroup = dndByType.elements (); curGroup.hasMoreElements () ; ) {
            Vector group = (Vector)curGroup.nextElement ();
            if (group == null || group.size () == 0)
                continue;

            for (int curType = 0; curType < group.size (); curType++) {
                DnDRule handler = (DnDRule)group.get (curType);
                DataFlavor[] flavors = handler.getFlavors ();
                if (flavors == null)
                    continue;
                boolean matched = true;
                for (int i = 0; i < draggedItems.length; i++) {
                    if (!supportsFlavors (draggedItems[i], flavors)) {
                        matched = false;
                        break;
                    }
                }
                if (matched) {
                    if (foundTargets == null)
                        foundTargets = new Vector (3, 3);

                    // With allowConsole, only types the plugin fetched by this id reports as
                    // registered are kept, and a missing plugin ends the search with null; the
                    // vector may come back empty, since it is created before this filter.
                    if (allowConsole) {
                        AdminMgrPlugin consolePlugin = (AdminMgrPlugin)ImaContext.getPlugin ((short)16385);
                        if (consolePlugin == null)
                            return null;
                        if (consolePlugin.isPluginRegistered (handler.getObjectType ())) {
                            if (!foundTargets.contains (new Integer (handler.getObjectType ())))
                                foundTargets.add (new Integer (handler.getObjectType ()));
                        }
                    } else {
                        if (!foundTargets.contains (new Integer (handler.getObjectType ())))
                            foundTargets.add (new Integer (handler.getObjectType ()));
                    }
                }
            }
        }

        return foundTargets;
    }

    /**
     * Same flavor test as findDropTargets, but returns the matching rule objects themselves, kept
     * only if their object type appears in handlerTypes; a rule is listed once. Null when nothing
     * is registered or nothing qualifies.
     */
    public Vector findDnDsFor (short[] handlerTypes, ResourceTreeNode[] draggedItems) {
        Vector foundHandlers = null;

        if (dndByType == null)
            return null;

        for (Enumeration curGroup = dndByType.elements (); curGroup.hasMoreElements () ; ) {
            Vector group = (Vector)curGroup.nextElement ();
            if (group == null || group.size () == 0)
                continue;

            for (int curType = 0; curType < group.size (); curType++) {
                DnDRule handler = (DnDRule)group.get (curType);
                DataFlavor[] flavors = handler.getFlavors ();
                if (flavors == null)
                    continue;
                boolean matched = true;
                for (int i = 0; i < draggedItems.length; i++) {
                    if (!supportsFlavors (draggedItems[i], flavors)) {
                        matched = false;
                        break;
                    }
                }
                if (matched) {
                    boolean flag = false;

                    for (int i = 0; i < handlerTypes.length; i++) {
                        if (handler.getObjectType () == handlerTypes[i]) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag)
                        continue;

                        if (foundHandlers == null)
                            foundHandlers = new Vector (3, 3);

                        if (!foundHandlers.contains (handler))
                            foundHandlers.add (handler);
                }
            }
        }

        return foundHandlers;
    }

    /**
     * Enter, over and action-change run the same check: the hovered item is highlighted through
     * the owner, or cleared when null, and the drag is accepted with its current action only when
     * getDropItem finds a rule for it.
     */
    public void dragEnter (DropTargetDragEvent dtde) {
        ResourceTreeNode current = getDropItem (dtde);
        owner.setSelectedItem (current);
        if (current == null)
            dtde.rejectDrag ();
        else
            dtde.acceptDrag(dtde.getDropAction ());
    }

    public void dragOver (DropTargetDragEvent dtde) {
        ResourceTreeNode current = getDropItem (dtde);
        owner.setSelectedItem (current);
        if (current == null)
            dtde.rejectDrag ();
        else
            dtde.acceptDrag(dtde.getDropAction ());
    }

    public void dropActionChanged (DropTargetDragEvent dtde) {
        ResourceTreeNode current = getDropItem (dtde);
        owner.setSelectedItem (current);
        if (current == null)
            dtde.rejectDrag ();
        else
            dtde.acceptDrag(dtde.getDropAction ());
    }

    /**
     * Leaving the component clears the highlight set during the drag.
     */
    public void dragExit (DropTargetEvent dte) {
        owner.setSelectedItem ((ResourceTreeNode)null);
    }

    /**
     * Takes the item at the drop point and gathers, without duplicates, every rule registered for
     * any of its value types; a rule's action and flavors are not checked again here. No registry,
     * no item or no rules rejects the drop.
     */
    public void drop (DropTargetDropEvent event) {
        ResourceTreeNode currentItem = owner.getItemAt (event.getLocation ());
        if (dndByType == null || currentItem == null) {
            event.rejectDrop ();
            return;
        }

        short[] supportedTypes = currentItem.getValueTypes ();
        if (supportedTypes == null || supportedTypes.length == 0)
            return;

        Vector controllers = new Vector ();
        for (int curId = 0; curId < supportedTypes.length; curId++) {
            Vector handlers = (Vector)dndByType.get (new Integer (supportedTypes[curId]));
            if (handlers != null) {
                for (ListIterator iter = handlers.listIterator (); iter.hasNext () ; ) {
                    Object element = iter.next ();
                    if (!controllers.contains (element))
                        controllers.add (element);
                }
            }
        }

        if (controllers.isEmpty ()) {
            event.rejectDrop ();
            return;
        }

        // The wait cursor is switched on before the processor is created and started.
        ImaContext.getService ().setWaitCursor (true);
        DropProcessor drop = new DropProcessor (event, owner, currentItem, controllers);
        // The toolkit rejects a drop still open when this method returns: it is taken here, and the
        // processor's thread works on the data it read from the event.
        event.acceptDrop (event.getDropAction ());
        event.dropComplete (true);
        drop.start ();
    }

    /**
     * When the owner is a tree, the path under the pointer is selected first. Returns the hovered
     * item only if some rule for one of its value types shares a bit with the drop action and
     * names a flavor the drag offers; a move-only rule (2) fails against a copy drop (1), as 2 & 1
     * is 0. Otherwise null, which makes the callers reject.
     */
    private ResourceTreeNode getDropItem (DropTargetDragEvent dtde) {
        if (owner instanceof JTree)
            selectPathAt (dtde.getLocation ());

        ResourceTreeNode item = owner.getItemAt (new Point (dtde.getLocation ()));
        if (dndByType == null || item == null)
            return null;

        short[] supportedTypes = item.getValueTypes ();
        if (supportedTypes != null && supportedTypes.length != 0) {

            for (int curId = 0; curId < supportedTypes.length; curId++) {
                Vector acceptors = (Vector)dndByType.get (new Integer (supportedTypes[curId]));
                if (acceptors == null)
                    continue;

                for (Enumeration curAcc = acceptors.elements (); curAcc.hasMoreElements () ; ) {
                    DnDRule current = (DnDRule)curAcc.nextElement ();
                    boolean actionMatched = false;
                    boolean flavorMatched = false;

                    if ((current.getAction () & dtde.getDropAction ()) != 0)
                        actionMatched = true;

                    DataFlavor[] flavors = current.getFlavors ();
                    for (int i = 0; i < flavors.length; i++) {
                        if (dtde.isDataFlavorSupported (flavors[i]))
                            flavorMatched = true;
                    }

                    if (actionMatched && flavorMatched)
                        return item;
                }
            }

            return null;
        } else
            return null;
    }

    /**
     * The drag-source progress callbacks are left empty; all feedback comes from the drop-target
     * side.
     */
    public void dragEnter (DragSourceDragEvent dsde) {
    }

    public void dragOver (DragSourceDragEvent dsde) {
    }

    public void dropActionChanged (DragSourceDragEvent dsde) {
    }

    public void dragExit (DragSourceEvent dse) {
    }

    /**
     * The owner's selection is cleared after every drag, whether or not the drop succeeded.
     */
    public void dragDropEnd (DragSourceDropEvent event) {
        if (event.getDropSuccess ()) {

        }

        owner.clearSelection ();
    }

    /**
     * Starts a drag only for a copy or move gesture over at least one non-null item the owner lets
     * be selected; several items travel as an array transferable, one as a single-object
     * transferable, both starting with the no-drop copy cursor.
     */
    public void dragGestureRecognized (DragGestureEvent dge) {
        if ((dge.getDragAction () & dragActions) == 0)
            return;


        ResourceTreeNode[] items = owner.getItemsAt (dge.getDragOrigin ());

        if ((items == null || items.length == 0) || (items[0] == null))
            return;

        if (!owner.canSelectItems (items))
            return;

        Cursor cursor = DragSource.DefaultCopyNoDrop;
        // A start the toolkit refuses throws InvalidDnDOperationException, which ends the gesture
        // without a drag.
        try {
            if (items.length > 1)
                dge.startDrag (cursor, new AdminObjectArrayTransferable (items), this);
            else
                dge.startDrag (cursor, new AdminObjectTransferable (items[0]), this);
        } catch (InvalidDnDOperationException ex) {
        }

        return;
    }

    /**
     * Only called once the owner is known to be a JTree; the path at the point, null when off any
     * row, is passed to the owner.
     */
    private void selectPathAt (Point pos) {
        TreePath path = ((JTree)owner).getPathForLocation (pos.x, pos.y);
        owner.onPathSelected (path);
    }

    /**
     * Static, so shared by every handler: maps an Integer object type to a Vector of rules, is
     * created on first register, and every lookup returns early while it is null.
     */
    private static Hashtable dndByType;
    private static final int INITIAL_CAPACITY = 25;
}
