/*
 * Tells the details view that the request's folder changed, passing the request's retry count
 * along.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

class SelectionRunnable implements Runnable {
    private final DelayedRefreshThread request;

    SelectionRunnable (DelayedRefreshThread request) {
        this.request = request;
    }

    public void run () {
        AdminMgrPlugin.accessDetailsView ().notifyItemChanged (request.folder, request.retries);
    }
}
