/*
 * Menu action with a label whose actionPerformed does nothing, so selecting it has no effect.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

class NoOpItem extends BaseAction {
    NoOpItem(String label) {
        super(label);
    }

    public void actionPerformed(ActionEvent e) {
    }
}
