/*
 * Single no-argument callback for the completion of all blocking initialisation.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.listeners;

public interface InitialisationListener
{
    public void allBlockingInitialisationCompleted();
}
