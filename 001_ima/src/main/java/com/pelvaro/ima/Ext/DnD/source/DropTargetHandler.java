/*
 * Makes a DropSink component a drop target and filters drags against it. A drag is accepted only
 * while the transfer offers one of the sink's flavors and the user action overlaps the sink's
 * actions. On drop, the first matching flavor in the sink's order is used to extract the data.
 * That data is handed to handleDrop before the drop is reported complete.
 */
package com.pelvaro.ima.Ext.DnD.source;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

public class DropTargetHandler implements DropTargetListener
{
    DropSink sink;
    DropTarget dropTarget;

    public DropTargetHandler(DropSink sink)
    {
        this.sink = sink;
        // The sink must be a Component; the final true makes the target active at once.
        dropTarget = new DropTarget((Component)this.sink, this.sink.getDropActions(), this, true);
    }

    private boolean isAcceptable(DropTargetDragEvent dtde)
    {
        DataFlavor[] flavors = sink.getFlavors();
        boolean flavorOk = false;
        // An empty flavor list leaves flavorOk false, so every drag is rejected; one supported
        // flavor is enough.
        for (int i = 0; i < flavors.length; i++)
        {
            if (dtde.isDataFlavorSupported(flavors[i]))
                flavorOk = true;
        }
        if (!flavorOk)
            return false;

        if ((sink.getDropActions() & dtde.getDropAction()) != 0)
            return true;
        else
            return false;
    }
    
    // Find the first supported flavor that is acceptable - return null if
    // none can be found.
    private DataFlavor findSupportedFlavor(DropTargetDropEvent dtde)
    {
        DataFlavor[] flavors = sink.getFlavors();
        // The sink's order sets priority: if the sink lists A then B and the transfer offers both,
        // A is used.
        for (int i = 0; i < flavors.length; i++)
        {
            if (dtde.isDataFlavorSupported(flavors[i]))
                return flavors[i];
        }
        return null;
    }
    
    // -----------------------
    // DropTargetListener API
    // -----------------------
    
    public void dragEnter(DropTargetDragEvent dtde)
    {
        if (!isAcceptable(dtde))
        {
            dtde.rejectDrag();
        } else
        {
            dtde.acceptDrag(dtde.getDropAction());
        }
    }
    
    public void dragOver(DropTargetDragEvent dtde) {
    }

    public void dropActionChanged(DropTargetDragEvent dtde)
    {
        if (!isAcceptable(dtde))
        {
            dtde.rejectDrag();
        } else
        {
            dtde.acceptDrag(dtde.getDropAction());
        }
    }

    public void dragExit(DropTargetEvent dte)
    {
    }

    public void drop(DropTargetDropEvent dtde) {
        // The same action and flavor tests as isAcceptable, applied to the drop event itself.
        if ((dtde.getDropAction() & sink.getDropActions()) == 0) {
            dtde.rejectDrop();
            return;
        }
        DataFlavor flavor = findSupportedFlavor(dtde);
        if (flavor == null) {
            dtde.rejectDrop();
            return;
        }
        // AWT requires the drop to be accepted before its data is read, and every path after this
        // ends in dropComplete so the source learns the outcome.
        dtde.acceptDrop(dtde.getDropAction());
        
        // Get the drop data
        Object dropData = null;
        try
        {
            Transferable tr = dtde.getTransferable();
            // Any exception or error raised during extraction ends the drop as failed.
            dropData = tr.getTransferData(flavor);
        } catch (Throwable t)
        {
            dtde.dropComplete(false);
            return;
        }
        
        if (dropData == null)
        {
            dtde.dropComplete(false);
            return;
        }
        
        // handle the drop and report that it was complete.
        sink.handleDrop(dropData);
        // Success is reported only after handleDrop returns.
        dtde.dropComplete(true);
    }
}
