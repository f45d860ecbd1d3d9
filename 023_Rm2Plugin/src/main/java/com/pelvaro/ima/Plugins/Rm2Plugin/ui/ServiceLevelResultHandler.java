package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.comms.ResponseHandler;

class ServiceLevelResultHandler
    implements ResponseHandler
{

    private final FeatureFlags featureFlags;

    ServiceLevelResultHandler(FeatureFlags featureFlags)
    {
        this.featureFlags = featureFlags;
    }

    /**
     * Wakes the thread waiting in queryFlag. notify sits in finally so the waiter wakes even if
     * decoding throws. An UNKNOWN answer is recorded as false with a successful result.
     */
    public int handleResponse(DataMessage m)
    {
        ServiceLevelTarget target = (ServiceLevelTarget)m.getUserData();
        synchronized(target)
        {
            try
            {
                target.queried = FeatureFlags.toFlagValue(m) == 1;
                target.result = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
            }
            catch(Exception exception) { }
            finally
            {
                target.notify();
            }
        }
        return 0;
    }
}
