/*
 * Drop validator that always accepts and calls showDragProgress with the drop target's one-element
 * list first and the dragged object's one-element list second.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.DnD.DropValidator;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import java.util.Vector;

class ObjectItemDropHandler implements DropValidator
{
    private final MetaFramePubAppPlugin owner;

    ObjectItemDropHandler(MetaFramePubAppPlugin plugin)
    {
        this.owner = plugin;
    }

    public boolean canAccept(ResourceTreeNode target, Object source, int action)
    {
        Vector targetNodes = new Vector();
        Vector sourceNodes = new Vector();

        // The source is stored uncast, so it may be any object.
        sourceNodes.add(source);
        targetNodes.add(target);
        
        owner.showDragProgress(targetNodes, sourceNodes);

        return true;
    }
}
