package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import javax.swing.JPanel;

// ---------------------------------------------------------------------------
/**
 * This class is the item created for values in a list.
 */
public class RulePanel extends JPanel
{
	public RulePanel(String label)
	{
		this.label = label;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public String getLabel()
	{
		return label;
	}

	/**
	 * New panels start selected, matching bindItem, which deselects only excluded names.
	 */
	boolean selected = true;
	String label;
}
