package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeSelectionModel;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand;
import javax.swing.JTree;
import com.pelvaro.ima.Ext.aiesal.ItemRecord;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;

/**
	Lets the user pick a single publishable application from a tree
	shown in a dialog.
 */
public class ApplicationTreePanel extends JPanel
	implements TreeWillExpandListener, TreeSelectionListener, StringEventListener
{
	// our publishable application SAL
	static protected PublishedAppCommand appService =
		new PublishedAppCommand(IsolationMgrPlugin.getInstance());

	// the tree containing the applications
	protected JTree tree;
	protected AppTreeNode rootNode;

	// the dialog used to contain the tree
	protected ComponentItem addDialog;

	// any menu actions that we might need
	protected InputBinding actionMenu;

	// should always be true if getSelectedApp() is to return a non-null value
	protected boolean hasSelection;

	// the ResourceTreeNode for our containing plugin
	protected ResourceTreeNode ownerWindow;
	
	/**
	 * Builds the application tree, rooted on the given node.
	 */
	public ApplicationTreePanel(ResourceTreeNode ownerWindow, ResourceTreeNode root)
	{
		super(new FlowLayout(FlowLayout.CENTER, 5, 5));
		this.ownerWindow = ownerWindow;

		// create a tree using our standard custom implementation
		rootNode = new AppTreeNode(this, root);
		tree = new JTree(rootNode, true);
		// The root's children are loaded here because expansion events fire only for nodes the
		// user opens.
		rootNode.loadChildren();
		// Single selection means getLastSelectedPathComponent is the one selected node.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		// now wrap the tree with a scrollpane
		JScrollPane treeScroller = new JScrollPane(tree);
		treeScroller.setBorder(BorderFactory.createEtchedBorder());
		treeScroller.getViewport().setOpaque(true);
		// The viewport takes the tree's background, so the area below the last row matches the
		// tree.
		treeScroller.getViewport().setBackground(tree.getBackground());
		treeScroller.setPreferredSize(new Dimension(250, 200));
		add(treeScroller);

		// create a custom cell renderer using the given borders
		Border allow = BorderFactory.createLineBorder(AdminMgr.TEXT_HIGHLIGHT_COLOR, 1);
		Border deny = BorderFactory.createLineBorder(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR, 1);
		// The empty border is 1 pixel like the line borders, so cells keep the same size whether
		// or not they are outlined.
		Border none = BorderFactory.createEmptyBorder(1, 1, 1, 1);
		
		tree.setCellRenderer(new AppTreeCellRenderer(this, allow, deny, none));

		// now add the various tree listeners, so that we can intervene when nodes are
		// expanding/collapsing
		tree.addTreeWillExpandListener(this);
		tree.addTreeSelectionListener(this);
		
		// create the menu/action
		actionMenu = new PolicyToggleAction(this, 20);

		// add a double-click handler
		tree.addMouseListener(new TreeDoubleClickListener(this));
	}

	/**
		Put up the dialog containing the application tree.
		Once the user has made a choice, they should call getSelectedApp()
		to ask the panel which application they selected.
	 */
	public void show()
	{
		// create the dialog using the custom application management panel
		// as the container
		addDialog =
			new ComponentItem(IsolationMgrPlugin.getInstance(),
							 IsolationMgrPlugin.getFormattedString("APP_ADD_TITLE",
																   ownerWindow),
																	    this);

		// add the action menu to the dialog
		addDialog.setValidator(actionMenu);
		addDialog.markDirty(true);
		
		// set the help topic
		addDialog.setKey("AIE_Prop_Applications_Add");

		// start listening for button presses
		addDialog.setModel(this);
		
		// show the dialog!
		ImaContext.getService().showDialog(addDialog, ownerWindow);
	}

	/**
		If an application is selected, this returns a reference to it;
		otherwise, null is returned.
	 */
	public ItemRecord getSelectedApp()
	{
		// This returns null unless hasSelection is true, whatever the tree shows.
		if (!hasSelection)
			return null;

		AppTreeNode selectedNode =
		  (AppTreeNode) tree.getLastSelectedPathComponent();

		// The selected node's item is wrapped in a new ItemRecord on each call.
		return new ItemRecord(selectedNode.item);
	}


	// TreeWillExpandListener interface

	/** do nothing */
	public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException
	{
	}

	/** give the tree the chance to load children */
	public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException
	{
		AppTreeNode node = (AppTreeNode) event.getPath().getLastPathComponent();
		// When loadChildren reports failure, the veto keeps the node collapsed.
		if (!node.loadChildren())
			throw new ExpandVetoException(event);
	}


	// StringEventListener interface

	/** does nothing */
	public void onAdd(String commandName) {}

	/** does nothing */
	public void onRename(String commandName) {}

	/** does nothing */
	public void onDelete(String commandName)
	{
	}

	/** disables the add action */
	public void onSelect(String commandName)
	{
		// After a cancel, action 16 stays off until the tree selection changes again.
		actionMenu.setButtonsEnabled(16, false);
	}
	
	// TreeSelectionListener interface

	/** simply look at the selected item and adjust our menu */
	public void valueChanged(TreeSelectionEvent event)
	{
		AppTreeNode selectedNode =
		  (AppTreeNode) tree.getLastSelectedPathComponent();

		// only enable the action if we've selected a non-folder
		actionMenu.setButtonsEnabled(16, ( (selectedNode != null) && (!selectedNode.getAllowsChildren()) ));

	}
}
