package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Subclass of IconAction used for our toolbar buttons. We override
 * the actionPerformed() method so we can call back to the controller with
 * our action object
 *
 */
class ToolbarAction2 extends com.pelvaro.ima.Ext.Framework.DataTypes.IconAction
{
    private final IMSMgrViews controller;

    ToolbarAction2(IMSMgrViews controller, String caption,
                         Icon icon, Icon rolloverIcon)
    {
        super(caption, icon, rolloverIcon);
        this.controller = controller;
    }

    /**
     * Every toolbar button built from this class calls the controller's install package handler,
     * passing itself and the event.
     */
    public void actionPerformed(ActionEvent actionEvent)
    {
        IMSMgrViews.invokeInstallPackage(controller, this, actionEvent);
    }
}
