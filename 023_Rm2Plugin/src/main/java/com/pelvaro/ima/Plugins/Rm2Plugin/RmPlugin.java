/*
 * Plugs RM features into the host admin framework as a view plugin: it says which tree nodes it
 * supports, builds their views and menus, checks user rights, and routes subscription events to
 * whichever listeners are currently set. The static rights checks read ImaContext settings. They
 * use per-object rights when the settings report a count of 16, and the general view or admin
 * right otherwise. Per-node work goes through updateNodeHandler, which picks a provider by node
 * value and keeps it for the last node seen. The lifecycle runs the constructor, onStart, then
 * onInitialize and onChanged, which start or tear down shared caches, monitors and processor
 * registrations in a fixed order. Static fields hold the most recently constructed instance, the
 * action factory, the resource bundle and the report locale, so most static helpers need a
 * constructed and started plugin.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.DnD.DnDRule;
import com.pelvaro.ima.Ext.DnD.transfer.AdminObjectFlavor;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.connection.EventMapping;
import com.pelvaro.ima.Ext.Framework.connection.EventMappingList;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.tabs.ViewPlugin;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.RemoteAccessSAL.RemoteAccessClient;
import com.pelvaro.ima.Plugins.Rm2Plugin.cache.AppCacheRegistry;
import com.pelvaro.ima.Plugins.Rm2Plugin.servercache.RmServerCache;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.LogHandlerProvider;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;
import com.pelvaro.ima.Plugins.Rm2Plugin.printing.PrintSettings;
import com.pelvaro.ima.Plugins.Rm2Plugin.model.theme.ThemeFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.AlertsConfigProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.ApplicationProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.ReportCompletedProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.RmAlarmProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.SdbSchemaVersionProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.ServerProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.SmtpProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.SummaryDbProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.UpdateStatusProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.AppFolderNotificationProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.CacheManager;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DcsHost;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FeatureFlags;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FmsMonitor;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.SdbSchemaVersionMonitor;
import com.pelvaro.ima.Plugins.Rm2Plugin.services.ThreadRegistry;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.SubscriptionListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.view.RmDnDListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.view.StatusLight;
import com.pelvaro.ima.Plugins.Rm2Plugin.j.e.appgroup.AppGroupProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.rmwatcher.ui.RmWatcherEventProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportTab;
import com.pelvaro.ima.Plugins.Rm2Plugin.trackgraph.TrackGraphProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmOperations;

import java.awt.datatransfer.DataFlavor;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * The view plugin itself. It also serves as the schema-change listener and the log handler
 * provider.
 */
public class RmPlugin extends ViewPlugin implements SchemaChangeListener,LogHandlerProvider {


                    public static final boolean DEBUG_DISABLED = false;
                    public static final boolean DEBUG_ENABLED = true;

                    /**
                     * Icon handles resolved once by loadIcons in the constructor. getRecord
                     * returns one of them, or null if loading failed.
                     */
                    protected HexId serverIcon;
                    protected HexId folderIcon;
                    /**
                     * Created in onStart, so getActions and every menu builder that reads it see
                     * null until onStart has run.
                     */
                    protected static RmActionFactory actions;
                    /**
                     * Provider picked by updateNodeHandler for the current node. canAccess clears
                     * it on one path, and a null value makes the view and menu getters return
                     * null.
                     */
                    private RmProvider nodeHandler;
                    /**
                     * Compared by identity in updateNodeHandler to decide whether the cached
                     * provider can be reused.
                     */
                    private ResourceTreeNode lastNode;
                    /**
                     * Set only by getPopupMenu, and only after canHandleNode accepts the node.
                     */
                    private ResourceTreeNode currentNode;
                    /**
                     * Static and loaded once, so every instance shares the bundle that the first
                     * constructor loaded.
                     */
                    protected static ResourceBundle resourceBundle;
                    /**
                     * Overwritten by each constructor call. The static helpers such as
                     * registerHandler and getUserName use whichever instance was built last.
                     */
                    protected static RmPlugin instance;
                    protected static ThemeFactory themeFactory = null;
                    protected static PrintSettings printSettings = null;
                    /**
                     * Returned as is by getPrimaryTypes. Callers get this very array, so writing
                     * into it changes what later calls return.
                     */
                    private final int[] treeNodeTypes = new int[] { 361, 354, 362 };
                    /**
                     * Returned as is by getSecondaryTypes, with the same sharing as treeNodeTypes.
                     */
                    private final int[] appNodeTypes = new int[] { 11, 12, 25, 23, 294, 9 };
                    protected FeatureFlags pluginState;
                    /**
                     * Static, and replaced on each construction. checkAccessWithLevel dereferences
                     * it without a null check, so no instance may be used before a constructor has
                     * run.
                     */
                    protected static RemoteAccessClient accessChecker;
                    protected SubscriptionListener monitorView;
                    protected RmWatcherEventProcessor watcherProcessor;
                    protected TrackGraphProcessor trackGraphProcessor;
                    protected SubscriptionListener secondaryView;
                    protected SubscriptionListener alarmProcessor;
                    protected AlertsConfigProcessor alertsConfigProcessor;
                    protected static SummaryDbProcessor summaryDbProcessor;
                    /**
                     * Subscription type given to setMonitorView. processMonitorUpdates forwards
                     * only events whose extra info matches it.
                     */
                    protected int subscriptionType;
                    private DnDRule dragDropHandler;
                    DelegatedTaskTable menuProvider = null;
                    /**
                     * Root application menu added to the host by onChanged. It stays null until
                     * then, which is what makes setMenuEnabled a no-op before activation.
                     */
                    ActionNode rootMenu = null;


                    /**
                     * Order matters here. The instance is published first, and the bundle is
                     * loaded only if no earlier instance loaded it. loadIcons then resolves icons
                     * before the task table, access client and feature flags are created.
                     */
                    public RmPlugin() {
                        instance = this;
                        if ( resourceBundle == null) {
                            resourceBundle = getResourceBundle("Resources.bundle");
                        }

                        this.loadIcons();

                        menuProvider = new DelegatedTaskTable(this);
                        accessChecker = new RemoteAccessClient(this);
                        pluginState = FeatureFlags.getInstance(this);
                        readI18nProperties();
                    }

    /**
     * Reads the I18N system properties.
     */
    private void readI18nProperties() {
      String sLocShortdate = System.getProperty("I18N.sShortDate");
      String sLocDate = System.getProperty("I18N.sDate");
      String sLocTime = System.getProperty("I18N.sTimeFormat");
      String sLocTimeLong = System.getProperty("I18N.sTime");
      String sLocList = System.getProperty("I18N.sList");
      String sLocDecimal = System.getProperty("I18N.sDecimal");
    }


    /**
     * Builds the action factory and the drag-and-drop rule, then settles the report locale. It
     * must run before onChanged, which calls buildMenus on the factory.
     */
    public void onStart() {
        actions = new RmActionFactory(this);
        StatusLight.loadResources(this);
        RmDnDListener dl = new RmDnDListener();
        // The rule accepts two AdminObjectFlavor variants for type 354 and is given action 3. It
        // is added to AdminMgr only by onChanged, when the user holds the admin right.
        this.dragDropHandler = new DnDRule(dl, 23);
        DataFlavor[] acceptFlavors = new DataFlavor[] { new AdminObjectFlavor(354, false), new AdminObjectFlavor(354, true) };
        this.dragDropHandler.setFlavors(acceptFlavors);
        this.dragDropHandler.setAction(3);
        loadReportLocale();
    }


                    protected void finalize() {
                        this.releaseViews();
                    }


                    /**
                     * Hands a null node to itemAdded on each listener that exists, unsubscribes
                     * alerts and unregisters summary database events. The null checks let it run
                     * before any view was created and run again after teardown.
                     */
                    protected void releaseViews() {
                        if (this.monitorView != null)
                            this.monitorView.itemAdded(null);
                        if (this.watcherProcessor != null)
                            this.watcherProcessor.itemAdded((ResourceTreeNode) null);
                        if (this.trackGraphProcessor != null)
                            this.trackGraphProcessor.itemAdded((ResourceTreeNode) null);
                        if (this.secondaryView != null)
                            this.secondaryView.itemAdded(null);
                        if (this.alarmProcessor != null)
                            this.alarmProcessor.itemAdded(null);
                        if (this.alertsConfigProcessor != null)
                            this.alertsConfigProcessor.unsubscribeAlerts();
                        if (RmPlugin.summaryDbProcessor != null)
                            RmPlugin.summaryDbProcessor.unregisterEvents();
                    }

    /**
     * Written by loadReportLocale and read through getCurrentLocale. It is static, so all
     * instances share the last value chosen.
     */
    protected static String currentLocale = "en";
    /**
     * Only these codes are accepted as a report locale. Any other configured value falls back to
     * "en".
     */
    protected static String[] supportedLocales = {"en", "de", "ja", "fr",  "es"};

    public static String getCurrentLocale() {
        return currentLocale;
    }

    /**
     * Joins the English display names of the host locale's language and country with an
     * underscore, such as "English_United States" for en_US.
     */
    public static String getLocaleName() {
        return ImaContext.getLocale().getDisplayLanguage(Locale.ENGLISH) + "_" + ImaContext.getLocale().
                getDisplayCountry(Locale.ENGLISH);
    }

    public static short getTimeZoneOffset() {
        return computeTimeZoneOffset(false);
    }

    /**
     * Adds the zone's raw offset to the current daylight offset, both in milliseconds, and
     * converts the sum to minutes. For UTC+5:30 that gives 19800000 / 1000 / 60 = 330. For UTC-5
     * during a one-hour daylight period it gives (-18000000 + 3600000) / 60000 = -240. The cast to
     * short truncates any fraction toward zero.
     */
    public static short computeTimeZoneOffset(boolean log) {
        GregorianCalendar theCalendar = new GregorianCalendar();
        theCalendar.setTime(new Date(System.currentTimeMillis()));
        // dstOffset works in Daylight Savings Time, rawOffset for the other part of the year ...
        short timezoneOffset = (short) ((theCalendar.get(GregorianCalendar.ZONE_OFFSET) +
                theCalendar.get(GregorianCalendar.DST_OFFSET)) / 1000.0 /60.0);

        return timezoneOffset;
    }

    /**
     * Resolves in three steps. The bundle's REPORT_LOCALE text is the default, a profile value
     * under "reportLocale" overrides it, and the result is kept only if it is in supportedLocales.
     * A profile value of "it" therefore ends as "en". A missing bundle key also ends as "en",
     * because getString then returns the key name, which is not a supported code.
     */
    protected void loadReportLocale() {
        String locale = "en";
        String reportLocale = getString("REPORT_LOCALE");
        reportLocale = ImaContext.getProfile().getString("reportLocale", reportLocale);
        boolean foundIt = false;
        // The loop does not stop at the first match. foundIt just records whether any entry equals
        // the candidate.
        for (int i = 0; i < supportedLocales.length; i++) {
            if (supportedLocales[i].equals(reportLocale)) {
                foundIt = true;
            }
        }
        if (foundIt == false)
            reportLocale = locale;

        // Assigning through this still writes the static field, so the locale changes for every
        // instance.
        this.currentLocale = reportLocale;
    }


                    public static RmPlugin getInstance() {
                        return instance;
                    }

                    public static RmActionFactory getActions() {
                        return actions;
                    }

                    /**
                     * Created on first call and shared from then on. getPrintSettings below
                     * follows the same lazy pattern.
                     */
                    public static ThemeFactory getThemeFactory() {
                        if (RmPlugin.themeFactory == null) {
                            RmPlugin.themeFactory = new ThemeFactory();
                        }
                        return RmPlugin.themeFactory;
                    }

                    public static PrintSettings getPrintSettings() {
                        if (RmPlugin.printSettings == null) {
                            RmPlugin.printSettings = new PrintSettings();
                        }
                        return RmPlugin.printSettings;
                    }

                    /**
                     * The looked-up text is passed through MnemonicUtil.format before it is
                     * returned.
                     */
                    public static String getString(String key) {

                        // The text comes from lookupString, so a missing bundle or key yields the
                        // key itself. It is then handed to MnemonicUtil.stripMnemonics.
                        return MnemonicUtil.stripMnemonics(lookupString(key));
                    }

                    /**
                     * Never throws for a missing key. The key string is returned both when no
                     * bundle is loaded and when the bundle lacks the key.
                     */
                    public static String lookupString(String key) {
                        if (resourceBundle != null) {
                            String result = key;
                            try {
                                result = resourceBundle.getString(key);

                            } catch (MissingResourceException e) {
                                // falls back to the key itself
                            }

                            return result;
                        }
                        return key;
                    }

                    // replaces ~0~..~n~ with arg values. ex: passing {"one", "two",...., "n"} will
                    // insert the "one" in place of the ~0~ placeholder.
                    public static String getFormattedString(String key, String[] args) {
                        // Unlike lookupString, a missing key here prints a stack trace, and the
                        // key text itself is then scanned for placeholders. With no bundle loaded,
                        // the key comes back unscanned.
                        if (resourceBundle != null) {
                            String result = key;
                            int i = 0;
                            try {
                                result = resourceBundle.getString(key);

                            } catch (MissingResourceException e) {
                                e.printStackTrace();
                            }

                            StringBuffer newResult = new StringBuffer();
                            // Walks the text one character at a time. Ordinary characters are
                            // copied, and each '~' starts a placeholder scan whose markers are
                            // never copied.
                            for (i = 0; i < result.length(); i++) {
                                char curChar = result.charAt(i);
                                if (curChar == '~') { // marker for placeholder
                                    int j = 0;
                                    StringBuffer sbPlaceholder = new StringBuffer();
                                    char num = 'a'; // placeholder int result
                                    // Collects the digit run after the '~'. For "Hi ~0~ and ~1~"
                                    // at the first '~' (index 3), it reads '0', stops at the '~'
                                    // at index 5 and leaves j = 1.
                                    while (((i + 1 + j) < result.length())
                                            && (Character.isDigit(num = result.charAt(i + 1 + j)))) {
                                        sbPlaceholder.append(num);
                                        j++;
                                    }
                                    // the next char after the final digit MUST be a ~
                                    if (((i + j + 1) < result.length())
                                            && (result.charAt(i + j + 1) == '~')) {
                                        // An empty run ("~~") appends nothing and leaves i
                                        // unchanged. The first tilde is dropped, and the second is
                                        // scanned as a new marker on the next pass.
                                        if (sbPlaceholder.length() > 0) {
                                            // A digit run too long for an int makes parseInt throw
                                            // NumberFormatException. args must not be null once a
                                            // well-formed placeholder appears.
                                            int argNum = Integer.parseInt(sbPlaceholder.toString());
                                            if (argNum < args.length) {
                                                newResult.append(args[argNum]);
                                                i = i + 1 + j;
                                            } else {
                                                // An index past the end of args ends the scan, so
                                                // the rest of the text, including the placeholder,
                                                // is dropped. For example, "~2~ left" with two args
                                                // returns "".
                                                i = result.length(); // argnum not found .. end
                                            }
                                        }
                                    } else {
                                        // A '~' followed by neither digits nor a closing '~' ends
                                        // the scan and drops everything from that '~' on. A '~'
                                        // that is the last character is also dropped, since the
                                        // loop then ends anyway.
                                        if (((i + j + 1) < result.length())) {
                                            i = result.length(); // shouldn't contain anything
                                        } // other than the payload/insert
                                    }

                                } else {
                                    newResult.append(curChar);
                                }
                            }
                            result = newResult.toString();
                            return result;
                        }
                        return key;
                    }

                    /**
                     * Both register methods go through the static instance, so they fail if no
                     * plugin has been constructed.
                     */
                    public static void registerHandler(BaseDocument handler) {
                        RmPlugin.instance.getRegistry().addView(handler);
                    }

                    public static void unregisterHandler(BaseDocument handler) {
                        RmPlugin.instance.getRegistry().removeView(handler);
                    }

    /**
     * Routes through onVisibilityChanged(false). That hook is empty here, so the effect depends on
     * any subclass override.
     */
    protected void resetCachedViews() {
        this.onVisibilityChanged(false);
    }

                    protected void onVisibilityChanged(boolean visible) {}

                    public static boolean isRmEnabled() {
                        return RmPlugin.isFeatureEnabled(0);
                    }

                    /**
                     * Reports false until CacheManager has loaded. After that, the feature counts
                     * as enabled only when FeatureFlags returns exactly 1 for the feature with
                     * arguments 66 and 0.
                     */
                    public static boolean isFeatureEnabled(int feature) {
                        if (!CacheManager.isLoaded()) {
                            return false;
                        }
                        return 1 == FeatureFlags.getFlag(feature, (short) 66, (short) 0);
                    }


    /**
     * Exposes the task table's tasks array directly, or null if the table is missing. The
     * constructor always sets it.
     */
    public VersionedItem[] getGroups() {
       return ( menuProvider == null ? null : menuProvider.tasks );
    }

                    public static boolean hasRmViewRight() {
                        return ImaContext.getSettings().isVisible(101);
                    }

                    public static boolean hasRmAdminRight() {
                        return ImaContext.getSettings().isVisible(102);
                    }

                    /**
                     * The same pattern holds for the rights checks that follow. With a settings
                     * count of 16 a dedicated code is checked. Otherwise the view-type checks fall
                     * back to hasRmViewRight and the admin-type checks to hasRmAdminRight.
                     */
                    public static boolean hasRmAppRight() {
                        if (ImaContext.getSettings().getCount() == 16) {
                            return ImaContext.getSettings().isVisible(103);
                        }

                        return RmPlugin.hasRmViewRight();
                    }

                    public static boolean hasRmLicenseRight() {
                        if (ImaContext.getSettings().getCount() == 16) {
                            return ImaContext.getSettings().isVisible(104);
                        }

                        return RmPlugin.hasRmAdminRight();
                    }

                    /**
                     * Object-level form: with 16 settings it asks canOpen for the object with the
                     * given right code (107 here). The siblings below use 108, 11, 12, 123 and
                     * 124.
                     */
                    public static boolean hasRightForObject(HexId object) {
                        if (ImaContext.getSettings().getCount() == 16) {
                            return ImaContext.getSettings().canOpen(object, 107);
                        }

                        return RmPlugin.hasRmViewRight();
                    }

                    public static boolean hasAdminRightForObject(HexId object) {
                        if (ImaContext.getSettings().getCount() == 16) {
                            return ImaContext.getSettings().canOpen(object, 108);
                        }

                        return RmPlugin.hasRmAdminRight();
                    }

                    public static boolean canViewObject(HexId object) {
                        if (ImaContext.getSettings().getCount() == 16) {
                            return ImaContext.getSettings().canOpen(object, 11);
                        }

                        return RmPlugin.hasRmViewRight();
                    }

                    public static boolean canAdminObject(HexId object) {
                        if (ImaContext.getSettings().getCount() == 16) {
                            return ImaContext.getSettings().canOpen(object, 12);
                        }

                        return RmPlugin.hasRmAdminRight();
                    }

                    public static boolean canAccessObject(HexId object) {
                        if (ImaContext.getSettings().getCount() == 16) {
                            return ImaContext.getSettings().canOpen(object, 123);
                        }

                        return RmPlugin.hasRmViewRight();
                    }

                    public static boolean canModifyObject(HexId object) {
                        if (ImaContext.getSettings().getCount() == 16) {
                            return ImaContext.getSettings().canOpen(object, 124);
                        }

                        return RmPlugin.hasRmAdminRight();
                    }

                    public static boolean isClusterEnabled() {
                        return ImaContext.isHighContrast();
                    }

                    /**
                     * The user name, domain and id are read from the context of the last
                     * constructed instance, so they need both instance and context to be set.
                     */
                    public static String getUserName() {
                        return RmPlugin.getInstance().context.getUserName();
                    }

                    public static String getUserDomain() {
                        return RmPlugin.getInstance().context.getDomain();
                    }

                    public static String getUserSecurityId() {
                        return RmPlugin.getInstance().context.getId();
                    }

                    /**
                     * The first matching value decides the check, in this order: 361, 25, 23, then
                     * 9 or 354, then anything else. A 361 node is checked against
                     * resolveParentNode's object, so under a type 23 parent the parent's object is
                     * used.
                     */
                    public static boolean canAccessNode(ResourceTreeNode node) {
                        boolean result = false;

                        if (node.hasValue((short) 361)) {
                            result = RmPlugin.canAccessObject(resolveParentNode(node).getPrimaryValue());
                        } else if (node.hasValue((short) 25)) {
                            result = RmPlugin.canAccessObject(node.getPrimaryValue());

                        } else if (node.hasValue((short) 23)) {
                            result = RmPlugin.hasRightForObject(node.getPrimaryValue());

                        } else if (node.hasValue((short) 9) || node.hasValue((short) 354)) {
                            // Nodes with value 9 or 354 take their rights from the parent's
                            // object. Without a parent the result stays false.
                            ResourceTreeNode parent = node.getParentNode();
                            if (parent != null) {
                                result = RmPlugin.hasRightForObject(parent.getPrimaryValue());
                            }
                        } else {
                            result = RmPlugin.hasRmViewRight();
                        }

                        return result;

                    }

                    /**
                     * Mirrors canAccessNode with the same order and parent rules, but uses the
                     * modify and admin variants, and falls back to hasRmAdminRight.
                     */
                    public static boolean canAdminNode(ResourceTreeNode node) {
                        boolean result = false;

                        if (node.hasValue((short) 361)) {
                            result = RmPlugin.canModifyObject(resolveParentNode(node).getPrimaryValue());
                        } else if (node.hasValue((short) 25)) {
                            result = RmPlugin.canModifyObject(node.getPrimaryValue());

                        } else if (node.hasValue((short) 23)) {
                            result = RmPlugin.hasAdminRightForObject(node.getPrimaryValue());

                        } else if (node.hasValue((short) 9) || node.hasValue((short) 354)) {
                            ResourceTreeNode parent = node.getParentNode();
                            if (parent != null) {
                                result = RmPlugin.hasAdminRightForObject(parent.getPrimaryValue());
                            }
                        } else {
                            result = RmPlugin.hasRmAdminRight();
                        }

                        return result;

                    }


                    public static boolean checkAccess(short desiredRight, short action) {
                        return checkAccessWithLevel(desiredRight, action, 2);
                    }

                    /**
                     * Grants the right unless the remote query for this action, right and level
                     * reports failure. checkAccess above uses level 2.
                     */
                    public static boolean checkAccessWithLevel(short desiredRight, short action,
                            int accessLevel) {
                        boolean result = false;

                        if ((accessChecker.queryWithMode(action, desiredRight, accessLevel)).isFailure()) {
                            result = false;
                        } else {
                            result = true;
                        }

                        return result;
                    }

                    /**
                     * Ignores both arguments and always grants.
                     */
                    public static boolean alwaysAllowed(short rightCode, short action) {
                        return true;
                    }

    public int[] getPrimaryTypes() {
        return treeNodeTypes;
    }

    public int[] getSecondaryTypes() {
        return appNodeTypes;
    }

    public int getMajorVersion() {
        return 4;
    }

    public int getMinorVersion() {
        return 0;
    }

    public short GetID() {
        return 16406;
    }

    public int getPollInterval() {
        return 1000;
    }

    /**
     * Returns null when getImage finds no image. Otherwise the framework service maps the icon to
     * an object handle.
     */
    public HexId loadIconObject(String resourcePath, String altText) {
        ImageIcon iconTemp = getImage(resourcePath, altText);
        if (iconTemp != null) {
            return ImaContext.getService().findObjectFor(iconTemp);
        }
        return null;
    }

    void loadIcons() {
        this.serverIcon = this.loadIconObject("Resources/Rm2Server.gif", "rmServerIcon");
        this.folderIcon = this.loadIconObject("Resources/Rm2FolderLarge.gif", "rmFolderIcon");


    }

    /**
     * The icon is chosen by node type: 361 gets the server icon and 362 the folder icon. Every
     * other type gets null, as do these two if their icon failed to load.
     */
    public HexId getRecord(ResourceTreeNode node) {
        if (node.getType() == 361 && node.getType() != 12) {
            return this.serverIcon;
        } else if (node.getType() == 362) {
            return this.folderIcon;
        }

        return null;
    }

    /**
     * Needs RM present and canAccessNode to pass first. Then bit 1 of actions is tested before bit
     * 2, so for actions = 3 only the bit 1 rules apply.
     */
    public boolean canAccess(ResourceTreeNode node, int actions) {
        /**
         * Now check according to the actions and the node type
         */

        boolean retVal = false;

        if (RmPresenceMonitor.isRmPresent() == false)
            return false;

        if (!RmPlugin.canAccessNode(node)) {
            return retVal;
        }

        if ((actions & 1) != 0) {

            // Bit 1 accepts any of the six supported values. Any other node also clears
            // nodeHandler, as a side effect of this check.
            if (node.hasValue((short) 361) || node.hasValue((short) 25)
                    || node.hasValue((short) 23) || node.hasValue((short) 9)
                    || node.hasValue((short) 354) || node.hasValue((short) 362)) {
                retVal = true;
            } else {
                this.nodeHandler = null;
            }

        } else if ((actions & 2) != 0) {
            // Bit 2 accepts 361 and 354 outright. A 362 node also needs FeatureFlags flag (0, 23,
            // 5) equal to 1 and a server that passes ServerVersionRegistry.isMinorAtLeast(336, 3).
            if (node.hasValue((short) 361) || node.hasValue((short) 354)) {
                retVal = true;
            } else if (node.hasValue((short) 362)
                    && FeatureFlags.getFlag(0, (short) 23, (short) 5) == 1
                    && ServerVersionRegistry.isMinorAtLeast(336, 3)) {
                retVal = true;
            }
        }

        return retVal;
    }

    /**
     * The handler is rebuilt only when the node object differs by identity from the last one, or
     * when no handler exists yet. A different ResourceTreeNode instance for the same item therefore gets a
     * fresh handler. Losing access to the node clears the handler.
     */
    private void updateNodeHandler(ResourceTreeNode node) {
        if (!RmPlugin.canAccessNode(node)) {
            this.nodeHandler = null;
            return;
        }

        if (this.lastNode != node || this.nodeHandler == null) {
        // The first matching value wins, so a node carrying both 361 and 25 gets an
        // RmSubMenuProvider. A node matching none of them keeps whatever provider was already set,
        // while lastNode still moves to it.
        if (node.hasValue((short) 361)) {
            this.nodeHandler = new RmSubMenuProvider(this);

        } else if (node.hasValue((short) 25)) {
            this.nodeHandler = new RmSimpleProvider(this);

        } else if (node.hasValue((short) 23)) {
            this.nodeHandler = new PluginActionFactory(this);

        } else if (node.hasValue((short) 9) || node.hasValue((short) 354)) {
            this.nodeHandler = new ContextMenuFactory(this);

        } else if (node.hasValue((short) 362)) {
            this.nodeHandler = new RmDataProvider(this);
        }
        this.lastNode = node;
        }
    }

    /**
     * Always touches the alarm processor first, creating it for this node if absent and then
     * passing the node to itemRemoved, even when access is later refused. The views come from the
     * provider chosen by updateNodeHandler.
     */
    public ComponentRegistry getViews(ResourceTreeNode node, int actions) {

        if (this.alarmProcessor == null) {
            this.alarmProcessor = new RmAlarmProcessor(node);
        }

        this.alarmProcessor.itemRemoved(node);

        // canAccess already includes the presence and canAccessNode checks below. It can also
        // clear nodeHandler, but only on a path where it returns false.
        if (!this.canAccess(node, actions)) {
            return null;
        }

        if (RmPresenceMonitor.isRmPresent() == false) {
            return null;
        }

        if (!RmPlugin.canAccessNode(node)) {
            return null;
        }

        // For bit 1, the monitor and secondary listeners get the new node and any alert
        // subscription is dropped before the provider collects views.
        if ((actions & 1) != 0) {
            if (this.monitorView != null) {
                this.monitorView.itemAdded(node);
            }

            if (this.secondaryView != null) {
                this.secondaryView.itemAdded(node);
            }

            if (this.alertsConfigProcessor != null) {
                this.alertsConfigProcessor.unsubscribeAlerts();
            }

        }

        this.updateNodeHandler(node);
        if (this.nodeHandler == null) {
            return null;
        }
        return this.nodeHandler.collect(node, actions);
    }


    /**
     * Accepts the same six values as bit 1 of canAccess, after the presence and access checks.
     */
    public boolean isSupportedNode(ResourceTreeNode node) {

        if (RmPresenceMonitor.isRmPresent() == false) {
            return false;
        }

        if (!RmPlugin.canAccessNode(node)) {
            return false;
        }

        if (node.hasValue((short) 361) || node.hasValue((short) 9)
                || node.hasValue((short) 354) || node.hasValue((short) 25)
                || node.hasValue((short) 23) || node.hasValue((short) 362)) {
            return true;
        }

        return false;
    }


    /**
     * The root menu's enabled state is updated before any support check, so every call leaves it
     * enabled only for a type 23 node whose object the user can administer.
     */
    public ActionNode getActionMenu(ResourceTreeNode node, int actions) {
        if (node.hasValue((short) 23)
                && RmPlugin.hasAdminRightForObject(node.getPrimaryValue())) {
            this.setMenuEnabled(true);
        } else {
            this.setMenuEnabled(false);
        }

        if (!this.isSupportedNode(node)) {
            return null;
        }

        if (!RmPlugin.canAccessNode(node)) {
            return null;
        }

        this.updateNodeHandler(node);
        if (this.nodeHandler == null) {
            return null;
        }
        return this.nodeHandler.getMenu(node);
    }

    /**
     * Parent and rights come from the first node alone. Every node must then have type 354 exactly
     * (by getType), and the other nodes' parents are not compared. An empty array yields null,
     * since no parent is found.
     */
    public ActionNode getMultiSelectActionMenu(ResourceTreeNode[] nodes, int actions) {
        if (nodes == null) {
            return null;
        }

        ResourceTreeNode parentNode = null;
        if (nodes.length > 0 && nodes[0].hasValue((short) 354)) {
            parentNode = nodes[0].getParentNode();

        }
        if (parentNode == null) {
            return null;
        }
        if (RmPlugin.hasAdminRightForObject(parentNode.getPrimaryValue())) {

            for (int i = 0; i < nodes.length; i++) {
                if (nodes[i].getType() != 354) {
                    return null;
                }
            }

            // The menu is headed by the RM submenu action and holds one delete action covering all
            // selected nodes.
            ActionNode menu = new ActionNode(this, RmPlugin.actions.getRmSubMenuAction());

            menu.addAction(RmPlugin.actions.getRmAppDeleteAction(nodes));

            return menu;
        } else {
            return null;
        }
    }

    /**
     * Because && binds tighter than ||, the parent is returned when it carries 23 and the node
     * does not, or when it carries 25 and the node does not. A 361 node under a 23 parent resolves
     * to the parent. A 23 node under a parent without 25 stays itself.
     */
    public static ResourceTreeNode resolveParentNode(ResourceTreeNode node) {
        ResourceTreeNode parent = node.getParentNode();
        if (parent != null) {
            if (!node.hasValue((short) 23) && parent.hasValue((short) 23) || !node.hasValue((short) 25)
                    && parent.hasValue((short) 25)) {
                return parent;
            }
        }
        return node;
    }



                    /**
                     * Narrower than isSupportedNode: values 25 and 362 are left out, so
                     * getPopupMenu gives those nodes no menu.
                     */
                    public boolean canHandleNode(ResourceTreeNode node) {

                        if (RmPresenceMonitor.isRmPresent() == false) {
                            return false;
                        }

                        if (!RmPlugin.canAccessNode(node)) {
                            return false;
                        }

                        if (node.hasValue((short) 361) || node.hasValue((short) 9)
                                || node.hasValue((short) 354)|| node.hasValue((short) 23)) {
                            return true;
                        }

                        return false;

                    }

    public ResourceTreeNode getCurrentNode() {
        return this.currentNode;
    }


                    /**
                     * currentNode is recorded only for nodes that pass canHandleNode, so rejected
                     * nodes leave the previous value in place.
                     */
                    public ActionNode getPopupMenu(ResourceTreeNode node) {
                        if (!this.canHandleNode(node)) {
                            return null;
                        }

                        this.currentNode = node;
                        this.updateNodeHandler(node);
                        if (this.nodeHandler == null) {
                            return null;
                        }
                        return this.nodeHandler.getAltMenu(node);

                    }


    /**
     * Same rules as getMultiSelectActionMenu, but the menu has no parent action and holds only the
     * delete action.
     */
    public ActionNode getMultiSelectPopupMenu(ResourceTreeNode[] nodes) {
        if (nodes == null) {
            return null;
        }

        ResourceTreeNode parentNode = null;
        if (nodes.length > 0 && nodes[0].hasValue((short) 354)) {
            parentNode = nodes[0].getParentNode();
        }

        if (parentNode == null) {
            return null;
        }
        if (RmPlugin.hasAdminRightForObject(parentNode.getPrimaryValue())) {

            for (int i = 0; i < nodes.length; i++) {
                if (nodes[i].getType() != 354) {
                    return null;
                }
            }

            ActionNode menu = new ActionNode(this, null);

            menu.addAction(actions.getRmAppDeleteAction(nodes));

            return menu;
        }

        else {
            return null;
        }
    }

    /**
     * This is a no-op until onChanged has built the root menu. The menu's first item must be a
     * BaseAction.
     */
    public void setMenuEnabled(boolean state) {
        if (this.rootMenu != null) {
            ((BaseAction) this.rootMenu.getItems().firstElement()).setEnabled(state);
        }
    }

    /**
     * Activation order matters. Subscriptions start before the views load. trackGraphProcessor must exist
     * before resetRegistrations, which calls trackGraphProcessor.itemRemoved. Menus are built only after
     * that. When Active is false, only the feature flags are refreshed and the presence listener
     * is removed.
     */
    public void onChanged(boolean Active) {

        // On later calls the cached flag results are reset. If the flags object is missing, it is
        // created.
        if (this.pluginState != null) {
            FeatureFlags.resetResults();
        } else {
            this.pluginState = FeatureFlags.getInstance(this);
        }

        // The presence listener added by onInitialize is removed on every call, whether or not
        // Active is set.
        RmPresenceMonitor.removeChangeListener( this );

        if (Active == false) {
            return;
        }

        this.startSubscriptions();
        this.initializeViews();
        // A fresh track graph processor replaces any earlier one on each activation. Its null node
        // is passed in before resetRegistrations uses it.
        this.trackGraphProcessor = new TrackGraphProcessor(null);
        this.resetRegistrations();

        // register add actions
        this.actions.buildMenus();
        this.rootMenu = this.actions.getRmAppMenu();
        if (this.rootMenu != null) {
            // The root menu is added in its disabled state. getCellInfo enables it only for a type
            // 23 node on which the user holds the object admin right.
            setMenuEnabled(false);
            ImaContext.getService().addItem(this.rootMenu);
        }

        final ActionGroup menu = this.actions.getRmMenu();
        if (menu != null) {
            ImaContext.getService().addEntry(menu);
        }

        // Drag-and-drop is added or removed on every activation, so a change in the admin right
        // takes effect at the next onChanged.
        if (RmPlugin.hasRmAdminRight()) {
            AdminMgr.addDragDropListener(this.dragDropHandler);
        } else {
            AdminMgr.removeDragDropListener(this.dragDropHandler);
        }

        if (RmPlugin.hasRmAppRight() == true) {
            // The tab flag is true only when DcsHost is enabled and RM feature 0 is enabled. No
            // tab is built without the RM app right.
            ReportTab repTabInfo = new ReportTab(DcsHost.isEnabled() && RmPlugin.isRmEnabled());
        }
    }


    /**
     * Called on each logon and logoff. While the session is active, nothing is torn down: the
     * plugin registers as a presence listener and starts the presence check, whose reply activates
     * it (onChanged). Otherwise the caches and monitors are always stopped. The views and handlers
     * are released only if RM is present.
     */
    public void onInitialize() {
        // For an admin context, registration and the presence refresh are the only work done, and
        // the method returns before the teardown below.
        if (this.context != null && this.context.isAdmin()) {
            RmPresenceMonitor.addChangeListener( this );
            RmPresenceMonitor.refresh( (EventPlugin) this );
            return;
        }
        // This shared teardown runs whether or not RM is present: state listeners, folder
        // notifications, the FMS monitor, the server cache refresh, the app caches and
        // CacheManager.
        RmStateManager.refreshListeners();
        AppFolderNotificationProcessor.getInstance().removeAllListeners();
        FmsMonitor.clearListeners();
        FmsMonitor.resetState();
        FmsMonitor.getInstance(this).serviceStopped();
        RmServerCache.stopRefresh();
        AppCacheRegistry.shutdown();
        CacheManager.reset();

        // With RM absent, the views, processor listeners and resources are left as they are.
        if ( RmPresenceMonitor.isRmPresent() == false )
        {
            return;
        }

        ThreadRegistry.stopAll();

        this.releaseViews();
        if (this.trackGraphProcessor != null) {
            this.trackGraphProcessor.itemAdded((ResourceTreeNode) null);
        }
        this.resetCachedViews();
        // The registry's view list is emptied, which also drops any handlers added through
        // registerHandler.
        this.getRegistry().getViews().clear();
        ServerProcessor.clearListeners();
        ReportCompletedProcessor.clearListeners();
        UpdateStatusProcessor.clearListeners();
        SmtpProcessor.clearListeners();
        ApplicationProcessor.clearListeners();
        SdbSchemaVersionProcessor.clearListeners();
        LicenseProcessor.clearListeners();
        RmActionFactory.clearViews();
        // The per-view fields are nulled so the getters with create = true rebuild them later.
        // alertsConfigProcessor and summaryDbProcessor stay set and are reused by setWindowHandler
        // and resetRegistrations.
        this.monitorView = null;
        this.watcherProcessor = null;
        this.trackGraphProcessor = null;
        this.secondaryView = null;
        this.alarmProcessor = null;
        // Undoes initializeViews last, after every listener and view is gone.
        releaseResources();

    }

    /**
     * The listener list is reset, the four state listeners and the schema-version state listener
     * are added, and only then does monitoring start.
     */
    protected void startSubscriptions() {
        RmStateManager.resetListeners();
        RmStateManager.addListener(this.pluginState);
        RmStateManager.addListener( DcsHost.getInstance() );
        RmStateManager.addListener( FmsMonitor.getInstance(this) );
        RmStateManager.addListener( CacheManager.getInstance( this ) );
        RmStateManager.addStateListener( SdbSchemaVersionMonitor.getInstance() );
        RmStateManager.startMonitoring();
    }


    /**
     * Loads the server and application caches, then hooks document, feature and cache listeners,
     * starts DcsHost and reinitializes licensing. releaseResources stops each of these
     * counterparts.
     */
    protected void initializeViews() {
        RmServerCache.reload();
        AppCacheRegistry.load();
        DocumentUtils.getInstance().initListeners();
        FeatureFlags.registerListeners();
        CacheManager.registerWithServerCache();
        DcsHost.startDcs();
        LicenseProcessor.reinitialize();
    }


    protected void releaseResources() {
        SdbSchemaVersionMonitor.clearListeners();
        CacheManager.stopRefreshTimer();
        DcsHost.reset();
        AppCacheRegistry.clear();
        RmServerCache.stopAndClear();
        DocumentUtils.getInstance().clearListeners();
        LicenseProcessor.stopRefreshTimer();
    }

    /**
     * This calls trackGraphProcessor.itemRemoved without a null check, so trackGraphProcessor must be set
     * beforehand; onChanged creates it just before this call.
     */
    protected void resetRegistrations() {
        // Some processors are unregistered here and others subscribed. The summary database
        // processor is created if absent before its events are registered.
        AppFolderNotificationProcessor.getInstance().unregisterHandlers();
        FmsMonitor.getInstance(this).unregisterMessages();
        ServerProcessor.unregisterHandlers();
        ReportCompletedProcessor.subscribeReportCompleted();
        UpdateStatusProcessor.subscribeStatusChange();
        SdbSchemaVersionProcessor.unregisterHandlers();
        SmtpProcessor.unregisterHandlers();
        ApplicationProcessor.subscribeAppEvents();
        LicenseProcessor.subscribeLicenseEvents();
        this.trackGraphProcessor.itemRemoved((ResourceTreeNode) null);
        getSummaryDbProcessor(true).registerEvents();
    }

    /**
     * Handlers are bound by method name, so these strings must match the public ImaEvent
     * methods of this class. One method may serve several event codes.
     */
    public void setWindowHandler(EventMappingList registry) {

        // Events 4100 through 4132 with source 23 map to this class's handlers. Event 256 is
        // mapped twice, with sources 61 and 52, both to getRmAlarmStatus.
        registry.addMapping(EventMapping.create((short) 4100, 23, this, "processMonitorPingEvents"));
        registry.addMapping(EventMapping.create((short) 4097, 23, this, "handleRmAppLightBoardUpdate"));
        registry.addMapping(EventMapping.create((short) 2, 23, this, "processMonitorUpdates"));
        registry.addMapping(EventMapping.create((short) 4105, 23, this, "processAppAddedRemovedUpdate"));
        registry.addMapping(EventMapping.create((short) 4106, 23, this, "processAppCounterModified"));
        registry.addMapping(EventMapping.create((short) 256, 61, this, "getRmAlarmStatus"));
        registry.addMapping(EventMapping.create((short) 256, 52, this, "getRmAlarmStatus"));
        registry.addMapping(EventMapping.create((short) 4113, 23, this, "handleRmAppLightBoardSummaryUpdate"));
        registry.addMapping(EventMapping.create((short) 4114, 23, this, "handleRmAppSummaryUpdate"));
        // Event 24 goes to the track graph, and events 4119, 4116 and 4126 all go to
        // processWatcherUpdates.
        registry.addMapping(EventMapping.create((short) 24, 23, this, "processTrackGraphUpdates"));
        registry.addMapping(EventMapping.create((short) 4119, 23, this, "processWatcherUpdates"));
        registry.addMapping(EventMapping.create((short) 4116, 23, this, "processWatcherUpdates"));
        registry.addMapping(EventMapping.create((short) 4126, 23, this, "processWatcherUpdates"));
        registry.addMapping(EventMapping.create((short) 4132, 23, this, "getRmAlarmStatus"));
        // After its own mappings, the plugin lets each processor add its own. The alerts and
        // summary database processors are created here if they are not set yet.
        this.getAlertsConfigProcessor(true).registerHandlers(registry);
        getSummaryDbProcessor(true).registerHandlers(registry);
        AppFolderNotificationProcessor.getInstance().registerHandlers(registry);
        FmsMonitor.getInstance(this).registerEventHandlers(registry);
        ServerProcessor.registerHandlers(registry);
        ReportCompletedProcessor.registerHandlers(registry);
        SmtpProcessor.registerHandlers(registry);
        ApplicationProcessor.registerHandlers(registry);
        LicenseProcessor.registerHandlers(registry);
        UpdateStatusProcessor.registerHandlers(registry);
        SdbSchemaVersionProcessor.registerHandlers(registry);
    }

    protected void unsubscribeEvents() {
        this.alwaysAllowed((short) 4100, (short) 23);
        this.alwaysAllowed((short) 4125, (short) 23);
        this.alwaysAllowed((short) 4120, (short) 23);
        this.alwaysAllowed((short) 4100, (short) 28);
        this.alwaysAllowed((short) 4102, (short) 28);
        this.alwaysAllowed((short) 4096, (short) 23);
        this.alwaysAllowed((short) 4123, (short) 23);
        this.alwaysAllowed((short) 4127, (short) 23);
        this.alwaysAllowed((short) 2, (short) 60);
    }

    /**
     * Forwards only when the monitor listener is the lightboard ApplicationProcessor. The fully
     * qualified name is needed because processors.ApplicationProcessor is the one imported.
     */
    public void handleRmAppLightBoardUpdate(final ImaEvent dataMessage)
    {
        if (this.monitorView == null) {
            return;
        }
        if (this.monitorView instanceof com.pelvaro.ima.Plugins.Rm2Plugin.application.lightboard.ApplicationProcessor)
        {
            this.monitorView.processSubscriptionEvent(dataMessage);
        }
    }

    /**
     * Same gate as above, but for an AppGroupProcessor monitor listener.
     */
    public void handleRmAppLightBoardSummaryUpdate(final ImaEvent dataMessage)
    {
        if (this.monitorView == null)
        {
            return;
        }
        if (this.monitorView instanceof AppGroupProcessor)
        {
            this.monitorView.processSubscriptionEvent(dataMessage);
        }
    }


    public void processMonitoredAlarmChange(ImaEvent dm) {

    }

    /**
     * Events are dropped while no track graph processor exists, that is, before onChanged creates
     * it or after onInitialize clears it.
     */
    public void processTrackGraphUpdates(ImaEvent datamessage) {

        if (this.trackGraphProcessor != null) {
            this.trackGraphProcessor.processSubscriptionEvent(datamessage);
        }
    }

                    public void clearMonitorView() {
                        this.monitorView = null;
                    }

                    public void clearAlarmProcessor() {
                        this.alarmProcessor = null;
                    }

                    /**
                     * An alarm processor made here gets a null node, unlike the one getViews
                     * creates for a specific node.
                     */
                    public SubscriptionListener getRmAlarmProcessor(boolean create) {
                        if (this.alarmProcessor == null && create) {
                            this.alarmProcessor = new RmAlarmProcessor(null);
                        }
                        return this.alarmProcessor;
                    }

                    public RmWatcherEventProcessor getWatcherProcessor(boolean create) {
                        if (this.watcherProcessor == null && create) {
                            this.watcherProcessor = new RmWatcherEventProcessor();
                        }
                        return this.watcherProcessor;
                    }

                    public void clearWatcherProcessor() {
                        this.watcherProcessor = null;
                    }

                    /**
                     * Replaces the monitor listener and the subscription type together.
                     * processMonitorUpdates compares incoming events against that type.
                     */
                    public void setMonitorView(final SubscriptionListener view,
                            final int subscriptionType) {
                        this.monitorView = view;
                        this.subscriptionType = subscriptionType;
                    }

                    public void processWatcherUpdates(final ImaEvent dataMessage) {
                        if (this.watcherProcessor != null) {
                            this.watcherProcessor.processSubscriptionEvent(dataMessage);
                        }
                    }

    /**
     * Only successful events count. An extra-info value equal to subscriptionType is forwarded as
     * an update, and a value of 5 is reported as a removal. If subscriptionType is itself 5, the
     * update branch wins.
     */
    public void processMonitorUpdates(final ImaEvent dataMessage) {
        if (this.monitorView == null) {
            return;
        }
        if (RmOperations.isSuccess(dataMessage)) {
            final int sType = dataMessage.getExtraInfo();

            if (sType == this.subscriptionType) {
                this.monitorView.processSubscriptionEvent(dataMessage);
            } else if (sType == 5) {
                this.monitorView.subscriptionRemoved(dataMessage);
            }
        }
    }


                    /**
                     * Does nothing while alarmProcessor is not set. getCell or
                     * getRmAlarmProcessor(true) creates it, and onInitialize clears it.
                     */
                    public void getRmAlarmStatus(final ImaEvent dataMessage) {

                        if (this.alarmProcessor != null) {
                            this.alarmProcessor.processSubscriptionEvent(dataMessage);
                        }
                    }


                    /**
                     * Each ping is passed as subscriptionUpdated to every one of the monitor,
                     * track graph and watcher listeners that currently exists.
                     */
                    public void processMonitorPingEvents(final ImaEvent dataMessage) {

                        if (this.monitorView != null) {
                            this.monitorView.subscriptionUpdated(dataMessage);
                        }

                        if (this.trackGraphProcessor != null) {
                            this.trackGraphProcessor.subscriptionUpdated(dataMessage);
                        }
                        if (this.watcherProcessor != null) {
                            this.watcherProcessor.subscriptionUpdated(dataMessage);
                        }
                    }

                    /**
                     * Adds and removals both reach the monitor listener as subscriptionRemoved.
                     */
                    public void processAppAddedRemovedUpdate(final ImaEvent dataMessage) {
                        if (this.monitorView != null) {
                            this.monitorView.subscriptionRemoved(dataMessage);
                        }
                    }

                    /**
                     * Counter changes refresh the lightboard ApplicationProcessor only. Any other
                     * monitor listener ignores them.
                     */
                    public void processAppCounterModified(final ImaEvent dataMessage)
                    {
                        if ((this.monitorView != null) && (this.monitorView instanceof com.pelvaro.ima.Plugins.Rm2Plugin.application.lightboard.ApplicationProcessor))
                        {
                            ((com.pelvaro.ima.Plugins.Rm2Plugin.application.lightboard.ApplicationProcessor) this.monitorView).onRefresh(dataMessage);
                        }
                    }

                    public void handleRmAppSummaryUpdate(final ImaEvent dataMessage)
                    {
                        if ((this.monitorView != null) && (this.monitorView instanceof AppGroupProcessor))
                        {
                            ((AppGroupProcessor) this.monitorView).processSubscriptionEvent(dataMessage);
                        }
                    }

                    public SubscriptionListener getMonitorView() {
                        return this.monitorView;
                    }

                    public TrackGraphProcessor getTrackGraphProcessor() {
                        return this.trackGraphProcessor;
                    }

                    /**
                     * Reuses the shared AlertsConfigProcessor instance. Once set, it is cleared
                     * only by clearAlertsConfigProcessor.
                     */
                    public AlertsConfigProcessor getAlertsConfigProcessor(boolean create) {
                        if (this.alertsConfigProcessor == null && create) {
                            this.alertsConfigProcessor = AlertsConfigProcessor.getInstance();
                        }
                        return this.alertsConfigProcessor;
                    }

    public void clearAlertsConfigProcessor() {
        if (this.alertsConfigProcessor != null) {
            this.alertsConfigProcessor = null;
        }
    }

                    /**
                     * Static, so the summary processor is shared by all instances. It is created
                     * only when create is true and none exists yet.
                     */
                    public static SummaryDbProcessor getSummaryDbProcessor(boolean create) {
                        if (RmPlugin.summaryDbProcessor == null && create) {
                            RmPlugin.summaryDbProcessor = SummaryDbProcessor
                                    .getInstance();
                        }
                        return RmPlugin.summaryDbProcessor;
                    }

                    public void clearSummaryDbProcessor() {
                        if (RmPlugin.summaryDbProcessor != null) {
                            RmPlugin.summaryDbProcessor = null;
                        }
                    }

                    public String toString() {
                        return RmPlugin.getPluginName();
                    }

    public static String getPluginName() {
        return "RM2Plugin: ";
    }

    private final String debugOpenDocListLabel = "Debug Open Document List";
    private final String debugLocaleLabel = "Debug Locale / Time Zone Info";
    private final String debugStateLabel = "Debug Internal State";
    private final String debugMemoryLabel = "Debug Memory Useage";

    static {
        short timeOffset = RmPlugin.getTimeZoneOffset();
        String locale = RmPlugin.getLocaleName();

    }



    /**
     * Each call builds a new DebugMenuProvider bound to this plugin.
     */
    public NamedActionHandler getHandler() {
        return new DebugMenuProvider(this);

    }


    /**
     * Placeholder text is given only when bit 1 of actions is set. A 362 node is checked first, so
     * a node with both 362 and 354 gets the tree-node text. All other cases return null.
     */
    public String getDisplayLabel(ResourceTreeNode node, int actions) {


        if (node.hasValue((short) 362)) {

            if ((actions & 1) != 0) {

                return this.getString("NO_DATA_FOR_RM_TREE_NODE");
            }
        }

        if (node.hasValue((short) 354)) {

            if ((actions & 1) != 0) {

                return this.getString("NO_DATA_FOR_RM_APP_NODE");
            }
        }


        return null;
    }

    /**
     * A 354 node is selectable only if the user has the object right on its parent. A 354 node
     * without a parent, and any other node type, is always selectable.
     */
    public boolean isSelectable(ResourceTreeNode node) {
        if(node.getType() == 354) {
            ResourceTreeNode parent = node.getParentNode();
            if (parent !=  null) {
                if(!hasRightForObject(parent.getPrimaryValue())) {
                    return false;
                }
            }
        }

        return true;
    }




}
