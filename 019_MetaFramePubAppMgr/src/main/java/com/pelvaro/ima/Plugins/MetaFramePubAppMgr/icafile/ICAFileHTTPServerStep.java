/*
 * Wizard step that places an instruction label above an IcaFileSettingsPanel and forwards the step
 * lifecycle to that panel. attachContext passes the context on and prepare loads the panel's
 * value. setActive moves data between the panel and the step, and validateInput and canGoBack
 * write it back. The class is also a DocumentListener: each insert, remove or change event
 * triggers a transfer out of the panel through setActive(false). The step follows the step named
 * by audioTitle and precedes the one named by fileNameTitle.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icafile;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.ui.BasicPanel;
import com.pelvaro.ima.Ext.Framework.ui.StepContext;
import com.pelvaro.ima.Ext.Widgets.text.TextLabel;
import com.pelvaro.ima.Ext.Widgets.wizard.TitledWizardStep;
import com.pelvaro.ima.Ext.Widgets.wizard.Wizard;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.IcaFileSettingsPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ICAFileHTTPServerStep extends TitledWizardStep  implements DocumentListener
{
	private GridBagLayout				layout = new GridBagLayout();
	private TextLabel		instructionLabel = new TextLabel();

	/**
	 * Focus, key listeners, validation, navigation checks and data transfer of this step are all
	 * delegated to this panel.
	 */
	private IcaFileSettingsPanel		httpServerPanel = new IcaFileSettingsPanel(2);

	public ICAFileHTTPServerStep()
	{
		try
		{
			buildUI();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Runs even if buildUI threw, since the exception is only printed.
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
		// The panel gets the same context the base step was just given.
		httpServerPanel.attachContext(context);
	}

	//=====================
	public void prepare()
	//=====================
	{
		// The panel loads its value before the base prepare runs.
		httpServerPanel.loadValue();
		super.prepare();
	}

	//===========================================================
	public boolean validateInput(boolean checkingWizard)
	//===========================================================
	{
		// The flag holds a validity result, not an exception. applyChanges runs only when the base
		// validation passed, and its result becomes the step's answer. A base failure returns
		// false without applying anything.
		boolean exceptionOccurred = super.validateInput(checkingWizard);

		if( exceptionOccurred )
			exceptionOccurred = httpServerPanel.applyChanges(checkingWizard);


		return exceptionOccurred;
	}

	//========================================
	public void setActive(boolean active)
	//========================================
	{
		// Listeners are taken off only around an activating transfer and put back afterwards. A
		// deactivating transfer, such as the one started by changedUpdate, leaves them attached.
		if (active)
			removeListeners();
		httpServerPanel.transferData(active);
		if (active)
			addListeners();
	}

	//=================================================
	public boolean canProceed(boolean checkingWizard)
	//=================================================
	{
		// Forward navigation is decided by the panel alone.
		return httpServerPanel.canProceed(checkingWizard);
	}

	//=================
	public void addListeners()
	//=================
	{
		// Both listener methods only call the base class; this step registers no listeners of its
		// own.
		super.addListeners();
	}

	//====================
	public void removeListeners()
	//====================
	{
		super.removeListeners();
	}

	//=======================================
	public String getNextStepName() { return IcaFileDocument.fileNameTitle; }
	//=======================================
	public String getPreviousStepName() { return IcaFileDocument.audioTitle; }

	//==================================================
	public boolean canGoBack(boolean checkingWizard)
	//==================================================
	{
		// A wizard check returns the base answer without saving. An actual back move saves the
		// panel to the model and is always allowed.
		if (checkingWizard)
			return super.canGoBack(checkingWizard);

		httpServerPanel.saveToModel();
		return true;
	}

	//=========================
	public void updateButtons()
	//=========================
	{
		// Button index 3 is enabled only while this step is current; the owner must be a Wizard
		// for the cast.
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
		return "jatICAFileWizL5";
	}

	//===============================
	public ImageIcon getIcon()
	//===============================
	{ return ((IcaFileDocument)getOwner()).getIcon(); }

	//===============================
	public void focusFirstField()
	//===============================
	{
		// Initial focus goes to the panel's HTTP check box.
		httpServerPanel.focusHttpCheckBox();
	}

	//===============================
	public void attachKeyListener(KeyListener listener)
	//===============================
	{
		httpServerPanel.attachKeyListener(listener);
	}

	//===============================
	public void detachKeyListener(KeyListener listener)
	//===============================
	{
		httpServerPanel.detachKeyListener(listener);
	}

	//===============================
	public void changedUpdate(DocumentEvent arg0)
	//===============================
	{
		// Each document event pulls the panel's data back into the step by calling
		// setActive(false). Because active is false, no listeners are removed or re-added.
		setActive(false);
	}

	//===============================
	public void insertUpdate(DocumentEvent arg0)
	//===============================
	{
		// Insertions are handled exactly like attribute changes.
		changedUpdate(arg0);
	}

	//===============================
	public void removeUpdate(DocumentEvent arg0)
	//===============================
	{
		// Removals take the same path as insertions.
		changedUpdate(arg0);
	}


	//=====================================
	private void buildUI() throws Exception
	//=====================================
	{
		instructionLabel.setText(ResourceManager.getString("ICA_File_HTTP_Server_Instructions"));

		this.setLayout(layout);
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the label spans the rest of its
		// row.
		this.add(instructionLabel,  new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.defaultInsets, 0, 0));
		// With row weights 0, 0.1, 1.0 and 1.0, extra height of 210 pixels goes 10 to this spacer
		// and 100 each to the settings panel and the bottom filler.
		this.add(new BasicPanel(),   new GridBagConstraints(0, 1, 1, 1, 1.0, 0.1
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets,0,0));
		this.add(httpServerPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));
		this.add(new BasicPanel(),   new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));
	}

	//======================
	public String toString()
	//======================
	{
		return "ICAFileHTTPServer";
	}
}
