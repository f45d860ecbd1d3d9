/*
 * Four checkboxes, forming an Inherit/Enable pair for DLL memory optimization and another for CPU
 * management, are edited here and mapped onto four ServerDocument flags. setActive2(true) reads
 * the flags into the boxes, and setActive2(false) writes the box states back. Each Enable box can
 * be used only while its Inherit box is enabled and unchecked; itemStateChanged and enableAll both
 * apply this rule. Whether anything is editable depends on a per-container permission check that
 * the constructor evaluates once.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument;

public class MalooSettingsPanel extends BasePanel implements ItemListener
{
	private LabeledControl cpuInheritBox= new LabeledControl(this, 2);
	private LabeledControl cpuEnableBox= new LabeledControl(this, 2);
	private LabeledControl dllInheritBox= new LabeledControl(this, 2);
	private LabeledControl dllEnableBox= new LabeledControl(this, 2);

	/**
	 * Computed once in the constructor; enableAll checks this stored value, not the current
	 * settings.
	 */
	private boolean malooEnabled;

	public MalooSettingsPanel(ResourceTreeNode pdData)
	{
		super();

		// The permission is looked up for the type value of the container that resolveContainer
		// finds for the given page data.
		malooEnabled= ImaContext.getSettings().canOpen(ServerMgrPlugin.resolveContainer(pdData).getTypeValue(), 83);

		// Build the panel
		String tstrText= ServerMgrPlugin.localize("Maloo_Server_Instructions");
		LabelTextArea instructionText= new LabelTextArea(tstrText);

		tstrText= ServerMgrPlugin.localizeKey("MalooCPU_Inherit");
		cpuInheritBox.setText2(MnemonicUtil.stripMnemonics(tstrText));
		MnemonicUtil.setHotKey(cpuInheritBox, tstrText);
		// All four boxes start checked until setActive2(true) loads the document's values.
		cpuInheritBox.setChecked(true);

		tstrText= ServerMgrPlugin.localizeKey("MalooCPU_Enable");
		cpuEnableBox.setText2(MnemonicUtil.stripMnemonics(tstrText));
		MnemonicUtil.setHotKey(cpuEnableBox, tstrText);
		cpuEnableBox.setChecked(true);

		tstrText= ServerMgrPlugin.localizeKey("MalooDLL_Inherit");
		dllInheritBox.setText2(MnemonicUtil.stripMnemonics(tstrText));
		MnemonicUtil.setHotKey(dllInheritBox, tstrText);
		dllInheritBox.setChecked(true);

		tstrText= ServerMgrPlugin.localizeKey("MalooDLL_Enable");
		dllEnableBox.setText2(MnemonicUtil.stripMnemonics(tstrText));
		MnemonicUtil.setHotKey(dllEnableBox, tstrText);
		dllEnableBox.setChecked(true);

		// Only the Inherit boxes get listeners, because their state is what decides whether the
		// matching Enable box is usable.
		cpuInheritBox.addItemListener2(this);
		dllInheritBox.addItemListener2(this);

		//layout controls
		setLayout(new GridBagLayout());
		// One constraints object is reused for every add, so earlier settings carry over: weightx
		// 1 and the NORTHWEST anchor apply to all rows, and weighty 1 is set only on the last row
		// so it takes the leftover height and keeps the content at the top.
		GridBagConstraints lObj= new GridBagConstraints();
  
		lObj.gridx= 0;
		lObj.gridy= 0;
		lObj.gridwidth= 1;
		lObj.gridheight= 1;
		lObj.weightx= 1;
		lObj.anchor= GridBagConstraints.NORTHWEST;
		lObj.fill= GridBagConstraints.BOTH;
		lObj.insets= new Insets(0, 10, 5, 10);

		// add instructions
		add(instructionText, lObj);

		// add dll region header
		lObj.gridy= 1;
		lObj.fill= GridBagConstraints.NONE;
		lObj.insets= new Insets(5, 10, 0, 10);
		// The DLL pair is placed above the CPU pair, and each Enable box is indented 20 pixels
		// more than its Inherit box.
		add(dllInheritBox.getComponent(), lObj);
		lObj.gridy= 2;
		lObj.insets= new Insets(0, 30, 0, 10);
		add(dllEnableBox.getComponent(), lObj);

		// add cpu svr mgmt region header
		lObj.gridy= 3;
		lObj.insets= new Insets(0, 10, 0, 10);
		add(cpuInheritBox.getComponent(), lObj);
		lObj.gridy= 4;
		lObj.weighty= 1;
		lObj.insets= new Insets(0, 30, 0, 10);
		add(cpuEnableBox.getComponent(), lObj);

		endUpdate();

		if (malooEnabled)
		{
			enableAll();
		}
		else
		{
			disableAll();
		}
	}


	public void setActive2(boolean pbIsBusy)
	{
		// The base class is called first, then this panel moves its own four values in the chosen
		// direction.
		super.setActive2(pbIsBusy);
		ServerDocument pdc = (ServerDocument) getOwner();
		
		if(pbIsBusy)
		{
			beginUpdate();
            // The mapping is: CPU Inherit to getCpuMgmtEnabled, CPU Enable to getCpuMgmtFlag, DLL
            // Inherit to getMemoryOptFlag, and DLL Enable to getMemoryOptSetting.
            boolean cpuIhneritOptionBool = pdc.getCpuMgmtEnabled();
            boolean cpuEnableOptionBool = pdc.getCpuMgmtFlag();
            boolean dllInheritOptionBool = pdc.getMemoryOptFlag();
            boolean dllEnableOptionBool = pdc.getMemoryOptSetting();
            cpuInheritBox.setChecked(cpuIhneritOptionBool);
            cpuEnableBox.setChecked(cpuEnableOptionBool);
            dllInheritBox.setChecked(dllInheritOptionBool);
            dllEnableBox.setChecked(dllEnableOptionBool);
            endUpdate();
		}
		else
		{
            // All four states are written back whether or not a box is currently enabled, so a
            // disabled Enable box still stores its checked value.
            boolean  cpuIhneritOption = cpuInheritBox.isChecked();
            boolean  cpuEnableOption = cpuEnableBox.isChecked();
            boolean dllInheritOption = dllInheritBox.isChecked();
            boolean dllEnableOption = dllEnableBox.isChecked();
			pdc.setCpuMgmtEnabled(cpuIhneritOption);
			pdc.setCpuMgmtFlag(cpuEnableOption);
			pdc.setMemoryOptFlag(dllInheritOption);
			pdc.setMemoryOptSetting(dllEnableOption);
		}
	}


	protected void  onThirteenthUpdate()
	{
	}


	public void handleNotification(String pstrMsg, ResourceTreeNode ppdData)
	{
	}


	// ItemListener
	public void itemStateChanged(ItemEvent evt)
	{
		// An Enable box is usable only when its Inherit box is enabled and unchecked. For example,
		// checking DLL Inherit disables DLL Enable but keeps its checked state.
		cpuEnableBox.setEnabled2(cpuInheritBox.isEnabled2() && !cpuInheritBox.isChecked());
		dllEnableBox.setEnabled2(dllInheritBox.isEnabled2() && !dllInheritBox.isChecked());
	}


    public void enableAll() {
        // Without the permission nothing is enabled; otherwise both Inherit boxes are enabled and
        // each Enable box follows the unchecked state of its Inherit box.
        if (!malooEnabled) {
            return;
        }
        this.cpuInheritBox.setEnabled2(true);
        this.cpuEnableBox.setEnabled2(!this.cpuInheritBox.isChecked());
        this.dllInheritBox.setEnabled2(true);
        this.dllEnableBox.setEnabled2(!this.dllInheritBox.isChecked());
    }

    public void disableAll() {
        super.disableAll();
    }
}
