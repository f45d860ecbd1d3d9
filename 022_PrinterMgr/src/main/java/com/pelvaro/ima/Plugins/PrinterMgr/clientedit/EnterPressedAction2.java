/*
 * Replaces a MappingDialog combo's Enter action. With the popup closed, Enter becomes an ok
 * command sent to the dialog and keeps its modifiers; with the popup open, the combo's original
 * action runs, if there was one.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.clientedit;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

class EnterPressedAction2 extends AbstractAction
{
	private final Action delegate;
	private final MappingDialog owner;

	EnterPressedAction2(MappingDialog owner, Action delegate) {
		this.owner = owner;
		this.delegate = delegate;
	}

	public void actionPerformed(ActionEvent ae) {
		if(!MappingDialog.getDriverCombo(owner).isPopupVisible())
			owner.actionPerformed(new ActionEvent(MappingDialog.getDriverCombo(owner), ActionEvent.ACTION_PERFORMED, "ok", ae.getModifiers()));
		else if (delegate!=null)
			delegate.actionPerformed(ae);
	}
}
