package com.pelvaro.ima.Plugins.LicenseMgr;

import com.pelvaro.ima.Ext.CommSrvSAL.CommSrvService;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ConsoleNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImageCache;
import com.pelvaro.ima.Ext.Framework.DataTypes.MenuItems;
import com.pelvaro.ima.Ext.Framework.DataTypes.NodeIcon;
import com.pelvaro.ima.Ext.Framework.DataTypes.PageList;
import com.pelvaro.ima.Ext.Framework.DataTypes.PropertyTab;
import com.pelvaro.ima.Ext.Framework.DataTypes.PropertyTabBase;
import com.pelvaro.ima.Ext.Framework.DataTypes.ToolbarItems;
import com.pelvaro.ima.Ext.Framework.callback.QueryCallback;
import com.pelvaro.ima.Ext.Framework.document.Document;
import com.pelvaro.ima.Ext.Framework.document.DocumentView;
import com.pelvaro.ima.Ext.Framework.plugin.EventBinding;
import com.pelvaro.ima.Ext.Framework.plugin.EventRegistry;
import com.pelvaro.ima.Ext.Framework.plugin.PluginBase;
import com.pelvaro.ima.Ext.Framework.util.FrameworkServices;
import com.pelvaro.ima.Ext.Framework.util.ResourceHelper;
import com.pelvaro.ima.Ext.LicenseSAL.LicenseService;
import com.pelvaro.ima.Ext.MFServerSAL.MFServerService;
import com.pelvaro.ima.Ext.Profile.SettingsProfile;
import com.pelvaro.ima.Ext.Profile.SettingsStore;
import com.pelvaro.ima.Ext.RemoteAccessSAL.RemoteAccessService;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeService;
import com.pelvaro.ima.Plugins.LicenseMgr.dialogs.LicenseRefreshDialog;
import com.pelvaro.ima.Plugins.LicenseMgr.docs.LicenseBaseDoc;
import com.pelvaro.ima.Plugins.LicenseMgr.docs.LicenseDoc;
import com.pelvaro.ima.Plugins.LicenseMgr.docs.ServerDoc;
import com.pelvaro.ima.Plugins.LicenseMgr.model.LicenseStatusBase;
import com.pelvaro.ima.Plugins.LicenseMgr.pubtab.ContributionsPrivView;
import com.pelvaro.ima.Plugins.LicenseMgr.pubtab.Helpers;
import com.pelvaro.ima.Plugins.LicenseMgr.pubtab.LicenseGroupPubTab;
import com.pelvaro.ima.Plugins.LicenseMgr.pubtab.LicenseNumberPubTab;
import com.pelvaro.ima.Plugins.LicenseMgr.pubtab.LicensesPubTab;
import com.pelvaro.ima.Plugins.LicenseMgr.pubtab.ServersPrivTab;
import com.pelvaro.ima.Plugins.LicenseMgr.pubtab.StringsPrivTab;
import com.pelvaro.ima.Plugins.LicenseMgr.pubtab.SubnetsPrivTab;
import com.pelvaro.ima.Plugins.LicenseMgr.pubtab.SummaryPubTab;

import java.awt.Component;
import java.awt.Font;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

public final class LicensePlugin extends PluginBase
    implements Runnable, QueryCallback
{

    public String toString()
    {
        return "IMA_LicensePlugin";
    }

    public short getPluginType()
    {
        return 16392;
    }

    public int getMajorVersion()
    {
        return 1;
    }

    public int getMinorVersion()
    {
        return 2;
    }

    public int[] getPrimaryAttributes()
    {
        return primaryAttributes;
    }

    public int[] getSecondaryAttributes()
    {
        return secondaryAttributes;
    }

    public LicenseMenuBuilder getHelper()
    {
        return helper;
    }

    public LicenseService getLicenseSal()
    {
        // Each service is created on first use and the same instance is reused afterwards.
        if(licenseSal == null)
            licenseSal = new LicenseService(this);
        return licenseSal;
    }

    public CommSrvService getCommSrv()
    {
        if(commSrv == null)
            commSrv = new CommSrvService(this);
        return commSrv;
    }

    public MFServerService getMfServer()
    {
        if(mfServer == null)
            mfServer = new MFServerService(this);
        return mfServer;
    }

    public RuntimeService getRuntime()
    {
        if(runtime == null)
            runtime = new RuntimeService(this);
        return runtime;
    }

    public boolean isMfCompatible()
    {
        return mfCompatible;
    }

    public boolean isSummaryEnabled()
    {
        return summaryEnabled;
    }

    public boolean isConnectionEnabled()
    {
        return connectionEnabled;
    }

    public LicensePlugin()
    {
        summaryPage = null;
        productPage = null;
        connectionPage = null;
        licenseNumbersPage = null;
        serverLicensesPage = null;
        statusListener = null;
        pagesReady = false;
        serverTabShown = false;
        tabs = null;
        mfCompatible = false;
        refreshPending = false;
        refreshRequested = false;
        // The helper is created here, so getHelper never returns null, even before initialize
        // runs.
        helper = new LicenseMenuBuilder(this);
        ((SettingsProfile)FrameworkServices.getProfile()).setProperty("debug", "x");
    }

    public void initialize()
    {
        try
        {
            // If the bundle fails to load, the error is dropped and resources stays null.
            resources = loadBundle("Resources.bundle");
        }
        catch(Exception exception) { }
        logoIcon = loadIcon("Resources/LICENSE.GIF", "License");
        if(logoIcon != null)
            logoImage = FrameworkServices.getConsole().createNodeIcon(logoIcon);
        helper.loadIcons();
        LicenseStatusBase.initialize(this);
        LicenseGroupPubTab.initialize(this);
        LicenseNumberPubTab.setLicenseManager(this);
        LicensesPubTab.setLicenseManager(this);
        SummaryPubTab.initialize(this);
        ServersPrivTab.initialize(this);
        StringsPrivTab.initialize(this);
        SubnetsPrivTab.initialize(this);
        ContributionsPrivView.initialize(this);
        Helpers.init(this);
        LicenseStrings.initialize(this);
        LicenseBaseDoc.initialize(this);
        SettingsProfile profile = FrameworkServices.getProfile();
        boolean autoRefreshSetting = profile.getBoolean("ima", "Application Settings", "AutoRefreshLicensing", false);
        int interval = profile.getInt("ima", "Application Settings", "LicensingRefreshInterval", 10, LicenseRefreshDialog.DEFAULT_INTERVAL);
        setAutoRefresh(autoRefreshSetting, interval, false);
    }

    public void registerEvents(EventRegistry registry)
    {
        registry.register(EventBinding.create((short)58, 10, this, "OnLicenseStatusChange"));
        registry.register(EventBinding.create((short)103, 8, this, "OnCompatibilityChange"));
    }

    public int OnLicenseStatusChange(ImaMessage message)
    {
        // While a refresh is pending, further status changes only set a flag, so a burst of events
        // starts at most one more delay thread instead of one thread per event.
        if(refreshPending)
        {
            refreshRequested = true;
        } else
        {
            refreshPending = true;
            (new StartupDelayThread(this)).start();
        }
        return 0;
    }

    public int OnCompatibilityChange(ImaMessage message)
    {
        getMfServer().queryCompatibilityMode(this);
        return 0;
    }

    // Refreshes the views, then starts one more refresh if another status change arrived meanwhile
    public void run()
    {
        boolean connected = super.session != null && super.session.isConnected();
        if(connected)
        {
            System.gc();
            refreshLicenseView(false);
            refreshAll(false);
            if(statusListener != null)
                statusListener.refresh();
        }
        if(refreshRequested)
        {
            // The request flag is cleared before the next thread starts, so a change that arrives
            // after this point is caught by that next pass. refreshPending stays true while
            // another pass is scheduled, so events keep coalescing.
            refreshRequested = false;
            if(connected)
                (new StartupDelayThread(this)).start();
        } else
        {
            refreshPending = false;
        }
    }

    /**
     * This runs the same refresh as run() but leaves the pending and requested flags untouched.
     */
    public void refreshIfConnected()
    {
        boolean connected = super.session != null && super.session.isConnected();
        if(connected)
        {
            System.gc();
            refreshLicenseView(false);
            refreshAll(false);
            if(statusListener != null)
                statusListener.refresh();
        }
    }

    public void onSessionStart()
    {
        // With no connected session, this call acts as a logoff and clears all page state.
        if(!(super.session == null || !super.session.isConnected()))
        {
            RemoteAccessService remoteAccess = new RemoteAccessService(this);
            remoteAccess.registerEvent((short)10, (short)58, 0);
            remoteAccess.registerEvent((short)8, (short)103);
            helper.initialize();
            MenuItems mainMenu = helper.getMainMenu();
            ToolbarItems mainToolbar = helper.getMainToolbar();
            if(mainMenu != null)
                FrameworkServices.getConsole().addMenu(mainMenu);
            if(mainToolbar != null)
                FrameworkServices.getConsole().addToolbar(mainToolbar);
            // Each flag is reset before its query is sent, so the feature stays off until a reply
            // turns it on, and a value from an earlier session never carries over.
            mfCompatible = false;
            getMfServer().queryCompatibilityMode(this);
            summaryEnabled = false;
            getRuntime().query(this, 0, (short)1, (short)8, null);
            connectionEnabled = false;
            getRuntime().query(this, 0, (short)2, (short)10, this);
        } else
        {
            handleLogoff();
        }
    }

    public int handleQueryResult(ImaMessage message)
    {
        if(message.getSourceType() == 45 || message.getTargetType() == 45)
        {
            BooleanResult result = getRuntime().getResult(message);
            // The two runtime queries in onSessionStart differ only by context. The summary query
            // passes null and the connection query passes this plugin, so a null context means the
            // reply is for summaryEnabled.
            if(message.getContext() == null)
            {
                summaryEnabled = result.getValue();
            } else
            {
                connectionEnabled = result.getValue();
            }
        } else
        {
            BooleanHolder holder = new BooleanHolder();
            if(getMfServer().QueryMFCompatibilityMode_R(message, holder).isSuccess())
                mfCompatible = holder.value;
        }
        return 0;
    }

    private void handleLogoff()
    {
        LicenseDoc.reset();
        // The documents are read through the page references, so they must be fetched before those
        // references are nulled below.
        Document productDoc = productPage != null ? ((DocumentView) (productPage)).getDocument() : null;
        if(productDoc != null)
            productDoc.setActive(false);
        pagesReady = false;
        summaryPage = null;
        connectionPage = null;
        productPage = null;
        licenseNumbersPage = null;
        tabs = null;
        ServerDoc.clearInstances();
        // The server page is detached from its document before the page is dropped. serverTabShown
        // is cleared with it, so getServerLicensesPage returns null until the tab is shown again.
        Document serverDoc = serverLicensesPage != null ? ((DocumentView) (serverLicensesPage)).getDocument() : null;
        if(serverDoc != null)
            serverDoc.detachView(serverLicensesPage);
        serverTabShown = false;
        serverLicensesPage = null;
    }

    public NodeIcon getNodeIcon(ConsoleNode node)
    {
        if(hasPrimaryAttribute(node))
            return logoImage;
        else
            return super.getNodeIcon(node);
    }

    public String getNodeText(ConsoleNode node)
    {
        // The same resource name is returned for every node this is called for.
        node.setTextProvided(true);
        return getResourceString("LicensesNodeName");
    }

    public boolean isEnabledFor(ConsoleNode node, int flags)
    {
        // Bit one of the flags, a matching node type and permission 51 are all required.
        return isBitOneSet(flags) && (hasPrimaryAttribute(node) || hasSecondaryAttribute(node)) && FrameworkServices.getPermissions().hasPermission(51);
    }

    public PageList createTabs(ConsoleNode node, int flags)
    {
        // Primary is checked before secondary, so a node with both types gets the summary tabs.
        // getContextMenu and getContextToolbar follow the same precedence.
        if(hasPrimaryAttribute(node) && isBitOneSet(flags))
            return buildSummaryTabs(node, flags);
        if(hasSecondaryAttribute(node) && isBitOneSet(flags))
            return buildLicenseTabs(node, flags);
        else
            return super.createTabs(node, flags);
    }

    public boolean hasCustomTabs()
    {
        return true;
    }

    public PageList createRootPanel()
    {
        PageList pages = new PageList();
        pages.add(new LicenseRefreshDialog(this));
        return pages;
    }

    private PageList buildSummaryTabs(ConsoleNode node, int flags)
    {
        // Tabs are built once and reused until handleLogoff sets tabs back to null.
        if(tabs != null)
            return tabs;
        PropertyTab summaryTab = null;
        tabs = new PageList();
        // A null productPage marks the first build for this session. All document views are
        // created and registered together here.
        if(productPage == null)
        {
            if(summaryEnabled)
                summaryPage = new SummaryPubTab();
            productPage = new LicenseGroupPubTab((byte)0);
            connectionPage = new LicenseGroupPubTab((byte)1);
            licenseNumbersPage = new LicenseNumberPubTab();
            Document licenseDoc = LicenseDoc.getInstance(node);
            if(summaryEnabled)
                licenseDoc.addView(summaryPage);
            licenseDoc.addView(connectionPage);
            licenseDoc.addView(productPage);
            licenseDoc.attachView(licenseNumbersPage);
        }
        // This covers summaryEnabled becoming true after the other pages already exist, which
        // happens when the query reply arrives after the first build. The summary page is then
        // created and added on its own.
        if(summaryEnabled && summaryPage == null)
        {
            summaryPage = new SummaryPubTab();
            Document licenseDoc;
            (licenseDoc = LicenseDoc.getInstance(node)).addView(summaryPage);
        }
        TabListenerWrapper connectionListener = new TabListenerWrapper(this, connectionPage, true);
        if(summaryEnabled)
            summaryTab = new PropertyTab(this, getResourceString("SummaryTab"), summaryPage, summaryPage);
        PropertyTab connectionTab = new PropertyTab(this, getResourceString("ConnectionTab"), connectionPage, connectionListener);
        PropertyTab productTab = new PropertyTab(this, getResourceString("ProductTab"), productPage, productPage);
        PropertyTab licenseNumbersTab = new PropertyTab(this, getResourceString("LicenseNumbersTab"), licenseNumbersPage, licenseNumbersPage);
        if(summaryEnabled)
            ((PropertyTabBase)summaryTab).setAutomationId("jatLicSummary");
        ((PropertyTabBase)connectionTab).setAutomationId("jatConnectionTab");
        ((PropertyTabBase)productTab).setAutomationId("jatProductTab");
        ((PropertyTabBase)licenseNumbersTab).setAutomationId("jatLicenseStringsTab");
        // When present, the summary tab always comes first, ahead of connection, product and
        // license numbers.
        if(summaryEnabled)
            tabs.add(summaryTab);
        tabs.add(connectionTab);
        tabs.add(productTab);
        tabs.add(licenseNumbersTab);
        return tabs;
    }

    private PageList buildLicenseTabs(ConsoleNode node, int flags)
    {
        if(!FrameworkServices.getPermissions().hasPermission(51))
        {
            return super.createTabs(node, flags);
        } else
        {
            PageList pages = new PageList();
            ServerDoc serverDoc = ServerDoc.getInstance(node);
            // A single LicensesPubTab is shared by all server nodes. When another node is
            // selected, the page is moved to that node's ServerDoc and refreshed, rather than a
            // new page being built.
            if(serverLicensesPage == null)
            {
                serverLicensesPage = new LicensesPubTab();
                ((Document)serverDoc).attachView(serverLicensesPage);
            } else
            {
                Document currentDoc = ((DocumentView) (serverLicensesPage)).getDocument();
                // The order here is detach from the old document, attach to the new one, reset its
                // refresh state, then refresh the view.
                if(currentDoc != serverDoc)
                {
                    if(currentDoc != null)
                        currentDoc.detachView(serverLicensesPage);
                    ((Document)serverDoc).attachView(serverLicensesPage);
                    ((LicenseBaseDoc)serverDoc).resetRefresh();
                    ((DocumentView) (serverLicensesPage)).refresh();
                }
            }
            TabListenerWrapper licensesListener = new TabListenerWrapper(this, serverLicensesPage, false);
            PropertyTab licensesTab = new PropertyTab(this, getResourceString("LicensesTab"), serverLicensesPage, licensesListener);
            ((PropertyTabBase)licensesTab).setAutomationId("jatServerLicenseTab");
            pages.add(licensesTab);
            return pages;
        }
    }

    public MenuItems getContextMenu(ConsoleNode node, int flags)
    {
        if(hasPrimaryAttribute(node) && isBitOneSet(flags))
            return helper.getLicenseMenu();
        if(hasSecondaryAttribute(node) && isBitOneSet(flags))
            return helper.getRemoveMenu();
        else
            return null;
    }

    public ToolbarItems getContextToolbar(ConsoleNode node, int flags)
    {
        if(hasPrimaryAttribute(node) && isBitOneSet(flags))
            return helper.getTooltipMenu();
        if(hasSecondaryAttribute(node) && isBitOneSet(flags))
            return helper.getChangeAssignmentMenu();
        else
            return null;
    }

    public MenuItems getNodeMenu(ConsoleNode node)
    {
        if(hasPrimaryAttribute(node))
            return helper.getAutoRefreshMenu();
        else
            return null;
    }

    public LicenseGroupPubTab getProductPage()
    {
        // These return null until setPagesReady marks the pages, even if the page objects already
        // exist.
        return pagesReady ? productPage : null;
    }

    public LicenseGroupPubTab getConnectionPage()
    {
        return pagesReady ? connectionPage : null;
    }

    public LicenseNumberPubTab getLicenseNumbersPage()
    {
        return pagesReady ? licenseNumbersPage : null;
    }

    public LicensesPubTab getServerLicensesPage()
    {
        return serverTabShown ? serverLicensesPage : null;
    }

    public void setStatusListener(Refreshable refreshable)
    {
        statusListener = refreshable;
    }

    public void refreshLicenseView(boolean reportErrors)
    {
        // The pages count as usable only after setPagesReady has marked them. Otherwise the
        // license document is reset, and error 703 is shown only when the caller asks for it.
        if(!pagesReady || connectionPage == null || productPage == null || licenseNumbersPage == null)
        {
            LicenseDoc.reset();
            if(reportErrors)
                showErrorCode(703);
            return;
        }
        Document doc = ((DocumentView) (connectionPage)).getDocument();
        if(doc == null)
        {
            // Unlike 703 and 704, error 702 is shown even when reportErrors is false.
            showErrorCode(702);
            return;
        }
        ConsoleNode docNode = doc.getNode();
        // The views are reloaded only while their document belongs to the node that is currently
        // selected.
        if(docNode == null || !docNode.isSameNode(((PluginBase) (this)).getSelectedNode()))
        {
            if(reportErrors)
                showErrorCode(704);
            return;
        } else
        {
            // The document is reloaded before its three views are refreshed, so the views read
            // fresh data.
            doc.reload();
            ((DocumentView) (connectionPage)).refresh();
            ((DocumentView) (productPage)).refresh();
            ((DocumentView) (licenseNumbersPage)).refresh();
            return;
        }
    }

    public void refreshAll(boolean reportErrors)
    {
        refreshServerLicenses(reportErrors, ((PluginBase) (this)).getSelectedNode());
    }

    public void refreshServerLicenses(boolean reportErrors, ConsoleNode node)
    {
        // Server document instances are cleared on every call, including calls that return early
        // below.
        ServerDoc.clearInstances();
        if(!serverTabShown || serverLicensesPage == null)
        {
            if(reportErrors)
                showErrorCode(703);
            return;
        }
        Document doc = ((DocumentView) (serverLicensesPage)).getDocument();
        if(doc == null)
        {
            showErrorCode(702);
            return;
        }
        ConsoleNode docNode = doc.getNode();
        if(docNode == null || !docNode.isSameNode(node))
        {
            if(reportErrors)
                showErrorCode(704);
            return;
        } else
        {
            doc.reload();
            ((DocumentView) (serverLicensesPage)).refresh();
            return;
        }
    }

    public void refreshForNode(ConsoleNode node)
    {
        if(hasPrimaryAttribute(node))
            refreshLicenseView(false);
        else
        if(hasSecondaryAttribute(node))
            refreshServerLicenses(false, node);
    }

    public boolean isAutoRefresh()
    {
        return autoRefresh;
    }

    public int getRefreshInterval()
    {
        return refreshInterval;
    }

    public void setAutoRefresh(boolean enabled, int interval, boolean persist)
    {
        autoRefresh = enabled;
        refreshInterval = interval;
        // Both values are stored as strings and saved together. initialize passes false here, so
        // loading the settings never writes them back.
        if(persist)
        {
            SettingsStore store = FrameworkServices.getProfile();
            store.setString("ima", "Application Settings", "AutoRefreshLicensing", String.valueOf(autoRefresh), true);
            store.setString("ima", "Application Settings", "LicensingRefreshInterval", String.valueOf(refreshInterval), true);
            store.save();
        }
        // An existing thread gets the new interval first and is then interrupted, so the value is
        // already in place when the thread reacts.
        if(autoRefresh)
        {
            if(refreshThread == null)
            {
                refreshThread = new LicenseAutoRefreshThread(interval, this);
                refreshThread.start();
            } else
            {
                refreshThread.setInterval(interval);
                refreshThread.interrupt();
            }
        } else
        if(refreshThread != null)
        {
            refreshThread.shutdown();
            refreshThread = null;
        }
    }

    public String getResourceString(String key)
    {
        // A null or empty key gives "". Otherwise a missing entry falls back to the key itself.
        if(null == key || key.equals(""))
            return "";
        else
            return ResourceHelper.getString(resources, key, key);
    }

    public String getResourceStringOr(String key, String defaultValue)
    {
        // A null or empty key, or a missing entry, gives defaultValue.
        if(null == key || key.equals(""))
            return defaultValue;
        else
            return ResourceHelper.getString(resources, key, defaultValue);
    }

    public static String formatNumber(long value)
    {
        // Grouping follows the console locale. For example, 12345 gives "12,345" in an English
        // locale.
        java.text.NumberFormat numberFormat = NumberFormat.getNumberInstance(FrameworkServices.getLocale());
        return numberFormat.format(value);
    }

    public String getResourceStringOrEmpty(String key)
    {
        // A null or empty key gives "". Otherwise the plain string is read, with the key as
        // fallback.
        if(null == key || key.equals(""))
            return "";
        else
            return ResourceHelper.getPlainString(resources, key, key);
    }

    public String getFormattedString(String key, int first)
    {
        Object args[] = {
            new Integer(first)
        };
        return ResourceHelper.format(getResourceString(key), args);
    }

    public String getFormattedString(String key, int first, int second)
    {
        Object args[] = {
            new Integer(first), new Integer(second)
        };
        return ResourceHelper.format(getResourceString(key), args);
    }

    public String getFormattedString(String key, int first, int second, int third)
    {
        Object args[] = {
            new Integer(first), new Integer(second), new Integer(third)
        };
        return ResourceHelper.format(getResourceString(key), args);
    }

    public String getFormattedStringWithText(String key, String text)
    {
        Object args[] = {
            text
        };
        return ResourceHelper.format(getResourceString(key), args);
    }

    public static Font toBold(Font font)
    {
        // OR-ing in Font.BOLD (1) keeps the existing style. ITALIC (2) becomes 3, bold italic.
        return font.deriveFont(font.getStyle() | 1);
    }

    public static void makeBold(JComponent component)
    {
        component.setFont(toBold(component.getFont()));
    }

    public final void showError(String text)
    {
        // The title is looked up once and cached. "Error" is used when the resource is missing.
        if(errorTitle == null)
            errorTitle = getResourceStringOr("ERROR_TITLE", "Error");
        FrameworkServices.getConsole().showMessage(text, errorTitle, 0);
    }

    public final void showErrorCode(int code)
    {
        // The message key is "ERROR_" followed by the code, so 703 reads "ERROR_703".
        String message = getResourceString((new StringBuffer()).append("ERROR_").append(code).toString());
        FrameworkServices.getConsole().showError(message, code);
    }

    public final void showErrorCode(Component component, int code)
    {
        String message = getResourceString((new StringBuffer()).append("ERROR_").append(code).toString());
        FrameworkServices.getConsole().showError(component, message, code);
    }

    public final void showErrorCode(int code, int detail)
    {
        // The detail variants pass both codes to the console, but the message text comes from the
        // first code only.
        int codes[] = {
            code, detail
        };
        String message = getResourceString((new StringBuffer()).append("ERROR_").append(code).toString());
        FrameworkServices.getConsole().showError(message, codes);
    }

    public final void showErrorCode(Component component, int code, int detail)
    {
        int codes[] = {
            code, detail
        };
        String message = getResourceString((new StringBuffer()).append("ERROR_").append(code).toString());
        FrameworkServices.getConsole().showError(component, message, codes);
    }

    public final void notifyInfo(String text)
    {
    }

    public final void notifyInfo(Component component, String text)
    {
    }

    public static boolean isValidLongKey(String key)
    {
        // Only the length is checked, 29 characters. The content is not validated.
        return key.length() == 29;
    }

    public static boolean isValidShortKey(String key)
    {
        // Only the length is checked, 11 characters.
        return key.length() == 11;
    }

    public static boolean isBitOneSet(int flags)
    {
        // For example, flags 3 gives true and flags 2 gives false.
        return (flags & 1) != 0;
    }

    public static boolean isBitTwoSet(int flags)
    {
        return (flags & 2) != 0;
    }

    private static boolean hasPrimaryAttribute(ConsoleNode node)
    {
        return node.hasType((short)34);
    }

    private static boolean hasSecondaryAttribute(ConsoleNode node)
    {
        return node.hasType((short)11);
    }

    /**
     * This returns the value it assigns.
     */
    static boolean setPagesReady(LicensePlugin plugin, boolean ready)
    {
        return plugin.pagesReady = ready;
    }

    static boolean setServerTabShown(LicensePlugin plugin, boolean shown)
    {
        return plugin.serverTabShown = shown;
    }

    private final int primaryAttributes[] = {
        34
    };
    private final int secondaryAttributes[] = {
        11, 12
    };
    private LicenseMenuBuilder helper;
    private LicenseService licenseSal;
    private CommSrvService commSrv;
    private MFServerService mfServer;
    private RuntimeService runtime;
    private ImageIcon logoIcon;
    private NodeIcon logoImage;
    private ImageCache imageCache;
    private ResourceBundle resources;
    private SummaryPubTab summaryPage;
    private LicenseGroupPubTab productPage;
    private LicenseGroupPubTab connectionPage;
    private LicenseNumberPubTab licenseNumbersPage;
    private LicensesPubTab serverLicensesPage;
    private Refreshable statusListener;
    private boolean pagesReady;
    private boolean serverTabShown;
    private PageList tabs;
    private boolean mfCompatible;
    private boolean refreshPending;
    private boolean refreshRequested;
    private boolean autoRefresh;
    private int refreshInterval;
    private LicenseAutoRefreshThread refreshThread;
    private boolean summaryEnabled;
    private boolean connectionEnabled;
    private String errorTitle;

}
