package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Ext.Widgets.label.FocusLabel;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

/**
 * Panel that holds settings for the SDB alert section
 * <P>
 * This is a child panel of SummaryDbConfigView<BR>
 * Panel children: none<BR>
 * Panel parent: SummaryDbConfigView<BR>
 */
class AlertPanel extends JPanel
{
	/**
	 * Constructs the panel and builds the layout
	 */
	public AlertPanel(SummaryDbConfigView p_owner)
	{
		owner = p_owner;

		// These texts must be loaded before buildLayout, which uses them in the labels and
		// accessible names.
		alertText = RmPlugin.getString("SDBCONFIG_MAIN_ALERT_TEXT");
		emailText = RmPlugin.getString("SDBCONFIG_MAIN_ALERT_EMAIL");
		smsText = RmPlugin.getString("SDBCONFIG_MAIN_ALERT_SMS");
		snmpText = RmPlugin.getString("SDBCONFIG_MAIN_ALERT_SNMP");
		
		buildLayout();
	}

	/**
	 * Builds the UI for this pane.
	 */
	private void buildLayout()
	{
		setLayout(new GridBagLayout());

		String border = RmPlugin.getString("SDBCONFIG_MAIN_ALERT_BORDER");
		setBorder(new TitledBorder(border));

		// Each toggle shows its state only as ON or OFF text and starts at OFF; the setters below
		// change that text and nothing else.
		emailToggle = new FocusLabel(RmPlugin.getString("SDBCONFIG_MAIN_ALERT_OFF"));
		emailToggle.getAccessibleContext().setAccessibleName(alertText + " " + emailText + " " + emailToggle.getText());
		smsToggle = new FocusLabel(RmPlugin.getString("SDBCONFIG_MAIN_ALERT_OFF"));
		smsToggle.getAccessibleContext().setAccessibleName(alertText + " " + smsText + " " + smsToggle.getText());
		snmpToggle = new FocusLabel(RmPlugin.getString("SDBCONFIG_MAIN_ALERT_OFF"));
		snmpToggle.getAccessibleContext().setAccessibleName(alertText + " " + snmpText + " " + snmpToggle.getText());

		// Order matters: the alert caption comes first, then a label and toggle for each channel.
		// Only the SNMP toggle uses fullRowConstraints.
		add(new JLabel(alertText), SummaryDbConfigView.baseConstraints);
		add(new JLabel(emailText), SummaryDbConfigView.baseConstraints);
		add(emailToggle, SummaryDbConfigView.baseConstraints);
		add(new JLabel(smsText), SummaryDbConfigView.baseConstraints);
		add(smsToggle, SummaryDbConfigView.baseConstraints);
		add(new JLabel(snmpText), SummaryDbConfigView.baseConstraints);
		add(snmpToggle, SummaryDbConfigView.fullRowConstraints);
	}

	/**
	 * Sets the value of the <CODE>emailToggle</CODE> checkbox
	 */
	public void setEmailAlert(boolean p_alerted)
	{
		// true shows the ON text and false the OFF text; the SMS and SNMP setters follow the same
		// pattern.
		if(p_alerted)
		{
			emailToggle.setText(RmPlugin.getString("SDBCONFIG_MAIN_ALERT_ON"));
		}
		else
		{
			emailToggle.setText(RmPlugin.getString("SDBCONFIG_MAIN_ALERT_OFF"));
		}
		// The accessible name embeds the toggle's text, so it is rebuilt after every change;
		// otherwise a screen reader would announce the old state.
		emailToggle.getAccessibleContext().setAccessibleName(alertText + " " + emailText + " " + emailToggle.getText());
	}

	/**
	 * Sets the value of the <CODE>smsToggle</CODE> checkbox
	 */
	public void setSmsAlert(boolean p_alerted)
	{
		if(p_alerted)
		{
			smsToggle.setText(RmPlugin.getString("SDBCONFIG_MAIN_ALERT_ON"));
		}
		else
		{
			smsToggle.setText(RmPlugin.getString("SDBCONFIG_MAIN_ALERT_OFF"));
		}
		smsToggle.getAccessibleContext().setAccessibleName(alertText + " " + smsText + " " + smsToggle.getText());
	}

	/**
	 * Sets the value of the <CODE>snmpToggle</CODE> checkbox
	 */
	public void setSnmpAlert(boolean p_alerted)
	{
		if(p_alerted)
		{
			snmpToggle.setText(RmPlugin.getString("SDBCONFIG_MAIN_ALERT_ON"));
		}
		else
		{
			snmpToggle.setText(RmPlugin.getString("SDBCONFIG_MAIN_ALERT_OFF"));
		}
		snmpToggle.getAccessibleContext().setAccessibleName(alertText + " " + snmpText + " " + snmpToggle.getText());
	}

	/**
	 * Pointer to the toggle checkbox that indicates whether alerts will be sent via e-mail
	 */
	private FocusLabel emailToggle;

	/**
	 * Pointer to the toggle checkbox that indicates whether alerts will be sent via SMS
	 */	
	private FocusLabel smsToggle;

	/**
	 * Pointer to the toggle checkbox that indicates whether alerts will be sent via SNMP
	 */	
	private FocusLabel snmpToggle;

	/**
	 * Text to describe the alert section
	 */
	private String alertText;

	/**
	 * Text to describe the email part of the alert section
	 */
	private String emailText;

	/**
	 * Text to describe the sms part of the alert section
	 */
	private String smsText;

	/**
	 * Text to describe the snmp part of the alert section
	 */
	private String snmpText;

	/**
	 * Pointer to the owner - i.e. the dialog that contains this widget
	 */
	private final SummaryDbConfigView owner;
	
}
