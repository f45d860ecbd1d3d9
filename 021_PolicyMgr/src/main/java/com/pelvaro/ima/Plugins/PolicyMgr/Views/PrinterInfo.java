package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.printer.PrinterDescriptor;

/**
 * Description of the network printer chosen in the add printer wizard, from which the roaming
 * printer connection is built.
 */
class PrinterInfo implements PrinterDescriptor
{
    PrinterInfo(String printerName, String serverName, String driverName, String portName)
    {
        this.printerName = printerName;
        this.serverName = serverName;
        this.driverName = driverName;
        this.portName = portName;
    }

    public String getPrinterName() { return printerName; }
    public String getServerName() { return serverName; }
    public String getPortName() { return portName; }
    public String getDriverName() { return driverName; }

    private final String printerName;
    private final String serverName;
    private final String driverName;
    private final String portName;
}
