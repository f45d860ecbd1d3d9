package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.DnD.DropHandler;
import com.pelvaro.ima.Ext.Framework.DataTypes.Node;

import java.util.Vector;

class ArrayItemDropHandler implements DropHandler
{
    private final MetaFramePubAppPlugin owner;

    ArrayItemDropHandler(MetaFramePubAppPlugin plugin)
    {
        this.owner = plugin;
    }

    public boolean handleDrop(Node target, Object source, int action)
    {
        Vector sourceNodes = new Vector();

        // Here the drop target goes into the list passed first.
        sourceNodes.add(target);

        // The source must be a Node array; its elements fill the second list in array order.
        Node[] targets = (Node[])source;
        
        Vector targetNodes = new Vector();
        for (int i = 0; i < targets.length; i++)
            targetNodes.add(targets[i]);
        
        owner.showDragProgress(sourceNodes, targetNodes);

        return true;
    }
}
