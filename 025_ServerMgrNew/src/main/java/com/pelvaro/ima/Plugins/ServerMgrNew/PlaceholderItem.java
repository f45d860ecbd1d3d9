/*
 * Labelled menu action that keeps its owning plugin, but whose actionPerformed does nothing; the
 * stored owner is never read here.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

class PlaceholderItem extends BaseAction {

    private final ServerMgrPlugin owner;

    PlaceholderItem(ServerMgrPlugin owner, String label) {
        super(label);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
    }
}
