package com.pelvaro.ima.Ext.LMS;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

/**
 * The base class of the load-evaluator rules. A rule has a key name, for example "CPUUtil", which
 * is also the resource key of its localized name, and a number for its rule type.
 */
public abstract class Rule extends LoadItem implements Cloneable {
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
	/**
	 * The key the farm lists the rule under (its key name as a rule entry gives it); null until set.
	 */
	protected String argument;
	/**
	 * The farm's id of the rule within its evaluator; null for a rule the farm does not hold yet.
	 */
	protected HexId id;
	/**
	 * The precedence the farm gave the rule; 0 for a new rule.
	 */
	protected short precedence;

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

	public String getRuleName() {
		return ruleName;
	}

	public String getArgument() {
		return argument;
	}

	public void setArgument(String argument) {
		this.argument = argument;
	}

	public HexId getId() {
		return id;
	}

	public void setId(HexId id) {
		this.id = id;
	}

	public short getPrecedence() {
		return precedence;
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
