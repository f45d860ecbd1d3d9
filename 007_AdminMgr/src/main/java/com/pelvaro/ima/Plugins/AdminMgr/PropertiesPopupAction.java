/*
 * Holds one node from construction. When fired, it asks the console's window service to select
 * that node at view 2.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;

/**
 * Popup menu action that opens view 2 of the console for the given item.
 */
class PropertiesPopupAction extends BaseAction {
	final private ResourceTreeNode item;
	final private AdminPopupHandler owner;

    /**
     * Both icons go to the base action. The item is fixed here, so every firing targets the same
     * node.
     */
    PropertiesPopupAction(AdminPopupHandler owner, ResourceTreeNode item, String text, Icon icon, Icon icon1) {
        super(text, icon, icon1);
        this.owner = owner;
        this.item = item;
    }

    public void actionPerformed(ActionEvent e) {
    	// A null item is accepted by the constructor and makes the action do nothing.
    	if (null != item){
    		WindowService session = ImaContext.getService();
    		session.selectAt(item, 2);
    	}
    }
}
