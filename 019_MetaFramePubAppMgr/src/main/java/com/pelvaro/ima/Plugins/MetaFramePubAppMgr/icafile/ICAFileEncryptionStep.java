/*
 * Wizard step that shows an instruction label above an EncryptionSettingsPanel and forwards almost
 * every lifecycle call to that panel. attachContext hands the step context on, prepare loads the
 * panel, and setActive moves the level between panel and step, with the combo's selection listener
 * detached during an activating transfer. isPageValid and canGoBack write the panel's value back,
 * while canProceed asks the panel alone. The selection listener is built once in buildUI and is
 * added or removed around activation and when the step hides. The step sits after the step named
 * by windowSizeTitle and before the one named by compressTitle.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icafile;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.ui.BasicPanel;
import com.pelvaro.ima.Ext.Framework.ui.StepContext;
import com.pelvaro.ima.Ext.Widgets.text.TextLabel;
import com.pelvaro.ima.Ext.Widgets.wizard.TitledWizardStep;
import com.pelvaro.ima.Ext.Widgets.wizard.Wizard;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.EncryptionSettingsPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;

public class ICAFileEncryptionStep extends TitledWizardStep
{
	private GridBagLayout				layout = new GridBagLayout();
	private TextLabel		instructionLabel = new TextLabel();

	private GridBagLayout spareLayout = new GridBagLayout();

	/**
	 * Every level-related call of this step goes to this panel, which also supplies the combo that
	 * the selection listener watches.
	 */
	private EncryptionSettingsPanel	encryptionPanel = new EncryptionSettingsPanel(2);

	/**
	 * Assigned as the last statement of buildUI and shared by addListeners, removeListeners and
	 * onHide, which attach or detach this same instance on the combo.
	 */
	private ActionListener listener;

	public ICAFileEncryptionStep()
	{
		try
		{
			buildUI();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Runs whether or not buildUI threw, because the exception is only printed.
		setReady(true);
	}

	/******************************/
	/* titled step event handlers */
	/******************************/

	//=========================================================
	public void attachContext(StepContext context)
	//=========================================================
	{
		super.attachContext(context);
		// The panel receives the same context the base step was just given.
		encryptionPanel.attachContext(context);
	}

	//=====================
	public void prepare()
	//=====================
	{
		// Panel values are loaded first, then the base step prepares itself.
		encryptionPanel.loadFromModel();
		super.prepare();
	}

	//=============================================================
	public boolean isPageValid()
	//=============================================================
	{
		// Despite its name the flag holds a validity result. A true base check lets saveChanges
		// run, and its return decides the page. A failed base check returns false and nothing is
		// saved.
		boolean exceptionOccurred = super.isPageValid();
		if (exceptionOccurred)
			exceptionOccurred = encryptionPanel.saveChanges();
		return exceptionOccurred;
	}

	//===========================================
	public void setActive(boolean active)
	//===========================================
	{
		// On activation the combo listener is taken off first, so no selection handler is attached
		// while transferLevel moves the level; it is put back afterwards. A deactivating call
		// leaves the listeners as they are.
		if (active)
			removeListeners();
		encryptionPanel.transferLevel(active);
		if (active)
			addListeners();
	}

	//=================================================
	public boolean canProceed(boolean checkingWizard)
	//=================================================
	{
		// Moving forward is decided only by the panel's level check; the base class is not
		// consulted.
		return encryptionPanel.validateLevel(checkingWizard);
	}

	//=================
	public void addListeners()
	//=================
	{
		encryptionPanel.getCombo().addSelectionListener(listener);
		super.addListeners();
	}

	//====================
	public void removeListeners()
	//====================
	{
		encryptionPanel.getCombo().removeSelectionListener(listener);
		super.removeListeners();
	}

	//=======================================
	public String getNextStepName() { return IcaFileDocument.compressTitle; }
	//=======================================
	public String getPreviousStepName() { return IcaFileDocument.windowSizeTitle; }

	//==================================================
	public boolean canGoBack(boolean checkingWizard)
	//==================================================
	{
		// A wizard check returns the base answer without saving. An actual back move saves the
		// level and is always allowed.
		if (checkingWizard)
			return super.canGoBack(checkingWizard);

		encryptionPanel.saveLevel();
		return true;
	}

	//=========================
	public void updateButtons()
	//=========================
	{
		// Button index 3 of the owner's button bar is enabled only while this step is current; the
		// owner must be a Wizard or the cast throws.
		if (isCurrentStep())
			((Wizard)getOwner()).getButtonBar().setButtonEnabled(3, true);
	}

	//==================================
	public boolean isCancelAllowed()
	//==================================
	{
		return false;
	}

	//==================================
	public boolean isBackAllowed()
	//==================================
	{
		return false;
	}

	//==================
	public void showHelp()
	//==================
	{
		IMAHelpMgr.showHelp(getHelpId());
	}

	//==================
	public String getHelpId()
	//==================
	{
		return "jatICAFileWizL2";
	}

	//===============================
	public ImageIcon getIcon()
	//===============================
	{ return ((IcaFileDocument)getOwner()).getIcon(); }

	//===============================
	public void focusFirstField()
	//===============================
	{
		encryptionPanel.focusCombo();
	}

	//===============================
	public void attachKeyListener(KeyListener listener)
	//===============================
	{
		encryptionPanel.addComboKeyListener(listener);
	}

	//===============================
	public void detachKeyListener(KeyListener listener)
	//===============================
	{
		encryptionPanel.removeComboKeyListener(listener);
	}

	//===============================
	public void onHide()
	//===============================
	{
		// Only the selection listener is removed here; anything else is left to the base onHide.
		encryptionPanel.getCombo().removeSelectionListener(listener);
		super.onHide();
	}

	//=====================================
	private void buildUI() throws Exception
	//=====================================
	{
		instructionLabel.setText(ResourceManager.getString("ICA_File_Encryption_Instructions"));

		this.setLayout(layout);
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the label fills its row up to the
		// last column.
		this.add(instructionLabel,  new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.defaultInsets, 0, 0));
		// Row weights are 0 for the label, then 0.1, 1.0 and 1.0. Extra height of 210 pixels is
		// therefore split as 10, 100 and 100, keeping this spacer thin and giving the panel and
		// the bottom filler equal shares.
		this.add(new BasicPanel(),   new GridBagConstraints(0, 1, 1, 1, 1.0, 0.1
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets,0,0));
		this.add(encryptionPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));
		this.add(new BasicPanel(),   new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));

		listener = new EncryptionComboListener(this);
	}

	//======================
	public String toString()
	//======================
	{
		return "ICAFileEncryption";
	}
}
