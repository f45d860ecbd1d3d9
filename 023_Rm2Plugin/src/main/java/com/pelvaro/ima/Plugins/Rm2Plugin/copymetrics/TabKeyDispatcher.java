package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

// Dispatches key events for the metric pane.  In order to pass tab focus, we capture ctrl-tab and shift-ctrl-tab events.
class TabKeyDispatcher implements java.awt.KeyEventDispatcher // tab key dispatcher class, dispatches key events for this metric pane
{
	private final MetricPropertiesPage owner;
	
	TabKeyDispatcher(MetricPropertiesPage owner0) // ctor
	{
		owner = owner0;
	}

	/**
	 * Consumes only Ctrl+Tab key presses. Returning true stops further dispatch, and false lets
	 * every other key event pass through unchanged.
	 */
	public boolean dispatchKeyEvent(java.awt.event.KeyEvent e)
	{
		if
		(
				(e.getKeyCode() == java.awt.event.KeyEvent.VK_TAB) && (e.getID() == java.awt.event.KeyEvent.KEY_PRESSED)
				&& (e.isControlDown() != false)
		)
		{
			// Holding Shift reverses the direction of the focus cycle.
			if (e.isShiftDown() != false) MetricPropertiesPage.cycleTab(owner,false);
			else MetricPropertiesPage.cycleTab(owner,true);
			return true;
		}
		return false;
	}
}
