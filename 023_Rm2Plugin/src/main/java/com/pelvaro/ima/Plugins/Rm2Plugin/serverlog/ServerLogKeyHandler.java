package com.pelvaro.ima.Plugins.Rm2Plugin.serverlog;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

/**
 * Keyboard handling class for the RM server log window
 */
class ServerLogKeyHandler extends InputBinding
{
    /**
     * RM server log view associated with this keyboard handler
     */
    private final ServerLogView view;

    /**
     * Default constructor
     *
     * @param owner the window owner
     * @param context the keyboard context
     */
    ServerLogKeyHandler(ServerLogView owner, int context)
    {
        super(context);

        // The handler keeps a reference to its view so that a key command can close that view's
        // window.
        view = owner;
    }

    /**
     * method to handle messages from the framework
     *
     * @param command the framework command code
     *
     * @return true the command was handled
     */
    public boolean matches(int command)
    {
        // command 4 closes the window
        if(command == 4)
        {
            view.closeWindow();
        }

        // True is returned for every command, not only for 4, so every key in this context is
        // reported as handled.
        return true;
    }
}
