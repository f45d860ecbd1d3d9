/*
 * Named action holding one ResourceTreeNode; each time it fires, it asks the owning
 * ViewManagerPlugin to switch to that same node.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

import java.awt.event.ActionEvent;

class ViewSwitchAction extends BaseAction {
    private final ResourceTreeNode view;
    private final ViewManagerPlugin owner;

    ViewSwitchAction(ViewManagerPlugin owner, ResourceTreeNode view, String name) {
        super(name);
        this.owner=owner;
        this.view=view;
    }
    public void actionPerformed(ActionEvent e)  {
        ViewManagerPlugin.switchView(owner,view);
    }    
}
