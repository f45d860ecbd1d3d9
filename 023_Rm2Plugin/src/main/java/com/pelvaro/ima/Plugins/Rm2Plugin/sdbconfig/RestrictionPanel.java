package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

/**
 * Panel that allows the user to choose whether or not SDBs can contain
 * process information
 * <P>
 * This is a child panel of SummaryDbConfigChangeView<BR>
 * Panel children: none<BR>
 * Panel parent: SummaryDbConfigChangeView<BR>
 */
class RestrictionPanel extends JPanel
{
	/**
	 * Constructs the panel and builds the layout
	 */
	public RestrictionPanel(SummaryDbConfigChangeView p_owner)
	{
		owner = p_owner;
		buildLayout();
	}

	/**
	 * Builds the UI for this pane.
	 */
	private void buildLayout()
	{
		setLayout(new GridBagLayout());

		String border = RmPlugin.getString("SDBCONFIG_CHANGE_BORDER_RESTRICTIONS");
		setBorder(new TitledBorder(border));

		processesCheckBox = new JCheckBox(RmPlugin.getString("SDBCONFIG_CHANGE_RESTRICTION_PROCESSES"));
		// The visible text and the accessible description come from the same resource key.
		MnemonicUtil.setHotKey(processesCheckBox, 
			RmPlugin.lookupString("SDBCONFIG_CHANGE_RESTRICTION_PROCESSES"));
		
		// The checkbox is the panel's only component and takes a whole row.
		add(processesCheckBox, SummaryDbConfigChangeView.fullRowConstraints);
	}

	/**
	 * Sets the state of the <CODE>processes</CODE> widget
	 */
	void setProcessesSelected(boolean p_selected)
	{
		processesCheckBox.setSelected(p_selected);
	}

	/**
	 * Returns the state of the <CODE>processes</CODE> widget
	 */
	boolean isProcessesSelected()
	{
		// Reads the live checkbox state on each call; the panel stores no copy.
		return processesCheckBox.isSelected();
	}

	/**
	 * Returns a fixed textual description of the object naming the panel.
	 */
	public String toString()
	{
		// Fixed text, the same for every instance and independent of the real class name.
		return "SummaryDbConfigChangeView$RestristionPanel";
	}

	/**
	 * Pointer to the checkbox that lets the user specify whether processes are 
	 * to be collected
	 *
	 */
	JCheckBox processesCheckBox;
	
	/**
	 * Pointer to the owner - i.e. the dialog that contains this widget
	 */
	private final SummaryDbConfigChangeView owner;
}
