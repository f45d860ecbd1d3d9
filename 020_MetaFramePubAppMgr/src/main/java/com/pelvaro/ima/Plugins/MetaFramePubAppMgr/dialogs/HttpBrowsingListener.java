/*
 * Item listener that passes every item event, unchanged, to its IcaFileHttpPanel's
 * HTPPBrowsingChanged method.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class HttpBrowsingListener implements ItemListener
{
	private final IcaFileHttpPanel owner;

	HttpBrowsingListener( IcaFileHttpPanel owner )
	{
		super();
		this.owner = owner;
	}

	public void itemStateChanged( ItemEvent e )
	{
		owner.HTPPBrowsingChanged( e );
	}

}
