package com.pelvaro.ima.Ext.Widgets.helpers;

/**
 * A helper a widget creates and keeps; its callers use no member of it yet.
 */
public class WidgetHelper
{
}
