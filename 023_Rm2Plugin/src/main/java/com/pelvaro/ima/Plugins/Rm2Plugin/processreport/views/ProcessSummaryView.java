/*
 * Builds a dialog for choosing a server, user, process, instance path and version filters, a time
 * range and the report sections, then starts a ProcessSummaryReportGenerator with those choices.
 * The constructor lays out the form, wraps the view in a ComponentItem window and registers it
 * with a new ProcessSummaryDocument. The dialog is shown only after setActive2(true) finds
 * complete data with no empty list; otherwise a message property is set and the view closes. While
 * a report runs, the generate button is disabled and a progress bar runs until onFinished or
 * onReportChanged. onSelect cancels the running report and stores the selections in static fields,
 * which the next view's buildUi restores.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.processreport.views;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Widgets.dateformat.TimeSelector;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmActionFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.FlushListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.BitUtil;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.StyledCellRenderer;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.TimeComparison;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportLabel;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportPublisher;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.UserLabel;
import com.pelvaro.ima.Plugins.Rm2Plugin.combo.AutoSizeComboBox;
import com.pelvaro.ima.Plugins.Rm2Plugin.views.progress.CountdownProgressPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.SimpleTimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

public class ProcessSummaryView extends BaseView
    implements ActionListener, StringEventListener, FlushListener, ReportListener {
  protected static final int TAB_SERVER = 0;
  protected static final int TAB_USER = 1;
  protected static final int TAB_PROCESS = 2;
  protected static final int TAB_OTHER = 3;
  protected ComponentItem window;
  protected ResourceTreeNode context;
  // Selections saved when a view closes and restored by the next one
  protected static boolean restorePending = false;
  /**
   * restorePending is only ever set true, and only saveState sets it. Once any view has saved,
   * every later view restores these values in buildUi.
   */
  protected static int savedOptions = 0;
  protected static boolean savedRangeSelected = false;
  protected static boolean savedPathSelected = false;
  protected static boolean savedVersionSelected = false;
  protected static long savedStartTime = 0L;
  protected static long savedEndTime = 0L;
  protected BaseAction parentView;

  public ProcessSummaryView(ResourceTreeNode applicationSpec, int viewId, BaseAction parentView) {
    super(viewId, true, true);
    // leftConstraints already exists because field initializers run right after the super call and
    // before this body. Anchor 17 is GridBagConstraints.WEST and fill 2 is HORIZONTAL. weightx 0
    // gives the label column no spare width.
    this.leftConstraints.anchor = 17;
    this.leftConstraints.fill = 2;
    this.leftConstraints.insets = new Insets(5, 5, 5, 5);
    this.leftConstraints.weightx = 0.0D;
    // gridwidth 0 is GridBagConstraints.REMAINDER, so each field ends its row and the next label
    // starts a new one. weightx 1.2 lets the fields take most of the spare width.
    this.fieldConstraints = new GridBagConstraints();
    this.fieldConstraints.anchor = 17;
    this.fieldConstraints.fill = 2;
    this.fieldConstraints.insets = new Insets(5, 5, 5, 5);
    this.fieldConstraints.gridwidth = 0;
    this.fieldConstraints.weightx = 1.2D;
    this.fillConstraints = new GridBagConstraints();
    this.fillConstraints.anchor = 13;
    this.fillConstraints.fill = 2;
    this.fillConstraints.insets = new Insets(5, 5, 5, 5);
    this.fillConstraints.weightx = 1.0D;
    // timeConstraints and checkConstraints have zero bottom and right insets, so stacked radio
    // buttons and check boxes sit close together. The check-box pair anchors at 18, which is
    // NORTHWEST.
    this.timeConstraints = new GridBagConstraints();
    this.timeConstraints.anchor = 17;
    this.timeConstraints.fill = 2;
    this.timeConstraints.insets = new Insets(5, 5, 0, 0);
    this.timeConstraints.gridwidth = 0;
    this.timeConstraints.weightx = 1.2D;
    this.checkLabelConstraints = new GridBagConstraints();
    this.checkLabelConstraints.anchor = 18;
    this.checkLabelConstraints.fill = 2;
    this.checkLabelConstraints.insets = new Insets(5, 5, 5, 5);
    this.checkLabelConstraints.gridwidth = 0;
    this.checkLabelConstraints.weightx = 1.2D;
    this.checkConstraints = new GridBagConstraints();
    this.checkConstraints.anchor = 18;
    this.checkConstraints.fill = 2;
    this.checkConstraints.insets = new Insets(5, 5, 0, 0);
    this.checkConstraints.gridwidth = 0;
    this.checkConstraints.weightx = 1.2D;

    this.context = applicationSpec;
    this.parentView = parentView;
    // The parent action stays disabled until setActive2 runs with loaded true.
    parentView.setEnabled(false);

    String title = RmPlugin.getString("PROCESS_SUMMARY_REPORT_LOADER_TITLE");
    // addListeners must come after buildUi. Adding items to pathBox and versionBox, or selecting
    // them in restoreState, fires combo action events. If those reached actionPerformed, it would
    // call getOwner before the document is set.
    buildUi();
    addListeners();

    this.window = new ComponentItem(RmPlugin.getInstance(), title, this, this);
    SummaryKeyHandler action = new SummaryKeyHandler(this, 4);
    this.window.setValidator(action);
    this.window.setPriority(1);
    this.window.setStatus(this.window.getStatus() | 1);
    this.window.markDirty(false);
    this.window.setModel(this);

    // Replaces the status set a few lines above with the combined bits 1, 2 and 4.
    this.window.setStatus(1 | 4 | 2);

    this.window.setKey("rmsProcess_Summary");

    setPendingAction(this.window);

    // setActive2 and the path/version handler read the owner back through getOwner and cast it to
    // ProcessSummaryDocument, so the owner must stay of that type.
    ProcessSummaryDocument doc = new ProcessSummaryDocument(applicationSpec);
    setOwner(doc);
    doc.addView(this);
  }

  public void flush() {
    // Called from setActive2 only after the server, user and process lists all have entries.
    ImaContext.getService().showDialog(this.window, this.context);
  }

  public void closeView() {
    // Also used by showReadFailure and showNoProcesses, so a failed or empty load removes the view
    // without showing the dialog.
    RmActionFactory.removeView(this);
    ImaContext.getService().closeDialog(this.window);
  }

  public void onFocus() {
    this.serverBox.requestFocus();
  }

  public boolean setExpanded(boolean force) {
    return true;
  }

  public void setActive2(boolean loaded) {
    ProcessSummaryDocument document = (ProcessSummaryDocument)getOwner();

    // On loaded false nothing happens: the combo boxes stay empty and the parent action stays
    // disabled.
    if (loaded) {
      if (document.isComplete()) {
        // Clearing first means a repeated call rebuilds the lists instead of appending duplicates.
        clearServers();
        clearUsers();
        clearProcesses();

        Vector servers = document.getProcessSummaries();
        // The all-servers entry is added only when at least one real server exists. Because it is
        // added first to a cleared box, it becomes the default selection. Users follow the same
        // pattern.
        if (servers.size() >= 1)
          addAllServers();
        for (int i = 0; i < servers.size(); i++) {
          addServer((ReportLabel)servers.elementAt(i));
        }
        Vector users = document.getUserSummaries();
        if (users.size() >= 1)
          addAllUsers();
        for (int j = 0; j < users.size(); j++) {
          addUser((UserLabel)users.elementAt(j));
        }
        // Uses the static saved flags rather than the boxes. Both start false, and otherwise hold
        // the last view's choice, which restoreState has already put into the boxes, so the list
        // matches the visible filters.
        Vector processes = document.getProcessList(savedPathSelected, savedVersionSelected);
        for (int k = 0; k < processes.size(); k++) {
          addProcess((String)processes.elementAt(k));
        }

        this.serverBox.fitWidth();
        this.processBox.fitWidth();
        this.userBox.fitWidth();

        // The checks use the document's list sizes, not the combo counts, so the added all-entries
        // do not count. If any list is empty, the dialog is never shown.
        if ((processes.size() > 0) && (users.size() > 0) &&
          (servers.size() > 0)) {
          init();
          flush();
        }
        else {
          showNoProcesses();
        }
      }
      else {
        showReadFailure();
      }
      // Runs after both the complete and the failure branch, including after closeView, so a
      // finished load always re-enables the parent action.
      this.parentView.setEnabled(true);
    }
  }
  protected void showReadFailure() {
    // The integer property is keyed by the localized message text. The view then closes.
    ImaContext.getService().setIntProperty(RmPlugin.getString("SUMMARY_REPORT_READ_FAILURE"), RmMessages.summaryReportReadFailure3);
    closeView();
  }
  protected void showNoProcesses() {
    ImaContext.getService().setIntProperty(RmPlugin.getString("PROCESS_SUMMARY_NO_PROCESSES_IN_DATABASE"), RmMessages.processSummaryNoProcessesInDatabase);

    closeView();
  }

  protected AutoSizeComboBox serverBox = new AutoSizeComboBox(250);
  protected AutoSizeComboBox processBox = new AutoSizeComboBox(250);
  protected AutoSizeComboBox userBox = new AutoSizeComboBox(250);
  protected AutoSizeComboBox pathBox = new AutoSizeComboBox(250);
  protected AutoSizeComboBox versionBox = new AutoSizeComboBox(250);
  /**
   * All four display options start checked, so optionsMask sets bits 0 to 3 until the user or
   * restoreState changes them.
   */
  protected JCheckBox cpuCheck = new JCheckBox(RmPlugin.getString("PROCESS_SUMMARY_REPORT_CPU"), true);

  protected JCheckBox memoryCheck = new JCheckBox(RmPlugin.getString("PROCESS_SUMMARY_REPORT_MEMORY"), true);

  protected JCheckBox timesCheck = new JCheckBox(RmPlugin.getString("PROCESS_SUMMARY_REPORT_TIMES"), true);

  protected JCheckBox usersCheck = new JCheckBox(RmPlugin.getString("PROCESS_SUMMARY_REPORT_USERS"), true);

  protected JButton generateButton = ComponentFactory.createTextButton("SUMMARY_REPORT_GENERATE");

  /**
   * The all-duration radio starts selected, so the time fields start disabled.
   */
  protected JRadioButton allDurationRadio = ComponentFactory.createRadioButtonSelected("SUMMARY_REPORT_DURATION_ALL", true);

  protected JRadioButton selectDurationRadio = ComponentFactory.createRadioButtonSelected("SUMMARY_REPORT_DURATION_SELECT", false);

  protected TimeSelector startTimeField = new TimeSelector(126);

  protected TimeSelector endTimeField = new TimeSelector(126);

  protected JLabel processByLabel = new JLabel(RmPlugin.getString("PROCESS_SUMMARY_REPORT_PROCESS_BY"));

  /**
   * These labels are built from the time fields, which must be declared above them because field
   * initializers run in textual order.
   */
  protected JLabel startTimeLabel = ComponentFactory.createLabel("SUMMARY_REPORT_START_TIME", this.startTimeField);

  protected JLabel endTimeLabel = ComponentFactory.createLabel("SUMMARY_REPORT_END_TIME", this.endTimeField);

  protected JLabel pathLabel = ComponentFactory.createLabel("PROCESS_SUMMARY_REPORT_PATH", this.pathBox);

  protected JLabel versionLabel = ComponentFactory.createLabel("PROCESS_SUMMARY_REPORT_VERSION", this.versionBox);

  /**
   * Created in buildUi. It is started by showLoading and stopped by hideLoading and onSelect.
   */
  protected CountdownProgressPanel loadingBar;

  /**
   * Only leftConstraints has an initializer; the constructor creates the others before buildUi
   * uses them.
   */
  GridBagConstraints leftConstraints = new GridBagConstraints();
  GridBagConstraints fieldConstraints;
  GridBagConstraints fillConstraints;
  GridBagConstraints timeConstraints;
  GridBagConstraints checkLabelConstraints;
  GridBagConstraints checkConstraints;

  /**
   * Holds the most recent generator. It stays null until the first generateReport, which is why
   * onSelect checks it.
   */
  protected ProcessSummaryReportGenerator currentReport;

  protected void buildUi() {
    this.startTimeField.setAccessibleName3(this.startTimeLabel.getText());
    this.endTimeField.setAccessibleName3(this.endTimeLabel.getText());

    JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
    mainPanel.setBorder(BorderFactory.createBevelBorder(0));
    JPanel gridPanel = new JPanel(new GridBagLayout());
    Border border = BorderFactory.createEtchedBorder();
    String title = RmPlugin.getString("SUMMARY_REPORT_REP_DETAILS");
    gridPanel.setBorder(BorderFactory.createTitledBorder(border, title));

    JLabel label = ComponentFactory.createLabel("SUMMARY_REPORT_SERVER", this.serverBox);
    // Screen-reader names join the panel title and the field label with a space. The path, version
    // and process boxes insert the process-by label between the two.
    this.serverBox.getAccessibleContext().setAccessibleName(new StringBuffer().append(title).append(" ").append(label.getText()).toString());

    gridPanel.add(label, this.leftConstraints);
    gridPanel.add(this.serverBox, this.fieldConstraints);

    label = ComponentFactory.createLabel("SUMMARY_REPORT_USER", this.userBox);
    this.userBox.getAccessibleContext().setAccessibleName(new StringBuffer().append(title).append(" ").append(label.getText()).toString());

    gridPanel.add(label, this.leftConstraints);
    gridPanel.add(this.userBox, this.fieldConstraints);

    // In each filter box, index 0 is the all-instances entry and index 1 is the selected-instance
    // entry. setPathSelected and setVersionSelected select by index, while isPathSelected and
    // isVersionSelected compare text, so the order and strings must stay as added here.
    this.pathBox.addItem(RmPlugin.getString("PROCESS_SUMMARY_REPORT_ALL_INSTANCES"));
    this.pathBox.addItem(RmPlugin.getString("PROCESS_SUMMARY_REPORT_SEL_INST_PATH"));

    this.versionBox.addItem(RmPlugin.getString("PROCESS_SUMMARY_REPORT_ALL_INSTANCES"));
    this.versionBox.addItem(RmPlugin.getString("PROCESS_SUMMARY_REPORT_SEL_INST_VER"));

    // Added with fieldConstraints, so the process-by heading takes a whole row to itself.
    gridPanel.add(this.processByLabel, this.fieldConstraints);

    this.pathBox.getAccessibleContext().setAccessibleName(new StringBuffer().append(title).append(" ").append(this.processByLabel.getText()).append(" ").append(this.pathLabel.getText()).toString());

    gridPanel.add(this.pathLabel, this.leftConstraints);
    gridPanel.add(this.pathBox, this.fieldConstraints);

    this.versionBox.getAccessibleContext().setAccessibleName(new StringBuffer().append(title).append(" ").append(this.processByLabel.getText()).append(" ").append(this.versionLabel.getText()).toString());

    gridPanel.add(this.versionLabel, this.leftConstraints);
    gridPanel.add(this.versionBox, this.fieldConstraints);

    label = ComponentFactory.createLabel("SUMMARY_REPORT_PROCESS", this.processBox);
    this.processBox.getAccessibleContext().setAccessibleName(new StringBuffer().append(title).append(" ").append(this.processByLabel.getText()).append(" ").append(label.getText()).toString());

    gridPanel.add(label, this.leftConstraints);
    gridPanel.add(this.processBox, this.fieldConstraints);

    JPanel durationPanel = new JPanel(new GridBagLayout());
    durationPanel.setBorder(BorderFactory.createTitledBorder(border, RmPlugin.getString("SUMMARY_REPORT_DURATION")));

    ButtonGroup durationGroup = new ButtonGroup();
    durationGroup.add(this.allDurationRadio);
    durationGroup.add(this.selectDurationRadio);
    this.allDurationRadio.setSelected(true);

    // Both calendars use a fixed zero offset with no daylight saving instead of the machine's
    // default zone.
    this.startTimeField.getCalendar().setTimeZone(new SimpleTimeZone(0, "IMA_Server_Local_Time"));
    this.endTimeField.getCalendar().setTimeZone(new SimpleTimeZone(0, "IMA_Server_Local_Time"));

    durationPanel.add(this.allDurationRadio, this.timeConstraints);
    durationPanel.add(this.selectDurationRadio, this.timeConstraints);
    durationPanel.add(this.startTimeLabel, this.leftConstraints);
    durationPanel.add(this.startTimeField, this.fieldConstraints);
    durationPanel.add(this.endTimeLabel, this.leftConstraints);
    durationPanel.add(this.endTimeField, this.fieldConstraints);

    JPanel centerPanel = new JPanel(new BorderLayout());
    centerPanel.add(gridPanel, "Center");
    centerPanel.add(durationPanel, "South");
    mainPanel.add(centerPanel, "Center");

    // The time fields start disabled to match the all-duration default. restoreState may enable
    // them below.
    setTimeRangeEnabled(false);
    title = RmPlugin.getString("SUMMARY_REPORT_REP_OPTIONS");

    // gridPanel is reused for the options grid; centerPanel already holds the details grid.
    gridPanel = new JPanel(new GridBagLayout());
    gridPanel.getAccessibleContext().setAccessibleName(title);

    // One display label heads all four check boxes. Each box's accessible name is that label's
    // text followed by its own text.
    label = ComponentFactory.createLabel("SUMMARY_REPORT_DISPLAY_SEC", this.cpuCheck);
    this.cpuCheck.getAccessibleContext().setAccessibleName(new StringBuffer().append(label.getText()).append(" ").append(this.cpuCheck.getText()).toString());

    this.memoryCheck.getAccessibleContext().setAccessibleName(new StringBuffer().append(label.getText()).append(" ").append(this.memoryCheck.getText()).toString());

    this.timesCheck.getAccessibleContext().setAccessibleName(new StringBuffer().append(label.getText()).append(" ").append(this.timesCheck.getText()).toString());

    this.usersCheck.getAccessibleContext().setAccessibleName(new StringBuffer().append(label.getText()).append(" ").append(this.usersCheck.getText()).toString());

    gridPanel.add(label, this.checkLabelConstraints);
    gridPanel.add(this.cpuCheck, this.checkConstraints);
    gridPanel.add(this.memoryCheck, this.checkConstraints);
    gridPanel.add(this.timesCheck, this.checkConstraints);
    gridPanel.add(this.usersCheck, this.checkConstraints);

    JPanel optionsPanel = new JPanel(new BorderLayout());
    optionsPanel.setBorder(BorderFactory.createTitledBorder(border, title));
    optionsPanel.add(gridPanel, "North");

    // The options panel gets a fixed preferred size of 140 by 360 only when the locale string
    // equals "ja".
    if (RmPlugin.getCurrentLocale().equals("ja")) {
      optionsPanel.setPreferredSize(new Dimension(140, 360));
    }
    mainPanel.add(optionsPanel, "East");

    JPanel statusPanel = new JPanel(new BorderLayout(5, 5));
    statusPanel.add(this.generateButton, "East");
    this.loadingBar = new CountdownProgressPanel(RmPlugin.getString("SUMMARY_REPORT_LOADING_DATA"), 0, 600);

    statusPanel.setBorder(BorderFactory.createTitledBorder(border, ""));
    statusPanel.add(this.loadingBar, "Center");
    mainPanel.add(statusPanel, "South");

    this.serverBox.setRenderer(new StyledCellRenderer());
    this.userBox.setRenderer(new StyledCellRenderer());

    setLayout(new BorderLayout(5, 5));
    add(mainPanel, "Center");

    // If no view has saved yet, start and end both default to the current time.
    if (restorePending) {
      restoreState();
    }
    else {
      setStartTime(System.currentTimeMillis());
      setEndTime(System.currentTimeMillis());
    }
  }
  public void setTimeRangeEnabled(boolean enabled) {
    this.startTimeField.setEnabled(enabled);
    this.endTimeField.setEnabled(enabled);
    this.startTimeLabel.setEnabled(enabled);
    this.endTimeLabel.setEnabled(enabled);
  }

  protected void setStartTime(long time) {
    this.startTimeField.setDateMillis(time);
  }

  protected void setEndTime(long time) {
    this.endTimeField.setDateMillis(time);
  }

  protected void clearServers() {
    this.serverBox.removeAllItems();
  }

  protected void clearUsers() {
    this.userBox.removeAllItems();
  }

  protected void clearProcesses() {
    this.processBox.removeAllItems();
  }

  protected void addServer(ReportLabel server) {
    this.serverBox.addItem(server);
  }

  protected void addAllServers() {
    // The all-servers entry carries index 0, the same value selectedServerId returns when nothing
    // suitable is selected.
    this.serverBox.addItem(new ReportLabel(RmPlugin.getString("SUMMARY_REPORT_ALL_SERVERS"), 0));
  }

  protected void addUser(UserLabel user) {
    this.userBox.addItem(user);
  }

  protected void addAllUsers() {
    // The all-users entry carries user id 0, matching the fallback of selectedUserId.
    this.userBox.addItem(new UserLabel(RmPlugin.getString("SUMMARY_REPORT_ALL_USERS"), 0));
  }

  protected void addProcess(String process) {
    this.processBox.addItem(process);
  }

  protected int selectedServerId() {
    // Returns 0 when the box is empty, so the selection is null, or when the selection is not a
    // ReportLabel.
    Object selected = this.serverBox.getSelectedItem();
    if ((selected instanceof ReportLabel)) {
      return ((ReportLabel)selected).index;
    }
    return 0;
  }

  protected String selectedServerName() {
    Object selected = this.serverBox.getSelectedItem();
    if ((selected instanceof ReportLabel)) {
      return ((ReportLabel)selected).text;
    }
    return "";
  }

  protected int selectedUserId() {
    Object selected = this.userBox.getSelectedItem();
    if ((selected instanceof UserLabel)) {
      return ((UserLabel)selected).userId;
    }
    return 0;
  }

  protected String selectedUserName() {
    Object selected = this.userBox.getSelectedItem();
    if ((selected instanceof UserLabel)) {
      return ((UserLabel)selected).text;
    }
    return "";
  }

  protected String selectedProcess() {
    // Returns null when the box is empty. The cast holds because addProcess adds only strings.
    return (String)this.processBox.getSelectedItem();
  }

  protected int optionsMask() {
    // Bit 0 is CPU, 1 memory, 2 times and 3 users. restoreState reads the same positions back from
    // savedOptions, so both places must change together.
    int i = 0;
    i = BitUtil.setBit(i, 0, this.cpuCheck.isSelected());
    i = BitUtil.setBit(i, 1, this.memoryCheck.isSelected());
    i = BitUtil.setBit(i, 2, this.timesCheck.isSelected());
    i = BitUtil.setBit(i, 3, this.usersCheck.isSelected());

    return i;
  }

  protected short reportFlags() {
    // Bit 4 marks the all-users entry and bit 2 the all-servers entry, both recognised by
    // localized text. Bit 0 marks a selected instance path and bit 1 a selected instance version.
    // For example, all users, one specific server, path on and version off sets bits 4 and 0.
    int i = 0;
    if (selectedUserName().equals(RmPlugin.getString("SUMMARY_REPORT_ALL_USERS")))
    {
      i = BitUtil.setBit(i, 4, true);
    }
    if (selectedServerName().equals(RmPlugin.getString("SUMMARY_REPORT_ALL_SERVERS")))
    {
      i = BitUtil.setBit(i, 2, true);
    }

    i = BitUtil.setBit(i, 0, isPathSelected());
    i = BitUtil.setBit(i, 1, isVersionSelected());

    // Narrowing to short keeps all these flags, since the highest bit used is 4.
    return (short)i;
  }

  protected boolean isPathSelected() {
    // Relies on the box having a selection, which holds because buildUi adds its two items and
    // nothing removes them.
    return ((String)this.pathBox.getSelectedItem()).equals(RmPlugin.getString("PROCESS_SUMMARY_REPORT_SEL_INST_PATH"));
  }

  protected void setPathSelected(boolean selected)
  {
    if (selected)
      this.pathBox.setSelectedIndex(1); else
      this.pathBox.setSelectedIndex(0);
  }

  protected void setVersionSelected(boolean selected) {
    if (selected)
      this.versionBox.setSelectedIndex(1); else
      this.versionBox.setSelectedIndex(0);
  }

  protected boolean isVersionSelected() {
    return ((String)this.versionBox.getSelectedItem()).equals(RmPlugin.getString("PROCESS_SUMMARY_REPORT_SEL_INST_VER"));
  }

  public void setEnabled(boolean enabled)
  {
    // Only the generate button changes. showLoading and hideLoading use this to block a second run
    // while one is loading.
    this.generateButton.setEnabled(enabled);
  }

  protected void addListeners() {
    // The server, user and process boxes get no listener, so choosing them has no effect until
    // generate is pressed.
    this.generateButton.addActionListener(this);
    this.pathBox.addActionListener(this);
    this.versionBox.addActionListener(this);
    this.allDurationRadio.addActionListener(this);
    this.selectDurationRadio.addActionListener(this);
  }

  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();
    if (source == this.generateButton) {
      // With a custom range, the report runs only when TimeComparison.isAfter accepts the start
      // and end fields. Otherwise the click does nothing and shows no message.
      if (this.selectDurationRadio.isSelected()) {
        if (TimeComparison.isAfter(this.startTimeField, this.endTimeField)) {
          generateReport();
        }

      }
      else
        generateReport();
    }
    else if ((source == this.pathBox) || (source == this.versionBox)) {
      // A change to either filter box rebuilds the process list from the document using both
      // current flags. The earlier process choice is lost and the first entry becomes selected.
      clearProcesses();

      Vector processes = ((ProcessSummaryDocument)getOwner()).getProcessList(isPathSelected(), isVersionSelected());

      for (int i = 0; i < processes.size(); i++) {
        addProcess((String)processes.elementAt(i));
      }
      this.processBox.fitWidth();
    }
    else if ((source == this.allDurationRadio) || (source == this.selectDurationRadio))
    {
      // The time fields are editable only while the select-duration radio is chosen.
      setTimeRangeEnabled(this.selectDurationRadio.isSelected());
    }
  }
  protected void generateReport() {
    short flags = reportFlags();
    int serverId = selectedServerId();
    String serverName = selectedServerName();
    int userId = selectedUserId();
    String userName = selectedUserName();
    String process = selectedProcess();
    int options = optionsMask();

    // Both times are read first. With the all-duration radio selected, both become 0, and the
    // generator receives that in place of a range.
    long startTime = this.startTimeField.getTimeMillis();
    long endTime = this.endTimeField.getTimeMillis();
    if (!this.selectDurationRadio.isSelected())
      endTime = startTime = 0L;

    // Each run replaces currentReport, so only the most recent generator can be cancelled by
    // onSelect.
    this.currentReport = new ProcessSummaryReportGenerator(this, serverId, userId, serverName, userName, process, options, flags, startTime, endTime, true, this, true);

    // The button and bar are reset only by onFinished or onReportChanged. onSelect stops the bar
    // but leaves the button disabled.
    showLoading();
    this.currentReport.isRunnable();
  }

  public void onFinished() {
    hideLoading();
  }

  /**
   * Like onFinished, this only ends the loading state, whatever report change is passed in.
   */
  public void onReportChanged(HexId folderId, int type, int status, ReportPublisher publisher) {
    hideLoading();
  }

  protected void showLoading() {
    setEnabled(false);
    this.loadingBar.start();
  }

  protected void hideLoading() {
    this.loadingBar.stop();
    setEnabled(true);
  }

  protected void saveState() {
    // Server, user and process are not saved, because setActive2 rebuilds them from the document
    // on every load.
    savedRangeSelected = this.selectDurationRadio.isSelected();
    savedOptions = optionsMask();
    savedStartTime = this.startTimeField.getDate().getTime();
    savedEndTime = this.endTimeField.getDate().getTime();
    savedPathSelected = isPathSelected();
    savedVersionSelected = isVersionSelected();
    // Set last; from now on every new view restores these values in buildUi.
    restorePending = true;
  }

  protected void restoreState() {
    // This runs inside buildUi before addListeners, so changing the radios and filter boxes here
    // triggers no handler. That is why the time fields are enabled explicitly and the process list
    // is left for setActive2.
    setTimeRangeEnabled(savedRangeSelected);
    if (savedRangeSelected)
      this.selectDurationRadio.setSelected(true);
    else {
      this.allDurationRadio.setSelected(true);
    }
    setPathSelected(savedPathSelected);
    setVersionSelected(savedVersionSelected);
    setStartTime(savedStartTime);
    setEndTime(savedEndTime);
    this.cpuCheck.setSelected(BitUtil.isBitSet(savedOptions, 0));
    this.memoryCheck.setSelected(BitUtil.isBitSet(savedOptions, 1));
    this.timesCheck.setSelected(BitUtil.isBitSet(savedOptions, 2));
    this.usersCheck.setSelected(BitUtil.isBitSet(savedOptions, 3));
  }
  public void onAdd(String windowId) {
  }
  public void onRename(String windowId) {
  }
  public void onDelete(String windowId) {
    // Whatever windowId names, this only moves focus to the server box.
    onFocus();
  }
  public void onSelect(String windowId) {
    // Unregisters the view, stops the bar and cancels any running report, then saveState records
    // the choices for the next view. The generate button is not re-enabled here.
    RmActionFactory.removeView(this);
    this.loadingBar.stop();
    if (this.currentReport != null) {
      this.currentReport.cancel();
    }
    saveState();
  }

  public String toString() {
    return "ProcessSummaryView : ";
  }
}
