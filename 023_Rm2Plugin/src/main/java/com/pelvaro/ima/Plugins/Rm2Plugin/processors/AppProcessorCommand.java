/*
 * Debug action for ApplicationProcessor: it offers one name and, when that exact name is handled,
 * passes the processor's listener Vector to MemoryMonitor.logVectorState with a label prefix. It
 * reads the protected listeners field directly, which works because both classes share a package.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.processors;

import com.pelvaro.ima.Plugins.Rm2Plugin.harness.MemoryMonitor;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NullLogHandler;

class AppProcessorCommand extends NullLogHandler {
   AppProcessorCommand(ApplicationProcessor processor) {
      this.processor = processor;
   }

   public String[] getNames() {
      return new String[] { "Show App Processor Listeners" };
   }

   public void handleAction(String action) {
      if (action.equals("Show App Processor Listeners")) {
         MemoryMonitor.logVectorState("ApplicationProcessor Listeners -> ",
               processor.listeners);
      }
   }

   private final ApplicationProcessor processor;
}
