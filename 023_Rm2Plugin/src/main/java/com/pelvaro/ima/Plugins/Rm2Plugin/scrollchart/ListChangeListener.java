package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The style list of the look-and-feel dialog: the preview follows the selection.
 */
class ListChangeListener implements ListSelectionListener
{
    private final LookAndFeelSelectionDialog target;

    ListChangeListener(LookAndFeelSelectionDialog target)
    {
        this.target = target;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        target.refreshGraph();
    }
}
