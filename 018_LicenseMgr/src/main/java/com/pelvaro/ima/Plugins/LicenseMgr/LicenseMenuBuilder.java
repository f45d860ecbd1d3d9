package com.pelvaro.ima.Plugins.LicenseMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.popupmenu.CachingPopupMenu;
import com.pelvaro.ima.Plugins.LicenseMgr.pubtab.StringsPrivTab;
import com.pelvaro.ima.Plugins.LicenseMgr.pubtab.ServersPrivTab;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * The LicenseMenuBuilder class encapsulates all of the creation details for
 * the menu items, popup menus, etc. of the License Manager. This includes
 * asset appearance, such as icons and tooltips.
 *
 * The menu items it creates are actions bound to this builder, so it needs
 * access to the main Plugin class.
 */
public class LicenseMenuBuilder
{
	private LicensePlugin host;
	/**
	 * Set only at the end of initialize, so it stays false whenever FeatureManager returned no
	 * feature flags.
	 */
	private boolean loaded = false;
	private ActionNode licenseMenu;
	private ActionNode removeMenu;
	private ActionNode mainMenu;
	private ActionGroup subMenu;
	private ActionGroup tooltipMenu;
	private ActionGroup changeAssignmentMenu;
	private ActionNode autoRefreshMenu;

	private CachingPopupMenu licensePopup;
	private CachingPopupMenu assignmentPopup;
	private CachingPopupMenu dropPopup;
	private CachingPopupMenu rootPopup;
	private BaseAction[] licenseItems;  //In order to manage it effectively we will access the array item and set whether each item is enabled or not.
	private BaseAction[] removeItems;
	private BaseAction[] changeAssignmentItems;
	private BaseAction[] tooltipItems; //In order to manage it effectively we will access the array item and set whether each item is enabled or not.
	private BaseAction[] assignmentPopupItems;
	private BaseAction[] licensePopupItems;
	private BaseAction[] dropPopupItems;
	private BaseAction[] rootItems;
	// Feature flags; index 53 enables the license items, index 52 the assignment items.
	private boolean[] features;

	/*
	 * The localized action strings are stored here, so an action
	 * can pull up its text or mnemonic by index from these arrays.
	 */
	private String[] menuActionNames = {"AddLicenseStaticMenuAction", "NewAssignmentStaticMenuAction",
			"ActivateLicenseTooltip", "RemoveLicenseTooltip", "LicensePluginSubMenu", "AddLicenseAction",
			"ActivateLicenseAction", "RemoveLicenseAction", "CopyAction", "NewAssignmentAction",
			"ChangeAssignmentAction", "DropAssignmentAction", "ModifyAssignmentsAction",
			"PropertiesPopupAction", "CapabilitiesPopupAction", "RefreshPopupAction",
			"AutoRefreshAction", "AddLicenseHotkeyAction", "NewAssignmentHotkeyAction",
			"ActivateLicenseHotkeyAction", "RemoveLicenseHotkeyAction", "CopyHotkeyAction",
			"ChangeAssignmentHotkeyAction", "DropAssignmentHotkeyAction", "PropertiesPopupHotkeyAction",
			"CapabilitiesPopupHotkeyAction", "RefreshPopupHotkeyAction", "AutoRefreshHotkeyAction"};
	/**
	 * These arrays run parallel to menuActionNames: index i of labels, texts and mnemonics all
	 * come from name i. The code below reads them by fixed index (for example 5 for add, 9 for new
	 * assignment, 15 for refresh), so reordering or inserting a name shifts the text of every
	 * later action.
	 */
	private String[] menuActionLabels;
	private String[] menuActionTexts;
	private char[]   menuActionMnemonics;

	/**
	 * Only stores the host. loadIcons must run before initialize, because every build step reads
	 * menuActionTexts and menuActionMnemonics, which are null until then.
	 */
	public LicenseMenuBuilder(LicensePlugin host)
	{
		this.host = host;
	}

	private ImageIcon addIcon;
	private ImageIcon removeIcon;
	private ImageIcon activateIcon;
	private ImageIcon changeIcon;
	private ImageIcon assignIcon;
	private ImageIcon addDisabledIcon;
	private ImageIcon removeDisabledIcon;
	private ImageIcon activateDisabledIcon;
	private ImageIcon changeDisabledIcon;
	private ImageIcon assignDisabledIcon;

	/**
	 * <br/>Purpose: Loads icons locally so they can be reused, and localizes the
	 * action strings and mnemonics.
	 */
	public void loadIcons()
	{
		addIcon = host.getImage("Resources/PLUS.GIF", "Add");
		removeIcon = host.getImage("Resources/MINUS.GIF", "Remove");
		changeIcon = host.getImage("Resources/DOUBLE.GIF", "Change");
		activateIcon = host.getImage("Resources/CHECK.GIF", "Activate");
		assignIcon = host.getImage("Resources/ASSIGN.GIF", "Assign");

		addDisabledIcon = host.getImage("Resources/PLUS_dis.GIF", "AddDisabled");
		removeDisabledIcon = host.getImage("Resources/MINUS_dis.GIF", "RemoveDisabled");
		changeDisabledIcon = host.getImage("Resources/DOUBLE_dis.GIF", "ChangeDisabled");
		activateDisabledIcon = host.getImage("Resources/CHECK_dis.GIF", "ActivateDisabled");
		assignDisabledIcon = host.getImage("Resources/ASSIGN_dis.GIF", "AssignDisabled");

		// The three arrays are sized from menuActionNames so they always have the same length;
		// each label is split into display text and mnemonic.
		menuActionLabels = new String[menuActionNames.length];
		menuActionTexts  = new String[menuActionNames.length];
		menuActionMnemonics = new char[menuActionNames.length];

		for (int i = 0; i < menuActionNames.length; i++) {
			menuActionLabels[i] = host.getResourceStringOrEmpty(menuActionNames[i]);
			menuActionTexts[i] = MnemonicUtil.stripMnemonics(menuActionLabels[i]);
			menuActionMnemonics[i] = MnemonicUtil.getMnemonicChar(menuActionLabels[i]);
		}
	}

	/**
	 * <br/>Purpose: Loads the feature flags and builds all of the menus. Nothing is
	 * built when no feature flags are available.
	 */
	public void initialize()
	{
		// Flags are read once here. The build steps, createPopupMenu and createDropPopup all use
		// this snapshot, while getRemoveMenu asks FeatureManager again each time it is called. The
		// array must have at least 54 entries, because indexes 52 and 53 are read.
		features = ImaContext.getSettings().getPanelStates();
		// With no flags nothing is built, so every getter returns null. The getters that disable
		// items also need the item arrays, so they must only be called after a successful
		// initialize.
		if (features == null)
			return;

		// Each step reads features and builds its own separate items, so this order only needs
		// features to be set first.
		buildMainMenu();
		buildLicenseMenu();
		buildRemoveMenu();
		buildPopupMenus();
		buildAutoRefreshMenu();

		loaded = true;
	}

	/**
	 * <br/>Purpose: Creates the main menu and submenu for the License Plugin.
	 */
	private void buildMainMenu()
	{
		/*
		 * Don't show the menu, or even the submenu, if neither the license
		 * nor the assignment items are available.
		 */
		if (!features[53] && !features[52])
		{
			// Callers of getMainMenu and getSubMenu must accept null when neither feature is
			// present.
			mainMenu = null;
			subMenu  = null;
			return;
		}

		mainMenu = new ActionNode(host, null);
		subMenu = new ActionGroup(host);

		if (features[53])
		{
			BaseAction openLicenseDialog = new OpenLicenseDialogAction(this, menuActionTexts[0]);
			openLicenseDialog.moveUp(menuActionMnemonics[0]);
			mainMenu.addAction(openLicenseDialog);

			// If they can do that action, put it on the submenu, too.
			BaseAction subAction = new OpenLicenseDialogAction(this, null);
			// The submenu entry is a separate instance with no text, shown only through its
			// tooltip.
			subAction.setShortDescriptionText(menuActionTexts[5]);
			subMenu.addAction(subAction);
		}

		if (features[52])
		{
			BaseAction newAssignmentWizard = new AssignLicensesAction(this, menuActionTexts[1], null);
			newAssignmentWizard.moveUp(menuActionMnemonics[1]);
			mainMenu.addAction(newAssignmentWizard);
			BaseAction subAction = new AssignLicensesAction(this, null, null);
			subAction.setShortDescriptionText(menuActionTexts[9]);
			subMenu.addAction(subAction);
		}
	}

	/**
	 * <br/>Purpose: allows the main menu to be built if needed.
	 * @return the main menu associated with the License Plugin.
	 */
	public ActionNode getMainMenu()
	{
		return mainMenu;
	}

	/**
	 * <br/>Purpose: allows the submenu to be built if needed.
	 * @return the submenu associated with the License Plugin.
	 */
	public ActionGroup getSubMenu()
	{
		return subMenu;
	}

	/**
	 * <br/>Purpose: Builds the menu items that are part of the "License" menu on the
	 * menubar, and the tooltip menu.
	 */
	public void buildLicenseMenu()
	{
		/*
		 * Create all menu items up front; only some of them are added to the
		 * menu, depending on the features.
		 */
		licenseItems = new BaseAction[8];
		// Slots 0 to 6 are always created, whatever the features, so holders of getLicenseItems
		// can index them without checking the flags.
		licenseItems[0] = new RunnableAction(this, menuActionTexts[24], null, 1);
		licenseItems[1] = new RunnableAction(this, menuActionTexts[25], null, 2);
		licenseItems[2] = new OpenLicenseDialogAction(this, menuActionTexts[17]);
		licenseItems[3] = new WizardStepAction(this, menuActionTexts[19], null, 2);
		licenseItems[4] = new WizardStepAction(this, menuActionTexts[20], null, 3);
		licenseItems[5] = new WizardStepAction(this, menuActionTexts[21], null, 4);
		licenseItems[6] = new AssignLicensesAction(this, menuActionTexts[18], null);

		licenseItems[0].moveUp(menuActionMnemonics[24]);
		licenseItems[1].moveUp(menuActionMnemonics[25]);
		licenseItems[2].moveUp(menuActionMnemonics[17]);
		licenseItems[3].moveUp(menuActionMnemonics[19]);
		licenseItems[4].moveUp(menuActionMnemonics[20]);
		licenseItems[5].moveUp(menuActionMnemonics[21]);
		licenseItems[6].moveUp(menuActionMnemonics[18]);

		// Insert, Delete and Ctrl+C go on the add, remove and copy items. The same keys are set
		// again on the matching popup items below.
		licenseItems[2].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
		licenseItems[4].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		// KeyStroke.getKeyStroke accepts the older CTRL_MASK modifier as well as the extended
		// masks.
		licenseItems[5].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));

		ActionNode groupMenu = null;
		BaseAction groupItem = new NoOpAction(menuActionTexts[4]);
		groupItem.moveUp(menuActionMnemonics[4]);

		// groupItem supplies the submenu's own text and mnemonic from entry 4.
		groupMenu = new ActionNode(host, groupItem);
		// Each feature combination gets its own list; with neither flag, only the copy item (slot
		// 5) is shown. Every branch is followed by a separator, capabilities (slot 1) and
		// properties (slot 0).
		if (features[52] && features[53])
		{
			groupMenu.addAction(licenseItems[2]);
			groupMenu.addAction(licenseItems[3]);
			groupMenu.addAction(licenseItems[4]);
			groupMenu.addAction(licenseItems[5]);
			groupMenu.addSeparator();
			groupMenu.addAction(licenseItems[6]);
		}
		else if (features[53])
		{
			groupMenu.addAction(licenseItems[2]);
			groupMenu.addAction(licenseItems[3]);
			groupMenu.addAction(licenseItems[4]);
			groupMenu.addAction(licenseItems[5]);
		}
		else if (features[52])
		{
			groupMenu.addAction(licenseItems[6]);
		}
		else
		{
			groupMenu.addAction(licenseItems[5]);
		}
		groupMenu.addSeparator();
		groupMenu.addAction(licenseItems[1]);
		groupMenu.addAction(licenseItems[0]);

		// The group sits inside an untitled outer menu, so callers get a menu whose single entry
		// is the plugin submenu.
		licenseMenu = new ActionNode(host, null);
		licenseMenu.addChild(groupMenu);

		// Slot 0 stays null; only slots 1 and 2 hold tooltip-only wizard steps. They are built
		// even when the tooltip menu is not.
		tooltipItems = new BaseAction[3];
		tooltipItems[1] = new WizardStepAction(this, null, null, 2);
		tooltipItems[1].setShortDescriptionText(menuActionTexts[2]);
		tooltipItems[2] = new WizardStepAction(this, null, null, 3);
		tooltipItems[2].setShortDescriptionText(menuActionTexts[3]);

		// Without feature 53, tooltipMenu is null but tooltipItems still holds both items.
		if (features[53])
		{
			tooltipMenu = new ActionGroup(host);
			tooltipMenu.addAction(tooltipItems[1]);
			tooltipMenu.addAction(tooltipItems[2]);
		}
		else
			tooltipMenu = null;
	}

	/**
	 * <br/>Purpose: Disables the items that start out inactive and returns the
	 * "License" menu.
	 * @return the menu item previously registered as the License menu item.
	 */
	public ActionNode getLicenseMenu()
	{
		// Every call resets these five items to disabled, overriding any state set since the last
		// call. Slots 2 and 6 keep whatever state they have.
		licenseItems[0].setEnabled(false);
		licenseItems[1].setEnabled(false);

		licenseItems[3].setEnabled(false);
		licenseItems[4].setEnabled(false);
		licenseItems[5].setEnabled(false);
		return licenseMenu;
	}

	/**
	 * <br/>Purpose: Allows classes outside of the class to get the license menu items.
	 * @return the array of menu items for menus in the Plugin
	 */
	public BaseAction[] getLicenseItems()
	{
		return licenseItems;
	}

	/**
	 * <br/>Purpose: get the tooltip menu as a tree containing all of the menu items.
	 * @return the menu tree containing all of the tooltip menu items.
	 */
	public ActionGroup getTooltipMenu()
	{
		// Both items are disabled even when tooltipMenu is null, because they are always built.
		tooltipItems[1].setEnabled(false);
		tooltipItems[2].setEnabled(false);
		return tooltipMenu;
	}

	/**
	 * <br/>Purpose: Get the array of items for the tooltip menu.
	 * @return the array containing the items for the tooltip menu.
	 */
	public BaseAction[] getTooltipItems()
	{
		return tooltipItems;
	}

	/**
	 * <br/>Purpose: Build the list of menu items for the "Remove" menu and the
	 * change assignment menu.
	 */
	private void buildRemoveMenu()
	{
		// Slots 2 and 6 stay null, so code that walks getRemoveItems must skip nulls.
		removeItems = new BaseAction[7];
		removeItems[0] = new RunnableAction(this, menuActionTexts[24], null, 3);
		removeItems[1] = new OpenLicenseDialogAction(this, menuActionTexts[17]);
		removeItems[3] = new AssignLicensesAction(this, menuActionTexts[18], null);
		removeItems[4] = new LicenseOperationAction(this, menuActionTexts[22], null, 6);
		removeItems[5] = new LicenseOperationAction(this, menuActionTexts[23], null, 7);

		removeItems[0].moveUp(menuActionMnemonics[24]);
		removeItems[1].moveUp(menuActionMnemonics[17]);
		removeItems[3].moveUp(menuActionMnemonics[18]);
		removeItems[4].moveUp(menuActionMnemonics[22]);
		removeItems[5].moveUp(menuActionMnemonics[23]);

		removeItems[1].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));

		ActionNode groupMenu = null;
		BaseAction groupItem = new NoOpAction(menuActionTexts[4]);
		groupItem.moveUp(menuActionMnemonics[4]);

		groupMenu = new ActionNode(host, groupItem);
		// Without feature 52, the group holds only the properties item (slot 0).
		if (features[52])
		{
			groupMenu.addAction(removeItems[1]);
			groupMenu.addSeparator();
			groupMenu.addAction(removeItems[3]);
			groupMenu.addAction(removeItems[4]);
			groupMenu.addAction(removeItems[5]);
			groupMenu.addSeparator();
		}
		groupMenu.addAction(removeItems[0]);

		removeMenu = new ActionNode(host, null);
		removeMenu.addChild(groupMenu);

		// Only slot 1 is filled; slot 0 stays null.
		changeAssignmentItems = new BaseAction[2];
		changeAssignmentItems[1] = new LicenseOperationAction(this, null, null, 6);
		changeAssignmentItems[1].setShortDescriptionText(menuActionTexts[10]);

		if (features[52])
		{
			changeAssignmentMenu = new ActionGroup(host);
			changeAssignmentMenu.addAction(changeAssignmentItems[1]);
		}
		else
			changeAssignmentMenu = null;
	}

	/**
	 * <br/>Purpose: retrieve the remove menu
	 * @return the remove menu menu item associated with the License Plugin if the
	 * user can actually see it.
	 */
	public ActionNode getRemoveMenu()
	{
		// The remove menu is only shown when feature 51 is available.
		if (!ImaContext.getSettings().isVisible(51))
			return null;

		// Reached only when feature 51 is present; otherwise null is returned and the items keep
		// their current state.
		removeItems[0].setEnabled(false);
		removeItems[1].setEnabled(false);

		removeItems[3].setEnabled(false);
		removeItems[4].setEnabled(false);
		removeItems[5].setEnabled(false);

		return removeMenu;
	}

	/**
	 * <br/>Purpose: return the array of remove items for popup menu processing.
	 * @return the array containing the items for the remove menu.
	 */
	public BaseAction[] getRemoveItems()
	{
		return removeItems;
	}

	/**
	 * <br/>Purpose: Get the change assignment menu as a tree containing all of the
	 * menu items for the change assignment menu.
	 * @return the menu tree containing all items for the change assignment menu.
	 */
	public ActionGroup getChangeAssignmentMenu()
	{
		// The item is disabled even when changeAssignmentMenu is null.
		changeAssignmentItems[1].setEnabled(false);
		return changeAssignmentMenu;
	}

	/**
	 * <br/>Purpose: return the list of items for the Change Assignment menu.
	 * @return the list of items for the Change Assignment menu.
	 */
	public BaseAction[] getChangeAssignmentItems()
	{
		return changeAssignmentItems;
	}

	/**
	 * <br/>Purpose: Build all of the popup menus and their items at once, so the
	 * lists can be kept instead of recreating the menus.
	 */
	private void buildPopupMenus()
	{
		/*
		 * Root popup.
		 */
		rootItems = new BaseAction[3];
		// Refresh always comes first. Each optional item is preceded by its own separator, so no
		// stray separator is left when a flag is off.
		rootItems[0] = new NavigateAction(this, menuActionTexts[15], null); // Refresh
		rootItems[1] = new OpenLicenseDialogAction(this, menuActionTexts[5]);// Add Licenses
		rootItems[2] = new AssignLicensesAction(this, menuActionTexts[9], null);    // New Assignment

		rootItems[0].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
		rootItems[1].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));

		rootPopup = new CachingPopupMenu();
		rootPopup.add(rootItems[0]);
		if (features[53])
		{
			rootPopup.addSeparator();
			rootPopup.add(rootItems[1]);
		}
		if (features[52])
		{
			rootPopup.addSeparator();
			rootPopup.add(rootItems[2]);
		}

		/*
		 * License popup.
		 */
		licensePopupItems = new BaseAction[6];
		// Slots 0 and 5 stay null. Refresh always opens this menu and properties (slot 1) always
		// ends it; each optional item brings its own trailing separator.
		licensePopupItems[1] = new RunnableAction(this, menuActionTexts[13], null, 1);
		licensePopupItems[2] = new OpenLicenseDialogAction(this, menuActionTexts[5]);
		licensePopupItems[3] = new AssignLicensesAction(this, menuActionTexts[9], null);
		licensePopupItems[4] = new NavigateAction(this, menuActionTexts[15], null);

		licensePopupItems[2].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
		licensePopupItems[4].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));

		licensePopup = new CachingPopupMenu();
		licensePopup.add(licensePopupItems[4]);
		licensePopup.addSeparator();
		if (features[53])
		{
			licensePopup.add(licensePopupItems[2]);
			licensePopup.addSeparator();
		}
		if (features[52])
		{
			licensePopup.add(licensePopupItems[3]);
			licensePopup.addSeparator();
		}
		licensePopup.add(licensePopupItems[1]);

		/*
		 * Assignment popup.
		 */
		assignmentPopupItems = new BaseAction[9];
		// Slots 0 and 8 stay null. Without feature 53, copy (slot 5) is the only wizard step still
		// shown.
		assignmentPopupItems[1] = new RunnableAction(this, menuActionTexts[14], null, 2);
		assignmentPopupItems[2] = new OpenLicenseDialogAction(this, menuActionTexts[5]);
		assignmentPopupItems[3] = new WizardStepAction(this, menuActionTexts[6], null, 2);
		assignmentPopupItems[4] = new WizardStepAction(this, menuActionTexts[7], null, 3);
		assignmentPopupItems[5] = new WizardStepAction(this, menuActionTexts[8], null, 4);
		assignmentPopupItems[6] = new AssignLicensesAction(this, menuActionTexts[9], null);
		assignmentPopupItems[7] = new NavigateAction(this, menuActionTexts[15], null);

		assignmentPopupItems[2].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
		assignmentPopupItems[4].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		assignmentPopupItems[5].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
		assignmentPopupItems[7].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));

		assignmentPopup = new CachingPopupMenu();
		if (features[53] && features[52])
		{
			assignmentPopup.add(assignmentPopupItems[7]);
			assignmentPopup.addSeparator();
			assignmentPopup.add(assignmentPopupItems[2]);
			assignmentPopup.add(assignmentPopupItems[3]);
			assignmentPopup.add(assignmentPopupItems[4]);
			assignmentPopup.add(assignmentPopupItems[5]);
			assignmentPopup.addSeparator();
			assignmentPopup.add(assignmentPopupItems[6]);
			assignmentPopup.addSeparator();
			assignmentPopup.add(assignmentPopupItems[1]);
		}
		else if (features[53])
		{
			assignmentPopup.add(assignmentPopupItems[7]);
			assignmentPopup.addSeparator();
			assignmentPopup.add(assignmentPopupItems[2]);
			assignmentPopup.add(assignmentPopupItems[3]);
			assignmentPopup.add(assignmentPopupItems[4]);
			assignmentPopup.add(assignmentPopupItems[5]);
			assignmentPopup.addSeparator();
			assignmentPopup.add(assignmentPopupItems[1]);
		}
		else if (features[52])
		{
			assignmentPopup.add(assignmentPopupItems[7]);
			assignmentPopup.addSeparator();
			assignmentPopup.add(assignmentPopupItems[5]);
			assignmentPopup.addSeparator();
			assignmentPopup.add(assignmentPopupItems[6]);
			assignmentPopup.add(assignmentPopupItems[1]);
		}
		else
		{
			assignmentPopup.add(assignmentPopupItems[7]);
			assignmentPopup.addSeparator();
			assignmentPopup.add(assignmentPopupItems[5]);
			assignmentPopup.addSeparator();
			assignmentPopup.add(assignmentPopupItems[1]);
		}

		/*
		 * Dropped assignment popup.
		 */
		dropPopupItems = new BaseAction[8];
		// Slots 0 and 7 stay null. Change and drop (slots 4 and 5) appear only with feature 52,
		// and properties (slot 1) always ends the menu.
		dropPopupItems[1] = new RunnableAction(this, menuActionTexts[13], null, 3);
		dropPopupItems[2] = new OpenLicenseDialogAction(this, menuActionTexts[5]);
		dropPopupItems[3] = new AssignLicensesAction(this, menuActionTexts[9], null);
		dropPopupItems[4] = new LicenseOperationAction(this, menuActionTexts[10], null, 6);
		dropPopupItems[5] = new LicenseOperationAction(this, menuActionTexts[11], null, 7);
		dropPopupItems[6] = new NavigateAction(this, menuActionTexts[15], null);

		dropPopupItems[2].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
		dropPopupItems[6].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));

		dropPopup = new CachingPopupMenu();
		dropPopup.add(dropPopupItems[6]);
		dropPopup.addSeparator();
		if (features[53] && features[52])
		{
			dropPopup.add(dropPopupItems[2]);
			dropPopup.addSeparator();
			dropPopup.add(dropPopupItems[3]);
			dropPopup.add(dropPopupItems[4]);
			dropPopup.add(dropPopupItems[5]);
			dropPopup.addSeparator();
		}
		else if (features[53])
		{
			dropPopup.add(dropPopupItems[2]);
			dropPopup.addSeparator();
		}
		else if  (features[52])
		{
			dropPopup.add(dropPopupItems[3]);
			dropPopup.add(dropPopupItems[4]);
			dropPopup.add(dropPopupItems[5]);
			dropPopup.addSeparator();
		}
		dropPopup.add(dropPopupItems[1]);
	}

	/**
	 * <br/>Purpose: Get the root popup menu.
	 * @return the popup menu for the root of the tree.
	 */
	public CachingPopupMenu getRootPopup()
	{
		return rootPopup;
	}

	/**
	 * <br/>Purpose: get the array of items associated with the root popup menu.
	 * @return the array listing the items in the root popup menu.
	 */
	public BaseAction[] getRootItems()
	{
		return rootItems;
	}

	/**
	 * <br/>Purpose: Retrieve the license popup menu.
	 * @return the license popup menu.
	 */
	public CachingPopupMenu getLicensePopup()
	{
		return licensePopup;
	}

	/**
	 * <br/>Purpose: Get the array of items for the license popup menu.
	 * @return the array containing the items for the license popup menu.
	 */
	public BaseAction[] getLicensePopupItems()
	{
		return licensePopupItems;
	}

	/**
	 * <br/>Purpose: Get the assignment popup menu.
	 * @return the assignment popup menu.
	 */
	public CachingPopupMenu getAssignmentPopup()
	{
		return assignmentPopup;
	}

	/**
	 * <br/>Purpose: Get the array of items for the assignment popup menu.
	 * @return the array containing the items for the assignment popup menu.
	 */
	public BaseAction[] getAssignmentPopupItems()
	{
		return assignmentPopupItems;
	}

	/**
	 * <br/>Purpose: Get the popup menu for a dropped assignment.
	 * @return the popup menu for a dropped assignment.
	 */
	public CachingPopupMenu getDropPopup()
	{
		return dropPopup;
	}

	/**
	 * <br/>Purpose: Get the array of items for the drop popup menu.
	 * @return the array of items for the drop popup menu.
	 */
	public BaseAction[] getDropPopupItems()
	{
		return dropPopupItems;
	}

	/**
	 * <br/>Purpose: Create a list of menu items for a popup menu associated with a
	 * specific license tab.
	 * @param tab the tab the items operate on.
	 * @return the list of popup menu items to be added to the popup menu.
	 */
	public BaseAction[] createLicenseItems(ServersPrivTab tab)
	{
		// A new array is built on every call, so each tab gets its own actions bound to it; the
		// local name hides the licenseItems field. Slot 0 stays null.
		BaseAction[] licenseItems = new BaseAction[6];
		licenseItems[1] = new OpenLicenseDialogAction(this, menuActionTexts[5]);
		licenseItems[2] = new AssignLicensesAction(this, menuActionTexts[9],tab);
		licenseItems[3] = new LicenseOperationAction(this, menuActionTexts[10], tab, 6);
		licenseItems[4] = new LicenseOperationAction(this, menuActionTexts[11], tab, 7);
		licenseItems[5] = new NavigateAction(this, menuActionTexts[15], tab);

		licenseItems[1].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
		licenseItems[5].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));

		return licenseItems;
	}

	/**
	 * <br/>Purpose: create a list of menu items with mnemonics for a specific
	 * license tab.
	 * @param tab the tab the items operate on.
	 * @return the list of popup menu items to be added to the popup menu.
	 */
	public BaseAction[] createRemoveItems(ServersPrivTab tab)
	{
		// Same slot layout as createLicenseItems, but with hotkey texts and mnemonics instead of
		// accelerators, so either array can be passed to createPopupMenu.
		BaseAction[] removeItems = new BaseAction[6];
		removeItems[1] = new OpenLicenseDialogAction(this, menuActionTexts[17]);
		removeItems[2] = new AssignLicensesAction(this, menuActionTexts[18], tab);
		removeItems[3] = new LicenseOperationAction(this, menuActionTexts[22], tab, 6);
		removeItems[4] = new LicenseOperationAction(this, menuActionTexts[23], tab, 7);
		removeItems[5] = new NavigateAction(this, menuActionTexts[26], tab);

		removeItems[1].moveUp(menuActionMnemonics[17]);
		removeItems[2].moveUp(menuActionMnemonics[18]);
		removeItems[3].moveUp(menuActionMnemonics[22]);
		removeItems[4].moveUp(menuActionMnemonics[23]);
		removeItems[5].moveUp(menuActionMnemonics[26]);

		return removeItems;
	}

	/**
	 * <br/>Purpose: create a popup menu from the items of a license tab, adding
	 * only the items allowed by the features.
	 * @param items the items to add onto the popup menu.
	 * @return the popup menu for the items selected.
	 */
	public CachingPopupMenu createPopupMenu(BaseAction[] items)
	{
		// Expects the slot layout of createLicenseItems or createRemoveItems, with at least six
		// entries. It reads the flags stored by initialize, so initialize must have loaded them.
		CachingPopupMenu menu = new CachingPopupMenu();
		menu.add(items[5]);
		if (features[53])
		{
			menu.addSeparator();
			menu.add(items[1]);
		}
		if (features[52])
		{
			menu.addSeparator();
			menu.add(items[2]);
			menu.add(items[3]);
			menu.add(items[4]);
		}
		return menu;
	}

	/**
	 * <br/>Purpose: create a list of menu items for the popup menu of an
	 * assignment tab.
	 * @param tab the object representing the context of the operation.
	 * @return the list of items for the popup menu.
	 */
	public BaseAction[] createAssignmentItems(StringsPrivTab tab)
	{
		// Slot 0 stays null; slots 1 to 7 follow the layout that createDropPopup reads.
		BaseAction[] assignmentItems = new BaseAction[8];
		assignmentItems[1] = new RunnableAction(this, menuActionTexts[14], tab, 0);
		assignmentItems[2] = new OpenLicenseDialogAction(this, menuActionTexts[5]);
		assignmentItems[3] = new WizardStepAction(this, menuActionTexts[6], tab, 2);
		assignmentItems[4] = new WizardStepAction(this, menuActionTexts[7], tab, 3);
		assignmentItems[5] = new WizardStepAction(this, menuActionTexts[8], tab, 4);
		assignmentItems[6] = new AssignLicensesAction(this, menuActionTexts[9], tab);
		assignmentItems[7] = new NavigateAction(this, menuActionTexts[15], tab);

		assignmentItems[2].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
		assignmentItems[4].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		assignmentItems[5].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
		assignmentItems[7].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
		return assignmentItems;
	}

	/**
	 * <br/>Purpose: create a list of menu items with mnemonics for an assignment tab.
	 * @param tab the tab associated with this assignment
	 * @return the list of menu items to add to the pop up menu.
	 */
	public BaseAction[] createDropItems(StringsPrivTab tab)
	{
		// Same layout as createAssignmentItems, but with hotkey texts and mnemonics, so either
		// array fits createDropPopup.
		BaseAction[] assignmentItems = new BaseAction[8];
		assignmentItems[1] = new RunnableAction(this, menuActionTexts[25], tab, 0);
		assignmentItems[2] = new OpenLicenseDialogAction(this, menuActionTexts[17]);
		assignmentItems[3] = new WizardStepAction(this, menuActionTexts[19], tab, 2);
		assignmentItems[4] = new WizardStepAction(this, menuActionTexts[20], tab, 3);
		assignmentItems[5] = new WizardStepAction(this, menuActionTexts[21], tab, 4);
		assignmentItems[6] = new AssignLicensesAction(this, menuActionTexts[18], tab);
		assignmentItems[7] = new NavigateAction(this, menuActionTexts[26], tab);

		assignmentItems[1].moveUp(menuActionMnemonics[25]);
		assignmentItems[2].moveUp(menuActionMnemonics[17]);
		assignmentItems[3].moveUp(menuActionMnemonics[19]);
		assignmentItems[4].moveUp(menuActionMnemonics[20]);
		assignmentItems[5].moveUp(menuActionMnemonics[21]);
		assignmentItems[6].moveUp(menuActionMnemonics[18]);
		assignmentItems[7].moveUp(menuActionMnemonics[26]);

		return assignmentItems;
	}

	/**
	 * <br/>Purpose: Generate the popup menu from the items of an assignment tab,
	 * adding only the items allowed by the features.
	 * @param items the items to add to the popup menu.
	 * @return the final popup menu.
	 */
	public CachingPopupMenu createDropPopup(BaseAction[] items)
	{
		// Unlike the shared assignment popup, copy (slot 5) is hidden without feature 53 here, and
		// the two flags are tested separately rather than as combinations.
		CachingPopupMenu menu = new CachingPopupMenu();
		menu.add(items[7]);
		menu.addSeparator();
		if (features[53])
		{
			menu.add(items[2]);
			menu.add(items[3]);
			menu.add(items[4]);
			menu.add(items[5]);
			menu.addSeparator();
		}
		if (features[52])
		{
			menu.add(items[6]);
			menu.addSeparator();
		}
		menu.add(items[1]);
		return menu;
	}

	/**
	 * <br/> Purpose: Create the list of items for the Auto Refresh menu, based on
	 * the features.
	 */
	public void buildAutoRefreshMenu()
	{
		// This array is local and no getter returns it, so these items can only be reached through
		// the menu. With neither flag, the menu is built empty rather than null.
		BaseAction[] autoRefreshItems = new BaseAction[4];

		autoRefreshMenu = new ActionNode(host, null);
		// New Assignment is added before Add License here, the reverse of the order in the other
		// menus.
		if (features[52])
		{
			// "New Assignment..."
			autoRefreshItems[2] = new AssignLicensesAction(this, menuActionTexts[9], null);
			autoRefreshMenu.addAction(autoRefreshItems[2]);
		}

		if (features[53])
		{
			// "Add License..."
			autoRefreshItems[1] = new OpenLicenseDialogAction(this, menuActionTexts[5]);
			autoRefreshMenu.addAction(autoRefreshItems[1]);
		}
	}

	/**
	 * <br/>Purpose: Get the "Auto Refresh" menu.
	 * @return the Auto Refresh menu.
	 */
	public ActionNode getAutoRefreshMenu()
	{
		return autoRefreshMenu;
	}
	
	/**
	 * Package-level static accessors for the private icons and host; each icon is null until
	 * loadIcons has run.
	 */
	static ImageIcon getAddIcon(LicenseMenuBuilder param)
	{
		return param.addIcon;
	}

	static ImageIcon getAddDisabledIcon(LicenseMenuBuilder param)
	{
		return param.addDisabledIcon;
	}

	static LicensePlugin getHost(LicenseMenuBuilder param)
	{
		return param.host;
	}

	static ImageIcon getActivateIcon(LicenseMenuBuilder param)
	{
		return param.activateIcon;
	}

	static ImageIcon getRemoveIcon(LicenseMenuBuilder param)
	{
		return param.removeIcon;
	}

	static ImageIcon getActivateDisabledIcon(LicenseMenuBuilder param)
	{
		return param.activateDisabledIcon;
	}

	static ImageIcon getRemoveDisabledIcon(LicenseMenuBuilder param)
	{
		return param.removeDisabledIcon;
	}

	static ImageIcon getAssignIcon(LicenseMenuBuilder param)
	{
		return param.assignIcon;
	}

	static ImageIcon getAssignDisabledIcon(LicenseMenuBuilder param)
	{
		return param.assignDisabledIcon;
	}

	static ImageIcon getChangeIcon(LicenseMenuBuilder param)
	{
		return param.changeIcon;
	}

	static ImageIcon getChangeDisabledIcon(LicenseMenuBuilder param)
	{
		return param.changeDisabledIcon;
	}

}
