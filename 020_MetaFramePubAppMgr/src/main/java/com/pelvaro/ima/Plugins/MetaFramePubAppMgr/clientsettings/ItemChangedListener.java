/*
 * On any item state change, selection or deselection alike, it calls setActive2(false) on its
 * ApplicationLocationPage and only then updateVisibility.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangedListener implements ItemListener
{

    private final ApplicationLocationPage container;

    ItemChangedListener(ApplicationLocationPage page)
    {
        container = page;
    }

    public void itemStateChanged(ItemEvent e)
    {
        container.setActive2(false);
        container.updateVisibility();
    }
}
