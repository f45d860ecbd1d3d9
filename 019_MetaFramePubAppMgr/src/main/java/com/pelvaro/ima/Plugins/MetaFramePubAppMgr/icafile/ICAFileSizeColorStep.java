/*
 * Wizard step that puts window size and color depth on one page: a ScreenSizeSelector above a
 * ColorDepthStep, each introduced by its own label. Each lifecycle call is fanned out to the two
 * panels in a fixed order. The color panel goes first for validation, activation and canProceed,
 * and the size panel first for prepare. Focus and key listeners go to the size panel only.
 * validateInput merges both results, and canGoBack reuses it so that a successful check also
 * clears the inherited needsValidation flag. The step follows the step named by
 * chooseYourPathTitle, precedes the one named by encryptionTitle, and allows going back only when
 * the owning document reports a callback.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icafile;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.ui.BasicPanel;
import com.pelvaro.ima.Ext.Framework.ui.StepContext;
import com.pelvaro.ima.Ext.Widgets.text.TextLabel;
import com.pelvaro.ima.Ext.Widgets.wizard.TitledWizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.ColorDepthStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;

public class ICAFileSizeColorStep extends TitledWizardStep
{
	private GridBagLayout			layout = new GridBagLayout();
	private TextLabel	sizeColorLabel = new TextLabel();
	private TextLabel	sizeLabel = new TextLabel();
	private BasicPanel				spacer = new BasicPanel();
	private TextLabel	colorLabel = new TextLabel();


	//================================
	private ColorDepthStep	colorPanel =
		new ColorDepthStep(2);


	// ScreenSizeSelector (container)
	//
	// absolute (wizardsteps  WindowSizePanel2)
	// relative (wizardsteps  WindowSizePanel)
	// seamless checkbox
	//================================

	private ScreenSizeSelector			sizePanel =
		new ScreenSizeSelector(2);

	public ICAFileSizeColorStep()
	{
		try
		{
			buildUI();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Runs even if buildUI threw, because the exception is only printed.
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
		// Both sub-panels receive the step's context; the size selector hands it on to its two
		// inner size panels.
		sizePanel.attachContext(context);
		colorPanel.attachContext(context);
	}

	//=====================
	public void prepare()
	//=====================
	{
		// The size selector reads its cached mode and seamless flags from the owner document
		// before the color panel loads.
		sizePanel.prepare();
		colorPanel.loadFromSettings();
		super.prepare();
	}

	//===========================================================
	public boolean validateInput(boolean checkingWizard)
	//===========================================================
	{
		boolean exceptionOccurred = super.validateInput(checkingWizard);
		// when not checking the wizard, every part is validated regardless of earlier results
		if( exceptionOccurred || !checkingWizard )
			exceptionOccurred = colorPanel.validateStep(checkingWizard) && exceptionOccurred;

		// The && keeps an earlier failure. Example with checkingWizard false: the color check
		// returns false, the size check still runs and returns true, and true && false leaves the
		// result false.
		if( exceptionOccurred || !checkingWizard )
			exceptionOccurred = sizePanel.validateInput(checkingWizard) && exceptionOccurred;

		// True means valid. With checkingWizard false, every part runs and all must pass.
		// With it true, the first failure skips the remaining parts.
		return exceptionOccurred;
	}

	//=========================================
	public void setActive(boolean active)
	//=========================================
	{
		// No listener handling is done here; the size selector removes and re-adds its own
		// listeners inside its setActive.
		colorPanel.onActivate(active);
		sizePanel.setActive(active);
	}

	//======================================
	public boolean canProceed(boolean checkingWizard)
	//======================================
	{
		// Short-circuit: when the color panel refuses to leave, the size panel is not asked.
		return colorPanel.canLeave(checkingWizard)
			&& sizePanel.canProceed(checkingWizard);
	}

	//============================================
	public boolean canGoBack(boolean checkingWizard)
	//============================================
	{
		// Going back runs the full validation of both panels. needsValidation is cleared only on
		// success, and a failed check leaves the flag unchanged.
		boolean result = validateInput(checkingWizard);
		if (result)
		    needsValidation = false;
		return result;
	}

	//=======================================
	public String getNextStepName() { return IcaFileDocument.encryptionTitle; }
	//=======================================
	public String getPreviousStepName() { return IcaFileDocument.chooseYourPathTitle; }

	//=========================
	public void updateButtons()
	//=========================
	{
		// Unlike the encryption and HTTP server steps, no button is changed here even when this
		// step is current.
		if (isCurrentStep())
		{
		}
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
		// Back is allowed exactly when the owner reports a callback; the owner must be an
		// IcaFileDocument for the cast.
		if( ((IcaFileDocument)getOwner()).hasCallback() )
			return true;
		else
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
		return "jatICAFileWizL1";
	}

	//===============================
	public ImageIcon getIcon()
	//===============================
	{ return ((IcaFileDocument)getOwner()).getIcon(); }

	//===============================
	public void focusFirstField()
	//===============================
	{
		// Focus starts in the size selector, which picks the absolute or percent field from its
		// cached mode.
		sizePanel.focusFirstField();
	}

	//===============================
	public void attachKeyListener(KeyListener listener)
	//===============================
	{
		// Key listeners go only to the size selector; the color panel gets none from this step.
		sizePanel.attachKeyListener(listener);
	}

	//===============================
	public void detachKeyListener(KeyListener listener)
	//===============================
	{
		sizePanel.detachKeyListener(listener);
	}

	//=====================================
	private void buildUI() throws Exception
	//=====================================
	{
		sizeColorLabel.setText(ResourceManager.getString("ICA_File_SizeColor_Instructions"));

		// Size stuff
		//
		this.setLayout(layout);
		sizeLabel.setText(ResourceManager.getString("ICA_File_Size_Instructions"));

		// Color stuff
		//
		colorLabel.setText(ResourceManager.getString("ICA_File_Color_Instructions"));


		// Components stack in one column: overall label, size label, thin spacer, size selector,
		// spacer, color label, color panel and a vertical filler.
		this.add(sizeColorLabel,     new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.sectionInsets, 0, 0));

		// The size label's weighty of 0.7 lets it take extra height. The color label at row 5 has
		// weight 0 and fills only horizontally.
		this.add(sizeLabel,    new GridBagConstraints(0, 1, 1, 1, 1.0, 0.7,GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.sectionInsets, 0, 0));
		this.add(new BasicPanel(), new GridBagConstraints(0, 2, 2, 1, 1.0, 0.1,GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets,0,0));
		this.add(sizePanel,       new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));

		this.add(new BasicPanel(), new GridBagConstraints(0, 4, 4, 1, 1.0, 0.1,GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));

		this.add(colorLabel,    new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.sectionInsets, 0, 0));
		this.add(colorPanel,   new GridBagConstraints(0, 6, 1, 1, 1.0, 1.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));
		// The filler has weightx 0 and stretches only vertically, sharing leftover height with the
		// other rows of weight 1.0.
		this.add(new BasicPanel(),   new GridBagConstraints(0, 7, 1, 1, 0.0, 1.0,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, Spacing.noInsets, 0, 0));


		// Keyboard focus leaving the size selector moves on to the color panel.
		sizePanel.setNextFocusableComponent(colorPanel);
	}

	//======================
	public String toString()
	//======================
	{
		return "ICAFileSizeColorWizardStep";
	}
}
