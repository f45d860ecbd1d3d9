package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.tabs.BaseTabbedView;
import javax.swing.JComboBox;
import javax.swing.JComboBox;
import com.pelvaro.ima.Ext.Widgets.combo.SelectableComboBoxModel;
import com.pelvaro.ima.Ext.Widgets.combo.SelectableComboBoxModel;
import com.pelvaro.ima.Ext.aiesal.AbstractRecord;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;
import com.pelvaro.ima.Plugins.IsolationMgr.settings.AIEServer;
import com.pelvaro.ima.Plugins.IsolationMgr.settings.AIEServerSettings;

/**
	Select AIE roots
 */
public class ServerRootsPanel3 extends BaseTabbedView
{
	// widgets
	protected InstallPathsPanel rootOptions;
	protected JComboBox rootCombo;
	protected JList configuredList;
	protected JButton addButton, removeButton;
	
	// the configured root whose settings are shown; null unless exactly
	// one configured root is selected
	protected AIEServer selectedRoot;

	// set true while we're tearing-down/rebuilding the lists
	protected boolean updatingList = false;

	
	public ServerRootsPanel3()
	{
		setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(2, 2, 2, 2);
		
		JPanel listPanel = new JPanel(new GridBagLayout());
		String labelText = IsolationMgrPlugin.getResourceText("SERVER_ROOTS_CHOOSE");
		JLabel chooseLabel = new JLabel(MnemonicUtil.stripMnemonics(labelText));
		MnemonicUtil.setHotKey(chooseLabel, labelText);
		listPanel.add(chooseLabel, gc);
		rootCombo = new JComboBox(
				new SelectableComboBoxModel());
		chooseLabel.setLabelFor(rootCombo);
		gc.gridy = 1;
		listPanel.add(rootCombo, gc);
		// A focus change on the combo alters what updateButtons enables, since the root options
		// are disabled while the combo has focus.
		rootCombo.addFocusListener(new FocusRefreshListener(this));
		labelText = IsolationMgrPlugin.getResourceText("SERVER_ROOTS_ADD");
		addButton = new JButton(MnemonicUtil.stripMnemonics(labelText));
		addButton.setDefaultCapable(false);
		MnemonicUtil.setHotKey(addButton, labelText);
		gc.gridy = 2;
		gc.fill = GridBagConstraints.NONE;
		listPanel.add(addButton, gc);
		addButton.addActionListener(new ServerRootsAddListener(this));
		labelText = IsolationMgrPlugin.getResourceText("SERVER_ROOTS_CONFIGURED");
		JLabel currentLabel = new JLabel(MnemonicUtil.stripMnemonics(labelText));
		MnemonicUtil.setHotKey(currentLabel, labelText);
		gc.gridy = 3;
		listPanel.add(currentLabel, gc);

		configuredList = new JList(new SelectableComboBoxModel());
		currentLabel.setLabelFor(configuredList);
		JScrollPane scroller = new JScrollPane(configuredList);
		scroller.setPreferredSize(new Dimension(200, 150));
		gc.gridy = 4;
		listPanel.add(scroller, gc);
		configuredList.addListSelectionListener(new RootsSelectionListener(this));
		configuredList.setCellRenderer(new ServerCellRenderer(this));
		labelText = IsolationMgrPlugin.getResourceText("SERVER_ROOTS_REMOVE");
		removeButton = new JButton(MnemonicUtil.stripMnemonics(labelText));
		removeButton.setDefaultCapable(false);
		MnemonicUtil.setHotKey(removeButton, labelText);
		gc.gridy = 5;
		gc.fill = GridBagConstraints.NONE;
		listPanel.add(removeButton, gc);
		removeButton.addActionListener(new ServerRootsRemoveListener(this));
		gc.gridy = 0;
		gc.gridx = 0;
		add(listPanel, gc);

		rootOptions = new InstallPathsPanel(this);
		
		gc.gridx++;
		gc.weightx = 10;
		gc.weighty = 10;
		add(rootOptions, gc);

		updateButtons();
	}

	public void setActive2(boolean load)
	{
		AIEServerSettings settings = (AIEServerSettings) getOwner();
		if (load) {
			// force the configured list to reload itself
			SelectableComboBoxModel configuredModel = (SelectableComboBoxModel) configuredList.getModel();
			// Both models are cleared before refilling, so reloading never duplicates entries.
			configuredModel.clear();
			configuredModel.addAllItems(settings.getSelectedServers());

			// force the AIEServer list to reload itself
			SelectableComboBoxModel availableModel =
				(SelectableComboBoxModel) rootCombo.getModel();
			availableModel.clear();
			availableModel.addAllItems(settings.getAvailableServers());
			
			// select the first available server
			if (availableModel.getSize() >= 1)
				rootCombo.setSelectedIndex(0);
			
			// now load the appropriate settings data
			loadSelectedRoot();
		}
		else {
			saveCurrentRoot();
		}

		// refresh the enabled state of the controls
		updateButtons();
	}

	// update any buttons that might have been touched by another control
	public void updateButtons()
	{
		boolean state = IsolationMgrPlugin.canCopy(getData());

		AIEServerSettings setting = (AIEServerSettings) getOwner();
		rootCombo.setEnabled(( state && (rootCombo.getItemCount() > 0) ));
		configuredList.setEnabled(true);

		addButton.setEnabled(state && (rootCombo.getSelectedItem() != null));
		
		Object[] selection = configuredList.getSelectedValues();
		boolean removable = state && (selection.length >= 1);

		// Removal is allowed only if every selected server passes the isServerEnabled check, and
		// the loop stops at the first one that fails.
		for (int i = 0; removable && (i < selection.length); i++) {
			AIEServer item = (AIEServer) selection[i];

			removable = removable && !setting.isServerEnabled(item);
		}

		removeButton.setEnabled(removable);


		// update the rootOptions state if necessary
		if (selectedRoot != null) {
			// The options are editable only when copying is allowed, the combo does not hold
			// focus, and the shown root fails isServerEnabled.
			rootOptions.setEnabled( (state && !rootCombo.hasFocus() &&
					!setting.isServerEnabled(selectedRoot)) );
			rootOptions.setBrowseStartPath(selectedRoot.toString());
		}
		else
			rootOptions.setEnabled(false);
	}
	
	// remove the selected root from the combobox and put it into the configured list
	protected void removeSelectedRoot()
	{
		// Nothing moves if the options shown on the panel do not validate.
		if (!setExpanded(true))
			return;

		AIEServer root = (AIEServer) rootCombo.getSelectedItem();
		SelectableComboBoxModel comboModel = (SelectableComboBoxModel) rootCombo.getModel();

		comboModel.removeElement(root);
		// The next combo entry, or none when the combo is empty, becomes selected so the combo
		// never points at the moved item.
		rootCombo.setSelectedIndex((rootCombo.getItemCount() > 0) ? 0 : -1);

		SelectableComboBoxModel listModel = (SelectableComboBoxModel) configuredList.getModel();
		listModel.addItem(root);
		
		// Clearing first makes the moved root the single selection, so its settings are what get
		// loaded.
		configuredList.clearSelection();
		configuredList.setSelectedValue(root, true);
	}
	
	// move all the selected items in the configured list back into the combo box
	protected void addSelectedRoots()
	{
		// This flag stays true while the list is rebuilt, and it is cleared before
		// loadSelectedRoot runs.
		updatingList = true;
		
		Object[] selection = configuredList.getSelectedValues();
		// The indices are captured before clearSelection, which would otherwise leave nothing to
		// remove.
		int[] indexes = configuredList.getSelectedIndices();

		// clear the selection before the list is re-populated
		configuredList.clearSelection();
			
		// remove the selected servers from the AIE server settings and
		// collect them to go back to the combo box
		Vector strings = new Vector(selection.length);
		AIEServerSettings settings = (AIEServerSettings) getOwner();
		for (int i = 0; i < selection.length; i++) {
			AIEServer selected = (AIEServer) selection[i];
			settings.removeServer(selected);
			strings.add(selected);
		}

		// update the list and combos
		SelectableComboBoxModel listModel = (SelectableComboBoxModel) configuredList.getModel();
		// Removing by the captured indices drops exactly the rows that were selected.
		listModel.removeIndices(indexes);

		SelectableComboBoxModel comboModel =
			(SelectableComboBoxModel) rootCombo.getModel();
		comboModel.addAllItems(strings);

		if (rootCombo.getSelectedItem() == null)
			rootCombo.setSelectedIndex(0);

		updatingList = false;
		loadSelectedRoot();
		updateButtons();
		rootCombo.requestFocus();
	}
	
	// save the currently-displayed root settings
	protected void saveCurrentRoot()
	{
		// Disabled options are never written back, so a root that passes isServerEnabled, or one
		// shown without copy rights, keeps its stored settings.
		if ((selectedRoot == null) || (!rootOptions.isEnabled()))
			return;

		AIEServerSettings settings = (AIEServerSettings) getOwner();
		AbstractRecord serverSettings = settings.getServerSettings(selectedRoot);

		serverSettings.setTitle(rootOptions.getUserFiles());
		serverSettings.setAuthor(rootOptions.getUserRegistry());
		serverSettings.setSource(rootOptions.getInstallFiles());
		serverSettings.setCategory(rootOptions.getInstallRegistry());

		settings.setServerSettings(selectedRoot, serverSettings);
	}

	// load the data associated with the currently-selected root
	protected void loadSelectedRoot()
	{
		Object[] selection = configuredList.getSelectedValues();
		// With no selection or several selected roots, nothing is shown, and blank fields make
		// sure stale values are not saved under another root.
		if (selection.length != 1) {
			selectedRoot = null;
			rootOptions.setValues("", "", "", "");
			
			return;
		}

		selectedRoot = (AIEServer) selection[0];
		AIEServerSettings settings = (AIEServerSettings) getOwner();
		AbstractRecord serverSettings = settings.getServerSettings(selectedRoot);

		rootOptions.setValues(serverSettings.getTitle(),
							  serverSettings.getAuthor(),
							  serverSettings.getSource(),
							  serverSettings.getCategory());
	}
	
	// make sure that the settings for the currently-selected root are acceptable
	public boolean setExpanded(boolean displayError)
	{
		return rootOptions.validate(displayError, false);
	}

	// give focus to the roots combo box
	public void onFocus()
	{
		rootCombo.requestFocus();
	}
}
