package com.pelvaro.ima.Plugins.Rm2Plugin.cache;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.ApplicationCacheListener;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The applications that resource monitoring can address, by name. They are read from the farm
 * tree's Applications folder and its sub-folders (type 23): published applications (type 9) and
 * RM applications (type 354). An application's counter folder is the application node itself, so
 * its folder id is the node's primary value.
 */
public class AppCacheRegistry
{
    private static Hashtable applicationsByName = new Hashtable();

    private static Vector listeners = new Vector();

    /**
     * Reads the application nodes the farm tree holds now; a tree not loaded yet gives an empty
     * cache.
     */
    public static synchronized void load()
    {
        read();
        for (Enumeration e = ((Vector) listeners.clone()).elements(); e.hasMoreElements();)
        {
            ((ApplicationCacheListener) e.nextElement()).applicationCacheUpdated();
        }
    }

    /** Reads the application nodes again, as the tree loads its folders when they are opened. */
    private static void read()
    {
        applicationsByName.clear();
        ResourceTreeNode root = AdminMgr.findObjectByName("Applications");
        if (root != null)
        {
            collect(root);
        }
    }

    private static void collect(ResourceTreeNode folder)
    {
        for (Enumeration e = folder.children(); e != null && e.hasMoreElements();) // null: a folder not opened yet
        {
            ResourceTreeNode node = (ResourceTreeNode) e.nextElement();
            if (node.getType() == 9 || node.getType() == 354)
            {
                applicationsByName.put(node.getName(), node);
            }
            else if (node.getType() == 23)
            {
                collect(node);
            }
        }
    }

    public static synchronized void clear()
    {
        applicationsByName.clear();
    }

    public static synchronized void shutdown()
    {
        listeners.clear();
    }

    public static synchronized void addListener(ApplicationCacheListener listener)
    {
        listeners.add(listener);
    }

    public static synchronized void removeListener(ApplicationCacheListener listener)
    {
        listeners.remove(listener);
    }

    public static synchronized int getCount()
    {
        read();
        return applicationsByName.size();
    }

    /**
     * The names in sorted order.
     */
    public static synchronized Enumeration getApplications()
    {
        read();
        Vector names = new Vector(applicationsByName.keySet());
        Collections.sort(names);
        return names.elements();
    }

    public static Enumeration getFolderNames()
    {
        return getApplications();
    }

    /**
     * Reads the tree again only for a name the last read did not find, so that a caller looking
     * up each application of a list just read walks the tree once.
     */
    public static synchronized ResourceTreeNode lookup(String name)
    {
        if (!applicationsByName.containsKey(name))
            read();
        return (ResourceTreeNode) applicationsByName.get(name);
    }

    /**
     * Null when no application has this name.
     */
    public static HexId findFolderId(String name)
    {
        ResourceTreeNode node = lookup(name);
        return node == null ? null : node.getPrimaryValue();
    }

    public static HexId findFolder(String name)
    {
        return findFolderId(name);
    }
}
