package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyleContext;

/**
 * Main plug-in class.
 *
 */
public class LMSMonitorPlugin extends com.pelvaro.ima.Ext.Framework.connection.EventPlugin
        implements com.pelvaro.ima.Ext.Framework.callbacks.Scorer, com.pelvaro.ima.Ext.Framework.callbacks.TabListener,
                   ActionListener {

    /**
     * Supplies every action shown in the log and monitor menus, toolbars and popup; it is built
     * with this plugin so the actions can call back into it.
     */
    private MonitorActions  controls;
    /**
     * Gate read by getViews, getActionMenu, getToolButtons and getPopupMenu, which return null
     * while it is false; onInitialize, actionPerformed and a successful 516 reply in compare
     * change it.
     */
    private boolean         monitoring = false;
    /**
     * Maps a boxed Short message id to the MonitorPanel waiting for that reply; an equal id
     * replaces the earlier panel.
     */
    private Hashtable       handlers;
    private ResourceBundle  resourceBundle;
    private com.pelvaro.ima.Ext.LMS.LmsService lmsService;
    /* Log viewer components */
    static protected JTextArea logArea;
    /**
     * Localized title of the log tab; tab callbacks compare titles against it with mnemonics
     * stripped, so both sides must be stripped the same way.
     */
    public String               logTabKey;
    /**
     * Rebuilt with the console locale each time getViews builds a log tab; resolveServerAdminLog
     * formats entry timestamps with it.
     */
    DateFormat                  timeFormat;
    /* log state, 1 while logging is on */
    protected static int monitorState = 0;
    /**
     * Receives the "AppList" command from the server selector and the "Test" command from the test
     * button of the log panel.
     */
    public CommandListener updater = new CommandListener(this);
    /* Monitor panel of the most recently created monitor tab */
    MonitorPanel            activeMonitor;
    ResourceTreeNode   activeTabItem;

    /**
     * Primary types handed out by getPrimaryTypes; they are the same values 900 and 12 that the
     * item checks in the tab, menu and toolbar methods test.
     */
    private int[] ids;


    /**
     * Builds only what needs no framework context; the SAL clients, the LMS service and the log
     * area are created later in onStart.
     */
    public LMSMonitorPlugin() {
        controls = new MonitorActions(this);
        handlers = new Hashtable();
        nameCache = new Hashtable();
        nameListener = new NameLookupHandler(this);

        // getPrimaryTypes returns this array itself rather than a copy, so callers see and share
        // these two entries.
        ids = new int[2];
        ids[0] = 900;
        ids[1] = 12;
    }

    public String toString()
    {
        return "LMSMonitorPlugin";
    }

    public short GetID()
    {
        return 16395;
    }

    public int getMajorVersion()
    {
        return 4;
    }

    public int getMinorVersion()
    {
        return 0;
    }

    public int[] getSecondaryTypes()
    {
        // No secondary types are declared, so null is returned instead of an empty array.
        return null;
    }

    public int[] getPrimaryTypes()
    {
        return ids;
    }

    public ResourceBundle getResourceBundle()
    {
        return resourceBundle;
    }



    /**
     * Creates the SAL helpers and the log viewer components.
     */
    public void onStart() {
        // Loaded first so getLocalizedString can translate "LOGTAB" below; before this call
        // getLocalizedString returns its key unchanged.
        resourceBundle = getResourceBundle("Resources.bundle");
        pubAppSal = new com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand(this);
        serverSal = new com.pelvaro.ima.Ext.MFServerSAL.MFServerClient(this);
        remoteAccess = new com.pelvaro.ima.Ext.RemoteAccessSAL.RemoteAccessClient(this);

        // Source of the server selector used by createLogPanel and refreshed by the case 4 reply
        // in compare.
        lmsService = com.pelvaro.ima.Ext.LMS.LmsService.create(this);

        /* Create log viewer components */
        StyleContext context = new StyleContext();
        DefaultStyledDocument document = new DefaultStyledDocument(context);
        // The static log area is replaced on every onStart, and each log panel built afterwards
        // wraps this same instance.
        logArea = new JTextArea(document);
        logArea.setFont(new Font("SansSerif", Font.PLAIN, 10));
        logArea.setEditable(false);
        // Entries stay on one line each, and the scroll pane in createLogPanel scrolls sideways
        // for long ones.
        logArea.setLineWrap(false);
        logTabKey = getLocalizedString("LOGTAB");
    }

    /**
     * @return The monitor actions.
     */
    public MonitorActions getControls() {
        return controls;
    }



    /**
     * Register all of the message handlers for this plugin.
     */
    public void setWindowHandler(com.pelvaro.ima.Ext.Framework.connection.EventMappingList dispatcher) {
        /* log viewing messages */
        dispatcher.addMapping(com.pelvaro.ima.Ext.Framework.connection.EventMapping.create((short) 259, 17, this, "resolveServerAdminLog"));
        dispatcher.addMapping(com.pelvaro.ima.Ext.Framework.connection.EventMapping.create((short) 518, 17, this, "ChangeNotifyOfLMConfigPS"));
        dispatcher.addMapping(com.pelvaro.ima.Ext.Framework.connection.EventMapping.create((short) 519, 17, this, "loadEvaluatorChangedNotification"));
        dispatcher.addMapping(com.pelvaro.ima.Ext.Framework.connection.EventMapping.create((short) 521, 17, this, "loadEvaluatorAttachedNotification"));
        dispatcher.addMapping(com.pelvaro.ima.Ext.Framework.connection.EventMapping.create((short) 522, 17, this, "loadEvaluatorDetachedNotification"));
    }


    /**
     * Subscribes to the notifications while connected and
     * unsubscribes from them otherwise.
     */
    public void onInitialize() throws Exception {

        // Only admin contexts subscribe and may turn monitoring on; other contexts cancel the
        // subscriptions and force monitoring off.
        if(this.getContext().isAdmin())
        {
            
            // If the registry is still enumerating, the decision is deferred to actionPerformed;
            // otherwise monitoring is on when the farm version is at least 256 or the console is
            // not restricted.
            com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry.initializeFrom(new int[] { 0, 1, 2, 3});
            if(com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry.isEnumerationPending())
                com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry.addChangeListener(this);
            else
                if(com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry.isFarmVersionAtLeast(256) ||
             !com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry.isRestricted())
                    enableMonitoring();
                else
                    disableMonitoring();
            
            // Event 518 is queried with mode 2 and the other three with mode 0; queryStatus asks
            // for the current settings so MonitorPanel gets its refresh interval from the 51
            // reply.
            remoteAccess.queryWithMode((short) 17, (short) 518, 2);
            queryStatus();
            remoteAccess.queryWithMode((short) 17, (short) 519, 0);
            remoteAccess.queryWithMode((short) 17, (short) 521, 0);
            remoteAccess.queryWithMode((short) 17, (short) 522, 0);
           
        }
        else
        {
            // Resets the version registry and cancels each subscription made in the admin branch,
            // so a later admin initialize starts from scratch.
            com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry.reset();
            remoteAccess.update((short) 17, (short) 518);
            disableMonitoring();
            remoteAccess.update((short) 17, (short) 519);
            remoteAccess.update((short) 17, (short) 521);
            remoteAccess.update((short) 17, (short) 522);
            monitorState = 0;
        }

    }

    /**
     * Action performed method of the ActionListener.
     */
    public void actionPerformed(ActionEvent e) {
        // Called once enumeration finishes; the listener removes itself first so later registry
        // changes do not toggle monitoring again, then applies the onInitialize rule in negated
        // form: version below 256 and restricted disables, any other combination enables.
        com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry.removeChangeListener(this);
        if(!com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry.isFarmVersionAtLeast(256) &&
	     com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry.isRestricted())
                disableMonitoring();
        else
                enableMonitoring();
    }

    /**
     * A null item, or one without a value under key 12, is rejected before the registry is
     * consulted. A server the registry does not know passes, as does one of version 256 or higher;
     * version 200 fails here even on an unrestricted console, where canShowServer alone would
     * accept it.
     */
    private boolean canMonitor(ResourceTreeNode item) {
        /* no server */
        if (item == null) return false;
        HexId serverHandle = item.findValue((short) 12);
        if (serverHandle == null) return false;

        /* test edition */
        if (!canShowServer(serverHandle)) return false;

        /* test version */
        com.pelvaro.ima.Ext.MFServerSAL.ServerCapabilityV2 details = com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry.findVersionByHost(serverHandle);
        if((details == null) ||
    (details.getVersion() >= 256))
                return true;
        else
                return false;
    }



    /**
     * Creates the log tab or the monitor tab for the given item.
     */
    public ComponentRegistry getViews(ResourceTreeNode item, int cookie) {


        // Only cookie 1 yields tabs while monitoring is on; any other case returns null, not an
        // empty registry.
        ModelItem tab;
        MonitorPanel monitor;
        ComponentRegistry ret = null;
        boolean[] status;


        // State index 42 gates both tab kinds. When it is clear, null is returned rather than an
        // empty ComponentRegistry.
        status =  com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getSettings().getPanelStates();


        if (monitoring && cookie == 1) {


            if (item.hasValue((short) 900)) {
                if(!status[42])
                    return null;
                // The time format is rebuilt on each log tab so a locale change since the last tab
                // takes effect in new log entries.
                timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getLocale());
                ret = new ComponentRegistry();
                // The log area and the test panel are shared; a Swing component has only one
                // parent, so the newest log panel takes them over from any earlier one.
                JPanel logPanel = createLogPanel();
                tab = new ModelItem(this, com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.stripMnemonics(logTabKey),
                    logPanel, this);
                tab.setHint("LMSLog");
                ret.addEntry(tab);
            }

            else if (item.hasValue((short) 12) &&
                     canMonitor(item)) {
                if(!status[42])
                    return null;

                ret = new ComponentRegistry();
                // The panel serves both as the tab content and as the tab's listener and style.
                monitor = new MonitorPanel(this, item, false);

                tab = new ModelItem(this, getOpenActionName(),
                                           monitor, monitor);
                tab.setHint("LMSMonitor");
                ret.addEntry(tab);
                tab.setStyle(monitor);

                // Only the most recent monitor tab is remembered; earlier panels stay open but are
                // no longer the target of the 782 reply.
                activeMonitor = monitor;
                activeTabItem = item;
            }
        }
        return ret;
    }


    /**
     * Called by console with tab info.  Used to determine if the tab should actually
     * be shown.
     */
    public boolean canAccess(ResourceTreeNode item, int cookie) {
        // Shows the tab only for items with a key-12 value, cookie 1 and visibility setting 41;
        // monitoring and canMonitor are not checked here, so getViews may still return null for
        // such an item.
        boolean available = false;


        if (item.hasValue((short) 12) &&
                    cookie == 1 && 
                        com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getSettings().isVisible(41)) {
            available = true;
        }
        return available;
    }



    /**
     * Called by console with menu info.
     */
    public ActionNode getActionMenu(ResourceTreeNode item, int cookie) {

        BaseAction action;
        ActionNode menu = null;
        boolean[] status;


        status =  com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getSettings().getPanelStates();

        // The panel states are read before this gate, but only the monitor branch checks state 42;
        // the log menu is built without it.
        if (!monitoring) {
            return null;
        }

        if (item.hasValue((short) 900)) {
            menu = new ActionNode(this, null);

            // The start and stop actions handed back depend on the current log state passed in.
            menu.addAction(controls.getStartLogAction(monitorState));
            menu.addAction(controls.getStopLogAction(monitorState));

            menu.addAction(controls.getClearLogAction());
            menu.addAction(controls.getSaveLogAction());
        } else if (item.hasValue((short) 12) &&
                   canMonitor(item)) {
                if(!status[42])
                    return null;

            menu = new ActionNode(this, null);
            action = controls.getClearDisplayAction();
            // In the menu, clear display is always enabled and open selected monitor always
            // disabled; a null action is skipped.
            if (action != null) {
                action.setEnabled(true);
                menu.addAction(action);
            }
            action = controls.getOpenSelectedMonitorAction();
            if (action != null) {
                action.setEnabled(false);
                menu.addAction(action);
            }
        }
        return menu;
    }


    /**
     * Called by console with toolbar info.
     */
    public ActionGroup getToolButtons(ResourceTreeNode item, int cookie) {

        // For the log item the toolbar is a root node with a single child headed by a no-op action
        // that carries the icon and log tab name, holding the four log actions; for a monitor item
        // it is one node headed by the monitor menu.
        ActionNode           tbar = null;
        ActionNode           subbar = null;
        BaseAction     action;
        boolean[] status;


        status =  com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getSettings().getPanelStates();

        if (!monitoring) {
            return null;
        }

        if (item.hasValue((short) 900)) {

            if(!status[42])
                return null;

            action = new NoOpAction(this);
            action.putValue(javax.swing.Action.SMALL_ICON, getImage("Resources/monitor.gif", logTabKey));
            action.setName(com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.stripMnemonics(logTabKey));

            tbar = new ActionNode(this, null);
            subbar = new ActionNode(this, action);
            subbar.addAction(controls.getStartLogAction(monitorState));
            subbar.addAction(controls.getStopLogAction(monitorState));
            subbar.addAction(controls.getClearLogAction());
            subbar.addAction(controls.getSaveLogAction());
            tbar.addChild(subbar);
        } else if (item.hasValue((short) 12) &&
                   canMonitor(item)) {

            if(!status[42])
                    return null;


            tbar = new ActionNode(this, controls.getMonitorMenu());
            action = controls.getClearDisplayAction();
            if (action != null) {
                action.setEnabled(true);
                tbar.addAction(action);
            }
            action = controls.getOpenSelectedMonitorAction();
            if (action != null) {
                action.setEnabled(false);
                tbar.addAction(action);
            }
        }
        return tbar;


    }




    /**
     * Creates the toolbar items for the selected item.
     */
    public ActionNode getPopupMenu(ResourceTreeNode item) {

        // Stores the item in the controls before any check, so the popup actions act on it even
        // when no popup is returned.
        ActionNode  tbar = null;
        BaseAction  action;
        if (!monitoring) {
            return null;
        }

        controls.setSelectedItem(item);

        if (item.hasValue((short) 12)) {
            action = controls.getOpenMonitorAction();
            if (action != null) {
                // Enablement uses canShowServer only, so a server of unknown version is judged by
                // the registry's version lookup rather than passing as canMonitor lets it.
                boolean enabled = canShowServer(item.findValue((short) 12));
                tbar = new ActionNode(this, null);
                action.setEnabled(enabled);
                tbar.addAction(action);
            }
        }
        return tbar;
    }




    //***********************************************************************
    //
    // Log Viewer method
    //
    //***********************************************************************


    JPanel createLogPanel() {
        JScrollPane scroll;
        JPanel panel = new JPanel();

        // A vertical gap of 5 pixels separates the log from the name-resolution test panel below
        // it.
        panel.setLayout(new BorderLayout(0, 5));
        scroll = new JScrollPane(logArea);

        com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane.disableScrollBarFocus(scroll);
        panel.add(scroll, "Center");
        // Below the log, the name-resolution test: a server from the farm's list, Test, and the
        // answer. The list is read anew each time, the rest is made once.
        serverSelector = (JComboBox)lmsService.getServerSelector();
        if (testPanel == null) {
            serverSelector.setActionCommand("AppList");
            serverSelector.addActionListener(updater);
            testButton = new JButton(getLocalizedString("TEST"));
            testButton.setActionCommand("Test");
            testButton.addActionListener(updater);
            testResultArea = new JTextArea(2, 40);
            testResultArea.setEditable(false);
            testPanel = new JPanel(new BorderLayout(5, 5));
            testPanel.add(serverSelector, "Center");
            testPanel.add(testButton, "East");
            testPanel.add(testResultArea, "South");
        }
        // Test is usable only with a selection, so an empty server list leaves it disabled until a
        // selection exists.
        testButton.setEnabled(serverSelector.getSelectedItem() != null);
        panel.add(testPanel, "South");
        return panel;
    }


    /**
     * Reacts to the 518 notification by querying the settings again; the returned value is the
     * send result, not the reply.
     */
    public int ChangeNotifyOfLMConfigPS(ImaEvent message) {
        return queryStatus().value;
    }

    /**
     * Only flips the flag; tabs, menus and toolbars follow it the next time the console asks for
     * them.
     */
    public void enableMonitoring() {
        if (!monitoring) {
            monitoring = true;
        }
    }

    public void disableMonitoring() {
        if (monitoring) {
            monitoring = false;
        }
    }


    /**
   * Appends an entry for an admin log notification to the log.
   */
    public int resolveServerAdminLog(ImaEvent message) {

        // The result, action, client and controller are read in that order; a message too short
        // for them throws ArrayIndexOutOfBoundsException and nothing is appended.
        String step = null;

        try {
            OperationResult result = message.readBfValue();
            String action = message.readString();
            String client = message.readString();
            String controller = message.readString();

            if (logArea != null) {
                // A null client is replaced by the localized unknown-client text, giving entries
                // of the form time, two spaces, "client: action -> controller".
                String timestamp = timeFormat.format(new Date());

                if (client == null) client = getLocalizedString("CLIENTUNKNOWN");
                step = timestamp + "  " + client + ": " + action + " -> " + controller + "\n";

                // On failure the whole entry is replaced by the client in parentheses and the
                // localized failure text, dropping action and controller.
                if (result.value != OperationResult.IMA_RESULT_SUCCESS) {
                    step = timestamp + "  (" + client + ") " + getLocalizedString("NRRESULTFAILURE") + "\n";
                }
                // Trimming before the append removes at most one old line per new line, so the
                // length stays near the limit instead of growing.
                trimLog();
                logArea.append(step);
            }

        } catch (java.lang.ArrayIndexOutOfBoundsException e) {
            ; /* ignore format error */
        }
        return 0;
    }

    /**
     * Limit in characters of the log document, checked by trimLog.
     */
    final private int MAX_LOG_LENGTH = 16000;

    /**
     * Cut the text down if it grows too great.
     */
    void trimLog() {
        /* If the log is too long, remove the 1st line */
        if (logArea.getDocument().getLength() > MAX_LOG_LENGTH) {
            try {
                // Example: at 16001 characters the text up to the start of the second line is
                // deleted. If the text has only one line, getLineStartOffset(1) throws
                // BadLocationException, which is ignored, and nothing is removed.
                int lineEnd = logArea.getLineStartOffset(1);
                logArea.replaceRange(null, 0, lineEnd);
            } catch (BadLocationException b) {
            }
        }
    }



    /* Name resolution stuff */
    protected JTextArea     testResultArea;
    protected JButton       testButton;
    protected JComboBox     serverSelector;
    protected JPanel        testPanel;
    /**
     * Maps a HexId to a display name; testNameResolutionReply reads it, and other classes reach it
     * through getNameCache.
     */
    private Hashtable nameCache;
    /**
     * Callback for serverSal.getNameByReference when a resolved key is not in the name cache.
     */
    private com.pelvaro.ima.Ext.Framework.callbacks.Scorer nameListener;

    /**
     * Created in onStart; onInitialize and setMonitorState subscribe to and cancel notifications
     * through it.
     */
    com.pelvaro.ima.Ext.RemoteAccessSAL.RemoteAccessClient remoteAccess;

    com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand pubAppSal;
    com.pelvaro.ima.Ext.MFServerSAL.MFServerClient serverSal;


    /* Polling interval */
    final public static int REFRESH_INTERVAL_MS = 5*60*1000; //5 min.
    /**
     * Created lazily on the first turn-on and restarted on later ones; it fires PollListener every
     * 300000 ms until logging is turned off or a turn-on reply fails.
     */
    private Timer refreshTimer;

    /**
     * Keep track of messages waiting for a reply.
     */
    public void registerHandler(short msgId, MonitorPanel panel) {
        // Boxing to Short lets equal ids hit the same entry, so registering an id twice keeps only
        // the second panel.
        handlers.put(new Short(msgId), panel);
    }


    public void unregisterHandler(short msgId) {
        handlers.remove(new Short(msgId));
    }



    /**
   * Handle evaluation replies and pass them on to the panel
   * stored with the message.
   */
    public OperationResult handleEvaluationReply(ImaEvent message) {

        // On success three shorts follow the result: the correlation id, the message id and the
        // value. The panel comes from the message payload, not from the handlers map; its
        // correlation entry is removed before the update is applied. A failure result is returned
        // without reading further.
        short corrId, msgId, val;
        MonitorPanel panel;
        OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);

        try {

            result = message.readBfValue();

            if (result.value == OperationResult.IMA_RESULT_SUCCESS) {
                corrId = message.readShort();
                msgId = message.readShort();
                val = message.readShort();

                panel = (MonitorPanel)message.getPayload();
                if (panel != null) {
                    unregisterHandler(corrId);
                    panel.applyUpdate(msgId, val, message);
                }
            }
        } catch (java.lang.ArrayIndexOutOfBoundsException e) {
        }
        return result;
    }

    /**
   * Handles the reply to a set settings message.
   */
    public OperationResult handleSetSettingsReply(ImaEvent message) {

        // Status 0 reads the result from the message, 1 and 2 map to unknown failure and timeout,
        // and any other status leaves success; every non-success result is shown in an error
        // dialog.
        OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        String text;

        switch (message.getStatus()) {
        case 0:
            try {

                result = message.readBfValue();
            } catch (java.lang.ArrayIndexOutOfBoundsException e) {
                result = new OperationResult(OperationResult.IMA_RESULT_INVALID_MESSAGE);
            }
            break;
        case 1:
            result.value = OperationResult.IMA_RESULT_UNKNOWN_FAILURE;
            break;
        case 2:
            result.value = OperationResult.IMA_RESULT_TIMEOUT;
            break;
        }

        if (result.value != OperationResult.IMA_RESULT_SUCCESS) {
            text = getLocalizedString("SETSETTINGSERROR") + " (" + result.getMessage() + ")";
            getToolkit().showInfo(new JLabel(text), getLocalizedString("LMSMONERRORTITLE"), 0);
        }


        return result;
    }

    /**
     * The reply arrives later through compare; the value returned here reports only whether the
     * request was sent.
     */
    public OperationResult queryStatus(){
        ImaEvent request = createMessageWithHandler((short) 17, (short) -32717, null, this);
        request.setTimeout(60);
        int result = sendEvent(request);

        return  new OperationResult(result);
    }

    /**
   * Handles the reply to a get settings message.
   */
    public OperationResult handleGetSettingsReply(ImaEvent message) {

        // On success the first short becomes MonitorPanel's shared refresh interval and the second
        // is skipped; unlike the set-settings reply, a failure shows no dialog.
        OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        String text;

        switch (message.getStatus()) {
        case 0:
            try {
                result = message.readBfValue();

                if (result.value == OperationResult.IMA_RESULT_SUCCESS) {
                    short interval = message.readShort();
                    message.readShort();
                    MonitorPanel.setRefreshInterval(interval);
                }

            } catch (java.lang.ArrayIndexOutOfBoundsException e) {
                result = new OperationResult(OperationResult.IMA_RESULT_INVALID_MESSAGE);
            }
            break;
        case 1:
            result.value = OperationResult.IMA_RESULT_UNKNOWN_FAILURE;
            break;
        case 2:
            result.value = OperationResult.IMA_RESULT_TIMEOUT;
            break;
        }

        if (result.value != OperationResult.IMA_RESULT_SUCCESS) {
            text = getLocalizedString("GETSETTINGSERROR") + " (" + result.getMessage() + ")";

        }
        return result;
    }




    /**
   * Dispatches incoming messages to appropriate handlers.
   */
    public int compare(final ImaEvent message) {

        // The result starts at 0, which compare returns for cases that do not replace it, such as
        // case 4 or an evaluation error.
        OperationResult result = new OperationResult(0);

        // Masking drops the high bit of the 16-bit id: -32717, the id queryStatus sends, becomes
        // 51; -32716 from sendNameResolution becomes 52; and -31977 from sendLoggingSetting
        // becomes 791.
        final int msgId = message.getEventId() & 0x7fff;
            final int status = message.getStatus();

        switch (msgId) {
        case 2:

            if (status != 0) {
                // A non-zero status is only printed; the reply is not parsed and the pending
                // handler entry stays.
                System.out.println(" ReplyEvaluation error = " + status);
            }
            else
                result = handleEvaluationReply(message);
            break;
        case 4:
            // The selector is fetched again, and enabled once it holds at least one item.
            serverSelector = (JComboBox)lmsService.getServerSelector();
            if (serverSelector != null) {
                if (serverSelector.getItemCount() > 0) serverSelector.setEnabled(true);
            }
            break;
        case 25:
            // The payload must be the MonitorPanel that sent the load request, or the cast fails.
            result = ((MonitorPanel)message.getPayload()).handleLoadReply(message);
            break;
        case 51:
            result = handleGetSettingsReply(message);
            break;
        case 52:
            testNameResolutionReply(message);
            break;
        case 516:
            // Only a successful result turns monitoring on; a failure or a short message leaves
            // the flag as it was.
            if (status == 0) {
                try {
                    result = message.readBfValue();
                    if (result.value == OperationResult.IMA_RESULT_SUCCESS) {
                        //successfully enabled
                        enableMonitoring();
                    }
                } catch (java.lang.ArrayIndexOutOfBoundsException e) {
                }
            }
            break;
        case 782:
            try {
                // The result, a HexId and the flag are read whatever the result says; the flag is
                // stored under the open-action name, so it governs the open-monitor action
                // everywhere.
                result = message.readBfValue();
                message.readBoValue();
                boolean enable = message.readBoolean();
                getToolkit().setBooleanProperty(getOpenActionName(), enable);
                ResourceTreeNode enumParent = (ResourceTreeNode)message.getPayload();
                //only for the item of the active monitor tab
                if (!enable && enumParent.samePathAs(activeTabItem)) {
                    activeMonitor.onSelect(null);
                    
                    activeMonitor.handleLoadRequestFlag(0);
                    //now disable the tab controls
                    BaseAction action = controls.getClearDisplayAction();
                    if (action != null) action.setEnabled(false);
                    action = controls.getOpenSelectedMonitorAction();
                    if (action != null) action.setEnabled(false);

                }
            } catch (java.lang.ArrayIndexOutOfBoundsException e) {
            }
            break;
        case 791:
            result = handleTurnOnLoggingReply(message);
            break;
        default:
            // Unknown ids report failure back to the dispatcher.
            result = new OperationResult(OperationResult.IMA_RESULT_FAILURE);
            break;
        }

        return result.value;
    }



    /**
   * Sends a resolution request to a name server.
   */
    public void sendNameResolution(HexId discriminator) {
        // The discriminator is the whole payload; the reply comes back as id 52 and goes to
        // testNameResolutionReply.
        CommandBuffer data;
        data = new CommandBuffer();
        data.writePayload(discriminator);



        ImaEvent request = createMessageWithHandler((short) 17, (short) -32716, data ,this);
        request.setOwner(this);
        OperationResult res = new OperationResult(sendEvent(request));

        if (res.value == OperationResult.IMA_RESULT_SUCCESS) {
                // Test stays disabled until the reply arrives, so only one resolution request is
                // outstanding from the button.
                testButton.setEnabled(false);
        }
        }


    /**
   * Test name resolution reply from server
   */
    public void testNameResolutionReply(ImaEvent message) {
        OperationResult resultVal;
        HexId key;
        String displayName;

        int status = message.getStatus();
        // Test is enabled again before the status is checked, so a timeout or failure does not
        // leave it stuck.
        testButton.setEnabled(true);

        // Status 0 carries a result, status 2 means timeout, and every other status counts as
        // failure.
        switch (status) {
        case 0:
            resultVal = message.readBfValue();
            break;
        case 2:
            resultVal = new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
            break;
        default:
            resultVal = new OperationResult(OperationResult.IMA_RESULT_FAILURE);
            break;
        }

        if (resultVal.value == OperationResult.IMA_RESULT_SUCCESS) {
            key = message.readBoValue();
            // A cached name is shown at once; otherwise the lookup goes to the server client and
            // nameListener receives the answer.
            displayName = (String)nameCache.get(key);

            if (displayName != null) {
                showTestResult(resultVal, displayName);
            } else {
                serverSal.getNameByReference(nameListener, key, key);
            }
        } else {
            showTestResult(resultVal, null);
        }
    }


    /**
   * Take result of a name resolution and display to testResultsArea
   */
    public void showTestResult(OperationResult result, String name) {

        String text;
        String key;
        String server;

        // The '%' placeholders of the localized template are filled by two successive replace
        // calls, first with the selected server and then with the resolved name.
        if (result.value == OperationResult.IMA_RESULT_SUCCESS) {
            server = (String)serverSelector.getSelectedItem();
            key = getLocalizedString("TESTCONNECTION");
            text = com.pelvaro.ima.Ext.LMS.TextUtil.replace(key, '%', server);
            text = com.pelvaro.ima.Ext.LMS.TextUtil.replace(text, '%', name);
        } else {
            // On failure the error title is followed by the result's text form.
            text = getLocalizedString("LMSMONERRORTITLE") + " " + result;
        }
        testResultArea.setText(text);
    }



    /**
   * Enables the log actions when the log tab is activated.
   */
    public void onTabClosed(String title, ResourceTreeNode item) {

        // Acts only for the log tab. Start is enabled when logging is off and monitoring is on,
        // stop when logging is on and monitoring is on; with state 1 and monitoring on, start is
        // disabled and stop enabled.
        if (title.equals(com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.stripMnemonics(logTabKey))) {
            BaseAction action;

            action = controls.getStartLogAction(monitorState);
            if (action != null) action.setEnabled(monitorState == 0 & monitoring);
            action = controls.getStopLogAction(monitorState);
            if (action != null)  action.setEnabled(monitorState == 1 & monitoring);
            action = controls.getClearLogAction();
            if (action != null) action.setEnabled(monitoring);
            action = controls.getSaveLogAction();
            if (action != null) action.setEnabled(monitoring);
        }
    }

    public void onTabSelected(String title, ResourceTreeNode item) {
    }

    public void tabCreated(String title, ResourceTreeNode item) {
    }



    /**
   * Disables the log actions when the log tab is deactivated.
   */
    public boolean canCloseTab(String title, ResourceTreeNode item) {
        // For the log tab all four log actions are disabled; the method returns true in every
        // case, so closing a tab is never refused.
        if (title.equals(com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.stripMnemonics(logTabKey))) {
            BaseAction action;
            action = controls.getStartLogAction(monitorState);
            if (action != null) action.setEnabled(false);
            action = controls.getStopLogAction(monitorState);
            if (action != null)  action.setEnabled(false);
            action = controls.getClearLogAction();
            if (action != null)  action.setEnabled(false);
            action = controls.getSaveLogAction();
            if (action != null) action.setEnabled(false);
        }

        return true;
    }

    /** Returns the action input name for open monitoring actions
   */

    public String getOpenActionName() {
        // The same string is the monitor tab title in getViews and the toolkit property name set
        // by the 782 reply, so both change together.
        return com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.stripMnemonics(getLocalizedString("OPENMONITORACTION"));
    }


    /**
   * Look up a string in the resource file.
   */
    public String getLocalizedString(String key) {
        // Falls back to the key itself when the bundle is not loaded yet or lacks the key; before
        // onStart, "LOGTAB" comes back as "LOGTAB".
        String localizedKey = key;
        if (resourceBundle != null) {
            try {
                localizedKey = resourceBundle.getString(key);
            } catch (MissingResourceException e) {
            }
        }
        return localizedKey;
    }


    /**
   * Forgets the given panel if it is the active monitor.
   */
    public void clearActiveMonitor(MonitorPanel panel) {
        // Compared by identity, so closing a panel other than the active one leaves the active
        // pair untouched.
        if (panel == activeMonitor) {
            activeMonitor = null;
            activeTabItem = null;
        }
    }


    public MonitorPanel getActiveMonitor()
    {
        return activeMonitor;
    }

    public int getMonitorState() {
        return monitorState;
    }

    /**
   * Sets the log state and turns logging on (1) or off.
   */
    public void setMonitorState(int state) {

        // The state is stored before anything is sent, so it reads 1 even when the turn-on send
        // fails and the method returns before starting the timer.
        monitorState = state;

        if (monitorState == 1) {
            remoteAccess.queryWithMode((short) 17, (short) 259, 2);
             if(sendLoggingSetting(1) != OperationResult.IMA_RESULT_SUCCESS)
                    return;

            if (refreshTimer == null) {
                refreshTimer = new Timer(REFRESH_INTERVAL_MS, new PollListener(this));
                refreshTimer.start();
            } else {
                refreshTimer.restart();
            }
        } else {
            // Turning off cancels the subscription, sends 0 without checking its result, and stops
            // the timer only if it is running.
            remoteAccess.update((short) 17, (short) 259);
             sendLoggingSetting(0);

            if (refreshTimer != null && refreshTimer.isRunning()) {
                refreshTimer.stop();
            }
        }
    }


    public int loadEvaluatorChangedNotification(ImaEvent message) {


        try {
            HexId objectType = message.readBoValue();
            HexId objectClassId = message.readBoValue();

            // The pending panels are iterated over a clone, so panels that add or remove
            // themselves during the callback do not change this pass.
            Vector updaters = MonitorPanel.getPendingUpdates();

            if (updaters != null) {
                for (Enumeration e = ((Vector) updaters.clone()).elements(); e.hasMoreElements(); ) {
                    MonitorPanel panel = (MonitorPanel)e.nextElement();
                    // Each pending panel gets the second HexId read, the object class id, and
                    // decides for itself whether to reload.
                    panel.reloadIfEvaluatorChanged(objectClassId);
                }
            }
        } catch (java.lang.ArrayIndexOutOfBoundsException e) {
        }

        return 0;
    }

    public int loadEvaluatorAttachedNotification(ImaEvent message) {


        try {
            HexId eval = message.readBoValue();
            HexId objectType = message.readBoValue();
            HexId rule = message.readBoValue();

            // The count precedes the ids; if the message holds fewer ids than the count, readOids
            // throws and the catch below skips every panel.
            int rescount = message.readInt();
            HexId res[] = readOids(message, rescount);

            Vector updaters = MonitorPanel.getPendingUpdates();

            if (updaters != null) {
                for (Enumeration e = ((Vector) updaters.clone()).elements(); e.hasMoreElements(); ) {
                    MonitorPanel panel = (MonitorPanel)e.nextElement();
                    panel.refreshIfAffected(objectType, rule, res);
                }
            }
        } catch (java.lang.ArrayIndexOutOfBoundsException e) {
        }

        return 0;
    }

    /**
   * Reads the given number of object ids from the message.
   * The ids are collected as they are read, so the result never
   * holds more entries than the message actually carries.
   */
    private static HexId[] readOids(ImaEvent message, int count) {
        // A count of zero or less gives null rather than an empty array, so the panel callbacks
        // receive null for an empty id list.
        if (count <= 0) return null;
        Vector oids = new Vector();
        for (int i = 0; i < count; i++) {
            oids.addElement(message.readBoValue());
        }
        HexId[] res = new HexId[oids.size()];
        oids.copyInto(res);
        return res;
    }

    public int loadEvaluatorDetachedNotification(ImaEvent message) {


        try {
            HexId eval = message.readBoValue();
            HexId objectType = message.readBoValue();

            int rescount = message.readInt();
            HexId res[] = readOids(message, rescount);

            Vector updaters = MonitorPanel.getPendingUpdates();

            if (updaters != null) {
                for (Enumeration e = ((Vector) updaters.clone()).elements(); e.hasMoreElements(); ) {
                    MonitorPanel panel = (MonitorPanel)e.nextElement();
                    // Each pending panel receives the object type and the detached ids, null when
                    // the count was zero or less.
                    panel.onObjectsDeleted(objectType, res);
                }
            }
        } catch (java.lang.ArrayIndexOutOfBoundsException e) {
        }

        return 0;
    }

    /**
   * Checks whether the server may be shown in this console.
   * @param serverHandle
   * @return true if the server version is at least 256 or the console is not restricted
   */
    boolean canShowServer(HexId serverHandle) {

        // Unlike canMonitor, this does not treat an unknown server as acceptable; on a restricted
        // console a server of version 200 is rejected, while on an unrestricted one every server
        // passes.
        return (com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry.getVersion(serverHandle) >= 256) ||
               !com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry.isRestricted();
    }

    /**
     * Reports the monitoring flag, the same gate the tab, menu and toolbar methods use.
     */
    public boolean isEnabled() {
        return monitoring;
    }

    /**
   * Sends the logging setting (1 turns logging on, 0 turns it off).
   */
    private int sendLoggingSetting(int value) {

        CommandBuffer data;
        ImaEvent request;

        data = new CommandBuffer();
        data.writeInt(value);
        // The reply comes back as id 791 and goes to handleTurnOnLoggingReply.
        request = createMessageWithHandler((short) 17, (short) -31977, data, this);
        if (request != null) {
            // The deadline is set only on a created request; the result of sendEvent is what
            // setMonitorState compares against success.
            request.setDeadline(-2147483645);
        }

        return sendEvent(request);
    }

    /**
     * Handles the return status of the turn on logging request.
     */
    private OperationResult handleTurnOnLoggingReply(ImaEvent message) {
        // Status 0 reads the result, 1 and 2 map to unknown failure and timeout, and other
        // statuses keep success.
        OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        String text;

        switch (message.getStatus()) {
        case 0:
            try {
                result = message.readBfValue();
            } catch (java.lang.ArrayIndexOutOfBoundsException e) {
                result = new OperationResult(OperationResult.IMA_RESULT_INVALID_MESSAGE);
            }
            break;
        case 1:
            result.value = OperationResult.IMA_RESULT_UNKNOWN_FAILURE;
            break;
        
        case 2:
            result.value = OperationResult.IMA_RESULT_TIMEOUT;
            break;
        }

        if (result.value != OperationResult.IMA_RESULT_SUCCESS) {
            // An unreachable destination gets the feature-not-available text; other failures get
            // the turn-on error text.
            if(result.value == OperationResult.IMA_RESULT_DESTINATION_UNREACHABLE)
                text = getLocalizedString("FEATURE_NOT_AVAILABLE_ERROR");
            else
                text = getLocalizedString("TURNON_LOGGING_ERROR");
            // The chosen text is used as the toolkit property name with the failure code as its
            // value, and the poll timer is stopped so no polling continues after a failed turn-on.
            getToolkit().setIntProperty(text, result.value);
            if(refreshTimer != null && refreshTimer.isRunning())
                refreshTimer.stop();
        }
        return result;
    }

    /**
     * Static accessors let other classes of this package reach the LMS service, the name cache and
     * the logging setting, which are private to the plugin.
     */
    static com.pelvaro.ima.Ext.LMS.LmsService getLmsService(LMSMonitorPlugin plugin) {
        return plugin.lmsService;
    }

    static Hashtable getNameCache(LMSMonitorPlugin plugin) {
        return plugin.nameCache;
    }

    static int sendLoggingSettingFor(LMSMonitorPlugin plugin, int value) {
        return plugin.sendLoggingSetting(value);
    }


}
