package com.pelvaro.ima.Plugins.Rm2Plugin.harness;

import javax.swing.JPanel;

/**
 * A panel registered with the debug window, its tab title, its category and its tab flags.
 */
class TabEntry
{
    final JPanel panel;
    final String title;
    final String category;
    final int flag;

    TabEntry(JPanel panel, String title, String category, int flag)
    {
        this.panel = panel;
        this.title = title;
        this.category = category;
        this.flag = flag;
    }

    boolean hasFlag(int mask)
    {
        return (flag & mask) != 0;
    }
}
