package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import com.pelvaro.ima.Ext.Framework.DataTypes.KeyHandlerBase;
import com.pelvaro.ima.Ext.Framework.Tools.Licensing;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionFilter;

/**
 * Rebuilds the owner's server version filters from its checkboxes on key 16, and closes the filter
 * dialog on any key except 32.
 */
class ShadowHotkeyHandler extends KeyHandlerBase
{
    private final ServerFilterPanel owner;

    ShadowHotkeyHandler(ServerFilterPanel owner, int keyTypes)
    {
        super(keyTypes);
        this.owner = owner;
    }

    public boolean onKey(int vk) {
        if (vk == 16) {
            // Rebuild the version filters from the checked boxes.
            owner.servers.clear();

            if (owner.mf40CheckBox.isSelected()) {
                ServerVersionFilter server = new ServerVersionFilter();
                server.setMajorVersion(4);
                server.setMinorVersion(0);
                server.setPlatform(2);
                server.setArchitecture((short) 0);
                owner.servers.add(server);
            }
            if (owner.mf50CheckBox.isSelected()) {
                ServerVersionFilter server = new ServerVersionFilter();
                server.setMajorVersion(5);
                server.setMinorVersion(0);
                server.setPlatform(2);
                server.setArchitecture((short) 0);
                owner.servers.add(server);
            }
            if (owner.mf51CheckBox.isSelected()) {
                ServerVersionFilter server = new ServerVersionFilter();
                server.setMajorVersion(5);
                server.setMinorVersion(2);
                server.setPlatform(2);
                server.setArchitecture((short) 0);
                owner.servers.add(server);
            }
            if (owner.bit64CheckBox.isSelected()) {
                // Same version 5.2 and platform as the box above, but with architecture 9 instead
                // of 0.
                ServerVersionFilter server = new ServerVersionFilter();
                server.setMajorVersion(5);
                server.setMinorVersion(2);
                server.setPlatform(2);
                server.setArchitecture((short) 9);
                owner.servers.add(server);
            }

            // Applies the rebuilt list, which may be empty if no box is checked.
            owner.filterHandler.applyFilter(owner.servers);
        }

        //Common logic
        if (vk != 32)
            Licensing.getInstance().closeDialog(owner.filterDialog);

        // Always reports the key as handled.
        return true;
    }
}
