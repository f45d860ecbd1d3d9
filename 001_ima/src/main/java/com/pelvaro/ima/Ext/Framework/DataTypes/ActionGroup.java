package com.pelvaro.ima.Ext.Framework.DataTypes;

import java.util.Vector;

import javax.swing.Action;

import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;

/**
 * Used to store a group of logically related actions (used to build menus and toolbars)
 */
public class ActionGroup
{
	/** User object associated to the group of items */
	private DataProvider context;

	/** list of menu items or menu groups*/
	protected Vector items;

	/**
	 *	Creates an empty group bound to the given context.
	 */
	public ActionGroup(DataProvider ctx)
	{
		context = ctx;
		// Starts with an empty vector, so getItems never returns null.
		reset();
	}

	/**
	 *	Retrieve context provided by constructor
	 */
	public DataProvider getContext()
	{
		return context;
	}

	/**
	 * Appends an action
	 */
	public void addAction(Action action)
	{
		// A null action is skipped without any error.
		if (action != null)
			items.addElement(action);
	}

	/**
	 *	Appends separator
	 */
	public void addSeparator()
	{
		// A separator is stored as a bare Object, so items mixes Action instances with these
		// markers.
		items.addElement(new Object());
	}

	/**
	 * Enumerate items in the ActionGroup
	 */
	public Vector getItems()
	{
		// Returns the live vector, not a copy, so changes made by the caller alter the group.
		return items;
	}

	/**
	 * Removes all items from that ActionGroup
	 */
	public void reset()
	{
		// The old vector is emptied before it is replaced, so anyone still holding it from
		// getItems sees it cleared.
		if (items != null)
			items.clear();
		items = new Vector(5, 5);
	}

	/**
	 * Returns the number of elements in the group.
	 * Separators are included in this count.
	 */
	public int getItemCount()
	{
		if (items != null)
			return items.size();
		return 0;
	}
}
