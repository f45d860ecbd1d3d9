/*
 * Action whose only effect is to call ViewManagerPlugin.switchView with a null node for its owning
 * plugin; the name and icon go to BaseAction.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class ClearSelectionAction extends BaseAction {
    private final ViewManagerPlugin view;

    ClearSelectionAction(ViewManagerPlugin view, String name, Icon icon) {
        super(name, icon);
        this.view = view;
    }
    public void actionPerformed(ActionEvent e)  {
        ViewManagerPlugin.switchView(view, (ResourceTreeNode)null);
    }    
}
