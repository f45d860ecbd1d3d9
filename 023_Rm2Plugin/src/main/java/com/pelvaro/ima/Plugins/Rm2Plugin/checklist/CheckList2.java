/*
 * Shows a scrolling list of CheckableItem objects with an optional sort button above it and an
 * optional count bar below it. Callers fill the items vector with addItem or setItems, then call
 * allItemsAdded, which sorts ascending, loads the vector into the list and, in single-select mode,
 * makes sure one item is checked. Methods that change check state update the items, repaint and
 * call fireStateChanged, which reports the checked count to listeners, the count bar and the
 * list's accessibility support. The mouse, key and focus handlers are each given this panel.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.checklist;

import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JScrollPane;

public class CheckList2 extends BasePanel implements ActionListener
{
    protected JButton      sortButton       = new JButton("Sort");
    protected CheckList    list             = new CheckList(this);
    /**
     * Backing data for the list; additions and setItems reach the screen only after updateList,
     * while removeItem and toggleSort refresh it themselves.
     */
    protected Vector       items            = new Vector();
    /**
     * Starts false, and toggleSort flips it before sorting, so the first toggle sorts ascending.
     */
    protected boolean      sortAscending;
    /**
     * When true, setItemChecked keeps exactly one item checked instead of toggling.
     */
    protected boolean      singleSelect     = false;
    protected com.pelvaro.ima.Ext.Widgets.list.ItemCountLabel  statusBar        = null;
    /**
     * Listeners are called in the order they were added.
     */
    protected Vector       checkStateListeners = new Vector();
    public static final boolean SHOW_SORT_BUTTON = true;
    public static final boolean HIDE_SORT_BUTTON = false;

    /**
     * Resolved once, when the class loads, from the bundle located through ItemCountLabel, with
     * the given pattern as the default.
     */
    private static final String countLabelPattern = ResourceUtils.getLocalizedString(
            ResourceUtils.findBundle(loadClass("com.pelvaro.ima.Ext.Widgets.list.ItemCountLabel"), "com.pelvaro.ima.Ext.Widgets.Resources.bundle"),
            "CountLabel", "{0,number,integer} item(s)*");

	/**
	 * Delegates with a null name, so the scroller gets no accessible name.
	 */
	public CheckList2(boolean sortButtonVisible, String sortLabel)
	{
	    this(sortButtonVisible, sortLabel, null);
	}

    /**
     * Exposes the list's context so assistive tools see the list instead of the panel around it.
     */
    public AccessibleContext getAccessibleContext()
    {
        return list.getAccessibleContext();
    }

	public CheckList2(boolean sortButtonVisible, String sortLabel, String checkList)
	{
        setLayout(new BorderLayout(0, 0));
        JScrollPane scroller = new JScrollPane(list);
        // Scroll bars are kept out of the focus cycle so keyboard focus stays on the list.
        scroller.getVerticalScrollBar().setFocusable(false);
        scroller.getHorizontalScrollBar().setFocusable(false);
        if (checkList != null)
        {
            scroller.getAccessibleContext().setAccessibleName(checkList);
        }
		add(BorderLayout.CENTER, scroller);
        if (sortButtonVisible)
        {
            sortButton.setText(sortLabel);
            // As a column header the button stays in view while the rows scroll beneath it.
            scroller.setColumnHeaderView(sortButton);
            sortButton.addActionListener(this);
            // Keeps the text to the left of the up or down arrow icon that toggleSort sets.
            sortButton.setHorizontalTextPosition(JButton.LEFT);
        }
		list.setCellRenderer(new CheckListCellRenderer(checkList));
		ListMouseHandler mouseHandler = new ListMouseHandler(this);
		list.addMouseListener(mouseHandler);
		ListKeyHandler keyHandler = new ListKeyHandler(this);
		list.addKeyListener(keyHandler);
		list.addFocusListener(new ListFocusHandler(this));
	}
	
	/**
	 * In multi-select mode the first selected item's inverted state is applied to every selected
	 * item; for example, selected items that are checked, unchecked, checked all become unchecked.
	 */
	protected void toggleSelection()
	{
		Object[] selected = list.getSelectedValues();
		boolean toBeSelected = false;
		int i = 0;
        // An empty selection also takes this branch, which prevents reading selected[0]; the loop
        // then does nothing, but a repaint and an event still happen.
        if (!singleSelect || (selected.length <= 0))
        {
            for (i = 0; i < selected.length; i++)
            {
                CheckableItem item = (CheckableItem)selected[i];
                if (i == 0)
                {
                    toBeSelected = !item.isChecked();
                }
                item.setChecked(toBeSelected);
            }
            list.repaint();
            fireStateChanged();
        }
        else
        {
            setItemChecked((CheckableItem)selected[0], true);
        }
	}

    /**
     * With notify false, batch callers such as checkNamed can repaint and fire a single event at
     * the end.
     */
    protected void setItemChecked(CheckableItem item, boolean notify)
    {
        if (singleSelect)
        {
            // Re-checking an already checked item does nothing, so single-select mode never ends
            // up with no item checked.
            if (!item.isChecked())
            {
                uncheckAll();
                item.setChecked(true);
            }
        }
        else
        {
            item.setChecked(!item.isChecked());
        }

        if (notify)
        {
            list.repaint();
            fireStateChanged();
        }
    }

	protected void fireStateChanged()
	{
        // Counted once, so every listener receives the same value.
        int count = getCheckedCount();

		for (int i = 0; i < checkStateListeners.size(); i++)
		{
			((CheckStateListener)checkStateListeners.elementAt(i)).CheckStateChanged(this, count);
		}
        if (statusBar != null)
        {
            statusBar.updateText();
        }

        // Update accessibility
        CheckableItem selected = (CheckableItem)list.getSelectedValue();
        // An accessibility event is sent only while a row is selected.
        if (list != null && selected != null)
        {
            list.fireCheckedState(selected.isChecked());
        }
	}

	public void addCheckStateListener(CheckStateListener listener)
	{
		checkStateListeners.addElement(listener);
	}

	/**
	 * Sends no repaint or event; the callers (setItemChecked, allItemsAdded) handle that.
	 */
	public void uncheckAll()
	{
		for (int i = 0; i < items.size(); i++)
		{
			((CheckableItem)items.elementAt(i)).setChecked(false);
        }
	}

	public void requestFocus()
	{
		list.requestFocus();
	}

	/**
	 * The search wraps around; with five items and index 2 selected, it tries indices 3 and 4,
	 * then 0, 1 and 2. It does nothing when nothing is selected.
	 */
	protected void selectNextMatching(char letter)
	{
        letter = Character.toLowerCase(letter);

        // Start after the selected item
        CheckableItem selected = (CheckableItem)list.getSelectedValue();
        if (selected == null)
        {
            return;
        }
        int start = list.getSelectedIndex();

        // Find the next best match...
		for (int i = start + 1; i < items.size(); i++)
		{
			if (matchesPrefix(i, letter))
			{
				return;
			}
		}

		// Could not find a matching item after the current one, so try
		// all the previous items...
		for (int i = 0; i < items.size() && i < start + 1; i++)
		{
			if (matchesPrefix(i, letter))
			{
				return;
			}
		}
	}

    /**
     * Compares only the first character of the name, in lower case, and selects the first match
     * and scrolls to it.
     */
    private boolean matchesPrefix(int index, char letter)
    {
		if (Character.toLowerCase(((CheckableItem)items.elementAt(index)).name.charAt(0)) == letter)
		{
			list.setSelectedIndex(index);
			list.ensureIndexIsVisible(index);
			return true;
		}
        return false;
    }

    /**
     * Stores the caller's vector itself, so later changes the caller makes to it show up here.
     */
    public void setItems(Vector items)
    {
        this.items = items;
    }

    public void addItem(CheckableItem item)
	{
		items.addElement(item);
	}

	public void addItem(String name, boolean checked)
	{
        items.addElement( new CheckableItem(name, checked) );
	}

	/**
	 * Removes only the first item with this name.
	 */
	public boolean removeItem(String name)
	{
		for (int i = 0; i < items.size(); i++)
		{
			if (((CheckableItem)items.elementAt(i)).name.equals(name))
			{
				// Found the item, so now delete it
				items.removeElementAt(i);
                updateList();
                return true;
			}
		}

        return false;
	}

	public void checkAll()
	{
		for (int i = 0; i < items.size(); i++)
		{
			((CheckableItem)items.elementAt(i)).setChecked(true);
        }

        list.repaint();
        fireStateChanged();
	}

    /**
     * true forces every item checked and locks editing; false lifts the force and allows editing
     * again.
     */
    public void setAllChecked(boolean checked)
    {
    	for (int i = 0; i < items.size(); i++)
    	{
            CheckableItem item = (CheckableItem)items.elementAt(i);
    	    item.setEditable(!checked);
            item.setForceChecked(checked);
    	}

        list.repaint();
        fireStateChanged();
    }

    /**
     * No event is fired, because only the editable flags change.
     */
    public void setAllMarked(boolean mark)
    {
        for (int i = 0; i < items.size(); i++)
        {
            CheckableItem item = (CheckableItem)items.elementAt(i);
            item.setEditable(mark);
        }

        list.repaint();
    }

    public void setAllCheckedSilently(boolean checked)
    {
    	for (int i = 0; i < items.size(); i++)
    	{
            CheckableItem item = (CheckableItem)items.elementAt(i);
            // The force flag is cleared first, so the plain checked value set next is the one that
            // applies.
            item.setForceChecked(false);
            item.setChecked(checked);
    	}

        list.repaint();
        fireStateChanged();
    }

    public void setCheckedIndices(boolean checked, int[] indices)
    {
    	for (int i = 0; i < indices.length; i++)
    	{
            // Indices refer to positions in items in the current sort order; an index out of range
            // makes Vector throw.
            CheckableItem item = (CheckableItem)items.elementAt(indices[i]);
    	    item.setEditable(!checked);
            item.setForceChecked(checked);
        }

        list.repaint();
        fireStateChanged();
    }

    /**Once all items have been added, we must set the initial sort order.*/
    public void allItemsAdded()
    {
        // Sorts and sets the arrow icon only when there is more than one item.
        setSortOrder(true);
        // toggleSort() only refreshes the list when there is more than one item
        updateList();

        // Check if there are no checked items
        if (singleSelect && (getCheckedNames().size() == 0) && (items.size() > 0))
        {
            setItemChecked((CheckableItem)items.elementAt(0), true);
        }
    }

	public void clearItems()
	{
		// The list keeps showing the old items until updateList is called.
		items = new Vector();
	}

	public String[] getItemNames()
	{
		String[] itemNames = new String[items.size()];
		for (int i = 0; i < items.size(); i++)
		{
			itemNames[i] = ((CheckableItem)items.elementAt(i)).name;
		}

		return itemNames;
	}
	
	public void checkNamed(String[] names)
	{
        for (int i = 0; i < items.size(); i++)
        {
            CheckableItem item = (CheckableItem)items.elementAt(i);
            for (int j = 0; j < names.length; j++)
            {
                if (item.name.equals(names[j]))
                {
                    // In multi-select mode this toggles each matching item rather than setting it,
                    // so a name that appears twice in names ends up unchanged.
                    setItemChecked(item, false);
                }
            }
        }

		list.repaint();
		fireStateChanged();
	}

	public Vector getCheckedNames()
	{
		Vector results = new Vector();

		for (int i = 0; i < items.size(); i++)
		{
			CheckableItem item = (CheckableItem)items.elementAt(i);
			if (item.isChecked())
			{
				results.addElement(item.name);
			}
		}

        return results;
	}

    public int getCheckedCount()
    {
        int result = 0;

        for (int i = 0; i < items.size(); i++)
        {
            if (((CheckableItem)items.elementAt(i)).isChecked())
            {
                result++;
            }
        }

        return result;
    }

    public int[] getCheckedIndices()
    {
        // Positions are collected in ascending order and then unboxed into a plain array.
        Vector indices = new Vector();
        for (int i = 0; i < items.size(); i++)
        {
            if (((CheckableItem)items.elementAt(i)).isChecked())
            {
                indices.addElement(new Integer(i));
            }
        }

        int[] result = new int[indices.size()];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = ((Integer)indices.elementAt(i)).intValue();
        }

        return result;
    }

	public Vector getUncheckedNames()
	{
		Vector results = new Vector();

		for (int i = 0; i < items.size(); i++)
		{
			CheckableItem item = (CheckableItem)items.elementAt(i);
			if (!item.isChecked())
			{
				results.addElement(item.name);
			}
		}

		return results;
	}

    public Vector getChangedItems()
    {
		Vector results = new Vector();

		for (int i = 0; i < items.size(); i++)
		{
			CheckableItem item = (CheckableItem)items.elementAt(i);
			if (item.hasChanged())
			{
				results.addElement(item);
			}
		}

		return results;
    }

	public void updateList()
	{
		list.setListData(items);
	}

	public void setSortLabel(String sortLabel)
	{
		sortButton.setText(sortLabel);
	}

	/**
	 * Sorting uses CheckableItem's natural order, or its reverse.
	 */
	public void toggleSort()
	{
		sortAscending = !sortAscending;
		if (items.size() > 1)
		{
			if (sortAscending)
			{
                ImageIcon up = RmPlugin.getInstance().getImage("Resources/up.gif", "");
				sortButton.setIcon(up);
				Collections.sort(items);
			}
			else
			{
                ImageIcon down = RmPlugin.getInstance().getImage("Resources/down.gif", "");
			    sortButton.setIcon(down);
				Collections.sort(items, Collections.reverseOrder());
			}
			updateList();
		}
	}

    public void setSortOrder(boolean bAscending)
    {
        // The value is stored inverted because toggleSort flips it back to the requested
        // direction.
        sortAscending = !bAscending;
        toggleSort();
    }

	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == sortButton)
		{
			toggleSort();
		}
	}

	/**
	 * Opens the test frame so the widget can be run on its own.
	 */
	public static void main(String args[])
	{
		CheckListTestFrame cltf = new CheckListTestFrame();
		cltf.show();
	}

    public void addStatusBar()
    {
        // fireStateChanged refreshes this label through updateText whenever the check state
        // changes.
        statusBar = new CountLabel(this, list);
        statusBar.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(BorderLayout.SOUTH, statusBar);
        // Lays the panel out again so the new bottom component appears.
        validate();
    }

    /**
     * Turns the checked exception into an Error so this can be used from the static initializer of
     * countLabelPattern.
     */
    static Class loadClass(String className)
    {
       try
       {
          return Class.forName(className);
       }
       catch (ClassNotFoundException cnfe)
       {
          throw new NoClassDefFoundError(cnfe.getMessage());
       }
    }
    static String getCountLabel()
    {
       return countLabelPattern;
    }

}
