package com.pelvaro.ima.Plugins.AdminMgr;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

//
// Class RefreshTask asks the console to refresh its view.
//
class RefreshTask implements Runnable {
    private final DropProcessor owner;

    RefreshTask(DropProcessor processor) {
        owner = processor;
    }

    public void run() {
        // Each run asks for one console view refresh, always passing false.
        ImaContext.getService().setWaitCursor(false);
    }
}
