/*
 * Table column with an on/off filter flag, off by default, read by the header renderer and by the
 * popup handler.
 */
package com.pelvaro.ima.Ext.Widgets.filter;

import javax.swing.table.TableColumn;

public class FilterTableColumn extends TableColumn {

    private boolean filterEnabled = false;

    public void setFilterEnabled(boolean enabled) {
        filterEnabled = enabled;
    }

    public FilterTableColumn(int modelColumnIndex) {
        super(modelColumnIndex);
    }

    public boolean getFilterEnabled() {
        return filterEnabled;
    }
}
