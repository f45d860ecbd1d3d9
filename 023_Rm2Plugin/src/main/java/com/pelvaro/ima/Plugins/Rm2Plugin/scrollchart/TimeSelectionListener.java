package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

/**
 * Told of the time a user picks on a scroll chart with the mouse, in milliseconds.
 */
public interface TimeSelectionListener
{
    void processTimeSelection(long date);
}
