/*
 * Moves a server from the confirmed maps to pending when its state comes back as not on.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

class ServerRetryListener implements ServerStateCallback {
    private final RmServerCache cache;

    ServerRetryListener( RmServerCache cache) {
        this.cache = cache;
    }
    public void onServerState(int boxId, boolean isOn) {
        if (!isOn) {
            RmServerCache.removeServerFrom(cache, boxId, true, true, false);
        }
    }
}
