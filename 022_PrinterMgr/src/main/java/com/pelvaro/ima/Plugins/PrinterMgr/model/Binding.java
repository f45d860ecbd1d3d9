/*
 * An immutable pair of a credentials object and a boolean flag, both fixed by the constructor.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.model;

import com.pelvaro.ima.Ext.Widgets.credentials.Credentials;

public class Binding {
    private Credentials item = null;
    private boolean flag = false;

    public Binding(Credentials item, boolean flag) {
        this.item = item;
        this.flag = flag;
    }
    public Credentials getItem() {
        return item;
    }
    public boolean getFlag() {
        return flag;
    }
}
