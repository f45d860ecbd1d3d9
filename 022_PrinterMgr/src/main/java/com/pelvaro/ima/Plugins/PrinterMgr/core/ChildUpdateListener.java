/*
 * Re-resolves every AutorepEntry of the auto-replicate cache against the named-object base and the
 * typed printer cache whenever it is told of new data. It passes the update on only when some
 * entry's resolve returns true.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.tabs.ViewDataListener;
import com.pelvaro.ima.Plugins.PrinterMgr.model.AutorepEntry;

import java.util.Enumeration;

/**
 * Listener for NamedObjectBase and TypedPrinterCache, detects whether
 * anything has changed such that
 * an AutoReplicatePrinterCache needs to be updated.
 */
class ChildUpdateListener implements ViewDataListener
{
    ChildUpdateListener(AutoReplicatePrinterCache autoReplicate,
                        NamedObjectBase namedBase, TypedPrinterCache typedCache)
    {
        this.autoReplicate = autoReplicate;
        this.namedBase = namedBase;
        this.typedCache = typedCache;
    }

    public void DataUpdated()
    {
        boolean changed = false;
        for (Enumeration enumeration = autoReplicate.elements(); enumeration.hasMoreElements(); )
        {
            // The non-short-circuit |= resolves every entry even after one has reported a change.
            changed |= ((AutorepEntry)enumeration.nextElement()).resolve(namedBase, typedCache);
        }

        if (changed)
        {
            autoReplicate.DataUpdated();
        }
    }

    /**
     * A refresh is handled exactly like a data update.
     */
    public void onRefresh()
    {
        DataUpdated();
    }

    private final NamedObjectBase namedBase;
    private final TypedPrinterCache typedCache;
    private final AutoReplicatePrinterCache autoReplicate;
}
