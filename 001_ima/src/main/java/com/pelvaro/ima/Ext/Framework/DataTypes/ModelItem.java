/*
 * Extends Item with a DataProvider model that is fixed at construction and has no setter. The four
 * constructors chain from the narrowest, each adding one field: panel, then style, then the input
 * handler. The handler goes through setHandler because that field is private to Item.
 */
package com.pelvaro.ima.Ext.Framework.DataTypes;

import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;

import javax.swing.JComponent;

public class ModelItem extends Item
{
    public ModelItem(DataProvider model, String label)
    {
        super(label);
        this.model = model;
    }

    public ModelItem(DataProvider model, String label, JComponent panel)
    {
        this(model, label);
        this.component = panel;
    }

    public ModelItem(DataProvider model, String label, JComponent panel, TabListener style)
    {
        this(model, label, panel);
        this.style = style;
    }

    public ModelItem(DataProvider model, String label, JComponent panel, TabListener style, InputBinding handler)
    {
        this(model, label, panel, style);
        this.setHandler(handler);
    }

    public DataProvider getModel()
    {
        return this.model;
    }

    protected DataProvider model;
}
