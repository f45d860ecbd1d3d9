/*
 * Wraps an SmsUser as a LabeledItem, using the device name both as the value and as the text
 * shown.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

import com.pelvaro.ima.Ext.Framework.callbacks.LabeledItem;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.SmsUser;

class SmsDeviceAdapter implements LabeledItem
{
	SmsUser smsDevice;

	private final GroupEditView owner;

	public SmsDeviceAdapter(GroupEditView view, SmsUser device)
	{
		owner = view;
		smsDevice = device;
	}

	public String getValue()
	{
		return smsDevice.name;
	}

	public String getDisplayText()
	{
		return smsDevice.name;
	}
}
