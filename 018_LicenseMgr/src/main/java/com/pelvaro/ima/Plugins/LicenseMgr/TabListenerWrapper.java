/*
 * Forwards tab events to a wrapped TabListener while keeping one plugin flag in step: tab creation
 * sets it true, tab selection sets it false, and the active field picks whether the flag goes
 * through setPagesReady or setServerTabShown. Closing and close checks only delegate.
 */
package com.pelvaro.ima.Plugins.LicenseMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;

/**
 *  This class wraps a TabListener and tells the plugin when its tabs
 *  are created or removed.
 */
class TabListenerWrapper implements TabListener
{
	private TabListener delegate;
	// true: report through setPagesReady, false: through setServerTabShown
	private boolean active;

	private final LicensePlugin host;

	public TabListenerWrapper( LicensePlugin host, TabListener delegate, boolean active )
	{
		this.host = host;
		this.delegate = delegate;
		this.active = active;
	}

	public void tabCreated(String parent, ResourceTreeNode tab)
	{
		delegate.tabCreated(parent, tab);
		// The flag is raised only after the delegate has handled the new tab.
		if (active)
			LicensePlugin.setPagesReady(host, true);
		else
			LicensePlugin.setServerTabShown(host, true);
	}

	public void onTabSelected(String parent, ResourceTreeNode tab)
	{
		// Here the flag is lowered before the delegate sees the selection, the reverse of the
		// order in tabCreated.
		if (active)
			LicensePlugin.setPagesReady(host, false);
		else
			LicensePlugin.setServerTabShown(host, false);

		delegate.onTabSelected(parent, tab);
	}

	public void onTabClosed(String parent, ResourceTreeNode tab)
	{
		delegate.onTabClosed(parent, tab);
	}

	public boolean canCloseTab(String type, ResourceTreeNode param)
	{
		return delegate.canCloseTab(type, param);
	}
}
