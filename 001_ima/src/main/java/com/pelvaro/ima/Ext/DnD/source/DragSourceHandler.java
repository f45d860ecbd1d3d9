/*
 * Turns a component into a drag source: the constructor registers a default drag gesture
 * recognizer on the provider, and this object receives both the gesture and the drag source
 * events. A gesture whose action overlaps the provider's source actions starts a drag of the
 * provider's Transferable. When the drop ends successfully, the final drop action is passed back
 * through setDropAction.
 */
package com.pelvaro.ima.Ext.DnD.source;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.InvalidDnDOperationException;

public class DragSourceHandler implements DragSourceListener, DragGestureListener
{
    private DragSourceProvider provider;
    private DragSource dragSource;

    /**
     * Construct a DragSourceHandler
     * 
     * @param provider
     *          - provides the sources transferable, and the drag actions it
     *          supports
     */
    public DragSourceHandler(DragSourceProvider provider)
    {
        this.provider = provider;

        dragSource = DragSource.getDefaultDragSource();
        // The cast requires the provider to be a Component, or construction fails with
        // ClassCastException.
        dragSource.createDefaultDragGestureRecognizer((Component)this.provider, provider.getSourceActions(),
                this);
    }
    
    // ----------------------
    // DragSourceListener API
    // ----------------------
    public void dragEnter(DragSourceDragEvent dsde) {
        dsde.getDragSourceContext();
    }
    
    public void dragOver(DragSourceDragEvent dsde) {
    }

    public void dropActionChanged(DragSourceDragEvent dsde) {
    }

    public void dragExit(DragSourceEvent dse) {
    }

    public void dragDropEnd(DragSourceDropEvent dsde) {
        if (dsde.getDropSuccess()) {
            // A failed or rejected drop never calls setDropAction.
            provider.setDropAction(dsde.getDropAction());
        }
    }
    
    // -------------------------
    // DragGestureListener API
    // -------------------------
    public void dragGestureRecognized(DragGestureEvent dge) {

        // Bitwise test, for example: a move gesture against a provider offering
        // ACTION_COPY_OR_MOVE passes, but against ACTION_COPY alone it is ignored.
        boolean acceptableDrag = ((dge.getDragAction() & provider.getSourceActions()) != 0);
        if (!acceptableDrag)
            return;
        
        Transferable draggedObject = provider.getTransferable();

        // A null cursor lets DragSource pick its default drag cursor for the action.
        Cursor dragCursor = null;

        try {
            // If a drag is already in progress startDrag throws InvalidDnDOperationException, and
            // the gesture is ignored.
            dge.startDrag(dragCursor, draggedObject, this);
        } catch (InvalidDnDOperationException e) {
        }
    }
}
