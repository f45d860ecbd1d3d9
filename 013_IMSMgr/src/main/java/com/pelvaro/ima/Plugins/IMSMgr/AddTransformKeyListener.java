/*
 * Lets Enter or Space trigger the owning package dialog's add-transform action; typed and released
 * events are ignored.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class AddTransformKeyListener implements KeyListener
{
	private final PackageDialog owner;

	AddTransformKeyListener(PackageDialog owner)
	{
		this.owner = owner;
	}

	public void keyTyped(KeyEvent e)
	{
	/* intentionally do nothing */
	}

	public void keyPressed(KeyEvent e)
	{
		// The key codes are compared with character literals, so '\n' matches code 10 and ' '
		// matches code 32; consuming the event stops other listeners from handling it too.
		if ((e.getKeyCode() == '\n') || (e.getKeyCode() == ' '))
		{
			e.consume();
			owner.OnAddTransform();
		}
	}

	public void keyReleased(KeyEvent e)
	{
	/* intentionally do nothing */
	}
}
