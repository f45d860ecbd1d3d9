/*
 * Builds and runs a Swing form that requests a current-process report. The form has a server
 * combo, user and process combos that depend on the chosen server, three option check boxes, and a
 * generate button with a progress panel. The constructor lays out the form, wraps the view in a
 * ComponentItem dialog and attaches a CurrentProcessDocument as its owner. setActive2 fills the
 * server list from that document, choosing a server asks the document for that server's data, and
 * onServerDataLoaded fills the dependent combos. The generate button creates a
 * CurrentProcessReportGenerator and keeps input disabled until a report callback arrives, while
 * the option check boxes carry over between view instances through static fields.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.processreport.views;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmActionFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.combo.AutoSizeComboBox;
import com.pelvaro.ima.Plugins.Rm2Plugin.views.progress.CountdownProgressPanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.FlushListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.BitUtil;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.StyledCellRenderer;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportLabel;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportPublisher;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.UserLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * The view is its own listener for button and combo actions, for string events from the loader
 * item, and for flush and report-state callbacks.
 */
public class CurrentProcessView extends BaseView implements ActionListener, StringEventListener, FlushListener, ReportListener {

    protected static final int TAB_SERVER = 0;
    protected static final int TAB_USER = 1;
    protected static final int TAB_PROCESS = 2;

    protected ComponentItem loader;
    protected WindowService owner;
    /**
     * False while setActive2 repopulates the server combo. actionPerformed ignores every event
     * until it turns true, so the selection changes that adding items fires do not start a server
     * load.
     */
    protected boolean ready = false;
    /**
     * Shared by all instances: saveOptions writes the check-box bits when a view is released, and
     * buildLayout of a later view restores them once hasSavedFlags is true.
     */
    protected static int savedFlags;
    protected static boolean hasSavedFlags = false;
    /**
     * Holds the action passed in as loadingInMainPanel. It is disabled below and enabled again by
     * setActive2 once loading finishes, whether or not the read succeeded.
     */
    protected BaseAction reportTab;

    /**
     * Builds the current process report view.
     */
    public CurrentProcessView(WindowService owner, int type, BaseAction loadingInMainPanel) {
        super(type, true, true);
        this.owner = owner;

        // 17 and 2 are GridBagConstraints.WEST and HORIZONTAL, and weightx 0 keeps labels at their
        // natural width.
        labelConstraints.anchor = 17;
        labelConstraints.fill = 2;
        labelConstraints.insets = new Insets(5, 5, 5, 5);
        labelConstraints.weightx = 0D;

        // fieldConstraints and fillConstraints must be created before buildLayout runs below,
        // because it passes them to add. gridwidth 0 is REMAINDER, so each field ends its row and
        // the next label starts a new one.
        fieldConstraints = new GridBagConstraints();
        fieldConstraints.anchor = 17;
        fieldConstraints.fill = 2;
        fieldConstraints.insets = new Insets(5, 5, 5, 5);
        fieldConstraints.gridwidth = 0;
        fieldConstraints.weightx = 1.2D;

        fillConstraints = new GridBagConstraints();
        // 13 is GridBagConstraints.EAST.
        fillConstraints.anchor = 13;
        fillConstraints.fill = 2;
        fillConstraints.insets = new Insets(5, 5, 5, 5);
        fillConstraints.weightx = 1.0D;

        reportTab = loadingInMainPanel;
        // The action stays disabled until setActive2 has run with loaded true.
        loadingInMainPanel.setEnabled(false);

        String title = RmPlugin.getString("CURRENT_PROCESS_REPORT_LOADER_TITLE");
        buildLayout();
        registerListeners();

        // The view serves as both content and listener of the dialog item; flush shows that item
        // and dispose closes it.
        loader = new ComponentItem(RmPlugin.getInstance(), title, this, this);

        ProcessKeyHandler keyHandler = new ProcessKeyHandler(this, 4);

        loader.setValidator(keyHandler);
        loader.setPriority(1);
        loader.setVisible(true);
        loader.markDirty(false);
        loader.setModel(this);
        loader.setStatus(1 | 4 | 2);

        loader.setKey("rmsCurrent_Processes");
        setPendingAction(loader);

        // The document is built for the owner's current object and becomes this view's owner.
        // setActive2, onServerDataLoaded and actionPerformed reach it through getOwner and cast it
        // back, so the owner must stay a CurrentProcessDocument.
        CurrentProcessDocument doc = new CurrentProcessDocument(owner.getCurrentObject());
        setOwner(doc);
        doc.addView(this);
    }

    /**
     * Show this view
     */
    public void flush() {
        ImaContext.getService().showDialog(loader, owner.getCurrentObject());
    }

    /**
     * Clean up prior to disposing. Unregister the view and remove the
     * panel from the main window
     */
    public void dispose() {
        RmActionFactory.removeView(this);
        ImaContext.getService().closeDialog(loader);
    }

    /**
     * Give focus to the panel
     */
    public void onFocus() {
        serverCombo.requestFocus();
    }

    /**
     * Determines if this view is "dirty" and therefore needs to be saved
     * before the app can close down.
     * @return true indicating this view is not dirty.
     */
    public boolean setExpanded(boolean debugger) {
        // Report view is always clean
        return true;
    }

    /**
     * Does nothing when loaded is false. Otherwise, when the document holds data, it rebuilds the
     * server combo with a prompt entry followed by the document's servers and empties the
     * dependent combos. If the document holds no data, it reports a read failure, which disposes
     * the view.
     */
    public void setActive2(boolean loaded) {
        CurrentProcessDocument doc = (CurrentProcessDocument)getOwner();
        if (loaded) {
            if (doc.isLoaded()) {
                ready = false;

                clearServers();

                Vector servers = doc.getProcesses();
                String prompt = RmPlugin.getString("CURRENT_REPORT_SELECT_SERVER");
                // The prompt carries index -1 and sits at combo position 0. actionPerformed only
                // requests data for positions above 0, so choosing the prompt never reaches the
                // document.
                addServer(new ReportLabel(prompt, -1, false));
                for (int i = 0; i < servers.size(); i++) {
                    addServer((ReportLabel)servers.elementAt(i));
                }

                serverCombo.fitWidth();
                revalidate();
                generateButton.setEnabled(false);
                clearUsers();
                clearProcesses();

                ready = true;
            } else {
                showReadFailure();
            }

            reportTab.setEnabled(true);
        }
    }

    public void onServerDataLoaded() {
        CurrentProcessDocument doc = (CurrentProcessDocument)getOwner();
        // Drops replies for a server that is no longer selected by comparing the document's
        // selected index with the id of the current combo entry. For example, a reply for server 3
        // that arrives after the user switched to server 5 adds nothing, although the combos are
        // still resized below.
        if (doc.getSelectedIndex() == getSelectedServerId()) {
            if (doc.isLoaded()) {
                Vector users = doc.getUsers();
                Vector processes = doc.getProcessNames();

                for (int i = 0; i < users.size(); i++) {
                    addUser((UserLabel)users.elementAt(i));
                }

                for (int i = 0; i < processes.size(); i++) {
                    addProcess((String)processes.elementAt(i));
                }

                // An empty list gets a single "none" entry so the combo is not blank, and the
                // generate button stays off for it.
                if (users.size() == 0) {
                    generateButton.setEnabled(false);
                    addUser(new UserLabel(RmPlugin.getString("SUMMARY_REPORT_NONE"), 0));
                }
                if (processes.size() == 0) {
                    generateButton.setEnabled(false);
                    addProcess(RmPlugin.getString("SUMMARY_REPORT_NONE"));
                }
                // Final state of the button: on only when both lists had real entries. For
                // example, 2 users and 0 processes leaves it disabled.
                generateButton.setEnabled(users.size() > 0 && processes.size() > 0);
                processCombo.setEnabled(true);
                userCombo.setEnabled(true);
                userLabel.setEnabled(true);
                processLabel.setEnabled(true);

            } else {
                // Reached when the document has no data for the selected server; the user is told
                // that server is down.
                showServerDown(getSelectedServerName());
            }
        }

        processCombo.fitWidth();
        userCombo.fitWidth();
    }

    protected void showServerDown(String name) {
        String[] substitutions = new String[]{name};
        String message = RmPlugin.getFormattedString("CURRENT_REPORT_SERVER_DOWN_MSG", substitutions);
        String title = RmPlugin.getFormattedString("CURRENT_REPORT_SERVER_DOWN_TITLE", substitutions);
        ImaContext.getService().showInfo(message, title, 0);
    }

    /**
     * Publishes the message with its message number through the service, then disposes the view,
     * which unregisters it and closes its dialog.
     */
    protected void showReadFailure() {
        final String message = RmPlugin.getString("CURRENT_REPORT_READ_FAILURE");
        final int messageNumber = RmMessages.currentReportReadFailure3;

        ImaContext.getService().setIntProperty(message, messageNumber);
        dispose();
    }

    protected AutoSizeComboBox serverCombo = new AutoSizeComboBox(250);
    protected AutoSizeComboBox processCombo = new AutoSizeComboBox(250);
    protected AutoSizeComboBox userCombo = new AutoSizeComboBox(250);
    protected JCheckBox cpuCheckBox = new JCheckBox(RmPlugin.getString("PROCESS_SUMMARY_REPORT_CPU"), true);
    protected JCheckBox memoryCheckBox = new JCheckBox(RmPlugin.getString("PROCESS_SUMMARY_REPORT_MEMORY"), true);
    protected JCheckBox timesCheckBox = new JCheckBox(RmPlugin.getString("PROCESS_SUMMARY_REPORT_TIMES"), true);
    protected JButton generateButton = ComponentFactory.createTextButton("SUMMARY_REPORT_GENERATE");

    protected JCheckBox limitPeriodCheckBox = ComponentFactory.createCheckBoxSelected("SUMMARY_REPORT_LIMIT_PERIOD", false);

    protected JLabel userLabel;
    protected JLabel processLabel;

    protected CountdownProgressPanel progressBar;

    GridBagConstraints labelConstraints = new GridBagConstraints();
    GridBagConstraints fieldConstraints;
    GridBagConstraints fillConstraints;

    /**
     * Create the report details, options and button panels.
     */
    protected void buildLayout() {
        // Details (server, user, process) fill the centre, options sit to the east, and the
        // generate button with the progress panel runs along the bottom.
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createBevelBorder(0));

        JPanel mainPanel = new JPanel(new GridBagLayout());
        Border etchedBorder = BorderFactory.createEtchedBorder();
        mainPanel.setBorder(BorderFactory.createTitledBorder(etchedBorder, RmPlugin.getString("SUMMARY_REPORT_REP_DETAILS")));

        {
            userLabel = ComponentFactory.createLabel("SUMMARY_REPORT_USER", userCombo);
            processLabel = ComponentFactory.createLabel("SUMMARY_REPORT_PROCESS", processCombo);

            mainPanel.add(ComponentFactory.createLabel("SUMMARY_REPORT_SERVER", serverCombo), labelConstraints);
            mainPanel.add(serverCombo, fieldConstraints);

            mainPanel.add(userLabel, labelConstraints);
            mainPanel.add(userCombo, fieldConstraints);

            mainPanel.add(processLabel, labelConstraints);
            mainPanel.add(processCombo, fieldConstraints);

            panel.add(mainPanel, BorderLayout.CENTER);
        }

        JPanel thirdPanel;
        JLabel lbl;
        {
            final String title = RmPlugin.getString("SUMMARY_REPORT_REP_OPTIONS");

            JPanel panelOptions = new JPanel(new GridLayout(0, 1));
            panelOptions.getAccessibleContext().setAccessibleName(title);

            // The caption label's text is prefixed to each check box's accessible name, so a
            // screen reader announces the caption with every option.
            lbl = ComponentFactory.createLabel("SUMMARY_REPORT_DISPLAY_SEC", cpuCheckBox);

            cpuCheckBox.getAccessibleContext().setAccessibleName(lbl.getText() + " " + cpuCheckBox.getText());
            memoryCheckBox.getAccessibleContext().setAccessibleName(lbl.getText() + " " + memoryCheckBox.getText());
            timesCheckBox.getAccessibleContext().setAccessibleName(lbl.getText() + " " + timesCheckBox.getText());

            panelOptions.add(lbl);
            panelOptions.add(cpuCheckBox);
            panelOptions.add(memoryCheckBox);
            panelOptions.add(timesCheckBox);

            thirdPanel = new JPanel(new BorderLayout(5, 5));
            thirdPanel.add(panelOptions, BorderLayout.NORTH);
            thirdPanel.setBorder(BorderFactory.createTitledBorder(etchedBorder, RmPlugin.getString("SUMMARY_REPORT_REP_OPTIONS")));

            if (RmPlugin.getCurrentLocale().equals("ja")) {
                thirdPanel.setPreferredSize(new Dimension(130, 135));
            }

            panel.add(thirdPanel, BorderLayout.EAST);
        }

        {
            JPanel buttonPanel = new JPanel(new BorderLayout(5, 5));
            buttonPanel.add(generateButton, BorderLayout.EAST);
            progressBar = new CountdownProgressPanel(RmPlugin.getString("SUMMARY_REPORT_LOADING_DATA"),
                0, 600);
            buttonPanel.setBorder(BorderFactory.createTitledBorder(etchedBorder, ""));

            buttonPanel.add(progressBar, BorderLayout.CENTER);
            panel.add(buttonPanel, BorderLayout.SOUTH);
        }

        serverCombo.setRenderer(new StyledCellRenderer());
        userCombo.setRenderer(new StyledCellRenderer());

        setLayout(new BorderLayout(5, 5));
        add(panel, BorderLayout.CENTER);

        // Only a view created after an earlier one saved its options restores them. The first view
        // keeps the field defaults, with all three boxes checked.
        if (hasSavedFlags) {
            restoreOptions();
        }

        // User and process inputs stay disabled until onServerDataLoaded accepts data for the
        // selected server.
        processCombo.setEnabled(false);
        userCombo.setEnabled(false);
        userLabel.setEnabled(false);
        processLabel.setEnabled(false);
    }

    protected void clearServers() {
        serverCombo.removeAllItems();
    }

    protected void clearUsers() {
        userCombo.removeAllItems();
    }

    protected void clearProcesses() {
        processCombo.removeAllItems();
    }

    protected void addServer(ReportLabel label) {
        serverCombo.addItem(label);
    }

    protected int addUser(UserLabel label) {
        userCombo.addItem(label);
        return label.getPreferredWidth();
    }

    protected int addProcess(String proc) {
        processCombo.addItem(proc);
        return 0;
    }

    /**
     * Returns the index field of the selected ReportLabel, so the prompt yields -1. With nothing
     * selected, or a non-ReportLabel item, it returns 0.
     */
    protected int getSelectedServerId() {
        Object selectedItem = serverCombo.getSelectedItem();

        if (selectedItem instanceof ReportLabel) {
            return ((ReportLabel)selectedItem).index;
        }

        return 0;
    }

    protected String getSelectedServerName() {
        Object selected = serverCombo.getSelectedItem();

        if (selected instanceof ReportLabel) {
            return ((ReportLabel)selected).text;
        }

        return "";
    }

    /**
     * A UserLabel whose userId is -100 is sent as the token "--All--", and other labels send their
     * text. No UserLabel selection gives an empty string.
     */
    protected String getSelectedUser() {
        Object selected = userCombo.getSelectedItem();

        if (selected instanceof UserLabel) {
            UserLabel userLabel = (UserLabel)selected;
            if (userLabel.userId == -100) {
                return "--All--";
            }
            return userLabel.text;
        }

        return "";
    }

    /**
     * Maps the localized all-processes entry to "--All--". This expects a String item to be
     * selected, which holds while generate is enabled, because the button is enabled only after
     * the process list is filled.
     */
    protected String getSelectedProcess() {
        String selectedProc = (String)processCombo.getSelectedItem();
        if (selectedProc.equals(RmPlugin.getString("SUMMARY_REPORT_ALL_PROCESSES"))) {
            return "--All--";
        }
        return selectedProc;
    }

    /**
     * Packs the options into bit positions 0 (CPU), 1 (memory) and 2 (times). restoreOptions reads
     * the same positions, so the two methods must change together.
     */
    protected int buildFlags() {
        int result = 0;
        result = BitUtil.setBit(result, 0, cpuCheckBox.isSelected());
        result = BitUtil.setBit(result, 1, memoryCheckBox.isSelected());
        result = BitUtil.setBit(result, 2, timesCheckBox.isSelected());
        return result;
    }

    /**
     * Toggles only the generate button; disableInput and enableInput use it to block new requests
     * while one is running.
     */
    public void setEnabled(boolean state) {
        generateButton.setEnabled(state);
    }

    protected void registerListeners() {
        generateButton.addActionListener(this);
        serverCombo.addActionListener(this);
    }

    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();
        if (!ready) {
            return;
        }

        if (source == generateButton) {
            startSummary();
            return;
        }

        // A new server choice resets and disables the dependent combos, then asks the document for
        // that server's data only when a real server, not the prompt, is selected.
        if (source == serverCombo) {
            generateButton.setEnabled(false);
            clearUsers();
            clearProcesses();
            processCombo.setEnabled(false);
            userCombo.setEnabled(false);
            userLabel.setEnabled(false);
            processLabel.setEnabled(false);

            if (serverCombo.getSelectedIndex() > 0) {
                CurrentProcessDocument doc = (CurrentProcessDocument)getOwner();
                doc.selectProcess(getSelectedServerId());
            }
            return;
        }
    }

    protected CurrentProcessReportGenerator currentRequest;

    protected void startSummary() {
        // The view is passed as both report listener and parent component. The server, user,
        // process and option bits are read from the form at this moment.
        currentRequest = new CurrentProcessReportGenerator(this, getSelectedServerId(), getSelectedServerName(), getSelectedUser(), getSelectedProcess(), buildFlags(), true, this, true);
        disableInput();

        // A request that cannot run produces no callback, so input is restored at once; otherwise
        // onReportChanged or onFinished restores it.
        if (!currentRequest.isRunnable()) {
            enableInput();
        }
    }

    public void onReportChanged(HexId folderId, int reportId, int newState, ReportPublisher publisher) {
        enableInput();
    }

    public void onFinished() {
        enableInput();
    }

    protected void disableInput() {
        setEnabled(false);
        progressBar.start();
    }

    protected void enableInput() {
        progressBar.stop();
        setEnabled(true);
    }

    protected void saveOptions() {
        savedFlags = buildFlags();
        hasSavedFlags = true;
    }

    protected void restoreOptions() {
        cpuCheckBox.setSelected(BitUtil.isBitSet(savedFlags, 0));
        memoryCheckBox.setSelected(BitUtil.isBitSet(savedFlags, 1));
        timesCheckBox.setSelected(BitUtil.isBitSet(savedFlags, 2));
    }

    public void onAdd(String actionName) {
    }

    public void onRename(String actionName) {
    }

    public void onDelete(String actionName) {
        onFocus();
    }

    // Releases the view, stops any running request and remembers the chosen options
    public void onSelect(String actionName) {
        RmActionFactory.removeView(this);
        progressBar.stop();
        if (currentRequest != null) {
            currentRequest.cancel();
        }
        // Saving runs after the request is cancelled, so the next view starts with this view's
        // check-box choices.
        saveOptions();
    }

    public String toString() {
        return "CurrentProcessView : ";
    }
}
