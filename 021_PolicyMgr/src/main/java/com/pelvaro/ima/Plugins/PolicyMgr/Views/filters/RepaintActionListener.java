package com.pelvaro.ima.Plugins.PolicyMgr.Views.filters;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener class that repaints the filter list.
 */
class RepaintActionListener
    implements ActionListener
{
    private final FilterListPanel panel;

    RepaintActionListener(FilterListPanel panel)
    {
        this.panel = panel;
    }

    /**
     * This handler simply repaints the list on each event.
     */
    public void actionPerformed(ActionEvent e)
    {
        // Repaints the whole list whatever the action, so any source wired here refreshes every
        // row.
        FilterListPanel.getFilterList(panel).repaint();
    }

}
