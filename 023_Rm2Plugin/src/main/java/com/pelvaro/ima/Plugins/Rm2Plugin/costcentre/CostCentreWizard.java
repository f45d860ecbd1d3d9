/*
 * Builds and opens the cost-centre wizard in one of three modes chosen by the public constructors:
 * new, edit, or edit with details. The private constructor loads the step titles, creates a
 * CostCentreWizardDocument for the current object, adds the pages the mode needs, and binds
 * Escape, Enter and F1. It then hands the wrapping ComponentItem to the document. The step and
 * key-action classes read the wizard's private state through the static accessors at the end.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.costcentre;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.CostCentre;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class CostCentreWizard {
	/**
	 * The panel that the wizard displays
	 */
	private WizardPanel wizardPanel;

	/**
	 * Document that drives the wizard's steps
	 */
	private CostCentreWizardDocument pageController;
	private String firstStepText;
	private String secondStepText;
	private String thirdStepText;
	private WindowService viewManager;
	private boolean editing;
	private boolean detailsEnabled;
	CostCentreListPanel owner;

	/**
	 * Edits cc with details enabled, so only the fee profile step is shown.
	 */
	public CostCentreWizard(CostCentre cc, boolean showDetails, CostCentreListPanel owner) {
		this(true, true, cc, owner);
	}

	/**
	 * Edits cc without details, so the user and fee profile steps are shown.
	 */
	public CostCentreWizard(CostCentre cc, CostCentreListPanel owner) {
		this(true, false, cc, owner);
	}

	/**
	 * A new cost centre has no CostCentre yet and shows all three steps: name, users and fee
	 * profile.
	 */
	public CostCentreWizard(CostCentreListPanel owner) {
		this(false, false, null, owner);
	}

	private CostCentreWizard(boolean editing, boolean detailsEnabled, CostCentre cc, CostCentreListPanel owner) {
		this.editing = editing;
		this.detailsEnabled = detailsEnabled;
		this.owner = owner;

		String title;
		// Only the title and the second and third step texts differ by mode. The first step text
		// is loaded in both branches but shown only for a new cost centre.
		if (editing) {
			title = RmPlugin.getString("BILLING_COST_CENTER_WIZ_TITLE_EDIT"); //$NON-NLS-1$
			firstStepText = RmPlugin.getString("BILLING_COST_CENTER_WIZ_STEP1"); //$NON-NLS-1$
			secondStepText = RmPlugin.getString("BILLING_COST_CENTER_WIZ_STEP2_EDIT"); //$NON-NLS-1$
			thirdStepText = RmPlugin.getString("BILLING_COST_CENTER_WIZ_STEP3_EDIT"); //$NON-NLS-1$
		} else {
			title = RmPlugin.getString("BILLING_COST_CENTER_WIZ_TITLE_NEW"); //$NON-NLS-1$
			firstStepText = RmPlugin.getString("BILLING_COST_CENTER_WIZ_STEP1"); //$NON-NLS-1$
			secondStepText = RmPlugin.getString("BILLING_COST_CENTER_WIZ_STEP2_NEW"); //$NON-NLS-1$
			thirdStepText = RmPlugin.getString("BILLING_COST_CENTER_WIZ_STEP3_NEW"); //$NON-NLS-1$
		}

		wizardPanel = new WizardPanel();
		viewManager = ImaContext.getService();
		// The document is built against whatever object the window service has current at
		// construction time.
		ResourceTreeNode context = viewManager.getCurrentObject();

		// Each mode uses its own CostCentreWizardDocument constructor, and only the editing ones
		// receive cc.
		if (editing) {
			if (detailsEnabled)
				pageController = new CostCentreWizardDocument(context, true, cc, owner);
			else
				pageController = new CostCentreWizardDocument(context, cc, owner);
		} else
			pageController = new CostCentreWizardDocument(context, owner);

		// The document is linked to the panel before the step pages, each built with the document,
		// are created.
		pageController.setNavigator(wizardPanel);
		// Set the size/pos of the wizard
		int w = 710;
		int h = 450;
		wizardPanel.setPreferredSize(new Dimension(w, h));

		// Add the wizard pages

		// Add the name page onto the wizard if the cost centre doesn't exist yet
		if (!editing)
			wizardPanel.addPageComponent(firstStepText, new CostCenterNameStep(this, pageController));

		// Add the user page unless only the details are edited
		if (!detailsEnabled)
			wizardPanel.addPageComponent(secondStepText, new CostCenterUserStep(this, pageController));

		// The fee profile step is added in every mode, so the wizard always has at least one page.
		wizardPanel.addPageComponent(thirdStepText, new CostCenterFeeProfileStep(this, pageController));

		// Handle the escape key appropriately
		ComponentFactory.bindAction(wizardPanel, new CloseKeyAction(this, "close"), KeyStroke.getKeyStroke( //$NON-NLS-1$
				KeyEvent.VK_ESCAPE, 0, true));
		// Handle the enter key
		ComponentFactory.bindAction(wizardPanel, new NextKeyAction(this, "next"), KeyStroke.getKeyStroke( //$NON-NLS-1$
				KeyEvent.VK_ENTER, 0, true));
		// All three keys are bound with getKeyStroke's onKeyRelease flag set, so each action fires
		// when its key is released, not when it is pressed.
		ComponentFactory.bindAction(wizardPanel, new HelpKeyAction(this, "help"), //$NON-NLS-1$
				KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, true));

		// The panel is wrapped in a ComponentItem titled for the mode, marked dirty and given an
		// empty key before the document receives it.
		ComponentItem dlg = new ComponentItem(RmPlugin.getInstance(), title, wizardPanel);
		dlg.markDirty(true);
		dlg.setStatus(dlg.getStatus() | 1);
		dlg.setKey(""); //$NON-NLS-1$
		dlg.setStatus(dlg.getStatus() | 1 | 2 | 0x20);
		pageController.setItem(dlg);
		// The first step is shown before the dialog is.
		wizardPanel.refreshButtons();
		pageController.close2();
	}

	/**
	 * Get the object's String representation.
	 * 
	 * @return Human readable name of the CostCentreWizard object.
	 */
	public String toString() {
		return "CostCentreWizard: "; //$NON-NLS-1$
	}

	/**
	 * These static accessors let the package's step and key-action classes read private state;
	 * NameFieldListener, for example, reaches the panel through getWizardPanel.
	 */
	static WizardPanel getWizardPanel(CostCentreWizard wizard) {
		return wizard.wizardPanel;
	}

	static String getSecondStepText(CostCentreWizard wizard) {
		return wizard.secondStepText;
	}

	static WindowService getViewManager(CostCentreWizard wizard) {
		return wizard.viewManager;
	}

	static String getThirdStepText(CostCentreWizard wizard) {
		return wizard.thirdStepText;
	}

	static boolean isEditing(CostCentreWizard wizard) {
		return wizard.editing;
	}

	static String getFirstStepText(CostCentreWizard wizard) {
		return wizard.firstStepText;
	}

	static boolean isDetailsEnabled(CostCentreWizard wizard) {
		return wizard.detailsEnabled;
	}
}
