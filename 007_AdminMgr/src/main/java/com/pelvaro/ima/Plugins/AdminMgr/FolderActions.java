/*
 * Builds the folder actions and view-mode items of the admin plugin, and carries out folder
 * create, rename, delete and move by prompting the user, checking names and passing each request
 * to a FolderService picked by node type. Results come back later through onOperationResult, which
 * reports errors, sets moveFailed, releases busyState for moves and, for deletes, raises a counter
 * that lets the next waiting delete thread go on. buildActions fills the fields that the getters,
 * enable methods and selectViewType read, so it must run before them. registerSal fills the table
 * that getSal reads. The host sits in a static field shared by every instance and set by the
 * constructor.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import com.pelvaro.ima.Ext.CommonFolderSAL.FolderService;
import com.pelvaro.ima.Ext.Framework.DataTypes.SelectionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CheckableMenuItem;
import com.pelvaro.ima.Ext.Framework.Tools.DialogUtils;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.Tools.TimedMutex;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Widgets.menu.DynamicMenu;

/**
 * This class implements all the actions created in this plugin.
 *
 */

public class FolderActions {

    /**
     * Each action field is filled in buildActions, except the two refresh actions, which their
     * getters build on first use.
     */
    private BaseAction createFolderAction;
    private BaseAction deleteFolderAction;
    private BaseAction renameFolderAction;
    private BaseAction folderManagementAction;
    private BaseAction createFolderPopupAction;
    private BaseAction deleteHotkeyAction;
    private BaseAction renameHotkeyAction;
    /**
     * Stays null until getRefreshAction is first called; the null test there is what makes the
     * build happen only once.
     */
    private BaseAction refreshAction = null;
    private BaseAction refreshAllAction = null;
    private BaseAction upFolderAction;
    private BaseAction viewAction;
    private BaseAction genericDeleteAction;
    private BaseAction upOneFolderAction;
    private BaseAction moveObjectsAction;

    // Hotkey Actions
    private CheckableMenuItem smallIconsItem;
    /**
     * Each view mode has three check items: the popup set, the menu set and the toolbar set.
     * buildActions binds each set to its own SelectionGroup, so one selection in each group keeps
     * all three sets in step.
     */
    private CheckableMenuItem largeIconsItem;
    private CheckableMenuItem listItem;
    private CheckableMenuItem detailsItem;

    // Menu Actions
    private CheckableMenuItem smallIconsMenuItem;
    private CheckableMenuItem largeIconsMenuItem;
    private CheckableMenuItem listMenuItem;
    private CheckableMenuItem detailsMenuItem;

    // ToolItems
    private CheckableMenuItem smallIconsToolItem;
    private CheckableMenuItem largeIconsToolItem;
    private CheckableMenuItem listToolItem;
    private CheckableMenuItem detailsToolItem;

    /**
     * Static, so every instance and the static helpers isNameUnique and isSiblingNameUnique share
     * it; the most recent constructor call sets it.
     */
    static AdminMgrPlugin host = null;

    /**
     * Released in onOperationResult for every move result, on both the timeout branch and the
     * normal branch.
     */
    private TimedMutex busyState = new TimedMutex();
    // result flag of the last move, set by onOperationResult
    private boolean moveFailed = false;

    // ActionGroups
    private SelectionGroup viewMenuGroup = new SelectionGroup();
    /**
     * Groups the popup items, while viewMenuGroup holds the menu items and viewToolbarGroup holds
     * the toolbar items.
     */
    private SelectionGroup viewButtonGroup = new SelectionGroup();
    private SelectionGroup viewToolbarGroup = new SelectionGroup();

    private ImageIcon createFolderIcon;
    private ImageIcon upFolderIcon;
    private ImageIcon viewsIcon;
    private ImageIcon createFolderDisabledIcon;
    private ImageIcon upFolderDisabledIcon;
    private ImageIcon viewsDisabledIcon;

    private DynamicMenu viewMenu;
    private WindowService messageBox;

    /**
     * Shared by all instances and set up lazily by initCollator the first time a name is checked.
     */
    private static Collator collator;

    private static final int maxNameLength = 256;

    /**
     * Non-null only while a delete of more than one folder is in progress. Its counter counts the
     * folders that have got past confirmation, and deletesDone counts the results that have come
     * back for them.
     */
    private ProgressController deleteProgress = null;
    // deletes of the batch whose result has come, so that a result that comes before the next
    // folder waits is not lost
    private int deletesDone = 0;

    /**
     * Maps an Integer node type to the FolderService that handles that type. Hashtable keys must
     * be objects, so the int type is boxed on every put and get.
     */
    private Hashtable sals = new Hashtable(10);

    /**
     * Set to the path or name of the folder being created, renamed or deleted before its request
     * is sent, so it is available to callers of getSelectedPath.
     */
    private String selectedPath = null;

    /**
     * Lets other objects, such as the move progress panel, record the outcome of a move that
     * moveObjects or moveFolder then returns.
     */
    public void setMoveFailed(boolean move_failed) {
        this.moveFailed = move_failed;
    }

    /**
     * Overwrites the static host for every instance, and takes the message service from the shared
     * context.
     */
    public FolderActions(AdminMgrPlugin h) {
        host = h;
        messageBox = ImaContext.getService();
    }

    /**
     * Strength 1 is Collator.SECONDARY, so names that differ only in case compare equal while
     * differences in accents still count; for example, "Docs" equals "docs" under this collator.
     */
    private static void initCollator() {
        collator = ImaContext.getCollator();
        collator.setStrength(1);
    }

    /**
     * Reached from other classes through fireFolderChangedFor, because this method is private.
     */
    private void fireFolderChanged(ResourceTreeNode folderItem) {

        // The tree is refreshed only for a folder whose children were loaded, but listeners are
        // told either way.
        if (folderItem.sticky)
            host.refreshNodeTree(folderItem, true);

        host.nodeChanged(folderItem);
    }

    /**
     * The localized text keeps its mnemonic marker: the stripped form becomes the label, and the
     * original form is passed to setHotKey to set the mnemonic. F5 is the accelerator.
     */
    public BaseAction getRefreshAction() {

        if (refreshAction == null) {
            String proxied_action = AdminMgrPlugin.localizeWithDefault("Refresh");
            refreshAction =
                new RefreshAction(this, MnemonicUtil.stripMnemonics(proxied_action));
            refreshAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
            MnemonicUtil.setHotKey(refreshAction, proxied_action);
        }
        return refreshAction;

    }

    /**
     * Looks up "Refresh" in the plugin bundle with "Refresh*" as the default. It also binds F5
     * but, unlike getRefreshAction, sets no mnemonic.
     */
    public BaseAction getRefreshAllAction() {

        if (refreshAllAction == null) {
            refreshAllAction =
                new RefreshAllAction(this,
                    EventPlugin.getLocalizedString(AdminMgrPlugin.bundle, "Refresh", "Refresh*"));
            refreshAllAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
        }
        return refreshAllAction;

    }

    /**
     * Returns a new listener on each call, each one bound to this instance.
     */
    public ActionListener createActionListener() {
        return new OpenActionListener(this);
    }

    /**
     * Folder view options
     */

    private short viewMode = VIEW_LIST;

    /**
     * These values are the cases in selectViewType; a value outside 0 to 3 is ignored there.
     */
    public static final short VIEW_LARGE_ICONS = 0;
    public static final short VIEW_SMALL_ICONS = 1;
    public static final short VIEW_LIST = 2;
    public static final short VIEW_DETAILS = 3;

    public short getViewMode() {
        return viewMode;
    }

    /**
     * Only stores the mode. The check items change only through selectViewType.
     */
    public void setViewMode(short vm) {
        viewMode = vm;
    }

    /**
     * Creates a new FolderService on each call, so registering the same tagType again replaces the
     * earlier service.
     */
    public void registerSal(int tagType, short viewMode) {
        FolderService sal = new FolderService(host, viewMode);
        sals.put(new Integer(tagType), sal);
    }

    /**
     * Hashtable.get returns null for a type that was never passed to registerSal.
     */
    private FolderService getSal(int tagType) {
        return (FolderService) sals.get(new Integer(tagType));
    }

    public void setSelectedPath(String sp) {
        selectedPath = sp;
    }

    public String getSelectedPath() {
        return selectedPath;
    }

    /**
     * Build (create) all the actions owned by FolderActions
     */
    public void buildActions() {

        // The menu is built on the host's tree and reached from other classes through the static
        // getViewMenu.
        viewMenu =
            new DynamicMenu(
                "ViewMenu",
                host.getTree());

        // All six icons come from the plugin's Resources folder. The second argument passed to
        // getImage is always the same.
        createFolderIcon = host.getImage("Resources/createFolder.gif", "");
        createFolderDisabledIcon = host.getImage("Resources/createFolder_dis.gif", "");
        upFolderIcon = host.getImage("Resources/up_a_folder.gif", "");
        upFolderDisabledIcon = host.getImage("Resources/up_a_folder_dis.gif", "");
        viewsIcon = host.getImage("Resources/viewsAndarrow.gif", "");
        viewsDisabledIcon = host.getImage("Resources/viewsAndarrow_dis.gif", "");

        // Popup titles come from localize, and menu titles from localizeWithDefault. The menu
        // titles keep their mnemonic markers, so they are stripped below for labels and passed
        // whole to setHotKey.
        String createFolderPopupTitle = AdminMgrPlugin.localize("CREATE_FOLDER_POPUP_MENUITEM");
        String createFolderTitle = AdminMgrPlugin.localizeWithDefault("CREATE_FOLDER_MENUITEM");
        String renameFolderPopupTitle = AdminMgrPlugin.localize("RENAME_FOLDER_MENUITEM_NO_HOTKEY");
        String renameFolderTitle = AdminMgrPlugin.localizeWithDefault("RENAME_FOLDER_MENUITEM");
        String deleteFolderPopupTitle = AdminMgrPlugin.localize("DELETE_FOLDER_MENUITEM_NO_HOTKEY");
        String deleteFolderTitle = AdminMgrPlugin.localizeWithDefault("DELETE_FOLDER_MENUITEM");
        String genericDeleteTitle = AdminMgrPlugin.localize("GENERIC_DELETE_MENUITEM");
        String folderManagementTitle = AdminMgrPlugin.localizeWithDefault("FOLDER_MANAGEMENT");
        String moveObjectsTitle = AdminMgrPlugin.localizeWithDefault("MOVE_OBJECTS");

        String createFolderMenuLabel = MnemonicUtil.stripMnemonics(createFolderTitle);
        String renameFolderMenuLabel = MnemonicUtil.stripMnemonics(renameFolderTitle);
        String deleteFolderMenuLabel = MnemonicUtil.stripMnemonics(deleteFolderTitle);
        String folderManagementMenuLabel = MnemonicUtil.stripMnemonics(folderManagementTitle);
        String moveObjectsMenuLabel = MnemonicUtil.stripMnemonics(moveObjectsTitle);

        createFolderPopupAction =
            new CreateFolderPopupAction(this, createFolderPopupTitle, createFolderIcon, createFolderDisabledIcon);

        createFolderAction =
            new CreateFolderAction(this, createFolderMenuLabel, createFolderIcon, createFolderDisabledIcon);

        // F2 is bound to both rename actions and Delete to all three delete actions, so the same
        // key works from both the menu form and the popup form.
        renameFolderAction = new RenameFolderAction(this, renameFolderMenuLabel, null);
        renameFolderAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));

        renameHotkeyAction = new RenameHotkeyAction(this, renameFolderPopupTitle, null);
        renameHotkeyAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
        deleteHotkeyAction = new DeleteHotkeyAction(this, deleteFolderPopupTitle, null);
        deleteHotkeyAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        deleteFolderAction = new DeleteFolderAction(this, deleteFolderMenuLabel, null);
        deleteFolderAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));

        // Uses the same class as deleteFolderAction, so the two differ only in their title.
        genericDeleteAction = new DeleteFolderAction(this, genericDeleteTitle, null);
        genericDeleteAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));

        // Built here, so the lazy branch in getFolderManagementAction runs only if that getter is
        // called before buildActions.
        folderManagementAction = new PlaceholderAction(this, folderManagementMenuLabel, null);
        moveObjectsAction = new MoveObjectsAction(this, moveObjectsMenuLabel);

        MnemonicUtil.setHotKey(createFolderAction, createFolderTitle);
        MnemonicUtil.setHotKey(renameFolderAction, renameFolderTitle);
        MnemonicUtil.setHotKey(deleteFolderAction, deleteFolderTitle);
        MnemonicUtil.setHotKey(folderManagementAction, folderManagementTitle);
        MnemonicUtil.setHotKey(moveObjectsAction, moveObjectsTitle);

        // Icon-only toolbar actions with a null title; the only text they show is the tooltip set
        // on the next line.
        upFolderAction = new SelectParentAction(this, null, upFolderIcon, upFolderDisabledIcon);
        upFolderAction.setShortDescriptionText(AdminMgrPlugin.localize("UP_A_FOLDER_ICON_TOOLTIP"));
        viewAction = new ShowPopupMenuAction(this, null, viewsIcon, viewsDisabledIcon);
        viewAction.setShortDescriptionText(AdminMgrPlugin.localize("VIEW_TOOLTIP"));
        String upOneFolderTitle = AdminMgrPlugin.localizeWithDefault("UP_ONE_FOLDER");
        upOneFolderAction = new SelectParentIconAction(this, MnemonicUtil.stripMnemonics(upOneFolderTitle), null);
        MnemonicUtil.setHotKey(upOneFolderAction, upOneFolderTitle);

        //  ActionItems
        String largeIconsPopupTitle = AdminMgrPlugin.localizeWithDefault("VIEW_LARGE_ICONS");
        // The popup item gets a stripped label and a mnemonic. The menu item and the toolbar item
        // share the no-hotkey title and get no mnemonic; the same pattern repeats for each of the
        // four modes.
        String largeIconsToolTitle = AdminMgrPlugin.localize("VIEW_LARGE_ICONS_NO_HOTKEY");
        largeIconsItem = new LargeIconsViewItem(this, MnemonicUtil.stripMnemonics(largeIconsPopupTitle));
        MnemonicUtil.setHotKey(largeIconsItem, largeIconsPopupTitle);
        largeIconsMenuItem = new LargeIconsViewItem(this, largeIconsToolTitle);
        largeIconsToolItem = new LargeIconsViewItem(this, largeIconsToolTitle);

        String smallIconsPopupTitle = AdminMgrPlugin.localizeWithDefault("VIEW_SMALL_ICONS");
        String smallIconsToolTitle = AdminMgrPlugin.localize("VIEW_SMALL_ICONS_NO_HOTKEY");
        smallIconsItem = new SmallIconsViewItem(this, MnemonicUtil.stripMnemonics(smallIconsPopupTitle));
        MnemonicUtil.setHotKey(smallIconsItem, smallIconsPopupTitle);
        smallIconsMenuItem = new SmallIconsViewItem(this, smallIconsToolTitle);
        smallIconsToolItem = new SmallIconsViewItem(this, smallIconsToolTitle);

        String listPopupTitle = AdminMgrPlugin.localizeWithDefault("VIEW_LIST");
        String listToolTitle = AdminMgrPlugin.localize("VIEW_LIST_NO_HOTKEY");
        listItem = new ListViewItem(this, MnemonicUtil.stripMnemonics(listPopupTitle));
        MnemonicUtil.setHotKey(listItem, listPopupTitle);
        listMenuItem = new ListViewItem(this, listToolTitle);
        listToolItem = new ListViewItem(this, listToolTitle);

        String detailsPopupTitle = AdminMgrPlugin.localizeWithDefault("VIEW_DETAILS");
        String detailsToolTitle = AdminMgrPlugin.localize("VIEW_DETAILS_NO_HOTKEY");
        detailsItem = new DetailsViewItem(this, MnemonicUtil.stripMnemonics(detailsPopupTitle));
        MnemonicUtil.setHotKey(detailsItem, detailsPopupTitle);
        detailsMenuItem = new DetailsViewItem(this, detailsToolTitle);
        detailsToolItem = new DetailsViewItem(this, detailsToolTitle);

        // Each group holds one item of every mode, so selecting an item in a group clears the
        // other three in that group.
        largeIconsMenuItem.setBinding(viewMenuGroup);
        smallIconsMenuItem.setBinding(viewMenuGroup);
        listMenuItem.setBinding(viewMenuGroup);
        detailsMenuItem.setBinding(viewMenuGroup);

        largeIconsItem.setBinding(viewButtonGroup);
        smallIconsItem.setBinding(viewButtonGroup);
        listItem.setBinding(viewButtonGroup);
        detailsItem.setBinding(viewButtonGroup);

        largeIconsToolItem.setBinding(viewToolbarGroup);
        smallIconsToolItem.setBinding(viewToolbarGroup);
        listToolItem.setBinding(viewToolbarGroup);
        detailsToolItem.setBinding(viewToolbarGroup);

        // Checks the list item in all three groups to match the initial value of viewMode, which
        // this call does not change.
        selectViewType(VIEW_LIST);
    }

    /**
     * Keeps the first node of each type, in input order. For example, types [3,5,3,7,5] give the
     * nodes at positions 0, 1 and 3. An empty input gives an empty array, and the cost grows with
     * the input size times the number of distinct types.
     */
    private static ResourceTreeNode[] distinctFoldersByType(ResourceTreeNode[] folders) {

        Vector distinctFolders = new Vector();
        for (int i = 0; i < folders.length; i++) {

            short type = folders[i].getType();
            boolean in = false;
            for (int j = 0; j < distinctFolders.size(); j++) {

                // The inner loop keeps scanning after a match; in only records whether any kept
                // node has the same type.
                if (((ResourceTreeNode) distinctFolders.get(j)).getType()
                    == type)
                    in = true;

            }
            if (!in)
                distinctFolders.add(folders[i]);
        }
        ResourceTreeNode[] retval = new ResourceTreeNode[distinctFolders.size()];
        distinctFolders.copyInto(retval);
        return retval;
    }

    /**
     * Selects the matching item in all three groups so the menu, popup and toolbar show the same
     * mode.
     */
    public void selectViewType(short vt) {

        switch (vt) {
            case VIEW_LARGE_ICONS :
                viewMenuGroup.select(largeIconsMenuItem);
                viewButtonGroup.select(largeIconsItem);
                viewToolbarGroup.select(largeIconsToolItem);
                break;
            case VIEW_SMALL_ICONS :
                viewMenuGroup.select(smallIconsMenuItem);
                viewButtonGroup.select(smallIconsItem);
                viewToolbarGroup.select(smallIconsToolItem);
                break;
            case VIEW_LIST :
                viewMenuGroup.select(listMenuItem);
                viewButtonGroup.select(listItem);
                viewToolbarGroup.select(listToolItem);
                break;
            case VIEW_DETAILS :
                viewMenuGroup.select(detailsMenuItem);
                viewButtonGroup.select(detailsItem);
                viewToolbarGroup.select(detailsToolItem);
                break;
            default :
                break;
        }

    }

    /**
     * Covers the eight create, rename, delete and folder-management actions. The view, up-folder,
     * move and refresh actions keep their own state.
     */
    public void setActionsEnabled(boolean enable) {

        createFolderAction.setEnabled(enable);
        deleteFolderAction.setEnabled(enable);
        renameFolderAction.setEnabled(enable);
        folderManagementAction.setEnabled(enable);

        createFolderPopupAction.setEnabled(enable);
        deleteHotkeyAction.setEnabled(enable);
        renameHotkeyAction.setEnabled(enable);

        genericDeleteAction.setEnabled(enable);

    }

    public void setViewEnabled(boolean enable) {
        viewAction.setEnabled(enable);
    }

    /**
     * Only the popup set of view items is affected. The casts depend on those items being
     * BaseAction instances.
     */
    public void setViewItemsEnabled(boolean enable) {

        ((BaseAction) smallIconsItem).setEnabled(enable);
        ((BaseAction) largeIconsItem).setEnabled(enable);
        ((BaseAction) listItem).setEnabled(enable);
        ((BaseAction) detailsItem).setEnabled(enable);
    }

    /**
     * A folder counts as supported only when the host has a plugin registered for its node type;
     * null is never supported.
     */
    private boolean isHostSupported(ResourceTreeNode item) {
        if (item == null) {
            return false;
        }

        if (host.isPluginRegistered(item.getType())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true as soon as any character of s occurs in cs. For example, cs "a/b" with s "/"
     * returns true at the first character of s, and an empty s returns false.
     */
    private static boolean containsAnyChar(String cs, String s) {
        for (int i = 0; i < s.length(); i++) {
            if (cs.indexOf(s.charAt(i)) >= 0)
                return true;
        }
        return false;
    }

    /**
     * Checks for bad characters on the untrimmed input, then rejects a name that trims to nothing.
     * On either failure it shows a message and returns null, which makes the create and rename
     * loops prompt again. Otherwise it returns the trimmed name.
     */
    private String validateFolderName(String folderName) {

        // check for unsupported characters

        if (containsAnyChar(folderName, AdminMgrPlugin.localize("BAD_CHAR_SET")) == true) {
            messageBox.setIntProperty(
                AdminMgrPlugin.localize("ILLEGAL_CHARS_MESSAGE"),
                510);
            return null;
        }

        // end check for unsupported characters

        String trimmed = folderName.trim();

        // check to make sure folder name is not ""

        if (collator == null)
            initCollator();

        if (collator.compare(trimmed, "") == 0) {
            messageBox.setIntProperty(
                AdminMgrPlugin.localize("EMPTY_FOLDER_NAME_MESSAGE"),
                511);
            return null;
        }

        // end check to make sure folder name is not ""

        return trimmed;
    }

    /**
     * Compares the name against the children of the primary selection, or of the node that
     * findObjectByName returns when nothing is selected. Because the collator ignores case, "docs"
     * is not unique next to "Docs". A null enumeration counts as unique.
     */
    private static boolean isNameUnique(String folderName) {

        ResourceTreeNode seedItem = host.getPrimarySelection();

        if (seedItem == null)
            {seedItem = host.findObjectByName("");}

        Enumeration e = seedItem.getChildren(false);

        if (e == null)
            {return true;}

        if (collator == null)
            initCollator();

        // Returns true when the children run out. The loop ends early, and the method returns
        // false, when a child's name compares equal to folderName.
        do {
            if (!e.hasMoreElements())
                {return true;}

        } while (collator.compare(((ResourceTreeNode) e.nextElement()).getName(), folderName) != 0);

        return false;
    }

    /**
     * Enumerates the children of the folder's parent and skips the folder itself. This means a
     * rename that only changes case, such as "Docs" to "docs", passes unless another sibling has
     * that name. A null folder counts as not unique.
     */
    private static boolean isSiblingNameUnique(String folderName, ResourceTreeNode folder) {

        ResourceTreeNode parentItem = folder;
        if (parentItem == null)
            return false;

        Enumeration e = parentItem.getParentNode().getChildren(false);

        if (e == null)
            {return true;}

        if (collator == null)
            initCollator();

        ResourceTreeNode w;
        do {
            if (!e.hasMoreElements())
                return true;
            w = (ResourceTreeNode) e.nextElement();

        } while (w == folder || collator.compare(w.getName(), folderName) != 0);
        return false;
    }

    /**
     * Move one or more objects of type defined by plugin of this snap-in.
     * Intended for both Application and Server objects.  Checks for matching
     * destination and, if not, uses the SAL appropriate to the selected object
     */
    public boolean moveObjects(Vector theseObjects, HexId destination) {

        // check that source, destination folders not same
        ResourceTreeNode selectedObj = ImaContext.getService().getCurrentObject();
        if (destination.value
            == selectedObj.getTypeValue().value) {
            return true; // not a failure, just did nothing
        }

        moveFailed = false;

        // get the SAL appropriate to the selection
        MoveProgressPanel mpp = null;
        // The SAL is looked up by the current object's type, so registerSal must have run for that
        // type.
        mpp =
            new MoveProgressPanel(
                theseObjects,
                selectedObj.getTypeValue(),
                destination,
                getSal(selectedObj.getType()),
                this,
                host);

        // The panel is given its window before the dialog is shown, so it can reach that window.
        MoveStartListener action = new MoveStartListener(mpp);
        ComponentItem window =
            new ComponentItem(
                host,
                AdminMgrPlugin.localize("Moving_Objects"),
                mpp);
        window.setPriority(1);
        window.markDirty(true);
        window.setModel(action);
        window.setStatus(32);
        mpp.setTaskWindow(window);

        ImaContext.getService().showDialog(window, null);

        return moveFailed;
    }

    /**
     * Sends a single-element vector holding the source's type value, with the source's parent as
     * the origin. Unlike moveObjects, it picks the SAL by the destination folder's type.
     */
    public boolean moveFolder(ResourceTreeNode sourceFolder, ResourceTreeNode destinationFolder) {

        Vector obj = new Vector(1);
        obj.addElement(sourceFolder.getTypeValue());

        ResourceTreeNode sourceParent = sourceFolder.getParentNode();

        moveFailed = false;
        FolderService sal = getSal(destinationFolder.getType());
        sal.moveObjects(
            obj,
            sourceParent.getTypeValue(),
            destinationFolder.getTypeValue(),
            host);
            
        // Returns moveFailed as it stands when sal.moveObjects returns; onOperationResult, or a
        // setMoveFailed call, may have changed it after the reset above.
        return moveFailed;
    }
    
    public BaseAction getUpFolderAction() {
        return upFolderAction;
    }

    public BaseAction getUpOneFolderAction() {
        return upOneFolderAction;
    }

    public BaseAction getMoveObjectsAction() {
        return moveObjectsAction;
    }

    // also Bar

    public CheckableMenuItem getSmallIconsItem() {
        return smallIconsItem;
    }
    public CheckableMenuItem getLargeIconsItem() {
        return largeIconsItem;
    }
    public CheckableMenuItem getListItem() {
        return listItem;
    }
    public CheckableMenuItem getDetailsItem() {
        return detailsItem;
    }

    // also Menu

    public CheckableMenuItem getSmallIconsMenuItem() {
        return smallIconsMenuItem;
    }
    public CheckableMenuItem getLargeIconsMenuItem() {
        return largeIconsMenuItem;
    }
    public CheckableMenuItem getListMenuItem() {
        return listMenuItem;
    }
    public CheckableMenuItem getDetailsMenuItem() {
        return detailsMenuItem;
    }

    // ToolItems
    public CheckableMenuItem getSmallIconsToolItem() {
        return smallIconsToolItem;
    }
    public CheckableMenuItem getLargeIconsToolItem() {
        return largeIconsToolItem;
    }
    public CheckableMenuItem getListToolItem() {
        return listToolItem;
    }
    public CheckableMenuItem getDetailsToolItem() {
        return detailsToolItem;
    }

    public BaseAction getViewAction() {
        return viewAction;
    }

    public BaseAction getCreateFolderPopupAction() {
        return createFolderPopupAction;
    }
    public BaseAction getCreateFolderAction() {
        return createFolderAction;
    }

    public BaseAction getRenameHotkeyAction() {
        return renameHotkeyAction;
    }
    public BaseAction getRenameFolderAction() {
        return renameFolderAction;
    }

    public BaseAction getDeleteHotkeyAction() {
        return deleteHotkeyAction;
    }

    public BaseAction getGenericDeleteAction() {
        return genericDeleteAction;
    }

    public BaseAction getDeleteFolderAction() {
        return deleteFolderAction;
    }

    /**
     * Keeps prompting until the user cancels or a valid, unique name is sent. Each prompt is
     * pre-filled with the last text entered, so an invalid entry is shown again. On success it
     * records the new path and sends the create request; the server's answer arrives later as
     * event 0x60 in onOperationResult.
     */
    public void createFolder(ResourceTreeNode selectedObject) {

        if (isHostSupported(selectedObject) != true) {

            messageBox.showInfo(
                AdminMgrPlugin.localize("CREATE_FOLDER_INVALID_HOST_MESSAGE"),
                AdminMgrPlugin.localize("CREATE_FOLDER_ERROR_WINDOW_TITLE"),
                0);
            return;
        }
        String folderName = "";
        String trimmed;

        {
            // The window title is a pattern filled with the label of the parent folder.
            String title =
                AdminMgrPlugin.localize("CREATE_FOLDER_WINDOW_TITLE");
            String[] args = { selectedObject.getLabel ()};
            title = ResourceUtils.formatMessage(title, args);

            do {

                folderName = (String) DialogUtils.showInput(
                        messageBox.getOwnerWindow(),
                        AdminMgrPlugin.localize("CREATE_NEW_FOLDER_NAME"),
                        title,
                        javax.swing.JOptionPane.PLAIN_MESSAGE,
                        null, null,
                        folderName);
                // A null answer from the input dialog means the user cancelled, which ends the
                // whole create with no request sent.
                if (folderName == null)
                    return;
                trimmed = validateFolderName(folderName);
                if (trimmed == null)
                    continue;

                folderName = trimmed;

                if (isNameUnique(folderName)) {

                    selectedPath =
                        selectedObject.getPath() + "/" + folderName;
                    FolderService sal =
                        getSal(selectedObject.getType());
                    sal.createFolder(
                        selectedObject.getTypeValue(),
                        folderName,
                        host);
                    break;
                }
                messageBox.setIntProperty(
                    AdminMgrPlugin.localize("FOLDER_NAME_NOT_UNIQUE_MESSAGE"),
                    512);

            } while (true);

        }
    }

    /**
     * Same prompt loop as createFolder, starting from the current name. An exact match with the
     * current name only refreshes the node locally, while a different name must be unique among
     * its siblings before the rename request is sent.
     */
    public void renameFolder(ResourceTreeNode selectedObject) {

        if (isHostSupported(selectedObject) != true) {
            messageBox.showInfo(
                AdminMgrPlugin.localize("RENAME_FOLDER_INVALID_HOST_MESSAGE"),
                AdminMgrPlugin.localize("RENAME_FOLDER_ERROR_WINDOW_TITLE"),
                0);
            return;
        }

        String folderName = selectedObject.getName();
        String trimmed;

        do {

            String title =
                AdminMgrPlugin.localize("RENAME_FOLDER_WINDOW_TITLE");

            folderName = (String) DialogUtils.showInput(
                    messageBox.getOwnerWindow(),
                    AdminMgrPlugin.localize("CREATE_NEW_FOLDER_NAME"),
                    title,
                    javax.swing.JOptionPane.PLAIN_MESSAGE,
                    null, null,
                    folderName);
            if (folderName == null)
                return;
            trimmed = validateFolderName(folderName);
            if (trimmed == null)
                continue;

            folderName = trimmed;

            // String.equals is case-sensitive, so a change of case alone skips this branch and
            // goes to the sibling check and a server rename.
            if (folderName.equals(selectedObject.getName())) {
                selectedObject.setName(folderName);
                host.refreshObject(selectedObject);
                break;
            }

            if (isSiblingNameUnique(folderName, selectedObject)) {
                selectedPath =
                    selectedObject.getParentNode().getPath()
                    + "/"
                    + folderName;
                FolderService sal =
                    getSal(selectedObject.getType());
                sal.renameFolder(selectedObject.getTypeValue(),
                folderName,
                host);
                break;
            }
            messageBox.setIntProperty(
                AdminMgrPlugin.localize("FOLDER_NAME_NOT_UNIQUE_MESSAGE"),
                512);

        } while (true);

    }

    /**
     * @param selectedObjectVector Vector of DataItems representing Folders
     */
    public void deleteFolders(Vector selectedObjectVector) {

        BooleanValue deleteYesToAll = new BooleanValue(false);
        BooleanValue deleteCancelAll = new BooleanValue(false);
        boolean confirmBatch = false;

        // A batch means more than one folder. That turns on the single "are you sure" prompt and
        // the progress controller built just below.
        if (selectedObjectVector.size() > 1) {
            confirmBatch = true;
        }

        if (selectedObjectVector.size() > 1) {
            deleteProgress =
                new ProgressController(host, (short)selectedObjectVector.size(), AdminMgrPlugin.localize("Deleting"));
        } else {
            deleteProgress = null;
        }
        deletesDone = 0;

        for (int i = 0; i < selectedObjectVector.size(); i++) {
            ResourceTreeNode selectedObject =
                (ResourceTreeNode) selectedObjectVector.get(i);
            DeleteFolderThread deleter =
                new DeleteFolderThread(
                    host,
                    selectedObject,
                    confirmBatch,
                    deleteYesToAll,
                    deleteCancelAll,
                    deleteProgress);
            deleter.start();

            // This reads the flag right after start, when the thread may not have run yet. Threads
            // that start after a cancel see the flag themselves and return at once in
            // confirmAndDeleteFolder.
            if (deleteCancelAll.value == true) {
                break;
            }
        }
    }

    /**
     * Replaces the controller that confirmAndDeleteFolder and wakeDeleteWaiter use.
     */
    public void setDeleteProgress(ProgressController deleteProgress) {
        this.deleteProgress = deleteProgress;
    }

    /**
     * 
     * @param batchMessage - Is this part of a batch of folders being deleted
     */
    public synchronized void confirmAndDeleteFolder(
            ResourceTreeNode selectedObject,
            boolean batchMessage,
            BooleanValue deleteYesToAll,
            BooleanValue deleteCancelAll) {
        // Synchronized, and shares its monitor with wakeDeleteWaiter and onOperationResult. In a
        // batch, a thread waits while more folders have been confirmed than have had results. For
        // example, with 3 folders: A passes (0 > 0 is false) and raises the counter to 1; B waits
        // because 1 > 0; when A's result raises deletesDone to 1, B goes on. The order follows the
        // monitor, not necessarily the list.
        String message = "";

        short itemType = selectedObject.getType();

        if (deleteProgress != null) {
            while (deleteProgress.getCounter() > deletesDone) {
                try {
                    wait(); // wait until this folder turn comes
                } catch (InterruptedException e) { break; }
            }
        }

        // The notify passes the wake-up on to another waiting thread before this one leaves
        // without deleting.
        if (deleteCancelAll.value == true) {
            notify();
            return;
        }

        // A single folder gets its own confirmation that names it. A return of 0 deletes it, and
        // any other value sets the shared cancel flag.
        if (batchMessage == false) {
            String title =
                AdminMgrPlugin.localize("DELETE_FOLDER_CONFIRM_MESSAGE");

            String[] args = { selectedObject.getLabel ()};
            message = ResourceUtils.formatMessage(title, args);

            title = AdminMgrPlugin.localize("DELETE_FOLDER_WINDOW_TITLE");

            int retval =
                ImaContext.getService().showConfirm(message, title, 0);
            switch (retval) {
                case 0 :
                    // The delete request is sent only when a plugin is registered for the folder's
                    // type; otherwise the confirmed delete does nothing.
                    if (host.isPluginRegistered(
                        selectedObject.getType())) {
                        FolderService sal = getSal(itemType);
                        sal.deleteFolder(selectedObject.getTypeValue(), host);
                    }
                    break;
                default :
                    deleteCancelAll.value = true;
                    notify();
            }
        } else { // batchMessage == true
            // Only the first thread to get here asks, using a message built from the controller's
            // type. After the batch is confirmed, later threads get -5, a value set only on the
            // next branch of this method, and delete without asking.
            int retval = 0;

            // ask until the batch has been confirmed once
            if (deleteYesToAll.value == false) {
                Short[] args = { new Short(deleteProgress.getType())};
                message =
                    ResourceUtils.formatMessage(
                        AdminMgrPlugin.localize("AreYouSure"),
                        args);
                retval =
                    ImaContext.getService().showConfirm(
                        message,
                        AdminMgrPlugin.localize("DELETE_FOLDER_WINDOW_TITLE"),
                        0);
            } else {
                retval = -5;
            }
            {
                selectedPath = selectedObject.getName();
                switch (retval) {
                    case -5:
                        // The counter is raised before the request is sent, so the next waiting
                        // thread stays blocked until wakeDeleteWaiter raises deletesDone for this
                        // result.
                        deleteProgress.incrementCounter();
                        deleteProgress.setStatus(selectedPath);

                        if (host.isPluginRegistered(
                            selectedObject.getType())) {
                            FolderService sal = getSal(itemType);
                            sal.deleteFolder(selectedObject.getTypeValue(), host);
                        }
                        break;
                    case 0 :
                        deleteProgress.incrementCounter();
                        // The first confirmation is also what shows the progress window and sets
                        // yes-to-all for the rest of the batch.
                        deleteProgress.show();
                        deleteProgress.setStatus(selectedPath);

                        deleteYesToAll.value = true;
                        if (host.isPluginRegistered(
                            selectedObject.getType())) {
                            FolderService sal = getSal(itemType);
                            sal.deleteFolder(selectedObject.getTypeValue(), host);
                        }
                        break;
                    // Any other answer sets the cancel flag for the whole batch; later threads
                    // that reach the cancel check return without deleting.
                    default :
                        deleteCancelAll.value = true;
                        break;

                }
            }
        }
    }

    /**
     * Does nothing outside a batch. In a batch it counts one more finished delete, wakes one
     * waiting thread and calls cancel on the controller.
     */
    private synchronized void wakeDeleteWaiter() {
        if (deleteProgress != null) {
            deletesDone++;
            notify();
            deleteProgress.cancel();
        }
    }

    /**
     * Builds the action here only when buildActions has not already done so, using the same
     * localized title and mnemonic steps.
     */
    public BaseAction getFolderManagementAction() {

        if (folderManagementAction == null) {
            String proxied_action = AdminMgrPlugin.localizeWithDefault("FOLDER_MANAGEMENT");
            folderManagementAction = new PlaceholderAction(this, MnemonicUtil.stripMnemonics(proxied_action), null);
            MnemonicUtil.setHotKey(folderManagementAction, proxied_action);
        }
        return folderManagementAction;
    }

    /**
     * If the event carries no readable value, readBfValue throws ArrayIndexOutOfBoundsException,
     * and the preset failure result is kept. Masking with 0x7FFF keeps the low 15 bits, so an id
     * of 0x8064 gives 0x64, a delete. Ids other than the four cases are ignored, and the method
     * always returns 0.
     */
    public synchronized int onOperationResult(ImaEvent message) {
        OperationResult result =
            new OperationResult(OperationResult.IMA_RESULT_FAILURE);
        try {
            result = message.readBfValue();
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        int serviceId = message.getEventId() & 0x7FFF;

        switch (serviceId) {
            case 0x60 : // create
                {
                    // For a create, only a name clash is reported; the tree is not changed here.
                    if (result.value
                        == OperationResult.IMA_RESULT_NODE_NAME_NOT_UNIQUE) {
                        messageBox.setIntProperty(
                            AdminMgrPlugin.localize("FOLDER_NAME_NOT_UNIQUE_MESSAGE"),
                            512);
                    }
                    break;
                }
            case 0x62 : // rename
                {
                    if (result.value
                        == OperationResult.IMA_RESULT_NODE_RENAME_DENIED) {
                        messageBox.setIntProperty(
                            AdminMgrPlugin.localize("CANT_RENAME_ROOT_FOLDER_MESSAGE"),
                            513);
                    } else if (
                        result.value
                            == OperationResult.IMA_RESULT_NODE_NAME_NOT_UNIQUE) {
                        messageBox.setIntProperty(
                            AdminMgrPlugin.localize("FOLDER_NAME_NOT_UNIQUE_MESSAGE"),
                            512);
                    }
                    break;
                }
            case 0x64 : // delete
                {
                    if (result.value
                        == OperationResult.IMA_RESULT_NODE_NOT_EMPTY) {
                        messageBox.setIntProperty(
                            AdminMgrPlugin.localize("CANT_DELETE_NONEMPTY_FOLDER_MESSAGE"),
                            514);
                    } else if (
                        result.value
                            == OperationResult.IMA_RESULT_NODE_DELETE_DENIED) {
                        messageBox.setIntProperty(
                            AdminMgrPlugin.localize("CANT_DELETE_ROOT_FOLDER_MESSAGE"),
                            515);
                    }

                    // Called on every delete result, success or error, so a batch never waits
                    // forever on a folder the server rejected.
                    wakeDeleteWaiter();

                    break;
                }
            case 0x66 : // move
                {
                    // A status of 1 or 2 is reported as a timeout and leaves moveFailed false.
                    // After the status check, moveFailed ends true only when the result matches
                    // none of the three codes checked below.
                    moveFailed = false;
                    if ((message.getStatus() == 2)
                        || (message.getStatus() == 1)) {

                        messageBox.setIntProperty(
                            AdminMgrPlugin.localize("TIMEOUT_ERROR_MESSAGE"),
                            500);
                        busyState.release();
                        break;
                    } else if (
                        result.value
                            == OperationResult.IMA_RESULT_NODE_NAME_NOT_UNIQUE) {
                        messageBox.setIntProperty(
                            AdminMgrPlugin.localize("FOLDER_NAME_NOT_UNIQUE_MESSAGE"),
                            512);
                    } else if (
                        result.value == OperationResult.IMA_RESULT_NODE_NOT_EMPTY) {
                        messageBox.setIntProperty(
                            AdminMgrPlugin.localize("CANT_MOVE_NONEMPTY_FOLDER_MESSAGE"),
                            516);
                    } else if (
                        result.value
                            == OperationResult.IMA_RESULT_NODE_MOVE_DENIED) {
                        messageBox.setIntProperty(
                            AdminMgrPlugin.localize("CANT_MOVE_ROOT_FOLDER_MESSAGE"),
                            517);
                    } else {
                        moveFailed = true;
                    }
                    // busyState is released on every move result; the timeout branch above
                    // releases it on its own before breaking out.
                    busyState.release();
                    break;
                }
        }

        return 0;
    }
    


    /**
     * Package-level static bridges give other classes in this package access to private members:
     * the folder-changed notice, the per-type filter and the view menu.
     */
    static void fireFolderChangedFor(
        FolderActions targetObject,
        ResourceTreeNode folderItem) {
        targetObject.fireFolderChanged(folderItem);
    }

    /**
     * Keeps the first node of each type; see distinctFoldersByType.
     */
    static ResourceTreeNode[] distinctByType(ResourceTreeNode[] items) {
        return FolderActions.distinctFoldersByType(items);
    }

    /**
     * Returns the menu built in buildActions; it is null before buildActions runs.
     */
    static DynamicMenu getViewMenu(
        FolderActions targetObject) {
        return targetObject.viewMenu;
    }
    

}
