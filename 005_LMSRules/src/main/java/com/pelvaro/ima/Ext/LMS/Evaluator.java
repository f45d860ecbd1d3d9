package com.pelvaro.ima.Ext.LMS;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A load evaluator of the farm: its name, id and description, whether the farm protects it from
 * deletion, its rules, and the console tree item that shows it.
 */
public class Evaluator extends LoadEvaluator implements Cloneable
{
	private HexId id;
	private String description;
	private boolean protectedFlag;
	private ResourceTreeNode namedItem;

	/**
	 * A new evaluator, not yet held by the farm: no id and an empty description.
	 */
	public Evaluator(String name)
	{
		this(name, null, "");
	}

	public Evaluator(String name, HexId id, String description)
	{
		this.name = name;
		this.id = id;
		this.description = description;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public HexId getId()
	{
		return id;
	}

	public void setId(HexId id)
	{
		this.id = id;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public boolean isProtected()
	{
		return protectedFlag;
	}

	public void setProtected(boolean protectedFlag)
	{
		this.protectedFlag = protectedFlag;
	}

	public ResourceTreeNode getNamedItem()
	{
		return namedItem;
	}

	public void setNamedItem(ResourceTreeNode namedItem)
	{
		this.namedItem = namedItem;
	}

	public void clearRules()
	{
		members.removeAllElements();
	}

	public void addRule(Rule rule)
	{
		members.addElement(rule);
	}

	/**
	 * Removes that very rule: rules may count themselves equal to every other rule.
	 */
	public void removeRule(Rule rule)
	{
		for (int i = 0; i < members.size(); i++)
			if (members.elementAt(i) == rule)
				members.removeElementAt(i--);
	}

	public int getRuleCount()
	{
		return members.size();
	}

	public Enumeration enumerateRules()
	{
		return members.elements();
	}

	/**
	 * The rule with the id, or null; a null id finds nothing.
	 */
	public Rule findRule(HexId ruleId)
	{
		for (Enumeration e = members.elements(); e.hasMoreElements();)
		{
			Rule rule = (Rule) e.nextElement();
			if (ruleId != null && ruleId.equals(rule.getId()))
				return rule;
		}
		return null;
	}

	/**
	 * A copy with copies of the rules, so that editing the copy leaves this evaluator as it is.
	 */
	public Object clone()
	{
		try
		{
			Evaluator copy = (Evaluator) super.clone();
			copy.members = new Vector();
			for (Enumeration e = members.elements(); e.hasMoreElements();)
				copy.members.addElement(((Rule) e.nextElement()).clone());
			return copy;
		}
		catch (CloneNotSupportedException e)
		{
			// Cannot happen: this class is Cloneable.
			throw new InternalError(e.toString());
		}
	}

	/**
	 * The name, as the lists of evaluators show it.
	 */
	public String toString()
	{
		return name;
	}
}
