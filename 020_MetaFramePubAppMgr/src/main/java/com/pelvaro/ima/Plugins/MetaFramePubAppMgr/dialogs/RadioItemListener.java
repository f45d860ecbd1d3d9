/*
 * Item listener on the first radio button that hands every event to
 * AbstractSelectionPanel.radioButton_itemStateChanged.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RadioItemListener implements ItemListener
{
	private final AbstractSelectionPanel owner;

	RadioItemListener( AbstractSelectionPanel owner )
	{
		super();
		this.owner = owner;
	}

	public void itemStateChanged( ItemEvent e )
	{
		owner.radioButton_itemStateChanged( e );
	}

}
