/*
 * Runs one drag-and-drop transfer off the event thread. The constructor copies the drop's offered
 * flavors, action and transferable. run walks the handler rules in order, matching each on action
 * bits and on a flavor both sides share, accepts the drop at most once, fetches the data and asks
 * the rule's validator about the target folder. It then rejects or completes the drop, clears the
 * drop site's selection and queues a RefreshTask on the event thread.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDropEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * This class is used to process all the drops for the AdminMgr plugin.  Data transfers
 * are done on a separate thread so the UI is not blocked.
 */
class DropProcessor extends Thread {
    DropTargetDropEvent drop;
    DropSite target;
    com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode folder;
    Vector handlers;
    DataFlavor[] flavors;
    int dropAction;
    int pending;
    Transferable transferable;

    public DropProcessor(DropTargetDropEvent drop, DropSite target, com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode folder, Vector handlers) {
        this.drop = drop;
        this.target = target;
        this.folder = folder;
        this.handlers = handlers;
        this.flavors = this.drop.getCurrentDataFlavors();
        this.dropAction = this.drop.getDropAction();
        this.transferable = this.drop.getTransferable();
    }

    /**
     * Returns the first flavor in the handler's own order that the drop also offers, compared with
     * DataFlavor.equals; null when the lists share none, as when either is empty.
     */
    private DataFlavor findMatchingFlavor(DataFlavor[] trgFlavors) {
        for (int i = 0; i < trgFlavors.length; i++) {
            for (int j = 0; j < this.flavors.length; j++) {
                if (this.flavors[j].equals(trgFlavors[i])) {
                    return trgFlavors[i];
                }
            }
        }

        return null;
    }

    public void run() {
        boolean dropAccepted = false;
        boolean dropCompleted = false;
        Enumeration enumer = this.handlers.elements();

        // We might handle more than one MIME type...
        while (enumer.hasMoreElements()) {
            boolean mimeMatch = false;
            boolean actionMatch = false;
            com.pelvaro.ima.Ext.DnD.DnDRule handler = (com.pelvaro.ima.Ext.DnD.DnDRule) enumer.nextElement();

            // Do the practical match of the given handler with the drop.
            if ((handler.getAction() & this.dropAction) != 0) {
                actionMatch = true;
            }

            // Attempt to match the object flavor index by index.
            DataFlavor matchingFlavor = findMatchingFlavor(handler.getFlavors());

            if ((actionMatch) && (matchingFlavor != null)) {
                if (!dropAccepted) {
                    // Only the first matching rule accepts the drop; if accepting throws, this
                    // rule is skipped and the next matching rule tries again.
                    try {
                        this.drop.acceptDrop(this.dropAction);
                        dropAccepted = true;
                    } catch (Throwable e) {
                        continue;
                    }
                }

                Object object = null;

                try {
                    // Get the object.
                    object = this.transferable.getTransferData(matchingFlavor);
                } catch (Throwable e) {
                    // A failed fetch reports the drop as failed only once, leaves object null so
                    // the validator is not asked, and the loop goes on to later rules.
                    if (!dropCompleted) {
                        this.drop.dropComplete(false);
                        dropCompleted = true;
                    }
                }

                if (object != null) {
                    boolean success = handler.getValidator().canAccept(this.folder, object, this.dropAction);

                    // A refusal from the validator stops the scan, so later rules are not tried.
                    if (success == false) {
                        break;
                    }
                }
            }
        }

        // None found...
        if (!dropAccepted) {
            this.drop.rejectDrop();
        } else if (!dropCompleted) {
            this.drop.dropComplete(true);
        }

        // Release the target.
        this.target.clearSelectedItem();

        SwingUtilities.invokeLater(new RefreshTask(this));
    }
}
