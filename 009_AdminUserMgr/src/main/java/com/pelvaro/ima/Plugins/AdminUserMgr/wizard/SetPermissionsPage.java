/*
 * Builds the wizard's last page for choosing what a new administrator may do. It offers view-only,
 * full-admin and, from product level 2, custom radio buttons above a CheckboxTree of
 * PermissionNode entries, plus an enable-user check box shown only from level 2. onPageChanged
 * with a true flag loads the tree root, deferred flag and permission code from the
 * PermissionsDocument context; with false it writes them back. Ticking any tree box selects the
 * custom button. The static accessors at the end let the selection listeners read and update the
 * page's buttons, tree and recorded selection.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.wizard;

import com.pelvaro.ima.Ext.Framework.util.AdminPrivileges;
import com.pelvaro.ima.Ext.Framework.util.MnemonicHelper;
import com.pelvaro.ima.Ext.Framework.util.ResourceLoader;
import com.pelvaro.ima.Ext.MFServerSAL.ProductLevel;
import com.pelvaro.ima.Ext.Widgets.checktree.CheckboxTree;
import com.pelvaro.ima.Ext.Widgets.checktree.CheckboxTreeListener;
import com.pelvaro.ima.Ext.Widgets.label.MultiLineLabel;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPage;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;
import com.pelvaro.ima.Plugins.AdminUserMgr.model.PermissionNode;
import com.pelvaro.ima.Plugins.AdminUserMgr.model.PermissionsDocument;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class SetPermissionsPage extends WizardPage implements CheckboxTreeListener {
    public static final String title = AdminUserMgrPlugin
	    .getLocalizedString("SetPermissions");
    /**
     * Shared by all instances and loaded only by the first page constructed.
     */
    private static ImageIcon wizardIcon;
    private JRadioButton viewOnlyButton;
    private JRadioButton fullAdminButton;
    private JRadioButton customButton;
    private CheckboxTree permissionTree;
    private JCheckBox enableUserBox;
    /**
     * Radio button last handled by a selection listener. It is null until one fires, so the first
     * selection seen by CustomSelectionListener passes its inequality check.
     */
    private JRadioButton selectedButton;

    public SetPermissionsPage(AdminUserMgrPlugin plugin, boolean bShowAsTab) {
	super(false, false);
	if (wizardIcon == null)
	    wizardIcon = ResourceLoader.loadIcon(plugin, "Resources/wizard.gif", "");
	icon = wizardIcon;
	setLayout(new GridBagLayout());
	GridBagConstraints gbc = new GridBagConstraints();

	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.gridx = 0;
	// RELATIVE rows stack each added component below the previous one in column 0, so the order of
	// the add calls is the display order.
	gbc.gridy = GridBagConstraints.RELATIVE;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.insets = new Insets(10, 10, 5, 10);
	add(new MultiLineLabel(AdminUserMgrPlugin.getLocalizedString("SelectTasks"), 280),
		gbc);
	ButtonGroup bg = new ButtonGroup();

	gbc.insets = new Insets(2, 10, 2, 10);
	String desc = AdminUserMgrPlugin.getLocalizedText("ViewOnly");
	viewOnlyButton = new JRadioButton(MnemonicHelper.stripMnemonic(desc));
	MnemonicHelper.setMnemonic(viewOnlyButton, desc);
	viewOnlyButton.setSelected(true);
	viewOnlyButton.addChangeListener(new ViewOnlySelectionListener(this));
	bg.add(viewOnlyButton);
	add(viewOnlyButton, gbc);

	desc = AdminUserMgrPlugin.getLocalizedText("FullAdmin");
	fullAdminButton = new JRadioButton(MnemonicHelper.stripMnemonic(desc));
	MnemonicHelper.setMnemonic(fullAdminButton, desc);
	fullAdminButton
		.addChangeListener(new FullAdminSelectionListener(this));
	bg.add(fullAdminButton);
	add(fullAdminButton, gbc);

	desc = AdminUserMgrPlugin.getLocalizedText("Custom");
	customButton = new JRadioButton(MnemonicHelper.stripMnemonic(desc));
	MnemonicHelper.setMnemonic(customButton, desc);
	// the custom choice is only offered from product level 2 on
	if (getProductLevel() >= 2) {
	    customButton
		    .addChangeListener(new CustomSelectionListener(this));
	    bg.add(customButton);
	    add(customButton, gbc);
	}
	// Placeholder root that gives the tree a model until onPageChanged swaps in the document's
	// root; setRootVisible(false) hides it.
	PermissionNode root = new PermissionNode("", 3);

	permissionTree = new CheckboxTree(new DefaultTreeModel(root));
	permissionTree.addCheckboxListener(this);
	permissionTree.setShowsRootHandles(true);
	permissionTree.setRootVisible(false);

	JScrollPane jsp = new JScrollPane();
	jsp.setBorder(BorderFactory.createEtchedBorder());
	jsp.getViewport().add(permissionTree, null);
	jsp.getViewport().setOpaque(true);
	jsp.getViewport().setBackground(permissionTree.getBackground());
	gbc.fill = GridBagConstraints.BOTH;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.insets = new Insets(10, 10, 10, 10);
	add(jsp, gbc);

	// The label text depends on whether the page is shown as a tab or inside the wizard.
	if (bShowAsTab)
	    desc = AdminUserMgrPlugin.getLocalizedText("EnableUserAsTab");
	else
	    desc = AdminUserMgrPlugin.getLocalizedText("EnableUserAsWizard");

	enableUserBox = new JCheckBox(MnemonicHelper.stripMnemonic(desc));
	MnemonicHelper.setMnemonic(enableUserBox, desc);
	if (getProductLevel() >= 2) {
	    gbc.insets = new Insets(15, 10, 10, 10);
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.weightx = 0.0;
	    gbc.weighty = 0.0;
	    add(enableUserBox, gbc);
	}
	setMinimumSize(new Dimension(350, 350));
	setPreferredSize(new Dimension(450, 450));
    }

    @Override
    public void onPageChanged(boolean bGoingForward) {
	PermissionsDocument doc = (PermissionsDocument) getWizardContext();

	// A true flag copies the document into the controls: first the tree root, then the deferred
	// flag, then the button that matches the permission code.
	if (bGoingForward) {
	    ((DefaultTreeModel) permissionTree.getModel())
		    .setRoot(doc.getRoot());
	    enableUserBox.setSelected(doc.isDeferred());

	    // 1 = view only, 3 = full administration, anything else is custom
	    switch (doc.getPermission()) {
	    case 1:
		viewOnlyButton.setSelected(true);
		// Selecting view-only here also reapplies the view-only checks to the loaded tree, and
		// full admin ticks every node, so the tree agrees with the code.
		resetPermissions();
		break;
	    case 3:
		fullAdminButton.setSelected(true);
		grantAllPermissions();
		break;
	    default:
		// Any code other than 1 and 3, including the 16 written back below, leaves the loaded tree
		// checks as they are.
		customButton.setSelected(true);
		break;
	    }
	} else {
	    // A false flag copies the controls back, storing custom as 16. If no button is selected,
	    // the document's permission stays unchanged.
	    doc.setRoot((PermissionNode) permissionTree.getModel().getRoot());
	    doc.setDeferred(enableUserBox.isSelected());
	    if (fullAdminButton.isSelected())
		doc.setPermission(3);
	    else if (viewOnlyButton.isSelected())
		doc.setPermission(1);
	    else if (customButton.isSelected())
		doc.setPermission(16);
	}
	// disable buttons if user doesn't have permissions to edit
	viewOnlyButton.setEnabled(canEditPermissions());
	fullAdminButton.setEnabled(canEditPermissions());
	// Custom choice and tree editing also need product level 2, so below that level the tree is
	// always read-only.
	customButton.setEnabled(canEditPermissions()
		&& (getProductLevel() >= 2));
	permissionTree.setReadOnly(!canEditPermissions()
		|| (getProductLevel() < 2));
	enableUserBox.setEnabled(canEditPermissions());
    }

    /**
     * Walks every node depth-first and leaves checked only those reporting isViewOnly, passing
     * false as the second argument. It then refreshes and repaints the tree.
     */
    private void resetPermissions() {
	Enumeration e = ((PermissionNode) permissionTree.getModel().getRoot())
		.depthFirstEnumeration();

	while (e.hasMoreElements()) {
	    PermissionNode node = (PermissionNode) e.nextElement();
	    node.setChecked(node.isViewOnly(), false);
	}
	permissionTree.refresh();
	permissionTree.repaint();
    }

    /**
     * Checks the root with true for both arguments and only repaints, whereas resetPermissions
     * also refreshes.
     */
    private void grantAllPermissions() {
	((PermissionNode) permissionTree.getModel().getRoot())
		.setChecked(true, true);
	permissionTree.repaint();
    }

    /**
     * Reads privilege 22 from the AdminPrivileges singleton; onPageChanged calls this once per
     * control.
     */
    protected boolean canEditPermissions() {
	return AdminPrivileges.getInstance().hasPrivilege(22);
    }

    /**
     * Loads ProductLevel with the single value 2 before reading the level, on every call.
     */
    protected int getProductLevel() {
	ProductLevel.load(new int[] { 2 });
	return ProductLevel.getLevel();
    }

    @Override
    public void requestInitialFocus() {
	viewOnlyButton.requestFocus();
    }

    @Override
    public boolean canAdvance(boolean bGoingForward) {
	return true;
    }

    @Override
    public void checkboxStateChanged(TreeNode node) {
	PermissionNode pg = (PermissionNode) node;
	// Any toggle in the tree switches to custom, which notifies any change listener on that
	// button.
	customButton.setSelected(true);
    }

    @Override
    public void onShow() {
    }

    @Override
    public boolean isFinishable() {
	return true;
    }

    @Override
    public boolean isLastPage() {
	return true;
    }

    @Override
    public String getNextPageTitle() {
	return "";
    }

    @Override
    public String getPreviousPageTitle() {
	return AddLocalAdminPage.title;
    }

    @Override
    public String getPageId() {
	return "jatAddAdminWiz2";
    }

    /**
     * Package-level static accessors that let the selection listeners in this package reach the
     * page's private fields and helpers.
     */
    static JRadioButton getViewOnlyButton(SetPermissionsPage page) {
	return page.viewOnlyButton;
    }

    static JRadioButton getSelectedButton(SetPermissionsPage page) {
	return page.selectedButton;
    }

    static void setSelectedButton(SetPermissionsPage page, JRadioButton button) {
	page.selectedButton = button;
    }

    static void resetTree(SetPermissionsPage page) {
	page.resetPermissions();
    }

    static JRadioButton getFullAdminButton(SetPermissionsPage page) {
	return page.fullAdminButton;
    }

    static void grantAll(SetPermissionsPage page) {
	page.grantAllPermissions();
    }

    static JRadioButton getCustomButton(SetPermissionsPage page) {
	return page.customButton;
    }

    static CheckboxTree getPermissionTree(SetPermissionsPage page) {
	return page.permissionTree;
    }
}
