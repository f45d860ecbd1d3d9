package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import com.pelvaro.ima.Ext.CommonFolderSAL.FolderSal;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.NodeHandle;
import com.pelvaro.ima.Ext.Framework.DataTypes.ProgressTaskWindow;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResultMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ToggleAction;
import com.pelvaro.ima.Ext.Framework.console.Console;
import com.pelvaro.ima.Ext.Framework.console.NodeListener;
import com.pelvaro.ima.Ext.Framework.plugin.BasePlugin;
import com.pelvaro.ima.Ext.Framework.util.BusyState;
import com.pelvaro.ima.Ext.Framework.util.Mnemonics;
import com.pelvaro.ima.Ext.Framework.util.Services;
import com.pelvaro.ima.Ext.Framework.util.TextFormat;
import com.pelvaro.ima.Ext.Widgets.dialogs.TextInputDialog;
import com.pelvaro.ima.Ext.Widgets.menu.ActionMenu;

/**
 * This class implements all the actions created in this plugin.
 *
 */

public class FolderActions {

    private ImaAction createFolderAction;
    private ImaAction deleteFolderAction;
    private ImaAction renameFolderAction;
    private ImaAction folderManagementAction;
    private ImaAction createFolderPopupAction;
    private ImaAction deleteHotkeyAction;
    private ImaAction renameHotkeyAction;
    private ImaAction refreshAction = null;
    private ImaAction refreshAllAction = null;
    private ImaAction upFolderAction;
    private ImaAction viewAction;
    private ImaAction genericDeleteAction;
    private ImaAction upOneFolderAction;
    private ImaAction moveObjectsAction;

    // Hotkey Actions
    private ToggleAction smallIconsItem;
    private ToggleAction largeIconsItem;
    private ToggleAction listItem;
    private ToggleAction detailsItem;

    // Menu Actions
    private ToggleAction smallIconsMenuItem;
    private ToggleAction largeIconsMenuItem;
    private ToggleAction listMenuItem;
    private ToggleAction detailsMenuItem;

    // ToolItems
    private ToggleAction smallIconsToolItem;
    private ToggleAction largeIconsToolItem;
    private ToggleAction listToolItem;
    private ToggleAction detailsToolItem;

    /**
     * Static, so every constructor call replaces it for all instances and for the static name
     * checks.
     */
    static AdminMgrPlugin host = null;

    private BusyState busyState = new BusyState();
    // result flag of the last move, set by onOperationResult
    private boolean moveFailed = false;

    // ActionGroups
    private ActionGroup viewMenuGroup = new ActionGroup();
    private ActionGroup viewButtonGroup = new ActionGroup();
    private ActionGroup viewToolbarGroup = new ActionGroup();

    private ImageIcon createFolderIcon;
    private ImageIcon upFolderIcon;
    private ImageIcon viewsIcon;
    private ImageIcon createFolderDisabledIcon;
    private ImageIcon upFolderDisabledIcon;
    private ImageIcon viewsDisabledIcon;

    private ActionMenu viewMenu;
    private Console messageBox;

    /**
     * Shared and lazily built by whichever name check runs first.
     */
    private static Collator collator;

    /**
     * Passed to the dialog as its input length limit.
     */
    private static final int maxNameLength = 256;

    private ActionTarget deleteProgress = null;

    private Hashtable sals = new Hashtable(10);

    private String selectedPath = null;

    public void setMoveFailed(boolean move_failed) {
        this.moveFailed = move_failed;
    }

    public FolderActions(AdminMgrPlugin h) {
        host = h;
        messageBox = Services.getConsole();
    }

    private static void initCollator() {
        collator = Services.getCollator();
        // Strength 1 is Collator.SECONDARY: accents still count but case does not, so "Apps" and
        // "apps" compare equal in every name check below.
        collator.setStrength(1);
    }

    private void fireFolderChanged(DataItem folderItem) {

        // The tree is refreshed only for an expanded folder, but listeners are told either way.
        if (folderItem.isExpanded())
            host.refreshNodeTree(folderItem, true);

        Vector nodeListeners = Services.getFramework().getNodeListenerTable().getListeners(folderItem);
        if (nodeListeners != null) {
            for (int i = 0; i < nodeListeners.size(); i++) {
                NodeListener nodeL;
                nodeL = (NodeListener) nodeListeners.elementAt(i);
                nodeL.nodeChanged(folderItem);
            }
        }
    }

    public ImaAction getRefreshAction() {

        if (refreshAction == null) {
            String proxied_action = AdminMgrPlugin.localizeWithDefault("Refresh");
            refreshAction =
                new RefreshAction(this, Mnemonics.stripMnemonic(proxied_action));
            // Shares F5 with the refresh-all action.
            refreshAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
            Mnemonics.applyMnemonic(refreshAction, proxied_action);
        }
        return refreshAction;

    }

    public ImaAction getRefreshAllAction() {

        if (refreshAllAction == null) {
            refreshAllAction =
                new RefreshAllAction(this,
                    BasePlugin.lookupString(AdminMgrPlugin.bundle, "Refresh", "Refresh*"));
            refreshAllAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
        }
        return refreshAllAction;

    }

    public ActionListener createActionListener() {
        return new FolderActionListener(this);
    }

    /**
     * Folder view options
     */

    private short viewMode = VIEW_LIST;

    public static final short VIEW_LARGE_ICONS = 0;
    public static final short VIEW_SMALL_ICONS = 1;
    public static final short VIEW_LIST = 2;
    public static final short VIEW_DETAILS = 3;

    public short getViewMode() {
        return viewMode;
    }

    public void setViewMode(short vm) {
        viewMode = vm;
    }

    /**
     * One SAL per tag type; registering a type again replaces the earlier SAL. Unregistered types
     * give null from getSal.
     */
    public void registerSal(int tagType, short viewMode) {
        FolderSal sal = new FolderSal(host, viewMode);
        sals.put(new Integer(tagType), sal);
    }

    private FolderSal getSal(int tagType) {
        return (FolderSal) sals.get(new Integer(tagType));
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

        // Must run before the getters and enable methods are used, since they use these fields
        // without null checks.
        viewMenu =
            new ActionMenu(
                "ViewMenu",
                host.getTree());

        createFolderIcon = ((BasePlugin) host).loadIcon("Resources/createFolder.gif", "");
        createFolderDisabledIcon = ((BasePlugin) host).loadIcon("Resources/createFolder_dis.gif", "");
        upFolderIcon = ((BasePlugin) host).loadIcon("Resources/up_a_folder.gif", "");
        upFolderDisabledIcon = ((BasePlugin) host).loadIcon("Resources/up_a_folder_dis.gif", "");
        viewsIcon = ((BasePlugin) host).loadIcon("Resources/viewsAndarrow.gif", "");
        viewsDisabledIcon = ((BasePlugin) host).loadIcon("Resources/viewsAndarrow_dis.gif", "");

        String createFolderPopupTitle = AdminMgrPlugin.localize("CREATE_FOLDER_POPUP_MENUITEM");
        String createFolderTitle = AdminMgrPlugin.localizeWithDefault("CREATE_FOLDER_MENUITEM");
        String renameFolderPopupTitle = AdminMgrPlugin.localize("RENAME_FOLDER_MENUITEM_NO_HOTKEY");
        String renameFolderTitle = AdminMgrPlugin.localizeWithDefault("RENAME_FOLDER_MENUITEM");
        String deleteFolderPopupTitle = AdminMgrPlugin.localize("DELETE_FOLDER_MENUITEM_NO_HOTKEY");
        String deleteFolderTitle = AdminMgrPlugin.localizeWithDefault("DELETE_FOLDER_MENUITEM");
        String genericDeleteTitle = AdminMgrPlugin.localize("GENERIC_DELETE_MENUITEM");
        String folderManagementTitle = AdminMgrPlugin.localizeWithDefault("FOLDER_MANAGEMENT");
        String moveObjectsTitle = AdminMgrPlugin.localizeWithDefault("MOVE_OBJECTS");

        String createFolderMenuLabel = Mnemonics.stripMnemonic(createFolderTitle);
        String renameFolderMenuLabel = Mnemonics.stripMnemonic(renameFolderTitle);
        String deleteFolderMenuLabel = Mnemonics.stripMnemonic(deleteFolderTitle);
        String folderManagementMenuLabel = Mnemonics.stripMnemonic(folderManagementTitle);
        String moveObjectsMenuLabel = Mnemonics.stripMnemonic(moveObjectsTitle);

        createFolderPopupAction =
            new CreateFolderPopupAction(this, createFolderPopupTitle, createFolderIcon, createFolderDisabledIcon);

        createFolderAction =
            new CreateFolderAction(this, createFolderMenuLabel, createFolderIcon, createFolderDisabledIcon);

        renameFolderAction = new RenameFolderAction(this, renameFolderMenuLabel, null);
        // F2 and Delete are each given to several actions; only one of them should be enabled for
        // the focused view at a time.
        renameFolderAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));

        renameHotkeyAction = new RenameHotkeyAction(this, renameFolderPopupTitle, null);
        renameHotkeyAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
        deleteHotkeyAction = new DeleteHotkeyAction(this, deleteFolderPopupTitle, null);
        deleteHotkeyAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        deleteFolderAction = new DeleteFolderAction(this, deleteFolderMenuLabel, null);
        deleteFolderAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));

        genericDeleteAction = new GenericDeleteAction(this, genericDeleteTitle);
        genericDeleteAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));

        folderManagementAction = new FolderManagementAction(this, folderManagementMenuLabel, null);
        moveObjectsAction = new MoveObjectsAction(this, moveObjectsMenuLabel);

        Mnemonics.applyMnemonic(createFolderAction, createFolderTitle);
        Mnemonics.applyMnemonic(renameFolderAction, renameFolderTitle);
        Mnemonics.applyMnemonic(deleteFolderAction, deleteFolderTitle);
        Mnemonics.applyMnemonic(folderManagementAction, folderManagementTitle);
        Mnemonics.applyMnemonic(moveObjectsAction, moveObjectsTitle);

        upFolderAction = new UpFolderAction(this, null, upFolderIcon, upFolderDisabledIcon);
        upFolderAction.setToolTip(AdminMgrPlugin.localize("UP_A_FOLDER_ICON_TOOLTIP"));
        viewAction = new ViewAction(this, null, viewsIcon, viewsDisabledIcon);
        viewAction.setToolTip(AdminMgrPlugin.localize("VIEW_TOOLTIP"));
        String upOneFolderTitle = AdminMgrPlugin.localizeWithDefault("UP_ONE_FOLDER");
        upOneFolderAction = new UpOneFolderAction(this, Mnemonics.stripMnemonic(upOneFolderTitle), null);
        Mnemonics.applyMnemonic(upOneFolderAction, upOneFolderTitle);

        //  ActionItems
        String largeIconsPopupTitle = AdminMgrPlugin.localizeWithDefault("VIEW_LARGE_ICONS");
        String largeIconsToolTitle = AdminMgrPlugin.localize("VIEW_LARGE_ICONS_NO_HOTKEY");
        // Each view mode has three separate actions, one per ActionGroup, because each group
        // tracks its own single selection.
        largeIconsItem = new LargeIconsAction(this, Mnemonics.stripMnemonic(largeIconsPopupTitle));
        Mnemonics.applyMnemonic(largeIconsItem, largeIconsPopupTitle);
        largeIconsMenuItem = new LargeIconsAction(this, largeIconsToolTitle);
        largeIconsToolItem = new LargeIconsAction(this, largeIconsToolTitle);

        String smallIconsPopupTitle = AdminMgrPlugin.localizeWithDefault("VIEW_SMALL_ICONS");
        String smallIconsToolTitle = AdminMgrPlugin.localize("VIEW_SMALL_ICONS_NO_HOTKEY");
        smallIconsItem = new SmallIconsAction(this, Mnemonics.stripMnemonic(smallIconsPopupTitle));
        Mnemonics.applyMnemonic(smallIconsItem, smallIconsPopupTitle);
        smallIconsMenuItem = new SmallIconsAction(this, smallIconsToolTitle);
        smallIconsToolItem = new SmallIconsAction(this, smallIconsToolTitle);

        String listPopupTitle = AdminMgrPlugin.localizeWithDefault("VIEW_LIST");
        String listToolTitle = AdminMgrPlugin.localize("VIEW_LIST_NO_HOTKEY");
        listItem = new ListViewAction(this, Mnemonics.stripMnemonic(listPopupTitle));
        Mnemonics.applyMnemonic(listItem, listPopupTitle);
        listMenuItem = new ListViewAction(this, listToolTitle);
        listToolItem = new ListViewAction(this, listToolTitle);

        String detailsPopupTitle = AdminMgrPlugin.localizeWithDefault("VIEW_DETAILS");
        String detailsToolTitle = AdminMgrPlugin.localize("VIEW_DETAILS_NO_HOTKEY");
        detailsItem = new DetailsViewAction(this, Mnemonics.stripMnemonic(detailsPopupTitle));
        Mnemonics.applyMnemonic(detailsItem, detailsPopupTitle);
        detailsMenuItem = new DetailsViewAction(this, detailsToolTitle);
        detailsToolItem = new DetailsViewAction(this, detailsToolTitle);

        largeIconsMenuItem.setGroup(viewMenuGroup);
        smallIconsMenuItem.setGroup(viewMenuGroup);
        listMenuItem.setGroup(viewMenuGroup);
        detailsMenuItem.setGroup(viewMenuGroup);

        largeIconsItem.setGroup(viewButtonGroup);
        smallIconsItem.setGroup(viewButtonGroup);
        listItem.setGroup(viewButtonGroup);
        detailsItem.setGroup(viewButtonGroup);

        largeIconsToolItem.setGroup(viewToolbarGroup);
        smallIconsToolItem.setGroup(viewToolbarGroup);
        listToolItem.setGroup(viewToolbarGroup);
        detailsToolItem.setGroup(viewToolbarGroup);

        // Matches the initial viewMode of VIEW_LIST.
        selectViewType(VIEW_LIST);
    }

    /**
     * Keeps the first item of each type in input order; types [3,5,3,7] keep items 0, 1 and 3.
     */
    private static DataItem[] distinctFoldersByType(DataItem[] folders) {

        Vector distinctFolders = new Vector();
        for (int i = 0; i < folders.length; i++) {

            short type = folders[i].getType();
            boolean in = false;
            for (int j = 0; j < distinctFolders.size(); j++) {

                if (((DataItem) distinctFolders.get(j)).getType()
                    == type)
                    in = true;

            }
            if (!in)
                distinctFolders.add(folders[i]);
        }
        DataItem[] retval = new DataItem[distinctFolders.size()];
        distinctFolders.copyInto(retval);
        return retval;
    }

    /**
     * Only the three groups' selections change, not viewMode. Unknown values leave all selections
     * unchanged.
     */
    public void selectViewType(short vt) {

        switch (vt) {
            case VIEW_LARGE_ICONS :
                viewMenuGroup.setSelected(largeIconsMenuItem);
                viewButtonGroup.setSelected(largeIconsItem);
                viewToolbarGroup.setSelected(largeIconsToolItem);
                break;
            case VIEW_SMALL_ICONS :
                viewMenuGroup.setSelected(smallIconsMenuItem);
                viewButtonGroup.setSelected(smallIconsItem);
                viewToolbarGroup.setSelected(smallIconsToolItem);
                break;
            case VIEW_LIST :
                viewMenuGroup.setSelected(listMenuItem);
                viewButtonGroup.setSelected(listItem);
                viewToolbarGroup.setSelected(listToolItem);
                break;
            case VIEW_DETAILS :
                viewMenuGroup.setSelected(detailsMenuItem);
                viewButtonGroup.setSelected(detailsItem);
                viewToolbarGroup.setSelected(detailsToolItem);
                break;
            default :
                break;
        }

    }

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
     * Covers only the button set; the menu and toolbar view items keep their state.
     */
    public void setViewItemsEnabled(boolean enable) {

        ((ImaAction) smallIconsItem).setEnabled(enable);
        ((ImaAction) largeIconsItem).setEnabled(enable);
        ((ImaAction) listItem).setEnabled(enable);
        ((ImaAction) detailsItem).setEnabled(enable);
    }

    private boolean isHostSupported(DataItem item) {
        if (item == null) {
            return false;
        }

        if (host.isPluginRegistered(item.getType())) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean containsAnyChar(String cs, String s) {
        for (int i = 0; i < s.length(); i++) {
            if (cs.indexOf(s.charAt(i)) >= 0)
                return true;
        }
        return false;
    }

    /**
     * Returns the trimmed name, or null after showing an error; callers loop back to the dialog on
     * null.
     */
    private String validateFolderName(String folderName) {

        // check for unsupported characters

        if (containsAnyChar(folderName, AdminMgrPlugin.localize("BAD_CHAR_SET")) == true) {
            messageBox.showError(
                AdminMgrPlugin.localize("ILLEGAL_CHARS_MESSAGE"),
                510);
            return null;
        }

        // end check for unsupported characters

        String trimmed = folderName.trim();

        // check to make sure folder name is not ""

        if (collator == null)
            initCollator();

        // The trim happens before this check, so a name of only spaces is rejected as empty. Bad
        // characters are checked on the untrimmed text.
        if (collator.compare(trimmed, "") == 0) {
            messageBox.showError(
                AdminMgrPlugin.localize("EMPTY_FOLDER_NAME_MESSAGE"),
                511);
            return null;
        }

        // end check to make sure folder name is not ""

        return trimmed;
    }

    /**
     * The parent checked is the host's current selection, or the root when nothing is selected,
     * not an item passed in. A null child enumeration counts as unique.
     */
    private static boolean isNameUnique(String folderName) {

        DataItem seedItem = host.getSelectedObject();

        if (seedItem == null)
            {seedItem = ((BasePlugin) host).getRootItem();}

        Enumeration e = seedItem.getChildren(false);

        if (e == null)
            {return true;}

        if (collator == null)
            initCollator();

        // Returns true once the children are exhausted and false at the first collator-equal name.
        do {
            if (!e.hasMoreElements())
                {return true;}

        } while (collator.compare(((DataItem) e.nextElement()).getName(), folderName) != 0);

        return false;
    }

    /**
     * A null folder counts as not unique. The folder must have a parent, whose children are
     * scanned.
     */
    private static boolean isSiblingNameUnique(String folderName, DataItem folder) {

        DataItem parentItem = folder;
        if (parentItem == null)
            return false;

        Enumeration e = parentItem.getParent().getChildren(false);

        if (e == null)
            {return true;}

        if (collator == null)
            initCollator();

        DataItem w;
        do {
            if (!e.hasMoreElements())
                return true;
            w = (DataItem) e.nextElement();

        } while (w == folder || collator.compare(w.getName(), folderName) != 0);
        return false;
    }

    /**
     * Move one or more objects of type defined by plugin of this snap-in.
     * Intended for both Application and Server objects.  Checks for matching
     * destination and, if not, uses the SAL appropriate to the selected object
     */
    public boolean moveObjects(Vector theseObjects, NodeHandle destination) {

        // check that source, destination folders not same
        DataItem selectedObj = Services.getConsole().getSelectedItem();
        // Requires a console selection, since selectedObj is dereferenced. If the destination is
        // the selected folder itself, no task is started.
        if (destination.id
            == selectedObj.getHandle().id) {
            return true; // not a failure, just did nothing
        }

        // Reset before the task starts so the flag reflects only this move.
        moveFailed = false;

        // get the SAL appropriate to the selection
        MoveProgressPanel mpp = null;
        // The SAL is chosen by the type of the selected (source) item. moveFolder instead uses the
        // destination's type.
        mpp =
            new MoveProgressPanel(
                theseObjects,
                selectedObj.getHandle(),
                destination,
                getSal(selectedObj.getType()),
                this,
                host);

        MoveStartListener action = new MoveStartListener(mpp);
        ProgressTaskWindow window =
            new ProgressTaskWindow(
                host,
                AdminMgrPlugin.localize("Moving_Objects"),
                mpp);
        window.setProgressStyle(1);
        window.setProgressOnly(true);
        window.setStartAction(action);
        window.setFlags(32);
        // The panel gets its window before runTask, so it already holds it when the task starts.
        mpp.setTaskWindow(window);

        Services.getConsole().runTask(window, null);

        // The value is whatever onOperationResult has stored by the time runTask returns. If no
        // move result has come in yet, it is still the false set above.
        return moveFailed;
    }

    public boolean moveFolder(DataItem sourceFolder, DataItem destinationFolder) {

        Vector obj = new Vector(1);
        obj.addElement(sourceFolder.getHandle());

        DataItem sourceParent = sourceFolder.getParent();

        // Same reset as in moveObjects; the result again comes only from onOperationResult.
        moveFailed = false;
        // A SAL must be registered for the destination's type, or getSal returns null here.
        FolderSal sal = getSal(destinationFolder.getType());
        sal.moveNodes(
            obj,
            sourceParent.getHandle(),
            destinationFolder.getHandle(),
            host);
            
        return moveFailed;
    }
    
    public ImaAction getUpFolderAction() {
        return upFolderAction;
    }

    public ImaAction getUpOneFolderAction() {
        return upOneFolderAction;
    }

    public ImaAction getMoveObjectsAction() {
        return moveObjectsAction;
    }

    // also Bar

    public ToggleAction getSmallIconsItem() {
        return smallIconsItem;
    }
    public ToggleAction getLargeIconsItem() {
        return largeIconsItem;
    }
    public ToggleAction getListItem() {
        return listItem;
    }
    public ToggleAction getDetailsItem() {
        return detailsItem;
    }

    // also Menu

    public ToggleAction getSmallIconsMenuItem() {
        return smallIconsMenuItem;
    }
    public ToggleAction getLargeIconsMenuItem() {
        return largeIconsMenuItem;
    }
    public ToggleAction getListMenuItem() {
        return listMenuItem;
    }
    public ToggleAction getDetailsMenuItem() {
        return detailsMenuItem;
    }

    // ToolItems
    public ToggleAction getSmallIconsToolItem() {
        return smallIconsToolItem;
    }
    public ToggleAction getLargeIconsToolItem() {
        return largeIconsToolItem;
    }
    public ToggleAction getListToolItem() {
        return listToolItem;
    }
    public ToggleAction getDetailsToolItem() {
        return detailsToolItem;
    }

    public ImaAction getViewAction() {
        return viewAction;
    }

    public ImaAction getCreateFolderPopupAction() {
        return createFolderPopupAction;
    }
    public ImaAction getCreateFolderAction() {
        return createFolderAction;
    }

    public ImaAction getRenameHotkeyAction() {
        return renameHotkeyAction;
    }
    public ImaAction getRenameFolderAction() {
        return renameFolderAction;
    }

    public ImaAction getDeleteHotkeyAction() {
        return deleteHotkeyAction;
    }

    public ImaAction getGenericDeleteAction() {
        return genericDeleteAction;
    }

    public ImaAction getDeleteFolderAction() {
        return deleteFolderAction;
    }

    public void createFolder(DataItem selectedObject) {

        if (isHostSupported(selectedObject) != true) {

            messageBox.showMessage(
                AdminMgrPlugin.localize("CREATE_FOLDER_INVALID_HOST_MESSAGE"),
                AdminMgrPlugin.localize("CREATE_FOLDER_ERROR_WINDOW_TITLE"),
                0);
            return;
        }
        // Keeps the last text entered, so after an error the dialog reopens with the user's input.
        String folderName = "";
        String trimmed;

        {
            String title =
                AdminMgrPlugin.localize("CREATE_FOLDER_WINDOW_TITLE");
            String[] args = { selectedObject.getDisplayName()};
            title = TextFormat.format(title, args);

            do {

                TextInputDialog nfd =
                    new TextInputDialog(
                        host,
                        title,
                        AdminMgrPlugin.localize("CREATE_NEW_FOLDER_NAME"),
                        folderName,
                        maxNameLength,
                        "jatNewFolder");
                folderName = nfd.showDialog();
                // A null from the dialog is a cancel and ends without creating anything.
                if (folderName == null)
                    return;
                trimmed = validateFolderName(folderName);
                // continue goes to the always-true loop condition, so the dialog is shown again.
                if (trimmed == null)
                    continue;

                folderName = trimmed;

                if (isNameUnique(folderName)) {

                    // The expected path of the new folder is stored before the SAL call.
                    selectedPath =
                        selectedObject.getPath() + "/" + folderName;
                    FolderSal sal =
                        getSal(selectedObject.getType());
                    sal.createFolder(
                        selectedObject.getHandle(),
                        folderName,
                        host);
                    break;
                }
                messageBox.showError(
                    AdminMgrPlugin.localize("FOLDER_NAME_NOT_UNIQUE_MESSAGE"),
                    512);

            } while (true);

        }
    }

    public void renameFolder(DataItem selectedObject) {

        if (isHostSupported(selectedObject) != true) {
            messageBox.showMessage(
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

            TextInputDialog nfd =
                new TextInputDialog(
                    host,
                    title,
                    AdminMgrPlugin.localize("CREATE_NEW_FOLDER_NAME"),
                    folderName,
                    maxNameLength,
                    "jatRenameFolder");
            folderName = nfd.showDialog();
            if (folderName == null)
                return;
            trimmed = validateFolderName(folderName);
            if (trimmed == null)
                continue;

            folderName = trimmed;

            // Exact, case-sensitive comparison. An unchanged name skips the SAL and only refreshes
            // the node.
            if (folderName.equals(selectedObject.getName())) {
                selectedObject.setName(folderName);
                host.onNodeUpdated(selectedObject);
                break;
            }

            if (isSiblingNameUnique(folderName, selectedObject)) {
                // The expected new path is stored before the SAL call.
                selectedPath =
                    selectedObject.getParent().getPath()
                    + "/"
                    + folderName;
                FolderSal sal =
                    getSal(selectedObject.getType());
                sal.renameFolder(selectedObject.getHandle(),
                folderName,
                host);
                break;
            }
            messageBox.showError(
                AdminMgrPlugin.localize("FOLDER_NAME_NOT_UNIQUE_MESSAGE"),
                512);

        } while (true);

    }

    /**
     * @param selectedObjectVector Vector of DataItems representing Folders
     */
    public void deleteFolders(Vector selectedObjectVector) {

        // The holders are shared by every delete thread, so one "yes to all" or cancel answer
        // applies to the whole batch.
        BooleanHolder deleteYesToAll = new BooleanHolder(false);
        BooleanHolder deleteCancelAll = new BooleanHolder(false);
        boolean confirmBatch = false;

        if (selectedObjectVector.size() > 1) {
            confirmBatch = true;
        }

        // A progress target exists only for batches. With one folder it stays null, so
        // confirmAndDeleteFolder never waits.
        if (selectedObjectVector.size() > 1) {
            // The count is cast to short, so more than 32767 folders wraps negative; 40000 becomes
            // -25536.
            deleteProgress =
                new ActionTarget(host, (short)selectedObjectVector.size(), AdminMgrPlugin.localize("Deleting"));
        } else {
            deleteProgress = null;
        }

        for (int i = 0; i < selectedObjectVector.size(); i++) {
            DataItem selectedObject =
                (DataItem) selectedObjectVector.get(i);
            DeleteFolderThread deleter =
                new DeleteFolderThread(
                    host,
                    selectedObject,
                    confirmBatch,
                    deleteYesToAll,
                    deleteCancelAll,
                    deleteProgress);
            // The loop does not wait for the thread, so the cancel check below only sees answers
            // already given by earlier threads.
            deleter.start();

            if (deleteCancelAll.value == true) {
                break;
            }
        }
    }

    public void setDeleteProgress(ActionTarget deleteProgress) {
        this.deleteProgress = deleteProgress;
    }

    /**
     * 
     * @param batchMessage - Is this part of a batch of folders being deleted
     */
    public synchronized void confirmAndDeleteFolder(
            DataItem selectedObject,
            boolean batchMessage,
            BooleanHolder deleteYesToAll,
            BooleanHolder deleteCancelAll) {
        String message = "";

        short itemType = selectedObject.getType();

        if (deleteProgress != null) {
            if (deleteProgress.getPendingCount() > 0) {
                try {
                    // Blocks on this object's monitor while a batch still has pending items; wait
                    // releases the monitor, so wakeDeleteWaiter and other delete threads can run
                    // meanwhile. An interrupt also ends the wait, and processing then goes on.
                    wait(); // wait until this folder turn comes
                } catch (InterruptedException e) { }
            }
        }

        // The cancel is passed on with notify, so a thread woken here wakes the next waiter, and
        // that one also sees the flag and returns.
        if (deleteCancelAll.value == true) {
            notify();
            return;
        }

        if (batchMessage == false) {
            String title =
                AdminMgrPlugin.localize("DELETE_FOLDER_CONFIRM_MESSAGE");

            String[] args = { selectedObject.getDisplayName()};
            message = TextFormat.format(title, args);

            title = AdminMgrPlugin.localize("DELETE_FOLDER_WINDOW_TITLE");

            int retval =
                Services.getConsole().confirm(message, title, 0);
            switch (retval) {
                case 0 :
                    // Deleted only while a plugin is registered for the type; otherwise the
                    // confirmed folder is silently skipped.
                    if (host.isPluginRegistered(
                        selectedObject.getType())) {
                        FolderSal sal = getSal(itemType);
                        sal.deleteFolder(selectedObject.getHandle(), host);
                    }
                    break;
                // Any answer but 0 cancels the remaining folders and wakes the next waiter so it
                // can see that.
                default :
                    deleteCancelAll.value = true;
                    notify();
            }
        } else { // batchMessage == true
            int retval = 0;

            // ask until the batch has been confirmed once
            if (deleteYesToAll.value == false) {
                // Batch mode implies more than one folder, so deleteFolders has created
                // deleteProgress and getTotal is safe.
                Short[] args = { new Short(deleteProgress.getTotal())};
                message =
                    TextFormat.format(
                        AdminMgrPlugin.localize("AreYouSure"),
                        args);
                retval =
                    Services.getConsole().confirm(
                        message,
                        AdminMgrPlugin.localize("DELETE_FOLDER_WINDOW_TITLE"),
                        0);
            } else {
                // -5 is a local marker for the already-confirmed path; it must differ from 0 and
                // any other answer confirm can return, or the switch would branch wrongly.
                retval = -5;
            }
            {
                // Holds only the folder's name here, not a full path.
                selectedPath = selectedObject.getName();
                switch (retval) {
                    case -5:
                        deleteProgress.advance();
                        deleteProgress.setCurrentName(selectedPath);

                        if (host.isPluginRegistered(
                            selectedObject.getType())) {
                            FolderSal sal = getSal(itemType);
                            sal.deleteFolder(selectedObject.getHandle(), host);
                        }
                        break;
                    case 0 :
                        deleteProgress.advance();
                        // The progress window is shown only on the first confirmation; later items
                        // just advance it.
                        deleteProgress.show();
                        deleteProgress.setCurrentName(selectedPath);

                        deleteYesToAll.value = true;
                        if (host.isPluginRegistered(
                            selectedObject.getType())) {
                            FolderSal sal = getSal(itemType);
                            sal.deleteFolder(selectedObject.getHandle(), host);
                        }
                        break;
                    default :
                        deleteCancelAll.value = true;
                        break;

                }
            }
        }
    }

    /**
     * Must be synchronized, because notify without owning this monitor throws
     * IllegalMonitorStateException. It wakes one waiter per finished delete and does nothing when
     * no batch progress target exists.
     */
    private synchronized void wakeDeleteWaiter() {
        if (deleteProgress != null) {
            notify();
            deleteProgress.itemDone();
        }
    }

    public ImaAction getFolderManagementAction() {

        if (folderManagementAction == null) {
            String proxied_action = AdminMgrPlugin.localizeWithDefault("FOLDER_MANAGEMENT");
            Mnemonics.applyMnemonic(folderManagementAction, Mnemonics.stripMnemonic(proxied_action));
        }
        return folderManagementAction;
    }

    /**
     * Synchronized on the same monitor as confirmAndDeleteFolder and wakeDeleteWaiter, so result
     * handling and delete confirmation never interleave. It always returns 0.
     */
    public synchronized int onOperationResult(ResultMessage message) {
        // Starts as a failure result, so if getResult throws ArrayIndexOutOfBoundsException the
        // message is handled as a failure rather than left null.
        ImaResult result =
            new ImaResult(ImaResult.IMA_RESULT_FAILURE);
        try {
            result = message.getResult();
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        // The top bit is masked off before the switch, so 0x8064 and 0x64 both reach the delete
        // case.
        int serviceId = message.getServiceId() & 0x7FFF;

        switch (serviceId) {
            case 0x60 : // create
                {
                    if (result.code
                        == ImaResult.IMA_RESULT_NODE_NAME_NOT_UNIQUE) {
                        messageBox.showError(
                            AdminMgrPlugin.localize("FOLDER_NAME_NOT_UNIQUE_MESSAGE"),
                            512);
                    }
                    break;
                }
            case 0x62 : // rename
                {
                    if (result.code
                        == ImaResult.IMA_RESULT_NODE_RENAME_DENIED) {
                        messageBox.showError(
                            AdminMgrPlugin.localize("CANT_RENAME_ROOT_FOLDER_MESSAGE"),
                            513);
                    } else if (
                        result.code
                            == ImaResult.IMA_RESULT_NODE_NAME_NOT_UNIQUE) {
                        messageBox.showError(
                            AdminMgrPlugin.localize("FOLDER_NAME_NOT_UNIQUE_MESSAGE"),
                            512);
                    }
                    break;
                }
            case 0x64 : // delete
                {
                    if (result.code
                        == ImaResult.IMA_RESULT_NODE_NOT_EMPTY) {
                        messageBox.showError(
                            AdminMgrPlugin.localize("CANT_DELETE_NONEMPTY_FOLDER_MESSAGE"),
                            514);
                    } else if (
                        result.code
                            == ImaResult.IMA_RESULT_NODE_DELETE_DENIED) {
                        messageBox.showError(
                            AdminMgrPlugin.localize("CANT_DELETE_ROOT_FOLDER_MESSAGE"),
                            515);
                    }

                    // Runs for every delete result, failed or not, so a failed folder never leaves
                    // the rest of the batch blocked.
                    wakeDeleteWaiter();

                    break;
                }
            case 0x66 : // move
                {
                    moveFailed = false;
                    // Request types 1 and 2 show the timeout message and leave without checking
                    // the result code; busyState is released on this path too.
                    if ((message.getRequestType() == 2)
                        || (message.getRequestType() == 1)) {

                        messageBox.showError(
                            AdminMgrPlugin.localize("TIMEOUT_ERROR_MESSAGE"),
                            500);
                        busyState.done();
                        break;
                    } else if (
                        result.code
                            == ImaResult.IMA_RESULT_NODE_NAME_NOT_UNIQUE) {
                        messageBox.showError(
                            AdminMgrPlugin.localize("FOLDER_NAME_NOT_UNIQUE_MESSAGE"),
                            512);
                    } else if (
                        result.code == ImaResult.IMA_RESULT_NODE_NOT_EMPTY) {
                        messageBox.showError(
                            AdminMgrPlugin.localize("CANT_MOVE_NONEMPTY_FOLDER_MESSAGE"),
                            516);
                    } else if (
                        result.code
                            == ImaResult.IMA_RESULT_NODE_MOVE_DENIED) {
                        messageBox.showError(
                            AdminMgrPlugin.localize("CANT_MOVE_ROOT_FOLDER_MESSAGE"),
                            517);
                    } else {
                        moveFailed = true;
                    }
                    busyState.done();
                    break;
                }
        }

        return 0;
    }
    


    static void fireFolderChangedFor(
        FolderActions targetObject,
        DataItem folderItem) {
        targetObject.fireFolderChanged(folderItem);
    }

    static DataItem[] distinctByType(DataItem[] items) {
        return FolderActions.distinctFoldersByType(items);
    }

    static ActionMenu getViewMenu(
        FolderActions targetObject) {
        return targetObject.viewMenu;
    }
    

}
