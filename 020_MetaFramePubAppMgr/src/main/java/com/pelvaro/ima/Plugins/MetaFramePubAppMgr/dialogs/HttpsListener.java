/*
 * Item listener that passes every item event, unchanged, to its IcaFileHttpPanel's
 * HTTPAndSSLChanged method.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class HttpsListener implements ItemListener
{
	private final IcaFileHttpPanel owner;

	HttpsListener( IcaFileHttpPanel owner )
	{
		super();
		this.owner = owner;
	}

	public void itemStateChanged( ItemEvent e )
	{
		owner.HTTPAndSSLChanged( e );
	}

}
