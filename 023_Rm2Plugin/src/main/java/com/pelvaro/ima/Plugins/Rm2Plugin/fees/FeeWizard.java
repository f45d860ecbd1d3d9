/*
 * Builds the wizard dialog for creating or editing a fee profile, together with the
 * FeesWizardDocument behind it. The constructor does all the work in one pass. It creates the
 * document for the current tree node, makes the dialog the document's navigator, and adds the
 * pages. It then binds Escape, Enter and F1 to actions, wraps the dialog in a ComponentItem that
 * it hands to the document, and finally calls close2 on the document. The static accessors let the
 * step and action classes in this package read the wizard's dialog, owner, titles and mode.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.FeeProfile;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;

/**
 * Represents the edit/new fee profile wizard. It builds the wizard dialog,
 * its steps and the document that backs the edited or created fee profile.
 */

public class FeeWizard {

    private WizardPanel dialog;

    private boolean editing;

    private FeeProfileSelectionView owner;
    
    private String step1Title;

    private String step2Title;

    /**
     * A null edited profile puts the wizard in create mode.
     */
    public FeeWizard(FeeProfileSelectionView owner) {
	this(owner, null);
    }

    public FeeWizard(FeeProfileSelectionView owner,
		     FeeProfile edited) {
        dialog = new WizardPanel();
	// The application services instance must be a WindowService, or this cast throws
	// ClassCastException.
	WindowService parent = ImaContext.getService();
	ResourceTreeNode dc = parent.getCurrentObject();

	this.owner = owner;
	/*
	 * Create the document.
	 */

	this.editing = (edited != null);
	FeesWizardDocument document;
	// An existing profile goes to the three-argument document constructor; in create mode the
	// two-argument one is used.
	if (this.editing)
	    document = new FeesWizardDocument(dc, edited, owner);
	else {
	    document = new FeesWizardDocument(dc, owner);
	}

	document.setNavigator(dialog);

	/*
	 * Create the dialog.
	 */

	String m;
	if (editing) {
	    m = RmPlugin.getString("BILLING_FEES_WIZ_TITLE_EDIT");
	    step1Title = RmPlugin.getString("BILLING_FEES_WIZ_STEP1");
	    step2Title = RmPlugin.getString("BILLING_FEES_WIZ_STEP2_EDIT");
	} else {
	    m = RmPlugin.getString("BILLING_FEES_WIZ_TITLE_NEW");
	    step1Title = RmPlugin.getString("BILLING_FEES_WIZ_STEP1");
	    step2Title = RmPlugin.getString("BILLING_FEES_WIZ_STEP2_NEW");
	}

	// The size depends on the plugin locale. For example, "fr" gives 650 by 460, "de" gives 650 by
	// 475, and any locale not listed gives 625 by 475.
	if (RmPlugin.getCurrentLocale().equals("de"))
	    dialog.setPreferredSize(new Dimension(650, 475));
	else if (RmPlugin.getCurrentLocale().equals("fr"))
	    dialog.setPreferredSize(new Dimension(650, 460));
	else if (RmPlugin.getCurrentLocale().equals("ja"))
	    dialog.setPreferredSize(new Dimension(650, 460));
	else if (RmPlugin.getCurrentLocale().equals("es"))
	    dialog.setPreferredSize(new Dimension(650, 460));
	else
	    dialog.setPreferredSize(new Dimension(625, 475));
	
	// In edit mode the name page is skipped, so the wizard has only the default-fees page, even
	// though step1Title is set in both modes.
	if (!editing) {
	    dialog.addPageComponent(
		step1Title,
		new FeeProfileNameStep(this, document));
	}

	dialog.addPageComponent(
	    step2Title,
	    new DefaultFeesStep(this, document));

	// Each binding fires on key release, because the last argument to getKeyStroke is true.
	ComponentFactory.bindAction(
	    dialog,
	    new DeleteFeeProfileAction(this, "close"),
	    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true));
	ComponentFactory.bindAction(
	    dialog,
	    new RenameFeeProfileAction(this, "next"),
	    KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true));
	ComponentFactory.bindAction(
	    dialog,
	    new DuplicateFeeProfileAction(this, "help"),
	    KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, true));

	ComponentItem di = new ComponentItem(RmPlugin.getInstance(), m, dialog);
	di.setKey("");
	di.setStatus(di.getStatus() | 1 | 2 | 0x20);
	document.setItem(di);

	dialog.refreshButtons();

	document.close2();

    }

    public String toString() {
	return "FeeWizard: ";
    }

    static WizardPanel getDialog(FeeWizard w) {
	return w.dialog;
    }

    static String getStep2Title(FeeWizard w) {
	return w.step2Title;
    }

    static FeeProfileSelectionView getOwner(FeeWizard w) {
	return w.owner;
    }

    static boolean isEditing(FeeWizard w) {
	return w.editing;
    }

    static String getStep1Title(FeeWizard w) {
	return w.step1Title;
    }
    

}
