/*
 * Builds and opens a dialog that charts a server metric above a one-row threshold table, and
 * writes the edited row back into one row of the caller's metric table model. The constructor
 * chooses loaders by feature 361: with it, one counter chart and loader per metric instance, or a
 * single one when there are none; without it, one loader of server data. Table updates (through
 * ThresholdTable) and loader updates (through onGraphUpdated) both call applyTableValues, which
 * pushes the row's minimum and maximum into every loader. OK copies the row out and closes; a
 * server selection releases all loaders and drops the license listener.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.servercache.RmServerCache;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.view.StatusLight;
import com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart.ScrollChartPanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.combo.EscapeAwareComboBox;
import com.pelvaro.ima.Plugins.Rm2Plugin.table.DirtyTable;
import com.pelvaro.ima.Plugins.Rm2Plugin.trackgraph.TrackGraphDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.trackgraph.GraphUpdateListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.LicenseListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.lbserverview.ServerLightBoardProcessor;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.views.DialogContent;

public class ServerThresholdPanel extends BasePanel implements DialogContent, ActionListener, GraphUpdateListener, LicenseListener {

    /**
     * Framework window holding this panel, created and shown by the constructor; closeDialog
     * closes this same item, so it must be set before any action runs.
     */
    protected ComponentItem dialogWindow;
    /**
     * Table model containing values to update with AlarmPropertiesPanel
     */
    protected TableModel metricTableModel;

    /**
     * Row of metricTableModel that copyToTableModel overwrites; set once in the constructor.
     */
    protected int rowIndex;

    /**
     * Single loader for the no-instance and non-feature cases; stays null when per-instance
     * loaders exist, which refreshPanels and the threshold setters rely on.
     */
    protected TrackGraphDocument thresholdLoader;

    //instance names of the metric
    protected Vector instanceNames;
    //chart panels by instance name
    protected Hashtable panelsByInstance = new Hashtable();
    //track graph documents by instance name
    protected Hashtable loadersByInstance = new Hashtable();
    //true when the metric has instances to choose from
    protected boolean hasInstances = false;

    /**
     * Constructor taking metric Name and ServerName information
     * @param serverName Name to display in dialog title
     * @param metricName Name to display in dialog title
     */
    public ServerThresholdPanel(String serverName, String metricName, AlarmPropertiesPanel props, TableModel metricsModel, ThresholdRow row, int i) {

        // The caller's model and row index are stored first; the row argument fills this panel's
        // own one-row table later, after buildLayout has created its columns.
        metricTableModel = metricsModel;
        rowIndex = i;
        // Feature 361 selects counter loaders; releaseLoader checks the same flag so each loader
        // is released the way it was loaded.
        if (RmPlugin.getInstance().getCurrentObject().isFeatureEnabled((short) 361)) {
            try {
                //find all instances of the metric on the server
                ServerLightBoardProcessor lightView = (ServerLightBoardProcessor) RmPlugin.getInstance().getMonitorView();
                // A null enumeration skips to the single-loader branch below; the cast to
                // ServerLightBoardProcessor throws if the monitor view is another type, landing in
                // the catch.
                Enumeration instances = lightView.getCounterNames(serverName, metricName);
                if (instances != null) {
                    instanceNames = new Vector();
                    ScrollChartPanel firstChart;
                    while (instances.hasMoreElements()) {
                        instanceNames.addElement(instances.nextElement());
                    }
                    // Each instance gets its own chart and loader, both keyed by instance name, so
                    // switchInstancePanel and the threshold setters can reach them; for instances
                    // A and B, two charts are built and A's becomes currentPanel.
                    if (instanceNames.size() >= 1) {
                        hasInstances = true;
                        for (int idx = 0; idx < instanceNames.size(); idx++) {
                            String instance = (String) instanceNames.elementAt(idx);
                            firstChart = new ScrollChartPanel("", true, true, false, false);
                            panelsByInstance.put(instance, firstChart);
                            TrackGraphDocument chartLoader;
                            chartLoader = new TrackGraphDocument(RmPlugin.getInstance().getCurrentObject(), false);
                            loadersByInstance.put(instance, chartLoader);
                            chartLoader.setChartPanel(firstChart);
                            chartLoader.setMetric(serverName, metricName, instance);
                            chartLoader.loadCounterData();
                            // Registering here makes every reload of this instance's data call
                            // onGraphUpdated.
                            chartLoader.addGraphUpdateListener(this);
                            if (idx == 0) {
                                currentPanel = firstChart;
                            }
                        }
                    } else {
                        //no instances found
                        firstChart = new ScrollChartPanel("", true, true, false, false);
                        // An empty enumeration gets the same single chart as a null one, loading
                        // the metric with an empty instance name.
                        currentPanel = firstChart;
                        thresholdLoader = new TrackGraphDocument(RmPlugin.getInstance().getCurrentObject(), false);
                        thresholdLoader.setChartPanel(firstChart);
                        thresholdLoader.setMetric(serverName, metricName, "");
                        thresholdLoader.loadCounterData();
                        thresholdLoader.addGraphUpdateListener(this);
                    }
                /*no instances*/

                } else {
                    ScrollChartPanel pnlThreshold = new ScrollChartPanel("", true, true, false, false);
                    currentPanel = pnlThreshold;
                    thresholdLoader = new TrackGraphDocument(RmPlugin.getInstance().getCurrentObject(), false);
                    thresholdLoader.setChartPanel(pnlThreshold);
                    thresholdLoader.setMetric(serverName, metricName, "");
                    thresholdLoader.loadCounterData();
                    thresholdLoader.addGraphUpdateListener(this);
                }
            } catch (Exception ex) {
                // Failures are only printed; construction carries on with whatever was set before
                // the failure.
                ex.printStackTrace();
            }
        } else {
            //load the document from trackgraphdocument
            ScrollChartPanel pnlThreshold = new ScrollChartPanel("", true, true, false, false);
            currentPanel = pnlThreshold;
            thresholdLoader = new TrackGraphDocument(RmPlugin.getInstance().getCurrentObject(), false);
            // Without the feature, the loader reads whole-server data by server name rather than
            // one metric counter.
            thresholdLoader.setServerName(serverName);
            thresholdLoader.loadServerData();
            thresholdLoader.setChartPanel(pnlThreshold);
            if (thresholdLoader != null) {
                thresholdLoader.addGraphUpdateListener(this);
            }
        }

        // Layout needs currentPanel, chosen above, and adds the table columns that setRow then
        // fills.
        buildLayout();

        //inits the table
        metricTable.setRow(row);

        setPreferredSize(new Dimension(800, 500));
        dialogWindow = new ComponentItem(RmPlugin.getInstance(),
                RmPlugin.getFormattedString("SERVER_METRIC_ADVANCED_TITLE", new String[]{serverName, metricName}), this, this);

        // Status 53 with bit 0 cleared gives 52; with close mode 1 and the dirty mark, this
        // configures the framework window before it is shown.
        dialogWindow.setStatus(53);
        dialogWindow.setCloseMode(1);
        dialogWindow.setStatus(dialogWindow.getStatus() & ~1);
        dialogWindow.markDirty(true);

        setDialogWindow(dialogWindow);

        // Showing happens inside the constructor, so the panel, table and window must all be fully
        // set up before this call.
        showDialog();
    }

    public void showDialog() {
        ImaContext.getService().showDialog(dialogWindow, RmPlugin.getInstance().getCurrentObject());
    }

    public void closeDialog() {
        // Used by both the OK and the Cancel actions to close the same window item that showDialog
        // opened.
        ImaContext.getService().closeDialog(dialogWindow);
    }

    public void onOpen() {
    }

    public void onVisibilityChanged(boolean vis) {
    }

    public boolean canClose(boolean forceClose) {
        // Closing is never refused, whatever forceClose says.
        return true;
    }

    public void focusTable() {
        metricTable.requestFocus();
    }

    public void onStatusChanged(String msg) {
    }

    public void onMessage(String msg) {
    }

    public void onInstanceSelected(String instance) {
        // Selecting an instance only moves focus back to the table; it does not swap the chart.
        metricTable.requestFocus();
    }

    public void onServerSelected(String server) {

        // Releases every loader before dropping the license listener; after this, the panel stops
        // receiving graph updates.
        refreshPanels();
        // stop listening for license changes
        LicenseProcessor.removeListener(this);
    }

    public String toString() {
        return "Server alarm threshold view : ";
    }

    /**
     *call when instance selector changes are made
     * @param oEvent
     */
    public void actionPerformed(ActionEvent oEvent) {
        // Only events from the instance selector switch charts; the selector exists only when
        // hasInstances is true.
        if (oEvent.getSource() == instanceSelector) {
            switchInstancePanel();
        }
    }

    /**
     *switch displayed panels
     */
    protected void switchInstancePanel() {
        // The selected name is a key of panelsByInstance because the selector lists instanceNames;
        // validate and repaint are needed because the container changes while shown.
        String instance = (String) instanceSelector.getSelectedItem();
        centerPanel.remove(currentPanel);
        currentPanel = (ScrollChartPanel) panelsByInstance.get(instance);
        centerPanel.add(currentPanel, BorderLayout.CENTER);
        centerPanel.validate();
        centerPanel.repaint();
    }

    /**
     *pass the minimum threshold to the track graph documents
     * @param min
     */
    public void setMinimumThreshold(double min) {
        // Sets the single loader if present and every per-instance loader, so charts of hidden
        // instances stay in step with the visible one.
        if (thresholdLoader != null) {
            thresholdLoader.setMinimumThreshold(min);
        }
        //iterate through all instance panels and update their thresholds
        Enumeration instancePanels = loadersByInstance.elements();
        while (instancePanels.hasMoreElements()) {
            TrackGraphDocument instanceDocument = (TrackGraphDocument) instancePanels.nextElement();
            instanceDocument.setMinimumThreshold(min);
        }
    }

    /**
     * pass the maximum threshold to the track graph documents
     * @param max
     */
    public void setMaximumThreshold(double max) {
        // Same path as setMinimumThreshold, for the upper limit.
        if (thresholdLoader != null) {
            thresholdLoader.setMaximumThreshold(max);
        }
        //iterate through all instance panels and update their thresholds
        Enumeration instancePanels = loadersByInstance.elements();
        while (instancePanels.hasMoreElements()) {
            TrackGraphDocument instanceDocument = (TrackGraphDocument) instancePanels.nextElement();
            instanceDocument.setMaximumThreshold(max);
        }
    }

    protected void applyTableValues() {
        // Row 0 must exist with Double values in columns 2 (maximum) and 0 (minimum); otherwise
        // this throws, which ThresholdTable swallows but onGraphUpdated passes on to its caller.
        Double max = (Double) serverTableModel.getValueAt(0, 2);
        Double min = (Double) serverTableModel.getValueAt(0, 0);

        // The maximum is set before the minimum; each setter reaches every loader.
        setMaximumThreshold(max.doubleValue());
        setMinimumThreshold(min.doubleValue());

    }

    public void onGraphUpdated() {
        // Reapplies the table's limits each time a loader reports new data, so reloaded graphs
        // keep the edited thresholds.
        applyTableValues();
    }

    /**
     * Releases each loader, per-instance or single, and stops listening to it. The feature flag must give the
     * same answer as when the loaders were created, since counter and server loaders are released
     * differently.
     */
    protected void refreshPanels() {
        //update for each instance panel
        Enumeration instanceDockers = loadersByInstance.elements();
        //iterate through all instance docs
        while (instanceDockers.hasMoreElements()) {
            releaseLoader((TrackGraphDocument) instanceDockers.nextElement());
        }
        // thresholdLoader is null when per-instance loaders exist, and the per-instance table is
        // empty otherwise, so each loader is released once.
        if (thresholdLoader != null) {
            releaseLoader(thresholdLoader);
        }
    }

    /**
     * Releases one loader as a counter or a server loader, by the feature flag, and stops
     * listening to it.
     */
    private void releaseLoader(TrackGraphDocument loader) {
        if (RmPlugin.getInstance().getCurrentObject().isFeatureEnabled((short) 361)) {
            loader.releaseCounter();
        } else {
            loader.releaseServer();
        }
        loader.removeGraphUpdateListener(this);
    }

    /**
     * Copy the values of the maxThreshold, and collectionInterval from
     * thresholds table into items in the metric table model
     */
    public void copyToTableModel() {
        //tells metrics table to copy it's value from it's cell editors
        metricTable.commitEdits();
        // Threshold columns map one to the right in the caller's model: 0 to 1, 1 to 2, 2 to 3, 3
        // to 4. For example, a maximum in column 2 lands in column 3 of row rowIndex, and the
        // caller's column 0 is left alone.
        metricTableModel.setValueAt(serverTableModel.getValueAt(0, 2), rowIndex, 3);
        metricTableModel.setValueAt(serverTableModel.getValueAt(0, 0), rowIndex, 1);
        //copy new values over any existing...
        metricTableModel.setValueAt(serverTableModel.getValueAt(0, 1), rowIndex, 2);
        metricTableModel.setValueAt(serverTableModel.getValueAt(0, 3), rowIndex, 4);
    }

    /**
     * swing components
     */
    protected DefaultTableModel serverTableModel = new EditableTableModel(this);
    /**
     * Field initializers run in order before the constructor body, so serverTableModel exists when
     * this table is built and both are ready for buildLayout.
     */
    protected DirtyTable metricTable = new ThresholdTable(this, serverTableModel);
    protected JScrollPane tableScroll;
    /**
     * Chart now shown in centerPanel; it must be set before buildLayout and is swapped by
     * switchInstancePanel.
     */
    protected ScrollChartPanel currentPanel;
    protected EscapeAwareComboBox instanceSelector;
    protected JPanel centerPanel;
    protected JButton okButton;
    protected JButton cancelButton;
    protected JButton helpButton;
    /**
     * A single space, also restored by clearStatus, keeps the label one text line high when it is
     * empty.
     */
    protected JLabel statusLabel = new JLabel(" ");

    protected void buildLayout() {

        //setup table model
        String[] columnNames = ThresholdRow.getColumnNames();

        // Columns come from ThresholdRow so they match the row setRow supplies; calling
        // buildLayout twice would add them twice.
        for (int i = 0; i < columnNames.length; i++) {
            serverTableModel.addColumn(columnNames[i]);
        }

        //setup main table
        tableScroll = new JScrollPane(metricTable);
        tableScroll.getViewport().setOpaque(true);
        JPanel scrollHole = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        scrollHole.add(tableScroll);

        // Width follows the panel's preferred width less 14 pixels; a height of 60 holds the
        // header and the single 24-pixel row.
        tableScroll.setPreferredSize(new Dimension(getPreferredSize().width - 14, 60));
        // The viewport background matches the surrounding panel, so space below the row blends in.
        tableScroll.getViewport().setBackground(scrollHole.getBackground());

        centerPanel = new JPanel(new BorderLayout());
        centerPanel.add(currentPanel, BorderLayout.CENTER);
        centerPanel.setBorder(new TitledBorder(""));

        JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(tableScroll, BorderLayout.NORTH);
        tablePanel.add(centerPanel, BorderLayout.CENTER);

        //instances
        JPanel southPanel = new JPanel(new BorderLayout());
        // The chooser is built only when instances exist; otherwise instanceSelector stays null.
        if (hasInstances) {
            instanceSelector = new EscapeAwareComboBox(instanceNames);
            instanceSelector.addActionListener(this);
            JPanel instancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            instancePanel.add(ComponentFactory.createLabel("SERVER_METRIC_ADVANCED_INSTANCES", instanceSelector));
            instancePanel.add(instanceSelector);
            southPanel.add(instancePanel, BorderLayout.NORTH);
        }


        //buttons
        okButton = ComponentFactory.createActionButton(getOkAction(), "OK");
        cancelButton = ComponentFactory.createActionButton(getCancelAction(), "CANCEL");
        helpButton = ComponentFactory.createActionButton(getHelpAction(), "HELP");
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(helpButton);

        southPanel.add(buttonPanel, BorderLayout.SOUTH);
        //setup status panel
        JPanel statusPanel = new JPanel(new BorderLayout());
        statusPanel.add("Center", statusLabel);

        statusPanel.add("South", southPanel);

        statusLabel.setBorder(new TitledBorder(""));

        //setup panel
        this.setLayout(new BorderLayout());
        this.add(tablePanel, BorderLayout.CENTER);
        this.add(statusPanel, BorderLayout.SOUTH);

        //bind help
        ComponentFactory.bindAction(helpButton, getHelpAction(),
                KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, true));

        // ensure that the graph is kept updated when we get a new license...
        LicenseProcessor.addListener(this);

        // check so see if we have the required server license
        if (LicenseProcessor.isServerLicensed(RmServerCache.getIdOfServer(RmPlugin.getInstance().getCurrentObject()))) {
            showStatus(RmPlugin.getString("TRACK_GRAPH_NO_SERVER_LICENSE"));
        }
        // Need to trap ESC key on Cancel and save button to gracefully exit the table editor.
        Action escape = new CommitEditAction(this, RmPlugin.getString("CANCEL"));

        // On release of ESC anywhere in the window, CommitEditAction runs through the cancel
        // button's maps; the map key is the action's own name.
        cancelButton.getActionMap().put(escape.getValue(Action.NAME), escape);
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), escape.getValue(Action.NAME));
        // Likewise, releasing Enter anywhere in the window runs StopEditAction through the table's
        // maps.
        Action ok = new StopEditAction(this, RmPlugin.getString("OK"));
        metricTable.getActionMap().put(ok.getValue(Action.NAME), ok);
        metricTable.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), ok.getValue(Action.NAME));

        Object column = null;
        metricTable.getColumnModel();
        // empty row used to set up the table columns
        ThresholdRow prototypeRow = new ThresholdRow(new Double(0.0), new Long(0L), new Double(0.0), new Long(0L));
        metricTable.setPrototypeRow(prototypeRow);
        metricTable.setShowGrid(true);
        metricTable.setRowHeight(24);
        metricTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        metricTable.setCellSelectionEnabled(true);
        // swallow ESC inside the table
        metricTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "consume");
        // Pressing ESC inside the table goes to ConsumeKeyAction; the cancel button's binding
        // above fires on release, so the two bindings match different key events.
        metricTable.getActionMap().put("consume", new ConsumeKeyAction(this));

        metricTable.addKeyListener(new EditorKeyAdapter(this));
        metricTable.addFocusListener(new SecondaryTableFocusListener(this));
    }

    public void farmLicensesChanged() {

    }

    /**
     * Called when the server license changes.
     */
    public void serverLicenseChanged(int serverId, boolean licensed) {
        // Make sure we are only dealing with the current server
        if (RmServerCache.getIdOfServer(RmPlugin.getInstance().getCurrentObject()) != serverId) {

            // Events for other servers are ignored; only the current object's server id matters.
            return;
        }
        // A granted license clears the status; a missing one shows the no-license message with the
        // server's name.
        if (licensed) {
            // clear any and all status messages
            clearStatus();
        } else {
            String server = RmServerCache.getNameById(serverId);
            showStatus(RmPlugin.getFormattedString("TRACK_GRAPH_NO_SERVER_LICENSE", new String[]{server}));
        }
    }

    /**
     * Clear the status label
     */
    public void clearStatus() {
        statusLabel.setIcon(null);
        statusLabel.setText(" ");
    }

    /**
     * Show a warning message in the status label
     */
    public void showStatus(String status) {
        statusLabel.setIcon(StatusLight.getIcon(2));
        statusLabel.setText(status);
    }

    /*-------------------------------------------------------*/
    // Action Specifications  & Action classes
    /*-------------------------------------------------------*/
    ServerHelpAction helpAction = new ServerHelpAction(this);
    /**
     * Actions are built by field initializers, before the constructor calls buildLayout, so the
     * getters hand the same instances to the buttons and to the F1 binding.
     */
    ServerCancelAction cancelAction = new ServerCancelAction(this);
    ServerOkAction okAction = new ServerOkAction(this);

    protected BaseAction getHelpAction() {
        return helpAction;
    }

    protected BaseAction getCancelAction() {
        return cancelAction;
    }

    protected BaseAction getOkAction() {
        return okAction;
    }
}
