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
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.FlushListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FileTimeCalendar;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.StyledCellRenderer;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportLabel;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportPublisher;
import com.pelvaro.ima.Plugins.Rm2Plugin.combo.AutoSizeComboBox;
import com.pelvaro.ima.Plugins.Rm2Plugin.views.progress.CountdownProgressPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.SimpleTimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * This view lets the user generate the system summary report.
 */

public class SystemSummaryView extends BaseView implements ActionListener,
                                                            StringEventListener,
                                                            FlushListener,
                                                            ReportListener {
    protected ComponentItem loader;
    protected ResourceTreeNode context;

    // Table of server names.
    protected Hashtable serverTable = new Hashtable();
    /**
     * Static, so the value is shared by every SystemSummaryView, and a later view starts from the
     * time recorded by an earlier one. lastUpdateTime is meaningful only once summaryLoaded is
     * true.
     */
    static public boolean summaryLoaded = false;
    static public long lastUpdateTime;
    protected BaseAction busyTarget;

    /**
     * Instantiates a new SystemSummaryView item.
     *
     * @param context the context
     * @param handle the handle
     * @param busyTarget the action disabled while the view loads
     */
    public SystemSummaryView(ResourceTreeNode context, int handle, BaseAction busyTarget) {
        super(handle, true, true);

        // Configure the grid bag constraints for labels, fields and buttons.
        labelConstraints.anchor = GridBagConstraints.WEST;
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

        // Let everyone know what we are working on.
        this.context = context;
        this.busyTarget = busyTarget;
        // Re-enabled only in populateServers, and only when the load reports success.
        busyTarget.setEnabled(false);

        // Initialize loader constants.
        String title = RmPlugin.getString("SYSTEM_SUMMARY_REPORT_LOADER_TITLE");
        ReportKeyHandler keyHandler;

        // Construct, populate and initialize user interface.
        buildLayout();
        // Only the generate button is listened to, so combo selection changes trigger nothing
        // here.
        registerListeners();

        // Create the report loader window.
        loader = new ComponentItem(RmPlugin.getInstance(), title, this, this);

        // Assign window key handler.
        keyHandler = new ReportKeyHandler(this, 4);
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
        loader.setKey("rmsServer_Summary");

        // Add to the list of known windows.
        setPendingAction(loader);

        // Construct the data loading document.
        SystemSummaryDocument document = new SystemSummaryDocument(context);
        // Started last so the loader window and controls exist before populateServers is called
        // back.
        // The owner is set first, because the document may call back during addView.
        setOwner(document);
        document.addView(this);
    }

    /**
     * Display the system summary window.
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
        // The cast assumes the document loaded by the constructor is a SystemSummaryDocument.
        SystemSummaryDocument systemDocument = (SystemSummaryDocument) getOwner();

        // Test for successfully loading servers.
        if (success) {
            // An empty server list closes the loader through showNoServers without opening the
            // window. The combo is therefore never empty while the view is shown.
            if (systemDocument.isLoaded()) {
                // Clear the existing data (if any).
                serverCombo.removeAllItems();

                // Copy servers into server combo.
                Vector serverEntries = systemDocument.getEntries();

                // Copy each system into server combo.
                for (int i = 0; i < serverEntries.size(); i++) {
                    ReportLabel server = (ReportLabel) serverEntries.elementAt(i);
                    addServer(server);
                }

                // Set server combo box full width.
                serverCombo.fitWidth();

                // If we have servers, then use them.  If not, then
                // warn the user that we have no servers to display.
                if (serverEntries.size() > 0) {
                    // Paint formatted data.
                    revalidate();

                    // Open the view.
                    flush();
                }
                else {
                    // Display "no valid servers" message and quit.
                    showNoServers();
                }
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
     * Initialize GUI elements.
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
        inner.add(ComponentFactory.createLabel("SUMMARY_REPORT_SERVER", serverCombo), labelConstraints);
        inner.add(serverCombo, fieldConstraints);

        // The label text doubles as the field's display text.
        JLabel label = ComponentFactory.createLabel("SYSTEM_SUMMARY_REPORT_REPORT_TIME", reportTimeField);
        reportTimeField.setAccessibleName3(label.getText());

        // Attach time parameters of report
        inner.add(label, labelConstraints);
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

        // Install the time zone.
        reportTimeField.getCalendar().setTimeZone(new SimpleTimeZone(0, "IMA_Server_Local_Time"));

        // Install the cell renderer.
        serverCombo.setRenderer(new StyledCellRenderer());

        // Reuse the report time of the previous summary view.
        if (summaryLoaded)
            restoreReportTime();
    }

    /**
     * Set the report time.
     */
    protected void setReportTime(long time) {
        // Takes millis in the field's zero-offset calendar, the same unit that recordUpdateTime
        // stores.
        reportTimeField.setDateMillis(time);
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
        // Only the generate button is disabled while locked; the server combo and time field stay
        // usable.
        generateButton.setEnabled(enabled);
    }

    /**
     * Registers all listeners for the dialog box controls.
     */
    protected void registerListeners() {
        // Listen for generate button clicks.
        generateButton.addActionListener(this);
    }

    /**
     * Handle user interaction events for the System Summary Report dialog box.
     *
     * @param ev the ActionEvent received indicating user interaction with GUI controls.
     */
    public void actionPerformed(ActionEvent ev) {
        // Declarations
        Object trigger = ev.getSource();

        if (trigger == generateButton) {
            // Generate user report.
            requestSummary();
        }
    }

    /**
     * Generate the System Summary Report with parameters selected by the user.
     */
    protected void requestSummary() {
        // Get user selections.
        long timestamp = reportTimeField.getFileTime();
        // The view opens only with at least one server, so a selection exists here.
        int serverId = getSelectedServerId();
        String name = getSelectedServerName();

        // Convert the report time to server file time.
        FileTimeCalendar fileTimeObject = new FileTimeCalendar(timestamp);
        fileTimeObject.useServerTimeZone();
        fileTimeObject.getFileTime();

        // Launch a new report generator.
        summaryRequest = new SystemSummaryReportGenerator(this, serverId, name, fileTimeObject, true, this, true);

        // Block the UI while we do it.
        lockUi();
        // Started only after lockUi, so unlockUi from its callbacks follows the lock.
        summaryRequest.isRunnable();
    }

    /**
     * Listens for completion and clears the UI lock.
    */
    public void onFinished() {
        // Clear the busy state.
        unlockUi();
    }

    /**
     * Listens for report changes and clears the UI lock.
     */
    public void onReportChanged(HexId f, int status, int source, ReportPublisher results) {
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
        // Resets the indicator, where CurrentSystemView instead disables it.
        loadingIndicator.reset();
    }

    /**
     * Store the last used report time so the next
     * summary view starts from it.
     **/
    protected void recordUpdateTime() {
        // Stored in millis and read back by restoreReportTime through setTime; summaryLoaded is
        // set only here.
        SystemSummaryView.lastUpdateTime = reportTimeField.getDate().getTime();
        SystemSummaryView.summaryLoaded = true;
    }

    /**
     * Restore the report time to the last access
     * time of summary view.  This only applies to
     * summary view.
     **/
    protected void restoreReportTime() {
        // Called from buildLayout only when summaryLoaded is true.
        setReportTime(SystemSummaryView.lastUpdateTime);
    }

    /**
     * Failed to read servers from database.
     **/
    protected void showReadFailure() {
        // Display an error message for the user...
        final String text1 = RmPlugin.getString("SUMMARY_REPORT_READ_FAILURE");
        ImaContext.getService().setIntProperty(text1, RmMessages.summaryReportReadFailure1);
        releaseLoader();
    }

    /**
     * No servers registered for system.
     **/
    protected void showNoServers() {
        // Display warning message...
        final String text1 = RmPlugin.getString("SYS_SUMMARY_NO_SERVERS_IN_DATABASE");
        ImaContext.getService().setIntProperty(text1, RmMessages.sysSummaryNoServersInDatabase);
        // Closes the window after the warning, so the view never opens without servers.
        releaseLoader();
    }

    /** Handle start notification. */
    public void onAdd(String id) { }

    /** Handle progress notification. */
    public void onRename(String id) { }

    /** Handle completion notification. */
    public void onDelete(String id) {
        // Set server combo focus.
        onFocus();
    }

    /**
     * Respond to cancellation messages.
     */
    public void onSelect(String id) {
        // Cancels any running generator before recording the time, so the next view starts from
        // this view's report time.
        RmActionFactory.removeView(this);
        loadingIndicator.stop();
        // Null until the first requestSummary call.
        if (summaryRequest != null)
            summaryRequest.cancel();

        // Record the last update time.
        recordUpdateTime();
    }

    public String toString() {
        return "SystemSummaryView : ";
    }

    // Current user selected server.
    protected AutoSizeComboBox serverCombo = new AutoSizeComboBox(200);

    // Time used to freeze display data from the document
    // after a specific point in time.
    protected TimeSelector reportTimeField  = new TimeSelector(126);

    // Button that generates the report.
    protected JButton generateButton = ComponentFactory.createTextButton("SUMMARY_REPORT_GENERATE");

    // Label for the report time field.
    protected JLabel timeLabel;

    // Display label for selected server label.
    protected JLabel serverLabel;

    // Indicator panel for load operations.
    protected CountdownProgressPanel loadingIndicator;

    // Layout constraints for labels, fields and buttons.
    GridBagConstraints labelConstraints = new GridBagConstraints();
    /**
     * Assigned in the constructor; only labelConstraints is created by its initializer.
     */
    GridBagConstraints fieldConstraints;
    GridBagConstraints buttonConstraints;

    // Report generator currently running.
    protected SystemSummaryReportGenerator summaryRequest;
}
