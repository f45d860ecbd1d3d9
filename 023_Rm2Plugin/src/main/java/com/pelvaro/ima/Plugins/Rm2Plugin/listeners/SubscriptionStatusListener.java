package com.pelvaro.ima.Plugins.Rm2Plugin.listeners;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

/**
 * Receives subscription status changes as a ImaEvent for the handler to unpack.
 */
public interface SubscriptionStatusListener
{
    public void subscriptionChanged(ImaEvent subscriptionStatusMessage);
}
