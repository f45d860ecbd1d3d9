/*
 * Forwards every edit to a NumberSpinner's text document to that spinner's change listener, as an
 * ActionEvent with command "set". Inserts, removals and attribute changes all go through one
 * handler.
 */
package com.pelvaro.ima.Ext.Widgets.input;

import java.awt.event.ActionEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener implements DocumentListener
{
   private final NumberSpinner panel;

   DocumentChangeListener(NumberSpinner panel)
   {
      this.panel = panel;
   }

    public void changedUpdate(DocumentEvent e)
    {
        // The listener is looked up again on each event, so a listener set or removed on the
        // spinner after construction is honoured.
        if (NumberSpinner.getActionListener(panel) != null)
        {
            NumberSpinner.getActionListener(panel).actionPerformed(new ActionEvent(this, 0, "set"));
        }
    }

    public void insertUpdate(DocumentEvent e)
    {
        changedUpdate(e);
    }

    public void removeUpdate(DocumentEvent e)
    {
        changedUpdate(e);
    }
}
