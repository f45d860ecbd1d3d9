package com.pelvaro.ima.Plugins.Rm2Plugin.history;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.Widgets.dateformat.TimeSelector;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmActionFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmMonitorSdbsal;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.FlushListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FeatureFlags;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FileTimeCalendar;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.StyledCellRenderer;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.AnalysisReportsSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportLabel;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportPublisher;
import com.pelvaro.ima.Plugins.Rm2Plugin.combo.AutoSizeComboBox;
import com.pelvaro.ima.Plugins.Rm2Plugin.views.progress.CountdownProgressPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * This class implements the CurrentSystemView panel, used to generate
 * the current system snapshot report.
 */

public class CurrentSystemView extends BaseView implements ActionListener,
                                                            StringEventListener,
                                                            FlushListener,
                                                            ReportListener {
    protected ComponentItem loader;
    protected ResourceTreeNode context;
    protected BasePanel reportPanel = null;
    protected boolean selectorEnabled = false;
    protected AnalysisReportsSal serverSource;
    protected BaseAction busyTarget;
    /**
     * Text of the first combo entry. actionPerformed recognises the prompt by comparing the
     * selected name with this string, not by its -1 index.
     */
    private static String selectPrompt = RmPlugin.getString("CURRENT_REPORT_SELECT_SERVER");
    protected int selectedServerId;
    /**
     * Started and stopped only through startRefresh and stopRefresh, which check isRunning first,
     * so neither call is ever doubled.
     */
    protected ServerClock refreshTimer = new ServerClock(this);
    protected boolean autoRefresh = true;

    /**
     * Instantiates a new CurrentSystemView item.
     *
     * @param context the context
     * @param handle the handle
     * @param busyTarget the action disabled while the view loads
     */
    public CurrentSystemView(ResourceTreeNode context, int handle, BaseAction busyTarget) {
        super(handle, true, true);

        // Configure the grid bag constraints for labels, fields and buttons.
        labelConstraints.anchor = GridBagConstraints.WEST;
        // Labels take weight 0.0 and fields 1.2, so any extra width goes to the fields. REMAINDER
        // on the fields ends each row, giving one label and field pair per line.
        labelConstraints.fill = GridBagConstraints.HORIZONTAL;
        labelConstraints.insets = new Insets(5, 5, 5, 5);
        labelConstraints.weightx = 0.0;
        fieldConstraints = new GridBagConstraints();
        fieldConstraints.anchor = GridBagConstraints.WEST;
        fieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        fieldConstraints.insets = new Insets(5, 5, 5, 5);
        fieldConstraints.gridwidth = GridBagConstraints.REMAINDER;
        fieldConstraints.weightx = 1.2;
        buttonConstraints = new GridBagConstraints();
        buttonConstraints.anchor = GridBagConstraints.EAST;
        buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
        buttonConstraints.insets = new Insets(5, 5, 5, 5);
        buttonConstraints.weightx = 1.0;

        // Ignore events until the server list has been loaded.
        eventsSuspended = true;

        // Let everyone know what we are working on.
        this.context = context;
        this.busyTarget = busyTarget;
        // Re-enabled only in populateServers, and only when the load reports success.
        busyTarget.setEnabled(false);

        // Initialize loader constants.
        String title = RmPlugin.getString("CURRENT_SYSTEM_REPORT_LOADER_TITLE");
        SystemKeyHandler keyHandler;

        // Before the layout can be built.  The source drivers for loading
        // of servers must be initialized.  We will only initialize servers
        // if the feature flags indicate it is necessary.
        selectorEnabled = FeatureFlags.getFlag(0, (short) 23, (short) 2) == 1;
        if (selectorEnabled) {
            serverRequester = new RmMonitorSdbsal(RmPlugin.getInstance());
            serverSource = new AnalysisReportsSal(RmPlugin.getInstance());
        }

        // Construct, populate and initialize user interface.
        buildLayout();
        registerListeners();

        // Create the report loader window.
        loader = new ComponentItem(RmPlugin.getInstance(), title, this, this);

        // Assign window key handler.
        keyHandler = new SystemKeyHandler(this, 4);
        loader.setValidator(keyHandler);

        // Apply the window style.
        loader.setPriority(1);

        // Permit the window to be closed.
        loader.setVisible(true);

        // Set static window behavior.
        loader.setStatus(loader.getStatus() & ~1);

        // Attach listener to single windows for messages.
        loader.setModel(this);

        // Assign window flags.
        loader.setStatus(1 | 4 | 2);

        // Contextual help.
        loader.setKey("rmsSystem_Snapshot");

        // Add to the list of known windows.
        setPendingAction(loader);

        // Construct the data loading document.
        CurrentSystemDocument document = new CurrentSystemDocument(context);
        // Started last so the loader window and all controls exist before populateServers is
        // called back.
        // The owner is set first, because the document may call back during addView.
        setOwner(document);
        document.addView(this);
    }

    /**
     * Display the view window.
     *
     */
    public void flush() {
        // Get a reference to the applications services.
        WindowService appService = ImaContext.getService();
        appService.showDialog(loader, context);
    }

    /**
     * Release the loader window.
     */
    public void releaseLoader() {
        // Remove self from model.
        RmActionFactory.removeView(this);

        // Release window
        ImaContext.getService().closeDialog(loader);
    }

    /** Set focus to the server combo box */
    public void onFocus() {
        serverCombo.requestFocus();
    }

    /**
     * No confirm is required.
     * @return boolean
     */
    public boolean setExpanded(boolean ownerClose) {
        return true;
    }

    /**
     * Populate servers called during background load.
     *
     * @param success true when the background load completed.
     */
    public void setActive2(boolean success) {
        // The cast assumes the document loaded by the constructor is a CurrentSystemDocument.
        CurrentSystemDocument systemDocument = (CurrentSystemDocument) getOwner();

        // Test for successfully loading servers.
        if (success) {
            if (systemDocument.isLoaded()) {
                // Suspend event processing while the combo is filled.
                setEventsEnabled(false);

                // Clear the existing data (if any).
                serverCombo.removeAllItems();

                // Copy servers into server combo.
                Vector serverEntries = systemDocument.getEntries();

                // Add a default server to combo box as first item.
                addServer(new ReportLabel(selectPrompt, -1, false));

                // Copy each system into server combo.
                for (int i = 0; i < serverEntries.size(); i++) {
                    ReportLabel server = (ReportLabel) serverEntries.elementAt(i);
                    addServer(server);
                }

                // Paint formatted data.
                revalidate();

                // Disable the generate button.
                generateButton.setEnabled(false);

                // Size the combo box to its entries.
                serverCombo.fitWidth();

                // Stop the timer.
                stopRefresh();

                // Resume event processing.
                setEventsEnabled(true);

                // Open the view.
                flush();
            }
            else {
                // Shows the message, then closes the loader and removes this view.
                showReadFailure();
            }

            // Let everyone know we are done.
            busyTarget.setEnabled(true);
        }
    }

    /**
     * Build and initialize the menu view user interface.
     */
    protected void buildLayout() {
        // Construct panels and layouts used in the construction of the content panel.
        JPanel container = new JPanel(new BorderLayout(5, 5));
        container.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        JPanel parameters = new JPanel(new BorderLayout(5, 5));
        JPanel inner = new JPanel(new GridBagLayout());

        // Define the panel layout and manager.
        Border etchedBorder = BorderFactory.createEtchedBorder();
        parameters.setBorder(BorderFactory.createTitledBorder(etchedBorder, RmPlugin.getString("SUMMARY_REPORT_REP_DETAILS")));

        // Attach server label.
        inner.add(serverLabel, labelConstraints);
        inner.add(serverCombo, fieldConstraints);

        // Only enable the server time field when a
        // report selector is available.
        if (selectorEnabled) {
            // Read-only display of the server clock; the user cannot type into it.
            serverTimeField.setAccessibleName3(serverTimeLabel.getText());
            serverTimeField.setEditable2(false);
            serverTimeField.setFocusable(false);
            serverTimeField.setBackground(java.awt.SystemColor.control);
            serverTimeField.setForeground(java.awt.SystemColor.controlText);
            inner.add(serverTimeLabel, labelConstraints);
            inner.add(serverTimeField, fieldConstraints);
        }

        // Attach report time label.
        reportTimeField.setAccessibleName3(reportTimeLabel.getText());
        inner.add(reportTimeLabel, labelConstraints);
        inner.add(reportTimeField, fieldConstraints);

        // Attach panels to overall panel.
        parameters.add(inner, BorderLayout.CENTER);
        container.add(parameters, BorderLayout.CENTER);

        // Insert the graphical elements into this.
        setLayout(new BorderLayout(5, 5));
        this.add(container, BorderLayout.CENTER);

        // Arrange the components in the bottom panel(s).
        JPanel bottom = new JPanel(new BorderLayout(5, 5));
        bottom.add(generateButton, BorderLayout.EAST);

        // Add the animation indicator.
        loadingIndicator = new CountdownProgressPanel(RmPlugin.getString("SUMMARY_REPORT_LOADING_DATA"), 0, 600);
        bottom.setBorder(BorderFactory.createTitledBorder(etchedBorder, ""));
        bottom.add(loadingIndicator, BorderLayout.CENTER);
        container.add(bottom, BorderLayout.SOUTH);

        // Install the cell renderer.
        serverCombo.setRenderer(new StyledCellRenderer());

        // Install the server time zones.
        reportTimeField.getCalendar().setTimeZone(new SimpleTimeZone(0, "IMA_Server_Local_Time"));
        serverTimeField.getCalendar().setTimeZone(new SimpleTimeZone(0, "IMA_Server_Local_Time"));

        // Initialize the report time to the current local time.
        reportTimeField.setDateMillis(Calendar.getInstance().getTimeInMillis() + Calendar.getInstance().get(Calendar.ZONE_OFFSET) + Calendar.getInstance().get(Calendar.DST_OFFSET));
    }

    /**
     * Adjust report time back a small amount to prevent the to field
     * from exceeding the available data.
     */
    protected void adjustReportTime() {
        // Subtract a small amount of time from entry.
        long base = serverTimeField.getTimeMillis();
        // Steps back 15,000 ms, so a server time of 10:00:30 gives a report time of 10:00:15.
        reportTimeField.setDateMillis(base - (1000L * 15L));
    }

    /** Stop the server refresh timer. */
    protected void stopRefresh() {
        // Stop the ticks.
        serverTimeField.setForeground(java.awt.SystemColor.control);
        serverTimeLabel.setEnabled(false);
        if (refreshTimer.isRunning())
            refreshTimer.stop();
    }

    /** Start the server refresh timer. */
    protected void startRefresh() {
        // Start the ticks.
        serverTimeField.setForeground(java.awt.SystemColor.controlText);
        serverTimeLabel.setEnabled(true);
        if (!refreshTimer.isRunning())
            refreshTimer.start();
    }

    /**
     * Add the specified ReportLabel instance to the server combo box.
     *
     * @param server the ReportLabel to be added to the server combo box list.
     */
    protected void addServer(ReportLabel server) {
        serverCombo.addItem(server);
    }

    /**
     * Return the id of the server currently selected in the serverCombo.
     *
     * @return int
     *      identification number (id) of the selected server.
     */
    protected int getSelectedServerId() {
        // Expects a non-empty combo of ReportLabel items; the prompt entry returns -1.
        ReportLabel currentSelection = (ReportLabel) serverCombo.getSelectedItem();
        return currentSelection.index;
    }

    /**
     * Return the name of the server currently selected in the serverCombo.
     *
     * @return String
     *     the name of the currently selected server.
     */
    protected String getSelectedServerName() {
        ReportLabel selected = (ReportLabel) serverCombo.getSelectedItem();
        return selected.text;
    }

    /**
     * Enable/Disable the GUI components in the option panel.
     *
     * @param enabled boolean
     *     true to enable the components; false to disable the components.
     */
    public void setEnabled(boolean enabled) {
        // Does not call super, so only the listed controls change. The time fields and the panel's
        // own enabled flag are left as they are.
        generateButton.setEnabled(enabled);

        serverLabel.setEnabled(enabled);
        serverCombo.setEnabled(enabled);
        serverTimeLabel.setEnabled(enabled);
        reportTimeLabel.setEnabled(enabled);
    }

    /**
     * Registers all listeners for the dialog box controls.
     */
    protected void registerListeners() {
        // Listen for generate button clicks.
        generateButton.addActionListener(this);

        // Server combo box selection event.
        serverCombo.addActionListener(this);
    }

    /** Enable or inhibit event processing. */
    protected void setEventsEnabled(boolean enabled) {
        eventsSuspended = !enabled;
    }

    /**
     * Handle user interaction events for the Current Snapshot Report dialog box.
     *
     * @param ev the ActionEvent received indicating user interaction with GUI controls.
     */
    public void actionPerformed(ActionEvent ev) {
        // If events are suspended, then ignore the interaction
        if (eventsSuspended) {
            // Drops every event while suspended, including those from filling the combo.
            return;
        }

        // Declarations
        Object trigger = ev.getSource();

        if (trigger == generateButton) {
            // Generate user report.
            generateReport();
        }
        else if (trigger == serverCombo) {
            // Determine if a different server was select.
            int newlySelectId = getSelectedServerId();
            // Re-selecting the current server does nothing, so each change of selection triggers
            // at most one snapshot request.
            if (newlySelectId != selectedServerId) {
                selectedServerId = newlySelectId;

                // The 'select server' prompt disables report generation.
                if (getSelectedServerName().equals(selectPrompt)) {
                    generateButton.setEnabled(false);
                    stopRefresh();
                }
                else if (selectorEnabled) {
                    // Test if server meets minimum feature requirements.
                    if (FeatureFlags.getFlag(selectedServerId, (short) 23, (short) 2) == 1)
                        requestSnapshot();
                    else {
                        stopRefresh();
                        generateButton.setEnabled(true);
                    }
                }
                else {
                    // Enable generate button since no feature check is required.
                    stopRefresh();
                    generateButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * Send the IMA snapshot request to the back end server.
     */
    protected void requestSnapshot() {
        // Allocate a new folder id.
        HexId id = new HexId(0L);
        // The folder id carries only the server id; the same id is also sent as the request data.
        id.setHigh(selectedServerId);

        // Initialize parameters.
        Integer serverId = new Integer(selectedServerId);

        // Allocate a new read request.
        SystemReportResultHandler handler = new SystemReportResultHandler(this);
        // When the request is not accepted, the button and clock keep their current state.
        if (serverRequester.encodeObjectWithData(handler, id, serverId).isSuccess()) {
            // Disable the generate report request.
            generateButton.setEnabled(false);
            stopRefresh();
        }
    }

    /**
     * Display server down error message.
     */
    protected void showServerDown(String serverName) {
        // Display result.
        String[] arguments = {serverName};
        String userMsg = RmPlugin.getFormattedString("CURRENT_REPORT_SERVER_DOWN_MSG", arguments);
        String userTitle = RmPlugin.getFormattedString("CURRENT_REPORT_SERVER_DOWN_TITLE", arguments);
        ImaContext.getService().showInfo(userMsg, userTitle, 0);
    }

    /**
     * Generate the Current System Report with parameter selected by the user.
     */
    protected void generateReport() {
        // Get user selections.
        long timestamp = reportTimeField.getFileTime();
        int serverId = getSelectedServerId();

        // Convert the report time to server file time.
        FileTimeCalendar fDateObject = new FileTimeCalendar(timestamp);
        fDateObject.useServerTimeZone();
        fDateObject.getFileTime();

        // Launch a new report generator.
        activeRequest = new CurrentSystemReportGenerator(this, serverId, fDateObject, true, this, true);

        // Block the UI while we do it.
        lockUi();

        // Has request started?
        if (!activeRequest.isRunnable()) {
            // Release controls.
            unlockUi();
        }
    }

    /**
     * Listens for generation events and clears the UI lock.
     */
    public void onReportChanged(HexId f, int status, int level, ReportPublisher source) {
        // Clear the busy state.
        unlockUi();
    }

    /**
     * Listens for completion and clears the UI lock.
    */
    public void onFinished() {
        // Clear the busy state.
        unlockUi();
    }

    /** Disable the UI controls while loading. */
    protected void lockUi() {
        setEnabled(false);
        loadingIndicator.start();
    }

    /** Enable the UI controls after loading. */
    protected void unlockUi() {
        loadingIndicator.stop();
        setEnabled(true);
        loadingIndicator.setEnabled(false);
    }

    /**
     * Failed to read servers from database.
     **/
    protected void showReadFailure() {
        // Display an error message for the user...
        final String text1 = RmPlugin.getString("CURRENT_REPORT_READ_FAILURE");
        ImaContext.getService().setIntProperty(text1, RmMessages.currentReportReadFailure1);
        // Closes the window after the message, so no view is left open without servers.
        releaseLoader();
    }

    /** Handle start notification. */
    public void onAdd(String id) { }

    /** Handle progress notification. */
    public void onRename(String id) { }

    /** Handle completion notification. */
    public void onDelete(String id) {
        // Set focus to server combo.
        onFocus();
    }

    /**
     * Respond to cancellation messages.
     */
    public void onSelect(String id) {
        // On cancellation: removes the view, stops the indicator and clock, and cancels any
        // running generator.
        RmActionFactory.removeView(this);
        loadingIndicator.stop();
        if (refreshTimer.isRunning())
            refreshTimer.stop();
        // Null until the first generateReport call.
        if (activeRequest != null)
            activeRequest.cancel();
    }

    public String toString() {
        return "CurrentSystemView : ";
    }

    // Current user selected server.
    protected AutoSizeComboBox serverCombo = new AutoSizeComboBox(200);

    // Time used to freeze display data from the server
    // after a specific point in time.
    protected TimeSelector reportTimeField = new TimeSelector(126);

    // Current time on the selected server.
    protected TimeSelector serverTimeField = new TimeSelector(126);

    // Label for the server time field.
    protected JLabel serverTimeLabel = ComponentFactory.createLabel("CURRENT_SYSTEM_REPORT_SERVER_TIME", (Component) null);

    // Label for the report time field.
    protected JLabel reportTimeLabel = ComponentFactory.createLabel("SYSTEM_SUMMARY_REPORT_REPORT_TIME", reportTimeField);

    // Display label for selected server label.
    protected JLabel serverLabel = ComponentFactory.createLabel("SUMMARY_REPORT_SERVER", serverCombo);

    // Button that generates the report.
    protected JButton generateButton = ComponentFactory.createTextButton("SUMMARY_REPORT_GENERATE");

    // Indicator panel for load operations.
    protected CountdownProgressPanel loadingIndicator;

    // Layout constraints for labels, fields and buttons.
    GridBagConstraints labelConstraints = new GridBagConstraints();
    /**
     * Assigned in the constructor; only labelConstraints is created by its initializer.
     */
    GridBagConstraints fieldConstraints;
    GridBagConstraints buttonConstraints;

    // Suspend the processing of events.
    protected boolean eventsSuspended;

    // Report generator currently running.
    protected CurrentSystemReportGenerator activeRequest;

    // Sends snapshot requests to the selected server.
    protected RmMonitorSdbsal serverRequester;
}
