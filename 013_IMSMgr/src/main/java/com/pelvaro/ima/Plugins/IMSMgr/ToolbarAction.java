/*
 * A toolbar action built from a label and large and small icons. Each activation is passed, with
 * the action itself and the event, to IMSMgrViews.invokeInstallGroup for the views object the
 * action was created with.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.IconAction;

class ToolbarAction extends IconAction {
    private final IMSMgrViews menu;

    ToolbarAction(IMSMgrViews menu, String label, Icon bigIcon, Icon smallIcon) {
        super(label, bigIcon, smallIcon);
        this.menu = menu;
    }
    public void actionPerformed(ActionEvent e) {
        IMSMgrViews.invokeInstallGroup(menu, this, e);
    }
}
