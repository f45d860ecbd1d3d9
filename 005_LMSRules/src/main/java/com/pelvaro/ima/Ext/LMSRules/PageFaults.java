/*
 * Page-fault rule: a ContextSwitches variant with id 4, a default high threshold of 2000 and low
 * of 0, checked in getExtraData.
 */
package com.pelvaro.ima.Ext.LMSRules;

import java.util.Vector;

public class PageFaults extends ContextSwitches
{

    public PageFaults()
    {
        ruleName = "PageFaults";
        ruleId = 4;
        highThreshold = 2000;
        lowThreshold = 0;
    }

    public String getPanelClassName()
    {
        return "com.pelvaro.ima.Ext.LMSRules.PageFaultsPanel";
    }

    /**
     * Checks run in order, and only the first failure is reported: negative high, high not above
     * low, negative low. High 2000 with low 2500 adds THRESHOLDERR and returns the High control.
     * Null means valid.
     */
    public Object getExtraData(Vector vector)
    {
        Object obj = null;
        if(highThreshold < 0)
        {
            obj = panel.getValue((Object) "High");
            vector.addElement(RuleBase.translate("PAGEFAULTRANGEERROR"));
        } else
        if(highThreshold <= lowThreshold)
        {
            obj = panel.getValue((Object) "High");
            vector.addElement(RuleBase.translate("THRESHOLDERR"));
        } else
        if(lowThreshold < 0)
        {
            obj = panel.getValue((Object) "Low");
            vector.addElement(RuleBase.translate("PAGEFAULTRANGEERROR"));
        }
        return obj;
    }
}
