/*
 * Disk-operations rule: a ContextSwitches variant with rule id 8, a default high threshold of 100
 * and low of 0, checked in getExtraData.
 */
package com.pelvaro.ima.Ext.LMSRules;

import java.util.Vector;

public class DiskOps extends ContextSwitches
{

    public DiskOps()
    {
        ruleName = "DiskOps";
        ruleId = 8;
        highThreshold = 100;
        lowThreshold = 0;
    }

    public String getPanelClassName()
    {
        return "com.pelvaro.ima.Ext.LMSRules.DiskOpsPanel";
    }

    /**
     * Only the first failing check is reported, in this order: negative high, high not above low,
     * negative low. For high 5 and low 5, THRESHOLDERR is added and the High control is returned.
     */
    public Object getExtraData(Vector vector)
    {
        Object obj = null;
        if(highThreshold < 0)
        {
            obj = panel.getValue((Object) "High");
            vector.addElement(RuleBase.translate("DISKOPSRANGEERROR"));
        } else
        if(highThreshold <= lowThreshold)
        {
            obj = panel.getValue((Object) "High");
            vector.addElement(RuleBase.translate("THRESHOLDERR"));
        } else
        if(lowThreshold < 0)
        {
            obj = panel.getValue((Object) "Low");
            vector.addElement(RuleBase.translate("DISKOPSRANGEERROR"));
        }
        return obj;
    }
}
