/*
 * Text field whose preferred size is never smaller than its minimum size in either dimension.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import java.awt.Dimension;

import com.pelvaro.ima.Ext.Widgets.textfield.ThemedTextField;

class MinSizeComponent
    extends ThemedTextField
{
    private final ChangeRmAppPathDialog target;

    MinSizeComponent(ChangeRmAppPathDialog parent, String pathname)
    {
        super(pathname);
        target = parent;
    }

    public Dimension getPreferredSize()
    {
        Dimension pref = super.getPreferredSize();
        Dimension min = getMinimumSize();

        int prefW = pref.width;
        int prefH = pref.height;

        // Each dimension is raised separately: a preferred size of 80x20 with a minimum of 120x18
        // gives a new Dimension of 120x20.
        if (prefW < min.width)
        {
            prefW = min.width;
        }
        if (prefH < min.height)
        {
            prefH = min.height;
        }

        return new Dimension(prefW, prefH);
    }
}
