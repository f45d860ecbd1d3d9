package com.pelvaro.ima.Plugins.Rm2Plugin.listeners;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataMessage;

/**
 * Receives a subscription event as a DataMessage for the handler to unpack.
 */
public interface SubscriptionEventHandler
{
    public void eventReceived(DataMessage dataMessage);
}
