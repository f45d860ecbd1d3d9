/*
 * Holds the data for one labelled entry: a label, an optional Swing component, a style listener,
 * an input binding, hint and tooltip text and a boolean flag. The constructors chain, and each
 * wider one sets its extra field after the narrower one has run. Every field except the component
 * can be replaced later through a setter.
 */
package com.pelvaro.ima.Ext.Framework.DataTypes;

import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;

import javax.swing.JComponent;

public class Item
{
    public Item(String label)
    {
        this.label = label;
    }

    public Item(String label, JComponent panel)
    {
        this(label);
        this.component = panel;
    }

    public Item(String label, JComponent panel, TabListener listener)
    {
        this(label, panel);
        this.style = listener;
    }

    public String getLabel()
    {
        return this.label;
    }

    public void setLabel(String label)
    {
        this.label = (label);
    }

    public JComponent getComponent()
    {
        return this.component;
    }

    public boolean isFlag()
    {
        return this.flag;
    }

    public void setFlag(boolean newFlag)
    {
        this.flag = newFlag;
    }
    
    // Only sets the component if none has been assigned yet.
    public void setComponent(JComponent panel)
    {
        // Constructors that take a panel write the field directly, so passing null there leaves
        // the slot open for a later setComponent.
        if (this.component == null)
        {
            this.component = panel;
        }
    }

    public TabListener getStyle()
    {
        return this.style;
    }

    public void setStyle(TabListener newstyle)
    {
        this.style = newstyle;
    }

    public void setHandler(InputBinding newHandler)
    {
        this.handler = newHandler;
    }

    public InputBinding getHandler()
    {
        return this.handler;
    }

    public void setHint(String newHint)
    {
        this.hint = newHint;
    }

    public String getHint()
    {
        return this.hint;
    }

    public void setTooltip(String newTooltip)
    {
        this.tooltip = newTooltip;
    }

    public String getTooltip()
    {
        return this.tooltip;
    }

    protected String label;

    protected JComponent component;

    /**
     * Starts false, and only setFlag changes it.
     */
    private boolean flag = false;

    private InputBinding handler;

    private String hint;

    private String tooltip;

    /**
     * Set by the constructor that takes a TabListener. Subclasses also write it directly rather
     * than through setStyle.
     */
    protected TabListener style;

}
