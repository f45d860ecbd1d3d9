/*
 * Edits one package group, either as a properties sheet for an existing folder (getPropertiesTab)
 * or as a create popup (showCreateDialog). Both paths set up three SelectedPackageGroup instances,
 * copy the working one into the Swing controls with loadFields, and fill the assigned and
 * available package lists in that order. Edits flow back into a target group through applyFields
 * and applyName. Save results and server package queries arrive later through processReply, which
 * routes them by AsyncRequest kind and drops any reply whose target no longer matches the current
 * state. Package-level static accessors at the end let other classes read and drive this private
 * state.
 */
package com.pelvaro.ima.Plugins.IMSMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ItemGroup;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.callbacks.DualListListener;
import com.pelvaro.ima.Ext.Widgets.filechooser.ImaFileChooser;
import com.pelvaro.ima.Ext.Widgets.combo.PopupAwareComboBox;
import com.pelvaro.ima.Ext.Widgets.list.DualListPanel;

/**
 * Property sheet for IMS packaging groups (folders).
 */
public class PackageGroupProperties
	implements DualListListener, StringEventListener, com.pelvaro.ima.Ext.Framework.callbacks.TabListener, ReplyHandler {
    /**
     * Returns a fixed label, not any group data, so it is the same for every instance and state.
     */
    public String toString()
    {
        return "PackageGroupProperties";
    }

	/**
	 * Reads both tab captions once. onTabClosed later matches incoming tab names against
	 * installOrderCaption, so the tab titles built from these fields and that comparison share one
	 * string. The two request kinds set here are how processReply tells a package query reply from
	 * a save reply; each request is given this instance, which implements ReplyHandler.
	 */
	public PackageGroupProperties()
	{
		membersCaption		= ResourceStrings.getString ("PackageGroupMembersCaption");
		installOrderCaption = ResourceStrings.getString ("InstallOrderCaption");

		membersRequest		= new AsyncRequest(this, null, -32745);
		saveRequest			= new AsyncRequest(this, null, -31739);

		controller = new PackageGroupOkHandler(this, 20);
	}

	/**
	 * Builds the tab registry, panels and account dialog on the first call only, and reuses them
	 * afterwards. The network account tab is registered only when the shared level exceeds 1. With
	 * force true it reloads state for node: the cached folder keyed by node.getTypeValue() is
	 * cloned three times. If no folder is found, the previous working copies stay in use, or null
	 * is returned when none exist yet. With force false the registry is returned without touching
	 * any field.
	 */
	protected ComponentRegistry getPropertiesTab (ResourceTreeNode node, int view, boolean force)
	{
		if (null == propertiesTab)
		{
			propertiesTab = new ComponentRegistry ();
			if (null == groupPanel)
			{
				groupPanel = createGroupPanel();
			}

			if (null == accountPanel)
			{
				accountPanel = createAccountPanel();
			}

			if (null == installOrderPanel)
			{
				installOrderPanel = createInstallOrderPanel();
			}

			if (null == accountChecker)
			{
				accountChecker = new UserAccountDialog();
				browsing = false;
			}

			// Only the members tab is bound to controller; the install order and account tabs pass
			// null.
			ModelItem tab = new ModelItem (ResourceStrings.getPlugin(),
				membersCaption, groupPanel, this, controller);
			tab.setHint("IMSPkgGrpProps");
			propertiesTab.addEntry(tab);

			tab = new ModelItem (ResourceStrings.getPlugin(),
				installOrderCaption, installOrderPanel, this, null);
			tab.setHint("IMSPkgGrpProps");
			propertiesTab.addEntry(tab);

			tab = new ModelItem (ResourceStrings.getPlugin(),
				ResourceStrings.getString("NetworkAccountCaption"), accountPanel, this, null);
			tab.setHint("IMSPkgGrpProps");
			if (IMSMgrPlugin.getSharedLevel() > 1)
				propertiesTab.addEntry(tab);
		}

		if (force)
		{
			if (node != null)
			{
				// Find the package group folder node.
				SelectedPackageGroup folder = ResourceStrings.getCache().getFolder(node.getTypeValue());
				if (folder != null)
				{
					if (DebugLog.traceEnabled) DebugLog.trace("name = " + folder.getName());
					if (DebugLog.traceEnabled) DebugLog.trace("UID  = " + folder.getFolderKey());

					// savedGroup is the group as loaded, backupGroup supplies the package set that
					// reset puts back, and editedGroup is the copy the form reads and writes.
					savedGroup = (SelectedPackageGroup) folder.clone();
					backupGroup = (SelectedPackageGroup) folder.clone();
					editedGroup = (SelectedPackageGroup) folder.clone();
				}
			}

			// Also reached when the folder lookup failed; with no earlier working copy there is
			// nothing to show, so the caller gets null instead of the registry.
			if (null == editedGroup || null == backupGroup)
			{
				return null;
			}

			if (DebugLog.traceEnabled) DebugLog.trace("name = " + editedGroup.getName());
			if (DebugLog.traceEnabled) DebugLog.trace("UID  = " + editedGroup.getFolderKey());

			// Edit mode. originalName is what applyName compares against, so keeping the same
			// name, in any letter case, skips the uniqueness check.
			creating = false;
			originalName = editedGroup.getName();
			updated = false;

			controller.setButtonsEnabled(16, true);

			// saveRequest.target must be the current editedGroup, because processReply drops save
			// replies whose target differs.
			saveRequest.target = editedGroup;

			// Order matters. loadFields rebuilds the filter model and selects its first entry
			// before refreshAvailableList reads that selection. refreshAssignedList must run
			// before refreshAvailableList, because the latter leaves out packages already
			// assigned.
			loadFields();
			refreshAssignedList();
			refreshAvailableList();

			dialogShown = true;
		}

		return (propertiesTab);
	}

	/**
	 * Builds the popup and its tabs on the first call only. Every call resets the three groups to
	 * new empty instances, switches to create mode and shows the popup. The install order and
	 * network account tabs are added only when the shared level exceeds 1. No tab here receives
	 * controller; only the popup itself does.
	 */
	protected void showCreateDialog ()
	{
		if (null == dialog)
		{
			dialog = new ItemGroup(
				ResourceStrings.getPlugin(),
				MnemonicUtil.stripMnemonics(ResourceStrings.getString("AddPackageFolderCaption")),
				this, controller);
			dialog.setPriority(2);
			dialog.markDirty(true); // allow changes

			if (null == groupPanel)
			{
				groupPanel = createGroupPanel();
			}

			if (null == accountPanel)
			{
				accountPanel = createAccountPanel();
			}

			if (null == installOrderPanel)
			{
				installOrderPanel = createInstallOrderPanel();
			}

			if (null == accountChecker)
			{
				accountChecker = new UserAccountDialog();
				browsing = false;
			}

			ModelItem tab = new ModelItem (
				ResourceStrings.getPlugin(), membersCaption, groupPanel, this);
			tab.setHint("IMSPkgGrpCreate");
			dialog.addChild(tab);

			if (IMSMgrPlugin.getSharedLevel() > 1)
			{
				tab = new ModelItem (
					ResourceStrings.getPlugin(), installOrderCaption, installOrderPanel, this);
				tab.setHint("IMSPkgGrpCreate");
				dialog.addChild(tab);

				tab = new ModelItem (
					ResourceStrings.getPlugin(), ResourceStrings.getString("NetworkAccountCaption"), accountPanel, this);
				tab.setHint("IMSPkgGrpCreate");
				dialog.addChild(tab);
			}
		}

		// Need a new entry
		savedGroup = new SelectedPackageGroup();
		backupGroup = new SelectedPackageGroup();
		editedGroup = new SelectedPackageGroup();

		saveRequest.target = editedGroup;

		creating = true;
		// originalName is cleared, so in create mode only the adding flag passed to applyName can
		// trigger its uniqueness check.
		originalName = null;
		updated = false;

		controller.setButtonsEnabled(16, true);

		loadFields();

		refreshAssignedList();
		refreshAvailableList();

		if (DebugLog.traceEnabled) DebugLog.trace ("showing create package group dialog");
		dialogShown = true;

		ImaContext.getService().showPopup(dialog, null);
	}

	/**
	 * Puts backupGroup's package collection back into editedGroup, discarding member changes made
	 * on the form, then rebuilds both lists from it. Name, share and account settings on
	 * editedGroup are left as they are.
	 */
	private void restoreWorkingGroup()
	{
    	editedGroup.setPackages(backupGroup.getPackages());

		refreshAssignedList();
		refreshAvailableList();
	}

	/**
	 * Clears the assigned model and re-adds each non-null package of editedGroup through
	 * insertSorted. Null entries in the group are skipped rather than shown.
	 */
	private void refreshAssignedList()
	{
		assignedList.removeAllElements();

		for (Enumeration e = editedGroup.getPackageEnumeration(); e.hasMoreElements(); )
		{
			Package pkg = (Package) e.nextElement();
			if (pkg != null)
			{
				assignedList.insertSorted(pkg);
			}
		}
	}

	/**
	 * Clears the available model first, so for a filter of kind FILTER_SERVER_GROUP the list stays
	 * empty until the asynchronous reply reaches processReply. membersRequest.target records the
	 * filter that started the query, which lets processReply ignore a reply that arrives after
	 * another filter was chosen. Any other filter, and a null selection, fill the list at once
	 * from the cached packages.
	 */
	private void refreshAvailableList()
	{
		availableList.removeAllElements();

		FilterItem filter = (FilterItem) filterModel.getSelectedItem();

		if (filter != null && filter.kind == FILTER_SERVER_GROUP)
		{
			membersRequest.target = filter;
			ResourceStrings.getImaPlugin().queryServerPackages(
				filter.data.getDataObject(), membersRequest);
		}
		else
		{
			// Cached packages go through the same unwrap, dedup and filter steps as server query
			// results.
			populateAvailable(ResourceStrings.getCache().getPackages(), filter);
		}
	}

	/**
	 * Unwraps PackageSchedule items and returns Package results only, dropping nulls and any
	 * other type. Of several packages that isSamePackage matches, the first wins: [A, entry of A,
	 * B] gives [A, B]. The cost grows with the square of the list size.
	 */
	private Vector removeDuplicates(Vector input)
	{
		Vector output = new Vector ();
		Enumeration e = input.elements();
		while (e.hasMoreElements())
		{
			Package pkg = null;
			Object thing = e.nextElement();
			if (thing instanceof Package)
			{
				pkg = (Package) thing;
			}
			else if (thing instanceof PackageSchedule)
			{
				pkg = ((PackageSchedule) thing).getSoftwarePackage();
			}	

			if (pkg != null)
			{
				boolean dup = false;
				Enumeration e1 = output.elements();
				while (e1.hasMoreElements())
				{
					Package pkg1 = (Package) e1.nextElement();
					if (pkg.isEquivalentTo(pkg1))
					{
						dup = true;
						break;
					}
				}
				if (!dup)
					output.add(pkg);
			}
		}
		return output;
	}

	/**
	 * Deduplicates pkgs, keeps those that pass the filter, and adds each one unless an equivalent
	 * package is already in the assigned model. A null filter, FILTER_ALL and FILTER_SERVER_GROUP
	 * pass every package. FILTER_MSI passes format 1, FILTER_MSP format 3 and FILTER_ADF format 2.
	 * For example, with FILTER_MSP selected a format 2 package is dropped, while a format 3
	 * package not yet assigned is inserted.
	 */
	private void populateAvailable(Vector pkgs, FilterItem filter)
	{
		Enumeration e = removeDuplicates(pkgs).elements();
		while (e.hasMoreElements())
		{
			Package pkg = null;
			Object thing = e.nextElement();
			if (thing instanceof Package)
			{
				pkg = (Package) thing;
			}
			else if (thing instanceof PackageSchedule)
			{
				PackageSchedule pkgEntry = (PackageSchedule)thing;
				if (pkgEntry != null)
				{
					pkg = pkgEntry.getSoftwarePackage();
				}
			}

			if (pkg != null && (filter == null || filter.kind == FILTER_ALL || filter.kind == FILTER_SERVER_GROUP || 
				(filter.kind == FILTER_MSI && pkg.getFormat() == 1) ||
				(filter.kind == FILTER_MSP && pkg.getFormat() == 3) ||
				(filter.kind == FILTER_ADF && pkg.getFormat() == 2)))
			{
				// Add them only if they are not already there.
				boolean isNew = true;
				Enumeration e1 = assignedList.elements();
				while (e1.hasMoreElements())
				{
					Package pkg1 = (Package) e1.nextElement();

					if (pkg.isEquivalentTo(pkg1))
					{
						isNew = false;
						break;
					}
				}

				if (isNew)
				{
					availableList.insertSorted(pkg);
				}
			}
		}

		// Selections are cleared because the models were just rebuilt. The permission check runs
		// after updateButtons, so without permission the buttons end disabled whatever state
		// updateButtons left them in.
		membersPicker.clearAllSelections();
		membersPicker.updateButtons();

		// check fixed node permission
		boolean canDo = ImaContext.getSettings().isVisible(92);
		membersPicker.setEnabled(canDo);

		if (!canDo)
			membersPicker.disableButtons();
	}

	/**
	 * Copies editedGroup into every form control, and returns without change when editedGroup is
	 * null. The filter model is rebuilt on each call: the four fixed format entries first, then
	 * one entry per cached server sorted by name, leaving out the entry whose caption equals the
	 * server group column caption. Index 0, the all packages entry, is then selected.
	 */
	protected void loadFields ()
	{
		if (null == editedGroup)
		{
			if (DebugLog.traceEnabled) DebugLog.trace ("working data is null!");
			return;
		}

		// filterReady stays false while the model is cleared and refilled, so
		// OnUpdatePackageFilter does nothing until the selection below has been set.
		filterReady = false;

		String dummyPassword = new String();
		int filteritem = 0;

		filterModel.removeAllElements();
		filterModel.addElement(new FilterItem(this,
			ResourceStrings.getString("AllPackagesLabel"), FILTER_ALL,
			ResourceStrings.getPlugin().getPackagesFolderIcon()));
		filterModel.addElement(new FilterItem(this,
			ResourceStrings.getString("MSIPackagesLabel"), FILTER_MSI,
			ResourceStrings.getPlugin().getMsiIcon()));
		filterModel.addElement(new FilterItem(this,
			ResourceStrings.getString("MSPPackagesLabel"), FILTER_MSP,
			ResourceStrings.getPlugin().getDefaultIcon()));
		filterModel.addElement(new FilterItem(this,
			ResourceStrings.getString("ADFPackagesLabel"), FILTER_ADF,
			ResourceStrings.getPlugin().getAdfIcon()));

        Vector packages = ResourceStrings.getCache().getServers();
        // Collator.getInstance uses the default locale, so server order follows that locale's
        // rules rather than raw character codes.
        Collator collator = Collator.getInstance();
        sortByName(collator, packages);
		Enumeration e = packages.elements();
		while (e.hasMoreElements())
		{
			ServerEntry item = (ServerEntry) e.nextElement();
			if (!item.getCaption().equals(ResourceStrings.getString("ServerGroupColumnCaption")))
				filterModel.addElement(new FilterItem(this, item));
		}

		filterCombo.setSelectedIndex(filteritem);
		filterReady = true;

		nameField.setText(editedGroup.getName());

		// The default share check is the inverse of isExpanded. A group with isExpanded true shows
		// its custom path with the check cleared; otherwise the path field is emptied.
		useDefaultShareCheck.setSelected(!editedGroup.isExpanded());
		if (editedGroup.isExpanded())
		{
			shareLocationField.setText(editedGroup.getCustomPath());
		}
		else
		{
			shareLocationField.setText("");
		}

		// Likewise the default account check is the inverse of isLocked. The user name comes from
		// getNote, or is blank when that is null.
		useDefaultAccountCheck.setSelected(!editedGroup.isLocked());
		if (editedGroup.getNote() != null)
		{
			userNameField.setText(editedGroup.getNote());
		}
		else
		{
			userNameField.setText("");
		}

		// A stored key shorter than 2 chars is not shown, and both password fields get the empty
		// string. A longer key is written into both fields. Either way the two fields match, so an
		// untouched form passes applyFields' confirmation check.
		if ((editedGroup.getKeyChars() != null) && (editedGroup.getKeyChars().length >= 2))
		{
			dummyPassword = new String(editedGroup.getKeyChars());
		}
		passwordField.setText(dummyPassword);
		confirmPasswordField.setText(dummyPassword);

		// Runs last so the enabled states follow the check boxes set just above.
		updateShareFields();
		updateAccountFields();
	}

    /**
     * Sorts in place by collator order of getName, swapping whenever a later item sorts before
     * position i. It is quadratic and not stable, and every element must be a ServerEntry. For
     * example b, a, c becomes a, b, c after the first swap.
     */
    public static void sortByName(Collator collator, Vector packages)
    {
        for(int i = 0; i < packages.size(); i++) {
            for(int j = i + 1; j < packages.size(); j++) {
                ServerEntry item1 = (ServerEntry) packages.elementAt(i);
                ServerEntry item2 = (ServerEntry) packages.elementAt(j);
                // Position i is re-read on each inner step, so it ends holding the smallest
                // remaining name. For a, c, b, the pass for i=1 swaps c and b to give a, b, c.
                if(collator.compare(item1.getName(), item2.getName()) > 0)
                {
                    packages.setElementAt(item2, i);
                    packages.setElementAt(item1, j);
                }
            }

        }

    }

	/**
	 * onAdd, onRename, onSelect, onDelete, tabCreated and onTabSelected have empty bodies, so
	 * those events change nothing here.
	 */
	public void onAdd (String tabName)
	{
	}

	public void onRename (String tabName)
	{
	}

	public void onSelect (String tabName)
	{
	}

	public void onDelete (String tabName)
	{
	}

	public void tabCreated (String tabName, ResourceTreeNode subject)
	{
	}

	public void onTabSelected (String tabName, ResourceTreeNode subject)
	{
	}

	/**
	 * Does work only for the tab titled installOrderCaption; any other name just produces the
	 * trace line. The order model is refilled element by element from editedGroup after
	 * reorderFromList, so it shows the assigned list as of this call.
	 */
	public void onTabClosed (String tabName, ResourceTreeNode subject)
	{
		if (DebugLog.traceEnabled) DebugLog.trace ("focus gained - " + tabName);

		// Each time the install order tab gains focus, editedGroup takes the assigned list's members,
		// keeping its install order, and the order list is rebuilt from it. The move buttons stay off until an item is
		// selected.
		if (tabName.equals (installOrderCaption)
			&& listLoaded == true)
		{
			editedGroup.reorderFromList(assignedList);
			installOrderModel.clear();
			Enumeration e = editedGroup.getPackages().elements();
			while (e.hasMoreElements())
			{
				Object obj = e.nextElement();
				installOrderModel.addElement(obj);
			}
			moveUpButton.setEnabled(false);
			moveDownButton.setEnabled(false);
		}
	}

	/**
	 * Always lets the tab close; the trace line is its only effect.
	 */
	public boolean canCloseTab (String tabName, ResourceTreeNode subject)
	{
		boolean allowExit = true;

		if (DebugLog.traceEnabled) DebugLog.trace ("focus lost - " + tabName);

		return (allowExit);
	}

	/**
	 * Builds the members tab: a name row, then, only when the shared level exceeds 1, a filter row
	 * with the reset button and the dual list picker. It creates filterModel, both package list
	 * models and membersPicker, which loadFields and the refresh methods use, so it must run
	 * before them. When isVisible(92) is false, the name field, filter, reset button and picker
	 * start disabled.
	 */
	private JPanel createGroupPanel()
	{
		// check fixed node permission
		boolean canDo = ImaContext.getSettings().isVisible(92);

		JPanel panel = new JPanel ();

		// name
		String name = ResourceStrings.getString ("PackageGroupNameLabel");
		JLabel nameLabel = new JLabel ();
		nameLabel.setText(MnemonicUtil.stripMnemonics(name));
		MnemonicUtil.setHotKey(nameLabel, name);
		nameLabel.setAlignmentX (Component.LEFT_ALIGNMENT);
		// Labels share one fixed width at their natural height, so the controls in every row start
		// at the same x position.
		Dimension labelSize = new Dimension (LABEL_WIDTH, nameLabel.getPreferredSize ().height);
		nameLabel.setMaximumSize (labelSize);
		nameLabel.setPreferredSize (labelSize);
		nameLabel.setMinimumSize (labelSize);

		nameField = new FocusRequestingTextField(this);
		nameField.addKeyListener(new MaxLengthKeyFilter(this));
		nameLabel.setLabelFor(nameField);
		nameField.setAlignmentX (Component.LEFT_ALIGNMENT);
		Dimension fieldSize = new Dimension (FIELD_WIDTH, nameField.getPreferredSize().height);
		nameField.setMaximumSize (fieldSize);
		nameField.setPreferredSize (fieldSize);
		nameField.setMinimumSize (fieldSize);

		JPanel nameRow = new JPanel ();
		nameRow.setLayout (new BoxLayout (nameRow, BoxLayout.X_AXIS));
		nameRow.add (nameLabel);
		nameRow.add (nameField);
		nameField.setEnabled(canDo);
		nameRow.add(Box.createRigidArea(new Dimension(5, 0)));
		nameRow.setMaximumSize(rowDimension);
		nameRow.setPreferredSize(rowDimension);
		nameRow.setMinimumSize(rowDimension);

		// filter
		String filterLabelTrue = ResourceStrings.getString ("PackageFilterLabel");
		JLabel filterLabel = new JLabel();
		filterLabel.setText(MnemonicUtil.stripMnemonics(filterLabelTrue));
		MnemonicUtil.setHotKey(filterLabel, filterLabelTrue);
		filterLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		filterLabel.setMaximumSize(labelSize);
		filterLabel.setPreferredSize(labelSize);
		filterLabel.setMinimumSize(labelSize);

		filterModel = new DefaultComboBoxModel();
		filterCombo = new PopupAwareComboBox(filterModel);
		filterCombo.setRenderer(new PackagesFilterCellRenderer(this));
		filterLabel.setLabelFor(filterCombo);
		filterCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
		filterCombo.setMaximumSize(fieldSize);
		filterCombo.setPreferredSize(fieldSize);
		filterCombo.setMinimumSize(fieldSize);
		filterCombo.addActionListener (new RefreshFilterListener(this));
		filterCombo.setEnabled(canDo);

		String resetCaption = ResourceStrings.getString ("ResetGroupButton");
		resetButton = new JButton();
		resetButton.setText(MnemonicUtil.stripMnemonics(resetCaption));
		MnemonicUtil.setHotKey(resetButton, resetCaption);
		resetButton.setAlignmentX(Component.LEFT_ALIGNMENT);
		Dimension buttonSize = new Dimension(LABEL_WIDTH, resetButton.getPreferredSize().height);
		resetButton.setPreferredSize(buttonSize);
		resetButton.setMinimumSize(buttonSize);
		resetButton.setMaximumSize(buttonSize);
		resetButton.addActionListener (new RestoreGroupListener(this));
	    // The accessible name joins the filter label and the button text, giving screen readers
	    // context the button text alone lacks.
	    resetButton.getAccessibleContext().setAccessibleName(filterLabel.getText() + " " + resetButton.getText());

		JPanel filterRow = new JPanel ();
		filterRow.setLayout(new BoxLayout(filterRow, BoxLayout.X_AXIS));
		filterRow.add (filterLabel);
		filterRow.add (filterCombo);
		filterRow.add (Box.createRigidArea(new Dimension(10, 0)));
		filterRow.add (resetButton);
		filterRow.add (Box.createHorizontalGlue());
		filterRow.setMaximumSize(rowDimension);
		filterRow.setPreferredSize(rowDimension);
		filterRow.setMinimumSize(rowDimension);
		resetButton.setEnabled(canDo);

		// members picker
		String leftCaption = ResourceStrings.getString("AvailableGroupPackagesLabel");
		String rightCaption = ResourceStrings.getString("AssignedGroupPackagesLabel");
		availableList = new SortedPackageListModel(this);
		assignedList = new SortedPackageListModel(this);
		membersPicker = new DualListPanel(
			this, 2,
			MnemonicUtil.stripMnemonics(leftCaption), MnemonicUtil.stripMnemonics(rightCaption),
			availableList, assignedList,
			3);
		// Mnemonic characters are read from the raw captions, since the stripped text passed to
		// the picker no longer carries them.
		membersPicker.swapChars (MnemonicUtil.getMnemonicChar(leftCaption), MnemonicUtil.getMnemonicChar(rightCaption));
		membersPicker.setCellRenderers(new PackagesListRenderer(true), new PackagesListRenderer(false));
		membersPicker.setEnabled(canDo);
		if (!canDo)
			membersPicker.disableButtons();

		JPanel resPanel = new JPanel ();
		resPanel.setLayout (new BoxLayout (resPanel, BoxLayout.X_AXIS));
		resPanel.setMaximumSize (membersSize);
		resPanel.setPreferredSize (membersSize);
		resPanel.setMinimumSize (membersSize);
		resPanel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder(ResourceStrings.getString("EditMembersCaption")),
			BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		resPanel.add(membersPicker);

		// layout panels
		JPanel body = new JPanel ();
		body.setLayout (new BoxLayout (body, BoxLayout.Y_AXIS));
		body.setAlignmentX (Component.CENTER_ALIGNMENT);
		body.setAlignmentY (Component.CENTER_ALIGNMENT);
		body.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

		body.add (nameRow);

		if (IMSMgrPlugin.getSharedLevel() > 1)
		{
			body.add(Box.createRigidArea(new Dimension(5, 10)));
			body.add(filterRow);
			body.add(Box.createRigidArea(new Dimension(5, 10)));
			body.add(resPanel);
		}

		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.setLayout (new BoxLayout (panel, BoxLayout.Y_AXIS));
		panel.add (body);

		return (panel);
	}

	/**
	 * Stacks the account section above the share location section. Both builders create the check
	 * boxes and fields that loadFields, applyFields and the update methods read.
	 */
	private JPanel createAccountPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		panel.add(createFileShareAccountPanel());
		panel.add(createFileSharePanel());

		return (panel);
	}

	/**
	 * Builds the default account check, the user name row with its browse button, and the password
	 * and confirmation rows. Each row is given the section caption as its accessible name. Only
	 * the check box is disabled here when isVisible(92) is false; updateAccountFields sets the
	 * state of the other controls.
	 */
	private JPanel createFileShareAccountPanel()
	{
		String fileContainer = ResourceStrings.getString ("FileShareAccountCaption");
		String caption;

		caption = ResourceStrings.getString ("UseDefaultFileAccountLabel");
		useDefaultAccountCheck = new JCheckBox (MnemonicUtil.stripMnemonics(caption));
		MnemonicUtil.setHotKey(useDefaultAccountCheck, caption);
		useDefaultAccountCheck.addActionListener (new UpdateAccountFieldsListener(this));

		JPanel usePanel = new JPanel();
		usePanel.setLayout (new BoxLayout (usePanel, BoxLayout.X_AXIS));
		usePanel.add(useDefaultAccountCheck);
		usePanel.add(Box.createHorizontalGlue());
		usePanel.setMaximumSize(indentedRowSize);
		usePanel.setPreferredSize(indentedRowSize);
		usePanel.setMinimumSize(indentedRowSize);
		usePanel.getAccessibleContext().setAccessibleName (fileContainer);

		caption = ResourceStrings.getString ("UserNameLabel1");
		userNameLabel = new JLabel (MnemonicUtil.stripMnemonics(caption));
		MnemonicUtil.setHotKey(userNameLabel, caption);
		userNameLabel.setAlignmentX (Component.LEFT_ALIGNMENT);
		userNameLabel.setMaximumSize(new Dimension (LABEL_WIDTH, userNameLabel.getPreferredSize().height));
		userNameLabel.setPreferredSize(new Dimension (LABEL_WIDTH, userNameLabel.getPreferredSize().height));
		userNameLabel.setMinimumSize(new Dimension (LABEL_WIDTH, userNameLabel.getPreferredSize().height));

		userNameField = new JTextField ();
		userNameField.setAlignmentX (Component.LEFT_ALIGNMENT);
		userNameLabel.setLabelFor(userNameField);

		caption = ResourceStrings.getString ("BrowseButton");
		browseAccountButton = new JButton ();
		browseAccountButton.setText(MnemonicUtil.stripMnemonics(caption));
		MnemonicUtil.setHotKey(browseAccountButton, caption);
		browseAccountButton.setAlignmentX (Component.LEFT_ALIGNMENT);
		Dimension buttonSize = new Dimension (BUTTON_WIDTH, browseAccountButton.getPreferredSize ().height);
		browseAccountButton.setPreferredSize (buttonSize);
		browseAccountButton.setMinimumSize (buttonSize);
		browseAccountButton.setMaximumSize (buttonSize);
		browseAccountButton.addActionListener (new BrowseUserListener(this));
	    browseAccountButton.getAccessibleContext().setAccessibleName(userNameLabel.getText() + " " + browseAccountButton.getText());

		JPanel userPanel = new JPanel();
		userPanel.setLayout(new BoxLayout(userPanel, BoxLayout.X_AXIS));
		userPanel.add(userNameLabel);
		userPanel.add(userNameField);
		userPanel.add(browseAccountButton);
		userPanel.add(Box.createHorizontalGlue());
		userPanel.setMaximumSize(indentedRowSize);
		userPanel.setPreferredSize(indentedRowSize);
		userPanel.setMinimumSize(indentedRowSize);
		userPanel.getAccessibleContext().setAccessibleName (fileContainer);

		caption = ResourceStrings.getString ("PasswordLabel1");
		passwordLabel = new JLabel (MnemonicUtil.stripMnemonics(caption));
		MnemonicUtil.setHotKey(passwordLabel, caption);
		passwordLabel.setAlignmentX (Component.LEFT_ALIGNMENT);
		passwordLabel.setMaximumSize(new Dimension (LABEL_WIDTH, passwordLabel.getPreferredSize().height));
		passwordLabel.setPreferredSize(new Dimension (LABEL_WIDTH, passwordLabel.getPreferredSize().height));
		passwordLabel.setMinimumSize(new Dimension (LABEL_WIDTH, passwordLabel.getPreferredSize().height));

		passwordField = new JPasswordField ();
		passwordField.setAlignmentX (Component.LEFT_ALIGNMENT);
		passwordLabel.setLabelFor(passwordField);

		JPanel passPanel = new JPanel ();
		passPanel.setLayout (new BoxLayout (passPanel, BoxLayout.X_AXIS));
		passPanel.add (passwordLabel);
		passPanel.add (passwordField);
		// The rigid area is BUTTON_WIDTH wide, filling the space the browse button takes in the
		// user row above.
		passPanel.add (Box.createRigidArea (new Dimension (BUTTON_WIDTH, 0)), BorderLayout.EAST);
		passPanel.add (Box.createHorizontalGlue ());
		passPanel.setMaximumSize(indentedRowSize);
		passPanel.setPreferredSize(indentedRowSize);
		passPanel.setMinimumSize(indentedRowSize);
		passPanel.getAccessibleContext().setAccessibleName (fileContainer);

		caption = ResourceStrings.getString ("ConfirmPasswordLabel1");
		confirmPasswordLabel = new JLabel (MnemonicUtil.stripMnemonics(caption));
		MnemonicUtil.setHotKey(confirmPasswordLabel, caption);
		confirmPasswordLabel.setAlignmentX (Component.LEFT_ALIGNMENT);
		confirmPasswordLabel.setMaximumSize(new Dimension (LABEL_WIDTH, confirmPasswordLabel.getPreferredSize().height));
		confirmPasswordLabel.setPreferredSize(new Dimension (LABEL_WIDTH, confirmPasswordLabel.getPreferredSize().height));
		confirmPasswordLabel.setMinimumSize(new Dimension (LABEL_WIDTH, confirmPasswordLabel.getPreferredSize().height));

		confirmPasswordField = new JPasswordField ();
		confirmPasswordField.setAlignmentX (Component.LEFT_ALIGNMENT);
		confirmPasswordLabel.setLabelFor(confirmPasswordField);

		JPanel confirmPanel = new JPanel ();
		confirmPanel.setLayout (new BoxLayout (confirmPanel, BoxLayout.X_AXIS));
		confirmPanel.add (confirmPasswordLabel);
		confirmPanel.add (confirmPasswordField);
		confirmPanel.add (Box.createRigidArea (new Dimension (BUTTON_WIDTH, 0)), BorderLayout.EAST);
		confirmPanel.add (Box.createHorizontalGlue ());
		confirmPanel.setMaximumSize(indentedRowSize);
		confirmPanel.setPreferredSize(indentedRowSize);
		confirmPanel.setMinimumSize(indentedRowSize);
		confirmPanel.getAccessibleContext().setAccessibleName (fileContainer);

		// layout panels
		JPanel body = new JPanel();
		body.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder(fileContainer),
			BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		body.setLayout (new BoxLayout (body, BoxLayout.Y_AXIS));
		body.setAlignmentX (Component.LEFT_ALIGNMENT);

		body.add (usePanel);
		body.add (Box.createRigidArea(new Dimension(0,5)));
		body.add (userPanel);
		body.add (Box.createRigidArea(new Dimension(0,3)));
		body.add (passPanel);
		body.add (Box.createRigidArea(new Dimension(0,3)));
		body.add (confirmPanel);

	    // check fixed node permission
	    boolean canDo = ImaContext.getSettings().isVisible(92);
		useDefaultAccountCheck.setEnabled(canDo);

		return (body);
	}

	/**
	 * Builds the default share check and the location row with its browse button. As in the
	 * account section, only the check box is disabled here when isVisible(92) is false;
	 * updateShareFields sets the rest.
	 */
	private JPanel createFileSharePanel()
	{
		String fileContainer = ResourceStrings.getString ("FileShareLocationCaption");
		String caption;

		caption = ResourceStrings.getString ("UseDefaultFileShareLabel");
		useDefaultShareCheck = new JCheckBox (MnemonicUtil.stripMnemonics(caption));
		MnemonicUtil.setHotKey(useDefaultShareCheck, caption);
		useDefaultShareCheck.addActionListener (new UpdateShareFieldsListener(this));

		JPanel usePanel = new JPanel ();
		usePanel.setLayout (new BoxLayout (usePanel, BoxLayout.X_AXIS));
		usePanel.add(useDefaultShareCheck);
		usePanel.add(Box.createHorizontalGlue());
		usePanel.setMaximumSize(indentedRowSize);
		usePanel.setPreferredSize(indentedRowSize);
		usePanel.setMinimumSize(indentedRowSize);
		usePanel.getAccessibleContext().setAccessibleName(fileContainer);

		caption = ResourceStrings.getString ("FileShareLocationLabel");
		shareLocationLabel = new JLabel(MnemonicUtil.stripMnemonics(caption));
		MnemonicUtil.setHotKey(shareLocationLabel, caption);
		shareLocationLabel.setAlignmentX (Component.LEFT_ALIGNMENT);
		Dimension labelSize = new Dimension (LABEL_WIDTH, shareLocationLabel.getPreferredSize().height);
		shareLocationLabel.setMaximumSize(labelSize);
		shareLocationLabel.setPreferredSize(labelSize);
		shareLocationLabel.setMinimumSize(labelSize);

		shareLocationField = new JTextField();
		shareLocationField.setAlignmentX(Component.LEFT_ALIGNMENT);
		shareLocationLabel.setLabelFor(shareLocationField);

		caption = ResourceStrings.getString ("BrowseButton1");
		browseShareButton = new JButton();
		browseShareButton.setText(MnemonicUtil.stripMnemonics(caption));
		MnemonicUtil.setHotKey(browseShareButton, caption);
		// setDefaultCapable(false) keeps this button from becoming the root pane's default button,
		// so Enter is not sent to it.
		browseShareButton.setDefaultCapable(false);
		browseShareButton.setAlignmentX(Component.LEFT_ALIGNMENT);
		Dimension buttonSize = new Dimension(BUTTON_WIDTH, browseShareButton.getPreferredSize().height);
		browseShareButton.setPreferredSize(buttonSize);
		browseShareButton.setMinimumSize(buttonSize);
		browseShareButton.setMaximumSize(buttonSize);
		browseShareButton.addActionListener(new BrowseFolderListener(this));
		browseShareButton.getAccessibleContext().setAccessibleName(shareLocationLabel.getText() + " " + browseShareButton.getText());

		JPanel locationPanel = new JPanel();
		locationPanel.setLayout(new BoxLayout(locationPanel, BoxLayout.X_AXIS));
		locationPanel.add(shareLocationLabel);
		locationPanel.add(shareLocationField);
		locationPanel.add(browseShareButton);
		locationPanel.add(Box.createHorizontalGlue());
		locationPanel.setMaximumSize(indentedRowSize);
		locationPanel.setPreferredSize(indentedRowSize);
		locationPanel.setMinimumSize(indentedRowSize);
		locationPanel.getAccessibleContext().setAccessibleName(fileContainer);

		// layout panels
		JPanel body = new JPanel();
		body.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder(fileContainer),
			BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		body.setLayout(new BoxLayout(body, BoxLayout.Y_AXIS));
		body.setAlignmentX(Component.LEFT_ALIGNMENT);

		body.add(usePanel);
		body.add(Box.createRigidArea(new Dimension(0,5)));
		body.add(locationPanel);

	    // check fixed node permission
	    boolean canDo = ImaContext.getSettings().isVisible(92);
		useDefaultShareCheck.setEnabled(canDo);

		return (body);
	}

	/**
	 * Builds the single-selection order list with move up and move down buttons. The list and
	 * buttons start enabled only when isVisible(92) is true. MoveItemUpdateListener and
	 * MoveItemDownListener are given that same flag, and onTabClosed turns both buttons off after
	 * each refill.
	 */
	private JPanel createInstallOrderPanel()
	{
		// check fixed node permission
		boolean canDo = ImaContext.getSettings().isVisible(92);

		String cap = ResourceStrings.getString("PackageInstallOrderLabel");
		String capt = MnemonicUtil.stripMnemonics(cap);
		JLabel orderLabel = new JLabel(capt);
		MnemonicUtil.setHotKey(orderLabel, cap);

		installOrderModel = new DefaultListModel();
		installOrderList = new JList(installOrderModel);
		installOrderList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		installOrderList.setCellRenderer(new PackagesListRenderer(false));
		installOrderList.setEnabled(canDo);
		installOrderList.addListSelectionListener(new MoveItemUpdateListener(this, canDo));
		ListFocusSelector ls = new ListFocusSelector(this);
		installOrderList.addFocusListener(ls);
		orderLabel.setLabelFor(installOrderList);

		JScrollPane scroller = new JScrollPane(installOrderList);
		scroller.setAlignmentX (Component.LEFT_ALIGNMENT);
		scroller.getAccessibleContext().setAccessibleName(capt);

		JPanel installOrderListPanel = new JPanel();
		installOrderListPanel.setLayout (new BoxLayout (installOrderListPanel, BoxLayout.Y_AXIS));
		installOrderListPanel.add(orderLabel);
		installOrderListPanel.add(scroller);
		installOrderListPanel.add(Box.createHorizontalGlue());
		installOrderListPanel.setMaximumSize(installOrderSize);
		installOrderListPanel.setPreferredSize(installOrderSize);
		installOrderListPanel.setMinimumSize(installOrderSize);

		// up button
		String upCaption = ResourceStrings.getString("MoveUpButton");
		moveUpButton = new JButton();
		moveUpButton.setText(MnemonicUtil.stripMnemonics(upCaption));
		MnemonicUtil.setHotKey(moveUpButton, upCaption);
		moveUpButton.setDefaultCapable(false);
		moveUpButton.setAlignmentX(Component.LEFT_ALIGNMENT);
		Dimension buttonSize = new Dimension(BUTTON_WIDTH, moveUpButton.getPreferredSize().height);
		moveUpButton.setPreferredSize(buttonSize);
		moveUpButton.setMinimumSize(buttonSize);
		moveUpButton.setMaximumSize(buttonSize);
		moveUpButton.addActionListener(new MoveUpListener(this));
		moveUpButton.addKeyListener(new MoveUpKeyListener(this));
		moveUpButton.setRequestFocusEnabled(true);
		moveUpButton.setEnabled(canDo);
		moveUpButton.getAccessibleContext().setAccessibleName(capt + " " + moveUpButton.getText());

		// down button
		String downCaption = ResourceStrings.getString("MoveDownButton");
		moveDownButton = new JButton();
		moveDownButton.setText(MnemonicUtil.stripMnemonics(downCaption));
		MnemonicUtil.setHotKey(moveDownButton, downCaption);
		moveDownButton.setAlignmentX(Component.LEFT_ALIGNMENT);
		moveDownButton.setPreferredSize(buttonSize);
		moveDownButton.setMinimumSize(buttonSize);
		moveDownButton.setMaximumSize(buttonSize);
		moveDownButton.setEnabled(canDo);
		moveDownButton.addActionListener(new MoveItemDownListener(this, canDo));
		moveDownButton.getAccessibleContext().setAccessibleName(capt + " " + moveDownButton.getText());

		// layout button panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.setRequestFocusEnabled(true);
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));

		buttonPanel.add(moveUpButton);
		// The rigid area is as tall as the order label, so the buttons start level with the list
		// rather than with its label.
		buttonPanel.add(Box.createRigidArea(new Dimension(0, orderLabel.getPreferredSize().height)));
		buttonPanel.add(moveUpButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(0,5)));
		buttonPanel.add(moveDownButton);
		buttonPanel.setMaximumSize(moveButtonsSize);
		buttonPanel.setPreferredSize(moveButtonsSize);
		buttonPanel.setMinimumSize(moveButtonsSize);

		// layout panels
		JPanel listPanel = new JPanel ();
		listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.X_AXIS));
		listPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		listPanel.add(installOrderListPanel);
		listPanel.add (Box.createRigidArea (new Dimension(10, 0)));
		listPanel.add(buttonPanel);

		JPanel body = new JPanel();
		body.setRequestFocusEnabled(true);
		body.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		body.setLayout(new BoxLayout(body, BoxLayout.X_AXIS));
		body.setAlignmentY(Component.TOP_ALIGNMENT);
		body.add (listPanel);
		body.add(Box.createHorizontalGlue());

		return (body);
	}

	/**
	 * The picker's selection callbacks do nothing; only contents changes below re-evaluate its
	 * buttons.
	 */
	public void LeftListSelectionChanged ()
	{
	}

	public void RightListSelectionChanged ()
	{
	}

	public void LeftListContentsChanged ()
	{
		membersPicker.updateButtons();
	}

	public void RightListContentsChanged ()
	{
		membersPicker.updateButtons();
	}

	/**
	 * Matches by exact, case-sensitive name, unlike populateAvailable, which uses isEquivalentTo.
	 * An empty assigned list gives false.
	 */
	public boolean isAssigned (Package pkg1)
	{
		Enumeration e = assignedList.elements();
		while (e.hasMoreElements())
		{
			Package pkg = (Package) e.nextElement();
			if (pkg1.getName().equals(pkg.getName()))
				return true;
		}
		return false;
	}

	/**
	 * True only when the available list holds a package with pkg1's exact name whose cached folder
	 * is named by the Packages resource string. A same-named package in any other folder does not
	 * count.
	 */
	public boolean isListed (Package pkg1)
	{
		Enumeration e = availableList.elements();
		while (e.hasMoreElements())
		{
			Package pkg = (Package) e.nextElement();
			if (pkg1.getName().equals(pkg.getName())) {
		        SelectedPackageGroup node =
		                ResourceStrings.getCache()
		                .getFolder(pkg.getFolderKey());
		        String s = node.getName();
		        if (s.equals(ResourceStrings.getString("Packages")))
		            return true;
            }
        }

		return false;
	}

	/**
	 * DualListListener callback for moved items; groups is not read, and a null items array does
	 * nothing. With add true, each item goes into the assigned model unless isAssigned finds the
	 * same name there. With add false, each item is put back into the available model. When
	 * isListed matches it, a message naming the package is shown first, and the item is inserted
	 * either way.
	 */
	public void updateLists (Object[] items, Vector groups, boolean add)
	{
		if (add)
		{
			if (items != null)
			{
				for (int i = 0; i < items.length; i++)
				{
					Package pkg = (Package) items[i];

					if (!isAssigned(pkg)) {
						assignedList.insertSorted(pkg);
					}
				}
			}
		}
		else
		{
			if (items != null)
			{
				for (int i = 0; i < items.length; i++)
				{
					Package pkg = (Package) items[i];

					if (isListed(pkg))
					{
						MessageBoxes.showPackageGroupTargetDeleted (MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")), pkg.getName());
					}

					availableList.insertSorted(pkg);
				}
			}
		}
	}

	/**
	 * Returns the same msi image for every argument; obj is not read.
	 */
	public ImageIcon getIconFor(Object obj)
	{
		return (ResourceStrings.getPlugin().getImage("Resources/msi.gif",  "msi"));
	}

	/**
	 * The browsing flag blocks a second browse, for folder or user, while one is open, and every
	 * return path clears it. The form is applied to editedGroup itself with check false, so the
	 * name is not validated. This gives the chooser the typed path and the group's settings; a
	 * failed apply ends the browse. A non-empty path that checkNetworkPath2 rejects also ends it
	 * with no chooser. On a showDialog result of 0, the chosen path is normalized into the share
	 * field.
	 */
	protected void browseForFolder()
	{
		if (browsing)
			return;
		browsing = true;
		if (applyFields(editedGroup, creating, false))
		{
			Utf16ByteCodec hostId = editedGroup.getSettings();
			String p = editedGroup.getCustomPath();
			// An empty path skips the network path check and goes straight to the chooser.
			if ((p.length() > 0) && !(ResourceStrings.checkNetworkPath2(p))) {
				browsing = false;
				return;
			}
			ImaFileChooser d = new ImaFileChooser(p, ResourceStrings.getPlugin(), 2, true, false, (short) 11, hostId);
			d.getChooser().setFileSelectionMode(1);
			d.setTitle(ResourceStrings.getString("BrowseForFolder"));
			d.getChooser().setMultiSelectionEnabled(false);

			if (d.showDialog(shareLocationField, null) == 0)
			{
				String path = ResourceStrings.normalizeNetworkPath(d.getSelectedFile().getPath());
				shareLocationField.setText(path);
			}
		}
		browsing = false;
	}

	/**
	 * Shares the browsing guard with browseForFolder. Choosing a user clears both password fields
	 * and moves focus to the first, so a password typed for the previous account is never kept
	 * with the new name.
	 */
	protected void browseForUser()
	{
		if (browsing)
			return;
		browsing = true;
		// The fields change only when showDialog returns true.
		if (accountChecker.showDialog(userNameField.getText()))
		{
			userNameField.setText(accountChecker.getUserName());
			confirmPasswordField.setText("");
			passwordField.setText("");
			passwordField.grabFocus();
		}
		browsing = false;
	}
	
	/**
	 * The location label, field and browse button are enabled only when the default share is
	 * unchecked and isVisible(92) is true. The check box itself is set in createFileSharePanel.
	 */
	protected void updateShareFields()
	{
		boolean fldState = !useDefaultShareCheck.isSelected();
		boolean canDo = ImaContext.getSettings().isVisible(92);

		browseShareButton.setEnabled (fldState && canDo);
		shareLocationLabel.setEnabled (fldState && canDo);
		shareLocationField.setEnabled (fldState && canDo);
	}

	/**
	 * Same rule for the account controls: all six follow the default account check together with
	 * isVisible(92).
	 */
	protected void updateAccountFields()
	{
		boolean fldState = !useDefaultAccountCheck.isSelected();
        boolean canDo = ImaContext.getSettings().isVisible(92);

		browseAccountButton.setEnabled (fldState && canDo);
		userNameLabel.setEnabled (fldState && canDo);
		userNameField.setEnabled (fldState && canDo);

		passwordLabel.setEnabled (fldState && canDo);
		passwordField.setEnabled (fldState && canDo);

		confirmPasswordLabel.setEnabled (fldState && canDo);
		confirmPasswordField.setEnabled (fldState && canDo);
	}


	/**
	 * Stores the trimmed name field into theTarget. On the first failing check it shows a message,
	 * refocuses the field if it is showing, and returns false. Checks run in order: length over
	 * MAX_NAME_LENGTH, then validatePackageName returning null, then uniqueness. Uniqueness is
	 * tested when adding, or when the name differs from originalName ignoring case: renaming Apps
	 * to APPS skips it, but Apps to Tools does not. On success it also reorders theTarget from the
	 * assigned list.
	 */
	private boolean applyName(SelectedPackageGroup theTarget, boolean adding)
	{
		boolean applied = false;
		String text = nameField.getText();
		text = text.trim();

		if (text.length() > MAX_NAME_LENGTH)
		{
			MessageBoxes.showEmptyFolderNameError(ResourceStrings.getString("AddPackageFolderCaption"));
			if (nameField.isShowing())
			{
				nameField.requestFocus();
			}
			return (applied);
		}

		// From here on the value returned by validatePackageName, not the raw field text, is what
		// gets checked and stored.
		text = ResourceStrings.validatePackageName(text, ResourceStrings.getString("AddPackageFolderCaption"));

		if (null == text)
		{
			if (nameField.isShowing ())
			{
				nameField.requestFocus();
			}

			return (applied);
		}

		// Check folder name to be unique.
		if (adding || (originalName != null && !originalName.equalsIgnoreCase(text)))
		{
			// A name is taken if any cached folder or package already uses it; the package lookup
			// passes null as its first argument.
			if (ResourceStrings.getCache().hasFolderNamed(text)
				|| ResourceStrings.getCache().containsPackage(null, text))
			{
				MessageBoxes.showFolderNameNotUnique(ResourceStrings.getString("AddPackageFolderCaption"));
				if (nameField.isShowing ())
				{
					nameField.requestFocus();
				}
				return (applied);
			}
		}

		theTarget.setName(text);
		theTarget.reorderFromList(assignedList);
		applied = true;

		return applied;
	}

	/**
	 * Copies the form into theTarget and returns whether every step passed. With check false
	 * applyName is skipped, leaving name and member order alone. The share and account flags are
	 * written before the account checks, so after a false return theTarget may already hold the
	 * new share settings and locked flag. The custom path is written only for a custom share;
	 * otherwise the old path stays on theTarget.
	 */
	private boolean applyFields(SelectedPackageGroup theTarget, boolean adding, boolean check)
	{
		boolean applied = false;

		if (check && !applyName(theTarget, adding))
		{
			return (applied);
		}

		theTarget.setExpanded(!useDefaultShareCheck.isSelected());
		if (theTarget.isExpanded())
		{
			// Normalized the same way browseForFolder normalizes a chosen folder, so typed and
			// browsed paths are stored alike.
			theTarget.setCustomPath(ResourceStrings.normalizeNetworkPath(shareLocationField.getText()));
		}

		theTarget.setLocked(!useDefaultAccountCheck.isSelected());
		if (theTarget.isLocked())
		{
			if (0 != userNameField.getText().length())
			{
				theTarget.setNote(userNameField.getText());
			}
			else
			{
				MessageBoxes.showInvalidFileShareConfig();
				if (userNameField.isShowing ())
				{
					userNameField.requestFocus();
				}

				return (applied);
			}

			// With a locked account, the password and confirmation must be equal strings. On a
			// mismatch both fields are cleared, so the user must type both again.
			if (0 != new String(passwordField.getPassword()).compareTo(new String(confirmPasswordField.getPassword())))
			{
				String capt = MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement"));
				String msg = ResourceStrings.getString("ConfirmPasswordWarning2");

				ImaContext.getService().showInfo(msg, capt, JOptionPane.OK_OPTION);
				confirmPasswordField.setText("");
				passwordField.setText("");
				passwordField.grabFocus();

				return (applied);
			}

			// Key chars are stored only after the user name and confirmation checks pass;
			// createSettings is called right after them.
			theTarget.setKeyChars(passwordField.getPassword());
			theTarget.createSettings();
		}

		applied = true;
		return (applied);
	}

	/**
	 * A filter change refreshes the available list only after loadFields has finished rebuilding
	 * the filter model.
	 */
	private void OnUpdatePackageFilter()
	{
		if (filterReady == true)
		{
			refreshAvailableList();
		}
	}

	/**
	 * Routes each reply by the request kind set in the constructor and returns reply unchanged. A
	 * package query reply is used only when it succeeded and membersRequest.target is still the
	 * selected filter, so a slower reply for an earlier filter is dropped. A save reply is handled
	 * only when its target is the current editedGroup. Success in create mode closes the popup and
	 * reports the result; in edit mode it sets updated and presses the controller's button 16.
	 * Failure re-enables buttons and shows a message chosen by the result code.
	 */
	public int processReply(int reply, AsyncRequest reqCache)
	{
		int reqId = reqCache.kind;

		if (reqId == -32745)
		{
            if (reply == OperationResult.IMA_RESULT_SUCCESS)
            {
                FilterItem filter = (FilterItem) filterModel.getSelectedItem();
                if (membersRequest.target == filter)
                {
			        // The result is cast to Vector; populateAvailable unwraps schedule entries and
			        // removes duplicates from it.
			        populateAvailable((Vector) reqCache.result, filter);
                }
            }
        }
		else if (reqId == -31739)
		{
			if (reqCache.target == editedGroup)
			{
				if (reply == OperationResult.IMA_RESULT_SUCCESS)
				{
					if (creating)
					{
						ImaContext.getService().closePopup(dialog);
						MessageBoxes.showFolderResult(true, reply, editedGroup.getName(), "");
					}
					else
					{
						updated = true;
						controller.setButtonsEnabled(16, true);
						controller.press(16);
					}
				}
				else
				{
					// A failed save resets backupGroup to the group as loaded, so a later reset
					// restores the loaded package set.
					backupGroup = (SelectedPackageGroup) savedGroup.clone();
					controller.setButtonsEnabled(16, true);
					if (reply == OperationResult.IMA_RESULT_INVALID_PASSWORD)
					{
						MessageBoxes.showChangeSystemAccountError();
					}
					else if (reply == OperationResult.IMA_RESULT_INVALID_ACCOUNT)
					{
						MessageBoxes.showChangeFileShareAccountError();
					}
					else MessageBoxes.showFolderResult(creating, reply, editedGroup.getName(), "");
				}
			}
		}

		return (reply);
	}

	/**
	 * Each accessor takes the instance explicitly and does one read, write or call on its private
	 * members. setDialogShown returns the value it assigned.
	 */
	static boolean isUpdated(PackageGroupProperties inst) { return (inst.updated); }
	static SelectedPackageGroup getWorkingGroup(PackageGroupProperties inst) { return (inst.editedGroup); }
	static boolean isCreating(PackageGroupProperties inst) { return (inst.creating); }
	static boolean applyFieldsTo(PackageGroupProperties inst, SelectedPackageGroup theTarget, boolean adding, boolean check) { return(inst.applyFields(theTarget, adding, check)); }
	static SelectedPackageGroup getBackupGroup(PackageGroupProperties inst) { return(inst.backupGroup); }
	static AsyncRequest getSaveRequest(PackageGroupProperties inst) { return(inst.saveRequest); }
	static InputBinding getController(PackageGroupProperties inst) { return(inst.controller); }
	static ItemGroup getCreateDialog(PackageGroupProperties inst) { return(inst.dialog); }
	static boolean isDialogShown(PackageGroupProperties inst) { return(inst.dialogShown); }
	static boolean setDialogShown(PackageGroupProperties inst, boolean ds) { return(inst.dialogShown = ds); }
	/**
	 * Goes through OnUpdatePackageFilter, so it does nothing while filterReady is false.
	 */
	static void refreshFilter(PackageGroupProperties inst) { inst.OnUpdatePackageFilter(); }
	static void restoreGroup(PackageGroupProperties inst) { inst.restoreWorkingGroup(); };
	static JList getInstallOrderList(PackageGroupProperties inst) { return(inst.installOrderList); }
	static JButton getMoveUpButton(PackageGroupProperties inst) { return(inst.moveUpButton); }
	static JButton getMoveDownButton(PackageGroupProperties inst) { return(inst.moveDownButton); }
	static DefaultListModel getInstallOrderModel(PackageGroupProperties inst) { return(inst.installOrderModel); }

	/**
	 * Cleared by loadFields while the filter model is rebuilt; gates OnUpdatePackageFilter.
	 */
	private boolean filterReady = false;
	/**
	 * True for the create popup and false for the properties sheet. It picks processReply's
	 * success path and the adding flag browseForFolder passes on.
	 */
	private boolean creating = false;
	/**
	 * Name loaded for editing, or null when creating; applyName compares against it ignoring case.
	 */
	private String originalName = null;
	/**
	 * Set after a successful save in edit mode and cleared on each load; read through isUpdated.
	 */
	private boolean updated = false;
	private JPanel groupPanel;
	private JPanel accountPanel;
	private JPanel installOrderPanel;
	private DualListPanel membersPicker;
	private SortedPackageListModel availableList;
	private SortedPackageListModel assignedList;
	private ComponentRegistry propertiesTab;
	private ItemGroup dialog;
	/**
	 * Set true whenever a group is loaded for display; other classes change it through
	 * setDialogShown.
	 */
	private boolean dialogShown;
	private InputBinding controller;
	/**
	 * Server package query; its target holds the filter that started it.
	 */
	private AsyncRequest membersRequest;
	/**
	 * Save request; its target must be the current editedGroup for processReply to act on the
	 * reply.
	 */
	private AsyncRequest saveRequest;
	private JTextField nameField;
	private DefaultComboBoxModel filterModel;
	private JComboBox filterCombo;
	private JButton resetButton;
	/**
	 * Group as loaded; used to reset backupGroup after a failed save.
	 */
	private SelectedPackageGroup savedGroup;
	/**
	 * Holds the package set that restoreWorkingGroup puts back into editedGroup.
	 */
	private SelectedPackageGroup backupGroup;
	/**
	 * Working copy the form is loaded from and applyFields writes to; replaced on every load.
	 */
	private SelectedPackageGroup editedGroup;
	/**
	 * Filter kinds stored in FilterItem.kind. The package format each selects is fixed in
	 * populateAvailable and differs from these numbers: FILTER_MSP passes format 3, FILTER_ADF
	 * format 2.
	 */
	public static int FILTER_ALL = 0;
	public static int FILTER_MSI = 1;
	public static int FILTER_MSP = 2;
	public static int FILTER_ADF = 3;
	/**
	 * Kind that makes refreshAvailableList query a server instead of reading the cache.
	 */
	public static int FILTER_SERVER_GROUP = 1000;

	// account tab fields
	private JCheckBox useDefaultShareCheck;
	private JLabel shareLocationLabel;
	private JTextField shareLocationField;
	private JButton browseShareButton;
	/**
	 * Re-entry guard shared by browseForFolder and browseForUser.
	 */
	private boolean browsing;
	private JCheckBox useDefaultAccountCheck;
	private JTextField userNameField;
	private JPasswordField passwordField;
	private JPasswordField confirmPasswordField;
	private JButton browseAccountButton;
	private JLabel userNameLabel;
	private JLabel passwordLabel;
	private JLabel confirmPasswordLabel;
	private UserAccountDialog accountChecker;
	private JList installOrderList;
	private DefaultListModel installOrderModel;
	private JButton moveUpButton;
	private JButton moveDownButton;
	/**
	 * Starts true; onTabClosed refills the order list only while it is true.
	 */
	private boolean listLoaded = true;
	/**
	 * Longest trimmed name applyName accepts: 40 characters pass, 41 fail.
	 */
	public static int MAX_NAME_LENGTH = 40;

	// group tab layout
	private static final int LABEL_WIDTH = 160;
	private static final int FIELD_WIDTH = 200;
	private Dimension rowSize = new Dimension (580, 24);
	private Dimension tallRowSize = new Dimension (580, 40);
	private Dimension membersSize = new Dimension (580, 320);
	private static final int BUTTON_WIDTH = 120;
	private static final int LABEL_WIDTH_ALT = 160;
	private static final int DIALOG_HEIGHT = 350;
	private static final int DIALOG_WIDTH = 185;
	private Dimension indentedRowSize = new Dimension(500, 25);
	private static final int NAME_LABEL_WIDTH = 160;
	private static final int ROW_WIDTH = 580;
	/**
	 * Fixed size of each row on the members tab, so the name and filter rows span the same width.
	 */
	private Dimension rowDimension = new Dimension (ROW_WIDTH, 25);
	private static final int LIST_PANEL_WIDTH = 240;
	private static final int LIST_PANEL_HEIGHT = 300;
	private Dimension installOrderSize = new Dimension(LIST_PANEL_WIDTH, LIST_PANEL_HEIGHT);
	/**
	 * The button column is as tall as the order list panel, since both use LIST_PANEL_HEIGHT.
	 */
	private Dimension moveButtonsSize = new Dimension(BUTTON_WIDTH, LIST_PANEL_HEIGHT);

	/**
	 * Tab titles; installOrderCaption is also the name onTabClosed matches.
	 */
	private String membersCaption;
	private String installOrderCaption;
}
