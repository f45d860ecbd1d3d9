/*
 * Debug action, offered under one name, that logs the app folder listener Vector through
 * MemoryMonitor.logVectorState, labelled with the processor's toString text.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import com.pelvaro.ima.Plugins.Rm2Plugin.harness.MemoryMonitor;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;

/**
 * Debug action that logs the registered app folder listeners.
 */
class DebugFolderListenersHandler
    implements NamedActionHandler
{
    private final AppFolderNotificationProcessor owner;

    DebugFolderListenersHandler (AppFolderNotificationProcessor owner)
    {
        this.owner = owner;
    }

    public String [] getNames ()
    {
        return new String []
        {
            "Show App Folder Listeners"
        };
    }

    public void handleAction (String actionName)
    {
        // Only the single name from getNames triggers the log; any other name does nothing. The
        // log reads the processor's static fields, not the owner field.
        if (actionName.equals ("Show App Folder Listeners"))
        {
            MemoryMonitor.logVectorState
                (AppFolderNotificationProcessor.instance.toString (),
                 AppFolderNotificationProcessor.listeners);
        }
    }
}
