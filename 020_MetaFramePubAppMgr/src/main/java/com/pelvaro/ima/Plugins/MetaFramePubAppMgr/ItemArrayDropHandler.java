/*
 * Drop validator that accepts every drop and reports it to the owner's showDragProgress, with the
 * dragged nodes as the first list and the drop target as the second.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.DnD.DropValidator;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import java.util.Vector;

class ItemArrayDropHandler implements DropValidator
{
    private final MetaFramePubAppPlugin owner;

    ItemArrayDropHandler(MetaFramePubAppPlugin plugin)
    {
        this.owner = plugin;
    }

    public boolean canAccept(ResourceTreeNode target, Object source, int action)
    {
        Vector targetNodes = new Vector();

        targetNodes.add(target);

        // source must be a ResourceTreeNode array, or the cast throws ClassCastException.
        ResourceTreeNode[] sources = (ResourceTreeNode[])source;
        
        Vector sourceNodes = new Vector();
        for (int i = 0; i < sources.length; i++)
            sourceNodes.add(sources[i]);
        
        owner.showDragProgress(sourceNodes, targetNodes);

        return true;
    }
}
