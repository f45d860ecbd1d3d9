/*
 * Provides a Swing page for editing the alert settings of each metric that belongs to one resource
 * tree node: a metric list on the left and a tabbed editor on the right with thresholds, alerts
 * and an optional script tab. The constructor builds the widgets, asks the subclass for its model,
 * wraps the page in a ComponentItem and registers it as a view of that model, which must also be a
 * BaseDocument. When the page becomes active with a loaded model, setMetricList fills the list and
 * picks a row, and loadSelectedMetric copies that row into the widgets. validateThresholds checks
 * the yellow/red relation and either restores the previous row or calls saveMetric, which writes
 * the widgets back into the row loaded last (selectedRow). A global key dispatcher is installed by
 * onAdd and removed by onSelect or onRename.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.filechooser.ResolvedPath;
import com.pelvaro.ima.Ext.Widgets.filechooser.ImaFileChooser;
import com.pelvaro.ima.Ext.Widgets.dateformat.TimeSelector;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.WrapFlowLayout;
import com.pelvaro.ima.Plugins.Rm2Plugin.checklist.CheckableItem;
import com.pelvaro.ima.Plugins.Rm2Plugin.numeric.NumericField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

abstract class MetricPropertiesPage extends BaseView implements StringEventListener
{
    /**
     * Node being configured; its name is cached in targetName by the constructor, read again by
     * browseScript, and passed to the service in applyToServer.
     */
    protected ResourceTreeNode target;
    /**
     * Compared with each metric's group in setMetricList when useDefaultSelection is false;
     * together with selectedMetricInstance it identifies the row to preselect, and row 0 is used
     * when no metric matches.
     */
    protected String selectedMetricKey = "";
    protected String selectedMetricInstance = "";
    protected MetricPropertiesSource metricModel;
    /**
     * When true, setMetricList ignores the group/name pair and selects the first metric whose
     * enabled flag is set.
     */
    protected boolean useDefaultSelection = false;
    protected ComponentItem pageView;
    protected Window owner;
    protected String targetName;

    /**
     * Shared by both limit fields; it must stay above them because Java runs field initializers in
     * textual order, and a later declaration would hand those fields null.
     */
    protected java.text.DecimalFormat numberFormat = (java.text.DecimalFormat) java.text.NumberFormat.getNumberInstance();

    /**
     * Used for every label cell; weightx 0 here against 1.2 on fieldConstraints sends extra width
     * to the input fields rather than the labels.
     */
    java.awt.GridBagConstraints labelConstraints = new java.awt.GridBagConstraints();
    /**
     * Given REMAINDER as gridwidth in the constructor, so each field ends its grid row and the
     * next label starts a new one.
     */
    java.awt.GridBagConstraints fieldConstraints;
    /**
     * Set to false only while setMetricList and validateThresholds change the list selection
     * themselves, and set back to true straight afterwards.
     */
    protected boolean updatingSelection = true;
    /**
     * Its data is the vector of MetricProperties passed to setMetricList, so getSelectedValue and
     * getElementAt return MetricProperties objects.
     */
    protected JList metricList = new JList();

    protected JLabel listTitle = ComponentFactory.createLabel("METRIC_PROPS_2_METRIC_LIST_TITLE", metricList);
    protected JLabel listInfo = new JLabel(RmPlugin.getString("METRIC_PROPS_2_METRIC_LIST_INFO"));
    protected JLabel selectedMetricName = new JLabel("");
    protected JLabel propertiesLabel = new JLabel(RmPlugin.getString("METRIC_PROPS_2_PROPERTIES"));

    protected JTabbedPane tabs = new JTabbedPane();
    protected JButton resetButton;
    protected JPanel buttonPanel = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 5));

    protected JPanel metricConfigPanel;
    /**
     * Yellow limit, loaded from and saved to the metric's highThreshold; the red field below maps
     * to lowThreshold.
     */
    protected NumericField yellowLimitField = new NumericField(0.0, 7, 3, numberFormat);
    protected NumericField redLimitField = new NumericField(0.0, 7, 3, numberFormat);
    protected TimeSelector yellowTimeField = new TimeSelector(112);
    protected TimeSelector redTimeField = new TimeSelector(112);
    protected JLabel yellowLimitLabel = ComponentFactory.createLabel("METRIC_PROPS_2_YELLOW_LIMIT", yellowLimitField);
    protected JLabel redLimitLabel = ComponentFactory.createLabel("METRIC_PROPS_2_RED_LIMIT", redLimitField);
    protected JLabel yellowTimeLabel = ComponentFactory.createLabel("METRIC_PROPS_2_YELLOW_TIME", yellowTimeField);
    protected JLabel redTimeLabel = ComponentFactory.createLabel("METRIC_PROPS_2_RED_TIME", redTimeField);
    protected JCheckBox incrementalCheck = ComponentFactory.createCheckBox("METRIC_PROPS_2_INCREMENTAL");
    /**
     * getThresholdAction is called during field initialization, so thresholdAction is created
     * before the constructor body runs.
     */
    protected JButton thresholdButton = new JButton(getThresholdAction());
    protected TimeSelector snoozeTimeField = new TimeSelector(112);
    protected JLabel snoozeTimeLabel = ComponentFactory.createLabel("METRIC_PROPS_2_SNOOZE_TIME", snoozeTimeField);

    protected JCheckBox storeInSdbCheck = ComponentFactory.createCheckBox("METRIC_PROPS_2_STORE_IN_SDB");

    protected JButton clearButton;
    protected JPanel alertsPanel;
    protected JCheckBox mailUpYellowCheck = ComponentFactory.createCheckBox("METRIC_PROPS_2_MAIL_UP_TO_YELLOW");
    protected JCheckBox mailDownYellowCheck = ComponentFactory.createCheckBox("METRIC_PROPS_2_MAIL_DOWN_TO_YELLOW");
    protected JCheckBox mailUpRedCheck = ComponentFactory.createCheckBox("METRIC_PROPS_2_MAIL_UP_TO_RED");
    protected JCheckBox mailDownGreenCheck = ComponentFactory.createCheckBox("METRIC_PROPS_2_MAIL_DOWN_TO_GREEN");
    protected JCheckBox smsUpYellowCheck = ComponentFactory.createCheckBox("METRIC_PROPS_2_SMS_UP_TO_YELLOW");
    protected JCheckBox smsDownYellowCheck = ComponentFactory.createCheckBox("METRIC_PROPS_2_SMS_DOWN_TO_YELLOW");
    protected JCheckBox smsUpRedCheck = ComponentFactory.createCheckBox("METRIC_PROPS_2_SMS_UP_TO_RED");
    protected JCheckBox smsDownGreenCheck = ComponentFactory.createCheckBox("METRIC_PROPS_2_SMS_DOWN_TO_GREEN");
    protected JCheckBox snmpUpYellowCheck = ComponentFactory.createCheckBox("METRIC_PROPS_2_SNMP_UP_TO_YELLOW");
    protected JCheckBox snmpDownYellowCheck = ComponentFactory.createCheckBox("METRIC_PROPS_2_SNMP_DOWN_TO_YELLOW");
    protected JCheckBox snmpUpRedCheck = ComponentFactory.createCheckBox("METRIC_PROPS_2_SNMP_UP_TO_RED");
    protected JCheckBox snmpDownGreenCheck = ComponentFactory.createCheckBox("METRIC_PROPS_2_SNMP_DOWN_TO_GREEN");

    protected JCheckBox redScriptCheck = ComponentFactory.createCheckBox("METRIC_PROPS_2_RED_SCRIPT");
    protected JButton browseScriptButton = ComponentFactory.createTextButton("METRIC_PROPS_2_RED_SCRIPT_BROWSE");
    protected JTextField scriptField = new JTextField();
    protected String scriptValue = "";

    protected JPanel scriptPanel;

    /**
     * Registered with the global KeyboardFocusManager in onAdd and unregistered in onSelect and
     * onRename, so while installed it sees key events for the whole application.
     */
    private TabKeyDispatcher keyDispatcher = new TabKeyDispatcher(this);

    /**
     * Index of the row whose values are currently shown in the widgets; validateThresholds saves
     * into this row or reselects it. It becomes -1 when loadSelectedMetric runs with nothing
     * selected.
     */
    int selectedRow = 0;
    private CopyConfigAction resetAction;
    /**
     * Neither action field has an initializer, so the instance created while initializing
     * thresholdButton survives; adding "= null" would erase it, and the next getter call would
     * build a second action.
     */
    private ThresholdConfigAction thresholdAction;

    public MetricPropertiesPage(ResourceTreeNode target)
    {
        // Both constraint objects must be filled in before buildLayout, because
        // buildThresholdPanel adds components with them.
        labelConstraints.anchor = java.awt.GridBagConstraints.WEST;
        labelConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        labelConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        labelConstraints.weightx = 0;

        fieldConstraints = new java.awt.GridBagConstraints();
        fieldConstraints.anchor = java.awt.GridBagConstraints.WEST;
        fieldConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        fieldConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        fieldConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        fieldConstraints.weightx = 1.2;

        this.target = target;
        // The target is dereferenced here, so a null node fails immediately with a
        // NullPointerException.
        targetName = target.getName();

        // Abstract hooks called from this constructor (createModel, createExtraButton,
        // hasThresholdButton, hasScriptTab, isCompactLayout, createDataContext) run before the
        // subclass's own field initializers, so overrides must not depend on subclass fields.
        metricModel = createModel();
        buildLayout();

        // The page is passed as both the listener and the displayed component of the item that the
        // service shows and closes in applyToServer and reloadPage.
        pageView = new ComponentItem(RmPlugin.getInstance(), getPageId(), this, this);
        pageView.setPriority(16);
        pageView.setLevel(1);
        pageView.markDirty(false);
        pageView.setKey(getTitle());
        pageView.setVisible(true);

        // The item must already be fully configured at this point, because it is handed to the
        // framework here.
        setPendingAction(pageView);

        InputBinding dataContext = createDataContext();
        // The subclass's input binding is attached to the item rather than to this page.
        pageView.setValidator(dataContext);

        // The model is cast to BaseDocument twice, so a model that is not a BaseDocument throws
        // ClassCastException. Otherwise the page becomes both owned by and registered as a view of
        // that document.
        setOwner((BaseDocument) metricModel);
        ((BaseDocument) metricModel).addView(this);
    }

    /**
     * Tab title of the page, stored as the ComponentItem key.
     */
    protected abstract String getTitle();

    /**
     * Identifier passed to the ComponentItem constructor.
     */
    protected abstract String getPageId();

    protected abstract MetricPropertiesSource createModel();

    protected abstract InputBinding createDataContext();

    /**
     * Its result is placed in the button row to the left of the reset button; it is called once,
     * during construction.
     */
    protected abstract JButton createExtraButton();

    /**
     * Decides only whether thresholdButton is placed in the threshold panel; the button and its
     * action are created either way.
     */
    protected abstract boolean hasThresholdButton();

    /**
     * When true, a third tab holding the script controls is added after the alerts tab.
     */
    protected abstract boolean hasScriptTab();

    /**
     * Called at the end of every setMetricList, after the new row has been loaded and
     * updatingSelection is true again.
     */
    protected abstract void onSelectionChanged();

    /**
     * Consulted separately for the mail, SMS and SNMP groups in buildAlertsPanel, so it should
     * give the same answer each time to keep the three groups consistent.
     */
    protected abstract boolean isCompactLayout();

    protected abstract JMenuBar createMenuBar();

    /**
     * Places the list and its captions in the centre, the button row below, and the properties
     * header with the tabs on the east side of one BorderLayout.
     */
    private void buildLayout()
    {
        metricList.setCellRenderer(new MetricListRenderer());
        metricList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Left hand column with list in it
        JPanel listsPanel = new JPanel(new BorderLayout(5, 5));
        listsPanel.add("North", listTitle);
        listsPanel.add("Center", new JScrollPane(metricList));
        listsPanel.add("South", listInfo);

        // Created here rather than as a field initializer so that it sits next to the subclass
        // button built in the following step.
        resetButton = new JButton(getResetAction());

        buttonPanel.add(createExtraButton());
        buttonPanel.add(resetButton);

        JPanel metricPanel = new JPanel(new BorderLayout(5, 5));
        JPanel headerLayout = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        headerLayout.add(propertiesLabel);
        headerLayout.add(selectedMetricName);
        metricPanel.add("North", headerLayout);
        metricPanel.add("Center", tabs);

        JPanel list_metricPanel = new JPanel(new BorderLayout(5, 10));
        list_metricPanel.add("Center", ComponentFactory.padPanel(listsPanel, 0, 5, 0, 5));
        list_metricPanel.add("South", buttonPanel);
        // BorderLayout gives the east panel its preferred width, so the list in the centre takes
        // up whatever width is left.
        list_metricPanel.add("East", metricPanel);

        setLayout(new BorderLayout());
        add(ComponentFactory.padPanel(list_metricPanel, 5, 0, 0, 0));

        // The tabs are filled only after the surrounding panels exist; buildTabs also attaches the
        // listeners.
        buildTabs();
    }

    /**
     * Tab order is configuration, then alerts, then the optional script tab; moveTab cycles
     * through them in that order. An override that skips this method also skips addListeners.
     */
    protected void buildTabs()
    {
        metricConfigPanel = buildThresholdPanel(hasThresholdButton());
        tabs.add(RmPlugin.getString("METRIC_PROPS_2_METRIC_CONFIG_TAB_TITLE"), metricConfigPanel);

        alertsPanel = buildAlertsPanel();
        tabs.add(RmPlugin.getString("METRIC_PROPS_2_ALERTS_TAB_TITLE"), alertsPanel);

        if (hasScriptTab())
        {
            scriptPanel = buildScriptPanel();
            tabs.add(RmPlugin.getString("METRIC_PROPS_2_SCRIPT_TAB_TITLE"), scriptPanel);
        }

        addListeners();

        listTitle.setFont(listTitle.getFont().deriveFont(Font.BOLD));
        propertiesLabel.setFont(propertiesLabel.getFont().deriveFont(Font.BOLD));
        selectedMetricName.setFont(selectedMetricName.getFont().deriveFont(Font.BOLD));
    }

    /**
     * Produces one unchecked CheckableItem per metric, using its display name, in model order, so
     * item i matches metric i.
     */
    protected Vector createListItems()
    {
        Vector metrics = metricModel.getMetricProperties();
        Vector items = new Vector();

        for (int i = 0; i < metrics.size(); i++)
        {
            MetricProperties metric = (MetricProperties) metrics.elementAt(i);
            items.addElement(new CheckableItem(metric.displayName, false));
        }

        return items;
    }

    /**
     * Collects the positions of metrics whose hasChanged is true, in ascending order; for example,
     * with four metrics where only rows 1 and 3 changed, the result is {1, 3}, and with none
     * changed it is an empty array.
     */
    protected int[] getSelectedIndices()
    {
        Vector metrics = metricModel.getMetricProperties();
        Vector selected = new Vector();

        // A Vector of boxed Integers is used first because the number of matches is unknown until
        // the loop ends.
        for (int i = 0; i < metrics.size(); i++)
        {
            if (((MetricProperties) metrics.elementAt(i)).hasChanged())
            {
                selected.addElement(new Integer(i));
            }
        }

        int[] result = new int[selected.size()];

        for (int j = 0; j < selected.size(); j++)
        {
            result[j] = ((Integer) selected.elementAt(j)).intValue();
        }

        return result;
    }

    private void addListeners()
    {
        // Each listener is given the page itself, so it can reach the page's widgets and methods.
        metricList.addListSelectionListener(new ListSelectionHandler(this));
        redScriptCheck.addActionListener(new TextEnableListener(this));
        browseScriptButton.addActionListener(new DefaultTextFillListener(this));
        metricList.addFocusListener(new ListFocusListener(this));
    }

    /**
     * Returns the chosen path, or null when the dialog is not confirmed (showDialog result other
     * than 0) or no file is selected, so callers must handle null.
     */
    protected String browseScript()
    {
        Vector serverNames = new Vector();
        serverNames.addElement(target.getName());

        ImaFileChooser browser = new ImaFileChooser("", RmPlugin.getInstance(), 4, false, true, (short) 12);

        browser.setTitle(RmPlugin.getString("SERVER_METRIC_PROPERTIES_SELCT_SCRIPT"));

        ResolvedPath dstEntry = null;

        // The null parent means the chooser is not tied to this page's window.
        if (browser.showDialog((Component) null, RmPlugin.getString("SERVER_METRIC_PROPERTIES_BROWSE_SELCT")) == 0)
            dstEntry = browser.getSelectedFile();

        if (dstEntry != null)
        {
            return dstEntry.getPath();
        }
        else
        {
            return null;
        }
    }

    // Lay out the panel containing the lhs and rhs threshold fields
    protected JPanel buildThresholdPanel(boolean addThresholdButton)
    {
        JPanel lhsPanel = new JPanel(new java.awt.GridBagLayout());

        // Each label goes in with labelConstraints and its field with fieldConstraints, which ends
        // the row, so the yellow pair and the red pair each get a row of their own.
        lhsPanel.add(yellowLimitLabel, labelConstraints);
        lhsPanel.add(yellowLimitField, fieldConstraints);

        lhsPanel.add(redLimitLabel, labelConstraints);
        lhsPanel.add(redLimitField, fieldConstraints);

        // The time selectors are given the visible label text as their accessible name, which is
        // already resolved by ComponentFactory.createLabel.
        yellowTimeField.setAccessibleName3(yellowTimeLabel.getText());
        redTimeField.setAccessibleName3(redTimeLabel.getText());

        JPanel rhsPanel = new JPanel(new GridBagLayout());

        rhsPanel.add(yellowTimeLabel, labelConstraints);
        rhsPanel.add(yellowTimeField, fieldConstraints);

        rhsPanel.add(redTimeLabel, labelConstraints);
        rhsPanel.add(redTimeField, fieldConstraints);

        JPanel checksPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        checksPanel.add(incrementalCheck);

        JPanel thresholdsPanel = new JPanel(new BorderLayout(5, 5));
        // Limits go on the left and wait times on the right, with the incremental checkbox
        // underneath both.
        thresholdsPanel.add("West", lhsPanel);
        thresholdsPanel.add("East", rhsPanel);
        thresholdsPanel.add("South", checksPanel);

        JPanel borderPanel = new JPanel(new BorderLayout(5, 5));
        borderPanel.add("North", thresholdsPanel);

        borderPanel.setBorder(new TitledBorder(RmPlugin.getString("METRIC_PROPS_2_THRESHOLD_BORDER")));

        // thresholdButton goes under the bordered threshold block only when the subclass asks for
        // it.
        if (addThresholdButton)
        {
            JPanel buttonContainer = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
            buttonContainer.add(thresholdButton);
            borderPanel.add("South", buttonContainer);
        }

        JPanel snoozePanel = new JPanel(new BorderLayout(5, 5));
        snoozePanel.setBorder(new TitledBorder(""));

        snoozeTimeField.setAccessibleName3(snoozeTimeLabel.getText());

        JPanel snoozeNorth = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        snoozeNorth.add(snoozeTimeLabel);
        snoozeNorth.add(snoozeTimeField);

        JPanel snoozeSouth = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        snoozeSouth.add(storeInSdbCheck);

        snoozePanel.add("North", snoozeNorth);
        snoozePanel.add("South", snoozeSouth);

        JPanel metricPanel = new JPanel(new WrapFlowLayout());
        metricPanel.add(borderPanel);
        metricPanel.add(snoozePanel);

        // Putting the content in the North slot keeps it at its preferred height instead of
        // stretching it to fill the tab; buildAlertsPanel does the same.
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add("North", metricPanel);
        return mainPanel;
    }

    protected JPanel buildAlertsPanel()
    {
        // These placeholder panels are always replaced in one of the branches below.
        JPanel mailPanel = new JPanel();

        // In compact mode each channel shows all four transitions in a 2x2 grid. Otherwise only
        // the up-to-red and down-to-green boxes are shown, and the yellow boxes stay off screen
        // but are still loaded and saved, so their stored values pass through unchanged.
        if (isCompactLayout())
        {
            mailPanel = new JPanel(new java.awt.GridLayout(2, 2, 5, 5));
            mailPanel.add(mailUpYellowCheck);
            mailPanel.add(mailDownYellowCheck);
            mailPanel.add(mailUpRedCheck);
            mailPanel.add(mailDownGreenCheck);
        }
        else
        {
            mailPanel = new JPanel(new WrapFlowLayout());
            mailPanel.add(mailUpRedCheck);
            mailPanel.add(mailDownGreenCheck);
        }

        JPanel mailPadPanel = ComponentFactory.padPanel(mailPanel, 0, 0, 0, 5);
        mailPadPanel.setBorder(new TitledBorder(RmPlugin.getString("METRIC_PROPS_2_MAIL_BORDER")));

        JPanel smsPanel = new JPanel();

        if (isCompactLayout())
        {
            smsPanel = new JPanel(new java.awt.GridLayout(2, 2, 5, 5));
            smsPanel.add(smsUpYellowCheck);
            smsPanel.add(smsDownYellowCheck);
            smsPanel.add(smsUpRedCheck);
            smsPanel.add(smsDownGreenCheck);
        }
        else
        {
            smsPanel = new JPanel(new WrapFlowLayout());
            smsPanel.add(smsUpRedCheck);
            smsPanel.add(smsDownGreenCheck);
        }

        JPanel smsPadPanel = ComponentFactory.padPanel(smsPanel, 0, 0, 0, 5);
        smsPadPanel.setBorder(new TitledBorder(RmPlugin.getString("METRIC_PROPS_2_SMS_BORDER")));

        JPanel snmpPanel = new JPanel();

        if (isCompactLayout())
        {
            snmpPanel = new JPanel(new java.awt.GridLayout(2, 2, 5, 5));
            snmpPanel.add(snmpUpYellowCheck);
            snmpPanel.add(snmpDownYellowCheck);
            snmpPanel.add(snmpUpRedCheck);
            snmpPanel.add(snmpDownGreenCheck);
        }
        else
        {
            snmpPanel = new JPanel(new WrapFlowLayout());
            snmpPanel.add(snmpUpRedCheck);
            snmpPanel.add(snmpDownGreenCheck);
        }

        JPanel snmpPadPanel = ComponentFactory.padPanel(snmpPanel, 0, 0, 0, 5);
        snmpPadPanel.setBorder(new TitledBorder(RmPlugin.getString("METRIC_PROPS_2_SNMP_BORDER")));

        JPanel topPanel = new JPanel(new WrapFlowLayout());
        topPanel.add(mailPadPanel);
        topPanel.add(smsPadPanel);
        topPanel.add(snmpPadPanel);

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add("North", topPanel);
        return mainPanel;
    }

    /**
     * Lays the script path field between a rigid 10-pixel left spacer and the browse button, with
     * the enabling checkbox above, inside a titled border.
     */
    protected JPanel buildScriptPanel()
    {
        JPanel borderPanel = new JPanel(new BorderLayout(5, 5));
        borderPanel.add("Center", scriptField);
        borderPanel.add("East", browseScriptButton);
        borderPanel.add("West", javax.swing.Box.createRigidArea(new java.awt.Dimension(10, 0)));
        borderPanel.add("North", redScriptCheck);

        JPanel checkPanel = new JPanel(new WrapFlowLayout());
        checkPanel.add(borderPanel);
        JPanel compressionPanel = new JPanel(new BorderLayout());
        compressionPanel.add(checkPanel);
        compressionPanel.setBorder(new TitledBorder(RmPlugin.getString("METRIC_PROPS_2_SCRIPT_BORDER")));

        JPanel scriptPadPanel = ComponentFactory.padPanel(compressionPanel, 5, 5, 5, 5);
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add("Center", scriptPadPanel);
        // The path cannot be typed; it changes only through the listeners and loadSelectedMetric.
        scriptField.setEditable(false);
        scriptField.validate();
        // Only the width is pinned to 200 pixels; the height is kept from the computed preferred
        // size.
        java.awt.Dimension size = scriptField.getPreferredSize();
        size.width = 200;
        scriptField.setPreferredSize(size);

        return mainPanel;
    }

    protected void setMetricList(Vector metrics)
    {
        // setListData replaces the model and drops the old selection, so the flag is held false
        // until the chosen row has been selected and loaded.
        updatingSelection = false;
        metricList.setListData(metrics);

        int selectedIndex = 0;

        // For example, with metrics [A disabled, B enabled, C enabled] and useDefaultSelection
        // true, B at index 1 is selected. Without it, the first metric whose group and name equal
        // the stored key and instance wins, and row 0 is used when none match.
        for (int i = 0; i < metrics.size(); i++)
        {
            MetricProperties metric = (MetricProperties) metrics.elementAt(i);

            if (useDefaultSelection)
            {
                if (metric.enabled)
                {
                    selectedIndex = i;
                    break;
                }
            }
            else if (metric.group.equals(selectedMetricKey) && metric.name.equals(selectedMetricInstance))
            {
                selectedIndex = i;
                break;
            }
        }

        // On an empty list JList ignores index 0, so loadSelectedMetric finds no value and only
        // sets selectedRow to -1.
        metricList.setSelectedIndex(selectedIndex);
        loadSelectedMetric();
        updatingSelection = true;
        // Runs after the flag is back to true, so the subclass sees a normal state.
        onSelectionChanged();
    }

    protected boolean validateThresholds()
    {
        // Ensure the threshold relationship is correct for the way the metric is calculated
        // (between yellow and red depending on whether its an incremental metric or not)
        boolean isInvalid = false;
        // The two checks below are mutually exclusive, so at most one message is ever chosen.
        String warningText = "";

        // Incremental metrics need red strictly above yellow: yellow 50 with red 80 passes, while
        // red 50 with yellow 50 fails.
        if (incrementalCheck.isSelected() && redLimitField.getValue() <= yellowLimitField.getValue())
        {
            isInvalid = true;
            warningText = RmPlugin.getString("METRIC_PROPS_2_RED_GREATER_THAN_YELLOW");
        }

        // Non-incremental metrics need red strictly below yellow; equal values fail here too.
        if (!incrementalCheck.isSelected() && redLimitField.getValue() >= yellowLimitField.getValue())
        {
            isInvalid = true;
            warningText = RmPlugin.getString("METRIC_PROPS_2_RED_LESS_THAN_YELLOW");
        }

        if (isInvalid)
        {
            // The list is put back on the row being edited without the flag set, so the widgets
            // keep the rejected values for the user to correct.
            updatingSelection = false;
            metricList.setSelectedIndex(selectedRow);
            updatingSelection = true;
            ImaContext.getService().showInfoIn(this, warningText,
                RmPlugin.getString("METRIC_PROPS_2_VALIDITY_WARNING_TITLE"), 2);
        }
        else
        {
            // Saves into selectedRow, the row last loaded, not into whatever row the list
            // selection has since moved to.
            saveMetric((MetricProperties) metricList.getModel().getElementAt(selectedRow));
        }

        // True means the values were valid and have been saved.
        return !isInvalid;
    }

    protected void loadSelectedMetric()
    {
        MetricProperties metric = (MetricProperties) metricList.getSelectedValue();
        // Recorded even when nothing is selected, so selectedRow can become -1.
        selectedRow = metricList.getSelectedIndex();

        // With no selection, the widgets keep their previous values.
        if (metric != null)
        {
            selectedMetricName.setText(metric.displayName);
            // Every widget assignment here must mirror the corresponding line in saveMetric; a
            // mismatched pairing would move values between settings on each load and save cycle.
            yellowLimitField.setValue(metric.highThreshold);
            redLimitField.setValue(metric.lowThreshold);
            yellowTimeField.setTimeTicks(metric.highPeriod);
            redTimeField.setTimeTicks(metric.lowPeriod);
            incrementalCheck.setSelected(metric.sendOnAlert);
            snoozeTimeField.setTimeTicks(metric.resetPeriod);
            storeInSdbCheck.setSelected(metric.sendOnWarning);
            mailUpYellowCheck.setSelected(metric.sendOnResolve);
            mailDownYellowCheck.setSelected(metric.sendOnFailure);
            mailUpRedCheck.setSelected(metric.logOnAlert);
            mailDownGreenCheck.setSelected(metric.logOnWarning);
            smsUpYellowCheck.setSelected(metric.emailOnAlert);
            smsDownYellowCheck.setSelected(metric.emailOnWarning);
            smsUpRedCheck.setSelected(metric.snmpOnAlert);
            smsDownGreenCheck.setSelected(metric.snmpOnWarning);
            snmpUpYellowCheck.setSelected(metric.escalate);
            snmpDownYellowCheck.setSelected(metric.escalateAlternate);
            snmpUpRedCheck.setSelected(metric.suppress);
            snmpDownGreenCheck.setSelected(metric.suppressAlternate);
            // The script checkbox is not stored; it is derived from whether the description text
            // is empty. The path field and the browse button are then enabled to match it.
            redScriptCheck.setSelected(!metric.description.equals(""));
            scriptField.setText(metric.description);
            // Keeps the text as loaded, separate from the field, which the listeners may change.
            scriptValue = metric.description;
            scriptField.setEnabled(redScriptCheck.isSelected());
            browseScriptButton.setEnabled(redScriptCheck.isSelected());
        }
    }

    /**
     * Inverse of loadSelectedMetric; a null metric is ignored. Nothing is validated here, so
     * callers check thresholds first, as validateThresholds does.
     */
    protected void saveMetric(MetricProperties metric)
    {
        if (metric != null)
        {
            metric.highThreshold = yellowLimitField.getValue();
            metric.lowThreshold = redLimitField.getValue();
            metric.highPeriod = yellowTimeField.getTimeTicks();
            metric.lowPeriod = redTimeField.getTimeTicks();
            metric.sendOnAlert = incrementalCheck.isSelected();
            metric.resetPeriod = snoozeTimeField.getTimeTicks();
            metric.sendOnWarning = storeInSdbCheck.isSelected();
            metric.sendOnResolve = mailUpYellowCheck.isSelected();
            metric.sendOnFailure = mailDownYellowCheck.isSelected();
            metric.logOnAlert = mailUpRedCheck.isSelected();
            metric.logOnWarning = mailDownGreenCheck.isSelected();
            metric.emailOnAlert = smsUpYellowCheck.isSelected();
            metric.emailOnWarning = smsDownYellowCheck.isSelected();
            metric.snmpOnAlert = smsUpRedCheck.isSelected();
            metric.snmpOnWarning = smsDownGreenCheck.isSelected();
            metric.escalate = snmpUpYellowCheck.isSelected();
            metric.escalateAlternate = snmpDownYellowCheck.isSelected();
            metric.suppress = snmpUpRedCheck.isSelected();
            metric.suppressAlternate = snmpDownGreenCheck.isSelected();
            // The field text is stored whatever the checkbox state, and the checkbox is rebuilt
            // from this text on the next load.
            metric.description = scriptField.getText();
        }
    }

    /**
     * Does nothing when deactivated or when the model has not loaded yet; otherwise it refills the
     * list from the model and then asks the service to show the page for the target.
     */
    public void setActive2(boolean active)
    {
        if (active && metricModel.isLoaded())
        {
            setMetricList(metricModel.getMetricProperties());
            applyToServer();
        }
    }

    /**
     * Always reports true and changes nothing.
     */
    public boolean setExpanded(boolean active)
    {
        return true;
    }

    public void applyToServer()
    {
        ImaContext.getService().showDialog(pageView, target);
    }

    public void reloadPage()
    {
        ImaContext.getService().closeDialog(pageView);
    }

    /**
     * Wraps around in both directions: with three tabs, forward from index 2 goes to 0 and
     * backward from 0 goes to 2. Nothing happens when the tabs are hidden or no tab is selected
     * (index -1).
     */
    private void moveTab(boolean forward)
    {
        if (tabs.isVisible())
        {
            int tabIndex = tabs.getSelectedIndex();

            if (tabIndex > -1)
            {
                int tabCount = tabs.getTabCount();

                if (forward)
                {
                    if (tabIndex + 1 < tabCount)
                    {
                        tabs.setSelectedIndex(tabIndex + 1);
                    }
                    else if (tabCount > 0)
                    {
                        tabs.setSelectedIndex(0);
                    }
                }
                else
                {
                    if (tabIndex - 1 >= 0)
                    {
                        tabs.setSelectedIndex(tabIndex - 1);
                    }
                    else
                    {
                        tabs.setSelectedIndex(tabCount - 1);
                    }
                }
            }
        }
    }

    public void onFocus()
    {
        // The main frame is recorded as the page's owner window each time focus arrives, and the
        // metric list then takes keyboard focus.
        owner = ImaContext.getService().getMainFrame();
        metricList.requestFocus();
    }

    public void onAdd(String pageId)
    {
        // Installs the page-wide key handling first, then moves focus into the list.
        java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyDispatcher);
        onFocus();
    }

    public void onDelete(String pageId)
    {

    }

    public void onSelect(String pageId)
    {
        // Uninstalls the dispatcher; removing one that is not registered has no effect in
        // KeyboardFocusManager.
        java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyDispatcher);
    }

    public void onRename(String pageId)
    {
        java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyDispatcher);
    }

    /**
     * Created lazily and cached, so the reset button and any other caller share one action
     * instance.
     */
    protected BaseAction getResetAction()
    {
        if (resetAction == null)
        {
            resetAction = new CopyConfigAction(this);
        }
        return resetAction;
    }

    protected BaseAction getThresholdAction()
    {
        if (thresholdAction == null)
        {
            thresholdAction = new ThresholdConfigAction(this);
        }
        return thresholdAction;
    }

    // Gives helper classes of this package access to the private tab switching
    static void cycleTab(MetricPropertiesPage page, boolean forward)
    {
        // Uses the same wrap-around and visibility rules as moveTab, since it simply delegates to
        // it.
        page.moveTab(forward);
    }
}
