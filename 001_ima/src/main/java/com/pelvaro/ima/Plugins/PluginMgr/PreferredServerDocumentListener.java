package com.pelvaro.ima.Plugins.PluginMgr;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Rechecks the validity of the pass-through panel whenever the preferred server name changes, so
 * the OK button follows the text.
 */
class PreferredServerDocumentListener implements DocumentListener
{
    private final PassThroughPanel panel;

    PreferredServerDocumentListener(final PassThroughPanel panel)
    {
        this.panel = panel;
    }

    public void changedUpdate(final DocumentEvent e)
    {
        this.panel.updateValidity();
    }

    public void insertUpdate(final DocumentEvent e)
    {
        this.panel.updateValidity();
    }

    public void removeUpdate(final DocumentEvent e)
    {
        this.panel.updateValidity();
    }
}
