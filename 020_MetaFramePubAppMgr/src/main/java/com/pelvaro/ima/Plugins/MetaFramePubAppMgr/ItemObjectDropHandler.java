/*
 * Drop validator for one dragged object: it always returns true and gives showDragProgress a
 * one-element source list and a one-element target list.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.DnD.DropValidator;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import java.util.Vector;

class ItemObjectDropHandler implements DropValidator
{
    private final MetaFramePubAppPlugin owner;

    ItemObjectDropHandler(MetaFramePubAppPlugin plugin)
    {
        owner = plugin;
    }

    public boolean canAccept(ResourceTreeNode target, Object source, int action)
    {
        Vector sourceNodes = new Vector();
        Vector targetNodes = new Vector();

        targetNodes.add(target);
        // The source is added as given, without a cast, so any object type reaches the list.
        sourceNodes.add(source);

        owner.showDragProgress(sourceNodes, targetNodes);

        return true;
    }
}
