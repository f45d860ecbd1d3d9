package com.pelvaro.ima.Plugins.LMSAdmin;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Selects the first configured server when the list gets the focus with nothing selected, so
 * Remove has a server to act on.
 */
class ListFocusSelector extends FocusAdapter
{
	private final EvaluatorConfigPanel owner;

	ListFocusSelector(EvaluatorConfigPanel owner)
	{
		this.owner = owner;
	}

	public void focusGained(FocusEvent e)
	{
		if (EvaluatorConfigPanel.getConfigServerList(owner).getSelectedIndex() < 0
			&& EvaluatorConfigPanel.getConfigServerList(owner).getModel().getSize() > 0)
			EvaluatorConfigPanel.getConfigServerList(owner).setSelectedIndex(0);
	}
}
