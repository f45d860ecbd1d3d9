/*
 * A BasePanel whose two constructors both pass true, true to the superclass; the second one also
 * applies the given layout manager afterwards, and toString returns a fixed name.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import java.awt.LayoutManager;

import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;

class MailPanel extends BasePanel
{

    public MailPanel()
    {
        super(true, true);
    }

    public MailPanel(LayoutManager layout)
    {
        super(true, true);
        setLayout(layout);
    }

    public String toString()
    {
        return "MailPanel";
    }
}
