package com.pelvaro.ima.Plugins.LicenseMgr.pubtab;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Plugins.LicenseMgr.LicensePlugin;

/**
 * Helper static class for sharing various plugin-related items
 * across classes
 *
 *
 */

public final class Helpers {

   private static LicensePlugin manager;
   private static com.pelvaro.ima.Ext.LicenseSAL.LicenseService    salService;

    /**
     * Returns the class label.
     *
     * @return String
     */
    public String toString () {
	    return "Helpers";
    }

       /**
        * Must run before getSalService or getManager are used, since both return null until then;
        * calling it again replaces both shared values.
        */
       public static void init (LicensePlugin licenseManager) {

	      manager = licenseManager;

	      salService = manager.getLicenseSal();

       }

/**
 * Logging hook for requests and their results; does nothing.
 */
     private static void logResult (String request, final OperationResult r, String op) {
   }
   static com.pelvaro.ima.Ext.LicenseSAL.LicenseService getSalService () {
	   return salService;
   }

   /**
    * Forwards to logResult, whose body is empty, so this currently has no effect.
    */
   static void logEvent(String request, final OperationResult r, String op) {
	   logResult (request, r, op);
   }

   static LicensePlugin getManager () {
	   return manager;
   }

}
//------------------------------------------------------------------
