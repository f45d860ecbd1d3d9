package com.pelvaro.ima.Ext.LMS;

/**
 * The base class of the load-evaluator rules. A rule has a key name, for example "CPUUtil", which
 * is also the resource key of its localized name, and a number for its rule type.
 */
public abstract class Rule implements Cloneable {
	/**
	 * Key name of the rule.
	 */
	protected String ruleName;
	/**
	 * Rule type number; 0 when the rule does not set one.
	 */
	protected int ruleId;
	/**
	 * Localized name; null until it is set.
	 */
	protected String displayName;

	public Rule() {
	}

	public Rule(String name) {
		ruleName = name;
	}

	/**
	 * Returns the localized name, or the key name while no localized name is set.
	 */
	public String getName() {
		if (displayName != null)
			return displayName;
		return ruleName;
	}

	/**
	 * Returns a shallow copy of the rule.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen: this class is Cloneable.
			throw new InternalError(e.toString());
		}
	}
}
