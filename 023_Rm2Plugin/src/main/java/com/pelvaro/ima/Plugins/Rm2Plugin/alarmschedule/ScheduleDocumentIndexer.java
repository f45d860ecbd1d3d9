package com.pelvaro.ima.Plugins.Rm2Plugin.alarmschedule;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataMessage;
import com.pelvaro.ima.Ext.Framework.events.MessageCallback;

// Callback passed to the handler when sending schedule updates.

class ScheduleDocumentIndexer implements MessageCallback
{
    private final AlarmDataCaptureScheduleDocument document;

    ScheduleDocumentIndexer(AlarmDataCaptureScheduleDocument doc)
    {
        document = doc;
    }

    @Override
    public int process(DataMessage request)
    {
        // The handler gets the status of encodeSeparator for each request it passes in as this
        // callback's result.
        return AlarmDataCaptureScheduleDocument.handlerOf(document).encodeSeparator(request).status;
    }
}
