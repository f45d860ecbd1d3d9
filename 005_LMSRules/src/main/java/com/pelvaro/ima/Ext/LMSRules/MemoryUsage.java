/*
 * Memory-usage rule with id 3. It keeps the thresholds set by its CPUUtil parent constructor and
 * validates them in getExtraData.
 */
package com.pelvaro.ima.Ext.LMSRules;

import java.util.Vector;

public class MemoryUsage extends CPUUtil
{

    public MemoryUsage()
    {
        ruleName = "MemoryUsage";
        ruleId = 3;
    }

    public String getPanelClassName()
    {
        return "com.pelvaro.ima.Ext.LMSRules.MemoryUsagePanel";
    }

    /**
     * Each bound must lie in 0..10000, and high must exceed low; only the first failure is
     * reported. High 40 with low 60 adds THRESHOLDERR and returns the High control. Null means all
     * checks passed.
     */
    public Object getExtraData(Vector vector)
    {
        Object obj = null;
        if(highThreshold > 10000 || highThreshold < 0)
        {
            obj = panel.getValue((Object) "High");
            vector.addElement(RuleBase.translate("MEMUTILRANGEERROR"));
        } else
        if(highThreshold <= lowThreshold)
        {
            obj = panel.getValue((Object) "High");
            vector.addElement(RuleBase.translate("THRESHOLDERR"));
        } else
        if(lowThreshold > 10000 || lowThreshold < 0)
        {
            obj = panel.getValue((Object) "Low");
            vector.addElement(RuleBase.translate("MEMUTILRANGEERROR"));
        }
        return obj;
    }
}
