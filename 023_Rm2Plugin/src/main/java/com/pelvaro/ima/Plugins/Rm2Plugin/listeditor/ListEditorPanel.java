package com.pelvaro.ima.Plugins.Rm2Plugin.listeditor;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.HandleList;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.CollatedName;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * ListEditorPanel maintains a sorted list of strings.  It shows a
 * list box with buttons for Add, Edit and Delete.
 */
public class ListEditorPanel extends BasePanel implements ActionListener, ListDataListener {
	/**
	 * May be null. It receives the enable state of its buttons 1 and 2 from setChanged.
	 */
	protected InputBinding listener;
	protected String itemName;

	private JPanel listPanel = new JPanel();

	/** changed indicates if a change to the list has been made */
	protected boolean changed = false;
	/**
	 * Also controls whether the Delete key works, through DeleteKeyAdapter.
	 */
	private boolean showButtons = false;

	/**
	 * Panel containing the Add, Edit, and Delete buttons
	 */
	protected BasePanel buttonPanel = new BasePanel(true,true);

	/** Add Button */
	protected JButton addButton = new JButton();

	/** Delete button */
	protected JButton deleteButton = new JButton();

	/** Edit button */
	protected JButton editButton = new JButton();

	protected String addTitle;
	protected String addPrompt;
	protected String editPrompt;
	protected String editTitle;
	protected String duplicateMessage;

	protected JList list = new JList();
	private DefaultListModel listModel;
	/**
	 * Null until addCountLabel runs; updateCountLabel does nothing while it is null.
	 */
	private JLabel countLabel;
	// count label text, looked up in the widget resource bundle
	private static final String countFormat = ResourceUtils.getLocalizedString(ResourceUtils.findBundle(ListEditorPanel.resourceClass == null
			? (ListEditorPanel.resourceClass = classForName("com.pelvaro.ima.Ext.Widgets.list.ItemCountLabel"))
			: ListEditorPanel.resourceClass, "com.pelvaro.ima.Ext.Widgets.Resources.bundle"),
			"CountLabel","{0,number,integer} item(s)*");
	/**
	 * Components
	 */
	protected JScrollPane scrollPane = new JScrollPane(list);


	public ListEditorPanel(String itemName,boolean showbuts) {
		this(null,itemName,showbuts);
	}

	/**
	 * Any exception while building is printed and swallowed, and the constructor still returns.
	 */
	public ListEditorPanel(InputBinding lt,String itemName,boolean showbuts) {
		super(true,true);
		showButtons = showbuts;
		try {
			duplicateMessage = RmPlugin.getString("CANT_ADD_DUPLICATE") + " " + itemName;
			addTitle = RmPlugin.getString("MS_EDITOR_ADD_NEW") + " " + itemName;
			addPrompt = RmPlugin.getString("MS_EDITOR_INPUT_NEW") + " " + itemName;
			editPrompt = RmPlugin.getString("MS_EDITOR_EDIT_TEXT") + " " + itemName;
			editTitle = RmPlugin.getString("MS_EDITOR_EDIT_TITLE") + " " + itemName;

			listener = lt;
			this.itemName = itemName;
			addButton.setText(RmPlugin.getString("ADD") + " " + itemName);
			editButton.setText(RmPlugin.getString("EDIT") + " " + itemName);
			this.deleteButton.setText(RmPlugin.getString("DELETE") + " " + itemName);

			// create the layout and add the components
			setLayout(new BorderLayout());
			listPanel.setLayout(new BorderLayout());
			listPanel.add(scrollPane,BorderLayout.CENTER);
			add(listPanel);

			buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
			// The buttons are created and wired either way; they are only laid out when showbuts
			// is true.
			if(showbuts) {
				buttonPanel.add(addButton);
				buttonPanel.add(editButton);
				buttonPanel.add(deleteButton);
				add(buttonPanel,BorderLayout.SOUTH);
			}
			// Delete starts enabled even with no selection; deleteSelected returns early on an
			// empty selection.
			editButton.setEnabled(false);

			addButton.addActionListener(this);
			editButton.addActionListener(this);
			deleteButton.addActionListener(this);

			list.addKeyListener(new DeleteKeyAdapter(this));

		  list.addFocusListener(new SelectionFocusListener(this));

			DefaultListSelectionModel sl = new DefaultListSelectionModel();
			list.setSelectionModel(sl);

			list.setCellRenderer(new ItemCellRenderer(this));

			// The listener is attached to this model, so replacing the list's selection model
			// later would drop it.
			sl.addListSelectionListener(new SelectionButtonsListener(this));

			listModel = new DefaultListModel();
			// The panel listens to its own model, so the count label follows every change,
			// including removeItems and clearItems.
			listModel.addListDataListener(this);
			list.setModel(listModel);

			// make the scrollpane's viewport opaque and use the list background
	    scrollPane.getViewport().setOpaque(true);
			scrollPane.getViewport().setBackground(list.getBackground());
			setPreferredSize(new Dimension(360,320));
			setMinimumSize(new Dimension(360,320));
		} catch(Exception e) {  e.printStackTrace(); }
	}

	public void setAddTitle(String addT) {
		addTitle = addT;
	}

	public void setEditTitle(String editT) {
		editTitle = editT;
	}

	public void setAddPrompt(String addP) {
		addPrompt = addP;
	}

	public void setEditPrompt(String editP) {
		editPrompt = editP;
	}

	public void setButtonCaptions(String add, String del, String edit) {
		String addCaption = RmPlugin.lookupString(add);
		String deleteCaption = RmPlugin.lookupString(del);
		String editCaption = RmPlugin.lookupString(edit);

		// The caption text is shown without its mnemonic marker, and the marker is then used to
		// set the mnemonic.
		addButton.setText(MnemonicUtil.stripMnemonics(addCaption));
		deleteButton.setText(MnemonicUtil.stripMnemonics(deleteCaption));
		editButton.setText(MnemonicUtil.stripMnemonics(editCaption));
		MnemonicUtil.setHotKey(addButton,addCaption);
		MnemonicUtil.setHotKey(deleteButton,deleteCaption);
		MnemonicUtil.setHotKey(editButton,editCaption);
	}

	public void setDuplicateMessage(String dup) {
		duplicateMessage = dup;
	}

	/**
	 * Set the state of the controls.
	 * @param enabled
	 */
	public void setEnabled(boolean enabled) {
		// Enables all three buttons regardless of the selection. The next selection change resets
		// Edit and Delete.
		addButton.setEnabled(enabled);
		deleteButton.setEnabled(enabled);
		editButton.setEnabled(enabled);
		list.setEnabled(enabled);
	}

	/**
	 * Get the index-th entry in the list
	 * @param index
	 * @return the index-th string in the list model casted to a string
	 */
	protected String getItem(int index) {
		return (String) listModel.getElementAt(index);
	}

	/**
	 * Check if the new string {str} is null or a duplicated string.  If index < 0 add an item otherwise edit
	 * @param str - the new string
	 * @param index - index of the string being edited, or a negative value when adding
	 * @return - true if it is null or duplicated, false otherwise.
	 */
	protected boolean isDuplicate(String str, int index) {
		// Null counts as a duplicate. When editing, the item's own index is skipped, so saving
		// unchanged text passes. For example, with ["a","b"], editing index 0 to "a" is fine, but
		// adding "a" is a duplicate. Matching is exact and case-sensitive.
		if (str == null) return true;
		for( int i=0 ; i< listModel.size() ; i++){
			String oldstr = getItem(i);
			if (index >= 0 && index != i && str.equals(oldstr)) {
				return true;
			}
			if (index < 0 && str.equals(oldstr))
				return true;
		}
		return false;
	}

	/**
	 * validate the new string -- check if it is a duplicated or an empty string
	 * @param str - the new string
	 * @param index - index of the string being edited, or a negative value when adding
	 * @return - true if it is either duplicated or empty, false otherwise.
	 */
	protected boolean validateItem(String str, int index) {
		boolean noText = false;
		/**
		 * we have to validate string for spaces.
		 */
		if (isDuplicate(str, index)) { // duplicated item
			ImaContext.getService().showInfo(duplicateMessage,RmPlugin.getString("MS_EDITOR_INVALID_TITLE"),1);
			return true;
		}
		if (str.length() == 0) noText = true;
		else {
			noText = true;
			// Text made only of whitespace counts as empty.
			for (int i=0; i<str.length(); i++)
				if (!Character.isWhitespace(str.charAt(i)))
					noText = false;
		}
		if (noText) {
			ImaContext.getService().showInfo(RmPlugin.getString("MS_EDITOR_INVALID_STRING"),RmPlugin.getString("MS_EDITOR_INVALID_TITLE"),1);
			return true;
		}
		return false;
	}

	/**
	 * Handle the Add, Edit and Delete button Press
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == addButton) {
			promptAddItem();
		} else if (source == editButton) {
			// -1 makes editItem use the current selection.
			editItem(-1);
		} else if (source == deleteButton) {
			deleteSelected();
		}
	}

	/**
	 * Bring up the Add Dialog, and add the string which the user enters to the list
	 */
	protected void promptAddItem() {
		/**
		 * Do validation to verify if it is a right value
		 */
		Object retValue = null;
		boolean valid = false;
		String displayStr = "";
		// Prompts again until the input is valid or cancelled. Rejected text is put back in the
		// dialog so it can be corrected.
		while (!valid) {
			retValue = ImaContext.getService().showOptionDialog(addPrompt,addTitle,-1,null, null, displayStr);
			if (retValue != null) {
				if (!validateItem((String)retValue, -1)){
					valid = true;
					insertItem((String) retValue);
					setChanged(true);
				}
				else
					displayStr = (String)retValue;
			} else {
				return;
			}
		}
	}

	private void insertItem(String str) {
		insertSorted(str, true);
	}

	/**
	 * Add a string to the list in sorted order
	 * @param val new string
	 * @param scroll - whether scroll to and select the new element, false if could be called multiple times with a large list.
	 */
	private void insertSorted(String val, boolean scroll) {
		// Inserts before the first greater element by String.compareTo, which is case-sensitive.
		// Inserting "B" into ["a","c"] gives ["B","a","c"]. Each insert is a linear scan, so
		// adding n items costs O(n²).
		boolean added = false;
		for(int i = 0; i < listModel.getSize(); i++) {
			String current = (String)listModel.getElementAt(i);
			if (val.compareTo(current) < 0) {
				listModel.add(i, val);
				added = true;
				// Selecting the value also scrolls to it; bulk adds skip this.
				if (scroll) list.setSelectedValue(val, true);
				break;
			}
		}
		// Appending to end of list because it sorts after every item or list is empty
		if (!added) {
			listModel.addElement(val);
			if (scroll) list.setSelectedValue(val, true);
		}
	}

	/**
	 * Get the value in the List Box and put it into edit dialog, then save
	 * the new name to the list
	 * @param index
	 * @return true if nothing was edited, false otherwise
	 */
	protected boolean editItem(int index) {
		String itemtoedit;
		String displayStr = "";
		Object retValue = null;

		if (index == -1) // -1 used for the menu editor item
			index = list.getSelectedIndex();

		if (index < 0) //no item to edit
			return true;
		itemtoedit = getItem(index);

		boolean valid = false;
		while (!valid) {
			// Unlike promptAddItem, each new prompt shows the original item text again.
			retValue = ImaContext.getService().showOptionDialog(editPrompt,editTitle,-1,null, null, itemtoedit);
			if (retValue != null) {
				// check whether the string is duplicate
				if (!validateItem((String)retValue, index)){
					// Removed and inserted again so the edited value moves to its sorted place.
					listModel.removeElementAt(index);
					this.insertItem((String) retValue);
					list.repaint();
					setChanged(true);
					valid = true;
				}
			}
			else
				return true;
		}
		return false;
	}

	/**
	 * Delete the selected element
	 */
	protected void deleteSelected() {
		int[] indices = list.getSelectedIndices();
		int result;
		if (indices.length == 0) return;
		result = ImaContext.getService().showConfirm( RmPlugin.getString("MS_EDITOR_DELETE_DIALOG_MSG"), RmPlugin.getString("MS_EDITOR_DELETE_DIALOG_TITLE"), 2);
		if (result == 0) {
			setChanged(true);
			// getSelectedIndices is ascending, so with [1, 3] selected the loop removes index 1
			// and then 3 - 1 = 2.
			for(int i = 0;i < indices.length;i++) // each removal shifts the later indices down by one
				listModel.removeElementAt(indices[i]-i);
			list.repaint();
			editButton.setEnabled(false);
			deleteButton.setEnabled(false);
		}
	}

	/**
	 * Request focus for the list
	 */
	public void requestFocus(){
		 // Focus goes to the list so its focus listener sets the colors and the first selection.
		 list.requestFocus();
	}

	/**
	 * Change the changed state of the list, also notify the listener of the change so it can enable applicable buttons.
	 * @param state
	 */
	public void setChanged(boolean state){
		// With no listener, only the flag is stored.
		changed = state;
		/** Notify the listener of the state change if there is one */
		if (listener == null) return;

		if (changed) {
			listener.setButtonsEnabled(2,true);
			listener.setButtonsEnabled(1,true);
		} else {
			listener.setButtonsEnabled(2,false);
			listener.setButtonsEnabled(1,false);
		}

	}

	/**
	 * get the changed state of the list
	 * @return the changed state of the list
	 */
	public boolean getChanged(){
		return changed;
	}

	/**
	 * get all the elements in the list box as a vector.
	 * @return the vector of elements in the list box
	 */
	public Vector getItems(){
		Vector items = new Vector();
		for(int i = 0; i < listModel.size(); i++)
			items.addElement(getItem(i));
		return items;
	}

	/**
	 * Get all the strings in the list as a HandleList -- with collatedname
	 * @return the HandleList of the list's strings
	 */
	public HandleList getItemCollection() {
		// This local shadows the list field. The order follows the sorted list model.
		HandleList list = new HandleList();
		for(int i = 0; i < listModel.size(); i++) {
			String item = getItem(i);
			CollatedName collateditem = new CollatedName(item);
			list.add(collateditem);
		}
		return list;
	}

	/**
	 * Add items from a vector to the list box, keeping it sorted
	 * @param items - vector of items to be added.
	 */
	public void addItems(Vector items){
		// No duplicate check and no selection. The adjusting flag batches the selection events the
		// inserts cause.
		list.setValueIsAdjusting(true);
		for(int i = 0; i < items.size(); i++)
			insertSorted((String)items.elementAt(i), false);
		list.setValueIsAdjusting(false);
		list.repaint();
	}


	/**
	 * Add the new items that are not yet in the list
	 * @param items - items to be added.
	 */
	public void addNewItems(String items[]) {
		// Only the list's current contents are checked, so repeats within items are all added:
		// ["x","x"] on an empty list adds "x" twice.
		Vector newItems = new Vector();
		for(int j=0; j < items.length; j++) {
			boolean found = false;
			for(int i = 0; i < listModel.size(); i++)
				if (getItem(i).equals(items[j])) {
					found = true;
				}
			if (!found) {
				newItems.addElement(items[j]);
			}
		}
		addItems(newItems);
	}

	/**
	 * Remove the given items from the list
	 * @param items - items to be removed.
	 */
	public void removeItems(String items[]) {
		// Removes matches without confirmation and without calling setChanged.
		for(int j=0; j < items.length; j++) {
			for(int i = 0; i < listModel.size(); i++) {
				if (getItem(i).equals(items[j])) {
					listModel.removeElementAt(i);
					i--;
				}
			}
		}
	}

	/**
	 * add the list of items in the HandleList to the list box -- does not clear the list.
	 * @param handleList - handle list to be added.
	 */
	public void addItemCollection(HandleList handleList){
		list.setValueIsAdjusting(true);
		for(int i = 0; i < handleList.size(); i++)   {
			// Each CollatedName's toString becomes the item text.
			insertSorted(((CollatedName)(handleList.getAt(i))).toString(), false);
		}
		list.setValueIsAdjusting(false);
		list.repaint();
	}

	/**
	 * Remove all items from the list
	 */
	public void clearItems(){
		// Removes one element at a time; each removal fires intervalRemoved, which updates the
		// count label. The changed flag is left as it is.
		while (listModel.size() > 0)
			listModel.removeElementAt(0);
	}

	/**
	 * Set the listener notified when the changed state of the list changes.
	 */
	public void setListener(InputBinding listener){
		this.listener = listener;
	}

	/**
	 * Adds a label at the bottom of the list panel showing the number of items
	 * in the list.
	 */
	public void addCountLabel() {
		// A second call does nothing. validate lays the panel out again because the label may be
		// added after the panel is shown.
		if (countLabel != null) return;
		countLabel = new JLabel();
		countLabel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		listPanel.add(countLabel,BorderLayout.SOUTH);
		listPanel.validate();
		updateCountLabel();
	}

	private void updateCountLabel() {
		if (countLabel != null)
			countLabel.setText(ResourceUtils.formatMessage(countFormat,new Object[]{new Integer(listModel.size())}));
	}

	/**
	 * Set the accessible name for the buttonPanel.
	 * @param name Name for the buttonPanel.
	 */
	public void setButtonsAccessibleName(String name){
		buttonPanel.getAccessibleContext().setAccessibleName(name);
	}

	/**
	 * Set the accessible name for the list.
	 * @param name Name for the list component.
	 */
	public void setListAccessibleName(String name){
		list.getAccessibleContext().setAccessibleName(name);
	}

	// ListDataListener implementation

	public void contentsChanged(ListDataEvent ev) {
		updateCountLabel();
	}

	public void intervalAdded(ListDataEvent ev) {
		updateCountLabel();
	}

	public void intervalRemoved(ListDataEvent ev) {
		updateCountLabel();
	}

	/**
	 * Set lazily by the countFormat initializer. It has no initializer of its own, so its later
	 * declaration does not reset it to null.
	 */
	static Class resourceClass;

	/**
	 * Turns the checked exception into an Error so this can run inside a static initializer. A
	 * missing class makes ListEditorPanel fail to load.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Static accessors that give the helper listeners in this package the private fields.
	 */
	static boolean getShowButtons(ListEditorPanel p) {
		return p.showButtons;
	}

	static DefaultListModel getListModel(ListEditorPanel p) {
		return p.listModel;
	}
}
