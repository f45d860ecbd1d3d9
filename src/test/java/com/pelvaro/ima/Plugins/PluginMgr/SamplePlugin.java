package com.pelvaro.ima.Plugins.PluginMgr;

import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;

/** A plug-in for StartTest to load from a jar in Plugins/: id 0x7F01, version 1.5. */
public class SamplePlugin extends EventPlugin {
    static volatile boolean started;

    public short GetID() {
        return 0x7F01;
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 5;
    }

    public void onStart() {
        started = true;
    }
}
