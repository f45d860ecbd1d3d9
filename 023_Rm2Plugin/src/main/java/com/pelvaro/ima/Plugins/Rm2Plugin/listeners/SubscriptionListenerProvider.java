/*
 * Single accessor returning a SubscriptionListener for the caller to use.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.listeners;

public interface SubscriptionListenerProvider
{
    public SubscriptionListener getSubscriptionListener();
}
