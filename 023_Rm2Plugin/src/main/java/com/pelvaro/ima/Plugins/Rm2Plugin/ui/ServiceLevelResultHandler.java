/*
 * Receives the reply to the request that FeatureFlags.queryFlag sends and hands it to the waiting
 * thread through the ServiceLevelTarget payload, under that target's lock.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

class ServiceLevelResultHandler
    implements Scorer
{

    private final FeatureFlags featureFlags;

    ServiceLevelResultHandler(FeatureFlags featureFlags)
    {
        this.featureFlags = featureFlags;
    }

    public int compare(ImaEvent m)
    {
        ServiceLevelTarget target = (ServiceLevelTarget)m.getPayload();
        synchronized(target)
        {
            try
            {
                target.queried = FeatureFlags.toFlagValue(m) == 1;
                target.result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
            }
            catch(Exception exception) { }
            finally
            {
                // notify runs in finally, so the waiter is released even if decoding throws.
                // result is set to success even for an unknown answer, in which case queried is
                // false.
                target.notify();
            }
        }
        return 0;
    }
}
