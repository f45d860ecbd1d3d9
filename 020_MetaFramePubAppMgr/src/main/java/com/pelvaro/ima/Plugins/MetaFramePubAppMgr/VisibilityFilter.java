/*
 * Filter that keeps a node unless the owner's view for it is a PSApplicationDocument, in which
 * case that document's isVisibleToUsers decides.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.ObjectFilter;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.PSApplicationDocument;

class VisibilityFilter implements ObjectFilter
{
    private final MetaFramePubAppPlugin owner;

    VisibilityFilter(MetaFramePubAppPlugin plugin)
    {
        this.owner = plugin;
    }

    //  Provides visibility determination for Nodes
    public boolean matches(ResourceTreeNode node)
    {
        boolean visible = true;

        // A node with no view, or with a view of another document type, counts as visible.
        BaseDocument doc = this.owner.findView(node);
        
        if (doc != null && (doc instanceof PSApplicationDocument))
            visible = ((PSApplicationDocument) doc).isVisibleToUsers();

        return visible;
    }
}
