package com.pelvaro.ima.Ext.Framework.DataTypes.plugins;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Maps value types to the plug-ins registered for them.
 */

public class PluginMap {


    /**
     * Maps boxed Integer addresses to PluginEntry. Entries are created on first use and never
     * removed, even when empty.
     */
    Hashtable entries;

    public PluginMap()
    {
        entries  = new Hashtable();
    }

    /**
	 * Registers a plug-in as a primary under all the types returned
	 * by <code>getPrimaryTypes()</code> and as a secondary under all
	 * the types returned by <code>getSecondaryTypes()</code>.
	 */
    public void register(DataProvider plugin) {
        // Under a primary type a plug-in becomes primary only if the entry has none; otherwise it
        // is filed as a secondary.
        int registryAddresses[] = plugin.getPrimaryTypes();
        if (registryAddresses != null) {
            for (int r = 0; r < registryAddresses.length; ++r) {
                addPlugin(plugin, registryAddresses[r]);
            }
        }
        registryAddresses = plugin.getSecondaryTypes();
        if (registryAddresses != null) {
            for (int r = 0; r < registryAddresses.length; ++r) {
                addSecondary(plugin, registryAddresses[r]);
            }
        }
    }


    public DataProvider lookup(ResourceTreeNode node) {
        if (node == null) {
            return null;
        }
        // The node's value types must be non-null. The first type whose entry has a primary wins.
        short cms[] = node.getValueTypes();
        DataProvider result = null;
        // prefer early categories over late ones
        for (int c = 0; c < cms.length; ++c) {
            result = findById(cms[c]);
            if (result != null) {
                break;
            }
        }
        return result;
    }


    /**
     * Returns the primary plug-in for the given registry address,
     * or <code>null</code> if none is found.
     */
    public DataProvider findById(int cm) {
        // Keys are boxed as Integer, so a short and an int address with the same value reach the
        // same entry.
        PluginEntry e = (PluginEntry)entries.get(new Integer(cm));
        if (e != null) {
            return e.getPrimary();
        } else {
            return null;
        }
    }


    /**
     * Inserts plugin into a vector of plugins so the vector stays in ID order.
     */
    private void insertSorted(Vector v, DataProvider plugin)
    {
        int i, numElements;

        numElements = v.size();
        Enumeration e = v.elements();
        // Stops at the first element whose ID is not below the plug-in's ID.
        for (i = 0; e.hasMoreElements() &&
                 (((DataProvider)e.nextElement()).GetID() < plugin.GetID());
             ++i);
        // An element with the same ID is kept and the new plug-in dropped, even if it is another
        // object. With IDs [2, 5, 9], 6 goes in at index 2 but another 5 is dropped.
        if (i >= numElements) {
            v.add(plugin);  // append at the end
        } else if (((DataProvider)v.elementAt(i)).GetID() != plugin.GetID()) {
            v.insertElementAt(plugin, i);
        }
        // In case plugin was already present, don't insert it.
    }


    /**
	 * Returns the plug-ins related to the node's value types, sorted by ID.
	 */
    public Vector collectRelated(ResourceTreeNode node) {
        Vector result = new Vector(5,5);
        if (node == null) {
            return result;
        }
        short cms[] = node.getValueTypes();
        for (int c = 0; c < cms.length; ++c) {
            PluginEntry e = (PluginEntry)entries.get(new Integer(cms[c]));
            if (e != null) {
                // The primary registered for the node's own type is left out; only that entry's
                // secondaries count.
                if (cms[c] != node.getType()) {
                    DataProvider p = e.getPrimary();
                    if (p != null) {
                        if (result.size() == 0) {
                            result.add(p);
                        } else {
                            insertSorted(result, p);
                        }
                    }
                }
                Vector secondaries = e.getSecondaries();
                if (result.size() == 0) {
                    // copy so later insertions leave the entry untouched
                    if (secondaries != null) {
                        result = new Vector(secondaries);
                    }
                } else {
                    if (secondaries != null) {
                        Enumeration s = secondaries.elements();
                        while (s.hasMoreElements()) {
                            insertSorted(result, (DataProvider)s.nextElement());
                        }
                    }
                }
            }
        }
        return result;
    }


    /**
	 * Returns all plug-ins known to handle this node, or
	 * <code>null</code> if there are none.
	 */
    public Vector collectCandidates(ResourceTreeNode node) {
        // Order is wildcard secondaries, then the node's primary, then related plug-ins. Each
        // object appears once, compared with equals. A null node still yields the wildcard
        // secondaries.
        Vector result = new Vector(5,5);
        // add the secondaries for "any command map ID"
        PluginEntry myEntry = (PluginEntry)entries.get(new Integer(4095));
        if (myEntry != null) {
            Vector secondaries = myEntry.getSecondaries();
            if (secondaries != null) {
                for (int i = 0; i < secondaries.size(); ++i) {
                    result.add(secondaries.elementAt(i));
                }
            }
        }
        // Add the primary for this command map address.
        DataProvider anObject = lookup(node);
        if (anObject != null) {
            if (!result.contains(anObject)) {
                result.add(anObject);
            }
        }
        // Add all the other secondaries for this command map address
        Vector secondaries = collectRelated(node);
        if (secondaries != null) {
            Object someObject;
            for (int i = 0; i < secondaries.size(); ++i) {
                someObject = secondaries.elementAt(i);
                if (someObject != null) {
                    if (!result.contains(someObject)) {
                        result.add(someObject);
                    }
                }
            }
        }
        // Unlike collectRelated, which returns an empty vector, an empty result here becomes null.
        if (result.isEmpty()) {
            result = null;
        }
        return result;
    }


    /**
     * Removes a plug-in from every entry of this table.
     */
    public DataProvider removeFromAll(DataProvider plugin) {
        // Matches by equals in primaries and secondaries; entries left empty stay in the table.
        Enumeration e = entries.elements();
        while (e.hasMoreElements()) {
            ((PluginEntry)e.nextElement()).removePlugin(plugin);
        }
        return plugin;
    }


    /**
	 * Adds a plug-in to this table under the given type. The plug-in
	 * becomes the entry's primary if it has none, otherwise a secondary.
	 */
    public void addPlugin(DataProvider plugin, int cm) {
        addPluginForKey(plugin, new Integer(cm));
    }


    public void addPluginForKey(DataProvider plugin, Integer theKey) {
        // The entry is created on first use of the key.
        PluginEntry myEntry = (PluginEntry)entries.get(theKey);
        if (myEntry == null) {
            myEntry = new PluginEntry();
            entries.put(theKey, myEntry);
        }
        myEntry.addPlugin(plugin);
    }


    /**
	 * Adds a secondary plug-in to this table under the given type.
	 */
    public void addSecondary(DataProvider plugin, int cm) {
        addSecondaryForKey(plugin, new Integer(cm));
    }


    public void addSecondaryForKey(DataProvider plugin, Integer theKey) {
        PluginEntry myEntry = (PluginEntry)entries.get(theKey);
        if (myEntry == null) {
            myEntry = new PluginEntry();
            entries.put(theKey, myEntry);
        }
        myEntry.addSecondary(plugin);
    }


    /**
	 * Removes a plug-in from the entries of its primary and secondary
	 * types.
	 */
    public void unregister(DataProvider plugin) {
        Integer theKey;
        PluginEntry myEntry;
        int r;
        // PluginEntry.remove clears the primary only when it is this same object. Otherwise it
        // drops the plug-in from the secondaries, where addPlugin may have placed it.
        int registryAddresses[] = plugin.getPrimaryTypes();
        if (registryAddresses != null) {
            for (r = 0; r < registryAddresses.length; ++r) {
                theKey = new Integer(registryAddresses[r]);
                myEntry = (PluginEntry)entries.get(theKey);
                if (myEntry != null) {
                    myEntry.remove(plugin);
                }
            }
        }
        registryAddresses = plugin.getSecondaryTypes();
        if (registryAddresses != null) {
            for (r = 0; r < registryAddresses.length; ++r) {
                theKey = new Integer(registryAddresses[r]);
                myEntry = (PluginEntry)entries.get(theKey);
                if (myEntry != null) {
                    myEntry.removeSecondary(plugin);
                }
            }
        }
    }


    /**
	 * Returns a string representation of the plug-in table.
	 */
    public String toString() {
        // Entries are listed in hash table order and without their keys.
        String result = "IMAObject2PluginMap:\n";
        Enumeration e = entries.elements();
        while (e.hasMoreElements()) {
            result += e.nextElement() + "\n";
        }
        return result;
    }
}
