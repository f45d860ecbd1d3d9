package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import com.pelvaro.ima.Ext.Widgets.wizard.ButtonPanel;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel;
import com.pelvaro.ima.Plugins.IsolationMgr.rulewizard.RulePage;

/**
 * Wizard button panel used by the Rule Wizard. It adds a Finish button that
 * is only enabled while every rule page on the current panel is valid.
 */
public class FinishWizardPanel extends ButtonPanel
{
	protected JButton finishButton;

	public FinishWizardPanel(WizardPanel model)
	{
		super(model);

		// add our own Finish button to the button pane
		String key = ResourceUtils.getStringOrDefault(bundle, "FinishButton", "Finish");
		finishButton = new JButton(MnemonicUtil.stripMnemonics(key));

		finishButton.addKeyListener(keyHandler);
		// Index 1 puts Finish second in the button pane rather than at the end.
		add(finishButton, 1);
		MnemonicUtil.setHotKey(finishButton, key);
		finishButton.addActionListener(this);
		finishButton.addKeyListener(buttonKeyAdapter);
		finishButton.setDefaultCapable(false);

		// give the Finish button the Back button's size unless it is wider
		Dimension finishSize = finishButton.getPreferredSize();
		Dimension backSize = backButton.getPreferredSize();

		// Finish takes on Back's size unless its own label is wider, so the two buttons line up.
		if (finishSize.width <= backSize.width)
			finishButton.setPreferredSize(backSize);
	}

	public void handleAction(Object source)
	{
		super.handleAction(source);
		
		if (source == finishButton) {
			BaseTabbedView wizPage = (BaseTabbedView) pages.getCurrentComponent();
			// Commit and the finish callback run only when the current page validates; a failure
			// shows its error and goes no further.
			if (wizPage.setExpanded(true)) {
				wizPage.setActive(true);

				if (this.wizardListener != null)
					wizardListener.open();
			}
			else {
				// make sure the wizard panel doesn't also pass the action
				// on to the default handler
				busy = false;
			}
		}
	}

	public void clickButton(int keyCode)
	{
		// The key goes to Finish only when the current page allows finishing; every other case
		// falls back to the base handling.
		if ((((BaseTabbedView) pages.getCurrentComponent()).isSelected()) && (keyCode == 2))
			finishButton.doClick();
		else
			super.clickButton(keyCode);
	}
	
	public void setButtonsEnabled(int eventCode, boolean bEnabled)
	{
		// first do the usual, then do the non-usual
		super.setButtonsEnabled(eventCode, bEnabled);
		
		if ((eventCode | 2) != 0)
			updateFinishEnabled();
	}
	
	
	public void onPageShown()
	{
	}

	protected void navigate(String newPage, boolean bCanMoveForward, boolean bCanMoveBackward)
	{
		super.navigate(newPage, bCanMoveForward, bCanMoveBackward);
		updateFinishEnabled();
	}

	// update the status of the Finish button, based on the validity of the
	// rule pages on the current panel
	protected void updateFinishEnabled()
	{
		// There may be no page panel yet, so the update is skipped until one exists.
		if (pages == null)
			return;
		
		boolean isValid = true;

		Component[] pages = this.pages.getComponents();
		// Components that are not RulePages are ignored, and the loop stops at the first invalid
		// page, so a panel with no RulePages enables Finish.
		for (int i = 0; (isValid && (i < pages.length)); i++)
			if (pages[i] instanceof RulePage)
				isValid &= ((RulePage) pages[i]).isComplete();

		finishButton.setEnabled(isValid);
		// A disabled Finish also drops out of focus traversal.
		finishButton.setFocusable(isValid);
	}
}
