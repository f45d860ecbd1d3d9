/*
 * Tracks logon prompting on a plugin manager through string events: a delete marks a logon as
 * being prompted and focuses the farm manager's initial field, while a select detaches the logon
 * dialog's validator, clears that flag and schedules cleanup. Add and rename events are ignored.
 */
package com.pelvaro.ima.Plugins.PluginMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;

class ConnectionStateListener implements StringEventListener
{
    private final IMAPluginManager panel;

    ConnectionStateListener(final IMAPluginManager panel)
    {
        this.panel = panel;
    }

    public void onAdd(final String resourceId)
    {}

    public void onRename(final String resourceId)
    {}

    public void onDelete(final String resourceId)
    {
        // remember that we're prompting for logon info
        IMAPluginManager.setLogonPrompted(panel, true);
        IMAPluginManager.farmMgrOf(panel).focusInitialField();
    }

    public void onSelect(final String resourceId)
    {
        // make sure dialog stops listening
        this.panel.farmLogonDialog.setValidator((InputBinding)null);

        // remember that we're no longer logging in
        IMAPluginManager.setLogonPrompted(panel, false);

        // Runs only after the validator is detached and the flag is cleared.
        IMAPluginManager.farmMgrOf(panel).scheduleCleanup();
    }
    
}
