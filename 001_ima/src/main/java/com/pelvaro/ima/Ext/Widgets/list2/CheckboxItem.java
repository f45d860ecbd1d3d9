package com.pelvaro.ima.Ext.Widgets.list2;

import javax.swing.Icon;
import javax.swing.JPanel;

import com.pelvaro.ima.Ext.Framework.DataTypes.Item;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeItem;

/**
 *
 * CheckboxItem simply wraps the Icon, Label and JPanel object for the node.
 * A collection of CheckboxItems can be used in a CheckboxModel implementation to define a tree
 * of checkbox nodes and their associated panels.
 *
 * Presently, there are methods have been included to directly set and get specified data (Item) for this item.
 */

public class CheckboxItem
{
    protected String name;
    protected String label;
    protected Icon icon;
    protected JPanel panel;

    protected TreeItem defaultData;
    protected Item overrideData;

    /** A node has a label, a name and an associated JPanel
     * this constructor takes in Strings for name and label
     *
     * @param   name   a String which gives the name
     * @param   label  a String which is the label for the node
     * @param   icon   the Icon of the node
     * @param   panel  a JPanel to associate with the node
     */
    public CheckboxItem (String name, String label, Icon icon, JPanel panel)
    {
        this.name = name;
        this.label = label;
        this.icon = icon;
        this.panel = panel;
    }

   /**
    * Builds an item with no icon.
    */
   public CheckboxItem (String name, String label, JPanel panel)
    {
        this(name, label, null, panel);
    }

    public String getName()
    {
        return name;
    }

    public String getLabel()
    {
        return label;
    }

    public Icon getIcon()
    {
        return icon;
    }

    public JPanel getPanel()
    {
        return panel;
    }

    /**
     * The label is returned because lists and trees display an item's toString.
     */
    public String toString()
    {
        return label;
    }

    public void setDefaultData(TreeItem obj)
    {
        defaultData = obj;
    }

    public TreeItem getDefaultData()
    {
        return defaultData;
    }

    public void setOverrideData(Item obj)
    {
        overrideData = obj;
    }

    /**
     * Override data wins when set. Otherwise the default is returned, which may be null.
     */
    public Item getData()
    {
        if (overrideData != null)
        {
            return overrideData;
        }
        else
        {
            return defaultData;
        }
    }

}
