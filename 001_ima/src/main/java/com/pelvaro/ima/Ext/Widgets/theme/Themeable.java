package com.pelvaro.ima.Ext.Widgets.theme;

/**
 * Marks a widget that draws itself in the console's theme colours and its highlighted state.
 */
public interface Themeable
{
}
