/*
 * String event listener that ignores add, rename and delete events; on a select event it clears
 * the owner's search panel and account resolver by setting both to null.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Plugins.ViewMgr.search.AccountResolver;
import com.pelvaro.ima.Plugins.ViewMgr.search.SearchPanel;

class ViewLoadListener
	implements com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener
{
	private final ViewManagerPlugin owner;
	
	ViewLoadListener(ViewManagerPlugin owner)
	{
		this.owner = owner;
	}

	public void	onAdd(String implementationClass)
	{}
	
	public void	onRename(String oldImpl)
	{}
	
	public void	onDelete(String deletedImpl)
	{}
	
	/**
	 * The selected name itself is not used.
	 */
	public void onSelect(String selectedImpl)
	{
		//reset the search panel and account resolver
		ViewManagerPlugin.setSearchPanel(this.owner, (SearchPanel)null);
		ViewManagerPlugin.setAccountResolver(this.owner, (AccountResolver)null);
	}
}
