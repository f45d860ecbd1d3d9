/*
 * Keeps a PrintServerDialog's OK state in step with whether the server name field holds text.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.clientedit;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ServerNameListener implements DocumentListener
{
    ServerNameListener(PrintServerDialog parent)
    {
        this.owner = parent;
    }

    public void insertUpdate(DocumentEvent e)
    {
        owner.getListener(owner).setEnabledState(true);
    }

    public void removeUpdate(DocumentEvent e)
    {
        // Deleting the only character of "A" leaves length 0 and disables OK.
        owner.getListener(owner).setEnabledState(e.getDocument().getLength() != 0);
    }

    public void changedUpdate(DocumentEvent e)
    {
        //Do nothing
    }

    private final PrintServerDialog owner;

}
