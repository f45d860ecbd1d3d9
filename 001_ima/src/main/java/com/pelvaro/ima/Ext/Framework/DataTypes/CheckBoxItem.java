package com.pelvaro.ima.Ext.Framework.DataTypes;

import java.awt.event.ActionEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.accessibility.AccessibleState;
import javax.swing.Icon;

/**
 * Action acting as a checkbox. Implement actionPerformed to address user's choices
 */
public abstract class CheckBoxItem extends BaseAction implements ItemListener, PropertyChangeListener
{
	/** Whether box is checked initially or not */
	protected boolean checked = false;
	/** Listener implementing check / uncheck behavior */
	private ItemListener itemListener;

	/** Call super explicitly */
	public CheckBoxItem(String name)
	{
		super(name);
	}

	/** Call super explicitly */
	public CheckBoxItem(String name, Icon icon)
	{
		super(name, icon);
	}

	/** Call super explicitly */
	public CheckBoxItem(String name, Icon icon, Icon navigableIcon)
	{
		super(name, icon, navigableIcon);
	}

	/** Returns item listener */
	public ItemListener getItemListener()
	{
		// Created on first request and then reused for every later call.
		if (itemListener == null)
			itemListener = new StateChangeListener(this);
		return itemListener;
	}

	/**
	 * Does nothing by default. Subclasses override it to act on the user's choice.
	 */
	public void actionPerformed(ActionEvent e)
	{
	}

	/** Mark menu item checked or not */
	public synchronized void setChecked(boolean checked)
	{
		// The guard stops a change event that is fed back through propertyChange from notifying
		// again.
		if (this.checked != checked)
		{
			this.checked = checked;
			if (this.checked)
				notifyChange("AccessibleState", null, AccessibleState.CHECKED);
			else
				notifyChange("AccessibleState", AccessibleState.CHECKED, null);
		}
	}

	/** Query checked status */
	public boolean isChecked()
	{
		return checked;
	}

	/** Update checked state in response to a property change event */
	public void propertyChange(PropertyChangeEvent e)
	{
		// Mirrors the encoding used by setChecked: new CHECKED checks, and CHECKED to null
		// unchecks.
		if (e.getPropertyName().equals("AccessibleState"))
		{
			if (e.getNewValue() == AccessibleState.CHECKED)
				this.setChecked(true);
			else if ((e.getOldValue() == AccessibleState.CHECKED) && (e.getNewValue() == null))
				this.setChecked(false);
		}
	}
}
