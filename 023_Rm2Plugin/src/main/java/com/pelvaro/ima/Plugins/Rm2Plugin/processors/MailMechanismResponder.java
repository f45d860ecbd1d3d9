package com.pelvaro.ima.Plugins.Rm2Plugin.processors;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.Result;
import com.pelvaro.ima.Ext.Framework.comm.ResponseHandler;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.sal.RmAlertsAutoSalClient;

class MailMechanismResponder
    implements ResponseHandler
{
    private final SmtpProcessor processor;
    MailMechanismResponder(SmtpProcessor p)
    {
        this.processor = p;
    }
    public int resolveMailMechanism(DataMessage msg)
    {
        RmAlertsAutoSalClient rmAlertsSal;
        Result result;
        IntHolder mechanism;
        rmAlertsSal = new RmAlertsAutoSalClient(RmPlugin.getInstance());
        mechanism = new IntHolder();
        result = rmAlertsSal.encodePair(msg,
                                          mechanism);
        if (result.isSuccess() == true)
        {
            SmtpProcessor.setMailMechanism(processor, mechanism.value);
        }
        return result.code;
    }

}
