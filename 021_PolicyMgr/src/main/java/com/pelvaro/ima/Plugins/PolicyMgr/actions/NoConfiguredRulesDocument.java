package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.document.DocumentHost;
import com.pelvaro.ima.Ext.Framework.document.ViewContainer;
import com.pelvaro.ima.Ext.Framework.document.ViewListener;

/**
 * Document with no data. refresh and registerCallbacks do nothing, and OK only hides the host.
 */
public class NoConfiguredRulesDocument extends ViewContainer {

	/**
	 * @param host
	 */
	public NoConfiguredRulesDocument(DocumentHost host) {
		super(null);
		this.host = host;
		// The host receives this document before attachHost runs.
		host.setDocument(this);
		attachHost(host);
	}

	/*
	 * (non-Javadoc)
	 * @see com.pelvaro.ima.Ext.Framework.document.ViewContainer#initializeDocument(com.pelvaro.ima.Ext.Framework.DataTypes.DataValue)
	 */
	protected void initializeDocument(DataValue parent)
	{
		listener = new ViewListener(this, 16);
	}
	
	public void refresh()
	{
	}

	protected void OnOK()
	{
		host.showDocument(false);
	}
	
	public String toString()
	{
		return "NoConfiguredRulesDocument";
	}

	protected void registerCallbacks()
	{
	}

	private DocumentHost host;
}
