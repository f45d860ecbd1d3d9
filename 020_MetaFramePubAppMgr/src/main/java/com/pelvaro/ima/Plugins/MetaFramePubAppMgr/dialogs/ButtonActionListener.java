/*
 * Action listener that ignores the event itself and calls its PathField's browse method on every
 * action.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener
{
	private final PathField owner;

	ButtonActionListener( PathField owner )
	{
		super();
		this.owner = owner;
	}

	public void actionPerformed( ActionEvent e )
	{
		owner.browse();
	}

}
