package com.pelvaro.ima.Plugins.PolicyMgr;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.PluginMenu;
import com.pelvaro.ima.Ext.Framework.DataTypes.PluginToolBar;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicHelper;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceHelper;
import com.pelvaro.ima.Ext.Framework.Tools.RightsManager;

/**
 * Static holder for the policy plugin's menu items and toolbar buttons. Each command exists in up
 * to three forms. The Action form has a mnemonic label. The Shortcut form has a plain label and is
 * used by buildShortcutMenu and buildPolicyMenuWithToolbarMoves. The Toolbar form has a plain
 * label and a tooltip. Each form is built once on first request and reused after that, so one
 * object can sit in several menus at once and has a single enabled state.
 */
public class PolicyActions
{
  /**
   * Menu forms. Each is built on the first call to its getter and then kept in this static field.
   */
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction createPolicyAction = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction editPolicyDescAction = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction renamePolicyAction = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction deletePolicyAction = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction enablePolicyAction = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction disablePolicyAction = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction copyPolicyAction = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction moveUpAction = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction moveTopAction = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction moveDownAction = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction moveBottomAction = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction editSettingsAction = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction newPolicyAction = null;

  /**
   * Shortcut forms, following the same build-once rule.
   */
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction createPolicyShortcut = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction editPolicyDescShortcut = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction renamePolicyShortcut = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction deletePolicyShortcut = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction enablePolicyShortcut = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction disablePolicyShortcut = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction copyPolicyShortcut = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction moveUpShortcut = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction moveTopShortcut = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction moveDownShortcut = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction moveBottomShortcut = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction editSettingsShortcut = null;
  
  
  /**
   * Toolbar forms, following the same build-once rule.
   */
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction createPolicyToolbar = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction editPolicyDescToolbar = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction renamePolicyToolbar = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction deletePolicyToolbar = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction enablePolicyToolbar = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction disablePolicyToolbar = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction copyPolicyToolbar = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction moveUpToolbar = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction moveTopToolbar = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction moveDownToolbar = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction moveBottomToolbar = null;
  private static com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction editSettingsToolbar = null;
  
  /**
   * Must be set before the first getter runs. Labels and tooltips are read only when an action is
   * created, so a later bundle does not relabel actions that already exist.
   */
  private static ResourceBundle resourceBundle = null;
  
  /**
   * No instances are created; all state is static.
   */
  private PolicyActions() { }
  
  /**
   * Affects only lookups made after this call; see resourceBundle.
   */
  public static void setResourceBundle(ResourceBundle rb) { resourceBundle = rb; }
  /**
   * Plain lookup, used for toolbar and Shortcut text. The key is passed as both the key and the
   * default argument.
   */
  public static String localize(String str) {
    return ResourceHelper.getString(resourceBundle, str, str);
  }
  
  /**
   * Lookup for menu text; the result is passed to MnemonicHelper.getLabel and setMnemonic. Here
   * too the key doubles as the default argument.
   */
  public static String localizeKey(String str) {
    return ResourceHelper.getMnemonicString(resourceBundle, str, str);
  }
  
  /**
   * Icons are looked up through PolicyPlugin.getInstance(). The localized text goes in as the
   * second argument.
   */
  public static ImageIcon loadIcon(String path, String mnemonic) {
    return ResourceHelper.getIcon(PolicyPlugin.getInstance(), path, mnemonic);
  }
  
  
  /**
   * Returns null rather than an empty menu, so callers must check. With the right, the result is
   * one submenu holding only the Create item.
   */
  public static PluginMenu buildPolicyMenu()
  {
    // No menu without right 112
    
    RightsManager rightsMgr = RightsManager.getInstance();
    
	if (!rightsMgr.hasRight(112)) return null;
    
    PluginMenu rootMenu = new PluginMenu(PolicyPlugin.getInstance(), null);

    String str = localizeKey("PolicySub");
    NoOpTitleAction subMenuCaption = new NoOpTitleAction(MnemonicHelper.getLabel(str));
    MnemonicHelper.setMnemonic(subMenuCaption, str);
    
    PluginMenu subMenu = new PluginMenu(PolicyPlugin.getInstance(), subMenuCaption);
    
 	subMenu.addItem(getCreatePolicyAction());

    rootMenu.addSubMenu(subMenu);
    return rootMenu;
  }
    
  
  /**
   * bEnabled true adds Enable, false adds Disable; the two never appear together. With right 112
   * and bEnabled true, the submenu reads: Create, Rename, Edit description, Copy, a priority
   * submenu (Top, Up, Down, Bottom), Enable, Delete, Edit settings. Without the right it holds
   * Edit settings alone. This method never returns null.
   */
  public static PluginMenu buildPolicyMenuWithSettings(DataValue val, boolean bEnabled)
  {
    PluginMenu rootMenu = new PluginMenu(PolicyPlugin.getInstance(), null);
    
    String str = localizeKey("PolicySub");
    NoOpCaptionAction subMenuCaption = new NoOpCaptionAction(MnemonicHelper.getLabel(str));
    MnemonicHelper.setMnemonic(subMenuCaption, str);
    PluginMenu subMenu = new PluginMenu(PolicyPlugin.getInstance(), subMenuCaption);

    // The right is checked only after the caption is built, so the submenu is attached even
    // without right 112.
    RightsManager rightsMgr = RightsManager.getInstance();
    boolean bcanWriteEdit =  rightsMgr.hasRight(112);
        
    if (bcanWriteEdit)
    {
	    subMenu.addItem(getCreatePolicyAction());
	    
	    subMenu.addItem(getRenamePolicyAction());
	    subMenu.addItem(getEditPolicyDescAction());
	    subMenu.addItem(getCopyPolicyAction());
	    
	    // The priority caption gets its own mnemonic from the same key.
	    String priStr = localizeKey("Priority_SubMenu");
	    PolicyNoOpAction priNoOpAction = new PolicyNoOpAction(MnemonicHelper.getLabel(priStr));
		MnemonicHelper.setMnemonic(priNoOpAction,priStr);
	    
	    PluginMenu priorityMenu = new PluginMenu(PolicyPlugin.getInstance(), priNoOpAction);
	    addMoveMenuItems(priorityMenu);
	    
	    subMenu.addSubMenu(priorityMenu);
	    
	    if (bEnabled)	    
	      subMenu.addItem(getEnablePolicyAction());
	    else
	      subMenu.addItem(getDisablePolicyAction());	    
	    
	    subMenu.addItem(getDeletePolicyAction());
	    // Edit settings is added in both branches, so it is the one item a user without right 112
	    // still gets.
	    subMenu.addItem(getEditSettingsAction(val));	    
	}
	else
	{
		subMenu.addItem(getEditSettingsAction(val));
	}    
 	
 	rootMenu.addSubMenu(subMenu);
    
    return rootMenu;
  }
  
  /**
   * This order is the order shown: Top, Up, Down, Bottom. It uses the menu forms;
   * addMoveToolbarItems adds the Shortcut forms.
   */
  public static void addMoveMenuItems(PluginMenu menu)
  {
    menu.addItem(getMoveTopAction());
	menu.addItem(getMoveUpAction());
	menu.addItem(getMoveDownAction());
	menu.addItem(getMoveBottomAction());
  }
  
  /**
   * Always returns a menu with the submenu attached. With right 112 the submenu holds Create, Copy
   * and Delete.
   */
  public static PluginMenu buildPolicyMenuSimple()
  {
    PluginMenu rootMenu = new PluginMenu(PolicyPlugin.getInstance(), null);
    
    String str = localizeKey("PolicySub");
    NoOpStringAction subMenuCaption = new NoOpStringAction(MnemonicHelper.getLabel(str));
    MnemonicHelper.setMnemonic(subMenuCaption, str);
    PluginMenu subMenu = new PluginMenu(PolicyPlugin.getInstance(), subMenuCaption);
    
    RightsManager rightsMgr = RightsManager.getInstance();
    boolean bcanWriteEdit = rightsMgr.hasRight(112);    
    
    // Without the right the sub menu stays empty
    if (bcanWriteEdit)
    {
	    subMenu.addItem(getCreatePolicyAction());    
	    subMenu.addItem(getCopyPolicyAction());    
	    subMenu.addItem(getDeletePolicyAction());
    }
    
    rootMenu.addSubMenu(subMenu);
  
    return rootMenu;
  }

  /**
   * Returns null without right 112. The other toolbar builders return an empty or reduced toolbar
   * instead.
   */
  public static PluginToolBar buildPolicyToolbar()
  {
    RightsManager rightsMgr = RightsManager.getInstance();
	boolean bcanDisplay = rightsMgr.hasRight(112);    
    
    if (!bcanDisplay) return null;
        
    PluginToolBar toolBar = new PluginToolBar(PolicyPlugin.getInstance());
    
    toolBar.addButton(getCreatePolicyToolbar());    

    return toolBar;
  }

  /**
   * With right 112 this gives nine buttons: Create, Edit settings, Copy, Top, Up, Down, Bottom,
   * one of Enable or Disable, and Delete. Without the right, Edit settings is the only button. The
   * order differs from the menu built by buildPolicyMenuWithSettings.
   */
  public static PluginToolBar buildPolicyToolbarWithSettings(DataValue val, boolean bEnabled)
  {
    PluginToolBar toolBar = new PluginToolBar(PolicyPlugin.getInstance());

    RightsManager rightsMgr = RightsManager.getInstance();
    boolean bcanWriteEdit = rightsMgr.hasRight(112);    
	
    if (bcanWriteEdit)
    {
    
    	toolBar.addButton(getCreatePolicyToolbar());
    	
    	toolBar.addButton(getEditSettingsToolbar(val));
    	
    	toolBar.addButton(getCopyPolicyToolbar());
    	
    	toolBar.addButton(getMoveTopToolbar());
    	toolBar.addButton(getMoveUpToolbar());
    	toolBar.addButton(getMoveDownToolbar());
    	toolBar.addButton(getMoveBottomToolbar());
    
	    if (bEnabled)	    
	      toolBar.addButton(getEnablePolicyToolbar());
	    else
	      toolBar.addButton(getDisablePolicyToolbar());	    
    	    	
    	toolBar.addButton(getDeletePolicyToolbar());
    }
    else
    {
    	toolBar.addButton(getEditSettingsToolbar(val));	
    }

    return toolBar;
  }

  /**
   * Without right 112 the toolbar comes back empty, not null.
   */
  public static PluginToolBar buildPolicyToolbarBasic()
  {
    PluginToolBar toolBar = new PluginToolBar(PolicyPlugin.getInstance());

    RightsManager rightsMgr = RightsManager.getInstance();
    boolean bcanWriteEdit = rightsMgr.hasRight(112);    
	
    if (bcanWriteEdit)
    {    
    	toolBar.addButton(getCreatePolicyToolbar());
    	toolBar.addButton(getCopyPolicyToolbar());
    	toolBar.addButton(getDeletePolicyToolbar());
    }

    return toolBar;
  }
  
  /**
   * Returns an empty menu without right 112, so the result is non-null either way.
   */
  public static PluginMenu buildNewPolicyMenu()
  {
  	PluginMenu menu = new PluginMenu(PolicyPlugin.getInstance(), null);
  	
  	RightsManager rightsMgr = RightsManager.getInstance();
  	
  	if(rightsMgr.hasRight(112))
  		menu.addItem(getNewPolicyAction());
  	
  	return menu;
  }

  /**
   * Returns null without right 112, like buildPolicyMenu.
   */
  public static PluginMenu buildCreatePolicyMenu()
  {
    RightsManager rightsMgr = RightsManager.getInstance();
      
    if (!rightsMgr.hasRight(112)) return null;
  	
  	PluginMenu menu = new PluginMenu(PolicyPlugin.getInstance(), null);
  	menu.addItem(getCreatePolicyAction());
  	
  	return menu;  
  }

  /**
   * Items are added directly to the root menu, with no submenu. The menu is empty without right
   * 112.
   */
  public static PluginMenu buildShortcutMenu()
  {
    PluginMenu rootMenu = new PluginMenu(PolicyPlugin.getInstance(), null);

    RightsManager rightsMgr = RightsManager.getInstance();
    boolean bcanWriteEdit = rightsMgr.hasRight(112);    
    
    if (bcanWriteEdit)
    {
	    rootMenu.addItem(getCreatePolicyShortcut());    
	    rootMenu.addItem(getCopyPolicyShortcut());    
	    rootMenu.addItem(getDeletePolicyShortcut());
	}
    
    return rootMenu;
  }
  
  /**
   * Works like buildPolicyMenuWithSettings, but the items sit flat on the root menu. It is built
   * from the Shortcut forms, so none of its items are the objects used by
   * buildPolicyMenuWithSettings.
   */
  public static PluginMenu buildPolicyMenuWithToolbarMoves(DataValue val, boolean bEnabled)
  {
    PluginMenu rootMenu = new PluginMenu(PolicyPlugin.getInstance(), null);

    RightsManager rightsMgr = RightsManager.getInstance();
    boolean bcanWriteEdit = rightsMgr.hasRight(112);    
	
	if (bcanWriteEdit)
    {
	    rootMenu.addItem(getCreatePolicyShortcut());
    
	    rootMenu.addItem(getRenamePolicyShortcut());
	    rootMenu.addItem(getEditPolicyDescShortcut());
	    rootMenu.addItem(getCopyPolicyShortcut());
	    
	    String priStr = localizeKey("Priority_SubMenu");
	    // This caption gets a plain label and no mnemonic, unlike the priority caption in
	    // buildPolicyMenuWithSettings.
	    NoOpLabelAction priNoOpAction = new NoOpLabelAction(MnemonicHelper.getPlainLabel(priStr));    	    
	    PluginMenu priorityMenu = new PluginMenu(PolicyPlugin.getInstance(), priNoOpAction);
	    addMoveToolbarItems(priorityMenu);
	    rootMenu.addSubMenu(priorityMenu);
	    
	    if (bEnabled)	    
	      rootMenu.addItem(getEnablePolicyShortcut());
	    else
	      rootMenu.addItem(getDisablePolicyShortcut());
	    
    	    
	    rootMenu.addItem(getDeletePolicyShortcut());
	    rootMenu.addItem(getEditSettingsShortcut(val));
	  }
	else
	{
		rootMenu.addItem(getEditSettingsShortcut(val));
	}
    
    return rootMenu;
  }
  
  /**
   * Adds the Shortcut forms of the move actions in the order Top, Up, Down, Bottom.
   */
  public static void addMoveToolbarItems(PluginMenu menu)
  {
    menu.addItem(getMoveTopShortcut());
    menu.addItem(getMoveUpShortcut());
    menu.addItem(getMoveDownShortcut());
    menu.addItem(getMoveBottomShortcut());
  }

  /**
   * Only the first call's bundle and icon count; later calls return the cached button unchanged.
   * The toolbar form gets Ctrl+O, while the menu and Shortcut forms of Create use Alt+P.
   */
  public static PluginAction getCreatePolicyToolbar()
  {
    if (createPolicyToolbar == null)
    {
	    String str = localize("Create_Policy");
	    ImageIcon icon = loadIcon("Resources/toolbar_createpolicy.gif", str);
	    createPolicyToolbar = new CreatePolicyToolbarAction(str, icon);
	    createPolicyToolbar.setToolTip(str);
	    createPolicyToolbar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
	}
	return createPolicyToolbar;
  }

  public static PluginAction getCreatePolicyShortcut()
  {
    if (createPolicyShortcut == null)
    {
	    String str = localize("Create_Policy");
	    ImageIcon icon = loadIcon("Resources/toolbar_createpolicy.gif", str);
	    createPolicyShortcut = new CreatePolicyShortcutAction(str, icon);
	    createPolicyShortcut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.ALT_MASK));
	}
	return createPolicyShortcut;
  }

  /**
   * buildPolicyMenu, buildPolicyMenuWithSettings, buildPolicyMenuSimple and buildCreatePolicyMenu
   * all hold this one object.
   */
  public static PluginAction getCreatePolicyAction()
  {
    if (createPolicyAction == null)
    {
	    String str = localizeKey("Create_Policy");
	    ImageIcon icon = loadIcon("Resources/toolbar_createpolicy.gif", str);
	    createPolicyAction = new CreatePolicyMenuAction(MnemonicHelper.getLabel(str), icon);
	    createPolicyAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.ALT_MASK));
	    MnemonicHelper.setMnemonic(createPolicyAction,str);
	}
	return createPolicyAction;
  }

  /**
   * Uses the same icon and Alt+P accelerator as the Create menu action, but a separate label key
   * and class. Only buildNewPolicyMenu adds it.
   */
  public static PluginAction getNewPolicyAction()
  {
    if (newPolicyAction == null)
    {
	    String str = localizeKey("New_Policy");
	    ImageIcon icon = loadIcon("Resources/toolbar_createpolicy.gif", str);
	    newPolicyAction = new NewPolicyMenuAction(MnemonicHelper.getLabel(str), icon);
	    newPolicyAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.ALT_MASK));
	    MnemonicHelper.setMnemonic(newPolicyAction,str);
	}
	return newPolicyAction;
  }  

  public static PluginAction getDeletePolicyToolbar()
  {
    if (deletePolicyToolbar == null)
    {
	    String str = localize("Delete_Policy");
	    ImageIcon icon = loadIcon("Resources/toolbar_deletepolicy.gif", str);
	    deletePolicyToolbar = new DeletePolicyToolbarAction(str, icon);
	    deletePolicyToolbar.setToolTip(str);
	    deletePolicyToolbar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
	}
	return deletePolicyToolbar;
  }

  public static PluginAction getDeletePolicyShortcut()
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

  public static PluginAction getDeletePolicyAction()
  {
    if (deletePolicyAction == null)
    {
	    String str = localizeKey("Delete_Policy");
	    ImageIcon icon = loadIcon("Resources/toolbar_deletepolicy.gif", str);
	    deletePolicyAction = new DeletePolicyMenuAction(MnemonicHelper.getLabel(str), icon);
	    MnemonicHelper.setMnemonic(deletePolicyAction,str);
	    deletePolicyAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
	}
	return deletePolicyAction;
  }
  
  /**
   * No icon: both trailing constructor arguments are null. The same holds for all forms of Edit
   * description and Rename.
   */
  public static PluginAction getEditPolicyDescToolbar()
  {
    if (editPolicyDescToolbar == null)
    {
	    String str = localize("Edit_Policy_Desc");
	    editPolicyDescToolbar = new EditPolicyDescToolbarAction(str, null, null);
	    editPolicyDescToolbar.setToolTip(str);
	    editPolicyDescToolbar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK));
	}
	return editPolicyDescToolbar;
  }

  /**
   * The Shortcut form gets no accelerator, unlike the toolbar form.
   */
  public static PluginAction getEditPolicyDescShortcut()
  {
    if (editPolicyDescShortcut == null)
    {
	    String str = localize("Edit_Policy_Desc");
	    editPolicyDescShortcut = new EditPolicyDescShortcutAction(str, null, null);
	}
	return editPolicyDescShortcut;
  }

  public static PluginAction getEditPolicyDescAction()
  {
    if (editPolicyDescAction == null)
    {
	    String str = localizeKey("Edit_Policy_Desc");
	    editPolicyDescAction = new EditPolicyDescMenuAction(MnemonicHelper.getLabel(str), null, null);
	    MnemonicHelper.setMnemonic(editPolicyDescAction,str);
	}
	return editPolicyDescAction;
  }  

  public static PluginAction getRenamePolicyToolbar()
  {
    if (renamePolicyToolbar == null)
    {
	    String str = localize("Rename_Policy");
	    renamePolicyToolbar = new RenamePolicyToolbarAction(str, null, null);
	    renamePolicyToolbar.setToolTip(str);
	    renamePolicyToolbar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
	}
	return renamePolicyToolbar;
  }

  public static PluginAction getRenamePolicyShortcut()
  {
    if (renamePolicyShortcut == null)
    {
	    String str = localize("Rename_Policy");
	    renamePolicyShortcut = new RenamePolicyShortcutAction(str, null, null);
	    renamePolicyShortcut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
	}
	return renamePolicyShortcut;
  }  
  
  public static PluginAction getRenamePolicyAction()
  {
    if (renamePolicyAction == null)
    {
	    String str = localizeKey("Rename_Policy");
	    renamePolicyAction = new RenamePolicyMenuAction(MnemonicHelper.getLabel(str), null, null);
	    MnemonicHelper.setMnemonic(renamePolicyAction,str);
	    renamePolicyAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
	}
	return renamePolicyAction;
  }  

  public static PluginAction getCopyPolicyToolbar()
  {
    if (copyPolicyToolbar == null)
    {
	    String str = localize("Copy_Policy");
	    ImageIcon icon = loadIcon("Resources/toolbar_copypolicy.gif", str);
	    copyPolicyToolbar = new CopyPolicyToolbarAction(str, icon);
	    copyPolicyToolbar.setToolTip(str);
	    copyPolicyToolbar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));
	}
	return copyPolicyToolbar;
  }

  public static PluginAction getCopyPolicyShortcut()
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

  public static PluginAction getCopyPolicyAction()
  {
    if (copyPolicyAction == null)
    {
	    String str = localizeKey("Copy_Policy");
	    ImageIcon icon = loadIcon("Resources/toolbar_copypolicy.gif", str);
	    copyPolicyAction = new CopyPolicyMenuAction(MnemonicHelper.getLabel(str), icon);
	    MnemonicHelper.setMnemonic(copyPolicyAction,str);
	    copyPolicyAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));
	}
	return copyPolicyAction;
  }
    
  public static PluginAction getEnablePolicyToolbar()
  {
    if (enablePolicyToolbar == null)
    {
	    String str = localize("Enable_Policy");
	    ImageIcon icon = loadIcon("Resources/toolbar_disable.gif", str);
	    enablePolicyToolbar = new EnablePolicyToolbarAction(str, icon);
	    enablePolicyToolbar.setToolTip(str);
	    enablePolicyToolbar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
	}
	return enablePolicyToolbar;
  }

  /**
   * The Shortcut and menu forms of Enable and Disable carry no accelerator; only the toolbar forms
   * do.
   */
  public static PluginAction getEnablePolicyShortcut()
  {
    if (enablePolicyShortcut == null)
    {
	    String str = localize("Enable_Policy");
	    ImageIcon icon = loadIcon("Resources/toolbar_disable.gif", str);
	    enablePolicyShortcut = new EnablePolicyShortcutAction(str, icon);
	}
	return enablePolicyShortcut;
  }

  public static PluginAction getEnablePolicyAction()
  {
    if (enablePolicyAction == null)
    {
	    String str = localizeKey("Enable_Policy");
	    ImageIcon icon = loadIcon("Resources/toolbar_disable.gif", str);
	    enablePolicyAction = new EnablePolicyMenuAction(MnemonicHelper.getLabel(str), icon);
	    MnemonicHelper.setMnemonic(enablePolicyAction,str);
	}
	return enablePolicyAction;
  }  
    
  public static PluginAction getDisablePolicyToolbar()
  {
    if (disablePolicyToolbar == null)
    {
	    String str = localize("Disable_Policy");
	    ImageIcon icon = loadIcon("Resources/toolbar_enable.gif", str);
	    disablePolicyToolbar = new DisablePolicyToolbarAction(str, icon);
	    disablePolicyToolbar.setToolTip(str);
	    disablePolicyToolbar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
	}
	return disablePolicyToolbar;
  }

  public static PluginAction getDisablePolicyShortcut()
  {
    if (disablePolicyShortcut == null)
    {
	    String str = localize("Disable_Policy");
	    ImageIcon icon = loadIcon("Resources/toolbar_enable.gif", str);
	    disablePolicyShortcut = new DisablePolicyShortcutAction(str, icon);
	}
	return disablePolicyShortcut;
  }

  public static PluginAction getDisablePolicyAction()
  {
    if (disablePolicyAction == null)
    {
	    String str = localizeKey("Disable_Policy");
	    ImageIcon icon = loadIcon("Resources/toolbar_enable.gif", str);
	    disablePolicyAction = new DisablePolicyMenuAction(MnemonicHelper.getLabel(str), icon);
	    MnemonicHelper.setMnemonic(disablePolicyAction,str);
	}
	return disablePolicyAction;
  }  
  
  public static PluginAction getMoveUpToolbar()
  {
  	if (moveUpToolbar == null) {
      String str = localize("MoveUp");
      ImageIcon icon = loadIcon("Resources/toolbar_moveup.gif", str);
      moveUpToolbar = new MoveUpToolbarAction(str, icon);
      moveUpToolbar.setToolTip(str);
      moveUpToolbar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
	}
	return moveUpToolbar;
  }
  
  /**
   * The Shortcut and menu forms of the move actions carry no accelerator; only the toolbar forms
   * do.
   */
  public static PluginAction getMoveUpShortcut()
  {
  	if (moveUpShortcut == null) {
      String str = localize("MoveUp");
      ImageIcon icon = loadIcon("Resources/toolbar_moveup.gif", str);
      moveUpShortcut = new MoveUpShortcutAction(str, icon);
	}
	return moveUpShortcut;
  }
  
  public static PluginAction getMoveUpAction()
  {
  	if (moveUpAction == null) {
      String str = localizeKey("MoveUp");
      ImageIcon icon = loadIcon("Resources/toolbar_moveup.gif", str);
      moveUpAction = new MoveUpMenuAction(MnemonicHelper.getLabel(str), icon);
      MnemonicHelper.setMnemonic(moveUpAction,str);
	}
	return moveUpAction;
  }
  
  public static PluginAction getMoveTopToolbar()
  {
  	if (moveTopToolbar == null) {
      String str = localize("MoveTop");
      ImageIcon icon = loadIcon("Resources/toolbar_movetop.gif", str);
      moveTopToolbar = new MoveTopToolbarAction(str, icon);
      moveTopToolbar.setToolTip(str);
      moveTopToolbar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
	}
	return moveTopToolbar;
  }
  
  public static PluginAction getMoveTopShortcut()
  {
  	if (moveTopShortcut == null) {
      String str = localize("MoveTop");
      ImageIcon icon = loadIcon("Resources/toolbar_movetop.gif", str);
      moveTopShortcut = new MoveTopShortcutAction(str, icon);
	}
	return moveTopShortcut;
  }
  
  public static PluginAction getMoveTopAction()
  {
  	if (moveTopAction == null) {
      String str = localizeKey("MoveTop");
      ImageIcon icon = loadIcon("Resources/toolbar_movetop.gif", str);
      moveTopAction = new MoveTopMenuAction(MnemonicHelper.getLabel(str), icon);
      MnemonicHelper.setMnemonic(moveTopAction,str);
	}
	return moveTopAction;
  }
  
  public static PluginAction getMoveDownToolbar()
  {
  	if (moveDownToolbar == null) {
      String str = localize("MoveDown");
      ImageIcon icon = loadIcon("Resources/toolbar_movedown.gif", str);
      moveDownToolbar = new MoveDownToolbarAction(str, icon);
      moveDownToolbar.setToolTip(str);
      moveDownToolbar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
	}
	return moveDownToolbar;
  }
  
  public static PluginAction getMoveDownShortcut()
  {
  	if (moveDownShortcut == null) {
      String str = localize("MoveDown");
      ImageIcon icon = loadIcon("Resources/toolbar_movedown.gif", str);
      moveDownShortcut = new MoveDownShortcutAction(str, icon);
	}
	return moveDownShortcut;
  }
  
  public static PluginAction getMoveDownAction()
  {
  	if (moveDownAction == null) {
      String str = localizeKey("MoveDown");
      ImageIcon icon = loadIcon("Resources/toolbar_movedown.gif", str);
      moveDownAction = new MoveDownMenuAction(MnemonicHelper.getLabel(str), icon);
      MnemonicHelper.setMnemonic(moveDownAction,str);
	}
	return moveDownAction;
  }
  
  public static PluginAction getMoveBottomToolbar()
  {
  	if (moveBottomToolbar == null) {
      String str = localize("MoveBottom");
      ImageIcon icon = loadIcon("Resources/toolbar_movebottom.gif", str);
      moveBottomToolbar = new MoveBottomToolbarAction(str, icon);
      moveBottomToolbar.setToolTip(str);
      moveBottomToolbar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
	}
	return moveBottomToolbar;
  }
  
  public static PluginAction getMoveBottomShortcut()
  {
  	if (moveBottomShortcut == null) {
      String str = localize("MoveBottom");
      ImageIcon icon = loadIcon("Resources/toolbar_movebottom.gif", str);
      moveBottomShortcut = new MoveBottomShortcutAction(str, icon);
	}
	return moveBottomShortcut;
  }
  
  public static PluginAction getMoveBottomAction()
  {
  	if (moveBottomAction == null) {
      String str = localizeKey("MoveBottom");
      ImageIcon icon = loadIcon("Resources/toolbar_movebottom.gif", str);
      moveBottomAction = new MoveBottomMenuAction(MnemonicHelper.getLabel(str), icon);
      MnemonicHelper.setMnemonic(moveBottomAction,str);
	}
	return moveBottomAction;
  }

  public static PluginAction getEditSettingsToolbar(DataValue val)
  {
  	if (editSettingsToolbar == null) {
      String str = localize("Edit_Settings");
      ImageIcon icon = loadIcon("Resources/policy_filter.gif", str);
      editSettingsToolbar = new EditSettingsToolbarAction(str, icon);
      editSettingsToolbar.setToolTip(str);
      editSettingsToolbar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
	}
	return editSettingsToolbar;
  }
  
  public static PluginAction getEditSettingsShortcut(DataValue val)
  {
  	if (editSettingsShortcut == null) {
      String str = localize("Edit_Settings");
      ImageIcon icon = loadIcon("Resources/policy_filter.gif", str);
      editSettingsShortcut = new EditSettingsShortcutAction(str, icon);
      editSettingsShortcut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.ALT_MASK));
	}
	return editSettingsShortcut;
  }
  
  
  public static PluginAction getEditSettingsAction(DataValue val)
  {
  	if (editSettingsAction == null) {
      String str = localizeKey("Edit_Settings");
      ImageIcon icon = loadIcon("Resources/policy_filter.gif", str);
      editSettingsAction = new EditSettingsMenuAction(MnemonicHelper.getLabel(str), icon);
      
      editSettingsAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.ALT_MASK));
      MnemonicHelper.setMnemonic(editSettingsAction,str);
	}
	return editSettingsAction;
  }
  
 
  
  /**
   * Only Up and Top are switched here, in all three forms. Down and Bottom go through
   * setMoveToolbarItemsEnabled, so either direction can be turned off on its own. The getters
   * create on first use, so this call builds any of the six actions that do not exist yet.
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
   * This is the Down and Bottom counterpart to setMoveItemsEnabled. Each getter returns its one
   * cached instance, so the new state shows in every menu, submenu and toolbar holding that
   * object.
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
