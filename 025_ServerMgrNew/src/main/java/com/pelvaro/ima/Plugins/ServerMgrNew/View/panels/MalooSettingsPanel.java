package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.PageData;
import com.pelvaro.ima.Ext.Framework.Tools.Licensing;
import com.pelvaro.ima.Ext.Framework.Tools.ListTools;
import com.pelvaro.ima.Ext.Framework.ui.controls.OptionCheckBox;
import com.pelvaro.ima.Ext.Widgets.text.TextBlock;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.model.ServerDocument;

public class MalooSettingsPanel extends BasePanel implements ItemListener
{
	private OptionCheckBox cpuInheritBox= new OptionCheckBox(this, 2);
	private OptionCheckBox cpuEnableBox= new OptionCheckBox(this, 2);
	private OptionCheckBox dllInheritBox= new OptionCheckBox(this, 2);
	private OptionCheckBox dllEnableBox= new OptionCheckBox(this, 2);

	private boolean malooEnabled;

	public MalooSettingsPanel(PageData pdData)
	{
		super();

		// The license is checked once, for this page's node, and kept for the panel's lifetime.
		malooEnabled= Licensing.getLicenseChecker().isFeatureLicensedFor(ServerMgrPlugin.resolveNode(pdData).getNodeId(), 83);

		// Build the panel
		String tstrText= ServerMgrPlugin.localize("Maloo_Server_Instructions");
		TextBlock instructionText= new TextBlock(tstrText);

		tstrText= ServerMgrPlugin.localizeKey("MalooCPU_Inherit");
		cpuInheritBox.setLabel(ListTools.stripMnemonic(tstrText));
		ListTools.setMnemonic(cpuInheritBox, tstrText);
		// All four boxes start checked until setBusy(true) loads the document's values.
		cpuInheritBox.setChecked(true);

		tstrText= ServerMgrPlugin.localizeKey("MalooCPU_Enable");
		cpuEnableBox.setLabel(ListTools.stripMnemonic(tstrText));
		ListTools.setMnemonic(cpuEnableBox, tstrText);
		cpuEnableBox.setChecked(true);

		tstrText= ServerMgrPlugin.localizeKey("MalooDLL_Inherit");
		dllInheritBox.setLabel(ListTools.stripMnemonic(tstrText));
		ListTools.setMnemonic(dllInheritBox, tstrText);
		dllInheritBox.setChecked(true);

		tstrText= ServerMgrPlugin.localizeKey("MalooDLL_Enable");
		dllEnableBox.setLabel(ListTools.stripMnemonic(tstrText));
		ListTools.setMnemonic(dllEnableBox, tstrText);
		dllEnableBox.setChecked(true);

		// Only the inherit boxes are listened to, since they alone decide whether their enable box
		// is usable.
		cpuInheritBox.addItemListener(this);
		dllInheritBox.addItemListener(this);

		//layout controls
		setLayout(new GridBagLayout());
		// One constraints object is reused, so each later add keeps fields set earlier unless
		// changed, such as weightx 1 and, from the second row on, fill NONE.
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
		add(dllInheritBox.getComponent(), lObj);
		lObj.gridy= 2;
		// Indent 30 instead of 10 places each enable box under its inherit box.
		lObj.insets= new Insets(0, 30, 0, 10);
		add(dllEnableBox.getComponent(), lObj);

		// add cpu svr mgmt region header
		lObj.gridy= 3;
		lObj.insets= new Insets(0, 10, 0, 10);
		add(cpuInheritBox.getComponent(), lObj);
		lObj.gridy= 4;
		// Only the last row gets vertical weight, so spare height goes below the controls.
		lObj.weighty= 1;
		lObj.insets= new Insets(0, 30, 0, 10);
		add(cpuEnableBox.getComponent(), lObj);

		endUpdate();

		if (malooEnabled)
		{
			enableControls();
		}
		else
		{
			disableControls();
		}
	}


	public void setBusy(boolean pbIsBusy)
	{
		super.setBusy(pbIsBusy);
		ServerDocument pdc = (ServerDocument) getDocument();
		
		if(pbIsBusy)
		{
			beginUpdate();
            // The box-to-document mapping must match the write-back below. CPU inherit goes with
            // CpuMgmtEnabled, CPU enable with CpuMgmtFlag, DLL inherit with MemoryOptFlag, and DLL
            // enable with MemoryOptSetting.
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


	public void handleNotification(String pstrMsg, PageData ppdData)
	{
	}


	// ItemListener
	public void itemStateChanged(ItemEvent evt)
	{
		// An enable box is usable only while its inherit box is enabled and unchecked.
		cpuEnableBox.setEnabled(cpuInheritBox.isEnabled() && !cpuInheritBox.isChecked());
		dllEnableBox.setEnabled(dllInheritBox.isEnabled() && !dllInheritBox.isChecked());
	}


    public void enableControls() {
        // Unlicensed nodes keep their disabled state. The enable boxes follow the same rule as
        // itemStateChanged.
        if (!malooEnabled) {
            return;
        }
        this.cpuInheritBox.setEnabled(true);
        this.cpuEnableBox.setEnabled(!this.cpuInheritBox.isChecked());
        this.dllInheritBox.setEnabled(true);
        this.dllEnableBox.setEnabled(!this.dllInheritBox.isChecked());
    }

    public void disableControls() {
        super.disableControls();
    }
}
