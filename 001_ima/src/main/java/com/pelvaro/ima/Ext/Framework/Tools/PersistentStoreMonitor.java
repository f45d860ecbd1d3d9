package com.pelvaro.ima.Ext.Framework.Tools;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

/**
 * Watches for results that tell of a lost farm data store: a data store connection failure or a
 * send-wait failure between servers. Each one is written to the log as a warning, with the count
 * of such failures seen so far.
 */
public class PersistentStoreMonitor
{
    private static int failures = 0;

    public static synchronized void interpretResult(OperationResult result)
    {
        failures++;
        String what = result.value == OperationResult.IMA_RESULT_DBCONNECT_FAILURE
            ? "data store connection failed" : "server send-wait failed";
        Log.log("PersistentStoreMonitor", "interpretResult",
                what + " (" + Integer.toHexString(result.value) + "), failure " + failures,
                Log.LEVEL_WARNING);
    }
}
