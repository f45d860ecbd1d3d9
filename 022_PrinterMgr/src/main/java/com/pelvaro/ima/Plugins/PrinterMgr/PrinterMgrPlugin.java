/*
 * Plugs printer management into the host console. It reports which tree node types it handles and
 * builds their panels, toolbars and menus, and it routes the four type-38 change events to the
 * current Context. onInitialize runs on each connection change and sets up or tears down the event
 * subscriptions and context state. onStart loads the resource bundle and icons and publishes the
 * static instance. Panel requests store the created TabController in currentTask or pendingTask,
 * which getCurrentTask and clearTask read back. As a PrinterConnectionService it enumerates farm
 * printers through the PrinterSal helper once serverVersion is at least 2.
 */
package com.pelvaro.ima.Plugins.PrinterMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.connection.EventMapping;
import com.pelvaro.ima.Ext.Framework.connection.EventMappingList;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.printer.PrinterConnectionCallback;
import com.pelvaro.ima.Ext.printer.PrinterConnectionService;
import com.pelvaro.ima.Ext.printer.PrinterConnection;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterPrefsTask;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.context.ContextFactory;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Binding;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Driver;
import com.pelvaro.ima.Plugins.PrinterMgr.model.PrinterItem2;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.AddPrintServerNode;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.ClientPrintersNode;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.PrinterPanelController;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.ReplicaPrintersNode;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.ReplicatePrintersNode;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.ServerSelectNode;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.TabController;
import com.pelvaro.ima.Plugins.PrinterMgr.dialogs.NetworkServersPanel;
import com.pelvaro.ima.Plugins.PrinterMgr.dialogs.PaperSettingsPanel;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * instance is set in onStart, not in the constructor, so getInstance returns null until that
 * has run.
 */
public class PrinterMgrPlugin extends EventPlugin
    implements PrinterConnectionService
{

    /**
     * The constructor creates the runtime zone client, the binding registry and the PrinterSal
     * helper. The resources and the static instance are only set in onStart.
     */
    public PrinterMgrPlugin()
    {
        runtimeHost = new com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient(this);
        registry = new Hashtable();
        taskHelper = new PrinterSal(this);
        busy = false;
    }

    public short GetID()
    {
        // The same id is used as a mapping source in PrinterServerEnumerator.registerCallbacks.
        return 0x4013;
    }

    public int getMajorVersion()
    {
        return 4;
    }

    public static PrinterMgrPlugin getInstance()
    {
        return instance;
    }

    public static boolean isCapable(int permission)
    {
        // Permission 31 gates most of this class's menus, toolbars and views.
        return ImaContext.getSettings().isVisible(permission);
    }

    public static boolean supportsV2()
    {
        // Both the connected server's version and the highest major version in
        // ServerVersionRegistry must reach 2. For example, serverVersion 3 with a registry maximum
        // of 1 gives false.
        return serverVersion >= 2 && ServerVersionRegistry.getMaxMajor() >= 2;
    }

    public static boolean supportsV3()
    {
        return serverVersion >= 3 && ServerVersionRegistry.getMaxMajor() >= 3;
    }

    /**
     * Runs on a connection change. Connecting opens the SAL, builds the top-level context,
     * subscribes to the four type-38 events 768–771 handled in setWindowHandler, resets
     * serverVersion to 0 and starts a runtime enumeration for type 38.
     */
    public void onInitialize()
    {
        // The same four event ids go to query when connecting as admin and to update otherwise.
        com.pelvaro.ima.Ext.RemoteAccessSAL.RemoteAccessClient remoteAccess = new com.pelvaro.ima.Ext.RemoteAccessSAL.RemoteAccessClient(this);
        NetworkServersPanel.resetServerModel();
        // A null context counts as non-admin and takes the teardown branch.
        if(getContext() != null && getContext().isAdmin())
        {
            ServerVersionRegistry.initialize();
            ContextFactory.createToplevel();
            remoteAccess.query((short)38, (short)768);
            remoteAccess.query((short)38, (short)769);
            remoteAccess.query((short)38, (short)770);
            remoteAccess.query((short)38, (short)771);
            // The reset happens before the enumeration starts, so supportsV2, supportsV3 and
            // fetchConnections report no support until setServerVersion is called again.
            serverVersion = 0;
            EnumResultHandler enumresulthandler = new EnumResultHandler(this);
            // A one-element list holding type 38, passed with the result handler to
            // changeZoneForHosts.
            Vector vector = new Vector(1);
            vector.add(new Short((short)38));
            runtimeHost.changeZoneForHosts(enumresulthandler, 0, vector);
        } else
        {
            ServerVersionRegistry.reset();
            Context.current().close();
            remoteAccess.update((short)38, (short)768);
            remoteAccess.update((short)38, (short)769);
            remoteAccess.update((short)38, (short)770);
            remoteAccess.update((short)38, (short)771);
            // Drops every Binding stored through putTask.
            registry.clear();
        }
    }

    public void onStart()
    {
        // This must come first: getString and getLocalized read resources, and static callers read
        // instance.
        instance = this;
        resources = getResourceBundle("Resources.bundle");
        // The update action is a single static instance shared by all popup menus; getPopupMenu
        // sets its "uid" before each use.
        updateInfoAction = new PrinterUidAction(this, getString("UPDATE_INFO"));
        ImageIcon imageIcon = getImage("Resources/printer.gif", getString("PRINTER"));
        PrinterItem2.setIcons(imageIcon, getImage("Resources/nw-printer.gif", getString("NETWORK_PRINTER")));
        // printerIcon is the id the service returns for the small printer image. getRecord hands
        // it out for types 44 and 45, and the large image is then registered under the same id.
        if(imageIcon != null)
            printerIcon = ImaContext.getService().findObjectFor(imageIcon);
        imageIcon = getImage("Resources/printer-large.gif", getString("PRINTER"));
        if(imageIcon != null)
            ImaContext.getService().setIconFor(printerIcon, imageIcon);
        imageIcon = getImage("Resources/driver.gif", getString("DRIVER"));
        // The driver icon id is set up the same way; getRecord returns it for type 46.
        Driver.setDefaultIcon(imageIcon);
        if(imageIcon != null)
            driverIcon = ImaContext.getService().findObjectFor(imageIcon);
        imageIcon = getImage("Resources/driver-large.gif", getString("DRIVER"));
        if(imageIcon != null)
            ImaContext.getService().setIconFor(driverIcon, imageIcon);
    }

    public PrinterSal getTaskHelper()
    {
        return taskHelper;
    }

    public TabController getCurrentTask()
    {
        // A pending secondary task wins over the current one. NONE is returned instead of null, so
        // callers need no null check.
        if(pendingTask != null)
            return pendingTask;
        else
        if(currentTask != null)
            return currentTask;
        else
            return TabController.NONE;
    }

    public boolean isBusy()
    {
        return busy;
    }

    public void setBusy(boolean flag)
    {
        busy = flag;
        // The new flag is passed straight to the current context's runQueueIf.
        Context.current().runQueueIf(busy);
    }

    public void clearTask()
    {
        // Each call clears one task, the pending one first. busy is reset only once currentTask is
        // null. For example, with both tasks set, the first call drops pendingTask and leaves busy
        // as it was; the second drops currentTask and sets busy to false.
        if(pendingTask == null)
            currentTask = null;
        else
            pendingTask = null;
        if(currentTask == null)
            busy = false;
    }

    public void clearRow(ResourceTreeNode node)
    {
        // Acts only when the node is the service's current object; in that case the current
        // context's children are closed.
        if(node.samePathAs(ImaContext.getService().getCurrentObject()))
        {
            Context.current().closeChildren();
            return;
        } else
        {
            return;
        }
    }

    public ComponentRegistry getViews(ResourceTreeNode node, int flags)
    {
        ImaContext.getService();
        // Bit 2 of flags marks a secondary view. Only type 11 gets one, stored as pendingTask so
        // getCurrentTask returns it ahead of the main panel.
        if((flags & 2) != 0)
        {
            if(node.getType() == 11)
            {
                pendingTask = new ReplicaPrintersNode();
                return pendingTask.createPanel(node);
            }
            return null;
        }
        // Main panels expect a context depth of 2. At any other depth the contexts are closed down
        // to depth 1 and a new top-level context is created; a depth of 4, for example, takes
        // three closes.
        if(Context.current().depth() != 2)
        {
            System.out.println((new StringBuffer()).append("Context mismatch: ").append(Context.current()).toString());
            for(; Context.current().depth() > 1; Context.current().close());
            ContextFactory.createToplevel();
        }
        // createTaskFor maps only the five types that canAccess accepts; any other type gives
        // null.
        currentTask = createTaskFor(node);
        return currentTask.createPanel(node);
    }

    protected TabController createTaskFor(ResourceTreeNode node)
    {
        switch(node.getType())
        {
        case 11:
            return new ReplicatePrintersNode();

        case 25:
            return new ServerSelectNode();

        case 45:
            return new ClientPrintersNode();

        case 44:
            return new AddPrintServerNode();

        case 46:
            return new PrinterPanelController();
        }
        return null;
    }

    public boolean canAccess(ResourceTreeNode node, int flags)
    {
        // Without permission 31 nothing is accessible. With the secondary bit set only type 11 is
        // accepted; otherwise types 46, 45, 44, 25 and 11 are.
        if(!ImaContext.getSettings().isVisible(31))
            return false;
        ImaContext.getService();
        if((flags & 2) != 0)
        {
            if(node.getType() == 11)
                return true;
            else
                return false;
        }
        switch(node.getType())
        {
        case 46:
        case 45:
        case 44:
        case 25:
        case 11:
            return true;
        }
        return false;
    }

    public ActionGroup getToolButtons(ResourceTreeNode node, int flags)
    {
        if(!ImaContext.getSettings().isVisible(31))
            return null;
        // The group stays null for unlisted types. Empty groups are also turned into null, so
        // callers test only for null.
        ActionGroup group = null;
        switch(node.getType())
        {
        case 46:
            group = PrinterPanelController.createActionList();
            break;

        case 45:
            group = ClientPrintersNode.createNodeGroup();
            break;

        case 44:
            group = AddPrintServerNode.createNodeGroup();
            break;

        case 25:
            group = ServerSelectNode.createNodeGroup();
            break;

        case 11:
            group = ReplicatePrintersNode.createNodeGroup();
            break;
        }
        if(group == null || group.getItems().size() == 0)
            return null;
        else
            return group;
    }

    public void setWindowHandler(EventMappingList handlers)
    {
        // Each event id is bound to a handler by method name, so these strings must match the
        // public handler methods below.
        handlers.addMapping(EventMapping.create((short)768, 38, this, "printerChanged"));
        handlers.addMapping(EventMapping.create((short)770, 38, this, "driverChanged"));
        handlers.addMapping(EventMapping.create((short)771, 38, this, "bandwidthChanged"));
        handlers.addMapping(EventMapping.create((short)769, 38, this, "networkServerChanged"));
    }

    public ActionNode getActionMenu(ResourceTreeNode node, int flags)
    {
        // The toolbar group is reused as the menu's contents, under a localized management entry
        // whose hot key comes from the mnemonic in the raw label.
        if(getToolButtons(node, flags) == null)
            return null;
        if(!ImaContext.getSettings().isVisible(31))
            return null;
        Vector vector = getToolButtons(node, flags).getItems();
        String s = getLocalized("PRINTER_MGMT");
        ManagerAction manageraction = new ManagerAction(this, MnemonicUtil.stripMnemonics(s));
        MnemonicUtil.setHotKey(manageraction, s);
        ActionNode menu = new ActionNode(this, manageraction);
        Enumeration enumeration = vector.elements();
        // BaseAction items become menu entries, any other non-null item becomes a separator, and
        // null items are skipped.
        while(enumeration.hasMoreElements())
        {
            Object obj = enumeration.nextElement();
            if(obj instanceof BaseAction)
            {
                menu.addAction((BaseAction)obj);
                continue;
            }
            if(obj != null)
                menu.addSeparator();
        }

        // "Update info" needs permission 34 or 32. Type 44 uses HexId 0 after a separator; type 11
        // uses the node's attribute 12.
        if(ImaContext.getSettings().isVisible(34) || ImaContext.getSettings().isVisible(32))
        {
            HexId uid = null;
            switch(node.getType())
            {
            case 44:
                uid = new HexId(0L);
                menu.addSeparator();
                break;

            case 11:
                uid = node.findValue((short)12);
                break;
            }
            if(uid != null)
            {
                HexId target = uid;
                s = getLocalized("UPDATE_INFO");
                PrinterObjectAction printerobjectaction = new PrinterObjectAction(this, target, MnemonicUtil.stripMnemonics(s));
                MnemonicUtil.setHotKey(printerobjectaction, s);
                menu.addAction(printerobjectaction);
            }
        }
        // The management menu is wrapped as the only child of a root node that has no action of
        // its own.
        ActionNode rootMenu = new ActionNode(this, null);
        rootMenu.addChild(menu);
        return rootMenu;
    }

    public ActionNode getPopupMenu(ResourceTreeNode node)
    {
        // Type 44 gets its buttons, a separator and the update entry. Types 46 and 45 get only
        // their buttons, and type 11 gets only the update entry. Other types get no popup.
        ActionNode menu = new ActionNode(this, null);
        switch(node.getType())
        {
        case 44:
            addAll(menu, AddPrintServerNode.getButtons());
            menu.addSeparator();
            if(ImaContext.getSettings().isVisible(34) || ImaContext.getSettings().isVisible(32))
            {
                // This overwrites the shared action's uid, so the action works on the node from
                // the most recent popup.
                updateInfoAction.putValue("uid", new HexId(0L));
                menu.addAction(updateInfoAction);
            }
            return menu;

        case 46:
            addAll(menu, PrinterPanelController.getButtons());
            return menu;

        case 45:
            addAll(menu, ClientPrintersNode.getButtons());
            return menu;

        case 11:
            if(ImaContext.getSettings().isVisible(34) || ImaContext.getSettings().isVisible(32))
            {
                updateInfoAction.putValue("uid", node.findValue((short)12));
                menu.addAction(updateInfoAction);
            }
            return menu;
        }
        return null;
    }

    /**
     * Every element must be a BaseAction, or the cast throws ClassCastException.
     */
    private void addAll(ActionNode menu, Vector vector)
    {
        for(Enumeration enumeration = vector.elements(); enumeration.hasMoreElements(); menu.addAction((BaseAction)enumeration.nextElement()));
    }

    public ActionNode getMultiSelectPopupMenu(ResourceTreeNode selection[])
    {
        if(!isCapable(31))
            return null;
        // Only the first selected node's type decides the menu. Type 11 yields a single action
        // covering the whole selection.
        switch(selection[0].getType())
        {
        case 11:
            ActionNode menu = new ActionNode(this, null);
            menu.addAction(new MultiItemAction(this, selection, getString("UPDATE_INFO")));
            return menu;
        }
        return null;
    }

    /**
     * Each change handler decodes the changed HexId from the message and forwards it to the current
     * context.
     */
    public void printerChanged(ImaEvent message)
    {
        HexId uid = new HexId(0L);
        taskHelper.readValue(message, uid);
        Context.current().printerChanged(uid);
    }

    public void driverChanged(ImaEvent message)
    {
        HexId uid = new HexId(0L);
        taskHelper.readSecondValue(message, uid);
        Context.current().driverChanged(uid);
    }

    public void bandwidthChanged(ImaEvent message)
    {
        HexId uid = new HexId(0L);
        taskHelper.readIfPresent(message, uid);
        Context.current().bandwidthChanged(uid);
    }

    public void networkServerChanged(ImaEvent message)
    {
        // No id is read for this event; the message goes to the helper's acknowledge, and the
        // context is notified without an id.
        taskHelper.acknowledge(message);
        Context.current().networkServerChanged();
    }

    public int[] getPrimaryTypes()
    {
        // These three types are the ones getRecord and getDisplayValue give special handling.
        return new int[] {
            44, 45, 46
        };
    }

    public int[] getSecondaryTypes()
    {
        return (new int[] {
            12, 25
        });
    }

    public HexId getRecord(ResourceTreeNode node)
    {
        switch(node.getType())
        {
        case 45:
        case 44:
            return printerIcon;

        case 46:
            return driverIcon;
        }
        return null;
    }

    public int getMinorVersion()
    {
        return 0;
    }

    public String getDisplayValue(ResourceTreeNode node)
    {
        if(node.getType() == 44)
            return MnemonicUtil.stripMnemonics(getString("PRINTER_MGMT"));
        if(node.getType() == 45)
            return getString("PRINTERS");
        if(node.getType() == 46)
            return getString("DRIVERS");
        else
            return super.getDisplayValue(node);
    }

    public static String getString(String key)
    {
        // The key itself is the fallback text, and mnemonic markers are stripped. getLocalized
        // keeps the markers so that setHotKey can read them.
        return MnemonicUtil.stripMnemonics(ResourceUtils.getLocalizedString(resources, key, key));
    }

    public static String getFormatted(String key, Object obj)
    {
        // Formats the localized pattern with obj as its only argument.
        Object args[] = new Object[1];
        args[0] = obj;
        return ResourceUtils.formatMessage(getString(key), args);
    }

    public static String getLocalized(String key)
    {
        return ResourceUtils.getStringOrDefault(resources, key, key);
    }

    public static boolean isMnemonicEnabled()
    {
        return !false;
    }

    public String toString()
    {
        return "PrinterMgr";
    }

    public static String describeSize(JComponent component)
    {
        // Gives "min < pref < max" built from the component's three sizes.
        return (new StringBuffer()).append(component.getMinimumSize()).append(" < ").append(component.getPreferredSize()).append(" < ").append(component.getMaximumSize()).toString();
    }

    public BaseView openConnection(PrinterConnection request, int mode)
    {
        // A fresh preferences task is built from the request's options; the panel registers as its
        // view and is returned.
        PrinterPrefsTask printerPrefsTask = new PrinterPrefsTask(request.getOptions());
        PaperSettingsPanel paperSettingsPanel = new PaperSettingsPanel(printerPrefsTask, mode);
        printerPrefsTask.addView(paperSettingsPanel);
        return paperSettingsPanel;
    }

    public void fetchConnections(PrinterConnectionCallback listener)
    {
        // A null listener returns with no call. Below version 2, NOT_SUPPORTED is reported at
        // once. When the enumeration starts, FarmPrinterCallback delivers the list later; when it
        // fails to start, the listener gets the failure and a null list.
        if(listener == null)
            return;
        if(serverVersion >= 2)
        {
            OperationResult result = taskHelper.enumFarmPrinters2(new FarmPrinterCallback(this, listener));
            if(result.isSuccess())
            {
                return;
            } else
            {
                listener.onComplete(result, null);
                return;
            }
        } else
        {
            listener.onComplete(new OperationResult(OperationResult.IMA_RESULT_NOT_SUPPORTED), null);
            return;
        }
    }

    public static final boolean debugFlag = false;
    /**
     * Static, so it is shared by every instance. It stays 0 until setServerVersion is called and
     * is reset on each admin connect.
     */
    private static int serverVersion = 0;
    private com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient runtimeHost;
    /**
     * Maps string keys to Binding objects through putTask and getTask; it is cleared when the
     * connection is torn down.
     */
    private Hashtable registry;
    HexId printerIcon;
    HexId driverIcon;
    private static PrinterMgrPlugin instance;
    private PrinterSal taskHelper;
    private TabController currentTask;
    private TabController pendingTask;
    protected boolean busy;
    /**
     * Static, so every popup menu shares this one action.
     */
    private static BaseAction updateInfoAction;
    private static ResourceBundle resources;

    public void putTask(String key, Binding binding)
    {
        registry.put(key, binding);
    }

    public Binding getTask(String key)
    {
        return (Binding)registry.get(key);
    }

    /**
     * These package-level accessors let helper classes reach private state.
     */
    static com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient getRuntime(PrinterMgrPlugin plugin)
    {
        return plugin.runtimeHost;
    }

    static int getServerVersion()
    {
        return serverVersion;
    }

    static int setServerVersion(int version)
    {
        // Returns the stored value, so a caller can assign and test in one expression.
        serverVersion = version;
        return version;
    }

    static PrinterSal getHelperOf(PrinterMgrPlugin plugin)
    {
        return plugin.taskHelper;
    }

}
