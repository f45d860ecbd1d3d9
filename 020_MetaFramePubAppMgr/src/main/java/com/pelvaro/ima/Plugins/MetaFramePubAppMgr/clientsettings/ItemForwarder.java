/*
 * Hands every item state change, selected or deselected alike, to onSoundChanged of the
 * ClientRequirementsPage given at construction.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemForwarder implements ItemListener
{

    private final ClientRequirementsPage container;

    ItemForwarder(ClientRequirementsPage page)
    {
        container = page;
    }

    public void itemStateChanged(ItemEvent e)
    {
        container.onSoundChanged(e);
    }
}
