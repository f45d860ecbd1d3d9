/*
 * Builds and drives a Swing tab for SMS alerting settings: a status strip with ISDN and analogue
 * lights and the default destination, a server list, and sorted tables of gateways, users and
 * groups. The owning SmsConfigDocument supplies the data. setActive2 pulls servers and the default
 * destination name from it and tells the table models to refresh, while updateStatusLabels folds
 * every server's state into the two lights. With the admin right, each panel also gets buttons and
 * a popup menu, all routed to actionPerformed, which opens edit dialogs or confirms deletes and
 * tests and applies them through the document. Layout constraints are static and shared, and
 * column widths are fitted to header text once the tab exists.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseTabbedView;
import com.pelvaro.ima.Ext.Widgets.label.FocusLabel;
import com.pelvaro.ima.Ext.Widgets.scroll.ScrollPanel;
import com.pelvaro.ima.Ext.Widgets.table.AccessibleTable;
import com.pelvaro.ima.Ext.Widgets.table.TableSorter;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.SmsGateway;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.SmsGroup;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.SmsUser;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.TapiServer;
import com.pelvaro.ima.Plugins.Rm2Plugin.view.StatusLight;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.WarningDisplay;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.WrapFlowLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;

public class SmsConfigView extends BaseTabbedView implements ActionListener, TabListener {
  /**
   * Session node passed in at construction; only toString reads it here, since addTab receives its
   * own session argument.
   */
  ResourceTreeNode session;

  /**
   * Framework tab item created in addTab and used as the anchor for the not-ready warning in
   * setActive2, so it is null until addTab has run.
   */
  ModelItem tab;

  static final GridBagConstraints paddedConstraints;

  static final GridBagConstraints fullRowConstraints;

  static final GridBagConstraints leftColumnConstraints;

  static final GridBagConstraints rightColumnConstraints;

  static final GridBagConstraints stretchConstraints;

  static final GridBagConstraints halfRowConstraints;

  private static final int defaultColumnWidth = 100;

  /**
   * Set once in the constructor from the admin right, before any panel is built; when false no
   * buttons, popup menus or popup handlers are created, so the table and list views are read-only.
   */
  boolean editable = false;

  /**
   * Status codes double as indexes into statusValues and statusLabels, so their values must stay 0
   * to 4 and in this order.
   */
  static final int statusOk = 0;

  static final int statusWarning = 1;

  static final int statusError = 2;

  static final int statusNotConfigured = 3;

  static final int statusUnknown = 4;

  /**
   * Parallel to statusLabels: setStatusLabels looks up the same index in both arrays, so adding a
   * status means extending both and keeping the bounds check in step.
   */
  int[] statusValues = { statusOk, statusWarning, statusError,
      statusNotConfigured, statusUnknown };

  /**
   * Display text for each status, resolved through the plugin's string lookup when the view is
   * constructed; index 4 reuses the generic unknown text.
   */
  String[] statusLabels = {
      RmPlugin.getString("ALERT_HANDLER_SMS_STATUS_OK"),
      RmPlugin.getString("ALERT_HANDLER_SMS_STATUS_WARNING"),
      RmPlugin.getString("ALERT_HANDLER_SMS_STATUS_ERROR"),
      RmPlugin.getString("ALERT_HANDLER_SMS_STATUS_NOT_CONFIGURED"),
      RmPlugin.getString("UNKNOWN") };

  /**
   * Light for the combined ISDN state; it shows the unknown text until setStatusLabels first runs.
   */
  StatusLight isdnStatus = new StatusLight();

  StatusLight analogueStatus = new StatusLight();

  /**
   * Shows the document's default SMS destination name, or a not-configured message when the name
   * is null or empty.
   */
  FocusLabel defaultDestination = new FocusLabel();

  JList serverList;

  /**
   * Popup menus stay null unless editable is true, because they are only created inside the
   * editable branches of the build methods.
   */
  ServersTablePopupMenu serverButtons;

  AccessibleTable gatewayTable;

  GatewaysTableModel gatewayModel;

  GatewaysTablePopupMenu gatewayButtons;

  AccessibleTable groupTable;

  GroupsTableModel groupModel;

  GroupsTablePopupMenu groupButtons;

  AccessibleTable userTable;

  UsersTableModel userModel;

  int counter;

  UsersTablePopupMenu userButtons;

  /**
   * Buttons start as plain instances so disableAll can call setEnabled on them even in read-only
   * mode; the editable branches replace them with labelled, listened-to buttons.
   */
  JButton serverEditButton = new JButton();

  JButton serverTestButton = new JButton();

  JButton gatewayAddButton = new JButton();

  JButton gatewayEditButton = new JButton();

  JButton gatewayDeleteButton = new JButton();

  JButton userAddButton = new JButton();

  JButton userEditButton = new JButton();

  JButton userDeleteButton = new JButton();

  JButton userTestButton = new JButton();

  JButton groupAddButton = new JButton();

  JButton groupEditButton = new JButton();

  JButton groupDeleteButton = new JButton();

  public SmsConfigView(ResourceTreeNode session, int iPluginNum) {
    super(iPluginNum, true, true);
    this.session = session;
    // The right must be read before buildLayout, because every build method checks editable to
    // decide whether to add controls.
    editable = RmPlugin.hasRmAdminRight();
    // leftColumnConstraints is static and shared, so this write also affects any later layout that
    // uses it. It must come before buildLayout, which adds the server panel with it. Example:
    // editable gives the server panel .25 against the gateway panel's 1, so about 20% of the row's
    // extra width (.25 / 1.25); read-only gives .45 / 1.45, about 31%.
    leftColumnConstraints.weightx = editable ? .25 : .45;
    buildLayout();
  }

  protected void finalize() {
  }

  /**
   * Wires the view into the framework: a new document is built for the session, a tab item is
   * created with this view in both view and listener roles, the view is attached to the document,
   * and only then is the tab handed to the registry.
   */
  public void addTab(ComponentRegistry docManager, ResourceTreeNode session,
      int iPluginNum) {
    SmsConfigDocument doc = new SmsConfigDocument(session);
    tab = new ModelItem(RmPlugin.getInstance(),
        RmPlugin.getString("ALERT_HANDLER_SMS_TAB_LABEL"),
        this, this);
    tab.setHint("rmsSMS");
    // Attaching the view before the registry sees the tab means getOwner has a document by the
    // time tab callbacks start arriving.
    doc.addFinalView(this);
    docManager.addEntry(tab);
  }

  /**
   * Before the base class handles the switch, the owning document, if any, drops its callbacks; a
   * null owner skips that step without failing.
   */
  public void onTabSelected(String tabID, ResourceTreeNode session) {
    SmsConfigDocument doc = (SmsConfigDocument) getOwner();
    if (doc != null) {
      doc.unregisterCallbacks();
    }
    super.onTabSelected(tabID, session);
  }

  public ModelItem getTab() {
    return tab;
  }

  public void onFocus() {
  }

  public void onTabClosed(String tabID,
      ResourceTreeNode session) {
    // Marks the inherited refresh flag so the base class knows the contents need reloading the
    // next time the tab is shown.
    pendingRefresh = true;
  }

  /**
   * The tab can always be closed, because setExpanded ignores its argument and returns true.
   */
  public boolean canCloseTab(String tabID, ResourceTreeNode session) {
    return setExpanded(true);
  }

  public boolean setExpanded(boolean bSelected) {

    return true;
  }

  /**
   * After the base class disables its own parts, only the buttons that act on a selected entry are
   * disabled; the add buttons are left as they are.
   */
  public void disableAll() {
    super.disableAll();
    serverEditButton.setEnabled(false);
    serverTestButton.setEnabled(false);
    gatewayEditButton.setEnabled(false);
    gatewayDeleteButton.setEnabled(false);
    groupEditButton.setEnabled(false);
    groupDeleteButton.setEnabled(false);
    userEditButton.setEnabled(false);
    userDeleteButton.setEnabled(false);
    userTestButton.setEnabled(false);
  }

  /**
   * Refreshes the whole view from the owning document; the cast assumes the owner is an
   * SmsConfigDocument and the document is used without a null check.
   */
  public void setActive2(boolean bSelected) {
    SmsConfigDocument doc = (SmsConfigDocument) this
        .getOwner();

    // Nothing is shown until the document has loaded; the method simply returns and waits for a
    // later call.
    if (!doc.isLoaded())
      return;

    // A loaded but not ready document produces a warning on this tab, and none of the labels or
    // tables are touched.
    if (!doc.isReady()) {
      WarningDisplay.showWarning(RmPlugin
          .getString("ALERT_HANDLER_PS_ERROR"), tab);
      return;
    }

    // Only a selected (true) call refreshes the contents; false leaves the view as it was.
    if (bSelected) {
      Vector servers = doc.getServers();
      updateStatusLabels(servers);

      // A null or empty default name is replaced by the not-configured message before display, so
      // the label never shows blank.
      String sName = doc.getDefaultSmsName();
      if (sName == null || sName.equals("")) {
        sName = RmPlugin
            .getString("ALERT_HANDLER_SMS_STATUS_DEFAULT_DESTINATION_NOT_CONFIGURED");
      }
      defaultDestination.setText(sName);
      // The same server vector feeds both the status lights and the list, so both reflect the same
      // snapshot.
      serverList.setListData(servers);
      // Firing data-changed on each model makes its table query the model again for every row and
      // repaint, picking up whatever the document now holds.
      groupModel.fireTableDataChanged();
      userModel.fireTableDataChanged();
      gatewayModel.fireTableDataChanged();
    }
  }

  // Combines the states of all servers into one ISDN and one analogue status.
  protected void updateStatusLabels(Vector servers) {

    // Both combined states start as unknown, which the merge below treats as "take the first value
    // seen".
    int isdnStatus = statusUnknown;
    int analogueStatus = statusUnknown;
    // hasServer records that the vector had any entry; hasActiveServer records a flagged one; the
    // two failure flags collect errors from unflagged servers only.
    boolean hasServer = false;
    boolean hasActiveServer = false;
    boolean hasFailedIsdn = false;
    boolean hasFailedAnalogue = false;

    for (Enumeration it = servers.elements(); it.hasMoreElements();) {
      TapiServer server = (TapiServer) it.nextElement();
      // A device counts as configured when its name is non-empty; this decides between ok and not
      // configured for a healthy channel.
      boolean isdnConfigured = !server.isdnDevice.equals("");
      boolean analogueConfigured = !server.analogueDevice.equals("");

      int checkedIsdn = statusUnknown;
      int checkedAnalogue = statusUnknown;
      // Maps the server status code to per-channel states: 0 rates both channels by configuration,
      // 1 fails ISDN, 2 fails analogue, 4 marks both not configured, and any other code, including
      // 3 and 5, fails both.
      switch (server.status) {
      case 0:
        checkedIsdn = isdnConfigured ? statusOk : statusNotConfigured;
        checkedAnalogue = analogueConfigured ? statusOk
            : statusNotConfigured;
        break;
      case 1:
        checkedIsdn = statusError;
        checkedAnalogue = analogueConfigured ? statusOk
            : statusNotConfigured;
        break;
      case 2:
        checkedIsdn = isdnConfigured ? statusOk : statusNotConfigured;
        checkedAnalogue = statusError;
        break;
      case 4:
        checkedIsdn = statusNotConfigured;
        checkedAnalogue = statusNotConfigured;
        break;
      default:
        checkedIsdn = statusError;
        checkedAnalogue = statusError;
        break;
      }
      // Set for every server, flagged or not, so an empty vector is the only way to reach the
      // no-server case below.
      hasServer = true;

      // Unflagged servers never enter the merge; their errors are only remembered for the case
      // where no server is flagged at all.
      if (!server.isFlagged()) {
        if (checkedIsdn == statusError)
          hasFailedIsdn = true;
        if (checkedAnalogue == statusError)
          hasFailedAnalogue = true;
        continue;
      }

      // A flagged server counts as active even if status 5 then keeps it out of the merge.
      hasActiveServer = true;

      // Status 5 is skipped here, so if every flagged server has status 5 the lights stay unknown.
      if (server.status == 5)
        continue;

      // Merge rules: unknown takes the new value; not configured is replaced by ok or error; ok
      // meeting error, or error meeting ok, becomes warning; warning has no case and therefore
      // sticks. Example: flagged server A with status 0 and an ISDN device gives ok, flagged
      // server B with status 1 gives error, so ISDN ends as warning.
      switch (isdnStatus) {
      case statusOk:
        if (checkedIsdn == statusError) {
          isdnStatus = statusWarning;
        }
        break;
      case statusError:
        if (checkedIsdn == statusOk) {
          isdnStatus = statusWarning;
        }
        break;
      case statusNotConfigured:
        if (checkedIsdn == statusOk || checkedIsdn == statusError)
          isdnStatus = checkedIsdn;
        break;
      case statusUnknown:
        isdnStatus = checkedIsdn;
        break;
      }

      // Same merge as for ISDN, applied independently, so the two lights can differ; with the
      // example above and an analogue device on both servers, analogue stays ok.
      switch (analogueStatus) {
      case statusOk:
        if (checkedAnalogue == statusError) {
          analogueStatus = statusWarning;
        }
        break;
      case statusError:
        if (checkedAnalogue == statusOk) {
          analogueStatus = statusWarning;
        }
        break;
      case statusNotConfigured:
        if (checkedAnalogue == statusOk
            || checkedAnalogue == statusError)
          analogueStatus = checkedAnalogue;
        break;
      case statusUnknown:
        analogueStatus = checkedAnalogue;
        break;
      }
    }

    // An empty vector reports both channels as not configured rather than unknown.
    if (!hasServer) {
      isdnStatus = statusNotConfigured;
      analogueStatus = statusNotConfigured;
    } else if (!hasActiveServer) {
      // With servers but none flagged, a channel shows error if any unflagged server failed on it,
      // otherwise not configured.
      isdnStatus = hasFailedIsdn ? statusError : statusNotConfigured;
      analogueStatus = hasFailedAnalogue ? statusError
          : statusNotConfigured;
    }
    // Results are always among the five status codes, so setStatusLabels accepts them.
    setStatusLabels(isdnStatus, analogueStatus);
  }

  /**
   * Every panel must be built first, because the build methods also create the list, tables and
   * buttons that later methods read.
   */
  private void buildLayout() {
    SMSPanel statusPanel = buildStatusPanel();
    SMSPanel serverPanel = buildServerPanel();
    SMSPanel gatewayPanel = buildGatewayPanel();
    SMSPanel groupPanel = buildGroupPanel();
    SMSPanel userPanel = buildUserPanel();

    SMSPanel middlePanel = new SMSPanel(new GridBagLayout());
    SMSPanel leftMiddlePanel = new SMSPanel(new GridBagLayout());
    SMSPanel rightMiddlePanel = new SMSPanel(new GridBagLayout());

    // Server and gateway panels share a row: the server panel has default width 1 and the gateway
    // panel ends the row; their width split comes from the weights set in the constructor.
    leftMiddlePanel.add(serverPanel, leftColumnConstraints);
    leftMiddlePanel.add(gatewayPanel, stretchConstraints);
    // User and group panels sit side by side, the user panel taking the next-to-last cell and the
    // group panel following it.
    rightMiddlePanel.add(userPanel, halfRowConstraints);
    rightMiddlePanel.add(groupPanel, rightColumnConstraints);
    // Both halves end their row, so the middle panel stacks the server and gateway pair above the
    // user and group pair, each stretching in both directions.
    middlePanel.add(leftMiddlePanel, stretchConstraints);
    middlePanel.add(rightMiddlePanel, stretchConstraints);

    // Status strip above, middle panel taking all remaining space.
    setLayout(new BorderLayout());
    add(statusPanel, BorderLayout.NORTH);
    add(middlePanel, BorderLayout.CENTER);
  }

  private SMSPanel buildStatusPanel() {
    final String title = RmPlugin.getString("ALERT_HANDLER_SMS_STATUS_TITLE");
    SMSPanel statusPanel = new SMSPanel(new WrapFlowLayout());
    statusPanel.setBorder(new TitledBorder(title));

    // Until setStatusLabels runs, both lights read "unknown", formatted through the same message
    // keys used later.
    String[] unknown = { RmPlugin.getString("UNKNOWN") };
    isdnStatus.setBackground(SystemColor.control);
    isdnStatus.setText(RmPlugin.getFormattedString("ALERT_HANDLER_SMS_STATUS_ISDN", unknown));
    analogueStatus.setBackground(SystemColor.control);
    analogueStatus.setText(RmPlugin.getFormattedString("ALERT_HANDLER_SMS_STATUS_ANALOGUE", unknown));
    SMSPanel defaultDestPanel = new SMSPanel(new FlowLayout(FlowLayout.LEFT));
    defaultDestPanel.getAccessibleContext().setAccessibleName(title);
    JLabel label = new JLabel(RmPlugin.getString("ALERT_HANDLER_SMS_STATUS_DEFAULT_DESTINATION"));
    // Screen readers hear the label text before the destination value, since the value label is
    // separate from its caption.
    defaultDestination.setAccessiblePrefix(label.getText());
    defaultDestPanel.add(label);
    defaultDestPanel.add(defaultDestination);

    statusPanel.add(isdnStatus);
    statusPanel.add(analogueStatus);
    statusPanel.add(defaultDestPanel);

    return statusPanel;
  }

  /**
   * Builds the single-selection server list; buttons and popup menu exist only in editable mode,
   * but the selection listener is always added.
   */
  private SMSPanel buildServerPanel() {
    final String title = RmPlugin
        .getString("ALERT_HANDLER_SMS_SERVERS_TITLE");
    SMSPanel serverPanel = new SMSPanel(new BorderLayout());

    serverPanel.setBorder(new TitledBorder(title));

    serverList = new JList();
    serverList.getAccessibleContext().setAccessibleName(title);
    JScrollPane serverScroll = new JScrollPane(serverList);
    // Scrollbars are made unfocusable so keyboard focus moves straight to the list.
    serverScroll.getVerticalScrollBar().setFocusable(false);
    serverScroll.getHorizontalScrollBar().setFocusable(false);
    // The scroll pane is wrapped in the widget library's ScrollPanel, which is told which
    // component holds the content.
    ScrollPanel serverScrollAdapter = new ScrollPanel(
        serverScroll, false);
    serverScrollAdapter.setTextComponent(serverList);
    serverList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    serverList.setCellRenderer(new ServerCellRenderer(this));
    serverList.addFocusListener(new ServerListFocusListener(this));
    serverPanel.add(serverScrollAdapter, BorderLayout.CENTER);

    if (editable) {
      SMSPanel buttonPanel = new SMSPanel();
      buttonPanel.getAccessibleContext().setAccessibleName(title);

      serverEditButton = new JButton(RmPlugin
          .getString("ALERT_HANDLER_SMS_EDIT"));
      serverEditButton.setMargin(new Insets(2, 2, 2, 2));
      serverEditButton.addActionListener(this);

      serverTestButton = new JButton(RmPlugin
          .getString("ALERT_HANDLER_SMS_TEST_SERVER"));
      serverTestButton.setMargin(new Insets(2, 2, 2, 2));
      serverTestButton.addActionListener(this);

      buttonPanel.add(serverEditButton);
      buttonPanel.add(serverTestButton);

      serverPanel.add(buttonPanel, BorderLayout.SOUTH);

      // The popup menu reports its actions to this view, so popup items and buttons share one
      // dispatcher in actionPerformed.
      serverButtons = new ServersTablePopupMenu(this);
      serverButtons.addListener(this);
      serverList.addMouseListener(new PopupHandler(this,
          serverButtons));
    }
    serverList.addListSelectionListener(new ServerListSelectionListener(
        this));
    return serverPanel;
  }

  /**
   * Builds the gateway table with four visible columns; the same pattern is repeated for groups
   * and users, with this table alone getting the shift-tab key handler.
   */
  private SMSPanel buildGatewayPanel() {
    final String title = RmPlugin.getString("ALERT_HANDLER_SMS_GW_TITLE");
    SMSPanel gatewayPanel = new SMSPanel(new BorderLayout());
    gatewayPanel.setBorder(new TitledBorder(title));

    gatewayModel = new GatewaysTableModel(this);
    gatewayModel.addColumn(RmPlugin
        .getString("ALERT_HANDLER_SMS_GW_NAME"));
    gatewayModel.addColumn(RmPlugin
        .getString("ALERT_HANDLER_SMS_GW_PHONE"));
    gatewayModel.addColumn(RmPlugin
        .getString("ALERT_HANDLER_SMS_GW_PROT"));
    gatewayModel.addColumn(RmPlugin
        .getString("ALERT_HANDLER_SMS_GW_MODE"));
    // The JTable is given the TableSorter rather than the raw model, so getSelectedRow indexes
    // match the sorter's ordering when actionPerformed reads rows back.
    TableSorter gatewayTableModel = new TableSorter(gatewayModel);
    gatewayTable = new AccessibleTable(gatewayTableModel);
    gatewayTable.getAccessibleContext().setAccessibleName(title);
    // Rows start sorted by the first column, the gateway name.
    gatewayTableModel.sortByColumn(0, gatewayTable);
    gatewayTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Auto-resize is off so the header-based widths from tabCreated hold and a horizontal
    // scrollbar appears when the columns are too wide.
    gatewayTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    gatewayTable.addFocusListener(new GatewayTableFocusListener(this));
    // Only the gateway table gets this key handler; the other tables rely on default key handling.
    gatewayTable.addKeyListener(new ShiftTabFocusHandler(this));
    JScrollPane gatewayScroll = new JScrollPane(gatewayTable,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    gatewayScroll.getVerticalScrollBar().setFocusable(false);
    gatewayScroll.getHorizontalScrollBar().setFocusable(false);
    ScrollPanel gatewayScrollAdapter = new ScrollPanel(
        gatewayScroll, false);
    gatewayScrollAdapter.setTextComponent(gatewayTable);
    gatewayPanel.add(gatewayScrollAdapter, BorderLayout.CENTER);

    if (editable) {
      SMSPanel buttonPanel = new SMSPanel();
      buttonPanel.getAccessibleContext().setAccessibleName(title);

      gatewayAddButton = new JButton(RmPlugin
          .getString("ALERT_HANDLER_SMS_ADD"));
      gatewayAddButton.setMargin(new Insets(2, 2, 2, 2));
      gatewayAddButton.addActionListener(this);

      gatewayEditButton = new JButton(RmPlugin
          .getString("ALERT_HANDLER_SMS_EDIT"));
      gatewayEditButton.setMargin(new Insets(2, 2, 2, 2));
      gatewayEditButton.addActionListener(this);

      gatewayDeleteButton = new JButton(RmPlugin
          .getString("ALERT_HANDLER_SMS_DELETE"));
      gatewayDeleteButton.setMargin(new Insets(2, 2, 2, 2));
      gatewayDeleteButton.addActionListener(this);

      buttonPanel.add(gatewayAddButton);
      buttonPanel.add(gatewayEditButton);
      buttonPanel.add(gatewayDeleteButton);

      gatewayPanel.add(buttonPanel, BorderLayout.SOUTH);

      gatewayButtons = new GatewaysTablePopupMenu(this);
      gatewayButtons.addListener(this);
      gatewayTable.addMouseListener(new PopupHandler(this,
          gatewayButtons));
      // The handler is also on the viewport, so clicks in the empty area below the rows reach the
      // popup too.
      gatewayScroll.getViewport().addMouseListener(
          new PopupHandler(this, gatewayButtons));
    }
    // Selection changes are reported in read-only mode too, since the listener is added outside
    // the editable branch.
    gatewayTable.getSelectionModel().addListSelectionListener(
        new GatewayTableSelectionListener(this));

    return gatewayPanel;
  }

  private SMSPanel buildGroupPanel() {
    final String title = RmPlugin.getString("ALERT_HANDLER_SMS_GROUPS_TITLE");
    SMSPanel groupPanel = new SMSPanel(new BorderLayout());
    groupPanel.setBorder(new TitledBorder(title));

    groupModel = new GroupsTableModel(this);
    groupModel.addColumn(RmPlugin
        .getString("ALERT_HANDLER_SMS_GROUP_NAME"));
    groupModel.addColumn(RmPlugin
        .getString("ALERT_HANDLER_SMS_GROUP_MEMBERS"));
    // Two visible columns, name and members, wrapped in a sorter and sorted by name like the
    // gateway table.
    TableSorter groupTableModel = new TableSorter(groupModel);
    groupTable = new AccessibleTable(groupTableModel);
    groupTable.getAccessibleContext().setAccessibleName(title);
    groupTableModel.sortByColumn(0, groupTable);
    groupTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    groupTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    groupTable.addFocusListener(new GroupTableFocusListener(this));

    JScrollPane groupScroll = new JScrollPane(groupTable,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    groupScroll.getVerticalScrollBar().setFocusable(false);
    groupScroll.getHorizontalScrollBar().setFocusable(false);
    ScrollPanel groupScrollAdapter = new ScrollPanel(
        groupScroll, false);
    groupScrollAdapter.setTextComponent(groupTable);
    groupPanel.add(groupScrollAdapter, BorderLayout.CENTER);

    if (editable) {
      groupAddButton = new JButton(RmPlugin
          .getString("ALERT_HANDLER_SMS_ADD"));
      groupAddButton.setMargin(new Insets(2, 2, 2, 2));
      groupAddButton.addActionListener(this);

      groupEditButton = new JButton(RmPlugin
          .getString("ALERT_HANDLER_SMS_EDIT"));
      groupEditButton.setMargin(new Insets(2, 2, 2, 2));
      groupEditButton.addActionListener(this);

      groupDeleteButton = new JButton(RmPlugin
          .getString("ALERT_HANDLER_SMS_DELETE"));
      groupDeleteButton.setMargin(new Insets(2, 2, 2, 2));
      groupDeleteButton.addActionListener(this);

      SMSPanel buttonPanel = new SMSPanel();
      buttonPanel.getAccessibleContext().setAccessibleName(title);
      buttonPanel.add(groupAddButton);
      buttonPanel.add(groupEditButton);
      buttonPanel.add(groupDeleteButton);

      groupPanel.add(buttonPanel, BorderLayout.SOUTH);
      groupButtons = new GroupsTablePopupMenu(this);
      groupButtons.addListener(this);
      groupTable.addMouseListener(new PopupHandler(this,
          groupButtons));
      groupScroll.getViewport().addMouseListener(
          new PopupHandler(this, groupButtons));
    }
    groupTable.getSelectionModel().addListSelectionListener(
        new GroupTableSelectionListener(this));

    return groupPanel;
  }

  private SMSPanel buildUserPanel() {
    final String title = RmPlugin.getString("ALERT_HANDLER_SMS_USERS_TITLE");
    SMSPanel userPanel = new SMSPanel(new BorderLayout());

    userPanel.setBorder(new TitledBorder(title));

    // Four visible columns: name, description, phone and gateway.
    userModel = new UsersTableModel(this);
    userModel.addColumn(RmPlugin
        .getString("ALERT_HANDLER_SMS_USER_NAME"));
    userModel.addColumn(RmPlugin
        .getString("ALERT_HANDLER_SMS_USER_DESC"));
    userModel.addColumn(RmPlugin
        .getString("ALERT_HANDLER_SMS_USER_PHONE"));
    userModel.addColumn(RmPlugin
        .getString("ALERT_HANDLER_SMS_USER_GW"));

    // As with gateways, the table sees the sorter, so view rows are looked up through it.
    TableSorter userTableModel = new TableSorter(userModel);
    userTable = new AccessibleTable(userTableModel);
    userTable.getAccessibleContext().setAccessibleName(title);
    userTableModel.sortByColumn(0, userTable);
    userTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    userTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    userTable.addFocusListener(new UserTableFocusListener(this));
    JScrollPane userScroll = new JScrollPane(userTable,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    userScroll.getVerticalScrollBar().setFocusable(false);
    userScroll.getHorizontalScrollBar().setFocusable(false);
    ScrollPanel userScrollAdapter = new ScrollPanel(
        userScroll, false);
    userScrollAdapter.setTextComponent(userTable);
    userPanel.add(userScrollAdapter, BorderLayout.CENTER);

    if (editable) {
      userAddButton = new JButton(RmPlugin
          .getString("ALERT_HANDLER_SMS_ADD"));
      userAddButton.setMargin(new Insets(2, 2, 2, 2));
      userAddButton.addActionListener(this);

      userEditButton = new JButton(RmPlugin
          .getString("ALERT_HANDLER_SMS_EDIT"));
      userEditButton.setMargin(new Insets(2, 2, 2, 2));
      userEditButton.addActionListener(this);

      userDeleteButton = new JButton(RmPlugin
          .getString("ALERT_HANDLER_SMS_DELETE"));
      userDeleteButton.setMargin(new Insets(2, 2, 2, 2));
      userDeleteButton.addActionListener(this);

      userTestButton = new JButton(RmPlugin
          .getString("ALERT_HANDLER_SMS_TEST"));
      userTestButton.setMargin(new Insets(2, 2, 2, 2));
      userTestButton.addActionListener(this);

      SMSPanel buttonPanel = new SMSPanel();
      buttonPanel.getAccessibleContext().setAccessibleName(title);
      buttonPanel.add(userAddButton);
      buttonPanel.add(userEditButton);
      buttonPanel.add(userDeleteButton);
      buttonPanel.add(userTestButton);

      userPanel.add(buttonPanel, BorderLayout.SOUTH);
      userButtons = new UsersTablePopupMenu(this);
      userButtons.addListener(this);
      userTable.addMouseListener(new PopupHandler(this,
          userButtons));
      userScroll.getViewport().addMouseListener(
          new PopupHandler(this, userButtons));
    }
    userTable.getSelectionModel().addListSelectionListener(
        new UserTableSelectionListener(this));

    return userPanel;
  }

  /**
   * Updates both lights and their text from status codes; each light is updated independently.
   */
  public void setStatusLabels(int isdnStatus, int analogueStatus) {
    // Only codes below the array length update a light; the five constants 0 to 4 all qualify, and
    // larger values leave that light unchanged.
    if (isdnStatus < statusValues.length) {
      String[] sl = { statusLabels[isdnStatus] };
      this.isdnStatus.setState(statusValues[isdnStatus]);
      this.isdnStatus.setText(RmPlugin.getFormattedString("ALERT_HANDLER_SMS_STATUS_ISDN", sl));
    }
    if (analogueStatus < statusValues.length) {
      String[] sl = { statusLabels[analogueStatus] };
      this.analogueStatus.setState(statusValues[analogueStatus]);
      this.analogueStatus.setText(RmPlugin.getFormattedString("ALERT_HANDLER_SMS_STATUS_ANALOGUE", sl));
    }
  }

  /**
   * Creates an edit action with a gateway icon and registers it as a further listener on the
   * gateway popup menu; it needs gatewayButtons, so it depends on editable mode.
   */
  protected void editGateway() {
    ImageIcon smsGatewayIcon = RmPlugin.getInstance().getImage(
        "Resources/Rm2TelephonyServer.gif", "bogus alt text");
    EditGatewayAction editGatewayAction = new EditGatewayAction(this,
        "[i18n] Edit Gateway", smsGatewayIcon);
    gatewayButtons.addListener(editGatewayAction);
  }

  /**
   * Dispatches clicks from the buttons and the popup menus. Each branch matches a button or a
   * popup item by position, so reordering popup items changes which branch runs; the first
   * matching branch wins.
   */
  public void actionPerformed(ActionEvent e) {

    Object source = e.getSource();

    SmsConfigDocument doc = (SmsConfigDocument) this.getOwner();

    // Edit opens a dialog for the selected server; with no selection nothing happens.
    if (source == serverEditButton || source == serverButtons.getItem(0)) {
      TapiServer server = (TapiServer) serverList.getSelectedValue();
      if (server != null) {
        ServerEditView servEditView = new ServerEditView(this, doc, server);
        servEditView.showDialog();
      }
    } else if (source == serverTestButton
        || source == serverButtons.getItem(1)) {
      TapiServer server = (TapiServer) serverList.getSelectedValue();
      if (server != null) {
        // The confirmation names the server by looking up its id, and the test is only started
        // after a yes answer.
        String sName = DocumentUtils.getInstance().getNameById(
            server.id);
        int result = ImaContext.getService().showConfirm(
            RmPlugin.getFormattedString("ALERT_HANDLER_SMS_TEST_SERVER_LABEL",
                new String[] { sName }),
            RmPlugin.getString("ALERT_HANDLER_SMS_TEST_SERVER_TITLE"),
            JOptionPane.YES_NO_OPTION);
        if (result == JOptionPane.YES_OPTION) {
          doc.testServer(server);
        }
      }
    } else if (source == gatewayAddButton
        || source == gatewayButtons.getItem(0)) {
      // A null gateway tells the edit dialog to create a new entry.
      GatewayEditView gatewayEditView = new GatewayEditView(this, doc, null);
      gatewayEditView.showDialog();
    } else if (source == gatewayEditButton
        || source == gatewayButtons.getItem(1)) {
      // Column index 4 lies past the four visible columns and is read and cast to SmsGateway; a
      // ClassCastException is swallowed, so the action does nothing for that row.
      int row = gatewayTable.getSelectedRow();
      if (row != -1) {
        try {
          SmsGateway gateway = (SmsGateway) gatewayTable.getModel()
              .getValueAt(row, 4);
          GatewayEditView gatewayEditView = new GatewayEditView(this, doc,
              gateway);
          gatewayEditView.showDialog();
        } catch (ClassCastException ex) {
        }
      }
    } else if (source == gatewayDeleteButton
        || source == gatewayButtons.getItem(2)) {
      int row = gatewayTable.getSelectedRow();
      if (row != -1) {
        try {
          SmsGateway gateway = (SmsGateway) gatewayTable.getModel()
              .getValueAt(row, 4);
          // A gateway still in use is not deleted; instead an error message is raised on this view
          // through the context service.
          if (doc.isSmsGatewayUnused(gateway)) {
            int result = ImaContext.getService().showConfirm(
                RmPlugin.getFormattedString("ALERT_HANDLER_SMS_DELETE_GATEWAY_LABEL", new String[] { gateway.name }),
                RmPlugin.getString("ALERT_HANDLER_SMS_DELETE_GATEWAY_TITLE"),
                JOptionPane.YES_NO_OPTION);
            if (result == JOptionPane.YES_OPTION) {
              // After a confirmed removal the document is told the configuration changed.
              doc.removeSmsGateway(gateway);
              doc.smsConfigurationUpdated();
            }
          } else {
            ImaContext.getService().setIntPropertyOn(
                this,
                RmPlugin.getString("ALERT_HANDLER_SMS_DELETE_GATEWAY_IN_USE_ERR"),
                RmMessages.alertHandlerSmsDeleteGatewayInUseErr);
          }
        } catch (ClassCastException ex) {
        }
      }
    } else if (source == userAddButton || source == userButtons.getItem(0)) {
      // A user needs a gateway, so adding a user is refused with an error message while the
      // document reports zero gateways.
      if (doc.getSmsGatewayCount() > 0) {
        new UserEditView(this, doc, null).showDialog();
      } else {
        ImaContext.getService().setIntPropertyOn(
            this,
            RmPlugin.getString("ALERT_HANDLER_SMS_EDIT_USER_NEED_GATEWAY_ERR"),
            RmMessages.alertHandlerSmsEditUserNeedGatewayErr);
      }
    } else if (source == userEditButton || source == userButtons.getItem(1)) {
      int row = userTable.getSelectedRow();
      if (row != -1) {
        try {
          // Edit and delete both read the user object from column index 4 of the sorted model and
          // ignore rows where the cast fails.
          SmsUser user = (SmsUser) userTable.getModel().getValueAt(row, 4);
          new UserEditView(this, doc, user).showDialog();
        } catch (ClassCastException ex) {
        }
      }
    } else if (source == userDeleteButton || source == userButtons.getItem(2)) {
      int row = userTable.getSelectedRow();
      if (row != -1) {
        try {
          SmsUser user = (SmsUser) userTable.getModel().getValueAt(row, 4);
          int result = ImaContext.getService().showConfirm(
              RmPlugin.getFormattedString("ALERT_HANDLER_SMS_DELETE_USER_LABEL", new String[] { user.name }),
              RmPlugin.getString("ALERT_HANDLER_SMS_DELETE_USER_TITLE"),
              JOptionPane.YES_NO_OPTION);
          if (result == JOptionPane.YES_OPTION) {
            // Removal goes through the document's device remover and is followed by the same
            // update notice as for gateways.
            doc.removeSmsDevice(user);
            doc.smsConfigurationUpdated();
          }
        } catch (ClassCastException ex) {
        }
      }
    } else if (source == userTestButton || source == userButtons.getItem(3)) {
      int row = userTable.getSelectedRow();
      if (row != -1) {
        // The device name for the prompt is taken from the user object of the selected table row.
        try {
          SmsUser user = (SmsUser) userTable.getModel().getValueAt(row, 4);
          int result = ImaContext.getService().showConfirm(
              RmPlugin.getFormattedString("ALERT_HANDLER_SMS_TEST_USER_LABEL", new String[] { user.name }),
              RmPlugin.getString("ALERT_HANDLER_SMS_TEST_USER_TITLE"),
              JOptionPane.YES_NO_OPTION);
          if (result == JOptionPane.YES_OPTION) {
            // The test text sent is the localized test message, sent only after a yes answer.
            doc.sendTestMessage(user,
                RmPlugin.getString("ALERT_HANDLER_SMS_TEST_MESSAGE"));
          }
        } catch (ClassCastException ex) {
        }
      }
    } else if (source == groupAddButton || source == groupButtons.getItem(0)) {
      // A group needs members, so adding a group is refused with an error message while the
      // document reports zero users.
      if (doc.getSmsDeviceCount() > 0) {
        new GroupEditView(this,doc,null).showDialog();
      } else {
        ImaContext.getService().setIntPropertyOn(
            this,
            RmPlugin.getString("ALERT_HANDLER_SMS_EDIT_GROUP_NEED_USER_ERR"),
            RmMessages.alertHandlerSmsEditGroupNeedUserErr);
      }
    } else if (source == groupEditButton || source == groupButtons.getItem(1)) {
      int row = groupTable.getSelectedRow();
      if (row != -1) {
        try {
          // Group tables have two visible columns, so the group object is read from column index
          // 2.
          SmsGroup group = (SmsGroup) groupTable.getModel().getValueAt(row, 2);
          new GroupEditView(this, doc, group).showDialog();
        } catch (ClassCastException ex) {
        }
      }
    } else if (source == groupDeleteButton
        || source == groupButtons.getItem(2)) {
      int row = groupTable.getSelectedRow();
      if (row != -1) {
        try {
          SmsGroup group = (SmsGroup) groupTable.getModel().getValueAt(row, 2);
          int result = ImaContext.getService().showConfirm(
              RmPlugin.getFormattedString("ALERT_HANDLER_SMS_DELETE_GROUP_LABEL", new String[] { group.name }),
              RmPlugin.getString("ALERT_HANDLER_SMS_DELETE_GROUP_TITLE"),
              JOptionPane.YES_NO_OPTION);
          if (result == JOptionPane.YES_OPTION) {
            // Confirmed group deletes call the document's protocol remover, then announce the
            // configuration update.
            doc.removeSmsProtocol(group);
            doc.smsConfigurationUpdated();
          }
        } catch (ClassCastException ex) {
        }
      }
    } else if (source == serverButtons.getItem(0)) {
      // Same action as the first branch, which already covers this source.
      TapiServer server = (TapiServer) serverList.getSelectedValue();
      if (server != null) {
        new ServerEditView(this, doc, server).showDialog();
      }
    }
  }

  public void onDeactivate() {
  }

  // Accepts digits, whitespace and dialling characters only.
  protected boolean isValidPhone(String id) {

    // Example: "+49 (30) 123 45#" passes, since it holds only digits, spaces and listed
    // characters; "12-34" fails on '-', and null or empty fails at once.
    String wildcards = "+()*#,wW";
    if (id == null || id.equals(""))
      return false;
    StringCharacterIterator iter = new StringCharacterIterator(id);
    char c;
    // Walks every character; the first character outside the allowed set returns false, so passing
    // means all characters were checked.
    for (c = iter.first(); c != CharacterIterator.DONE; c = iter.next()) {
      if (Character.isDigit(c) || Character.isWhitespace(c)
          || wildcards.indexOf(c) >= 0)
        continue;
      else
        return false;
    }

    return true;
  }

  /**
   * Runs once the tab exists and sets each column of the three tables to its header text width
   * plus padding; non-header content is not measured.
   */
  public void tabCreated(String tabID, ResourceTreeNode session) {

    // Example: a header drawn 60 pixels wide gets a column width of 85.
    final int COLUMN_WIDTH_PADDING = 25;

    // Each table uses its own font metrics, so differing fonts give differing widths for the same
    // text.
    FontMetrics fm = gatewayTable.getFontMetrics(gatewayTable.getFont());

    for (int i = 0; i < gatewayTable.getColumnCount(); i++) {
      // Columns are looked up by their header name, relying on the table's column identifier
      // matching the model's column name.
      TableColumn column = gatewayTable.getColumn(gatewayTable
          .getColumnName(i));

      int desiredColumnWidth = fm.stringWidth(gatewayTable.getColumnName(i))
          + COLUMN_WIDTH_PADDING;

      // Both the current and preferred widths are set, so the width applies now and survives later
      // layout passes with auto-resize off.
      column.setWidth(desiredColumnWidth);
      column.setPreferredWidth(desiredColumnWidth);
    }

    fm = groupTable.getFontMetrics(groupTable.getFont());

    for (int i = 0; i < groupTable.getColumnCount(); i++) {
      TableColumn column = groupTable.getColumn(groupTable
          .getColumnName(i));

      int desiredColumnWidth = fm.stringWidth(groupTable.getColumnName(i))
          + COLUMN_WIDTH_PADDING;

      column.setWidth(desiredColumnWidth);
      column.setPreferredWidth(desiredColumnWidth);
    }

    fm = userTable.getFontMetrics(userTable.getFont());

    for (int i = 0; i < userTable.getColumnCount(); i++) {
      TableColumn column = userTable
          .getColumn(userTable.getColumnName(i));

      int desiredColumnWidth = fm.stringWidth(userTable.getColumnName(i))
          + COLUMN_WIDTH_PADDING;

      column.setWidth(desiredColumnWidth);
      column.setPreferredWidth(desiredColumnWidth);
    }
  }

  /**
   * Debug label built from the session node's own toString.
   */
  public String toString() {
    return "SMSConfigView[" + session + "]";
  }

  static Class cachedClass;

  static {
    // Shared static constraints, created once per class load; GridBagLayout copies constraints
    // when a component is added, so changing them afterwards only affects later adds.
    paddedConstraints = new GridBagConstraints();
    paddedConstraints.anchor = GridBagConstraints.NORTHWEST;
    paddedConstraints.fill = GridBagConstraints.BOTH;
    paddedConstraints.insets = new Insets(5, 5, 5, 5);
    paddedConstraints.weightx = 0.5;

    fullRowConstraints = new GridBagConstraints();
    fullRowConstraints.anchor = GridBagConstraints.NORTHWEST;
    fullRowConstraints.fill = GridBagConstraints.BOTH;
    fullRowConstraints.gridwidth = GridBagConstraints.REMAINDER;
    fullRowConstraints.weightx = 1.0;

    // Left column cell: width 1, full height weight; its weightx is overwritten by each
    // constructor.
    leftColumnConstraints = new GridBagConstraints();
    leftColumnConstraints.anchor = GridBagConstraints.NORTHWEST;
    leftColumnConstraints.fill = GridBagConstraints.BOTH;
    leftColumnConstraints.weightx = .25;
    leftColumnConstraints.weighty = 1;

    // Right column cell anchored to the top right, same weights as the left default.
    rightColumnConstraints = new GridBagConstraints();
    rightColumnConstraints.anchor = GridBagConstraints.NORTHEAST;
    rightColumnConstraints.fill = GridBagConstraints.BOTH;
    rightColumnConstraints.weightx = .25;
    rightColumnConstraints.weighty = 1;

    // Ends its row and takes weight 1 in both directions, used for the gateway panel and both
    // middle halves.
    stretchConstraints = new GridBagConstraints();
    stretchConstraints.anchor = GridBagConstraints.NORTHWEST;
    stretchConstraints.fill = GridBagConstraints.BOTH;
    stretchConstraints.gridwidth = GridBagConstraints.REMAINDER;
    stretchConstraints.weightx = 1;
    stretchConstraints.weighty = 1;

    // Next-to-last cell in its row with full weights, used for the user panel so the group panel
    // follows it.
    halfRowConstraints = new GridBagConstraints();
    halfRowConstraints.anchor = GridBagConstraints.NORTHWEST;
    halfRowConstraints.fill = GridBagConstraints.BOTH;
    halfRowConstraints.gridwidth = GridBagConstraints.RELATIVE;
    halfRowConstraints.weightx = 1;
    halfRowConstraints.weighty = 1;
  }

  /**
   * Loads a class by name, turning a checked ClassNotFoundException into an unchecked
   * NoClassDefFoundError that carries the same message.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
