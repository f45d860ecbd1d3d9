/*
 * Builds and runs a Swing editor for a package group. The editor has a members page (name, package
 * filter, available/assigned picker), an install-order page and a file-share account page.
 * Existing groups are edited through buildTabData, and new groups are created through
 * showCreateDialog. Both entry points set originalGroup and workingGroup, point saveCallback at
 * workingGroup, then call populateFields, refreshAssignedList and refreshAvailableList in that
 * order. processReply handles asynchronous server replies, both package lists for a group filter
 * and save results. The static accessors at the end give the package's listener classes access to
 * this dialog's private state.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBar;
import com.pelvaro.ima.Ext.Framework.DataTypes.DialogBase;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.PropertyDialog;
import com.pelvaro.ima.Ext.Framework.DataTypes.PropertyPage;
import com.pelvaro.ima.Ext.Framework.DataTypes.PropertyTab;
import com.pelvaro.ima.Ext.Framework.DataTypes.TabPageList;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeNodeData;
import com.pelvaro.ima.Ext.Framework.events.ListPickerListener;
import com.pelvaro.ima.Ext.Framework.events.PageListener;
import com.pelvaro.ima.Ext.Framework.events.TabListener;
import com.pelvaro.ima.Ext.Framework.resources.ResourceProvider;
import com.pelvaro.ima.Ext.Framework.util.DialogManager;
import com.pelvaro.ima.Ext.Framework.util.Mnemonics;
import com.pelvaro.ima.Ext.Widgets.dialogs.FolderBrowseDialog;
import com.pelvaro.ima.Ext.Widgets.lists.DualListPicker;

/**
 * Acts as page, tab and list-picker listener for its own panels, and as the SelectionListener
 * target of its ServerRequest objects.
 */
public class EditPackageFolderDialog implements PageListener, TabListener, ListPickerListener, SelectionListener {

	/**
	 * Built once, on the first buildTabData call, and reused on every later call.
	 */
	private TabPageList tabData;
	private PropertyDialog createDialog;
	/**
	 * Shared by the edit tabs and the create dialog; processReply enables and clicks its button 16
	 * after a save reply.
	 */
	private CommandBar commandBar;

	private javax.swing.JPanel generalPanel;
	private javax.swing.JPanel accountPanel;
	private javax.swing.JPanel installOrderPanel;
	private String membersCaption;
	private String installOrderCaption;

	// Members page
	private DualListPicker membersPicker;
	private SortedPackageListModel availableModel;
	private SortedPackageListModel assignedModel;
	private javax.swing.JTextField groupNameField;
	private javax.swing.DefaultComboBoxModel filterModel;
	private javax.swing.JComboBox filterCombo;
	private javax.swing.JButton resetButton;

	// File share account
	private javax.swing.JCheckBox useDefaultShare;
	private javax.swing.JLabel shareLocationLabel;
	private javax.swing.JTextField shareLocationField;
	private javax.swing.JButton shareBrowseButton;
	/**
	 * Re-entry guard for the two browse actions, so a second click while a browse is running
	 * returns at once.
	 */
	private boolean busy;
	private javax.swing.JCheckBox useDefaultAccount;
	private javax.swing.JTextField userNameField;
	private javax.swing.JPasswordField passwordField;
	private javax.swing.JPasswordField confirmPasswordField;
	private javax.swing.JButton accountBrowseButton;
	private javax.swing.JLabel userNameLabel;
	private javax.swing.JLabel passwordLabel;
	private javax.swing.JLabel confirmPasswordLabel;
	private UserAccountDialog userCredentials;

	// Install order page
	private javax.swing.JList installOrderList;
	private javax.swing.DefaultListModel installOrderModel;
	private javax.swing.JButton moveUpButton;
	private javax.swing.JButton moveDownButton;

	/**
	 * Checked by tabFocusGained; when true, the install-order list is rebuilt each time its tab
	 * gains focus.
	 */
	private boolean refreshOnFocus = true;
	private boolean dialogShown;
	
	private static final int LABEL_WIDTH = 140;
	private static final int FIELD_WIDTH = 200;
	private static final int FULL_WIDTH  = 580;
	private static final int BUTTON_WIDTH = 120;
	private static final int SHARE_LABEL_WIDTH = 140;
	private static final int LIST_WIDTH = 240;
	private static final int LIST_HEIGHT = 300;
	/**
	 * Row sizes are derived from FULL_WIDTH; for example SUB_ROW_DIMENSION below is 580 - 80 = 500
	 * wide and 25 tall, and PANEL_DIMENSION is 580 by 300 + 20 = 320.
	 */
	private java.awt.Dimension ROW_DIMENSION = new java.awt.Dimension(FULL_WIDTH, 24);
	private java.awt.Dimension ROW_DIMENSION_TALL = new java.awt.Dimension(FULL_WIDTH, 40);
	private java.awt.Dimension PANEL_DIMENSION = new java.awt.Dimension(FULL_WIDTH, LIST_HEIGHT + 20);
	private java.awt.Dimension ROW_PANEL_DIMENSION = new java.awt.Dimension(FULL_WIDTH, 25);
	private java.awt.Dimension SUB_ROW_DIMENSION = new java.awt.Dimension(FULL_WIDTH - 80, ROW_PANEL_DIMENSION.height);
	private java.awt.Dimension INSTALL_ORDER_DIMENSION = new java.awt.Dimension(LIST_WIDTH, LIST_HEIGHT);
	private java.awt.Dimension BUTTON_COLUMN_DIMENSION = new java.awt.Dimension(BUTTON_WIDTH, LIST_HEIGHT);
	
	private static final int CONTENT_WIDTH = 160;
	private static final int CONTENT_HEIGHT = 350;
	private static final int DIALOG_HEIGHT = 185;

	/**
	 * Snapshot taken when editing starts; revertWorkingGroup copies its package list back into
	 * workingGroup.
	 */
	private SelectedPackageGroup originalGroup;
	/**
	 * Receives every edit; it is also the context object that processReply matches save replies
	 * against.
	 */
	private SelectedPackageGroup workingGroup;
	
	/**
	 * Filter type codes held by PackageListItem entries; filterAvailable compares them with the
	 * selected combo item.
	 */
	public static int ALL_FILTER        = 0;
	public static int MSI_FILTER        = 1;
	public static int MSP_FILTER        = 2;
	public static int ADF_FILTER        = 3;
	/**
	 * Marks a combo entry that stands for a server group, whose package list must be fetched from
	 * the server.
	 */
	public static int GROUP_FILTER      = 1000;
	
	/**
	 * Longest trimmed group name that applyGroupName accepts.
	 */
	public static int MAX_NAME_LENGTH = 40;
	
	/**
	 * Created once and reused; its context is set to the filter item before each send, so
	 * processReply can tell whether a reply is stale.
	 */
	private ServerRequest packageListCallback;
	private ServerRequest saveCallback;
	
	/**
	 * False while populateFields rebuilds the filter combo, so that OnUpdatePackageFilter ignores
	 * the selection events fired during the rebuild.
	 */
	private boolean populated = false;
	/**
	 * True while the create dialog is in use. It selects the uniqueness check in browseShareFolder
	 * and the reply handling in processReply.
	 */
	private boolean creating = false;
	/**
	 * Set only when an edit-mode save succeeds, just before processReply clicks command-bar button
	 * 16.
	 */
	private boolean saveRequested = false;

	public String toString() {
		return "PackageGroupProperties";
	}

	/**
	 * Captions are kept in fields because tabFocusGained identifies the install-order tab by
	 * comparing its caption string.
	 */
	public EditPackageFolderDialog() {
		membersCaption = AppServices.localize("PackageGroupMembersCaption");
		installOrderCaption = AppServices.localize("InstallOrderCaption");
		packageListCallback = new ServerRequest(this, null, -32745);
		saveCallback = new ServerRequest(this, null, -31739);
		commandBar = new EditPackageFolderButtonListener(this, 20);
	}

	/**
	 * Returns the tab pages for an edit. The pages are built on the first call only. With force
	 * set, the group is reloaded from the data cache by the tab's uid and the fields are
	 * refreshed. Returns null only when force is set and no group has ever been loaded.
	 */
	protected TabPageList buildTabData(TreeNodeData tab, int orientation, boolean force) {
		if (tabData == null) {
			// If we have to build the data, then obviously there is new data.
			tabData = new TabPageList();

			// All three panels are built together in this block, before installOrderPanel is
			// assigned, and are skipped once it exists. This keeps the panels shared with
			// showCreateDialog from being built twice.
			if (installOrderPanel == null)
				generalPanel = buildGeneralPanel();

			if (installOrderPanel == null)
				accountPanel = buildAccountPanel();

			if (installOrderPanel == null)
				installOrderPanel = buildInstallOrderPanel();

			if (userCredentials == null) {
				userCredentials = new UserAccountDialog();
				busy = false;
			}
			PropertyTab pg = new PropertyTab(AppServices.getFramework(), membersCaption, generalPanel,
					this, commandBar);
			pg.setHelpTopic("IMSPkgGrpProps");
			tabData.addPage(pg);

			PropertyTab io = new PropertyTab(AppServices.getFramework(), installOrderCaption,
					installOrderPanel, this, null);
			io.setHelpTopic("IMSPkgGrpInst");
			tabData.addPage(io);

			PropertyTab na = new PropertyTab(AppServices.getFramework(), AppServices
					.localize("NetworkAccountCaption"), accountPanel, this, null);
			na.setHelpTopic("IMSUsrAcct");
			// The network-account page is created at every feature level but added only above
			// level 1.
			if (IMSMgrPlugin.getFeatureLevel() > 1)
				tabData.addPage(na);
		}

		if (force) {
			if (null != tab) {
				// If the tab is null or its uid is not found, the groups from the previous load
				// stay in place and are shown again.
				SelectedPackageGroup data = AppServices
						.getDataCache().findFolder(tab.getUid());
				if (null != data) {
					if (DebugLog.debugEnabled)
						DebugLog.log("name = " + data.getName());
					if (DebugLog.debugEnabled)
						DebugLog.log("UID  = " + data.getUid());
					// Cloned twice, so edits to workingGroup leave both the cached group and the
					// revert snapshot untouched.
					originalGroup = (SelectedPackageGroup) data.clone();
					workingGroup = (SelectedPackageGroup) data.clone();
				}
			}

			if (null == workingGroup || null == originalGroup)
				return null;

			if (DebugLog.debugEnabled)
				DebugLog.log("name = " + workingGroup.getName());
			if (DebugLog.debugEnabled)
				DebugLog.log("UID  = " + workingGroup.getUid());

			// Clearing these flags keeps processReply from treating a save reply as belonging to
			// an earlier create or edit session.
			creating = false;
			saveRequested = false;

			// Lists are refreshed after populateFields has set the filter combo, and assigned
			// before available, because filterAvailable drops packages already in the assigned
			// model.
			commandBar.setButtonEnabled(16, true);
			saveCallback.context = workingGroup;
			populateFields();
			refreshAssignedList();
			refreshAvailableList();
			dialogShown = true;

		}
		return tabData;
	}

	/**
	 * Builds the modal create dialog on the first call and reuses it afterwards. Each call starts
	 * from two fresh empty groups. The install-order and account pages are added only above
	 * feature level 1.
	 */
	protected void showCreateDialog() {
		if (createDialog == null) {
			createDialog = new PropertyDialog(AppServices.getFramework(),
					Mnemonics.stripMnemonic(AppServices.localize("AddPackageFolderCaption")), this, commandBar);
			((DialogBase)createDialog).setButtonSet(2);
			((DialogBase)createDialog).setModal(true);

			// Same shared panel-building guard as in buildTabData; whichever entry point runs
			// first builds the panels.
			if (installOrderPanel == null)
				generalPanel = buildGeneralPanel();

			if (installOrderPanel == null)
				accountPanel = buildAccountPanel();
			
			if (installOrderPanel == null)
				installOrderPanel = buildInstallOrderPanel();

			if (userCredentials == null) {
				userCredentials = new UserAccountDialog();
				busy = false;
			}
			PropertyPage general = 
				new PropertyPage(membersCaption, generalPanel, this);
			general.setHelpTopic("IMSPkgGrpCreate");
			createDialog.addPage(general);
			if (IMSMgrPlugin.getFeatureLevel() > 1){
				PropertyPage io = new PropertyPage(
						installOrderCaption, installOrderPanel, this);
				io.setHelpTopic("IMSPkgGrpInst");
				createDialog.addPage(io);
				PropertyPage na = new PropertyPage(
						AppServices.localize("NetworkAccountCaption"), accountPanel, this);
				na.setHelpTopic("IMSUsrAcct");
				createDialog.addPage(na);
			}
		}

		// Both groups are new and empty, so a revert during creation clears the assigned list.
		originalGroup = new SelectedPackageGroup();
		workingGroup = new SelectedPackageGroup();

		saveCallback.context = workingGroup;
		creating = true;
		saveRequested = false;
		
		commandBar.setButtonEnabled(16, true);
		populateFields();
		refreshAssignedList();
		refreshAvailableList();

		if (DebugLog.debugEnabled)
			DebugLog.log("showing create package group dialog");
		dialogShown = true;
		DialogManager.getInstance().showDialog(
				createDialog, null);
	}

	/**
	 * Restores only package membership; the name, share and account fields keep their current
	 * values.
	 */
	private void revertWorkingGroup() {
		workingGroup.setPackages(originalGroup.getPackages());
		refreshAssignedList();
		refreshAvailableList();
	}

	/**
	 * Rebuilds the assigned list from workingGroup. insertSorted keeps the list sorted whatever
	 * order the group stores its packages in; null entries are skipped.
	 */
	private void refreshAssignedList() {
		((DefaultListModel)assignedModel).removeAllElements();
		Enumeration packages = workingGroup.packageElements();
		while (packages.hasMoreElements()) {
			Package pkg = (Package) packages.nextElement();
			if (pkg != null)
				assignedModel.insertSorted(pkg);
		}
	}

	/**
	 * Clears the available list and refills it. A server-group filter causes an asynchronous
	 * request keyed by that group's uid; the list stays empty until processReply delivers the
	 * packages. Any other filter refills the list at once from the cached full package list.
	 */
	private void refreshAvailableList() {
		((DefaultListModel)availableModel).removeAllElements();
		PackageListItem filterItem = (PackageListItem)filterModel.getSelectedItem();
		if (filterItem != null && filterItem.filterType == GROUP_FILTER) {
			// Records which filter the request was for, so that processReply can drop a reply that
			// arrives after the user has picked another filter.
			packageListCallback.context = filterItem;
			AppServices.getRequestQueue().sendRequest(filterItem.serverGroup.getUid(), packageListCallback);
		}
		else {
			filterAvailable(AppServices.getDataCache().getAllPackages(), filterItem);
		}
	}
	
	/**
	 * Returns a list of distinct Package objects. Bare packages are kept as they are,
	 * installations are replaced by their package, and other objects or nulls are dropped. The
	 * first occurrence of each package, by isSamePackage, wins; for example [A, install of A, B]
	 * gives [A, B]. The nested scan is quadratic in list size.
	 */
	private Vector dedupePackages(Vector packages) {
		Vector unique = new Vector();
		for (Enumeration e = packages.elements(); e.hasMoreElements();) {
			Package pkg = null;
			Object obj = e.nextElement();
			if (obj instanceof Package) {
				pkg = (Package)obj;
			}
			else if (obj instanceof PackageInstallation) {
				PackageInstallation packageInstall = (PackageInstallation)obj;
				pkg = packageInstall.getPackage();
			}
			if (pkg != null) {
				boolean add = true;
				for (Enumeration uniqueItems = unique.elements(); uniqueItems.hasMoreElements();) {
					Package uPak = (Package) uniqueItems.nextElement();
					if (pkg.isSamePackage(uPak)) {
						add = false;
						break;
					}
				}
				if (add)
					unique.add(pkg);
			}
		}
		return unique;
	}
	
	/**
	 * Fills the available model from a package list. A package is kept when it passes the selected
	 * filter and does not match any package in the assigned model. The picker is then told to
	 * redraw and re-evaluate its buttons.
	 */
	private void filterAvailable(Vector packages, PackageListItem filterItem) {
		Vector unique = dedupePackages(packages);
		
		for (Enumeration e = unique.elements(); e.hasMoreElements();) {
			Package availablePak = null;
			Object obj = e.nextElement();
			if (obj instanceof Package) {
				availablePak = (Package)obj;
			}
			else if (obj instanceof PackageInstallation) {
				PackageInstallation packageInstall = (PackageInstallation)obj;
				if (packageInstall != null)
					availablePak = packageInstall.getPackage();
			}
			// A null, All or group filter passes every package. The type filters pass only their
			// own package type: MSI takes getType() 1, ADF takes 2 and MSP takes 3. For example,
			// with MSP selected a type-1 package is skipped.
			if (availablePak != null &&
					(filterItem==null || 
					filterItem.filterType == ALL_FILTER || 
					filterItem.filterType == GROUP_FILTER ||
					(filterItem.filterType == MSI_FILTER && availablePak.getType() == 1) || 
					(filterItem.filterType == MSP_FILTER && availablePak.getType() == 3) || 
					(filterItem.filterType == ADF_FILTER && availablePak.getType() == 2))) {
				boolean add = true;
				// Scans the assigned model, so the assigned list must already be current when this
				// runs.
				for (Enumeration assignedItems = ((DefaultListModel)assignedModel).elements(); assignedItems.hasMoreElements();) {
					Package assignedPak = (Package) assignedItems.nextElement();
					if (availablePak.isSamePackage(assignedPak)) {
						add = false;
						break;
					}
				}
				if (add) {
					availableModel.insertSorted(availablePak);
				}
			} 
		}
		membersPicker.refreshLists();
		membersPicker.updateButtonStates();
	}

	/**
	 * Copies workingGroup into the controls: the filter entries, name, share and account fields.
	 * It then updates which share and account controls are enabled. It does nothing but log when
	 * workingGroup is null.
	 */
	protected void populateFields() {
		if (workingGroup == null) {
			if (DebugLog.debugEnabled)
				DebugLog.log("working data is null!");
			return;
		}

		populated = false;
		String password = new String();
		int defaultIndex = 0;

		// The combo always starts with four fixed type filters, followed by the server groups in
		// collator order.
		filterModel.removeAllElements();
		filterModel.addElement(new PackageListItem(this, AppServices.localize("AllPackagesLabel"), ALL_FILTER, AppServices.getFramework().getAllPackagesIcon()));
		filterModel.addElement(new PackageListItem(this, AppServices.localize("MSIPackagesLabel"), MSI_FILTER, AppServices.getFramework().getMsiIcon()));
		filterModel.addElement(new PackageListItem(this, AppServices.localize("MSPPackagesLabel"), MSP_FILTER, AppServices.getFramework().getMspIcon()));
		filterModel.addElement(new PackageListItem(this, AppServices.localize("ADFPackagesLabel"), ADF_FILTER, AppServices.getFramework().getAdfIcon()));

		java.util.Vector groups = AppServices.getDataCache().getServerGroups();
		
		sortPackages(java.text.Collator.getInstance(), groups);
		
		for (Enumeration units = groups.elements(); units.hasMoreElements();) {
			ServerEntry group = (ServerEntry) units.nextElement();
			// Entries whose type name equals the localized server-group column caption are left
			// out of the filter list.
			if (!group.getTypeName().equals(AppServices.localize("ServerGroupColumnCaption"))){
				filterModel.addElement(new PackageListItem(this, group));
			}
		}
		// Index 0 is the All filter added first above; selecting it while populated is false does
		// not trigger a list refresh.
		filterCombo.setSelectedIndex(defaultIndex);
		populated = true;

		groupNameField.setText(workingGroup.getName());
		useDefaultShare.setSelected(!(workingGroup.hasCustomShare()));
		if (workingGroup.hasCustomShare())
			shareLocationField.setText(workingGroup.getSharePath());
		else
			shareLocationField.setText("");
		useDefaultAccount.setSelected(!(workingGroup.hasCustomAccount()));
		if (null != workingGroup.getUserName())
			userNameField.setText(workingGroup.getUserName());
		else
			userNameField.setText("");
		// The stored password is shown only if it has at least two characters. A null or shorter
		// password leaves both password fields empty.
		if (null != workingGroup.getPassword() && workingGroup.getPassword().length >= 2)
			password = new String(workingGroup.getPassword());
		passwordField.setText(password);
		confirmPasswordField.setText(password);
		updateShareFields();
		updateAccountFields();
	}
	
	/**
	 * Sorts a Vector of ServerEntry objects by name, in place, using the collator. For each
	 * position i, any later entry that collates before the current one is swapped into position i,
	 * so after pass i that slot holds the smallest remaining name. Example: [b, c, a] becomes [a,
	 * c, b] on pass 0 and [a, b, c] on pass 1. Every element must be a ServerEntry, or the cast
	 * fails.
	 */
	public static void sortPackages(java.text.Collator collator, Vector packages){
		for (int i = 0; i < packages.size(); i++) {
			for (int j = i+1; j < packages.size(); j++) {
				ServerEntry pkg1 = (ServerEntry) packages.elementAt(i);
				ServerEntry pkg2 = (ServerEntry) packages.elementAt(j);
				if (collator.compare(pkg1.getName(), pkg2.getName()) > 0) {
					packages.setElementAt(pkg2, i);
					packages.setElementAt(pkg1, j);
				}
			}
		}
	} 


	/**
	 * The page and tab lifecycle callbacks below need no action, except for tab focus changes.
	 */
	public void pageCreated(String tabName) {
	}

	public void pageOpened(String tabName) {
	}

	public void pageClosed(String tabName) {
	}

	public void pageDestroyed(String tabName) {
	}

	public void tabCreated(String tabName, TreeNodeData tab) {
	}

	public void tabDestroyed(String tabName, TreeNodeData tab) {
	}

	/**
	 * On each focus of the install-order tab, the list is rebuilt from workingGroup's own package
	 * order rather than from the sorted assigned model. The move buttons are disabled because the
	 * rebuilt list has no selection.
	 */
	public void tabFocusGained(String tabName, TreeNodeData tab) {
		if (DebugLog.debugEnabled)
			DebugLog.log("focus gained - " + tabName);

		if (tabName.equals(installOrderCaption) && refreshOnFocus) {
			installOrderModel.clear();

			for (Enumeration packages = workingGroup.getPackages().elements(); packages.hasMoreElements();) {
				installOrderModel.addElement(packages.nextElement());
			}
			moveUpButton.setEnabled(false);
			moveDownButton.setEnabled(false);
		}
	}

	/**
	 * Only logs; it returns true whatever the tab.
	 */
	public boolean tabFocusLost(String tabName, TreeNodeData tab) {
		if (DebugLog.debugEnabled)
			DebugLog.log("focus lost - " + tabName);
		return true;
	}

	/**
	 * Builds the members page. Its components are always created, so populateFields and the
	 * refresh methods can use them. Below feature level 2 only the name row is added to the
	 * layout.
	 */
	private javax.swing.JPanel buildGeneralPanel() {
		Border emptyBorder;

		AppServices.initResources();
		javax.swing.JPanel generalPanel = new javax.swing.JPanel();

		String txt;

		// name row
		txt = AppServices.localize("PackageGroupNameLabel");
		javax.swing.JLabel groupNameLabel  = new javax.swing.JLabel();
		// Each captioned control takes its mnemonic from the raw localized text and shows the text
		// with the mnemonic marker stripped.
		Mnemonics.setMnemonic(groupNameLabel, txt);
		groupNameLabel.setText(Mnemonics.stripMnemonic(txt));
		groupNameLabel.setAlignmentX((float) 0.0);
		// Labels share a fixed 140-pixel width, so the name field and filter combo start in the
		// same column.
		java.awt.Dimension nameDimension = new java.awt.Dimension(LABEL_WIDTH, groupNameLabel.getPreferredSize().height);
		groupNameLabel.setMaximumSize(nameDimension);
		groupNameLabel.setPreferredSize(nameDimension);
		groupNameLabel.setMinimumSize(nameDimension);
		
		groupNameField = new GroupNameField(this);
		groupNameField.addKeyListener(new GroupNameKeyListener(this));
		groupNameLabel.setLabelFor(groupNameField);
		groupNameField.setAlignmentX((float) 0.0);
		java.awt.Dimension fieldDimension = new java.awt.Dimension(FIELD_WIDTH, groupNameField.getPreferredSize().height);
		groupNameField.setMaximumSize(fieldDimension);
		groupNameField.setPreferredSize(fieldDimension);
		groupNameField.setMinimumSize(fieldDimension);
		// name panel
		javax.swing.JPanel namePanel = new javax.swing.JPanel();
		namePanel.setLayout(new javax.swing.BoxLayout(namePanel,
				javax.swing.BoxLayout.X_AXIS));
		namePanel.add(groupNameLabel);
		namePanel.add(groupNameField);
		namePanel.add(Box.createRigidArea(new java.awt.Dimension(5, 0)));
		namePanel.setMaximumSize(ROW_PANEL_DIMENSION);
		namePanel.setPreferredSize(ROW_PANEL_DIMENSION);
		namePanel.setMinimumSize(ROW_PANEL_DIMENSION);

		// filter panel
		txt = AppServices.localize("PackageFilterLabel");
		javax.swing.JLabel filterLabel = new javax.swing.JLabel();
		Mnemonics.setMnemonic(filterLabel, txt);
		filterLabel.setText(Mnemonics.stripMnemonic(txt));
		Mnemonics.setMnemonic(filterLabel, txt);
		filterLabel.setAlignmentX((float) 0.0);
		filterLabel.setMaximumSize(nameDimension);
		filterLabel.setPreferredSize(nameDimension);
		filterLabel.setMinimumSize(nameDimension);
		
		// The combo model is replaced here, so populateFields must run after this panel has been
		// built.
		filterModel = new javax.swing.DefaultComboBoxModel();
		filterCombo = new javax.swing.JComboBox(filterModel);
		filterCombo.setRenderer(new PackageFilterRenderer(this));
		filterLabel.setLabelFor(filterCombo);
		filterCombo.setAlignmentX((float) 0.0);
		filterCombo.setMaximumSize(fieldDimension);
		filterCombo.setPreferredSize(fieldDimension);
		filterCombo.setMinimumSize(fieldDimension);
		filterCombo.addActionListener(new FilterActionListener(this));
		
		txt = AppServices.localize("ResetGroupButton");
		resetButton = new javax.swing.JButton();
		Mnemonics.setMnemonic(resetButton, txt);
		resetButton.setText(Mnemonics.stripMnemonic(txt));
		resetButton.setAlignmentX((float) 0.0);
		java.awt.Dimension resetDimension = new java.awt.Dimension(LABEL_WIDTH, resetButton.getPreferredSize().height);
		resetButton.setPreferredSize(resetDimension);
		resetButton.setMinimumSize(resetDimension);
		resetButton.setMaximumSize(resetDimension);
		resetButton.addActionListener(new ResetGroupListener(this));
		
		javax.swing.JPanel filterPanel = new javax.swing.JPanel();
		filterPanel.setLayout(new javax.swing.BoxLayout(filterPanel,
				javax.swing.BoxLayout.X_AXIS));
		filterPanel.add(filterLabel);
		filterPanel.add(filterCombo);
		filterPanel.add(Box.createRigidArea(new java.awt.Dimension(10, 0)));
		filterPanel.add(resetButton);
		filterPanel.add(Box.createHorizontalGlue());
		filterPanel.setMaximumSize(ROW_PANEL_DIMENSION);
		filterPanel.setPreferredSize(ROW_PANEL_DIMENSION);
		filterPanel.setMinimumSize(ROW_PANEL_DIMENSION);
		
		String available = AppServices
				.localize("AvailableGroupPackagesLabel");
		String assigned = AppServices
				.localize("AssignedGroupPackagesLabel");
		
		availableModel = new SortedPackageListModel(this);
		assignedModel = new SortedPackageListModel(this);
		// The picker works directly on the two sorted models, which are the same objects the
		// refresh methods clear and refill.
		membersPicker = new DualListPicker(this, 2, Mnemonics.stripMnemonic(available), Mnemonics.stripMnemonic(assigned), availableModel, assignedModel, true);
		membersPicker.setMnemonics(Mnemonics.getMnemonic(available), Mnemonics.getMnemonic(assigned));
		membersPicker.setCellRenderers(new PackageListRenderer(true), new PackageListRenderer(false));

		// member panel
		javax.swing.JPanel pickerPanel = new javax.swing.JPanel();
		pickerPanel.setLayout(new javax.swing.BoxLayout(pickerPanel,
				javax.swing.BoxLayout.X_AXIS));
		pickerPanel.setMaximumSize(PANEL_DIMENSION);
		pickerPanel.setPreferredSize(PANEL_DIMENSION);
		pickerPanel.setMinimumSize(PANEL_DIMENSION);

		emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		pickerPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(AppServices
						.localize("EditMembersCaption")), emptyBorder));

		pickerPanel.add(membersPicker);
		
		// layout panel
		javax.swing.JPanel layoutPanel = new javax.swing.JPanel();
		layoutPanel.setLayout(new javax.swing.BoxLayout(layoutPanel,
				javax.swing.BoxLayout.Y_AXIS));
		layoutPanel.setAlignmentX((float) 0.5);
		layoutPanel.setAlignmentY((float) 0.5);
		emptyBorder = BorderFactory.createEmptyBorder(5, 0, 0, 0);
		layoutPanel.setBorder(emptyBorder);
		layoutPanel.add(namePanel);
		if (IMSMgrPlugin.getFeatureLevel() > 1){
			layoutPanel.add(Box.createRigidArea(new java.awt.Dimension(5, 10)));
			layoutPanel.add(filterPanel);
			layoutPanel.add(Box.createRigidArea(new java.awt.Dimension(5, 10)));
			layoutPanel.add(pickerPanel);
		}

		// bag it all
		emptyBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
		generalPanel.setBorder(emptyBorder);
		generalPanel.setLayout(new javax.swing.BoxLayout(generalPanel,
				javax.swing.BoxLayout.Y_AXIS));
		generalPanel.add(layoutPanel);

		return generalPanel;
	}

	/**
	 * Places the account group box above the share group box.
	 */
	private javax.swing.JPanel buildAccountPanel() {
		
		Border emptyBorder;
		javax.swing.JPanel accountPanel = new javax.swing.JPanel();
		accountPanel.setLayout(new javax.swing.BoxLayout(accountPanel,
				javax.swing.BoxLayout.Y_AXIS));
		emptyBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
		accountPanel.setBorder(emptyBorder);

		accountPanel.add(buildAccountFields());

		accountPanel.add(buildShareFields());

		return accountPanel;
	}

	/**
	 * Builds the account group box: a default-account checkbox, then user name with browse button,
	 * then password and confirm rows. updateAccountFields toggles all of these except the
	 * checkbox.
	 */
	private javax.swing.JPanel buildAccountFields() {
		String accountCaption = AppServices
				.localize("UseDefaultFileAccountLabel");
		useDefaultAccount = new javax.swing.JCheckBox(Mnemonics
				.stripMnemonic(accountCaption));
		Mnemonics.setMnemonic(useDefaultAccount, accountCaption);
		useDefaultAccount.addActionListener(new DefaultAccountListener(this));
		javax.swing.JPanel accountPanel = new javax.swing.JPanel();
		accountPanel.setLayout(new javax.swing.BoxLayout(accountPanel,
				javax.swing.BoxLayout.X_AXIS));
		accountPanel.add(useDefaultAccount);
		accountPanel.add(Box.createHorizontalGlue());
		accountPanel.setMaximumSize(SUB_ROW_DIMENSION);
		accountPanel.setPreferredSize(SUB_ROW_DIMENSION);
		accountPanel.setMinimumSize(SUB_ROW_DIMENSION);

		String userNameCaption = AppServices.localize("UserNameLabel1");
		userNameLabel = new javax.swing.JLabel(Mnemonics
				.stripMnemonic(userNameCaption));
		Mnemonics.setMnemonic(userNameLabel, userNameCaption);
		userNameLabel.setAlignmentX((float) 0.0);
		userNameLabel.setMaximumSize(new java.awt.Dimension(LABEL_WIDTH, userNameLabel.getPreferredSize().height));
		userNameLabel.setPreferredSize(new java.awt.Dimension(LABEL_WIDTH, userNameLabel.getPreferredSize().height));
		userNameLabel.setMinimumSize(new java.awt.Dimension(LABEL_WIDTH, userNameLabel.getPreferredSize().height));
		userNameField = new javax.swing.JTextField();
		userNameField.setAlignmentX((float) 0.0);
		userNameLabel.setLabelFor(userNameField);

		String browseCaption = AppServices.localize("BrowseButton");
		accountBrowseButton = new javax.swing.JButton();
		Mnemonics.setMnemonic(accountBrowseButton, browseCaption);
		accountBrowseButton.setText(Mnemonics.stripMnemonic(browseCaption));
		accountBrowseButton.setAlignmentX((float) 0.0);
		java.awt.Dimension browseDimension = new java.awt.Dimension(BUTTON_WIDTH, accountBrowseButton.getPreferredSize().height);
		accountBrowseButton.setPreferredSize(browseDimension);
		accountBrowseButton.setMinimumSize(browseDimension);
		accountBrowseButton.setMaximumSize(browseDimension);
		accountBrowseButton.addActionListener(new AccountBrowseListener(this));

		javax.swing.JPanel userNamePanel = new javax.swing.JPanel();
		userNamePanel.setLayout(new javax.swing.BoxLayout(userNamePanel,
				javax.swing.BoxLayout.X_AXIS));
		userNamePanel.add(userNameLabel);
		userNamePanel.add(userNameField);
		userNamePanel.add(accountBrowseButton);
		userNamePanel.add(Box.createHorizontalGlue());
		userNamePanel.setMaximumSize(SUB_ROW_DIMENSION);
		userNamePanel.setPreferredSize(SUB_ROW_DIMENSION);
		userNamePanel.setMinimumSize(SUB_ROW_DIMENSION);

		String passwordCaption = AppServices.localize("PasswordLabel1");
		passwordLabel = new javax.swing.JLabel(Mnemonics
				.stripMnemonic(passwordCaption));
		Mnemonics.setMnemonic(passwordLabel, passwordCaption);
		passwordLabel.setAlignmentX((float) 0.0);
		passwordLabel.setMaximumSize(new java.awt.Dimension(LABEL_WIDTH, passwordLabel.getPreferredSize().height));
		passwordLabel.setPreferredSize(new java.awt.Dimension(LABEL_WIDTH, passwordLabel.getPreferredSize().height));
		passwordLabel.setMinimumSize(new java.awt.Dimension(LABEL_WIDTH, passwordLabel.getPreferredSize().height));
		passwordField = new javax.swing.JPasswordField();
		passwordField.setAlignmentX((float) 0.0);
		passwordLabel.setLabelFor(passwordField);
		javax.swing.JPanel passwordPanel = new javax.swing.JPanel();
		passwordPanel.setLayout(new javax.swing.BoxLayout(passwordPanel,
				javax.swing.BoxLayout.X_AXIS));
		passwordPanel.add(passwordLabel);
		passwordPanel.add(passwordField);
		// The spacer is as wide as a browse button, so the password field ends where the user name
		// field ends.
		passwordPanel.add(Box.createRigidArea(new java.awt.Dimension(
				BUTTON_WIDTH, 0)), java.awt.BorderLayout.EAST);
		passwordPanel.add(Box.createHorizontalGlue());
		passwordPanel.setMaximumSize(SUB_ROW_DIMENSION);
		passwordPanel.setPreferredSize(SUB_ROW_DIMENSION);
		passwordPanel.setMinimumSize(SUB_ROW_DIMENSION);

		String confirmCaption = AppServices.localize("ConfirmPasswordLabel1");
		confirmPasswordLabel = new javax.swing.JLabel(Mnemonics
				.stripMnemonic(confirmCaption));
		Mnemonics.setMnemonic(confirmPasswordLabel, confirmCaption);
		confirmPasswordLabel.setAlignmentX((float) 0.0);
		confirmPasswordLabel.setMaximumSize(new java.awt.Dimension(LABEL_WIDTH, confirmPasswordLabel.getPreferredSize().height));
		confirmPasswordLabel.setPreferredSize(new java.awt.Dimension(LABEL_WIDTH, confirmPasswordLabel.getPreferredSize().height));
		confirmPasswordLabel.setMinimumSize(new java.awt.Dimension(LABEL_WIDTH, confirmPasswordLabel.getPreferredSize().height));
		confirmPasswordField = new javax.swing.JPasswordField();
		confirmPasswordField.setAlignmentX((float) 0.0);
		confirmPasswordLabel.setLabelFor(confirmPasswordField);
		javax.swing.JPanel confirmPasswordPanel = new javax.swing.JPanel();
		confirmPasswordPanel.setLayout(new javax.swing.BoxLayout(
				confirmPasswordPanel, javax.swing.BoxLayout.X_AXIS));
		confirmPasswordPanel.add(confirmPasswordLabel);
		confirmPasswordPanel.add(confirmPasswordField);
		confirmPasswordPanel.add(Box.createRigidArea(new java.awt.Dimension(
				BUTTON_WIDTH, 0)), java.awt.BorderLayout.EAST);
		confirmPasswordPanel.add(Box.createHorizontalGlue());
		confirmPasswordPanel.setMaximumSize(SUB_ROW_DIMENSION);
		confirmPasswordPanel.setPreferredSize(SUB_ROW_DIMENSION);
		confirmPasswordPanel.setMinimumSize(SUB_ROW_DIMENSION);

		javax.swing.JPanel fileAccountPanel = new javax.swing.JPanel();
		Border titled = BorderFactory.createTitledBorder(AppServices
				.localize("FileShareAccountCaption"));
		Border empty = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		fileAccountPanel.setBorder(BorderFactory.createCompoundBorder(titled,
				empty));
		fileAccountPanel.setLayout(new javax.swing.BoxLayout(fileAccountPanel,
				javax.swing.BoxLayout.Y_AXIS));
		fileAccountPanel.setAlignmentX((float) 0.0);
		fileAccountPanel.add(accountPanel);
		fileAccountPanel.add(Box.createRigidArea(new java.awt.Dimension(0, 5)));
		fileAccountPanel.add(userNamePanel);
		fileAccountPanel.add(Box.createRigidArea(new java.awt.Dimension(0, 3)));
		fileAccountPanel.add(passwordPanel);
		fileAccountPanel.add(Box.createRigidArea(new java.awt.Dimension(0, 3)));
		fileAccountPanel.add(confirmPasswordPanel);

		return fileAccountPanel;
	}

	/**
	 * Builds the share group box: a default-share checkbox over a location field with its own
	 * browse button.
	 */
	private javax.swing.JPanel buildShareFields() {
		String shareCaption = AppServices.localize("UseDefaultFileShareLabel");
		useDefaultShare = new javax.swing.JCheckBox(Mnemonics
				.stripMnemonic(shareCaption));
		Mnemonics.setMnemonic(useDefaultShare, shareCaption);
		useDefaultShare.addActionListener(new DefaultShareListener(this));
		javax.swing.JPanel sharePanel = new javax.swing.JPanel();
		sharePanel.setLayout(new javax.swing.BoxLayout(sharePanel,
				javax.swing.BoxLayout.X_AXIS));
		sharePanel.add(useDefaultShare);
		sharePanel.add(Box.createHorizontalGlue());
		sharePanel.setMaximumSize(SUB_ROW_DIMENSION);
		sharePanel.setPreferredSize(SUB_ROW_DIMENSION);
		sharePanel.setMinimumSize(SUB_ROW_DIMENSION);

		String locationCaption = AppServices
				.localize("FileShareLocationLabel");
		shareLocationLabel = new javax.swing.JLabel(Mnemonics
				.stripMnemonic(locationCaption));
		Mnemonics.setMnemonic(shareLocationLabel, locationCaption);
		shareLocationLabel.setAlignmentX((float) 0.0);
		java.awt.Dimension locationDimension = new java.awt.Dimension(LABEL_WIDTH, shareLocationLabel.getPreferredSize().height);
		shareLocationLabel.setMaximumSize(locationDimension);
		shareLocationLabel.setPreferredSize(locationDimension);
		shareLocationLabel.setMinimumSize(locationDimension);
		
		shareLocationField = new javax.swing.JTextField();
		shareLocationField.setAlignmentX((float) 0.0);
		shareLocationLabel.setLabelFor(shareLocationField);

		String browseCaption = AppServices.localize("BrowseButton1");
		shareBrowseButton = new javax.swing.JButton();
		Mnemonics.setMnemonic(shareBrowseButton, browseCaption);
		shareBrowseButton.setText(Mnemonics.stripMnemonic(browseCaption));
		// Not default-capable, so pressing Enter in the dialog does not start a folder browse.
		shareBrowseButton.setDefaultCapable(false);
		shareBrowseButton.setAlignmentX((float) 0.0);
		java.awt.Dimension browseDimension = new java.awt.Dimension(BUTTON_WIDTH, shareBrowseButton.getPreferredSize().height);
		shareBrowseButton.setPreferredSize(browseDimension);
		shareBrowseButton.setMinimumSize(browseDimension);
		shareBrowseButton.setMaximumSize(browseDimension);
		shareBrowseButton.addActionListener(new ShareBrowseListener(this));
		javax.swing.JPanel shareLocationPanel = new javax.swing.JPanel();
		shareLocationPanel.setLayout(new javax.swing.BoxLayout(
				shareLocationPanel, javax.swing.BoxLayout.X_AXIS));
		shareLocationPanel.add(shareLocationLabel);
		shareLocationPanel.add(shareLocationField);
		shareLocationPanel.add(shareBrowseButton);
		shareLocationPanel.add(Box.createHorizontalGlue());
		shareLocationPanel.setMaximumSize(SUB_ROW_DIMENSION);
		shareLocationPanel.setPreferredSize(SUB_ROW_DIMENSION);
		shareLocationPanel.setMinimumSize(SUB_ROW_DIMENSION);
		javax.swing.JPanel fileShareLocationPanel = new javax.swing.JPanel();
		Border titled = BorderFactory.createTitledBorder(AppServices
				.localize("FileShareLocationCaption"));
		Border empty = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		fileShareLocationPanel.setBorder(BorderFactory.createCompoundBorder(
				titled, empty));
		fileShareLocationPanel.setLayout(new javax.swing.BoxLayout(
				fileShareLocationPanel, javax.swing.BoxLayout.Y_AXIS));
		fileShareLocationPanel.setAlignmentX((float) 0.0);
		fileShareLocationPanel.add(sharePanel);
		fileShareLocationPanel.add(Box
				.createRigidArea(new java.awt.Dimension(0, 5)));
		fileShareLocationPanel.add(shareLocationPanel);

		return fileShareLocationPanel;
	}

	/**
	 * Builds the install-order page: a single-selection list on the left and a column of move
	 * buttons on the right.
	 */
	private javax.swing.JPanel buildInstallOrderPanel() {

		String txt =   AppServices.localize("PackageInstallOrderLabel");
		// create list label
		javax.swing.JLabel ioLabel = new javax.swing.JLabel(
				Mnemonics.stripMnemonic(txt));
		Mnemonics.setMnemonic(
				ioLabel, txt);

		// create list panel
		installOrderModel = new javax.swing.DefaultListModel();
		installOrderList = new javax.swing.JList(installOrderModel);
		// Single selection, so each move acts on exactly one package.
		installOrderList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		installOrderList.setCellRenderer(new PackageListRenderer(false));
		
		installOrderList.addListSelectionListener(new InstallOrderSelectionListener(this));	
		ioLabel.setLabelFor(installOrderList);

		JScrollPane ioPane = new JScrollPane(installOrderList);
		ioPane.setAlignmentX((float) 0.0);
		javax.swing.JPanel listPanel = new javax.swing.JPanel();
		listPanel.setLayout(new javax.swing.BoxLayout(listPanel,
				javax.swing.BoxLayout.Y_AXIS));
		listPanel.add(ioLabel);
		listPanel.add(ioPane);
		listPanel.add(Box.createHorizontalGlue());
		listPanel.setMaximumSize(INSTALL_ORDER_DIMENSION);
		listPanel.setPreferredSize(INSTALL_ORDER_DIMENSION);
		listPanel.setMinimumSize(INSTALL_ORDER_DIMENSION);

		// create up button
		txt = AppServices.localize("MoveUpButton");
		moveUpButton = new javax.swing.JButton();
		Mnemonics.setMnemonic(moveUpButton, txt);
		moveUpButton.setText(Mnemonics.stripMnemonic(txt));
		moveUpButton.setDefaultCapable(false);
		moveUpButton.setAlignmentX((float) 0.0);
		java.awt.Dimension upDimension = new java.awt.Dimension(BUTTON_WIDTH, moveUpButton.getPreferredSize().height);
		moveUpButton.setPreferredSize(upDimension);
		moveUpButton.setMinimumSize(upDimension);
		moveUpButton.setMaximumSize(upDimension);
		moveUpButton.addActionListener(new MoveUpListener(this));
		moveUpButton.addKeyListener(new MoveUpKeyListener(this));
	        moveUpButton.setRequestFocusEnabled(true);

		// create down button
		txt = AppServices.localize("MoveDownButton");
		moveDownButton = new javax.swing.JButton();
		Mnemonics.setMnemonic(moveDownButton, txt);
		moveDownButton.setText(Mnemonics.stripMnemonic(txt));
		moveDownButton.setAlignmentX((float) 0.0);
		moveDownButton.setPreferredSize(upDimension);
		moveDownButton.setMinimumSize(upDimension);
		moveDownButton.setMaximumSize(upDimension);
		moveDownButton.addActionListener(new MoveDownListener(this));

		//create button column panel
		javax.swing.JPanel buttonPanel = new javax.swing.JPanel();
		buttonPanel.setRequestFocusEnabled(true);
		buttonPanel.setLayout(new javax.swing.BoxLayout(buttonPanel,
				javax.swing.BoxLayout.Y_AXIS));
		buttonPanel.add(moveUpButton);
		// The spacer height equals the list label's height, which lines the buttons up with the
		// top of the list below the label.
		buttonPanel.add(Box.createRigidArea(new java.awt.Dimension(0, ioLabel
				.getPreferredSize().height)));
		buttonPanel.add(moveUpButton);
		buttonPanel.add(Box.createRigidArea(new java.awt.Dimension(0, 5)));
		buttonPanel.add(moveDownButton);
	
		buttonPanel.setMaximumSize(BUTTON_COLUMN_DIMENSION);
		buttonPanel.setPreferredSize(BUTTON_COLUMN_DIMENSION);
		buttonPanel.setMinimumSize(BUTTON_COLUMN_DIMENSION);

		javax.swing.JPanel mainPanel = new javax.swing.JPanel();
		mainPanel.setLayout(new javax.swing.BoxLayout(mainPanel,
				javax.swing.BoxLayout.X_AXIS));
		mainPanel.setAlignmentY((float) 0.0);
		mainPanel.add(listPanel);
		mainPanel.add(Box.createRigidArea(new java.awt.Dimension(10, 0)));
		mainPanel.add(buttonPanel);

		javax.swing.JPanel installOrderPanel = new javax.swing.JPanel();
		installOrderPanel.setRequestFocusEnabled(true);
		Border emptyBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
		installOrderPanel.setBorder(emptyBorder);
		installOrderPanel.setLayout(new javax.swing.BoxLayout(installOrderPanel,
				javax.swing.BoxLayout.X_AXIS));
		installOrderPanel.setAlignmentY((float) 0.0);
		installOrderPanel.add(mainPanel);
		installOrderPanel.add(Box.createHorizontalGlue());

		return installOrderPanel;
	}

	public void LeftListSelectionChanged() {
	}

	public void RightListSelectionChanged() {
	}

	/**
	 * Both content-change callbacks pass the change on to the picker.
	 */
	public void LeftListContentsChanged() {
		membersPicker.contentsChanged();
	}

	public void RightListContentsChanged() {
		membersPicker.contentsChanged();
	}
	
	/**
	 * Matches by name only, so a different package with the same name counts as already assigned.
	 */
	public boolean isInAssignedList(Package pkg) {
		for (Enumeration assignedItems = ((DefaultListModel)assignedModel).elements(); assignedItems.hasMoreElements();) {
			Package assignedPak = (Package) assignedItems.nextElement();
			if (pkg.getName().equals(assignedPak.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True only when a package with the same name is in the available list and that package's
	 * parent folder has the localized name "Packages".
	 */
	public boolean isInAvailableFolder(Package pkg) {
		for (Enumeration availableItems = ((DefaultListModel)availableModel).elements(); availableItems.hasMoreElements();) {
			Package availablePak = (Package) availableItems.nextElement();
			if (pkg.getName().equals(availablePak.getName())) {
				if (AppServices.getDataCache().findFolder(availablePak.getParentUid()).getName().equals(AppServices.localize("Packages")))
					return true;
			}
		}
		return false;
	}

	/**
	 * When transferToLeft is true, the items go into the assigned model, skipping any whose name
	 * is already there. Otherwise they go into the available model, after a warning for each
	 * package that isInAvailableFolder finds. The warned item is still inserted. The filters
	 * argument is not used.
	 */
	public void transferItems(Object[] items, java.util.Vector filters, boolean transferToLeft) {
		if (transferToLeft) {
			if (items != null) {
				for (int i = 0; i < items.length; i++) {
					Package pkg = (Package) items[i];
					if (!isInAssignedList(pkg))
						assignedModel.insertSorted(pkg);
				}
			}
		} else {
			if (items != null) {
				for (int i = 0; i < items.length; i++) {
					Package pkg = (Package) items[i];					
					if (isInAvailableFolder(pkg)) {
						MessageBox.showPackageExistsWarning(
								Mnemonics.stripMnemonic(AppServices.localize("InstallationManagement")),
								pkg.getName());
					}
					availableModel.insertSorted(pkg);
				}
			}
		}
	}

	/**
	 * Returns the same msi icon whatever value is passed.
	 */
	public javax.swing.ImageIcon getPackageIcon(Object value) {
		return ((ResourceProvider)AppServices.getFramework()).getIcon(
				"Resources/msi.gif", "msi");
	}

	/**
	 * First applies all current settings to workingGroup, including the name, packages and
	 * credentials; a validation failure stops the browse. A non-empty path that fails isValidPath
	 * also stops it, with no message, while an empty path opens the browser anyway. The field is
	 * updated only when showDialog returns 0.
	 */
	protected void browseShareFolder() {
		if (busy)
			return;

		busy = true;
		// The uniqueness check runs only while creating, so an edited group may keep its own
		// existing name.
		if (applyGroupSettings(workingGroup, creating)) {
			BrowseRoot root;
			root = workingGroup.getBrowseRoot();
			String path = workingGroup.getBrowsePath();
			if (path.length() > 0 && !AppServices.isValidPath(path)) {
				busy = false;
				return;
			}

			FolderBrowseDialog laf = new FolderBrowseDialog(path, AppServices
					.getFramework(), 2, true,
					false, (short) 11, root);
			laf.setTitle(AppServices.localize("BrowseForFolder"));
			laf.setMode(1);
			laf.setShowFiles(false);
			if (0 == laf.showDialog(shareLocationField)) {
				String formattedPath = AppServices.normalizePath(laf.getSelectedFile()
						.getPath());
				shareLocationField.setText(formattedPath);
			}
		}
		busy = false;
	}

	/**
	 * If the account browse returns true, both password fields are cleared and focus moves to the
	 * password field, so the user must enter the new account's password.
	 */
	protected void fillDefaultAccount() {
		if (busy)
			return;

		busy = true;

		if (userCredentials.browse(userNameField.getText())) {

			userNameField.setText(userCredentials.getUserName());
			confirmPasswordField.setText("");
			passwordField.setText("");
			passwordField.grabFocus();
		}
		busy = false;
	}

	/**
	 * A checked default box disables the related custom fields, and an unchecked one enables them;
	 * updateAccountFields follows the same rule.
	 */
	protected void updateShareFields() {
		boolean enabled = !useDefaultShare.isSelected();
		shareBrowseButton.setEnabled(enabled);
		shareLocationLabel.setEnabled(enabled);
		shareLocationField.setEnabled(enabled);
	}

	protected void updateAccountFields() {
		boolean enabled = !useDefaultAccount.isSelected();
		accountBrowseButton.setEnabled(enabled);
		userNameLabel.setEnabled(enabled);
		userNameField.setEnabled(enabled);
		passwordLabel.setEnabled(enabled);
		passwordField.setEnabled(enabled);
		confirmPasswordLabel.setEnabled(enabled);
		confirmPasswordField.setEnabled(enabled);
	}
	
	/**
	 * Validates the name field and stores it in the group. The name is trimmed; a name longer than
	 * MAX_NAME_LENGTH is rejected first (41 characters fails, 40 passes). It must then pass
	 * validateName and, if requested, be unique among folders and names. On success the assigned
	 * model's packages are also copied into the group.
	 */
	private boolean applyGroupName(SelectedPackageGroup group, boolean checkForUniqueness) {
     // Local vars
     String sName;  // string name buffer
     // Get group name
     sName = groupNameField.getText().trim();

		if (sName.length() > MAX_NAME_LENGTH) {
			MessageBox
					.showNameTooLong(
							AppServices.localize("AddPackageFolderCaption"));
			groupNameField.requestFocus();
			return false;
		}

		// Validate the group name
		sName = AppServices.validateName(sName, AppServices.localize("AddPackageFolderCaption"));
		if (sName == null) {
			groupNameField.requestFocus();
			return false;
		}
		
		// Check that the name is unique, then assign it
		if (checkForUniqueness &&
				(AppServices.getDataCache().folderExists(sName) || AppServices.getDataCache().nameExists(null, sName))) {
			MessageBox
					.showNameExists(AppServices.localize("AddPackageFolderCaption"));
			groupNameField.requestFocus();
			return false;
		}
		group.setName(sName);
		
		group.assignPackages(assignedModel);

		return true;
	}

	/**
	 * Copies every page's controls into the group and returns false at the first failure. Earlier
	 * steps stay applied, so a mismatched password can leave a group whose name and packages are
	 * already updated.
	 */
	private boolean applyGroupSettings(SelectedPackageGroup group,
			boolean checkForUniqueness) {
		// Assign the group name
		if (!applyGroupName(group, checkForUniqueness))
			return false;

		// Set the share defaults
		group.setCustomShare(!useDefaultShare.isSelected());
		// With the default share selected, the group's previous share path is left as it is.
		if (group.hasCustomShare())
			group.setSharePath(AppServices.normalizePath(shareLocationField.getText()));

		// Get user credentials
		group.setCustomAccount(!useDefaultAccount.isSelected());
		if (group.hasCustomAccount()) {
			// Get user name
			if (0 == userNameField.getText().length()) {
				MessageBox.showUserNameRequired();
				userNameField.requestFocus();
				return false;
			}
			group.setUserName(userNameField.getText());
			// Get the password and validate

			if (0 != new String(passwordField.getPassword())
					.compareTo(new String(confirmPasswordField.getPassword()))) {
				String caption = Mnemonics.stripMnemonic(AppServices
						.localize("InstallationManagement"));
				DialogManager.getInstance().showMessage(AppServices.localize("ConfirmPasswordWarning2"), caption, 0);
				confirmPasswordField.setText("");
				passwordField.setText("");
				passwordField.grabFocus();
				return false;

			}
			 
			group.setPassword(passwordField.getPassword());
			
			 group.updateCredentials();
		}
		return true;
	}
	
	/**
	 * Filter changes are ignored while populateFields is rebuilding the combo.
	 */
	private void OnUpdatePackageFilter() {
		if (populated){
			refreshAvailableList();
		}
	}
	
	/**
	 * Handles replies to both ServerRequest objects and returns the code unchanged. A package-list
	 * reply is used only on success and only if its filter item is still the one selected. A save
	 * reply is used only if its context is the current workingGroup, so replies from an earlier
	 * session are ignored.
	 */
	public int processReply(int code, ServerRequest request) {
		if (request.opcode == -32745){
			if (code == ImaResult.IMA_RESULT_SUCCESS) {
                         PackageListItem filterItem = (PackageListItem)filterModel.getSelectedItem();
                         if (packageListCallback.context == filterItem) {
                             filterAvailable((Vector)(request.data), filterItem);
                         }
                     }
                 }
                 else if (request.opcode == -31739) {
                     if (request.context == workingGroup) {
                         if (code == ImaResult.IMA_RESULT_SUCCESS) {
                             // A successful create closes the dialog and reports the result. A
                             // successful edit sets saveRequested and clicks button 16 itself.
                             if (creating) {
                             	DialogManager.getInstance().closeDialog(createDialog);
                      	    	MessageBox.showResult(true, code, workingGroup.getName(), "");
                             }
                             else {
                                 saveRequested = true;
                                 commandBar.setButtonEnabled(16, true);
                                 commandBar.clickButton(16);
                             }
                         }
                         else {                    
                             // On any failure button 16 is enabled again. Invalid password and
                             // invalid account get their own messages; other codes go to the
                             // general result message.
                             commandBar.setButtonEnabled(16, true);
                             if (code == ImaResult.IMA_RESULT_INVALID_PASSWORD) {
                             	MessageBox.showInvalidPassword();
                             }
                             else if (code == ImaResult.IMA_RESULT_INVALID_ACCOUNT) {
                             	MessageBox.showInvalidAccount();
                             }
                             else {
                     	    	MessageBox.showResult(creating, code, workingGroup.getName(), "");
                             }
                         }
                     }
                 }
                 return code;
             }
		
	/**
	 * Package-level static accessors that let the separate listener and helper classes read and
	 * drive this dialog's private state.
	 */
	static boolean isSaveRequested(EditPackageFolderDialog dialog) {
		return dialog.saveRequested;
	}
	
	static SelectedPackageGroup getWorkingGroup(EditPackageFolderDialog dialog) {
		return dialog.workingGroup;
	}
	
	static boolean isCreating(EditPackageFolderDialog dialog) {
		return dialog.creating;
	}
	
	static boolean applySettings(EditPackageFolderDialog dialog, SelectedPackageGroup group, boolean checkForUniqueness) {
		return dialog.applyGroupSettings(group, checkForUniqueness);
	}
	
	static SelectedPackageGroup getOriginalGroup(EditPackageFolderDialog dialog) {
		return dialog.originalGroup;
	}
	
	static ServerRequest getSaveRequest(EditPackageFolderDialog dialog) {
		return dialog.saveCallback;
	}
	
	static CommandBar getCommandBar(EditPackageFolderDialog dialog) {
		return dialog.commandBar;
	}
	
	static PropertyDialog getCreateDialog(EditPackageFolderDialog dialog) {
		return dialog.createDialog;
	}
	
	static boolean isDialogShown(EditPackageFolderDialog dialog) {
		return dialog.dialogShown;
	}
	
	/**
	 * Sets the flag and returns the value just assigned.
	 */
	static boolean setDialogShown(EditPackageFolderDialog dialog, boolean bool) {
		return dialog.dialogShown = bool;
	}
	
	/**
	 * Entry point for filter combo changes; it does nothing while populated is false.
	 */
	static void onFilterChanged(EditPackageFolderDialog dialog) {
		dialog.OnUpdatePackageFilter();
	}
	
	static void revertGroup(EditPackageFolderDialog dialog) {
		dialog.revertWorkingGroup();
	}
	
	static JList getInstallOrderList(EditPackageFolderDialog dialog) {
		return dialog.installOrderList;
	}
	
	static JButton getMoveUpButton(EditPackageFolderDialog dialog) {
		return dialog.moveUpButton;
	}
	
	static JButton getMoveDownButton(EditPackageFolderDialog dialog) {
		return dialog.moveDownButton;
	}
	
	static DefaultListModel getInstallOrderModel(EditPackageFolderDialog dialog) {
		return dialog.installOrderModel;
	}
}
