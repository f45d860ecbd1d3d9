package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;

import com.pelvaro.ima.Ext.Framework.DataTypes.TreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ButtonTextHelper;
import com.pelvaro.ima.Ext.Framework.pages.PropertyPage;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;
import com.pelvaro.ima.Plugins.IsolationMgr.data.ServerAIESettings;

public class ServerOptionsPanel extends PropertyPage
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

		serverInheritBox.setText(ButtonTextHelper.getText(labelText));
		ButtonTextHelper.setMnemonic(serverInheritBox, labelText);
		gc.insets = new Insets(10, 10, 5, 5);
		add(serverInheritBox, gc);
		// Each toggle of this box has to refresh whether the enable box can be edited.
		serverInheritBox.addItemListener(new ItemStateListener(this));

		enableBox = new JCheckBox();
		labelText = IsolationMgrPlugin.getResourceText("SERVER_ENABLE");
		
		enableBox.setText(ButtonTextHelper.getText(labelText));
		ButtonTextHelper.setMnemonic(enableBox, labelText);
		// The larger left inset indents this box under the inherit box.
		gc.insets = new Insets(0, 30, 5, 5);
		gc.gridy = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		// Only the last row carries weight, so spare space collects below and to the right and
		// both boxes stay at the top-left.
		gc.weighty = 10;
		gc.weightx = 10;
		add(enableBox, gc);

		updateEnabledState();
	}

	public void transferData(boolean load)
	{
		ServerAIESettings settings = (ServerAIESettings) getData();
		
		if (load) {
			serverInheritBox.setSelected(settings.isRootsEnabled());
			enableBox.setSelected(settings.isEnabled());
		}
		else {
			settings.setRootsEnabled(serverInheritBox.isSelected());
			settings.setEnabled(enableBox.isSelected());
		}

		// A load changes the inherit box, so the enable box's editability must be worked out again
		// here.
		updateEnabledState();
	}

	public void updateEnabledState()
	{
		boolean enabled = IsolationMgrPlugin.hasRightForItem(83, getNode());

		serverInheritBox.setEnabled(enabled);
		// The enable box can be edited only when the right is held and the inherit box is cleared.
		enableBox.setEnabled(enabled && !serverInheritBox.isSelected());
	}

	public boolean isValidPage(boolean showError)
	{
		return true;
	}

	public void focusFirstField()
	{
		serverInheritBox.requestFocus();
	}

	public void onValueChanged(String propertyID, TreeNode source)
	{
		// Any value change reported here leaves the page marked as unmodified.
		setModified(false);
	}
}
