package com.pelvaro.ima.Plugins.PrinterMgr.clientedit;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Action for 'ENTER' press in the port ComboBox.
 * If the combo popup is not displayed, 'ok' is triggered. Otherwise, the
 * default action runs.
 */
class EnterPressedAction extends AbstractAction
{
    private final Action fallbackAction;
    private final EditClientDialog dialog;

    EnterPressedAction(EditClientDialog edf, Action fallBack)
    {
        dialog = edf;
        fallbackAction = fallBack;
    }

    /**
     * With the popup hidden, Enter acts as OK, with the combo as the source and the key modifiers
     * kept. With the popup shown, the combo's own Enter handling runs if there was one.
     */
    public void actionPerformed(ActionEvent ae)
    {
        // Trigger 'ok' only when the combo popup is not displayed,
        // otherwise handle the event as before
        if (!EditClientDialog.getPrinterCombo(dialog).isPopupVisible())
        {
            dialog.actionPerformed(new ActionEvent(EditClientDialog.getPrinterCombo(dialog), ActionEvent.ACTION_PERFORMED, "ok", ae.getModifiers()));

        }
        else
        {
            if (fallbackAction != null)
            {
                fallbackAction.actionPerformed(ae);
            }
        }

    }
}
