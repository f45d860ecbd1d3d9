/*
 * Dispatches the plugin's button and menu commands by their action-command string: "Test" asks for
 * the state of the server chosen through the plugin's helper, "AppList" enables the test button
 * once the server combo has a selection, "StartLog" and "StopLog" set the static current tab and
 * subscribe or unsubscribe on the plugin's remote access, and "ClearLog" and "SaveLog" empty the
 * static log area or write its text to a file the user picks. Any other command falls through
 * every branch and does nothing.
 */
package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.Framework.DataTypes.ServerId;
import com.pelvaro.ima.Ext.Widgets.chooser.SaveFileDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

class MonitorCommandListener implements ActionListener {
    MonitorCommandListener(LMSMonitorPlugin plugin) {
        this.plugin = plugin;
    }

    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();

        if (command.equals("Test")) {
            ServerId server =
                LMSMonitorPlugin.
                 getLmsHelperOf(this.plugin).getSelectedServer();
            // With no server selected, the click has no effect.
            if (server != null) {
                this.plugin.requestServerState(server);
            }
        } else if (command.equals("AppList")) {
            // Test button to become enabled when a server is selected
            if (this.plugin.serverCombo.getSelectedItem() != null) {
                this.plugin.testButton.setEnabled(true);
            }
        } else if (command.equals("StartLog")) {
            // StartLog sets the tab to 1 and StopLog sets it back to 0, so the flag changes
            // together with the subscription.
            LMSMonitorPlugin.currentTab = 1;
            // Uses the same first two short codes as the unsubscribe call below.
            this.plugin.remoteAccess.subscribe((short) 17,
                                                      (short) 259,
                                                      2);
        } else if (command.equals("StopLog")) {
            LMSMonitorPlugin.currentTab = 0;
            this.plugin.remoteAccess.unsubscribe((short) 17,
                                                       (short) 259);
        } else if (command.equals("ClearLog")) {
            // Replacing the range from 0 to the document length with null empties the whole log.
            LMSMonitorPlugin.logArea.replaceRange(null, 0,
                                           LMSMonitorPlugin.logArea.
                                           getDocument().
                                           getLength());
        } else if (command.equals("SaveLog")) {
            SaveFileDialog dialog = new SaveFileDialog("", this.plugin, 3, false, false,
                                           (short) 0);
            // Only a dialog result of 0 goes on to the write; any other result ends the command.
            if (dialog.showDialog(null) == 0) {
                File file = dialog.getSelectedFile();
                if (file != null) {
                    try {
                        BufferedWriter writer = new BufferedWriter(
                            new FileWriter(file));
                        // The finally block closes the writer even if write throws; an IOException
                        // from opening, writing or closing is only printed.
                        try {
                            writer.write(LMSMonitorPlugin.logArea.getText());
                        } finally {
                            writer.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private final LMSMonitorPlugin plugin;
}
