/*
 * Reads the SMTP server and recipient settings for alert mail, turns them into display strings for
 * views, and runs a configuration test. onActivate starts the chain through requestSettings.
 * handleServerSettings stores the host, port, auth mode and secure flag and then requests the
 * recipients, whose handler sets recipientsLoaded. testConfiguration sends a test request, and
 * handleTestSMTP shows the outcome in a dialog.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import javax.swing.JOptionPane;

import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.servercache.RmServerCache;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmAlertsAutoSalClient;

/**
 * Loads in two steps: server settings, then recipient settings. DataUpdated runs at the end of
 * the chain or at the first failure.
 */
public class SmtpConfigDocument extends BaseDocument {
	public static final int STATE_NONE = 0;
	public static final int STATE_ACTIVE = 1;

	/**
	 * Fields stay null or zero until their reply decodes, so the recipient getters return null
	 * until recipientsLoaded is true.
	 */
	private String host;
	private int port;
	private int authMode = 0;
	private boolean secure;

	private String fromAddress;
	private String toAddress;
	private String ccAddress;
	private String bccAddress;

	private RmAlertsAutoSalClient messages = new RmAlertsAutoSalClient(RmPlugin
			.getInstance());

	private boolean recipientsLoaded = false;

	public SmtpConfigDocument(ResourceTreeNode document) {
		super(document);
		setupViews();
	}

	public String getHost() {
		return host;
	}

	/**
	 * Shows 0 before the server settings arrive.
	 */
	public String getPortText() {
		return "" + port;
	}

	public String getAuthModeText() {
		// An authMode of 0 reads as no, and any other value reads as yes.
		return (authMode == 0) ? RmPlugin.getString("ALERT_HANDLER_SMTP_NO")
				: RmPlugin.getString("ALERT_HANDLER_SMTP_YES");
	}

	public String getSecureText() {
		return (secure) ? RmPlugin.getString("ALERT_HANDLER_SMTP_YES")
				: RmPlugin.getString("ALERT_HANDLER_SMTP_NO");
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public String getToAddress() {
		return toAddress;
	}

	public String getCcAddress() {
		return ccAddress;
	}

	public String getBccAddress() {
		return bccAddress;
	}

	public boolean isRecipientsLoaded() {
		return recipientsLoaded;
	}

	/**
	 * Binds the reply handlers for the messages this document receives.
	 */
	public void setupViews() {
		createMapping(messages.getChannel(), (short) 0x65, "handleRecipientSettings");
		createMapping(messages.getChannel(), (short) 0x63, "handleServerSettings");
		createMapping(messages.getChannel(), (short) 0x69, "handleTestSMTP");
	}

	/**
	 * Requests update of UI from the specified data source.
	 */
	public void onActivate() {
		requestSettings();
	}

	public void requestSettings() {
		// serverSettings: String, int, int, String, String, boolean
		if (messages.encodeNull(this).isFailure()) {
			DataUpdated();
		}
	}

	public void handleServerSettings(ImaEvent reply) {

		StringValue hostParam = new StringValue();
		IntValue portParam = new IntValue();
		IntValue authModeParam = new IntValue();
		StringValue userNameParam = new StringValue();
		StringValue passwordParam = new StringValue();
		BooleanValue secureParam = new BooleanValue();

		// The holders must be passed in wire order: host, port, auth mode, user name, password,
		// secure.
		if (messages.encodeWideRecord(reply, hostParam, portParam,
				authModeParam, userNameParam, passwordParam, secureParam).isSuccess()) {
			host = hostParam.value;
			port = portParam.value;
			authMode = authModeParam.value;
			secure = secureParam.value;

			// Recipients are requested only after the server settings decode, so on success
			// DataUpdated fires once, at the end of the chain.
			requestRecipientSettings();
		} else {
			// A decode failure ends the chain here and leaves recipientsLoaded false.
			DataUpdated();
		}
	}

	public void requestRecipientSettings() {
		// recipient settings: from, to, cc, bcc
		if (messages.encodeFlag(this).isFailure()) {
			DataUpdated();
		}
	}

	public void handleRecipientSettings(ImaEvent reply) {

		// recipientSettings(String to, String cc, String bcc, String from), the order the edit
		// dialog's document writes and reads them in
		StringValue from = new StringValue();
		StringValue to = new StringValue();
		StringValue cc = new StringValue();
		StringValue bcc = new StringValue();

		// DataUpdated runs whether or not decoding succeeded; views can check isRecipientsLoaded
		// to tell which.
		if (messages.encodeQuad(reply, to, cc, bcc, from).isSuccess()) {
			recipientsLoaded = true;
			fromAddress = from.value;
			toAddress = to.value;
			ccAddress = cc.value;
			bccAddress = bcc.value;
		}
		DataUpdated();
	}

	/**
	 * Requests a test of the SMTP configuration; the outcome is reported
	 * by handleTestSMTP.
	 */
	public void testConfiguration() {
		OperationResult result = messages.encodeSize(this);

		// Only a failed send is reported here; a request that was sent reports through
		// handleTestSMTP.
		if (result.isFailure()) {
			String title = RmPlugin.getString("ALERT_HANDLER_SMTP_TESTCFG_TITLE");
			String message = RmPlugin
					.getFormattedString("ALERT_HANDLER_SMTP_TESTCFG_ERR",
							new String[] { result.getMessage() });
			ImaContext.getService().showInfo(message, title, JOptionPane.ERROR_MESSAGE);
		}
	}

	public void handleTestSMTP(ImaEvent reply) {
		IntValue serverId = new IntValue(0);
		BooleanValue status = new BooleanValue(false);

		// Fills status first and then the server id.
		OperationResult result = messages.encodeRecordPair(reply, status, serverId);

		String title = RmPlugin.getString("ALERT_HANDLER_SMTP_TESTCFG_TITLE");
		String message = RmPlugin.getString("ALERT_HANDLER_SMTP_TESTCFG_OK");
		// The message defaults to success, and the branches below replace it.
		int type = JOptionPane.INFORMATION_MESSAGE;

		if (result.isSuccess()) {
			// A decoded status of false gives the failed message, naming the server looked up in
			// RmServerCache by the returned id.
			if (!status.value) {
				String server = RmServerCache.getNameById(serverId.value);
				message = RmPlugin.getFormattedString(
						"ALERT_HANDLER_SMTP_TESTCFG_FAILED",
						new String[] { server });
				type = JOptionPane.ERROR_MESSAGE;
			}
		} else if (result.value == OperationResult.IMA_RESULT_TIMEOUT) {
			message = RmPlugin.getString("ALERT_HANDLER_SMTP_TESTCFG_TIMEOUT");
			type = JOptionPane.ERROR_MESSAGE;
		} else {
			message = RmPlugin.getFormattedString(
					"ALERT_HANDLER_SMTP_TESTCFG_ERR",
					new String[] { result.getMessage() });
			type = JOptionPane.ERROR_MESSAGE;
		}
		ImaContext.getService().showInfo(message, title, type);
	}

	public String toString() {
		return "SmtpConfigDocument : ";
	}
}
