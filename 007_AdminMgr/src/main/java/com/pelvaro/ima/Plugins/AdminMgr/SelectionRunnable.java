package com.pelvaro.ima.Plugins.AdminMgr;

class SelectionRunnable implements Runnable {
    private final PendingRequest request;

    SelectionRunnable (PendingRequest request) {
        this.request = request;
    }

    public void run () {
        AdminMgrPlugin.getDetailsGrid ().selectItem (request.item, request.index);
    }
}
