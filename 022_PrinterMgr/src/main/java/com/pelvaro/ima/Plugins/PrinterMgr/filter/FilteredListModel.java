/*
 * Keeps a sorted, filtered view of a printer cache for a Swing list component and rebuilds it when
 * the cache, a filter or the context reports a change. DataUpdated is the single rebuild path: it
 * reads the component's selection, refills the TreeSet from the cache through the filters,
 * reapplies the item renderer and the saved selection, then notifies list listeners. Subclasses
 * supply the component binding, and rebuilds are skipped until bindComponent runs. Removals are
 * sent to the cache rather than applied to the sorted set.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.filter;

import com.pelvaro.ima.Ext.Framework.tabs.ViewDataListener;
import com.pelvaro.ima.Ext.Widgets.list.EntryListModel;
import com.pelvaro.ima.Ext.Framework.callbacks.ItemSupplier;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterDataCache;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.context.ContextListener;
import com.pelvaro.ima.Plugins.PrinterMgr.model.DisplayItem;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public abstract class FilteredListModel extends EntryListModel implements ViewDataListener, ContextListener
{
	// a debug constant
	protected final static boolean debug = false; 

	// our collection of printers
	public PrinterDataCache getSource()
	{
		return source;
	}
	protected PrinterDataCache source;

	// the collection of printers in sorted order
	protected TreeSet sortedItems = new TreeSet();
	
	// who to tell when things change
	protected Vector listeners = new Vector(1);
	
	// some filters
	protected Vector filters = new Vector();
	
	// every cache this model is registered with
	protected Vector collections = new Vector();

	/**
	 * Registers with the cache and with the current Context, so that onClose can later detach the
	 * model from every cache it joined.
	 */
	public FilteredListModel(PrinterDataCache source)
	{
		this.source = source;
		attachSource(source);
		Context.current().addListener(this);
	}

	abstract public void bindComponent(JComponent c); 

	public void setItemProvider(ItemSupplier provideritems)
	{
		throw new UnsupportedOperationException();
	}

	public void setItems(Vector items)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Detaches from the old cache before attaching the new one and rebuilding; caches attached
	 * through filters stay registered.
	 */
	public void setSource(PrinterDataCache newsource)
	{
		source.removeDataListener(this);
		collections.remove(source);
		source = newsource;
		attachSource(source);
		DataUpdated();
	}

/**
 * Returns the current printer of the source cache.
 */
	protected Object getSelection()
	{
		return source.getCurrentPrinter();
	}


	public void addFilter(Filter filter)
	{
		filters.add(filter);
		DataUpdated();
	}
	
	public void removeFilter(Filter filter)
	{
		filters.remove(filter);
		DataUpdated();
	}

/**
 * API for EntryListModel
 */
	public int getSize()
	{
		return sortedItems.size();
	}

	/**
	 * A remembered iterator position lets sequential getElementAt calls, such as rows 0, 1, 2
	 * during painting, advance one step each instead of walking from the start.
	 */
	private int iteratorIndex = 0;
	private Iterator iterator;
	
	public Object getElementAt(int index)
	{
		if (index < 0  ||  index >= getSize())
			return null;

		// A request behind the current position restarts from the first item; for example, after
		// index 3 has been read, asking for index 1 resets and steps once.
		if (iterator == null  ||  index < iteratorIndex)
			resetIterator();
		
		while (iteratorIndex < index)
		{
			iterator.next();
			iteratorIndex++;
		}
		// The position counts the element about to be returned, so a following call for index+1
		// needs no skipping.
		iteratorIndex++;
		return iterator.next();
	}

	public Object remove(int index)
	{
		if (index >= getSize())
			return null;
		// The item is removed from the cache only; the sorted set stays as it is until the next
		// rebuild.
		return removeItem(getElementAt(index));
	}

	public Object removeItem(Object item)
	{
		source.removePrinter((DisplayItem)item);
		return item; 
	}

	public void removeIndices(int[] deadwood)
	{
		Vector perishables = new Vector(deadwood.length);
		
		for (int i = 0; i < deadwood.length; i++)
		{
			// All items are looked up before anything is removed, so each index still refers to
			// the current order.
			perishables.add(getElementAt(deadwood[i]));
		}
		source.removePrinters(perishables);
	}
	
	public void addListDataListener(ListDataListener listener)
	{
		listeners.add(listener);
		// Attaching a listener while the view is empty triggers a rebuild, so the component gets
		// filled.
		if (sortedItems.size() == 0)
			DataUpdated();
	}
	
	public void removeListDataListener(ListDataListener listener)
	{
		listeners.remove(listener);
	}

	protected void fireContentsChanged()
	{
		// Resetting the iterator makes reads after the event start fresh; each listener gets one
		// CONTENTS_CHANGED event spanning 0 to the current size.
		resetIterator();
		Enumeration e = listeners.elements();
    
		while (e.hasMoreElements())
		{
			((ListDataListener)e.nextElement()).
				contentsChanged(new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED,
												  0, getSize()));
		}
	}

	public void onRefresh()
	{
		DataUpdated();
	}
	
// These methods MUST be overridden appropriately in subclasses.  

	abstract protected boolean hasNoComponent();

	abstract protected Object readComponentValue();

	abstract protected void  writeComponentValue(Object value);

	public void DataUpdated()
	{
		// Nothing is rebuilt until a component is bound, because reading and writing its selection
		// need it.
		if (hasNoComponent())
		{
			return;
		}

		// The selection is captured before the items are cleared, since the component reads its
		// items through this model.
		Object value = readComponentValue();
		
		sortedItems.clear();

		Enumeration e = source.elements();
		DisplayItem s1 = null;
		while (e.hasMoreElements())
		{
			s1 = (DisplayItem)e.nextElement();
			if (passesFilters(s1))
			{
				sortedItems.add(s1);
			}
		}
		// Subclass extras are added after filtering, so filters never drop them.
		addFixedItems(sortedItems);
		resetIterator();
		// The renderer comes from the last item read from the cache, whether or not it passed the
		// filters; an empty cache leaves the renderer unchanged.
		if (s1 != null)
			applyRenderer(s1.getRenderer());
		// The saved selection is restored before listeners hear of the change.
		writeComponentValue(value);
		fireContentsChanged();
	}

	abstract protected void applyRenderer(ListCellRenderer renderer);

	/**
	 * Adds the items a subclass always lists, whatever the cache holds; none here.
	 */
	protected void addFixedItems(TreeSet items)
	{
	}

	protected boolean passesFilters(DisplayItem s)
	{
		for (int i = 0; i < filters.size(); i++)
		{
			Filter filter = (Filter)filters.get(i);
			boolean passed = filter.accept(s);

			// Stops at the first filter that rejects the item; with no filters, every item passes.
			if (! passed)
				return passed;
		}
		return true;
	}

	protected void resetIterator()
	{
		iterator = sortedItems.iterator();
		iteratorIndex = 0;
	}

/**
 * Registers this model with the given cache and remembers the cache so
 * the model can be detached from it on close.
 */
	public void attachSource(PrinterDataCache source)
	{
		// Each cache joined here, including those attached by NegatedFilter, is detached again in
		// onClose.
		collections.add(source);
		source.addDataListener(this);
	}	

	public void onClose(Context context)
	{
		Enumeration collectionsenum = collections.elements();
		while (collectionsenum.hasMoreElements())
		{
			((PrinterDataCache)collectionsenum.nextElement()).removeDataListener(this);
		}
		// Drops the filters, the cache list and the source and starts an empty listener list;
		// calls on filters or the source depend on these and so must not follow close.
		this.filters = null;
		this.collections = null;
		this.listeners = new Vector(1);
		this.source = null;
	}
	
	public String toString()
	{
		String className = getClass().toString();

		// Returns the simple class name: a class string such as class
		// com.pelvaro.ima.Plugins.PrinterMgr.filter.ConfiguredJListModel yields
		// ConfiguredJListModel.
		return className.substring(className.lastIndexOf(".")+1,
								   className.length());
	}
}
