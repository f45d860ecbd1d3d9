/*
 * Receives the outcome of a printer connection fetch, with a list that is null on failure.
 */
package com.pelvaro.ima.Ext.printer;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

import java.util.Vector;

public interface PrinterConnectionCallback
{
    public void onComplete(OperationResult result, Vector printers);
}
