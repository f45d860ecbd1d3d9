/*
 * On any item change, refreshes the location panel's state. Then, if the isolate checkbox is
 * selected and isolation settings exist, copies their executable name and working directory into
 * the command-line and working-directory fields.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeHandler implements ItemListener
{
    private final ApplicationLocationPanel panel;

    ItemChangeHandler(ApplicationLocationPanel parent)
    {
        panel = parent;
    }

    public
    void itemStateChanged(ItemEvent e)
    {
        panel.refreshState();
        if (panel.isolateCheckBox.isSelected() && panel.isolationSettings.hasSettings())
        {
            String execName = panel.isolationSettings.getExecutableName();
            panel.commandLineField.setText(execName);
            String dirPath = panel.isolationSettings.getWorkingDirectory();
            panel.workingDirectoryField.setText(dirPath);
        }
    } // itemStateChanged
} // class ItemChangeHandler
