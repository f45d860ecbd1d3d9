package com.pelvaro.ima.Plugins.ViewMgr;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;
import javax.swing.JButton;

/**
 * Keeps its own enabled flag, which starts false, so isEnabled reports disabled until enable() is
 * called, whatever JButton's own state says.
 */
class StatefulButton
	extends JButton
{
	private boolean	enabledState;
	public StatefulButton(String buttonLabel)
	{
		super(buttonLabel);
	}
	
	public boolean isEnabled()
	{
		return this.enabledState;
	}
	
	/**
	 * Does nothing if already enabled. The flag changes under the AWT tree lock.
	 */
	public void enable()
	{
		if (!this.enabledState)
		{
			synchronized (getTreeLock()) 
			{
			    // A lightweight Swing button has no native peer to update.
			    this.enabledState = true;
			}
			if (accessibleContext != null) 
			{
	            accessibleContext.firePropertyChange(AccessibleContext.ACCESSIBLE_STATE_PROPERTY, null, AccessibleState.ENABLED);
			}
		}
	}
	public void disable()
	{
		if (this.enabledState)
		{
		    synchronized (getTreeLock()) 
		    {
		        this.enabledState = false;
		    }
		    if (accessibleContext != null) 
	        {
	            accessibleContext.firePropertyChange(AccessibleContext.ACCESSIBLE_STATE_PROPERTY, AccessibleState.ENABLED, null);
	        }
		}
	}
}
