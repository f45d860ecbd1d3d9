/*
 * Keeps a PrintServerDialog's credentials selector enabled only while its use-ticket checkbox is
 * cleared, re-checking the checkbox on each action it fires.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.clientedit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxEnabler implements ActionListener
{
    CheckBoxEnabler(PrintServerDialog psd)
    {
        this.dialog = psd;
    }

    public void actionPerformed(ActionEvent evt)
    {
        dialog.getSelector(dialog).setEnabled(!dialog.getCheckBox(dialog).isSelected());
    }

    private final PrintServerDialog dialog;
}
