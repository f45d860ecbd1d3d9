package com.pelvaro.ima.Ext.CMCPAL;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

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
      return (ItemRegistry) ImaContext.getPlugin( (short) 0x4005 );
   }
   public static ResourceFilter getResourceFilter()
   {
      return (ResourceFilter) ImaContext.getPlugin( (short) 0x4012 );
   }
   public static PageProvider getPageProvider()
   {
      return (PageProvider) ImaContext.getPlugin( (short) 0x400C );
   }
   public static Refreshable getRefreshable()
   {
      return (Refreshable) ImaContext.getPlugin( (short) 0x4020 );
   }
   public static Evaluator getEvaluator()
   {
      return (Evaluator) ImaContext.getPlugin( (short) 0x4021 );
   }
   public static FolderCreator getFolderCreator()
   {
      return (FolderCreator) ImaContext.getPlugin( (short) 0x4021 );
   }
}
