/*
 * Wizard step with one checkable FieldEditor whose state is stored in the document's resizable
 * flag. verboseEnabled carries the value between steps: loadState reads it from the document,
 * setActive copies it into the editor on activation and back out on deactivation, and
 * validateInput writes it to the document only when base validation passes. canAdvance always
 * returns true, so this step never blocks the wizard.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlwizard;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicHelper;
import com.pelvaro.ima.Ext.Framework.ui.WizardStepPanel;
import com.pelvaro.ima.Ext.Framework.ui.widgets.FieldEditor;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.panels.Spacing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;

/**
 * Page in the IcaFileDocument for specifying the content of an HTML file.
 * 
 */
public class VerbosePage extends WizardStepPanel
{
	/**
	 * Constructs an VerbosePage.
	 */
	public VerbosePage()
	{
		// Errors from initComponents are printed and swallowed, so the page is still created and
		// put in wizard mode if setup fails.
		try
		{
			initComponents();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		setWizardMode(true);
	}

	public void loadState()
	{
		verboseEnabled = ((IcaFileDocument)getDocument()).isResizable();
		super.loadState();
	}

	public boolean validateInput()
	{
		boolean result = super.validateInput();

		if(result)
		{
			((IcaFileDocument)getDocument()).setResizable(verboseEnabled);
		}

		return result;
	}

	public void setActive(boolean activated)
	{
		if(activated)
		{
			// The checked state is applied after prepareControls and before refreshControls.
			prepareControls();

			if(verboseEnabled)
			{
				verboseEditor.setChecked(true);
			}
			else
			{
				verboseEditor.setChecked(false);
			}

			refreshControls();
		}
		else
		{
			// Reading the editor back on deactivation keeps the choice for the next activation or
			// validateInput.
			verboseEnabled = verboseEditor.isChecked();
		}
	}

	public boolean canAdvance(boolean finishing)
	{
		return true;
	}

	public void saveState()
	{
		verboseEditor.commit();
	}

	/**
	 * Registers a key listener with the editor
	 */
	public void registerKeyListener(KeyListener listener)
	{
		verboseEditor.registerKeyListener(listener);
	}

	/**
	 * Unregisters a key listener from the editor
	 */
	public void unregisterKeyListener(KeyListener listener)
	{
		verboseEditor.unregisterKeyListener(listener);
	}

	/**
	 * Initializes the components.
	 */
	private void initComponents() throws Exception
	{
		// One resource text supplies both the label and its mnemonic.
		String verboseValues = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getText("Verbose_page");

        verboseEditor.setLabel(MnemonicHelper.getLabel(verboseValues));

       MnemonicHelper.setMnemonic(verboseEditor, verboseValues);

		setLayout(layout);
		add(verboseEditor.getComponent(), new GridBagConstraints(0, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				Spacing.fieldInsets, 0, 0));

		refreshControls();
    }

	private GridBagLayout layout = new GridBagLayout();
	private FieldEditor verboseEditor = new FieldEditor(this, 1);

	private boolean verboseEnabled;
}
