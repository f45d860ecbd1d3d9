package com.pelvaro.ima.Plugins.PluginMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.SelectionModel;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Selection model whose mode decides the allowed ranks: mode 3 allows all, mode 1 only published
 * items, other modes only the ranks in ids, and mode 16 reads per-resource values from the table.
 */
public class ResourceFilter implements SelectionModel {
    private int mode = 0;
    private int ids[] = null;    // the explicitly allowed ranks
    private boolean allowed[] = null;

    private HexId types[];       // the column types

    private boolean loaded = false;
    private Hashtable table = null; // the Hashtable contains a Vector of column
                                   // number statuses in association with a
    // HexId as a key
    private List listeners = null;

    private boolean refreshed = false;

    // resets the mode
    public void resetMode(int token) {
        setMode(token);
    }

    /**
     * Positions below 10 are tested as bit masks of mode: with mode 3, positions 1, 2 and 3 are
     * selected and 4 is not; position 0 is always selected.
     */
    public boolean isRowSelected(int position) {
        // values below 10 are checked as bit flags of the mode
        if (position < 10)
            return (mode & position) == position;

        // check if we should refresh the allowed states
        if (allowed == null)
            getStates();
        // getStates returns null when the settings have no items, so no row is selected then.
        if (allowed == null)
            return false;

        if (position >= allowed.length)
            return false;

        return allowed[position];
    }// end is selected()

    public void setMode(int value) {
        mode = value;
        allowed = null;
    }

    /**
     * Returns the mode, not a count; the value 16 switches cell checks over to the table.
     */
    public int getSize() {
        return mode;
    }

    public void setIds(int[] newIds) {
        ids = newIds;
    }

    public int[] getSelectedIndices() {
        return ids;
    }

    /**
     * The following are methods for the tabular reports.
     */

    public void setTypes(HexId[] typearray) {
        types = typearray;
    }

    public HexId[] getColumns() {
        return types;
    }

    public boolean[] getStates() {
        // The cached array is reused only after a build made while online; offline, every call
        // rebuilds it.
        if (allowed != null && refreshed)
            return allowed;

        refreshed = !ServerVersionRegistry.isEnumerationPending();

        // check - maybe we didn't yet get the settings
        VersionedItem[] itemList = ImaContext.getSettings().getGroupList();
        if (itemList == null)
            return null;

        // find out the current size of the current set
        int maxId = 0;
        for (int index = 0; index < itemList.length; index++) {
            if (itemList[index].getRank() > maxId)
                maxId = itemList[index].getRank();
        }

        // Sized by the highest rank so every item rank is a valid index; ranks must not be
        // negative.
        allowed = new boolean[maxId + 1];

        // all are allowed in full resource mode
        if (mode == 3) {
            for (int index = 0; index < allowed.length; index++) {
                allowed[index] = true;
            }
        }
        else if (mode == 1) { // only published ranks are allowed
            for (int index = 0; index < itemList.length; index++) {
                // get the rank
                int rank = itemList[index].getRank();
                // this item must be published
                if ((itemList[index].getKind() & 1) == 1)
                    allowed[rank] = true;
            }
        }
        else {
            // allowed already holds an all-false array here, so rows stay unselected until setMode
            // clears it.
            if (ids == null)
                return null;
            // only the ranks in ids are allowed
            for (int index = 0; index < ids.length; index++) {
                try {
                    // Ids outside 0..maxId throw here and are skipped by the empty catch.
                    allowed[ids[index]] = true;
                }
                catch (Exception e) {
                }
            }
        }
        return allowed;
    }// end get states

    // set the values later retrieved by isSet and isCellSelected
    public void setValues(Hashtable hashTable) {
        table = hashTable;
        // loaded is set even for a null table, and cell checks then fall back to the row rules.
        loaded = true;
        if (listeners == null || listeners.isEmpty())
            return;
        ActionEvent e = new ActionEvent(ResourceFilter.class, 1001, "update");
        // Walking backwards lets a listener remove itself during the callback without another
        // listener being skipped.
        for (int i = listeners.size() - 1; i >= 0; --i)
            ((ActionListener)listeners.get(i)).actionPerformed(e);
    }

    public boolean isCellSelected(HexId resName, int rank) {
        if (getSize() != 16)
            return isRowSelected(rank);

        // check if it is loaded - else return the default value
        if (table == null && loaded)
            return isRowSelected(rank);

        // according to the Hashtable
        if (table != null) {
            // A resource missing from the table, or any cell before setValues has run, reads as
            // not selected.
            Vector vector = (Vector)table.get(resName);
            if (vector != null)
                return (vector.contains(new Integer(rank)));
        }
        // or the default is blocked
        return false;
    }

    // returns if a menu item is active or not
    public boolean isSet(short Id, int index) {
        if (getSize() != 16)
            return isRowSelected(index);

        // check if it is loaded - else return the default value
        if (table == null && loaded)
            return isRowSelected(index);

        // if we have no values return false
        if (table == null)
            return false;

        // we have to go over all the HexIds until we find one that matches the menu item
        if (index >= 70 && index < 80) {
            // go over the list of all the resource names
            for (Enumeration enumeration = table.keys(); enumeration.hasMoreElements();) {
                // Only menu indices 70 to 79 reach this loop; it is true if any resource whose
                // getMid equals Id lists the index.
                HexId currId = (HexId)enumeration.nextElement();
                if (currId.getMid() != Id) {
                    continue;
                }
                Vector vector = (Vector)table.get(currId);
                if (vector != null) {
                    if (vector.contains(new Integer(index)))
                        return true;
                }
            }
            return false;
        }
        return isRowSelected(index);
    }// end isSet()

    public boolean isEmpty() {
        // In mode 16 this reports whether setValues has run; in other modes it is always true.
        if (getSize() == 16)
            return loaded;
        else
            return true;
    }

    public void addActionListener(ActionListener l) {
        if (listeners == null)
            listeners = new ArrayList();
        listeners.add(l);
    }

    public void removeActionListener(ActionListener l) {
        if (listeners != null)
            listeners.remove(l);
    }

}// end class ResourceFilter
