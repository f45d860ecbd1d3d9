/*
 * A menu action that opens a monitor window for the first device in the SelectionManager's current
 * selection, passing it to MonitorMenu.openMonitor, which ignores devices without a supported
 * service.
 */
package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.AdminMgrSAL.SelectionManager;
import com.pelvaro.ima.Ext.Framework.DataTypes.Device;
import com.pelvaro.ima.Ext.Framework.DataTypes.MenuAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class OpenFirstMonitorAction extends MenuAction {
    OpenFirstMonitorAction(MonitorMenu menu, String name, Icon icon, Icon disabledIcon) {
        super(name, icon, disabledIcon);
        this.menu = menu;
    }

    public void actionPerformed(ActionEvent event) {
        Device[] devices = SelectionManager.getSelectedDevices();
        // A null selection does nothing.
        if (devices != null)
            this.menu.openMonitor(devices[0]);
    }

    private final MonitorMenu menu;
}
