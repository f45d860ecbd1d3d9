package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.DnD.DropHandler;
import com.pelvaro.ima.Ext.Framework.DataTypes.Node;

import java.util.Vector;

class ItemObjectDropHandler implements DropHandler
{
    private final MetaFramePubAppPlugin owner;

    ItemObjectDropHandler(MetaFramePubAppPlugin plugin)
    {
        owner = plugin;
    }

    /**
     * Wraps the single dropped object and its target in one-element lists; the action code is
     * ignored and the drop is always reported as handled.
     */
    public boolean handleDrop(Node target, Object source, int action)
    {
        Vector sourceNodes = new Vector();
        Vector targetNodes = new Vector();

        targetNodes.add(target);
        sourceNodes.add(source);

        owner.showDragProgress(sourceNodes, targetNodes);

        return true;
    }
}
