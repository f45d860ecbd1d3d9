package com.pelvaro.ima.Plugins.PrinterMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.PluginMenu;
import com.pelvaro.ima.Ext.Framework.DataTypes.TaskPanel;
import com.pelvaro.ima.Ext.Framework.DataTypes.Uid;
import com.pelvaro.ima.Ext.Framework.Tools.ComponentLabels;
import com.pelvaro.ima.Ext.Framework.Tools.DialogManager;
import com.pelvaro.ima.Ext.Framework.Tools.FeatureCheck;
import com.pelvaro.ima.Ext.Framework.Tools.MessageFormatter;
import com.pelvaro.ima.Ext.Framework.plugin.HandlerEntry;
import com.pelvaro.ima.Ext.Framework.plugin.HandlerRegistry;
import com.pelvaro.ima.Ext.Framework.plugin.PluginBase;
import com.pelvaro.ima.Ext.Framework.tasks.PropertyView;
import com.pelvaro.ima.Ext.MFServerSAL.MFServerSal;
import com.pelvaro.ima.Ext.printing.FarmPrinterListener;
import com.pelvaro.ima.Ext.printing.PrinterExtension;
import com.pelvaro.ima.Ext.printing.ViewRequest;
import com.pelvaro.ima.Plugins.PrinterMgr.a.PrinterPrefsTask;
import com.pelvaro.ima.Plugins.PrinterMgr.a.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.a.context.ContextFactory;
import com.pelvaro.ima.Plugins.PrinterMgr.a.model.Binding;
import com.pelvaro.ima.Plugins.PrinterMgr.a.model.Driver;
import com.pelvaro.ima.Plugins.PrinterMgr.a.model.PrinterItem2;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.AddPrintServerNode;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.ClientPrintersNode;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.PrinterPanelController;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.ReplicaPrintersNode;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.ReplicatePrintersNode;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.ServerSelectNode;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.TabController;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.dialogs.NetworkServersPanel;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.dialogs.PaperSettingsPanel;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * instance is set in initResources, not in the constructor, so getInstance returns null until that
 * has run.
 */
public class PrinterMgrPlugin extends PluginBase
    implements PrinterExtension
{

    public PrinterMgrPlugin()
    {
        runtimeHost = new com.pelvaro.ima.Ext.RuntimeSAL.RuntimeClient(this);
        registry = new Hashtable();
        taskHelper = new PrinterSal(this);
        busy = false;
    }

    public short GetID()
    {
        // The same id 0x4013 is registered as a message type by PrinterServerEnumerator.
        return 0x4013;
    }

    public int getCategory()
    {
        return 4;
    }

    public static PrinterMgrPlugin getInstance()
    {
        return instance;
    }

    public static boolean isFeatureEnabled()
    {
        return FeatureCheck.isEnabled();
    }

    public static boolean isCapable(int permission)
    {
        return DialogManager.getPermissions().isGranted(permission);
    }

    /**
     * Both the connected server and the local MFServerSal must report version 2 or later.
     * serverVersion is 0 after each connect, so this is false until a version is set.
     */
    public static boolean supportsV2()
    {
        return serverVersion >= 2 && MFServerSal.getVersion() >= 2;
    }

    public static boolean supportsV3()
    {
        return serverVersion >= 3 && MFServerSal.getVersion() >= 3;
    }

    /**
     * Runs on a connection change. Connecting opens the SAL, builds the top-level context,
     * subscribes to the four type-38 events 768–771 handled in registerMessageHandlers, resets
     * serverVersion to 0 and starts a runtime enumeration for type 38.
     */
    public void toggleMessageHooks()
    {
        com.pelvaro.ima.Ext.RemoteAccessSAL.RemoteAccessClient remoteAccess = new com.pelvaro.ima.Ext.RemoteAccessSAL.RemoteAccessClient(this);
        NetworkServersPanel.resetServerModel();
        if(PrinterExtension.isConnected())
        {
            MFServerSal.open();
            ContextFactory.createToplevel();
            remoteAccess.subscribe((short)38, (short)768);
            remoteAccess.subscribe((short)38, (short)769);
            remoteAccess.subscribe((short)38, (short)770);
            remoteAccess.subscribe((short)38, (short)771);
            serverVersion = 0;
            EnumResultHandler enumresulthandler = new EnumResultHandler(this);
            Vector vector = new Vector(1);
            vector.add(new Short((short)38));
            runtimeHost.enumerate(enumresulthandler, 0, vector);
        } else
        {
            // Disconnecting undoes the same four subscriptions and empties the Binding registry.
            MFServerSal.close();
            Context.current().close();
            remoteAccess.unsubscribe((short)38, (short)768);
            remoteAccess.unsubscribe((short)38, (short)769);
            remoteAccess.unsubscribe((short)38, (short)770);
            remoteAccess.unsubscribe((short)38, (short)771);
            registry.clear();
        }
    }

    /**
     * Must run before getString, getLocalized or any ListenerStackAction is built, since those
     * read resources or instance.
     */
    public void initResources()
    {
        instance = this;
        resources = loadBundle("Resources.bundle");
        updateInfoAction = new PrinterUidAction(this, getString("UPDATE_INFO"));
        ImageIcon imageIcon = loadIcon("Resources/printer.gif", getString("PRINTER"));
        // The printer and network printer icons are passed on even when loading returned null.
        PrinterItem2.setIcons(imageIcon, loadIcon("Resources/nw-printer.gif", getString("NETWORK_PRINTER")));
        if(imageIcon != null)
            printerIcon = DialogManager.getInstance().registerIcon(imageIcon);
        imageIcon = loadIcon("Resources/printer-large.gif", getString("PRINTER"));
        if(imageIcon != null)
            DialogManager.getInstance().registerLargeIcon(printerIcon, imageIcon);
        imageIcon = loadIcon("Resources/driver.gif", getString("DRIVER"));
        Driver.setDefaultIcon(imageIcon);
        if(imageIcon != null)
            driverIcon = DialogManager.getInstance().registerIcon(imageIcon);
        imageIcon = loadIcon("Resources/driver-large.gif", getString("DRIVER"));
        if(imageIcon != null)
            DialogManager.getInstance().registerLargeIcon(driverIcon, imageIcon);
    }

    public PrinterSal getTaskHelper()
    {
        return taskHelper;
    }

    /**
     * A pending task takes precedence over the current one; TabController.NONE stands in for no
     * task, so the result is never null.
     */
    public TabController getCurrentTask()
    {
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
        Context.current().setBusy(busy);
    }

    /**
     * Clears the pending task first if there is one, otherwise the current task. busy is reset
     * only once no current task remains.
     */
    public void clearTask()
    {
        if(pendingTask == null)
            currentTask = null;
        else
            pendingTask = null;
        if(currentTask == null)
            busy = false;
    }

    public void refreshIfChanged(ObjectNode node)
    {
        // Only when the node is the one on display are the context's children closed.
        if(node.isSame(DialogManager.getInstance().getCurrentNode()))
        {
            Context.current().closeChildren();
            return;
        } else
        {
            return;
        }
    }

    public TaskPanel createTask(ObjectNode node, int flags)
    {
        DialogManager.getInstance();
        // Flag bit 2 asks for the replica panel. Only type 11 has one; other types get null.
        if((flags & 2) != 0)
        {
            if(node.getType() == 11)
            {
                pendingTask = new ReplicaPrintersNode();
                return pendingTask.createPanel(node);
            }
            return null;
        }
        // The top-level context is expected at depth 2. Otherwise the stack is closed down to
        // depth 1 and the top level rebuilt; for example, depth 4 takes three closes.
        if(Context.current().depth() != 2)
        {
            System.out.println((new StringBuffer()).append("Context mismatch: ").append(Context.current()).toString());
            for(; Context.current().depth() > 1; Context.current().close());
            ContextFactory.createToplevel();
        }
        currentTask = createTaskFor(node);
        return currentTask.createPanel(node);
    }

    /**
     * Returns null for any type outside the five that isSupported accepts.
     */
    protected TabController createTaskFor(ObjectNode node)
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

    public boolean isSupported(ObjectNode node, int flags)
    {
        // Permission 31 gates every node type.
        if(!DialogManager.getPermissions().isGranted(31))
            return false;
        DialogManager.getInstance();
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

    public ActionGroup getCapabilities(ObjectNode node, int flags)
    {
        if(!DialogManager.getPermissions().isGranted(31))
            return null;
        ActionGroup group = null;
        switch(node.getType())
        {
        case 46:
            group = PrinterPanelController.buildButtonGroup();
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
        // An empty group counts as no capabilities, which also makes buildMenu return null.
        if(group == null || group.getActions().size() == 0)
            return null;
        else
            return group;
    }

    public void registerMessageHandlers(HandlerRegistry handlers)
    {
        handlers.register(HandlerEntry.create((short)768, 38, this, "printerChanged"));
        handlers.register(HandlerEntry.create((short)770, 38, this, "driverChanged"));
        handlers.register(HandlerEntry.create((short)771, 38, this, "bandwidthChanged"));
        handlers.register(HandlerEntry.create((short)769, 38, this, "networkServerChanged"));
    }

    public PluginMenu buildMenu(ObjectNode node, int flags)
    {
        if(getCapabilities(node, flags) == null)
            return null;
        if(!DialogManager.getPermissions().isGranted(31))
            return null;
        Vector vector = getCapabilities(node, flags).getActions();
        String s = getLocalized("PRINTER_MGMT");
        ManagerAction manageraction = new ManagerAction(this, ComponentLabels.stripMnemonic(s));
        ComponentLabels.applyMnemonic(manageraction, s);
        PluginMenu menu = new PluginMenu(this, manageraction);
        // Actions are added in group order. Any other non-null entry becomes a separator, and null
        // entries are skipped.
        Enumeration enumeration = vector.elements();
        while(enumeration.hasMoreElements())
        {
            Object obj = enumeration.nextElement();
            if(obj instanceof PluginAction)
            {
                menu.add((PluginAction)obj);
                continue;
            }
            if(obj != null)
                menu.addSeparator();
        }

        // "Update info" needs permission 34 or 32. Type 44 uses Uid 0 after a separator; type 11
        // uses the node's attribute 12.
        if(DialogManager.getPermissions().isGranted(34) || DialogManager.getPermissions().isGranted(32))
        {
            Uid uid = null;
            switch(node.getType())
            {
            case 44:
                uid = new Uid(0L);
                menu.addSeparator();
                break;

            case 11:
                uid = node.getUidAttribute((short)12);
                break;
            }
            if(uid != null)
            {
                Uid target = uid;
                s = getLocalized("UPDATE_INFO");
                PrinterObjectAction printerobjectaction = new PrinterObjectAction(this, target, ComponentLabels.stripMnemonic(s));
                ComponentLabels.applyMnemonic(printerobjectaction, s);
                menu.add(printerobjectaction);
            }
        }
        // The item menu is returned as a submenu of an empty root menu.
        PluginMenu rootMenu = new PluginMenu(this, null);
        rootMenu.addSubmenu(menu);
        return rootMenu;
    }

    /**
     * The context menu shares the static updateInfoAction and rewrites its "uid" each time.
     * Unlisted types give null.
     */
    public PluginMenu buildContextMenu(ObjectNode node)
    {
        PluginMenu menu = new PluginMenu(this, null);
        switch(node.getType())
        {
        case 44:
            addAll(menu, AddPrintServerNode.getButtons());
            menu.addSeparator();
            if(DialogManager.getPermissions().isGranted(34) || DialogManager.getPermissions().isGranted(32))
            {
                updateInfoAction.putValue("uid", new Uid(0L));
                menu.add(updateInfoAction);
            }
            return menu;

        case 46:
            addAll(menu, PrinterPanelController.getButtons());
            return menu;

        case 45:
            addAll(menu, ClientPrintersNode.getButtons());
            return menu;

        case 11:
            if(DialogManager.getPermissions().isGranted(34) || DialogManager.getPermissions().isGranted(32))
            {
                updateInfoAction.putValue("uid", node.getUidAttribute((short)12));
                menu.add(updateInfoAction);
            }
            return menu;
        }
        return null;
    }

    /**
     * Every element must be a PluginAction, or the cast throws ClassCastException.
     */
    private void addAll(PluginMenu menu, Vector vector)
    {
        for(Enumeration enumeration = vector.elements(); enumeration.hasMoreElements(); menu.add((PluginAction)enumeration.nextElement()));
    }

    public PluginMenu buildMultiMenu(ObjectNode selection[])
    {
        if(!isCapable(31))
            return null;
        // Only the first node's type is checked, so the selection must be non-empty.
        switch(selection[0].getType())
        {
        case 11:
            PluginMenu menu = new PluginMenu(this, null);
            menu.add(new MultiItemAction(this, selection, getString("UPDATE_INFO")));
            return menu;
        }
        return null;
    }

    /**
     * Each change handler decodes the changed Uid from the message and forwards it to the current
     * context.
     */
    public void printerChanged(Message message)
    {
        Uid uid = new Uid(0L);
        taskHelper.decodePrinterChange(message, uid);
        Context.current().printerChanged(uid);
    }

    public void driverChanged(Message message)
    {
        Uid uid = new Uid(0L);
        taskHelper.decodeDriverChange(message, uid);
        Context.current().driverChanged(uid);
    }

    public void bandwidthChanged(Message message)
    {
        Uid uid = new Uid(0L);
        taskHelper.decodeBandwidthChange(message, uid);
        Context.current().bandwidthChanged(uid);
    }

    public void networkServerChanged(Message message)
    {
        taskHelper.decodeNetworkServerChange(message);
        Context.current().networkServerChanged();
    }

    public int[] getTypeCodes()
    {
        return new int[] {
            44, 45, 46
        };
    }

    public int[] getAttributeCodes()
    {
        return (new int[] {
            12, 25
        });
    }

    public Uid getIcon(ObjectNode node)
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

    public int getFlags()
    {
        return 0;
    }

    public String getDisplayName(ObjectNode node)
    {
        if(node.getType() == 44)
            return ComponentLabels.toPlainText(getString("PRINTER_MGMT"));
        if(node.getType() == 45)
            return getString("PRINTERS");
        if(node.getType() == 46)
            return getString("DRIVERS");
        else
            return super.getDisplayName(node);
    }

    /**
     * A missing key returns the key itself, with the mnemonic marker stripped; getLocalized keeps
     * the marker.
     */
    public static String getString(String key)
    {
        return ComponentLabels.stripMnemonic(PluginBase.lookupString(resources, key, key));
    }

    public static String getFormatted(String key, Object obj)
    {
        Object args[] = new Object[1];
        args[0] = obj;
        return MessageFormatter.format(getString(key), args);
    }

    public static String getLocalized(String key)
    {
        return MessageFormatter.getString(resources, key, key);
    }

    public static boolean isMnemonicEnabled()
    {
        return !WindowsLookAndFeel.isMnemonicHidden();
    }

    public String toString()
    {
        return "PrinterMgr";
    }

    public static String describeSize(JComponent component)
    {
        return (new StringBuffer()).append(component.getMinimumSize()).append(" < ").append(component.getPreferredSize()).append(" < ").append(component.getMaximumSize()).toString();
    }

    public PropertyView createView(ViewRequest request, int mode)
    {
        PrinterPrefsTask printerPrefsTask = new PrinterPrefsTask(request.getTarget());
        PaperSettingsPanel paperSettingsPanel = new PaperSettingsPanel(printerPrefsTask, mode);
        printerPrefsTask.setView(paperSettingsPanel);
        return paperSettingsPanel;
    }

    /**
     * A null listener is ignored. Below server version 2 the listener is told NOT_SUPPORTED at
     * once. If the request cannot be sent it gets one null result; otherwise FarmPrinterCallback
     * reports later.
     */
    public void enumeratePrinters(FarmPrinterListener listener)
    {
        if(listener == null)
            return;
        if(serverVersion >= 2)
        {
            ImaResult result = taskHelper.enumFarmPrinters(new FarmPrinterCallback(this, listener));
            if(result.isSuccess())
            {
                return;
            } else
            {
                listener.onResult(result, null);
                return;
            }
        } else
        {
            listener.onResult(new ImaResult(ImaResult.IMA_RESULT_NOT_SUPPORTED), null);
            return;
        }
    }

    public static final boolean debugFlag = false;
    /**
     * Static, so it is shared by every plugin instance and read by supportsV2 and supportsV3.
     */
    private static int serverVersion = 0;
    private com.pelvaro.ima.Ext.RuntimeSAL.RuntimeClient runtimeHost;
    private Hashtable registry;
    Uid printerIcon;
    Uid driverIcon;
    private static PrinterMgrPlugin instance;
    private PrinterSal taskHelper;
    private TabController currentTask;
    private TabController pendingTask;
    protected boolean busy;
    private static PluginAction updateInfoAction;
    private static ResourceBundle resources;

    /**
     * Bindings are kept by key and dropped when the connection closes.
     */
    public void putTask(String key, Binding binding)
    {
        registry.put(key, binding);
    }

    public Binding getTask(String key)
    {
        return (Binding)registry.get(key);
    }

    static com.pelvaro.ima.Ext.RuntimeSAL.RuntimeClient getRuntime(PrinterMgrPlugin plugin)
    {
        return plugin.runtimeHost;
    }

    static int getServerVersion()
    {
        return serverVersion;
    }

    static int setServerVersion(int version)
    {
        serverVersion = version;
        return version;
    }

    static PrinterSal getHelperOf(PrinterMgrPlugin plugin)
    {
        return plugin.taskHelper;
    }

}
