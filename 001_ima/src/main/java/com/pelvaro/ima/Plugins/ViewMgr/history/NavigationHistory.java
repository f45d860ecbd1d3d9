package com.pelvaro.ima.Plugins.ViewMgr.history;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

import java.util.Vector;

/**
 * Buffer for dealing with history mechanism
 * 
 * Used to record the succesions of selection and allow a movement in the time
 * (forward/backward) along history of navigation and selection Based on a
 * vector that is used at sizing by pieces of 5 elements
 * 
 */

public class NavigationHistory {

    /**
     * Index of the current entry; -1 when empty. Entries after it form the forward trail.
     */
    int position = -1;

    Vector entries; // HistoryEntry

    // Parameters to configure the intial capacity and the increments of the
    // vector
    private static final int INITIAL_CAPACITY = 5;
    private static final int CAPACITY_INCREMENT = 5;

    /**
     * Set by goBack and goForward so the selection they trigger is not recorded as a new step.
     */
    private boolean skipRecord = false;

    /** Constructs a new, empty history **/
    public NavigationHistory() {
        entries = new Vector(INITIAL_CAPACITY, CAPACITY_INCREMENT);
    }

    /**
     * Record a selection into the history
     * 
     * By recording the node selected, a history entry is created and it will be
     * referenced by the object key node and the line in the control that was
     * used to select. <br>
     * After a goBack is performed the subsequent movement in the selection have
     * to be also considered. To achieve that the operation (the latest) is
     * ignored and the next latest entry will appear to be used. <br>
     * If a goBack movement took place the successive selection has to clear all
     * the trail of actions that are recorded after the current position. This
     * is achieved by adding the latest operation and clearing all the elements
     * that were in the next position of this one.
     * 
     * @param node
     *            the resource tree node to record into the history.
     * @param row
     *            int index of the selected row in the view for the selected
     *            node
     */
    public void record(ResourceTreeNode node, int row) {
        // The first record after a goBack or goForward is that navigation's own selection and is
        // swallowed.
        if (skipRecord) {
            skipRecord = false;
            return;
        }
        if ((entries.size() - 1) > position) {
            HistoryEntry entry = (HistoryEntry) entries.elementAt(position + 1);
            // Selecting exactly the next forward entry just advances and keeps the rest of the
            // trail.
            if (entry.node.samePathAs(node) && (entry.row == row)) {
                position++;
                return;
            }
            // Drops the forward trail. E.g. position 7 with 12 entries: setSize(10), then indices
            // 9 and 8 are removed, leaving 8; the append makes 9 with position 8.
            entries.setSize(position + CAPACITY_INCREMENT
                    - (position % CAPACITY_INCREMENT));
            entries.trimToSize();
            for (int k = entries.size() - 1; k > position; k--) {
                entries.remove(k);
            }
            entries.addElement(new HistoryEntry(node, row));
            position++;
            return;
        }
        entries.addElement(new HistoryEntry(node, row));
        position++;
    }

    /** Go forward one step along the history. */
    public HistoryEntry goForward() {
        if (canGoForward()) {
            position++;
            skipRecord = true;
            return (HistoryEntry) entries.elementAt(position);
        }
        return null;
    }

    /**
     * Go back one step along the history.
     * 
     * @return HistoryEntry the HistoryEntry previous to the current
     *         transparently moved position. null if there is no more movement
     *         in that way.
     */
    public HistoryEntry goBack() {
        if (canGoBack()) {
            position--;
            skipRecord = true;
            return ((HistoryEntry) entries.elementAt(position));
        }
        return null;
    }

    /** Should the back button in the view be enabled. */
    public boolean canGoBack() {
        // Entry 0 is never left by going back, so a current entry always remains.
        return position > 0;
    }

    /** Should the forward button in the view be enabled. */
    public boolean canGoForward() {
        return entries.size() - 1 > position;
    }

    /** Clear the history of this list */
    public void clear() {
        entries.setSize(INITIAL_CAPACITY);
        entries.clear();
        position = -1;
    }

    /**
     * Clear structures that reference the removed history
     * 
     * @param node
     *            The node that is going to be removed and that should be
     *            deleted from the history too.
     */
    public void removeEntriesFor(ResourceTreeNode node) {
        // Erase the deleted node from the history
        for (int i = entries.size() - 1; i >= 0; i--) {
            // Matches the node instance by identity, unlike record's path comparison; each removal
            // at or before the current entry shifts position down by one, keeping it at 0 while
            // entries remain.
            if (((HistoryEntry) entries.elementAt(i)).node == node) {
                entries.removeElementAt(i);
                if (i <= position && (position > 0 || entries.isEmpty()))
                    position--;
            }
        }
    }
}
