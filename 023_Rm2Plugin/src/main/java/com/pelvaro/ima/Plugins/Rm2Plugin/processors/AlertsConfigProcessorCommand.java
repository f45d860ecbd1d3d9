/*
 * Offers one debug action name for AlertsConfigProcessor and, when that exact name arrives, calls
 * the processor's package-level pruneKeysOf; any other action string is ignored.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.processors;

import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;

class AlertsConfigProcessorCommand implements NamedActionHandler {
   AlertsConfigProcessorCommand(AlertsConfigProcessor processor) {
      this.processor = processor;
   }

   public String[] getNames() {
      return new String[] { "Show AlertsConfigProcessor Listeners" };
   }

   public void handleAction(String action) {
      // The comparison is case-sensitive and throws on a null action.
      if (action.equals("Show AlertsConfigProcessor Listeners")) {
         AlertsConfigProcessor.pruneKeysOf(processor);
      }
   }

   private final AlertsConfigProcessor processor;
}
