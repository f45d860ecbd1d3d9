package com.pelvaro.ima.Plugins.PluginMgr;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * Shows a message box on the Swing event thread for the socket thread, which must not open
 * dialogs itself. The type is a JOptionPane message type.
 */
class MessageDisplayTask implements Runnable
{
    private final IMASocketThread owner;
    private final String message;
    private final String title;
    private final int messageType;

    MessageDisplayTask(final IMASocketThread owner, final String message, final String title, final int messageType)
    {
        this.owner = owner;
        this.message = message;
        this.title = title;
        this.messageType = messageType;
    }

    public void run()
    {
        ImaContext.getService().showInfo(this.message, this.title, this.messageType);
    }
}
