/*
 * Deletes the selected zone through ZoneController when the Delete key is pressed; other keys are
 * ignored.
 */
package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DeleteKeyListener extends KeyAdapter
{

	private final ZonesPanel panel;

	DeleteKeyListener(ZonesPanel panel)
	{
		this.panel = panel;
	}

	public void keyPressed(KeyEvent e)
    {
		if (e.getKeyCode() == KeyEvent.VK_DELETE) {
			ZoneController.deleteZone();
		}
	}

}
