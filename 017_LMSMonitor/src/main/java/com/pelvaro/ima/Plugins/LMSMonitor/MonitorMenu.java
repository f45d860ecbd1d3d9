/*
 * Builds the plugin's menu and toolbar actions lazily and caches each one in a field, so repeated
 * calls to a getter return the same action object. Every getter first checks a flag in the
 * UserSession rights array and returns null without building anything when it is false: index 41
 * guards the monitor and clear-display actions, and index 42 guards the four log actions. Callers
 * therefore have to handle null. openMonitor opens a monitor window for a device, and the static
 * accessors at the end let other classes in the package read the selected device and the start and
 * stop log actions.
 */
package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.Framework.DataTypes.Device;
import com.pelvaro.ima.Ext.Framework.DataTypes.MenuAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.WindowDisplayItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.WindowItem;
import com.pelvaro.ima.Ext.Framework.plugin.BasePlugin;
import com.pelvaro.ima.Ext.Framework.util.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.util.UserSession;

/**
 * This class acts as a factory for the actions we want to add to various
 * menus. Also it provides getters for some of its fields.
 */
public class MonitorMenu {
    public MonitorMenu(LMSMonitorPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Only stored here; it is read back through getSelectedDeviceOf.
     */
    public void setSelectedDevice(Device device) {
        this.selectedDevice = device;
    }

    public MenuAction getOpenMonitorAction() {
        // Has the user rights to perform this action?
        if (!UserSession.getInstance().getUserRights()[41]) {
            return null;
        }

        if (openMonitorAction == null) {
            String name = plugin.getLocalizedString("OPENMONITORACTION");
            // The second icon goes to the disabledIcon parameter of OpenFirstMonitorAction, and
            // the label is the localized name with its mnemonic marker handled by
            // MnemonicUtil.getText.
            openMonitorAction = new OpenFirstMonitorAction(
                this, MnemonicUtil.getText(name),
                ((BasePlugin) plugin)
                .loadIcon("Resources/monitor.gif",
                   "Load Manager Monitor"),
                ((BasePlugin) plugin)
                .loadIcon("Resources/monitor_dis.gif",
                   ""));
            MnemonicUtil.apply(openMonitorAction, name);
            // Starts disabled; MonitorUpdateHandler enables it when it builds the menu for a
            // supported server.
            openMonitorAction.setEnabled(false);
            String toolTip = plugin.getLocalizedString("MONITORTOOLTIP");
            openMonitorAction.setToolTip(toolTip);
        }
        return openMonitorAction;
    }

    public MenuAction getOpenCurrentMonitorAction() {
        // Has the user rights to perform this action?
        if (!UserSession.getInstance().getUserRights()[41]) {
            return null;
        }

        // Shares the localized name and icons with the open-monitor action, but no mnemonic,
        // tooltip or disabled state is set here.
        if (openCurrentMonitorAction == null) {
            String name = plugin.getLocalizedString("OPENMONITORACTION");
            openCurrentMonitorAction = new OpenSelectedMonitorAction(
                                           this, MnemonicUtil.getText(name),
                                           ((BasePlugin) plugin).loadIcon("Resources/monitor.gif",
                                                   "Load Manager Monitor"),
                                           ((BasePlugin) plugin).loadIcon("Resources/monitor_dis.gif",
                                                   ""));
        }
        return openCurrentMonitorAction;
    }

    public void openMonitor(Device device) {
        // A null device, or one offering none of the service codes 12, 9 or 25, is ignored and no
        // window opens.
        if (device != null &&
            (device.hasService((short) 12) ||
             device.hasService((short) 9) ||
             device.hasService((short) 25))) {
            // The third argument is true here, while MonitorUpdateHandler passes false for the
            // panel it puts in the tree.
            ItemPanel panel = new ItemPanel(plugin, device, true);
            String title = plugin.getTitle() + ": " +
                           device.getDisplayName();
            // The panel is passed both as the window content and as the next argument, and the
            // panel's listener is attached before the item goes to the display manager together
            // with its device.
            WindowDisplayItem item = new WindowDisplayItem(plugin, title, panel, panel);
            ((WindowItem) item).addListener(panel.createListener(item));
            ((WindowItem) item).setType(1);
            ((WindowItem) item).setFlags(15);
            ((WindowItem) item).setPluginName("LMSMonitor");
            ((BasePlugin) plugin).getDisplayManager().addDisplay(item,
                                                                device);
        }
    }

    /**
     * Index 42 guards all four log actions, so one flag governs start, stop, save and clear.
     */
    public MenuAction getStartLogAction(int type) {
        // Has the user rights to perform this action?
        if (!UserSession.getInstance().getUserRights()[42]) {
            return null;
        }

        if (startLogAction == null) {
            String retry = plugin.getLocalizedString("START");
            startLogAction = new StartLogAction(this,
                                                MnemonicUtil.getText(retry), ((BasePlugin) plugin).loadIcon("Resources/start.gif", "Start Log"),
                                                ((BasePlugin) plugin).loadIcon("Resources/start_dis.gif", ""));

            // The mnemonic comes from the raw localized string, while the label and the tooltip
            // both use MnemonicUtil.getText, so the tooltip matches the visible label.
            MnemonicUtil.apply(startLogAction, retry);
            // Start and stop both begin disabled; other classes reach the cached instances through
            // getStartLogActionOf and getStopLogActionOf.
            startLogAction.setEnabled(false);
            startLogAction.setToolTip(MnemonicUtil.getText(retry));
        }
        return startLogAction;
    }

    public MenuAction getStopLogAction(int type) {
        // Has the user rights to perform this action?
        if (!UserSession.getInstance().getUserRights()[42]) {
            return null;
        }

        if (stopLogAction == null) {
            String stop = plugin.getLocalizedString("STOP");
            stopLogAction = new StopLogAction(this,
                                              MnemonicUtil.getText(stop), ((BasePlugin) plugin).loadIcon("Resources/stop.gif", "Stop Log"),
                                              ((BasePlugin) plugin).loadIcon("Resources/stop_dis.gif", ""));

            MnemonicUtil.apply(stopLogAction, stop);
            stopLogAction.setEnabled(false);
            stopLogAction.setToolTip(MnemonicUtil.getText(stop));
        }
        return stopLogAction;
    }

    public MenuAction getSaveLogAction() {
        // Has the user rights to perform this action?
        if (!UserSession.getInstance().getUserRights()[42]) {
            return null;
        }

        if (saveLogAction == null) {
            String name = plugin.getLocalizedString("SAVELOG");
            saveLogAction = new SaveLogAction(this, MnemonicUtil.getText(name),
                                              ((BasePlugin) plugin).loadIcon("Resources/save.gif", "Save Log"),
                                              ((BasePlugin) plugin).loadIcon("Resources/save_dis.gif", ""));
            // Save and clear set the enabled flag before applying the mnemonic, the reverse of the
            // start and stop actions.
            saveLogAction.setEnabled(false);
            MnemonicUtil.apply(saveLogAction, name);
            saveLogAction.setToolTip(MnemonicUtil.getText(name));
        }
        return saveLogAction;
    }

    public MenuAction getClearLogAction() {
        // Has the user rights to perform this action?
        if (!UserSession.getInstance().getUserRights()[42]) {
            return null;
        }

        if (clearLogAction == null) {
            String name = plugin.getLocalizedString("CLEARLOG");
            clearLogAction = new ClearLogAction(this,
                                                MnemonicUtil.getText(name), ((BasePlugin) plugin).loadIcon("Resources/clear.gif", "Clear Log"),
                                                ((BasePlugin) plugin).loadIcon("Resources/clear_dis.gif", ""));
            clearLogAction.setEnabled(false);
            MnemonicUtil.apply(clearLogAction, name);
            clearLogAction.setToolTip(MnemonicUtil.getText(name));
        }
        return clearLogAction;
    }

    public MenuAction getClearDisplayAction() {
        // Has the user rights to perform this action?
        if (!UserSession.getInstance().getUserRights()[41]) {
            return null;
        }

        if (clearDisplayAction == null) {
            String name = plugin.getLocalizedString("CLEARDISPLAY");
            // Reuses the clear-log icons but is guarded by index 41 together with the monitor
            // actions, not index 42.
            clearDisplayAction = new ClearDisplayAction(this,
                                                        MnemonicUtil.getText(name), ((BasePlugin) plugin).loadIcon("Resources/clear.gif",
                                                                "Clear Display"),
                                                        ((BasePlugin) plugin).loadIcon("Resources/clear_dis.gif", ""));
            clearDisplayAction.setEnabled(false);
            MnemonicUtil.apply(clearDisplayAction, name);
            clearDisplayAction.setToolTip(MnemonicUtil.getText(name));
        }
        return clearDisplayAction;
    }

    private MenuAction openMonitorAction;
    private MenuAction saveLogAction;
    private MenuAction clearLogAction;
    private MenuAction clearDisplayAction;
    private MenuAction startLogAction;
    private MenuAction stopLogAction;
    private MenuAction openCurrentMonitorAction;
    LMSMonitorPlugin plugin;
    private Device selectedDevice;

    /**
     * These static accessors take the menu as an argument and expose its private fields; each
     * returns null until setSelectedDevice or the matching getter has stored a value.
     */
    static Device getSelectedDeviceOf(MonitorMenu menu) {
        return menu.selectedDevice;
    }

    static MenuAction getStopLogActionOf(MonitorMenu menu) {
        return menu.stopLogAction;
    }

    static MenuAction getStartLogActionOf(MonitorMenu menu) {
        return menu.startLogAction;
    }
}
