/*
 * Reloads the published applications. It detaches the plugin's reload listener from server events,
 * flags the plugin as reloading and reloads the apps, then rebuilds the tree either at once or
 * through an admin request.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminManager;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminRequest;
import com.pelvaro.ima.Ext.MFServerSAL.ServerEvents;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener implements ActionListener {

    private final PublishedAppPlugin owner;

    ReloadActionListener(PublishedAppPlugin plugin) {

        owner = plugin;

    }

    public void actionPerformed(ActionEvent event) {

        ServerEvents.removeListener(PublishedAppPlugin.getReloadListener(owner));

        // Clearing the stored reference after removal leaves the plugin holding no detached
        // listener.
        PublishedAppPlugin.setReloadListener(owner, (ActionListener)null);

        PublishedAppPlugin.setReloading(owner, true);

        PublishedAppPlugin.reloadApps(owner);

        // In a synchronous context the tree is initialized and the view refreshed right away;
        // otherwise a request owned by the plugin, with id 294, is stored on the plugin and then
        // submitted.
        if (AdminManager.getContext("").synchronous) {

            PublishedAppPlugin.getAppTree(owner).initialize();

            owner.refreshView();

        } else {

            PublishedAppPlugin.setReloadRequest(owner, new AdminRequest(owner));

            PublishedAppPlugin.getReloadRequest(owner).setRequestId(294);

            AdminManager.submit(PublishedAppPlugin.getReloadRequest(owner));

        }

    }

}
