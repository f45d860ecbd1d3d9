package com.pelvaro.ima.Ext.CMCPAL;

import com.pelvaro.ima.Ext.Framework.Tools.ServiceRegistry;

/**
 * Looks up the CMCPAL services in the service registry.
 */
public class CmcpalLocator
{
   /**
    * Each getter casts whatever is registered under its short key, so a mismatched registration
    * fails with ClassCastException here.
    */
   public static ItemRegistry getItemRegistry()
   {
      return (ItemRegistry) ServiceRegistry.lookup( (short) 0x4005 );
   }
   public static ResourceFilter getResourceFilter()
   {
      return (ResourceFilter) ServiceRegistry.lookup( (short) 0x4012 );
   }
   public static PageProvider getPageProvider()
   {
      return (PageProvider) ServiceRegistry.lookup( (short) 0x400C );
   }
   public static Refreshable getRefreshable()
   {
      return (Refreshable) ServiceRegistry.lookup( (short) 0x4020 );
   }
   public static Evaluator getEvaluator()
   {
      return (Evaluator) ServiceRegistry.lookup( (short) 0x4021 );
   }
}
