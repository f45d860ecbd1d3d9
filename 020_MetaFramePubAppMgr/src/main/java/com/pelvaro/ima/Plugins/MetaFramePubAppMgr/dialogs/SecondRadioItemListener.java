/*
 * Item listener on the second radio button that hands every event to the same
 * AbstractSelectionPanel handler as the first.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SecondRadioItemListener implements ItemListener
{
	private final AbstractSelectionPanel owner;

	SecondRadioItemListener( AbstractSelectionPanel owner )
	{
		super();
		this.owner = owner;
	}

	public void itemStateChanged( ItemEvent e )
	{
		owner.radioButton_itemStateChanged( e );
	}

}
