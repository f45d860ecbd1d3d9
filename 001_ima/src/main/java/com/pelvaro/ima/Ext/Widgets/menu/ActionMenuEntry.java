package com.pelvaro.ima.Ext.Widgets.menu;

import javax.swing.Action;

/**
 * Reusable interface for Menu entries that have a callback to data types
 */
public interface ActionMenuEntry
{
    public Action getAction();
    /**
     * Detaches the item from its action; the shown implementations return null from getAction
     * afterwards.
     */
    public void unbind();
}
