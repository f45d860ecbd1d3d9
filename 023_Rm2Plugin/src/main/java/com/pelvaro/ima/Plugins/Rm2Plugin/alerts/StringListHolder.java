package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

/**
 * Simple holder for a list of strings.
 */
public class StringListHolder
{
    /**
     * Null until assigned; nothing in this class creates the array.
     */
    public String[] values;
}
