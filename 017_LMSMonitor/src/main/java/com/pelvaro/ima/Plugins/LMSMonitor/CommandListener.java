package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Widgets.filechooser.ImaFileChooser;
import com.pelvaro.ima.Ext.Widgets.filechooser.ResolvedPath;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Handle action events from the server list, the test button (resolve server name
 * button) and the log commands.
 */
class CommandListener implements ActionListener
{
    /******************************************************************************
     * Private Members
     ******************************************************************************/

    /** The LMSMonitorPlugin object which created this object. */
    private final LMSMonitorPlugin owner;

    

    /******************************************************************************
     * Public Methods
     ******************************************************************************/

    /**
     * Return a new CommandListener object.
     */
    CommandListener( LMSMonitorPlugin parent )
    {
        owner = parent;
    }

    /**
     * Called when the user performs an action, including when a server is selected
     * from the list, when the test button is pressed, and when the user clicks the
     * log button.
     */
    public void actionPerformed( ActionEvent e )
    {
        // The command string selects the branch. Unmatched commands do nothing.
        String action = e.getActionCommand();

        // The server comes from the LMS service selection. With nothing selected, no name request
        // is sent.
        if (action.equals( "Test" ))
        {
            HexId server = LMSMonitorPlugin.getLmsService(owner).getSelectedServer();
            if (server != null)
                owner.sendNameResolution( server );
        }
        else if (action.equals( "AppList" ))
        {
            // The test button is enabled once a server is picked. No branch here disables it
            // again.
            if (owner.serverSelector.getSelectedItem() != null)
                owner.testButton.setEnabled( true );
        }
        else if (action.equals( "StartLog" ))
        {
            // The static state is set before subscribing, so it reads started even if the
            // subscribe call does not return normally.
            LMSMonitorPlugin.monitorState = 1;
            owner.remoteAccess.queryWithMode((short) 17, (short) 259, 2);
        }
        else if (action.equals( "StopLog" ))
        {
            // The state is set to stopped first, then the matching subscription is dropped with
            // the same two ids used in StartLog.
            LMSMonitorPlugin.monitorState = 0;
            owner.remoteAccess.update((short) 17, (short) 259);
        }
        else if (action.equals( "ClearLog" ))
            LMSMonitorPlugin.logArea.replaceRange( null, 0, LMSMonitorPlugin.logArea.getDocument().getLength() );
        else if (action.equals( "SaveLog" ))
        {
            ImaFileChooser oFileDlg = new ImaFileChooser("",
                                        owner,
                                        3, false, false, (short)0);

            // Only a dialog result of 0 goes on to write. Any other result leaves the file system
            // untouched.
            if( oFileDlg.showDialog(null, owner.getLocalizedString("SAVELOG")) == 0 )
            {
                ResolvedPath file = oFileDlg.getSelectedFile();
                if( file != null )
                {
                    // FileWriter truncates an existing file and writes with the platform
                    // default encoding. The whole log text is written in one call.
                    try( BufferedWriter writer = new BufferedWriter( new FileWriter( file.getPath() ) ) )
                    {
                        writer.write( LMSMonitorPlugin.logArea.getText() );
                    } catch( IOException ex ) { ex.printStackTrace(); }
                }
            }
        }
    }
}
