/*
 * Abstract wizard page driven by TabbedView through ActionButton: setChecked reactivates and
 * focuses the page and marks it active, setActive asks it to give way and clears that flag when it
 * does, and reset shows help for getTitle2().
 */
package com.pelvaro.ima.Ext.Widgets.wizard;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.callbacks.ActionButton;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;

import java.awt.event.KeyListener;

import javax.swing.ImageIcon;

public abstract class BaseTabbedView extends BaseView implements ActionButton
{
	public BaseTabbedView()
	{
		super();
		icon = new ImageIcon(""); //$NON-NLS-1$
	}

	/**
	 * @param reusable
	 * @param closeable
	 */
	public BaseTabbedView(boolean reusable, boolean closeable)
	{
		super(reusable, closeable);
		icon = new ImageIcon(""); //$NON-NLS-1$
	}

	public void setChecked(boolean c)
	{
		reactivate();
		onFocus();
		active = true;
	}

	/**
	 * Moving forward (c true) depends on tryClose, while moving back calls setActive2(false) and
	 * always agrees. A refused forward move leaves active set, and TabbedView keeps the page
	 * shown.
	 */
	public boolean setActive(boolean c)
	{
		boolean result = true;
		if (c)
		{
			result = tryClose();
		}
		else
		{
			setActive2(false);
			result = true;
		}
		if (result)
			active = false;
		return result;
	}

	public boolean isActive()
	{
		return active;
	}

	public void reset()
	{
		IMAHelpMgr.showHelp(getTitle2());
	}

	public ImageIcon getIcon()
	{
		return icon;
	}

	/**
	 * Empty here; a subclass overrides these to take navigation keys (WizardDocument registers its
	 * listeners through addKeyListener).
	 */
	public void addNavigationKeyListener(KeyListener k)
	{
	}

	public void removeNavigationKeyListener(KeyListener k)
	{
	}
	
	

	public String toString() {
		return "BaseTabbedView"; //$NON-NLS-1$
	}

	protected boolean active = false;

	protected ImageIcon icon;

}
