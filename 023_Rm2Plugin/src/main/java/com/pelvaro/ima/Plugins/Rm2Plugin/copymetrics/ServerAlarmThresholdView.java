/*
 * Edits the yellow and red limit and time thresholds of one server metric while showing live track
 * graphs of that metric. The constructor creates one chart panel and TrackGraphDocument per
 * counter instance, or a single pair when no instance names are returned. It then builds the
 * layout, wraps the view in a ComponentItem with a ThresholdViewEventHandler as validator, and
 * shows it. Each graph update calls onGraphUpdated, which copies the current field values into
 * every poller. On OK the handler validates and saveThresholds writes the fields back into the
 * MetricProperties; onSelect unsubscribes the pollers and removes the licence listener.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.dateformat.TimeSelector;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.servercache.RmServerCache;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.LicenseListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.view.StatusLight;
import com.pelvaro.ima.Plugins.Rm2Plugin.lbserverview.ServerLightBoardProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.trackgraph.GraphUpdateListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.trackgraph.TrackGraphDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.combo.EscapeAwareComboBox;
import com.pelvaro.ima.Plugins.Rm2Plugin.numeric.NumericField;
import com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart.ScrollChartPanel;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ServerAlarmThresholdView extends BaseView
        implements StringEventListener, ActionListener, GraphUpdateListener, LicenseListener
{
    /**
     * The ComponentItem that wraps this view; registerDialog shows it and unregisterDialog closes
     * it.
     */
    protected ComponentItem dialog;
    /**
     * Single poller used only when no counter instance names were returned; it stays null when
     * instance pollers are used.
     */
    protected TrackGraphDocument metricPoller;
    protected Vector instanceNames;
    /**
     * Per-instance chart panels, and in the next field their pollers, both keyed by counter
     * instance name, so one key finds both the panel shown and the poller feeding it.
     */
    protected Hashtable thresholdPanels = new Hashtable();
    protected Hashtable pollers = new Hashtable();
    /**
     * Set only after instance names were read; buildLayout uses it to decide whether to add the
     * instance combo box.
     */
    protected boolean hasInstances = false;
    /**
     * The metric being edited: buildLayout copies its thresholds into the fields, and
     * saveThresholds writes them back.
     */
    protected MetricProperties server;

    public ServerAlarmThresholdView(MetricProperties srv)
    {
        super();

        // labelConstraints is created by its field initializer, which runs before this body, so it
        // is only tuned here; fieldConstraints has no initializer and is created below.
        this.labelConstraints.anchor = GridBagConstraints.WEST;
        this.labelConstraints.fill = GridBagConstraints.HORIZONTAL;
        this.labelConstraints.insets = new Insets(5, 5, 5, 5);
        this.labelConstraints.weightx = 0;

        this.fieldConstraints = new GridBagConstraints();
        this.fieldConstraints.anchor = GridBagConstraints.WEST;
        this.fieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        this.fieldConstraints.insets = new Insets(5, 5, 5, 5);
        this.fieldConstraints.gridwidth = GridBagConstraints.REMAINDER; // end row
        // Labels have weight 0, so any extra horizontal space goes to the field column.
        this.fieldConstraints.weightx = 1.2;

        // numberFormat is set by its field initializer before this line runs, so both limit fields
        // share the default locale's number format.
        this.yellowLimitField = new NumericField(0.0, 7, 3, this.numberFormat);
        this.redLimitField = new NumericField(0.0, 7, 3, this.numberFormat);
        this.yellowTimeField = new TimeSelector(112);
        this.redTimeField = new TimeSelector(112);

        this.yellowLimitLabel =
                ComponentFactory.createLabel("METRIC_PROPS_2_YELLOW_LIMIT", this.yellowLimitField);

        this.redLimitLabel =
                ComponentFactory.createLabel("METRIC_PROPS_2_RED_LIMIT", this.redLimitField);

        this.yellowTimeLabel =
                ComponentFactory.createLabel("METRIC_PROPS_2_YELLOW_TIME", this.yellowTimeField);

        this.redTimeLabel =
                ComponentFactory.createLabel("METRIC_PROPS_2_RED_TIME", this.redTimeField);

        this.updateButton =
                ComponentFactory.createTextButton("METRIC_PROPS_2_UPDATE_THRESHOLDS");
        this.statusLabel = new JLabel(" ");

        // server must be set before buildLayout runs, because buildLayout copies its thresholds
        // into the fields.
        this.server = srv;

        // Charts and pollers are only set up when the current tree object has a value for 361;
        // otherwise nothing in this block runs and no panel is created here.
        if (RmPlugin.getInstance().getCurrentObject().hasValue((short) 361)) {
            try {
                // The monitor view is cast to ServerLightBoardProcessor, and a view of any other
                // type throws a ClassCastException, which the catch below takes.
                Enumeration names = ((ServerLightBoardProcessor)
                        RmPlugin.getInstance().getMonitorView()).getCounterNames(srv.group, srv.name);

                if (names != null) {
                    instanceNames = new Vector();

                    while (names.hasMoreElements()) {
                        instanceNames.addElement(names.nextElement());
                    }

                    // hasInstances becomes true even for an empty enumeration, and in that case
                    // the loop creates no panel or poller.
                    hasInstances = true;

                    for (int i = 0; i < instanceNames.size(); ++i) {
                        String name = (String) instanceNames.elementAt(i);
                        ScrollChartPanel panel =
                                new ScrollChartPanel("", true, true, false, false);

                        thresholdPanels.put(name, panel);

                        // Each poller draws into its own panel and is set to the group, the metric
                        // name and this instance name before it is activated.
                        TrackGraphDocument poller = new TrackGraphDocument(RmPlugin.getInstance().
                                getCurrentObject(), false);

                        pollers.put(name, poller);
                        poller.setChart(panel);
                        poller.setServer(srv.group, srv.name, name);
                        poller.onActivate();
                        // Registering this view as listener makes every graph update call
                        // onGraphUpdated, which pushes the field values into the pollers.
                        poller.addListener(this);

                        // The first instance's panel is the one buildLayout places in the holder
                        // at the start.
                        if (i == 0) currentPanel = panel;
                    }
                } else {
                    // Without instance names, one panel and one poller cover the whole metric,
                    // with an empty instance name.
                    currentPanel = new ScrollChartPanel("", true, true, false, false);
                    metricPoller = new TrackGraphDocument(RmPlugin.getInstance().getCurrentObject(),
                            false);
                    metricPoller.setChart(currentPanel);
                    metricPoller.setServer(srv.group, srv.name, "");
                    metricPoller.onActivate();
                    metricPoller.addListener(this);
                }
            } catch (Exception error) {
                // Any failure during setup is printed and construction continues, so pollers
                // created before the failure remain in the maps.
                error.printStackTrace();
            }
        }

        // The layout is built before the ComponentItem is created, and registerDialog runs last,
        // so the dialog is shown only once it is fully configured.
        this.buildLayout();
        this.setPreferredSize(new Dimension(790, 500));
        dialog = new ComponentItem(RmPlugin.getInstance(),
                RmPlugin.getFormattedString("SERVER_METRIC_ADVANCED_TITLE",
                        new String[]{srv.group, srv.name}),
                this,
                this);

        // 21 is 10101 in binary, so its lowest bit is already set, and the OR with 1 changes the
        // status only if markDirty cleared that bit.
        dialog.setStatus(21);
        dialog.markDirty(false);
        dialog.setStatus(dialog.getStatus() | 1);
        dialog.setKey("rmsAdvanced_Threshold_Configuration");
        // The handler gets this view so that its OK path can validate, save and close; the 20 is
        // passed through to InputBinding unchanged.
        InputBinding handler = new ThresholdViewEventHandler(this, 20);
        dialog.setValidator(handler);
        this.setPendingAction(dialog);
        this.registerDialog();
    }

    public void registerDialog()
    {
        ImaContext.getService().showDialog(dialog, RmPlugin.getInstance().getCurrentObject());
    }

    public void unregisterDialog()
    {
        ImaContext.getService().closeDialog(dialog);
    }

    public void onClosing()
    {
    }

    public void setActive2(boolean visible)
    {
    }

    public boolean setExpanded(boolean force)
    {
        return true;
    }

    public boolean validateThresholds()
    {
        boolean stop = false;
        String msg = "";

        // Exactly one of the two checks applies, chosen by sendOnAlert: when it is true, red must
        // be strictly above yellow, otherwise strictly below, so equal limits always fail.
        // Example: with sendOnAlert true, yellow 50 and red 40, the test 40 <= 50 holds and the
        // call returns false.
        if (server.sendOnAlert && (redLimitField.getValue() <= yellowLimitField.getValue())) {
            stop = true;
            msg = RmPlugin.getString("METRIC_PROPS_2_RED_GREATER_THAN_YELLOW");
        }

        if (!server.sendOnAlert && (redLimitField.getValue() >= yellowLimitField.getValue())) {
            stop = true;
            msg = RmPlugin.getString("METRIC_PROPS_2_RED_LESS_THAN_YELLOW");
        }

        // The warning is shown once, in this view, and the caller gets false, after which
        // ThresholdViewEventHandler neither saves nor closes.
        if (stop) {
            ImaContext.getService().showInfoIn(this,
                    msg,
                    RmPlugin.getString("METRIC_PROPS_2_VALIDITY_WARNING_TITLE"),
                    2);
        }

        return !stop;
    }

    public void onFocus()
    {
        yellowLimitField.requestFocus();
    }

    public void onAdd(String name)
    {
    }

    public void onRename(String name)
    {
    }

    public void onDelete(String name)
    {
        // A deletion only returns focus to the yellow limit field.
        this.onFocus();
    }

    public void onSelect(String name)
    {
        // Detaches every poller, the single one too, and stops listening for licence changes.
        this.refreshPollers();
        LicenseProcessor.removeListener(this);
    }

    public String toString()
    {
        return "Server alarm threshold view : ";
    }


    public void actionPerformed(ActionEvent e)
    {
        // Only the instance combo is handled here; the update button has its own
        // ApplyButtonListener.
        if (e.getSource() == instanceCombo) {
            this.onInstanceSelected();
        }
    }

    protected void onInstanceSelected()
    {
        // The selected name is the key into thresholdPanels. The matching poller keeps running
        // whether or not its panel is shown.
        String selection = (String) instanceCombo.getSelectedItem();

        // Remove the current panel...
        panelHolder.remove(currentPanel);

        // and replace with the new one.
        currentPanel = (ScrollChartPanel) thresholdPanels.get(selection);
        panelHolder.add(currentPanel, BorderLayout.CENTER);
        // validate lays out the holder again after its child changed, and repaint redraws it;
        // without them the old chart can stay on screen.
        panelHolder.validate();
        panelHolder.repaint();
    }

    public void setYellowThreshold(double value)
    {
        // Yellow goes to each poller's secondary value, and in setRedThreshold red goes to the
        // primary value, for the single poller and for every instance poller alike.
        if (this.metricPoller != null) {
            metricPoller.setSecondaryValue(value);
        }

        Enumeration instances = pollers.elements();

        while (instances.hasMoreElements()) {
            TrackGraphDocument poll = (TrackGraphDocument) instances.nextElement();
            poll.setSecondaryValue(value);
        }
    }

    public void setRedThreshold(double value)
    {
        if (this.metricPoller != null) {
            metricPoller.setPrimaryValue(value);
        }

        Enumeration instances = pollers.elements();

        while (instances.hasMoreElements()) {
            TrackGraphDocument poll = (TrackGraphDocument) instances.nextElement();
            poll.setPrimaryValue(value);
        }
    }

    protected void pushThresholdsToPollers()
    {
        // The values come from the fields, not from server, so unsaved edits already reach the
        // pollers.
        double redValue = redLimitField.getValue();
        double yellowValue = yellowLimitField.getValue();

        this.setRedThreshold(redValue);
        this.setYellowThreshold(yellowValue);
    }

    public void onGraphUpdated()
    {
        // This runs on every graph update, so the pollers pick up edited fields at the next
        // update.
        this.pushThresholdsToPollers();
    }

    protected void refreshPollers()
    {
        Enumeration instances = pollers.elements();

        while (instances.hasMoreElements()) {
            TrackGraphDocument poll = (TrackGraphDocument) instances.nextElement();

            // The current object is checked again for each poller: unsubscribeServer is chosen
            // when it has 361 and unsubscribeApp otherwise, and the listener is removed in both
            // cases.
            if (RmPlugin.getInstance().getCurrentObject().hasValue((short) 361)) {
                poll.unsubscribeServer();
                poll.removeListener(this);
            } else {
                poll.unsubscribeApp();
                poll.removeListener(this);
            }
        }
        // The single poller is always unsubscribed with unsubscribeServer.
        if (this.metricPoller != null) {
            metricPoller.unsubscribeServer();
            metricPoller.removeListener(this);
        }
    }

    public void saveThresholds()
    {
        // Red maps to lowThreshold and yellow to highThreshold, and both periods are stored as
        // time ticks from the selectors. In the code shown, only the OK path of
        // ThresholdViewEventHandler calls this, and only after validation.
        server.lowThreshold = redLimitField.getValue();
        server.highThreshold = yellowLimitField.getValue();
        server.lowPeriod = redTimeField.getTimeTicks();
        server.highPeriod = yellowTimeField.getTimeTicks();
    }

    protected void buildLayout()
    {
        // build the threshold panel
        JPanel thresholdPanel = new JPanel(new GridBagLayout());
        thresholdPanel.add(yellowLimitLabel, labelConstraints);
        thresholdPanel.add(yellowLimitField, fieldConstraints);
        thresholdPanel.add(redLimitLabel, labelConstraints);
        thresholdPanel.add(redLimitField, fieldConstraints);

        // build the time panel
        yellowTimeField.setAccessibleName3(yellowTimeLabel.getText());
        redTimeField.setAccessibleName3(redTimeLabel.getText());

        JPanel timePanel = new JPanel(new GridBagLayout());
        timePanel.add(yellowTimeLabel, labelConstraints);
        timePanel.add(yellowTimeField, fieldConstraints);
        timePanel.add(redTimeLabel, labelConstraints);
        timePanel.add(redTimeField, fieldConstraints);

        // push the values from the server object into the fields
        redLimitField.setValue(server.lowThreshold);
        // This mirrors saveThresholds: lowThreshold fills the red field and highThreshold the
        // yellow one, so confirming without changes saves the same values back.
        yellowLimitField.setValue(server.highThreshold);
        redTimeField.setTimeTicks(server.lowPeriod);
        yellowTimeField.setTimeTicks(server.highPeriod);

        // build the combined panel...
        JPanel togetherPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        togetherPanel.add(thresholdPanel);
        togetherPanel.add(timePanel);

        // build the button panel
        JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        centerPanel.add(this.updateButton);

        // more junk to center the panel vertically
        JPanel verticalPanel = new JPanel(new BorderLayout());
        // The 33-pixel rigid area fills the centre above the button row and pushes the update
        // button toward the bottom of the threshold row.
        verticalPanel.add(Box.createRigidArea(new Dimension(0, 33)), BorderLayout.CENTER);
        verticalPanel.add(centerPanel, BorderLayout.SOUTH);

        // add panel into master panel along with button panel
        togetherPanel.add(verticalPanel);
        // The button listener gets this view, while the combo is wired separately through
        // actionPerformed.
        updateButton.addActionListener(new ApplyButtonListener(this));

        // add a border to the threshold panel, oo-la-la
        togetherPanel.setBorder(new TitledBorder(""));

        JPanel statusPanel = new JPanel(new BorderLayout());
        // add a panel to hold either the NoInstances panel or the graph panel,
        // this is ActionListenered by the CombaBox
        this.panelHolder = new JPanel(new BorderLayout());
        // panelHolder is the container in which onInstanceSelected swaps charts, with the status
        // and combo area fixed at its bottom.
        panelHolder.add(currentPanel, BorderLayout.CENTER);
        panelHolder.add(statusPanel, BorderLayout.SOUTH);
        panelHolder.setBorder(new TitledBorder(""));

        // add all the stuff into the page
        JPanel container = new JPanel(new BorderLayout());
        container.add(togetherPanel, BorderLayout.SOUTH);
        container.add(panelHolder, BorderLayout.CENTER);

        // The combo lists instanceNames in the order they were read and reports selections to
        // actionPerformed.
        if (hasInstances) {
            // add combo box onto the bottom panel
            instanceCombo = new EscapeAwareComboBox(instanceNames);
            instanceCombo.addActionListener(this);

            JPanel comboPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            comboPanel.add(ComponentFactory.createLabel("SERVER_METRIC_ADVANCED_INSTANCES",
                    instanceCombo));
            comboPanel.add(instanceCombo);
            statusPanel.add(comboPanel, BorderLayout.SOUTH);
        }

        JPanel statusCrap = new JPanel(new BorderLayout());
        statusCrap.add(BorderLayout.CENTER, statusLabel);
        statusLabel.setBorder(new TitledBorder(""));
        statusPanel.add(statusCrap, BorderLayout.NORTH);
        // add the page to the frame
        this.setLayout(new BorderLayout());
        this.add(container, BorderLayout.CENTER);

        // Removed again only in onSelect.
        LicenseProcessor.addListener(this);
        // The licence status is checked once, at build time, for the current object's server id;
        // later changes arrive through serverLicenseChanged.
        int serverID = RmServerCache.getIdOfServer(RmPlugin.getInstance().getCurrentObject());

        if (LicenseProcessor.isServerLicensed(serverID)) {
            showStatus(RmPlugin.getString("TRACK_GRAPH_NO_SERVER_LICENSE"));
        }
    }

    public void farmLicensesChanged()
    {
    }

    public void serverLicenseChanged(int serverId, boolean licensed)
    {
        // Changes for other servers are ignored; only the server of the current tree object
        // updates the status line.
        int id = RmServerCache.getIdOfServer(RmPlugin.getInstance().getCurrentObject());

        if (id == serverId) {
            if (licensed) {
                this.clearStatus();
            } else {
                // The server's name is filled into the message for the unlicensed case.
                String serverName = RmServerCache.getNameById(serverId);
                showStatus(RmPlugin.getFormattedString("TRACK_GRAPH_NO_SERVER_LICENSE",
                        new String[]{serverName}));
            }
        }
    }

    public void clearStatus()
    {
        // The icon is removed, and a single space keeps the label from collapsing to zero height.
        this.statusLabel.setIcon(null);
        this.statusLabel.setText(" ");
    }

    public void showStatus(String message)
    {
        // Sets a status icon and the message together; clearStatus undoes both.
        this.statusLabel.setIcon(StatusLight.getIcon(2));
        this.statusLabel.setText(message);
    }

    DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getNumberInstance();
    GridBagConstraints labelConstraints = new GridBagConstraints();
    GridBagConstraints fieldConstraints;
    protected ScrollChartPanel currentPanel;
    protected EscapeAwareComboBox instanceCombo;
    protected JPanel panelHolder;
    NumericField yellowLimitField;
    NumericField redLimitField;
    TimeSelector yellowTimeField;
    TimeSelector redTimeField;
    JLabel yellowLimitLabel;
    JLabel redLimitLabel;
    JLabel yellowTimeLabel;
    JLabel redTimeLabel;
    JButton updateButton;
    protected JButton applyButton;
    protected JButton cancelButton;
    protected JButton closeButton;
    protected JLabel statusLabel;
}
