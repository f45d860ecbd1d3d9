/*
 * Turns an action event on a checkable menu item into a check: if the item has a binding, the
 * binding selects it; otherwise the item checks itself.
 */
package com.pelvaro.ima.Ext.Framework.DataTypes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClickListener implements ActionListener {

    ClickListener(CheckableMenuItem evt) {
        this.parent = evt;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        if (parent.binding != null) {
            parent.binding.select(parent);
        } else {
            parent.setChecked(true);
        }
    }

    private final CheckableMenuItem parent;
}
