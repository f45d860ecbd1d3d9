/*
 * Debug action for SmtpProcessor offering one action name; choosing it logs the processor's
 * listener vector under a fixed label via MemoryMonitor.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.processors;

import com.pelvaro.ima.Plugins.Rm2Plugin.harness.MemoryMonitor;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;

///
/// Debugging ActionHandler
///

class SmtpDebugListener
    implements NamedActionHandler
{
    private final SmtpProcessor processor;
    
    SmtpDebugListener(SmtpProcessor p)
    {
        this.processor = p;
    }

    public String[] getNames()
    {
        return new String[]{ "Show Smtp Processor Listeners" };
    }

    public void handleAction(String action)
    {
        // Matches by exact, case-sensitive string equality; a null action throws.
        if (action.equals("Show Smtp Processor Listeners"))
	{
            MemoryMonitor.logVectorState("SmtpProcessor Listeners -> ",
                                            processor.listeners);
	}
    }
}
