/*
 * Action that, when fired, passes the owning view, itself and the triggering event to
 * IMSMgrViews.invokeRemovePackage.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.FrameworkAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.SelectionItem;

class SelectionAction extends FrameworkAction
{
    /**
     * Starts as null, and nothing in this class assigns it later, so any value comes from other
     * code writing this public field.
     */
    public SelectionItem selections[];
    private final IMSMgrViews owner;

    public SelectionAction(IMSMgrViews owner, String name, Icon primaryIcon, Icon secondaryIcon)
    {
        super(name, primaryIcon, secondaryIcon);
        this.owner = owner;
        selections = null;
    }

    public void actionPerformed(ActionEvent e)
    {
        IMSMgrViews.invokeRemovePackage(owner, this, e);
    }
}
