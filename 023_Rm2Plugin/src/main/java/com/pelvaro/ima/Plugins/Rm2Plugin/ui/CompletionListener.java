/*
 * Callback told when a batch of service level queries finishes, with its data object.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

public interface CompletionListener
{
    public abstract void serviceLevelQueriesCompleted(Object obj);
}
