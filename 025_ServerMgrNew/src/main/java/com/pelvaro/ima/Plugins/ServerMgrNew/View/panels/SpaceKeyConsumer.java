package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Listener that consumes space key presses.
 */
class SpaceKeyConsumer extends KeyAdapter
{
	/** The parent range panel */
	private final VipRangePanel owner;

	/**
	 * Default constructor
	 * @param owner The VipRangePanel that owns this adapter.
	 */
	SpaceKeyConsumer(VipRangePanel owner)
	{
		this.owner = owner;

	}

	/**
	 * Called when a key is pressed.
	 * @param ev
	 */
	public void keyPressed(KeyEvent ev)
	{
		//consume the event
		if ((ev.getKeyCode() == KeyEvent.VK_SPACE) && !ev.isConsumed()){
			// The component's own key bindings skip a consumed event, so space does nothing there.
			ev.consume();
		}
	}
}
