/*
 * Drives the license views of the resource tree. It lazily creates its service clients and builds
 * and caches the tab pages shown for nodes that carry value 34 (summary, connection, product and
 * license-number pages) or value 11 (one shared server-licenses page). It also supplies the menus,
 * icon, localized strings and error messages for those views. onStart loads resources and hands
 * this instance to the page classes' static initializers; onInitialize, on an admin context, sends
 * the remote queries whose replies compare() turns into the capability flags. Status-change events
 * are coalesced through refreshPending and refreshRequested, so run() reloads the pages with at
 * most one further refresh queued. handleLogoff drops every cached page and document so they are
 * rebuilt on the next visit.
 */
package com.pelvaro.ima.Plugins.LicenseMgr;

import com.pelvaro.ima.Ext.CommSrvSAL.CommonServerSAL;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Plugins.ViewMgr.icons.IconManager;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.Item;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.connection.EventMapping;
import com.pelvaro.ima.Ext.Framework.connection.EventMappingList;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.LicenseSAL.LicenseService;
import com.pelvaro.ima.Ext.MFServerSAL.MFServerClient;
import com.pelvaro.ima.Ext.Profile.ProfileStore;
import com.pelvaro.ima.Ext.RemoteAccessSAL.RemoteAccessClient;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient;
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

public final class LicensePlugin extends EventPlugin
    implements Runnable, Scorer
{

    public String toString()
    {
        return "IMA_LicensePlugin";
    }

    public short GetID()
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

    public int[] getPrimaryTypes()
    {
        return primaryAttributes;
    }

    public int[] getSecondaryTypes()
    {
        return secondaryAttributes;
    }

    public LicenseMenuBuilder getHelper()
    {
        return helper;
    }

    /**
     * Created on first call and reused afterwards; the client receives this plugin as its owner.
     * The three getters below follow the same pattern.
     */
    public LicenseService getLicenseSal()
    {
        if(licenseSal == null)
            licenseSal = new LicenseService(this);
        return licenseSal;
    }

    public CommonServerSAL getCommSrv()
    {
        if(commSrv == null)
            commSrv = new CommonServerSAL(this);
        return commSrv;
    }

    public MFServerClient getMfServer()
    {
        if(mfServer == null)
            mfServer = new MFServerClient(this);
        return mfServer;
    }

    public RuntimeZoneClient getRuntime()
    {
        if(runtime == null)
            runtime = new RuntimeZoneClient(this);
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

    /**
     * Every page reference starts null and both readiness flags start false, so the page getters
     * return null until the pages are built and marked ready through the static setters near the
     * end of the class.
     */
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
        helper = new LicenseMenuBuilder(this);
        ImaContext.getProfile().putValue("debug", "x");
    }

    public void onStart()
    {
        try
        {
            // A failure to load the bundle is swallowed, leaving resources null; string lookups
            // still fall back to the key or the given default.
            resources = getResourceBundle("Resources.bundle");
        }
        catch(Exception exception) { }
        logoIcon = getImage("Resources/LICENSE.GIF", "License");
        // The image handle is only looked up when the icon loaded, so logoImage stays null if the
        // GIF is missing.
        if(logoIcon != null)
            logoImage = ImaContext.getService().findObjectFor(logoIcon);
        helper.loadIcons();
        // The page and document classes keep a static reference to this plugin, so these calls
        // must run before any page is constructed in buildSummaryTabs or buildLicenseTabs.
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
        LicenseBaseDoc.initServices(this);
        ProfileStore profile = ImaContext.getProfile();
        boolean autoRefreshSetting = profile.getBoolean("ima", "Application Settings", "AutoRefreshLicensing", false);
        int interval = profile.getInt("ima", "Application Settings", "LicensingRefreshInterval", 10, LicenseRefreshDialog.DEFAULT_INTERVAL);
        // persist is false here, so restoring the saved setting starts or stops the refresh thread
        // without writing the same values back to the profile.
        setAutoRefresh(autoRefreshSetting, interval, false);
    }

    /**
     * The strings name the handler methods below, so they must stay in step with those method
     * names.
     */
    public void setWindowHandler(EventMappingList registry)
    {
        registry.addMapping(EventMapping.create((short)58, 10, this, "OnLicenseStatusChange"));
        registry.addMapping(EventMapping.create((short)103, 8, this, "OnCompatibilityChange"));
    }

    /**
     * Coalesces bursts of status changes: only the first event starts a thread, and refreshPending
     * stays true until run() clears it. For example, three events in a row start one thread, and
     * the second and third only set refreshRequested, so exactly one follow-up refresh runs
     * afterwards.
     */
    public int OnLicenseStatusChange(ImaEvent message)
    {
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

    /**
     * The answer is handled by compare(), which updates mfCompatible.
     */
    public int OnCompatibilityChange(ImaEvent message)
    {
        getMfServer().queryCompatibilityMode(this);
        return 0;
    }

    // Refreshes the views, then starts one more refresh if another status change arrived meanwhile
    public void run()
    {
        // Refreshing needs an admin context; otherwise the views are left untouched, but the
        // pending flags are still settled below.
        boolean connected = super.context != null && super.context.isAdmin();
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
            refreshRequested = false;
            // Without a connection, no new thread is started and the pending flag is cleared
            // instead, so the next status event can start a fresh cycle rather than being absorbed
            // as a request.
            if(connected)
                (new StartupDelayThread(this)).start();
            else
                refreshPending = false;
        } else
        {
            refreshPending = false;
        }
    }

    /**
     * Performs the same refresh as run() but leaves refreshPending and refreshRequested alone, so
     * it neither consumes nor schedules a queued refresh.
     */
    public void refreshIfConnected()
    {
        boolean connected = super.context != null && super.context.isAdmin();
        if(connected)
        {
            System.gc();
            refreshLicenseView(false);
            refreshAll(false);
            if(statusListener != null)
                statusListener.refresh();
        }
    }

    public void onInitialize()
    {
        // Runs the setup branch only for a non-null admin context; any other state is treated as a
        // logoff.
        if(!(super.context == null || !super.context.isAdmin()))
        {
            RemoteAccessClient remoteAccess = new RemoteAccessClient(this);
            remoteAccess.queryWithMode((short)10, (short)58, 0);
            remoteAccess.query((short)8, (short)103);
            helper.initialize();
            ActionNode mainMenu = helper.getMainMenu();
            ActionGroup mainToolbar = helper.getSubMenu();
            if(mainMenu != null)
                ImaContext.getService().addItem(mainMenu);
            if(mainToolbar != null)
                ImaContext.getService().addEntry(mainToolbar);
            // The capability flags are reset to false before each query, so until compare()
            // receives the replies the summary page is omitted and the other flags read false.
            mfCompatible = false;
            getMfServer().queryCompatibilityMode(this);
            summaryEnabled = false;
            // The two runtime requests differ only in their zone arguments and in the last
            // argument (null versus this plugin).
            getRuntime().changeZoneForHost(this, 0, (short)1, (short)8, null);
            connectionEnabled = false;
            getRuntime().changeZoneForHost(this, 0, (short)2, (short)10, this);
        } else
        {
            handleLogoff();
        }
    }

    /**
     * Callback for the queries sent in onInitialize and OnCompatibilityChange. Messages from or to
     * id 45 are runtime replies; one with a null payload sets summaryEnabled and any other sets
     * connectionEnabled. Every other message is parsed as a compatibility reply, and mfCompatible
     * changes only when that parse succeeds, so a failed reply keeps the previous value.
     */
    public int compare(ImaEvent message)
    {
        if(message.getSrcId() == 45 || message.getDstId() == 45)
        {
            OperationResult result = getRuntime().parseResult(message);
            if(message.getPayload() == null)
            {
                summaryEnabled = result.isSuccess();
            } else
            {
                connectionEnabled = result.isSuccess();
            }
        } else
        {
            BooleanValue holder = new BooleanValue();
            if(getMfServer().QueryMFCompatibilityMode_R(message, holder).isSuccess())
                mfCompatible = holder.value;
        }
        return 0;
    }

    /**
     * Forgets all cached pages so the next call to buildSummaryTabs or buildLicenseTabs creates
     * new ones. Owners are read before the fields are nulled, because the product document and the
     * server document can only be reached through their pages.
     */
    private void handleLogoff()
    {
        LicenseDoc.clearInstance();
        BaseDocument productDoc = productPage != null ? ((BaseView) (productPage)).getOwner() : null;
        if(productDoc != null)
            productDoc.setFirstActivation(false);
        pagesReady = false;
        summaryPage = null;
        connectionPage = null;
        productPage = null;
        licenseNumbersPage = null;
        tabs = null;
        ServerDoc.clearInstances();
        BaseDocument serverDoc = serverLicensesPage != null ? ((BaseView) (serverLicensesPage)).getOwner() : null;
        // The shared server page is detached from its document so that a later visit can attach a
        // new page without the old one still registered.
        if(serverDoc != null)
            serverDoc.removeView(serverLicensesPage);
        serverTabShown = false;
        serverLicensesPage = null;
    }

    public HexId getRecord(ResourceTreeNode node)
    {
        // Nodes with value 34 show the license logo, which is null if the icon failed to load in
        // onStart.
        if(hasPrimaryAttribute(node))
            return logoImage;
        else
            return super.getRecord(node);
    }

    public String getDisplayValue(ResourceTreeNode node)
    {
        // Besides returning the name, each call sets FLAG_4 on the node as a side effect.
        node.setFlags((short)(node.getFlags() | ResourceTreeNode.FLAG_4));
        return getResourceString("LicensesNodeName");
    }

    public boolean canAccess(ResourceTreeNode node, int flags)
    {
        // All three conditions must hold: bit 1 of flags set, value 34 or 11 on the node, and
        // setting 51 visible. For example, flags 2 fails whatever the node carries.
        return isBitOneSet(flags) && (hasPrimaryAttribute(node) || hasSecondaryAttribute(node)) && ImaContext.getSettings().isVisible(51);
    }

    public ComponentRegistry getViews(ResourceTreeNode node, int flags)
    {
        if(hasPrimaryAttribute(node) && isBitOneSet(flags))
            return buildSummaryTabs(node, flags);
        if(hasSecondaryAttribute(node) && isBitOneSet(flags))
            return buildLicenseTabs(node, flags);
        else
            return super.getViews(node, flags);
    }

    public boolean isReadOnly()
    {
        return true;
    }

    public ComponentRegistry getRootNode()
    {
        // A new registry holding a new refresh dialog is built on each call.
        ComponentRegistry pages = new ComponentRegistry();
        pages.addEntry(new LicenseRefreshDialog(this));
        return pages;
    }

    private ComponentRegistry buildSummaryTabs(ResourceTreeNode node, int flags)
    {
        // The registry is built once and reused until handleLogoff clears it, so flag changes
        // after the first build do not change the tab set until then.
        if(tabs != null)
            return tabs;
        ModelItem summaryTab = null;
        tabs = new ComponentRegistry();
        if(productPage == null)
        {
            // The summary page exists only when the runtime reported support before this first
            // build.
            if(summaryEnabled)
                summaryPage = new SummaryPubTab();
            productPage = new LicenseGroupPubTab((byte)0);
            connectionPage = new LicenseGroupPubTab((byte)1);
            licenseNumbersPage = new LicenseNumberPubTab();
            BaseDocument licenseDoc = LicenseDoc.getInstance(node);
            // Views are attached in the order summary, connection, product, and the license-number
            // page last through addFinalView.
            if(summaryEnabled)
                licenseDoc.addView(summaryPage);
            licenseDoc.addView(connectionPage);
            licenseDoc.addView(productPage);
            licenseDoc.addFinalView(licenseNumbersPage);
        }
        // Adds the summary page to the existing document when summary is enabled but no summary
        // page was created with the other pages.
        if(summaryEnabled && summaryPage == null)
        {
            summaryPage = new SummaryPubTab();
            BaseDocument licenseDoc;
            (licenseDoc = LicenseDoc.getInstance(node)).addView(summaryPage);
        }
        // The connection tab is the only one here whose listener is a wrapper rather than the page
        // itself.
        TabListenerWrapper connectionListener = new TabListenerWrapper(this, connectionPage, true);
        if(summaryEnabled)
            summaryTab = new ModelItem(this, getResourceString("SummaryTab"), summaryPage, summaryPage);
        ModelItem connectionTab = new ModelItem(this, getResourceString("ConnectionTab"), connectionPage, connectionListener);
        ModelItem productTab = new ModelItem(this, getResourceString("ProductTab"), productPage, productPage);
        ModelItem licenseNumbersTab = new ModelItem(this, getResourceString("LicenseNumbersTab"), licenseNumbersPage, licenseNumbersPage);
        if(summaryEnabled)
            ((Item)summaryTab).setHint("jatLicSummary");
        ((Item)connectionTab).setHint("jatConnectionTab");
        ((Item)productTab).setHint("jatProductTab");
        ((Item)licenseNumbersTab).setHint("jatLicenseStringsTab");
        // Tab order matches the view order: summary (when enabled), connection, product, license
        // numbers.
        if(summaryEnabled)
            tabs.addEntry(summaryTab);
        tabs.addEntry(connectionTab);
        tabs.addEntry(productTab);
        tabs.addEntry(licenseNumbersTab);
        return tabs;
    }

    private ComponentRegistry buildLicenseTabs(ResourceTreeNode node, int flags)
    {
        // Setting 51 hidden falls back to the base views even though the node carries value 11.
        if(!ImaContext.getSettings().isVisible(51))
        {
            return super.getViews(node, flags);
        } else
        {
            ComponentRegistry pages = new ComponentRegistry();
            ServerDoc serverDoc = ServerDoc.getInstance(node);
            // A single LicensesPubTab is shared by all server documents; the first visit creates
            // it and attaches it as the final view.
            if(serverLicensesPage == null)
            {
                serverLicensesPage = new LicensesPubTab();
                ((BaseDocument)serverDoc).addFinalView(serverLicensesPage);
            } else
            {
                BaseDocument currentDoc = ((BaseView) (serverLicensesPage)).getOwner();
                // When another server node is selected, the page moves from its old document to
                // the new one, and the new document's refresh state is reset before the page is
                // reactivated so it shows the new server's data.
                if(currentDoc != serverDoc)
                {
                    if(currentDoc != null)
                        currentDoc.removeView(serverLicensesPage);
                    ((BaseDocument)serverDoc).addFinalView(serverLicensesPage);
                    ((LicenseBaseDoc)serverDoc).resetRefresh();
                    ((BaseView) (serverLicensesPage)).reactivate();
                }
            }
            // Unlike the summary tabs, this registry is rebuilt on every call; only the page is
            // reused.
            TabListenerWrapper licensesListener = new TabListenerWrapper(this, serverLicensesPage, false);
            ModelItem licensesTab = new ModelItem(this, getResourceString("LicensesTab"), serverLicensesPage, licensesListener);
            ((Item)licensesTab).setHint("jatServerLicenseTab");
            pages.addEntry(licensesTab);
            return pages;
        }
    }

    /**
     * Value 34 nodes get the license menu and value 11 nodes the remove menu; both require bit 1
     * of flags, and anything else gets no menu.
     */
    public ActionNode getActionMenu(ResourceTreeNode node, int flags)
    {
        if(hasPrimaryAttribute(node) && isBitOneSet(flags))
            return helper.getLicenseMenu();
        if(hasSecondaryAttribute(node) && isBitOneSet(flags))
            return helper.getRemoveMenu();
        else
            return null;
    }

    public ActionGroup getToolButtons(ResourceTreeNode node, int flags)
    {
        if(hasPrimaryAttribute(node) && isBitOneSet(flags))
            return helper.getTooltipMenu();
        if(hasSecondaryAttribute(node) && isBitOneSet(flags))
            return helper.getChangeAssignmentMenu();
        else
            return null;
    }

    /**
     * Only value 34 nodes get a popup menu, and it does not depend on flags.
     */
    public ActionNode getPopupMenu(ResourceTreeNode node)
    {
        if(hasPrimaryAttribute(node))
            return helper.getAutoRefreshMenu();
        else
            return null;
    }

    /**
     * The three getters hide the pages until setPagesReady marks them ready, so callers get null
     * while the pages are being built or after a logoff.
     */
    public LicenseGroupPubTab getProductPage()
    {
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
        // Gated by serverTabShown rather than pagesReady, so the server page can be visible while
        // the summary pages are not.
        return serverTabShown ? serverLicensesPage : null;
    }

    public void setStatusListener(Refreshable refreshable)
    {
        statusListener = refreshable;
    }

    public void refreshLicenseView(boolean reportErrors)
    {
        // Every page must exist and be marked ready; otherwise the cached license document is
        // dropped, and error 703 is shown only when the caller asked for errors.
        if(!pagesReady || connectionPage == null || productPage == null || licenseNumbersPage == null)
        {
            LicenseDoc.clearInstance();
            if(reportErrors)
                showErrorCode(703);
            return;
        }
        BaseDocument doc = ((BaseView) (connectionPage)).getOwner();
        if(doc == null)
        {
            // A missing owner document always shows error 702, whatever reportErrors says.
            showErrorCode(702);
            return;
        }
        ResourceTreeNode docNode = doc.getDataSource();
        // The reload happens only when the document still belongs to the currently selected tree
        // object; a stale document shows 704 when errors are requested.
        if(docNode == null || !docNode.samePathAs(((EventPlugin) (this)).getCurrentObject()))
        {
            if(reportErrors)
                showErrorCode(704);
            return;
        } else
        {
            // The document is reloaded before the pages are reactivated, so they redraw from fresh
            // data.
            doc.reload();
            ((BaseView) (connectionPage)).reactivate();
            ((BaseView) (productPage)).reactivate();
            ((BaseView) (licenseNumbersPage)).reactivate();
            return;
        }
    }

    public void refreshAll(boolean reportErrors)
    {
        // Applies the server refresh to the currently selected tree object.
        refreshServerLicenses(reportErrors, ((EventPlugin) (this)).getCurrentObject());
    }

    public void refreshServerLicenses(boolean reportErrors, ResourceTreeNode node)
    {
        // All server documents are cleared first, on every call, even when the checks below return
        // early.
        ServerDoc.clearInstances();
        if(!serverTabShown || serverLicensesPage == null)
        {
            if(reportErrors)
                showErrorCode(703);
            return;
        }
        BaseDocument doc = ((BaseView) (serverLicensesPage)).getOwner();
        if(doc == null)
        {
            showErrorCode(702);
            return;
        }
        ResourceTreeNode docNode = doc.getDataSource();
        // Same owner and path checks as refreshLicenseView, but against the given node rather than
        // the current selection.
        if(docNode == null || !docNode.samePathAs(node))
        {
            if(reportErrors)
                showErrorCode(704);
            return;
        } else
        {
            doc.reload();
            ((BaseView) (serverLicensesPage)).reactivate();
            return;
        }
    }

    /**
     * Refreshes whichever view kind matches the node: value 34 nodes refresh the license view and
     * value 11 nodes the server licenses, both without error messages.
     */
    public void clearRow(ResourceTreeNode node)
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

    /**
     * Stores the settings, writes them to the profile and saves only when persist is true, then
     * reconciles the background thread: it starts one if none runs, otherwise updates the interval
     * and interrupts the running thread; disabling stops it and drops the reference so a later
     * enable creates a new thread.
     */
    public void setAutoRefresh(boolean enabled, int interval, boolean persist)
    {
        autoRefresh = enabled;
        refreshInterval = interval;
        if(persist)
        {
            ProfileStore store = ImaContext.getProfile();
            store.putEntry("ima", "Application Settings", "AutoRefreshLicensing", String.valueOf(autoRefresh), true);
            store.putEntry("ima", "Application Settings", "LicensingRefreshInterval", String.valueOf(refreshInterval), true);
            store.save();
        }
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
            refreshThread.stopRefresh();
            refreshThread = null;
        }
    }

    /**
     * A null or empty key yields the empty string; otherwise a missing translation returns the key
     * itself, so a missing "SummaryTab" shows "SummaryTab".
     */
    public String getResourceString(String key)
    {
        if(null == key || key.equals(""))
            return "";
        else
            return ResourceUtils.getLocalizedString(resources, key, key);
    }

    /**
     * Differs from getResourceString in that both the empty-key case and a missing translation
     * return defaultValue.
     */
    public String getResourceStringOr(String key, String defaultValue)
    {
        if(null == key || key.equals(""))
            return defaultValue;
        else
            return ResourceUtils.getLocalizedString(resources, key, defaultValue);
    }

    /**
     * Uses the application locale for grouping and separators; for example 1234567 formats as
     * "1,234,567" under an English locale.
     */
    public static String formatNumber(long value)
    {
        java.text.NumberFormat numberFormat = NumberFormat.getNumberInstance(ImaContext.getLocale());
        return numberFormat.format(value);
    }

    /**
     * A null or empty key gives the empty string; otherwise the lookup goes through
     * getStringOrDefault with the key as its default.
     */
    public String getResourceStringOrEmpty(String key)
    {
        if(null == key || key.equals(""))
            return "";
        else
            return ResourceUtils.getStringOrDefault(resources, key, key);
    }

    /**
     * The pattern comes from getResourceString, so a missing key uses the key text itself as the
     * pattern; the int is boxed as message argument 0. The overloads below add arguments 1 and 2,
     * or a single text argument.
     */
    public String getFormattedString(String key, int first)
    {
        Object args[] = {
            new Integer(first)
        };
        return ResourceUtils.formatMessage(getResourceString(key), args);
    }

    public String getFormattedString(String key, int first, int second)
    {
        Object args[] = {
            new Integer(first), new Integer(second)
        };
        return ResourceUtils.formatMessage(getResourceString(key), args);
    }

    public String getFormattedString(String key, int first, int second, int third)
    {
        Object args[] = {
            new Integer(first), new Integer(second), new Integer(third)
        };
        return ResourceUtils.formatMessage(getResourceString(key), args);
    }

    public String getFormattedStringWithText(String key, String text)
    {
        Object args[] = {
            text
        };
        return ResourceUtils.formatMessage(getResourceString(key), args);
    }

    /**
     * Style 1 is Font.BOLD, so existing style bits are kept: italic (2) becomes 3, bold italic.
     */
    public static Font toBold(Font font)
    {
        return font.deriveFont(font.getStyle() | 1);
    }

    public static void makeBold(JComponent component)
    {
        component.setFont(toBold(component.getFont()));
    }

    public final void showError(String text)
    {
        // The title is looked up once and cached, falling back to "Error" when the bundle lacks
        // ERROR_TITLE.
        if(errorTitle == null)
            errorTitle = getResourceStringOr("ERROR_TITLE", "Error");
        ImaContext.getService().showInfo(text, errorTitle, 0);
    }

    /**
     * The message key is "ERROR_" plus the code, for example 703 gives "ERROR_703"; if that key is
     * missing, the key text itself becomes the message.
     */
    public final void showErrorCode(int code)
    {
        String message = getResourceString((new StringBuffer()).append("ERROR_").append(code).toString());
        ImaContext.getService().setIntProperty(message, code);
    }

    public final void showErrorCode(Component component, int code)
    {
        String message = getResourceString((new StringBuffer()).append("ERROR_").append(code).toString());
        ImaContext.getService().setIntPropertyOn(component, message, code);
    }

    /**
     * The code and the detail value go to the service together as a two-element array, code first.
     */
    public final void showErrorCode(int code, int detail)
    {
        int codes[] = {
            code, detail
        };
        String message = getResourceString((new StringBuffer()).append("ERROR_").append(code).toString());
        ImaContext.getService().setArrayProperty(message, codes);
    }

    public final void showErrorCode(Component component, int code, int detail)
    {
        int codes[] = {
            code, detail
        };
        String message = getResourceString((new StringBuffer()).append("ERROR_").append(code).toString());
        ImaContext.getService().setArrayPropertyOn(component, message, codes);
    }

    public final void notifyInfo(String text)
    {
    }

    public final void notifyInfo(Component component, String text)
    {
    }

    /**
     * Checks only the length, 29 characters, not the content; a null key throws
     * NullPointerException.
     */
    public static boolean isValidLongKey(String key)
    {
        return key.length() == 29;
    }

    /**
     * Like isValidLongKey, checks only the length, 11 characters.
     */
    public static boolean isValidShortKey(String key)
    {
        return key.length() == 11;
    }

    /**
     * Tests the lowest bit; for example flags 3 gives true and flags 2 gives false.
     */
    public static boolean isBitOneSet(int flags)
    {
        return (flags & 1) != 0;
    }

    public static boolean isBitTwoSet(int flags)
    {
        return (flags & 2) != 0;
    }

    private static boolean hasPrimaryAttribute(ResourceTreeNode node)
    {
        // Value 34 is the same value listed in primaryAttributes.
        return node.hasValue((short)34);
    }

    private static boolean hasSecondaryAttribute(ResourceTreeNode node)
    {
        // Tests only value 11 of the two values in secondaryAttributes.
        return node.hasValue((short)11);
    }

    /**
     * Package-level setter that returns the assigned value; getProductPage and the other
     * summary-page getters return null until this sets pagesReady to true.
     */
    static boolean setPagesReady(LicensePlugin plugin, boolean ready)
    {
        return plugin.pagesReady = ready;
    }

    static boolean setServerTabShown(LicensePlugin plugin, boolean shown)
    {
        return plugin.serverTabShown = shown;
    }

    /**
     * Returned by getPrimaryTypes.
     */
    private final int primaryAttributes[] = {
        34
    };
    /**
     * Returned by getSecondaryTypes.
     */
    private final int secondaryAttributes[] = {
        11, 12
    };
    private LicenseMenuBuilder helper;
    private LicenseService licenseSal;
    private CommonServerSAL commSrv;
    private MFServerClient mfServer;
    private RuntimeZoneClient runtime;
    private ImageIcon logoIcon;
    private HexId logoImage;
    private IconManager imageCache;
    private ResourceBundle resources;
    private SummaryPubTab summaryPage;
    private LicenseGroupPubTab productPage;
    private LicenseGroupPubTab connectionPage;
    private LicenseNumberPubTab licenseNumbersPage;
    private LicensesPubTab serverLicensesPage;
    /**
     * Refreshed after each refresh by run() and refreshIfConnected when set.
     */
    private Refreshable statusListener;
    private boolean pagesReady;
    private boolean serverTabShown;
    /**
     * Summary tab registry cached by buildSummaryTabs; handleLogoff resets it to null.
     */
    private ComponentRegistry tabs;

    private boolean mfCompatible;
    /**
     * True from the first status event until run() finishes without a queued request; while true,
     * further events only set refreshRequested.
     */
    private boolean refreshPending;
    private boolean refreshRequested;
    private boolean autoRefresh;
    private int refreshInterval;
    private LicenseAutoRefreshThread refreshThread;
    /**
     * Filled in by compare() from runtime replies; both flags are false after onInitialize until
     * those replies arrive.
     */
    private boolean summaryEnabled;
    private boolean connectionEnabled;
    private String errorTitle;

}
