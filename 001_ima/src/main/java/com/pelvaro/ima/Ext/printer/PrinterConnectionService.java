/*
 * Handler that fetches printer connections asynchronously and opens a view for one connection.
 */
package com.pelvaro.ima.Ext.printer;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;

public interface PrinterConnectionService
{
    public void fetchConnections(PrinterConnectionCallback callback);
    public BaseView openConnection(PrinterConnection printer, int connectionSpeed);
}
