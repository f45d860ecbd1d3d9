/*
 * Runs folder create, rename, delete and move for the admin plugin, and builds the folder and view
 * actions that its UI binds to. Each folder command first checks the name through a dialog loop.
 * It then picks a FolderOperations object by node type from the table that putOperation fills, and
 * sends the request through it. Results arrive later through handleOperationResult, which shows
 * errors and, for moves, sets succeeded and releases the latch. deleteFolders hands each
 * DeleteFolderWorker the same holders that the synchronized deleteFolder takes. buildActions must
 * run before the action getters and enable setters are used, because those fields stay null until
 * then.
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

public class FolderManager {
	/**
	 * Static and reassigned by every constructor, so all instances and the static helpers such as
	 * isUniqueName use the plugin passed to the most recently constructed manager.
	 */
	static AdminMgrPlugin context = null;

	/**
	 * Message ids passed with each error to messenger.showError. The timeout error in
	 * handleOperationResult passes the literal 500 instead of one of these.
	 */
	private static final int 
		NAME_NOT_UNIQUE_ID = 512,
		CANT_RENAME_ROOT_ID = 513,
		CANT_DELETE_NONEMPTY_ID = 514,
		CANT_DELETE_ROOT_ID = 515,
		CANT_MOVE_NONEMPTY_ID = 516,
		CANT_MOVE_ROOT_ID = 517,
		EMPTY_FOLDER_NAME_ID = 511,
		ILLEGAL_CHARS_ID = 510;	

	/**
	 * Maps an Integer node type to the FolderOperations built by putOperation. getOperation reads
	 * it, and a type never registered gives null.
	 */
	private Hashtable operations;
		
	private com.pelvaro.ima.Ext.Framework.gui.MainConsole messenger;
	/**
	 * Set by deleteFolders only when more than one folder is deleted, otherwise null. deleteFolder
	 * and cancelOperation treat null as no counter to wait on and no dialog to cancel.
	 */
	private ProgressController progressDialog = null;
	
	/**
	 * Path of the folder last acted on. After create or rename it is the parent path, a slash and
	 * the name, e.g. parent "/Root/Docs" and name "Reports" give "/Root/Docs/Reports". During a
	 * multi-delete it is just the folder name, which also feeds the progress status.
	 */
	private String currentPath = null;
	
	/**
	 * Released by handleOperationResult on every move result, so a waiter on this latch resumes
	 * after a failed move as well as a successful one.
	 */
	private com.pelvaro.ima.Ext.Framework.Tools.Latch lock = new com.pelvaro.ima.Ext.Framework.Tools.Latch();
	/**
	 * Move outcome. It is cleared before each move request and set true only by a move result that
	 * has no timeout status and no recognised error code.
	 */
	private boolean succeeded = false;
	
	/**
	 * Lets other code override the outcome that moveObjects and moveFolder return.
	 */
	public void setSucceeded(boolean arg) {
		succeeded = arg;
	}

	/**
	 * The console is looked up once here and used for every error and message dialog below.
	 */
	public FolderManager(AdminMgrPlugin parent) {
		context = parent;
		operations = new Hashtable(10);
		messenger = com.pelvaro.ima.Ext.Framework.Tools.Services.getConsole();
	}
	//----------------------------------
	// view data fields
	private com.pelvaro.ima.Ext.Framework.DataTypes.ActionItem 
		createFolderAction,
		deleteFolderAction,
		renameFolderAction,
		folderManagementAction,
		createPopupAction,
		deletePopupAction,
		renamePopupAction,
		upFolderAction,
		viewButtonAction,
		genericDeleteAction,
		upOneFolderAction,
		moveAction;
	
	private com.pelvaro.ima.Ext.Widgets.menu.DropDownMenu viewMenu;

	/**
	 * Each view has three toggle items. These go into buttonGroup, the MenuItem set into menuGroup
	 * and the ToolbarItem set into toolbarGroup, and selectView keeps the three groups in step.
	 */
	private com.pelvaro.ima.Ext.Framework.DataTypes.ToggleActionItem 
		smallIconsView, 
		largeIconsView, 
		listView, 
		detailsView;
	private com.pelvaro.ima.Ext.Framework.DataTypes.ToggleActionItem 
		smallIconsMenuItem, 
		largeIconsMenuItem, 
		listMenuItem, 
		detailsMenuItem;
	private com.pelvaro.ima.Ext.Framework.DataTypes.ToggleActionItem
		smallIconsToolbarItem, 
		largeIconsToolbarItem, 
		listToolbarItem, 
		detailsToolbarItem;
	
	// 0 large icons, 1 small icons, 2 list, 3 details
	private short currentView = 2;
	
	/**
	 * Three separate groups, so one view choice can be shown as selected in the button row, the
	 * menu and the toolbar at the same time.
	 */
	private com.pelvaro.ima.Ext.Framework.DataTypes.ToggleGroup 
		menuGroup = new com.pelvaro.ima.Ext.Framework.DataTypes.ToggleGroup(),
		buttonGroup = new com.pelvaro.ima.Ext.Framework.DataTypes.ToggleGroup(),
		toolbarGroup = new com.pelvaro.ima.Ext.Framework.DataTypes.ToggleGroup();
	
	private ImageIcon
		createFolderIcon,
		upFolderIcon,
		viewIcon;
	
	
	/**
	 * Created on first use by the validators and set to SECONDARY strength. Under
	 * java.text.Collator rules this ignores tertiary differences such as letter case, while accent
	 * differences still count.
	 */
	private static Collator collator;
	
	private static void initCollator() {
		collator = com.pelvaro.ima.Ext.Framework.Tools.Services.getCollator();
		collator.setStrength(Collator.SECONDARY);
	}
	
	/**
	 * Refreshes the node in the tree only if it is expanded. It then calls nodeChanged on each
	 * listener registered for the node in the registry's listener table; a null list means there
	 * is nothing to notify.
	 */
	private final void notifyFolderChanged(com.pelvaro.ima.Ext.Framework.DataTypes.Node node) {
		if (node.isExpanded())
			context.refreshNode(node, true);
			
		Vector listeners = com.pelvaro.ima.Ext.Framework.Tools.Services.getRegistry().getListenerTable().getListeners(node);
		if (listeners != null) {
			for( int i = 0; i < listeners.size(); ++i ) {
				((com.pelvaro.ima.Ext.Framework.gui.NodeListener)listeners.elementAt(i)).nodeChanged(node);
				
			}
		}
	}	
		
	//----------------------------------
	// view actions
	// getters
	public com.pelvaro.ima.Ext.Framework.DataTypes.ActionItem getRefreshAction() {
		// Built on the first call and reused. The label is stripped of its mnemonic marker for the
		// text and then used again to set the mnemonic; F5 with no modifiers is the accelerator.
		if( refreshAction == null ) {
			String refresh = context.getStringOrDefault("Refresh");
			refreshAction = new ApplySelectedAction(this, com.pelvaro.ima.Ext.Framework.Tools.Mnemonics.stripMnemonic(refresh));
			refreshAction.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_F5, 0 ));
			com.pelvaro.ima.Ext.Framework.Tools.Mnemonics.setMnemonic(refreshAction, refresh);
		}
		return refreshAction;
	}
	
	public com.pelvaro.ima.Ext.Framework.DataTypes.ActionItem getRefreshMenuAction() {
		if( refreshMenuAction == null ) {
			// Falls back to "Refresh*" when the resource is missing. It shares the F5 accelerator
			// with getRefreshAction but is a separate action object.
			refreshMenuAction = new ApplyToSelectionAction(this, context.getString(context.resources, "Refresh", "Refresh*"));
			refreshMenuAction.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_F5, 0 ));
		}
		return refreshMenuAction;
	}
	
	private com.pelvaro.ima.Ext.Framework.DataTypes.ActionItem refreshAction = null;
	private com.pelvaro.ima.Ext.Framework.DataTypes.ActionItem refreshMenuAction = null;
	
	
	public ActionListener createActionListener() {
		return new OpenActionListener(this);
	}
	
	/**
	 * This getter and the plain getters below return null until buildActions has run.
	 */
	public com.pelvaro.ima.Ext.Framework.DataTypes.ActionItem getUpFolderAction() { 
		return upFolderAction; 
	}
	
	public com.pelvaro.ima.Ext.Framework.DataTypes.ActionItem getUpOneFolderAction() { 
		return upOneFolderAction; 
	}

	public com.pelvaro.ima.Ext.Framework.DataTypes.ActionItem getMoveAction() { 
		return moveAction; 
	}
	
	/**
	 * Stored view id only. selectView does not change it and setCurrentView does not move any
	 * toggle group, so callers keep the two in step themselves.
	 */
	public short getCurrentView(){
		return currentView;
	}
	
	public com.pelvaro.ima.Ext.Framework.DataTypes.ToggleActionItem getSmallIconsView() { 
		return smallIconsView; 
	}
	
	public com.pelvaro.ima.Ext.Framework.DataTypes.ToggleActionItem getLargeIconsView() { 
		return largeIconsView; 
	}
	
	public com.pelvaro.ima.Ext.Framework.DataTypes.ToggleActionItem getListView() { 
		return listView; 
	}
	
	public com.pelvaro.ima.Ext.Framework.DataTypes.ToggleActionItem getDetailsView() { 
		return detailsView; 
	}
	
	public com.pelvaro.ima.Ext.Framework.DataTypes.ToggleActionItem getSmallIconsMenuItem() { 
		return smallIconsMenuItem; 
	}
	
	public com.pelvaro.ima.Ext.Framework.DataTypes.ToggleActionItem getLargeIconsMenuItem() { 
		return largeIconsMenuItem; 
	}
	
	public com.pelvaro.ima.Ext.Framework.DataTypes.ToggleActionItem getListMenuItem() { 
		return listMenuItem; 
	}
	
	public com.pelvaro.ima.Ext.Framework.DataTypes.ToggleActionItem getDetailsMenuItem() { 
		return detailsMenuItem; 
	}
	
	public com.pelvaro.ima.Ext.Framework.DataTypes.ToggleActionItem getSmallIconsToolbarItem() { 
		return smallIconsToolbarItem; 
	}
	
	public com.pelvaro.ima.Ext.Framework.DataTypes.ToggleActionItem getLargeIconsToolbarItem() { 
		return largeIconsToolbarItem; 
	}
	
	public com.pelvaro.ima.Ext.Framework.DataTypes.ToggleActionItem getListToolbarItem() { 
		return listToolbarItem; 
	}
	
	public com.pelvaro.ima.Ext.Framework.DataTypes.ToggleActionItem getDetailsToolbarItem() { 
		return detailsToolbarItem; 
	}
	
	public com.pelvaro.ima.Ext.Framework.DataTypes.ActionItem getViewButtonAction() {
		return viewButtonAction; 
	}
	
	public com.pelvaro.ima.Ext.Framework.DataTypes.ActionItem getCreatePopupAction() {
		return createPopupAction; 
	}
	public com.pelvaro.ima.Ext.Framework.DataTypes.ActionItem getCreateFolderAction() {
		return createFolderAction; 
	}
	public com.pelvaro.ima.Ext.Framework.DataTypes.ActionItem getRenamePopupAction() {
		return renamePopupAction; 
	}
	public com.pelvaro.ima.Ext.Framework.DataTypes.ActionItem getRenameFolderAction() {
		return renameFolderAction; 
	}
	public com.pelvaro.ima.Ext.Framework.DataTypes.ActionItem getDeletePopupAction() {
		return deletePopupAction; 
	}
	public com.pelvaro.ima.Ext.Framework.DataTypes.ActionItem getGenericDeleteAction() {
		return genericDeleteAction; 
	}
	public com.pelvaro.ima.Ext.Framework.DataTypes.ActionItem getDeleteFolderAction() {
		return deleteFolderAction; 
	}  

	//setters
	public void setCurrentPath(String s) {
		currentPath = s;
	}

	public String getCurrentPath() {
		return currentPath;
	}

	public void setCurrentView(short viewId) {
		currentView = viewId;
	}
	/**
	 * Enables or disables the eight folder editing actions together, all of them created in
	 * buildActions. Calling this before buildActions fails on the null fields.
	 */
	public void setFolderActionsEnabled(boolean enable) {
		createFolderAction.setEnabled( enable );
		deleteFolderAction.setEnabled( enable );
		renameFolderAction.setEnabled( enable );
		folderManagementAction.setEnabled( enable );
		createPopupAction.setEnabled( enable );
		deletePopupAction.setEnabled( enable );
		renamePopupAction.setEnabled( enable );
		genericDeleteAction.setEnabled( enable );
	}
	
	public void setViewButtonEnabled(boolean enabled) {
		viewButtonAction.setEnabled(enabled);
	}
	
	/**
	 * Covers only the button-group view items; the menu and toolbar view items are left as they
	 * are.
	 */
	public void setViewIconsEnabled(boolean enabled) {
		smallIconsView.setEnabled(enabled);
		largeIconsView.setEnabled(enabled);
		listView.setEnabled(enabled);
		detailsView.setEnabled(enabled);
	}
	
	/**
	 * False for null or for a node whose type the plugin reports as not supporting folders.
	 * Create, rename and delete check this before sending anything.
	 */
	private boolean isFolderSupported( com.pelvaro.ima.Ext.Framework.DataTypes.Node node ) {
		if( node == null ) return false;
		if (context.supportsFolders(node.getType()))
			return true;
		else 
			return false;
	}

	//-------------------------------------------------------------------------
	// validators
	private static boolean containsAny(String s, String characters) {
		// True when any single character of characters occurs in s. An empty character set gives
		// false.
		for( int i = 0; i < characters.length(); ++i )
			if( s.indexOf(characters.charAt(i)) >= 0 ) return true;
		return false;
	}
	
	private static final int MAX_NAME_LENGTH = 256;
	/**
	 * Returns the trimmed name, or null after showing an error. Illegal characters are checked
	 * before trimming, so a banned character anywhere, even in padding, is rejected. A name like "
	 * " then trims to empty and gets the empty-name error.
	 */
	private String validateFolderName(String folderName) {
		if( containsAny( folderName, context.getStringResource("BAD_CHAR_SET")) ) {
			messenger.showError(
				context.getStringResource("ILLEGAL_CHARS_MESSAGE"),
				ILLEGAL_CHARS_ID);
			return null;
		}
		folderName = folderName.trim();
		if( collator == null ) initCollator();
		if( collator.compare(folderName, "" ) == 0 ) {
			messenger.showError(
				context.getStringResource("EMPTY_FOLDER_NAME_MESSAGE"),
				EMPTY_FOLDER_NAME_ID);
			return null;
		}
		return folderName;
	}
	
	/**
	 * Checks the new name against the children of the console's selected folder, or of the root
	 * when nothing is selected, rather than against a passed parent. A null child enumeration
	 * counts as unique, and under the secondary collator "reports" typically clashes with an
	 * existing "Reports".
	 */
	private static boolean isUniqueName(String folderName) {
		com.pelvaro.ima.Ext.Framework.DataTypes.Node node = context.getSelectedFolder();
		if( node == null ) node = context.getRootNode();
		Enumeration nodes = node.getChildren(false);
		if( nodes == null ) return true;
		if( collator == null ) initCollator();
		while( nodes.hasMoreElements() ) {
        		com.pelvaro.ima.Ext.Framework.DataTypes.Node child = (com.pelvaro.ima.Ext.Framework.DataTypes.Node)nodes.nextElement();
			if( collator.compare(child.getName(), folderName) == 0 ) return false;
		}
		return true;
	}
	
	/**
	 * Compares against the other children of folder's parent and skips folder itself by identity,
	 * so renaming "Reports" to "REPORTS" is not blocked by its own entry. A null folder is never
	 * unique, and the folder must have a parent.
	 */
	private static boolean isUniqueAmongSiblings(String folderName, com.pelvaro.ima.Ext.Framework.DataTypes.Node folder) {
		if( folder == null ) return false;
		Enumeration nodes = folder.getParent().getChildren(false);
		if( nodes == null ) return true;
		if( collator == null ) initCollator();
		while( nodes.hasMoreElements() ) {
        		com.pelvaro.ima.Ext.Framework.DataTypes.Node current = (com.pelvaro.ima.Ext.Framework.DataTypes.Node)nodes.nextElement();
        		if( current == folder ) continue;
			if( collator.compare(current.getName(), folderName) == 0 ) return false;
		}
		return true;
	}
	
	//--------------------------------------------------------------------------
	public boolean moveObjects(Vector selection, com.pelvaro.ima.Ext.Framework.DataTypes.NodeId parent) {

		// Uses the console's selected node as the move source. A target whose id value equals it
		// is a no-op that reports success.
		com.pelvaro.ima.Ext.Framework.DataTypes.Node selectedFolder = com.pelvaro.ima.Ext.Framework.Tools.Services.getConsole().getSelectedNode();
		if( parent.value == selectedFolder.getId().value ) return true;
		
		// Reset before the request so that a true left over from an earlier move is not returned.
		succeeded = false;
		MoveProgressPanel moveProgressPanel= null; 
		// The operation is chosen by the source folder's type.
		moveProgressPanel= new MoveProgressPanel(selection, selectedFolder.getId(), parent, getOperation(selectedFolder.getType()), this, context);
        MoveTaskListener tl = new MoveTaskListener(moveProgressPanel);
        com.pelvaro.ima.Ext.Framework.DataTypes.ProgressNotifier progressNotifier =
            		new com.pelvaro.ima.Ext.Framework.DataTypes.ProgressNotifier(context, context.getStringResource("Moving_Objects"), moveProgressPanel);
            		
            		progressNotifier.setStyle(1);
        progressNotifier.setPulsating(true);
        progressNotifier.setTaskListener(tl);
        progressNotifier.setOptions(32);
        moveProgressPanel.setProgressNotifier(progressNotifier);
        // Returns whatever succeeded holds once runTask returns; case 102 of handleOperationResult
        // is the code here that sets it to true.
        com.pelvaro.ima.Ext.Framework.Tools.Services.getConsole().runTask(progressNotifier, null);
		
		return  succeeded;
	}

	//--------------------------------------------------------------------------
	public boolean moveFolder(com.pelvaro.ima.Ext.Framework.DataTypes.Node folder, com.pelvaro.ima.Ext.Framework.DataTypes.Node parent) {
		// Moves one folder. Its id goes in a one-element vector, its current parent is the source,
		// and the operation is picked by the target parent's type, unlike moveObjects, which picks
		// by the source's type.
		Vector ides = new Vector(1);
		ides.addElement(folder.getId());
		com.pelvaro.ima.Ext.Framework.DataTypes.Node selectedFolder = folder.getParent();
		succeeded = false;
		getOperation(parent.getType()).moveNodes(ides, selectedFolder.getId(), parent.getId(), context);
		return  succeeded;
	}

	public com.pelvaro.ima.Ext.Framework.DataTypes.ActionItem getFolderManagementAction() {
		// Created lazily here, but buildActions assigns a new FolderManagementAction to the same
		// field, replacing any instance this getter made.
		if (folderManagementAction == null) {
			String strFolderMgt = context.getStringOrDefault("FOLDER_MANAGEMENT");
			folderManagementAction = new FolderManagementAction(this, com.pelvaro.ima.Ext.Framework.Tools.Mnemonics.stripMnemonic(strFolderMgt), null);
			com.pelvaro.ima.Ext.Framework.Tools.Mnemonics.setMnemonic(folderManagementAction, strFolderMgt);
		}
		return folderManagementAction;
	}

	public void setProgressDialog(ProgressController progressDialog) {
		this.progressDialog = progressDialog;
	}
	
	//------------------------------------------------------------------------------------
	// Delete
	private synchronized void cancelOperation() {
		if( progressDialog != null ) {
			notify();
			progressDialog.cancel();
		}
	}

	/**
	 * Keeps the first node of each type in input order. Example: types [5, 7, 5, 9] give the nodes
	 * at positions 0, 1 and 3. Each node is checked against every kept node, so the work grows
	 * with input size times distinct types.
	 */
	private static com.pelvaro.ima.Ext.Framework.DataTypes.Node[] distinctByType(com.pelvaro.ima.Ext.Framework.DataTypes.Node[] nodes) {
		Vector inc = new Vector();
		for( int i = 0; i < nodes.length; ++i ) {
        		short type = nodes[i].getType();
			boolean found = false;
			for( int j = 0; j < inc.size(); ++j ) {
				if( ((com.pelvaro.ima.Ext.Framework.DataTypes.Node)inc.get(j)).getType() == type )
					found = true;
			}
			if( found == false ) inc.add( nodes[i] );
		}
		com.pelvaro.ima.Ext.Framework.DataTypes.Node[] ret = new com.pelvaro.ima.Ext.Framework.DataTypes.Node[ inc.size() ];
		inc.copyInto( ret );
		return ret;
	}

	/**
	 * Marks the same view in all three groups. Ids 0 to 3 follow the currentView legend, and any
	 * other id changes nothing.
	 */
	public void selectView(short view) {
		switch( view ) {
			case 0:
				menuGroup.setSelected(largeIconsMenuItem);
				buttonGroup.setSelected(largeIconsView);
				toolbarGroup.setSelected(largeIconsToolbarItem);
				break;
			case 1:
				menuGroup.setSelected(smallIconsMenuItem);
				buttonGroup.setSelected(smallIconsView);
				toolbarGroup.setSelected(smallIconsToolbarItem);
				break;
			case 2:
				menuGroup.setSelected(listMenuItem);
				buttonGroup.setSelected(listView);
				toolbarGroup.setSelected(listToolbarItem);
				break;
			case 3:
				menuGroup.setSelected(detailsMenuItem);
				buttonGroup.setSelected(detailsView);
				toolbarGroup.setSelected(detailsToolbarItem);
				break;
		}
	}
	
	//----------------------------------------------------------------------
	public void buildActions() 
	{
		// Creates every action and toggle item; the getters and the enable setters depend on this
		// having run once.
		viewMenu = new com.pelvaro.ima.Ext.Widgets.menu.DropDownMenu("ViewMenu", context.getFrame());
		createFolderIcon = context.loadIcon("Resources/createFolder.gif", "");
		upFolderIcon = context.loadIcon("Resources/up_a_folder.gif", "");
		viewIcon = context.loadIcon("Resources/viewsAndarrow.gif", "");
		viewIcon = com.pelvaro.ima.Ext.Framework.Tools.UiUtils.prepareIcon(viewIcon);
		
		String 
			createPopupMenuItem = context.getStringResource("CREATE_FOLDER_POPUP_MENUITEM"),
			createMenuItem = context.getStringOrDefault("CREATE_FOLDER_MENUITEM");
		String
			renamePopup = context.getStringResource("RENAME_FOLDER_MENUITEM_NO_HOTKEY"),
			renameMenuItem = context.getStringOrDefault("RENAME_FOLDER_MENUITEM");
		String
			deletePopup = context.getStringResource("DELETE_FOLDER_MENUITEM_NO_HOTKEY"),
			deleteMenuItem = context.getStringOrDefault("DELETE_FOLDER_MENUITEM");
		String
			genericDeleteMenuItem = context.getStringResource("GENERIC_DELETE_MENUITEM");
		String strFolderMgt= context.getStringOrDefault("FOLDER_MANAGEMENT");
		
		//Variables for move objects
		String strMoveObjects = context.getStringOrDefault("MOVE_OBJECTS");

		String 
			createFolderItem = com.pelvaro.ima.Ext.Framework.Tools.Mnemonics.stripMnemonic(createMenuItem),
			renameFolderItem = com.pelvaro.ima.Ext.Framework.Tools.Mnemonics.stripMnemonic(renameMenuItem),
			deleteFolderItem = com.pelvaro.ima.Ext.Framework.Tools.Mnemonics.stripMnemonic(deleteMenuItem),
			folderManagementMenuItem = com.pelvaro.ima.Ext.Framework.Tools.Mnemonics.stripMnemonic(strFolderMgt);
		String moveObjectsMenuItem = com.pelvaro.ima.Ext.Framework.Tools.Mnemonics.stripMnemonic(strMoveObjects);
		
		
		// Popup and menu versions of create, rename and delete are separate action classes with
		// their own labels. The NO_HOTKEY strings are used as given, while the menu strings are
		// stripped of their mnemonic marker here and applied with setMnemonic below.
		createPopupAction = 
			new SelectCurrentAction(
				this,
				createPopupMenuItem, 
				createFolderIcon);
		createFolderAction = 
			new SelectSingleAction(
				this,
				createFolderItem, 
				createFolderIcon);
		renameFolderAction = 
			new RenameFolderAction(
				this,
				renameFolderItem,
				null
				);
		// F2 is bound to both rename actions, and Delete to all three delete actions.
		renameFolderAction.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_F2, 0 ));

		renamePopupAction = 
			new RenamePopupAction(
				this,
				renamePopup,
				null
				);
		renamePopupAction.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_F2, 0 ));

		deletePopupAction = 
			new DeletePopupAction(
				this,
				deletePopup,
				null
				);
		deletePopupAction.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ));

		deleteFolderAction = 
			new EditSelectionAction(
				this,
				deleteFolderItem,
				null
				);
		deleteFolderAction.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ));

		genericDeleteAction = 
			new GenericDeleteAction(
				this,
				genericDeleteMenuItem
				);
		genericDeleteAction.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ));

		folderManagementAction = 
			new FolderManagementAction(
				this,
				folderManagementMenuItem,
				null
				);
		moveAction = 
			new MoveObjectsAction(
				this,
				moveObjectsMenuItem
				);
		com.pelvaro.ima.Ext.Framework.Tools.Mnemonics.setMnemonic(createFolderAction, createMenuItem);
		com.pelvaro.ima.Ext.Framework.Tools.Mnemonics.setMnemonic(renameFolderAction, renameMenuItem);
		com.pelvaro.ima.Ext.Framework.Tools.Mnemonics.setMnemonic(deleteFolderAction, deleteMenuItem);
		com.pelvaro.ima.Ext.Framework.Tools.Mnemonics.setMnemonic(folderManagementAction, strFolderMgt);
		com.pelvaro.ima.Ext.Framework.Tools.Mnemonics.setMnemonic(moveAction, strMoveObjects);
		
		// Icon-only action with a tooltip; upOneFolderAction below is the labelled variant with a
		// mnemonic.
		upFolderAction = 
			new SelectParentAction(
				this,
				(String)null, 
				upFolderIcon);
		upFolderAction.setToolTip( context.getStringResource("UP_A_FOLDER_ICON_TOOLTIP") );

		viewButtonAction = 
			new ShowPopupMenuAction(
				this,
				(String)null, 
				viewIcon);
		viewButtonAction.setToolTip( context.getStringResource("VIEW_TOOLTIP"));

		String upOneFolder = context.getStringOrDefault("UP_ONE_FOLDER");
		upOneFolderAction = 
			new SelectParentFallbackAction(
				this,
				com.pelvaro.ima.Ext.Framework.Tools.Mnemonics.stripMnemonic(upOneFolder), 
				null );
		com.pelvaro.ima.Ext.Framework.Tools.Mnemonics.setMnemonic( upOneFolderAction, upOneFolder );

		//Large Icons View
		String viewLargeIcons = context.getStringOrDefault("VIEW_LARGE_ICONS");
		String viewLargeIconsNoHotkey = context.getStringResource("VIEW_LARGE_ICONS_NO_HOTKEY");
		// Each view gets three instances. The labelled one with a mnemonic is for the button
		// group, and the two built from the no-hotkey label are for the menu and the toolbar.
		largeIconsView = 
			new LargeIconsViewAction(
				this,
				com.pelvaro.ima.Ext.Framework.Tools.Mnemonics.stripMnemonic(viewLargeIcons)
				);
		com.pelvaro.ima.Ext.Framework.Tools.Mnemonics.setMnemonic(largeIconsView, viewLargeIcons);

		largeIconsMenuItem = 
			new LargeIconsViewAction(
				this,
				viewLargeIconsNoHotkey
				);

		largeIconsToolbarItem = 
			new LargeIconsViewAction(
				this,
				viewLargeIconsNoHotkey
				);
		
		//Small Icons View
		String viewSmallIcons = context.getStringOrDefault("VIEW_SMALL_ICONS");
		String viewSmallIconsNoHotkey = context.getStringResource("VIEW_SMALL_ICONS_NO_HOTKEY");
		smallIconsView =
			new SmallIconsViewAction(
				this,
				com.pelvaro.ima.Ext.Framework.Tools.Mnemonics.stripMnemonic(viewSmallIcons)
				);
		com.pelvaro.ima.Ext.Framework.Tools.Mnemonics.setMnemonic(smallIconsView, viewSmallIcons);

		smallIconsMenuItem = 
			new SmallIconsViewAction(
				this,
				viewSmallIconsNoHotkey
				);
		smallIconsToolbarItem = 
			new SmallIconsViewAction(
				this,
				viewSmallIconsNoHotkey
				);
		
		//List View
		String viewList = context.getStringOrDefault("VIEW_LIST");
		String viewListNoHotkey = context.getStringResource("VIEW_LIST_NO_HOTKEY");
		listView = 
			new ListViewAction(
				this,
				com.pelvaro.ima.Ext.Framework.Tools.Mnemonics.stripMnemonic(viewList)
				);
		com.pelvaro.ima.Ext.Framework.Tools.Mnemonics.setMnemonic(listView, viewList);
		listMenuItem = 
			new ListViewAction(
				this,
				viewListNoHotkey
				);
		listToolbarItem = 
			new ListViewAction(
				this,
				viewListNoHotkey
				);
		
		//details View
		String viewDetail = context.getStringOrDefault("VIEW_DETAILS");
		String viewDetailNoHotkey = context.getStringResource("VIEW_DETAILS_NO_HOTKEY");
		detailsView = 
			new DetailsViewAction(
				this,
				com.pelvaro.ima.Ext.Framework.Tools.Mnemonics.stripMnemonic(viewDetail)
				);
		com.pelvaro.ima.Ext.Framework.Tools.Mnemonics.setMnemonic(detailsView, viewDetail);
		detailsMenuItem = 
			new DetailsViewAction(
				this,
				viewDetailNoHotkey
				);
		detailsToolbarItem = 
			new DetailsViewAction(
				this,
				viewDetailNoHotkey
				);
		
		// Group membership is set only after all items exist. Each item goes into the group that
		// selectView drives for its place.
		largeIconsMenuItem.setGroup(menuGroup);
		smallIconsMenuItem.setGroup(menuGroup);
		listMenuItem.setGroup(menuGroup);
		detailsMenuItem.setGroup(menuGroup);
		largeIconsView.setGroup(buttonGroup);
		smallIconsView.setGroup(buttonGroup);
		listView.setGroup(buttonGroup);
		detailsView.setGroup(buttonGroup);
		largeIconsToolbarItem.setGroup(toolbarGroup);
		smallIconsToolbarItem.setGroup(toolbarGroup);
		listToolbarItem.setGroup(toolbarGroup);
		detailsToolbarItem.setGroup(toolbarGroup);
		
		// Starts in list view, matching the initial currentView of 2.
		selectView( (short)2 );
	}
	
	/**
	 * Loops on a dialog until the user cancels or enters a valid name that is not already taken,
	 * then sends the create through the operation for parent's type.
	 */
	public void createFolder(com.pelvaro.ima.Ext.Framework.DataTypes.Node parent ) {
		if( isFolderSupported(parent) == false ) {
			messenger.showMessage(
				context.getStringResource("CREATE_FOLDER_INVALID_HOST_MESSAGE"),
				context.getStringResource("CREATE_FOLDER_ERROR_WINDOW_TITLE"),
				0);
			return;
		}

		// Holds the last text typed, so the dialog reopens with it after an error. After a failed
		// check it is the raw, untrimmed input; after a name clash it is the trimmed name.
		String folderName = "";
		
		String folderTitle;
		boolean
			folderEntered = false,
			copyPermissions = false,
			serverSupportsPermissions = false;
		
		while( folderEntered == false ) {
			String windowTitle = context.getStringResource("CREATE_FOLDER_WINDOW_TITLE");
			String nodeName = parent.getDisplayName();
			copyPermissions = false;
			// Read again on each pass. When the server version is 3 or more, the dialog shows the
			// copy-permissions option and its checked state is read.
			serverSupportsPermissions = com.pelvaro.ima.Ext.MFServerSAL.ServerInfo.getVersion() >= 3;
			windowTitle = com.pelvaro.ima.Ext.Framework.Tools.UiUtils.format(windowTitle, new String[]{ nodeName });
			
			String caption = context.getStringOrDefault("COPY_PERMISSIONS_FROM_PARENT");
			
			com.pelvaro.ima.Ext.Widgets.dialog.TextInputDialog 
				createFolderDlg = 
				new com.pelvaro.ima.Ext.Widgets.dialog.TextInputDialog(context, windowTitle, context.getStringOrDefault("CREATE_NEW_FOLDER_NAME"), folderName, MAX_NAME_LENGTH, "jatNewFolder", true, serverSupportsPermissions, true, caption);
			folderTitle = createFolderDlg.getText();
			if( serverSupportsPermissions ) copyPermissions = createFolderDlg.isOptionChecked();
			
			if( folderTitle == null ) {
				// user hits cancel
				return;
			} 
			
			folderName = folderTitle;
			folderTitle = validateFolderName(folderTitle);
			if( folderTitle == null ) {
				// bad folder name
				continue;
			} else {
				folderName = folderTitle;
				if( isUniqueName(folderName) ) {
					folderEntered = true;
				} else {
					messenger.showError(
					context.getStringResource("FOLDER_NAME_NOT_UNIQUE_MESSAGE"),
					NAME_NOT_UNIQUE_ID);
				}
				//end if unique
			}
			//end if name's valid
		}
		//end while editing folder name

		currentPath = parent.getPath() + "/" + folderName;
		short type = parent.getType();
		// Permission mode defaults to 1 and becomes 3 for parent type 23 or 5 for type 25, e.g. a
		// type-25 parent sends mode 5 with the copy flag. Servers below version 3 get the plain
		// create call instead.
		if( serverSupportsPermissions ) {
			int apsMode = 1;
			if( type == 23 ) apsMode = 3;
			else if( type == 25 ) apsMode = 5;
			getOperation(type).createFolderWithPermissions(parent.getId(), folderName, copyPermissions, (short)apsMode, context);

		}
		else
			getOperation(type).createFolder(parent.getId(), folderName, context);
	}

	/**
	 * Same dialog loop as createFolder, but the dialog is prefilled with the folder's current
	 * name.
	 */
	public void renameFolder(com.pelvaro.ima.Ext.Framework.DataTypes.Node folder) {
		if( isFolderSupported(folder) == false ) {
			messenger.showMessage(
				context.getStringResource("RENAME_FOLDER_INVALID_HOST_MESSAGE"),
				context.getStringResource("RENAME_FOLDER_ERROR_WINDOW_TITLE"),
				0);
			return;
		}

		boolean
			folderEntered = false;

		String folderName = folder.getName();
		while( folderEntered == false ) {
			com.pelvaro.ima.Ext.Widgets.dialog.TextInputDialog 
				createFolderDlg =
				new com.pelvaro.ima.Ext.Widgets.dialog.TextInputDialog(context, context.getStringOrDefault("RENAME_FOLDER_WINDOW_TITLE"), context.getStringOrDefault("CREATE_NEW_FOLDER_NAME"), folderName, MAX_NAME_LENGTH, "jatRenameFolder", true);
			folderName = createFolderDlg.getText();
			
			if( folderName == null ) {
				// user hits cancel
				return;
			} 
			
			String validName = validateFolderName(folderName);
			if( validName == null ) {
				// bad folder name
				continue;
			} 
			folderName = validName;
			// An unchanged name, by exact String.equals after trimming, only sets the name locally
			// and refreshes the node, with no backend rename. A name differing only in case goes
			// on to the sibling check and a real rename.
			if( folderName.equals( folder.getName() ) ) {
				folder.setName( folderName );
				context.updateNode(folder);
				return;
			}
			if( isUniqueAmongSiblings(folderName, folder) ) {
				folderEntered = true;
			}
			else {
				messenger.showError(
				context.getStringResource("FOLDER_NAME_NOT_UNIQUE_MESSAGE"),
				NAME_NOT_UNIQUE_ID);
			} //end if unique
			//end if name's valid
		}

		currentPath = folder.getParent().getPath() + "/" + folderName;
		getOperation(folder.getType()).renameFolder( folder.getId(), folderName, context);
	}
	
	/**
	 * Starts one DeleteFolderWorker per folder, all sharing the same yesToAll and cancelAll
	 * holders and the same progress controller. It stops starting new workers once cancelAll is
	 * set.
	 */
	public void deleteFolders(Vector folders) {
		com.pelvaro.ima.Ext.Framework.DataTypes.BooleanHolder 
			yesToAll = new com.pelvaro.ima.Ext.Framework.DataTypes.BooleanHolder(false),
			cancelAll = new com.pelvaro.ima.Ext.Framework.DataTypes.BooleanHolder(false);
		// More than one folder switches deleteFolder to the yes-to-all path, which needs the
		// progress controller created below. A single folder gets a per-folder confirm and no
		// controller.
		boolean asReceived = folders.size() > 1;
			
		// a progress dialog is only used when several folders are deleted
		if( folders.size() > 1 )
			progressDialog = new ProgressController(context, (short)folders.size(), context.getStringResource("Deleting"));
		else
			progressDialog = null;
		
		for( int i = 0; i < folders.size(); ++i ) {
			com.pelvaro.ima.Ext.Framework.DataTypes.Node folder = (com.pelvaro.ima.Ext.Framework.DataTypes.Node)folders.get(i);
			DeleteFolderWorker 
				dfw = 
				new DeleteFolderWorker(
					context, 
					folder, 
					asReceived, 
					yesToAll, 
					cancelAll,
					progressDialog );
			dfw.start();
			if( cancelAll.value ) break;
		}
	}

	/**
	 * Synchronized on this manager, as cancelOperation is, so only one delete decision runs at a
	 * time.
	 */
	public synchronized void deleteFolder(com.pelvaro.ima.Ext.Framework.DataTypes.Node folder, boolean asReceived, com.pelvaro.ima.Ext.Framework.DataTypes.BooleanHolder yesToAll, com.pelvaro.ima.Ext.Framework.DataTypes.BooleanHolder cancelAll) {
		short type = folder.getType();
		// After the first delete has been counted on the progress controller, each later call
		// waits on this monitor until it is notified, e.g. by cancelOperation. An interrupt is
		// swallowed and the call carries on.
		if( progressDialog != null && progressDialog.getCounter() > 0 ) {
			try{ wait(); }
			catch( InterruptedException e ) {}
		}
		// Once the batch is cancelled, the call passes the wake-up on to the next waiter and
		// returns without deleting.
		if( cancelAll.value ) { notify(); return; }
		if( !asReceived ) {
			String windowTitle = context.getStringResource("DELETE_FOLDER_CONFIRM_MESSAGE");
			String folderName = folder.getDisplayName();
			windowTitle = com.pelvaro.ima.Ext.Framework.Tools.UiUtils.format(windowTitle, new String[]{ folderName });
			// An answer of 0 deletes the folder if its type supports folders. Any other answer
			// cancels the batch and wakes a waiter.
			switch( com.pelvaro.ima.Ext.Framework.Tools.Services.getConsole().showConfirmDialog(windowTitle, context.getStringResource("DELETE_FOLDER_WINDOW_TITLE"), 0) ) {
				case 0: // yes
					if( isFolderSupported(folder) ) {
						getOperation(type).deleteFolder(folder.getId(), context);
					}
					break;
				default:
					cancelAll.value = true;
					notify();
					break;
			}
		} else {
			int retVal;
			// Only the first folder of a batch asks; the message is formatted with the
			// controller's type value.
			if( yesToAll.value == false ) {
				String windowTitle = context.getStringResource("AreYouSure");
				windowTitle = com.pelvaro.ima.Ext.Framework.Tools.UiUtils.format(windowTitle, new Short[]{ new Short(progressDialog.getType()) });
				retVal = com.pelvaro.ima.Ext.Framework.Tools.Services.getConsole().showConfirmDialog(windowTitle, context.getStringResource("DELETE_FOLDER_WINDOW_TITLE"), 0);
			}
			else {
				// yes to all was already chosen
				retVal = -5;
			}
			currentPath = folder.getName();
			// -5 is the value used here for a yes-to-all already chosen, so later folders skip the
			// dialog, bump the counter, update the status and delete. A 0 answer does the same for
			// the first folder, also shows the progress dialog and sets yesToAll. Any other answer
			// sets cancelAll, which deleteFolders checks before starting the next worker.
			switch( retVal ) {
				case -5:
					progressDialog.incrementCounter();
					progressDialog.setStatus( currentPath );
					if( isFolderSupported(folder) ) {
						getOperation(type).deleteFolder(folder.getId(), context);
					}
					break;
				case 0: // yes to all
					progressDialog.incrementCounter();
					progressDialog.show();
					progressDialog.setStatus( currentPath );
					yesToAll.value = true;
					if( isFolderSupported(folder) ) {
						getOperation(type).deleteFolder(folder.getId(), context);
					}
					break;
				default:
					cancelAll.value = true;
					break;
			}
		}
	}

	//------------------------------------------------------------------------------------
	// Fill operations table
	private com.pelvaro.ima.Ext.CommonFolderSAL.FolderOperations getOperation(int type) {
		// get the operation from the operation table
		return (com.pelvaro.ima.Ext.CommonFolderSAL.FolderOperations)operations.get(new Integer(type));
	}

	/**
	 * Builds a FolderOperations for hostType and stores it under type, replacing any earlier
	 * entry. Short node types passed to getOperation widen to the same Integer key, so type 23
	 * registered here is found for a node of type 23.
	 */
	public void putOperation(int type, short hostType) {
		// store the operation by type & hostType
		com.pelvaro.ima.Ext.CommonFolderSAL.FolderOperations op = new com.pelvaro.ima.Ext.CommonFolderSAL.FolderOperations(context, hostType);
		operations.put(new Integer(type), op);
	}

	//------------------------------------------------------------------------------------
	// Process results from back end
	public synchronized int handleOperationResult(com.pelvaro.ima.Ext.Framework.DataTypes.Message msg) {
		// Defaults to a failure result, so a message whose getResult throws
		// ArrayIndexOutOfBoundsException is handled as a failure.
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult res = new com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult(com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult.IMA_RESULT_FAILURE);
		try{ res = msg.getResult(); }
		catch( ArrayIndexOutOfBoundsException e ) {}
		// Always returns 0; the outcome is acted on only through dialogs and the move fields.
		final int RETVAL = 0;
		// message type without the high bit
		switch( msg.getType()&0x7FFF ) {
			case 96:
				if( res.code == com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult.IMA_RESULT_NODE_NAME_NOT_UNIQUE )
					messenger.showError(
					context.getStringResource("FOLDER_NAME_NOT_UNIQUE_MESSAGE"),
					NAME_NOT_UNIQUE_ID);
				break;
			case 98:
				if( res.code == com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult.IMA_RESULT_NODE_RENAME_DENIED )
					messenger.showError(
					context.getStringResource("CANT_RENAME_ROOT_FOLDER_MESSAGE"),
					CANT_RENAME_ROOT_ID);
				else if( res.code == com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult.IMA_RESULT_NODE_NAME_NOT_UNIQUE )
					messenger.showError(
					context.getStringResource("FOLDER_NAME_NOT_UNIQUE_MESSAGE"),
					NAME_NOT_UNIQUE_ID);
				break;
			case 100:
				if( res.code == com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult.IMA_RESULT_NODE_NOT_EMPTY )
					messenger.showError(
					context.getStringResource("CANT_DELETE_NONEMPTY_FOLDER_MESSAGE"),
					CANT_DELETE_NONEMPTY_ID);
				else if( res.code == com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult.IMA_RESULT_NODE_DELETE_DENIED )
					messenger.showError(
					context.getStringResource("CANT_DELETE_ROOT_FOLDER_MESSAGE"),
					CANT_DELETE_ROOT_ID);
				// Runs for every result in this case, error or not, so any progress dialog is
				// cancelled and a waiting delete is woken.
				cancelOperation();
				break;
			
			// The only case that touches succeeded. Status 1 or 2 shows the timeout error, a
			// recognised error code shows its message, and only otherwise is the move marked
			// successful.
			case 102:
				succeeded = false;
                if ((msg.getStatus() == 2) || ( msg.getStatus() == 1 ))
                {
                	messenger.showError(
					context.getStringResource("TIMEOUT_ERROR_MESSAGE"),
					500);
                }
				else if( res.code == com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult.IMA_RESULT_NODE_NAME_NOT_UNIQUE )
					messenger.showError(
					context.getStringResource("FOLDER_NAME_NOT_UNIQUE_MESSAGE"),
					NAME_NOT_UNIQUE_ID);				
				else if( res.code == com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult.IMA_RESULT_NODE_NOT_EMPTY )
					messenger.showError(
					context.getStringResource("CANT_MOVE_NONEMPTY_FOLDER_MESSAGE"),
					CANT_MOVE_NONEMPTY_ID);
				else if( res.code == com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult.IMA_RESULT_NODE_MOVE_DENIED )
					messenger.showError(
					context.getStringResource("CANT_MOVE_ROOT_FOLDER_MESSAGE"),
					CANT_MOVE_ROOT_ID);
                else
                  succeeded = true;
                
				// Released on every path of this case, so a waiter on the latch is released on
				// failure as well as on success.
				lock.release();
				break;
			
			case 104:
				if( res.code == com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult.IMA_RESULT_NODE_NAME_NOT_UNIQUE )
					messenger.showError(
					context.getStringResource("FOLDER_NAME_NOT_UNIQUE_MESSAGE"),
					NAME_NOT_UNIQUE_ID);
				break;
		}
		
		return RETVAL;
	}

	
	/**
	 * Static bridges that give package code access to private members: folder-change notification,
	 * the per-type filter and the view menu.
	 */
	static void forwardFolderChange(FolderManager manager, com.pelvaro.ima.Ext.Framework.DataTypes.Node node)
	{
		manager.notifyFolderChanged(node);
	}
	
	static com.pelvaro.ima.Ext.Framework.DataTypes.Node[] getDistinctFolders(com.pelvaro.ima.Ext.Framework.DataTypes.Node[] folders)
	{
		return distinctByType(folders);
	}

	static com.pelvaro.ima.Ext.Widgets.menu.DropDownMenu getViewMenu(FolderManager manager)
	{
		return manager.viewMenu;
	}
	
}
