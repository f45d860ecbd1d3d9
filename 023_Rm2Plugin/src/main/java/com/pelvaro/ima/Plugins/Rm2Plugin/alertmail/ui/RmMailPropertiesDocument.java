/*
 * Loads the global mail transport setting and writes it back on OK. onActivate sends a request,
 * and handleGlobalMailSettings stores the decoded int in transport and sets settingsLoaded. OnOK
 * sends that value and handleSetGlobalMailSettings checks the reply; a failed send or a failed
 * reply shows the transport error.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataTypeException;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmAlertsAutoSalClient;

public class RmMailPropertiesDocument extends BaseDocument {
	public final int STATE_NONE = 0;

	public final int STATE_ACTIVE = 1;

	RmAlertsAutoSalClient messages = new RmAlertsAutoSalClient(RmPlugin
			.getInstance());

	boolean settingsLoaded = false;

	/**
	 * Stays -1 until a reply decodes; OnOK sends it only when settingsLoaded is true, so -1 is
	 * never sent.
	 */
	int transport = -1;

	public RmMailPropertiesDocument(ResourceTreeNode document) {
		super(document);
		setupViews();
	}

	public boolean isLoaded() {
		return settingsLoaded;
	}

	/**
	 * Binds the reply handlers for the messages this document receives.
	 */
	public void setupViews() {
		createMapping(messages.getChannel(), (short) 0x61, "handleGlobalMailSettings");
		createMapping(messages.getChannel(), (short) 0x62, "handleSetGlobalMailSettings");
	}

	/**
	 * Requests the global mail settings.
	 */
	public void onActivate() {
		// messages.encodeEmpty requests mail settings.
		if (messages.encodeEmpty(this).isFailure()) {
			// A failed send refreshes the views at once rather than leaving them waiting, and
			// isLoaded stays false.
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
		
		// Views are refreshed on a decode failure too; isLoaded tells them whether transport holds
		// real data.
		DataUpdated();
	}
	
	protected void OnOK() throws DataTypeException {
		// Sends the current transport only once the settings have loaded.
		super.OnOK();
		// super.OnOK runs first, so if it throws DataTypeException nothing is sent.
		if(settingsLoaded && messages.encodeInt(this, transport).isFailure()){
			showTransportError();
		}
		
	}
	public void handleSetGlobalMailSettings(ImaEvent reply) {
		if(messages.encodeHeader(reply).isFailure()){
			showTransportError();
		}
	}
	
	private void showTransportError(){		
		ImaContext.getService().setIntProperty(RmPlugin.getString("ALERT_HANDLER_SET_MAIL_TRANSPORT_ERROR"), RmMessages.alertHandlerSetMailTransportError);
	}
	

	public String toString() {
		return "RmMailPropertiesDocument: ";
	}
}
