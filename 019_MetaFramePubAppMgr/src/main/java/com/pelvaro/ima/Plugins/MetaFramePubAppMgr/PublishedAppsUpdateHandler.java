/*
 * Dispatches an admin event through the plugin's event service, which fills a vector with Integer
 * codes. On success, four static permission flags on the plugin are set by whether each fixed code
 * appears in that vector. A pending callback is then either served by reloading the apps or
 * answered with the denied result and cleared. On failure the flags keep their old values, and any
 * pending callback gets the denied result.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.AdminEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Callback;
import com.pelvaro.ima.Ext.Framework.callbacks.ResultHandler;

import java.util.Vector;

class PublishedAppsUpdateHandler implements ResultHandler {
    private final PublishedAppPlugin owner;

    PublishedAppsUpdateHandler(PublishedAppPlugin owner) {

        this.owner = owner;

    }

    public int handle(AdminEvent event) {

        // Ten is only the starting capacity; the vector grows if the dispatch adds more codes.
        Vector vector = new Vector(10);

        ImaResult result = PublishedAppPlugin.getEventService(this.owner).dispatch(event, vector);

        if (result.code == ImaResult.IMA_RESULT_SUCCESS) {

            int viewPermission = 1900545;

            int modifyPermission = 1900546;

            int publishPermission = 4194304;

            int serverPermission = 2359297;

            // Vector.contains compares with equals, so a new Integer of the same value matches the
            // code the dispatch added. View permission is stored first because the branch below
            // reads it back through hasViewPermission.
            PublishedAppPlugin.setViewPermission(vector.contains(new Integer(viewPermission)));

            PublishedAppPlugin.setModifyPermission(vector.contains(new Integer(modifyPermission)));

            if ((PublishedAppPlugin.hasViewPermission()) && (PublishedAppPlugin.getPendingCallback(this.owner) != null)) {

                // With view permission the callback is not cleared here, and the apps reload only
                // when the plugin reports that a reload is needed.
                if (PublishedAppPlugin.isReloadNeeded(this.owner))

                    PublishedAppPlugin.reloadApps(this.owner);

            } else if ((!PublishedAppPlugin.hasViewPermission()) && (PublishedAppPlugin.getPendingCallback(this.owner) != null)) {

                PublishedAppPlugin.getPendingCallback(this.owner).invoke(null, PublishedAppPlugin.getDeniedResult());

                // Clearing the callback after it runs stops a later event from answering it again.
                PublishedAppPlugin.setPendingCallback(this.owner, (Callback) null);

            }

            PublishedAppPlugin.setPublishPermission(vector.contains(new Integer(publishPermission)));

            PublishedAppPlugin.setServerPermission(vector.contains(new Integer(serverPermission)));

        } else if (PublishedAppPlugin.getPendingCallback(this.owner) != null) {

            PublishedAppPlugin.getPendingCallback(this.owner).invoke(null, PublishedAppPlugin.getDeniedResult());

            PublishedAppPlugin.setPendingCallback(this.owner, (Callback) null);

        }

        // The dispatch result code is returned unchanged on both paths.
        return result.code;

    }

}
