/*
 * Drop validator that accepts every drop and, on each check, passes two lists built from the drop
 * to the owner's showDragProgress.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.DnD.DropValidator;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import java.util.Vector;

class ArrayItemDropHandler implements DropValidator
{
    private final MetaFramePubAppPlugin owner;

    ArrayItemDropHandler(MetaFramePubAppPlugin plugin)
    {
        this.owner = plugin;
    }

    public boolean canAccept(ResourceTreeNode target, Object source, int action)
    {
        Vector sourceNodes = new Vector();

        // The drop target goes into the first list and each dragged node into the second; source
        // must be a ResourceTreeNode array, or the cast throws.
        sourceNodes.add(target);

        ResourceTreeNode[] targets = (ResourceTreeNode[])source;
        
        Vector targetNodes = new Vector();
        for (int i = 0; i < targets.length; i++)
            targetNodes.add(targets[i]);
        
        owner.showDragProgress(sourceNodes, targetNodes);

        return true;
    }
}
