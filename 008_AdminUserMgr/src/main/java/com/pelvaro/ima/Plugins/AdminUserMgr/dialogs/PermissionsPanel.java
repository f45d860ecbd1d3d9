package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Ext.Widgets.tree.TreeWidget;
import com.pelvaro.ima.Ext.Widgets.tree.CheckboxStateListener;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel;
import com.pelvaro.ima.Plugins.AdminUserMgr.wizard.FullAdminSelectionListener;
import com.pelvaro.ima.Plugins.AdminUserMgr.wizard.ViewOnlySelectionListener;
import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;
import com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument;
import com.pelvaro.ima.Plugins.AdminUserMgr.document.PermissionTreeNode;
import com.pelvaro.ima.Plugins.AdminUserMgr.document.PermissionsDocument;

/**
 * <p>Title: PermissionsPanel</p>
 * <p>Description: Wizard page for choosing an administrator's permissions. </p>
 * 
 */
public class PermissionsPanel extends BaseTabbedView implements CheckboxStateListener
{
    /**
     * Read once when the class loads.
     */
    static public final String setPermissionsLabel = AdminUserMgrPlugin.getString("SetPermissions");
    private static ImageIcon icon;
    private JRadioButton viewOnlyButton;
    private JRadioButton fullAdminButton;
    private JRadioButton customButton;
    private TreeWidget permissionTree;
    private JCheckBox enableCheckBox;
    private JRadioButton selectedButton;
    private LabelTextArea taskSelector;
    
    /**
     * <p>Creates the permissions page.</p>
     */
    public PermissionsPanel(AdminUserMgrPlugin plugin, boolean asTab)
    {
        super( false, false );

		// Layout the control
        GridBagConstraints gc;
        setLayout( new GridBagLayout() );
		gc = new GridBagConstraints();
		gc.fill	= GridBagConstraints.HORIZONTAL;
		gc.gridx = 0; 
		// RELATIVE puts each add() on the next row, so the order of the add calls is the
		// top-to-bottom order on screen.
		gc.gridy = GridBagConstraints.RELATIVE;
		gc.anchor = GridBagConstraints.NORTHWEST;

		// Top line: Task Selector
		gc.insets = new Insets(10,10,5,10);
        taskSelector = new LabelTextArea(AdminUserMgrPlugin.getString("SelectTasks"), 280);
		add(taskSelector, gc);

		// Second line: Radio buttons
		ButtonGroup bg = new ButtonGroup();

		gc.insets = new Insets(2,10,2,10);
        String viewOnly = AdminUserMgrPlugin.getLocalizedString("ViewOnly");
        viewOnlyButton = new JRadioButton(MnemonicUtil.stripMnemonics( viewOnly ));
        MnemonicUtil.setHotKey(viewOnlyButton,viewOnly);
		viewOnlyButton.setSelected(true);
		viewOnlyButton.addChangeListener( new ViewOnlySelectionListener(this) );
		bg.add(viewOnlyButton);
		add (viewOnlyButton, gc);

        String fullAdmin = AdminUserMgrPlugin.getLocalizedString("FullAdmin");
        fullAdminButton = new JRadioButton(MnemonicUtil.stripMnemonics( fullAdmin ));
        MnemonicUtil.setHotKey(fullAdminButton, fullAdmin );
		fullAdminButton.addChangeListener( new FullAdminSelectionListener(this) );
		bg.add(fullAdminButton);
		add (fullAdminButton, gc);

        String custom = AdminUserMgrPlugin.getLocalizedString("Custom");
        customButton = new JRadioButton(MnemonicUtil.stripMnemonics( custom ));
        MnemonicUtil.setHotKey(customButton, custom );
        // Below server version 2 the Custom button is created but never grouped or shown. It stays
        // non-null, so setActive2 and the listeners can still read and set it.
        if( getServerVersion() >= 2 )
	    {
	        customButton.addChangeListener( new SelectionChangeListener(this) );
			bg.add(customButton);
			add (customButton, gc);
	    }

        // Tree of permissions.  
        permissionTree = new TreeWidget(new DefaultTreeModel(new PermissionTreeNode("")));
        permissionTree.addCheckboxListener( this );
        permissionTree.setShowsRootHandles(true);
        // With the root hidden, the top-level permissions are the first visible rows.
        permissionTree.setRootVisible(false);

		JScrollPane scroller = new JScrollPane();
		FocusFreeScrollPane.disableScrollBarFocus(scroller);
		scroller.setBorder(BorderFactory.createEtchedBorder());
		scroller.getViewport().add( permissionTree, null );
		scroller.getViewport().setOpaque(true);
		// Matches the viewport to the tree so the empty area below the last row has the same
		// colour.
		scroller.getViewport().setBackground(permissionTree.getBackground());

        // Only the tree row gets weight, so it takes all extra space. The checkbox row below sets
        // the weights back to 0.
        gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.insets = new Insets(10,10,10,10);
		add( scroller, gc);

		String enableLabel;

		if( asTab )
			enableLabel = AdminUserMgrPlugin.getLocalizedString("EnableUserAsTab");
		else
			enableLabel = AdminUserMgrPlugin.getLocalizedString("EnableUserAsWizard");

		enableCheckBox = new JCheckBox( MnemonicUtil.stripMnemonics(enableLabel) );
		MnemonicUtil.setHotKey(enableCheckBox, enableLabel );

		// The checkbox always exists because setActive2 reads and writes it on every server
		// version. It is only shown from version 2 on.
		if( getServerVersion() >= 2 )
		{
			gc.insets = new Insets(15,10,10,10);
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 0;
			gc.weighty = 0;

			add( enableCheckBox, gc);
	    }

		this.setMinimumSize( new Dimension(350, 350) );
		this.setPreferredSize( new Dimension(450, 450) );
    }


    /**
     * Gets the WizardPage HelpId
     */
    public String getHelpId() {
        return "";
    }

    /**
     * Gets the WizardPage Title
     */
    public String getTitle() {
		// The title is the welcome page's key, so this page carries the same title.
		return WelcomeWizardPanel.pageKey;
    }

	/**
	 * Identifies this wizard page.
	 */
	public String getTitle2()
	{
		return "jatAddAdminWiz2";
	}

	/** 
	 * Returns true if this page can be canceled. The wizard will
	 * consult this method before quitting the wizard.
	 */	
	public boolean isEnabled()
	{
		return true;
	}

	/** 
	 * Returns true if this panel is dirty, and would like to prompt for save on
	 * a cancel command.
	 */
	public boolean isDirty() 
	{
		// Always false, so a cancel never prompts to save from this page.
		return false;
	}
	   
    /**
     * Give the user input focus to a specific control of the dialog.
     */
    public void onFocus()
    {
        viewOnlyButton.requestFocus(); //request initial focus to the radio button
    }

    /**
     * This method is called when the Panel is closed.
     */
    public boolean setExpanded(boolean aForceClose)
    {
    	return true;
    }

	/**
	 * Any checkbox change in the tree means the set no longer matches a preset, so the page
	 * switches to Custom.
	 */
	public void checkboxStateChanged(TreeNode node) 
	{
		PermissionTreeNode ptn = (PermissionTreeNode)node;

		customButton.setSelected( true );
	}

	/** 
	 * Resets the page; there is nothing to reset.
	 */	
	public void reset()
	{
	}

	/**
	 * Whether the current user may change these settings.
	 */
	protected boolean hasAdminRights() 
	{
		return ImaContext.getSettings().isVisible( 22 ); 
	}

	/**
	 * Read again at every check rather than cached.
	 */
	protected int getServerVersion()
    {
        return ServerVersionRegistry.getMaxMajorIndex();
    }

    /**
     * Populates or saves data from the page
     */
    public void setActive2(boolean aPopulateFlag)
    {
        // Populate (true) copies the document into the controls; false writes the controls back.
        // The document must be a PermissionsDocument.
        PermissionsDocument doc = (PermissionsDocument)getOwner();

        if( aPopulateFlag == true ) 
		{
			((DefaultTreeModel)permissionTree.getModel()).setRoot( doc.getPermissionTree() );

			enableCheckBox.setSelected( doc.isModified() );

			// Level 3 selects Full Admin and 1 selects View Only. Any other value shows Custom.
			// The default sits between the cases, but each branch breaks, so the order has no
			// effect.
			switch( doc.getAccessLevel() )
			{
				case 3:
					fullAdminButton.setSelected(true);
					// The tree root must already be set, because the apply methods work on the
					// current root.
					applyFullAdminPermissions();
					break;
				default:
					customButton.setSelected(true);
					break;
				case 1:
					viewOnlyButton.setSelected(true);
					applyViewOnlyPermissions();
					break;
			}
				
		} 
		else 
		{
			doc.setPermissionTree( (PermissionTreeNode)permissionTree.getModel().getRoot());
			doc.setFlag( enableCheckBox.isSelected() );

			// Custom is saved as 16. A loaded level other than 1 or 3 is therefore written back as
			// 16.
			if( fullAdminButton.isSelected() )
				doc.setCount( 3 );
			else if( viewOnlyButton.isSelected() )
				doc.setCount( 1 );
			else if( customButton.isSelected() )
				doc.setCount( 16 );
		}

		// Enable/disable fields based on current admin rights
		viewOnlyButton.setEnabled( hasAdminRights() );
		fullAdminButton.setEnabled( hasAdminRights() );
		customButton.setEnabled( hasAdminRights() && getServerVersion() >= 2 );
		permissionTree.setUnlocked( !hasAdminRights() || getServerVersion() < 2 );
		enableCheckBox.setEnabled( hasAdminRights() );
    }

	/**
	 * Visits every node depth-first and sets its check to its own granted state. checkAll
	 * then updates the tree display after the bulk change.
	 */
	private void applyViewOnlyPermissions()
	{
		PermissionTreeNode root = ((PermissionTreeNode)permissionTree.getModel().getRoot());
		Enumeration enumeration = root.depthFirstEnumeration();

		while( enumeration.hasMoreElements() )
        {
            PermissionTreeNode node = (PermissionTreeNode)enumeration.nextElement();
            
			node.setChecked( node.isGranted(), false );
		}
		permissionTree.checkAll();
		permissionTree.repaint();
	}

	/**
	 * Only the root is set, with true as the second argument. View Only instead visits each node
	 * with false.
	 */
	private void applyFullAdminPermissions()
	{
		PermissionTreeNode root = ((PermissionTreeNode)permissionTree.getModel().getRoot());

		root.setChecked( true, true );
		permissionTree.repaint();
	}


	// Registers TAB and SHIFT-TAB key listeners when attached to a new-users document
	public void setOwner(BaseDocument context) 
	{
       	super.setOwner( context );

		// Tab and Shift-Tab listeners are attached only when the document is a NewUsersDocument;
		// other documents get none.
		if( context instanceof NewUsersDocument )
		{
			WizardPanel globalKeyEventHandlers = ((NewUsersDocument)getOwner()).getNavigator();

			// Register key listeners to catch key strokes for handling TAB and SHIFT-TAB 
			KeyListener TABKeysListener = globalKeyEventHandlers.getForwardKeyListener();
			KeyListener SHIFT_TABKeysListener = globalKeyEventHandlers.getBackKeyListener();

			viewOnlyButton.addKeyListener( TABKeysListener );
			viewOnlyButton.addKeyListener( SHIFT_TABKeysListener );

			fullAdminButton.addKeyListener( TABKeysListener );
			fullAdminButton.addKeyListener( SHIFT_TABKeysListener );

			customButton.addKeyListener( TABKeysListener );
			customButton.addKeyListener( SHIFT_TABKeysListener );

			permissionTree.addKeyListener( TABKeysListener );
			permissionTree.addKeyListener( SHIFT_TABKeysListener );

			enableCheckBox.addKeyListener( TABKeysListener );
			enableCheckBox.addKeyListener( SHIFT_TABKeysListener );

		}
	}

	// Access for the radio button listeners
	public static JRadioButton getViewOnlyButton(PermissionsPanel panel)
	{
		return panel.viewOnlyButton;
	}

	public static JRadioButton getSelectedButton(PermissionsPanel panel)
	{
		return panel.selectedButton;
	}

	/**
	 * Returns the button it stores, so a call can be used inside an expression.
	 */
	public static JRadioButton setSelectedButton(PermissionsPanel panel, JRadioButton button)
	{
		panel.selectedButton = button;
		return button;
	}

	public static void applyViewOnly(PermissionsPanel panel)
	{
		panel.applyViewOnlyPermissions();
	}

	public static JRadioButton getFullAdminButton(PermissionsPanel panel)
	{
		return panel.fullAdminButton;
	}

	public static void applyFullAdmin(PermissionsPanel panel)
	{
		panel.applyFullAdminPermissions();
	}

	static JRadioButton getCustomButton(PermissionsPanel panel)
	{
		return panel.customButton;
	}

	static TreeWidget getPermissionTree(PermissionsPanel panel)
	{
		return panel.permissionTree;
	}

	/**
	 * The last page of the wizard: Finish ends it, and Back returns to the welcome page.
	 */
	public boolean isSelected()
	{
		return true;
	}

	public String getDescription()
	{
		return WelcomeWizardPanel.pageKey;
	}

	public void refresh()
	{
	}
}
