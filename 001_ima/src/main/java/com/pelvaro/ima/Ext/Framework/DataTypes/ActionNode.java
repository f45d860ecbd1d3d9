package com.pelvaro.ima.Ext.Framework.DataTypes;

import javax.swing.Action;

import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;

/**
 * An action with an associated group of children
 */
public class ActionNode extends ActionGroup
{
	/**  Parent action */
	private Action action;

	/** Similar to an ActionGroup ctor.  The action is used as the label of the menu group */
	public ActionNode(DataProvider ctx, Action action)
	{
		super(ctx);

		// Set after the group is initialised; it may be null.
		this.action = action;
	}

	/**
	 * Returns the action associated with this node
	 */
	public Action getAction()
	{
		return action;
	}

	/**
	 * Adds action nodes to the group
	 */
	public void addChild(ActionNode node)
	{
		// A null node is skipped. Children share the items vector with actions and separators.
		if (node != null)
			items.addElement(node);
	}
}
