package com.pelvaro.ima.Plugins.IsolationMgr.rulewizard;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Ext.aiesal.Setting;
import com.pelvaro.ima.Plugins.IsolationMgr.dialogs.RegistryPathPanel;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The rule wizard's document: the rule its pages edit, checked against the environment's other
 * rules. Finishing the wizard accepts the rule.
 */
public class IsolationItemEditor extends WizardDocument
{
    protected Setting rule;

    /** The environment's other rules. */
    protected Vector rules;

    protected boolean accepted = false;

    public IsolationItemEditor(ResourceTreeNode node, Setting rule, Vector rules)
    {
        super(node);
        this.rule = rule;
        this.rules = rules;
    }

    public Setting getItem()
    {
        return rule;
    }

    public void setItem(Setting rule)
    {
        this.rule = rule;
    }

    /** True once the wizard was finished. */
    public boolean isAccepted()
    {
        return accepted;
    }

    public void open()
    {
        accepted = true;
        super.open();
    }

    /** No other rule for the type of object (1 files, 2 registry, 3 named objects) has the path. */
    public boolean isPathUnique(String path, int objectType)
    {
        for (Enumeration e = rules.elements(); e.hasMoreElements();)
        {
            Setting other = (Setting) e.nextElement();
            if (other.getIndex() == objectType && path.equalsIgnoreCase(other.getTitle() == null ? "" : other.getTitle()))
                return false;
        }
        return true;
    }

    public boolean isNameUnique(String name)
    {
        for (Enumeration e = rules.elements(); e.hasMoreElements();)
            if (name.equalsIgnoreCase(((Setting) e.nextElement()).getComment()))
                return false;
        return true;
    }

    /** An item entered for a rule: not empty, a known hive for a registry key, and unique. */
    public boolean isValidItem(String item, int objectType)
    {
        if (item.length() == 0 || (objectType == 2 && RegistryPathPanel.normalizeHive(item) == null))
            return false;
        return isPathUnique(item, objectType);
    }

    protected void setupViews()
    {
    }

    protected void onActivate()
    {
    }
}
