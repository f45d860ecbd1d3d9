/*
 * Handles a server's reply for one device. It reads the server info from the response and decides
 * whether the monitor is supported, and only then builds a menu, a toolbar and a tree display
 * item. It delivers these to the callbacks the plugin has pending under keys 2 (menu), 4 (toolbar)
 * and 1 (display items), passing null for each when the monitor is unsupported, and then clears
 * every pending callback. The tree panel it creates becomes the plugin's active handler, with this
 * device as the active target.
 */
package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.Framework.DataTypes.ActionMenu;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionToolBar;
import com.pelvaro.ima.Ext.Framework.DataTypes.Device;
import com.pelvaro.ima.Ext.Framework.DataTypes.DisplayItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.DisplayItemList;
import com.pelvaro.ima.Ext.Framework.DataTypes.MenuAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.Pdu;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeDisplayItem;
import com.pelvaro.ima.Ext.Framework.events.ResponseHandler;
import com.pelvaro.ima.Ext.Framework.events.ResultCallback;
import com.pelvaro.ima.Ext.MFServerSAL.ServerInfo;

import java.util.Vector;

class MonitorUpdateHandler implements ResponseHandler {
    MonitorUpdateHandler(LMSMonitorPlugin plugin,
                                                Device device) {
        this.plugin = plugin;
        this.device = device;
    }

    public int handleResponse(Pdu response) {
        // Only servers reporting version 256 or 336 get the monitor actions;
        // if the server info cannot be read they are offered anyway.
        Vector infos = new Vector();

        boolean supported;
        if (plugin.adminMgr.readServerInfo(response, infos).succeeded()) {
            // Only the first ServerInfo in the vector is checked.
            supported = ((ServerInfo) infos.firstElement()).getVersion() == 256 ||
                   ((ServerInfo) infos.firstElement()).getVersion() == 336;
        } else {
            supported = true;
        }

        ActionMenu menu = null;
        ActionToolBar toolBar = null;
        if (supported) {
            menu = new ActionMenu(this.plugin);
            toolBar = new ActionToolBar(this.plugin, null);
            MenuAction action =
                LMSMonitorPlugin.getButtonsOf(
                    this.plugin).
                getOpenMonitorAction();
            // A null action means the user lacks the right, so it is left out of both the menu and
            // the toolbar.
            if (action != null) {
                action.setEnabled(true);
                menu.addAction(action);
                ((ActionMenu) toolBar).addAction(action);
            }

            action = LMSMonitorPlugin.getButtonsOf(this.plugin).
                   getClearDisplayAction();
            if (action != null) {
                action.setEnabled(true);
                menu.addAction(action);
            }
        }

        // Callbacks are looked up by boxed Integer keys, so a lookup matches only if the entries
        // were stored under equal Integer values.
        ResultCallback callback = (ResultCallback) LMSMonitorPlugin.getPendingCallbacksOf(this.plugin).
                  get(new Integer(2));
        if (callback != null) {
            callback.deliver(menu, this.plugin);
        }

        callback = (ResultCallback) LMSMonitorPlugin.getPendingCallbacksOf(this.plugin).
                get(new Integer(4));
        if (callback != null) {
            callback.deliver(toolBar, this.plugin);
        }

        callback = (ResultCallback) LMSMonitorPlugin.getPendingCallbacksOf(this.plugin).
                get(new Integer(1));
        if (callback != null) {
            DisplayItemList items = null;
            if (supported) {
                items = new DisplayItemList();
                ItemPanel panel =
                    new ItemPanel(this.plugin, this.device, false);
                TreeDisplayItem item =
                    new TreeDisplayItem(this.plugin, plugin.getTitle(),
                                panel, panel);
                ((DisplayItem) item).setOwnerName("LMSMonitor");
                items.addItem(item);
                ((DisplayItem) item).setHandler(panel);

                plugin.activeHandler = panel;
                plugin.activeTarget = this.device;
            }
            callback.deliver(items, this.plugin);
        }
        // Clearing after delivery means each pending request is answered once; a key with no
        // callback in the map is skipped.
        LMSMonitorPlugin.getPendingCallbacksOf(this.plugin).clear();

        return 0;
    }

    private final LMSMonitorPlugin plugin;
    private final Device device;
}
