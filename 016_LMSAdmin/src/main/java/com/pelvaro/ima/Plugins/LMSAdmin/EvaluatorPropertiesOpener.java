package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/**
 * Opens the properties of an evaluator, as asked for its item's property view.
 */
class EvaluatorPropertiesOpener implements Runnable
{
	private final LMSAdminPlugin plugin;
	private final ResourceTreeNode item;

	EvaluatorPropertiesOpener(LMSAdminPlugin plugin, ResourceTreeNode item)
	{
		this.plugin = plugin;
		this.item = item;
	}

	public void run()
	{
		plugin.showModifyEvaluator(item);
	}
}
