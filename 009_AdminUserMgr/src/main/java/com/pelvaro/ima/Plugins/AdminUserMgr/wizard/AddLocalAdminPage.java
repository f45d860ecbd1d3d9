/*
 * Builds the wizard's first page for picking local administrators, with a UserSelectionPanel
 * filling the upper rows and a check box beneath it. Once a NewUsersDocument arrives as wizard
 * context, the panel is registered as a view of that document's user selector. onPageChanged then
 * moves data between the page and the document, in a direction set by its flag. The panel decides
 * validation, advancing and focus, and the page points forward to SetPermissionsPage by title
 * while reporting itself neither finishable nor last.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.wizard;

import com.pelvaro.ima.Ext.Framework.event.UserListListener;
import com.pelvaro.ima.Ext.Framework.event.WizardStatusListener;
import com.pelvaro.ima.Ext.Framework.ui.WizardContext;
import com.pelvaro.ima.Ext.Framework.util.MnemonicHelper;
import com.pelvaro.ima.Ext.Framework.util.ResourceLoader;
import com.pelvaro.ima.Ext.Widgets.users.UserSelectionPanel;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPage;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;
import com.pelvaro.ima.Plugins.AdminUserMgr.model.NewUsersDocument;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;

public class AddLocalAdminPage extends WizardPage implements UserListListener,
	WizardStatusListener {
    /**
     * Localized page title, which SetPermissionsPage also returns as its previous page title.
     */
    public static final String title = AdminUserMgrPlugin
	    .getLocalizedString("WelcomeToWizard");
    private JCheckBox addAdminsBox = new JCheckBox();
    private UserSelectionPanel userPanel = new UserSelectionPanel();

    public AddLocalAdminPage(AdminUserMgrPlugin plugin) {
	super(false, false);
	icon = ResourceLoader.loadIcon(plugin, "Resources/wizard.gif", "");
	setLayout(new GridBagLayout());

	String desc = AdminUserMgrPlugin
	.getLocalizedText("Add_Local_Administrators");
	addAdminsBox.setText(MnemonicHelper.stripMnemonic(desc));
	MnemonicHelper.setMnemonic(addAdminsBox, desc);

	// The panel starts at row 1 and spans three rows with both weights 1.0, so it takes all spare
	// space. The check box at row 4 has zero vertical weight and keeps its natural height.
	add(userPanel, new GridBagConstraints(0, 1, 1, 3, 1.0, 1.0,
		GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
			0, 4, 0, 15), 0, 0));

	add(addAdminsBox, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0,
		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
		new Insets(0, 15, 0, 15), 0, 0));
    }

    @Override
    public void setWizardContext(WizardContext ctx) {
	super.setWizardContext(ctx);
	if (ctx != null) {
	    // This runs after the super call, so the context just set is read back here. The cast
	    // requires every non-null context to be a NewUsersDocument.
	    NewUsersDocument doc = (NewUsersDocument) getWizardContext();
	    doc.getUserSelector().addView(userPanel);
	} else
	    userPanel.setWizardContext(null);
    }

    @Override
    public void dispose() {
	userPanel.dispose();
	super.dispose();
    }

    @Override
    public void onPageChanged(boolean bGoingForward) {
	NewUsersDocument doc = (NewUsersDocument) getWizardContext();
	if (!bGoingForward) {
	    // With the flag false, the selector's current selection is queued as pending users. A new
	    // user is added only if the check box is both enabled and ticked.
	    doc.addPendingUsers(doc.getUserSelector().getSelectedUsers());

	    if (addAdminsBox.isEnabled() && addAdminsBox.isSelected())
		doc.addNewUser();
	} else {
	    // With the flag true and users already loaded, the box is forced on and disabled. Because
	    // the other branch tests isEnabled, a later call with false then skips addNewUser.
	    if (doc.isUsersLoaded()) {
		addAdminsBox.setSelected(true);
		addAdminsBox.setEnabled(false);
	    }
	}

    }

    @Override
    public void requestInitialFocus() {
	userPanel.requestFocus();
    }

    public boolean canAdvance(boolean bGoingForward) {
	return userPanel.canAdvance(bGoingForward);
    }

    @Override
    public boolean validatePage() {
	boolean status = userPanel.validatePage();
	// the base class result is ignored; the user panel decides
	super.validatePage();
	return status;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
    }

    @Override
    public void UserListChanged(int numUsers) {
    }

    @Override
    public void setUserFilter(String filter) {
	// The filter text is not used; each call only disables the panel's list.
	userPanel.setListEnabled(false);
    }

    @Override
    public void onStatusChanged(String str) {
    }

    @Override
    public void onErrorChanged(String str) {
    }

    @Override
    public void onMessageChanged(String str) {
    }

    @Override
    public void onShow() {
    }

    @Override
    public boolean isFinishable() {
	return false;
    }

    @Override
    public boolean isLastPage() {
	return false;
    }

    @Override
    public String getNextPageTitle() {
	return SetPermissionsPage.title;
    }

    @Override
    public String getPreviousPageTitle() {
	return "";
    }

    @Override
    public String getPageId() {
	return "jatAddAdminWiz1";
    }
}
