/*
 * Lets the user browse domains and pick user accounts. A combo box holds the path of SortableNodes
 * from a detached root downward, drawn indented by level, and a SelectorView lists the accounts.
 * Choosing a combo entry prunes deeper path levels, clears the list and passes the new node to the
 * owning AccountEnumerationView as search parameters. The owner reports results back through
 * ViewDataUpdated, whose numeric codes trigger reloading, filtering, refreshing or owner
 * notification. currentSelection and initialized are shared by the listeners, and reloadUsers must
 * run before combo selections are acted on.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.callbacks.UserListListener;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.UserSAL.DomainNode;
import com.pelvaro.ima.Ext.UserSAL.SortableNode;
import com.pelvaro.ima.Ext.UserSAL.UserEntry;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Ext.Widgets.actions.ButtonUtils;
import com.pelvaro.ima.Ext.Widgets.combo.PopupAwareComboBox;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;

public class UserPickerPanel extends BaseView
{
	
	/**
	 * Uses an AccountPanel without an owner and grid mode; a layout or listener failure is only
	 * printed.
	 */
	public UserPickerPanel()
	{
		
		userView = new AccountPanel();
		try
		{
			buildLayout(true);
			addListeners();
		}
		catch (Exception oException)
		{
			oException.printStackTrace();
		}
	}
	
	
	/**
	 * persisted is ignored; grid mode is always on and the view is a new AccountPanel bound to the
	 * same listener.
	 */
	public UserPickerPanel(int iType, 
							 UserListListener owner,
							 boolean persisted,
							 boolean isRoot
							 )
	{
	
		this(iType,
			 true, 
	   		 owner, 
	     	 isRoot,
	   		 new AccountPanel(owner)
	   		 );
	}
	
	/**
	 * Runs the full construction first, so typeNameButton already exists when editable is false
	 * and it is hidden.
	 */
	public UserPickerPanel(int iType, 
							 UserListListener owner,
							 boolean persisted,
							 boolean isRoot,
							 SelectorView view,
							 boolean editable
							 )
	{
	
		this(iType,
			 true, 
	   		 owner, 
	     	 isRoot,
	   		 view
	   		 );

    	visible = editable;	
    	
    	if ( !visible ) {
    	 	typeNameButton.setVisible( false );	
    	}
	
	}
	
	public UserPickerPanel(int iType, 
							 UserListListener owner,
							 boolean persisted,
							 boolean isRoot,
							 SelectorView view
							 )
	{
	
		this(iType,
			 true, 
	   		 owner, 
	     	 isRoot,
	   		 view
	   		 );
    			 
	}
	
	/**
	 * Every other typed constructor ends here. owner3 is assigned only after buildLayout and
	 * addListeners, so nothing they call can reach the listener.
	 */
	public UserPickerPanel(int iType, boolean gridMode, UserListListener owner, boolean setRoot, SelectorView view)
	{
		super(iType, true, true);
		userView = view;
		try
		{
			buildLayout(gridMode);
			addListeners();
		}
		catch (Exception oException)
		{
			oException.printStackTrace();
		}
		// bit 1 of the view type marks view-only mode
		if ((iType&1)==1)
			disableEditing();
		else
			enableEditing();
		
		this.owner3 = owner;  
		setAutoClear(setRoot);
	}
	
	/**
	 * True both ticks and hides the checkbox. False unticks and shows it. The flag is later passed
	 * negated to setSearchParams.
	 */
	public void setHideUsers(boolean hideUsers){
		
		this.hideUsers = hideUsers;
		showUsersCheckBox.setSelected(this.hideUsers);
		showUsersCheckBox.setVisible(!this.hideUsers);
		
	}
	public boolean isHideUsers(){
		return this.hideUsers;
	}			 
	/**
	 * In view-only mode no listeners are attached at all, so a later enableEditing cannot make
	 * these controls respond.
	 */
	public void addListeners()
	{
		
		if (( getViewType() & 1 ) == 1 )
			return;
			
		userCombo.addActionListener(new ComboItemListener(this));
		
		userCombo.addPopupMenuListener(new ComboPopupListener(this));
		userView.addMouseHandler(new UserListMouseListener(this));
		upButton.addActionListener(new ComboActionListener(this));
		upButton.addKeyListener(new EnterClickListener(this));
		typeNameButton.addActionListener(new RefreshActionListener(this));
		showUsersCheckBox.addItemListener(new ComboSelectionListener(this));
		userView.addKeyHandler(new ListEnterKeyAdapter(this));
		
	}
	
	/**
	 * Returns false, leaving the Enter event unconsumed, for entries that are not directory
	 * containers. The new entry's level is one below the selected item: a UserEntry's level, a
	 * DomainNode's display level, or 1 when neither. It is inserted just after the selected index.
	 * Example: selected index 2 at level 3 gives level 4 at index 3. With nothing selected the
	 * index is -1, so the entry goes in at 0 with level 2.
	 */
	boolean addUser(UserEntry newEntry)
	{
		if (!newEntry.isDirectoryContainer())
			return false;
				
		int index = 0;
		int currentDepth = userCombo.getSelectedIndex();
		Object currentItem = userCombo.getSelectedItem();
		if (currentItem instanceof UserEntry)
			index = ((UserEntry)currentItem).getLevel();
		else if (currentItem instanceof DomainNode)
			index = ((DomainNode)currentItem).getDisplayLevel();
		else
			index =1;
		
		DefaultComboBoxModel model = (DefaultComboBoxModel)userCombo.getModel();
		
		newEntry.setLevel(index+1);		
		newEntry.setParent((SortableNode)userCombo.getSelectedItem());
		model.insertElementAt(newEntry, currentDepth+1);
		// Selecting the entry fires the combo's action listeners, which start a search for it.
		userCombo.setSelectedItem(newEntry);
		
		return true;
		
	}
	
	/**
	 * The listener's user list is hidden while the owner resolves the names; the owner must be an
	 * AccountEnumerationView.
	 */
	public void setUserList(Vector theUserList)
	{
		setOwnerFlag(true);
		if ( owner3 != null )
			owner3.setUserListVisible(false);
		
		((AccountEnumerationView)getOwner()).resolveAccountNamesToDNs(theUserList);
      	setDirty(true);
	}

   public JCheckBox getShowUsersCheckBox() {
   	
   	return showUsersCheckBox;
   }	
   
   public JButton getTypeNameButton() {
   	
   	return typeNameButton;
   }
   		
   public JButton getUpButton() {
   	
   	return upButton;
   }
   
   public JLabel getPathLabel() {
   	
   	return pathLabel;
   }	
		
   public JComboBox getUserCombo() {
   	
   	return userCombo;
   }	
		
	/**
	 * Documents of any other type are ignored and the previous owner stays, which keeps the
	 * AccountEnumerationView casts in this class valid.
	 */
	public void setOwner(BaseDocument oDoc)
	{
		if (oDoc instanceof AccountEnumerationView)
			super.setOwner(oDoc);

	}
	
	/**
	 * Does nothing on a detached domain node. Otherwise it clears the list and selects the parent
	 * of the current item, moving one level up the path.
	 */
	void onSelectionChanged(ActionEvent e)
	{
		Object o1 = userCombo.getSelectedItem();
		if (o1 instanceof DomainNode) {
			DomainNode dn = (DomainNode)o1;
			if (dn.isDetached())
				return;
		}
			
		DefaultComboBoxModel dcbm1 = (DefaultComboBoxModel)userCombo.getModel();
		userView.clear();
		
		SortableNode domainNode = ((SortableNode)o1).getParent();
		
		userCombo.setSelectedItem(domainNode);
		
	}

	/**
	 * Returns early before the first reloadUsers, on a null item, or when the identical object is
	 * still selected. Otherwise it trims the path, clears the list and starts a new search. A
	 * detached domain disables the up button and rebuilds the path through reloadUsers.
	 */
	synchronized void Combo_itemStateChanged(ActionEvent oItem)
	{
		Object o1 = userCombo.getSelectedItem();
		if (!initialized)
			return;

		if (o1 == null)
			return;

		if (currentSelection == o1)     /* do nothing if same */
			return;
			
		pruneDeeperLevels();
		userView.clear();

		if (o1 instanceof DomainNode) {
			DomainNode dn = (DomainNode)o1;
			boolean isDetached = dn.isDetached();
			upButton.setEnabled(!isDetached);
			if (isDetached)
				reloadUsers();
		}

		AccountEnumerationView view = (AccountEnumerationView)getOwner();
		view.setSearchParams(o1, showUsersCheckBox.isSelected(), !hideUsers, true);	
		previousSelection = currentSelection;
		currentSelection  = o1;
	}
	
	/**
	 * Keeps the root level and every level up to the selected node's. Levels [1,2,3,4] with level
	 * 2 selected leave [1,2]. Walking from the end means each removal shifts only entries already
	 * visited.
	 */
	private void pruneDeeperLevels() {
		DefaultComboBoxModel model = (DefaultComboBoxModel)userCombo.getModel();
		Object o1 = model.getSelectedItem();
		SortableNode sn = (SortableNode)o1;
		int selectedNodeLevel = sn.getLevel();
		
		/* Now run backwards thru the list, pulling elements off the end:
		 */
		for (int i = model.getSize() - 1; i >= 0; i--) {
			Object o2 = model.getElementAt(i);
			int datumLevel = ((SortableNode)o2).getLevel();
			if (datumLevel <= 1 || datumLevel <= selectedNodeLevel)   /* never delete the root, don't delete higher level than selection*/
				continue;
			model.removeElementAt(i);
		}
	}

   /**
    * In view-only mode enableEditing turns into disableEditing, so activation never unlocks the
    * controls.
    */
   public void activate()
   {
   	super.activate();
   	enableEditing();
   }  

   public void enableShowUsersCheckBox() {
   	
   	if (( getViewType() & 1 ) != 1 )
   		showUsersCheckBox.setEnabled(true);
   }	
   
   /**
    * True as soon as the view holds at least one item.
    */
   public boolean anyUsersAdded() {
   	
   	return userView.getItems().hasMoreElements();
   }

   /**
    * validate is ignored; the commit hands the listed items to the owner and always succeeds.
    */
   public boolean tryCommit(boolean validate)
	{
		return tryClose();
	}

	public boolean tryClose()
	{
		
		((AccountEnumerationView)getOwner()).loadAuthorities(userView.getItems());
		return true;
	}	
	
	public void deferIfBusy(boolean isClosing)
	{
		((AccountEnumerationView)getOwner()).deferIfBusy();
	}

	
	/**
	 * Registers the same listener on both buttons, the checkbox and the list view.
	 */
	public void addKeyListenerToChildren(KeyListener keyListener){
		typeNameButton.addKeyListener(keyListener);
		upButton.addKeyListener(keyListener);	
		userView.addNavigationHandler(keyListener);
 		showUsersCheckBox.addKeyListener(keyListener);
	}
	
	public void removeKeyListenerFromChildren(KeyListener keyListener){
		typeNameButton.removeKeyListener(keyListener);
		upButton.removeKeyListener(keyListener);
		userView.removeKeyHandler(keyListener); 
 		showUsersCheckBox.removeKeyListener(keyListener);
	}
 	
 	
	/**
	 * Creates typeNameButton and upButton, so it must run before addListeners and before any
	 * constructor touches those buttons. The resources field is already loaded, because field
	 * initializers run before the constructor body.
	 */
	private void buildLayout(boolean gridMode) throws Exception
	{
		gridLayout = gridMode;
		userCombo.setRenderer(new IndentedRenderer(this));
		ImageIcon upFolderIcon = ResourceUtils.loadIcon(this,"com/pelvaro/ima/Ext/Widgets","Resources/up_a_folder.gif","");

		String labelText = ResourceUtils.getLocalizedString(resources, "PanelLabel", null);
		titleLabel.setText(labelText);
		
		String key = "Path";
		labelText= ResourceUtils.getStringOrDefault(resources,key,null);
		pathLabel.setText(MnemonicUtil.stripMnemonics(labelText));
		pathLabel.setLabelFor(userCombo);
		MnemonicUtil.setHotKey(pathLabel, labelText);
	
		ComboBoxUI cmbUI = userCombo.getUI();
		// Finds the combo's popup among its accessible children, then climbs from the popup list
		// to the first enclosing JScrollPane. There it turns on horizontal scrolling as needed, so
		// deeply indented entries can be scrolled into view. The scrollbar does not take focus
		// when clicked, and the search stops after the first popup.
		for(int i = 0;i < cmbUI.getAccessibleChildrenCount(userCombo);i++){
			Accessible comboAcc = cmbUI.getAccessibleChild(userCombo, i);
			if(comboAcc instanceof BasicComboPopup) {
				BasicComboPopup popup = (BasicComboPopup) comboAcc;
				JList comboList = popup.getList();
				Container temp = comboList;
				while(temp != null){
					
					if(temp instanceof JScrollPane) {
						
						JScrollPane scrTmp = (JScrollPane) temp;
						scrTmp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
						JScrollBar jScrollBar = scrTmp.getHorizontalScrollBar();
						if(jScrollBar == null){
							jScrollBar = scrTmp.createHorizontalScrollBar();
							scrTmp.setHorizontalScrollBar(jScrollBar);
						}
						jScrollBar.setRequestFocusEnabled(false);
						
						break;
					}
					temp = temp.getParent();
				}
				break;
			}
		}

		key = "ShowUsers";
		labelText= ResourceUtils.getStringOrDefault(resources,key,null);
		showUsersCheckBox.setText(MnemonicUtil.stripMnemonics(labelText));
		MnemonicUtil.setHotKey(showUsersCheckBox, labelText);
		
		key = "TypeName";
		labelText= ResourceUtils.getStringOrDefault(resources,key,null);
		typeNameButton = new JButton(MnemonicUtil.stripMnemonics(labelText));
		typeNameButton.setDefaultCapable(false);
		MnemonicUtil.setHotKey(typeNameButton, labelText);
			
		upButton = new JButton(upFolderIcon);
		upButton.setPreferredSize(new Dimension(26,22));
		upButton.setMaximumSize(new Dimension(26,22));
		upButton.setMinimumSize(new Dimension(26,22));
		upButton.setDefaultCapable(false);
		upButton.setEnabled(false);
		String tipText = UIManager.getString("FileChooser.upFolderToolTipText");
		upButton.setToolTipText(tipText);
		
		tipText = UIManager.getString("FileChooser.upFolderAccessibleName");
		upButton.getAccessibleContext().setAccessibleName(tipText);
		
		ButtonUtils.addBorderPadding(upButton);
		
		userView.bindSelector(this);
		if (gridMode)
		{

			setLayout(new GridBagLayout());
			setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
			setPreferredSize(new Dimension(450, 280));
			
			// Only view type 2 shows the type-name button, path label, combo and up button, in
			// rows 0 to 2. Anchor 17 is GridBagConstraints.WEST.
			if( getViewType()== 2) {
			
				add(typeNameButton,new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
						17, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));	
				add(pathLabel,new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
						17, GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0));
				add(userCombo,new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
						17, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				add(upButton,new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
						17, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));	
			}
				add(userView.getComponent(),new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
				17, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			
			 
		}
		else
		{
			
			setLayout(new BorderLayout());
		
			add(userView.getComponent(), BorderLayout.CENTER);;			
		}
		
		if (hideUsers){
			showUsersCheckBox.setSelected(true);
			showUsersCheckBox.setVisible(false);
		}
		// Recomputes the up button state disabled just above, from the current combo selection.
		enableEditing();
	}

	/**
	 * Focus goes to the type-name button only when that button is laid out (grid mode, view type
	 * 2); otherwise it goes to the list view.
	 */
	public void onFocus()
	{
		if (!gridLayout ||  getViewType() != 2)
		{
			userView.getComponent().requestFocus();
			return;
		}
		
		typeNameButton.requestFocus();
	}

	public boolean setExpanded(boolean expanded)
	{
		return true;
	}

	/**
	 * Activation fills the view with the owner's configured users. Deactivation hands the current
	 * items back to the owner.
	 */
	public void setActive2(boolean active)
	{		
		if (active)
			fetchUsers();
		else
		{
			((AccountEnumerationView)getOwner()).loadAuthorities(userView.getItems());
		}
		
	}

	/**
	 * A null message and unlisted codes are ignored. Code 5 falls through into 7, so the listener
	 * is notified right after the accounts are set.
	 */
	public void ViewDataUpdated(Object dataObj)
	{
		CompletionMessage msg = (CompletionMessage)dataObj;
		if (msg != null)
		{
			switch(msg.getCode())
			{
				case 0:
					reloadUsers();
					break;

				case 1:
					reloadUsers();
					break;

				case 2:
					setFilteredUsers((Vector)msg.getValue());
					break;
					
				case 3:
					onEntryChanged((DomainNode)msg.getValue());
					break;
					
				case 4:
					onEntryAdded((DomainNode)msg.getValue());
					break;
					
				case 5:
					userView.setAccounts((Vector)msg.getValue());
				case 7:
					notifyOwner();
					break;

				case 6:
					TreeEnumerationCompleted();
					break;
					
				
			}
		}
		

	}

	/**
	 * owner3 may be null when the no-argument constructor built the panel.
	 */
	private void notifyOwner()
	{
		if ( owner3 != null ){
			
			owner3.setUserListVisible(true);
		}
		
	}

	private void onEntryAdded(DomainNode entry)
	{
		showUsersCheckBox.setEnabled(true);
		refreshCurrent();
	}

	/**
	 * While the checkbox is ticked, a change is ignored and the checkbox is not re-enabled.
	 */
	private void onEntryChanged(DomainNode entry)
	{
		if (showUsersCheckBox.isSelected())
			return;
		showUsersCheckBox.setEnabled(true);
		refreshCurrent();
	}

	private void TreeEnumerationCompleted()
	{
		showUsersCheckBox.setEnabled(true);
		userView.refresh();
		refreshCurrent();
	}

	/**
	 * Shows the provider's warning only when the selected item is a built-in domain node;
	 * instanceof is already false for null.
	 */
	public void refreshCurrent()
	{
		Object o1 = userCombo.getSelectedItem();
		if (o1 != null && o1 instanceof DomainNode) {
			DomainNode dn = (DomainNode)o1;
			if (dn.isBuiltIn())
				UserSalProvider.showZenworksWarning();
		}
	}

	/**
	 * The first element is the domain node. It is removed from the caller's vector before the rest
	 * is filtered and shown.
	 */
	private void setFilteredUsers(Vector userData)
	{
		DomainNode domain = (DomainNode)userData.elementAt(0);
		userData.remove(0);
		
		Vector filteredUsers;
		filteredUsers = filterAnonymous(userData);	
		userView.setUsers(filteredUsers);
	}

	/**
	 * Builds a new vector and leaves the input unchanged. Example: "Anon123" (seven characters) is
	 * dropped, while "Anonymous" is kept unless it equals the localized anonymous account name.
	 */
	private Vector filterAnonymous(Vector userList)
	{
		Vector filteredUsers = new Vector();
	
		Enumeration users = userList.elements();
		while (users.hasMoreElements())
		{
			UserEntry user = (UserEntry)users.nextElement();
			if (   !(user.getAccountName().startsWith("Anon")
					&& user.getAccountName().length()==7)   // skip "Anon" pseudo-users
				   && !user.getAccountName().equals(ResourceUtils.getLocalizedString(resources, "NT_Anonymous_User_Account", "")))  // NT account filter
				filteredUsers.add(user);
		}

		return filteredUsers;
	}

	public void disableEditing()
	{
		super.disableAll();
		userView.setBusy(false);
		userCombo.setEnabled(false);
		upButton.setEnabled(false);
		showUsersCheckBox.setEnabled(false);
		typeNameButton.setEnabled(false);
	}
	
	/**
	 * Enables the up button for an attached domain node or any other non-null selection, and
	 * disables it when the selection is null.
	 */
	public void enableEditing()
	{
		
		if (( getViewType() & 1 ) == 1 ) {

			disableEditing();	
			return;	
			}
		
		super.enableAll();
		userView.setBusy(true);
		userCombo.setEnabled(true);
		showUsersCheckBox.setEnabled(true);
		Object o1 = userCombo.getSelectedItem();
		if (o1 instanceof DomainNode){
			DomainNode dn = (DomainNode)o1;
			upButton.setEnabled(!dn.isDetached());
		}
		else
			upButton.setEnabled(o1==null?false:true);
		typeNameButton.setEnabled(true);
	}
	

	/**
	 * Gives callers one entry point, with view-only mode still enforced by enableEditing.
	 */
	public void setControlsEnabled(boolean enabled)
	{
		if ( enabled) {

			enableEditing();	
		}
		else {
			disableEditing();
		}
	}

	/**
	 * Rebuilds the combo path from the owner's account list, starting from a fresh detached root.
	 */
	public void reloadUsers()
	{
		Vector userList = ((AccountEnumerationView)getOwner()).getAccountList();
		
		String rootName = ResourceUtils.getLocalizedString(resources, "Root", "");
		DefaultComboBoxModel model = (DefaultComboBoxModel)userCombo.getModel();
		model.removeAllElements();
		// currentSelection is set before the root is added. The action event raised when the
		// emptied model auto-selects its first element therefore stops at the same-selection
		// check.
		currentSelection = new DomainNode("root", rootName, true);   /* make ROOT and 'detached' */
		rootEntry=(DomainNode) currentSelection;
		((DomainNode)currentSelection).detach();
		previousSelection = currentSelection;
		model.addElement(currentSelection);	
		initialized = true;

		userView.clear();
		
		int entries = model.getSize();
     	
     	if ( entries > 1 ) {
     		
     		for (int i = entries-1;i > 0 ; i-- ){
     			
     			model.removeElementAt(i);
     		}
     	}

		int domainCount = userList.size();	
		// Each account-list element must be a SortableNode; each becomes a top-level entry
		// parented to the new root. The same vector then fills the list view.
		for (int i = 0; i < domainCount; i++)
		{
			Object domain = userList.get(i);
			
			model.addElement(domain);
			((SortableNode)domain).setParent(rootEntry);
			
		}		
		userView.setUsers(userList); 
		
	}

	public void fetchUsers()
	{
		
		Vector activeUsers = ((AccountEnumerationView)getOwner()).getConfiguredUsers();
		userView.setGroups(activeUsers);
	}

	
	
	/**
	 * Builds a NameCheckPanel, binds it to the owner before activating it, and shows it in a
	 * dialog. Once showDialogOwned returns, any resolved users are added to the view and the panel
	 * is marked dirty.
	 */
	void showAddDialog()
	{
		AccountEnumerationView owner = (AccountEnumerationView)getOwner();
		EventPlugin parent =  owner.getParentWindow();	
		NameCheckPanel content =new NameCheckPanel(owner.hasDomain());
		String title = ResourceUtils.getLocalizedString(resources,"Type_Name_Panel_Title", "");
		
		ComponentItem oNameCheckItem = new ComponentItem(
				parent,
			    title,
				content,
				null,
				content.getDataSource());
		
		oNameCheckItem.setKey("jatAddListNames");
		// The panel resolves the names against its owner's domains.
		content.setOwner(owner);
		owner.setListener(content);
		content.activate();
		content.init();
		oNameCheckItem.setModel((StringEventListener)content);
		oNameCheckItem.markDirty(true);
		ImaContext.getService().showDialogOwned(oNameCheckItem,getData(),ImaContext.getService().getOwnerWindow());	
		
		Vector newUsers = content.getResolvedUsers();
		if ((newUsers!=null)&&(!newUsers.isEmpty()))
		{
			userView.addUsers(newUsers);	
      		setDirty(true);
  		}
	}		

	/**
	 * Loaded by a field initializer, so the bundle is ready before any constructor calls
	 * buildLayout.
	 */
	private ResourceBundle resources = ResourceUtils.loadBundle(this, "com.pelvaro.ima.Ext.Widgets.Resources.bundle");
	private LabelTextArea titleLabel = new LabelTextArea();
	private JLabel pathLabel = new JLabel();
	private JComboBox userCombo = new PopupAwareComboBox();
	private JButton upButton;
	private JCheckBox showUsersCheckBox = new JCheckBox();
	private JButton typeNameButton;
	
	SelectorView userView;
	private Object previousSelection = null;
	/**
	 * Compared by identity in Combo_itemStateChanged to skip a repeated selection of the same
	 * object.
	 */
	Object currentSelection = null;
	/**
	 * Stays false until reloadUsers first builds the path; until then combo events are ignored.
	 */
	private boolean initialized = false;
	private boolean pendingLoad = false;
	private Object lastSelection = null;
	/**
	 * The parent given to every top-level domain added by reloadUsers.
	 */
	private DomainNode rootEntry= null ;
	
	/**
	 * Told to hide its user list in setUserList and to show it again through notifyOwner.
	 */
	private UserListListener owner3;
	Object lock = new Object ();
	private boolean busy =false;
	private boolean hideUsers = false ;
	Vector items = new Vector();
	Object selection ;
	boolean visible = true;
	private boolean gridLayout = true;

}
