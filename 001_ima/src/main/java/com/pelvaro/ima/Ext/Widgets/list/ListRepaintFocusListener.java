/*
 * Repaints one TypeAheadList on every focus change, whichever component this listener is
 * registered on.
 */
package com.pelvaro.ima.Ext.Widgets.list;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Repaints the list whenever it gains or loses focus.
 */
class ListRepaintFocusListener implements FocusListener
{
	/**
	 * The list that gets repainted, fixed at construction.
	 */
	private final TypeAheadList configuredList;

	ListRepaintFocusListener(TypeAheadList configuredList)
	{
		this.configuredList = configuredList;
	}

	public void focusGained(FocusEvent e)
	{
		configuredList.repaint();
	}

	public void focusLost(FocusEvent e)
	{
		configuredList.repaint();
	}
}
