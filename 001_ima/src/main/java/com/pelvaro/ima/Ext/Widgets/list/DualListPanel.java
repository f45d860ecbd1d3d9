/*
 * A Swing panel with two lists, "available" and "configured", and buttons that move entries
 * between them. A constructor first sets the layout flags. It then stores the DualListListener
 * callback and builds the widgets, and may install the two EntryListModels and fill them. Every
 * move runs through buildSelectionModel: the callback's updateLists turns the selected values into
 * entries, those are appended to the destination model, and a fresh selection model goes onto the
 * destination list. valueChanged keeps a selection in only one list at a time and switches Add or
 * Remove. updateButtons sets Add All and Remove All from the list sizes. After refresh2 most
 * fields are null, so the panel is not used again.
 */
package com.pelvaro.ima.Ext.Widgets.list;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.callbacks.DualListListener;
import com.pelvaro.ima.Ext.Framework.callbacks.LabeledItem;
import com.pelvaro.ima.Ext.Framework.callbacks.RangeSelector;
import com.pelvaro.ima.Ext.Framework.controls.StyledLabel;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Ext.Widgets.border.FocusBorderPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DualListPanel extends BaseView implements ListSelectionListener, RangeSelector
{
	/**
	 * View type compared with getViewType(); in this mode activate hides the available side and
	 * all buttons, leaving only the configured list.
	 */
	public static final int MODE_ONE = 1;
	/**
	 * In this mode a double-click on either list moves its selected entries to the other list.
	 */
	public static final int MODE_TWO = 2;

	public void setActive2(boolean flag){}

	/**
	 * Runs init first, then sets up the widgets; the mode-specific hiding below relies on
	 * that order.
	 */
	public void activate()
	{
		// The lists are re-enabled on each activation, since setEnabled(false) may have disabled
		// them earlier.
		super.activate();

        init();

		availableList.setEnabled(true);
		configuredList.setEnabled(true);

		if (getViewType() == MODE_ONE)
		{
			removeButton.setEnabled(false);
			addButton.setEnabled(false);
			removeAllButton.setEnabled(false);
			addAllButton.setEnabled(false);
			availableList.setEnabled(false);
			removeButton.setVisible(false);
			addButton.setVisible(false);
			removeAllButton.setVisible(false);
			addAllButton.setVisible(false);
			availableList.setVisible(false);
			availableLabel.setVisible(false);
			availableScrollPane.setVisible(false);
			buttonPanel.setVisible(false);
			availableSelectionHandler.setVisible(false);

			// Without this listener, selections in the configured list no longer reach
			// valueChanged, so neither the buttons nor RightListSelectionChanged react to them.
			configuredList.removeListSelectionListener(this);
		}

		// Initialize all buttons to disabled.
		// It will be enabled as necessary upon list selections.
		disableButtons();
	}

	public boolean setExpanded(boolean flag)
	{
		// Always returns true and ignores the flag.
		return true;
	}

	private void setOwner(DualListListener owner)
	{
		// The callback is stored before the build. Any exception from buildUi is printed and
		// swallowed, so the constructor still returns, possibly with some widgets unset.
		callback = owner;
		try
		{
			buildUi();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setAvailableLabel(String labelText)
		{
			availableLabel.setText(labelText);
		}

	// sets the displayed mnemonics of both labels and binds the labels to their lists
	public void swapChars(char mnemonic1, char mnemonic2)
	{
		availableLabel.setDisplayedMnemonic(mnemonic1);
		    configuredLabel.setDisplayedMnemonic(mnemonic2);
		    availableLabel.setLabelFor(availableList);
		    configuredLabel.setLabelFor(configuredList);
	}

	public void swapItems(int mnemonicIndex1, int mnemonicIndex2)
	{
		// Each index picks which character of that label's text is underlined: the first for the
		// available label, the second for the configured label.
		availableLabel.setDisplayedMnemonicIndex(mnemonicIndex1);
		    configuredLabel.setDisplayedMnemonicIndex(mnemonicIndex2);
	}

	// When set, moved items are neither selected in the destination list
	// nor removed from the source list.
	public void setMultiSelect(boolean availableFlag, boolean configuredFlag)
	{
		// availableMultiSelect governs moves to the configured list, and configuredMultiSelect
		// governs moves back; both reach buildSelectionModel as origListHasSelectMode.
		availableMultiSelect = availableFlag;
		configuredMultiSelect = configuredFlag;
	}

	public void setCellRenderers(ListCellRenderer availableCellRenderer, ListCellRenderer configuredCellRenderer)
	{
		// Replaces the EntryCellRenderer instances that buildUi installed; refresh2 still detaches
		// those original renderer fields.
		availableList.setCellRenderer(availableCellRenderer);
		configuredList.setCellRenderer(configuredCellRenderer);
	}

	//setConfiguredLabel
	public void setConfiguredLabel(String labelText)
		{
			configuredLabel.setText(labelText);
		}

	// names the two lists for screen readers
	public void setAccessibleNames(String availableName, String configuredName)
		{
			availableList.getAccessibleContext().setAccessibleName(availableName);
			configuredList.getAccessibleContext().setAccessibleName(configuredName);
		}

	//setAvailableItems
	public void setAvailableItems(Vector availableItems)
		{
			// Clearing first also clears the selection, so no selected index is left pointing past
			// the emptied model.
			clearAvailable();
			addAvailableItems(availableItems);
		}

	//addAvailableItems
	public void addAvailableItems(Vector availableItems)
		{
			// Needs the models from setListModels. Every element must implement LabeledItem, or
			// the cast throws; the icon for each element comes from the callback.
			Vector<ListEntry> items = new Vector<ListEntry>();

			for (int i = 0; i < availableItems.size(); i++)
			{
				items.add(new ListEntry(availableItems.elementAt(i),
							callback.getIconFor(availableItems.elementAt(i)),
							(LabeledItem) availableItems.elementAt(i)));
			}
			// Entries are added as one batch. With an empty vector the model is unchanged, but the
			// buttons are still refreshed.
			availableModel.addEntries(items);
			updateButtons();
		}

	//setConfiguredItems
	public void setConfiguredItems(Vector configuredItems)
		{
			clearConfigured();
			addConfiguredItems(configuredItems);
		}

	//addConfiguredItems
	public void addConfiguredItems(Vector configuredItems)
		{
			Vector<ListEntry> items = new Vector<ListEntry>();
			for (int i = 0; i < configuredItems.size(); i++)
			{
				items.add(new ListEntry(configuredItems.elementAt(i),
							callback.getIconFor(configuredItems.elementAt(i)),
							(LabeledItem) configuredItems.elementAt(i)));
			}
			configuredModel.addEntries(items);
			updateButtons();
		}

	//clearAvailable
	public void clearAvailable()
	{
		availableList.clearSelection();
		availableModel.clear();
		updateButtons();
	}

	//clearConfigured
	public void clearConfigured()
	{
		configuredList.clearSelection();
		configuredModel.clear();
		updateButtons();
	}

	//getAvailableValues
	public Vector getAvailableValues()
		{
			// Builds a new Vector of each entry's getValue2() result, in model order.
			Vector list = new Vector();

			for (int i = 0; i < availableModel.getSize(); i++)
			{
				list.addElement(((ListEntry)availableModel.elementAt(i)).getValue2());
			}
			return list;
		}

	/**
	 * Returns the ListEntry objects themselves rather than their values, or null for a list that
	 * belongs to neither side of this panel.
	 */
	public Vector getListItems(JList l){
		Vector v = new Vector();
		
		if(l.equals(this.availableList)){
			for( int i = 0; i < availableModel.getSize(); i++){
				v.addElement((ListEntry)this.availableModel.elementAt(i));
			}
			return v;
		}
		
		if(l.equals(this.configuredList)){
			for( int i = 0; i < configuredModel.getSize(); i++){
				v.addElement((ListEntry)this.configuredModel.elementAt(i));
			}
			return v;
		}
		
		return null;
	}
	//getConfiguredValues
	public Vector getConfiguredValues()
		{
			Vector list = new Vector();

	  		for (int i = 0; i < configuredModel.getSize(); i++)
			{
				// Same as getAvailableValues but reads the configured model.
				list.addElement(((ListEntry)configuredModel.elementAt(i)).getValue2());
			}
			return list;
		}

	public JList getAvailableList()
		{
			return availableList;
		}
	public JList getConfiguredList()
		{
			return configuredList;
		}

	//used to change the selectable mode, if needed (default allows for multi)
	//set the flag to true if you want to allow for only single selection
	public void setAvailableMultiSelectable(boolean flag)
		{
			ListSelectionModel selModel = availableList.getSelectionModel();
			applySelectionMode( selModel, flag );
		}

	public void setConfiguredMultiSelectable(boolean flag)
		{
			ListSelectionModel selModel = configuredList.getSelectionModel();
			applySelectionMode( selModel, flag );
		}
		
	/**
	 * Shared by both setters: true gives single selection and false gives multiple-interval
	 * selection.
	 */
	private void applySelectionMode( ListSelectionModel selModel, boolean flag )
		{
			if ( flag )
			{
				selModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			}
			else
			{
				selModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			}
		}
		
	/**
	 * @see ListSelectionListener#valueChanged
	 */
	public void valueChanged(final ListSelectionEvent e)
	{
		if(e.getSource() == availableList)
		  {
		    // getMinSelectionIndex is -1 when nothing is selected. The size check also treats an
		    // index beyond a shrunken model as no selection.
		    int selectedIndex = availableList.getMinSelectionIndex();
		    if (selectedIndex < 0 || selectedIndex >= availableList.getModel().getSize())
		      {
			// Add is about to be disabled, so focus moves off it if it holds focus; otherwise
			// focus would sit on a disabled button.
			if (addButton.hasFocus())
			  {
			    configuredList.requestFocus();
			  }
			addButton.setEnabled(false);
		      }
		    else
		      {
			    // Only one list keeps a selection at a time.
   	   			configuredList.clearSelection();
	            enableAddButton();
		      }
		    if(callback != null)
		      {
			// Called on every selection event of this list, including adjusting ones and ones that
			// emptied the selection.
			callback.LeftListSelectionChanged();
		      }
		  }
		else if(e.getSource() == configuredList)
		  {
		    int selectedIndex =   configuredList.getMinSelectionIndex();
		    if(selectedIndex < 0 || selectedIndex >= configuredList.getModel().getSize())
		      {
			// Mirrors the available branch: focus moves to the available list before Remove is
			// disabled.
			if(removeButton.hasFocus())
			  {
			    availableList.requestFocus();
			  }
			removeButton.setEnabled(false);
		      }
		    else
		      {
			// Only one list keeps a selection at a time.
	   	    	 availableList.clearSelection();
			enableRemoveButton();
		      }
		    if(callback != null)
		      {
			callback.RightListSelectionChanged();
		      }
		  }
        }

	public void updateButtons()
	{
		// Add All and Remove All depend only on list sizes, not on selection. For example, 3
		// available and 0 configured entries enable Add All and disable Remove All, which also
		// leaves focus traversal.
		int aSize = availableList.getModel().getSize();
		int cSize = configuredList.getModel().getSize();

		addAllButton.setEnabled( aSize > 0 );
		addAllButton.setFocusable( aSize > 0 );
		removeAllButton.setEnabled( cSize > 0 );
		removeAllButton.setFocusable( cSize > 0 );
	}

	void addSelectedItems()
	{
		moveSelectedToConfigured();
	}

	void addAllItems()
	{
		// The original mode is saved so it can be restored. It is forced to multiple-interval so
		// the whole range can be selected even when the list is single-select.
		ListSelectionModel lsm = availableList.getSelectionModel();
		int selectionMode = lsm.getSelectionMode();

		lsm.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		availableList.setSelectionInterval( 0, availableList.getModel().getSize() - 1 );

		moveSelectedToConfigured();

		// lsm is still the available list's model, because the move replaces only the configured
		// list's selection model.
		lsm.setSelectionMode( selectionMode );
	}

	private void moveSelectedToConfigured()
	{
		// Out-parameter that buildSelectionModel sets to true when something moved.
		BooleanValue didAdd = new BooleanValue();
        // The configured list gets a new selection model on every move. It keeps the list's
        // selection mode and holds the moved entries as the selection.
        configuredList.setSelectionModel(buildSelectionModel(availableModel, configuredModel,
            availableList.getSelectedValues(), availableList.getSelectedIndices(),
            true, didAdd, configuredList.getSelectionMode(), availableMultiSelect));

        if (didAdd.value)
        {
            // Remove is enabled because the moved entries are now selected in the configured list,
            // which takes focus.
            enableRemoveButton();
			configuredList.requestFocus();
        }
		else
		{
			// Nothing moved, so all four buttons go off; the updateButtons call below then turns
			// the "all" buttons back on from the list sizes.
			disableButtons();
		}
		
		updateButtons();

        // All four notifications fire even when nothing moved: both selection changes first, then
        // both contents changes.
        if (callback != null)
        {
          callback.LeftListSelectionChanged();
          callback.RightListSelectionChanged();
          callback.LeftListContentsChanged();
          callback.RightListContentsChanged();
        }
	}

	void handleAvailableClick(MouseEvent e)
	{
		// A double-click adds the selected item.
		if(getViewType() == MODE_TWO && e.getClickCount() == 2)
		{
			// -1 when the double-click left no selection. Otherwise every selected entry moves,
			// not just this index.
			int idx = availableList.getSelectedIndex();
			if(idx != -1)
            {
				moveSelectedToConfigured();
            }
		}
	}

	void removeSelectedItems()
	{
		moveSelectedToAvailable();
	}

	void removeAllItems()
	{
		ListSelectionModel lsm = configuredList.getSelectionModel();
		int selectionMode = lsm.getSelectionMode();

		lsm.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		// Selects every configured entry, as addAllItems does on the other side, before moving
		// them back.
		configuredList.setSelectionInterval( 0, configuredList.getModel().getSize() - 1 );

		moveSelectedToAvailable();

		lsm.setSelectionMode( selectionMode );
	}

	private void moveSelectedToAvailable()
	{
		BooleanValue didAdd = new BooleanValue();
        availableList.setSelectionModel(buildSelectionModel(configuredModel, availableModel,
            configuredList.getSelectedValues(), configuredList.getSelectedIndices(),
            false, didAdd, availableList.getSelectionMode(), configuredMultiSelect));

		if( didAdd.value )
		{
			enableAddButton();
			availableList.requestFocus();
		}
		else
		{
            disableButtons();
			// Also drops the configured selection when nothing came back, so a leftover selection
			// cannot keep Remove in play.
			configuredList.clearSelection();
		}
		
		updateButtons();

        if (callback != null)
        {
            callback.LeftListSelectionChanged();
		    callback.RightListSelectionChanged();
            callback.LeftListContentsChanged();
            callback.RightListContentsChanged();			
        }
	}

	void handleConfiguredClick(MouseEvent e)
	{
		// A double-click removes the selected item.
		if(getViewType() == MODE_TWO && e.getClickCount() == 2)
		{
			// As on the available side, -1 means no selection; a hit moves every selected entry.
			int idx = configuredList.getSelectedIndex();
			if(idx != -1)
            {
				moveSelectedToAvailable();
            }
		}
	}

	// Adds the items for the selected values to the destination model and returns a
	// selection model for the destination list. Unless origListHasSelectMode is set,
	// the added items are selected and the selected indices are removed from the source.
    private DefaultListSelectionModel buildSelectionModel(
        EntryListModel sourceModel, EntryListModel destModel,
        Object[] selectedValues, int[] selectedIndices,
        boolean selectToDest, BooleanValue didChange, int destSelMode,
        boolean origListHasSelectMode)
	{
        DefaultListSelectionModel sm = new DefaultListSelectionModel();
        // Uses the destination list's mode. In single-selection mode each addSelectionInterval
        // below replaces the last one, so only the last moved entry ends up selected.
        sm.setSelectionMode(destSelMode);
        Vector<ListEntry> destItems = new Vector<ListEntry>();
        boolean isSelected = false;
        EntryListModel leftModel = sourceModel;
        EntryListModel rightModel = destModel;
        // Sizes are captured before the move so the change test below can compare against them.
        int leftModSize = leftModel.getSize();
        int rightModSize = rightModel.getSize();

        // The callback fills destItems from the selected values.
        callback.updateLists(selectedValues, destItems, selectToDest);
        rightModel.addEntries(destItems);
        
        if (origListHasSelectMode == false)
        {
			for (int k = 0; k < destItems.size(); k++)
			{
				// An entry that indexOf cannot find leaves isSelected unchanged.
				int index = rightModel.indexOf(destItems.elementAt(k));
				sm.addSelectionInterval(index, index);
				if (index != -1)
				{
					isSelected = true;
				}
			}
			// Removes by the indices read from the source list before the callback ran, which
			// assumes updateLists leaves the source model's order alone.
			leftModel.removeIndices(selectedIndices);
        }
        	
        // && binds tighter than ||, so this is true when some added entry got selected or either
        // model size changed. With origListHasSelectMode set and two entries returned, the
        // destination grows by 2, so it is true with nothing selected. didChange is only ever set
        // to true here, so callers pass a fresh BooleanValue.
        if (destItems.size() != 0 && isSelected || (leftModSize != leftModel.getSize()) || (rightModSize != rightModel.getSize()))
        {
            didChange.value = true;
        }
        return sm;
	}

	// Enables or disables both lists; disabling also clears the selections.
	public void setEnabled(boolean enabled)
	{
		availableList.setEnabled(enabled);
		configuredList.setEnabled(enabled);
		if (!enabled)
		{
			clearAllSelections();
			disableButtons();
		}
		else
		{
			// Enabling restores only Add All and Remove All; Add and Remove wait for the next
			// selection event.
			updateButtons();
		}
	}

	public void clearAllSelections()
	{
		// Each list that had a selection fires valueChanged, so the callback hears about it. After
		// the next two calls Add and Remove are off and the "all" buttons match the list sizes.
		availableList.clearSelection();
		configuredList.clearSelection();
		//disable all buttons
		disableButtons();
		updateButtons();
	}

	public Object[] getAvailableSelectedValues()
	{
		return availableList.getSelectedValues();
	   }

	public Object[] getConfiguredSelectedValues()
	{
		return configuredList.getSelectedValues();
	}

	public Object[] getSelectedValuesFor(JList list){
		// Matches by equals against this panel's two lists and returns null for any other list.
		if(list.equals(this.availableList))
			return getAvailableSelectedValues();
		else if(list.equals(this.configuredList))
			return getConfiguredSelectedValues();
		else return (Object[]) null;
	}
	
	public int getAvailableSelectedCount()
	{
		return getAvailableSelectedValues().length;
	}

	public int getConfiguredSelectedCount()
	{
		return getConfiguredSelectedValues().length;
	}
	
	public int getSelectedCountFor(JList l){
		// Returns 0 for a list that is neither of this panel's two lists.
		if(l.equals(this.availableList))
			return getAvailableSelectedCount();
		else if(l.equals(this.configuredList))
			return getConfiguredSelectedCount();
		else return 0;
	}
	
    public void onFocus()
    {
        availableList.requestFocus();
    }

    public void disableButtons()
    {
        addButton.setEnabled(false);
        addAllButton.setEnabled(false);
        removeButton.setEnabled(false);
        removeAllButton.setEnabled(false);
    }

    private void enableAddButton()
    {
        // Add and Remove are kept mutually exclusive, matching the rule that only one list holds a
        // selection.
        addButton.setEnabled(true);
        removeButton.setEnabled(false);
    }

    private void enableRemoveButton()
    {
        addButton.setEnabled(false);
        removeButton.setEnabled(true);
    }

	public void clearButtonText()
	{
		// Only the text is blanked; the arrow icons set in buildUi stay.
		addButton.setText("");
		removeButton.setText("");
		addAllButton.setText("");
		removeAllButton.setText("");
	}
	
    /**
     * Reaches both lists and all four buttons, whereas addButtonKeyListener reaches only the
     * buttons.
     */
    public void addListKeyListener(KeyListener kl)
	{
		this.availableList.addKeyListener(kl);
		this.configuredList.addKeyListener(kl);
		this.addButton.addKeyListener(kl);
		this.removeButton.addKeyListener(kl);
		this.addAllButton.addKeyListener(kl);
		this.removeAllButton.addKeyListener(kl);
	}
	    
	public void removeListKeyListener(KeyListener kl)
	{
		this.availableList.removeKeyListener(kl);
		this.configuredList.removeKeyListener(kl);
		this.addButton.removeKeyListener(kl);
		this.removeButton.removeKeyListener(kl);
		this.addAllButton.removeKeyListener(kl);
		this.removeAllButton.removeKeyListener(kl);
	}

	public void addButtonKeyListener(KeyListener kl)
	{
		this.addButton.addKeyListener(kl);
		this.removeButton.addKeyListener(kl);
		this.addAllButton.addKeyListener(kl);
		this.removeAllButton.addKeyListener(kl);
	}
		    
	public void removeButtonKeyListener(KeyListener kl)
	{
		this.addButton.removeKeyListener(kl);
		this.removeButton.removeKeyListener(kl);
		this.addAllButton.removeKeyListener(kl);
		this.removeAllButton.removeKeyListener(kl);
	}

	public void refresh2()
	{
	    // Listeners are removed with the exact instances registered in buildUi, so their fields
	    // are nulled only after the removals below.
	    super.dispose();

		// Release models, listeners and components
		if ( availableModel != null )
		{
			availableModel.clear();
			availableModel = null;
		}
		if ( configuredModel != null )
		{
			configuredModel.clear();
			configuredModel = null;
		}

 		if ( availableList != null )
		{
			// An empty DefaultListModel and a default renderer replace the panel's own, so the
			// list drops its references to them.
			availableList.setModel(new DefaultListModel());
			availableList.setCellRenderer(new DefaultListCellRenderer());
			availableList.removeMouseListener(availableMouseListener);
			availableList.removeListSelectionListener(this);
			availableList.removeKeyListener( availableKeyListener );
			availableList.removeFocusListener( focusListener );
			availableList = null;
		}
		if ( configuredList != null )
		{
			configuredList.setModel(new DefaultListModel());
			configuredList.setCellRenderer(new DefaultListCellRenderer());
			configuredList.removeMouseListener(configuredMouseListener);
			configuredList.removeListSelectionListener(this);
			configuredList.removeKeyListener( configuredKeyListener );
			configuredList.removeFocusListener( focusListener );
			configuredList = null;
		}

		if ( addButton != null )
		{
			addButton.removeActionListener( addAction );
			addButton.removeKeyListener( buttonKeyListener );
			addButton = null;
		}
		if ( removeButton != null )
		{
			removeButton.removeActionListener( removeAction );
			removeButton.removeKeyListener( buttonKeyListener );
			removeButton = null;
		}
		if ( addAllButton != null )
		{
			addAllButton.removeActionListener( addAllAction );
			addAllButton.removeKeyListener( buttonKeyListener );
			addAllButton = null;
		}
		if ( removeAllButton != null )
		{
			removeAllButton.removeActionListener( removeAllAction );
			removeAllButton.removeKeyListener( buttonKeyListener );
			removeAllButton = null;
		}

		if( availableRenderer != null )
		{
			// Detaches each renderer from its owning list before the field is dropped.
			availableRenderer.setOwningList( null );
			availableRenderer = null;
		}
		if( configuredRenderer != null )
		{
			configuredRenderer.setOwningList( null );
			configuredRenderer = null;
		}

		if( availableLabel != null )
		{
			// Unbinds each label from its list before dropping it.
			availableLabel.setLabelFor( null );
			availableLabel = null;
		}
		if( configuredLabel != null )
		{
			configuredLabel.setLabelFor( null );
			configuredLabel = null;
		}

        // The fields nulled here are ones other methods dereference directly, which is why the
        // panel is not used again after this.
        callback = null;
        availableList = null;
        configuredList = null;
        resourceBundle = null;
        availableScrollPane = null;
	    addAction = null;
	    removeAction = null;
	    addAllAction = null;
	    removeAllAction = null;
	    availableMouseListener = null;
	    configuredMouseListener = null;
	    availableKeyListener = null;
	    configuredKeyListener = null;
	    buttonKeyListener = null;
	    focusListener = null;
	}

	private void buildUi() throws Exception
		{
			GridBagLayout gbl = new GridBagLayout();

			// The bundle supplies button and label texts; each lookup has an English default for a
			// missing key.
			resourceBundle = ResourceUtils.loadBundle(this, "com.pelvaro.ima.Ext.Widgets.Resources.bundle");
			this.setLayout(gbl);
			ImageIcon im = ResourceUtils.loadIcon(this,
													   "com/pelvaro/ima/Ext/Widgets",
													   "Resources/EastArrow.gif",
													   "");
			String add = ResourceUtils.getStringOrDefault(resourceBundle, "AddButton", "Add");

			// The bundle text may carry mnemonic marks: they are stripped for display, and the
			// unstripped text goes to setHotKey.
			addButton = new JButton( MnemonicUtil.stripMnemonics( add ), im);
			// The button can never become the root pane's default button.
			addButton.setDefaultCapable( false );
			MnemonicUtil.setHotKey( addButton, add );

			// Text sits left of the east arrow. The remove buttons keep the default position, so
			// their west arrows come before the text.
			addButton.setHorizontalTextPosition(SwingConstants.LEFT);

			im = ResourceUtils.loadIcon(this,
											 "com/pelvaro/ima/Ext/Widgets",
											 "Resources/DoubleEastArrow.gif",
											 "");

			String addAll = ResourceUtils.getStringOrDefault(resourceBundle, "AddAllButton", "Add All");
			addAllButton = new JButton( MnemonicUtil.stripMnemonics( addAll ), im );
			addAllButton.setDefaultCapable( false );
			MnemonicUtil.setHotKey( addAllButton, addAll );

			addAllButton.setHorizontalTextPosition(SwingConstants.LEFT);
			im = ResourceUtils.loadIcon(this,
											 "com/pelvaro/ima/Ext/Widgets",
											 "Resources/WestArrow.gif",
											 "");
			im = ResourceUtils.adjustForDarkBackground( im );

			String remove = ResourceUtils.getStringOrDefault(resourceBundle, "RemoveButton", "Remove");
			removeButton = new JButton( MnemonicUtil.stripMnemonics( remove ), im);
			removeButton.setDefaultCapable( false );
			MnemonicUtil.setHotKey( removeButton, remove );

			im = ResourceUtils.loadIcon(this,
											 "com/pelvaro/ima/Ext/Widgets",
											 "Resources/DoubleWestArrow.gif",
											 "");

			String removeAll = ResourceUtils.getStringOrDefault(resourceBundle, "RemoveAllButton", "Remove All");
			removeAllButton = new JButton( MnemonicUtil.stripMnemonics( removeAll ), im);
			removeAllButton.setDefaultCapable( false );
			MnemonicUtil.setHotKey( removeAllButton, removeAll );

			// Kept in fields so refresh2 can remove these same instances.
			addAction = new AcceptActionListener(this);
			removeAction = new ConfirmActionListener(this);
			addAllAction = new SecondaryActionListener(this);
			removeAllAction = new TertiaryActionListener(this);

			addButton.addActionListener(addAction);
			removeButton.addActionListener(removeAction);
			addAllButton.addActionListener(addAllAction);
			removeAllButton.addActionListener(removeAllAction);

			// The labels already exist here because field initialisers run before the constructor
			// calls setOwner. These defaults overwrite any earlier text, so the constructors set
			// custom labels only afterwards.
			availableLabel.setText(ResourceUtils.getLocalizedString(resourceBundle,
																  "Available",
																  "Available"));
			configuredLabel.setText(ResourceUtils.getLocalizedString(resourceBundle,
																 "Configured",
																 "Configured"));

			// Both panes get equal minimum and preferred sizes, so neither side starts out larger.
			configuredScrollPane.setMinimumSize(new Dimension(75, 75));
			configuredScrollPane.setPreferredSize(new Dimension(75, 100));
			availableScrollPane.setMinimumSize(new Dimension(75, 75));
			availableScrollPane.setPreferredSize(new Dimension(75, 100));
			availableMouseListener = new SelectClickListener( DualListPanel.this );
			configuredMouseListener = new ClickListener( DualListPanel.this );
			focusListener = new FocusHighlightListener( DualListPanel.this );
			availableKeyListener = new AcceptKeyListener( DualListPanel.this );
			configuredKeyListener = new ConfirmKeyListener( DualListPanel.this );
			buttonKeyListener = new EnterKeyAdapter( DualListPanel.this );

			// Each list has its own mouse and key listener; one focus listener is shared by both.
			availableList.addMouseListener(availableMouseListener);
			availableList.addFocusListener( focusListener );
			availableList.addKeyListener(    availableKeyListener );
			configuredList.addMouseListener(configuredMouseListener);
			configuredList.addFocusListener( focusListener );
			configuredList.addKeyListener(   configuredKeyListener );

			addButton.addKeyListener( buttonKeyListener );
			addAllButton.addKeyListener( buttonKeyListener );
			removeButton.addKeyListener( buttonKeyListener );
			removeAllButton.addKeyListener( buttonKeyListener );

			// The grid gets these focus-border wrappers, not the scroll panes; each wrapper tracks
			// its list as the focused component.
			availableSelectionHandler = new FocusBorderPanel( availableScrollPane, false );
			availableSelectionHandler.setFocusedComponent( availableList );
			configuredSelectionHandler = new FocusBorderPanel( configuredScrollPane, false );
			configuredSelectionHandler.setFocusedComponent( configuredList );

			// Grid columns 0–2 hold the available side, column 3 the buttons and 4–6 the
			// configured side. Row 0 holds labels and rows 1–5 the lists. Both list wrappers weigh
			// 1.0, so they share extra space.
			add(availableLabel, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0
															 , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			add(availableSelectionHandler, new GridBagConstraints(0, 1, 3, 5, 1.0, 1.0
																,	 GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 0, 0, 0), 0, 0));

			buttonPanel = new JPanel();
			buttonPanel.setLayout(new GridBagLayout());

			// The extended layout stacks all four buttons, with a stretching filler between the
			// add pair and the remove pair. The other layout places only Add and Remove.
			if (extendedLayout)
			{
		      buttonPanel.add(addButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
		                                                                  ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
		                                                                  new Insets(5, 5, 5, 5), 0, 0));
		      buttonPanel.add(addAllButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
		                                                                  ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
		                                                                  new Insets(5, 5, 5, 5), 0, 0));
		      buttonPanel.add( new JPanel(), new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0
		                                                                  ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		                                                                  new Insets(0, 0, 0, 0), 0, 0));
		      buttonPanel.add(removeButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
		                                                                  ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
		                                                                  new Insets(5, 5, 5, 5), 0, 0));
		      buttonPanel.add(removeAllButton, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
		                                                                  ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
		                                                                  new Insets(5, 5, 5, 5), 0, 0));
			}
			else
			{
		      buttonPanel.add(addButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
		                                                                  ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
		                                                                  new Insets(5, 5, 5, 5), 0, 0));
		      // Filler with weighty 1.0 that pushes Remove toward the bottom of the button column.
		      buttonPanel.add( new JPanel(), new GridBagConstraints(0, 1, 3, 1, 0.0, 1.0
		                                                                  ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		                                                                  new Insets(5, 5, 5, 5), 0, 0));
		      buttonPanel.add(removeButton, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
		                                                                  ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
		                                                                  new Insets(5, 5, 5, 5), 0, 0));
			}

			add(buttonPanel,   new GridBagConstraints(3, 1, 1, 5, 0.0, 1.0
														 ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			add(configuredLabel,  new GridBagConstraints(4, 0, 3, 1, 0.0, 0.0
																 ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			add(configuredSelectionHandler,  new GridBagConstraints(4, 1, 3, 5, 1.0, 1.0
																 ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 0, 0, 0), 0, 0));

			configuredScrollPane.getViewport().add(configuredList, null);
			availableScrollPane.getViewport().add(availableList, null);

			if ( showExtraPanel )
			{
				// With theme bit 2, a count label tied to the configured list goes in row 6 under
				// that list.
				ItemCountLabel countPanel = new ItemCountLabel( configuredList );

				add( countPanel, new GridBagConstraints(4, 6, 3, 1, 0.0, 0.0
						,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 0, 0, 0), 0, 0));
			}
			
			// Both lists report to this panel's valueChanged, which tells them apart by event
			// source.
			availableList.addListSelectionListener(this);
			configuredList.addListSelectionListener(this);

			// Initialize all buttons to disabled.
			// It will be enabled as necessary upon list selections.
			disableButtons();

			availableRenderer = new EntryCellRenderer();
			configuredRenderer = new EntryCellRenderer();

			availableRenderer.setOwningList( availableList );
			availableList.setCellRenderer( availableRenderer );
			configuredList.setCellRenderer( configuredRenderer );

			availableLabel.matchSize(configuredLabel);

			availableLabel.unhighlight();
		    configuredLabel.unhighlight();
		}

	public DualListPanel( DualListListener owner,
		int viewType,
		boolean athenaMode )
	{
		// The flags must be set before setOwner, because buildUi reads them while laying out the
		// buttons and count label.
		super( viewType );
		extendedLayout = athenaMode;
		showExtraPanel = false;
		setOwner( owner );
	}

	public DualListPanel( DualListListener owner,
		int viewType,
		String availLabel,
		String configLabel,
		EntryListModel availList,
		EntryListModel configList,
		boolean athenaMode )
	{
		super( viewType );
		extendedLayout = athenaMode;
		showExtraPanel = false;
		setOwner( owner );
		setAvailableLabel( availLabel );
		setConfiguredLabel( configLabel );
		// This constructor installs no list models. Item-adding methods need setListModels to have
		// run, as in the constructors that take EntryListModel arguments.
		setListModels( availList, configList );
	}

	public DualListPanel( DualListListener owner,
		int viewType,
		String availLabel,
		String configLabel,
		Vector availItems,
		Vector configItems,
		EntryListModel availList,
		EntryListModel configList,
		boolean athenaMode )
	{
		super( viewType );
		extendedLayout = athenaMode;
		showExtraPanel = false;
		setOwner( owner );
		setAvailableLabel( availLabel );
		setConfiguredLabel( configLabel );
		// Models are installed before the items, since the item setters write into availableModel
		// and configuredModel.
		setListModels( availList, configList );
		setAvailableItems(availItems);
		setConfiguredItems(configItems);
	}

	public DualListPanel( DualListListener owner,
		int viewType,
		int theme )
	{
		super( viewType );
		// Theme is a bit set: 1 selects the extended layout and 2 adds the count label. For
		// example, 3 enables both, and 2 gives the two-button layout with a count label.
		extendedLayout = (( theme & 1 ) != 0);
		showExtraPanel = (( theme & 2 ) != 0);
		setOwner( owner );
	}

	public DualListPanel( DualListListener owner,
		int viewType,
		String availLabel,
		String configLabel,
		EntryListModel availList,
		EntryListModel configList,
		int theme )
	{
		super( viewType );
		extendedLayout = (( theme & 1 ) != 0);
		showExtraPanel = (( theme & 2 ) != 0);
		setOwner( owner );
		setAvailableLabel( availLabel );
		setConfiguredLabel( configLabel );
		setListModels( availList, configList );
	}

	public DualListPanel( DualListListener owner,
		int viewType,
		String availLabel,
		String configLabel,
		Vector availItems,
		Vector configItems,
		EntryListModel availList,
		EntryListModel configList,
		int theme )
	{
		super( viewType );
		extendedLayout = (( theme & 1 ) != 0);
		showExtraPanel = (( theme & 2 ) != 0);
		setOwner( owner );
		setAvailableLabel( availLabel );
		setConfiguredLabel( configLabel );
		setListModels( availList, configList );
		setAvailableItems(availItems);
		setConfiguredItems(configItems);
	}

	private void setListModels( EntryListModel availList, EntryListModel configList )
	{
		// The models are held in fields and installed on the lists. Moves, item setters and value
		// getters all work on these same objects.
		availableModel = availList;
		configuredModel = configList;

	    availableList.setModel( availableModel );
		configuredList.setModel( configuredModel );
	}

	/**
	 * Created during field initialisation, before any constructor body, so buildUi can set their
	 * text.
	 */
	private StyledLabel availableLabel = new StyledLabel(this);
	private StyledLabel configuredLabel = new StyledLabel(this);

	/**
	 * Null until setListModels runs, and null again after refresh2.
	 */
	private EntryListModel availableModel = null;
	private EntryListModel configuredModel = null;

	private EntryCellRenderer availableRenderer = null;
	private EntryCellRenderer configuredRenderer = null;

	/**
	 * Exist from field initialisation; buildUi attaches listeners, renderers and scroll panes to
	 * them.
	 */
	private JList availableList = new TypeAheadList();
	private JList configuredList = new TypeAheadList();

	private FocusFreeScrollPane availableScrollPane = new FocusFreeScrollPane();
	private FocusFreeScrollPane configuredScrollPane = new FocusFreeScrollPane();
	private FocusBorderPanel availableSelectionHandler;
	private FocusBorderPanel configuredSelectionHandler;

	private JPanel buttonPanel;
	private JButton addButton;
	private JButton removeButton;
	private JButton addAllButton;
	private JButton removeAllButton;

	private DualListListener callback;
	private ResourceBundle resourceBundle;

	/**
	 * Held only so refresh2 can remove exactly the listeners buildUi registered.
	 */
	private ActionListener addAction = null;
    private ActionListener removeAction = null;
    private ActionListener addAllAction = null;
    private ActionListener removeAllAction = null;

    private MouseAdapter availableMouseListener = null;
    private MouseAdapter configuredMouseListener = null;
    private KeyAdapter availableKeyListener = null;
    private KeyAdapter configuredKeyListener = null;
	private KeyAdapter buttonKeyListener = null;
    private FocusListener focusListener = null;

	/**
	 * Read only by buildUi, so changing them after construction does not affect the layout.
	 */
	private boolean extendedLayout = false;
	private boolean showExtraPanel = false;

	/**
	 * Both false by default, so moved entries are selected in the destination and removed from the
	 * source.
	 */
	private boolean availableMultiSelect = false;
	private boolean configuredMultiSelect = false;
}
