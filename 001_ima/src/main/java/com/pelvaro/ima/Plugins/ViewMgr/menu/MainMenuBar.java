/*
 * Builds the main window's Swing menu bar with Actions, View and Help menus, plus a New menu that
 * hangs off Actions as its prefix menu. Each label comes from the plugin's localized strings, with
 * an English fallback. Callers fill the menus through the add*Item, add*ItemAt and add*Items
 * methods, which pass straight to the matching menu. updateMenus rebuilds the menus for the
 * service's current object. resetMenus and releaseMenus empty them. The constructor also installs
 * a help shortcut that clicks the Help menu, but only for events from the root window.
 */
package com.pelvaro.ima.Plugins.ViewMgr.menu;

import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.TabFocusManager;
import com.pelvaro.ima.Ext.Widgets.menu.DynamicMenu;
import com.pelvaro.ima.Ext.Widgets.menu.PrefixedMenu;
import com.pelvaro.ima.Plugins.ViewMgr.ViewManagerPlugin;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JMenuBar;

/** Main menu bar of the Administrative Tool. */
public class MainMenuBar extends JMenuBar {

    /**
     * Holds newMenu as its prefix menu, which is set in the constructor, so New is reached through
     * Actions rather than through the bar itself.
     */
    private PrefixedMenu actionsMenu;
    private DynamicMenu newMenu;
    private DynamicMenu viewMenu;
    private DynamicMenu optionsMenu;
    private DynamicMenu helpMenu;

    /**
     * root is given to every menu and to the help shortcut listener, which compares it with the
     * window of each shortcut event's source.
     */
    public MainMenuBar(Component root) {
        String strActions = ViewManagerPlugin.getStringOrDefault("Actions", "Actions");
        // The label is shown with its mnemonic marker stripped. The raw string goes to setHotKey,
        // so the hot key comes from the same localized text.
        actionsMenu = new PrefixedMenu(MnemonicUtil.stripMnemonics(strActions), true, root);
        MnemonicUtil.setHotKey(actionsMenu, strActions);

        String strNew = ViewManagerPlugin.getStringOrDefault("New", "New");
        newMenu = new DynamicMenu(MnemonicUtil.stripMnemonics(strNew), true, root);
        newMenu.setIcon(ImaContext.getService().getWarningIcon());
        MnemonicUtil.setHotKey(newMenu, strNew);

        // New is never added to the bar directly. It is attached to Actions as its prefix menu.
        actionsMenu.setPrefixMenu(newMenu);

        String strView = ViewManagerPlugin.getStringOrDefault("View", "View");
        viewMenu = new DynamicMenu(MnemonicUtil.stripMnemonics(strView), true, root);
        MnemonicUtil.setHotKey(viewMenu, strView);

        String strHelp = ViewManagerPlugin.getStringOrDefault("Help", "Help");
        helpMenu = new DynamicMenu(MnemonicUtil.stripMnemonics(strHelp), true, root);
        MnemonicUtil.setHotKey(helpMenu, strHelp);

        // add the help shortcut listener.
        TabFocusManager.setHelpAction(new HelpShortcutListener(this, root));

        // Bar order is Actions, View, Help. Neither newMenu nor optionsMenu is added here.
        add(actionsMenu);
        add(viewMenu);
        add(helpMenu);
    }

    /**
     * Only the three menus on the bar are toggled. newMenu is not enabled or disabled here.
     */
    public void setMenusEnabled(boolean value) {
        actionsMenu.setEnabled(value);
        viewMenu.setEnabled(value);
        helpMenu.setEnabled(value);
    }

    /**
     * All four menus are rebuilt for the same node, taken once from the service, and newMenu is
     * rebuilt before actionsMenu.
     */
    public void updateMenus() {
        ResourceTreeNode curNode = ImaContext.getService().getCurrentObject();
        newMenu.rebuildMenu(curNode);
        actionsMenu.rebuildMenu(curNode);
        viewMenu.rebuildMenu(curNode);
        helpMenu.rebuildMenu(curNode);
    }

    /** Rebuilds the view menu. */
    public void refreshViewMenu() {
        // Unlike updateMenus, this calls rebuild() with no node and touches only the View menu.
        viewMenu.rebuild();
    }

    /**
     * Calls clearItems on all four menus, whereas releaseMenus calls clearAll on the same four.
     */
    public void resetMenus() {
        actionsMenu.clearItems();
        newMenu.clearItems();
        viewMenu.clearItems();
        helpMenu.clearItems();
    }

    public void releaseMenus() {
        actionsMenu.clearAll();
        newMenu.clearAll();
        viewMenu.clearAll();
        helpMenu.clearAll();
    }

    public void addActionItem(ActionNode newAction) {
        actionsMenu.addItem(newAction);
    }

    public void addActionItemAt(ActionNode newAction, int index) {
        actionsMenu.addItemAt(newAction, index);
    }

    /**
     * Hands the whole action vector and the selected nodes to the Actions menu's setItems, unlike
     * addActionItem, which passes a single action.
     */
    public void addActionItems(Vector actions, ResourceTreeNode[] selectedNodes) {
        actionsMenu.setItems(actions, selectedNodes);
    }

    public void addNewItem(ActionNode newAction) {
        newMenu.addItem(newAction);
    }

    public void addViewItemAt(ActionNode newAction, int index) {
        viewMenu.addItemAt(newAction, index);
    }

    public void addNewItems(Vector actions, ResourceTreeNode[] selectedNodes) {
        newMenu.setItems(actions, selectedNodes);
    }

    public void addViewItem(ActionNode newAction) {
        viewMenu.addItem(newAction);
    }

    /**
     * The options methods act only while optionsMenu is non-null. Otherwise the action is dropped
     * without error.
     */
    public void addOptionsItemAt(ActionNode newAction, int index) {
        if (optionsMenu != null) {
            optionsMenu.addItemAt(newAction, index);
        }
    }

    public void addViewItems(Vector actions, ResourceTreeNode[] selectedNodes) {
        viewMenu.setItems(actions, selectedNodes);
    }

    public void addOptionsItem(ActionNode newAction) {
        if (optionsMenu != null) {
            optionsMenu.addItem(newAction);
        }
    }

    public void addHelpItemAt(ActionNode newAction, int index) {
        helpMenu.addItemAt(newAction, index);
    }

    public void addOptionsItems(Vector actions, ResourceTreeNode[] selectedNodes) {
        if (optionsMenu != null) {
            optionsMenu.setItems(actions, selectedNodes);
        }
    }

    public void addHelpItem(ActionNode newAction) {
        helpMenu.addItem(newAction);
    }

    public void addHelpItems(Vector actions, ResourceTreeNode[] selectedNodes) {
        helpMenu.setItems(actions, selectedNodes);
    }

    /**
     * Static package-level accessor that HelpShortcutListener uses to reach the private Help menu
     * and click it.
     */
    static DynamicMenu getHelpMenu(MainMenuBar menuBar) {
        return menuBar.helpMenu;
    }
}
