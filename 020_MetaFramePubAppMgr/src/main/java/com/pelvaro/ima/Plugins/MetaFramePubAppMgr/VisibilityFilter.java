package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.Node;
import com.pelvaro.ima.Ext.Framework.callbacks.NodeFilter;
import com.pelvaro.ima.Ext.Framework.model.Document;
import com.pelvaro.ima.Ext.Framework.model.DocumentProvider;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.PSApplicationDocument;

class VisibilityFilter implements NodeFilter
{
    private final MetaFramePubAppPlugin owner;

    VisibilityFilter(MetaFramePubAppPlugin plugin)
    {
        this.owner = plugin;
    }

    //  Provides visibility determination for Nodes
    public boolean accept(Node node)
    {
        boolean visible = true;

        Document doc = ((DocumentProvider)this.owner).getDocument(node);
        
        if (doc != null && (doc instanceof PSApplicationDocument))
            visible = ((PSApplicationDocument) doc).isVisible();

        return visible;
    }
}
