/*
 * Scorer callback passed to the handler with each schedule update; compare has the document's
 * handler encode a separator for the request and returns that result's value.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarmschedule;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

// Callback passed to the handler when sending schedule updates.

class ScheduleDocumentIndexer implements Scorer
{
    private final AlarmDataCaptureScheduleDocument document;

    ScheduleDocumentIndexer(AlarmDataCaptureScheduleDocument doc)
    {
        document = doc;
    }

    @Override
    public int compare(ImaEvent request)
    {
        return AlarmDataCaptureScheduleDocument.handlerOf(document).encodeSeparator(request).value;
    }
}
