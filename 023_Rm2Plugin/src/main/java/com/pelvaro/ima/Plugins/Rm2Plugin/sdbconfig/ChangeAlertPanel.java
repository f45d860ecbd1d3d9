package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

/**
 * Panel that allows the user to choose whether to send alerts.
 * <P>
 * This is a child panel of SummaryDbConfigChangeView<BR>
 * Panel children: none<BR>
 * Panel parent: SummaryDbConfigChangeView<BR>
 */
class ChangeAlertPanel extends JPanel
{
	/**
	 * Constructs the panel and builds the layout
	 */
	public ChangeAlertPanel(SummaryDbConfigChangeView p_owner)
	{
		owner = p_owner;
		buildLayout();
	}

	/**
	 * Builds the UI for this pane.
	 */
	private void buildLayout()
	{
		// txt is used twice: as the visible prompt label and as the prefix of each checkbox's
		// accessible name, so a screen reader hears the prompt with each choice.
		String txt = RmPlugin.getString("SDBCONFIG_CHANGE_ALERT_TEXT");

		setLayout(new GridBagLayout());

		String border = RmPlugin.getString("SDBCONFIG_CHANGE_BORDER_ALERT");
		setBorder(new TitledBorder(border));

		add(new JLabel(txt), SummaryDbConfigChangeView.baseConstraints);

		emailAlert = new JCheckBox(RmPlugin.getString("SDBCONFIG_CHANGE_EMAIL_ALERT"));
		// The description is looked up by the same resource key as the visible text.
		MnemonicUtil.setHotKey(emailAlert, RmPlugin.lookupString("SDBCONFIG_CHANGE_EMAIL_ALERT"));
		
		smsAlert = new JCheckBox(RmPlugin.getString("SDBCONFIG_CHANGE_SMS_ALERT"));
		MnemonicUtil.setHotKey(smsAlert, RmPlugin.lookupString("SDBCONFIG_CHANGE_SMS_ALERT"));
		
		snmpAlert = new JCheckBox(RmPlugin.getString("SDBCONFIG_CHANGE_SNMP_ALERT"));
		MnemonicUtil.setHotKey(snmpAlert, RmPlugin.lookupString("SDBCONFIG_CHANGE_SNMP_ALERT"));

		// These must run after the checkboxes get their text, since getText is read here; a prompt
		// "Send alerts" with a box "E-mail" gives the name "Send alerts E-mail".
		emailAlert.getAccessibleContext().setAccessibleName(txt + " " + emailAlert.getText());
		smsAlert.getAccessibleContext().setAccessibleName(txt + " " + smsAlert.getText());
		snmpAlert.getAccessibleContext().setAccessibleName(txt + " " + snmpAlert.getText());

		
		// Only the last checkbox takes fullRowConstraints; keep it last if boxes are added or
		// reordered.
		add(emailAlert, SummaryDbConfigChangeView.baseConstraints);
		add(smsAlert, SummaryDbConfigChangeView.baseConstraints);
		add(snmpAlert, SummaryDbConfigChangeView.fullRowConstraints);
	}

	/**
	 * Sets the state of the <CODE>emailAlert</CODE> checkbox
	 */
	void setEmailAlert(boolean p_emailAlert)
	{
		emailAlert.setSelected(p_emailAlert);
	}

	/**
	 * Sets the state of the <CODE>smsAlert</CODE> checkbox
	 */
	void setSmsAlert(boolean p_smsAlert)
	{
		smsAlert.setSelected(p_smsAlert);
	}

	/**
	 * Sets the state of the <CODE>snmpAlert</CODE> checkbox
	 */
	void setSnmpAlert(boolean p_snmpAlert)
	{
		snmpAlert.setSelected(p_snmpAlert);
	}

	/**
	 * Returns the value of the <CODE>emailAlert</CODE> checkbox
	 */
	boolean isEmailAlert()
	{
		// The getters read the checkbox state at call time; the panel keeps no copy.
		return emailAlert.isSelected();
	}

	/**
	 * Returns the value of the <CODE>smsAlert</CODE> checkbox
	 */
	boolean isSmsAlert()
	{
		return smsAlert.isSelected();
	}

	/**
	 * Returns the value of the <CODE>snmpAlert</CODE> checkbox
	 */
	boolean isSnmpAlert()
	{
		return snmpAlert.isSelected();
	}

	/**
	 * Pointer to the widget that lets the user select e-mail alerts
	 */
	JCheckBox emailAlert;

	/**
	 * Pointer to the widget that lets the user select sms alerts
	 */
	JCheckBox smsAlert;
	
	/**
	 * Pointer to the widget that lets the user select snmp alerts
	 */	
	JCheckBox snmpAlert;

	/**
	 * Pointer to the owner - i.e. the dialog that contains this widget
	 */
	private final SummaryDbConfigChangeView owner;
}
