/*
 * Named action tied to one ViewManagerPlugin; firing it has no effect beyond that plugin's
 * showPreferences call.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

class PreferencesAction extends BaseAction {
    private final ViewManagerPlugin view;

    PreferencesAction(ViewManagerPlugin view, String name) {
        super(name);
        this.view = view;
    }
    /**
     * Only delegates to showPreferences on the owning plugin.
     */
    public void actionPerformed(ActionEvent e)  {
        view.showPreferences();
    }    
}
