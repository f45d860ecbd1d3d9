package com.pelvaro.ima.Plugins.PrinterMgr.model;

import com.pelvaro.ima.Ext.Widgets.items.WidgetItem;

/**
 * Pairs a widget item with a boolean flag; both are fixed at construction and never change.
 */
public class Binding {
    private WidgetItem item = null;
    private boolean flag = false;

    public Binding(WidgetItem item, boolean flag) {
        this.item = item;
        this.flag = flag;
    }
    public WidgetItem getItem() {
        return item;
    }
    public boolean getFlag() {
        return flag;
    }
}
