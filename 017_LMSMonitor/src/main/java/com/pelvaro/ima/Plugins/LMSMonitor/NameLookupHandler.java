package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
 * This handles remote name-by-UID requests: it caches names that resolve and reports every outcome
 * to the plugin.
 */
public class NameLookupHandler implements Scorer
{
    /******************************************************************************
     * Private Members
     ******************************************************************************/

    /** The plugin which receives the lookup results. */
    private final LMSMonitorPlugin owner;

    

    /******************************************************************************
     * Public Methods
     ******************************************************************************/

    /**
    * Class constructor.
    */
    public NameLookupHandler ( LMSMonitorPlugin owner )
    {
        this.owner = owner;
    }

    /**
    * Process Remote IMA requests that have been sent to a server.
    * @param request The request that contains details about the task
    * and data to be used to process the request.
    */
    public int compare ( ImaEvent request )
    {
        // Does this handler understand the type of request?
        switch( request.getEventId() & 0x7fff )
        {
            // Name lookup by UID
            case 14:

                //资源名称
                StringValue nameResponse = new StringValue();

                // This code is reached when the message number, with bit 15 and above cleared by
                // the 0x7fff mask, is 14. For example, 0x800E also lands here.
                OperationResult errorInfo =
                    owner.serverSal.GetNameByUID_R ( request, nameResponse );

                // Only success updates the cache. A failed lookup leaves any earlier entry for
                // that server in place.
                if ( errorInfo.value == OperationResult.IMA_RESULT_SUCCESS )
                {
                    // Resolution was successful, so cache the name.
                    HexId server = (HexId) request.getPayload();
                    // The request data must be the Uid that was looked up, since the cast throws
                    // ClassCastException otherwise.
                    LMSMonitorPlugin.getNameCache(owner).put( server, nameResponse.toString() );
                }

                // The result is reported on both success and failure, with whatever text the name
                // holder has.
                owner.showTestResult( errorInfo, nameResponse.toString() );

                break;
        }

        // Every request returns 0, including message numbers this handler ignores.
        return 0;
    }
}
