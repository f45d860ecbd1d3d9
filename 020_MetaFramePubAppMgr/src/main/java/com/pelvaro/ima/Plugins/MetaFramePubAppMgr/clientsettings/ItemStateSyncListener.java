/*
 * Ties two Start-menu controls of a ClientSettingsPanel to addToStartMenuCheck, enabling them only
 * while that box is both enabled and checked.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemStateSyncListener implements ItemListener
{

    private final ClientSettingsPanel container;

    ItemStateSyncListener(ClientSettingsPanel panel)
    {
        container = panel;
    }

    public void itemStateChanged(ItemEvent e)
    {
        // A box that is checked but itself disabled still yields false, so both controls are
        // disabled.
        boolean enabled = container.addToStartMenuCheck.isEnabled2() && container.addToStartMenuCheck.isChecked();
        container.placeUnderProgramsFolderCheck.setEnabled2(enabled);
        container.startMenuFolderField.setEnabled2(enabled);
    }
}
