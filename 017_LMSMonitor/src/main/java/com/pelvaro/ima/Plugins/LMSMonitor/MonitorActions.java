package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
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
    private BaseAction openMonitorAction;

    /** The action to save the contents of a monitor log. */
    private BaseAction saveLogAction;

    /** The action to clear the contents of a monitor log. */
    private BaseAction clearLogAction;

    /** The action to clear the contents of a monitor display. */
    private BaseAction clearDisplayAction;

    /** The action to start a monitor log. */
    private BaseAction startLogAction;

    /** The action to stop a monitor log. */
    private BaseAction stopLogAction;

    /** The action to open a monitor for the selected server. */
    private BaseAction openSelectedMonitorAction;

    /** The monitor menu. */
    private BaseAction monitorMenu;

    /** The LMSMonitorPlugin object which owns these actions. */
     LMSMonitorPlugin host;

    /** The last item selected in the server pane. */
    private ResourceTreeNode selectedItem;

    
    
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
    public void setSelectedItem(ResourceTreeNode selectedCBP)
    {
        // This may be null. OpenSelectedMonitorAction then opens nothing.
        selectedItem = selectedCBP;
    }

    /**
     * Return the action that opens a monitor for the first server in the list.
     */
    public BaseAction getOpenMonitorAction()
    {
        // Permission 41 is checked before the cache. If the flag is false, this returns null even
        // after the action was built, so callers must handle null.
        if (!ImaContext.getSettings().getPanelStates()[41])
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
                                MnemonicUtil.stripMnemonics(undecoratedCatName),
                                host.getImage("Resources"+"/" +"monitor.gif", "Load Manager Monitor"));

            MnemonicUtil.setHotKey(openMonitorAction, undecoratedCatName);

            // The action is created disabled and stays that way until something enables it.
            openMonitorAction.setEnabled(false);

            openMonitorAction.setShortDescriptionText(host.getLocalizedString("MONITORTOOLTIP"));
        }

        return openMonitorAction;
    }

    /**
     * Return the action that opens a monitor for the selected server(s).
     */
    public BaseAction getOpenSelectedMonitorAction()
    {
        // Permission 41 guards this action too, and a null return means it is unavailable.
        if (!ImaContext.getSettings().getPanelStates()[41])
            return null;

        if (openSelectedMonitorAction == null)
        {
            String undecoratedCatName = host.getLocalizedString("OPENMONITORACTION");

            // Unlike the first-server action, this one gets no mnemonic or tooltip and is left in
            // its default enabled state.
            openSelectedMonitorAction = new OpenSelectedMonitorAction(
                                        this,
                                        MnemonicUtil.stripMnemonics(undecoratedCatName),
                                        host.getImage("Resources"+"/" + "monitor.gif", "Load Manager Monitor"));
        }

        return openSelectedMonitorAction;
    }

    /**
     * Open a new monitor window for the specified server.
     */
    public void showMonitor(ResourceTreeNode selectedCBP)
    {
        // Null items, and items in none of states 12, 9 or 25, are dropped silently. No window and
        // no error result.
        if (selectedCBP == null ||
            !(selectedCBP.hasValue((short)12) ||
              selectedCBP.hasValue((short)9) ||
              selectedCBP.hasValue((short)25)))
            return;

        // Each call creates a new panel, so opening the same server twice gives two monitors.
        MonitorPanel p = new MonitorPanel(host, selectedCBP, true);

        // The title is the open action name followed by the item's name.
        String name = host.getOpenActionName() + ": " + selectedCBP.getLabel();
        
        // The title is the open action name, ": ", and the display name. For example, "Monitor"
        // and "SRV1" give "Monitor: SRV1".
        ComponentItem item = new ComponentItem(host, name, p, p);
     
        // Tab, style, options and category are all set before addItem hands the item to the
        // display.
        item.setValidator(p.createPanelTab(item));
        item.setPriority(1);
        item.setStatus(15);
        item.setKey("LMSMonitor");
            
        host.getToolkit().showDialog(item, selectedCBP);
    }

    /**
     * Return the start log action.
     */
    public BaseAction getStartLogAction(int mode)
    {
        // The log actions are guarded by permission 42 rather than 41.
        if (!ImaContext.getSettings().getPanelStates()[42])
            return null;

        if (startLogAction == null)
        {
            String undecoratedCatName = host.getLocalizedString("START");

            startLogAction = new StartLogAction(this,
                                                MnemonicUtil.stripMnemonics(undecoratedCatName),
                                                host.getImage("Resources"+"/" + "start.gif", "Start Log"));

            MnemonicUtil.setHotKey(startLogAction, undecoratedCatName);
            
            // Start is created disabled. StartLogAction and StopLogAction later toggle the two
            // against each other.
            startLogAction.setEnabled(false);

            startLogAction.setShortDescriptionText(MnemonicUtil.stripMnemonics(undecoratedCatName));
        }

        return startLogAction;
    }

    /**
     * Return the stop log action.
     */
    public BaseAction getStopLogAction(int mode)
    {
        // Same rules as the start action: permission 42, built once, created disabled.
        if (!ImaContext.getSettings().getPanelStates()[42])
            return null;

        if (stopLogAction == null)
        {
            String undecoratedCatName = host.getLocalizedString("STOP");

            stopLogAction = new StopLogAction(this,
                                              MnemonicUtil.stripMnemonics(undecoratedCatName),
                                              host.getImage("Resources"+"/" + "stop.gif", "Stop Log"));

            MnemonicUtil.setHotKey(stopLogAction, undecoratedCatName);
            
            stopLogAction.setEnabled(false);

            stopLogAction.setShortDescriptionText(MnemonicUtil.stripMnemonics(undecoratedCatName));
        }

        return stopLogAction;
    }

    /**
     * Return the save log action.
     */
    public BaseAction getSaveLogAction()
    {
        if (!ImaContext.getSettings().getPanelStates()[42])
            return null;

        if (saveLogAction == null)
        {
            String undecoratedCatName = host.getLocalizedString("SAVELOG");

            saveLogAction = new SaveLogAction(this,
                                              MnemonicUtil.stripMnemonics(undecoratedCatName),
                                              host.getImage("Resources"+"/" + "save.gif", "Save Log"));
            
            // Save starts disabled, and nothing in this class enables it.
            saveLogAction.setEnabled(false);
            
            MnemonicUtil.setHotKey(saveLogAction, undecoratedCatName);

            saveLogAction.setShortDescriptionText(MnemonicUtil.stripMnemonics(undecoratedCatName));
        }

        return saveLogAction;
    }

    /**
     * Return the clear log action.
     */
    public BaseAction getClearLogAction()
    {
        if (!ImaContext.getSettings().getPanelStates()[42])
            return null;

        if (clearLogAction == null)
        {
            String undecoratedCatName = host.getLocalizedString("CLEARLOG");

            clearLogAction = new ClearLogAction(this,
                                                MnemonicUtil.stripMnemonics(undecoratedCatName),
                                                host.getImage("Resources"+"/" + "clear.gif", "Clear Log"));

            // Clear Log starts disabled, like Save.
            clearLogAction.setEnabled(false);
            
            MnemonicUtil.setHotKey(clearLogAction, undecoratedCatName);

            clearLogAction.setShortDescriptionText(MnemonicUtil.stripMnemonics(undecoratedCatName));
        }

        return clearLogAction;
    }

    /**
     * Return the clear display action.
     */
    public BaseAction getClearDisplayAction()
    {
        // Clearing the display belongs to the monitor permission, 41, not the log permission.
        if (!ImaContext.getSettings().getPanelStates()[41])
            return null;

        if (clearDisplayAction == null)
        {
            String undecoratedCatName = host.getLocalizedString("CLEARDISPLAY");

            clearDisplayAction = new ClearDisplayAction(this,
                                                        MnemonicUtil.stripMnemonics(undecoratedCatName),
                                                        host.getImage("Resources"+"/" + "clear.gif", "Clear Display"));

            clearDisplayAction.setEnabled(false);

            MnemonicUtil.setHotKey(clearDisplayAction, undecoratedCatName);

            clearDisplayAction.setShortDescriptionText(MnemonicUtil.stripMnemonics(undecoratedCatName));
        }

        return clearDisplayAction;
    }

    /**
     * Return the monitor menu.
     */
    public BaseAction getMonitorMenu()
    {
        // The menu has no permission check, so it is built and returned even when the other
        // getters return null.
        if (monitorMenu == null)
        {
            String undecoratedCatName = host.getLocalizedString("OPENMONITORACTION");

            monitorMenu = new MonitorAction(this, MnemonicUtil.stripMnemonics(undecoratedCatName));
            
            MnemonicUtil.setHotKey(monitorMenu, undecoratedCatName);
        }

        return monitorMenu;
    }

    /**
     * Return the currently selected item.
     */
    static ResourceTreeNode selectedItemOf(MonitorActions m)
    {
        // This is null until setSelectedItem is called.
        return m.selectedItem;
    }

    /**
     * Convenience method to return stopLogAction.
     */
    static BaseAction stopLogActionOf(MonitorActions m)
    {
        // This is null if getStopLogAction was never called, or if it returned null for lack of
        // permission.
        return m.stopLogAction;
    }

    /**
     * Convenience method to return startLogAction.
     */
    static BaseAction startLogActionOf(MonitorActions m)
    {
        // This is null under the same conditions for the start action.
        return m.startLogAction;
    }
}
