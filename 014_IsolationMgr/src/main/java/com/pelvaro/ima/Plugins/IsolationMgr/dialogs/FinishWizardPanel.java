package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;

import com.pelvaro.ima.Ext.Framework.Tools.ButtonTextHelper;
import com.pelvaro.ima.Ext.Framework.Tools.StringTool;
import com.pelvaro.ima.Ext.Framework.ui.WizardPage;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardButtonPanel;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardModel;
import com.pelvaro.ima.Plugins.IsolationMgr.dialogs.rulewizard.RulePage;

/**
 * Wizard button panel used by the Rule Wizard. It adds a Finish button that
 * is only enabled while every rule page on the current panel is valid.
 */
public class FinishWizardPanel extends WizardButtonPanel
{
	protected JButton finishButton;

	public FinishWizardPanel(WizardModel model)
	{
		super(model);

		// add our own Finish button to the button pane
		String key = StringTool.getString(bundle, "FinishButton", "Finish");
		finishButton = new JButton(ButtonTextHelper.getText(key));

		finishButton.addKeyListener(keyListener);
		// Index 1 puts Finish second in the button pane rather than at the end.
		add(finishButton, 1);
		ButtonTextHelper.setMnemonic(finishButton, key);
		finishButton.addActionListener(this);
		finishButton.addKeyListener(buttonKeyListener);
		finishButton.setDefaultCapable(false);

		// give the Finish button the Back button's size unless it is wider
		Dimension finishSize = finishButton.getPreferredSize();
		Dimension backSize = backButton.getPreferredSize();

		// Finish takes on Back's size unless its own label is wider, so the two buttons line up.
		if (finishSize.width <= backSize.width)
			finishButton.setPreferredSize(backSize);
	}

	public void handleButtonAction(Object source)
	{
		super.handleButtonAction(source);
		
		if (source == finishButton) {
			WizardPage wizPage = (WizardPage) pagePanel.getCurrentPage();
			// Commit and the finish callback run only when the current page validates; a failure
			// shows its error and goes no further.
			if (wizPage.validatePage(true)) {
				wizPage.commit(true);

				if (this.finishListener != null)
					finishListener.onFinish();
			}
			else {
				// make sure the wizard panel doesn't also pass the action
				// on to the default handler
				propagateAction = false;
			}
		}
	}

	public void handleKeyAction(int keyCode)
	{
		// The key goes to Finish only when the current page allows finishing; every other case
		// falls back to the base handling.
		if ((((WizardPage) pagePanel.getCurrentPage()).canFinish()) && (keyCode == 2))
			finishButton.doClick();
		else
			super.handleKeyAction(keyCode);
	}
	
	public void onStateChanged(int eventCode, boolean bEnabled)
	{
		// first do the usual, then do the non-usual
		super.onStateChanged(eventCode, bEnabled);
		
		if ((eventCode | 2) != 0)
			updateFinishEnabled();
	}
	
	
	public void onPageShown()
	{
	}

	protected void onPageChanged(String newPage, boolean bCanMoveForward, boolean bCanMoveBackward)
	{
		super.onPageChanged(newPage, bCanMoveForward, bCanMoveBackward);
		updateFinishEnabled();
	}

	// update the status of the Finish button, based on the validity of the
	// rule pages on the current panel
	protected void updateFinishEnabled()
	{
		// There may be no page panel yet, so the update is skipped until one exists.
		if (pagePanel == null)
			return;
		
		boolean isValid = true;

		Component[] pages = pagePanel.getComponents();
		// Components that are not RulePages are ignored, and the loop stops at the first invalid
		// page, so a panel with no RulePages enables Finish.
		for (int i = 0; (isValid && (i < pages.length)); i++)
			if (pages[i] instanceof RulePage)
				isValid &= ((RulePage) pages[i]).isPageValid();

		finishButton.setEnabled(isValid);
		// A disabled Finish also drops out of focus traversal.
		finishButton.setFocusable(isValid);
	}
}
