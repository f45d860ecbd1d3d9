package com.pelvaro.ima.Plugins.Rm2Plugin.listeners;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/**
 * Handles subscription events.
 */
public interface SubscriptionListener
{
    /*
     * This method is called to process a subscription event
     */
    public void processSubscriptionEvent(ImaEvent eventMsg);

    /*
     * This method is called when an item is added
     */
    public void itemAdded(ResourceTreeNode newItem);
    /*
     * This method is called when an item is removed
     */
    public void itemRemoved(ResourceTreeNode removedItem);

    /*
     * This method is called when a subscription is updated
     */
    public void subscriptionUpdated(ImaEvent updateRequestMsg);
    /*
     * This method is called when a subscription is removed
     */
    public void subscriptionRemoved(ImaEvent removeInfoMsg);
}
