/*
 * Builds the policy plugin's menus, flat menus and toolbars from a fixed set of actions, each
 * offered in three flavours: menu actions, shortcut actions and toolbar actions. Each action is
 * created by its getter on first request and then cached in a static field, so every builder and
 * caller shares one instance per action and flavour, and enabling or disabling that instance
 * affects every place it was added. Builders read right 112 through ImaContext.getSettings() each
 * time they run. The per-policy variants also choose between Enable and Disable from the boolean
 * they receive. Labels and icons are resolved only when an action is first created, so
 * setResourceBundle has to run before any getter or builder.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.ApplicationHandler;

/**
 * Static-only holder: the private constructor prevents instances, and all state lives in the
 * static caches and the bundle field.
 */
public class PolicyActions
{
  /**
   * Menu-flavour cache: each field stays null until its getter builds the action, and from then on
   * that getter returns the same object; nothing in this class sets them back to null.
   */
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction createPolicyAction = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction editPolicyDescAction = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction renamePolicyAction = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction deletePolicyAction = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction enablePolicyAction = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction disablePolicyAction = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction copyPolicyAction = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction moveUpAction = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction moveTopAction = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction moveDownAction = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction moveBottomAction = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction editSettingsAction = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction newPolicyAction = null;

  /**
   * Shortcut-flavour cache, filled lazily like the menu fields; these actions are placed by
   * buildShortcutMenu, buildPolicyMenuWithToolbarMoves and addMoveToolbarItems, and none of them
   * is given a mnemonic hot key.
   */
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction createPolicyShortcut = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction editPolicyDescShortcut = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction renamePolicyShortcut = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction deletePolicyShortcut = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction enablePolicyShortcut = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction disablePolicyShortcut = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction copyPolicyShortcut = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction moveUpShortcut = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction moveTopShortcut = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction moveDownShortcut = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction moveBottomShortcut = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction editSettingsShortcut = null;
  
  
  /**
   * Toolbar-flavour cache; unlike the other two flavours, each toolbar action also gets its label
   * set as short description text when it is built.
   */
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction createPolicyToolbar = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction editPolicyDescToolbar = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction renamePolicyToolbar = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction deletePolicyToolbar = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction enablePolicyToolbar = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction disablePolicyToolbar = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction copyPolicyToolbar = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction moveUpToolbar = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction moveTopToolbar = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction moveDownToolbar = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction moveBottomToolbar = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction editSettingsToolbar = null;
  
  /**
   * Bundle read by localize and localizeKey; it is null until setResourceBundle is called, and
   * replacing it later does not relabel actions already cached, because labels are looked up only
   * once per action.
   */
  private static ResourceBundle resourceBundle = null;
  
  private PolicyActions() { }
  
  public static void setResourceBundle(ResourceBundle rb) { resourceBundle = rb; }
  /**
   * Looks the label up through getLocalizedString with the key itself passed as the fallback; the
   * shortcut and toolbar getters use this form and never pass the result through MnemonicUtil.
   */
  public static String localize(String str) {
    return ResourceUtils.getLocalizedString(resourceBundle, str, str);
  }
  
  /**
   * Looks the label up through getStringOrDefault with the key as default; the menu getters and
   * the submenu captions use this form, then split the result into a stripped caption and a hot
   * key.
   */
  public static String localizeKey(String str) {
    return ResourceUtils.getStringOrDefault(resourceBundle, str, str);
  }
  
  /**
   * Loads the image through ResourceUtils, passing the plugin instance from
   * PolicyPlugin.getInstance() and the localized label as the second argument; every getter calls
   * this at most once, on first creation.
   */
  public static ImageIcon loadIcon(String path, String mnemonic) {
    return ResourceUtils.loadIcon(PolicyPlugin.getInstance(), path, mnemonic);
  }
  
  
  public static ActionNode buildPolicyMenu()
  {
    // No menu without right 112
    
    ApplicationHandler rightsMgr = ImaContext.getSettings();
    
	if (!rightsMgr.isVisible(112)) return null;
    
    // The root is a container created with a null action; the captioned submenu built below
    // becomes its only child.
    ActionNode rootMenu = new ActionNode(PolicyPlugin.getInstance(), null);

    String str = localizeKey("PolicySub");
    // The caption is a no-op action that only carries the label: the text has its mnemonic markers
    // stripped, and the unstripped string is then handed to setHotKey so the hot key is still
    // derived from it.
    NoOpTitleAction subMenuCaption = new NoOpTitleAction(MnemonicUtil.stripMnemonics(str));
    MnemonicUtil.setHotKey(subMenuCaption, str);
    
    ActionNode subMenu = new ActionNode(PolicyPlugin.getInstance(), subMenuCaption);
    
 	// This is the same cached create action that buildPolicyMenuWithSettings,
 	// buildPolicyMenuSimple and buildCreatePolicyMenu add, so its enabled state is shared by all
 	// of them.
 	subMenu.addAction(getCreatePolicyAction());

    rootMenu.addChild(subMenu);
    return rootMenu;
  }
    
  
  /**
   * bEnabled true (the policy is enabled) adds Disable, false adds Enable; the two never appear
   * together. With right 112 and bEnabled false, the submenu reads: Create, Rename, Edit
   * description, Copy, a priority submenu (Top, Up, Down, Bottom), Enable, Delete, Edit settings. Without the right it holds
   * Edit settings alone. This method never returns null.
   */
  public static ActionNode buildPolicyMenuWithSettings(ResourceTreeNode val, boolean bEnabled)
  {
    ActionNode rootMenu = new ActionNode(PolicyPlugin.getInstance(), null);
    
    String str = localizeKey("PolicySub");
    // Same caption pattern as the other builders (stripped text, then setHotKey with the raw
    // string), here through NoOpCaptionAction.
    NoOpCaptionAction subMenuCaption = new NoOpCaptionAction(MnemonicUtil.stripMnemonics(str));
    MnemonicUtil.setHotKey(subMenuCaption, str);
    ActionNode subMenu = new ActionNode(PolicyPlugin.getInstance(), subMenuCaption);

    ApplicationHandler rightsMgr = ImaContext.getSettings();
    // The right is queried on every call, so a menu built after the rights change reflects the new
    // state, while menus built earlier keep the entries they were given.
    boolean bcanWriteEdit =  rightsMgr.isVisible(112);
        
    if (bcanWriteEdit)
    {
	    subMenu.addAction(getCreatePolicyAction());
	    
	    subMenu.addAction(getRenamePolicyAction());
	    subMenu.addAction(getEditPolicyDescAction());
	    subMenu.addAction(getCopyPolicyAction());
	    
	    String priStr = localizeKey("Priority_SubMenu");
	    // The priority group gets its own no-op caption with a hot key, and addMoveMenuItems fills
	    // it with the four menu-flavour move actions, so it is a nested child rather than flat
	    // entries.
	    PolicyNoOpAction priNoOpAction = new PolicyNoOpAction(MnemonicUtil.stripMnemonics(priStr));
		MnemonicUtil.setHotKey(priNoOpAction,priStr);
	    
	    ActionNode priorityMenu = new ActionNode(PolicyPlugin.getInstance(), priNoOpAction);
	    addMoveMenuItems(priorityMenu);
	    
	    subMenu.addChild(priorityMenu);
	    
	    if (!bEnabled)	    
	      subMenu.addAction(getEnablePolicyAction());
	    else
	      subMenu.addAction(getDisablePolicyAction());	    
	    
	    subMenu.addAction(getDeletePolicyAction());
	    // Edit settings is added last in both branches, so it closes the submenu whether or not
	    // the right is held; without the right it is the only entry.
	    subMenu.addAction(getEditSettingsAction(val));	    
	}
	else
	{
		subMenu.addAction(getEditSettingsAction(val));
	}    
 	
 	rootMenu.addChild(subMenu);
    
    return rootMenu;
  }
  
  /**
   * Adds the four menu-flavour move actions in Top, Up, Down, Bottom order; because they are the
   * cached instances, their enabled state follows setMoveItemsEnabled and
   * setMoveToolbarItemsEnabled wherever this group appears.
   */
  public static void addMoveMenuItems(ActionNode menu)
  {
    menu.addAction(getMoveTopAction());
	menu.addAction(getMoveUpAction());
	menu.addAction(getMoveDownAction());
	menu.addAction(getMoveBottomAction());
  }
  
  public static ActionNode buildPolicyMenuSimple()
  {
    ActionNode rootMenu = new ActionNode(PolicyPlugin.getInstance(), null);
    
    String str = localizeKey("PolicySub");
    NoOpStringAction subMenuCaption = new NoOpStringAction(MnemonicUtil.stripMnemonics(str));
    MnemonicUtil.setHotKey(subMenuCaption, str);
    // Unlike buildPolicyMenu, the root and its captioned submenu are built before the rights
    // check, so this method returns a non-null node in every case.
    ActionNode subMenu = new ActionNode(PolicyPlugin.getInstance(), subMenuCaption);
    
    ApplicationHandler rightsMgr = ImaContext.getSettings();
    boolean bcanWriteEdit = rightsMgr.isVisible(112);    
    
    // Without the right the sub menu stays empty
    if (bcanWriteEdit)
    {
	    // With the right the submenu holds three entries, Create, Copy and Delete, which is the
	    // same set that buildShortcutMenu and buildPolicyToolbarBasic use in their own flavours.
	    subMenu.addAction(getCreatePolicyAction());    
	    subMenu.addAction(getCopyPolicyAction());    
	    subMenu.addAction(getDeletePolicyAction());
    }
    
    // The submenu is attached even when it is empty, so the root always ends up with exactly one
    // child.
    rootMenu.addChild(subMenu);
  
    return rootMenu;
  }

  public static ActionGroup buildPolicyToolbar()
  {
    ApplicationHandler rightsMgr = ImaContext.getSettings();
	boolean bcanDisplay = rightsMgr.isVisible(112);    
    
    // Returns null without the right, whereas buildPolicyToolbarBasic returns an empty group in
    // that case, so callers of the two methods must handle different shapes.
    if (!bcanDisplay) return null;
        
    ActionGroup toolBar = new ActionGroup(PolicyPlugin.getInstance());
    
    // Only the toolbar-flavour create action is added; its accelerator is Ctrl+O, while the menu
    // and shortcut create actions use Alt+P.
    toolBar.addAction(getCreatePolicyToolbar());    

    return toolBar;
  }

  public static ActionGroup buildPolicyToolbarWithSettings(ResourceTreeNode val, boolean bEnabled)
  {
    // The group is created before the rights check, so this method never returns null.
    ActionGroup toolBar = new ActionGroup(PolicyPlugin.getInstance());

    ApplicationHandler rightsMgr = ImaContext.getSettings();
    boolean bcanWriteEdit = rightsMgr.isVisible(112);    
	
    if (bcanWriteEdit)
    {
    
    	// Flat toolbar counterpart of buildPolicyMenuWithSettings, in a different order: Create,
    	// Edit settings, Copy, the four moves (Top, Up, Down, Bottom), Enable or Disable, then
    	// Delete.
    	toolBar.addAction(getCreatePolicyToolbar());
    	
    	toolBar.addAction(getEditSettingsToolbar(val));
    	
    	toolBar.addAction(getCopyPolicyToolbar());
    	
    	toolBar.addAction(getMoveTopToolbar());
    	toolBar.addAction(getMoveUpToolbar());
    	toolBar.addAction(getMoveDownToolbar());
    	toolBar.addAction(getMoveBottomToolbar());
    
	    // Example: with the right and bEnabled false, the group holds nine buttons, and the eighth
	    // is Enable; the enable and disable toolbar actions both carry Ctrl+R, and a single build
	    // adds only one of them.
	    if (!bEnabled)	    
	      toolBar.addAction(getEnablePolicyToolbar());
	    else
	      toolBar.addAction(getDisablePolicyToolbar());	    
    	    	
    	toolBar.addAction(getDeletePolicyToolbar());
    }
    else
    {
    	// Without the right the group still holds Edit settings, so it is never empty.
    	toolBar.addAction(getEditSettingsToolbar(val));	
    }

    return toolBar;
  }

  public static ActionGroup buildPolicyToolbarBasic()
  {
    // Same three-entry set as buildPolicyMenuSimple in the toolbar flavour; without the right, an
    // empty group is returned rather than null.
    ActionGroup toolBar = new ActionGroup(PolicyPlugin.getInstance());

    ApplicationHandler rightsMgr = ImaContext.getSettings();
    boolean bcanWriteEdit = rightsMgr.isVisible(112);    
	
    if (bcanWriteEdit)
    {    
    	toolBar.addAction(getCreatePolicyToolbar());
    	toolBar.addAction(getCopyPolicyToolbar());
    	toolBar.addAction(getDeletePolicyToolbar());
    }

    return toolBar;
  }
  
  public static ActionNode buildNewPolicyMenu()
  {
  	// Empty container with a null action; it is returned even when the right is missing, so
  	// callers get an empty node rather than null.
  	ActionNode menu = new ActionNode(PolicyPlugin.getInstance(), null);
  	
  	ApplicationHandler rightsMgr = ImaContext.getSettings();
  	
  	// Uses the separate New_Policy action, not the create action, although both share the create
  	// icon and Alt+P.
  	if(rightsMgr.isVisible(112))
  		menu.addAction(getNewPolicyAction());
  	
  	return menu;
  }

  public static ActionNode buildCreatePolicyMenu()
  {
    ApplicationHandler rightsMgr = ImaContext.getSettings();
      
    // The rights check comes before any allocation, and the method returns null rather than the
    // empty node that buildNewPolicyMenu gives back in the same situation.
    if (!rightsMgr.isVisible(112)) return null;
  	
  	ActionNode menu = new ActionNode(PolicyPlugin.getInstance(), null);
  	menu.addAction(getCreatePolicyAction());
  	
  	return menu;  
  }

  public static ActionNode buildShortcutMenu()
  {
    // Shortcut-flavour entries go straight onto the root with no captioned submenu; without the
    // right, the returned root has no entries.
    ActionNode rootMenu = new ActionNode(PolicyPlugin.getInstance(), null);

    ApplicationHandler rightsMgr = ImaContext.getSettings();
    boolean bcanWriteEdit = rightsMgr.isVisible(112);    
    
    if (bcanWriteEdit)
    {
	    rootMenu.addAction(getCreatePolicyShortcut());    
	    rootMenu.addAction(getCopyPolicyShortcut());    
	    rootMenu.addAction(getDeletePolicyShortcut());
	}
    
    return rootMenu;
  }
  
  public static ActionNode buildPolicyMenuWithToolbarMoves(ResourceTreeNode val, boolean bEnabled)
  {
    // Flat variant of buildPolicyMenuWithSettings built from shortcut-flavour actions: entries sit
    // directly on the root, and only the priority group is a child node.
    ActionNode rootMenu = new ActionNode(PolicyPlugin.getInstance(), null);

    ApplicationHandler rightsMgr = ImaContext.getSettings();
    boolean bcanWriteEdit = rightsMgr.isVisible(112);    
	
	if (bcanWriteEdit)
    {
	    rootMenu.addAction(getCreatePolicyShortcut());
    
	    rootMenu.addAction(getRenamePolicyShortcut());
	    rootMenu.addAction(getEditPolicyDescShortcut());
	    rootMenu.addAction(getCopyPolicyShortcut());
	    
	    String priStr = localizeKey("Priority_SubMenu");
	    // This caption is never passed to MnemonicUtil.setHotKey, so the priority group shows the
	    // stripped text but, unlike the other captions, gets no hot key.
	    NoOpLabelAction priNoOpAction = new NoOpLabelAction(MnemonicUtil.stripMnemonics(priStr));    	    
	    ActionNode priorityMenu = new ActionNode(PolicyPlugin.getInstance(), priNoOpAction);
	    // addMoveToolbarItems adds the shortcut-flavour moves, so the enable calls reach these
	    // entries through the shortcut caches.
	    addMoveToolbarItems(priorityMenu);
	    rootMenu.addChild(priorityMenu);
	    
	    // Example: with the right and bEnabled true, the root holds Create, Rename, Edit
	    // description, Copy, the priority child, Disable, Delete and Edit settings, in that order.
	    if (!bEnabled)	    
	      rootMenu.addAction(getEnablePolicyShortcut());
	    else
	      rootMenu.addAction(getDisablePolicyShortcut());
	    
    	    
	    rootMenu.addAction(getDeletePolicyShortcut());
	    rootMenu.addAction(getEditSettingsShortcut(val));
	  }
	else
	{
		// Without the right, only the shortcut-flavour Edit settings entry is added, so the root
		// is never empty.
		rootMenu.addAction(getEditSettingsShortcut(val));
	}
    
    return rootMenu;
  }
  
  /**
   * Adds the four shortcut-flavour move actions in Top, Up, Down, Bottom order, matching the order
   * of addMoveMenuItems.
   */
  public static void addMoveToolbarItems(ActionNode menu)
  {
    menu.addAction(getMoveTopShortcut());
    menu.addAction(getMoveUpShortcut());
    menu.addAction(getMoveDownShortcut());
    menu.addAction(getMoveBottomShortcut());
  }

  /**
   * Each getter follows one pattern: build on the first call, set label, icon and accelerator
   * once, then return the cached instance; editing the setup code here affects only actions that
   * have not yet been created.
   */
  public static BaseAction getCreatePolicyToolbar()
  {
    if (createPolicyToolbar == null)
    {
	    String str = localize("Create_Policy");
	    ImageIcon icon = loadIcon("Resources/toolbar_createpolicy.gif", str);
	    createPolicyToolbar = new CreatePolicyToolbarAction(str, icon);
	    // The toolbar label comes from localize and is not passed through MnemonicUtil; the same
	    // string serves as both text and short description.
	    createPolicyToolbar.setShortDescriptionText(str);
	    createPolicyToolbar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
	}
	return createPolicyToolbar;
  }

  public static BaseAction getCreatePolicyShortcut()
  {
    if (createPolicyShortcut == null)
    {
	    String str = localize("Create_Policy");
	    ImageIcon icon = loadIcon("Resources/toolbar_createpolicy.gif", str);
	    createPolicyShortcut = new CreatePolicyShortcutAction(str, icon);
	    // Shortcut flavour: the label comes from localize, with no short description and no hot
	    // key; Alt+P is also bound on the menu create action and on the new-policy action.
	    createPolicyShortcut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.ALT_MASK));
	}
	return createPolicyShortcut;
  }

  public static BaseAction getCreatePolicyAction()
  {
    if (createPolicyAction == null)
    {
	    String str = localizeKey("Create_Policy");
	    ImageIcon icon = loadIcon("Resources/toolbar_createpolicy.gif", str);
	    // Menu flavour: the caption is the stripped string, and the unstripped string goes to
	    // setHotKey after construction so the hot key can still be found in it.
	    createPolicyAction = new CreatePolicyMenuAction(MnemonicUtil.stripMnemonics(str), icon);
	    createPolicyAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.ALT_MASK));
	    MnemonicUtil.setHotKey(createPolicyAction,str);
	}
	return createPolicyAction;
  }

  public static BaseAction getNewPolicyAction()
  {
    if (newPolicyAction == null)
    {
	    String str = localizeKey("New_Policy");
	    ImageIcon icon = loadIcon("Resources/toolbar_createpolicy.gif", str);
	    // Reuses the create icon and Alt+P, so this action differs from the create menu action
	    // only in its label key and its action class.
	    newPolicyAction = new NewPolicyMenuAction(MnemonicUtil.stripMnemonics(str), icon);
	    newPolicyAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.ALT_MASK));
	    MnemonicUtil.setHotKey(newPolicyAction,str);
	}
	return newPolicyAction;
  }  

  public static BaseAction getDeletePolicyToolbar()
  {
    if (deletePolicyToolbar == null)
    {
	    String str = localize("Delete_Policy");
	    ImageIcon icon = loadIcon("Resources/toolbar_deletepolicy.gif", str);
	    deletePolicyToolbar = new DeletePolicyToolbarAction(str, icon);
	    deletePolicyToolbar.setShortDescriptionText(str);
	    // VK_DELETE with modifier 0 is the plain Delete key; all three delete flavours bind it.
	    deletePolicyToolbar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
	}
	return deletePolicyToolbar;
  }

  public static BaseAction getDeletePolicyShortcut()
  {
    if (deletePolicyShortcut == null)
    {
	    String str = localize("Delete_Policy");
	    ImageIcon icon = loadIcon("Resources/toolbar_deletepolicy.gif", str);
	    deletePolicyShortcut = new DeletePolicyShortcutAction(str, icon);
	    deletePolicyShortcut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
	}
	return deletePolicyShortcut;
  }

  public static BaseAction getDeletePolicyAction()
  {
    if (deletePolicyAction == null)
    {
	    String str = localizeKey("Delete_Policy");
	    ImageIcon icon = loadIcon("Resources/toolbar_deletepolicy.gif", str);
	    deletePolicyAction = new DeletePolicyMenuAction(MnemonicUtil.stripMnemonics(str), icon);
	    MnemonicUtil.setHotKey(deletePolicyAction,str);
	    deletePolicyAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
	}
	return deletePolicyAction;
  }
  
  public static BaseAction getEditPolicyDescToolbar()
  {
    if (editPolicyDescToolbar == null)
    {
	    String str = localize("Edit_Policy_Desc");
	    // Built without an icon: the description and rename actions take three arguments, and
	    // these calls pass null for both trailing ones.
	    editPolicyDescToolbar = new EditPolicyDescToolbarAction(str, null, null);
	    editPolicyDescToolbar.setShortDescriptionText(str);
	    editPolicyDescToolbar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK));
	}
	return editPolicyDescToolbar;
  }

  public static BaseAction getEditPolicyDescShortcut()
  {
    if (editPolicyDescShortcut == null)
    {
	    String str = localize("Edit_Policy_Desc");
	    // The shortcut flavour of edit description gets no accelerator, unlike its toolbar
	    // sibling, which binds Ctrl+E.
	    editPolicyDescShortcut = new EditPolicyDescShortcutAction(str, null, null);
	}
	return editPolicyDescShortcut;
  }

  public static BaseAction getEditPolicyDescAction()
  {
    if (editPolicyDescAction == null)
    {
	    String str = localizeKey("Edit_Policy_Desc");
	    // The menu edit-description action also has no accelerator, only the hot key derived from
	    // its label.
	    editPolicyDescAction = new EditPolicyDescMenuAction(MnemonicUtil.stripMnemonics(str), null, null);
	    MnemonicUtil.setHotKey(editPolicyDescAction,str);
	}
	return editPolicyDescAction;
  }  

  public static BaseAction getRenamePolicyToolbar()
  {
    if (renamePolicyToolbar == null)
    {
	    String str = localize("Rename_Policy");
	    renamePolicyToolbar = new RenamePolicyToolbarAction(str, null, null);
	    renamePolicyToolbar.setShortDescriptionText(str);
	    // F2 with no modifier; the toolbar, shortcut and menu rename actions all bind it.
	    renamePolicyToolbar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
	}
	return renamePolicyToolbar;
  }

  public static BaseAction getRenamePolicyShortcut()
  {
    if (renamePolicyShortcut == null)
    {
	    String str = localize("Rename_Policy");
	    renamePolicyShortcut = new RenamePolicyShortcutAction(str, null, null);
	    renamePolicyShortcut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
	}
	return renamePolicyShortcut;
  }  
  
  public static BaseAction getRenamePolicyAction()
  {
    if (renamePolicyAction == null)
    {
	    String str = localizeKey("Rename_Policy");
	    renamePolicyAction = new RenamePolicyMenuAction(MnemonicUtil.stripMnemonics(str), null, null);
	    MnemonicUtil.setHotKey(renamePolicyAction,str);
	    renamePolicyAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
	}
	return renamePolicyAction;
  }  

  public static BaseAction getCopyPolicyToolbar()
  {
    if (copyPolicyToolbar == null)
    {
	    String str = localize("Copy_Policy");
	    ImageIcon icon = loadIcon("Resources/toolbar_copypolicy.gif", str);
	    copyPolicyToolbar = new CopyPolicyToolbarAction(str, icon);
	    copyPolicyToolbar.setShortDescriptionText(str);
	    // F8 with no modifier; it is bound on all three copy flavours, the same way Delete and F2
	    // are shared.
	    copyPolicyToolbar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));
	}
	return copyPolicyToolbar;
  }

  public static BaseAction getCopyPolicyShortcut()
  {
    if (copyPolicyShortcut == null)
    {
	    String str = localize("Copy_Policy");
	    ImageIcon icon = loadIcon("Resources/toolbar_copypolicy.gif", str);
	    copyPolicyShortcut = new CopyPolicyShortcutAction(str, icon);
	    copyPolicyShortcut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));
	}
	return copyPolicyShortcut;
  }

  public static BaseAction getCopyPolicyAction()
  {
    if (copyPolicyAction == null)
    {
	    String str = localizeKey("Copy_Policy");
	    ImageIcon icon = loadIcon("Resources/toolbar_copypolicy.gif", str);
	    copyPolicyAction = new CopyPolicyMenuAction(MnemonicUtil.stripMnemonics(str), icon);
	    MnemonicUtil.setHotKey(copyPolicyAction,str);
	    copyPolicyAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));
	}
	return copyPolicyAction;
  }
    
  public static BaseAction getEnablePolicyToolbar()
  {
    if (enablePolicyToolbar == null)
    {
	    String str = localize("Enable_Policy");
	    ImageIcon icon = loadIcon("Resources/toolbar_disable.gif", str);
	    enablePolicyToolbar = new EnablePolicyToolbarAction(str, icon);
	    enablePolicyToolbar.setShortDescriptionText(str);
	    // Ctrl+R is bound only on the toolbar flavour; the shortcut and menu enable actions get no
	    // accelerator.
	    enablePolicyToolbar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
	}
	return enablePolicyToolbar;
  }

  public static BaseAction getEnablePolicyShortcut()
  {
    if (enablePolicyShortcut == null)
    {
	    String str = localize("Enable_Policy");
	    ImageIcon icon = loadIcon("Resources/toolbar_disable.gif", str);
	    enablePolicyShortcut = new EnablePolicyShortcutAction(str, icon);
	}
	return enablePolicyShortcut;
  }

  public static BaseAction getEnablePolicyAction()
  {
    if (enablePolicyAction == null)
    {
	    String str = localizeKey("Enable_Policy");
	    ImageIcon icon = loadIcon("Resources/toolbar_disable.gif", str);
	    enablePolicyAction = new EnablePolicyMenuAction(MnemonicUtil.stripMnemonics(str), icon);
	    MnemonicUtil.setHotKey(enablePolicyAction,str);
	}
	return enablePolicyAction;
  }  
    
  public static BaseAction getDisablePolicyToolbar()
  {
    if (disablePolicyToolbar == null)
    {
	    String str = localize("Disable_Policy");
	    ImageIcon icon = loadIcon("Resources/toolbar_enable.gif", str);
	    disablePolicyToolbar = new DisablePolicyToolbarAction(str, icon);
	    disablePolicyToolbar.setShortDescriptionText(str);
	    // Same Ctrl+R as the enable toolbar action; the builders in this class add only one of the
	    // pair per build.
	    disablePolicyToolbar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
	}
	return disablePolicyToolbar;
  }

  public static BaseAction getDisablePolicyShortcut()
  {
    if (disablePolicyShortcut == null)
    {
	    String str = localize("Disable_Policy");
	    ImageIcon icon = loadIcon("Resources/toolbar_enable.gif", str);
	    disablePolicyShortcut = new DisablePolicyShortcutAction(str, icon);
	}
	return disablePolicyShortcut;
  }

  public static BaseAction getDisablePolicyAction()
  {
    if (disablePolicyAction == null)
    {
	    String str = localizeKey("Disable_Policy");
	    ImageIcon icon = loadIcon("Resources/toolbar_enable.gif", str);
	    disablePolicyAction = new DisablePolicyMenuAction(MnemonicUtil.stripMnemonics(str), icon);
	    MnemonicUtil.setHotKey(disablePolicyAction,str);
	}
	return disablePolicyAction;
  }  
  
  public static BaseAction getMoveUpToolbar()
  {
  	if (moveUpToolbar == null) {
      String str = localize("MoveUp");
      ImageIcon icon = loadIcon("Resources/toolbar_moveup.gif", str);
      moveUpToolbar = new MoveUpToolbarAction(str, icon);
      moveUpToolbar.setShortDescriptionText(str);
      // The move toolbar actions bind Ctrl plus Up, Home, Down or End; the shortcut and menu move
      // actions get no accelerator.
      moveUpToolbar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_MASK));
	}
	return moveUpToolbar;
  }
  
  public static BaseAction getMoveUpShortcut()
  {
  	if (moveUpShortcut == null) {
      String str = localize("MoveUp");
      ImageIcon icon = loadIcon("Resources/toolbar_moveup.gif", str);
      // The shortcut move actions set only label and icon; the same holds for Top, Down and Bottom
      // below.
      moveUpShortcut = new MoveUpShortcutAction(str, icon);
	}
	return moveUpShortcut;
  }
  
  public static BaseAction getMoveUpAction()
  {
  	if (moveUpAction == null) {
      String str = localizeKey("MoveUp");
      ImageIcon icon = loadIcon("Resources/toolbar_moveup.gif", str);
      // The menu move actions get a hot key from the unstripped label but no accelerator.
      moveUpAction = new MoveUpMenuAction(MnemonicUtil.stripMnemonics(str), icon);
      MnemonicUtil.setHotKey(moveUpAction,str);
	}
	return moveUpAction;
  }
  
  public static BaseAction getMoveTopToolbar()
  {
  	if (moveTopToolbar == null) {
      String str = localize("MoveTop");
      ImageIcon icon = loadIcon("Resources/toolbar_movetop.gif", str);
      moveTopToolbar = new MoveToTopToolbarAction(str, icon);
      moveTopToolbar.setShortDescriptionText(str);
      moveTopToolbar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, InputEvent.CTRL_MASK));
	}
	return moveTopToolbar;
  }
  
  public static BaseAction getMoveTopShortcut()
  {
  	if (moveTopShortcut == null) {
      String str = localize("MoveTop");
      ImageIcon icon = loadIcon("Resources/toolbar_movetop.gif", str);
      moveTopShortcut = new MoveToTopShortcutAction(str, icon);
	}
	return moveTopShortcut;
  }
  
  public static BaseAction getMoveTopAction()
  {
  	if (moveTopAction == null) {
      String str = localizeKey("MoveTop");
      ImageIcon icon = loadIcon("Resources/toolbar_movetop.gif", str);
      moveTopAction = new MoveToTopMenuAction(MnemonicUtil.stripMnemonics(str), icon);
      MnemonicUtil.setHotKey(moveTopAction,str);
	}
	return moveTopAction;
  }
  
  public static BaseAction getMoveDownToolbar()
  {
  	if (moveDownToolbar == null) {
      String str = localize("MoveDown");
      ImageIcon icon = loadIcon("Resources/toolbar_movedown.gif", str);
      moveDownToolbar = new MoveDownToolbarAction(str, icon);
      moveDownToolbar.setShortDescriptionText(str);
      moveDownToolbar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_MASK));
	}
	return moveDownToolbar;
  }
  
  public static BaseAction getMoveDownShortcut()
  {
  	if (moveDownShortcut == null) {
      String str = localize("MoveDown");
      ImageIcon icon = loadIcon("Resources/toolbar_movedown.gif", str);
      moveDownShortcut = new MoveDownShortcutAction(str, icon);
	}
	return moveDownShortcut;
  }
  
  public static BaseAction getMoveDownAction()
  {
  	if (moveDownAction == null) {
      String str = localizeKey("MoveDown");
      ImageIcon icon = loadIcon("Resources/toolbar_movedown.gif", str);
      moveDownAction = new MoveDownMenuAction(MnemonicUtil.stripMnemonics(str), icon);
      MnemonicUtil.setHotKey(moveDownAction,str);
	}
	return moveDownAction;
  }
  
  public static BaseAction getMoveBottomToolbar()
  {
  	if (moveBottomToolbar == null) {
      String str = localize("MoveBottom");
      ImageIcon icon = loadIcon("Resources/toolbar_movebottom.gif", str);
      moveBottomToolbar = new MoveToBottomToolbarAction(str, icon);
      moveBottomToolbar.setShortDescriptionText(str);
      moveBottomToolbar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_END, InputEvent.CTRL_MASK));
	}
	return moveBottomToolbar;
  }
  
  public static BaseAction getMoveBottomShortcut()
  {
  	if (moveBottomShortcut == null) {
      String str = localize("MoveBottom");
      ImageIcon icon = loadIcon("Resources/toolbar_movebottom.gif", str);
      moveBottomShortcut = new MoveToBottomShortcutAction(str, icon);
	}
	return moveBottomShortcut;
  }
  
  public static BaseAction getMoveBottomAction()
  {
  	if (moveBottomAction == null) {
      String str = localizeKey("MoveBottom");
      ImageIcon icon = loadIcon("Resources/toolbar_movebottom.gif", str);
      moveBottomAction = new MoveToBottomMenuAction(MnemonicUtil.stripMnemonics(str), icon);
      MnemonicUtil.setHotKey(moveBottomAction,str);
	}
	return moveBottomAction;
  }

  public static BaseAction getEditSettingsToolbar(ResourceTreeNode val)
  {
  	if (editSettingsToolbar == null) {
      String str = localize("Edit_Settings");
      ImageIcon icon = loadIcon("Resources/policy_filter.gif", str);
      editSettingsToolbar = new EditSettingsToolbarAction(str, icon);
      editSettingsToolbar.setShortDescriptionText(str);
      // Alt+T is bound on all three edit-settings flavours; the menu flavour also receives a hot
      // key from the unstripped label.
      editSettingsToolbar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.ALT_MASK));
	}
	return editSettingsToolbar;
  }
  
  public static BaseAction getEditSettingsShortcut(ResourceTreeNode val)
  {
  	if (editSettingsShortcut == null) {
      String str = localize("Edit_Settings");
      ImageIcon icon = loadIcon("Resources/policy_filter.gif", str);
      editSettingsShortcut = new EditSettingsShortcutAction(str, icon);
      editSettingsShortcut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.ALT_MASK));
	}
	return editSettingsShortcut;
  }
  
  
  public static BaseAction getEditSettingsAction(ResourceTreeNode val)
  {
  	if (editSettingsAction == null) {
      String str = localizeKey("Edit_Settings");
      ImageIcon icon = loadIcon("Resources/policy_filter.gif", str);
      editSettingsAction = new EditSettingsMenuAction(MnemonicUtil.stripMnemonics(str), icon);
      
      editSettingsAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.ALT_MASK));
      MnemonicUtil.setHotKey(editSettingsAction,str);
	}
	return editSettingsAction;
  }
  
 
  
  /**
   * Toggles Top and Up in all three flavours; because the actions are cached singletons, every
   * menu and toolbar holding them changes at once. Any of these six actions not built yet is
   * created by this call, so the bundle must already be set.
   */
  public static void setMoveItemsEnabled(boolean state)
  {
     // move menus
    getMoveUpAction().setEnabled(state);
    getMoveTopAction().setEnabled(state);
    
    getMoveUpShortcut().setEnabled(state);
    getMoveTopShortcut().setEnabled(state);

    getMoveUpToolbar().setEnabled(state);
    getMoveTopToolbar().setEnabled(state);
  }

  /**
   * Toggles Down and Bottom in all three flavours, separately from Top and Up; for example,
   * setMoveItemsEnabled(false) followed by this with true leaves only Down and Bottom enabled
   * everywhere.
   */
  public static void setMoveToolbarItemsEnabled(boolean state)
  {
    getMoveDownAction().setEnabled(state);
    getMoveBottomAction().setEnabled(state);
    
    getMoveDownShortcut().setEnabled(state);
    getMoveBottomShortcut().setEnabled(state);

    getMoveDownToolbar().setEnabled(state);
    getMoveBottomToolbar().setEnabled(state);
  }

}
