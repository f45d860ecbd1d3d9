package com.pelvaro.ima.Plugins.Rm2Plugin.listeners;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

/**
 * Receives a subscription event as a ImaEvent for the handler to unpack.
 */
public interface SubscriptionEventHandler
{
    public void eventReceived(ImaEvent dataMessage);
}
