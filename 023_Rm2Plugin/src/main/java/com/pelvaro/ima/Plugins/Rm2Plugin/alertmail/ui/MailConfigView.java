/*
 * Swing tab showing mail alert settings held by a MailConfigDocument: a status light, a server
 * table, profile fields and recipient address fields. The constructor builds the whole UI once,
 * creating actions first because the buttons are built from them; editing buttons are only placed
 * on panels when RmPlugin.hasRmAdminRight() was true at construction. openEditor creates the
 * document and registers this view with it, and setActive2 later copies the document's server set
 * and config reply into the components. The owner must be set before setActive2, refreshStatus or
 * the private refresh helpers run, since each casts and reads getOwner().
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.MapiServer;
import com.pelvaro.ima.Plugins.Rm2Plugin.view.StatusLight;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.StatusRow;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.WarningDisplay;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.tabs.BaseTabbedView;
import com.pelvaro.ima.Ext.Widgets.label.FocusLabel;
import com.pelvaro.ima.Ext.Widgets.table.AccessibleTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;

public class MailConfigView extends BaseTabbedView {

    ResourceTreeNode session;

    /**
     * Set only by the ModelItem constructor; setActive2 passes it to WarningDisplay.showWarning
     * when the document did not load.
     */
    private ModelItem profileHandle = null;

    /**
     * Set only by the ComponentItem constructor and used with showReferenceWarning; each
     * constructor sets just one handle, so at most one is non-null, and setActive2 checks
     * profileHandle first.
     */
    private ComponentItem profileHandleAlt = null;

    // user should be able to edit server profile
    boolean canEdit = false;

    // components that need to be updated on a refresh
    // their values are set from the model
    private static final GridBagConstraints labelConstraints = new GridBagConstraints();
    /**
     * GridBagLayout copies constraints when a component is added, so these shared static instances
     * can be reused across panels; a label takes one cell and its field takes the REMAINDER of the
     * row, giving one label-field pair per row.
     */
    private static final GridBagConstraints fieldConstraints;
    private static final GridBagConstraints buttonConstraints;
    StatusLight statusLabel = new StatusLight();
    AccessibleTable serverTable;
    /**
     * Rows are rebuilt by refreshServerTable; column 0 holds a StatusRow drawn by
     * StatusCellRenderer.
     */
    NonEditableTableModel tableModel = new NonEditableTableModel(this);
    /**
     * Snapshot of the document's server set taken on each table refresh; its size decides in
     * updateButtons whether delete and test are enabled.
     */
    Vector visibleServers = new Vector();
    /**
     * All three server buttons are always created but only added to a panel when canEdit is true;
     * editProfileButton and editRecipientsButton stay null when canEdit is false.
     */
    JButton addButton, deleteButton, testButton;
    FocusLabel profileNameField = new FocusLabel();
    FocusLabel profileUserField = new FocusLabel();
    JButton editProfileButton;
    FocusLabel toAddressField = new FocusLabel();
    FocusLabel ccAddressField = new FocusLabel();
    FocusLabel bccAddressField = new FocusLabel();
    JButton editRecipientsButton;
    /**
     * Created by createActions before any panel is built, because the panel builders hand them to
     * ComponentFactory.createActionButton.
     */
    BaseAction addAction, deleteAction, testAction, editProfileAction, editRecipientsAction;

    // constant representing the first column name
    String statusColumnName = RmPlugin.getString("ALERT_HANDLER_MAPI_TABLE_STATUS");

    // static initializer to pre-setup common grid bag constraints
    static {
	// Labels get weightx 0 and fields weightx 1, so extra width goes to the fields; buttons keep
	// their own size and, anchored SOUTH with weighty 1, sit at the bottom of their panel.
	labelConstraints.anchor = GridBagConstraints.NORTHWEST;
	labelConstraints.fill = GridBagConstraints.BOTH;
	labelConstraints.insets = new Insets(5, 5, 5, 5);
	labelConstraints.weightx = 0.0;

	fieldConstraints = new GridBagConstraints();
	fieldConstraints.anchor = GridBagConstraints.NORTHWEST;
	fieldConstraints.fill = GridBagConstraints.BOTH;
	fieldConstraints.insets = new Insets(5, 5, 5, 5);
	fieldConstraints.gridwidth = GridBagConstraints.REMAINDER;
	fieldConstraints.weightx = 1.0;

	buttonConstraints = new GridBagConstraints();
	buttonConstraints.anchor = GridBagConstraints.SOUTH;
	buttonConstraints.fill = GridBagConstraints.NONE;
	buttonConstraints.insets = new Insets(5, 5, 5, 5);
	buttonConstraints.gridwidth = GridBagConstraints.REMAINDER;
	buttonConstraints.weightx = 1.0;
	buttonConstraints.weighty = 1.0;
    }

    /*
     * The public constructors keep the handle that is used to report a document that failed to load;
     * both delegate to the private constructor.
     */
    public MailConfigView(ResourceTreeNode session, int hostID, ModelItem profileHandle) {
	this(session, hostID);
	this.profileHandle = profileHandle;
    }

    public MailConfigView(ResourceTreeNode session, int hostID, ComponentItem profileHandleAlt) {
	this(session, hostID);
	this.profileHandleAlt = profileHandleAlt;
    }

    // private constructor to handle the data common to both constructors
    private MailConfigView(ResourceTreeNode session, int hostID) {
	// Reads the admin right before buildUi so the panel builders know whether to add editing
	// buttons; the public constructors set their profile handle only after this returns, so both
	// handles are still null while the UI is built.
	super(hostID, true, true);
	this.session = session;
	canEdit = RmPlugin.hasRmAdminRight();
	buildUi();
    }

    /**
     * Status runs across the top, the server table fills the centre, and the profile and address
     * panels share the bottom row in two equal GridLayout columns.
     */
    public void buildUi() {
	createActions();
	MailPanel statusPanel = createStatusPanel();
	MailPanel serversPanel = createServersPanel();
	MailPanel profilePanel = createProfilePanel();
	MailPanel addressPanel = createAddressPanel();
	MailPanel bottomPanel = new MailPanel(new GridLayout(1, 2));
	bottomPanel.add(profilePanel);
	bottomPanel.add(addressPanel);
	setLayout(new BorderLayout(10, 10));
	add(statusPanel, BorderLayout.NORTH);
	add(serversPanel, BorderLayout.CENTER);
	add(bottomPanel, BorderLayout.SOUTH);
    }

    public void createActions() {
	addAction = new AddServerAction(this, RmPlugin.getString("ALERT_HANDLER_MAPI_ADD_SERVER"));
	deleteAction = new DeleteServerAction(this, RmPlugin.getString("ALERT_HANDLER_MAPI_DELETE_SERVER"));
	testAction = new TestServerAction(this, RmPlugin.getString("ALERT_HANDLER_MAPI_TEST_SERVER"));
	editProfileAction = new EditProfileAction(this, RmPlugin.getString("ALERT_HANDLER_MAPI_EDIT_PROFILE"));
	editRecipientsAction = new RecipientSettingsAction(this, RmPlugin.getString("ALERT_HANDLER_MAPI_EDIT_RECIPIENTS"));
    }

    MailPanel createStatusPanel() {
	MailPanel statusPanel = new MailPanel();
	statusPanel.setBorder(new TitledBorder(RmPlugin.getString("ALERT_HANDLER_MAPI_STATUS_TITLE")));
	statusPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

	statusLabel.setBackground(SystemColor.control);
	statusLabel.setText(RmPlugin.getString("UNKNOWN"));
	statusPanel.add(statusLabel);

	return statusPanel;
    }

    MailPanel createServersPanel() {
	String title = RmPlugin.getString("ALERT_HANDLER_MAPI_SERVERS_TITLE");
	MailPanel serversPanel = new MailPanel(new BorderLayout());
	serversPanel.setBorder(new TitledBorder(title));
	tableModel.addColumn(statusColumnName);
	tableModel.addColumn(RmPlugin.getString("ALERT_HANDLER_MAPI_TABLE_SERVER"));
	tableModel.addColumn(RmPlugin.getString("ALERT_HANDLER_MAPI_TABLE_DESCRIPTION"));
	serverTable = new AccessibleTable(tableModel);
	serverTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	serverTable.getAccessibleContext().setAccessibleName(title);
	StatusCellRenderer statusRenderer = new StatusCellRenderer(this);
	serverTable.getColumnModel().getColumn(0).setCellRenderer(statusRenderer);
	// Status gets 90 and server 180 pixels; the description column has no entry and keeps its
	// default width.
	setColumnWidths(new int[] { 90, 180 });
	// Rows are 3 pixels taller than the status icon so the light fits in each row.
	serverTable.setRowHeight(StatusLight.getIconHeight2() + 3);
	// Focus changes go to ServerTableFocusListener, which swaps the selection colours between the
	// active and inactive pair.
	serverTable.getSelectionModel().addListSelectionListener(new PanelSelectionListener(this));
	serverTable.addFocusListener(new ServerTableFocusListener(this));
	serversPanel.add(new JScrollPane(serverTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);

	addButton = ComponentFactory.createActionButton(addAction, "ALERT_HANDLER_MAPI_ADD_SERVER");
	deleteButton = ComponentFactory.createActionButton(deleteAction, "ALERT_HANDLER_MAPI_DELETE_SERVER");
	testButton = ComponentFactory.createActionButton(testAction, "ALERT_HANDLER_MAPI_TEST_SERVER");

	if (canEdit) {
	    MailPanel buttonPanel = new MailPanel(new FlowLayout());
	    buttonPanel.getAccessibleContext().setAccessibleName(title);
	    buttonPanel.add(addButton);
	    buttonPanel.add(deleteButton);
	    buttonPanel.add(testButton);
	    serversPanel.add(buttonPanel, BorderLayout.SOUTH);
	}

	return serversPanel;
    }

    /**
     * Applies widths to columns in order, stopping when either widths or columns run out: with 3
     * columns and {90, 180}, columns 0 and 1 are set and column 2 is untouched. Min width is
     * dropped to 0 and max width set to the table's preferred viewport width, so
     * setPreferredWidth, which clamps to the min and max, can take any width up to that cap.
     */
    public void setColumnWidths(int[] widths) {
	int count = serverTable.getColumnCount();
	TableColumn column;

	for (int n = 0; n < widths.length && n < count; n++) {
	    column = serverTable.getColumnModel().getColumn(n);
	    column.setMinWidth(0);
	    column.setMaxWidth(serverTable.getPreferredScrollableViewportSize().width);
	    column.setPreferredWidth(widths[n]);
	}
    }

    /**
     * Two label-field rows for profile name and user, a blank padding row, then the edit button
     * only when canEdit is true.
     */
    MailPanel createProfilePanel() {
	String title = RmPlugin.getString("ALERT_HANDLER_MAPI_PROFILE_TITLE");
	MailPanel profilePanel = new MailPanel(new GridBagLayout());
	profilePanel.setBorder(new TitledBorder(title));

	JLabel profileNameLabel = new JLabel(RmPlugin.getString("ALERT_HANDLER_MAPI_PROFILE_NAME_LBL"));
	JLabel profileUserLabel = new JLabel(RmPlugin.getString("ALERT_HANDLER_MAPI_PROFILE_USER_LBL"));
	JLabel padding = new JLabel(" ");
	profileNameField.setAccessiblePrefix(profileNameLabel.getText());
	profileUserField.setAccessiblePrefix(profileUserLabel.getText());

	profilePanel.add(profileNameLabel, labelConstraints);
	profilePanel.add(profileNameField, fieldConstraints);
	profilePanel.add(profileUserLabel, labelConstraints);
	profilePanel.add(profileUserField, fieldConstraints);
	profilePanel.add(padding, labelConstraints);
	profilePanel.add(padding, fieldConstraints);

	if (canEdit) {
	    MailPanel buttonPanel = new MailPanel(new FlowLayout());
	    buttonPanel.getAccessibleContext().setAccessibleName(title);
	    editProfileButton = ComponentFactory.createActionButton(editProfileAction, "ALERT_HANDLER_MAPI_EDIT_PROFILE");
	    buttonPanel.add(editProfileButton);
	    profilePanel.add(buttonPanel, buttonConstraints);
	}

	return profilePanel;
    }

    /**
     * Same layout as the profile panel: To, Cc and Bcc rows, then the edit-recipients button only
     * when canEdit is true.
     */
    MailPanel createAddressPanel() {
	String title = RmPlugin.getString("ALERT_HANDLER_MAPI_ADDRESSES_TITLE");
	MailPanel addressPanel = new MailPanel(new GridBagLayout());
	addressPanel.setBorder(new TitledBorder(title));

	JLabel toLabel = new JLabel(RmPlugin.getString("ALERT_HANDLER_MAPI_ADDRESSES_TOADDRESS_LBL"));
	JLabel ccLabel = new JLabel(RmPlugin.getString("ALERT_HANDLER_MAPI_ADDRESSES_CCADDRESS_LBL"));
	JLabel bccLabel = new JLabel(RmPlugin.getString("ALERT_HANDLER_MAPI_ADDRESSES_BCCADDRESS_LBL"));
	toAddressField.setAccessiblePrefix(toLabel.getText());
	ccAddressField.setAccessiblePrefix(ccLabel.getText());
	bccAddressField.setAccessiblePrefix(bccLabel.getText());

	addressPanel.add(toLabel, labelConstraints);
	addressPanel.add(toAddressField, fieldConstraints);
	addressPanel.add(ccLabel, labelConstraints);
	addressPanel.add(ccAddressField, fieldConstraints);
	addressPanel.add(bccLabel, labelConstraints);
	addressPanel.add(bccAddressField, fieldConstraints);

	if (canEdit) {
	    MailPanel buttonPanel = new MailPanel(new FlowLayout());
	    buttonPanel.getAccessibleContext().setAccessibleName(title);
	    editRecipientsButton = ComponentFactory.createActionButton(editRecipientsAction, "ALERT_HANDLER_MAPI_EDIT_RECIPIENTS");
	    buttonPanel.add(editRecipientsButton);
	    addressPanel.add(buttonPanel, buttonConstraints);
	}

	return addressPanel;
    }

    /**
     * Creates a fresh document for the stored session, makes it this view's owner and registers
     * this view with it; this must happen before setActive2 or the refresh helpers run.
     */
    public void openEditor() {
	MailConfigDocument doc = new MailConfigDocument(session);
	setOwner(doc);
	doc.addFinalView(this);
    }

    public void onTabSelected(String userInfo, ResourceTreeNode session) {
	MailConfigDocument doc = (MailConfigDocument) getOwner();
	if (doc != null) {
	    doc.dispose();
	}
	super.onTabSelected(userInfo, session);
    }
    public void onTabClosed(String userInfo, ResourceTreeNode session) {
	pendingRefresh = true;
    }
    
    /**
     * setExpanded always returns true here, so closing the tab is never refused.
     */
    public boolean canCloseTab(String arg0, ResourceTreeNode arg1) {
    	return setExpanded(true);
    }

    public void commitEdits() {
    }

    public void onFocus() {
    }
    public boolean setExpanded(boolean alert) {
    	return true;
    }

    /**
     * Returns early until the document reports configReceived. If the document is then not loaded,
     * a warning is shown through whichever profile handle was supplied, and nothing is shown if
     * both are null; otherwise the components are refreshed only when background is true.
     */
    public void setActive2(boolean background) {
	MailConfigDocument doc = (MailConfigDocument) getOwner();

	if (!doc.configReceived) {
	    return;
	}

	if (!doc.isLoaded()) {
	    // the profile has not loaded or failed to load
	    if (profileHandle != null) {
		WarningDisplay.showWarning(RmPlugin.getString("ALERT_HANDLER_PS_ERROR"), profileHandle);
	    } else if (profileHandleAlt != null) {
		WarningDisplay.showReferenceWarning(RmPlugin.getString("ALERT_HANDLER_PS_ERROR"), profileHandleAlt);
	    }
	} else // refresh the components
	if (background) {
	    // updateButtons runs last, after the table rows are rebuilt, because it selects row 0 when
	    // nothing is selected.
	    updateStatusLabel();
	    refreshServerTable();
	    updateProfileFields();
	    updateAddressFields();
	    revalidate();
	    updateButtons();
	}
    }

    /**
     * Summarises every server's index into one light: index 0 counts as good, 1 and 3 as bad, and
     * any other value as neither. Bad with good gives light 1 (warning), bad alone 2 (error), good
     * alone 0 (active), neither 3 (not configured). Example: indexes {0, 3} give warning; {2} or
     * an empty set give not configured.
     */
    private void updateStatusLabel() {
	Iterator it = ((MailConfigDocument) getOwner()).servers.iterator();
	String txt;
	int light;
	boolean good = false;
	boolean bad = false;
	while (it.hasNext()) {
	    MapiServer server = (MapiServer) it.next();
	    switch (server.index) {
	    case 0:
		good = true;
		break;
	    case 1:
	    case 3:
		bad = true;
		break;
	    }
	}
	if (bad) {
	    if (good) {
		light = 1;
		txt = RmPlugin.getString("ALERT_HANDLER_MAPI_STATUS_WARNING");
	    } else {
		light = 2;
		txt = RmPlugin.getString("ALERT_HANDLER_MAPI_STATUS_ERROR");
	    }
	} else if (good) {
	    light = 0;
	    txt = RmPlugin.getString("ALERT_HANDLER_MAPI_STATUS_ACTIVE");
	} else {
	    light = 3;
	    txt = RmPlugin.getString("ALERT_HANDLER_MAPI_STATUS_NOT_CONFIGURED");
	}
	statusLabel.setState(light);
	statusLabel.setText(txt);
    }

    /**
     * Copies the document's servers into visibleServers, clears the table and adds one row per
     * server in iteration order, so visibleServers index n matches table row n.
     */
    private void refreshServerTable() {
	MailConfigDocument doc = (MailConfigDocument) getOwner();
	Iterator it = doc.servers.iterator();
	visibleServers = new Vector(doc.servers.size());
	while (it.hasNext()) {
	    visibleServers.add(it.next());
	}
	// Rows are removed from the last index down, so each removal leaves the indexes still to be
	// removed unchanged.
	for (int n = serverTable.getRowCount() - 1; n >= 0; n--) {
	    tableModel.removeRow(n);
	}
	for (int index = 0; index < visibleServers.size(); index++) {
	    MapiServer server = (MapiServer) visibleServers.elementAt(index);
	    String hostName = DocumentUtils.getInstance().getNameById(server.hostId);
	    Vector rowData = new Vector();
	    // These defaults, icon 3 and an empty message, remain for any index outside 0..3.
	    int iconId = 3;
	    String msg = "";
	    switch (server.index) {
	    case 0:
		iconId = 0;
		msg = RmPlugin.getString("ALERT_HANDLER_MAPI_STATUS_ACTIVE");
		break;
	    case 1:
		iconId = 2;
		// The index 1 message depends on whether the profile name field is blank after trimming.
		if (profileNameField.getText().trim().equals("")) {
		    msg = RmPlugin.getString("ALERT_HANDLER_MAPI_STATUS_ERROR_MSG1");
		} else {
		    msg = RmPlugin.getString("ALERT_HANDLER_MAPI_STATUS_ERROR_MSG2");
		}
		break;
	    case 2:
		iconId = 4;
		msg = RmPlugin.getString("ALERT_HANDLER_MAPI_STATUS_ERROR_MSG3");
		break;
	    case 3:
		iconId = 2;
		msg = RmPlugin.getString("ALERT_HANDLER_MAPI_STATUS_ERROR_MSG4");
		break;
	    }
	    // The status cell carries both the icon id and the column name as its text.
	    StatusRow treeRow = new StatusRow(iconId);
	    treeRow.setText(statusColumnName);
	    rowData.addElement(treeRow);
	    rowData.addElement(hostName);
	    rowData.addElement(msg);
	    tableModel.addRow(rowData);
	}
    }

    /**
     * Reads configReply from the owner document; on the setActive2 path this only runs once the
     * document is loaded.
     */
    private void updateProfileFields() {
	MailConfigDocument doc = (MailConfigDocument) getOwner();
	profileNameField.setText(doc.configReply.name);
	profileUserField.setText(doc.configReply.address);
    }

    private void updateAddressFields() {
	MailConfigDocument doc = (MailConfigDocument) getOwner();
	toAddressField.setText(doc.configReply.phone);
	ccAddressField.setText(doc.configReply.mode);
	bccAddressField.setText(doc.configReply.status);
    }

    /**
     * With at least one server, makes sure a row is selected and applies the same active or
     * inactive selection colours as ServerTableFocusListener, depending on current focus; with
     * none, delete and test are disabled. The add button is never touched here.
     */
    private void updateButtons() {
	if (visibleServers.size() > 0) {
	    // Select the first row if nothing is selected
	    if (serverTable.getSelectedRow() < 0) {
		serverTable.setRowSelectionInterval(0, 0);
	    }
	    // Set selection colors
	    if (serverTable.hasFocus()) {
		serverTable.setSelectionBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
		serverTable.setSelectionForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);
	    } else {
		serverTable.setSelectionBackground(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
		serverTable.setSelectionForeground(AdminMgr.TREE_FOREGROUND_COLOR);
	    }
	    deleteButton.setEnabled(true);
	    testButton.setEnabled(true);
	} else {
	    deleteButton.setEnabled(false);
	    testButton.setEnabled(false);
	}
    }

    /**
     * Recomputes only the status light, leaving the table and fields as they are.
     */
    public void refreshStatus() {
	updateStatusLabel();
    }
    
    public String toString() {
    	return "MailConfigView";
    }
	/**
	 * Returns the shared static instance itself, so any change a caller makes affects every later
	 * add that uses it; the same holds for getFieldConstraints.
	 */
	static GridBagConstraints getLabelConstraints() {
		return labelConstraints;
	}
	static GridBagConstraints getFieldConstraints() {
		return fieldConstraints;
	}
	
}
