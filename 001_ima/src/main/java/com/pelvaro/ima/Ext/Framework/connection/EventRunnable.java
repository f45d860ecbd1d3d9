/*
 * Carries one event and its plugin so receiveEvent can run the plugin's private dispatch later, on
 * a new thread or the Swing event thread.
 */
package com.pelvaro.ima.Ext.Framework.connection;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

/**
 * Runs the plugin's event dispatch for one message.
 */
class EventRunnable implements Runnable
{
    private final EventPlugin owner;
    private final ImaEvent message;
    
    EventRunnable( EventPlugin _owner, ImaEvent _msg )
    {
        owner = _owner; message = _msg;
    }
    public void run()
    {
        // The dispatch result code is dropped because run returns void.
        EventPlugin.invokeHandleEvent( owner, message );
    }
}
