package com.pelvaro.ima.Plugins.PolicyMgr.Views.filters;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.ItemCollection;

import java.util.Vector;

/**
 * Ignores every call. getItems returns null rather than an empty vector.
 */
class NoOpPolicyListener
    implements ItemCollection
{
    public void setItems(Vector allowedNames, boolean isAllFiltered, boolean isNoneFiltered)
    {
    }

    public Vector getItems()
    {
        return null;
    }

    public void addItem(ImaEvent newFilter)
    {
    }

    public void clear()
    {
    }

}
