package com.pelvaro.ima.Ext.Widgets.tree;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Icons of the tree checkboxes. The check icon is the look and feel's checkbox icon, which the
 * renderers paint, so its size is also the size of the area that toggles a checkbox.
 */
public class CheckIcons
{
    /**
     * Drawn for a node whose children are partly checked.
     */
    static final Icon partialIcon = new CheckboxIcon();

    public static Icon getCheckIcon()
    {
        return UIManager.getIcon("CheckBox.icon");
    }
}
