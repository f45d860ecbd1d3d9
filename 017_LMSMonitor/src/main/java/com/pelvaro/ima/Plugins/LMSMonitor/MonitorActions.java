package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.Framework.DataTypes.ConsoleAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.DisplayItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.NodeItem;
import com.pelvaro.ima.Ext.Framework.Tools.ConsoleSettings;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;

/**
 * Creates and saves all actions needed by the LMSMonitor plugin except for the
 * plugin-specific menu action which must be created by the plugin. Knows how to
 * create a new monitor. Has a reference to the action which open a monitor for
 * the selected server.
 */
public class MonitorActions
{
    /******************************************************************************
     * Private Members
     ******************************************************************************/

    /** The action to open a monitor for the first server in the list. */
    private ConsoleAction openMonitorAction;

    /** The action to save the contents of a monitor log. */
    private ConsoleAction saveLogAction;

    /** The action to clear the contents of a monitor log. */
    private ConsoleAction clearLogAction;

    /** The action to clear the contents of a monitor display. */
    private ConsoleAction clearDisplayAction;

    /** The action to start a monitor log. */
    private ConsoleAction startLogAction;

    /** The action to stop a monitor log. */
    private ConsoleAction stopLogAction;

    /** The action to open a monitor for the selected server. */
    private ConsoleAction openSelectedMonitorAction;

    /** The monitor menu. */
    private ConsoleAction monitorMenu;

    /** The LMSMonitorPlugin object which owns these actions. */
     LMSMonitorPlugin host;

    /** The last item selected in the server pane. */
    private NodeItem selectedItem;

    
    
    /******************************************************************************
     * Public Methods
     ******************************************************************************/

    /**
     * Return a new MonitorActions object.
     */
    public MonitorActions(LMSMonitorPlugin plugin)
    {
        // Every action built here reaches the plugin through this host reference.
        host = plugin;
    }

    /**
     * Set the last item selected in the server view.
     */
    public void setSelectedItem(NodeItem selectedCBP)
    {
        // This may be null. OpenSelectedMonitorAction then opens nothing.
        selectedItem = selectedCBP;
    }

    /**
     * Return the action that opens a monitor for the first server in the list.
     */
    public ConsoleAction getOpenMonitorAction()
    {
        // Permission 41 is checked before the cache. If the flag is false, this returns null even
        // after the action was built, so callers must handle null.
        if (!ConsoleSettings.getInstance().getPermissions()[41])
            return null;

        // The action is built once and cached. Every caller then shares one instance and its
        // enabled state.
        if (openMonitorAction == null)
        {
            String undecoratedCatName = host.getLocalizedString("OPENMONITORACTION");

            // The visible name has its mnemonic marker removed. The undecorated string is kept for
            // setMnemonic below.
            openMonitorAction = new OpenFirstServerMonitorAction(
                                this,
                                MnemonicUtil.removeMnemonic(undecoratedCatName),
                                host.getIcon("Resources"+"/" +"monitor.gif", "Load Manager Monitor"));

            MnemonicUtil.setMnemonic(openMonitorAction, undecoratedCatName);

            // The action is created disabled and stays that way until something enables it.
            openMonitorAction.setEnabled(false);

            openMonitorAction.setToolTip(host.getLocalizedString("MONITORTOOLTIP"));
        }

        return openMonitorAction;
    }

    /**
     * Return the action that opens a monitor for the selected server(s).
     */
    public ConsoleAction getOpenSelectedMonitorAction()
    {
        // Permission 41 guards this action too, and a null return means it is unavailable.
        if (!ConsoleSettings.getInstance().getPermissions()[41])
            return null;

        if (openSelectedMonitorAction == null)
        {
            String undecoratedCatName = host.getLocalizedString("OPENMONITORACTION");

            // Unlike the first-server action, this one gets no mnemonic or tooltip and is left in
            // its default enabled state.
            openSelectedMonitorAction = new OpenSelectedMonitorAction(
                                        this,
                                        MnemonicUtil.removeMnemonic(undecoratedCatName),
                                        host.getIcon("Resources"+"/" + "monitor.gif", "Load Manager Monitor"));
        }

        return openSelectedMonitorAction;
    }

    /**
     * Open a new monitor window for the specified server.
     */
    public void showMonitor(NodeItem selectedCBP)
    {
        // Null items, and items in none of states 12, 9 or 25, are dropped silently. No window and
        // no error result.
        if (selectedCBP == null ||
            !(selectedCBP.isInState((short)12) ||
              selectedCBP.isInState((short)9) ||
              selectedCBP.isInState((short)25)))
            return;

        // Each call creates a new panel, so opening the same server twice gives two monitors.
        MonitorPanel p = new MonitorPanel(host, selectedCBP, true);

        // The title is the open action name followed by the item's name.
        String name = host.getOpenActionName() + ": " + selectedCBP.getDisplayName();
        
        // The title is the open action name, ": ", and the display name. For example, "Monitor"
        // and "SRV1" give "Monitor: SRV1".
        DisplayItem item = new DisplayItem(host, name, p, p);
     
        // Tab, style, options and category are all set before addItem hands the item to the
        // display.
        item.setPanelTab(p.createPanelTab(item));
        item.setStyle(1);
        item.setOptions(15);
        item.setCategory("LMSMonitor");
            
        host.getDisplay().addItem(item, selectedCBP);
    }

    /**
     * Return the start log action.
     */
    public ConsoleAction getStartLogAction(int mode)
    {
        // The log actions are guarded by permission 42 rather than 41.
        if (!ConsoleSettings.getInstance().getPermissions()[42])
            return null;

        if (startLogAction == null)
        {
            String undecoratedCatName = host.getLocalizedString("START");

            startLogAction = new StartLogAction(this,
                                                MnemonicUtil.removeMnemonic(undecoratedCatName),
                                                host.getIcon("Resources"+"/" + "start.gif", "Start Log"));

            MnemonicUtil.setMnemonic(startLogAction, undecoratedCatName);
            
            // Start is created disabled. StartLogAction and StopLogAction later toggle the two
            // against each other.
            startLogAction.setEnabled(false);

            startLogAction.setToolTip(MnemonicUtil.removeMnemonic(undecoratedCatName));
        }

        return startLogAction;
    }

    /**
     * Return the stop log action.
     */
    public ConsoleAction getStopLogAction(int mode)
    {
        // Same rules as the start action: permission 42, built once, created disabled.
        if (!ConsoleSettings.getInstance().getPermissions()[42])
            return null;

        if (stopLogAction == null)
        {
            String undecoratedCatName = host.getLocalizedString("STOP");

            stopLogAction = new StopLogAction(this,
                                              MnemonicUtil.removeMnemonic(undecoratedCatName),
                                              host.getIcon("Resources"+"/" + "stop.gif", "Stop Log"));

            MnemonicUtil.setMnemonic(stopLogAction, undecoratedCatName);
            
            stopLogAction.setEnabled(false);

            stopLogAction.setToolTip(MnemonicUtil.removeMnemonic(undecoratedCatName));
        }

        return stopLogAction;
    }

    /**
     * Return the save log action.
     */
    public ConsoleAction getSaveLogAction()
    {
        if (!ConsoleSettings.getInstance().getPermissions()[42])
            return null;

        if (saveLogAction == null)
        {
            String undecoratedCatName = host.getLocalizedString("SAVELOG");

            saveLogAction = new SaveLogAction(this,
                                              MnemonicUtil.removeMnemonic(undecoratedCatName),
                                              host.getIcon("Resources"+"/" + "save.gif", "Save Log"));
            
            // Save starts disabled, and nothing in this class enables it.
            saveLogAction.setEnabled(false);
            
            MnemonicUtil.setMnemonic(saveLogAction, undecoratedCatName);

            saveLogAction.setToolTip(MnemonicUtil.removeMnemonic(undecoratedCatName));
        }

        return saveLogAction;
    }

    /**
     * Return the clear log action.
     */
    public ConsoleAction getClearLogAction()
    {
        if (!ConsoleSettings.getInstance().getPermissions()[42])
            return null;

        if (clearLogAction == null)
        {
            String undecoratedCatName = host.getLocalizedString("CLEARLOG");

            clearLogAction = new ClearLogAction(this,
                                                MnemonicUtil.removeMnemonic(undecoratedCatName),
                                                host.getIcon("Resources"+"/" + "clear.gif", "Clear Log"));

            // Clear Log starts disabled, like Save.
            clearLogAction.setEnabled(false);
            
            MnemonicUtil.setMnemonic(clearLogAction, undecoratedCatName);

            clearLogAction.setToolTip(MnemonicUtil.removeMnemonic(undecoratedCatName));
        }

        return clearLogAction;
    }

    /**
     * Return the clear display action.
     */
    public ConsoleAction getClearDisplayAction()
    {
        // Clearing the display belongs to the monitor permission, 41, not the log permission.
        if (!ConsoleSettings.getInstance().getPermissions()[41])
            return null;

        if (clearDisplayAction == null)
        {
            String undecoratedCatName = host.getLocalizedString("CLEARDISPLAY");

            clearDisplayAction = new ClearDisplayAction(this,
                                                        MnemonicUtil.removeMnemonic(undecoratedCatName),
                                                        host.getIcon("Resources"+"/" + "clear.gif", "Clear Display"));

            clearDisplayAction.setEnabled(false);

            MnemonicUtil.setMnemonic(clearDisplayAction, undecoratedCatName);

            clearDisplayAction.setToolTip(MnemonicUtil.removeMnemonic(undecoratedCatName));
        }

        return clearDisplayAction;
    }

    /**
     * Return the monitor menu.
     */
    public ConsoleAction getMonitorMenu()
    {
        // The menu has no permission check, so it is built and returned even when the other
        // getters return null.
        if (monitorMenu == null)
        {
            String undecoratedCatName = host.getLocalizedString("OPENMONITORACTION");

            monitorMenu = new MonitorAction(this, MnemonicUtil.removeMnemonic(undecoratedCatName));
            
            MnemonicUtil.setMnemonic(monitorMenu, undecoratedCatName);
        }

        return monitorMenu;
    }

    /**
     * Return the currently selected item.
     */
    static NodeItem selectedItemOf(MonitorActions m)
    {
        // This is null until setSelectedItem is called.
        return m.selectedItem;
    }

    /**
     * Convenience method to return stopLogAction.
     */
    static ConsoleAction stopLogActionOf(MonitorActions m)
    {
        // This is null if getStopLogAction was never called, or if it returned null for lack of
        // permission.
        return m.stopLogAction;
    }

    /**
     * Convenience method to return startLogAction.
     */
    static ConsoleAction startLogActionOf(MonitorActions m)
    {
        // This is null under the same conditions for the start action.
        return m.startLogAction;
    }
}
