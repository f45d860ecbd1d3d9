package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import java.awt.GridBagLayout;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

/**
 * Panel that controls whether or not SDB is enabled.
 * <P>
 * This is a child panel of SummaryDbConfigChangeView<BR>
 * Panel children: none<BR>
 * Panel parent: SummaryDbConfigChangeView<BR>
 */
class MasterPanel extends JPanel
{
	/**
	 * Constructs the panel and builds the layout
	 */
	public MasterPanel(SummaryDbConfigChangeView p_owner)
	{
		owner = p_owner;
		// createAction must run first, because buildLayout builds the checkbox from enableAction.
		createAction();
		buildLayout();
	}

	/**
	 * Creates the enable action.
	 */
	private void createAction()
	{
		// The enable checkbox gets its label text from this action, not from the checkbox itself.
		enableAction 	= 	new NoOpAction(this, 
										RmPlugin.getString("SDBCONFIG_ACTION_ENABLE"));
	}

	/**
	 * Builds the UI for this pane.
	 */
	private void buildLayout()
	{
		setLayout(new GridBagLayout());
		String border = RmPlugin.getString("SDBCONFIG_CHANGE_BORDER_SWITCH_STATUS");
		setBorder(new TitledBorder(border));

		enableCheckBox = new JCheckBox(enableAction);
		MnemonicUtil.setHotKey(enableCheckBox, RmPlugin.lookupString("SDBCONFIG_ACTION_ENABLE"));
		
		// owner is passed here, so it must be assigned before buildLayout runs.
		SummaryDbConfigChangeView.setFocusComponent(owner, enableCheckBox);
		// The checkbox starts unselected; callers set the real state through setEnableSelected.
		enableCheckBox.setSelected(false);

		add(enableCheckBox, SummaryDbConfigChangeView.fullRowConstraints);
	}

	/**
	 * Sets the <CODE>selected</CODE> state of the <CODE>enable</CODE> checkbox
	 */
	void setEnableSelected(boolean p_selected)
	{
		enableCheckBox.setSelected(p_selected);
	}

	/**
	 * Returns the selected state of the <CODE>enable</CODE> checkbox
	 */
	boolean isEnableSelected()
	{
		return (enableCheckBox.isSelected());
	}

	/**
	 * Returns a fixed textual description of the object naming the panel.
	 */
	public String toString()
	{
		return "SummaryDbConfigChangeView$MasterPanel";
	}

	/**
	 * Pointer to the action behind the enable checkbox.
	 */
	AbstractAction enableAction;
	
	/**
	 * Pointer to the checkbox representing the enable/disable state
	 */
	JCheckBox enableCheckBox;

	/**
	 * Pointer to the owner - i.e. the dialog that contains this widget
	 */
	private final SummaryDbConfigChangeView owner;
}
