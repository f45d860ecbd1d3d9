package com.pelvaro.ima.Ext.Framework.DataTypes.plugins;

import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;

import java.util.Enumeration;
import java.util.Vector;

public class PluginEntry 
{
    DataProvider primary;
    Vector secondaries;
    /**
     * The given vector is stored, not copied, and is assumed to be sorted by ID already.
     */
    public PluginEntry(DataProvider primary, Vector secondaries)
    {
        this.primary = primary;
        this.secondaries = secondaries;
    }

    public PluginEntry()
    {
    }

    /**
     * Compares with equals. Secondaries left empty become null, so getSecondaries then returns
     * null, not an empty vector.
     */
    public DataProvider removePlugin(DataProvider plugin)
    {
        if (primary != null && primary.equals(plugin)) {
            primary = null;
        }
        if (secondaries != null) {
            secondaries.removeElement(plugin);
            if (secondaries.isEmpty()) {
                secondaries = null;
            }
        }
        return plugin;
    }


    public DataProvider getPrimary() {
        return primary;
    }


    public Vector getSecondaries() {
        return secondaries;
    }

    /**
     * Adds a plug-in to this entry. If there is already a primary,
     * the new plug-in is added to the secondaries.
     */
    public void addPlugin(DataProvider plugin)
    {
        if (primary == null) {
            primary = plugin;
        } else {
            addSecondary(plugin);
        }
    }


    /**
     * Inserts a plug-in in the secondaries vector. The secondaries
     * vector is sorted by increasing IMAObject IDs. By construction,
     * the same secondary can appear only once in the vector
     */
    public void addSecondary(DataProvider plugin) {
        // A null plug-in is ignored. An element with the same ID blocks insertion even if it is
        // another object, which keeps the vector free of duplicate IDs.
        if (plugin != null) {
            int i, numElements;
            // Add the plug-in to the secondaries list.
            if (secondaries == null) {
                secondaries = new Vector();
            }
            numElements = secondaries.size();
            i = 0;
            Enumeration e = secondaries.elements();
            while (e.hasMoreElements() &&
                   (((DataProvider)e.nextElement()).GetID() < plugin.GetID()))
            {
                i++;
            }
            if (i >= numElements) {
                secondaries.add(plugin);
            } else if (((DataProvider)secondaries.elementAt(i)).GetID() !=
                       plugin.GetID()) {
                secondaries.insertElementAt(plugin, i);
            }
        }
    }

    
    /**
     * Removes exactly the given plug-in from this entry.
     */
    public void remove(DataProvider plugin)
    {
        // The primary is cleared only when it is this same object. A copy of the plug-in in the
        // secondaries is then kept.
        if (primary == plugin) {
            primary = null;
        } else {
            removeSecondary(plugin);
        }
    }

    /**
     * Removes a plug-in from the secondaries vector.
     */
    public void removeSecondary(DataProvider plugin) {
        // An emptied vector stays in place, unlike in removePlugin.
        if (plugin != null && secondaries != null) {
            secondaries.removeElement(plugin);
        }
    }


    /**
     * Stored without sorting, while addSecondary's insertion point assumes ascending ID order.
     */
    public void setSecondaries(Vector secondaries) {
        this.secondaries = secondaries;
    }


    /**
     * Returns the primary and the secondaries as text.
     */
    public String toString() {
        return "  P=" + primary + ", S=" + secondaries;
    }
}
