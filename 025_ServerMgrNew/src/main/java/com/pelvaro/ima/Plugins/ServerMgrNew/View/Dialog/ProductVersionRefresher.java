/*
 * Runnable that passes the panel held by the given FileTypesUpdateListener to
 * FtaUpdatePanel.refreshFrom.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

/**
 * Local class to handle data refresh
 */

class ProductVersionRefresher implements Runnable {
    private final FileTypesUpdateListener listener;

    ProductVersionRefresher(FileTypesUpdateListener listener) {
        this.listener = listener;
    }

    public void run() {
        FtaUpdatePanel.refreshFrom(FileTypesUpdateListener.getPanel(listener));
    }
}
