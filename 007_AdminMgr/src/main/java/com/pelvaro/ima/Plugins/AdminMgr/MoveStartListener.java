package com.pelvaro.ima.Plugins.AdminMgr;

import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;

/**
 * Watches the window that shows a MoveProgressPanel and starts the moves once the window is
 * shown, so the window is open before the first reply can close it.
 */
class MoveStartListener implements StringEventListener
{
    private final MoveProgressPanel panel;
    private boolean started = false;

    MoveStartListener(MoveProgressPanel panel)
    {
        this.panel = panel;
    }

    /** The window was activated. */
    public void onAdd(String title)
    {
    }

    /** The window was deactivated. */
    public void onRename(String title)
    {
    }

    /** The window was shown; it may be shown more than once, the moves start only once. */
    public void onDelete(String title)
    {
        if (started)
            return;
        started = true;
        panel.startMove(MoveProgressPanel.getTaskWindow(panel));
    }

    /** The window was closed. */
    public void onSelect(String title)
    {
    }
}
