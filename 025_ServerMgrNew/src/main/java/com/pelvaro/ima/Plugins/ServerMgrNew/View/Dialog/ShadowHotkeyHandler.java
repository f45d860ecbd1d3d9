/*
 * Handles a key code for the server filter dialog. Value 16 rebuilds the owner's version list from
 * its four check boxes and hands it to the controller; any value other than 32 then closes the
 * filter dialog.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.MFServerSAL.OsVersion;

class ShadowHotkeyHandler extends InputBinding
{
    private final ServerFilterPanel owner;

    ShadowHotkeyHandler(ServerFilterPanel owner, int keyTypes)
    {
        super(keyTypes);
        this.owner = owner;
    }

    /**
     * Value 32 neither rebuilds nor closes, and every value returns true.
     */
    public boolean matches(int vk) {
        if (vk == 16) {
            // Rebuild the version filters from the checked boxes.
            owner.servers.clear();

            // Each checked box adds one OsVersion with platform id 2. The last two boxes both give
            // version 5.2 and differ only in platform, 0 versus 9, so checking both adds two
            // entries.
            if (owner.mf40CheckBox.isSelected()) {
                OsVersion server = new OsVersion();
                server.setMajorVersion(4);
                server.setMinorVersion(0);
                server.setPlatformId(2);
                server.setPlatform((short) 0);
                owner.servers.add(server);
            }
            if (owner.mf50CheckBox.isSelected()) {
                OsVersion server = new OsVersion();
                server.setMajorVersion(5);
                server.setMinorVersion(0);
                server.setPlatformId(2);
                server.setPlatform((short) 0);
                owner.servers.add(server);
            }
            if (owner.mf51CheckBox.isSelected()) {
                OsVersion server = new OsVersion();
                server.setMajorVersion(5);
                server.setMinorVersion(2);
                server.setPlatformId(2);
                server.setPlatform((short) 0);
                owner.servers.add(server);
            }
            if (owner.bit64CheckBox.isSelected()) {
                OsVersion server = new OsVersion();
                server.setMajorVersion(5);
                server.setMinorVersion(2);
                server.setPlatformId(2);
                server.setPlatform((short) 9);
                owner.servers.add(server);
            }

            // The controller receives the owner's own list object, cleared and refilled above.
            owner.controller.setSelectedFilters(owner.servers);
        }

        //Common logic
        if (vk != 32)
            ImaContext.getService().closeDialog(owner.filterDialog);

        return true;
    }
}
