package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.DnD.DropHandler;
import com.pelvaro.ima.Ext.Framework.DataTypes.Node;

import java.util.Vector;

class ObjectItemDropHandler implements DropHandler
{
    private final MetaFramePubAppPlugin owner;

    ObjectItemDropHandler(MetaFramePubAppPlugin plugin)
    {
        this.owner = plugin;
    }

    public boolean handleDrop(Node target, Object source, int action)
    {
        Vector targetNodes = new Vector();
        Vector sourceNodes = new Vector();

        sourceNodes.add(source);
        targetNodes.add(target);
        
        // The list holding the target is passed first and the dragged object second, the reverse
        // order of the other single-object handler.
        owner.showDragProgress(targetNodes, sourceNodes);

        return true;
    }
}
