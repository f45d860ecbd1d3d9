/*
 * Fetches the global mail transport setting: onActivate sends the request, and the reply mapped in
 * setupViews reaches handleGlobalMailSettings, which decodes one int into transport and sets
 * settingsLoaded.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmAlertsAutoSalClient;

public class GlobalMailSettingsDocument extends BaseDocument {
	public final int STATE_NONE = 0;
	public final int STATE_ACTIVE = 1;

	RmAlertsAutoSalClient messages = new RmAlertsAutoSalClient(RmPlugin
			.getInstance());

	boolean settingsLoaded = false;

	/**
	 * Stays -1 until a reply decodes successfully.
	 */
	int transport = -1;

	public GlobalMailSettingsDocument(ResourceTreeNode document) {
		super(document);
		setupViews();
	}

	/**
	 * Binds the reply handlers for the messages this document receives.
	 */
	public void setupViews() {
		createMapping(messages.getChannel(), (short) 0x61, "handleGlobalMailSettings");
	}

	/**
	 * Requests the global mail settings.
	 */
	public void onActivate() {
		// messages.encodeEmpty requests mail settings.
		if (messages.encodeEmpty(this).isFailure()) {
			// A failed send refreshes the views at once, so they are not left waiting for a reply
			// that will not come.
			DataUpdated();
		}
	}

	public void handleGlobalMailSettings(ImaEvent reply) {

		// decode the transport setting
		IntValue pair = new IntValue();

		if (messages.encodePair(reply, pair).isSuccess()) {
			settingsLoaded = true;
			transport = pair.value;
		}
		
		// Views are refreshed whether or not decoding worked; settingsLoaded tells them which case
		// they are in.
		DataUpdated();
	}
}
