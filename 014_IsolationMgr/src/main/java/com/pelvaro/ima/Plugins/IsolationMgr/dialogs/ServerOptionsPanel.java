/*
 * Shows two checkboxes tied to a ServerAIESettings owner: the first mirrors its roots-enabled
 * flag, the second its enabled flag. setActive2 copies values one way or the other, then
 * updateEnabledState decides which boxes the user may edit.
 */
package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.tabs.BaseTabbedView;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;
import com.pelvaro.ima.Plugins.IsolationMgr.settings.ServerAIESettings;

public class ServerOptionsPanel extends BaseTabbedView
{
	// widgets
	protected JCheckBox serverInheritBox;
	protected JCheckBox enableBox; // used only if we're not inheritting

	public ServerOptionsPanel()
	{
		setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.HORIZONTAL;

		serverInheritBox = new JCheckBox();
		String labelText = IsolationMgrPlugin.getResourceText("SERVER_INHERIT");

		serverInheritBox.setText(MnemonicUtil.stripMnemonics(labelText));
		MnemonicUtil.setHotKey(serverInheritBox, labelText);
		gc.insets = new Insets(10, 10, 5, 5);
		add(serverInheritBox, gc);
		serverInheritBox.addItemListener(new ItemStateListener(this));

		enableBox = new JCheckBox();
		labelText = IsolationMgrPlugin.getResourceText("SERVER_ENABLE");
		
		enableBox.setText(MnemonicUtil.stripMnemonics(labelText));
		MnemonicUtil.setHotKey(enableBox, labelText);
		gc.insets = new Insets(0, 30, 5, 5);
		gc.gridy = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weighty = 10;
		gc.weightx = 10;
		add(enableBox, gc);

		// Set the starting enabled state before any settings are loaded.
		updateEnabledState();
	}

	public void setActive2(boolean load)
	{
		// The owner must be a ServerAIESettings, or this cast throws.
		ServerAIESettings settings = (ServerAIESettings) getOwner();
		
		// true reads the settings into the boxes; false writes the boxes back.
		if (load) {
			serverInheritBox.setSelected(settings.isRootsEnabled());
			enableBox.setSelected(settings.isEnabled());
		}
		else {
			settings.setRootsEnabled(serverInheritBox.isSelected());
			settings.setEnabled(enableBox.isSelected());
		}

		// A load may have changed the first box, so editability is worked out again.
		updateEnabledState();
	}

	public void updateEnabledState()
	{
		// Without this right both boxes are disabled; with it and the first box checked, only the
		// first box stays editable.
		boolean enabled = IsolationMgrPlugin.hasRightForItem(83, getData());

		serverInheritBox.setEnabled(enabled);
		enableBox.setEnabled(enabled && !serverInheritBox.isSelected());
	}

	public boolean setExpanded(boolean showError)
	{
		// No check is made on these boxes, so this always reports success.
		return true;
	}

	public void onFocus()
	{
		serverInheritBox.requestFocus();
	}

	public void onValueChanged(String propertyID, ResourceTreeNode source)
	{
		setDirty(false);
	}
}
