/*
 * Backs a JList with the filtered, sorted printer items, carries a multi-selection across each
 * rebuild and offers type-ahead key navigation. The selection is read as an array before the items
 * change and matched back by equality afterwards. A shared key listener jumps to the first item at
 * or after a typed letter or digit.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.filter;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterDataCache;

import java.awt.event.KeyListener;
import java.text.Collator;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

public class FilteredJListModel extends FilteredListModel
{
	protected JList list;
	
	public FilteredJListModel(PrinterDataCache source)
	{
		super(source);
	}

	public void bindComponent(JComponent c)
	{
		list = (JList)c;
		list.setModel(this);
		list.addKeyListener(getKeyListener());
	}

	public boolean hasNoComponent()
	{
		return list == null;
	}

	protected Object readComponentValue()
	{
		// Returns the selected values as an Object[], or null when nothing is selected, which
		// writeComponentValue treats as a request to select the current printer.
		if (list.getSelectedIndex() == -1)
			return null;
		else
			return list.getSelectedValues();
	}
	
	protected void  writeComponentValue(Object value)
	{
		// With no prior selection, the cache's current printer is selected and scrolled into view.
		if (value == null)
			list.setSelectedValue(getSelection(), true);
		else
		{
			Object[] selectedvalues = (Object[])value;
			ListModel model = list.getModel();

			list.clearSelection();
			for (int i = 0; i < selectedvalues.length; i++)
			{
				// Each value still present in the list is added to the selection.
				for (int j = 0; j < model.getSize(); j++)
				{
					if (selectedvalues[i] != null && selectedvalues[i].equals(model.getElementAt(j)))
						list.addSelectionInterval(j, j);
				}
			}
			// getSelectedIndex gives the lowest selected index, so at least one kept value is
			// scrolled into view.
			int theselectedindex = list.getSelectedIndex();

			if (theselectedindex != -1)
			   list.ensureIndexIsVisible(theselectedindex);
		}
	}

	protected void applyRenderer(ListCellRenderer renderer)
	{
		list.setCellRenderer(renderer);
	}

	protected KeyListener getKeyListener()
	{
		return typeAheadListener;
	}
	/**
	 * Shared by every list model; the adapter casts the event's component to JList.
	 */
	protected static KeyListener typeAheadListener = new TypeAheadKeyAdapter();

	// index of the first non-empty item whose first character sorts at or after keyChar
	static protected int findIndexByChar(char keyChar, ListModel model)
	{
		// Keys other than letters and digits, such as punctuation or arrows, find no index.
		if (! Character.isLetterOrDigit(keyChar))
			return -1;
		
		String thechar = new Character(keyChar).toString();
		Collator collator = ImaContext.getCollator();
		for (int i = 0; i < model.getSize(); i++)
		{
			String itemstring = model.getElementAt(i).toString();
			if (itemstring.length() == 0)
				continue;
			else
			{
				// Compares the typed character with each item's first character using the context
				// collator; for example, typing c over Alpha, beta, delta returns 2, the first
				// item whose first character does not sort before c.
				if (collator.compare(thechar, itemstring.substring(0,1)) <= 0)
					return i;
			}
		}
		
		return -1;
	}
}
