/*
 * Keeps the open evaluator pages of one published application and passes farm notices to them:
 * createChild opens and registers an EvaluatorConfigPanel, itemChanged tells each page which
 * evaluator was attached or failed, and refresh gives each page the application's servers.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The node of a published application (type 9): its page chooses the evaluator of each server the
 * application runs on.
 */
public class LmsServerGroupNode extends LmsCacheNode
{
	public LmsServerGroupNode(final ResourceTreeNode item, final LMSAdminPlugin plugin, final short typeId)
	{
		super(item, plugin, typeId);
	}

	public EvaluatorPanelBase createChild()
	{
		final EvaluatorConfigPanel child = new EvaluatorConfigPanel(this, host);
		addChild(child);
		return child;
	}

	public void itemChanged(final HexId id, final boolean active)
	{
		// The walk runs over a copy, so pages added or removed while the notice is handled do not
		// change which pages this pass reaches.
		final Enumeration en = ((Vector) children.clone()).elements();
		while (en.hasMoreElements())
			((EvaluatorConfigPanel) en.nextElement()).selectEvaluator(id, active);
	}

	public void refresh(final Vector servers)
	{
		final Enumeration en = children.elements();
		while (en.hasMoreElements())
			((EvaluatorConfigPanel) en.nextElement()).setRules(servers);
	}
}
