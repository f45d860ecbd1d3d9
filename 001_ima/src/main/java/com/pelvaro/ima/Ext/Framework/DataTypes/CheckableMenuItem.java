package com.pelvaro.ima.Ext.Framework.DataTypes;

import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.accessibility.AccessibleState;
import javax.swing.Icon;

/**
 * Menu action which can be checked and unchecked. Use SelectionGroup as a binding to force mutual checking.
 * Implement actionPerformed() to act on user's choice
 */
public abstract class CheckableMenuItem extends BaseAction implements PropertyChangeListener
{
	/** Selection group to synchronize with. Default is null.*/
	protected SelectionGroup binding;

	/** Set to true when item is checked. Default is false */
	protected boolean checked = false;

	/** Action listener installed in the menu item, created on first use.*/
	private ActionListener actionListener;

	/** Create checkable menu item */
	public CheckableMenuItem(String name)
	{
		// Constructors without a SelectionGroup leave binding null, so the item is not tied to any
		// group.
		super(name);
	}

	/** Create checkable menu item */
	public CheckableMenuItem(String name, Icon icon)
	{
		super(name, icon);
	}

	/** Create checkable menu item */
	public CheckableMenuItem(String name, Icon icon, Icon navigableIcon)
	{
		super(name, icon, navigableIcon);
	}

	/** Create checkable menu item */
	public CheckableMenuItem(String name, SelectionGroup binding)
	{
		this(name);
		// Registers this item with the group, so the group must be non-null here.
		setBinding(binding);
	}

	/** Create checkable menu item */
	public CheckableMenuItem(String name, Icon icon, SelectionGroup binding)
	{
		this(name, icon);
		setBinding(binding);
	}

	/** Create checkable menu item */
	public CheckableMenuItem(String name, Icon icon, Icon navigableIcon, SelectionGroup binding)
	{
		this(name, icon, navigableIcon);
		setBinding(binding);
	}

	/** Call to determine listener to install in menu item */
	public ActionListener getActionListener()
	{
		// Created once and then reused, so every caller installs the same listener instance.
		if (actionListener == null)
			actionListener = new ClickListener(this);
		return actionListener;
	}

	/** Set a selection binding */
	public void setBinding(SelectionGroup binding)
	{
		// The item is added to the group at once; passing null throws a NullPointerException on
		// the next line.
		this.binding = binding;
		this.binding.addItem(this);
	}

	/** Retrive selection binding */
	public SelectionGroup getBinding()
	{
		return binding;
	}

	/** Mark the item checked or unchecked */
	public synchronized void setChecked(boolean checked)
	{
		// Fires only on a real change. A propertyChange that echoes the current state back
		// therefore stops here instead of notifying again.
		if (checked != this.checked)
		{
			this.checked = checked;
			// Checked is sent as new value CHECKED; unchecked is sent as old CHECKED and new null.
			// propertyChange decodes this same pair.
			if (this.checked)
				notifyChange("AccessibleState", null, AccessibleState.CHECKED);
			else
				notifyChange("AccessibleState", AccessibleState.CHECKED, null);
		}
	}

	/** Check if menu item is marked as checked */
	public boolean isChecked()
	{
		return checked;
	}

	/** Update checked state in response to a property change event */
	public void propertyChange(PropertyChangeEvent e)
	{
		// Other property names are ignored, and so are AccessibleState changes that do not involve
		// CHECKED.
		if (e.getPropertyName().equals("AccessibleState"))
		{
			if (e.getNewValue() == AccessibleState.CHECKED)
				this.setChecked(true);
			else if (e.getOldValue() == AccessibleState.CHECKED && e.getNewValue() == null)
				this.setChecked(false);
		}
	}
}
