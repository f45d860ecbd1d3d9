/*
 * Page-swap rule: a ContextSwitches variant with id 6, a default high threshold of 100 and low of
 * 0, validated in getExtraData.
 */
package com.pelvaro.ima.Ext.LMSRules;

import java.util.Vector;

public class PageSwap extends ContextSwitches
{

    public PageSwap()
    {
        ruleName = "PageSwap";
        ruleId = 6;
        highThreshold = 100;
        lowThreshold = 0;
    }

    public String getPanelClassName()
    {
        return "com.pelvaro.ima.Ext.LMSRules.PageSwapPanel";
    }

    /**
     * Only the first failing check is reported, in this order: negative high, high not above low,
     * negative low. High 10 with low -1 passes the first two checks and returns the Low control
     * with PAGESWAPSRANGEERROR.
     */
    public Object getExtraData(Vector vector)
    {
        Object obj = null;
        if(highThreshold < 0)
        {
            obj = panel.getValue((Object) "High");
            vector.addElement(RuleBase.translate("PAGESWAPSRANGEERROR"));
        } else
        if(highThreshold <= lowThreshold)
        {
            obj = panel.getValue((Object) "High");
            vector.addElement(RuleBase.translate("THRESHOLDERR"));
        } else
        if(lowThreshold < 0)
        {
            obj = panel.getValue((Object) "Low");
            vector.addElement(RuleBase.translate("PAGESWAPSRANGEERROR"));
        }
        return obj;
    }
}
