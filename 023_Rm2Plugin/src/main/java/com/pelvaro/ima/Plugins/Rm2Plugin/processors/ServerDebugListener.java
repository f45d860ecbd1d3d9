/*
 * Debug action for ServerProcessor that offers a single action name and, when that name arrives,
 * logs the processor's listener vector under a fixed label through MemoryMonitor.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.processors;

import com.pelvaro.ima.Plugins.Rm2Plugin.harness.MemoryMonitor;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;

///
/// Debugging ActionHandler
///

class ServerDebugListener
    implements NamedActionHandler
{
    private final ServerProcessor processor;

    ServerDebugListener(ServerProcessor p)
    {
        this.processor = p;
    }

    public String[] getNames()
    {
        return new String[]{ "Show Server Processor Listeners" };
    }

    public void handleAction(String action)
    {
        // A null action throws from equals; other names are ignored.
        if (action.equals("Show Server Processor Listeners"))
	{
            MemoryMonitor.logVectorState("ServerProcessor Listeners -> ",
                                            processor.listeners);
        }
    }
}
