package com.pelvaro.ima.Ext.Widgets.list;

import javax.swing.ImageIcon;

import com.pelvaro.ima.Ext.Framework.callbacks.LabeledItem;

/**
 * This class is just an extension of the LabeledItem interface,
 * conveinient to use when a name needs to be different from it's 
 * intended meaning on a backend set of data. I use this with the 
 * list entry where I want to use an arbitrary string in there 
 * rather then the object name.
 *
 */

public class ListEntry
    implements LabeledItem
{
    /*
     * Private variables for the value and its icon
     */
    private Object value;
    /**
     * The icon may be null.
     */
    private ImageIcon icon;

    /*
     * The delegate
     */
    private LabeledItem delegate;

    /**
      * Creates an entry for the given value, icon and label delegate
      */
     public ListEntry(Object theValue, ImageIcon theIcon, LabeledItem theItem)
     {
         value = theValue;
         icon = theIcon;
         delegate = theItem;
     }

    public Object getValue2()
    {
        return value;
    }

    public ImageIcon getIcon()
    {
        return icon;
    }

    public String getValue()
    {
        return delegate.getValue();
    }

    public String getDisplayText()
    {
        return delegate.getDisplayText();
    }

    /**
     * Returns the delegate's value, not the display text.
     */
    public String toString()
    {
        return delegate.getValue();
    }
}
