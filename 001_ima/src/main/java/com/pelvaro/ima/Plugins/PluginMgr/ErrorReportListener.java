/*
 * String event listener bound to one InputBinding: only the delete callback acts, calling
 * release(16) on that binding, while select, add and rename do nothing.
 */
package com.pelvaro.ima.Plugins.PluginMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;

/**
 * String event listener that releases the binding with code 16 when the delete callback fires.
 */
class ErrorReportListener implements StringEventListener
{
    private final InputBinding session;
    private final IMAPluginManager panel;

    ErrorReportListener(final IMAPluginManager panel, final InputBinding session)
    {
        this.panel = panel;
        this.session = session;
    }

    public void onSelect(final String resourceId)
    {}

    public void onAdd(final String resourceId)
    {}

    public void onRename(final String resourceId)
    {}

    public void onDelete(final String resourceId)
    {
        // The resource id is not consulted, so every delete releases the same binding with the
        // same code.
        session.release(16);
    }
  
}
