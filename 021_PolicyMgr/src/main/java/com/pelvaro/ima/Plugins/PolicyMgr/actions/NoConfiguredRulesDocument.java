/*
 * A document with no data of its own: it owns one host view, creates its action handler when given
 * a data source, and hides the host on OK.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.tabs.ActionHandler;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;

public class NoConfiguredRulesDocument extends BaseDocument {

	/**
	 * @param host
	 */
	public NoConfiguredRulesDocument(BaseView host) {
		// No parent node is passed to the base document.
		super(null);
		this.host = host;
		// The host receives this document before addView runs.
		host.setOwner(this);
		// Registered only after setOwner, so the view already points back to this document.
		addView(host);
	}

	/*
	 * (non-Javadoc)
	 * @see com.pelvaro.ima.Ext.Framework.tabs.BaseDocument#attachDataSource(com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode)
	 */
	protected void attachDataSource(ResourceTreeNode parent)
	{
		actionHandler = new ActionHandler(this, 16);
	}
	
	public void onActivate()
	{
	}

	protected void OnOK()
	{
		// OK only hides the host; nothing is applied or sent.
		host.setVisible(false);
	}
	
	public String toString()
	{
		return "NoConfiguredRulesDocument";
	}

	protected void setupViews()
	{
	}

	private BaseView host;
}
