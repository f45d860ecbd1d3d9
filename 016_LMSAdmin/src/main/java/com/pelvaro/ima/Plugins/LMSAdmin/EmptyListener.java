/*
 * ObjectListener that ignores every callback: value changes, additions and removals do nothing,
 * and confirmRemoval answers false for any node, modal or not.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.ObjectListener;

class EmptyListener implements ObjectListener {

	final private ReportPanel owner;
	
	EmptyListener(final ReportPanel owner) {
		this.owner = owner;
	}

	public void valueChanged(final String arg0, final ResourceTreeNode arg1) {
	}
	
	public boolean confirmRemoval(final ResourceTreeNode arg0, boolean modal)	{return false;}
	public void objectAdded(ResourceTreeNode item) {}
	public void objectRemoved(ResourceTreeNode item) {}
}
