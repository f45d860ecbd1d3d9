package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.document.ContextDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmAlertsAutoSalClient;

/**
 * Loads the global mail transport setting.
 */
public class GlobalMailSettingsDocument extends ContextDocument {
	public final int STATE_NONE = 0;
	public final int STATE_ACTIVE = 1;

	RmAlertsAutoSalClient messages = new RmAlertsAutoSalClient(RmPlugin
			.getInstance());

	boolean settingsLoaded = false;

	int transport = -1;

	public GlobalMailSettingsDocument(DataContext document) {
		super(document);
		bindStaticReplies();
	}

	/**
	 * Binds the reply handlers for the messages this document receives.
	 */
	public void bindStaticReplies() {
		bindReply(messages.getServiceId(), (short) 0x61, "handleGlobalMailSettings");
	}

	/**
	 * Requests the global mail settings.
	 */
	public void refresh() {
		// messages.encodeEmpty requests mail settings.
		if (messages.encodeEmpty(this).isFailure()) {
			// Completes the load at once when the request cannot be sent, so the load does not
			// wait for a reply.
			completeLoad();
		}
	}

	public void handleGlobalMailSettings(Message reply) {

		// decode the transport setting
		IntHolder pair = new IntHolder();

		if (messages.encodePair(reply, pair).isSuccess()) {
			settingsLoaded = true;
			transport = pair.value;
		}
		
		// Completes the load even when decoding fails. transport then keeps its earlier value, -1
		// until the first successful load.
		completeLoad();
	}
}
