package com.pelvaro.ima.Plugins.IsolationMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * Shows the plug-in's error messages. Each message has a code: the plug-in id with the error bits
 * (0xC0210000) and a number; its text is the bundle's "AIE_ERROR_" + number.
 */
public class AieErrorReporter
{
   public static void reportError(int code)
   {
      reportErrorWithResult(code, null);
   }

   /** Shows the message of the code, followed by the farm's result when there is one. */
   public static void reportErrorWithResult(int code, OperationResult result)
   {
      String text = IsolationMgrPlugin.getResourceString("AIE_ERROR_" + (code & 0xFFFF));
      if (result != null)
         text = text + "\n" + result.describe(true);
      ImaContext.getService().showInfo(text, IsolationMgrPlugin.getResourceString("AIE_ERROR_TITLE"), 0);
   }
}
