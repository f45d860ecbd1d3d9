package com.pelvaro.ima.Plugins.Rm2Plugin.listeners;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataMessage;

/**
 * Receives subscription status changes as a DataMessage for the handler to unpack.
 */
public interface SubscriptionStatusListener
{
    public void subscriptionChanged(DataMessage subscriptionStatusMessage);
}
