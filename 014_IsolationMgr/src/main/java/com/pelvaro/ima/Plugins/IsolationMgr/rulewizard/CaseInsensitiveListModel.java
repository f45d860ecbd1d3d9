/*
 * List model whose contains treats strings as equal when they differ only in case, so "Temp"
 * matches "TEMP"; a non-string argument goes to the base model's check instead.
 */
package com.pelvaro.ima.Plugins.IsolationMgr.rulewizard;

import com.pelvaro.ima.Ext.Widgets.accounts.BatchListModel;

class CaseInsensitiveListModel extends BatchListModel {
    private final SharedItemsPanel panel;

    CaseInsensitiveListModel(SharedItemsPanel panel) {
        this.panel = panel;
    }

    public boolean contains(Object o) {
        if (o != null && o instanceof String) {
            for (int i = 0; i < getSize(); i++) {
                if (((String) o).equalsIgnoreCase((String) get(i)))
                    return true;
            }
            return false;
        }
        return super.contains(o);
    }
}
