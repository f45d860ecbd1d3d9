/*
 * Scorer callback that reads an integer list for the event through the plugin's runtime SAL and
 * turns the presence of four flag constants into plugin-wide settings. It also settles the owner's
 * pending callback. The callback is delivered and cleared when the multiserver flag is off or the
 * read fails, and kept while pending FTA processing runs when the flag is on. The read's result
 * value is returned unchanged.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import java.util.Vector;

class ServerStateListener implements Scorer
{
    private final MetaFramePubAppPlugin owner;

    ServerStateListener(MetaFramePubAppPlugin plugin)
    {
        owner = plugin;
    }

    public int compare(ImaEvent context)
    {
        Vector extraData = new Vector(10);

        OperationResult r = MetaFramePubAppPlugin.getRuntimeSal(owner).readIntList(context, extraData);

        if (r.value == OperationResult.IMA_RESULT_SUCCESS)
        {
            // determine what flags were set...
			int MPS_FLAG = 0x001D0001;
			int MULTISERVER_ENABLED_FLAG = 0x001D0002;
			int LIMITED_EDITION_FLAG = 0x00400000;
			int ANON_ACCESS_FLAG = 0x00240001;

            // Vector.contains compares with equals, so Integer values match; a list holding only
            // MPS_FLAG enables publishing and sets the other three settings to false.
            MetaFramePubAppPlugin.setPublishingEnabled(extraData.contains(new Integer(MPS_FLAG)));
            MetaFramePubAppPlugin.setMultiServerEnabled(extraData.contains(new Integer(MULTISERVER_ENABLED_FLAG)));

            if (MetaFramePubAppPlugin.isMultiServerFlag() && MetaFramePubAppPlugin.getPendingCallback(owner) != null)
            {
                // With multiserver on, the callback is kept, and pending FTA processing runs only
                // when a selection refresh is pending.
                if (MetaFramePubAppPlugin.isPendingSelectionRefresh(owner))
                    MetaFramePubAppPlugin.processPendingFta(owner);
            }
            else if (!MetaFramePubAppPlugin.isMultiServerFlag() && MetaFramePubAppPlugin.getPendingCallback(owner) != null)
            {
                MetaFramePubAppPlugin.getPendingCallback(owner).onEvent(null, MetaFramePubAppPlugin.getInstanceStatic());
                MetaFramePubAppPlugin.setPendingCallback(owner, null);
            }

            MetaFramePubAppPlugin.setLimitedEdition(extraData.contains(new Integer(LIMITED_EDITION_FLAG)));
            MetaFramePubAppPlugin.setFlagSet(extraData.contains(new Integer(ANON_ACCESS_FLAG)));
        }
        else
        {
            //  if the query fails, deliver fta failure...
            if (MetaFramePubAppPlugin.getPendingCallback(owner) != null)
            {
                MetaFramePubAppPlugin.getPendingCallback(owner).onEvent(null, MetaFramePubAppPlugin.getInstanceStatic());
                MetaFramePubAppPlugin.setPendingCallback(owner, null);
            }
        }

        return r.value; 
    }
}
