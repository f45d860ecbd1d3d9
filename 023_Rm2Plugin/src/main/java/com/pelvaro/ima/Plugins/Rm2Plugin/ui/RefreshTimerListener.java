/*
 * Runs on each tick of the CacheManager refresh timer and calls the static refresh, which uses the
 * singleton rather than the stored manager.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshTimerListener
    implements ActionListener
{

    private final CacheManager cacheManager;

    RefreshTimerListener(CacheManager cacheManager)
    {
        this.cacheManager = cacheManager;
    }

    public void actionPerformed(ActionEvent e)
    {
        CacheManager.refresh();
    }
}
