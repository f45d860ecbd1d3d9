package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.LMS.Evaluator;

import java.util.Enumeration;

/**
 * The node of an evaluator (type 5) or of the evaluators' item (900): its pages edit evaluators.
 */
public class LmsEvaluatorGroupNode extends LmsCacheNode
{
	public LmsEvaluatorGroupNode(final ResourceTreeNode item, final LMSAdminPlugin plugin, final short typeId)
	{
		super(item, plugin, typeId);
	}

	/**
	 * A new page editing the evaluator; mode is "New", "Duplicate" or "Modify".
	 */
	public LmsEvalEditPanel addEvaluator(final Evaluator evaluator, final String mode)
	{
		final LmsEvalEditPanel page = new LmsEvalEditPanel(this, host, evaluator, mode);
		addChild(page);
		return page;
	}

	/**
	 * Hands the farm's answer to the pages waiting for one: a success closes them, a failure lets
	 * the user edit again.
	 */
	public void replyReceived(final boolean success)
	{
		final Enumeration e = ((java.util.Vector) children.clone()).elements();
		while (e.hasMoreElements())
		{
			final LmsEvalEditPanel page = (LmsEvalEditPanel) e.nextElement();
			if (!page.ready)
			{
				page.ready = true;
				page.resetEditable(success);
			}
		}
	}
}
