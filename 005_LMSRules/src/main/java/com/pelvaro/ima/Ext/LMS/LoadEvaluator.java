package com.pelvaro.ima.Ext.LMS;

/**
 * A load item that stands for an evaluator; its label, when it has one, is shown under its name.
 */
public abstract class LoadEvaluator extends LoadItem
{
	protected String label;

	/** The text shown under the name, or null. */
	public String getLabel()
	{
		return label;
	}
}
