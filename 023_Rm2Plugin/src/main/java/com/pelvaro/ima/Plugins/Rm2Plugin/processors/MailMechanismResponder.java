/*
 * Callback for SmtpProcessor.requestMailMechanism: compare decodes a mechanism number from the
 * reply event and, only on success, stores it in the processor it was built for, returning the
 * decode result's value either way.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.processors;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmAlertsAutoSalClient;

class MailMechanismResponder
    implements Scorer
{
    private final SmtpProcessor processor;
    MailMechanismResponder(SmtpProcessor p)
    {
        this.processor = p;
    }
    public int compare(ImaEvent msg)
    {
        RmAlertsAutoSalClient rmAlertsSal;
        OperationResult result;
        IntValue mechanism;
        rmAlertsSal = new RmAlertsAutoSalClient(RmPlugin.getInstance());
        mechanism = new IntValue();
        result = rmAlertsSal.encodePair(msg,
                                          mechanism);
        if (result.isSuccess() == true)
        {
            // Only the stored field changes here; no MailConfigListener is told, unlike in
            // handleMailMechanismChanged.
            SmtpProcessor.setMailMechanism(processor, mechanism.value);
        }
        return result.value;
    }

}
