/*
 * Debug action for SummaryDbProcessor that reports one action name; handleAction accepts that name
 * without any effect.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.processors;

import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;

class SummaryDbDebugListener
    implements NamedActionHandler
{
    private final SummaryDbProcessor processor;
    
    SummaryDbDebugListener(SummaryDbProcessor p)
    {
        this.processor = p;
    }
    public String[] getNames()
    {
        return new String[]{ "Show SummaryDBProcessor Listeners" };
    }
    public void handleAction(String action)
    {
        if (action.equals("Show SummaryDBProcessor Listeners"))
	{
	}
    }
}
