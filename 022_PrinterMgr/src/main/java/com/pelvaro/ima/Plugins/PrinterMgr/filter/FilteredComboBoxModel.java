/*
 * Backs a JComboBox with the filtered, sorted printer items and keeps the selection in a field
 * that the combo reads and writes through the ComboBoxModel methods. bindComponent must run first,
 * because reading, writing and renderer calls all use the bound combo; until then the base model
 * skips its rebuilds.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.filter;

import java.awt.event.KeyListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.ListCellRenderer;

import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterDataCache;

public class FilteredComboBoxModel extends FilteredListModel implements ComboBoxModel
{
	protected Object selected;
	protected JComboBox combo;

    public FilteredComboBoxModel(PrinterDataCache source)
    {
        super(source);
    }

	public boolean hasNoComponent()
	{
		return combo == null;
	}
	
	protected Object getSelection()
	{
		Object obj =  super.getSelection();

		// When the cache has no current printer, this falls back to the first sorted item, so a
		// non-empty combo still shows a choice; an empty list gives null.
		if (obj == null  &&  ! sortedItems.isEmpty())
		{
			return sortedItems.first();
		}
		else
			return obj;
	}

/**
 * The ComboBoxModel methods
 */
	public void setSelectedItem(Object item)
	{
		selected = item;
	}

	public Object getSelectedItem()
	{
		return selected;
	}

	protected Object readComponentValue()
	{
		return combo.getSelectedItem();
	}
	
	protected void  writeComponentValue(Object value)
	{
		// A value read before the rebuild is kept only if it passed the filters; otherwise the
		// selection moves to the cache's current printer or the first item.
		if (value != null  &&  sortedItems.contains(value))
			combo.setSelectedItem(value);
		else
		{
			Object obj = getSelection();

			combo.setSelectedItem(obj);
		}
	}

	public void bindComponent(JComponent c)
	{
		combo = (JComboBox) c;
		combo.setModel(this);
		combo.addKeyListener(getKeyListener());	
	}

	protected void applyRenderer(ListCellRenderer renderer)
	{
		combo.setRenderer(new DefaultListCellRenderer());
		combo.setRenderer(renderer);
	}

	protected KeyListener getKeyListener()
	{
		return repaintListener;
	}
	/**
	 * One listener is shared by every combo, and it repaints the component on each key press.
	 */
	protected static KeyListener repaintListener = new RepaintKeyAdapter();

}
