/*
 * Debug action for SdbSchemaVersionProcessor that offers one action name and, when that name is
 * chosen, logs the processor's listener vector through MemoryMonitor.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.processors;

import com.pelvaro.ima.Plugins.Rm2Plugin.harness.MemoryMonitor;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;

///
/// Debugging ActionHandler
///

class SchemaDebugListener
    implements NamedActionHandler
{
    private final SdbSchemaVersionProcessor processor;
    
    SchemaDebugListener(SdbSchemaVersionProcessor p)
    {
        this.processor=p;
    }
    public String[] getNames()
    {
        return new String[]{ "Show Schema Version Change Listener" };
    }
    public void handleAction(String action)
    {
        // Calls equals on the action, so it must be non-null; any other name is ignored.
        if (action.equals("Show Schema Version Change Listener"))
	{
            MemoryMonitor.logVectorState(SdbSchemaVersionProcessor.instance.toString(),processor.listeners);
        }
    }
}
